/*
 * Hosts a course-management screen with two fragment tabs, courseware and classes, plus a third
 * count tab that only changes the tab highlight. A drop-down menu next to the title opens related
 * screens for a manager, while a non-manager is taken straight to a read-only course details
 * screen. Course identity and flags come from the launching intent, or from the saved bundle after
 * recreation, and are written back in onSaveInstanceState. Three booleans driven by onResume,
 * onPause and the "homeChange" event time each visit. An xAPI "Attended" record is posted when the
 * view is built, and a "Completed" record is posted when timing stops. Click handlers and
 * lifecycle methods are wrapped in instrumentation enter/exit calls that must stay paired.
 */
package com.obnerio.course.coursemanage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.classes.ClassManageFragment;
import com.obnerio.course.courseware.sort.CourseSortActivity;
import com.obnerio.course.courseware.study.SelfCreateCatalogEditActivity;
import com.obnerio.course.createcourse.CreateCourseActivity;
import com.obnerio.database.service.UserService;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CourseManageActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.im_course_info)
    ImageView imCourseInfo;
    @BindView(R.id.fl_layout)
    FrameLayout flLayout;
    private CourseManageFragment courseManageFragment;
    private ClassManageFragment classManageFragment;
    private Fragment currentFragment;
    /**
     * Holds which tab is showing, always one of the SHOW_ constants. It starts on courseware, is
     * overwritten in onCreate, and is updated by showFragment.
     */
    private int currentFocus = 1001;
    @BindView(R.id.line_cource_ware)
    View lineCourseware;
    @BindView(R.id.line_class)
    View lineClass;
    @BindView(R.id.line_count)
    View lineCount;
    @BindView(R.id.tv_courseware)
    TextView tvCourseware;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_count)
    TextView tvCount;
    /**
     * isStartAcount means a timed visit is running. isHomePause means timing was stopped by a
     * homeChange event, so onPause must not stop it again. isOpenOther means this screen launched
     * one of its own follow-up screens, so the next onPause/onResume pair does not end or restart
     * the visit.
     */
    private boolean isEmpty, isCreator = true, isOpenOther = false, isHomePause = false, isStartAcount = false;
    private String courseId, courseprivid, mCoursetype, courseName;
    private String courseCode;
    /**
     * Visit start time, set whenever timing starts and sent as the start of the "Completed"
     * record. It is saved so that a recreated screen keeps the same visit start.
     */
    private String startTime;
    private String isSystem;
    /**
     * Course index from the launching intent, -1 if absent. It is passed on to the courseware
     * fragment and the course details screen, and is distinct from showFragment's parameter of the
     * same name.
     */
    private int position;
    /**
     * 是否有管理权限
     */
    private boolean isHaveManager = true;

    private TextView togetherTeacher;
    private TextView copyCourse;
    private TextView courseInfo;
    private TextView group;
    private TextView editCatalog;
    /**
     * Built once on first use by popRightAwindow. The item TextViews above are only set at that
     * time and stay null until then.
     */
    private PopupWindow rightWindow;

    /**
     * Tab ids used by currentFocus and showFragment. SHOW_COURSEWARE_MANAGE also doubles as the
     * request code for the sort screen.
     */
    private static final int SHOW_COURSEWARE_MANAGE = 1001;
    private static final int SHOW_CLASS_MANAGE = 1002;
    private static final int SHOW_COURSE_COUNT = 1003;
    /**
     * Request codes. Only a successful copy result is handled here; every other result goes to the
     * courseware fragment.
     */
    private static final int REQUEST_ADD_COURSEWARE_CODE = 10001;
    private static final int REQUEST_COPY_COURSE_CODE = 10002;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_manage_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // A saved bundle wins over the intent, so a recreated screen returns to the tab and visit
        // state it had. It also restores the timing flags and startTime, which the intent never
        // carries.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            courseName = savedInstanceState.getString("courseName");
            mCoursetype = savedInstanceState.getString("Coursetype");
            courseprivid = savedInstanceState.getString("Courseprivid");
            isSystem = savedInstanceState.getString("isSystem");
            isEmpty = savedInstanceState.getBoolean("isEmpty", true);
            position = savedInstanceState.getInt("position", -1);
            currentFocus = savedInstanceState.getInt("currentFocus", SHOW_COURSEWARE_MANAGE);
            isHaveManager = savedInstanceState.getBoolean("isHaveManager", true);
            isCreator = savedInstanceState.getBoolean("isCreator", true);
            isOpenOther = savedInstanceState.getBoolean("isOpenOther", false);
            isHomePause = savedInstanceState.getBoolean("isHomePause", false);
            isStartAcount = savedInstanceState.getBoolean("isStartAcount", false);
            startTime = savedInstanceState.getString("startTime");
            courseCode= savedInstanceState.getString("courseCode");
        } else {
            // First launch: the timing flags keep their field defaults, so the first onResume
            // starts a new visit. Missing extras fall back to isEmpty=true, position=-1, the
            // courseware tab, and manager and creator both true.
            courseId = getIntent().getStringExtra("courseId");
            courseName = getIntent().getStringExtra("courseName");
            mCoursetype = getIntent().getStringExtra("Coursetype");
            courseprivid = getIntent().getStringExtra("Courseprivid");
            isSystem = getIntent().getStringExtra("isSystem");
            isEmpty = getIntent().getBooleanExtra("isEmpty", true);
            position = getIntent().getIntExtra("position", -1);
            currentFocus = getIntent().getIntExtra("currentFocus", SHOW_COURSEWARE_MANAGE);
            isHaveManager = getIntent().getBooleanExtra("isHaveManager", true);
            isCreator = getIntent().getBooleanExtra("isCreator", true);
            courseCode = getIntent().getStringExtra("courseCode");
        }
        // All fields are assigned before the base class onCreate runs.
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        tvTitle.setText(courseName);
        // A manager gets the "more" icon that opens the drop-down menu. Others get an info icon
        // that opens the course details directly, as handled in onClick.
        if (isHaveManager) {
            imCourseInfo.setImageResource(R.mipmap.ic_course_more);
        } else {
            imCourseInfo.setImageResource(R.mipmap.nav_icn_info);
        }
        // Shows the restored or requested tab rather than always the first one.
        showFragment(currentFocus);
        // Posts "Attended" every time initView runs.
        attendedCourse();

    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @OnClick({R.id.title_back, R.id.im_course_info, R.id.tv_courseware, R.id.tv_class,R.id.tv_count})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.im_course_info:
                // The icon toggles the menu for managers. A second tap while the menu is showing
                // closes it.
                if (isHaveManager) {
                    if (rightWindow != null && rightWindow.isShowing()) {
                        dismissRightPopWindow();
                    } else {
                        popRightAwindow();
                    }
                } else {
                    // Set before launching so the coming onPause does not post "Completed" and the
                    // return does not restart timing.
                    isOpenOther = true;
                    Intent intent = new Intent(CourseManageActivity.this, CreateCourseActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("isEmpty", false);
                    intent.putExtra("isCreator", false);
                    intent.putExtra("ShowConfirm", false);
                    intent.putExtra("courseType", mCoursetype);
                    startActivity(intent);
                }
                break;
            case R.id.tv_courseware:
                // A tap on the tab already showing does nothing. Each early return still calls the
                // exit and tracking pair, so every enter is matched.
                if (currentFocus == SHOW_COURSEWARE_MANAGE) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                showFragment(SHOW_COURSEWARE_MANAGE);
                break;
            case R.id.tv_class:
                if (currentFocus == SHOW_CLASS_MANAGE) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
               showFragment(SHOW_CLASS_MANAGE);
                break;
            case R.id.tv_count:
                if (currentFocus == SHOW_COURSE_COUNT) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                showFragment(SHOW_COURSE_COUNT);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("courseId", courseId);
        outState.putString("courseName", courseName);
        outState.putString("Coursetype", mCoursetype);
        outState.putString("Courseprivid", courseprivid);
        outState.putString("isSystem", isSystem);
        outState.putBoolean("isEmpty", isEmpty);
        outState.putInt("position", position);
        outState.putInt("currentFocus", currentFocus);
        outState.putBoolean("isHaveManager", isHaveManager);
        outState.putBoolean("isCreator", isCreator);
        outState.putBoolean("isOpenOther", isOpenOther);
        outState.putBoolean("isHomePause", isHomePause);
        outState.putBoolean("isStartAcount", isStartAcount);
        outState.putString("startTime", startTime);
        outState.putString("courseCode", courseCode);
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // "courseOpenOther" lets another component mark a launch it made, so this screen's pause
        // is not counted as leaving. "createClassSuccess" clears isEmpty for later course details
        // launches.
        if (StringUtils.equals(event.getAction(), "courseOpenOther")) {
            isOpenOther = true;
        } else if ("createClassSuccess".equals(event.getAction())) {
            isEmpty = false;
        } else if ("actionDeleteCourse".equals(event.getAction())) {
            finish();
        } else if (StringUtils.equals(event.getAction(), "homeChange")) {
            try {
                // With Boolean true data and a running visit, timing stops and "Completed" is
                // posted. isHomePause then makes onPause skip a second post. Null or non-Boolean
                // data throws on the cast or unboxing and is only printed.
                if ((Boolean) event.getData() && isStartAcount) {
                    isStartAcount = false;
                    isHomePause = true;
                    postCompleted();
                } else if (!isStartAcount && isHomePause) {
                    isStartAcount = true;
                    isHomePause = false;
                    startTime = DateUtils.getSystemDate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 展示不同的碎片
     *
     * @param position
     */
    private void showFragment(int position) {
        // Fragments are created lazily and kept in fields, so switching tabs reuses them with
        // their state. The count tab leaves fragment null.
        Fragment fragment = null;
        switch (position) {
            case SHOW_COURSEWARE_MANAGE:
                if (courseManageFragment == null) {
                    // this.position is the course index field, not the tab id passed in.
                    courseManageFragment = CourseManageFragment.newInstance(courseId, courseprivid, null, null, true, isHaveManager,isCreator, null, null, null,mCoursetype,this.position,null);
                }
                fragment = courseManageFragment;
                break;
            case SHOW_CLASS_MANAGE:
                if (classManageFragment == null) {
                    classManageFragment = ClassManageFragment.newInstance(courseId, courseName, mCoursetype,isHaveManager);
                }
                fragment = classManageFragment;
                break;
        }
        // Each tab label turns to the highlight colour and shows its underline only when it
        // matches the requested tab. For example, position 1002 highlights only the class tab.
        tvCourseware.setTextColor(getResources().getColor(position == SHOW_COURSEWARE_MANAGE ? R.color.txt_26afff : R.color.color_999999));
        lineCourseware.setVisibility(position == SHOW_COURSEWARE_MANAGE ? View.VISIBLE : View.GONE);
        tvClass.setTextColor(getResources().getColor(position == SHOW_CLASS_MANAGE ? R.color.txt_26afff : R.color.color_999999));
        lineClass.setVisibility(position == SHOW_CLASS_MANAGE ? View.VISIBLE : View.GONE);
        tvCount.setTextColor(getResources().getColor(position == SHOW_COURSE_COUNT ? R.color.txt_26afff : R.color.color_999999));
        lineCount.setVisibility(position == SHOW_COURSE_COUNT ? View.VISIBLE : View.GONE);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hides whatever was showing. When leaving the count tab, currentFragment is null and
        // nothing needs hiding.
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        if (fragment == null) {
            // The count tab has no fragment, so the previous one simply stays hidden.
        } else if (!fragment.isAdded()) {
            // After recreation the fragment manager can still hold a fragment under this
            // class-name tag while the field is a new instance. The old one is removed so the
            // container does not hold two copies.
            if (getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName()) != null) {
                ft.remove(getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName()));
            }
            ft.add(R.id.fl_layout, fragment, fragment.getClass().getName());
        } else {
            ft.show(fragment);
        }
        // currentFragment becomes null on the count tab, which is why the hide above checks for
        // null.
        currentFragment = fragment;
        currentFocus = position;
        ft.commit();

    }

    /**
     * 右上角弹窗显示
     */
    private void popRightAwindow() {
        if (rightWindow == null) {
            // The menu view, item references and listeners are set up only on the first call.
            // Later calls reuse them.
            View view = getLayoutInflater().inflate(R.layout.pop_add_layout, null);
            togetherTeacher = (TextView) view.findViewById(R.id.together_teacher);
            copyCourse = (TextView) view.findViewById(R.id.copy_course);
            View line2 = view.findViewById(R.id.line2);
            courseInfo = (TextView) view.findViewById(R.id.course_info);
            group = (TextView) view.findViewById(R.id.tv_group);
            editCatalog = (TextView) view.findViewById(R.id.edit_catalog);
            // The copy item and its divider are forced visible in this menu.
            copyCourse.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            togetherTeacher.setOnClickListener(rightPopItemClickListener);
            copyCourse.setOnClickListener(rightPopItemClickListener);
            courseInfo.setOnClickListener(rightPopItemClickListener);
            group.setOnClickListener(rightPopItemClickListener);
            editCatalog.setOnClickListener(rightPopItemClickListener);
            rightWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The sorting item and the automatic height apply only on the courseware tab. Other tabs
        // get a fixed 60 dp height. The width is always 120 dp, converted by DeviceUtil.dip2px.
        group.setVisibility(currentFocus == SHOW_COURSEWARE_MANAGE ? View.VISIBLE : View.GONE);
        rightWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Focusable and outside-touchable, together with a background drawable, let a touch
        // outside the menu or the back key close it.
        rightWindow.setFocusable(true);
        rightWindow.setOutsideTouchable(true);
        rightWindow.setWidth(DeviceUtil.dip2px(120));
        if (currentFocus == SHOW_COURSEWARE_MANAGE) {
            rightWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            rightWindow.setHeight(DeviceUtil.dip2px(60));
        }
        rightWindow.setTouchable(true);
        rightWindow.update();
        if (rightWindow != null) {
            rightWindow.showAsDropDown(imCourseInfo, 0, 0);
        }
    }

    /**
     *右上角弹窗点击事件处理
     */
    View.OnClickListener rightPopItemClickListener = new View.OnClickListener() {
        // Every menu action that opens another screen sets isOpenOther first, keeping the visit
        // timer running while away. Every branch closes the menu.
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.together_teacher:
                    dismissRightPopWindow();
                    isOpenOther = true;
                    Intent intent = new Intent(CourseManageActivity.this, TogetherTeacherActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("isCreator", isCreator);
                    intent.putExtra("courseCode", courseCode);
                    intent.putExtra("courseName", courseName);
                    startActivity(intent);

                    break;
                case R.id.copy_course:
                    //数字化课程暂时不让复制
                    if ("numeral".equals(mCoursetype) || TextUtils.equals("mechanism", mCoursetype)) {
                        AlertDialog.Builder ab = new AlertDialog.Builder(CourseManageActivity.this);
                        ab.setMessage(R.string.course_numeralt_copy);
                        ab.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                        AlertDialog ad = ab.create();
                        ad.show();
                        dismissRightPopWindow();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CourseManageActivity.this);
                        builder.setMessage(R.string.course_repeat);
                        builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // isOpenOther is set only when the user confirms. Cancelling
                                // leaves timing untouched.
                                isOpenOther = true;
                                Intent intent1 = new Intent(CourseManageActivity.this, CreateCourseActivity.class);
                                intent1.putExtra("courseId", courseId);
                                intent1.putExtra("isRepeat", true);
                                // The result comes back to onActivityResult, which closes this
                                // screen when the copy returns RESULT_OK.
                                startActivityForResult(intent1, REQUEST_COPY_COURSE_CODE);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                        builder.create().show();
                        dismissRightPopWindow();
                    }
                    break;
                case R.id.course_info:
                    isOpenOther = true;
                    Intent courseInfoIntent = new Intent(CourseManageActivity.this, CreateCourseActivity.class);
                    courseInfoIntent.putExtra("courseId", courseId);
                    courseInfoIntent.putExtra("isEmpty", isEmpty);
                    courseInfoIntent.putExtra("position", position);
                    courseInfoIntent.putExtra("isSystem", isSystem);
                    courseInfoIntent.putExtra("isCreator", isCreator);
                    courseInfoIntent.putExtra("courseType", mCoursetype);
                    // The result is not handled here; onActivityResult forwards it to the
                    // courseware fragment.
                    startActivityForResult(courseInfoIntent, REQUEST_ADD_COURSEWARE_CODE);
                    dismissRightPopWindow();
                    break;
                case R.id.tv_group:
                    isOpenOther = true;
                    Intent intent1 = new Intent(CourseManageActivity.this, CourseSortActivity.class);
                    intent1.putExtra("courseId", courseId);
                    intent1.putExtra("courseType", mCoursetype);
                    // Request code 1001 matches no branch in onActivityResult, so the sort result
                    // is forwarded to the courseware fragment.
                    startActivityForResult(intent1, SHOW_COURSEWARE_MANAGE);
                    dismissRightPopWindow();
                    break;
                case R.id.edit_catalog:
                    isOpenOther = true;
                    Intent intent2 = new Intent(CourseManageActivity.this, SelfCreateCatalogEditActivity.class);
                    startActivity(intent2);
                    dismissRightPopWindow();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 隐藏右上角弹窗
     */
    private void dismissRightPopWindow() {
        if (rightWindow != null && rightWindow.isShowing()) {
            rightWindow.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful copy this screen finishes. The "actionDeleteCourse" event also
        // finishes it.
        if (requestCode == REQUEST_COPY_COURSE_CODE && resultCode == RESULT_OK) {
            finish();
        } else {
            // Forwarded only if the courseware tab was opened at least once; otherwise the result
            // is dropped.
            if (courseManageFragment != null) {
                courseManageFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Starts a visit on the first resume or after a stop. A return from a screen this one
        // launched just clears isOpenOther. Example: open course details, so isOpenOther is true
        // and onPause skips the post; on return the flag clears and the original startTime stays.
        if (!isOpenOther && !isStartAcount) {
            isStartAcount = true;
            isHomePause = false;
            startTime = DateUtils.getSystemDate();
        } else if (isOpenOther) {
            isOpenOther = false;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving to another app or screen stops a running visit and posts "Completed". Launched
        // follow-ups and home stops are skipped, because they are already handled elsewhere.
        if (!isOpenOther && !isHomePause) {
            if (isStartAcount) {
                isStartAcount = false;
                isHomePause = false;
                postCompleted();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the menu before the activity goes away.
        dismissRightPopWindow();
        super.onDestroy();
    }

    /**
     * 完成一次课程管理的xapi上报
     */
    private void postCompleted() {
        // Reports the visit from startTime to the current system date, with the logged-in user's
        // branch id. getLoginUser() is dereferenced directly.
        XApiUtil.postXapi("Completed", "完成一次课程管理", "manageCourse", courseId, courseName, courseName, null, courseId, courseName, null,
                null, null, null, null, null, null, UserService.getInstance().getLoginUser().getBranchId(), startTime, DateUtils.getSystemDate());
    }

    /**
     * 进入课程
     */
    private void attendedCourse() {
        // Same record shape as "Completed" but with null start and end times.
        XApiUtil.postXapi("Attended", "进入课程管理", "manageCourse", courseId, courseName, courseName, null, courseId, courseName, null,
                null, null, null, null, null, null, UserService.getInstance().getLoginUser().getBranchId(), null, null);
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // The start and stop callbacks report to the instrumentation monitor around the super
        // calls. Restart uses begin/end calls that bracket super.onRestart.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
