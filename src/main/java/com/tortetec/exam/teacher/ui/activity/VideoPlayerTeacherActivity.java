/*
 * Plays one video whose playback URL is fetched from the server by an id passed in the launching
 * intent, then closes with a result code that tells the caller whether the screen was paused or
 * lost window focus meanwhile. onCreate takes the id from saved state if there is any, otherwise
 * from the intent, and finishes at once when it is null or empty. Otherwise it keeps the screen
 * on, inflates the layout and runs initView, which wires the header, media controller and video
 * view and ends by calling getVideoUrl. The asynchronous response either starts playback or shows
 * a toast and finishes. lostFocus is shared by onPause, onWindowFocusChanged, saved state and
 * finishWithState.
 */
package com.tortetec.exam.teacher.ui.activity;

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
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.GetVideoUrlVo;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam_android.utils.NetWorkUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.wang.avi.AVLoadingIndicatorView;

public class VideoPlayerTeacherActivity extends AppCompatActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Key for both the launch extra and the saved-state bundle; the value stored under it is what
     * getVideoUrl sends to the server as the id.
     */
    private final static String PARAM_VIDEO_URL = "video_url";
    private final static String PARAM_LOST_FOCUS = "param_lost_focus";

    private String mVideoId;
    /**
     * Set to true in onPause and onWindowFocusChanged and otherwise only restored from saved
     * state, so once true it stays true for this instance.
     */
    private boolean lostFocus = false;
    private DolitVideoView mVideoView;
    private MediaController mMediaController;
    private View mBufferingIndicator;
    private View llHeader;
    private ImageView tvBack;
    private TextView tvTitle;
    private String mVideoPath;

    /**
     * The fragment's own startActivityForResult is used, so the result comes back to that fragment
     * with request code 101.
     */
    public static void launch(Fragment from, String videoUrl) {
        Intent intent = new Intent(from.requireContext(), VideoPlayerTeacherActivity.class);
        intent.putExtra(PARAM_VIDEO_URL, videoUrl);
        from.startActivityForResult(intent, 101);
    }

    /**
     * Only an Activity can receive a result, so other contexts start the player with a plain
     * startActivity and get no result code.
     */
    public static void launch(Context from, String videoUrl) {
        Intent intent = new Intent(from, VideoPlayerTeacherActivity.class);
        intent.putExtra(PARAM_VIDEO_URL, videoUrl);
        if (from instanceof Activity) {
            ((Activity) from).startActivityForResult(intent, 101);
        } else {
            from.startActivity(intent);
        }
    }

    public int getLayoutId() {
        return R.layout.activity_teacher_video_player;
    }

    /**
     * Uses findViewById throughout, so it must run after setContentView; its last step starts the
     * network fetch.
     */
    private void initView() {
        // Modal loading dialog with a 150 by 150 pixel spinner that a touch outside cannot close;
        // startAnim and hideAnim show and dismiss it.
        progressDialog = new Dialog(VideoPlayerTeacherActivity.this, R.style.AlertDialogStyle);
        progressDialog.setCanceledOnTouchOutside(false);
        loadingIndicatorView = new AVLoadingIndicatorView(VideoPlayerTeacherActivity.this);
        loadingIndicatorView.setIndicator("BallSpinFadeLoaderIndicator");
        progressDialog.setContentView(loadingIndicatorView, new ViewGroup.LayoutParams(150, 150));
        ImmersionBar.with(VideoPlayerTeacherActivity.this)
                .navigationBarEnable(true)
                .navigationBarColor(R.color.black)
                .navigationBarAlpha(1)
                .statusBarDarkFont(true,0.4f)
                .init();
        mBufferingIndicator = findViewById(R.id.buffering_indicator);
        llHeader = findViewById(R.id.head_title);
        tvBack = (ImageView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finishWithState();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("视频");
        // The header starts hidden and is shown or hidden only by the controller's listeners
        // below, so it appears and disappears together with the controls.
        llHeader.setVisibility(View.GONE);


        mMediaController = findViewById(R.id.layoutMediaControllerTeacher);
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
                // The same callback also fires for the speed button; that id is skipped so
                // choosing a speed does not rotate the screen.
                int idView = view.getId();
                if(idView != R.id.tv_media_controller_right_speed){
                    // Flips the requested orientation: portrait becomes landscape, and any other
                    // orientation becomes portrait.
                    if (getResources().getConfiguration().orientation ==
                            Configuration.ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
            @Override
            public void handleMediaControllerSpeedClick(String speedStr) {
                // The controller passes the speed as text, for example "1.5" becomes 1.5f; text
                // that is not a number makes parseFloat throw NumberFormatException.
                float speedF = Float.parseFloat(speedStr);
                mVideoView.setSpeed(speedF);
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
            public boolean onError(Object mp, int what, int extra, long result) {
                // An extra of -100 always gets the timeout message; any other error gets the
                // timeout message only when the network is unreachable, and the generic error
                // message otherwise. Every error then closes the activity.
                if(extra==-100)
                {
                    Toast.makeText(VideoPlayerTeacherActivity.this, R.string.teacher_get_online_resourse_timeout, Toast.LENGTH_SHORT).show();
                }else
                {
                    if(!NetWorkUtil.isNetworkReachable()){
                        Toast.makeText(VideoPlayerTeacherActivity.this, R.string.teacher_get_online_resourse_timeout, Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(VideoPlayerTeacherActivity.this, R.string.teacher_get_online_resourse_error, Toast.LENGTH_SHORT).show();
                    }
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
NBSTraceEngine.startTracing(this.getClass().getName());

        Intent intent = getIntent();
        // Saved state takes priority over the intent, so a recreated instance keeps both the id
        // and the focus flag it had before.
        if (null != savedInstanceState) {
            mVideoId = savedInstanceState.getString(PARAM_VIDEO_URL);
            lostFocus = savedInstanceState.getBoolean(PARAM_LOST_FOCUS, false);
        }
        else mVideoId = intent.getStringExtra(PARAM_VIDEO_URL);
        // super.onCreate still has to run before finishing, or Android throws
        // SuperNotCalledException; the layout is never set in this case.
        if (null == mVideoId || mVideoId.isEmpty()) {
            super.onCreate(savedInstanceState);
            finishWithState();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        // Keeps the display awake for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both values are written here so that onCreate can restore them when the activity is
        // recreated.
        outState.putString(PARAM_VIDEO_URL, mVideoId);
        outState.putBoolean(PARAM_LOST_FOCUS, lostFocus);
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onResume() {
NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();
NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("==> lost focus: onPause");
        // Any pause counts, for example another activity or a dialog window covering the player,
        // or the user leaving the app.
        lostFocus = true;
    }

    @Override
    protected void onDestroy() {
        // An enqueued call reports isExecuted as true, so a request still in flight is cancelled
        // here and its callbacks will not act on a destroyed activity; hideAnim dismisses the
        // loading dialog before the window goes away.
        if(null != call){
            if(call.isExecuted()){
                call.cancel();
            }
        }
        hideAnim();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            System.out.println("==> lost focus: onWindowFocusChanged");
            lostFocus = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Routed through finishWithState so that leaving with the back key still sets the focus
        // result code, and does not fall back to the default cancelled result.
        finishWithState();
    }
    // the result code tells the caller whether playback lost focus
    private void finishWithState() {
        // 10103 if focus was lost at any point, 10102 if it never was.
        setResult((lostFocus ? 10103 : 10102));
        finish();
    }
    Dialog progressDialog;
    AVLoadingIndicatorView loadingIndicatorView;
    /**
     * Shows the loading dialog; any exception from showing it is swallowed, so a failed show
     * leaves no dialog and reports nothing.
     */
    public  void startAnim() {
        try {
            if (progressDialog != null) {
                loadingIndicatorView.smoothToShow();
                progressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses only when the dialog is showing, so it is harmless on paths where startAnim never
     * ran.
     */
    public  void hideAnim() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                loadingIndicatorView.smoothToHide();
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
    /**
     * Kept in a field so that onDestroy can cancel the pending request.
     */
    private retrofit2.Call<GetVideoUrlVo> call;
    /**
     * Shows the loading dialog, then enqueues the request for mVideoId; Retrofit delivers
     * onResponse or onFailure later.
     */
    private void getVideoUrl(){
        startAnim();
        call = NetworkService.getDateInstance().getAPI().getVideoUrl(mVideoId);
        call.enqueue(new retrofit2.Callback<GetVideoUrlVo>() {
            @Override
            public void onResponse(retrofit2.Call<GetVideoUrlVo> call, retrofit2.Response<GetVideoUrlVo> response) {
                // Runs first on every response, including error HTTP statuses, for which Retrofit
                // gives a null body and the else branch below is taken.
                hideAnim();
                GetVideoUrlVo videoUrlVo = response.body();
                try {
                    // Plays only a non-null, non-empty data string; anything else shows the retry
                    // toast and closes.
                    if(videoUrlVo != null && videoUrlVo.getData() != null&& !"".equals(videoUrlVo.getData())){
                        mVideoPath = videoUrlVo.getData();
                        mVideoView.setVideoPath(videoUrlVo.getData());
                        mVideoView.requestFocus();
                        mVideoView.start();
                    }else{
                        Toast.makeText(VideoPlayerTeacherActivity.this, "获取视频失败， 请重试", Toast.LENGTH_SHORT).show();
                        finishWithState();
                    }
                } catch (Exception e) {
                    Toast.makeText(VideoPlayerTeacherActivity.this, "获取视频失败， 请重试", Toast.LENGTH_SHORT).show();
                    finishWithState();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<GetVideoUrlVo> call, Throwable t) {
                Toast.makeText(VideoPlayerTeacherActivity.this, "获取视频失败， 请重试", Toast.LENGTH_SHORT).show();
                finishWithState();
            }
        });

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
    // Each lifecycle override wraps its super call in begin and end tracing calls; the calls have
    // no effect on playback.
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
