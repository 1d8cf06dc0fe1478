/*
 * Plays one video in a DolitVideoView, either from a local path or from an online component whose
 * CDN address is fetched by eisbn. onCreate fills the fields from saved state or the intent before
 * super.onCreate, because initView reads them to choose a source. Local files flagged for
 * encryption are decrypted in place before playback and encrypted again on pause and destroy. The
 * playback position is kept per video path, book and user in a schedule table: it is written on
 * pause, read back when the player is prepared and deleted once the video completes. Resume, pause
 * and destroy also send viewing time and analytics events.
 */
package com.elnelio.online.reader;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.common.sensors.AddValueSensorsDataEvent;
import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.reader.ReaderUtil;
import com.elnelio.reader.log.DataSendUtil;
import com.elnelio.unity.MediaDecryptUtil;
import com.elnelio.unity.NetWorkUtils;
import com.elnelio.unity.OnlineHostUtils;
import com.elnelio.unity.ResourceXapiTimeUtil;
import com.elnelio.unity.Utils2_1;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.VideoScheduleBean;
import com.obnerio.database.service.UserService;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONObject;

/**
 * 视频播放器
 *
 * （使用MediaController的事件监听）
 */
public class VideoPlayerActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    private DolitVideoView mVideoView;
    private cn.dolit.media.player.widget.MediaController mMediaController;

    private View mBufferingIndicator;
    private View llHeader;
    private ImageView tvBack;
    private TextView tvTitle;

    private String mVideoPath;  // 需要播放数据的路径
    private String mEisbn; // 需要播放的数据的eisbn

    private String videoName;  // 数据名称

    private boolean isOnlineStart;  // 是否默认启动在线资源

    /**
     * Starts true and is set false by onCompletion; after that, every onPause deletes the saved
     * position instead of writing a new one.
     */
    private boolean wantInsertSchedule = true;
    /**
     * Drives two things: the in-place decrypt/encrypt of local files, and the "-enc.flv" rewrite
     * of online addresses. Defaults to true when the intent or saved state omits it.
     */
    private boolean isUseEncryPath = true;

    private String mBookId;
    private String filePath; // 日志需要的参数
    private String type; // 日志需要的参数
    private String activityName; // 日志需要的参数
    private String sourceType; // 日志需要的参数
    /**
     * Forces the direct-path branch in initView even when an eisbn is present, and gates
     * encryption of the file.
     */
    private boolean isLocalFile = false;

    private String startTime; // 开始观看的时间，需要计时观看时长

    private String isbn;
    private String resourceName;
    private String bookName;
    private boolean isOnline = false; // 是否为在线资源

    private String beginTime;
    private String title;
    private String belongTitle;
    private String identifier;
    private String name;
    private String desc;
    private String path;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void initView() {
        // 获取组件
        mBufferingIndicator = findViewById(R.id.buffering_indicator); // 视频加载中控件

        llHeader = findViewById(R.id.head_title);
        tvBack = (ImageView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(videoName);
        // Hidden at first; the controller's shown and hidden listeners slide it in and out along
        // with the controls.
        llHeader.setVisibility(View.GONE);
        mMediaController = new cn.dolit.media.player.widget.MediaController(this); // (右下角显示的全屏,暂停等和顶部显示的标题)控制器
        mMediaController.setOnShownListener(new cn.dolit.media.player.widget.MediaController.OnShownListener() {
            @Override
            public void onShown() {
                final Animation animation = AnimationUtils.loadAnimation(
                        getApplicationContext(),
                        R.anim.top_in);
                llHeader.setVisibility(View.VISIBLE);
                llHeader.startAnimation(animation);
            }
        });
        mMediaController.setCallback(new cn.dolit.media.player.widget.MediaController.IMediaControllerCallback() {
            @Override
            public void handleMediaControllerFullScreenClick(View clicker) {
                // One callback serves two buttons: the speed button opens the speed picker, and
                // any other click toggles between portrait and landscape.
                if (clicker.getId() == R.id.tv_media_controller_right_speed) {
                    if (mMediaController != null) {
                        mMediaController.showSpeedView(clicker, mVideoView);
                    }
                } else {
                    if (VideoPlayerActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }

            @Override
            public void handleMediaControllerSpeedClick(String speed) {
                // The speed arrives as text, so a value that is not a number throws
                // NumberFormatException here, and nothing in this method catches it.
                mVideoView.setSpeed(Float.parseFloat(speed));
            }

        });
        mMediaController.setOnHiddenListener(new MediaController.OnHiddenListener() {
            @Override
            public void onHidden() {
                final Animation animation = AnimationUtils.loadAnimation(
                        getApplicationContext(),
                        R.anim.top_out);
                llHeader.startAnimation(animation);
                llHeader.setVisibility(View.GONE);
            }
        });

        mVideoView = (DolitVideoView) findViewById(R.id.video_view); // 视频播放器
        mVideoView.setMediaController(mMediaController); // 将右下方和上方的播放组件填充
        // Set OnErrorListener 错误监听
        mVideoView.setOnErrorListener(new DolitBaseMediaPlayer.OnErrorListener() { //因为某种原因不能播放的时候在这里处理
            public boolean onError(Object sender, int what, int extra, long hardwareErrorCode) {
                // An extra of -100 goes straight to the timeout message. Any other error shows the
                // timeout message when offline and the generic error otherwise. Every path closes
                // the activity.
                if (extra == -100) {
                    Toast.makeText(VideoPlayerActivity.this, R.string.get_online_resourse_timeout, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    if (!NetWorkUtils.isConnected(VideoPlayerActivity.this)) {
                        Toast.makeText(VideoPlayerActivity.this, R.string.get_online_resourse_timeout, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VideoPlayerActivity.this, R.string.get_online_resourse_error, Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
                return false;
            }
        });
        // Set OnPreparedListener
        mVideoView.setOnPreparedListener(new DolitBaseMediaPlayer.OnPreparedListener() { // 视频加载前的准备阶段
            public void onPrepared(Object sender, int width, int height) {
                // Looks up the stored position by mVideoPath, book id and the logged-in user's
                // UID. A position of zero or less leaves playback at the start.
                VideoScheduleBean videoScheduleBean = DatabaseHelper.getInstance().videoScheduleDao().
                        getLocalSchedule(mVideoPath, mBookId, UserService.getInstance().getLoginUser().getUID());
                if (videoScheduleBean != null && videoScheduleBean.getProcess() > 0) {
                    // The stored position is in whole seconds, so a stored 95 seeks to 95000.
                    mVideoView.seekTo(videoScheduleBean.getProcess() * 1000);
                }
            }
        });
        // Set OnCompletionListener
        mVideoView.setOnCompletionListener(new DolitBaseMediaPlayer.OnCompletionListener() {
            public void onCompletion(Object sender) {
                wantInsertSchedule = false;
                DatabaseHelper.getInstance().videoScheduleDao().
                        deleteSchedule(filePath, mBookId, UserService.getInstance().getLoginUser().getUID());
            }
        });
        // Set Media Indicator (视频加载中状态图)
        mVideoView.setMediaBufferingIndicator(mBufferingIndicator);
        //获取播放地址，如果不是离线视频，先请求播放版本,然后获取cdnUrl
        if (mEisbn != null && !TextUtils.isEmpty(mEisbn) && !isLocalFile) {
            if (isOnlineStart) {
                ShowDialogMessage();
            } else {
                getBookVersion(mEisbn);
            }
        } else {
            // Local route: the file is decrypted before setVideoPath so the player opens plain
            // data. An empty path shows a failure message and closes the activity.
            if (!StringUtils.isEmpty(mVideoPath)) {
                decryVideo();
                mVideoView.setVideoPath(mVideoPath);
                mVideoView.requestFocus();
                mVideoView.start();
            } else {
                Toast.makeText(mContext, "打开失败，请重试", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        // Pairs with the resume, pause and end analytics events sent from the lifecycle methods
        // below.
        AddValueSensorsDataEvent.resourceViewStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        Intent intent = getIntent();
        String action = intent.getAction();
        // The keys read here must match those written in onSaveInstanceState. The intent supplies
        // the start time under "begin_time", while saved state uses "beginTime".
        if (savedInstanceState != null) {
            mVideoPath = savedInstanceState.getString("videoPath");
            mEisbn = savedInstanceState.getString("mEisbn");
            videoName = savedInstanceState.getString("videoName");
            isOnlineStart = savedInstanceState.getBoolean("isOnlineStart", false);
            isUseEncryPath = savedInstanceState.getBoolean("isUseEncryPath", true);
            mBookId = savedInstanceState.getString("bookId");
            filePath = savedInstanceState.getString("filePath");
            type = savedInstanceState.getString("type");
            activityName = savedInstanceState.getString("activityName");
            sourceType = savedInstanceState.getString("sourceType");
            isOnline = savedInstanceState.getBoolean("isOnline");
            isLocalFile = savedInstanceState.getBoolean("isLocalFile");
            resourceName = savedInstanceState.getString("resourceName");
            bookName = savedInstanceState.getString("bookName");
            isbn = savedInstanceState.getString("isbn");
            beginTime = savedInstanceState.getString("beginTime");
            title = savedInstanceState.getString("title");
            belongTitle = savedInstanceState.getString("belongTitle");
            identifier = savedInstanceState.getString("identifier");
            name = savedInstanceState.getString("name");
            desc = savedInstanceState.getString("desc");
            path = savedInstanceState.getString("path");
        } else {
            mVideoPath = intent.getStringExtra("videoPath");
            mEisbn = intent.getStringExtra("mEisbn");
            videoName = intent.getStringExtra("videoName");
            // Missing extras default to not online-start, encryption on, not online and not local.
            isOnlineStart = intent.getBooleanExtra("isOnlineStart", false);
            isUseEncryPath = intent.getBooleanExtra("isUseEncryPath", true);
            mBookId = intent.getStringExtra("bookId");
            filePath = intent.getStringExtra("filePath");
            type = intent.getStringExtra("type");
            activityName = intent.getStringExtra("activityName");
            sourceType = intent.getStringExtra("sourceType");
            isOnline = intent.getBooleanExtra("isOnline", false);
            isLocalFile = intent.getBooleanExtra("isLocalFile", false);
            resourceName = getIntent().getStringExtra("resourceName");
            bookName = getIntent().getStringExtra("bookName");
            isbn = getIntent().getStringExtra("isbn");
            beginTime = getIntent().getStringExtra("begin_time");
            title = getIntent().getStringExtra("title");
            belongTitle = getIntent().getStringExtra("belongTitle");
            identifier = getIntent().getStringExtra("identifier");
            name = getIntent().getStringExtra("name");
            desc = getIntent().getStringExtra("desc");
            path = getIntent().getStringExtra("path");
        }
        // A VIEW intent replaces the path with its data string. This happens after both branches,
        // so it also applies when the activity is recreated.
        if (!TextUtils.isEmpty(action) && action.equals("android.intent.action.VIEW")) {
            mVideoPath = intent.getDataString();
        }
        // Every field initView reads is set above, so this call comes last.
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Positive button goes on to fetch the online address. Negative button closes the player
     * without playing anything.
     */
    private void ShowDialogMessage() {
        AlertDialog.Builder loginDialog = new AlertDialog.Builder(VideoPlayerActivity.this);
        loginDialog.setTitle(R.string.promption);
        loginDialog.setMessage(R.string.download_remove);
        loginDialog.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getBookVersion(mEisbn);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        loginDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        loginDialog.create().show();
    }

    /**
     * Shows loading, asks OnlineHostUtils for the component version of this eisbn and starts
     * playback from the result. Any network error, bad status, missing key or parse failure shows
     * a message and finishes the activity.
     */
    private void getBookVersion(final String eisbn) {
        showLoading();
        OnlineHostUtils.getVersion(eisbn, sourceType, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                dismissLoading();
                // Error code 1005 gets the timeout message; every other code gets the generic
                // error.
                if (e.getCode() == 1005) {
                    Toast.makeText(VideoPlayerActivity.this, R.string.get_online_resourse_timeout, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(VideoPlayerActivity.this, R.string.get_online_resourse_error, Toast.LENGTH_SHORT).show();
                }
                finish();
            }

            @Override
            public void onSuccess(String response) {
                try {
                    dismissLoading();
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing _ZVING_STATUS key makes getString throw, which lands in the catch
                    // below as a generic error.
                    String status = jsonObject.getString("_ZVING_STATUS");
                    if ("OK".equals(status)) {
                        // _ZVING_RESULT is itself JSON text, so it is parsed a second time. The
                        // result maps eisbn keys to CDN addresses.
                        String result = jsonObject.getString("_ZVING_RESULT");
                        JSONObject resultJson = new JSONObject(result);
                        //获取该组件版本信息
                        if (resultJson.has(eisbn)) {
                            String cdnUrl = resultJson.getString(eisbn);
                            String runPath = ReaderUtil.getOnlineComponentsCDNUrl(cdnUrl, mVideoPath, sourceType);
                            String url = runPath;
                            if (isUseEncryPath) { // 如需加密视频则在运行地址末尾加 -enc
                                if (!TextUtils.isEmpty(runPath) && runPath.toLowerCase().endsWith(".mp4")) {
                                    // The whole address is lowercased and every ".mp4" is
                                    // replaced. For example, "a/Clip.MP4" becomes
                                    // "a/clip-enc.flv". Addresses that do not end in .mp4 are
                                    // played unchanged.
                                    url = runPath.toLowerCase().replace(".mp4", "-enc.flv");
                                }
                            }
                            mVideoView.setVideoPath(url);
                            mVideoView.requestFocus();
                            mVideoView.start();
                        } else {
                            Toast.makeText(VideoPlayerActivity.this, R.string.get_online_resourse_error, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        // Shows the server's own message when it is non-empty; otherwise shows the
                        // generic error.
                        if (jsonObject.has("_ZVING_MESSAGE")) {
                            if (!TextUtils.isEmpty(jsonObject.getString("_ZVING_MESSAGE"))) {
                                Toast.makeText(VideoPlayerActivity.this, jsonObject.getString("_ZVING_MESSAGE"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(VideoPlayerActivity.this, R.string.get_online_resourse_error, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(VideoPlayerActivity.this, R.string.get_online_resourse_error, Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(VideoPlayerActivity.this, R.string.get_online_resourse_error, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * Writes the same keys onCreate reads back. A key renamed here must be renamed there too.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString("videoPath", mVideoPath);
        savedInstanceState.putString("mEisbn", mEisbn);
        savedInstanceState.putString("videoName", videoName);
        savedInstanceState.putBoolean("isOnlineStart", isOnlineStart);
        savedInstanceState.putBoolean("isOnline", isOnline);
        savedInstanceState.putBoolean("isLocalFile", isLocalFile);
        savedInstanceState.putBoolean("isUseEncryPath", isUseEncryPath);
        savedInstanceState.putString("bookId", mBookId);
        savedInstanceState.putString("filePath", filePath);
        savedInstanceState.putString("type", type);
        savedInstanceState.putString("activityName", activityName);
        savedInstanceState.putString("sourceType", sourceType);
        savedInstanceState.putString("resourceName", resourceName);
        savedInstanceState.putString("bookName", bookName);
        savedInstanceState.putString("isbn", isbn);
        savedInstanceState.putString("beginTime", beginTime);
        savedInstanceState.putString("title", title);
        savedInstanceState.putString("belongTitle", belongTitle);
        savedInstanceState.putString("identifier", identifier);
        savedInstanceState.putString("name", name);
        savedInstanceState.putString("desc", desc);
        savedInstanceState.putString("path", path);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Reset on every resume, so each time report sent from onPause covers only the most recent
        // visible span.
        startTime = DateUtils.getSystemDate();
        AddValueSensorsDataEvent.resourceViewResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Re-encrypts a local file as soon as it leaves the foreground, so it does not stay
        // decrypted while paused.
        encryVideo();
        if (wantInsertSchedule) {
            VideoScheduleBean videoScheduleBean = new VideoScheduleBean();
            videoScheduleBean.setVideoPath(mVideoPath);
            videoScheduleBean.setBookId(mBookId);
            videoScheduleBean.setUid(UserService.getInstance().getLoginUser().getUID());
            // Integer division keeps whole seconds: a position of 95800 is stored as 95, and
            // onPrepared seeks back to 95000.
            videoScheduleBean.setProcess(mVideoView.getCurrentPosition() / 1000);
            DatabaseHelper.getInstance().videoScheduleDao().insert(videoScheduleBean);
        } else {
            // Reached after completion: the position row for this path, book and user is removed,
            // so the next open starts from the beginning.
            DatabaseHelper.getInstance().videoScheduleDao()
                    .deleteSchedule(mVideoPath, mBookId, UserService.getInstance().getLoginUser().getUID());
        }
        AddValueSensorsDataEvent.resourceViewPause();

        // 上报视频观看时长
        ResourceXapiTimeUtil.resourceTimePost(mBookId, filePath, resourceName, type, activityName, startTime, DateUtils.getSystemDate());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Encrypts the file again on destroy as well. The click log is sent only when a start time
        // was passed in. Null name and desc are sent as empty strings.
        encryVideo();
        if (beginTime != null && !"".equals(beginTime)) {
            String endTime = Utils2_1.getSystemDate();
            DataSendUtil.getInstance(this).createVideoClickLogAndSend(mEisbn, title, belongTitle, identifier, "Video",
                    name == null ? "" : name, desc == null ? "" : desc, path, beginTime, endTime);
        }
        AddValueSensorsDataEvent.resourceViewEnd(isOnline, mBookId, bookName, filePath, resourceName, type, isbn);
    }

    private void encryVideo() {
        // Only local files with encryption enabled are touched. Failures are printed and
        // swallowed, so the lifecycle call that invoked this still completes.
        if (isLocalFile && isUseEncryPath) {
            try {
                MediaDecryptUtil.encryptMedia(mVideoPath, MediaDecryptUtil.TYPE_VIDEO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void decryVideo() {
        // Same condition as encryVideo, so each decrypt is matched by the encrypt calls on pause
        // and destroy.
        if (isLocalFile && isUseEncryPath) {
            try {
                MediaDecryptUtil.decryptMedia(mVideoPath, MediaDecryptUtil.TYPE_VIDEO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onRestart() {
        // The instrumentation begin and end calls bracket the super call so the traced span covers
        // the base class's work.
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
        // Stop is reported to the state monitor before the base class handles it, mirroring the
        // start report in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
