package com.rw.learning.platform.expanditem;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.activities.CourseManagerActivity;
import com.rw.learning.platform.ui.activities.StudentCourseActivity;
import com.rw.learning.platform.ui.fragments.CourseFragment;
import com.rw.learning.platform.ui.fragments.CourseManagerFragment;
import com.rw.learning.zengzhi.login.UserBean;
import com.tortetec.exam.teacher.ui.activity.PractiseInfoActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Homework of a class, student: a released exam unit that has not begun, and one past its deadline; teacher: a course's exam unit opens its paper. */
@RunWith(RobolectricTestRunner.class)
public class ExamItemTest {
    private ActivityController<? extends Activity> opened;

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        if (opened != null) {
            opened.destroy(); // its list leaves the event bus
        }
        PlatformUiTests.cleanUp();
    }

    private static String released(String courseId, String classId, String name, long beginMs, long endMs) {
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        JsonObject unit = new JsonObject();
        unit.addProperty("courseitemid", server.Store.newId());
        unit.addProperty("courseid", courseId);
        unit.addProperty("name", name);
        unit.addProperty("type", "1");
        server.Store.table("courseItems").add(unit);
        JsonObject x = new JsonObject();
        x.addProperty("id", server.Store.newId());
        x.addProperty("classid", classId);
        x.addProperty("courseitemid", unit.get("courseitemid").getAsString());
        x.addProperty("begindate", minute.format(new Date(beginMs)));
        x.addProperty("enddate", minute.format(new Date(endMs)));
        x.addProperty("examtaskid", server.Store.newId());
        server.Store.table("releases").add(x);
        return x.get("id").getAsString();
    }

    @Test
    public void homeworkNotBegunOrPastItsDeadlineSaysSoAndATakenOneIsRecorded() throws Exception {
        PlatformUiTests.newAccount("student", "rel6_pupil", "123456");
        String courseId = server.Store.newId();
        JsonObject course = new JsonObject();
        course.addProperty("courseid", courseId);
        course.addProperty("name", "药理学");
        course.addProperty("creater", "teacher");
        server.Store.table("courses").add(course);
        String classId = server.Store.newId();
        JsonObject c = new JsonObject();
        c.addProperty("id", classId);
        c.addProperty("name", "药理一班");
        c.addProperty("courseid", courseId);
        c.addProperty("creator", "teacher");
        c.addProperty("status", "1");
        server.Store.table("classes").add(c);
        JsonObject member = new JsonObject();
        member.addProperty("classid", classId);
        member.addProperty("username", "rel6_pupil");
        server.Store.table("classMembers").add(member);
        long now = System.currentTimeMillis();
        released(courseId, classId, "下周的作业", now + 86400000L, now + 2 * 86400000L);
        String pastId = released(courseId, classId, "上周的作业", now - 2 * 86400000L, now - 86400000L);
        PlatformUiTests.signIn("rel6_pupil", "123456");
        PlatformUiTests.tickClock();

        FragmentActivity main = PlatformUiTests.host(new CourseFragment());
        PlatformUiTests.row(main.findViewById(R.id.iRecyclerView_course), R.id.tv_course_name, "药理学").performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<StudentCourseActivity> student = Robolectric.buildActivity(StudentCourseActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        opened = student;
        RecyclerView units = student.get().getSupportFragmentManager().findFragmentByTag(CourseManagerFragment.class.getName())
                .getView().findViewById(R.id.recyclerView);

        Thread.sleep(600);
        PlatformUiTests.row(units, R.id.tv_name, "下周的作业").performClick();
        awaitToast("当前作业还没开始");
        View past = PlatformUiTests.row(units, R.id.tv_name, "上周的作业");
        assertEquals(View.VISIBLE, past.findViewById(R.id.iv_notice_news).getVisibility()); // not taken yet
        Thread.sleep(600);
        past.performClick();
        awaitToast("作业提交已截止，可在“题库”模块中继续练习");
        await(() -> server.Store.find("examDownloads", "CourseItemPrivID", pastId) != null);
        assertEquals("rel6_pupil", server.Store.find("examDownloads", "CourseItemPrivID", pastId).get("UserName").getAsString());
        await(() -> past.findViewById(R.id.iv_notice_news).getVisibility() == View.GONE);
    }

    @Test
    public void aTeachersExamUnitOpensItsPaperAtTheFirstQuestion() throws Exception {
        PlatformUiTests.newAccount("teacher", "hw6_teacher", "654321");
        JsonObject paper = new JsonObject();
        paper.addProperty("id", server.Store.newId());
        paper.addProperty("userId", server.Store.find("users", "UserName", "hw6_teacher").get("UserID").getAsString());
        paper.addProperty("paperName", "hw6心电图测验");
        paper.add("questions", JsonParser.parseString("[{\"id\":\"" + server.Store.newId() + "\",\"type\":\"Choice\",\"modelName\":\"A1\","
                + "\"name\":\"窦性心律的频率是\",\"questionNum\":\"1\",\"questionTypeName\":\"诊断学\",\"answerResolve\":\"\",\"choiceList\":[\"60-100次/分\",\"40-60次/分\"],\"answer\":[\"A\"],\"score\":\"5\"}]"));
        server.Store.table("tPapers").add(paper);
        JsonObject course = new JsonObject();
        course.addProperty("courseid", server.Store.newId());
        course.addProperty("name", "诊断学hw6");
        course.addProperty("creater", "hw6_teacher");
        server.Store.table("courses").add(course);
        JsonObject unit = new JsonObject();
        unit.addProperty("courseitemid", server.Store.newId());
        unit.addProperty("courseid", course.get("courseid").getAsString());
        unit.addProperty("name", "hw6心电图测验");
        unit.addProperty("type", "1");
        unit.addProperty("resourceid", paper.get("id").getAsString());
        server.Store.table("courseItems").add(unit);
        UserBean<?> user = PlatformUiTests.signIn("hw6_teacher", "654321");
        // the exam module reads the signed-in user where the login screen leaves it (PreferenceUtil's file; its
        // static instance may still hold an earlier test's application, so the file is written directly)
        RuntimeEnvironment.getApplication().getSharedPreferences("elnelio_zengzhi", 0).edit()
                .putString("currentUserId", user.getUserID()).commit();
        PlatformUiTests.tickClock();

        FragmentActivity main = PlatformUiTests.host(new CourseFragment());
        PlatformUiTests.row(main.findViewById(R.id.iRecyclerView_course_manager), R.id.tv_course_name, "诊断学hw6").performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        opened = Robolectric.buildActivity(CourseManagerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Thread.sleep(600); // the row's click guard keeps a real-clock time
        PlatformUiTests.row(opened.get().findViewById(R.id.recyclerView), R.id.tv_name, "hw6心电图测验").performClick();
        Activity shown = PlatformUiTests.next(opened.get(), PractiseInfoActivity.class);
        TextView modelName = shown.findViewById(R.id.modelName);
        await(() -> "A1型题".contentEquals(modelName.getText()));
        await(() -> find(shown.getWindow().getDecorView(), "窦性心律的频率是"));
    }

    private static boolean find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (find(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
