/*
 * Shows one course to a student: three tabs (teaching units, activities, study statistics) switch
 * among three lazily created fragments inside fl_layout, and a top-right popup offers a class QR
 * code share or the course detail screen. Course identity comes from the saved state or the launch
 * intent. When launched with From "MyReceiver", it instead comes from the presenter's getPushInfo
 * callback, which then picks the fragment. The lifecycle, the event bus and the popup share three
 * flags and startTime to time one study session. onResume starts it, a "homeChange" event pauses
 * or restarts it, and onDestroy posts a Completed xAPI record with the start and end times.
 */
package com.obnerio.course.student;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sensors.JXPTSensorsDataEvent;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.common.ClassQrcodeDialogUtil;
import com.obnerio.course.coursemanage.CourseManageFragment;
import com.obnerio.course.createcourse.CreateCourseActivity;
import com.obnerio.course.student.bean.PushInfo;
import com.obnerio.course.student.mvp.course.StudentCourseContract;
import com.obnerio.course.student.mvp.course.StudentCoursePresenter;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.Field;

/**
 * 学生的课程界面
 */
public class StudentCourseActivity extends BaseMvpActivity<com.obnerio.course.student.mvp.course.StudentCoursePresenter>
        implements com.obnerio.course.student.mvp.course.StudentCourseContract.View {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.im_course_info)
    ImageView imCourseInfo;
    @BindView(R.id.tl_tab)
    TabLayout tlTab;
    @BindView(R.id.fl_layout)
    FrameLayout flLayout;

    private CourseManageFragment resourceFragment;
    private StudentActivityFragment activityFragment;

    private Fragment currentFragment;

    /**
     * Request code for the course detail screen; RESULT_OK for it means the student left the
     * course.
     */
    private static final int REQUEST_COURSE_INFO_CODE = 10001;

    /**
     * Values 1 to 3 are stored in currentSelect and the saved "fragment" key; tab index is always
     * the value minus one.
     */
    private static final int FRAGMENT_RESOURCE = 1;
    private static final int FRAGMENT_ACTIVITY = 2;
    private static final int FRAGMENT_ACCOUNT = 3;

    // 课程id
    private String courseId;
    // 课程分支id
    private String courseBranchId;
    /**
     * Passed to the push lookup and to the resource, activity and statistics fragments.
     */
    private String courseprivid;
    /**
     * 课程名称
     */
    private String courseName;
    /**
     * 圈子id
     */
    private String circleId;
    private String classId;
    private String className;
    private String classMemberCount;
    private String teacherName;
    // 是否课程到期
    private boolean isEnding = false;
    //课程type
    private String mCoursetype;

    /**
     * Only the value "MyReceiver" matters: it defers the course data to the push lookup, which
     * also receives action.
     */
    private String from;
    private String action;

    // 当前选中的是哪个fragment [1,2,3]
    private int currentSelect = 1;
    /**
     * Defaults to -1 from the intent but to 0 from a saved bundle that lacks it.
     */
    private int coursePosition;
    private PopupWindow rightWindow;

    /**
     * 是否开启新的Activity或者相机
     */
    private boolean isOpenOther = false;
    /**
     * 是否因切换到后台而暂停了学习统计
     */
    private boolean isHomePause = false;
    /**
     * 学习统计是否已开启
     */
    private boolean isStartAcount = false;
    /**
     * Set by DateUtils.getSystemDate each time timing starts and sent as the start of the
     * Completed record.
     */
    private String startTime;

    @Override
    protected StudentCoursePresenter createPresenter() {
        return new StudentCoursePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_course_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // After recreation the saved bundle wins over the intent; its keys must match those
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            courseprivid = savedInstanceState.getString("courseprivid");
            courseName = savedInstanceState.getString("courseName");
            circleId = savedInstanceState.getString("circleId");
            isEnding = savedInstanceState.getBoolean("isEnding", false);
            currentSelect = savedInstanceState.getInt("fragment", 1);
            classId = savedInstanceState.getString("classId");
            className = savedInstanceState.getString("className");
            teacherName = savedInstanceState.getString("teacherName");
            classMemberCount = savedInstanceState.getString("classMemberCount");
            from = savedInstanceState.getString("From");
            action = savedInstanceState.getString("Action");
            mCoursetype = savedInstanceState.getString("Coursetype");
            coursePosition = savedInstanceState.getInt("coursePosition");
            courseBranchId = savedInstanceState.getString("courseBranchId");
        } else {
            // The intent branch never reads courseBranchId, so it stays null until an
            // "eventRefreshBranshId" event fills it.
            courseId = getIntent().getStringExtra("courseId");
            courseprivid = getIntent().getStringExtra("courseprivid");
            courseName = getIntent().getStringExtra("courseName");
            circleId = getIntent().getStringExtra("circleId");
            isEnding = getIntent().getBooleanExtra("isEnding", false);
            classId = getIntent().getStringExtra("classId");
            className = getIntent().getStringExtra("className");
            teacherName = getIntent().getStringExtra("teacherName");
            classMemberCount = getIntent().getStringExtra("classMemberCount");
            currentSelect = getIntent().getIntExtra("fragment", 1);
            from = getIntent().getStringExtra("From");
            action = getIntent().getStringExtra("Action");
            mCoursetype = getIntent().getStringExtra("Coursetype");
            coursePosition = getIntent().getIntExtra("coursePosition", -1);
        }
        // The fields are assigned before super.onCreate so they are already set when the base
        // class's onCreate runs.
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private String[] titles = null;
    @Override
    protected void initView() {
        // Title order must match showFragments, because tab i is tagged with showFragments[i].
        titles = new String[]{"教学单元", "活动", "学习统计"};

        tvTitle.setText(courseName);
        imCourseInfo.setImageResource(R.mipmap.ic_course_more);

        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tlTab.newTab();
            tab.setTag(showFragments[i]);
            tab.setText(titles[i]);
            tlTab.addTab(tab);
        }

        // Click listeners are attached only after all tabs exist; the programmatic select below
        // does not go through them, so the fragment is shown explicitly afterwards.
        tabItemClick();
        // A value of 1 selects tab 0, a value of 3 selects tab 2, and any other value selects
        // tab 1.
        if (currentSelect == 1) {
            tlTab.getTabAt(0).select();
        } else if (currentSelect == FRAGMENT_ACCOUNT) {
            tlTab.getTabAt(2).select();
        } else {
            tlTab.getTabAt(1).select();
        }

        // For a push launch the course ids are not known yet, so the fragment waits for
        // getPushInfo; otherwise it is shown now.
        if (StringUtils.equals(from, "MyReceiver")) {
            presenter.getPushInfo(courseprivid, action);
        } else {
            JXPTSensorsDataEvent.courseDetail("课程tab首页", courseId, courseName);
            showFragment(currentSelect);
        }
    }

    @Override
    public void getPushInfo(PushInfo pushInfo) {
        courseId = pushInfo.getCourseid();
        courseName = pushInfo.getCoursename();
        classId = pushInfo.getClassid();
        circleId = pushInfo.getCircleid();
        teacherName = pushInfo.getCreater();
        mCoursetype = pushInfo.getCoursetype();
        classMemberCount = pushInfo.getMemberCount();
        // 进入课程详情
        JXPTSensorsDataEvent.courseDetail("消息入口", courseId, courseName);

        tvTitle.setText(courseName);
        if (currentSelect == 1) {
            tlTab.getTabAt(0).select();
        } else if (currentSelect == FRAGMENT_ACCOUNT) {
            tlTab.getTabAt(2).select();
        } else {
            tlTab.getTabAt(1).select();
        }
        showFragment(currentSelect);
    }

    @Override
    public void getPushError() {
        finish();
    }

    /**
     * 通过反射拿到每个tab的View，点击未选中的tab时切换fragment
     */
    private void tabItemClick() {
        for (int i = 0; i < tlTab.getTabCount(); i++) {
            TabLayout.Tab tab = tlTab.getTabAt(i);
            if (tab == null) {
                return;
            }
            Class tablayout = tab.getClass();
            try {
                Field view = tablayout.getDeclaredField("view");
                view.setAccessible(true);
                View tabView = (View) view.get(tab);
                if (tabView == null) {
                    return;
                }
                // Stores the tab index, read back in onClick to find the fragment constant.
                tabView.setTag(i);
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        int position = (int) tabView.getTag();
                        // Reselecting the shown tab does nothing. For example, clicking index 2
                        // while unselected gives showFragments[2] = 3, the statistics fragment.
                        if (!tlTab.getTabAt(position).isSelected()) {
                            showFragment(showFragments[position]);

                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps tab index to fragment constant: 0→1, 1→2, 2→3.
     */
    private int[] showFragments = new int[]{
            FRAGMENT_RESOURCE,
            FRAGMENT_ACTIVITY,
            FRAGMENT_ACCOUNT
    };

    /**
     * 根据选中的tab展示不同的fragment
     *
     * @param position
     */
    private void showFragment(int position) {
        Fragment f = null;
        switch (position) {
            case FRAGMENT_RESOURCE:
                if (resourceFragment == null) {
                    resourceFragment = CourseManageFragment.newInstance(courseId, courseprivid, classId, courseName, false, false, false, className, teacherName, classMemberCount, mCoursetype, coursePosition, circleId);
                }
                f = resourceFragment;
                break;
            case FRAGMENT_ACTIVITY:
                if (activityFragment == null) {
                    activityFragment = StudentActivityFragment.newInstance(courseprivid, circleId, isEnding, courseId, classId, courseName, className, teacherName, classMemberCount, courseBranchId);
                }
                f = activityFragment;
                break;
            case FRAGMENT_ACCOUNT:
                if (studentAccountActivity == null) {
                    studentAccountActivity = StudentAccountFragment.newInstance(courseId, courseprivid, classId);
                }
                f = studentAccountActivity;
                break;
        }
        // The previous fragment is hidden rather than removed, so switching back keeps its state
        // and only one fragment is visible at a time.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (null != currentFragment) {
            ft.hide(currentFragment);
        }
        if (!f.isAdded()) {
            // A fragment with the same class-name tag but a different instance can already be in
            // the manager, for example after recreation. It is removed first so two copies are not
            // stacked in fl_layout.
            if (null != getSupportFragmentManager().findFragmentByTag(f.getClass().getName()))
                ft.remove(getSupportFragmentManager().findFragmentByTag(f.getClass().getName()));
            ft.add(R.id.fl_layout, f, f.getClass().getName());
        } else {
            ft.show(f);
        }
        // Remembered so the next call hides it and onSaveInstanceState stores the selection.
        currentFragment = f;
        currentSelect = position;
        // Allows the commit even after state was saved, for example when the push reply arrives
        // late, at the cost that this change may be lost on recreation.
        ft.commitAllowingStateLoss();
    }

    /**
     * Holds the study-statistics fragment for FRAGMENT_ACCOUNT.
     */
    private StudentAccountFragment studentAccountActivity;

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);

        if (StringUtils.equals(event.getAction(), "courseOpenOther")) {
            // Tells the next onResume not to restart timing, because the student only left for
            // another screen.
            isOpenOther = true;
        }else if (StringUtils.equals(event.getAction(), "homeChange")){
            // 切到后台时结束学习统计，回到前台时重新开始
            try {
                // With data true while timing runs, timing stops and a Completed record is posted.
                // A later event that passes the first check, after such a pause, restarts timing
                // with a new startTime. A null or non-Boolean payload throws, is caught, and
                // leaves the flags unchanged.
                if ((boolean) event.getData() && isStartAcount) {
                    isStartAcount = false;
                    isHomePause = true;
                    postCompleted();
                }else if (!isStartAcount && isHomePause){
                    isStartAcount = true;
                    isHomePause = false;
                    startTime = DateUtils.getSystemDate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (StringUtils.equals(event.getAction(), "eventRefreshBranshId")){
            // Only the first non-empty branch id is taken; later events are ignored, so Attended
            // is posted at most once after courseBranchId is set.
            if (StringUtils.isEmpty(courseBranchId)) {
                courseBranchId = (String) event.getData();
                attendedCourse();
            }
        }
    }

    @OnClick({R.id.title_back, R.id.im_course_info})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.im_course_info:
                if (rightWindow != null && rightWindow.isShowing()) {
                    dismissRightPopWindow();
                } else {
                    popRightAwindow();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COURSE_INFO_CODE && resultCode == Activity.RESULT_OK) {
            // 退出课程
            EventBusUtils.sendEvent(new Event<>("quitCourseSuccess"));
            finish();
        } else {
            if (resourceFragment != null) {
                resourceFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("courseId", courseId);
        outState.putString("courseprivid", courseprivid);
        outState.putString("courseName", courseName);
        outState.putString("circleId", circleId);
        outState.putString("className", className);
        outState.putString("teacherName", teacherName);
        outState.putString("classId", classId);
        outState.putString("classMemberCount", classMemberCount);
        outState.putString("From", from);
        outState.putString("Action", action);
        outState.putString("Coursetype", mCoursetype);
        outState.putBoolean("isEnding", isEnding);
        outState.putInt("fragment", currentSelect);
        outState.putInt("coursePosition", coursePosition);
        outState.putString("courseBranchId", courseBranchId);
        super.onSaveInstanceState(outState);
    }

    /**
     * 添加课程完成学习事件
     */
    private void postCompleted(){
        //拼接课程id和班级id
        String courseAndClass = String.format("%s/%s", courseId,classId);
        XApiUtil.postXapi("Completed", "完成一次课程的学习", "course",courseAndClass
                ,courseName,courseName,classId,courseId,courseName
                ,className,classMemberCount,teacherName,null,null,null,null,courseBranchId,startTime,DateUtils.getSystemDate());
    }

    /**
     * 添加进入课程事件
     */
    private void attendedCourse(){
        // Uses the same "courseId/classId" object id as postCompleted but sends no start or end
        // time.
        String courseAndClass = String.format("%s/%s", courseId,classId);
        XApiUtil.postXapi("Attended", "进入课程", "course",courseAndClass
                ,courseName,courseName,classId,courseId,courseName
                ,className,classMemberCount,teacherName,null,null,null,null,courseBranchId,null,null);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (!isOpenOther && !isStartAcount){
            isStartAcount = true;
            //开始时间
            startTime = DateUtils.getSystemDate();
        }else if (isOpenOther){
            isOpenOther = false;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //调用退出结束事件
        if (!isOpenOther && !isHomePause && isStartAcount){
            isStartAcount = false;
            isHomePause = false;
            postCompleted();
         }
    }

    /**
     * Popup views are created once with the popup and reused.
     */
    private View clickShare;
    private View clickDetail;
    private Group groupShare;

    /**
     * 右上角点击弹窗
     */
    private void popRightAwindow() {
        if (rightWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.jxpt_pop_student_course_layout, null);
            clickShare = view.findViewById(R.id.click_share);
            clickDetail = view.findViewById(R.id.click_detail);
            groupShare = view.findViewById(R.id.group_share);

            rightWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            clickShare.setOnClickListener(rightPopItemClickListener);
            clickDetail.setOnClickListener(rightPopItemClickListener);
        }

        boolean showShare = false;
        // Share shows only for "goods" or "mechanism" courses whose intent carries a non-empty
        // classCode.
        if ("goods".equals(mCoursetype) || "mechanism".equals(mCoursetype)) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("classCode"))) { //有班级码时才显示分享
                showShare = true;
            }
        } else {
            showShare = false;
        }

        if (showShare) {
            groupShare.setVisibility(View.VISIBLE);
        } else {
            groupShare.setVisibility(View.GONE);
        }

        // A transparent background together with focusable and outside-touchable lets a tap
        // outside dismiss the popup.
        rightWindow.setBackgroundDrawable(new ColorDrawable(0));
        rightWindow.setFocusable(true);
        rightWindow.setOutsideTouchable(true);
        // 120dp wide; with share hidden only the detail row remains, so the height is fixed to
        // 60dp.
        rightWindow.setWidth(DeviceUtil.dip2px(120));
        if (showShare)
            rightWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        else
            rightWindow.setHeight(DeviceUtil.dip2px(60));
        rightWindow.setTouchable(true);
        rightWindow.update();
        if (rightWindow != null) {
            rightWindow.showAsDropDown(imCourseInfo, 0, 0);
        }
    }

    /**
     * 取消右上角弹窗
     */
    private void dismissRightPopWindow() {
        if (rightWindow != null && rightWindow.isShowing()) {
            rightWindow.dismiss();
        }
    }

    /**
     * Handles the popup's share and detail rows.
     */
    View.OnClickListener rightPopItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.click_share:
                    dismissRightPopWindow();
                    ClassQrcodeDialogUtil.showQrcodeDialog(courseName, className, getIntent().getStringExtra("classCode"),getIntent().getStringExtra("creator"),false,getString(R.string.jxpt_student_qrcode_toast), getContext());
                    break;
                case R.id.click_detail:  // 打开课程详情视为开启其他页面，不结束学习统计
                    // Set before leaving so that, on return, onResume keeps the running session.
                    isOpenOther = true;
                    Intent intent = new Intent(StudentCourseActivity.this, CreateCourseActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("isEmpty", false);
                    intent.putExtra("isCreator", false);  // 学生没有修改权限
                    intent.putExtra("ShowConfirm", false); // 学生没有批量导入权限
                    intent.putExtra("courseType", mCoursetype);
                    intent.putExtra("className", className);
                    intent.putExtra("classCode",getIntent().getStringExtra("classCode"));
                    intent.putExtra("creator",getIntent().getStringExtra("creator"));
                    intent.putExtra("classId", classId);
                    // True only with a non-empty classCode and a type other than "goods"; for
                    // example "mechanism" with classCode "X" gives true.
                    intent.putExtra("isShowQuitCourse", !StringUtils.isEmpty(getIntent().getStringExtra("classCode"))&&!"goods".equals(mCoursetype));
                    // A RESULT_OK reply means the student quit; onActivityResult handles it.
                    startActivityForResult(intent, REQUEST_COURSE_INFO_CODE);

                    dismissRightPopWindow();

                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = super.onKeyDown(keyCode, event);

        return ret;
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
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
