/*
 * Robolectric tests of managing a course from the course screen. Helpers seed groups and units
 * into server.Store and tap the screen's top-right popup menu. Tests cover creating and deleting
 * groups, the sort screen's move rules, a sort kept across recreation, and a failed save that can
 * be retried. They also rename, delete and regroup units, delete a related resource, add and lose
 * classes on the class tab, open a student's course detail and add a co-building teacher. Each
 * test checks both the UI (toasts, rows, result codes) and the stored rows.
 */
package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.ClassManagerFragment;
import com.rw.learning.platform.ui.fragments.CourseFragment;
import com.rw.learning.zengzhi.db.DBAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Manage a course (opened from the course tab): its groups, sorting, deleting a unit, its classes and co-building teachers. */
@RunWith(RobolectricTestRunner.class)
public class ManageCourseTest {

    /**
     * Starts the shared server once for all tests of the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    /**
     * Resets shared state after each test so seeded rows do not carry over.
     */
    @After
    public void cleanUp() throws Exception {
        PlatformUiTests.cleanUp();
    }

    /**
     * The group's order is the size of the whole groups table at insertion, so orders grow across
     * all courses, not per course: on an empty table the first group gets 0 and the next gets 1.
     * The new groupid is returned.
     */
    static String group(String courseId, String name) {
        JsonObject g = new JsonObject();
        g.addProperty("groupid", server.Store.newId());
        g.addProperty("groupname", name);
        g.addProperty("courseid", courseId);
        g.addProperty("order", server.Store.table("groups").size());
        server.Store.table("groups").add(g);
        return g.get("groupid").getAsString();
    }

    /** A PPT unit of the course, in the group (or none): its row. */
    static JsonObject unit(String courseId, String name, String groupId) {
        // Creates the unit through PlatformUiTests.unit with "0" as the third argument; groupid is
        // set only when a group is given, so an ungrouped unit has no groupid field at all.
        JsonObject unit = PlatformUiTests.unit(courseId, name, "0");
        if (groupId != null) {
            // Fields are set on the returned row after it is created; the tests rely on such edits
            // (groupid, order) showing up in what the app loads and saves.
            unit.addProperty("groupid", groupId);
        }
        return unit;
    }

    /** Taps the item of the course screen's top-right menu. */
    static void menu(CourseManagerActivity manager, int item) {
        // im_course_info opens a popup window, and the item id (add1, add4 or add5) is looked up
        // in the latest popup's content view.
        manager.findViewById(R.id.im_course_info).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    @Test
    public void aGroupIsCreatedAndAnotherDeletedFromTheCourseMenu() throws Exception {
        String courseId = PlatformUiTests.course("man6_groups", "病理学");
        // One group exists beforehand so the group screen has a row to delete.
        group(courseId, "第一章");
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("man6_groups", "病理学");
        // add5 opens the group screen for a result.
        menu(manager, R.id.add5);
        AddGroupActivity groups = PlatformUiTests.openedForResult(manager, AddGroupActivity.class);
        RecyclerView list = groups.findViewById(R.id.recyclerView);
        // Waits until the existing group is listed before the new-group row is used.
        PlatformUiTests.row(list, R.id.tv_group_name, "第一章");

        // the last row makes a new group: tap it, type the name, "complete"
        list.getChildAt(list.getChildCount() - 1).performClick();
        ((EditText) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.et_groupName)).setText("第二章");
        // button_edit commits the typed name; the new group must then appear both in the list and
        // in the store.
        groups.findViewById(R.id.button_edit).performClick();
        PlatformUiTests.row(list, R.id.tv_group_name, "第二章");
        assertNotNull(server.Store.find("groups", "groupname", "第二章"));

        // im_icon on a group row asks for confirmation in an alert whose message is delete_group;
        // the positive button deletes.
        PlatformUiTests.row(list, R.id.tv_group_name, "第一章").findViewById(R.id.im_icon).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(groups.getString(R.string.delete_group), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("删除成功");
        // The check is limited to this course's groups, so a group of the same name in another
        // course does not affect it.
        assertFalse(server.Store.table("groups").stream().anyMatch(g -> courseId.equals(g.get("courseid").getAsString())
                && "第一章".equals(g.get("groupname").getAsString())));
        assertEquals(2, list.getAdapter().getItemCount()); // 第二章 and the new-group row
    }

    /** The row of the sort screen's list that shows the unit or group of that name. */
    private static RecyclerView.ViewHolder sortRow(CourseSortActivity sort, String name) throws InterruptedException {
        // Units and groups both show their names in tv_group_name here; the view is turned into
        // its ViewHolder because onMove works on holders.
        RecyclerView list = sort.findViewById(R.id.recyclerView);
        return list.getChildViewHolder(PlatformUiTests.row(list, R.id.tv_group_name, name));
    }

    @Test
    public void unitsAreSortedOnlyWithinTheirGroupAndTheOrderIsSaved() throws Exception {
        // One group holding two units ordered 0 and 1, plus one unit outside any group.
        String courseId = PlatformUiTests.course("man6_sort", "药理学");
        String chapter = group(courseId, "第一章");
        JsonObject first = unit(courseId, "受体", chapter);
        first.addProperty("order", 0);
        unit(courseId, "配体", chapter).addProperty("order", 1);
        unit(courseId, "总论", null);
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("man6_sort", "药理学");
        // Waits for the group row so the course has loaded before the menu is opened.
        PlatformUiTests.row(manager.findViewById(R.id.recyclerView), R.id.tv_group_name, "第一章");
        // add4 opens the sort screen for a result.
        menu(manager, R.id.add4);
        CourseSortActivity sort = PlatformUiTests.openedForResult(manager, CourseSortActivity.class);
        RecyclerView list = sort.findViewById(R.id.recyclerView);

        // Long-pressing the handle starts a drag, and onMove is then called directly with holders
        // to act as the drop target.
        sortRow(sort, "总论").itemView.findViewById(R.id.im_start_sort).performLongClick();
        // An ungrouped unit may not move onto a group: onMove returns false and a toast explains
        // why.
        assertFalse(sort.callback.onMove(list, sortRow(sort, "总论"), sortRow(sort, "第一章")));
        awaitToast("组外教学单元无法与分组进行混排");

        sortRow(sort, "第一章").itemView.performClick(); // opens the group
        sortRow(sort, "受体").itemView.findViewById(R.id.im_start_sort).performLongClick();
        // A unit inside the group may not move onto an ungrouped unit.
        assertFalse(sort.callback.onMove(list, sortRow(sort, "受体"), sortRow(sort, "总论")));
        awaitToast("教学单元只能在分组内排序");
        // Two units of the same group may swap.
        assertTrue(sort.callback.onMove(list, sortRow(sort, "受体"), sortRow(sort, "配体")));

        // ll_add_relation saves the order; the screen finishes with RESULT_OK and the two orders
        // are swapped, the first unit going from 0 to 1 and the second from 1 to 0.
        sort.findViewById(R.id.ll_add_relation).performClick();
        await(sort::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());
        assertEquals(1, first.get("order").getAsInt());
        assertEquals(0, server.Store.find("courseItems", "name", "配体").get("order").getAsInt());
    }

    @Test
    public void theSortScreenOfACourseWithNoUnitsOpensEmpty() throws Exception {
        // A course with no units or groups must open the sort screen with an adapter of zero
        // items.
        PlatformUiTests.course("man6_sort_empty", "解剖学");
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("man6_sort_empty", "解剖学");
        menu(manager, R.id.add4);
        CourseSortActivity sort = PlatformUiTests.openedForResult(manager, CourseSortActivity.class);
        assertEquals(0, ((RecyclerView) sort.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aSortScreenRecreatedAfterAMoveShowsTheMovedOrderAndSavesIt() throws Exception {
        String courseId = PlatformUiTests.course("man74_sort", "生物化学");
        JsonObject first = unit(courseId, "糖代谢", null);
        first.addProperty("order", 0);
        JsonObject second = unit(courseId, "脂代谢", null);
        second.addProperty("order", 1);
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("man74_sort", "生物化学");
        // Waits for the second unit's row so both units are loaded before sorting.
        PlatformUiTests.row(manager.findViewById(R.id.recyclerView), R.id.tv_name, "脂代谢");
        menu(manager, R.id.add4);
        // Built from the captured intent with its own controller so the screen can be recreated.
        ActivityController<CourseSortActivity> screen = Robolectric.buildActivity(CourseSortActivity.class,
                PlatformUiTests.startedForResult(manager, CourseSortActivity.class).intent).setup();
        CourseSortActivity sort = screen.get();
        sortRow(sort, "糖代谢").itemView.findViewById(R.id.im_start_sort).performLongClick();
        // One move puts the first unit after the second.
        assertTrue(sort.callback.onMove(sort.findViewById(R.id.recyclerView), sortRow(sort, "糖代谢"), sortRow(sort, "脂代谢")));

        screen.recreate(); // e.g. a rotation
        sort = screen.get();
        // The recreated screen keeps the moved order instead of the loaded one: the second unit's
        // row is laid out above the first (smaller y).
        assertTrue(sortRow(sort, "脂代谢").itemView.getY() < sortRow(sort, "糖代谢").itemView.getY());
        sort.findViewById(R.id.ll_add_relation).performClick();
        await(sort::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());
        // Saving after recreation writes the moved order, swapping 0 and 1.
        assertEquals(1, first.get("order").getAsInt());
        assertEquals(0, second.get("order").getAsInt());
    }

    @Test
    public void aSortThatFailsToSaveIsToldAndStaysOpenToBeSavedAgain() throws Exception {
        String courseId = PlatformUiTests.course("man76_sort", "组织学");
        JsonObject first = unit(courseId, "上皮组织", null);
        first.addProperty("order", 0);
        JsonObject second = unit(courseId, "结缔组织", null);
        second.addProperty("order", 1);
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("man76_sort", "组织学");
        PlatformUiTests.row(manager.findViewById(R.id.recyclerView), R.id.tv_name, "结缔组织");
        menu(manager, R.id.add4);
        CourseSortActivity sort = PlatformUiTests.openedForResult(manager, CourseSortActivity.class);
        sortRow(sort, "上皮组织").itemView.findViewById(R.id.im_start_sort).performLongClick();
        assertTrue(sort.callback.onMove(sort.findViewById(R.id.recyclerView), sortRow(sort, "上皮组织"), sortRow(sort, "结缔组织")));

        // Reflection reads the current "resourceOrder" handler from the private static route
        // method, so it can be restored after the override.
        java.lang.reflect.Method route = server.StandIn.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
        server.StandIn.Handler order = (server.StandIn.Handler) route.invoke(null, "resourceOrder");
        try {
            server.StandIn.on("resourceOrder", r -> null); // the save gets no answer body (not found)
            sort.findViewById(R.id.ll_add_relation).performClick();
            // The failed save raises request_error and leaves the screen open.
            awaitToast(sort.getString(R.string.request_error));
            assertFalse(sort.isFinishing());
        } finally {
            server.StandIn.on("resourceOrder", order);
        }
        // The failed save left the stored order unchanged.
        assertEquals(0, first.get("order").getAsInt());

        sort.findViewById(R.id.ll_add_relation).performClick(); // saved again, the server answering
        await(sort::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());
        // The retry writes the swapped order and closes with RESULT_OK.
        assertEquals(1, first.get("order").getAsInt());
        assertEquals(0, second.get("order").getAsInt());
    }

    @Test
    public void aUnitIsRenamedAndDeletedFromItsMenu() throws Exception {
        String courseId = PlatformUiTests.course("man6_delete", "生理学");
        unit(courseId, "血液循环", null);
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("man6_delete", "生理学");
        // unitSheet opens the unit's sheet from its im_more view; courseware_edit starts the edit
        // form for a result.
        PlatformUiTests.unitSheet(manager, "血液循环", R.id.im_more).findViewById(R.id.courseware_edit).performClick();
        ShadowActivity.IntentForResult toEdit = PlatformUiTests.startedForResult(manager, CourseEditActivity.class);
        CourseEditActivity edit = Robolectric.buildActivity(CourseEditActivity.class, toEdit.intent).setup().get();
        EditText name = edit.findViewById(R.id.et_name);
        // An empty name is refused with please_input_study_unit_name, and the form stays open for
        // the second try.
        name.setText("");
        edit.findViewById(R.id.tv_certain).performClick();
        awaitToast(edit.getString(R.string.please_input_study_unit_name));
        name.setText("体循环");
        edit.findViewById(R.id.tv_certain).performClick();
        awaitToast("修改成功");
        // Passing the form's result code back makes the course screen reload, so the unit can then
        // be found by its new name.
        shadowOf(manager).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), null);

        // Removal is done straight from the sheet, and the store must then lack the renamed unit.
        PlatformUiTests.unitSheet(manager, "体循环", R.id.im_more).findViewById(R.id.ll_remove_courseware).performClick();
        awaitToast("删除成功");
        assertNull(server.Store.find("courseItems", "name", "体循环"));
    }

    @Test
    public void theSecondUnitOfAnOpenGroupIsDeletedFromItsMenu() throws Exception {
        String courseId = PlatformUiTests.course("man6_group_delete", "免疫学");
        String chapter = group(courseId, "第一章");
        unit(courseId, "抗原", chapter).addProperty("order", 0);
        unit(courseId, "抗体", chapter).addProperty("order", 1);
        PlatformUiTests.signIn("man6_group_delete", "654321");
        // Storing the expand state "1" for this course and group before opening makes the group
        // start open, so its units show without a tap; the 抗原 row confirms it.
        DBAdapter.getInstance(BaseApplication.getAppContext()).saveGroupExpandState(courseId, null, chapter, "1"); // left open last time
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("man6_group_delete", "免疫学");
        RecyclerView units = manager.findViewById(R.id.recyclerView);
        PlatformUiTests.row(units, R.id.tv_name, "抗原");

        PlatformUiTests.unitSheet(manager, "抗体", R.id.im_more).findViewById(R.id.ll_remove_courseware).performClick();
        awaitToast("删除成功");
        // The deleted second unit's row must leave the open group, while the first unit stays
        // listed.
        await(() -> PlatformUiTests.shown(units, R.id.tv_name, "抗体") == null);
        assertNull(server.Store.find("courseItems", "name", "抗体"));
        PlatformUiTests.row(units, R.id.tv_name, "抗原");
    }

    @Test
    public void aNewClassOfTheCourseIsListedOnItsClassTab() throws Exception {
        PlatformUiTests.course("man6_classes", "解剖学");
        JsonObject other = new JsonObject(); // a class of the teacher in no course yet
        other.addProperty("id", server.Store.newId());
        other.addProperty("name", "护理二班");
        other.addProperty("creator", "man6_classes");
        server.Store.table("classes").add(other);
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("man6_classes", "解剖学");
        // ll_class switches to the class tab; idling the looper commits the fragment, which is
        // then found by its class name as tag.
        manager.findViewById(R.id.ll_class).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View tab = manager.getSupportFragmentManager().findFragmentByTag(ClassManagerFragment.class.getName()).getView();
        await(() -> PlatformUiTests.atRest(tab.findViewById(R.id.ptr_refresh))); // else the new class's refresh is dropped
        // ll_bottom opens AddClassActivity, which lists the teacher's unlinked class; confirming
        // with nothing selected only raises a toast.
        tab.findViewById(R.id.ll_bottom).performClick();
        AddClassActivity add = PlatformUiTests.next(manager, AddClassActivity.class);
        PlatformUiTests.row(add.findViewById(R.id.recyclerView), R.id.tv_classname, "护理二班");
        add.findViewById(R.id.ll_bottom).performClick();
        awaitToast("请选择班级");

        // llRight opens a dialog for creating a class: an empty name is refused, a typed name is
        // saved, the add screen finishes, and the class tab lists the new class.
        add.findViewById(R.id.llRight).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        create.findViewById(R.id.tv_certain).performClick();
        awaitToast("请输入班级名称");
        ((EditText) create.findViewById(R.id.et_course_num)).setText("护理一班");
        create.findViewById(R.id.tv_certain).performClick();
        awaitToast("保存成功");
        assertTrue(add.isFinishing());
        PlatformUiTests.row(tab.findViewById(R.id.recyclerView), R.id.tv_classname, "护理一班");
    }

    @Test
    public void aClassRemovedElsewhereLeavesTheClassTabOnRefresh() throws Exception {
        String courseId = PlatformUiTests.course("man6_class_gone", "病原学");
        // A class linked to the course, which the class tab is expected to list at first.
        String classId = PlatformUiTests.courseClass(courseId, "man6_class_gone", "检验一班");
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("man6_class_gone", "病原学");
        manager.findViewById(R.id.ll_class).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View tab = manager.getSupportFragmentManager().findFragmentByTag(ClassManagerFragment.class.getName()).getView();
        RecyclerView classes = tab.findViewById(R.id.recyclerView);
        PlatformUiTests.row(classes, R.id.tv_classname, "检验一班");
        // Waits for the pull frame to settle so the later refresh is not dropped.
        await(() -> PlatformUiTests.atRest(tab.findViewById(R.id.ptr_refresh)));

        server.Store.table("classes").remove(server.Store.find("classes", "id", classId)); // removed on another device
        ((PtrFrameLayout) tab.findViewById(R.id.ptr_refresh)).autoRefresh(); // pulled down
        // After the pull the tab shows its empty view and no row for the removed class.
        await(() -> tab.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertNull(PlatformUiTests.shown(classes, R.id.tv_classname, "检验一班"));
    }

    @Test
    public void aStudentOpensTheDetailOfTheirCourse() throws Exception {
        String courseId = PlatformUiTests.course("man6_detail", "组织学");
        // The course's introduce field is what the detail screen later shows as its description.
        server.Store.find("courses", "courseid", courseId).addProperty("introduce", "细胞与组织");
        PlatformUiTests.newAccount("student", "man6_pupil", "123456");
        // Making the student a member of a class linked to the course puts the course on the
        // student's course tab.
        PlatformUiTests.member(PlatformUiTests.courseClass(courseId, "man6_detail", "临床一班"), "man6_pupil");
        PlatformUiTests.signIn("man6_pupil", "123456");
        PlatformUiTests.tickClock();
        FragmentActivity main = PlatformUiTests.host(new CourseFragment());
        // For a student, tapping the course opens StudentCourseActivity, whose im_course_info
        // leads to the detail screen.
        PlatformUiTests.row(main.findViewById(R.id.iRecyclerView_course), R.id.tv_course_name, "组织学").performClick();
        StudentCourseActivity course = PlatformUiTests.next(main, StudentCourseActivity.class);
        course.findViewById(R.id.im_course_info).performClick();
        CourseDetailActivity detail = PlatformUiTests.next(course, CourseDetailActivity.class);
        // The detail loads asynchronously, so the wait is on the name before the description is
        // compared.
        await(() -> "组织学".contentEquals(((TextView) detail.findViewById(R.id.et_course_name)).getText()));
        assertEquals("细胞与组织", ((TextView) detail.findViewById(R.id.et_course_des)).getText().toString());
    }

    @Test
    public void aCoBuildingTeacherIsAddedFromTheCourseMenu() throws Exception {
        String courseId = PlatformUiTests.course("man6_builder", "免疫学");
        PlatformUiTests.newAccount("teacher", "man6_cobuilder", "654321");
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("man6_builder", "免疫学");
        // add1 opens the co-building teacher list, which must already show the course's own
        // teacher.
        menu(manager, R.id.add1);
        TogetherBuildTeacherActivity teachers = PlatformUiTests.next(manager, TogetherBuildTeacherActivity.class);
        RecyclerView list = teachers.findViewById(R.id.recyclerView);
        PlatformUiTests.row(list, R.id.tvLoginName, "man6_builder");

        // llComplete opens the add-teacher screen for a result.
        teachers.findViewById(R.id.llComplete).performClick();
        ShadowActivity.IntentForResult toAdd = PlatformUiTests.startedForResult(teachers, AddTogetherBuildTeacherActivity.class);
        AddTogetherBuildTeacherActivity add = Robolectric.buildActivity(AddTogetherBuildTeacherActivity.class, toAdd.intent).setup().get();
        // Confirming with no teacher selected raises no_teacher_selected.
        add.findViewById(R.id.llComplete).performClick();
        awaitToast(add.getString(R.string.no_teacher_selected));
        // The search field is the second child of searchBar; searching with empty text raises
        // error_empty.
        EditText search = (EditText) ((ViewGroup) add.findViewById(R.id.searchBar)).getChildAt(1);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitToast(add.getString(R.string.error_empty));
        search.setText("man6_cobuilder");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Ticks the checkbox on the found teacher's row, then confirms; the screen shows
        // successful_operation and finishes.
        PlatformUiTests.row(add.findViewById(R.id.recyclerView), R.id.tvLoginName, "man6_cobuilder").findViewById(R.id.checkbox).performClick();
        add.findViewById(R.id.llComplete).performClick();
        awaitToast(add.getString(R.string.successful_operation));
        assertTrue(add.isFinishing());

        // Passing the result back makes the list reload with the new teacher, and the store must
        // hold a courseTeachers row for this course and that teacher.
        shadowOf(teachers).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), null);
        PlatformUiTests.row(list, R.id.tvLoginName, "man6_cobuilder");
        assertNotNull(server.Store.table("courseTeachers").stream().filter(t -> courseId.equals(t.get("courseid").getAsString())
                && "man6_cobuilder".equals(t.get("username").getAsString())).findFirst().orElse(null));
    }

    @Test
    public void aRelatedResourceIsDeletedFromItsUnitsList() throws Exception {
        // An image resource linked to an ungrouped unit and owned by the course's teacher.
        String courseId = PlatformUiTests.course("del8_res", "诊断学");
        JsonObject unit = unit(courseId, "问诊", null);
        JsonObject res = new JsonObject();
        res.addProperty("courseresid", server.Store.newId());
        res.addProperty("courseitemid", unit.get("courseitemid").getAsString());
        res.addProperty("courseid", courseId);
        res.addProperty("resourceid", server.Store.newId());
        res.addProperty("name", "问诊要点");
        res.addProperty("type", "image");
        res.addProperty("adduser", "del8_res");
        server.Store.table("courseItemRes").add(res);
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("del8_res", "诊断学");
        RecyclerView units = manager.findViewById(R.id.recyclerView);
        // The resource row exists only after the unit's resource list is expanded.
        PlatformUiTests.row(units, R.id.tv_name, "问诊").findViewById(R.id.ll_resource_more).performClick();
        View delete = PlatformUiTests.row(units, R.id.tv_resource_name, "问诊要点").findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility()); // the course's manager may delete
        delete.performClick();
        // Deleting asks for confirmation with the delete_resource message; the positive button
        // deletes.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(manager.getString(R.string.delete_resource), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("删除成功");
        // The store must no longer hold the row with this courseresid.
        assertNull(server.Store.find("courseItemRes", "courseresid", res.get("courseresid").getAsString()));
        await(() -> { // the row goes (the list laid out as PlatformUiTests.row does)
            // Lays the list out again on each try so its child views match the adapter after the
            // removal.
            units.layout(0, 0, 1080, 1920);
            for (int i = 0; i < units.getChildCount(); i++) {
                TextView name = units.getChildAt(i).findViewById(R.id.tv_resource_name);
                if (name != null && "问诊要点".contentEquals(name.getText())) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void aUnitIsMovedIntoAGroupFromItsFormAndOutOfItFromItsMenu() throws Exception {
        String courseId = PlatformUiTests.course("grp9_move", "细胞生物学");
        unit(courseId, "细胞膜", null);
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("grp9_move", "细胞生物学");
        RecyclerView units = manager.findViewById(R.id.recyclerView);
        PlatformUiTests.unitSheet(manager, "细胞膜", R.id.im_more).findViewById(R.id.courseware_edit).performClick();
        ShadowActivity.IntentForResult toEdit = PlatformUiTests.startedForResult(manager, CourseEditActivity.class);
        CourseEditActivity edit = Robolectric.buildActivity(CourseEditActivity.class, toEdit.intent).setup().get();
        // rl_group on the edit form opens AddGroupActivity for a result.
        edit.findViewById(R.id.rl_group).performClick();
        ShadowActivity.IntentForResult toGroups = PlatformUiTests.startedForResult(edit, AddGroupActivity.class);
        AddGroupActivity groups = Robolectric.buildActivity(AddGroupActivity.class, toGroups.intent).setup().get();
        RecyclerView list = groups.findViewById(R.id.recyclerView);
        // The only row is the new-group row with an empty et_groupName; the count of 1 confirms
        // the course has no groups.
        View create = PlatformUiTests.row(list, R.id.et_groupName, ""); // the new-group row
        assertEquals(1, list.getAdapter().getItemCount()); // alone: the course has no group yet
        // Committing with no group selected raises please_select_moveto_group.
        groups.findViewById(R.id.button_commit).performClick();
        awaitToast(groups.getString(R.string.please_select_moveto_group));
        groups.findViewById(R.id.button_edit).performClick(); // (hidden in every mode the app opens this screen in)
        // With no group typed, button_edit only raises this toast.
        awaitToast("暂无分组，请先新建分组");

        create.performClick(); // a new group, then chosen
        ((EditText) create.findViewById(R.id.et_groupName)).setText("膜结构");
        groups.findViewById(R.id.button_edit).performClick();
        // Selects the new group and commits; the group screen finishes, and its result puts the
        // group's name into the form's tv_group_name.
        PlatformUiTests.row(list, R.id.tv_group_name, "膜结构").performClick();
        groups.findViewById(R.id.button_commit).performClick();
        assertTrue(groups.isFinishing());
        shadowOf(edit).receiveResult(toGroups.intent, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        assertEquals("膜结构", ((TextView) edit.findViewById(R.id.tv_group_name)).getText().toString());
        // Saving the form raises a toast, and its result makes the course screen reload.
        edit.findViewById(R.id.tv_certain).performClick();
        awaitToast("修改成功");
        shadowOf(manager).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The course's only group is found by its courseid, and the unit's stored groupid must
        // equal that group's id.
        String chapter = server.Store.table("groups").stream().filter(g -> courseId.equals(g.get("courseid").getAsString())).findFirst().get().get("groupid").getAsString();
        assertEquals(chapter, PlatformUiTests.unitOf(courseId, "细胞膜").get("groupid").getAsString());
        await(() -> PlatformUiTests.shown(units, R.id.tv_name, "细胞膜") == null); // under the group, which is closed
        // Opening the group shows the moved unit again.
        PlatformUiTests.row(units, R.id.tv_group_name, "膜结构").performClick();
        PlatformUiTests.row(units, R.id.tv_name, "细胞膜");

        View sheet = PlatformUiTests.unitSheet(manager, "细胞膜", R.id.im_more);
        // A unit in a group offers ll_remove_group; tapping it removes the groupid field from the
        // stored unit instead of emptying it.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_remove_group).getVisibility());
        sheet.findViewById(R.id.ll_remove_group).performClick();
        await(() -> !PlatformUiTests.unitOf(courseId, "细胞膜").has("groupid"));
        await(() -> { // once the list is loaded again, the group is empty
            View group = PlatformUiTests.shown(units, R.id.tv_group_name, "膜结构");
            if (group != null) {
                // Tapping the group on each try: the group_content_empty toast appears only once
                // the reloaded list has the group empty.
                group.performClick();
            }
            return manager.getString(R.string.group_content_empty).equals(ShadowToast.getTextOfLatestToast());
        });
        // The unit is back at the top level and shown without opening any group.
        PlatformUiTests.row(units, R.id.tv_name, "细胞膜");
    }
}
