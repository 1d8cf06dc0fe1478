/*
 * Shows an encrypted slide presentation in a WebView and lets the user record, replay, upload and
 * delete one voice recording per page. onCreate reads the course parameters from saved state or
 * the intent and gathers owned ISBNs from the local database. openPpt then decrypts entitled
 * images, unzips the presentation with a password and loads a byte-inverted HTML template whose
 * base URL points at the unzipped folder. Page script calls didScrollToPage, which stores
 * mCurrentPage and fetches that page's question count and any stored recording; playVideo opens
 * media resources. Recording and playback move through mHandler messages 1 to 6, sharing the
 * isRecording, isPlaying and isAlreadyRecoded flags, and onDestroy deletes the extracted and
 * decrypted files.
 */
package com.rw.learning.platform.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivityNotFitSystemTitle;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.download.DownloadPptInfo;
import com.rw.learning.platform.model.GetQuestionInfoByPageBean;
import com.rw.learning.platform.model.GetSoundRecordByPageBean;
import com.rw.learning.platform.model.UserBooksSubject;
import com.rw.learning.platform.widget.AudioPlayControlView;
import com.rw.learning.platform.widget.SoundRecordProgressView;
import com.rw.learning.upload.UploadSoundManager;
import com.rw.learning.upload.UploadSoundTask;
import com.rw.learning.upload.UploadSoundTaskListener;
import com.rw.learning.utils.AESCrypt;
import com.rw.learning.utils.EncryImageUtil;
import com.rw.learning.utils.NetConnectUtil;
import com.rw.learning.utils.ResourceXmlParse;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.online.reader.VideoPlayerActivity;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.rw.learning.zengzhi.unity.ZipUtils;
import com.wlx.common.http.HttpUtil;
import com.wlx.common.http.TaskEntity;
import com.wlx.common.util.Logg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Results arrive through two channels. Retrofit calls come back in onRequestSuc and onRequestFail,
 * and the HttpUtil queue comes back in onResult and onError; both are told apart by BasicConfig
 * task ids. Upload progress comes through the UploadSoundTaskListener methods, and clicks on the
 * three recording controls come through onClick.
 */
public class NewNewPptReaderActivity extends BaseActivityNotFitSystemTitle implements NetRequestListener, TaskEntity.OnResultListener,
        UploadSoundTaskListener, View.OnClickListener {
    private final static String TAG = "NewNewPptReaderActivity";

    private ImageView imBack;
    private ImageView ivQuestion;
    private TextView tvQuestion;
    private TextView tvPages;
    private SoundRecordProgressView srpv;//录音进度控件
    private LinearLayout llDelete;//删除
    private LinearLayout llSubmit;//提交
    private ImageView ivDelete;
    private ImageView ivSubmit;
    private RelativeLayout rlCenter;
    private ImageView ivMic;
    private ImageView ivPlay;
    private ImageView ivStop;
    /**
     * One factory serves both the page recording player and the popup audio player; it is built in
     * onCreate before either can be created.
     */
    private DefaultDataSourceFactory defaultDataSourceFactory;

    private String courseId;// 课程id
    private String pptId;
    private String pptName;
    private String resourceList;
    private String password;
    private String courseprivid;
    /**
     * Only restored and saved across instance state; nothing else in this class reads it.
     */
    private int resourcetype;
    /**
     * Page number string as reported by the page script. It is null until the first
     * didScrollToPage and is sent as "Page" in every per-page request and upload.
     */
    private String mCurrentPage;
    /**
     * Source for playback and upload. It is either the local recording file or, after a TASK_ID3
     * result, the path returned by the server.
     */
    private String soundFilePath; //音频路径
    /**
     * Set lazily to mediaRecord/SoundRecord.aac in the app's external files dir, so every new
     * recording overwrites the same file.
     */
    private String localSoundFilePath; //音频路径
    private boolean canAddAcountLog = false;//为true时以学生身份请求，否则以教师身份

    private WebView mWebView;
    private TextView titleName;
    /**
     * ISBNs the user may open, checked by openPpt and playVideo. It is only appended to, so the
     * same ISBN can appear more than once.
     */
    private List<String> isbnList;
    private List<DownloadPptInfo> downloadPptInfos;
    /**
     * A new player is created for each audio popup opened from the page.
     */
    private SimpleExoPlayer audioPlayer;


    /**
     * Non-null only between initMediaRecorder and stopRecording, or until a failed start releases
     * it.
     */
    private MediaRecorder mRecorder;
    private SimpleExoPlayer mediaPlayer;
    /**
     * Length of the current recording in whole seconds, truncated. For example, 12,900 ms gives
     * 12.
     */
    private int audioDuration;
    /**
     * These three flags drive onClick's choice of handler message and stopPlay's choice of what to
     * stop.
     */
    private boolean isAlreadyRecoded = false;//是否已经录制过音频标识
    private boolean isPlaying = false;//是否正在播放
    private boolean isRecording = false;//是否正在录音
    /**
     * Wall-clock start times that messages 2 and 5 use to compute elapsed recording or playback
     * time.
     */
    private long recordStartTime;
    private long startPlaySound;

    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both lists are created first so the parse result and the database ISBNs below have
        // somewhere to go.
        isbnList = new ArrayList<>();
        downloadPptInfos = new ArrayList<>();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_new_ppt_reader);
        defaultDataSourceFactory = new DefaultDataSourceFactory(this, "audio");
        // Saved state takes precedence over the intent. The keys must match onSaveInstanceState
        // exactly, including the capitalised "Courseprivid" and "Resourcetype".
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            pptId = savedInstanceState.getString("pptId");
            pptName = savedInstanceState.getString("pptName");
            resourceList = savedInstanceState.getString("resourceList");
            password = savedInstanceState.getString("password");
            courseprivid = savedInstanceState.getString("Courseprivid");
            resourcetype = savedInstanceState.getInt("Resourcetype");
            canAddAcountLog = savedInstanceState.getBoolean("canAddAcountLog", false);
        } else {
            courseId = getIntent().getStringExtra("courseId");
            pptId = getIntent().getStringExtra("pptId");
            pptName = getIntent().getStringExtra("pptName");
            resourceList = getIntent().getStringExtra("resourceList");
            password = getIntent().getStringExtra("password");
            courseprivid = getIntent().getStringExtra("Courseprivid");
            resourcetype = getIntent().getIntExtra("Resourcetype", 0);
            canAddAcountLog = getIntent().getBooleanExtra("canAddAcountLog", false);
        }

        // Dismissed in openPpt's onPostExecute. The dialog's close button finishes the activity
        // instead.
        showProgressDialog(getString(R.string.loading_ppt));
        if (!TextUtils.isEmpty(resourceList)) {
            // resourceList is XML describing the downloaded resources. A null or empty parse
            // leaves downloadPptInfos empty, so playVideo and openPpt find nothing to match.
            List<DownloadPptInfo> result = ResourceXmlParse.parseXmlContent(resourceList, courseId, pptId, null);
            if (result != null && result.size() > 0) {
                downloadPptInfos.addAll(result);
            }
        }

        mWebView = (WebView) findViewById(R.id.web_view);
        titleName = (TextView) findViewById(R.id.title_name);
        titleName.setVisibility(View.GONE);
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        mWebView.getSettings().setDefaultZoom(zoomDensity);
        // The page is loaded fresh on each open instead of from the WebView cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Page script reaches playVideo and didScrollToPage through the name "GarneVelAndroid"; only
        // methods marked @JavascriptInterface are exposed.
        mWebView.addJavascriptInterface(this, "GarneVelAndroid");
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The union of three database sources forms the first entitlement list. openPpt runs again
        // later if onResult or onError adds cloud ISBNs.
        isbnList.addAll(DBAdapter.getInstance(BaseApplication.getInstance()).getUserBooksSubject());
        isbnList.addAll(DBAdapter.getInstance(BaseApplication.getInstance()).getCloudIsbn());
        isbnList.addAll(DBAdapter.getInstance(BaseApplication.getInstance()).getUserPackageSubject(courseId));
        openPpt(isbnList);
    }

    @Override
    protected void findView() {
        imBack = (ImageView) findViewById(R.id.title_back);
        ivQuestion = (ImageView) findViewById(R.id.iv_question);
        tvQuestion = (TextView) findViewById(R.id.tv_question);
        tvPages = (TextView) findViewById(R.id.tv_pages);
        srpv = (SoundRecordProgressView) findViewById(R.id.srpv);
        llDelete = (LinearLayout) findViewById(R.id.ll_delete);
        llSubmit = (LinearLayout) findViewById(R.id.ll_submit);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        ivSubmit = (ImageView) findViewById(R.id.iv_submit);
        rlCenter = (RelativeLayout) findViewById(R.id.rl_center);
        ivMic = (ImageView) findViewById(R.id.iv_mic);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        ivStop = (ImageView) findViewById(R.id.iv_stop);
    }

    @Override
    protected void setListener() {
        // Stops any recording or playback before leaving, so the recorder and player are released.
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlay();
                finish();
            }
        });
        rlCenter.setOnClickListener(this);
        llDelete.setOnClickListener(this);
        llSubmit.setOnClickListener(this);
    }

    /**
     * Asks the server how many users marked a question on mCurrentPage; the answer is handled
     * under TASK_ID5. Offline it sends nothing and the previous count stays on screen.
     */
    private void getQuestionInfoByPage(boolean showLoading) {
        boolean connected = NetConnectUtil.isConnected(this);
        try {
            if (connected) {
                BaseParameter parameter = new BaseParameter();
                JSONObject paramJson = new JSONObject();
                // The same request switches role: student when canAddAcountLog is set, teacher
                // otherwise.
                paramJson.put("Role", canAddAcountLog ? "student" : "teacher");
                paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                paramJson.put("CoursePrivID", courseprivid);
                paramJson.put("CourseItemID", pptId);
                paramJson.put("Page", mCurrentPage);
                paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
                // The whole parameter object travels as one encrypted "json" parameter, the same
                // scheme the other per-page requests use.
                parameter.addEncryptParameter("json", paramJson.toString());
                Call<BaseResult<List<GetQuestionInfoByPageBean>>> userBooksSubjectCall = NetworkService.getInstance().getAPI()
                        .getQuestionInfoByPage("http://platform.example/books/mobile.zaction?command=questionInfo", parameter.getParameter());
                addToNonUiCallEnqueue(userBooksSubjectCall, this, showLoading, this, BasicConfig.TASK_ID5);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the current recording for upload with UploadSoundManager; the result arrives in
     * onUploadSuccess.
     */
    private void confirm() {
        if (!isAlreadyRecoded) {
            Toast.makeText(this, "请先录制要上传的录音", Toast.LENGTH_SHORT).show();
            return;
        }
        // soundFilePath serves as both task id and source URL. Resource and file names are fresh
        // random UUIDs on each call, and the duration is audioDuration in seconds as text.
        UploadSoundTask task = new UploadSoundTask.Builder().setId(soundFilePath)
                .setCourseItemID(pptId)
                .setTimeLength(audioDuration + "")
                .setPage(mCurrentPage)
                .setResourceName(UUID.randomUUID().toString())
                .setUrl(soundFilePath)
                .setChunck(1)
                .setFileName(UUID.randomUUID().toString())
                .setCourseId(courseId)
                .setContext(this)
                .setListener(this)
                .build();
        UploadSoundManager.getInstance().addUploadSoundTask(task);
    }


    /**
     * 初始化录音器
     */
    private void initMediaRecorder() {
        // Audio source, output format and encoder are set in this order before the output file, as
        // MediaRecorder requires before prepare.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        if (TextUtils.isEmpty(localSoundFilePath)) {
            localSoundFilePath = getExternalFilesDir("mediaRecord") + "/SoundRecord.aac";
        }
        // Overwrites any server path that a TASK_ID3 result loaded, so later playback and upload
        // use the new local file.
        soundFilePath = localSoundFilePath;
        mRecorder.setOutputFile(soundFilePath);
        // The recorder's own 300-second cap matches the five-minute limit that handler message 2
        // enforces.
        mRecorder.setMaxDuration(300 * 1000);
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        // The recorder is created on demand because stopRecording and a failed start both release
        // it and set it to null.
        if (mRecorder == null)
            initMediaRecorder();
        // A failed prepare or start releases the recorder and clears isRecording, so the handler
        // keeps the UI in record mode.
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            isRecording = false;
        }
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        if (mRecorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // for example when stopped right after starting. The recorder is still released
                // afterwards.
                mRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
            // Duration comes from wall-clock time since message 1 set recordStartTime, not from
            // the file. For example, 42,500 ms gives audioDuration 42.
            long time = System.currentTimeMillis() - recordStartTime;
            audioDuration = (int) (time / 1000);
        }
    }

    /**
     * Reports actual player state: it is true only while a player exists, has neither ended nor
     * gone idle, and wants to play. This is separate from the isPlaying field, which the handler
     * sets for the UI.
     */
    public boolean isPlaying() {
        return (mediaPlayer != null
                && mediaPlayer.getPlaybackState() != Player.STATE_ENDED
                && mediaPlayer.getPlaybackState() != Player.STATE_IDLE
                && mediaPlayer.getPlayWhenReady());
    }

    /**
     * 播放录音
     */
    public void playRecording() {
        // With no player, initMediaPlayer(true) prepares soundFilePath and starts once loading
        // finishes. With an existing player, this resumes when a duration is known and adds a
        // one-shot listener that sends message 6 when playback reaches the end.
        try {
            if (mediaPlayer == null) {
                initMediaPlayer(true);
            } else {
                if (audioDuration > 0 && !isPlaying())
                    mediaPlayer.setPlayWhenReady(true);

                mediaPlayer.addListener(new Player.DefaultEventListener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        super.onPlayerStateChanged(playWhenReady, playbackState);
                        Logg.d("mediaPlayer.addListener", "playWhenReady:" + playWhenReady + ", playbackState:" + playbackState);
                        if (playbackState == Player.STATE_ENDED && playWhenReady) {
                            // The listener removes itself on the end state, so its stop message is
                            // sent once per play.
                            mediaPlayer.removeListener(this);
                            mediaPlayer.setPlayWhenReady(false);
                            mHandler.sendEmptyMessage(6);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the player if one exists and prepares it with soundFilePath, which may be the local
     * file or a server path.
     */
    public void initMediaPlayer(final boolean playAfterPrepared) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this),
                        new DefaultTrackSelector(),
                        new DefaultLoadControl());
            }
            MediaSource mediaSource = new ExtractorMediaSource.Factory(defaultDataSourceFactory)
                    .createMediaSource(Uri.parse(soundFilePath));

            mediaPlayer.prepare(mediaSource);
            mediaPlayer.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    // Loading has stopped, so the duration is known. The UI update is posted to
                    // mHandler so views change on the main thread. For example, 65,400 ms gives
                    // audioDuration 65, and the progress view is reset to 0 of 65.
                    if (!isLoading) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                audioDuration = (int) (mediaPlayer.getDuration() / 1000);
                                Logg.d("onLoadingChanged", "isLoading: " + isLoading + "audioDuration:" + audioDuration);
                                srpv.setSecond(0f, audioDuration);
                                ivPlay.setVisibility(View.VISIBLE);
                                ivMic.setVisibility(View.GONE);
                                ivStop.setVisibility(View.GONE);
                                // onRequestSuc passes false, so a recording fetched from the
                                // server waits for a tap; playRecording passes true and starts at
                                // once.
                                mediaPlayer.setPlayWhenReady(playAfterPrepared);
                            }
                        });
                    }
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Message 6 returns the controls to the stopped-playback state when setup throws.
            mHandler.sendEmptyMessage(6);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayRecording() {
        // Releasing and nulling the player means the next play goes through initMediaPlayer again
        // and re-reads soundFilePath.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onUploading(UploadSoundTask UploadSoundTask, String percent, int position, String message) {
    }

    /**
     * After a successful upload, delete is enabled and submit is greyed out, matching the state
     * shown for a page whose recording is already on the server.
     */
    @Override
    public void onUploadSuccess(UploadSoundTask UploadSoundTask, String courseresid, String resourceid, String lastUpdateTime) {
        Toast.makeText(this, "录音文件上传成功", Toast.LENGTH_SHORT).show();
        llDelete.setClickable(true);
        llSubmit.setClickable(false);
        ivDelete.setColorFilter(getResources().getColor(R.color.red));
        ivSubmit.setColorFilter(getResources().getColor(R.color.color_999999));
    }

    @Override
    public void onError(UploadSoundTask UploadSoundTask, int errorCode, String errorMessage, int position) {

    }

    @Override
    public void onPause(UploadSoundTask UploadSoundTask) {
    }

    /**
     * Asks the server for an existing recording on mCurrentPage. onRequestSuc handles the answer
     * under TASK_ID3 and picks between play mode and record mode. Offline it sends nothing.
     */
    private void getSoundRecordByPage(boolean showLoading) {
        boolean isConnected = NetConnectUtil.isConnected(this);
        if (isConnected) {
            try {
                BaseParameter parameter = new BaseParameter();
                JSONObject paramJson = new JSONObject();
                paramJson.put("CourseID", courseId);
                paramJson.put("CourseItemID", pptId);
                paramJson.put("Page", mCurrentPage);
                paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
                parameter.addEncryptParameter("json", paramJson.toString());
                Call<BaseResult<List<GetSoundRecordByPageBean>>> userBooksSubjectCall = NetworkService.getInstance().getAPI()
                        .getSoundRecordByPage("http://platform.example/books/mobile.zaction?command=getSoundRecordByPage", parameter.getParameter());
                addToNonUiCallEnqueue(userBooksSubjectCall, this, showLoading, this, BasicConfig.TASK_ID3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initData() {
    }


    /**
     * Keys mirror the ones onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("courseId", courseId);
        outState.putString("pptId", pptId);
        outState.putString("pptName", pptName);
        outState.putString("resourceList", resourceList);
        outState.putString("password", password);
        outState.putString("Courseprivid", courseprivid);
        outState.putInt("Resourcetype", resourcetype);
        outState.putBoolean("canAddAcountLog", canAddAcountLog);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs the file work off the main thread and loads the result into the WebView on completion.
     * onCreate calls it, and onResult and onError call it again after more ISBNs arrive, so
     * entitled images are decrypted again against the grown list.
     */
    private void openPpt(final List<String> isbns) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                if (downloadPptInfos != null) {
                    for (DownloadPptInfo info : downloadPptInfos) {
                        if ("img".equals(info.getType())) {
                            // Only the part of the eisbn before the first "_" is compared. For
                            // example, "978X_2" is checked as "978X". A value containing
                            // "/teacher/" is always decrypted.
                            if (isbns != null && !TextUtils.isEmpty(info.getEisbn())) {
                                String resIsbn = info.getEisbn().split("_")[0];
                                if (isbns.contains(resIsbn) || resIsbn.contains("/teacher/")) {
                                    EncryImageUtil.decryptLocalFile(EncryImageUtil.KEY, info.getFileSavePath());
                                }
                            }
                        }
                    }
                }
                String pageDat = null;
                try {
                    InputStream is;
                    File jsFile = new File(ReaderUtil.pptTempPath + File.separator + courseId + File.separator + pptId + File.separator + "pres.dat");
                    String out = ReaderUtil.pptTempPath + File.separator + courseId + File.separator + pptId + File.separator + "data" + File.separator + "pres";
                    // Both archives are extracted into data/pres with the same password, which is
                    // itself stored encrypted and decrypted here. onDestroy deletes this data
                    // folder.
                    ZipUtils.upZipFileWithPassword(jsFile, out, AESCrypt.getInstance("YOUR_AES_KEY_16B").decrypt(password, true));
                    File resFile = new File(ReaderUtil.pptTempPath + File.separator + courseId + File.separator + pptId + File.separator + "pcnt.dat");
                    ZipUtils.upZipFileWithPassword(resFile, out, AESCrypt.getInstance("YOUR_AES_KEY_16B").decrypt(password, true));
                    is = getResources().getAssets().open("page.dat");
                    if (is != null) {
                        pageDat = readFileByBytes(is);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return pageDat;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The base URL is the presentation's temp folder, so relative references in the
                // template resolve to the extracted files.
                String url = "file://" + ReaderUtil.pptTempPath + File.separator + courseId + File.separator + pptId + File.separator;
                mWebView.loadDataWithBaseURL(url, result, "text/html", "UTF-8", null);
                dismissProgressDialog();
            }

        }.execute();

    }

    /**
     * Reads the whole stream in 1000-byte chunks, inverts every byte and decodes the result as
     * UTF-8. For example, a stored byte 0xC3 becomes 0x3C. It closes the stream and returns null
     * on IOException.
     */
    public static String readFileByBytes(InputStream inputStream) {
        InputStream in = null;
        ByteArrayOutputStream bos;
        String s = null;
        try {
            in = inputStream;

            bos = new ByteArrayOutputStream(1024);
            byte[] b = new byte[1000];
            int n = -1;
            while ((n = in.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            in.close();
            bos.close();
            byte[] buffer = bos.toByteArray();
            // 内容按位取反存储，读取时还原
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = (byte) (~buffer[i]);
            }
            s = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletion runs on a background thread. It removes the extracted data folder and every
        // file listed in EncryImageUtil.decryptResources.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                File dir = new File(ReaderUtil.pptTempPath, courseId + File.separator + pptId + File.separator + "data");
                if (dir.exists()) {
                    try {
                        FileUtils.deleteDirectory(dir);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (EncryImageUtil.decryptResources != null) {
                    for (String path : EncryImageUtil.decryptResources) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * Requests all of the user's cloud books in one page (PageSize 10000, PageIndex 0). The JSON
     * is AES-encrypted and URL-encoded into the query. If building it throws, the URL goes out
     * without the json parameter. The result arrives in onResult or onError under TASK_ID1.
     */
    private void getCloudBooks() {
        StringBuilder url = new StringBuilder("http://service.example/books/zzfw_mobile.zaction?command=userBooks");
        JSONObject loginObj = new JSONObject();
        try {
            loginObj.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            loginObj.put("PageSize", 10000);
            loginObj.put("PageIndex", 0);
            loginObj.put("deviceinfo", Utils2_1.getDeviceInfo());
            url.append("&json=").append(URLEncoder.encode(AESCrypt.getInstance("YOUR_AES_KEY_16B").encrypt(loginObj.toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.AddTaskToQueueHead(url.toString(), BasicConfig.TASK_ID1, null, this);
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        // TASK_ID3 is the per-page recording lookup. A successful result with at least one entry
        // switches to play mode using the server path; anything else resets to record mode on a
        // 300-second scale.
        if (taskId == BasicConfig.TASK_ID3) {
            BaseResult<List<GetSoundRecordByPageBean>> baseResult = (BaseResult<List<GetSoundRecordByPageBean>>) response.body();
            if (baseResult != null && 1 == baseResult.getResult() && baseResult.getData() != null && baseResult.getData().size() > 0) {
                soundFilePath = baseResult.getData().get(0).getPath();
                initMediaPlayer(false);
                isAlreadyRecoded = true;
                // audioDuration still holds the previous value here. onLoadingChanged replaces it
                // once the new source has loaded.
                srpv.setSecond(0f, audioDuration);
                ivPlay.setVisibility(View.VISIBLE);
                ivMic.setVisibility(View.GONE);
                ivStop.setVisibility(View.GONE);
                llDelete.setClickable(true);
                ivDelete.setColorFilter(getResources().getColor(R.color.red));
                llSubmit.setClickable(false);
                ivSubmit.setColorFilter(getResources().getColor(R.color.color_999999));
            } else {
                isAlreadyRecoded = false;
                srpv.setSecond(0f, 300f);
                ivMic.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.GONE);
                ivStop.setVisibility(View.GONE);
                llDelete.setClickable(false);
                ivDelete.setColorFilter(getResources().getColor(R.color.color_999999));
                llSubmit.setClickable(false);
                ivSubmit.setColorFilter(getResources().getColor(R.color.color_999999));
            }
        } else if (taskId == BasicConfig.TASK_ID2) {
            // TASK_ID2 appends each returned ISBN to isbnList and saves it to the database, then
            // chains to the cloud books request.
            BaseResult<List<UserBooksSubject>> baseResult = (BaseResult<List<UserBooksSubject>>) response.body();

            getCloudBooks();

            if (baseResult.getData() != null) {
                for (UserBooksSubject userBooksSubject : baseResult.getData()) {
                    isbnList.add(userBooksSubject.getEisbn());
                    DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserBooksSubject(userBooksSubject.getEisbn());
                }
            }
        } else if (taskId == BasicConfig.TASK_ID5) {
            BaseResult<List<GetQuestionInfoByPageBean>> baseResult = (BaseResult<List<GetQuestionInfoByPageBean>>) response.body();
            // TASK_ID5 shows the server's count and switches to the highlighted icon, or shows
            // zero when no count is returned.
            if (baseResult != null && !TextUtils.isEmpty(baseResult.getCount())) {
                tvQuestion.setText("标记疑问：" + baseResult.getCount() + "人");
                ivQuestion.setImageResource(R.mipmap.icon_question_blue);
            } else {
                tvQuestion.setText("标记疑问：0人");
                ivQuestion.setImageResource(R.mipmap.icon_question);
            }
        } else if (taskId == BasicConfig.TASK_ID9) {
            // TASK_ID9 confirms deletion on the server. Only then do the controls return to record
            // mode.
            BaseResult<String> baseResult = (BaseResult<String>) response.body();
            if (baseResult != null && 1 == baseResult.getResult()) {
                Toast.makeText(this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                isAlreadyRecoded = false;
                srpv.setSecond(0f, 300f);
                ivMic.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.GONE);
                ivStop.setVisibility(View.GONE);
                llSubmit.setClickable(false);
                llDelete.setClickable(false);
                ivDelete.setColorFilter(getResources().getColor(R.color.color_999999));
                ivSubmit.setColorFilter(getResources().getColor(R.color.color_999999));
            }
        }
    }

    /**
     * Deletes the local file only when the current source is that file, so a server path is never
     * treated as a local file. It then asks the server to drop the page's recording under
     * TASK_ID9. Offline, the local file is still removed but the UI does not change.
     */
    private void cancelSoundRecordByPage() {
        if (TextUtils.isEmpty(localSoundFilePath)) {
            localSoundFilePath = getExternalFilesDir("mediaRecord") + "/SoundRecord.aac";
        }
        if (!TextUtils.isEmpty(soundFilePath) && localSoundFilePath.equals(soundFilePath)) {
            File file = new File(localSoundFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
        boolean isConnected = NetConnectUtil.isConnected(this);
        if (isConnected) {
            try {
                BaseParameter parameter = new BaseParameter();
                JSONObject paramJson = new JSONObject();
                paramJson.put("CourseID", courseId);
                paramJson.put("CourseItemID", pptId);
                paramJson.put("Page", mCurrentPage);
                paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
                parameter.addEncryptParameter("json", paramJson.toString());
                Call<BaseResult<String>> cancelSound = NetworkService.getInstance().getAPI()
                        .commonRequest("http://platform.example/books/mobile.zaction?command=cancelSoundRecordByPage", parameter.getParameter());
                addToNonUiCallEnqueue(cancelSound, this, false, this, BasicConfig.TASK_ID9);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        // When the TASK_ID2 request fails, the ISBNs saved earlier in the database stand in, and
        // the cloud request still runs.
        if (taskId == BasicConfig.TASK_ID2) {
            isbnList.addAll(DBAdapter.getInstance(BaseApplication.getAppContext()).getUserBooksSubject());
            getCloudBooks();
        }
    }

    @Override
    public void onResult(Object result) {
        // The TASK_ID1 body is a JSON array. Each object with an "eisbn" key adds to isbnList.
        // openPpt reruns even after a parse error, with whatever was added before it.
        if (result != null) {
            TaskEntity entity = (TaskEntity) result;
            if (entity.taskId == BasicConfig.TASK_ID1) {
                if (entity.outObject != null) {
                    try {
                        JSONArray jsonsArray = new JSONArray((String) entity.outObject);
                        for (int i = 0; i < jsonsArray.length(); i++) {
                            JSONObject jObject = (JSONObject) jsonsArray.opt(i);
                            if (jObject.has("eisbn")) {
                                isbnList.add(jObject.getString("eisbn"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    openPpt(isbnList);
                }
            }
        }
    }

    @Override
    public void onError(Object result) {
        if (result != null) {
            TaskEntity entity = (TaskEntity) result;
            if (entity.taskId == BasicConfig.TASK_ID1) {
                isbnList.addAll(DBAdapter.getInstance(BaseApplication.getAppContext()).getCloudIsbn());
                openPpt(isbnList);
            }
        }
    }

    /**
     * The dialog is reused across calls. Back cannot cancel it, and its close button dismisses it
     * and finishes the activity.
     */
    private void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setButton("关闭", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                dismissDialog();
                finish();
            }
        });
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Skips dismissal while finishing, leaving the dialog to be torn down with the window.
     */
    public void dismissDialog() {
        if (!isFinishing()) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes a showing loading dialog and stops recording or playback before the default back
        // handling.
        if (progressDialog != null && progressDialog.isShowing()) {
            dismissDialog();
        }
        stopPlay();
        super.onBackPressed();
    }

    /**
     * 播放视频或者音频
     */
    @JavascriptInterface
    public void playVideo(final String name) {
        // The page script calls this off the main thread, hence runOnUiThread. The first resource
        // whose name matches decides the outcome: audio opens a popup, a video with an owned ISBN
        // opens VideoPlayerActivity, and any other type is accepted without action.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (downloadPptInfos != null && !TextUtils.isEmpty(name)) {
                    boolean canOpen = false;
                    String eisbn = "";
                    for (DownloadPptInfo downloadPptInfo : downloadPptInfos) {
                        if (name.equals(downloadPptInfo.getName())) {
                            if ("audio".equals(downloadPptInfo.getType())) {
                                initAudioPop("file://" + downloadPptInfo.getFileSavePath(), name);
                                canOpen = true;
                            } else if (!TextUtils.isEmpty(downloadPptInfo.getEisbn()) && "video".equals(downloadPptInfo.getType())) {
                                eisbn = downloadPptInfo.getEisbn().split("_")[0];
                                if (!TextUtils.isEmpty(eisbn) && (isbnList.contains(eisbn) || eisbn.contains("/teacher/"))) {
                                    Intent intent = new Intent(NewNewPptReaderActivity.this, VideoPlayerActivity.class);
                                    intent.putExtra("videoPath", "file://" + downloadPptInfo.getFileSavePath());
                                    intent.putExtra("videoName", name);
                                    startActivity(intent);
                                    canOpen = true;
                                }
                            } else {
                                canOpen = true;
                            }
                            break;
                        }
                    }
                    // A not-owned video, a video with no eisbn, or a name with no match all reach
                    // this message. Only the not-owned case fills in the ISBN; the others show an
                    // empty one.
                    if (!canOpen) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(NewNewPptReaderActivity.this);
                        builder.setMessage(String.format(getString(R.string.not_have_book_eisbn), eisbn));
                        builder.setPositiveButton(R.string.certain,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }
                        );
                        builder.create().show();
                    }
                }
            }
        });
    }

    /**
     * Builds a bottom-anchored, dimmed dialog around AudioPlayControlView. The dialog gets its own
     * player that starts as soon as it is prepared, and dismissing the dialog calls autoStop on
     * the view.
     */
    private void initAudioPop(String audioPath, String id) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_ar_audio_layout_ppt, null);
        final AudioPlayControlView audioView = (AudioPlayControlView) view.findViewById(R.id.mav_audio_view);
        final Dialog audioDialog = new Dialog(this, R.style.BottomDialog);
        audioDialog.setCanceledOnTouchOutside(true);
        audioDialog.setCancelable(true);
        audioDialog.setContentView(view);
        Window dialogWindow = audioDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        dialogWindow.setDimAmount(0.3f);
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        audioDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                audioView.autoStop();
            }
        });
        audioPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
        MediaSource mediaSource = new ExtractorMediaSource.Factory(defaultDataSourceFactory).createMediaSource(Uri.parse(audioPath));
        audioPlayer.prepare(mediaSource);
        audioPlayer.setPlayWhenReady(true);
        audioView.setPlayer(audioPlayer);
        audioDialog.show();
    }

    @JavascriptInterface
    public void didScrollToPage(final String currentPage, final String pageCount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopPlay();
                // Shows the page as "第current页/共count页" using the script's strings unchanged.
                tvPages.setText("第" + currentPage + "页/共" + pageCount + "页");
            }
        });
        mCurrentPage = currentPage;
        getQuestionInfoByPage(false);
        getSoundRecordByPage(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确定要删除该录音吗？");
                builder.setPositiveButton(R.string.certain,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                cancelSoundRecordByPage();
                                dialog.dismiss();
                            }
                        }
                );
                builder.setNegativeButton("取消", null);
                builder.create().show();
                break;
            case R.id.ll_submit:
                confirm();
                break;
            case R.id.rl_center:
                Log.i("onClick: rl_center", "onClick: rl_center" +
                        "    isAlreadyRecoded " + isAlreadyRecoded +
                        "   isPlaying " + isPlaying +
                        "   isRecording " + isRecording);
                if (isAlreadyRecoded) {
                    if (isPlaying) {
                        mHandler.sendEmptyMessage(6);
                    } else {
                        mHandler.sendEmptyMessage(4);
                    }
                } else {
                    if (isRecording) {
                        mHandler.sendEmptyMessage(3);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                }
                break;
        }
    }

    /**
     * Created on the main thread with the activity, so every case runs there. Messages 2 and 5
     * resend themselves with no delay, so progress refreshes on every pass of the queue until
     * their flag is cleared.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 1:
                        Log.i(TAG, "handleMessage: msg=1");
                        isRecording = true;
                        isAlreadyRecoded = false;
                        srpv.setSecond(0f, 300f);
                        // Message 2 is queued before recording starts but runs only after this
                        // case returns, so it sees the recordStartTime set below. If start failed,
                        // isRecording is false and message 2 does nothing.
                        mHandler.sendEmptyMessage(2);
                        //执行音频录制
                        startRecording();
                        if (!isRecording) {
                            break;
                        }
                        recordStartTime = System.currentTimeMillis();
                        llDelete.setClickable(false);
                        llSubmit.setClickable(false);
                        ivDelete.setColorFilter(getResources().getColor(R.color.color_999999));
                        ivSubmit.setColorFilter(getResources().getColor(R.color.color_999999));
                        ivMic.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.GONE);
                        ivStop.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        if (isRecording) {
                            long time = System.currentTimeMillis() - recordStartTime;
                            // At 300,000 ms or more, recording stops through message 3. For
                            // example, at 42,500 ms the view shows 42.5 of 300 seconds.
                            if (time >= 300 * 1000) {//音频最长录制5分钟
                                if (mHandler.hasMessages(2)) {
                                    mHandler.removeMessages(2);
                                }
                                mHandler.sendEmptyMessage(3);
                            } else {
                                srpv.setSecond(time / 1000f, 300f);
                                Log.i(TAG, "handleMessage: msg=2  isRecording=" + isRecording + "   curr=" + time / 1000);
                                mHandler.sendEmptyMessage(2);
                            }
                        }
                        break;
                    case 3:
                        if (mHandler.hasMessages(2)) {
                            mHandler.removeMessages(2);
                        }
                        isRecording = false;
                        isAlreadyRecoded = true;
                        //设置已录制的音频时间
                        long time = System.currentTimeMillis() - recordStartTime;
                        srpv.setSecond(0f, time / 1000f);
                        Log.i(TAG, "handleMessage: msg=3" + "  isRecording=" + isRecording);
                        //停止录音
                        stopRecording();
                        llDelete.setClickable(true);
                        llSubmit.setClickable(true);
                        ivDelete.setColorFilter(getResources().getColor(R.color.red));
                        ivSubmit.setColorFilter(getResources().getColor(R.color.blue_main));
                        ivMic.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.VISIBLE);
                        ivStop.setVisibility(View.GONE);
                        break;
                    case 4:
                        srpv.setSecond(0f, audioDuration);
                        ivMic.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.GONE);
                        ivStop.setVisibility(View.VISIBLE);
                        // isPlaying is set before playRecording, so message 5 begins ticking at
                        // once, even while a new player is still loading.
                        isPlaying = true;
                        playRecording();
                        startPlaySound = System.currentTimeMillis();
                        llDelete.setClickable(true);
                        llSubmit.setClickable(true);
                        ivDelete.setColorFilter(getResources().getColor(R.color.red));
                        ivSubmit.setColorFilter(getResources().getColor(R.color.blue_main));
                        Log.i(TAG, "handleMessage: msg=4" + "  isPlaying=" + isPlaying);
                        mHandler.sendEmptyMessage(5);
                        break;
                    case 5:
                        if (isPlaying) {
                            long currentTimeMillis = System.currentTimeMillis() - startPlaySound;
                            Log.i(TAG, "handleMessage: msg=5" + "  isPlaying=" + isPlaying + "   curr=" + currentTimeMillis / 1000f + "   audio=" + audioDuration);
                            // Playback time is wall-clock time compared with audioDuration. For
                            // example, with audioDuration 12 the stop comes at 12,000 ms; with 0
                            // the first tick stops at once.
                            if (currentTimeMillis >= audioDuration * 1000) {
                                mHandler.sendEmptyMessage(6);
                            } else {
                                ivMic.setVisibility(View.GONE);
                                ivPlay.setVisibility(View.GONE);
                                ivStop.setVisibility(View.VISIBLE);
                                srpv.setSecond(currentTimeMillis / 1000f, audioDuration);
                                mHandler.sendEmptyMessage(5);
                            }
                        }
                        break;
                    case 6:
                        Log.i(TAG, "handleMessage: msg=6" + "  isPlaying=" + isPlaying + "   audio=" + audioDuration);
                        // Pending ticks are removed first so a queued message 5 cannot redraw
                        // progress after the stop.
                        if (mHandler.hasMessages(5)) {
                            mHandler.removeMessages(5);
                        }
                        isPlaying = false;
                        srpv.setSecond(0f, audioDuration);
                        stopPlayRecording();
                        llDelete.setClickable(true);
                        llSubmit.setClickable(true);
                        ivDelete.setColorFilter(getResources().getColor(R.color.red));
                        ivSubmit.setColorFilter(getResources().getColor(R.color.blue_main));
                        ivMic.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.VISIBLE);
                        ivStop.setVisibility(View.GONE);
                        break;
                }
            }
        }
    };

    /**
     * Sends the stop message for whichever mode is active, then releases the player directly so it
     * is freed before the queued message runs. Back, page changes and onPause all call this.
     */
    private void stopPlay() {
        if (isAlreadyRecoded && isPlaying) {
            mHandler.sendEmptyMessage(6);
        } else if (isRecording) {
            mHandler.sendEmptyMessage(3);
        }
        stopPlayRecording();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPlay();
    }
}
