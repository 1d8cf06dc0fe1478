package com.elnelio.reader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.download.DownloadState;
import com.common.sensors.AddValueSensorsDataEvent;
import com.common.xapi.XApiUtil;
import com.common.xapi.bean.BookInfo;
import com.common.xapi.bean.XApiBean;
import com.elnelio.BaseApplication;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.ConnectionUtil;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.DirectoryUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.RxLifecycleUtils;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.online.reader.HttpDownloader;
import com.elnelio.online.reader.VideoPlayerActivity;
import com.elnelio.pdfview.PDFViewActivity;
import com.elnelio.popoverView.PopoverView;
import com.elnelio.reader.exam.ExamActivity;
import com.elnelio.reader.log.DataSendUtil;
import com.elnelio.reader.model.H5ModelActivity;
import com.rw.learning.zengzhi.reader.pic.HotImageBean;
import com.elnelio.reader.pic.HotPicFullScreenActivity;
import com.elnelio.reader.pic.PicFullScreenActivity;
import com.elnelio.reader.pic.PicFullScreenSeekBarActivity;
import com.elnelio.reader.question.QuestionActivity;
import com.elnelio.reader.speech.SpeechActivity;
import com.elnelio.unity.ImageDecryptUtil;
import com.elnelio.unity.MediaDecryptUtil;
import com.elnelio.unity.OnlineHostUtils;
import com.elnelio.unity.PreferenceUtil;
import com.elnelio.unity.Utils2_1;
import com.elnelio.widget.MyAudioView;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.entities.NoteBean;
import com.obnerio.database.entities.VideoScheduleBean;
import com.obnerio.database.service.UserService;
import com.obnerio.reader.R;
import com.obnerio.utils.SharedPreferencesList;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Owns no Activity itself: it acts through the Context passed in and casts it to
 * AppCompatActivity, Activity or ReaderActivity depending on the call, so the host screen has to
 * be all of these for every bridge method to work.
 */
public class WebViewWrapper {

    /**
     * Starts every Intent, is cast to AppCompatActivity for RxLifecycleUtils.bindLifecycle and to
     * ReaderActivity for note access, and is used to build dialogs, so it has to be a live
     * activity and not an application context.
     */
    private Context context;

    private WebView mWebView;//页面

    private String mBookId;

    /**
     * Book identifier sent to the online URL builders, the download calls and the logs;
     * showH53dOnline and openOnlineVideoEisbn use a resource-specific eisbn in its place.
     */
    private String mEisbn;

    /**
     * Compared with the string "1" in openH5Model and in openLink's video branch to decide whether
     * missing local content may be offered online; a null value makes the isResource.equals call
     * in openLink throw, and that exception is caught there.
     */
    private String isResource;

    /**
     * Bridge methods post their work here so it leaves the JavaBridge thread, and
     * setSerializeSelection sends it the message codes 0 and 3, so the host's handler has to know
     * those codes.
     */
    private Handler mHandler;

    private View parentView;//根布局

    /**
     * Used twice by showTextLinkPop: it is made visible and filled with the text so its measured
     * size can set the popover size, and the popover then shows the same text in its own TextView.
     */
    private TextView tvPopText;//气泡显示标签

    /**
     * Read without a null check by nearly every logging call (title, belongTitle, identifier), so
     * it has to be set through setCurrentArticle before the page can trigger any resource handler.
     */
    private ArticleBean currentArticle;

    /**
     * Anchor point for the text-link popover; both coordinates start at -1 until setPopPosXAndY
     * supplies the point where the user tapped.
     */
    public int mPopPositionY = -1;
    public int mPopPositionX = -1;
    /**
     * Shared player used only by openLink's audio branch when no popup is requested; reset() is
     * called on it before each new source, so a clip that is still playing is replaced.
     */
    private MediaPlayer player;

    private String bookImagePath;

    /**
     * Passed unchanged to every ReaderUtil URL and parse call and to OnlineHostUtils.getVersion,
     * so online lookups depend on it being set before a resource is opened.
     */
    private String sourceType;

    private String bookName;

    /**
     * Chooses the branch of almost every handler: true downloads into the online temp directory or
     * builds a server URL, false resolves paths under the user's local root plus the book id.
     */
    private boolean isOnline = false;

    /**
     * Created in initAudioPop and cleared to null by its own dismiss listener, so a new popup
     * replaces the reference each time one opens.
     */
    private Dialog audioDialog; //音频dialog

    //音视频开始播放时间缓存，key为资源路径
    HashMap<String, String> videoLogMap = new HashMap<>();

    //正在播放的视频的路径
    String currentPlayingVideoPath = null;


    /**
     * Player view inside the audio popup; the dismiss listener calls closePop with the same URL
     * and then clears this field.
     */
    private MyAudioView audioView = null;

    /**
     * Created lazily by showLoading and reused afterwards, so overlapping loads share one dialog
     * and the first dismissLoading hides it for all of them.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Receives the article id, page number and optional anchor parsed by openArticle; when null,
     * article links from the page are ignored.
     */
    private OpenArticleInterface openArticleInterface;

    /**
     * Notified by most handlers just before they leave the page for another screen or popup, so
     * the host can react, for example by pausing its own playback.
     */
    private OpenOtherListener openOtherListener;

    //资源加载出错时只打印异常，加载框由 doFinally 关闭
    private Consumer<Throwable> onRxError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) throws Exception {
            e.printStackTrace();
        }
    };

    /**
     * Must be called before bridge calls arrive, and again when the page changes, because later
     * logging reads title, belongTitle and identifier from this object.
     */
    public void setCurrentArticle(ArticleBean currentArticle) {
        this.currentArticle = currentArticle;
    }

    public void setmBookId(String mBookId) {
        this.mBookId = mBookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Takes X first and then Y, which is the reverse of the field declaration order;
     * showTextLinkPop builds a zero-size Rect at this point to anchor the popover.
     */
    public void setPopPosXAndY(int mXPopPosition, int mYPopPosition) {
        this.mPopPositionX = mXPopPosition;
        this.mPopPositionY = mYPopPosition;
    }

    /**
     * Required before openLink plays audio without a popup, since that path calls reset,
     * setDataSource, prepare and start directly on this player.
     */
    public void setPlayer(MediaPlayer player) {
        this.player = player;
    }

    public void setOpenArticleInterface(OpenArticleInterface openArticleInterface) {
        this.openArticleInterface = openArticleInterface;
    }

    /**
     * The listener is read at call time, so setting it later affects every subsequent bridge call.
     */
    public void setOpenOtherListener(OpenOtherListener openOtherListener) {
        this.openOtherListener = openOtherListener;
    }

    /**
     * Stores the collaborators and then configures the WebView; the remaining state (article,
     * source type, online mode, player, listeners) comes through setters after construction.
     */
    public WebViewWrapper(Context context,
                          WebView mWebView,
                          String mBookId,
                          String mEisbn,
                          String isResource,
                          View parentView,
                          Handler mHandler,
                          TextView tvPopText,
                          String bookImagePath
    ) {

        this.context = context;
        this.mWebView = mWebView;
        this.mBookId = mBookId;
        this.mEisbn = mEisbn;
        this.isResource = isResource;
        this.mHandler = mHandler;
        this.parentView = parentView;
        this.tvPopText = tvPopText;
        this.bookImagePath = bookImagePath;
        // Runs last so that the JavaScript bridge is registered only after every field it reads
        // has been assigned.
        initWebView();

    }

    @SuppressLint("JavascriptInterface")
    public void initWebView() {

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowContentAccess(true);
        //是否显示缩放按钮，默认false
        mWebView.getSettings().setBuiltInZoomControls(false);
        //是否可缩放，默认true
        mWebView.getSettings().setSupportZoom(false);
        //启用DOM存储
        mWebView.getSettings().setDomStorageEnabled(true);
        //不阻止加载网络图片
        mWebView.getSettings().setBlockNetworkImage(false);
        // LOAD_NO_CACHE makes the WebView ignore its HTTP cache, so page resources are fetched
        // again on each load.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Exposes this instance to page scripts under the name GarneVelAndroid; the bridge methods
        // are then invoked on the WebView's own background thread, not on the UI thread.
        mWebView.addJavascriptInterface(this, "GarneVelAndroid");

        // Some older Android versions inject searchBoxJavaBridge_, accessibility and
        // accessibilityTraversal objects into WebViews; removing them leaves GarneVelAndroid as
        // the bridge these pages see, and a failure here is only printed.
        try {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
            mWebView.removeJavascriptInterface("accessibility");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开图片
     */
    @JavascriptInterface
    public void ShowBigImage(final String path, final String name, final String desc) {
        // Posted so that the Observable subscription, the loading dialog and the Activity launch
        // start on the handler's thread instead of the JavaBridge thread that called in.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // The host is told before any loading starts, so it can react even if the image
                // list turns out empty and no screen opens.
                if (openOtherListener != null) {
                    openOtherListener.openOther();
                }

                Observable.create(new ObservableOnSubscribe<ArrayList<ImageBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<ImageBean>> emitter) throws Exception {
                        ArrayList<ImageBean> imageBeanList = new ArrayList<>();
                        // A path ending in "xml" names a list file, so its parsed entries become
                        // the images; otherwise the path itself is one image. The test has no dot,
                        // so any path that ends with those three letters takes this branch.
                        if (path.endsWith("xml")) {
                            File imgfile = null;

                            // Online mode first downloads the file through ReaderUtil and then
                            // reads it from the online temp directory under the same book id and
                            // relative path; offline mode reads it from the local root.
                            if (isOnline) {
                                ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, path, sourceType), mBookId, path);
                                imgfile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getOnlineTempPath(), "/" + mBookId + "/" + path);
                            } else {
                                imgfile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + mBookId + "/" + path);
                            }
                            // When the file cannot be resolved, or FileInputStream throws, the
                            // empty list is emitted, and the consumer then opens nothing.
                            if (imgfile != null) {
                                try {
                                    imageBeanList = ReaderUtil.parseImageList(new FileInputStream(imgfile), mBookId, mEisbn, isOnline, sourceType);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Online, the raw relative path goes into the ImageBean without being
                            // resolved to a URL; offline, the bean gets the absolute local path,
                            // and only if the file resolved.
                            if (isOnline) {
                                imageBeanList.add(new ImageBean(name, desc, path));
                            } else {
                                File imgfile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + mBookId + "/" + path);
                                if (imgfile != null) {
                                    imageBeanList.add(new ImageBean(name, desc, imgfile.getAbsolutePath()));
                                }

                            }
                        }
                        // Exactly one list is emitted and then completion, so the consumer runs
                        // once even when the list is empty.
                        emitter.onNext(imageBeanList);
                        emitter.onComplete();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                // doOnSubscribe sits after subscribeOn and observeOn, so it runs
                                // on the subscribing handler thread and shows the dialog before
                                // the io work starts.
                                showLoading();
                            }
                        })
                        .doFinally(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                // doFinally fires on completion, on error or on disposal by the
                                // lifecycle binding, so the dialog is dismissed even when
                                // onRxError handles a failure.
                                dismissLoading();
                            }
                        })
                        .as(RxLifecycleUtils.<ArrayList<ImageBean>>bindLifecycle((AppCompatActivity) context))
                        .subscribe(new Consumer<ArrayList<ImageBean>>() {
                            @Override
                            public void accept(ArrayList<ImageBean> imageBeans) throws Exception {
                                // An empty list ends here silently; a non-empty list opens the
                                // viewer at index 0 with the whole list, so a parsed XML list can
                                // be paged from its first image.
                                if (imageBeans.size() > 0) {

                                    Intent imgIntent = new Intent(context, PicFullScreenActivity.class);
                                    imgIntent.putExtra("imgList", imageBeans);
                                    imgIntent.putExtra("position", 0);
                                    imgIntent.putExtra("isOnline", isOnline);
                                    imgIntent.putExtra("bookId", mBookId);
                                    imgIntent.putExtra("resourceName", name);
                                    imgIntent.putExtra("bookName", bookName);
                                    imgIntent.putExtra("isbn", mEisbn);
                                    imgIntent.putExtra("activityName", "单图");
                                    imgIntent.putExtra("type", "img");
                                    imgIntent.putExtra("filePath", path);
                                    context.startActivity(imgIntent);

                                    // Click logging and the xAPI statement happen only after a
                                    // viewer was actually started, both tagged with the activity
                                    // name 单图 (single image).
                                    DataSendUtil.getInstance(context).createPicClickLogAndSend(mEisbn, currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, name, desc, "单图", path);

                                    // The null last argument picks the ten-argument postStatement
                                    // with no online flag, so this statement's BookInfo keeps
                                    // whatever online value it defaults to.
                                    postStatement(mBookId, path, name, desc, currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "img", "单图", null);
                                }
                            }
                        }, onRxError);
            }
        });
    }

    @JavascriptInterface
    public void videoStarted(final String path) {
        // View.post moves the work to the UI thread, which WebView.loadUrl needs, while the map
        // update below runs at once on the calling thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Resuming is tried only when the page starts a video other than the one already
                // tracked, so pausing and resuming the same video does not jump back to the saved
                // position.
                if (!StringUtils.equals(path, currentPlayingVideoPath)) {
                    // The key is root path plus book id with no separator between them;
                    // videoStoped and videoEnded build the same string, so the three have to stay
                    // identical or saved positions will not be found.
                    String completePath = UserService.getInstance().getRootPath() + mBookId + "/" + path;
                    VideoScheduleBean schedule = DatabaseHelper.getInstance().videoScheduleDao().getLocalSchedule(completePath, mBookId, UserService.getInstance().getLoginUser().getUID());
                    if (schedule != null && schedule.getProcess() > 0) {
                        // Only a saved position above zero causes a seek, so a missing row or a
                        // zero value lets the video start from the beginning.
                        mWebView.loadUrl(ReaderUtil.loadJSMethod("videoSeekToTime", String.valueOf(schedule.getProcess()), path));
                    }
                }
                // The page's pauseVideoWithoutPath function is called with this path on every
                // start, whether or not a seek happened, and the path then becomes the current
                // video.
                mWebView.loadUrl(ReaderUtil.loadJSMethod("pauseVideoWithoutPath", path));
                currentPlayingVideoPath = path;
            }
        });
        // The start time is keyed by path and overwritten on each start but never removed, so a
        // second stop with no new start reuses the last recorded start time.
        videoLogMap.put(path, Utils2_1.getSystemDate());
        AddValueSensorsDataEvent.resourceViewStart();
    }

    @JavascriptInterface
    public void videoStoped(final String path, final String name, final String desc, final String progress) {
        // A stop without a recorded start is ignored entirely: no position is saved and nothing is
        // logged.
        if (videoLogMap.containsKey(path)) {
            try {
                VideoScheduleBean schedule = new VideoScheduleBean();
                schedule.setVideoPath(UserService.getInstance().getRootPath() + mBookId + "/" + path);
                schedule.setBookId(mBookId);
                schedule.setUid(UserService.getInstance().getLoginUser().getUID());
                // The float progress string is cut to an int, so "12.7" is stored as 12; a string
                // that does not parse throws, which skips only the save, and the logging below
                // still runs.
                schedule.setProcess((int) (Float.parseFloat(progress)));
                DatabaseHelper.getInstance().videoScheduleDao().insert(schedule);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The start and end times go to both the click log and the twelve-argument
            // postStatement, which sends a "Completed" statement carrying the duration.
            String beginTime = videoLogMap.get(path);
            String endTime = Utils2_1.getSystemDate();
            DataSendUtil.getInstance(context).createVideoClickLogAndSend(mEisbn, currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "Video", name == null ? "" : name, desc == null ? "" : desc, path, beginTime, endTime);

            // Unlike the click log above, name and desc reach postStatement without the
            // null-to-empty conversion.
            postStatement(mBookId, path, name, desc, currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "video", "视频", isOnline ? "1" : "0", beginTime, endTime);

            AddValueSensorsDataEvent.resourceViewEnd(isOnline, mBookId, bookName, path, name, "video", mEisbn);
        }
    }

    @JavascriptInterface
    public void videoEnded(final String path, final String name, final String desc, final String progress) {

        // Clearing the current path means the next start of this same video goes through the
        // resume check again.
        currentPlayingVideoPath = null;
        // The saved position for this video is deleted, so a finished video starts from the
        // beginning next time; the key matches the one built in videoStarted.
        DatabaseHelper.getInstance().videoScheduleDao().deleteSchedule(UserService.getInstance().getRootPath() + mBookId + "/" + path, mBookId, UserService.getInstance().getLoginUser().getUID());

    }

    @JavascriptInterface
    public void audioStarted(final String path, final String name, final String desc) {
        // Shares videoLogMap with the video methods, so an audio clip and a video that have the
        // same path would overwrite each other's start time.
        videoLogMap.put(path, Utils2_1.getSystemDate());

        // Audio sends an "Attended" statement when it starts and a timed "Completed" one when it
        // stops, whereas video sends only the stop statement.
        postStatement(mBookId, path, name, desc, currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "audio", "音频", isOnline ? "1" : "0");

        AddValueSensorsDataEvent.resourceViewStart();
    }

    @JavascriptInterface
    public void audioStoped(final String path, final String name, final String desc) {


        // Like videoStoped, this logs only when a start was recorded for the path, but it saves no
        // playback position.
        if (videoLogMap.containsKey(path)) {
            String beginTime = videoLogMap.get(path);
            String endTime = Utils2_1.getSystemDate();
            DataSendUtil.getInstance(context).createVideoClickLogAndSend(mEisbn, currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "Audio", name == null ? "" : name, desc == null ? "" : desc, path, beginTime, endTime);

            postStatement(mBookId, path, name, desc, currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "audio", "音频", isOnline ? "1" : "0", beginTime, endTime);

            AddValueSensorsDataEvent.resourceViewEnd(isOnline, mBookId, bookName, path, name, "audio", mEisbn);
        }
    }

    /**
     * 展示滑块/图集
     *
     * @param path
     * @param name
     * @param desc
     * @param type
     */
    @JavascriptInterface
    public void ShowGroupImage(final String path, final String name, final String desc, final String type) {
        // Same load-parse-launch pipeline as ShowBigImage, with a different viewer mode and a type
        // argument that separates galleries from sliders.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (openOtherListener != null) {
                    openOtherListener.openOther();
                }

                Observable.create(new ObservableOnSubscribe<ArrayList<ImageBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<ImageBean>> emitter) throws Exception {
                        ArrayList<ImageBean> imageBeanList = new ArrayList<>();

                        // A path ending in "xml" is parsed as a list of images, otherwise a single
                        // entry is built; online single entries keep the raw relative path.
                        if (path.endsWith("xml")) {
                            File imgfile = null;

                            if (isOnline) {
                                ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, path, sourceType), mBookId, path);
                                imgfile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getOnlineTempPath(), "/" + mBookId + "/" + path);
                            } else {
                                imgfile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + mBookId + "/" + path);
                            }
                            if (imgfile != null) {
                                try {
                                    imageBeanList = ReaderUtil.parseImageList(new FileInputStream(imgfile), mBookId, mEisbn, isOnline, sourceType);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (isOnline) {
                                imageBeanList.add(new ImageBean(name, desc, path));
                            } else {
                                File imgfile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + mBookId + "/" + path);
                                if (imgfile != null) {
                                    imageBeanList.add(new ImageBean(name, desc, imgfile.getAbsolutePath()));
                                }
                            }
                        }
                        emitter.onNext(imageBeanList);
                        emitter.onComplete();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                showLoading();
                            }
                        })
                        .doFinally(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                dismissLoading();
                            }
                        })
                        .as(RxLifecycleUtils.<ArrayList<ImageBean>>bindLifecycle((AppCompatActivity) context))
                        .subscribe(new Consumer<ArrayList<ImageBean>>() {
                            @Override
                            public void accept(ArrayList<ImageBean> imgBeans) throws Exception {
                                // The list is checked for null as well as for emptiness; the
                                // viewer opens in MODE_DEFAULT at position 0.
                                if (imgBeans != null && imgBeans.size() > 0) {
                                    Intent imgIntent = new Intent(context, PicFullScreenActivity.class);
                                    imgIntent.putExtra("imgList", imgBeans);
                                    imgIntent.putExtra("position", 0);
                                    imgIntent.putExtra("mode", PicFullScreenActivity.MODE_DEFAULT);
                                    imgIntent.putExtra("isOnline", isOnline);
                                    imgIntent.putExtra("resourceName", name);
                                    imgIntent.putExtra("bookName", bookName);
                                    imgIntent.putExtra("isbn", mEisbn);
                                    imgIntent.putExtra("bookId", mBookId);
                                    imgIntent.putExtra("activityName", type);
                                    // The type string 图集 (gallery) maps to "gallery", and any
                                    // other value, including null, maps to "slider"; the same
                                    // mapping is repeated for the statement below.
                                    imgIntent.putExtra("type", "图集".equals(type) ? "gallery" : "slider");
                                    imgIntent.putExtra("filePath", path);
                                    context.startActivity(imgIntent);

                                    // An empty name or description in the call is replaced in the
                                    // click log by the first image's imgName or imgDesc; for a
                                    // list of one untitled image that means the log shows the
                                    // parsed title.
                                    DataSendUtil.getInstance(BaseApplication.getInstance()).createPicClickLogAndSend(mEisbn, currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "".equals(name) ? imgBeans.get(0).imgName : name, "".equals(desc) ? imgBeans.get(0).imgDesc : desc, type, path);

                                    postStatement(mBookId, path, name, desc, currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "图集".equals(type) ? "gallery" : "slider", type, isOnline ? "1" : "0");

                                }
                            }
                        }, onRxError);

            }
        });
    }

    /**
     * 时间轴图片
     *
     * @param path
     * @param name
     * @param desc
     */
    @JavascriptInterface
    public void showImageSlider(final String path, final String name, final String desc) {
        // Builds the list the same way as the gallery handler, but opens the seek-bar full-screen
        // viewer for a time-line style sequence of images.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (openOtherListener != null) {
                    openOtherListener.openOther();
                }
                Observable.create(new ObservableOnSubscribe<ArrayList<ImageBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<ImageBean>> emitter) throws Exception {
                        ArrayList<ImageBean> imageBeans = new ArrayList<>();

                        if (path.endsWith("xml")) {
                            File imgfile = null;
                            if (isOnline) {
                                ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, path, sourceType), mBookId, path);
                                imgfile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getOnlineTempPath(), "/" + mBookId + "/" + path);
                            } else {
                                imgfile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + mBookId + "/" + path);
                            }
                            if (imgfile != null) {
                                try {
                                    imageBeans = ReaderUtil.parseImageList(new FileInputStream(imgfile), mBookId, mEisbn, isOnline, sourceType);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (isOnline) {
                                imageBeans.add(new ImageBean(name, desc, path));
                            } else {
                                File imgfile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + mBookId + "/" + path);
                                if (imgfile != null) {
                                    imageBeans.add(new ImageBean(name, desc, imgfile.getAbsolutePath()));
                                }
                            }
                        }
                        emitter.onNext(imageBeans);
                        emitter.onComplete();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                showLoading();
                            }
                        })
                        .doFinally(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                dismissLoading();
                            }
                        })
                        .as(RxLifecycleUtils.<ArrayList<ImageBean>>bindLifecycle((AppCompatActivity) context))
                        .subscribe(new Consumer<ArrayList<ImageBean>>() {
                            @Override
                            public void accept(ArrayList<ImageBean> imageBeans) throws Exception {
                                if (imageBeans != null && imageBeans.size() > 0) {
                                    // isPicScroll is set to true for this viewer, and the log and
                                    // statement use the fixed name 时间轴图片 (time-line images).
                                    Intent tIntent = new Intent(context, PicFullScreenSeekBarActivity.class);
                                    tIntent.putExtra("imgList", imageBeans);
                                    tIntent.putExtra("isPicScroll", true);
                                    tIntent.putExtra("position", 0);
                                    tIntent.putExtra("isOnline", isOnline);
                                    tIntent.putExtra("bookId", mBookId);
                                    tIntent.putExtra("filePath", path);
                                    tIntent.putExtra("resourceName", name);
                                    tIntent.putExtra("bookName", bookName);
                                    tIntent.putExtra("isbn", mEisbn);
                                    context.startActivity(tIntent);

                                    DataSendUtil.getInstance(BaseApplication.getInstance()).createPicClickLogAndSend(mEisbn, currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "".equals(name) ? imageBeans.get(0).imgName : name, "".equals(desc) ? imageBeans.get(0).imgDesc : desc, "时间轴图片", path);

                                    postStatement(mBookId, path, name, desc, currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "imageslider", "时间轴图片", isOnline ? "1" : "0");
                                }
                            }
                        }, onRxError);
            }
        });

    }

    /**
     * 开始热点图以及微点图的
     *
     * @param path
     * @param name
     * @param desc
     */
    @JavascriptInterface
    public void showHotImage(final String path, final String name, final String desc) {
        // Treats the path as one hot-spot description file that is always parsed, with no xml
        // check, and opens the hot-image viewer with the parsed bean.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (openOtherListener != null) {
                    openOtherListener.openOther();
                }
                Observable.create(new ObservableOnSubscribe<HotImageBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<HotImageBean> emitter) throws Exception {
                        File imagFile = null;

                        // The download-then-resolve step here matches the image handlers; when the
                        // file is missing or cannot be opened, hotImageBean stays null.
                        if (isOnline) {
                            ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, path, sourceType), mBookId, path);
                            imagFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getOnlineTempPath(), "/" + mBookId + "/" + path);
                        } else {
                            imagFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + mBookId + "/" + path);
                        }
                        HotImageBean hotImageBean = null;

                        if (imagFile != null) {
                            try {
                                hotImageBean = ReaderUtil.parseHotImageList(new FileInputStream(imagFile), mBookId, mEisbn, isOnline, sourceType);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        // Nothing is emitted when parsing gave no bean, so only completion arrives
                        // and doFinally still hides the loading dialog.
                        if (hotImageBean != null) {
                            emitter.onNext(hotImageBean);
                        }
                        emitter.onComplete();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                showLoading();
                            }
                        })
                        .doFinally(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                dismissLoading();
                            }
                        })
                        .as(RxLifecycleUtils.<HotImageBean>bindLifecycle((AppCompatActivity) context))
                        .subscribe(new Consumer<HotImageBean>() {
                            @Override
                            public void accept(HotImageBean hotImageBean) throws Exception {
                                // The bean is passed whole as a Serializable-style extra, together
                                // with isResource and sourceType so the viewer can load further
                                // resources in the same mode.
                                if (hotImageBean != null) {
                                    Intent intent = new Intent(context, HotPicFullScreenActivity.class);
                                    intent.putExtra("hotImageBean", hotImageBean);

                                    intent.putExtra("bookId", mBookId);
                                    intent.putExtra("bookName", bookName);
                                    intent.putExtra("mEisbn", mEisbn);
                                    intent.putExtra("isOnline", isOnline);
                                    intent.putExtra("isResource", isResource);
                                    intent.putExtra("filePath", path);
                                    intent.putExtra("sourceType", sourceType);
                                    // An empty name falls back to the first hot-spot's name, which
                                    // reads hotTypeList.get(0) and so needs at least one entry.
                                    intent.putExtra("resourceName", "".equals(name) ? hotImageBean.hotTypeList.get(0).name : name);
                                    context.startActivity(intent);

                                    DataSendUtil.getInstance(BaseApplication.getInstance()).createPicClickLogAndSend(mEisbn, currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "".equals(name) ? hotImageBean.hotTypeList.get(0).name : name, "".equals(desc) ? hotImageBean.hotTypeList.get(0).desc : desc, "热点图", path);

                                    postStatement(mBookId, path, name, desc, currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "hotimage", "热点图", isOnline ? "1" : "0");
                                }
                            }
                        }, onRxError);
            }
        });
    }

    /**
     * 打开PPT
     *
     * @param pptPath
     * @param title
     */
    @JavascriptInterface
    public void showPPT(final String pptPath, final String title) {
        // Dispatches on the extension: an XML image list opens the in-app viewer in PPT mode, .ppt
        // and .pptx go to an external app, and anything else opens in WebActivity.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (openOtherListener != null) {
                    openOtherListener.openOther();
                }
                Observable.create(new ObservableOnSubscribe<ArrayList<ImageBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<ImageBean>> emitter) throws Exception {
                        ArrayList<ImageBean> imgBeans = new ArrayList<>();
                        File pptFile = null;
                        if (isOnline) {
                            ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, pptPath, sourceType), mBookId, pptPath);
                            pptFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getOnlineTempPath(), "/" + mBookId + "/" + pptPath);
                        } else {
                            pptFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + mBookId + "/" + pptPath);
                        }
                        // Parsing needs ".xml" with the dot; for other extensions the list stays
                        // empty, but the download step above has already run in online mode.
                        if (pptFile != null && pptPath.endsWith(".xml")) {
                            try {
                                imgBeans = ReaderUtil.parseImageList(new FileInputStream(pptFile), mBookId, mEisbn, isOnline, sourceType);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        // An empty list is still emitted, so the consumer runs for every extension
                        // and takes its own extension branch.
                        emitter.onNext(imgBeans);
                        emitter.onComplete();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                showLoading();
                            }
                        })
                        .doFinally(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                dismissLoading();
                            }
                        })
                        .as(RxLifecycleUtils.<ArrayList<ImageBean>>bindLifecycle((AppCompatActivity) context))
                        .subscribe(new Consumer<ArrayList<ImageBean>>() {
                            @Override
                            public void accept(ArrayList<ImageBean> imgBeans) throws Exception {
                                try {

                                    // The same extension checks are repeated here because the
                                    // consumer receives only the list, not which branch produced
                                    // it.
                                    if (pptPath.endsWith(".xml")) {
                                        Intent tIntent = new Intent(context, PicFullScreenActivity.class);
                                        tIntent.putExtra("imgList", imgBeans);
                                        tIntent.putExtra("position", 0);
                                        tIntent.putExtra("mode", PicFullScreenActivity.MODE_PPT);
                                        tIntent.putExtra("isOnline", isOnline);
                                        tIntent.putExtra("resourceName", title);
                                        tIntent.putExtra("bookName", bookName);
                                        tIntent.putExtra("bookId", mBookId);
                                        tIntent.putExtra("isbn", mEisbn);
                                        tIntent.putExtra("activityName", "PPT");
                                        tIntent.putExtra("type", "ppt");
                                        tIntent.putExtra("filePath", pptPath);
                                        context.startActivity(tIntent);

                                        postStatement(mBookId, pptPath, title, "", currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "ppt", "PPT", isOnline ? "1" : "0");
                                    } else if (pptPath.endsWith(".ppt") || pptPath.endsWith(".pptx")) {
                                        // ACTION_VIEW with FLAG_GRANT_READ_URI_PERMISSION lets
                                        // whichever app handles PowerPoint read the file through
                                        // the content URI, and FLAG_ACTIVITY_NEW_TASK starts it as
                                        // a separate task.
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.addCategory("android.intent.category.DEFAULT");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        Uri uri = null;
                                        // The file is built from the local root regardless of
                                        // isOnline, with File.separator between the parts.
                                        File tempfile = new File(UserService.getInstance().getRootPath(), File.separator + mBookId + File.separator + pptPath);
                                        uri = FileProvider.getUriForFile(com.elnelio.common.base.BaseApplication.getApplication(), "com.rw.learning.fileprovider", tempfile);

                                        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                                        context.startActivity(intent);

                                        postStatement(mBookId, pptPath, title, "", currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "ppt", "PPT", isOnline ? "1" : "0");

                                        // Start and end are reported back to back, so the sensors
                                        // span covers only the hand-off to the external viewer.
                                        AddValueSensorsDataEvent.resourceViewStart();

                                        AddValueSensorsDataEvent.resourceViewEnd(isOnline, mBookId, bookName, pptPath, title, "ppt", mEisbn);

                                    } else {
                                        //非ppt或pptx ,在webview中打开
                                        Intent webIntent = new Intent(context, WebActivity.class);
                                        // Other extensions are opened as a local file path in
                                        // WebActivity with isLocal set.
                                        webIntent.putExtra("url", UserService.getInstance().getRootPath() + File.separator + mBookId + File.separator + pptPath);
                                        webIntent.putExtra("isLocal", true);
                                        context.startActivity(webIntent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, onRxError);
            }
        });
    }

    /**
     * 打开doc文件
     *
     * @param docPath
     * @param title
     */
    @JavascriptInterface
    public void showDOC(final String docPath, final String title) {
        // Resolves or downloads the file off the main thread, then either hands .doc/.docx to an
        // external app through FileProvider or opens other files in WebActivity.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (openOtherListener != null) {
                    openOtherListener.openOther();
                }
                Observable.create(new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                        File mFile = null;
                        if (isOnline) {
                            ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, docPath, sourceType), mBookId, docPath);
                            mFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getOnlineTempPath(), "/" + mBookId + "/" + docPath);
                        } else {
                            mFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + mBookId + "/" + docPath);
                        }
                        // A missing file emits nothing, so only completion arrives and the loading
                        // dialog is closed by doFinally.
                        if (mFile != null) {
                            emitter.onNext(mFile);
                        }
                        emitter.onComplete();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                showLoading();
                            }
                        })
                        .doFinally(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                dismissLoading();
                            }
                        })
                        .as(RxLifecycleUtils.<File>bindLifecycle((AppCompatActivity) context))
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) throws Exception {
                                try {

                                    if (file != null) {
                                        // Word files are checked by the extension of the requested
                                        // path, not of the resolved file, and are sent with the
                                        // MIME type application/msword.
                                        if (docPath.endsWith(".doc") || docPath.endsWith(".docx")) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.addCategory("android.intent.category.DEFAULT");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            Uri uri = FileProvider.getUriForFile(com.elnelio.common.base.BaseApplication.getApplication(), "com.rw.learning.fileprovider", file);

                                            intent.setDataAndType(uri, "application/msword");
                                            context.startActivity(intent);

                                            postStatement(mBookId, docPath, title, "", currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "word", "word", isOnline ? "1" : "0");

                                            AddValueSensorsDataEvent.resourceViewStart();

                                            AddValueSensorsDataEvent.resourceViewEnd(isOnline, mBookId, bookName, docPath, title, "word", mEisbn);
                                        } else {
                                            //非doc或docx ,在webview中打开
                                            Intent webIntent = new Intent(context, WebActivity.class);
                                            webIntent.putExtra("url", file.getAbsolutePath());
                                            webIntent.putExtra("isLocal", true);
                                            context.startActivity(webIntent);
                                        }
                                    } else {
                                        Toast.makeText(context.getApplicationContext(), "showDOC : docPath=" + docPath + " title=" + title, Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, onRxError);
            }
        });
    }

    /**
     * 打开 excel 文件
     *
     * @param excelPath
     * @param title
     */
    @JavascriptInterface
    public void showExcel(final String excelPath, final String title) {
        // Mirrors showDOC for spreadsheets, with .xls/.xlsx sent to an external app as
        // application/vnd.ms-excel.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (openOtherListener != null) {
                    openOtherListener.openOther();
                }
                Observable.create(new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                        File mFile = null;
                        if (isOnline) {
                            ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, excelPath, sourceType), mBookId, excelPath);
                            mFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getOnlineTempPath(), "/" + mBookId + "/" + excelPath);
                        } else {
                            mFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + mBookId + "/" + excelPath);
                        }
                        if (mFile != null) {
                            emitter.onNext(mFile);
                        }
                        emitter.onComplete();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                showLoading();
                            }
                        })
                        .doFinally(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                dismissLoading();
                            }
                        })
                        .as(RxLifecycleUtils.<File>bindLifecycle((AppCompatActivity) context))
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) throws Exception {
                                try {

                                    if (file != null) {
                                        // The extension is checked on the requested path; other
                                        // extensions are shown from the resolved file's absolute
                                        // path in WebActivity.
                                        if (excelPath.endsWith(".xls") || excelPath.endsWith(".xlsx")) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.addCategory("android.intent.category.DEFAULT");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            Uri uri = FileProvider.getUriForFile(com.elnelio.common.base.BaseApplication.getApplication(), "com.rw.learning.fileprovider", file);

                                            intent.setDataAndType(uri, "application/vnd.ms-excel");

                                            // Here the statement and the sensors events are sent
                                            // before startActivity, so they are already recorded
                                            // if the launch throws and the catch below runs.
                                            postStatement(mBookId, excelPath, title, "", currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "excel", "excel", isOnline ? "1" : "0");

                                            AddValueSensorsDataEvent.resourceViewStart();

                                            AddValueSensorsDataEvent.resourceViewEnd(isOnline, mBookId, bookName, excelPath, title, "excel", mEisbn);

                                            context.startActivity(intent);

                                        } else {
                                            //非xls或xlsx ,在webview中打开
                                            Intent webIntent = new Intent(context, WebActivity.class);
                                            webIntent.putExtra("url", file.getAbsolutePath());
                                            webIntent.putExtra("isLocal", true);
                                            context.startActivity(webIntent);
                                        }
                                    } else {
                                        Toast.makeText(context.getApplicationContext(), "showExcel : excelPath=" + excelPath + " title=" + title, Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        }, onRxError);
            }
        });
    }

    /**
     * 打开pdf
     *
     * @param pptPath
     * @param title
     */
    @JavascriptInterface
    public void showPDF(final String pptPath, final String title) {
        // A .pptx path is delegated to showPPT at once, before any posting, so it gets the PPT
        // branches, including the external viewer.
        if (pptPath.endsWith(".pptx")) {
            showPPT(pptPath, title);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (openOtherListener != null) {
                    openOtherListener.openOther();
                }
                Observable.create(new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                        File pdfFile = null;
                        if (isOnline) {
                            ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, pptPath, sourceType), mBookId, pptPath);
                            pdfFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getOnlineTempPath(), "/" + mBookId + "/" + pptPath);
                        } else {
                            pdfFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + mBookId + "/" + pptPath);
                        }
                        if (pdfFile != null) {
                            emitter.onNext(pdfFile);
                        }
                        emitter.onComplete();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                showLoading();
                            }
                        })
                        .doFinally(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                dismissLoading();
                            }
                        })
                        .as(RxLifecycleUtils.<File>bindLifecycle((AppCompatActivity) context))
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) throws Exception {
                                if (file != null) {
                                    // Only ".pdf" opens the in-app PDF viewer, which gets the
                                    // resolved absolute path as pdfPath and the original relative
                                    // path as filePath.
                                    if (pptPath.endsWith(".pdf")) {
                                        Intent tIntent = new Intent(context, PDFViewActivity.class);
                                        tIntent.putExtra("pdfName", title);
                                        tIntent.putExtra("pdfPath", file.getAbsolutePath());
                                        tIntent.putExtra("filePath", pptPath);
                                        tIntent.putExtra("bookId", mBookId);
                                        tIntent.putExtra("isOnline", isOnline);
                                        tIntent.putExtra("bookName", bookName);
                                        tIntent.putExtra("isbn", mEisbn);
                                        context.startActivity(tIntent);
                                        postStatement(mBookId, pptPath, title, "", currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "pdf", "pdf", isOnline ? "1" : "0");
                                    } else {
                                        //非pdf ,在webview中打开
                                        Intent webIntent = new Intent(context, WebActivity.class);
                                        webIntent.putExtra("url", file.getAbsolutePath());
                                        webIntent.putExtra("isLocal", true);
                                        context.startActivity(webIntent);
                                    }
                                } else {
                                    Toast.makeText(context.getApplicationContext(), "showPDF : pdfPath=" + pptPath + " title=" + title, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, onRxError);
            }
        });

    }

    /**
     * 打开h5
     *
     * @param pptPath
     * @param title
     */
    @JavascriptInterface
    public void showHTML(final String pptPath, final String title) {
        // Computes the page URL off the main thread, then opens WebActivity with logging enabled,
        // or shows a toast offline when the local file is missing.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (openOtherListener != null) {
                    openOtherListener.openOther();
                }
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // Online, the address comes from the components URL builder; offline, it
                        // is the local root, "/", the book id, "/" and the path.
                        String url = isOnline ? ReaderUtil.getOnlineComponentsUrl(mEisbn, pptPath, sourceType) : UserService.getInstance().getRootPath() + "/" + mBookId + "/" + pptPath;
                        emitter.onNext(url);
                        emitter.onComplete();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                showLoading();
                            }
                        })
                        .doFinally(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                dismissLoading();
                            }
                        })
                        .as(RxLifecycleUtils.<String>bindLifecycle((AppCompatActivity) context))
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String url) throws Exception {
                                // The missing-file toast appears only offline; online the URL is
                                // opened without checking it.
                                if (DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + mBookId + "/" + pptPath) == null && !isOnline) {
                                    Toast.makeText(context.getApplicationContext(), "showPDF : pdfPath=" + pptPath + " title=" + title, Toast.LENGTH_LONG).show();
                                } else {
                                    Intent intent = new Intent(context, WebActivity.class);
                                    intent.putExtra("url", url);
                                    // isLocal is set only for an HTML-like extension (.html, .htm,
                                    // .shtm, .shtml) on a path that does not start with "http", so
                                    // a local index.html is marked local while an online address
                                    // is not.
                                    if ((url != null && (url.endsWith(".html") || url.endsWith(".htm") || url.endsWith(".shtm") || url.endsWith(".shtml"))) && !url.startsWith("http")) {
                                        intent.putExtra("isLocal", true);
                                    }
                                    intent.putExtra("title", title);
                                    intent.putExtra("canAddLog", true);
                                    intent.putExtra("filePath", pptPath);
                                    intent.putExtra("bookId", mBookId);
                                    intent.putExtra("type", "webpage");
                                    intent.putExtra("activityName", "html");
                                    intent.putExtra("isOnline", isOnline);
                                    intent.putExtra("bookName", bookName);
                                    intent.putExtra("isbn", mEisbn);
                                    context.startActivity(intent);

                                    // This statement records the computed URL or local path as
                                    // info, not the relative path that the other handlers log.
                                    postStatement(mBookId, url, title, "", currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "webpage", "html", isOnline ? "1" : "0");
                                }
                            }
                        }, onRxError);
            }
        });

    }

    /**
     * 打开题库
     *
     * @param path     题库xml路径，或者H5文件路径/URL or tk question path
     * @param title
     * @param isExam   1,考试; 2 H5题库; other, 题库/answerQuestion
     * @param name
     * @param desc
     * @param location
     */
    @JavascriptInterface
    public void showHomework(final String path, final String title, final String isExam, final String name, final String desc, final String location) {

        // isExam selects the screen: "1" opens ExamActivity, "2" opens TkExamActivity (after a
        // download when online), and any other value, including null, opens QuestionActivity with
        // the same extras.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (openOtherListener != null) {
                    openOtherListener.openOther();
                }
                Intent intent = null;
                // TextUtils.equals tolerates a null isExam, which then falls through to the
                // question branch.
                if (TextUtils.equals(isExam, "1")) {
                    intent = new Intent(context, ExamActivity.class);
                } else if (TextUtils.equals(isExam, "2")) { //H5题库
                    // Online H5 quizzes must be downloaded first; offline they open directly from
                    // local storage.
                    if (isOnline) {
                        //线上，先下载H5文件
                        Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                String url = ReaderUtil.getOnlineComponentsUrl(mEisbn, path, sourceType);
                                // The status from downloadServerFile is emitted unchanged, and the
                                // consumer below opens the quiz only when it is 0.
                                int  downloadStatus = ReaderUtil.downloadServerFile(mEisbn, url, mBookId, path);
                                emitter.onNext(downloadStatus);

                                emitter.onComplete();
                            }
                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(Disposable disposable) throws Exception {
                                        showLoading();
                                    }
                                })
                                .doFinally(new io.reactivex.functions.Action() {
                                    @Override
                                    public void run() throws Exception {
                                        dismissLoading();
                                    }
                                })
                                .as(RxLifecycleUtils.<Integer>bindLifecycle((AppCompatActivity) context))
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer downloadStatus) throws Exception {
                                        // Any non-zero status shows the open-error toast and no
                                        // quiz screen.
                                        if (downloadStatus == 0) {
                                            openTkExam(path, title);
                                        } else {
                                            Toast.makeText(BaseApplication.getInstance(), R.string.open_online_resourse_error, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, onRxError);

                    } else {
                        openTkExam(path, title);
                    }
                    // The statement is sent right after the download subscription starts, without
                    // waiting for it, and then return skips the extras shared by the other two
                    // screens.
                    postStatement(mBookId, path, title, "", currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "tk_exam", "试题-isExam = 2", isOnline ? "1" : "0");
                    return;
                } else {
                    // Both ExamActivity and QuestionActivity receive the full set of extras below,
                    // including the current article's identity and location.
                    intent = new Intent(context, QuestionActivity.class);
                }
                intent.putExtra("path", path);
                intent.putExtra("title", title);
                intent.putExtra("bookId", mBookId);
                intent.putExtra("eisbn", mEisbn);
                intent.putExtra("identifier", currentArticle.identifier);
                intent.putExtra("articleTitle", currentArticle.title);
                intent.putExtra("belongTitle", currentArticle.belongTitle);
                intent.putExtra("name", name);
                intent.putExtra("desc", desc);
                intent.putExtra("location", location);
                intent.putExtra("isOnline", isOnline);
                intent.putExtra("bookImagePath", bookImagePath);
                intent.putExtra("sourceType", sourceType);
                intent.putExtra("bookName", bookName);
                context.startActivity(intent);

                // The activity type is "exam" for isExam "1" and "question" for any other value
                // that reaches here.
                postStatement(mBookId, path, title, "", currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "1".equals(isExam) ? "exam" : "question", "1".equals(isExam) ? "试题-isExam = 1" : "试题-isExam = 0", isOnline ? "1" : "0");
            }
        });

    }

    /**
     * 打开题库
     *
     * @param path
     * @param resourceName
     */
    private void openTkExam(String path, String resourceName) {
        // Passes path twice, as path and as filePath, so the quiz screen and the shared logging
        // fields both see the same relative path.
        Intent tkExamIntent  = new Intent(context, TkExamActivity.class);
        tkExamIntent.putExtra("isOnline", isOnline);
        tkExamIntent.putExtra("path", path);
        tkExamIntent.putExtra("bookId", mBookId);
        tkExamIntent.putExtra("resourceName", resourceName);
        tkExamIntent.putExtra("bookName", bookName);
        tkExamIntent.putExtra("isbn", mEisbn);
        tkExamIntent.putExtra("filePath", path);
        context.startActivity(tkExamIntent);
        // overridePendingTransition(0, 0) turns off the transition animation; it applies only when
        // the context is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }


    /**
     * 打开3D模型
     *
     * @param path
     * @param name
     * @param desc
     */
    @JavascriptInterface
    public void show3DModel(final String path, final String name, final String desc) {
        // Online mode does not open 3D models at all: it shows a not-supported dialog and returns
        // before notifying the listener.
        if (isOnline) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.model_not_support);
            builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.create().show();
            return;
        }

        if (openOtherListener != null) {
            openOtherListener.openOther();
        }

        String modeFilePath = path;

        // The cut happens at the last ".zip" in the path, so "models/car.zip" becomes
        // "models/car", the directory the model is looked for in.
        if (path.lastIndexOf(".zip") != -1) {
            //去掉.zip后缀，使用解压后的模型目录
            modeFilePath = path.substring(0, path.lastIndexOf(".zip"));
        }

        // Only the local root is searched, since online mode has already returned.
        File modelFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + mBookId + "/" + modeFilePath);

        // exists() is checked as well as null, so a returned File object whose path is absent also
        // leads to the download prompt.
        if (modelFile != null && modelFile.exists()) {
            //模型存在
            EventBusUtils.sendEvent(new Event("openAr", modelFile.getAbsolutePath()));

            // The logged path is the trimmed directory path, and the null online flag leaves
            // BookInfo's default in place.
            postStatement(mBookId, modeFilePath, name, "", currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "3DModel", "AR模型", null);
        } else {
            //模型不存在，弹框提醒下载
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.model_only_download_read);
            builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.create().show();
        }


    }

    /***
     *  播放本地视频
     * @param path
     * @param name
     * @param desc
     */

    @JavascriptInterface
    public void openVideo(final String path, final String name, final String desc) {
        // Plays a locally stored video in VideoPlayerActivity and pauses the page's inline videos;
        // runtime failures are caught and printed.
        try {
            if (openOtherListener != null) {
                openOtherListener.openOther();
            }

            // Only the local root is checked; the online flag is still passed on to the player in
            // the extras.
            File videoFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + mBookId + "/" + path);
            if (videoFile != null) {

                // An EventBus event is sent before the player screen starts, so subscribers can
                // react to playback leaving the page.
                EventBusUtils.sendEvent(new Event("videoOpenOther"));
                Intent intent = new Intent(context, VideoPlayerActivity.class);
                intent.putExtra("videoPath", videoFile.getAbsolutePath());
                intent.putExtra("videoName", name);
                intent.putExtra("filePath", path);
                intent.putExtra("bookId", mBookId);
                intent.putExtra("resourceName", name);
                intent.putExtra("bookName", bookName);
                intent.putExtra("isbn", mEisbn);
                intent.putExtra("isOnline", isOnline);
                intent.putExtra("isLocalFile", true);
                intent.putExtra("isUseEncryPath", false);
                intent.putExtra("type", "video");
                intent.putExtra("activityName", "视频");
                intent.putExtra("sourceType", sourceType);
                intent.putExtra("begin_time", Utils2_1.getSystemDate());
                intent.putExtra("mEisbn", mEisbn);
                intent.putExtra("title", currentArticle.title);
                intent.putExtra("belongTitle", currentArticle.belongTitle);
                intent.putExtra("identifier", currentArticle.identifier);
                intent.putExtra("name", name == null ? "" : name);
                intent.putExtra("desc", desc == null ? "" : desc);
                intent.putExtra("path", path);

                context.startActivity(intent);
                // The pause script is posted through mHandler instead of being run directly from
                // this bridge thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:pauseAllVideo()");
                    }
                });
            } else {
                Toast.makeText(context.getApplicationContext(), R.string.not_find_video, Toast.LENGTH_LONG).show();
            }

            // The statement is sent even when the file was not found and only the toast appeared.
            postStatement(mBookId, path, name, desc, currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "video", "视频", isOnline ? "1" : "0");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void openOnlineVideo(String videoPath, String videoName) {
        // With no connection, only a toast appears; the listener is not notified and nothing is
        // logged.
        if (!ConnectionUtil.isConnected(context)) {
            Toast.makeText(context, R.string.load_failed_no_intent, Toast.LENGTH_LONG).show();
        } else {
            // Paths ending in ".swf" are refused with a not-supported toast.
            if (!StringUtils.isEmpty(videoPath) && videoPath.endsWith(".swf")) {
                Toast.makeText(context, R.string.resource_not_support, Toast.LENGTH_LONG).show();
                return;
            }

            if (openOtherListener != null) {
                openOtherListener.openOther();
            }
            Intent videoIntent = new Intent(context, VideoPlayerActivity.class);
            // An .mp4 path is lower-cased as a whole before ".mp4" is replaced, so
            // "Lesson/Intro.MP4" becomes "lesson/intro-enc.flv"; other paths are passed on
            // unchanged.
            String playPath = !StringUtils.isEmpty(videoPath) && videoPath.toLowerCase().endsWith(".mp4") ? videoPath.toLowerCase().replace(".mp4", "-enc.flv") : videoPath;
            videoIntent.putExtra("videoPath", playPath);
            videoIntent.putExtra("videoName", videoName);
            videoIntent.putExtra("filePath", videoPath);
            videoIntent.putExtra("bookId", mBookId);
            videoIntent.putExtra("resourceName", videoName);
            videoIntent.putExtra("bookName", bookName);
            videoIntent.putExtra("isbn", mEisbn);
            videoIntent.putExtra("isOnline", isOnline);
            videoIntent.putExtra("type", "video");
            videoIntent.putExtra("activityName", "视频");
            videoIntent.putExtra("sourceType", sourceType);
            context.startActivity(videoIntent);

            // The logged path is the rewritten play path, the description is fixed to 在线看 (watch
            // online), and the online flag is forced to "1".
            postStatement(mBookId, playPath, videoName, "在线看", currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "video", "视频", "1");
        }

    }

    @JavascriptInterface
    public void openH5Model(String path, final String name) {
        // Online mode opens the components URL after a connection check; offline mode opens the
        // local copy or, when it is missing, shows a dialog whose buttons depend on isResource.
        File h5Dir = null;
        String openPath = "";
        if (isOnline) {
            if (!ConnectionUtil.isConnected(context)) {
                Toast.makeText(context, R.string.load_failed_no_intent, Toast.LENGTH_LONG).show();
                return;
            }
            // h5Dir stays null in online mode; the final check below lets this branch through
            // through its isOnline term.
            openPath = ReaderUtil.getOnlineComponentsUrl(mEisbn, path, sourceType);
        } else {
            openPath = UserService.getInstance().getRootPath() + "/" + mBookId + "/" + path;
            h5Dir = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + mBookId + "/" + path);
            // A missing local model leads to one of two dialogs, and the method returns after
            // either, so nothing is opened from here.
            if (h5Dir == null && !isOnline) {//本地不存在，提示在线阅读模型

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.book_not_download_online);
                // When isResource is not "1", the message is replaced by a download-only notice
                // with a single dismiss button.
                if (!TextUtils.equals(isResource, "1")) {
                    builder.setMessage(R.string.model_only_download_read);
                    builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    builder.create().show();
                    return;
                }

                // The path is copied into a final local variable so the anonymous click listener
                // can capture it.
                final String finalPath = path;
                builder.setPositiveButton(R.string.online_read, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        if (!ConnectionUtil.isConnected(context)) {
                            Toast.makeText(context, R.string.load_failed_no_intent, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The online-read button checks connectivity again, because time may have
                        // passed since the dialog appeared, and then asks showH53dOnline to
                        // resolve the URL through the book's eisbn.
                        showH53dOnline(finalPath, name, mEisbn);

                    }
                });

                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(final DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

                builder.create().show();
                return;
            }
        }

        // Reached online, or offline when the local directory exists; the listener is notified
        // only here, just before the model screen starts.
        if (h5Dir != null || isOnline) {
            if (openOtherListener != null) {
                openOtherListener.openOther();
            }
            Intent intent = new Intent(context, H5ModelActivity.class);
            intent.putExtra("url", openPath);
            // The same HTML-extension rule as showHTML: a local .html-like path without an http
            // prefix is flagged isLocal.
            if ((openPath != null && (openPath.endsWith(".html") || openPath.endsWith(".htm") || openPath.endsWith(".shtm") || openPath.endsWith(".shtml"))) && !openPath.startsWith("http")) {
                intent.putExtra("isLocal", true);
            }
            intent.putExtra("title", name);
            intent.putExtra("bookId", mBookId);
            intent.putExtra("filePath", path);
            intent.putExtra("isOnline", isOnline);
            intent.putExtra("bookName", bookName);
            intent.putExtra("isbn", mEisbn);
            context.startActivity(intent);

            postStatement(mBookId, path, name, "", currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "H5Model", "H5模型", isOnline ? "1" : "0");
        }

    }


    /**
     * 在线查看模型
     */
    @JavascriptInterface
    public void openOnlineModelEisbn(final String path, final String name, final String resourceEisbn) {
        // Only checks connectivity and then delegates to showH53dOnline with the eisbn from the
        // page instead of the book's own.
        if (!ConnectionUtil.isConnected(context)) {
            Toast.makeText(context, R.string.load_failed_no_intent, Toast.LENGTH_LONG).show();
        } else {
            showH53dOnline(path, name, resourceEisbn);
        }
    }


    @JavascriptInterface
    public void openOnlineVideoEisbn(String videoPath, String videoName, String resourceEisbn) {
        // Same flow as openOnlineVideo, but the resource's own eisbn is sent as both mEisbn and
        // isbn, and the log description is empty.
        if (!ConnectionUtil.isConnected(context)) {
            Toast.makeText(context, R.string.load_failed_no_intent, Toast.LENGTH_LONG).show();
        } else {
            if (!StringUtils.isEmpty(videoPath) && videoPath.endsWith(".swf")) {
                Toast.makeText(context, R.string.resource_not_support, Toast.LENGTH_LONG).show();
                return;
            }

            if (openOtherListener != null) {
                openOtherListener.openOther();
            }
            Intent videoIntent = new Intent(context, VideoPlayerActivity.class);
            // Uses TextUtils.isEmpty where openOnlineVideo uses StringUtils.isEmpty; the .mp4 to
            // -enc.flv rewrite, with its lower-casing, is the same.
            String playPath = !TextUtils.isEmpty(videoPath) && videoPath.toLowerCase().endsWith(".mp4") ? videoPath.toLowerCase().replace(".mp4", "-enc.flv") : videoPath;
            videoIntent.putExtra("videoPath", playPath);
            videoIntent.putExtra("videoName", videoName);
            // Both eisbn extras carry resourceEisbn, so the player logs against the resource's
            // book and not the one being read.
            videoIntent.putExtra("mEisbn", resourceEisbn);
            videoIntent.putExtra("resourceName", videoName);
            videoIntent.putExtra("bookName", bookName);
            videoIntent.putExtra("isbn", resourceEisbn);
            videoIntent.putExtra("isOnline", isOnline);
            videoIntent.putExtra("filePath", videoPath);
            videoIntent.putExtra("bookId", mBookId);
            videoIntent.putExtra("type", "video");
            videoIntent.putExtra("activityName", "视频");
            videoIntent.putExtra("sourceType", sourceType);
            context.startActivity(videoIntent);

            postStatement(mBookId, playPath, videoName, "", currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "video", "视频", "1");
        }

    }

    /**
     * 语言工坊
     * 去掉ruby注音后转为纯文本
     *
     * @param content     RuBy样式文本
     * @param imagePreUrl 页面地址
     */
    @JavascriptInterface
    public void showSpeechEva(String content, String imagePreUrl) {
        // Null or empty content returns without opening the speech screen.
        if (StringUtils.isEmpty(content)) {
            return;
        }

        // Ruby annotations are removed with a non-greedy pattern, so "<ruby>漢<rt>kan</rt></ruby>字"
        // becomes "<ruby>漢</ruby>字"; the dot does not match line breaks, so an annotation that
        // spans lines stays.
        String text = content.replaceAll("<rt>(.*?)</rt>", "");

        if (!StringUtils.isEmpty(text)) {
            // Html.fromHtml removes the remaining tags and decodes entities, so the example above
            // becomes the plain text "漢字".
            CharSequence transformedPlainText = Html.fromHtml(text);
            text = transformedPlainText.toString();
        } else {
            text = "";
        }
        Intent intent = new Intent(context, SpeechActivity.class);
        intent.putExtra("speechContent", text);
        intent.putExtra("src", imagePreUrl);
        intent.putExtra("eisbn", mEisbn);
        intent.putExtra("bookId", mBookId);
        context.startActivity(intent);
    }


    /**
     * 打开网页中的链接资源（文本、音频、视频、网页、图片）
     *
     * @param type
     * @param path
     * @param isShowPlayer
     * @param namestr
     * @param descstr
     */
    @JavascriptInterface
    public void openLink(final String type, final String path, String isShowPlayer, String namestr, String descstr) {
        // Dispatches on the link type: "text", "audio", "video", "web" and "image" each have a
        // branch, and any other value does nothing.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The single-argument URLDecoder.decode uses the platform default charset and
                // turns "+" into a space, so "a+b%20c" becomes "a b c".
                String name = URLDecoder.decode(namestr);
                String desc = URLDecoder.decode(descstr);

                // The type check comes after decoding, so an empty type returns only after the
                // name and description have been decoded.
                if (StringUtils.isEmpty(type)) {
                    return;
                }
                // Text links are fetched off the main thread and shown in the popover anchored at
                // the last tap position.
                if (type.equals("text")) {
                    try {
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                String inputStreamStr = "";
                                if (isOnline) {
                                    // Online, the whole resource is downloaded into a String by
                                    // HttpDownloader from the source URL.
                                    inputStreamStr = new HttpDownloader().download(ReaderUtil.getSourceUrl(mEisbn, path, sourceType));
                                } else {
                                    File txtFile = new File(path);
                                    // Offline, the path is read only if its canonical form lies
                                    // inside the user's root directory; otherwise the string stays
                                    // empty.
                                    if (isInsideDir(UserService.getInstance().getRootPath(), txtFile)) {
                                        inputStreamStr = ReaderUtil.inputStream2String(new FileInputStream(txtFile));
                                    }
                                }
                                // Empty text emits nothing, so no popover appears and no statement
                                // is sent; only the loading dialog closes.
                                if (!StringUtils.isEmpty(inputStreamStr)) {
                                    emitter.onNext(inputStreamStr);
                                }
                                emitter.onComplete();
                            }
                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(Disposable disposable) throws Exception {
                                        showLoading();
                                    }
                                })
                                .doFinally(new io.reactivex.functions.Action() {
                                    @Override
                                    public void run() throws Exception {
                                        dismissLoading();
                                    }
                                })
                                .as(RxLifecycleUtils.<String>bindLifecycle((AppCompatActivity) context))
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String inputStreamStr) throws Exception {
                                        // The popover shows the text through Html.fromHtml, so
                                        // HTML markup in the linked file is rendered rather than
                                        // shown raw.
                                        showTextLinkPop(inputStreamStr);

                                        postStatement(mBookId, path, name, desc, currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "link_text", "链接-文本", isOnline ? "1" : "0");
                                    }
                                }, onRxError);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (type.equals("audio")) {
                    try {
                        String modifiedPath = path.replace("@", "'");

                        if (isOnline) {
                            // isShowPlayer "1" opens the bottom audio popup; any other value plays
                            // the clip straight away in the shared player with no controls. A null
                            // isShowPlayer throws here, and the catch below handles it.
                            if (isShowPlayer.equals("1")) {
                                initAudioPop(ReaderUtil.getSourceUrl(mEisbn, modifiedPath, sourceType), "link_audio", path);
                            } else {
                                // reset() is called before setDataSource, which also clears a clip
                                // that is still playing; prepare() blocks this handler thread
                                // until the stream is ready.
                                player.reset();
                                Uri uri = Uri.parse(ReaderUtil.getSourceUrl(mEisbn, modifiedPath, sourceType));
                                player.setDataSource(context, uri);
                                player.prepare();
                                player.start();
                            }

                        } else {
                            new File(modifiedPath);
                            // The directory check uses the original path, while the modified path
                            // is the one played.
                            if (!isInsideDir(UserService.getInstance().getRootPath(), new File(path))) {
                                return;
                            }
                            if (isShowPlayer.equals("1")) {
                                initAudioPop(modifiedPath, "link_audio", path);
                            } else {
                                // The file is decrypted in place before direct playback; type is
                                // "audio" in this branch, so TYPE_AUDIO is the mode chosen.
                                MediaDecryptUtil.decryptMedia(modifiedPath, type.equals("video") ? MediaDecryptUtil.TYPE_VIDEO : MediaDecryptUtil.TYPE_AUDIO);
                                player.reset();
                                player.setDataSource(modifiedPath);
                                player.prepare();
                                player.start();
                            }
                        }
                        postStatement(mBookId, path, name, desc, currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "link_audio", "链接-音频", isOnline ? "1" : "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type.equals("video")) {
                    try {
                        // Online links go straight to the player with a CDN address; offline links
                        // play a downloaded copy or fall back to online when isResource is "1".
                        if (isOnline) {
                            if (openOtherListener != null) {
                                openOtherListener.openOther();
                            }
                            Intent tIntent = new Intent(context, VideoPlayerActivity.class);
                            // The CDN URL's ".mp4" suffix is swapped for "-enc.flv"; other
                            // extensions are left as they are.
                            String onlineUrl = ReaderUtil.getOnlineComponentsCDNUrl(mEisbn, path, sourceType);
                            onlineUrl = onlineUrl.endsWith(".mp4") ? onlineUrl.replace(".mp4", "-enc.flv") : onlineUrl;
                            tIntent.putExtra("videoPath", onlineUrl);
                            tIntent.putExtra("videoName", name);
                            tIntent.putExtra("filePath", path);
                            tIntent.putExtra("bookId", mBookId);
                            tIntent.putExtra("resourceName", name);
                            tIntent.putExtra("bookName", bookName);
                            tIntent.putExtra("isbn", mEisbn);
                            tIntent.putExtra("isOnline", isOnline);
                            tIntent.putExtra("type", "link_video");
                            tIntent.putExtra("activityName", "链接-视频");
                            tIntent.putExtra("sourceType", sourceType);
                            context.startActivity(tIntent);
                        } else {
                            // isVideoDownloaded receives the Activity and the handler, so the
                            // check may itself prompt or post; only a true result plays the local
                            // file.
                            if (ReaderUtil.isVideoDownloaded(mBookId, path, true, (Activity) context, mHandler)) {//视频本地路径不会变化，这里直接用原始路径即可

                                File videoFile = new File(path);
                                if (openOtherListener != null) {
                                    openOtherListener.openOther();
                                }
                                mWebView.loadUrl("javascript:pauseAllVideo()");
                                Intent tIntent = new Intent(context, VideoPlayerActivity.class);
                                tIntent.putExtra("videoPath", videoFile.getAbsolutePath());
                                tIntent.putExtra("videoName", name);
                                tIntent.putExtra("filePath", path);
                                tIntent.putExtra("bookId", mBookId);
                                tIntent.putExtra("resourceName", name);
                                tIntent.putExtra("bookName", bookName);
                                tIntent.putExtra("isbn", mEisbn);
                                tIntent.putExtra("isOnline", isOnline);
                                tIntent.putExtra("isLocalFile", true);
                                tIntent.putExtra("isUseEncryPath", true);
                                tIntent.putExtra("type", "link_video");
                                tIntent.putExtra("activityName", "链接-视频");
                                tIntent.putExtra("sourceType", sourceType);
                                ((Activity) context).startActivityForResult(tIntent, 1);
                            } else {
                                //视频未下载
                                if (isResource.equals("1")) {//在线阅读
                                    // Online fallback for a video that is not downloaded needs a
                                    // connection, otherwise a toast appears and the method returns
                                    // before logging.
                                    if (!ConnectionUtil.isConnected(context)) {
                                        Toast.makeText(context, R.string.load_failed_no_intent, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    if (openOtherListener != null) {
                                        openOtherListener.openOther();
                                    }
                                    Intent tIntent = new Intent(context, VideoPlayerActivity.class);
                                    // Only .mp4 paths get the -enc.flv rewrite here; any other
                                    // extension passes an empty videoPath, together with
                                    // isOnlineStart so the player resolves the source itself.
                                    String onlineUrl = path.endsWith(".mp4") ? path.replace(".mp4", "-enc.flv") : "";
                                    tIntent.putExtra("videoPath", onlineUrl);
                                    tIntent.putExtra("videoName", name);
                                    tIntent.putExtra("isResource", isResource);
                                    tIntent.putExtra("isOnlineStart", true);
                                    tIntent.putExtra("filePath", path);
                                    tIntent.putExtra("bookId", mBookId);
                                    tIntent.putExtra("resourceName", name);
                                    tIntent.putExtra("bookName", bookName);
                                    tIntent.putExtra("isbn", mEisbn);
                                    tIntent.putExtra("isOnline", isOnline);
                                    tIntent.putExtra("type", "link_video");
                                    tIntent.putExtra("activityName", "链接-视频");
                                    tIntent.putExtra("sourceType", sourceType);
                                    context.startActivity(tIntent);
                                }
                            }
                        }
                        // Reached after the online play, the local play, or an undownloaded video
                        // with isResource not "1" that opened nothing; all three send the
                        // statement.
                        postStatement(mBookId, path, name, desc, currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "link_video", "链接-视频", isOnline ? "1" : "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type.equals("web")) {
                    // Web links open the raw path as the URL, with logging enabled in WebActivity.
                    if (openOtherListener != null) {
                        openOtherListener.openOther();
                    }
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", path);
                    intent.putExtra("canAddLog", true);
                    intent.putExtra("filePath", path);
                    intent.putExtra("bookId", mBookId);
                    intent.putExtra("type", "link_web");
                    intent.putExtra("activityName", "链接-web");
                    intent.putExtra("isOnline", isOnline);
                    intent.putExtra("bookName", bookName);
                    intent.putExtra("isbn", mEisbn);
                    context.startActivity(intent);

                    postStatement(mBookId, path, name, desc, currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "link_web", "链接-web", isOnline ? "1" : "0");

                } else if (type.equals("image")) {
                    Observable.create(new ObservableOnSubscribe<ArrayList<ImageBean>>() {
                        @Override
                        public void subscribe(ObservableEmitter<ArrayList<ImageBean>> emitter) throws Exception {
                            // Builds the image list for a link: an XML list is parsed, a single
                            // image is resolved, and paths outside the allowed directory produce
                            // an empty list.
                            File imgfile = new File(path);

                            ArrayList<ImageBean> imageBeanList = new ArrayList<ImageBean>();

                            // For XML lists the download target is checked to lie inside the
                            // online temp directory before anything is downloaded; offline, the
                            // path itself has to lie inside the root.
                            if (path.endsWith("xml")) {
                                if (isOnline) {
                                    File downloadFile = new File(UserService.getInstance().getOnlineTempPath(), mBookId + File.separator + path);
                                    // An out-of-bounds target emits an empty list and returns
                                    // early, so the consumer opens nothing.
                                    if (!isInsideDir(UserService.getInstance().getOnlineTempPath(), downloadFile)) {
                                        emitter.onNext(imageBeanList);
                                        emitter.onComplete();
                                        return;
                                    }
                                    ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, path, sourceType), mBookId, path);
                                    imgfile = downloadFile;
                                } else if (!isInsideDir(UserService.getInstance().getRootPath(), imgfile)) {
                                    // The offline rejection emits the empty list and completion
                                    // before returning, the same way as the online one.
                                    emitter.onNext(imageBeanList);
                                    emitter.onComplete();
                                    return;
                                }
                                try {
                                    imageBeanList = ReaderUtil.parseImageList(new FileInputStream(imgfile), mBookId, mEisbn, isOnline, sourceType);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                if (isOnline) {
                                    // Online single images are resolved to a full source URL here,
                                    // unlike ShowBigImage, which keeps the relative path.
                                    imageBeanList.add(new ImageBean(name, desc, ReaderUtil.getSourceUrl(mEisbn, path, sourceType)));
                                } else {
                                    // Offline single images must exist and lie inside the root;
                                    // otherwise the list stays empty.
                                    if (imgfile.exists() && isInsideDir(UserService.getInstance().getRootPath(), imgfile)) {
                                        imageBeanList.add(new ImageBean(name, desc, imgfile.getAbsolutePath()));
                                    }
                                }
                            }
                            emitter.onNext(imageBeanList);
                            emitter.onComplete();
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                    showLoading();
                                }
                            })
                            .doFinally(new io.reactivex.functions.Action() {
                                @Override
                                public void run() throws Exception {
                                    dismissLoading();
                                }
                            })
                            .as(RxLifecycleUtils.<ArrayList<ImageBean>>bindLifecycle((AppCompatActivity) context))
                            .subscribe(new Consumer<ArrayList<ImageBean>>() {
                                @Override
                                public void accept(ArrayList<ImageBean> imgBeans) throws Exception {
                                    // The listener is notified only once a non-empty list has
                                    // arrived, later than in the other handlers.
                                    if (imgBeans != null && imgBeans.size() > 0) {
                                        if (openOtherListener != null) {
                                            openOtherListener.openOther();
                                        }
                                        Intent imgIntent = new Intent(context, PicFullScreenActivity.class);
                                        imgIntent.putExtra("imgList", imgBeans);
                                        imgIntent.putExtra("position", 0);
                                        imgIntent.putExtra("isOnline", isOnline);
                                        imgIntent.putExtra("resourceName", name);
                                        imgIntent.putExtra("bookName", bookName);
                                        imgIntent.putExtra("bookId", mBookId);
                                        imgIntent.putExtra("isbn", mEisbn);
                                        imgIntent.putExtra("activityName", "链接-图片");
                                        imgIntent.putExtra("type", "link_image");
                                        imgIntent.putExtra("filePath", path);
                                        context.startActivity(imgIntent);

                                        DataSendUtil.getInstance(BaseApplication.getInstance()).createPicClickLogAndSend(mEisbn, currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "".equals(name) ? imgBeans.get(0).imgName : name, "".equals(desc) ? imgBeans.get(0).imgDesc : desc, "链接图片", path);

                                        postStatement(mBookId, path, name, desc, currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "link_image", "链接-图片", isOnline ? "1" : "0");
                                    }
                                }
                            }, onRxError);
                }
            }
        });

    }

    /**
     * 将视频资源加入下载队列
     *
     * @param videoPath
     * @param bookId
     * @param isShowConfirm
     */
    @JavascriptInterface
    public void doDownloadVideo(final String videoPath, final String bookId, final boolean isShowConfirm) {
        // The bookId and the confirmation flag come from the page; the queueing itself, including
        // any confirmation, happens in ReaderUtil on the handler thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ReaderUtil.addVideoToDownloadQueue(bookId, videoPath, bookImagePath, isShowConfirm, (Activity) context);
            }
        });
    }

    /**
     * 将模型资源加入下载队列
     *
     * @param modelPath
     * @param bookId
     * @param isShowConfirm
     */
    @JavascriptInterface
    public void doDownloadModel(final String modelPath, final String bookId, final boolean isShowConfirm) {
        // Same hand-off as doDownloadVideo, for model resources.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ReaderUtil.addModelToDownloadQueue(bookId, modelPath, bookImagePath, isShowConfirm, (Activity) context);
            }
        });
    }

    /**
     * 本地视频存在时重新加载到网页中
     *
     * @param isVideoExist
     */
    @JavascriptInterface
    public void isVideoExist(final boolean isVideoExist, final String videoId, final String videoPath, final String state) {
        // Runs only when the page reports the video exists locally; state "finished" first
        // re-decrypts the stored file and then tells the page to reload the video by id.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isVideoExist) {//如果是本地存在的视频，加载到webview中播放
                    // A decryption failure is only printed, and the reload script below is still
                    // sent.
                    if ("finished".equals(state)) {//如果是finished要重新解密
                        try {
                            MediaDecryptUtil.decryptMedia(UserService.getInstance().getRootPath() + "/" + mBookId + "/" + videoPath, MediaDecryptUtil.TYPE_VIDEO);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Six values are passed to the page's reloadVideoById: video id, relative
                    // path, book id, state, eisbn and isResource.
                    mWebView.loadUrl(ReaderUtil.loadJSMethod("reloadVideoById", videoId, videoPath, mBookId, state, mEisbn, isResource));
                }
            }
        });
    }

    /**
     * 打开组合资源
     *
     * @param weightPath
     */
    @JavascriptInterface
    public void showGroupWeight(final String weightPath, final String name) {
        // Opens GroupActivity with everything it needs to load group members in the same online or
        // local mode, and logs it as a "group" resource.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (openOtherListener != null) {
                    openOtherListener.openOther();
                }
                Intent weightIntent = new Intent(context, GroupActivity.class);
                weightIntent.putExtra("bookId", mBookId);
                weightIntent.putExtra("eisbn", mEisbn);
                weightIntent.putExtra("isResource", isResource);
                weightIntent.putExtra("name", name);
                weightIntent.putExtra("groupPath", weightPath);
                weightIntent.putExtra("bookImagePath", bookImagePath);
                weightIntent.putExtra("sourceType", sourceType);
                weightIntent.putExtra("isOnline", isOnline);
                weightIntent.putExtra("bookName", bookName);
                context.startActivity(weightIntent);
                postStatement(mBookId, weightPath, name, "", currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "group", "group", isOnline ? "1" : "0");
            }
        });

    }

    /**
     * Runs directly on the JavaBridge thread: the note has to be present in ReaderActivity's
     * noteMap under this uuid, or the field assignment throws back into the bridge.
     */
    @JavascriptInterface
    public void setSerializeSelection(final String uuid, final String serializeSelection) {
        // The context has to be a ReaderActivity, because the note map lives on its mContent.
        NoteBean bean = ((ReaderActivity) context).mContent.noteMap.get(uuid);
        bean.serializeSelection = serializeSelection;

        // Highlights are saved to the database right away and the handler gets the empty message
        // 0; other notes go to the handler as message 3 with the bean attached.
        if (bean.isHighLight) {
            bean.toString();
            DatabaseHelper.getInstance().noteDao().insert(bean);
            mHandler.sendEmptyMessage(0);
        } else {
            // A new Message is built, but only what and obj are set.
            Message msg = new Message();
            msg.what = 3;
            msg.obj = bean;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * First clears search highlighting in the page, then either shows a shared note's text in the
     * popover or opens the edit popup for the user's own note.
     */
    @JavascriptInterface
    public void showEditHighlightMenu(final String uuid, final String startPoint, final String endPoint) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Running this script first means search marks do not overlap the note popup.
                    mWebView.loadUrl(ReaderUtil.loadJSMethod("removeAllCurrentSearchHighlight"));
                    // In shared-note mode the note is looked up in memory by uuid; a missing note
                    // or empty content shows nothing.
                    if (!((ReaderActivity) context).mContent.isMyNote) {
                        NoteBean noteBean = null;
                        //选择笔记模式 所有共享笔记都已经保存过了 要取这边笔记数据需要到shareNoteList查询
                        for (NoteBean bean : ((ReaderActivity) context).mContent.shareNoteList) {
                            if (bean.uuid.equals(uuid)) {
                                noteBean = bean;
                                break;
                            }
                        }
                        if (noteBean != null && !TextUtils.isEmpty(noteBean.noteContent)) {

                            showTextLinkPop(noteBean.noteContent);

                        }
                    } else {
                        // In own-note mode the note is loaded from the database by the logged-in
                        // user's name and uuid and passed to the edit popup even when the result
                        // is null.
                        NoteBean noteBean = DatabaseHelper.getInstance().noteDao().getNoteByUUID(UserService.getInstance().getLoginUser().getUserName(), uuid);

                        ((ReaderActivity) context).mContent.showHighLightEditPop(noteBean);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Expects "articleId#page#anchor" with the anchor optional: "chap3#12#sec2" calls
     * openArticle("chap3", 12, "sec2"), and "chap3#12" passes a null anchor.
     */
    @JavascriptInterface
    public void openArticle(final String url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A string without a second "#" part, or with a page number that does not
                    // parse, throws inside the try, so nothing opens.
                    String[] params = url.split("#");

                    if (openArticleInterface != null) {
                        // Parts after the third are ignored.
                        openArticleInterface.openArticle(params[0], Integer.valueOf(params[1]), params.length >= 3 ? params[2] : null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Delegates to ReaderActivity's content with a null second argument; any exception, including
     * a context that is not a ReaderActivity, is caught and printed.
     */
    @JavascriptInterface
    public void showNoteToUpdate(final String uuid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ((ReaderActivity) context).mContent.createOrUpdateNote(uuid, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test.
     */
    private static boolean isInsideDir(String baseDir, File file) throws IOException {
        // A null base directory is turned into an empty path before it is resolved.
        String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
        String target = file.getCanonicalPath();
        // Appending the separator stops a sibling with a shared prefix from matching: with base
        // "/data/root", "/data/rootx/a" fails while "/data/root/12/a" passes.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        // The base directory itself also counts as inside; "/data/root/../x" resolves to "/data/x"
        // and fails.
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * 提示安装Office，只提示一次
     */
    private void checkOfficeInstall() {
        boolean notify = PreferenceUtil.getInstance(context).getBoolean("office_notify", true);
        if (notify) {
            Toast.makeText(context, context.getString(R.string.office_install_show), Toast.LENGTH_LONG).show();
            PreferenceUtil.getInstance(context).putBoolean("office_notify", false);
        }
    }

    /**
     * 网页上文字链接弹窗展示
     *
     * @param str
     */
    public void showTextLinkPop(final String str) {
        // The hidden label is filled first so it can be measured; the popover is built after a
        // short delay.
        tvPopText.setVisibility(View.VISIBLE);
        tvPopText.setText(str);
        // The 100 ms delay gives the label a layout pass, so getWidth and getHeight reflect the
        // new text rather than the earlier size.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int width = tvPopText.getWidth();
                    int height = tvPopText.getHeight();

                    int contentViewWidth = DeviceUtil.dip2px(240);
                    int contentViewHeight = DeviceUtil.dip2px(240);

                    // Each dimension is capped at DeviceUtil.dip2px(240); for example, a label 900
                    // wide with a cap of 720 gives a popover 720 wide, while a narrower label
                    // keeps its own width.
                    width = width > contentViewWidth ? contentViewWidth : width;
                    height = height > contentViewHeight ? contentViewHeight : height;
                    // A new popover is created on every call, and the text inside it is rendered
                    // as HTML.
                    PopoverView popView = new PopoverView(context, R.layout.popover_showed_view);

                    popView.setContentSizeForViewInPopover(new Point(width, height));
                    TextView tvPop = (TextView) popView.getPopoverView().findViewById(R.id.tv_link_text);
                    tvPop.setText(Html.fromHtml(str));

                    //获取选择的点（mPopPositionX，mPopPositionY）
                    Rect subNodeRect = new Rect(mPopPositionX, mPopPositionY, mPopPositionX, mPopPositionY);

                    // parentView must be a RelativeLayout, or the cast throws and is caught; 15 is
                    // passed through to PopoverView unchanged.
                    popView.showPopoverFromRectInViewGroup((RelativeLayout)parentView, subNodeRect, 15, true);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 100);
    }

    /**
     * 停止视频播放
     */
    public void pauseAllVideo() {
        // The page's pauseAllVideo function is called only when a WebView exists.
        if (mWebView != null) {
            mWebView.loadUrl("javascript:pauseAllVideo()");
        }
    }

    /**
     * 停止音频播放
     */
    public void pauseAllAudio() {
        // Same pattern as pauseAllVideo, calling the page's pauseAllAudio.
        if (mWebView != null) {
            mWebView.loadUrl("javascript:pauseAllAudio()");
        }
    }

    /**
     * 在线展示3D模型
     *
     * @param path
     * @param name
     */
    private void showH53dOnline(final String path, final String name, final String mEisbn) {
        // The parameter mEisbn shadows the field, so the lookup key and the isbn extra below come
        // from the caller; the loading dialog is shown at once and closed in both callbacks.
        showLoading();
        // The response is a JSON object; with status "OK" its result field is a JSON string that
        // maps eisbn values to the identifier passed on to the components URL builder.
        OnlineHostUtils.getVersion(mEisbn, sourceType, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                try {
                    dismissLoading();
                    Toast.makeText(context, R.string.get_online_resourse_error, Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String s) {
                try {
                    dismissLoading();
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws when the key is missing, and the outer catch then prints
                    // the error without a toast.
                    String status = jsonObject.getString("_ZVING_STATUS");
                    if ("OK".equals(status)) {
                        String result = jsonObject.getString("_ZVING_RESULT");
                        JSONObject resultObject = new JSONObject(result);
                        // When the result has no entry for this eisbn, nothing opens and no
                        // message appears.
                        if (resultObject.has(mEisbn)) {
                            // The mapped value, not the eisbn itself, becomes the first argument
                            // of the URL builder.
                            String url = ReaderUtil.getOnlineComponentsUrl(resultObject.getString(mEisbn), path, sourceType);
                            if (openOtherListener != null) {
                                openOtherListener.openOther();
                            }
                            Intent intent = new Intent(context, H5ModelActivity.class);
                            intent.putExtra("url", url);
                            if ((url != null && (url.endsWith(".html") || url.endsWith(".htm") || url.endsWith(".shtm") || url.endsWith(".shtml"))) && !url.startsWith("http")) {
                                intent.putExtra("isLocal", true);
                            }
                            intent.putExtra("title", name);
                            intent.putExtra("bookId", mBookId);
                            intent.putExtra("filePath", path);
                            intent.putExtra("isOnline", isOnline);
                            intent.putExtra("bookName", bookName);
                            intent.putExtra("isbn", mEisbn);
                            context.startActivity(intent);

                            // The online flag is fixed to "1" here, whatever the field says.
                            postStatement(mBookId, path, name, "", currentArticle.title, currentArticle.belongTitle, currentArticle.identifier, "H5Model", "H5模型", "1");
                        }
                    } else {
                        // A status other than "OK" shows the online-resource error toast.
                        Toast.makeText(context, R.string.get_online_resourse_error, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 音频弹窗加载
     *
     * @param url
     * @param type
     * @param filePath
     */
    private void initAudioPop(final String url, final String type, final String filePath) {
        // Builds a full-width bottom dialog around the audio view, decrypts the file, starts
        // playback and shows the dialog; dismissing it stops playback and encrypts the file again.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_book_audio_layout, null);

        audioView = (MyAudioView) view.findViewById(R.id.audio_view);
        audioView.setLooping(false);

        // Cancelable and cancel-on-outside-touch let the user close it in either way, and both
        // paths run the dismiss listener.
        audioDialog = new Dialog(context, R.style.myDialogTheme);
        audioDialog.setCanceledOnTouchOutside(true);
        audioDialog.setCancelable(true);
        audioDialog.setContentView(view);

        Window window = audioDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Gravity and the match-parent width are set on the window's attribute object before
        // show().
        window.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Dismissal closes the player for this URL, clears both fields, reports the end of the
        // view and encrypts the file again, keeping the decrypt and encrypt calls paired.
        audioDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (audioView != null) {
                    audioView.closePop(url);
                    audioView = null;
                }
                audioDialog = null;

                // The resource name is empty in this end event, and filePath carries the original
                // link path.
                AddValueSensorsDataEvent.resourceViewEnd(isOnline, mBookId, bookName, filePath, "", type, mEisbn);
                try {
                    // Encryption failures are only printed, so an online URL, which is not a local
                    // file, still dismisses without error.
                    MediaDecryptUtil.encryptMedia(url, MediaDecryptUtil.TYPE_AUDIO);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        try {
            // Decryption has to happen before myAudioPlayPause so the player reads the decrypted
            // data.
            MediaDecryptUtil.decryptMedia(url, MediaDecryptUtil.TYPE_AUDIO);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The URL is passed twice, once for each of the two string parameters.
        audioView.myAudioPlayPause(url, url, false);

        audioDialog.show();

        // The start event is sent after the dialog is shown, pairing with the end event sent from
        // the dismiss listener.
        AddValueSensorsDataEvent.resourceViewStart();

    }

    /*
     * 图片解析，需要调用该方法，做图片显示
     * @param params
     * @return
     */
    public WebResourceResponse shouldInterceptRequest(String params) {
        // Returns a PNG response only for requests with the garnevel prefix; any other request,
        // and any failure, returns null.
        WebResourceResponse response = null;
        // The Java literal holds two backslashes, so the request has to start with "garnevel:"
        // followed by two backslash characters.
        if (!StringUtils.isEmpty(params) && params.startsWith("garnevel:\\\\")) {
            ByteArrayOutputStream bos = null;
            ByteArrayInputStream is = null;
            try {
                // replace removes every occurrence of the prefix, not only the leading one.
                params = params.replace("garnevel:\\\\", "");
                // The decrypted result is treated as Base64 text and decoded into the raw image
                // bytes.
                String str = ImageDecryptUtil.decryptImage(params);
                byte[] decode = Base64.decode(str, Base64.DEFAULT);
                // decodeByteArray returns null for data it cannot decode; compress then throws,
                // and the catch leaves the response null.
                Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeByteArray(decode, 0, decode.length);
                bos = new ByteArrayOutputStream();
                // The image is re-encoded as PNG to match the declared MIME type; PNG ignores the
                // quality value 100.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
                byte[] imgBytes = bos.toByteArray();
                is = new ByteArrayInputStream(imgBytes);
                // The stream is closed in the finally block before the WebView reads it, which
                // works because closing a ByteArrayInputStream has no effect.
                response = new WebResourceResponse("image/png", "utf-8", is);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // A null result here lets the caller fall back to the WebView's normal loading.
        return response;
    }

    /**
     * Reuses one non-cancelable spinner, creating it on first use, and shows it again on later
     * calls; any failure, such as a finishing window, is only printed.
     */
    public void showLoading() {
        try {
            // The dialog is bound to the context that was current when it was first created.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("正在加载，请稍候...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Being non-cancelable, the dialog can be closed only by dismissLoading, which
                // each Rx chain calls from doFinally.
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束加载弹框
     */
    public void dismissLoading() {
        // Hides the shared dialog if it is showing; it skips this when the activity is finishing,
        // and the context has to be an Activity for that check.
        try {
            // A null context skips this guard and reaches the isShowing check below.
            if (context != null && ((Activity) context).isFinishing()) {
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传资源浏览时长信息
     * xapi
     *
     * @param activityId   书籍id
     * @param info         资源路径
     * @param name         资源名称
     * @param desc         资源描述
     * @param title
     * @param belongTitle
     * @param identifier
     * @param activityType
     * @param activityName
     * @param isOnline
     * @param startTime    开始时间
     * @param endTime      结束时间
     */
    private void postStatement(String activityId, String info, String name, String desc, String title, String belongTitle, String identifier, String activityType, String activityName, String isOnline, String startTime, String endTime) {
        // Sends a "Completed" statement with start and end times; the String parameter isOnline
        // shadows the boolean field, and any failure, such as a non-numeric id, is caught and
        // nothing is sent.
        try {
            // An empty activityId looks up book 0; a non-numeric one makes Integer.parseInt throw,
            // and the catch stops the whole post.
            BookBean localBook = DatabaseHelper.getInstance().bookDao().getLocalBook(StringUtils.isEmpty(activityId) ? 0 : Integer.parseInt(activityId), UserService.getInstance().getLoginUser().getUID());

            // When the database has no copy, the bookshelf list saved in preferences is searched,
            // matching on the field mBookId rather than on activityId.
            if (localBook == null) {
                List<BookBean> bookBeanList = (List<BookBean>) SharedPreferencesList.getDataList("bookShelfData");
                if (bookBeanList != null) {
                    for (BookBean bean : bookBeanList) {
                        if (bean == null) {
                            continue;
                        }
                        // Null entries are skipped, and the first book whose id equals mBookId is
                        // used.
                        if (!StringUtils.isEmpty(mBookId) && Integer.parseInt(mBookId) == bean.getId()) {
                            localBook = bean;
                            break;
                        }
                    }
                }
            }
            BookInfo bookInfo = null;

            if (localBook != null) {
                bookInfo = new BookInfo();

                bookInfo.setBookName(localBook.getName());

                bookInfo.setIsbn(localBook.getNotEncryptIsbn());

                bookInfo.setSize(localBook.getEbooksize());

                String status = "";

                // The download state is mapped to a Chinese label; WAITING and WIFISTOP share 等待中
                // (waiting), and an unmatched state leaves the status empty.
                if (localBook.getDownstatus() == DownloadState.FINISHED.value()) {
                    status = "下载完成";
                } else if (localBook.getDownstatus() == DownloadState.UNZIP.value()) {
                    status = "解压中";
                } else if (localBook.getDownstatus() == DownloadState.STARTED.value()) {
                    status = "下载中";
                } else if (localBook.getDownstatus() == DownloadState.STOPPED.value()) {
                    status = "暂停中";
                } else if (localBook.getDownstatus() == DownloadState.WAITING.value() || localBook.getDownstatus() == DownloadState.WIFISTOP.value()) {
                    status = "等待中";
                } else if (localBook.getDownstatus() == DownloadState.ERROR.value()) {
                    status = "下载出错";
                } else if (localBook.getDownstatus() == DownloadState.UNDOWNLOAD.value()) {
                    status = "未下载";
                }
                bookInfo.setStatus(status);
            }
            // Without a known book, an empty BookInfo still carries the article and resource
            // fields below.
            if (bookInfo == null) {
                bookInfo = new BookInfo();
            }

            bookInfo.setTitle(title);
            bookInfo.setBelongTitle(belongTitle);
            bookInfo.setIdentifer(identifier);
            bookInfo.setInfo(info);
            bookInfo.setName(name);
            bookInfo.setDesc(desc);

            // The online flag is set only when a value was given, so callers that pass null leave
            // BookInfo's default in place.
            if (!StringUtils.isEmpty(isOnline)) {
                bookInfo.setIsOnline(isOnline);
            }

            //带开始时间（startTime）和结束时间（endTime）
            XApiUtil.postStatement(XApiBean.builder()
                    .action("Completed")
                    .actionName("资源浏览信息时长")
                    .activityId(activityId)
                    .activityType(activityType)
                    .startTime(startTime)
                    .endTime(endTime)
                    .activityName(activityName)
                    .bookInfo(bookInfo)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same book lookup and BookInfo filling as the timed overload, but sends an "Attended"
     * statement with no start or end time.
     */
    private void postStatement(String activityId, String info, String name, String desc, String title, String belongTitle, String identifier, String activityType, String activityName, String isOnline) {
        try {
            BookBean localBook = DatabaseHelper.getInstance().bookDao().getLocalBook(StringUtils.isEmpty(activityId) ? 0 : Integer.parseInt(activityId), UserService.getInstance().getLoginUser().getUID());

            if (localBook == null) {
                List<BookBean> bookBeanList = (List<BookBean>) SharedPreferencesList.getDataList("bookShelfData");
                if (bookBeanList != null) {
                    for (BookBean bean : bookBeanList) {
                        if (bean == null) {
                            continue;
                        }
                        if (!StringUtils.isEmpty(mBookId) && Integer.parseInt(mBookId) == bean.getId()) {
                            localBook = bean;
                            break;
                        }
                    }
                }
            }
            BookInfo bookInfo = null;

            if (localBook != null) {
                bookInfo = new BookInfo();

                bookInfo.setBookName(localBook.getName());

                bookInfo.setIsbn(localBook.getNotEncryptIsbn());

                bookInfo.setSize(localBook.getEbooksize());

                String status = "";

                if (localBook.getDownstatus() == DownloadState.FINISHED.value()) {
                    status = "下载完成";
                } else if (localBook.getDownstatus() == DownloadState.UNZIP.value()) {
                    status = "解压中";
                } else if (localBook.getDownstatus() == DownloadState.STARTED.value()) {
                    status = "下载中";
                } else if (localBook.getDownstatus() == DownloadState.STOPPED.value()) {
                    status = "暂停中";
                } else if (localBook.getDownstatus() == DownloadState.WAITING.value() || localBook.getDownstatus() == DownloadState.WIFISTOP.value()) {
                    status = "等待中";
                } else if (localBook.getDownstatus() == DownloadState.ERROR.value()) {
                    status = "下载出错";
                } else if (localBook.getDownstatus() == DownloadState.UNDOWNLOAD.value()) {
                    status = "未下载";
                }
                bookInfo.setStatus(status);
            }
            if (bookInfo == null) {
                bookInfo = new BookInfo();
            }

            bookInfo.setTitle(title);
            bookInfo.setBelongTitle(belongTitle);
            bookInfo.setIdentifer(identifier);
            bookInfo.setInfo(info);
            bookInfo.setName(name);
            bookInfo.setDesc(desc);

            if (!StringUtils.isEmpty(isOnline)) {
                bookInfo.setIsOnline(isOnline);
            }

            // Only the action, its name and the missing times differ from the timed overload; both
            // fill BookInfo the same way.
            XApiUtil.postStatement(XApiBean.builder()
                    .action("Attended")
                    .actionName("资源浏览信息")
                    .activityId(activityId)
                    .activityType(activityType)
                    .activityName(activityName)
                    .bookInfo(bookInfo)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Implemented by the host to jump to an article; openArticle calls it with the parsed id, page
     * number and anchor.
     */
    public interface OpenArticleInterface {
        /**
         * pageNum arrives already parsed from the link text, and anchor is null when the link has
         * no third part.
         */
        void openArticle(String articleId, int pageNum, String anchor);
    }


    /**
     * 打开其他项目的回调
     */
    public interface OpenOtherListener {
        /**
         * Called with no arguments by most handlers just before they leave the page for another
         * screen or popup.
         */
        void openOther();
    }

}
