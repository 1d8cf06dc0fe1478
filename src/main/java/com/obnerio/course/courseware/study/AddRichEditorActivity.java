/*
 * Hosts the rich text and image editor fragment for one course item, lets the user upload its
 * content, and records how long the page was viewed. Launch arguments come from the intent on
 * first creation or from the saved bundle after recreation, and initView hands them to a new
 * AddWordFragment. When canAddAcountLog is set, initView starts a statistics log record and posts
 * an "Attended" statement, onPause closes the viewing span, and onDestroy writes a final log and
 * sends it. The isOpenOther flag, set by an event bus message, keeps a trip to an opened image
 * from ending or restarting the span.
 */
package com.obnerio.course.courseware.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.common.StatisticsLogUtil;
import com.obnerio.course.courseware.study.mvp.active.AddActiveContract;
import com.obnerio.course.courseware.study.mvp.active.AddActivePresenter;
import com.obnerio.course.courseware.textbook.AddWordFragment;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yalantis.ucrop.UCrop;

/**
 * The right-hand buttons trigger the fragment's upload, and the presenter's uploadSuccess callback
 * returns RESULT_OK to the caller.
 */
public class AddRichEditorActivity extends BaseMvpActivity<AddActivePresenter> implements AddActiveContract.View {



    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;

    private AddWordFragment addWordFragment;
    /**
     * Both flags below are always overwritten in onCreate, whose fallback for isNew is true, not
     * this initializer.
     */
    private boolean isNew=false;
    private boolean isTeacherMode=true;
    private String uuid;
    private String courseItemId;
    private String title;
    private String courseId;

    @Override
    protected AddActivePresenter createPresenter() {
        return new AddActivePresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_rich_layout;
    }

    // 上传成功回调
    @Override
    public void uploadSuccess() {
        this.setResult(RESULT_OK);
        this.finish();
    }

    /**
     * Starts at -1 and is replaced by the id that the first saveStatisticsLog call returns; every
     * later save passes it back in.
     */
    private long logId = -1;
    private boolean isOpenOther = false; // 从图文打开了一张图片

    /**
     * Launch fields are filled before super.onCreate so any setup the base class runs during that
     * call sees them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // A saved bundle takes precedence over the intent, so values restored after recreation win
        // over the original extras.
        if (savedInstanceState != null) {
            isNew = savedInstanceState.getBoolean("isNew", true);
            isTeacherMode = savedInstanceState.getBoolean("isTeacherMode", true);
            uuid = savedInstanceState.getString("uuid");
            courseItemId = savedInstanceState.getString("courseItemId");
            title=savedInstanceState.getString("title");
            courseId=savedInstanceState.getString("courseId");
            // The keys "Courseprivid" and "Resourcetype" are capitalised and must match
            // onSaveInstanceState exactly, or the value falls back to null or 0.
            courseprivid = savedInstanceState.getString("Courseprivid");
            resourcetype =savedInstanceState.getInt("Resourcetype",0);
            // When absent, this falls back to false, which overrides the field's true initializer
            // and turns all logging off.
            canAddAcountLog=savedInstanceState.getBoolean("canAddAcountLog",false);

            classId=savedInstanceState.getString("classId");
            courseName=savedInstanceState.getString("courseName");
            teacherName=savedInstanceState.getString("teacherName");
            courseItemName=savedInstanceState.getString("courseItemName");
            groupId=savedInstanceState.getString("groupId");
            groupName=savedInstanceState.getString("groupName");
            className=savedInstanceState.getString("className");
            classMemberCount=savedInstanceState.getString("classMemberCount");

            linkBranchId=savedInstanceState.getString("linkBranchId");
        } else {
            isNew = getIntent().getBooleanExtra("isNew", true);
            isTeacherMode = getIntent().getBooleanExtra("isTeacherMode", true);
            uuid = getIntent().getStringExtra("uuid");
            courseItemId = getIntent().getStringExtra("courseItemId");
            title=getIntent().getStringExtra("title");
            courseId=getIntent().getStringExtra("courseId");
            courseprivid = getIntent().getStringExtra("Courseprivid");
            resourcetype =getIntent().getIntExtra("Resourcetype",0);
            canAddAcountLog=getIntent().getBooleanExtra("canAddAcountLog",false);

            classId=getIntent().getStringExtra("classId");
            courseName=getIntent().getStringExtra("courseName");
            teacherName=getIntent().getStringExtra("teacherName");
            courseItemName=getIntent().getStringExtra("courseItemName");
            groupId=getIntent().getStringExtra("groupId");
            groupName=getIntent().getStringExtra("groupName");
            className=getIntent().getStringExtra("className");
            classMemberCount=getIntent().getStringExtra("classMemberCount");
            linkBranchId=getIntent().getStringExtra("linkBranchId");
        }

        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }



    @Override
    protected void initView() {
        // After recreation this builds a new fragment that replaces any restored one in
        // R.id.content.
        addWordFragment = AddWordFragment.newInstance(courseId, title, courseItemId, isNew, uuid, isTeacherMode,groupId);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, addWordFragment);
        // Allowing state loss avoids an exception if the state was already saved, at the risk of
        // silently dropping the transaction.
        transaction.commitAllowingStateLoss();
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);


        // 单独记录操作到数据库
        if(canAddAcountLog){
            // This marks the span as started from a fresh open, so the first onResume keeps this
            // startTime instead of resetting it.
            isStartAcount=true;
            startTime =  DateUtils.getSystemDate();
                logId = StatisticsLogUtil.saveStatisticsLog(courseprivid,
                        courseItemId, resourcetype,
                        "resource",null, startTime, null,logId);
            // The activity id is "courseId/classId/courseItemId"; for "c1", "k2" and "i3" it
            // becomes "c1/k2/i3", and a null part is formatted as "null".
            XApiUtil.postXapi("Attended","打开一个图文素材","image-text",String.format("%s/%s/%s", courseId, classId, courseItemId),title,courseName,classId,courseId,courseName,className,classMemberCount,teacherName,groupId,groupName,courseItemId,courseItemName,linkBranchId,null,null);
        }
    }


    @OnClick({R.id.tvBack, R.id.ivRight, R.id.tvRight})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.ivRight:
            case R.id.tvRight:
                if (addWordFragment != null) {
                    addWordFragment.upload();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择图片(1001) 或裁剪图片(69) 的结果交给编辑页处理
        if (requestCode == 1001 || requestCode == UCrop.REQUEST_CROP) {
            if (addWordFragment != null)
                addWordFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Every key written here is read back in onCreate; a key added on only one side loses that
        // value on recreation.
        outState.putBoolean("isNew", isNew);
        outState.putBoolean("isTeacherMode", isTeacherMode);
        outState.putBoolean("canAddAcountLog",canAddAcountLog);
        outState.putString("uuid", uuid);
        outState.putString("courseItemId", courseItemId);
        outState.putString("title",title);
        outState.putString("courseId",courseId);
        outState.putString("Courseprivid",courseprivid);
        outState.putInt("Resourcetype",resourcetype);

        outState.putString("courseItemName",courseItemName);
         outState.putString("classId",classId);
         outState.putString("className",className);
         outState.putString("courseName",courseName);
        outState.putString("teacherName",teacherName);
        outState.putString("classMemberCount",classMemberCount);
        outState.putString("groupId",groupId);
        outState.putString("groupName",groupName);
        outState.putString("linkBranchId",linkBranchId);

        super.onSaveInstanceState(outState);
    }

    private String courseprivid;
    private int resourcetype;
    /**
     * Always overwritten in onCreate, so this initializer never takes effect.
     */
    private boolean canAddAcountLog = true;

    private String classId;//当前记录的班级id
    private String className;
    private String courseName;
    private String teacherName;
    private String courseItemName;
    private String classMemberCount;
    private String groupName;
    private String groupId;
    private String linkBranchId;//记录当前所在班级id

    /**
     * Cleared only in onPause after the "Completed" post, so "Completed" is posted at most once
     * per activity instance.
     */
    private boolean isStartAcount=false;//判断是否从正常开始的

    private String startTime;

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Example: open sets startTime T0, and the first resume keeps T0 because isStartAcount is
        // true; after a normal pause, a later resume restarts the clock. Returning from an opened
        // image keeps the clock and clears isOpenOther.
        if (!isOpenOther&&!isStartAcount) {
            // 不是从图片页返回时重新开始计时
            startTime = DateUtils.getSystemDate();
        } else {
            isOpenOther = false;
        }

        if (isWantRefresh) {
            isWantRefresh = false;
            getWindow().getDecorView().requestLayout();  // 告诉窗口重新绘制自己view
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private boolean isWantRefresh = false;//是否需要重新加载

    @Override
    protected void onPause() {
        super.onPause();

        if(canAddAcountLog){
            // A pause caused by opening an image neither posts "Completed" nor clears
            // isStartAcount, so the span keeps running across that visit.
            if(!isOpenOther){
                if(isStartAcount){
                    isStartAcount=false;
                    XApiUtil.postXapi("Completed","完成一次图文素材的浏览","image-text",String.format("%s/%s/%s", courseId, classId, courseItemId),title,courseName,classId,courseId,courseName,className,classMemberCount,teacherName,groupId,groupName,courseItemId,courseItemName,linkBranchId,startTime,DateUtils.getSystemDate());
                }
            }
            // The log is saved on every pause, including an image visit, with the current time as
            // the end of the span.
            StatisticsLogUtil.saveStatisticsLog(courseprivid,
                    courseItemId,resourcetype,
                    "resource",null,startTime,DateUtils.getSystemDate(),logId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(canAddAcountLog){
            // This final save is followed by sendStatisticsLog, which is called only here.
            StatisticsLogUtil.saveStatisticsLog(courseprivid,
                    courseItemId,resourcetype,
                    "resource",null,startTime,DateUtils.getSystemDate(),logId);
            StatisticsLogUtil.sendStatisticsLog();
        }
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .navigationBarEnable(true)
                .navigationBarAlpha(1f)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f);
        mImmersionBar.init();
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // This action marks the next pause and resume as an image visit rather than leaving the
        // page.
        if ("eventActiveOpenImage".equals(event.getAction())) {
            isOpenOther = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public NBSTraceUnit _nbs_trace;
     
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
