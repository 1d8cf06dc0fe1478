/*
 * Plays a video whose identifier arrives as the "video_url" extra. The activity first asks the
 * server for the real playback address through a Retrofit call, then hands it to a DolitVideoView.
 * A title header slides in and out together with the media controller, and the controller can
 * change speed or flip orientation. resultCode begins at a default and is passed through
 * Codes.ExamAttachedFunction.lostFocus whenever the activity pauses or loses window focus.
 * finishWithState returns it to the caller. The playback position is kept across pause and resume,
 * and exam or homework time-up events on the EventBus close the screen.
 */
package com.tortetec.exam_android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dolit.media.player.widget.DolitBaseMediaPlayer;
import cn.dolit.media.player.widget.DolitVideoView;
import cn.dolit.media.player.widget.MediaController;

import com.gyf.immersionbar.ImmersionBar;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.common.Codes;
import com.tortetec.exam_android.entity.GetVideoUrlVo;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.EventBusUtils;
import com.tortetec.exam_android.utils.NetWorkUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @描述: 视频播放
 */
public class VideoPlayerActivity extends AppCompatActivity {
    /**
     * Key for both the launching extra and the saved-state entry, so a restored activity reads its
     * identifier back the same way.
     */
    private static final String PARAM_VIDEO_URL = "video_url";
    /**
     * Saved-state key that carries resultCode across recreation, so earlier focus losses are not
     * forgotten.
     */
    private static final String PARAM_RESULT_CODE = "param_result_code";
    public NBSTraceUnit _nbs_trace;
    /**
     * Playback position captured in onPause and sought back to in onResume. A value of 0 means
     * nothing is restored.
     */
    private int videoPosition=0;
    private DolitVideoView mVideoView;
    private View mBufferingIndicator, llHeader;
    private MediaController mMediaController;
    private String mVideoId;
    private String mVideoPath;
    /**
     * Accumulates focus-loss marks through lostFocus and is handed to setResult only by
     * finishWithState.
     */
    private int resultCode = Codes.ExamAttachedFunction.defaultResultCode();
    /**
     * Request code used by both launch overloads, so callers can match this screen's result in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 0x65;
    private ImageView tvBack;
    private TextView tvTitle;
    AVLoadingIndicatorView loadingIndicatorView;
    Dialog progressDialog;

    /**
     * Starting through the fragment delivers the result to that fragment's onActivityResult.
     */
    public static void launch(Fragment fragment, String url) {
        Intent intent = new Intent(fragment.requireContext(), VideoPlayerActivity.class);
        intent.putExtra(PARAM_VIDEO_URL, url);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only an Activity context can receive a result. Any other context starts the screen without
     * one.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(PARAM_VIDEO_URL, url);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }

    public int getLayoutId() {
        return R.layout.activity_student_video_player;
    }

    /**
     * Builds the loading dialog, system-bar styling, header, controller and video view, then
     * starts fetching the playback address. It must run after setContentView because every view
     * comes from findViewById.
     */
    private void initView() {
        progressDialog = new Dialog(this, R.style.AlertDialogStyle);
        progressDialog.setCanceledOnTouchOutside(false);
        loadingIndicatorView = new AVLoadingIndicatorView(this);
        loadingIndicatorView.setIndicator("BallSpinFadeLoaderIndicator");
        // The spinner sits in a fixed 150 by 150 pixel dialog that cannot be dismissed by tapping
        // outside.
        progressDialog.setContentView(loadingIndicatorView, new ViewGroup.LayoutParams(150, 150));
        ImmersionBar.with(this)
                .navigationBarEnable(true)
                .navigationBarColor(R.color.black)
                .navigationBarAlpha(1.0f)
                .statusBarDarkFont(true, 0.4f)
                .init();
        mBufferingIndicator = findViewById(R.id.buffering_indicator);
        llHeader = findViewById(R.id.head_title);

        tvBack = (ImageView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VideoPlayerActivity.this.finishWithState();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("视频");
        // The header starts hidden and appears only while the media controller is showing.
        llHeader.setVisibility(View.GONE);

        mMediaController = findViewById(R.id.mediaController);
        mMediaController.setOnShownListener(new MediaController.OnShownListener() {
            @Override
            public void onShown() {
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_in);
                llHeader.setVisibility(View.VISIBLE);
                llHeader.startAnimation(anim);
            }
        });
        mMediaController.setCallback(new MediaController.IMediaControllerCallback() {
            @Override
            public void handleMediaControllerFullScreenClick(View view) {
                // The speed button opens the speed picker. Any other full-screen control toggles
                // between portrait and landscape based on the current orientation.
                switch (view.getId()) {
                    case R.id.tv_media_controller_right_speed:
                        if (mMediaController != null) {
                            mMediaController.showSpeedView(view, view);
                        }
                        break;
                    default:
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                }
            }

            @Override
            public void handleMediaControllerSpeedClick(String speed) {
                // The chosen speed arrives as text, so a choice of "1.5" becomes a playback speed
                // of 1.5f.
                mVideoView.setSpeed(Float.parseFloat(speed));
            }
        });
        mMediaController.setOnHiddenListener(new MediaController.OnHiddenListener() {
            @Override
            public void onHidden() {
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_out);
                llHeader.startAnimation(anim);
                llHeader.setVisibility(View.GONE);
            }
        });


        mVideoView = (DolitVideoView) findViewById(R.id.video_view);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setOnErrorListener(new DolitBaseMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(Object sender, int what, int extra, long currentPosition) {
                // An extra code of -100 or an unreachable network both show the timeout message,
                // and anything else shows the generic error. Every error path then closes the
                // screen with the current resultCode.
                if(extra == -100){
                    Toast.makeText(VideoPlayerActivity.this, R.string.stu_get_online_resourse_timeout, Toast.LENGTH_SHORT).show();
                }else if(!NetWorkUtil.isNetworkReachable()){
                    Toast.makeText(VideoPlayerActivity.this, R.string.stu_get_online_resourse_timeout, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(VideoPlayerActivity.this, R.string.stu_get_online_resourse_error, Toast.LENGTH_SHORT).show();
                }
                finishWithState();
                return false;
            }
        });
        mVideoView.setMediaBufferingIndicator(mBufferingIndicator);
        getVideoUrl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // Saved state takes precedence over the intent so a recreated activity keeps both its
        // identifier and the resultCode gathered so far.
        if (savedInstanceState != null) {
            mVideoId = savedInstanceState.getString(PARAM_VIDEO_URL);
            resultCode = savedInstanceState.getInt(PARAM_RESULT_CODE, Codes.ExamAttachedFunction.defaultResultCode());
        } else {
            mVideoId = intent.getStringExtra(PARAM_VIDEO_URL);
        }
        // Without an identifier the screen closes at once. super.onCreate is still called first
        // because Android requires it before the activity can finish.
        if (null == mVideoId || mVideoId.isEmpty()){
            super.onCreate(savedInstanceState);
            finishWithState();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        getWindow()
                .addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays. The
        // keep-screen-on flag stops the display from sleeping during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());


        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(PARAM_VIDEO_URL, mVideoId);
        outState.putInt(PARAM_RESULT_CODE, resultCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Returning to the screen resumes playback from where onPause left it.
        if (videoPosition>0){
            mVideoView.seekTo(videoPosition);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pausing records the position for onResume and also counts as losing focus in resultCode.
        videoPosition = mVideoView.getCurrentPosition();
        resultCode = Codes.ExamAttachedFunction.lostFocus(resultCode);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // isExecuted is true once the request has been enqueued, so cancel is only attempted on a
        // call that was actually sent.
        if (call != null) {
            if (call.isExecuted()) {
                call.cancel();
            }
        }
        // Dismisses the loading dialog if it is still up before the window goes away.
        hideAnim();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            resultCode = Codes.ExamAttachedFunction.lostFocus(resultCode);
        }
    }

    @Override
    public void onBackPressed() {

        // Back is routed through finishWithState so the caller always receives resultCode.
        finishWithState();
    }

    /**
     * setResult must come before finish for the caller to receive the code. Every path that
     * reports state goes through this method.
     */
    private void finishWithState() {
        setResult(resultCode);
        finish();
    }

    /**
     * Any exception thrown while showing the dialog is ignored, and the request goes ahead without
     * the spinner.
     */
    public void startAnim() {
        try {
            if (null != progressDialog) {
                loadingIndicatorView.smoothToShow();
                progressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    public void hideAnim() {
        try {
            if (null != progressDialog && progressDialog.isShowing()) {
                loadingIndicatorView.smoothToHide();
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Kept as a field so onDestroy can cancel the request if it is still outstanding.
     */
    private Call<GetVideoUrlVo> call = null;

    /**
     * Shows the spinner, requests the playback address for mVideoId, and on success starts
     * playback. A null body, an empty address, any exception or a transport failure all show the
     * same message and close the screen.
     */
    private void getVideoUrl() {
        startAnim();
        call = NetworkService.getInstance().getAPI().getVideoUrl(mVideoId);
        call.enqueue(new Callback<GetVideoUrlVo>() {
            @Override
            public void onResponse(Call<GetVideoUrlVo> call, Response<GetVideoUrlVo> response) {
                hideAnim();
                GetVideoUrlVo vo = response.body();
                try {
                    // The body is null for non-success HTTP replies, so those also fall into the
                    // failure branch.
                    if (vo != null && vo.getData() != null && !"".equals(vo.getData())) {
                        mVideoPath = vo.getData();
                        mVideoView.setVideoPath(vo.getData());
                        mVideoView.requestFocus();
                        mVideoView.start();                 //播放视频，传入播放地址
                    } else {
                        Toast.makeText(VideoPlayerActivity.this, "获取视频失败， 请重试", Toast.LENGTH_SHORT).show();
                        finishWithState();
                    }
                } catch (Exception e) {
                    Toast.makeText(VideoPlayerActivity.this, "获取视频失败， 请重试", Toast.LENGTH_SHORT).show();
                    finishWithState();
                }
            }

            @Override
            public void onFailure(Call<GetVideoUrlVo> call, Throwable t) {
                Toast.makeText(VideoPlayerActivity.this, "获取视频失败， 请重试", Toast.LENGTH_SHORT).show();
                finishWithState();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusUtils utils) {
        // Time-up events close the screen with plain finish(), so resultCode is not handed back on
        // this path.
        if (utils == EventBusUtils.EXAM_TIMES_UP || utils == EventBusUtils.HOMEWORK_TIMES_UP) {
            finish();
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

    @Override
    public void onStart() {
        // The monitor is notified before super.onStart, and the end mark follows it, so the span
        // covers the base class's start work.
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
