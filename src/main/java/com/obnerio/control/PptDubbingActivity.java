/*
 * Shows a downloaded PPT in a WebView and lets the user record, play back, delete and submit a
 * voice-over for each page. The presenter opens the PPT and answers through openPptSuccess, which
 * loads the HTML and keeps the resource list. Script in the page then calls the
 * @JavascriptInterface methods to report page changes and to open embedded audio, video and 3D
 * models. Each page change stops any sound and asks the presenter for that page's question count
 * and saved recording; those replies switch the centre button between record and play modes.
 * Recording and playback run as a message-driven state machine on mHandler, and clicks, presenter
 * callbacks and handler cases share the flags isRecording, isAlreadyRecoded, isPlaying and
 * mCanSubmit.
 */
package com.obnerio.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.DefaultControlDispatcher;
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
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.EncryImageUtil;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.common.utils.ZipUtils;
import com.elnelio.reader.ar.ARActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.logger.Logger;
import com.obnerio.control.bean.GetQuestionInfoByPageBean;
import com.obnerio.control.bean.GetSoundRecordByPageBean;
import com.obnerio.control.mvp.dubbing.PptDubbingContract;
import com.obnerio.control.mvp.dubbing.PptDubbingPresenter;
import com.obnerio.course.R;
import com.obnerio.course.R2;
import com.obnerio.course.common.Util;
import com.obnerio.course.widget.AudioPlayControlView;
import com.obnerio.course.widget.SoundRecordProgressView;
import com.obnerio.database.entities.DownloadPptInfo;
import com.obnerio.database.service.UserService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.taisdk.TAIRecorderParam;
import com.tencent.taisdkinner.i;
import com.tencent.taisdkinner.j;
import com.tencent.taisdkinner.k;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

/**
 * Acts as the View side of the dubbing contract. The presenter from createPresenter does the
 * loading, uploading and deleting, and reports back through the success and error callbacks below.
 * Those callbacks change views directly, so they must run on the main thread.
 */
public class PptDubbingActivity extends BaseMvpActivity<PptDubbingPresenter> implements PptDubbingContract.View {
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.ct_browser_wb)
    WebView webView;
    @BindView(R2.id.iv_dubbing)
    ImageView ivMic;
    @BindView(R2.id.iv_dubbing_play)
    ImageView ivPlay;
    @BindView(R2.id.iv_dubbing_end)
    ImageView ivStop;
    @BindView(R2.id.tv_right)
    TextView tvRight;
    @BindView(R2.id.iv_right)
    ImageView ivRight;
    @BindView(R2.id.iv_question)
    ImageView ivQuestion;
    @BindView(R2.id.ll_link_history)
    LinearLayout llLinkHistory;
    @BindView(R2.id.tx_add_time)
    TextView txAddTime;
    @BindView(R2.id.iv_delete)
    ImageView ivDelete;
    @BindView(R2.id.iv_submit)
    ImageView ivSubmit;
    @BindView(R2.id.view_delete_click)
    View viewDeleteClick;
    @BindView(R2.id.view_submit_click)
    View viewSubmitClick;
    @BindView(R2.id.srpv)
    SoundRecordProgressView srpv;
    @BindView(R2.id.tv_question)
    TextView tvQuestion;
    @BindView(R2.id.center_btn_bg)
    ImageView centerBtnBg;
    @BindView(R2.id.v_line_pre)
    ImageView vLinePre;
    @BindView(R2.id.pre_page)
    TextView prePage;
    @BindView(R2.id.next_page)
    TextView nextPage;
    @BindView(R2.id.v_line_next)
    ImageView vLineNext;
    @BindView(R2.id.tv_pages)
    TextView tvPages;
    TextView tvDelete;
    TextView tvSubmit;
    @BindView(R2.id.mMediaAudioView)
    AudioPlayControlView audioView;

    /**
     * These options are set in onCreate, from the saved Bundle when the activity is recreated and
     * from the launching Intent otherwise. onSaveInstanceState writes the same keys back, so
     * renaming a key means changing it in all three places.
     */
    private String courseId;
    private String pptId;
    private String pptName;
    private String password;
    private String courseprivid;
    private String courseType;
    private int resourcetype;
    private String resourceList;
    private boolean isStartRecording = false;
    /**
     * Set from getSoundSuccess when a saved recording is loaded, and back to true in every other
     * case. When it is false in a "numeral" course, the delete click shows a notice instead of
     * deleting.
     */
    private boolean isBuildoneself = true;
    /**
     * Chooses the role string sent with the question query: "student" when true, "teacher" when
     * false.
     */
    private boolean canAddAcountLog = false;
    /**
     * Holds the eisbn prefixes the user may open, and openPptSuccess replaces the whole list. A
     * video or 3D model whose prefix is not in the list is refused unless one of the other rules
     * in playVideo or show3DModel lets it through.
     */
    private List<String> isbnList = new ArrayList<>();
    /**
     * Holds the current page number as text, as the page script reports it; it is null before the
     * first didScrollToPage. The previous and next buttons do nothing while it is empty, and every
     * navigation parses it with Integer.parseInt.
     */
    private String mCurrentPage;
    /**
     * Holds the embedded resources of the open PPT, matched by name when the page asks to play or
     * show one.
     */
    private List<DownloadPptInfo> downloadPptInfos = new ArrayList<>();
    /**
     * Points to this page's own recording: the local file while recording, or the path the
     * presenter returned when a saved recording is loaded. initMediaPlayer, the submit call and
     * the delete call all read it.
     */
    private String soundFilePath;
    /**
     * Describes a recording the presenter offers for this page when the user has none (ishasSound
     * "Y"). audioView plays the path, and tx_relation passes the id to relaExistPPTSound to attach
     * it to this page.
     */
    private String hSoundFileId;
    private String hSoundFilePath;
    private DefaultDataSourceFactory defaultDataSourceFactory;
    /**
     * Length of the own recording in whole seconds. It comes either from the player's duration
     * divided by 1000 or from the wall-clock time between the start and end of a recording, and it
     * is the maximum of the progress bar during playback.
     */
    private int audioDuration;
    /**
     * Plays the user's own recording. initMediaPlayer creates it lazily, and stopPlayRecording
     * releases it and sets it to null, so the next playback after a stop builds a new player.
     */
    private SimpleExoPlayer mediaPlayer;
    /**
     * The recording limit in seconds: 8 * 60 = 480. Handler case 2 stops the recording once 480 *
     * 1000 = 480000 ms have passed.
     */
    private int maxRecordTime = 8 * 60;
    /**
     * True once a take exists on this page, either just recorded or loaded from the presenter.
     * Every toggle uses it to choose between the playback branch (messages 4 and 6) and the
     * recording branch (messages 1 and 3).
     */
    private boolean isAlreadyRecoded = false;
    /**
     * This field is the handler's playback state. It differs from the isPlaying() method, which
     * asks mediaPlayer directly.
     */
    private boolean isPlaying = false;
    private boolean isRecording = false;
    /**
     * Wall-clock start times in milliseconds. The progress bar and the recording length come from
     * these, not from the player or the recorder.
     */
    private long startPlaySound;
    private long recordStartTime;
    private MediaRecorder mRecorder;
    /**
     * Plays the offered recording of the same page in audioView. getSoundSuccess builds a new one
     * each time it offers a recording, and onDestroy releases it.
     */
    private SimpleExoPlayer audioPlayer;
    /**
     * Built once as SoundRecord.aac under the app's external "mediaRecord" folder. Every new take
     * deletes and rewrites this same file, so only one local take exists at a time.
     */
    private String localSoundFilePath;
    /**
     * Created the first time startRequestPermission runs, and kept for the life of the activity.
     */
    private i taiRecorder;
    /**
     * Holds the most recent popup from initAudioPop, so that onPause can dismiss it.
     */
    private Dialog audioDialog;
    /**
     * Passed to openPpt. When it is false, onDestroy deletes the page's extracted "data" folder.
     */
    private boolean isNewPPT = false;
    /**
     * True while the take on this page is new or the page has none yet, and false after an upload
     * or when a saved take is loaded. It decides whether playback may enable the submit button,
     * and whether leaving the page asks to submit first.
     */
    private boolean mCanSubmit = false;

    @Override
    protected PptDubbingPresenter createPresenter() {
        return new PptDubbingPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ppt_dubbing_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fields are filled before super.onCreate, so they are already set for any setup that
        // call starts.
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Saved state wins over the Intent, so a recreated activity reopens the same PPT.
        // mCanSubmit is only restored from saved state; on a fresh launch it keeps its default of
        // false.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            pptId = savedInstanceState.getString("pptId");
            pptName = savedInstanceState.getString("pptName");
            resourceList = savedInstanceState.getString("resourceList");
            password = savedInstanceState.getString("password");
            courseprivid = savedInstanceState.getString("Courseprivid");
            courseType = savedInstanceState.getString("courseType");
            resourcetype = savedInstanceState.getInt("Resourcetype");
            canAddAcountLog = savedInstanceState.getBoolean("canAddAcountLog", false);
            mCanSubmit = savedInstanceState.getBoolean("mCanSubmit", false);
            isNewPPT = savedInstanceState.getBoolean("isNewPPT");
        } else {
            courseId = getIntent().getStringExtra("courseId");
            pptId = getIntent().getStringExtra("pptId");
            pptName = getIntent().getStringExtra("pptName");
            courseType = getIntent().getStringExtra("courseType");
            resourceList = getIntent().getStringExtra("resourceList");
            password = getIntent().getStringExtra("password");
            courseprivid = getIntent().getStringExtra("Courseprivid");
            resourcetype = getIntent().getIntExtra("Resourcetype", 0);
            canAddAcountLog = getIntent().getBooleanExtra("canAddAcountLog", false);
            isNewPPT = getIntent().getBooleanExtra("isNewPPT", false);
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        // The page starts with delete and submit greyed out and not clickable; they are enabled
        // once a take exists.
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);

        viewSubmitClick.setClickable(false);
        viewDeleteClick.setClickable(false);
        ivDelete.setColorFilter(getResources().getColor(R.color.color_999999));
        ivSubmit.setColorFilter(getResources().getColor(R.color.color_999999));
        tvTitle.setVisibility(View.INVISIBLE);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // The pages come from local files under the base URL set in openPptSuccess, so the cache
        // is turned off and edits to those files show at once.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Gives page script access to this activity as GarneVelAndroid; only the methods marked
        // @JavascriptInterface can be called from script.
        webView.addJavascriptInterface(this, "GarneVelAndroid");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The result arrives in openPptSuccess or openPptError.
        presenter.openPpt(courseId, pptId, resourceList, password, courseType, isNewPPT);

        try {
            // Removes these bridge names so page script cannot use them. If removal throws, the
            // error is only logged and setup goes on.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("accessibility");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Before the history player in audioView starts, this stops the user's own playback
        // (message 6) or recording (message 3), so only one of them makes sound at a time. The
        // play request then goes on to the default dispatcher unchanged.
        audioView.setControlDispatcher(new DefaultControlDispatcher() {
            @Override
            public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
                if (playWhenReady) {
                    if (isAlreadyRecoded) {
                        if (isPlaying) {
                            mHandler.sendEmptyMessage(6);
                        }
                    } else {
                        if (isRecording) {
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                }
                return super.dispatchSetPlayWhenReady(player, playWhenReady);
            }
        });
    }


    @JavascriptInterface
    public void playAudio(final String name) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadPptInfos == null || TextUtils.isEmpty(name)) {
                    return;
                }
                String eisbn = "";
                boolean isFind = false;
                for (DownloadPptInfo downloadPptInfo : downloadPptInfos) {
                    if (name.equals(downloadPptInfo.getName())) {
                        isFind = true;
                        if ("audio".equals(downloadPptInfo.getType())) {
                            if (!TextUtils.isEmpty(downloadPptInfo.getEisbn())) {
                                // Only the part before the first underscore is kept: for example
                                // "ABC_1" becomes "ABC".
                                eisbn = downloadPptInfo.getEisbn().split("_")[0];
                            }
                            initAudioPop("file://" + downloadPptInfo.getFileSavePath(), name);
                        }
                        break;
                    }
                }
                if (!isFind) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PptDubbingActivity.this);
                    builder.setMessage(String.format(getString(R.string.not_have_book_eisbn), eisbn));
                    builder.setPositiveButton(R.string.certain, (dialog, which) -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    });
                    builder.create().show();
                }
            }
        });
    }

    @JavascriptInterface
    public void playVideo(final String name) {
        mHandler.post(() -> {
            if (downloadPptInfos == null || TextUtils.isEmpty(name)) {
                return;
            }
            String eisbn = "";
            boolean isFind = false;
            for (DownloadPptInfo downloadPptInfo : downloadPptInfos) {
                if (name.equals(downloadPptInfo.getName())) {
                    isFind = true;
                    if ("audio".equals(downloadPptInfo.getType())) {
                        try {
                            if (audioView != null) {
                                if (audioView.isPlaying()) {
                                    audioView.autoStop();
                                }
                            }
                            stopPlay();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        initAudioPop("file://" + downloadPptInfo.getFileSavePath(), name);
                    } else if (!TextUtils.isEmpty(downloadPptInfo.getEisbn()) && "video".equals(downloadPptInfo.getType())) {
                        eisbn = downloadPptInfo.getEisbn().split("_")[0];
                        if (!TextUtils.isEmpty(eisbn) && isbnList.contains(eisbn) || eisbn.contains("/teacher/") || presenter.hasAuthory(courseType)) {
                            Intent intent = new Intent(this, VideoPlayerActivity.class);
                            intent.putExtra("videoPath", "file://" + downloadPptInfo.getFileSavePath());
                            intent.putExtra("videoName", name);
                            startActivity(intent);
                        } else {
                            isFind = false;
                        }
                    }
                    break;
                }
            }
            if (!isFind) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(String.format(getString(R.string.not_have_book_eisbn), eisbn));
                builder.setPositiveButton(R.string.certain, (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                builder.create().show();
            }
        });
    }

    /**
     * Builds a bottom-sheet dialog with its own player view and its own ExoPlayer. This local
     * audioView hides the field of the same name, so this popup never controls the page's history
     * player.
     */
    private void initAudioPop(String audioPath, String audioName) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_audio_layout_ppt, null);
        AudioPlayControlView audioView = contentView.findViewById(R.id.mav_audio_view);
        audioDialog = new Dialog(this, R.style.BottomDialog);
        audioDialog.setCanceledOnTouchOutside(true);
        audioDialog.setCancelable(true);
        audioDialog.setContentView(contentView);
        Window dialogWindow = audioDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        dialogWindow.setDimAmount(0.3f);
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Each popup gets a fresh player, and the dismiss listener releases it, so every popup
        // owns exactly one player.
        final SimpleExoPlayer popupPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
        audioDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Closing the popup stops its audio and releases its player.
                if (audioView != null) {
                    audioView.autoStop();
                }
                popupPlayer.release();
            }
        });

        // The data source factory is created lazily and shared with initMediaPlayer and
        // getSoundSuccess.
        if (defaultDataSourceFactory == null) {
            defaultDataSourceFactory = new DefaultDataSourceFactory(this, "audio");
        }
        MediaSource mediaSource = new ExtractorMediaSource.Factory(defaultDataSourceFactory).createMediaSource(Uri.parse(audioPath));
        popupPlayer.prepare(mediaSource);
        // Playback starts as soon as the source is ready, without a tap.
        popupPlayer.setPlayWhenReady(true);
        audioView.setPlayer(popupPlayer);

        audioDialog.show();
    }

    @JavascriptInterface
    public void didScrollToPage(String page, String totalPage) {
        if (StringUtils.equals(page, mCurrentPage)) {
            return;
        }
        runOnUiThread(() -> {
            // For example, page "3" of "10" shows 第3页/共10页.
            tvPages.setText("第" + page + "页/" + "共" + totalPage + "页");

            try {
                if (audioView != null) {
                    if (audioView.isPlaying()) {
                        audioView.autoStop();
                    }
                }
                stopPlay();
                changeButtonStatus(Integer.parseInt(page), Integer.parseInt(totalPage));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mCurrentPage = page;
            // The answers arrive in getQuestionSuccess and getSoundSuccess, which reset the
            // buttons for the new page.
            presenter.getQuestionInfoByPage(courseprivid, pptId, page, canAddAcountLog ? "student" : "teacher", false);
            presenter.getSoundRecordByPage(courseId, pptId, page, false);
        });
    }

    @JavascriptInterface
    public void show3DModel(final String name) {
        runOnUiThread(() -> {
            if (downloadPptInfos == null || TextUtils.isEmpty(name)) {
                return;
            }
            String eisbn = "";
            boolean isFind = false;
            String prompt = null;
            for (DownloadPptInfo downloadPptInfo : downloadPptInfos) {
                if (name.equals(downloadPptInfo.getName())) {
                    isFind = true;

                    if (!TextUtils.isEmpty(downloadPptInfo.getEisbn()) && "3dnewmodel".equals(downloadPptInfo.getType()) || presenter.hasAuthory(courseType)) {
                        eisbn = TextUtils.isEmpty(downloadPptInfo.getEisbn()) ? "" : downloadPptInfo.getEisbn().split("_")[0];
                        if (!TextUtils.isEmpty(eisbn) && isbnList.contains(eisbn) || eisbn.contains("/teacher/")) {
                            String str = downloadPptInfo.getFileSavePath();
                            Logger.d("本地压缩文件路径：" + str);
                            // The extraction folder is the archive path without its extension: for
                            // example "/x/model.zip" becomes "/x/model".
                            String unZipfile = str.substring(0, str.lastIndexOf("."));
                            Logger.d("解压文件夹路径，传递给UnityPlayer的路径（解压后的模型文件所在的文件夹）：" + unZipfile);
                            File unZipFile = new File(unZipfile);
                            if (unZipFile.exists()) {
                                unZipFile.delete();
                            } else {
                                unZipFile.mkdir();
                                File zipfile = new File(str);
                                try {
                                    // The zip is opened with the decrypted form of password. A
                                    // failed unzip removes the folder and does not open the model.
                                    ZipUtils.upZipFileWithPassword(zipfile, unZipfile, AESCrypt.getInstance("AES_KEY_PLACEHOLDER").decrypt(password, true));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    FileUtils.deleteDirectory(unZipfile);
                                    showToast("模型文件解压失败");
                                    return;
                                }
                                Logger.d("解压缩成功 : " + unZipfile);
                            }
                            // If projectConfig.txt is missing or cannot be parsed, the model still
                            // opens. Only an appType other than "1" stops it.
                            File configfile = new File(unZipfile, "projectConfig.txt");
                            if (configfile.exists()) {
                                try {
                                    String content = FileUtils.getFileContent(configfile);
                                    if (!TextUtils.isEmpty(content)) {
                                        JSONObject infoBean = new JSONObject(content);
                                        if (infoBean.has("appInfo") && infoBean.getJSONObject("appInfo").has("appType")) {
                                            String appType = infoBean.getJSONObject("appInfo").getString("appType");
                                            // Models not meant for mobile show a prompt instead of opening
                                            if (!TextUtils.equals(appType, "1")) {
                                                prompt = "暂不支持移动端使用，请使用样例学堂PC端进行浏览";
                                                if (infoBean.has("promptInfo") && !TextUtils.isEmpty(infoBean.optString("promptInfo"))) {
                                                    prompt = infoBean.optString("promptInfo");
                                                }
                                                eisbn = "";
                                                isFind = false;
                                                // This break leaves the for loop, so ARActivity is
                                                // not started, and the dialog below shows the
                                                // prompt.
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            startActivity(new Intent(this, ARActivity.class)
                                    .putExtra("modelPath", unZipfile));
                        } else {
                            isFind = false;
                        }
                    }
                    break;
                }
            }
            // The config prompt is shown if there is one. Otherwise the dialog shows the "not have
            // book" message with the eisbn prefix, which is empty when no entry matched.
            if (!isFind) {
                String content = prompt;
                if (TextUtils.isEmpty(prompt)) {
                    content = String.format(getString(R.string.not_have_book_eisbn), eisbn);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(content);
                builder.setPositiveButton(R.string.certain, (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                builder.create().show();
            }
        });
    }

    @Override
    public void getQuestionSuccess(List<GetQuestionInfoByPageBean> getQuestionInfoByPageBean, String questionCount) {
        if (!StringUtils.isEmpty(questionCount)) {
            tvQuestion.setText("标记疑问：" + questionCount + "人");
            ivQuestion.setImageResource(R.mipmap.icon_question_blue);
        } else {
            tvQuestion.setText("标记疑问：0人");
            ivQuestion.setImageResource(R.mipmap.icon_question);
        }
    }

    @Override
    public void getSoundSuccess(List<GetSoundRecordByPageBean> bean, String ishasSound, boolean isBuildoneself) {
        String path = bean != null && bean.size() > 0 ? bean.get(0).getPath() : null;
        if (StringUtils.isEmpty(path) || !"N".equals(ishasSound)) {
            this.isBuildoneself = true;
            isAlreadyRecoded = false;
            srpv.setSecond(0f, maxRecordTime);
            ivMic.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.GONE);
            ivStop.setVisibility(View.GONE);

            viewDeleteClick.setClickable(false);
            ivDelete.setColorFilter(getResources().getColor(R.color.color_999999));

            viewSubmitClick.setClickable(false);
            ivSubmit.setColorFilter(getResources().getColor(R.color.color_999999));
            mCanSubmit = true;
            if (!"Y".equals(ishasSound) || bean == null || bean.size() <= 0) {
                llLinkHistory.setVisibility(View.GONE);
            } else {
                hSoundFileId = bean.get(0).getId();
                hSoundFilePath = bean.get(0).getPath();
                if (!StringUtils.isEmpty(hSoundFilePath)) {
                    // The previous history player is released before its replacement is built, so
                    // at most one of them is alive.
                    if (audioPlayer != null) {
                        audioPlayer.release();
                    }
                    audioPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
                    if (defaultDataSourceFactory == null) {
                        defaultDataSourceFactory = new DefaultDataSourceFactory(this, "audio");
                    }
                    MediaSource mediaSource = new ExtractorMediaSource.Factory(defaultDataSourceFactory).createMediaSource(Uri.parse(hSoundFilePath));
                    audioPlayer.prepare(mediaSource);
                    // The history recording stays paused until the user presses play in audioView,
                    // and that press goes through the dispatcher set in initView.
                    audioPlayer.setPlayWhenReady(false);
                    audioView.setPlayer(audioPlayer);
                }

                if (!StringUtils.isEmpty(bean.get(0).getAddtime())) {
                    txAddTime.setText(String.format("同页PPT最近录制时间 %s", bean.get(0).getAddtime()));
                }
                llLinkHistory.setVisibility(View.VISIBLE);
            }
        } else {
            this.isBuildoneself = isBuildoneself;
            soundFilePath = bean.get(0).getPath();
            initMediaPlayer(false);
            isAlreadyRecoded = true;
            // audioDuration still holds the previous value at this point. The loading listener in
            // initMediaPlayer replaces it and resets the bar once the new source has loaded.
            srpv.setSecond(0f, audioDuration);
            ivPlay.setVisibility(View.VISIBLE);
            ivMic.setVisibility(View.GONE);
            ivStop.setVisibility(View.GONE);
            viewDeleteClick.setClickable(true);
            ivDelete.setColorFilter(getResources().getColor(R.color.red));

            viewSubmitClick.setClickable(false);
            ivSubmit.setColorFilter(getResources().getColor(R.color.color_999999));
            mCanSubmit = false;

            llLinkHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void cancelSoundRecordSuccess() {
        isAlreadyRecoded = false;
        srpv.setSecond(0f, maxRecordTime);
        ivMic.setVisibility(View.VISIBLE);
        ivPlay.setVisibility(View.GONE);
        ivStop.setVisibility(View.GONE);
        viewSubmitClick.setClickable(false);
        viewDeleteClick.setClickable(false);
        ivDelete.setColorFilter(getResources().getColor(R.color.color_999999));
        ivSubmit.setColorFilter(getResources().getColor(R.color.color_999999));
        mCanSubmit = true;
        presenter.getSoundRecordByPage(courseId, pptId, mCurrentPage, false);
    }

    @Override
    public void uploadSuccess(int currentPage) {
        if (currentPage == -1) {
            finish();
        } else {
            viewDeleteClick.setClickable(true);
            viewSubmitClick.setClickable(false);
            ivDelete.setColorFilter(getResources().getColor(R.color.red));
            ivSubmit.setColorFilter(getResources().getColor(R.color.color_999999));
            mCanSubmit = false;

            llLinkHistory.setVisibility(View.GONE);
            String url = Util.loadJSMethod("mutouch", String.valueOf(currentPage));
            webView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        }

    }

    @Override
    public void openPptSuccess(String url, List<String> isbnList, List<DownloadPptInfo> downloadPptInfos) {
        String pptTempPath = "file://" + UserService.getInstance().getPptTempPath() + File.separator + courseId + File.separator + pptId + File.separator;
        webView.loadDataWithBaseURL(pptTempPath, url, "text/html", "UTF-8",null);
        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, pptTempPath, url, "text/html", "UTF-8", null);
        this.isbnList = isbnList;
        this.downloadPptInfos = downloadPptInfos;
    }

    @Override
    public void openPptError(boolean login) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(PptDubbingActivity.this);
            if (login) {
                alertDialog.setMessage("打开ppt失败，请重新登录再试");
            } else {
                alertDialog.setMessage("您下载的文件已被清理，请重新下载");
            }
            alertDialog.setPositiveButton(com.obnerio.reader.R.string.certain, new DialogInterface.OnClickListener() {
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
            alertDialog.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void relaExistSoundSuccess(String pptId, String pageNumber) {
        presenter.getSoundRecordByPage(courseId, pptId, pageNumber, false);
    }

    @OnClick({R2.id.title_back, R2.id.center_btn_bg, R2.id.view_delete_click, R2.id.view_submit_click, R2.id.pre_page,
            R2.id.v_line_pre, R2.id.next_page, R2.id.v_line_next, R2.id.tx_relation})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.title_back) {
            stopPlay();
            // The same test guards back and both page buttons: a take is being recorded, or a take
            // exists that has not been submitted. Either case asks whether to submit before
            // leaving.
            if (isRecording || (isAlreadyRecoded && mCanSubmit)) {
                isCommitRecord(true, false);
            } else {
                finish();
            }
        } else if (id == R.id.center_btn_bg) {
            // The history player is paused first, so it never plays over the recording or playback
            // that is about to start.
            if (audioView != null && audioView.isPlaying()) {
                audioView.pause();
            }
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
                    // Recording starts only through the permission check. Once permission is
                    // granted, this ends in startRequestPermission, which sends message 1.
                    PptDubbingActivityPermissionsDispatcher.startRequestPermissionWithCheck(PptDubbingActivity.this);
                }
            }
        } else if (id == R.id.view_delete_click) {
            // A recording not made by this user in a "numeral" course cannot be deleted
            if (!isBuildoneself && "numeral".equals(courseType)) {
                try {
                    AlertDialog.Builder numeralDialog = new AlertDialog.Builder(this);
                    numeralDialog.setMessage(R.string.course_numeralt_message);
                    numeralDialog.setPositiveButton(R.string.course_iknow, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    numeralDialog.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setMessage("确定要删除该录音吗？");
            alertDialog.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    stopPlay();
                    // A successful delete calls back cancelSoundRecordSuccess.
                    presenter.cancelSoundRecordByPage(courseId, pptId, mCurrentPage, soundFilePath);
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            alertDialog.setNegativeButton("取消", null);
            alertDialog.create().show();

        } else if (id == R.id.view_submit_click) {
            // Submitting here keeps the current page: for example, "4" gives 4, so uploadSuccess
            // reloads page 4. If the page does not parse, nextPage stays -1 and a successful
            // upload closes the activity.
            int nextPage = -1;
            try {
                nextPage = Integer.parseInt(mCurrentPage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each submission gets a fresh random UUID. isAlreadyRecoded is sent along with the
            // path and the length in seconds.
            presenter.commitSoundRecord(soundFilePath, UUID.randomUUID().toString(), courseId, pptId, String.valueOf(audioDuration), mCurrentPage, isAlreadyRecoded, nextPage);
        } else if (id == R.id.pre_page || id == R.id.v_line_pre) {
            if (!StringUtils.isEmpty(mCurrentPage)) {
                if (isRecording || (isAlreadyRecoded && mCanSubmit)) {
                    stopPlay();
                    isCommitRecord(false, false);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // There is no range check here. changeButtonStatus makes prePage unclickable on
                // page 1 and nextPage unclickable on the last page.
                int page = Integer.parseInt(mCurrentPage);
                page--;
                String url = Util.loadJSMethod("mutouch", String.valueOf(page));
                webView.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(webView, url);
            }
        } else if (id == R.id.next_page || id == R.id.v_line_next) {
            if (!StringUtils.isEmpty(mCurrentPage)) {
                if (isRecording || (isAlreadyRecoded && mCanSubmit)) {
                    stopPlay();
                    isCommitRecord(false, true);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                int page = Integer.parseInt(mCurrentPage);
                page++;
                String url = Util.loadJSMethod("mutouch", String.valueOf(page));
                webView.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(webView, url);
            }
        } else if (id == R.id.tx_relation) {
            // Own sound is stopped and the history player paused before the offered recording is
            // attached. relaExistSoundSuccess then reloads the page state.
            if (isAlreadyRecoded) {
                if (isPlaying) {
                    mHandler.sendEmptyMessage(6);
                }
            } else {
                if (isRecording) {
                    mHandler.sendEmptyMessage(3);
                }
            }
            if (audioView != null && audioView.isPlaying()) {
                audioView.pause();
            }
            presenter.relaExistPPTSound(hSoundFileId, pptId, mCurrentPage);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PptDubbingActivityPermissionsDispatcher.onRequestPermissionsResult(PptDubbingActivity.this, requestCode, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("courseId", courseId);
        outState.putString("pptId", pptId);
        outState.putString("pptName", pptName);
        outState.putString("resourceList", resourceList);
        outState.putString("password", password);
        outState.putString("courseType", courseType);
        outState.putString("Courseprivid", courseprivid);
        outState.putInt("Resourcetype", resourcetype);
        outState.putBoolean("canAddAcountLog", canAddAcountLog);
        outState.putBoolean("mCanSubmit", mCanSubmit);
        outState.putBoolean("isNewPPT", isNewPPT);
        super.onSaveInstanceState(outState);
    }

    /**
     * Prepares mediaPlayer from soundFilePath, creating the player if it is null, and adds a
     * listener. When loading stops, the listener reads the length in seconds, shows the play icon,
     * and starts playback only if playing is true. If setup throws, message 6 puts the buttons
     * back to the stopped state.
     */
    public void initMediaPlayer(final boolean playing) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
            }
            if (defaultDataSourceFactory == null) {
                defaultDataSourceFactory = new DefaultDataSourceFactory(this, "audio");
            }
            MediaSource mediaSource = new ExtractorMediaSource.Factory(defaultDataSourceFactory).createMediaSource(Uri.parse(soundFilePath));
            mediaPlayer.prepare(mediaSource);
            mediaPlayer.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    if (!isLoading) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mediaPlayer != null) {
                                    // Integer division truncates: a duration of 12500 ms gives
                                    // audioDuration 12.
                                    audioDuration = (int) (mediaPlayer.getDuration() / 1000);
                                    if (srpv == null) {
                                        return;
                                    }
                                    srpv.setSecond(0f, audioDuration);
                                    ivPlay.setVisibility(View.VISIBLE);
                                    ivMic.setVisibility(View.GONE);
                                    ivStop.setVisibility(View.GONE);
                                    mediaPlayer.setPlayWhenReady(playing);
                                }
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
            mHandler.sendEmptyMessage(6);
        }
    }

    /**
     * True only when a player exists, playback has not ended, the player is not idle, and
     * playWhenReady is set; buffering therefore counts as playing.
     */
    public boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        }
        return mediaPlayer.getPlaybackState() != SimpleExoPlayer.STATE_ENDED && mediaPlayer.getPlaybackState() != SimpleExoPlayer.STATE_IDLE && mediaPlayer.getPlayWhenReady();
    }

    /**
     * Stops and releases the player and sets it to null, so the next playRecording goes through
     * initMediaPlayer(true) again.
     */
    public void stopPlayRecording() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    /**
     * Sends message 6 or 3 to match the current mode, then releases the own player at once. The
     * handler runs the message later, and case 6 finds mediaPlayer already null.
     */
    private void stopPlay() {
        if (isAlreadyRecoded) {
            if (isPlaying) {
                mHandler.sendEmptyMessage(6);
            }
        } else {
            if (isRecording) {
                mHandler.sendEmptyMessage(3);
            }
        }
        stopPlayRecording();
    }

    /**
     * With no player, this delegates to initMediaPlayer(true), which starts playback after
     * loading. On that path no end listener is attached, and case 5's timer sends message 6 once
     * audioDuration seconds have passed. With an existing player, playback resumes and a listener
     * sends message 6 when the player reaches the end.
     */
    public void playRecording() {
        try {
            if (mediaPlayer == null) {
                initMediaPlayer(true);
                return;
            }
            if (audioDuration > 0 && !isPlaying()) {
                mediaPlayer.setPlayWhenReady(true);
            }
            mediaPlayer.addListener(new Player.DefaultEventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    super.onPlayerStateChanged(playWhenReady, playbackState);
                    if (playbackState == Player.STATE_ENDED) {
                        if (isPlaying()) {
                            mediaPlayer.setPlayWhenReady(false);
                            mHandler.sendEmptyMessage(6);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Messages: 1 start recording, 2 recording progress, 3 stop recording,
    // 4 start playback, 5 playback progress, 6 stop playback
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            // Cases 1→2 and 4→5 start a loop, and cases 2 and 5 re-send themselves with no delay,
            // so the bar updates on every pass of the message queue. Case 2 ends its loop by
            // sending 3 once the time limit is reached. Case 5 ends its loop by sending 6, and
            // case 6 also removes any pending 5. Case 3 changes only the flags; the buttons change
            // later in the recorder callback.
            switch (msg.what) {
                case 1: {
                    try {
                        audioDuration = 0;
                        TAIRecorderParam param = new TAIRecorderParam();
                        param.fragSize = 1024;

                        param.fragEnable = true;
                        param.vadEnable = true;
                        param.vadInterval = 5000;
                        // The path is built once. The earlier take at this path is deleted before
                        // the new one is written.
                        if (TextUtils.isEmpty(localSoundFilePath)) {
                            localSoundFilePath = getExternalFilesDir("mediaRecord") + "/" + "SoundRecord.aac";
                        }
                        soundFilePath = localSoundFilePath;
                        File file = new File(soundFilePath);
                        if (file.exists()) {
                            file.delete();
                        }

                        // The loading indicator stays until the delayed runnable below runs, 100
                        // ms later.
                        showLoading();
                        // The callback may run off the main thread, so each block of data is
                        // posted to mHandler and written there into SoundRecord.aac. When
                        // recordData.d is set, the take is finished and checked for length.
                        taiRecorder.a(param, new k() {
                            @Override
                            public void a(final j recordData) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        StringUtils.writeFileToSDCard(recordData.a, getExternalFilesDir("mediaRecord").getAbsolutePath(), "SoundRecord.aac", true, false);
                                        if (recordData.d) {
                                            isStartRecording = false;
                                            // Truncated to whole seconds: 2900 ms gives 2 and is
                                            // rejected as too short, while 3000 ms gives 3 and is
                                            // kept. A take therefore needs at least three full
                                            // seconds.
                                            audioDuration = (int) ((System.currentTimeMillis() - recordStartTime) / 1000f);
                                            if (audioDuration <= 2) {
                                                Toast toast = Toast.makeText(BaseApplication.getApplication(), "录音时间太短", Toast.LENGTH_SHORT);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                                isAlreadyRecoded = false;
                                                srpv.setSecond(0f, maxRecordTime);
                                                ivMic.setVisibility(View.VISIBLE);
                                                ivPlay.setVisibility(View.GONE);
                                                ivStop.setVisibility(View.GONE);

                                                viewDeleteClick.setClickable(false);
                                                ivDelete.setColorFilter(getResources().getColor(R.color.color_999999));

                                                viewSubmitClick.setClickable(false);
                                                ivSubmit.setColorFilter(getResources().getColor(R.color.color_999999));
                                                mCanSubmit = true;
                                            } else {
                                                // The bar shows the whole take as both its maximum
                                                // and a position of 0.
                                                long maxTime = (System.currentTimeMillis() - recordStartTime);
                                                if (srpv != null) {
                                                    srpv.setSecond(0f, (float) maxTime / 1000);
                                                }

                                                // mCanSubmit is still true from the start of the
                                                // recording, so leaving the page now asks whether to
                                                // submit.
                                                viewDeleteClick.setClickable(true);
                                                viewSubmitClick.setClickable(true);
                                                ivDelete.setColorFilter(getResources().getColor(R.color.red));
                                                ivSubmit.setColorFilter(getResources().getColor(R.color.blue_main));

                                                ivMic.setVisibility(View.GONE);
                                                ivPlay.setVisibility(View.VISIBLE);
                                                ivStop.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void a() {

                            }

                            @Override
                            public void a(int i) {
                            }
                        });
                        // The switch to recording happens 100 ms later. recordStartTime is set
                        // there, so every length is measured from that moment, not from the
                        // recorder call above.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                recordStartTime = System.currentTimeMillis();
                                isRecording = true;
                                isAlreadyRecoded = false;
                                srpv.setSecond(0f, maxRecordTime);
                                ivMic.setVisibility(View.GONE);
                                ivPlay.setVisibility(View.GONE);
                                ivStop.setVisibility(View.VISIBLE);
                                mCanSubmit = true;
                                // Re-enables the centre button that startRequestPermission
                                // disabled, so it cannot start a second recording during the 100
                                // ms start-up.
                                centerBtnBg.setClickable(true);
                                isStartRecording = true;
                                mHandler.sendEmptyMessage(2);

                            }
                        }, 100);


                        // These lines run at once, before the delayed runnable, so delete and
                        // submit are disabled throughout the recording.
                        viewDeleteClick.setClickable(false);
                        viewSubmitClick.setClickable(false);
                        ivDelete.setColorFilter(getResources().getColor(R.color.color_999999));
                        ivSubmit.setColorFilter(getResources().getColor(R.color.color_999999));


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 2:
                    if (isRecording) {
                        long maxTime = (System.currentTimeMillis() - recordStartTime);
                        // With maxRecordTime 480, the recording stops once 480000 ms have passed
                        // since recordStartTime. Any pending message 2 is removed, so the loop
                        // ends.
                        if (maxTime >= (maxRecordTime * 1000)) {
                            if (mHandler.hasMessages(2)) {
                                mHandler.removeMessages(2);
                            }
                            mHandler.sendEmptyMessage(3);
                            return;
                        }
                        if (srpv != null) {
                            srpv.setSecond((float) maxTime / 1000, maxRecordTime);
                            mHandler.sendEmptyMessage(2);
                        }
                    }
                    break;
                case 3:
                    // After this, isAlreadyRecoded is true, but the buttons do not change here.
                    // That happens in the recording callback once it reports recordData.d, and a
                    // take that is too short sets the flag back to false there.
                    taiRecorder.a();
                    isRecording = false;
                    isAlreadyRecoded = true;

                    break;
                // Switches to the stop icon, starts the own recording and stamps startPlaySound
                // for the progress loop. Submit becomes available only while mCanSubmit is true,
                // so a take that was already uploaded or loaded stays unsubmittable.
                case 4:
                    srpv.setSecond(0f, audioDuration);
                    ivMic.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                    ivStop.setVisibility(View.VISIBLE);
                    isPlaying = true;
                    playRecording();
                    startPlaySound = System.currentTimeMillis();

                    viewDeleteClick.setClickable(true);
                    ivDelete.setColorFilter(getResources().getColor(R.color.red));
                    if (mCanSubmit) {
                        viewSubmitClick.setClickable(true);
                        ivSubmit.setColorFilter(getResources().getColor(R.color.blue_main));
                    }
                    mHandler.sendEmptyMessage(5);
                    break;
                case 5: {
                    if (isPlaying) {
                        long maxTime = (System.currentTimeMillis() - startPlaySound);
                        // Playback ends by wall-clock time: with audioDuration 12, message 6 is
                        // sent after 12000 ms, even though the truncated fraction of a second may
                        // still be left to play.
                        if (maxTime >= (audioDuration * 1000)) {
                            mHandler.sendEmptyMessage(6);
                            return;
                        }
                        ivMic.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.GONE);
                        ivStop.setVisibility(View.VISIBLE);
                        srpv.setSecond((float) maxTime / 1000, audioDuration);
                        mHandler.sendEmptyMessage(5);
                    }
                    break;
                }
                case 6:
                    // The pending message 5 is removed first, so that no later progress step turns
                    // the stop icon back on.
                    if (mHandler.hasMessages(5)) {
                        mHandler.removeMessages(5);
                    }
                    isPlaying = false;
                    srpv.setSecond(0f, audioDuration);
                    stopPlayRecording();

                    viewDeleteClick.setClickable(true);
                    ivDelete.setColorFilter(getResources().getColor(R.color.red));
                    if (mCanSubmit) {
                        viewSubmitClick.setClickable(true);
                        ivSubmit.setColorFilter(getResources().getColor(R.color.blue_main));
                    }

                    ivMic.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.VISIBLE);
                    ivStop.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (isAlreadyRecoded) {
                if (isPlaying) {
                    mHandler.sendEmptyMessage(6);
                }
            }
            if (audioView != null) {
                if (audioView.isPlaying()) {
                    audioView.pause();
                }
            }
            if (audioDialog != null && audioDialog.isShowing()) {
                audioDialog.dismiss();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(String msg) {
        Toast toast = Toast.makeText(BaseApplication.getApplication(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 20);
        toast.show();
    }

    @Override
    protected void onDestroy() {
        if (isRecording) {
            mHandler.sendEmptyMessage(3);
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }

        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (!isNewPPT) {
                    // For example, courseId c1 and pptId p1 give <temp>/c1/p1/data.
                    File data = new File(UserService.getInstance().getPptTempPath(), courseId + File.separator + pptId + File.separator + "data");
                    if (data.exists()) {
                        FileUtils.deleteDirectory(data.getAbsolutePath());
                    }
                }
                if (EncryImageUtil.decryptResources != null) {
                    for (String path : EncryImageUtil.decryptResources) {
                        File pptFile = new File(path);
                        if (pptFile.exists()) {
                            pptFile.delete();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        };
        asyncTask.execute();
        super.onDestroy();
    }

    /**
     * Page 1 greys out and disables previous, and the last page does the same to next. A one-page
     * PPT (1 of 1) disables both.
     */
    private void changeButtonStatus(int nowPage, int pageCount) {
        if (nowPage == 1) {
            prePage.setTextColor(getResources().getColor(R.color.second_text_color));
            vLinePre.setImageResource(R.color.second_text_color);
            prePage.setClickable(false);
        } else {
            prePage.setTextColor(getResources().getColor(R.color.color_5a83ff));
            vLinePre.setImageResource(R.color.color_5a83ff);
            prePage.setClickable(true);
        }
        if (nowPage == pageCount) {
            nextPage.setTextColor(getResources().getColor(R.color.second_text_color));
            vLineNext.setImageResource(R.color.second_text_color);
            nextPage.setClickable(false);
        } else {
            nextPage.setTextColor(getResources().getColor(R.color.color_5a83ff));
            vLineNext.setImageResource(R.color.color_5a83ff);
            nextPage.setClickable(true);
        }
    }

    /**
     * Asks whether to submit the take before leaving. With isFinish, submitting passes -1, so
     * uploadSuccess closes the activity; otherwise it passes the page before or after the current
     * one, for example 4 when going back from page "5". Declining either closes the activity or
     * moves to that page without uploading.
     */
    private void isCommitRecord(boolean isFinish, boolean isNext) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("配音未提交，是否提交")
                .setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int nextPage = -1;
                        if (!isFinish) {
                            nextPage = isNext ? Integer.parseInt(mCurrentPage) + 1 : Integer.parseInt(mCurrentPage) - 1;
                        }
                        presenter.commitSoundRecord(soundFilePath, UUID.randomUUID().toString(), courseId, pptId, String.valueOf(audioDuration), mCurrentPage, isAlreadyRecoded, nextPage);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton("不提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isFinish) {
                            finish();
                        } else {
                            int nextPage = isNext ? Integer.parseInt(mCurrentPage) + 1 : Integer.parseInt(mCurrentPage) - 1;
                            String url = Util.loadJSMethod("mutouch", String.valueOf(nextPage));
                            webView.loadUrl(url);
                            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .show();
        // The buttons can be recolored only after show() has created them.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.txt_26afff));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * Runs once recording permission is held. It creates the recorder on first use and disables
     * the centre button until the delayed start in message 1 turns it back on.
     */
    protected void startRequestPermission() {
        if (taiRecorder == null) {
            taiRecorder = new i();
        }
        centerBtnBg.setClickable(false);
        mHandler.sendEmptyMessage(1);
    }

    protected void startRequestPermissionDenied() {
        showToast("未授予录音权限时此功能不可用");
    }

    /**
     * The dialog cannot be cancelled, so the user must choose one button, and the pending request
     * always gets proceed() or cancel().
     */
    protected void showRationaleForStartRequestPermission(final PermissionRequest request) {
        new AlertDialog.Builder(getContext())
                .setPositiveButton(R.string.agree_get_permission, (dialog, button) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog,button);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialog, button) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog,button);
                })
                .setCancelable(false)
                .setMessage(R.string.reader_record_permession)
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public NBSTraceUnit _nbs_trace;

    /**
     * These lifecycle overrides only wrap the super call in the monitoring hooks, with begin hooks
     * before super and end hooks after.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
