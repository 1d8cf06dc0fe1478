/*
 * Shows a downloaded courseware deck as HTML in a WebView, and for each page the script reports it
 * fetches that page's questions and sound records through the presenter, then plays narration with
 * ExoPlayer or in a floating video window. Control starts in onCreate, which reads launch fields,
 * then initView configures the WebView and asks the presenter to open the deck; openPptSuccess
 * loads the markup, and page changes arrive through didScrollToPage, which triggers
 * getQuestionSuccess and getSoundSuccess. When canAddAcountLog is set, statistics logs and xAPI
 * statements track the viewing session, each page's dwell time and narration time. The flags
 * isStartAcount, isHomePause and isOpenOther are shared by onResume, onPause and onEventBus so
 * that a session is opened and closed once, not on every screen switch. onDestroy stops playback
 * and deletes extracted and decrypted files on an IO thread.
 */
package com.obnerio.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.EncryImageUtil;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.common.utils.ZipUtils;
import com.elnelio.reader.ar.ARActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.orhanobut.logger.Logger;
import com.obnerio.control.adapter.PptQuestionAdapter;
import com.obnerio.control.bean.GetQuestionInfoByPageBean;
import com.obnerio.control.bean.GetSoundRecordByPageBean;
import com.obnerio.control.mvp.ppt.PptReaderContract;
import com.obnerio.control.mvp.ppt.PptReaderPresenter;
import com.obnerio.control.widget.FloatVideoController;
import com.obnerio.control.widget.FloatVideoView;
import com.obnerio.course.R;
import com.obnerio.course.common.StatisticsLogUtil;
import com.obnerio.course.common.Util;
import com.obnerio.course.widget.AudioPlayControlView;
import com.obnerio.database.entities.DownloadPptInfo;
import com.obnerio.database.service.UserService;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.obnerio.jxpt.xapi.bean.PptResourceXApiBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class PptReaderActivity extends BaseMvpActivity<PptReaderPresenter> implements PptReaderContract.View {
    /**
     * Request code for the full-screen video screen; onActivityResult reopens the floating window
     * at the position that screen returns.
     */
    private final static int REQUEST_PLAY_VIDEO = 2;

    /**
     * Parses the timestamps from DateUtils.getSystemDate to measure page dwell time; it is only
     * used inside a runnable posted to the main-thread handler, so the shared formatter is never
     * used from two threads at once.
     */
    private static DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public NBSTraceUnit _nbs_trace;

    /**
     * Launch parameters, read in onCreate from saved state or the intent and written back in
     * onSaveInstanceState under the same keys; pptName uses the key "name", and courseprivid,
     * resourcetype and mCoursetype use capitalised keys.
     */
    private String courseId;
    private String pptId;
    private String pptName;
    private String classId;
    private String classCode;
    private String courseName;
    private String courseitemid;
    private String courseprivid;
    private String resourceList;
    private String password;
    private String className;
    private String classMemberCount;
    private String teacherName;
    private String courseItemName;
    private String groupId;
    private String groupName;
    private String linkBranchId;
    private int resourcetype;
    /**
     * When not empty, handed to the page script call "mutouch" once the page finishes loading.
     */
    private String position;
    /**
     * Passed to the presenter both when opening the deck and in hasAuthory, which can grant access
     * to a model or video even when its book number is not in isbnList.
     */
    private String mCoursetype;

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.group_help)
    Group groupHelp;

    @BindView(R.id.group_question)
    Group groupQuestion;
    @BindView(R.id.group_question_content)
    Group groupQuestionContent;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_question_content)
    TextView tvQuestionContent;
    @BindView(R.id.tv_question_empty_toast)
    TextView tvQuestionEmptyToast;
    @BindView(R.id.tvCommit)
    TextView tvCommit;
    /**
     * startTime is when timing of lastPage began; lastPage is the page currently being timed, and
     * stays null until the first page change for a student.
     */
    private String startTime, lastPage;
    /**
     * Ids returned by StatisticsLogUtil.saveStatisticsLog and passed back on the next call for the
     * same record; logId covers the whole open deck, logIdReadPpt the current page, and -1 is the
     * value set whenever a new record must start.
     */
    private long logId = -1L, logIdReadPpt = -1L;
    /**
     * Also chooses the role string "student" or "teacher" for question queries and puts the
     * question adapter in teacher mode when false.
     */
    private boolean canAddAcountLog = false;    //学生才加log
    private PptQuestionAdapter adapter;
    /**
     * Created lazily and shared by the page narration player and the resource audio dialog.
     */
    private DefaultDataSourceFactory defaultDataSourceFactory;
    /**
     * Player for the bottom audio dialog; a new one is built by each initAudioPop call and
     * released when that dialog is dismissed.
     */
    private SimpleExoPlayer audioPlayer;
    /**
     * Read once in initView; when true the help overlay is on screen, and playAudio then prepares
     * narration without starting it for the rest of this activity's life.
     */
    private boolean isFirstShowPPTHelp;
    /**
     * getSoundSuccess shows the no-recording toast only while this is true; the question buttons
     * set it and every page change clears it.
     */
    private boolean handOption = false; //发生 提问/录音 操作
    /**
     * Page narration player, built once by initAudioPlayer, reset by stopAudio and released in
     * onDestroy.
     */
    private SimpleExoPlayer player;
    @BindView(R.id.mavAudioView)
    AudioPlayControlView mavAudioView;
    /**
     * audioPath and videoPath come from the first sound record of the current page and are null
     * when it has none; audioStartTime is when narration last began, used by completedPptAudio.
     */
    private String audioPath, videoPath, openPptStartTime, audioStartTime;
    private Dialog audioDialog, loadingDialog;
    /**
     * isPlayering follows the narration player's listener; isStartAcount marks a viewing session
     * whose completion is not yet posted; isHomePause marks a session closed by a home event;
     * isOpenOther marks that another screen or the floating window was opened from here, so the
     * next pause and resume do not end or start a session.
     */
    private boolean isHomePause = false, isStartAcount = false, isPlayering = false, isOpenOther = false;
    private List<String> isbnList = new ArrayList<>();  //该pptisnb号
    /**
     * Replaced by openPptSuccess; the script callbacks look up embedded resources in this list by
     * name.
     */
    private List<DownloadPptInfo> downloadPptInfos = new ArrayList<>(); //本地文件
    /**
     * Built at field initialisation on the main thread, so runnables posted by the script
     * callbacks run on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Set in onPause when the narration view was playing; onResume then calls rePlay on it.
     */
    private boolean shouldRePlay;

    @BindView(R.id.ivFold)
    ImageView ivFold;
    @BindView(R.id.ivQuestion)
    ImageView ivQuestion;
    @BindView(R.id.iv_question_close)
    ImageView ivQuestionClose;
    @BindView(R.id.ivVideo)
    ImageView ivVideo;
    @BindView(R.id.tvVideo)
    TextView tvVideo;
    @BindView(R.id.ivAudio)
    ImageView ivAudio;
    @BindView(R.id.tvAudio)
    TextView tvAudio;
    @BindView(R.id.tvQuestion)
    TextView tvQuestion;
    @BindView(R.id.tvQuestionCount)
    TextView tvQuestionCount;

    @BindView(R.id.group_expend)
    Group groupExpend;
    @BindView(R.id.scQuestionContent)
    ScrollView scQuestionContent;

    /**
     * Question count of the current page as a decimal string, stored only in teacher mode; it
     * stays null for students, so the badge is never shown to them.
     */
    private String questionCount;
    /**
     * True once the user has chosen video over narration; it persists across pages, so a later
     * page with a video reopens the floating window by itself.
     */
    private boolean switchPlayVideo = false;
    /**
     * Page index reported by the page script; null until the first didScrollToPage.
     */
    private String mCurrentPage;
    /**
     * When true, onDestroy leaves the extracted data folder of the deck in place.
     */
    private boolean isNewPPT = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ppt_reader_layout;
    }

    @Override
    protected PptReaderPresenter createPresenter() {
        return new PptReaderPresenter();
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    protected boolean keyboardEnable() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        Intent intent = getIntent();
        // Saved state wins over the intent, so a recreated activity keeps the values it saved
        // rather than re-reading the launch extras.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            pptId = savedInstanceState.getString("pptId");
            pptName = savedInstanceState.getString("name");
            classId = savedInstanceState.getString("classId");
            classCode = savedInstanceState.getString("classCode");
            courseName = savedInstanceState.getString("courseName");
            courseitemid = savedInstanceState.getString("courseitemid");
            resourceList = savedInstanceState.getString("resourceList");
            password = savedInstanceState.getString("password");
            courseprivid = savedInstanceState.getString("Courseprivid");
            resourcetype = savedInstanceState.getInt("Resourcetype");
            teacherName = savedInstanceState.getString("teacherName");
            courseItemName = savedInstanceState.getString("courseItemName");
            groupId = savedInstanceState.getString("groupId");
            groupName = savedInstanceState.getString("groupName");
            className = savedInstanceState.getString("className");
            classMemberCount = savedInstanceState.getString("classMemberCount");
            linkBranchId = savedInstanceState.getString("linkBranchId");
            canAddAcountLog = savedInstanceState.getBoolean("canAddAcountLog", false);
            position = savedInstanceState.getString("position");
            mCoursetype = savedInstanceState.getString("Coursetype");
            isNewPPT = savedInstanceState.getBoolean("isNewPPT");
        } else {
            courseId = intent.getStringExtra("courseId");
            pptId = intent.getStringExtra("pptId");
            pptName = intent.getStringExtra("name");
            classId = intent.getStringExtra("classId");
            classCode = intent.getStringExtra("classCode");
            courseName = intent.getStringExtra("courseName");
            courseitemid = intent.getStringExtra("courseitemid");
            resourceList = intent.getStringExtra("resourceList");
            password = intent.getStringExtra("password");
            courseprivid = intent.getStringExtra("Courseprivid");
            // A missing extra leaves resourcetype at 0 and canAddAcountLog false, so a launch
            // without the flag runs in teacher mode with no logging.
            resourcetype = intent.getIntExtra("Resourcetype", 0);
            teacherName = intent.getStringExtra("teacherName");
            classMemberCount = intent.getStringExtra("classMemberCount");
            courseItemName = intent.getStringExtra("courseItemName");
            groupId = intent.getStringExtra("groupId");
            groupName = intent.getStringExtra("groupName");
            className = intent.getStringExtra("className");
            linkBranchId = intent.getStringExtra("linkBranchId");
            canAddAcountLog = intent.getBooleanExtra("canAddAcountLog", false);
            position = intent.getStringExtra("position");
            mCoursetype = intent.getStringExtra("Coursetype");
            isNewPPT = getIntent().getBooleanExtra("isNewPPT", false);
        }


        // All fields are assigned before the superclass runs its creation steps.
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        // Loading is configured for local content: no cache so files are re-read each load, and
        // script plus DOM storage enabled for the deck's pages.
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Exposes this activity to page script under that name; the methods marked
        // @JavascriptInterface below (show3DModel, playAudio, playVideo, didScrollToPage) are what
        // the script can call.
        webView.addJavascriptInterface(this, "GarneVelAndroid"); //供webview调用
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // After each page load, a non-empty position is turned into a "mutouch" script call by
        // Util.loadJSMethod and run through loadUrl; the analytics helper is given the same
        // script.
        NBSWebLoadInstrument.setWebViewClient(webView, new NBSWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!TextUtils.isEmpty(position)) {
                    String js = Util.loadJSMethod("mutouch", position);
                    webView.loadUrl(js);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, js);
                }
            }
        });

        // The help overlay is shown only when the stored flag is still true, and the flag is
        // cleared at once, so later opens skip it even if this one is closed early.
        isFirstShowPPTHelp = PreferenceUtil.getInstance(getApplicationContext())
                .getBoolean("isFirstShowPPTHelp", true);
        if (isFirstShowPPTHelp) {
            PreferenceUtil.getInstance(getApplicationContext()).putBoolean("isFirstShowPPTHelp", false);
            groupHelp.setVisibility(View.VISIBLE);
        } else {
            groupHelp.setVisibility(View.GONE);
        }

        // The keyboard's Done action applies the edited text just as the confirm button does;
        // returning false leaves the action to the editor's default handling.
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editCertain();
                }
                return false;
            }
        });

        // Removes the interfaces that some older WebView versions register by themselves, so only
        // the one added above is left for page script; any failure is printed and ignored.
        try {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("accessibility");
        } catch (Exception e) {
            e.printStackTrace();
        }


        adapter = new PptQuestionAdapter();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
        // Opening is asynchronous; the result comes back through openPptSuccess or openPptError.
        presenter.openPpt(courseId, pptId, resourceList, password, mCoursetype, isNewPPT);

        // Students post an "Attended" statement whose activity id joins course, class and item
        // ids, for example "c1/k2/i3".
        if (canAddAcountLog) {
            XApiUtil.postXapi("Attended", "打开一个PPT", "ppt", String.format("%s/%s/%s", courseId, classId, courseitemid),
                    pptName, courseName, classId, courseId, courseName, className, classMemberCount, teacherName, groupId, groupName, courseitemid, courseItemName, linkBranchId, null, null);
        }
    }

    /**
     * Serves two kinds of request: page changes ask with isPage false, which only refreshes the
     * teacher's count, and the question buttons ask with isPage true, which also fills and opens
     * the panel. The count is kept only when the response's pageIndex equals mCurrentPage, so a
     * late reply for a page already left cannot overwrite the current page's count; a null or
     * empty count becomes "0".
     */
    @Override
    public void getQuestionSuccess(List<GetQuestionInfoByPageBean> data, String questionNum, boolean isPage, String pageIndex) {
        Logger.d("canAddAcountLog:" + canAddAcountLog + ", count : " + questionNum);
        if (!canAddAcountLog && StringUtils.equals(pageIndex, mCurrentPage)) {
            questionCount = StringUtils.isEmpty(questionNum) ? "0" : questionNum;
        }

        // Teachers get a read-only list with no input or commit button and the empty-list text "no
        // questions yet"; students get the input and commit button, and an empty list asks them to
        // send their question to the teacher privately.
        if (isPage) {
            adapter.setTeacherMode(!canAddAcountLog);
            adapter.setmData(data);
            adapter.notifyDataSetChanged();

            //展开提问列表
            groupQuestion.setVisibility(View.VISIBLE);

            if (!canAddAcountLog) {
                tvCommit.setVisibility(View.GONE);
                scQuestionContent.setVisibility(View.GONE);
                if (data == null || data.size() == 0) {
                    tvQuestionEmptyToast.setText("暂无提问");
                    tvQuestionEmptyToast.setVisibility(View.VISIBLE);
                } else {
                    tvQuestionEmptyToast.setVisibility(View.GONE);
                }
            } else {
                if (data == null || data.size() == 0) {
                    tvQuestionEmptyToast.setText("请将疑问私信老师");
                    tvQuestionEmptyToast.setVisibility(View.VISIBLE);
                } else {
                    tvQuestionEmptyToast.setVisibility(View.GONE);
                }
                tvCommit.setVisibility(View.VISIBLE);
                scQuestionContent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Paths are cleared first so a page without records never keeps the previous page's media. A
     * record counts only when isPage is empty or "N"; any other value is treated as no recording.
     * With only the first record used: empty audio and a video path switches to video mode and
     * opens the floating window; otherwise video mode with a video opens the window; otherwise a
     * non-empty audio path plays narration. For example audio "a.mp3", video "v.mp4" and video
     * mode off plays the audio.
     */
    @Override
    public void getSoundSuccess(List<GetSoundRecordByPageBean> data, String isPage) {
        audioPath = null;
        videoPath = null;

        if (data != null && data.size() > 0 && (TextUtils.isEmpty(isPage) || "N".equals(isPage))) {
            audioPath = data.get(0).getPath();
            videoPath = data.get(0).getVideopath();
            if (StringUtils.isEmpty(audioPath) && !StringUtils.isEmpty(videoPath)) {
                switchPlayVideo = true;
                showFloatingWindow(0);
            } else if (switchPlayVideo && !TextUtils.isEmpty(videoPath)) {
                showFloatingWindow(0);
            } else if (!TextUtils.isEmpty(audioPath)) {
                playAudio();
            }
            //切换 ：录音和视频文案
            changeAudioAndVideoButton();
        } else {
            // No usable record: the narration bar is hidden and both buttons show the unavailable
            // icons.
            mavAudioView.setVisibility(View.GONE);
            //切换 ：录音和视频文案
            changeAudioAndVideoButton();
            if (handOption) {
                Toast.makeText(PptReaderActivity.this, "该页无录音资源", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Precondition: audioPath is non-empty, as both callers check. If narration was already
     * playing for a student, its completion statement is posted first, since preparing a new
     * source on the same player replaces the old one without going through the listener's
     * completion branch.
     */
    private void playAudio() {
        if (isPlayering && canAddAcountLog) {
            completedPptAudio();    //音频播放返回
        }

        if (player == null) {
            initAudioPlayer();
        }

        if (defaultDataSourceFactory == null) {
            defaultDataSourceFactory = new DefaultDataSourceFactory(PptReaderActivity.this, "audio");
        }
        ExtractorMediaSource audioSource = new ExtractorMediaSource.Factory(defaultDataSourceFactory).
                createMediaSource(Uri.parse(audioPath));

        player.prepare(audioSource);
        // Autoplay is held back whenever the help overlay was shown at startup; the user then
        // starts narration from the control view.
        player.setPlayWhenReady(!isFirstShowPPTHelp);
        mavAudioView.setPlayer(player);
        mavAudioView.setVisibility(View.VISIBLE);
    }

    /**
     * The only listener callback with behaviour is onPlayerStateChanged; it keeps isPlayering and
     * audioStartTime current for completedPptAudio.
     */
    private void initAudioPlayer() {
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this),
                new DefaultTrackSelector(), new DefaultLoadControl());
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Logger.d("onPlayerStateChanged: " + playWhenReady + ", " + playbackState);

                // Playing means playWhenReady with READY or BUFFERING; each such callback
                // refreshes audioStartTime, so BUFFERING followed by READY leaves the time of the
                // READY callback.
                if (playWhenReady && (playbackState == Player.STATE_READY || playbackState == Player.STATE_BUFFERING)) {
                    isPlayering = true;
                    audioStartTime = DateUtils.getSystemDate();
                } else {
                    // For students, completion is posted when playback ends or is paused while
                    // ready; other states, such as IDLE after stopAudio resets the player, post
                    // nothing, so callers that stop playback post completion themselves.
                    if (isPlayering && canAddAcountLog) {
                        if ((playbackState == Player.STATE_ENDED) ||
                                (!playWhenReady && playbackState == Player.STATE_READY)) {
                            isPlayering = false;
                            completedPptAudio();
                        }
                    }
                }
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

    }

    /**
     * The draft label is emptied and the commit button greyed; the editor text is left, but
     * opening the editor copies the label over it. The scroll uses the old item count, before the
     * new list replaces it. An "Asked" statement with the current page in its id is posted after
     * the list is swapped.
     */
    @Override
    public void commitQuestionSuccess(List<GetQuestionInfoByPageBean> data) {
        tvQuestionContent.setText(null);
        changeCommitBg(null);

        // 删除提示内容，到第一页
        if (adapter.getItemCount() > 0) {
            recyclerview.scrollToPosition(0);
        }

        // 展示该页内容
        if (data != null && data.size() > 0) {
            tvQuestionEmptyToast.setVisibility(View.GONE);
        } else {
            tvQuestionEmptyToast.setVisibility(View.VISIBLE);
        }
        adapter.setmData(data);
        adapter.notifyDataSetChanged();
        XApiUtil.postXapi("Asked", "PPT标记了一次疑问", "ppt",
                String.format("%s/%s/%s/%s", courseId, classId, courseitemid, mCurrentPage), pptName, courseName, classId, courseId,
                courseName, className, classMemberCount, teacherName, groupId, groupName, courseitemid, courseItemName, linkBranchId, null, null);
    }

    /**
     * Only posts a "Cancelled" statement carrying the current page in its activity id.
     */
    @Override
    public void cancelQuestionSuccess() { //取消疑问成功回调
        XApiUtil.postXapi("Cancelled", "PPT取消了一次疑问", "ppt",
                String.format("%s/%s/%s/%s", courseId, classId, courseitemid, mCurrentPage), pptName, courseName, classId, courseId,
                courseName, className, classMemberCount, teacherName, groupId, groupName, courseitemid, courseItemName, linkBranchId, null, null);
    }

    /**
     * One handler for every bound control; the view id picks the branch, and the surrounding calls
     * notify the performance monitor and analytics helper of the click.
     */
    @OnClick({R.id.title_back, R.id.view_close, R.id.tvCertain, R.id.iv_question_close, R.id.tv_question_content,
            R.id.tvCommit, R.id.ivFold, R.id.ivExpend, R.id.tvExpend, R.id.ivVideo, R.id.tvVideo, R.id.ivAudio,
            R.id.tvAudio, R.id.ivQuestion, R.id.tvQuestion})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ivQuestion:
            case R.id.tvQuestion:
                // Playback stops before the panel opens; a student's running narration is closed
                // with a completion statement and isPlayering cleared first. isPage true makes
                // getQuestionSuccess open the panel.
                if (canAddAcountLog) {
                    if (isPlayering) {
                        isPlayering = false;
                        completedPptAudio();    //音频播放返回
                    }
                    stopPlay();
                    presenter.getQuestionInfoByPage(courseprivid, pptId, mCurrentPage, "student", true);
                    handOption = true;
                } else {
                    stopPlay();
                    presenter.getQuestionInfoByPage(courseprivid, pptId, mCurrentPage, "teacher", true);
                    handOption = true;
                }
                break;
            case R.id.title_back:
                // The completion statement is posted without clearing isPlayering, then playback
                // stops and the screen closes.
                if (isPlayering && canAddAcountLog) {
                    completedPptAudio();    //音频播放返回
                }
                stopPlay();
                finish();
                break;

            case R.id.view_close:
                groupHelp.setVisibility(View.GONE);
                break;

            ///提问编辑
            case R.id.tvCertain:
                editCertain();
                break;
            case R.id.iv_question_close:
                closePPTQuestion();
                break;
            case R.id.tv_question_content:
                // Opens the editor with the current draft and the caret at its end; focus and
                // keyboard are requested by editRequestRun 200 ms later, after the editor group
                // has been made visible.
                groupQuestionContent.setVisibility(View.VISIBLE);
                String content = tvQuestionContent.getText().toString();
                etContent.setText(content);
                if (!StringUtils.isEmpty(content)) {
                    etContent.setSelection(content.length());
                }
                etContent.setFocusable(true);
                etContent.setFocusableInTouchMode(true);
                etContent.postDelayed(editRequestRun, 200);
                break;

            //提交提问
            case R.id.tvCommit:
                // Sends the confirmed draft in the label, not the editor, so text typed but not
                // confirmed is not submitted; an empty draft sends nothing.
                String questionContent = tvQuestionContent.getText().toString();
                if (presenter != null && !StringUtils.isEmpty(questionContent)) {
                    presenter.commitQuestion(courseprivid, pptId, questionContent, mCurrentPage);
                }
                break;

            /// 播放视频、录音
            case R.id.ivVideo:
            case R.id.tvVideo:
                // Acts only when the page has a video and video mode is off, so a second tap while
                // in video mode does nothing.
                if (!TextUtils.isEmpty(videoPath) && !switchPlayVideo) {
                    switchPlayVideo = true;
                    stopAudio();
                    showFloatingWindow(0);
                }
                break;

            case R.id.ivAudio:
            case R.id.tvAudio:
                // Leaves video mode even when the page has no narration, so later pages stop
                // opening the video window unless their only media is video.
                switchPlayVideo = false;
                if (!TextUtils.isEmpty(audioPath)) {
                    stopVideo();
                    playAudio();
                }
                break;

            // 问题展开、折叠
            case R.id.ivFold:
                // Expands the toolbar and sets the badge from questionCount, which must be a
                // decimal integer string here: "150" shows "99+", "7" shows "7", and "0" or null
                // hides it.
                groupExpend.setVisibility(View.VISIBLE);
                ivFold.setVisibility(View.GONE);
                if (questionCount != null && Integer.parseInt(questionCount) > 0) {
                    if (99 < Integer.parseInt(questionCount)) {
                        tvQuestionCount.setText("99+");
                    } else {
                        tvQuestionCount.setText(questionCount);
                    }
                    tvQuestionCount.setVisibility(View.VISIBLE);
                } else {
                    tvQuestionCount.setVisibility(View.GONE);
                }

                // Without a course privilege id the question entry and its badge are hidden.
                if (StringUtils.isEmpty(courseprivid)){
                    ivQuestion.setVisibility(View.GONE);
                    tvQuestion.setVisibility(View.GONE);
                    tvQuestionCount.setVisibility(View.GONE);
                }else {
                    ivQuestion.setVisibility(View.VISIBLE);
                    tvQuestion.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ivExpend:
            case R.id.tvExpend:
                // Collapsing hides the toolbar group, the question entry and badge, and shows the
                // expand icon again.
                groupExpend.setVisibility(View.GONE);
                ivQuestion.setVisibility(View.GONE);
                tvQuestion.setVisibility(View.GONE);
                tvQuestionCount.setVisibility(View.GONE);
                ivFold.setVisibility(View.VISIBLE);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Copies the editor text into the draft label, colours the commit button by whether it is
     * empty, and closes the editor; an empty text is allowed and greys the button.
     */
    private void editCertain() {
        String s = etContent.getText().toString();
        tvQuestionContent.setText(s);
        changeCommitBg(s);

        groupQuestionContent.setVisibility(View.GONE);
    }

    /**
     * Discards the draft and the editor text and hides the whole question panel; the close icon
     * and the back key both lead here.
     */
    private void closePPTQuestion() {
        tvQuestionContent.setText(null);
        etContent.setText(null);
        changeCommitBg(null);

        groupQuestionContent.setVisibility(View.GONE);
        groupQuestion.setVisibility(View.GONE);
        tvQuestionEmptyToast.setVisibility(View.GONE);
        tvCommit.setVisibility(View.GONE);
        scQuestionContent.setVisibility(View.GONE);
    }

    /**
     * Stops both narration and the floating video; callers needing a completion statement post it
     * before calling.
     */
    private void stopPlay() {
        stopAudio();
        stopVideo();
    }

    /**
     * Pauses the video only while it plays, then dismisses the floating window; the videoView
     * reference stays until the next window is built.
     */
    private void stopVideo() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        if (mFloatingWindow != null) {
            mFloatingWindow.dismiss();
        }
    }

    /**
     * stop(true) resets the ExoPlayer and drops its prepared source, so resuming needs playAudio
     * to prepare again; the player object is kept for reuse.
     */
    private void stopAudio() {
        if (player != null) {
            player.stop(true);
        }

        if (mavAudioView != null) {
            if (mavAudioView.isPlaying()) {
                mavAudioView.autoStop();
            }
            mavAudioView.setVisibility(View.GONE);
        }
    }

    /**
     * Skipped when the activity is finishing; onDestroy removes any pending run and nulls this
     * field.
     */
    private Runnable editRequestRun = new Runnable() {
        @Override
        public void run() {
            if (!PptReaderActivity.this.isFinishing()) {
                etContent.requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                KeyboardUtils.showKeyboard(PptReaderActivity.this, etContent);
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys mirror those read in onCreate; the current page, timers and log ids are not saved.
        outState.putString("courseId", courseId);
        outState.putString("pptId", pptId);
        outState.putString("name", pptName);
        outState.putString("resourceList", resourceList);
        outState.putString("classId", classId);
        outState.putString("classCode", classCode);
        outState.putString("courseName", courseName);
        outState.putString("courseitemid", courseitemid);
        outState.putString("password", password);
        outState.putString("Courseprivid", courseprivid);
        outState.putInt("Resourcetype", resourcetype);
        outState.putString("teacherName", teacherName);
        outState.putString("courseItemName", courseItemName);
        outState.putString("groupId", groupId);
        outState.putString("groupName", groupName);
        outState.putString("className", className);
        outState.putString("classMemberCount", classMemberCount);
        outState.putString("linkBranchId", linkBranchId);
        outState.putBoolean("canAddAcountLog", canAddAcountLog);
        outState.putString("position", position);
        outState.putString("Coursetype", mCoursetype);
        outState.putBoolean("isNewPPT", isNewPPT);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void openPptSuccess(String htmlPath, List<String> isbnList, List<DownloadPptInfo> downloadPptInfos) {

        String path = "file://" + UserService.getInstance().getPptTempPath() + File.separator + courseId + File.separator + pptId + File.separator;
        webView.loadDataWithBaseURL(path, htmlPath, "text/html", "UTF-8", null);
        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, path, htmlPath, "text/html", "UTF-8", null);

        this.isbnList = isbnList;
        this.downloadPptInfos = downloadPptInfos;
        // Students open the whole-deck log with a start time and no end; onDestroy or a home event
        // later completes the record through logId.
        if (canAddAcountLog) {
            openPptStartTime = DateUtils.getSystemDate();
            logId = StatisticsLogUtil.saveStatisticsLog(courseprivid, pptId, resourcetype,
                    "resource", null, openPptStartTime, null, logId);
        }
    }

    @Override
    public void openPptError(boolean loginPpt) {
        // loginPpt selects between asking the user to log in again and saying the downloaded files
        // were cleared and must be downloaded again; confirming closes the screen. Exceptions
        // while building or showing the dialog are printed and ignored.
        try {
            AlertDialog.Builder name = new AlertDialog.Builder(this);
            if (loginPpt) {
                name.setMessage("打开ppt失败，请重新登录再试");
            } else {
                name.setMessage("您下载的文件已被清理，请重新下载");
            }
            name.setPositiveButton(com.obnerio.reader.R.string.certain, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            name.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Playback and dialogs are released and the pending keyboard request removed before the
        // asynchronous cleanup starts.
        stopPlay();

        if (audioDialog != null) {
            audioDialog.dismiss();
        }

        if (player != null) {
            player.release();
        }

        if (null != editRequestRun) {
            etContent.removeCallbacks(editRequestRun);
            editRequestRun = null;
        }

        dismissProgressDialog();

        // The end time is taken on the main thread at destroy time, so the logs close at that
        // moment even though the IO work runs later.
        final String endTime = DateUtils.getSystemDate();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Decks not marked new have their extracted "data" folder deleted under
                // temp/courseId/pptId.
                if (!isNewPPT) {
                    // 删除解压的文件
                    File dataFile = new File(UserService.getInstance().getPptTempPath(), courseId + File.separator + pptId + File.separator + "data");
                    if (dataFile.exists()) {
                        FileUtils.deleteDirectory(dataFile.getAbsolutePath());
                    }
                }

                // Deletes every file listed in EncryImageUtil's shared decryptResources list; the
                // list itself is left unchanged.
                if (EncryImageUtil.decryptResources != null) {
                    //移除解密后的文件
                    for (String resource : EncryImageUtil.decryptResources) {
                        File file = new File(resource);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }

                // Completes the current page record and the whole-deck record with the same end
                // time, then sends the stored logs.
                if (canAddAcountLog) {
                    logIdReadPpt = StatisticsLogUtil.saveStatisticsLog(courseprivid, pptId, resourcetype, "resource",
                            lastPage, startTime, endTime, logIdReadPpt);
                    logId = StatisticsLogUtil.saveStatisticsLog(courseprivid, pptId, resourcetype,
                            "resource", null, openPptStartTime, endTime, logId);

                    StatisticsLogUtil.sendStatisticsLog();
                }
                // The subscriber only logs the result; errors from the cleanup are not handled
                // here.
                e.onNext("success");
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Logger.d("关闭ppt成功:" + s);
                    }
                });
        super.onDestroy();
    }

    /**
     * Script entry for opening a 3D model by resource name; the work is posted to the main thread.
     * Only the first entry whose name matches is examined. An entry without a book number or of a
     * type other than "3dnewmodel" counts as found and does nothing. Access needs the book
     * number's part before "_" in isbnList, or containing "/teacher/", or presenter.hasAuthory;
     * for example "978123_2" is checked as "978123". Without access, or with no matching name, a
     * dialog names the book number, which stays empty when nothing matched.
     */
    @JavascriptInterface
    public void show3DModel(final String name) {
        Logger.d("js传给Android的参数name：" + name);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadPptInfos != null && !TextUtils.isEmpty(name)) {
                    boolean have = false;
                    String eisbn = "", message = null;

                    label:
                    for (DownloadPptInfo downloadPptInfo : downloadPptInfos) {
                        if (name.equals(downloadPptInfo.getName())) {
                            if (TextUtils.isEmpty(downloadPptInfo.getEisbn()) || !"3dnewmodel".equals(downloadPptInfo.getType())) {
                                have = true;
                                break;
                            }

                            eisbn = downloadPptInfo.getEisbn().split("_")[0];
                            if ((!TextUtils.isEmpty(eisbn) && (isbnList.contains(eisbn) || eisbn.contains("/teacher/"))) ||
                                    presenter.hasAuthory(mCoursetype)) {
                                String oldPath = downloadPptInfo.getFileSavePath();
                                Logger.d("本地压缩文件路径：" + oldPath);
                                // The model folder is the archive path minus its extension, for
                                // example "/d/m/model.zip" gives "/d/m/model"; the saved path must
                                // contain a dot. Extraction happens only when that folder does not
                                // exist yet.
                                String unzipFilePath = oldPath.substring(0, oldPath.lastIndexOf("."));
                                Logger.d("解压文件夹路径，传递给UnityPlayer的路径（解压后的模型文件所在的文件夹）：" + unzipFilePath);

                                File unzipFolder = new File(unzipFilePath);
                                if (unzipFolder.exists()) {
                                    unzipFolder.delete();
                                } else {
                                    unzipFolder.mkdir();
                                    File oldFile = new File(oldPath);
                                    try {
                                        // The archive password is the one handed to this activity,
                                        // decrypted before use. An unzip failure shows a message
                                        // instead of opening the model.
                                        ZipUtils.upZipFileWithPassword(oldFile, unzipFilePath,
                                                AESCrypt.getInstance("YOUR_AES_KEY_16C").decrypt(password, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // The partly filled folder is removed so the next tap
                                        // extracts again, and the labelled break leaves the loop
                                        // with have still false so the message is shown.
                                        FileUtils.deleteDirectory(unzipFilePath);
                                        message = "模型文件解压失败，请重新下载";
                                        break label;
                                    }
                                    Logger.d("解压缩成功 : " + unzipFilePath);
                                }

                                // A projectConfig.txt whose appInfo.appType is present and not "1"
                                // stops the launch with a default not-supported-on-mobile message,
                                // or its non-empty promptInfo instead; a missing file, missing
                                // keys or a parse error lets the model open.
                                File configFile = new File(unzipFilePath, "projectConfig.txt");
                                if (configFile.exists()) {
                                    //读取配置文件，说明该模型只能适配PC端
                                    try {
                                        String content = FileUtils.getFileContent(configFile);
                                        if (!TextUtils.isEmpty(content)) {
                                            JSONObject jsonObject = new JSONObject(content);
                                            if (jsonObject.has("appInfo") &&
                                                    jsonObject.getJSONObject("appInfo").has("appType")) {
                                                if (!TextUtils.equals(jsonObject.getJSONObject("appInfo").getString("appType"),
                                                        "1")) {
                                                    message = "暂不支持移动端使用，请使用人卫教学助手PC端进行浏览";
                                                    if (jsonObject.has("promptInfo") && !TextUtils.isEmpty(jsonObject.optString("promptInfo"))) {
                                                        message = jsonObject.optString("promptInfo");
                                                    }

                                                    break label;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                // Marks that another screen is opening, so the pause and resume
                                // around it neither close nor restart the viewing session. The
                                // activity id adds page and resource id, for example
                                // "c1/k2/p9/4/s7".
                                isOpenOther = true;
                                startActivity(new Intent(PptReaderActivity.this, ARActivity.class)
                                        .putExtra("modelPath", unzipFilePath)
                                        .putExtra("postPptResourceXapi", true)
                                        .putExtra("courseId", courseId)
                                        .putExtra("courseName", courseName)
                                        .putExtra("classId", classId)
                                        .putExtra("className", className)
                                        .putExtra("classCode", classCode)
                                        .putExtra("activityId", String.format("%s/%s/%s/%s/%s", courseId, classId, pptId, mCurrentPage, downloadPptInfo.getSrcid()))
                                        .putExtra("activityName", courseName)
                                        .putExtra("activityType", "pptResource")
                                        .putExtra("courseItemId", pptId)
                                        .putExtra("courseItemName", name)
                                        .putExtra("groupId", groupId)
                                        .putExtra("groupName", groupName)
                                        .putExtra("linkBranchId", linkBranchId)
                                        .putExtra("mEisbn", eisbn)
                                        .putExtra("srcid", downloadPptInfo.getSrcid())
                                        .putExtra("type", "3dmodel"));
                                have = true;
                                break;
                            }
                            // Reached when access is refused; the loop stops with have false so
                            // the book dialog appears.
                            break;
                        }
                    }
                    if (!have) {
                        AlertDialog.Builder name = new AlertDialog.Builder(PptReaderActivity.this);
                        // A stored message (unzip failure or unsupported model) replaces the
                        // default text naming the book number.
                        name.setMessage(TextUtils.isEmpty(message) ? String.format(getString(R.string.not_have_book_eisbn), eisbn) : message);
                        name.setPositiveButton(R.string.certain, (dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        });
                        name.create().show();
                    }
                }
            }
        });
    }

    /**
     * Script entry for audio resources, separate from the private no-argument playAudio for page
     * narration. Only the first name match is examined; an "audio" entry opens the bottom dialog
     * player, while any other type counts as found and does nothing. There is no access check
     * here. No match shows the book dialog with an empty number.
     */
    @JavascriptInterface
    public void playAudio(final String name) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadPptInfos != null && !TextUtils.isEmpty(name)) {
                    boolean have = false;
                    String eisbn = "";

                    for (DownloadPptInfo downloadPptInfo : downloadPptInfos) {
                        if (name.equals(downloadPptInfo.getName())) {
                            if ("audio".equals(downloadPptInfo.getType())) {
                                if (!TextUtils.isEmpty(downloadPptInfo.getEisbn())) {
                                    eisbn = downloadPptInfo.getEisbn().split("_")[0];
                                }
                                initAudioPop("file://" + downloadPptInfo.getFileSavePath(),
                                        downloadPptInfo.getSrcid(),
                                        eisbn,
                                        "audio");
                            }
                            have = true;
                            break;
                        }
                    }
                    if (!have) {
                        AlertDialog.Builder name = new AlertDialog.Builder(PptReaderActivity.this);
                        name.setMessage(String.format(getString(R.string.not_have_book_eisbn), eisbn));
                        name.setPositiveButton(R.string.certain, (dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        });
                        name.create().show();
                    }
                }
            }
        });
    }

    /**
     * Script entry for video resources. The first name match decides: "audio" opens the dialog
     * player; "video" with a book number is checked for access the same way as models and opens
     * the full-screen player; a video without a book number or any other type counts as found and
     * does nothing. A refused video breaks with have false, so the dialog shows the book number
     * that failed.
     */
    @JavascriptInterface
    public void playVideo(final String name) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadPptInfos != null && !TextUtils.isEmpty(name)) {
                    boolean have = false;
                    String eisbn = "";

                    for (DownloadPptInfo downloadPptInfo : downloadPptInfos) {
                        if (name.equals(downloadPptInfo.getName())) {
                            if ("audio".equals(downloadPptInfo.getType())) {
                                if (!TextUtils.isEmpty(downloadPptInfo.getEisbn())) {
                                    eisbn = downloadPptInfo.getEisbn().split("_")[0];
                                }
                                initAudioPop("file://" + downloadPptInfo.getFileSavePath(),
                                        downloadPptInfo.getSrcid(),
                                        eisbn,
                                        "audio");
                                have = true;
                                break;
                            } else if (!TextUtils.isEmpty(downloadPptInfo.getEisbn()) && "video".equals(downloadPptInfo.getType())) {
                                eisbn = downloadPptInfo.getEisbn().split("_")[0];
                                if ((!TextUtils.isEmpty(eisbn) && (isbnList.contains(eisbn) || eisbn.contains("/teacher/"))) ||
                                        presenter.hasAuthory(mCoursetype)) {
                                    // Set so that the pause and resume around the video screen
                                    // keep the current viewing session open.
                                    isOpenOther = true;
                                    Intent intent = new Intent(PptReaderActivity.this, VideoPlayerActivity.class);
                                    intent.putExtra("videoPath", "file://" + downloadPptInfo.getFileSavePath());
                                    intent.putExtra("videoName", name);
                                    intent.putExtra("postPptResourceXapi", true);
                                    intent.putExtra("courseId", courseId);
                                    intent.putExtra("courseName", courseName);
                                    intent.putExtra("classId", classId);
                                    intent.putExtra("className", className);
                                    intent.putExtra("classCode", classCode);
                                    intent.putExtra("activityId", String.format("%s/%s/%s/%s/%s", courseId, classId, pptId, mCurrentPage, downloadPptInfo.getSrcid()));
                                    intent.putExtra("activityName", courseName);
                                    intent.putExtra("activityType", "pptResource");
                                    intent.putExtra("courseItemId", pptId);
                                    intent.putExtra("linkUnitId", pptId);
                                    intent.putExtra("courseItemName", name);
                                    intent.putExtra("groupId", groupId);
                                    intent.putExtra("groupName", groupName);
                                    intent.putExtra("mEisbn", eisbn);
                                    intent.putExtra("srcid", downloadPptInfo.getSrcid());
                                    intent.putExtra("type", "video");
                                    startActivity(intent);
                                    have = true;
                                    break;
                                }
                                break;
                            } else {
                                have = true;
                                break;
                            }
                        }
                    }
                    if (!have) {
                        AlertDialog.Builder name = new AlertDialog.Builder(PptReaderActivity.this);
                        name.setMessage(String.format(getString(R.string.not_have_book_eisbn), eisbn));
                        name.setPositiveButton(R.string.certain, (dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        });
                        name.create().show();
                    }
                }
            }
        });
    }

    /**
     * Posts a "link" statement when a page resource is opened; the activity id includes the
     * current page and the resource id, and courseItemName here is the field, not the resource
     * name.
     */
    private void postPptResourceXapi(String srcId, String eisbn, String type) {
        XApiUtil.postResourceStatement(PptResourceXApiBean.builder().courseId(courseId).courseName(courseName).classId(classId)
                .className(className).classCode(classCode).action("link").actionName("PPT课件打开资源").activityId(String.format("%s/%s/%s/%s/%s", courseId, classId, pptId, mCurrentPage, srcId))
                .activityName(courseName).activityType("pptResource").courseItemId(pptId).courseItemName(courseItemName)
                        .groupId(groupId).groupName(groupName).isbn(eisbn).srcid(srcId).type(type).build());
    }

    /**
     * Posts the matching "Completed" statement, from the given start time to now.
     */
    private void postCompletedPptResourceXapi(String srcId, String eisbn, String type, String startTime) {
        XApiUtil.postResourceStatement(PptResourceXApiBean.builder().courseId(courseId).courseName(courseName).classId(classId)
                .className(className).classCode(classCode).action("Completed").actionName("PPT课件打开资源时间").activityId(String.format("%s/%s/%s/%s/%s", courseId, classId, pptId, mCurrentPage, srcId))
                .activityName(courseName).activityType("pptResource").courseItemId(pptId).courseItemName(courseItemName)
                        .groupId(groupId).groupName(groupName).isbn(eisbn).srcid(srcId).type(type).startTime(startTime).endTime(DateUtils.getSystemDate()).build());
    }

    /**
     * Page script calls this on a WebView thread, not the main thread. The same-page check and
     * every state change are posted to the main thread through handler.
     */
    @JavascriptInterface
    public void didScrollToPage(final String pageIndex, String isbn) {
        handler.post(() -> {
            // The posted runnable can run after finish, when views and logs must no longer change.
            if (isFinishing()) return;

            // Repeated reports of the same page are ignored, so queries, playback and logs change
            // only on a real page change.
            if (StringUtils.equals(pageIndex, mCurrentPage)) {
                return;
            }

            mCurrentPage = pageIndex;

            // Narration of the old page is closed with a completion statement before playback
            // stops.
            if (isPlayering && canAddAcountLog) {
                isPlayering = false;
                completedPptAudio();    //音频播放返回
            }

            stopPlay();
            if (presenter != null) {
                // isPage false, so the question panel is not opened; for teachers only the count
                // is refreshed.
                presenter.getQuestionInfoByPage(courseprivid, pptId, pageIndex, canAddAcountLog ? "student" : "teacher", false);
                presenter.getSoundRecordByPage(courseId, pptId, pageIndex, false);
            }

            handOption = false;

            if (canAddAcountLog) {
                // Closes the previous page's record and resets the id to -1 so the new page gets a
                // new record; a page dwell statement is posted only for more than 2 seconds, for
                // example 10:00:00 to 10:00:02 gives 2 and posts nothing, while 10:00:03 gives 3
                // and posts. A parse failure skips only that statement.
                if (!TextUtils.isEmpty(lastPage)) {
                    String lastEndTime = DateUtils.getSystemDate();
                    logIdReadPpt = StatisticsLogUtil.saveStatisticsLog(courseprivid, pptId, resourcetype, "resource", lastPage, startTime,
                            lastEndTime, logIdReadPpt);
                    logIdReadPpt = -1;
                    try {
                        Date lastTime = df.parse(startTime);
                        Date now = df.parse(lastEndTime);
                        long diff = (now.getTime() - lastTime.getTime()) / 1000;
                        if (diff > 2) {
                            XApiUtil.postXapi("Completed", "PPT在某一页停留的时间", "pptPage", String.format("%s/%s/%s/%s", courseId, classId, courseitemid, lastPage)
                                    , pptName, courseName, classId, courseId, courseName, className, classMemberCount, teacherName, groupId, groupName, courseitemid, courseItemName, linkBranchId, startTime, lastEndTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Starts timing the new page with an open record and makes it the page to close on
                // the next change.
                startTime = DateUtils.getSystemDate();
                logIdReadPpt = StatisticsLogUtil.saveStatisticsLog(courseprivid, pptId, resourcetype, "resource",
                        pageIndex, startTime, null, logIdReadPpt);
                lastPage = pageIndex;
            }
        });
    }

    /*
     * PPT音频配音，在dialog中播放
     * */
    private void initAudioPop(String audioPath, String srcId, String isbn, String type) {
        // Each call builds a new bottom dialog with its own ExoPlayer that starts at once. The
        // player is held in a final local so the dismiss listener releases exactly that one even
        // if the audioPlayer field is later reassigned. A "link" statement is posted when the
        // dialog shows, and a "Completed" one from the show time on dismiss.
        View view;
        view = LayoutInflater.from(this).inflate(R.layout.pop_audio_layout_ppt, null);
        AudioPlayControlView popAudio = view.findViewById(R.id.mav_audio_view);

        audioDialog = new Dialog(this, R.style.BottomDialog);
        audioDialog.setCanceledOnTouchOutside(true);
        audioDialog.setCancelable(true);
        audioDialog.setContentView(view);
        Window window = audioDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        // The dialog may show over the lock screen and dims what lies behind it to 30 percent.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.setDimAmount(0.3f);
        window.setGravity(Gravity.BOTTOM);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        audioPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this),
                new DefaultTrackSelector(), new DefaultLoadControl());
        if (defaultDataSourceFactory == null) {
            defaultDataSourceFactory = new DefaultDataSourceFactory(PptReaderActivity.this,
                    "audio");
        }

        ExtractorMediaSource audioSource = new ExtractorMediaSource.Factory(defaultDataSourceFactory).
                createMediaSource(Uri.parse(audioPath));
        audioPlayer.prepare(audioSource);
        audioPlayer.setPlayWhenReady(true);
        popAudio.setPlayer(audioPlayer);
        audioDialog.show();
        String adStartTime = DateUtils.getSystemDate(); //XAPI记录开始播放时间
        postPptResourceXapi(srcId, isbn, type);
        final SimpleExoPlayer dialogPlayer = audioPlayer;
        audioDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                popAudio.autoStop();
                dialogPlayer.release();
                // Clearing the field keeps onDestroy from dismissing a dialog that is already
                // gone.
                audioDialog = null;
                //XAPI记录结束播放时间
                postCompletedPptResourceXapi(srcId, isbn, type, adStartTime);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //帮助层显示时，返回键先关闭帮助层
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the help overlay is visible, back only hides it and the event is consumed;
            // otherwise the key goes to default handling, which reaches onBackPressed.
            if (groupHelp != null && groupHelp.getVisibility() == View.VISIBLE) {
                groupHelp.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void completedPptAudio() {
        // Posts narration time from audioStartTime to now with the current page in the id;
        // audioStartTime is null if narration never started.
        XApiUtil.postXapi("Completed", "配音播放时长", "pptAudio", String.format("%s/%s/%s/%s", courseId, classId, courseitemid, mCurrentPage)
                , pptName, courseName, classId, courseId, courseName, className, classMemberCount, teacherName, groupId, groupName, courseitemid, courseItemName, linkBranchId, audioStartTime, DateUtils.getSystemDate());
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A student session is closed here only if it is open and the pause was not caused by
        // another screen from this one or by a home event, which closed it already.
        if (!isOpenOther && !isHomePause && canAddAcountLog && isStartAcount) {
            isStartAcount = false;
            postCompleted();
            if (isPlayering) {
                completedPptAudio();    //音频播放返回
            }
        }

        // Playing narration is only paused and remembered for onResume, and the video is stopped;
        // otherwise both are stopped, which resets the narration player.
        if (mavAudioView != null && mavAudioView.isPlaying()) {
            shouldRePlay = true;
            mavAudioView.pause();
        } else {
            shouldRePlay = false;
        }
        if (shouldRePlay) {
            stopVideo();
        } else {
            stopPlay();
        }
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // The event data must be a Boolean; anything else throws and is caught. true closes the
        // open page and deck logs, posts completion if a session is open and marks the home pause;
        // a later false, after such a pause, starts a new session with fresh timestamps and ids of
        // -1 so new records are created.
        if (StringUtils.equals(event.getAction(), "homeChange")) {
            try {
                boolean changeHome = (boolean) event.getData();
                if (canAddAcountLog) {
                    if (changeHome && canAddAcountLog) {
                        String endTime = DateUtils.getSystemDate();
                        if (!TextUtils.isEmpty(lastPage)) {
                            logIdReadPpt = StatisticsLogUtil.saveStatisticsLog(courseprivid, pptId, resourcetype, "resource", lastPage, startTime,
                                    endTime, logIdReadPpt);
                        }
                        logId = StatisticsLogUtil.saveStatisticsLog(courseprivid, pptId, resourcetype,
                                "resource", null, openPptStartTime, endTime, logId);
                    }

                    if (changeHome && isStartAcount) {
                        postCompleted();
                        isOpenOther = false;
                        isStartAcount = false;
                        isHomePause = true;
                    } else if (!isStartAcount && isHomePause) {
                        isStartAcount = true;
                        isHomePause = false;
                        openPptStartTime = DateUtils.getSystemDate();
                        logId = -1;
                        startTime = DateUtils.getSystemDate();
                        logIdReadPpt = -1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Posts two completion statements with the same end time: dwell on lastPage from startTime,
     * and the whole viewing session from openPptStartTime; unlike didScrollToPage there is no
     * 2-second threshold.
     */
    private void postCompleted() {
        String endTime = DateUtils.getSystemDate();
        XApiUtil.postXapi("Completed", "PPT在某一页停留的时间", "pptPage", String.format("%s/%s/%s/%s", courseId, classId, courseitemid, lastPage)
                , pptName, courseName, classId, courseId, courseName, className, classMemberCount, teacherName, groupId, groupName, courseitemid, courseItemName, linkBranchId, startTime, endTime);

        XApiUtil.postXapi("Completed", "完成一次PPT的浏览", "ppt", String.format("%s/%s/%s", courseId, classId, courseitemid)
                , pptName, courseName, classId, courseId, courseName, className, classMemberCount, teacherName, groupId, groupName, courseitemid, courseItemName, linkBranchId, openPptStartTime, endTime);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // A resume not caused by returning from another screen opens a session when none is open,
        // which includes the first resume after creation; returning from another screen only
        // clears isOpenOther, keeping the session.
        if (!isOpenOther && !isStartAcount) {
            isStartAcount = true;
            openPptStartTime = DateUtils.getSystemDate();
            startTime = DateUtils.getSystemDate();
            logId = -1;
            logIdReadPpt = -1;
        } else if (isOpenOther) {
            isOpenOther = false;
        }

        // Resumes narration that onPause paused, then re-applies full-screen mode, which the
        // system may have dropped while the screen was away.
        if (mavAudioView != null && !mavAudioView.isPlaying() && shouldRePlay) {
            mavAudioView.rePlay();
        }
        hideBottomUIMenu();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    /**
     * Hides the navigation and status bars; from API 19 the sticky immersive flag lets them
     * reappear briefly on a swipe and hide again, while API 12 to 18 get only the hide flags.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY ;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void showProgressDialog(String content) {
        try {
            // The dialog can only be closed by its close control, which also finishes the screen;
            // it cannot be cancelled by touch or back. Its width is three fifths of
            // DeviceUtil.SCREEN_HEIGHT, for example 1080 gives 648, and the dismiss listener
            // clears the field.
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_ppt_loading, null);
            TextView message = view.findViewById(R.id.tv_message);
            message.setText(content);
            view.findViewById(R.id.tv_close).setOnClickListener(v -> {
                try {
                    loadingDialog.dismiss();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            loadingDialog = new Dialog(mContext, R.style.myDialogThemeWithInput);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(view);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadingDialog = null;
                }
            });
            Window window = loadingDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            lp.width = DeviceUtil.SCREEN_HEIGHT * 3 / 5;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Safe to call when no dialog exists or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRestart() {
        // These lifecycle overrides only surround the superclass calls with the performance
        // monitor's hooks.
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

    private void changeCommitBg(String str) {
        // A non-empty draft gets the active background; null or empty gets the empty-state one.
        if (!StringUtils.isEmpty(str)) {
            tvCommit.setBackgroundResource(R.drawable.shape_course_manager);
        } else {
            tvCommit.setBackgroundResource(R.drawable.shape_ppt_question_empty);
        }
    }

    @Override
    public void onBackPressed() {
        // An open question panel is closed, discarding the draft, instead of leaving the screen.
        if (groupQuestion.getVisibility() == View.VISIBLE) {
            closePPTQuestion();
        } else {
            super.onBackPressed();
        }
    }

    // 视频悬浮窗播放代码
    private FloatingWindow mFloatingWindow;

    /**
     * Replaced each time initFloatView inflates a new floating view.
     */
    private FloatVideoView videoView;

    /**
     * Reuses one window object and dismisses its old content before showing a fresh view that
     * starts at seekTo milliseconds.
     */
    private void showFloatingWindow(int seekTo) {
        if (mFloatingWindow == null) {
            mFloatingWindow = new FloatingWindow();
        } else {
            mFloatingWindow.dismiss();
        }

        View view = initFloatView(seekTo);
        mFloatingWindow.showFloatingWindowView(this, view);
    }

    private View initFloatView(int seekTo) {
        // Sets isOpenOther so the pause and resume around the floating window keep the session
        // open. The full-screen control starts the player screen with the current position and
        // expects it back in onActivityResult; the video seeks once prepared and restarts at
        // completion, so it loops.
        isOpenOther = true;
        View view = View.inflate(getContext(), R.layout.float_player_layout, null);
        videoView = view.findViewById(R.id.video_view);
        FloatVideoController controller = new FloatVideoController(getContext());
        controller.setOnFullScreenListener(() -> {
            startActivityForResult(new Intent(getContext(), VideoPlayerActivity.class)
                    .putExtra("videoPath", videoPath)
                    .putExtra("videoName", pptName)
                    .putExtra("seekTo", videoView.getCurrentPosition()), REQUEST_PLAY_VIDEO);
        });
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener((mp, width, height) -> {
            videoView.seekTo(seekTo);
        });

        videoView.setOnCompletionListener(mp -> videoView.start());
        videoView.setVideoPath(videoPath);
        videoView.requestFocus();
        videoView.start();
        videoView.setMediaBufferingIndicator(view.findViewById(R.id.buffering_indicator));
        return view;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the full-screen player reopens the window, at the returned
        // position, or at 0 when no data comes back.
        if (REQUEST_PLAY_VIDEO == requestCode && RESULT_OK == resultCode) {
            // 播放视频
            showFloatingWindow(data != null ? data.getIntExtra("seekTo", 0) : 0);
        }
    }

    private void changeAudioAndVideoButton() {
        // Each button shows its available or unavailable icon depending on whether the current
        // page has that media.
        if (!TextUtils.isEmpty(videoPath)) {
            ivVideo.setImageResource(R.mipmap.icon_video);
        } else {
            ivVideo.setImageResource(R.mipmap.icon_not_have_video);
        }

        if (!TextUtils.isEmpty(audioPath)) {
            ivAudio.setImageResource(R.mipmap.icon_audio);
        } else {
            ivAudio.setImageResource(R.mipmap.icon_not_have_audio);
        }
    }
}
