/*
 * Runs a teacher's screen for managing one published class, with four tabs: teaching units,
 * activities, student management and teaching teachers. Class details come from the launch intent,
 * or from saved state after recreation. Tab taps go through showFragment, which creates each
 * fragment once and then hides or shows it in one container. A menu from the info icon opens batch
 * release, removes the class or ends it, and the presenter's callbacks report results back here.
 * onResume, onPause and homeChange events share the flags isStartAcount, isHomePause and
 * isOpenOther to time one "teaching management" session and post xAPI Attended and Completed
 * statements.
 */
package com.obnerio.course.releasecourse;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obnerio.utils.OnMultiClickListener;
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
import com.obnerio.course.releasecourse.mvp.course.ReleaseCourseContract;
import com.obnerio.course.releasecourse.mvp.course.ReleaseCoursePresenter;
import com.obnerio.database.service.UserService;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.Field;

public class ReleaseCourseActivity extends BaseMvpActivity<ReleaseCoursePresenter> implements ReleaseCourseContract.View {
    /**
     * Request code for BatchReleaseActivity; onActivityResult reacts only to this code combined
     * with RESULT_OK.
     */
    private static final int REQUEST_PUBLISH_SETTING_CODE = 1001;
    private TextView tvEndClass;
    private TextView tvRemoveClass;
    private TextView tvBatchRelease;

    /**
     * Page ids used by showFragment and passed in the "fragment" extra; the tab at index i shows
     * page showFragments[i], so index 0 is id 1.
     */
    private static final int FRAGMENT_STUDYUNIT = 1; //教学单元
    private static final int FRAGMENT_ACTIVITY = 2; //活动
    private static final int FRAGMENT_STUDENT = 3; //学生管理
    private static final int FRAGMENT_TEACHING = 4; //授课老师


    @BindView(R.id.im_course_info)
    ImageView imCourseInfo;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.tl_sort)
    TabLayout tlSort;
    private View popView = null;
    private PopupWindow mOptionsPopWindow;
    /**
     * True while another screen opened from here is in front, so that onPause does not end the
     * timed session and onResume does not restart it.
     */
    private boolean isOpenOther = false;
    /**
     * True after a homeChange event with true data has closed the session; the next homeChange
     * event reopens it.
     */
    private boolean isHomePause = false;
    /**
     * True while a timed session is running; startTime holds when it began.
     */
    private boolean isStartAcount = false;
    private String startTime;//授课管理开始时间
    private int[] showFragments = {FRAGMENT_STUDYUNIT, FRAGMENT_ACTIVITY,
            FRAGMENT_STUDENT,FRAGMENT_TEACHING};

    private String[] titles = null; //标签
    private String name;
    private String coursePrivId;
    private String classId;
    private String branchid;
    private String circleid;
    private String mCoursetype;
    private String className;
    private String classCode;
    private String courseId;
    private String courseName;
    private String hasApply;
    private boolean isEnding = false;
    private boolean isCreator = false;
    private String teacherName;
    private String classMemberCount;
    private int classType;
    /**
     * Set when the menu is first built and read when the popup is first created, to choose its
     * height.
     */
    private boolean isShowRemove = true;

    private StudyUnitFragment studyUnitFragment;
    private ActivityFragment activityFragment;
    private StudentFragment studentFragment;
    private TeachingTeacherFragment teachingTeacherFragment;


    private Fragment currentFragment;
    /**
     * Page id of the visible tab; it starts at the study-unit page and is overwritten from the
     * intent or saved state.
     */
    private int currentSelect = 1;

    /**
     * Red dot on the student-management tab (index 2); hasApplyClass and onTabSelected depend on
     * initView having assigned it.
     */
    private View viewRedPoint;

    @Override
    protected ReleaseCoursePresenter createPresenter() {
        return new ReleaseCoursePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_course_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All fields are filled before super.onCreate, so they are already set for any setup that
        // super.onCreate runs.
        NBSTraceEngine.startTracing(this.getClass().getName());
        // A non-null bundle means the activity is being recreated, so the values written by
        // onSaveInstanceState take priority over the launch intent.
        if (null != savedInstanceState) {
            name = savedInstanceState.getString("className");
            classId = savedInstanceState.getString("classId");
            className = savedInstanceState.getString("className");
            classCode = savedInstanceState.getString("classCode");
            courseId = savedInstanceState.getString("courseId");
            mCoursetype = savedInstanceState.getString("Coursetype");
            coursePrivId = savedInstanceState.getString("coursePrivID");
            branchid = savedInstanceState.getString("branchid");
            circleid = savedInstanceState.getString("circleid");
            courseName = savedInstanceState.getString("courseName");
            isEnding = savedInstanceState.getBoolean("isEnding", false);
            isCreator = savedInstanceState.getBoolean("isCreator", false);
            teacherName = savedInstanceState.getString("teacherName");
            classMemberCount = savedInstanceState.getString("classMemberCount");
            classType = savedInstanceState.getInt("classType", 0);
            // Selects which tab opens first; a missing value falls back to the study-unit page.
            currentSelect = savedInstanceState.getInt("fragment", FRAGMENT_STUDYUNIT);
            // Timing flags and startTime are restored only here; a fresh launch starts with all of
            // them cleared and lets onResume open the session.
            isOpenOther = savedInstanceState.getBoolean("isOpenOther", false);
            isHomePause = savedInstanceState.getBoolean("isHomePause", false);
            isStartAcount = savedInstanceState.getBoolean("isStartAcount", false);
            startTime = savedInstanceState.getString("startTime");

        } else {
            // name and className both read the "className" extra, so the title and the end-class
            // dialog show the same text.
            name = getIntent().getStringExtra("className");
            classId = getIntent().getStringExtra("classId");
            className = getIntent().getStringExtra("className");
            classCode = getIntent().getStringExtra("classCode");
            courseId = getIntent().getStringExtra("courseId");
            mCoursetype = getIntent().getStringExtra("Coursetype");
            coursePrivId = getIntent().getStringExtra("coursePrivID");
            branchid = getIntent().getStringExtra("branchid");
            circleid = getIntent().getStringExtra("circleid");
            courseName = getIntent().getStringExtra("courseName");
            isEnding = getIntent().getBooleanExtra("isEnding", false);
            isCreator = getIntent().getBooleanExtra("isCreator", false);
            teacherName = getIntent().getStringExtra("teacherName");
            classMemberCount = getIntent().getStringExtra("classMemberCount");
            classType = getIntent().getIntExtra("classType", 0);
            currentSelect = getIntent().getIntExtra("fragment", FRAGMENT_STUDYUNIT);
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {

        tvTitle.setText(name);
        // These four labels line up with showFragments by index, so their order must not change
        // without changing that array.
        titles = new String[]{"教学单元", "活动", "学生管理","授课教师"};

        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tlSort.newTab();
            View view = LayoutInflater.from(this).inflate(R.layout.jxpt_tablayout_custom_release_layout, null);
            TextView text = view.findViewById(R.id.name);

            // Only the first tab starts highlighted; others get their colour from the selection
            // listener.
            if (i == 0) {
                text.setTextColor(getResources().getColor(R.color.txt_26afff));
            }
            // The red dot is shown only when hasApply already holds "Y"; hasApplyClass updates it
            // later, once the presenter's check returns.
            if (i == 2) {
                viewRedPoint = view.findViewById(R.id.view_red_point);
                if (!TextUtils.isEmpty(hasApply) && "Y".equals(hasApply)) {
                    viewRedPoint.setVisibility(View.VISIBLE);
                } else {
                    viewRedPoint.setVisibility(View.GONE);
                }
            }
            text.setText(titles[i]);
            tab.setCustomView(view);
            // The tag stores the page id for the tab, for example index 2 gets FRAGMENT_STUDENT
            // (3).
            tab.setTag(showFragments[i]);
            tlSort.addTab(tab);
        }

        tlSort.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView name = view.findViewById(R.id.name);
                name.setTextColor(getResources().getColor(R.color.txt_26afff));
                // Opening the student tab counts as seeing the pending applications, so the dot is
                // hidden until hasApplyClass sets it again.
                if (tab.getPosition() == 2) {
                    if (viewRedPoint.getVisibility() == View.VISIBLE) {
                        viewRedPoint.setVisibility(View.GONE);
                    }
                }

                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this,tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView name = view.findViewById(R.id.name);
                name.setTextColor(getResources().getColor(R.color.color_999999));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        //tabLayout item click
        tabItemClick();
        // The fragment is shown before the tab is selected. select() only moves the highlight.
        // FRAGMENT_STUDYUNIT needs no branch because the first tab is already highlighted.
        showFragment(currentSelect);
        //进入活动
        if (currentSelect == FRAGMENT_ACTIVITY) {
            tlSort.getTabAt(1).select();
        }else if(currentSelect==FRAGMENT_STUDENT){
            tlSort.getTabAt(2).select();
        }else if(currentSelect==FRAGMENT_TEACHING){
            tlSort.getTabAt(3).select();
        }
        // Numeral courses skip the application check, so their red dot stays hidden.
        if (!"numeral".equals(mCoursetype)) {
            //数字课程没有红点
            presenter.classApplyCheck(classId);
        }
        //授课管理
        attendedCourse();
    }

    @OnClick({R.id.title_back, R.id.im_course_info})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.im_course_info:
                showQueryWindow();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both name and className go under the "className" key, so the second put overwrites the
        // first and onCreate restores both from that one value.
        outState.putString("className", name);
        outState.putString("classId", classId);
        outState.putString("className", className);
        outState.putString("classCode", classCode);
        outState.putString("courseId", courseId);
        outState.putString("Coursetype", mCoursetype);
        outState.putString("coursePrivID", coursePrivId);
        outState.putString("branchid", branchid);
        outState.putString("circleid", circleid);
        outState.putString("courseName", courseName);
        outState.putBoolean("isEnding", isEnding);
        outState.putBoolean("isCreator", isCreator);
        outState.putString("teacherName", teacherName);
        outState.putString("classMemberCount", classMemberCount);
        outState.putInt("classType", classType);
        // The timing flags and startTime are saved so a session in progress survives recreation.
        outState.putBoolean("isOpenOther", isOpenOther);
        outState.putBoolean("isHomePause", isHomePause);
        outState.putBoolean("isStartAcount", isStartAcount);
        outState.putString("startTime", startTime);
        super.onSaveInstanceState(outState);
    }

    /**
     * 展示操作菜单
     */
    private void showQueryWindow() {
        // The menu view and its listeners are built only on the first call; later calls reuse them
        // and only refresh the end-class label.
        if (popView == null) {
            popView = LayoutInflater.from(this)
                    .inflate(R.layout.pop_release_course, null);
            tvRemoveClass = popView.findViewById(R.id.tv_remove_class);
            View line3 = popView.findViewById(R.id.line3);
            tvBatchRelease = popView.findViewById(R.id.tv_batch_release);
            // Goods courses, and mechanism courses with classType 2, hide the remove option and
            // its divider; numeral and all other types show it.
            if("goods".equals(mCoursetype)||("mechanism".equals(mCoursetype)&&2==classType)){
                tvRemoveClass.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                isShowRemove=false;
            }else if("numeral".equals(mCoursetype)){
                tvRemoveClass.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
                isShowRemove=true;
            }else{
                tvRemoveClass.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
                isShowRemove=true;
            }
            tvEndClass = popView.findViewById(R.id.tv_end_class);
            tvBatchRelease.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    dismissQueryWindow();
                    // Set before launching so the onPause that follows keeps the timed session
                    // open while batch release is in front.
                    isOpenOther = true;
                    Intent intent=new Intent(ReleaseCourseActivity.this,BatchReleaseActivity.class);
                    intent.putExtra("classId", classId);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("coursePrivId", coursePrivId);
                    intent.putExtra("branchid", branchid);
                    intent.putExtra("isEnding", isEnding);
                    // A RESULT_OK result for this request is rebroadcast as "batchReleaseSuccess"
                    // in onActivityResult.
                    startActivityForResult(intent,REQUEST_PUBLISH_SETTING_CODE);

                }
            });
            tvRemoveClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismissQueryWindow();
                    AlertDialog.Builder builder = new AlertDialog.Builder(ReleaseCourseActivity.this);
                    builder.setMessage("确定要删除该班级吗？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only called after confirmation; removeClassSuccess then broadcasts
                            // an event and closes this screen.
                            presenter.removeClass(coursePrivId);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tvEndClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismissQueryWindow();
                    // An ended class only gets a toast; otherwise the user must confirm before
                    // presenter.endClass runs.
                    if (isEnding) {
                        Toast.makeText(ReleaseCourseActivity.this, "该课程已结课", Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ReleaseCourseActivity.this);
                        builder.setMessage("结课后，您将无法在“" + className + "”下发布教学单元，学生仍可学习原有的教学单元。");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.endClass(coursePrivId);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.create().show();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Runs on every call, so after endClassSuccess sets isEnding the next menu opening shows
        // the ended label in the greyed colour.
        if (isEnding) {
            tvEndClass.setText("已结课");
            tvEndClass.setTextColor(getResources().getColor(R.color.text_c4c4c4));
        }

        // The popup is created once, so its height is fixed from isShowRemove at the first
        // opening: 85dp with the remove row, 45dp without.
        if (mOptionsPopWindow == null) {
            mOptionsPopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mOptionsPopWindow.setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            // Focusable with outside touch enabled, so a tap outside the popup closes it.
            mOptionsPopWindow.setFocusable(true);
            mOptionsPopWindow.setWidth(DeviceUtil.dip2px(100));
            if (isShowRemove) {
                mOptionsPopWindow.setHeight(DeviceUtil.dip2px(85));
            } else {
                mOptionsPopWindow.setHeight(DeviceUtil.dip2px(45));
            }
            mOptionsPopWindow.setOutsideTouchable(true);
            mOptionsPopWindow.setTouchable(true);
            mOptionsPopWindow.update();
        }
        // The offsets from calculatePopWindowPos are applied relative to the top of the screen
        // because of Gravity.TOP.
        int[] pos = DeviceUtil.calculatePopWindowPos(imCourseInfo, popView);
        mOptionsPopWindow.showAtLocation(imCourseInfo, Gravity.TOP, pos[0], pos[1]);
    }

    /**
     * Safe to call before the popup exists or after it has closed; each menu action calls it
     * before doing its own work.
     */
    private void dismissQueryWindow() {
        if (mOptionsPopWindow != null && mOptionsPopWindow.isShowing()) {
            mOptionsPopWindow.dismiss();
        }
    }

    @Override
    public void hasApplyClass(String data) {
        hasApply = data;
        if ("Y".equals(data)) {
            viewRedPoint.setVisibility(View.VISIBLE);
        } else {
            viewRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void endClassSuccess() {
        // Later fragments and the menu read the ended state from this flag; the event tells other
        // screens that listen for it.
        isEnding = true;
        EventBusUtils.sendEvent(new Event<>("endClassSuccess"));
    }

    @Override
    public void removeClassSuccess() {
        // Removing a class sends the same "endClassSuccess" action as ending it, so listeners
        // treat both events the same way.
        EventBusUtils.sendEvent(new Event<>("endClassSuccess"));
        finish();
    }

    /**
     * 设置tabLayout itemClick
     */
    private void tabItemClick() {
        // Puts a click listener on each tab's internal view, so showFragment runs only on user
        // taps and not on tab.select().
        for (int i = 0; i < tlSort.getTabCount(); i++) {
            //获取tab
            TabLayout.Tab tabAt = tlSort.getTabAt(i);
            if (tabAt == null) {
                // A missing tab or view stops the loop, so later tabs get no listener.
                return;
            }
            //利用反射获取tab的view
            Class tabClass = tabAt.getClass();
            try {
                // TabLayout.Tab keeps its view in a private field named "view", so reflection is
                // the only way to reach it here; any failure is printed and skips only that tab.
                Field viewFiled = tabClass.getDeclaredField("view");
                //设置isAccessible为true,是设置此对象的访问标志，指示此对象是否省略常规类型安全。true则指示反射的对象在使用时应该取消 Java 语言访问检查。
                viewFiled.setAccessible(true);
                final View view = (View) viewFiled.get(tabAt);
                if (view == null) {
                    return;
                }
                // The tab index is kept in the view's tag, and the listener reads it back to find
                // the tab and its page id.
                view.setTag(i);
                view.setOnClickListener(v -> {
                    int pos = (int) view.getTag();
                    // Taps on the tab that is already selected do nothing, so the visible page is
                    // not hidden and shown again.
                    if (!tlSort.getTabAt(pos).isSelected()) {
                        showFragment(showFragments[pos]);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param id 要显示的页面编号
     */
    private void showFragment(int id) {
        // Each page is created on first use with the class fields as they are at that moment, then
        // kept and reused.
        Fragment mFragment = null;
        switch (id) {
            case FRAGMENT_STUDYUNIT:
                if (studyUnitFragment == null) {
                    studyUnitFragment = StudyUnitFragment.newInstance(courseId, classId, classCode,
                            name, coursePrivId, branchid, mCoursetype, isEnding,circleid);
                }
                mFragment = studyUnitFragment;
                break;
            case FRAGMENT_ACTIVITY:
                if (activityFragment == null) {
                    activityFragment = ActivityFragment.newInstance(coursePrivId, circleid, isEnding, classId,courseId, courseName,name,teacherName,classMemberCount,branchid);
                }
                mFragment = activityFragment;
                break;
                //学生管理
            case FRAGMENT_STUDENT:
                if (studentFragment == null) {
                    studentFragment = StudentFragment.newInstance(classId, classType, courseName, name, classCode, teacherName, isEnding,courseId);
                }
                mFragment = studentFragment;
                break;
            case FRAGMENT_TEACHING:
                if(teachingTeacherFragment==null){
                    teachingTeacherFragment=TeachingTeacherFragment.newInstance(coursePrivId, isEnding,isCreator,courseId, courseName,className);
                }
                mFragment = teachingTeacherFragment;

                break;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // With no current page, for example right after recreation, every fragment already in
        // fl_layout is hidden, so restored fragments do not show over the new one.
        if (null != currentFragment) {
            transaction.hide(currentFragment);
        } else {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f != null && f.getId() == R.id.fl_layout) {
                    transaction.hide(f);
                }
            }
        }
        // Before adding, any fragment with the same class-name tag is removed, so each page has
        // only one instance in the container; for example, going to the activities page after
        // recreation drops the restored ActivityFragment and adds the new one.
        if (!mFragment.isAdded()) {
            if (getSupportFragmentManager().findFragmentByTag(mFragment.getClass().getName()) != null) {
                transaction.remove(getSupportFragmentManager().findFragmentByTag(mFragment.getClass().getName()));
            }
            transaction.add(R.id.fl_layout, mFragment, mFragment.getClass().getName());
        } else {
            transaction.show(mFragment);
        }

        // Current page and selection are updated before commit, so the next call hides this page.
        currentFragment = mFragment;
        currentSelect = id;
        // commitAllowingStateLoss lets the switch go through even after state has been saved, and
        // accepts that the switch can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed batch release sends nothing.
        if (requestCode == REQUEST_PUBLISH_SETTING_CODE && resultCode == RESULT_OK) {
           EventBusUtils.sendEvent(new Event<>("batchReleaseSuccess"));
        }
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void postCompleted() {
        // The statement runs from startTime to the current system date, with object id
        // courseId/classId; for example courseId "c1" and classId "k9" give "c1/k9".
        try {
            XApiUtil.postXapi("Completed",
                    "完成一次授课管理",
                    "teachingCourse",
                    String.format("%s/%s", courseId, classId),
                    courseName,
                    courseName,
                    classId,
                    courseId,
                    courseName,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    UserService.getInstance().getLoginUser().getBranchId(),
                    startTime,
                    DateUtils.getSystemDate());
        } catch (Exception ignored) {
        }
    }

    /**
     * Same statement layout as postCompleted, but with the verb Attended and no start or end time.
     */
    private void attendedCourse() {
        try {
            XApiUtil.postXapi("Attended",
                    "进入授课管理",
                    "teachingCourse",
                    String.format("%s/%s", courseId, classId),
                    courseName,
                    courseName,
                    classId,
                    courseId,
                    courseName,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    UserService.getInstance().getLoginUser().getBranchId(),
                    null,
                    null);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // Another screen opened from within a fragment sets isOpenOther, just as batch release
        // does, so the next pause keeps the session open.
        if (StringUtils.equals(event.getAction(), "courseOpenOther")) {
            isOpenOther = true;
        } else if (StringUtils.equals(event.getAction(), "homeChange")) {
            try {
                // Data true with a running session closes it and posts Completed; a later event
                // with no running session but isHomePause set reopens it with a fresh startTime.
                if ((boolean) event.getData() && isStartAcount) {
                    isStartAcount = false;
                    isHomePause = true;
                    postCompleted();
                } else if (!isStartAcount && isHomePause) {
                    isStartAcount = true;
                    isHomePause = false;
                    startTime = DateUtils.getSystemDate();
                }
            } catch (Exception e) {
                // A non-boolean or null payload fails the cast; it is caught here, so the flags
                // stay unchanged.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Example: when coming back from batch release, isOpenOther is true, so it is only cleared
        // and the original startTime is kept, and the later Completed covers the whole visit.
        if (!isOpenOther && !isStartAcount) {
            isStartAcount = true;
            startTime = DateUtils.getSystemDate();
        } else {
            if(isOpenOther){
                isOpenOther=false;
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a pause with no child screen and no home pause ends a running session; clearing
        // isStartAcount means the next onResume opens a new session.
        if (!isOpenOther && !isHomePause && isStartAcount) {
            isStartAcount = false;
            isHomePause = false;
            postCompleted();
        }
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
