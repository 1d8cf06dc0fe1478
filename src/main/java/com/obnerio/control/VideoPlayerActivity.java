/*
 * Plays one video in a DolitVideoView and reports viewing activity to the statistics log and to
 * xAPI services. onCreate fills the activity's fields from saved state, or else from the launching
 * intent. A VIEW intent's data string is used as the video path. initView then wires the media
 * controller, header bar and player listeners, starts playback and sends the opening log and
 * statements. onPause sends matching "Completed" statements, onDestroy closes and sends the
 * statistics log, and onSaveInstanceState writes the same keys that onCreate reads back. The
 * playback position travels as "seekTo": it is read at creation, applied once the player is
 * prepared, saved when state is saved and returned to the caller on finish.
 */
package com.obnerio.control;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dolit.media.player.widget.DolitBaseMediaPlayer;
import cn.dolit.media.player.widget.DolitVideoView;
import cn.dolit.media.player.widget.MediaController;

import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.utils.ConnectionUtil;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.common.StatisticsLogUtil;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.obnerio.jxpt.xapi.bean.OpenPmphResourceXApiBean;
import com.obnerio.jxpt.xapi.bean.PptResourceXApiBean;
import com.obnerio.jxpt.xapi.bean.XApiBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 视频播放
 */
public class VideoPlayerActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private MediaController mMediaController;
    private DolitVideoView mVideoView;
    /**
     * The header bar holds the back button and the title. It starts hidden and is shown and hidden
     * along with the media controller through the listeners set in initView.
     */
    private View mBufferingIndicator,llHeader;
    private String mVideoPath,mEisbn;
    /**
     * Statistics log handle. It starts at -1 and is replaced by the value saveStatisticsLog
     * returns when playback starts in initView. The closing calls in onPause and onDestroy then
     * pass it back unchanged.
     */
    private long logId=-1;
    private ImageView tvBack;
    private TextView tvTitle;
    /**
     * This flag gates the statistics log in initView, onPause and onDestroy, the "Attended" and
     * "Completed" course statements, and the reset of xapiStartTime in onResume. It stays false
     * unless the intent or saved state sets it.
     */
    private boolean canAddAcountLog =false;
    private String courseprivid,courseItemId,courseId,videoName,startTime,type,classId,courseName,teacherName,groupName,groupId
            ,className,classMemberCount,linkUnitId,linkBranchId,linkType;
    /**
     * seekTo is the position applied in onPrepared. It defaults to 0, so a fresh launch without
     * the extra plays from the start.
     */
    private int resourcetype,seekTo;
    /**
     * Start time for the xAPI statements sent from onPause. It is set in initView and reset in
     * onResume only when canAddAcountLog is true, so with that flag off the resource statements
     * keep the time set in initView.
     */
    private String xapiStartTime;
    private String courseItemName;
    /**
     * Each of these two flags turns on a pair of resource statements: an opening one in initView
     * and a "Completed" one with start and end times in every onPause.
     */
    private boolean postPptResourceXapi=false;
    private boolean postOpenPmphResourceXapi=false;
    private String classCode;
    private String activityId;
    private String activityName;
    private String activityType;
    private String sourcetype;
    private String srcid;
    private String actionName;
    private boolean isOnlineStart;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_player_layout;
    }

    @Override
    protected void initView() {
        mBufferingIndicator =  findViewById(R.id.buffering_indicator);
        llHeader=findViewById(R.id.head_title);
        tvBack=(ImageView)findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent();
                // The current position is returned as "seekTo" so the caller can resume from it.
                // finish() sets the same result again.
                intent.putExtra("seekTo", mVideoView.getCurrentPosition());
                setResult(Activity.RESULT_OK, intent);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvTitle=(TextView)findViewById(R.id.tv_title);
        tvTitle.setText(videoName);
        // The header stays hidden until the controller shows; onShown and onHidden below animate
        // it in and out together with the controller.
        llHeader.setVisibility(View.GONE);

        // The controller is built before the video view is looked up and is attached to it with
        // setMediaController below. Its listeners drive the header bar, and its callback handles
        // orientation and speed.
        mMediaController= new MediaController(this);
        mMediaController.setOnShownListener(new MediaController.OnShownListener() {
            @Override
            public void onShown() {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.top_in);
                llHeader.setVisibility(View.VISIBLE);
                llHeader.startAnimation(animation);
            }
        });

        mMediaController.setCallback(new MediaController.IMediaControllerCallback() {
            @Override
            public void handleMediaControllerFullScreenClick(View v) {
                // Clicks from the speed control also arrive here and are ignored, so only the
                // other controller buttons toggle orientation. Any orientation other than
                // portrait, including an undefined one, switches to portrait.
                if(v.getId()!=R.id.tv_media_controller_right_speed) {
                    int ot = getResources().getConfiguration().orientation;
                    if (ot == Configuration.ORIENTATION_PORTRAIT)//如果是竖屏状态
                    {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }

            @Override
            public void handleMediaControllerSpeedClick(String str) {
                // str must parse as a float, such as "1.5"; Float.parseFloat throws
                // NumberFormatException for anything else and NullPointerException for null.
                mVideoView.setSpeed(Float.parseFloat(str));
            }
        });

        mMediaController.setOnHiddenListener(new MediaController.OnHiddenListener() {
            @Override
            public void onHidden() {
                // 顶部消失动画
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.top_out);
                llHeader.startAnimation(animation);
                llHeader.setVisibility(View.GONE);
            }
        });
        mVideoView =  findViewById(R.id.video_view);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setOnErrorListener(new DolitBaseMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(Object mp, int what, int extra, long currentPosition) {
                // Every error ends the activity. An extra of -100 shows the timeout message. Any
                // other error shows the timeout message when there is no connection and the
                // request-error message otherwise.
                if (extra == -100) {
                    Toast.makeText(VideoPlayerActivity.this,R.string.get_online_resourse_timeout,Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    if (!ConnectionUtil.isConnected(VideoPlayerActivity.this)) {
                        Toast.makeText(VideoPlayerActivity.this,R.string.get_online_resourse_timeout,Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VideoPlayerActivity.this,R.string.request_error,Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
                return false;
            }
        });
        mVideoView.setMediaBufferingIndicator((mBufferingIndicator));
        mVideoView.setOnPreparedListener(new DolitBaseMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(Object mp, int what, int extra) {
              // This ends the loading shown in initView. The stored seekTo is applied only in this
              // callback, after the path has been prepared; for example, a value of 65000 saved
              // during rotation resumes from there, while 0 plays from the start.
              dismissLoading();
               mVideoView.seekTo(seekTo);
            }
        });
        // startTime is fixed here and never reset. Every saveStatisticsLog call in onPause and
        // onDestroy therefore reports from this same start, even after a pause and resume.
        startTime= DateUtils.getSystemDate();
        xapiStartTime = DateUtils.getSystemDate();
        // An empty or null path shows a failure toast and finishes. The two resource-statement
        // blocks below still run either way, since they sit outside this branch.
        if (!StringUtils.isEmpty(mVideoPath)) {
            mVideoView.setVideoPath(mVideoPath);
            mVideoView.requestFocus();
            // showLoading is paired with dismissLoading in onPrepared; if the player reports an
            // error instead, the error listener finishes the activity.
            showLoading();
            mVideoView.start();

            if (canAddAcountLog) {
                //添加日志
                logId = StatisticsLogUtil.saveStatisticsLog(courseprivid, courseItemId, resourcetype, type, null, startTime, null, logId);
                // The "Attended" statement goes out only for this exact actionName and when
                // courseName and courseId are both non-empty. The "Completed" statement in onPause
                // checks only the two course fields.
                if (StringUtils.equals(actionName,"打开一个视频")) {
                    if (!StringUtils.isEmpty(courseName)
                            && !StringUtils.isEmpty(courseId)) {
                        XApiBean xApiBean = XApiBean.builder()
                                .courseId(courseId)
                                .classId(classId)
                                .action("Attended")
                                .actionName(actionName)
                                .activityId(activityId)
                                .activityName(activityName)
                                .activityDesc(courseName)
                                .activityType(activityType)
                                .startTime(xapiStartTime)
                                .endTime(null)
                                .className(className)
                                .classStuNum(classMemberCount)
                                .courseName(courseName)
                                .courseUserName(teacherName)
                                .groupId(groupId)
                                .groupName(groupName)
                                .linkUnitId(linkUnitId)
                                .linkUnitName(courseItemName)
                                .linkBranchId(linkBranchId)
                                .linkType(linkType)
                                .build();
                        XApiUtil.postStatement(xApiBean);
                    }
                }
            }
        } else {
            Toast.makeText(mContext,"打开失败，请重试",Toast.LENGTH_SHORT).show();
            finish();
        }

        // Opening statement for this resource flag. It carries no start or end time; the matching
        // "Completed" statement in onPause adds both.
        if (postPptResourceXapi) {
            PptResourceXApiBean bean = PptResourceXApiBean.builder()
                    .courseId(courseId)
                    .courseName(courseName)
                    .classId(classId)
                    .className(className)
                    .classCode(classCode)
                    .action("link")
                    .actionName("PPT课件打开资源")
                    .activityId(activityId)
                    .activityName(activityName)
                    .activityType(activityType)
                    .courseItemId(linkUnitId)
                    .courseItemName(courseItemName)
                    .groupId(groupId)
                    .groupName(groupName)
                    .isbn(mEisbn)
                    .srcid(srcid)
                    .type(type)
                    .build();
            XApiUtil.postResourceStatement(bean);
        }

        // Same pattern for the other resource flag, with the video name sent as bookName and fixed
        // activity type and location values.
        if (postOpenPmphResourceXapi) {
            OpenPmphResourceXApiBean openPmphResourceXApiBean = OpenPmphResourceXApiBean.builder()
                    .action("Attended")
                    .actionName("打开资源中心人卫资源（教师）")
                    .isbn(mEisbn)
                    .sourceId(srcid)
                    .sourceType(sourcetype)
                    .bookName(videoName)
                    .activityType("openPmphResource")
                    .location("course_add")
                    .build();
            XApiUtil.postOpenPmphResourceStatement(openPmphResourceXApiBean);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        Intent intent = getIntent();
        String intentAction = intent.getAction();
        // Saved state takes precedence over the intent for every field. Keys must match
        // onSaveInstanceState exactly, including the capitalised "Courseprivid" and
        // "Resourcetype". resourcetype falls back to -1 and seekTo to 0 when absent.
        if (savedInstanceState != null) {
            mVideoPath = savedInstanceState.getString("videoPath");
            mEisbn = savedInstanceState.getString("mEisbn");
            courseId = savedInstanceState.getString("courseId");
            videoName = savedInstanceState.getString("videoName");
            courseprivid = savedInstanceState.getString("Courseprivid");
            resourcetype = savedInstanceState.getInt("Resourcetype", -1);
            seekTo = savedInstanceState.getInt("seekTo",0);
            courseItemId = savedInstanceState.getString("courseItemId");
            type=savedInstanceState.getString("type");
            canAddAcountLog = savedInstanceState.getBoolean("canAddAcountLog",false);
            classId = savedInstanceState.getString("classId");
            courseName = savedInstanceState.getString("courseName");
            teacherName = savedInstanceState.getString("teacherName");
            linkUnitId = savedInstanceState.getString("linkUnitId");
            courseItemName = savedInstanceState.getString("courseItemName");
            groupId = savedInstanceState.getString("groupId");
            groupName = savedInstanceState.getString("groupName");
            className = savedInstanceState.getString("className");
            classMemberCount = savedInstanceState.getString("classMemberCount");
            linkBranchId = savedInstanceState.getString("linkBranchId");
            linkType = savedInstanceState.getString("linkType");
            actionName=savedInstanceState.getString("actionName");
            isOnlineStart = savedInstanceState.getBoolean("isOnlineStart");
            postPptResourceXapi=savedInstanceState.getBoolean("postPptResourceXapi",false);
            classCode=savedInstanceState.getString("classCode");
            activityId = savedInstanceState.getString("activityId");
            activityName = savedInstanceState.getString("activityName");
            activityType = savedInstanceState.getString("activityType");
            srcid = savedInstanceState.getString("srcid");
            postOpenPmphResourceXapi = savedInstanceState.getBoolean("postOpenPmphResourceXapi",false);
            sourcetype = savedInstanceState.getString("sourcetype");
        } else {
            // A first launch reads the same keys from the intent extras, with the same defaults as
            // the restore branch.
            mVideoPath = intent.getStringExtra("videoPath");
            mEisbn = intent.getStringExtra("mEisbn");
            courseId = intent.getStringExtra("courseId");
            videoName = intent.getStringExtra("videoName");
            courseprivid = getIntent().getStringExtra("Courseprivid");
            resourcetype = getIntent().getIntExtra("Resourcetype", -1);
            seekTo = getIntent().getIntExtra("seekTo",0);
            courseItemId = getIntent().getStringExtra("courseItemId");
            type=getIntent().getStringExtra("type");
            canAddAcountLog = getIntent().getBooleanExtra("canAddAcountLog",false);
            classId = getIntent().getStringExtra("classId");
            courseName = getIntent().getStringExtra("courseName");
            teacherName = getIntent().getStringExtra("teacherName");
            linkUnitId = getIntent().getStringExtra("linkUnitId");
            courseItemName = getIntent().getStringExtra("courseItemName");
            groupId = getIntent().getStringExtra("groupId");
            groupName = getIntent().getStringExtra("groupName");
            className = getIntent().getStringExtra("className");
            classMemberCount = getIntent().getStringExtra("classMemberCount");
            linkBranchId = getIntent().getStringExtra("linkBranchId");
            linkType = getIntent().getStringExtra("linkType");
            actionName=getIntent().getStringExtra("actionName");
            isOnlineStart = intent.getBooleanExtra("isOnlineStart",false);
            if(!TextUtils.isEmpty(intentAction) && intentAction.equals(Intent.ACTION_VIEW)){
                mVideoPath = intent.getDataString();
            }
            postPptResourceXapi=getIntent().getBooleanExtra("postPptResourceXapi",false);
            classCode = getIntent().getStringExtra("classCode");
            activityId = getIntent().getStringExtra("activityId");
            activityName = getIntent().getStringExtra("activityName");
            activityType = getIntent().getStringExtra("activityType");
            srcid = getIntent().getStringExtra("srcid");
            postOpenPmphResourceXapi = intent.getBooleanExtra("postOpenPmphResourceXapi",false);
            sourcetype=getIntent().getStringExtra("sourcetype");
        }

        // This runs after both branches, so a VIEW intent's data string replaces the path even
        // when state was restored. With no data the path becomes null, and initView then shows the
        // failure toast.
        if(!TextUtils.isEmpty(intentAction) && intentAction.equals(Intent.ACTION_VIEW)){
            mVideoPath = intent.getDataString();
        }

        // Every field is set before super.onCreate, the point where the base class takes over.
        // initView depends on these fields rather than reading the intent itself.
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Each field is written under the key onCreate restores it from. A field added on one side
        // must be added on the other, or after a restore it comes back null, false or its default.
        savedInstanceState.putString("videoPath", mVideoPath);
        savedInstanceState.putString("mEisbn",mEisbn);
        savedInstanceState.putString("courseId", courseId);
        savedInstanceState.putString("videoName", videoName);
        savedInstanceState.putString("Courseprivid", courseprivid);
        savedInstanceState.putString("courseItemId", courseItemId);
        savedInstanceState.putString("classId", classId);
        savedInstanceState.putString("courseName", courseName);
        savedInstanceState.putString("teacherName", teacherName);
        savedInstanceState.putString("groupId", groupId);
        savedInstanceState.putString("groupName", groupName);
        savedInstanceState.putString("className", className);
        savedInstanceState.putString("linkUnitId", linkUnitId);
        savedInstanceState.putString("courseItemName", courseItemName);
        savedInstanceState.putString("classMemberCount", classMemberCount);
        savedInstanceState.putString("linkBranchId", linkBranchId);
        savedInstanceState.putString("linkType", linkType);

        savedInstanceState.putBoolean("canAddAcountLog",canAddAcountLog);
        savedInstanceState.putString("type",type);
        savedInstanceState.putInt("Resourcetype", resourcetype);
        // The current playback position, so a restored activity (full screen turns the screen) goes on from it.
        savedInstanceState.putInt("seekTo", mVideoView.getCurrentPosition());
        savedInstanceState.putBoolean("isOnlineStart",isOnlineStart);
        savedInstanceState.putBoolean("postPptResourceXapi",postPptResourceXapi);
        savedInstanceState.putString("classCode",classCode);
        savedInstanceState.putString("actionName",actionName);
        savedInstanceState.putString("activityId",activityId);
        savedInstanceState.putString("activityName",activityName);
        savedInstanceState.putString("activityType",activityType);
        savedInstanceState.putString("srcid",srcid);
        savedInstanceState.putBoolean("postOpenPmphResourceXapi",postOpenPmphResourceXapi);
        savedInstanceState.putString("sourcetype",sourcetype);
        super.onSaveInstanceState(savedInstanceState);
    }
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Only with canAddAcountLog does each resume start a new xAPI interval, so the next
        // onPause reports the time since this resume.
        if (canAddAcountLog) {
            xapiStartTime= DateUtils.getSystemDate();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is paused after super.onDestroy, and only if it exists and reports that it can
        // pause.
        if (mVideoView != null && mVideoView.canPause()) {
            mVideoView.pause();
        }
        // The closing save reuses startTime and logId from initView with a fresh end time, and
        // sendStatisticsLog is called afterwards.
        if (canAddAcountLog) {
            //添加日志
            String endTime= DateUtils.getSystemDate();
            StatisticsLogUtil.saveStatisticsLog(courseprivid, courseItemId, resourcetype, type, null, startTime, endTime, logId);
            //发送日志
            StatisticsLogUtil.sendStatisticsLog();

        }
    }

    @Override
    public void finish() {
        // This result carries the position at finish time for exits that do not go through the
        // header back button. It is set before super.finish(), which is when the result is sent.
        Intent intent = new Intent();
        intent.putExtra("seekTo", mVideoView.getCurrentPosition());
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Each pause records an end time. The statistics log is saved again with the original
        // startTime and logId, and a "Completed" statement covers xapiStartTime to now. A pause,
        // resume and second pause therefore send two such statements.
        if (canAddAcountLog) {
            //添加日志
            String endTime= DateUtils.getSystemDate();
            StatisticsLogUtil.saveStatisticsLog(courseprivid, courseItemId, resourcetype, type, null, startTime, endTime, logId);
            if (!StringUtils.isEmpty(courseName)
                    && !StringUtils.isEmpty(courseId)) {
                XApiBean xApiBean = XApiBean.builder()
                        .courseId(courseId)
                        .classId(classId)
                        .action("Completed")
                        .actionName(actionName)
                        .activityId(activityId)
                        .activityName(activityName)
                        .activityDesc(courseName)
                        .activityType(activityType)
                        .startTime(xapiStartTime)
                        .endTime(DateUtils.getSystemDate())
                        .className(className)
                        .classStuNum(classMemberCount)
                        .courseName(courseName)
                        .courseUserName(teacherName)
                        .groupId(groupId)
                        .groupName(groupName)
                        .linkUnitId(linkUnitId)
                        .linkUnitName(courseItemName)
                        .linkBranchId(linkBranchId)
                        .linkType(linkType)
                        .build();
                XApiUtil.postStatement(xApiBean);
            }

        }
        // One end time is shared by both resource statements below, which run regardless of
        // canAddAcountLog.
        String endTime= DateUtils.getSystemDate();
        if (postPptResourceXapi) {
            PptResourceXApiBean bean = PptResourceXApiBean.builder()
                    .courseId(courseId)
                    .courseName(courseName)
                    .classId(classId)
                    .className(className)
                    .classCode(classCode)
                    .action("Completed")
                    .actionName("PPT课件打开资源时间")
                    .activityId(activityId)
                    .activityName(activityName)
                    .activityType(activityType)
                    .courseItemId(linkUnitId)
                    .courseItemName(courseItemName)
                    .groupId(groupId)
                    .groupName(groupName)
                    .isbn(mEisbn)
                    .srcid(srcid)
                    .type(type)
                    .startTime(xapiStartTime)
                    .endTime(endTime)
                    .build();
            XApiUtil.postResourceStatement(bean);
        }
        if (postOpenPmphResourceXapi) {
            OpenPmphResourceXApiBean openPmphResourceXApiBean = OpenPmphResourceXApiBean.builder()
                    .action("Completed")
                    .actionName("打开资源中心人卫资源（教师）")
                    .isbn(mEisbn)
                    .sourceId(srcid)
                    .sourceType(sourcetype)
                    .bookName(videoName)
                    .activityType("openPmphResource")
                    .location("course_add")
                    .startTime(xapiStartTime)
                    .endTime(endTime)
                    .build();
            XApiUtil.postOpenPmphResourceStatement(openPmphResourceXApiBean);

        }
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

    /**
     * These hooks bracket the superclass lifecycle calls: a start is reported before super.onStart
     * and its end right after, and a stop is reported before super.onStop.
     */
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
