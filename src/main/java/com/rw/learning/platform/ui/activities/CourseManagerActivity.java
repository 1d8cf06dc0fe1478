/*
 * Hosts the management screen for one course, switching between a courseware tab and a class tab
 * whose fragments share one container. The course id, name, rights and creator flags, class-empty
 * flag and position come from the launching Intent or, after recreation, from the saved state.
 * They are passed on to the fragments and to the screens opened from the top-right button. With
 * management rights that button toggles a popup menu whose entries depend on the selected tab;
 * without them it opens a course detail screen. EventBus events update the title or the
 * class-empty flag, or close the screen, and most activity results are forwarded to the courseware
 * fragment.
 */
package com.rw.learning.platform.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.platform.event.CreatNewClassEvent;
import com.rw.learning.platform.event.CreatNewCourseEvent;
import com.rw.learning.platform.event.DeleteCourseEvent;
import com.rw.learning.platform.ui.fragments.ClassManagerFragment;
import com.rw.learning.platform.ui.fragments.CourseManagerFragment;
import com.wlx.common.util.DeviceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code used when the course info entry opens the edit screen; its result reaches the
     * courseware fragment through onActivityResult.
     */
    private static final int REQUEST_ADD_COURSEWARE_CODE = 0x3e9;
    /**
     * Request code for the course copy flow; an OK result for it closes this screen instead of
     * being forwarded to the fragment.
     */
    private static final int REQUEST_COPY_COURSE_CODE = 0x3ea;
    
    /**
     * Course key handed to both fragments and to every screen started from here.
     */
    private String courseId;

    private RelativeLayout llCourseware;
    private TextView tvCourseware;
    private View lineCourseware;

    private RelativeLayout llClass;
    private TextView tvClass;
    private View lineClass;

    private ImageView titleBack;
    private TextView titleName;

    private ImageView imCourseInfo;

    /**
     * Tab identifiers used by showFragment, currentSelect and the popup layout logic.
     */
    private static final int SHOW_COURSEWARE_MANAGER = 1;

    private static final int SHOW_CLASS_MANAGER = 2;

    private CourseManagerFragment courseManagerFragment;

    private ClassManagerFragment classManagerFragment;

    /**
     * Fragment now shown in the container; showFragment hides it at the next switch.
     */
    private Fragment currentFragment;

    /**
     * Selected tab; besides the tab styling it decides which popup entries appear and how tall the
     * popup is.
     */
    private int currentSelect = SHOW_COURSEWARE_MANAGER;

    private FragmentManager fm;

    //课程是否有管理权限 default true
    private boolean isHaveManager = true;
    //是否为课程创建者 default true
    private boolean isCreator = true;

    /**
     * Used as the title text and given to the class fragment.
     */
    private String courseName;
    //班级是否为空
    private boolean isEmpty;
    //Position
    private int position;

    /**
     * Created on the first popup open and reused for every later one.
     */
    private PopupWindow rightWindow;

    //右上角弹窗中的按钮们
    private LinearLayout teacher = null;
    private LinearLayout courseRepeat = null;
    private LinearLayout courseInfo = null;
    private LinearLayout sort = null;
    private LinearLayout group = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored values take precedence over Intent extras, and both paths use the same keys and
        // defaults, for example position -1 and isEmpty true.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            courseName = savedInstanceState.getString("courseName");
            isEmpty = savedInstanceState.getBoolean("isEmpty", true);
            position = savedInstanceState.getInt("position", -1);
            isHaveManager = savedInstanceState.getBoolean("isHaveManager", true);
            isCreator = savedInstanceState.getBoolean("isCreator", true);
            // The fragment manager has restored the tabs' fragments: they are taken back, so no
            // second copy is added, and the class tab's is hidden as the screen opens on courseware.
            courseManagerFragment = (CourseManagerFragment) getSupportFragmentManager().findFragmentByTag(CourseManagerFragment.class.getName());
            classManagerFragment = (ClassManagerFragment) getSupportFragmentManager().findFragmentByTag(ClassManagerFragment.class.getName());
            currentFragment = classManagerFragment;
        } else if (getIntent() != null) {
            courseId = getIntent().getStringExtra("courseId");
            courseName = getIntent().getStringExtra("courseName");
            isEmpty = getIntent().getBooleanExtra("isEmpty", true);
            position = getIntent().getIntExtra("position", -1);
            isHaveManager = getIntent().getBooleanExtra("isHaveManager", true);
            isCreator = getIntent().getBooleanExtra("isCreator", true);
        }
        setContentView(R.layout.activity_course_manager);
        // Registration here is paired with unregister in onDestroy, so the three subscribers below
        // only receive events while the activity exists.
        EventBus.getDefault().register(this);
        titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(courseName);
        // The screen always opens on the courseware tab, also after recreation; this needs the tab
        // views bound in findView first, since showFragment styles them.
        showFragment(SHOW_COURSEWARE_MANAGER);
    }

    @Override
    protected void findView() {
        llCourseware = (RelativeLayout) findViewById(R.id.ll_courseware);
        tvCourseware = (TextView) findViewById(R.id.tv_courseware);
        lineCourseware = findViewById(R.id.line_courseware);

        llClass = (RelativeLayout) findViewById(R.id.ll_class);
        tvClass = (TextView) findViewById(R.id.tv_class);
        lineClass = findViewById(R.id.line_class);

        titleBack = (ImageView) findViewById(R.id.title_back);
        imCourseInfo = (ImageView) findViewById(R.id.im_course_info);
        // The icon tells the user whether the button opens the menu (with rights) or the detail
        // screen (without).
        if (isHaveManager) {
            imCourseInfo.setImageResource(R.mipmap.nav_icn_more);
        } else {
            imCourseInfo.setImageResource(R.mipmap.nav_icn_info);
        }
        imCourseInfo.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        llCourseware.setOnClickListener(this);
        llClass.setOnClickListener(this);
        titleBack.setOnClickListener(this);
        imCourseInfo.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                CourseManagerActivity.this.finish();
                break;
            case R.id.ll_courseware:
                // Tapping the tab that is already selected does nothing, so no redundant
                // transaction is run.
                if (currentSelect != SHOW_COURSEWARE_MANAGER) {
                    showFragment(SHOW_COURSEWARE_MANAGER);
                }
                break;
            case R.id.im_course_info:
                // Only users with management rights get the popup; a second tap while it is
                // showing closes it.
                if (isHaveManager) {
                    if (rightWindow != null && rightWindow.isShowing()) {
                        dismissRightPopWindow();
                    } else {
                        popRightAwindow(v);
                    }
                } else {
                    Intent courseDetailIntent = new Intent(this, CourseDetailActivity.class);
                    courseDetailIntent.putExtra("courseId", courseId);
                    startActivity(courseDetailIntent);
                }
                break;
            // Any other clicked view lands here; of the views registered in setListener that
            // leaves only the class tab.
            default:
                if (currentSelect != SHOW_CLASS_MANAGER) {
                    showFragment(SHOW_CLASS_MANAGER);
                }
                break;
        }
    }

    /**
     * Makes the tab given by focus current: creates its fragment on first use, restyles both tab
     * headers, and in one transaction hides the previous fragment and adds or shows the new one.
     * focus is expected to be one of the two tab constants.
     */
    private void showFragment(int focus) {
        Fragment fg = null;
        switch (focus) {
            case SHOW_COURSEWARE_MANAGER:
                if (courseManagerFragment == null) {
                    courseManagerFragment = CourseManagerFragment.newInstance(courseId, "", true, isHaveManager);
                }
                fg = courseManagerFragment;
                break;
            case SHOW_CLASS_MANAGER:
                if (classManagerFragment == null) {
                    classManagerFragment = ClassManagerFragment.newInstance(courseId, courseName, isHaveManager);
                }
                fg = classManagerFragment;
                break;
        }

        // The selected tab's label gets the blue colour and a visible underline; the other gets
        // grey and its underline is removed.
        tvCourseware.setTextColor(focus == SHOW_COURSEWARE_MANAGER ? getResources()
                .getColor(R.color.txt_26afff) : getResources().getColor(R.color.color_999999));
        lineCourseware.setVisibility(focus == SHOW_COURSEWARE_MANAGER ? View.VISIBLE : View.GONE);
        tvClass.setTextColor(focus == SHOW_CLASS_MANAGER ? getResources().getColor(R.color.txt_26afff)
                : getResources().getColor(R.color.color_999999));
        lineClass.setVisibility(focus == SHOW_CLASS_MANAGER ? View.VISIBLE : View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fragments are hidden rather than removed, so switching back shows the same instance with
        // its state kept.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        // The class name is the tag that onCreate passes to findFragmentByTag, which is how a
        // restored fragment is found instead of added twice.
        if (!fg.isAdded()) {
            transaction.add(R.id.fl_layout, fg, fg.getClass().getName());
        } else {
            transaction.show(fg);
        }
        // Current fragment and tab are recorded before commit, so the next call hides the right
        // fragment.
        currentFragment = fg;
        currentSelect = focus;
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: the copy screen returning RESULT_OK closes this activity; a cancelled copy, the
        // course info result or request 1004 from the group entry is passed to the courseware
        // fragment if it exists.
        if (requestCode == REQUEST_COPY_COURSE_CODE && resultCode == RESULT_OK) {
            finish();
        } else if (courseManagerFragment != null) {
            courseManagerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys must match those read in onCreate, or the values fall back to their defaults after
        // recreation.
        outState.putString("courseId", courseId);
        outState.putString("courseName", courseName);
        outState.putBoolean("isEmpty", isEmpty);
        outState.putInt("position", position);
        outState.putBoolean("isHaveManager", isHaveManager);
        outState.putBoolean("isCreator", isCreator);
        super.onSaveInstanceState(outState);
    }

    /**
     * Renames the title when a course save reports success.
     */
    @SuppressWarnings("all")
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CreatNewCourseEvent event) {
        if (event.getIsCreatSuccess()) {
            titleName.setText(((CreatNewCourseEvent) event).getCourseName());
        }
    }

    /**
     * Blocks the main thread for one second, then closes the screen.
     */
    @SuppressWarnings("all")
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteCourseEvent event) {
        SystemClock.sleep(1000);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 右上角弹窗显示弹窗中内容——主讲老师、课程是否重复、课程信息
     */
    private void popRightAwindow(View v) {
        // The first call inflates the layout, binds the five entries and attaches the shared
        // listener; later calls only refresh visibility and size.
        if (rightWindow == null) {
            View popView = getLayoutInflater().inflate(R.layout.rwui_pop_add_layout, null);
            teacher = (LinearLayout) popView.findViewById(R.id.add1);
            courseRepeat = (LinearLayout) popView.findViewById(R.id.add2);
            courseInfo = (LinearLayout) popView.findViewById(R.id.add3);
            sort = (LinearLayout) popView.findViewById(R.id.add4);
            group = (LinearLayout) popView.findViewById(R.id.add5);
            teacher.setOnClickListener(rightPopItemClickListener);
            courseRepeat.setOnClickListener(rightPopItemClickListener);
            courseInfo.setOnClickListener(rightPopItemClickListener);
            sort.setOnClickListener(rightPopItemClickListener);
            group.setOnClickListener(rightPopItemClickListener);
            rightWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
        }
        // Sort and group entries exist only for the courseware tab; on the class tab they are
        // hidden.
        sort.setVisibility(currentSelect == SHOW_COURSEWARE_MANAGER ? View.VISIBLE : View.GONE);
        group.setVisibility(currentSelect == SHOW_COURSEWARE_MANAGER ? View.VISIBLE : View.GONE);
        popWindowRightValueSetting();
    }

    /**
     * 设置右上弹窗值域和参数
     */
    private void popWindowRightValueSetting() {
        // Transparent background together with focusable and outside-touchable lets a tap outside
        // close the window; width is fixed at 120dp.
        rightWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rightWindow.setFocusable(true);
        rightWindow.setOutsideTouchable(true);
        rightWindow.setWidth(DeviceUtil.dip2px(120f));
        // On the courseware tab the height wraps all visible entries; on the class tab it is fixed
        // at 60dp.
        if (currentSelect == SHOW_COURSEWARE_MANAGER) {
            rightWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            rightWindow.setHeight(DeviceUtil.dip2px(60f));
        }
        rightWindow.setTouchable(true);
        rightWindow.update();
        if (rightWindow != null) {
            // Anchored just below the top-right button with no offset.
            rightWindow.showAsDropDown(imCourseInfo, 0, 0);
        }
    }

    /**
     * 右上角弹出小窗
     */
    View.OnClickListener rightPopItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Teacher entry: closes the popup and opens the teacher screen, passing the
                // creator flag along.
                case R.id.add1:
                    dismissRightPopWindow();
                    Intent intent = new Intent(CourseManagerActivity.this, TogetherBuildTeacherActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("isCreator", isCreator);
                    startActivity(intent);
                    break;
                // Copy entry: asks for confirmation first, and only the positive button starts the
                // copy screen for a result; the popup closes at once while the dialog stays open.
                case R.id.add2:
                    AlertDialog.Builder builder = new AlertDialog.Builder(CourseManagerActivity.this);
                    builder.setMessage(R.string.course_repeat);
                    builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent copyIntent = new Intent(CourseManagerActivity.this, CreatCourseActivity.class);
                            copyIntent.putExtra("courseId", courseId);
                            copyIntent.putExtra("isRepeat", true);
                            startActivityForResult(copyIntent, REQUEST_COPY_COURSE_CODE);
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    dismissRightPopWindow();
                    break;
                // Course info entry: opens the course screen with the class-empty flag and
                // position, and the result is forwarded to the courseware fragment.
                case R.id.add3:
                    Intent courseDetailIntent = new Intent(CourseManagerActivity.this, CreatCourseActivity.class);
                    courseDetailIntent.putExtra("courseId", courseId);
                    courseDetailIntent.putExtra("isEmpty", isEmpty);
                    courseDetailIntent.putExtra("position", position);
                    courseDetailIntent.putExtra("isCreator", isCreator);
                    startActivityForResult(courseDetailIntent, REQUEST_ADD_COURSEWARE_CODE);
                    dismissRightPopWindow();
                    break;
                // Sort entry is shown only on the courseware tab, and onCreate always creates that
                // fragment before any popup can open, so it exists here.
                case R.id.add4:
                    courseManagerFragment.startSort();
                    dismissRightPopWindow();
                    break;
                // Group entry opens group editing with request code 1004, whose result
                // onActivityResult forwards to the courseware fragment.
                case R.id.add5:
                    Intent groupIntent = new Intent(CourseManagerActivity.this, AddGroupActivity.class);
                    groupIntent.putExtra("courseId", courseId);
                    groupIntent.putExtra("isEdit", true);
                    startActivityForResult(groupIntent, 1004);
                    dismissRightPopWindow();
                    break;
            }
        }
    };

    /**
     * 关闭右上角弹窗
     */
    private void dismissRightPopWindow() {
        // Does nothing if the popup was never created or is already closed.
        if (rightWindow != null && rightWindow.isShowing()) {
            rightWindow.dismiss();
        }
    }

    /**
     * CourseManagerFragment的排序功能
     *
     * @param editMode 是否开启排序模式
     */
    private void changeMoveState(boolean editMode) {
        courseManagerFragment.setMoveEdit(editMode);
    }

    @SuppressWarnings("all")
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CreatNewClassEvent event) {
        // Once a class is created successfully the course is no longer treated as class-empty, and
        // the course info entry passes that on.
        if (event.getIsCreatSuccess()) {
            this.isEmpty = false;
        }
    }
}
