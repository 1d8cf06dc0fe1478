/*
 * Bridges a reader page running in a WebView to native screens: the page calls the
 * @JavascriptInterface methods here to open images, office files, PDFs, HTML, exercises, 3D
 * models, video and audio, and to report note and highlight changes. Most openers resolve a
 * resource path the same way: when online they download it into ReaderUtil.onlineTempPath or build
 * a server URL, and when offline they look it up under ReaderUtil.rootPath plus the book id. They
 * then start a viewer activity and often send a click log through DataSendUtil tagged with the
 * current article's title, parent title and identifier. The isOnline flag, currentArticle, the
 * popover anchor, the MediaPlayer and the progress dialog are shared by all calls. The constructor
 * registers the bridge, and setCurrentArticle must run before any page callback that logs or
 * passes article fields.
 */
package com.rw.learning.zengzhi.reader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.elnelio.reader.WebActivity;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.online.reader.HttpDownloader;
import com.rw.learning.zengzhi.online.reader.VideoPlayerActivity;
import com.elnelio.pdfview.PDFViewActivity;
import com.elnelio.popoverView.PopoverView;
import com.rw.learning.zengzhi.reader.catalog.CatalogBean;
import com.rw.learning.zengzhi.reader.exam.ExamActivity;
import com.rw.learning.zengzhi.reader.log.DataSendUtil;
import com.rw.learning.zengzhi.reader.objloader.ObjLoaderActivity;
import com.rw.learning.zengzhi.reader.pic.HotImageBean;
import com.rw.learning.zengzhi.reader.pic.HotPicFullScreenActivity;
import com.rw.learning.zengzhi.reader.pic.PicFullScreenActivity;
import com.rw.learning.zengzhi.reader.pic.PicFullScreenSeekBarActivity;
import com.rw.learning.zengzhi.reader.question.QuestionActivity;
import com.elnelio.reader.video.VideoActivity;
import com.rw.learning.zengzhi.unity.MediaDecryptUtil;
import com.rw.learning.zengzhi.unity.PreferenceUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.ConnectionUtil;
import com.wlx.common.util.DirectoryUtil;
import com.wlx.common.util.Logg;
import com.wlx.common.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class WebViewWrapper {
    /**
     * Besides plain Context use, this is cast to Activity and to ReaderActivity in several
     * methods, so those paths require the reader activity itself.
     */
    private Context context;
    private WebView mWebView;
    /**
     * Read for title, belongTitle and identifier by the logging and launch methods; it stays null
     * until setCurrentArticle is called.
     */
    private ArticleBean currentArticle;
    private String mBookId;
    private String mEisbn;
    private String isResource;
    /**
     * Supplied by the owner; work posted here runs on that handler's looper, and
     * setSerializeSelection and setCurrentScreenY send it what codes 0 and 3.
     */
    private Handler mHandler;
    /**
     * Together with mPopPositionX this is the anchor point of text popovers; both stay -1 until
     * setPopPosXAndY is called.
     */
    public int mPopPositionY = -1;
    private View parentView;
    public int mPopPositionX = -1;
    /**
     * Chooses between the download-or-URL path and the local rootPath lookup in every opener;
     * false until setOnline(true).
     */
    private boolean isOnline = false;
    /**
     * Filled with the popup text and made visible so its measured width and height can size the
     * popover in showTextLinkPop.
     */
    private TextView tvPopText;
    private HttpDownloader httpDownloader;
    /**
     * Shared player used by openLink for inline audio when the page does not ask for an external
     * player; it must be set through setPlayer first.
     */
    private MediaPlayer player;
    /**
     * Maps a media path to its start time; video and audio callbacks share it, so the same path
     * used for both overwrites one entry. Entries are not removed on stop.
     */
    HashMap<String, String> videoLogMap = new HashMap<String, String>();
    /**
     * Created lazily by showDialog and reused afterwards, so one dialog serves every download.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Stores the collaborators and then calls initWebView, so the bridge object is attached before
     * the caller loads any page into the WebView.
     */
    public WebViewWrapper(Context context, WebView mWebView, String mBookId, String mEisbn, String isResource,
                          View parentView, Handler handler, TextView tvPopText) {
        this.context = context;
        this.mWebView = mWebView;
        this.mBookId = mBookId;
        this.mEisbn = mEisbn;
        this.isResource = isResource;
        this.mHandler = handler;
        this.parentView = parentView;
        this.tvPopText = tvPopText;
        httpDownloader = new HttpDownloader();
        initWebView();
    }

    /**
     * Must be called for each article loaded before the page triggers callbacks that read article
     * fields for logs or extras.
     */
    public void setCurrentArticle(ArticleBean article) {
        this.currentArticle = article;
    }

    public void setOnline(boolean online) {
        this.isOnline = online;
    }

    /**
     * Sets the anchor used by showTextLinkPop; call it with the touch point before a link popover
     * is requested.
     */
    public void setPopPosXAndY(int x, int y) {
        this.mPopPositionX = x;
        this.mPopPositionY = y;
    }

    /**
     * Needed before openLink plays audio inline, since that path calls reset and setDataSource on
     * this player directly.
     */
    public void setPlayer(MediaPlayer player) {
        this.player = player;
    }

    /**
     * Turns on JavaScript, disables caching, zoom controls and zooming, uses single-column layout
     * and exposes this object to the page under the name the page scripts call.
     */
    @SuppressWarnings("deprecation")
    public void initWebView() {
        mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        mWebView.getSettings().setJavaScriptEnabled(true);// 开启JavaScript
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBlockNetworkImage(false);
        // No caching means each load reads the article again, so content changes on disk or on the
        // server show up at once.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Only methods marked @JavascriptInterface are visible to the page; without this line none
        // of the callbacks below would ever run.
        mWebView.addJavascriptInterface(this, "GarneVelAndroid");
    }

    /**
     * Opens a single image or an image list in full screen. The click log is sent first with a
     * fixed single-image type label, so it is recorded even when no image is found.
     */
    @JavascriptInterface
    public void ShowBigImage(final String path, final String name, final String desc) {
        DataSendUtil.getInstance(context).createPicClickLogAndSend(mEisbn, currentArticle.title,
                currentArticle.belongTitle, currentArticle.identifier, name, desc, "单图", path);

        // A no-argument Handler binds to the looper of the calling thread, so the runnable runs
        // later on that same thread rather than on the handler passed to the constructor.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                ArrayList<ImageBean> imageList = new ArrayList<ImageBean>();
                File file = null;
                // A path ending in "xml" names an image list descriptor that is parsed into
                // several ImageBeans; any other path is treated as one image file.
                if (path.endsWith("xml")) {
                    if (isOnline) {
                        // Online the descriptor is downloaded and then looked up in the temp
                        // folder, so the lookup right after the call only finds it once the
                        // download has written the file.
                        ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, path), mBookId, path);
                        file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.onlineTempPath,
                                "/" + mBookId + "/" + path);
                    } else {
                        file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.rootPath,
                                "/" + mBookId + "/" + path);
                    }
                    if (file != null) {
                        try {
                            // A missing file leaves the list empty; FileNotFoundException is
                            // printed and the viewer is not started.
                            imageList = ReaderUtil.parseImageList(new FileInputStream(file), mBookId, mEisbn, isOnline);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Online single images keep the path from the page as is, so the viewer
                    // receives it unresolved rather than a local file path.
                    if (isOnline) {
                        imageList.add(new ImageBean(name, desc, path));
                    } else {
                        file = DirectoryUtil.getInstance()
                                .getFileByPath(ReaderUtil.rootPath, "/" + mBookId + "/" + path);
                        if (file != null) {
                            imageList.add(new ImageBean(name, desc, file.getAbsolutePath()));
                        }
                    }
                }

                // With an empty list nothing is shown and no error reaches the page.
                if (imageList.size() > 0) {
                    Intent intent = new Intent(context, PicFullScreenActivity.class);
                    intent.putExtra("imgList", imageList);
                    intent.putExtra("position", 0);
                    intent.putExtra("isOnline", isOnline);
                    context.startActivity(intent);
                }

            }
        });
    }

    /**
     * Called when the page starts a video. It asks the page to pause every other video and records
     * the start time for the later stop log.
     */
    @JavascriptInterface
    public void videoStarted(final String path) {
        // loadUrl on a WebView has to run on the UI thread, which View.post guarantees; this
        // bridge method itself is invoked off that thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(ReaderUtil.loadJSMethod("pauseVideoWithoutPath", path));
            }
        });
        // The start time is kept by path so videoStoped can pair it with an end time.
        videoLogMap.put(path, Utils2_1.getSystemDate());
    }

    /**
     * Sends a video play log only if a start was recorded for the same path; a stop without a
     * start sends nothing. Null name or desc become empty strings.
     */
    @JavascriptInterface
    public void videoStoped(final String path, final String name, final String desc) {
        if (videoLogMap.containsKey(path)) {
            String beginTime = videoLogMap.get(path);
            String endTime = Utils2_1.getSystemDate();
            DataSendUtil.getInstance(context).createVideoClickLogAndSend(mEisbn, currentArticle.title,
                    currentArticle.belongTitle, currentArticle.identifier, "Video", name == null ? "" : name,
                    desc == null ? "" : desc, path, beginTime, endTime);
        }

    }

    /**
     * Same bookkeeping as videoStarted but without pausing other media on the page.
     */
    @JavascriptInterface
    public void audioStarted(final String path) {
        videoLogMap.put(path, Utils2_1.getSystemDate());
    }

    /**
     * Mirrors videoStoped with the "Audio" kind; the start time comes from the shared map, so a
     * video start on the same path also counts.
     */
    @JavascriptInterface
    public void audioStoped(final String path, final String name, final String desc) {
        if (videoLogMap.containsKey(path)) {
            String beginTime = videoLogMap.get(path);
            String endTime = Utils2_1.getSystemDate();
            DataSendUtil.getInstance(context).createVideoClickLogAndSend(mEisbn, currentArticle.title,
                    currentArticle.belongTitle, currentArticle.identifier, "Audio", name == null ? "" : name,
                    desc == null ? "" : desc, path, beginTime, endTime);
        }

    }

    /**
     * Builds the image list like ShowBigImage, but logs after launching with the page's type label
     * and opens the viewer in MODE_DEFAULT.
     */
    @JavascriptInterface
    public void ShowGroupImage(final String path, final String name, final String desc, final String type) {

        new Handler().post(new Runnable() {

            @Override
            public void run() {
                ArrayList<ImageBean> imageList = new ArrayList<ImageBean>();
                File file = null;
                if (path.endsWith("xml")) {
                    if (isOnline) {
                        ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, path), mBookId, path);
                        file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.onlineTempPath,
                                "/" + mBookId + "/" + path);
                    } else {
                        file = DirectoryUtil.getInstance()
                                .getFileByPath(ReaderUtil.rootPath, "/" + mBookId + "/" + path);
                    }
                    if (file != null) {
                        try {
                            imageList = ReaderUtil.parseImageList(new FileInputStream(file), mBookId, mEisbn, isOnline);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (isOnline) {
                        imageList.add(new ImageBean(name, desc, path));
                    } else {
                        file = DirectoryUtil.getInstance()
                                .getFileByPath(ReaderUtil.rootPath, "/" + mBookId + "/" + path);
                        if (file != null) {
                            imageList.add(new ImageBean(name, desc, file.getAbsolutePath()));
                        }
                    }
                }

                // The null test matters because parseImageList replaces the list built above.
                if (imageList != null && imageList.size() > 0) {
                    Intent intent = new Intent(context, PicFullScreenActivity.class);
                    intent.putExtra("imgList", imageList);
                    intent.putExtra("position", 0);
                    intent.putExtra("mode", PicFullScreenActivity.MODE_DEFAULT);
                    intent.putExtra("isOnline", isOnline);
                    context.startActivity(intent);
                    // When name or desc is exactly the empty string the first image's own name or
                    // description is logged instead; null values are passed on unchanged.
                    DataSendUtil.getInstance(BaseApplication.getInstance()).createPicClickLogAndSend(mEisbn,
                            currentArticle.title, currentArticle.belongTitle, currentArticle.identifier,
                            "".equals(name) ? imageList.get(0).imgName : name, "".equals(desc) ? imageList.get(0).imgDesc
                                    : desc, type, path);
                }

            }
        });
    }

    /**
     * Same list building as ShowGroupImage, but opens the seek-bar viewer with isPicScroll and
     * logs with a fixed timeline label.
     */
    @JavascriptInterface
    public void showImageSlider(final String path, final String name, final String desc) {

        new Handler().post(new Runnable() {

            @Override
            public void run() {
                ArrayList<ImageBean> imageList = new ArrayList<ImageBean>();
                File file = null;
                if (path.endsWith("xml")) {
                    if (isOnline) {
                        ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, path), mBookId, path);
                        file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.onlineTempPath,
                                "/" + mBookId + "/" + path);
                    } else {
                        file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.rootPath,
                                "/" + mBookId + "/" + path);
                    }
                    if (file != null) {

                        try {
                            imageList = ReaderUtil.parseImageList(new FileInputStream(file), mBookId, mEisbn, isOnline);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (isOnline) {
                        imageList.add(new ImageBean(name, desc, path));
                    } else {
                        file = DirectoryUtil.getInstance()
                                .getFileByPath(ReaderUtil.rootPath, "/" + mBookId + "/" + path);
                        if (file != null) {
                            imageList.add(new ImageBean(name, desc, file.getAbsolutePath()));
                        }
                    }
                }

                if (imageList != null && imageList.size() > 0) {
                    // The seek-bar screen is used so the images can be stepped through as a
                    // sequence.
                    Intent intent = new Intent(context, PicFullScreenSeekBarActivity.class);

                    intent.putExtra("imgList", imageList);
                    intent.putExtra("isPicScroll", true);
                    intent.putExtra("position", 0);
                    intent.putExtra("isOnline", isOnline);
                    context.startActivity(intent);
                    DataSendUtil.getInstance(BaseApplication.getInstance()).createPicClickLogAndSend(mEisbn,
                            currentArticle.title, currentArticle.belongTitle, currentArticle.identifier,
                            "".equals(name) ? imageList.get(0).imgName : name, "".equals(desc) ? imageList.get(0).imgDesc
                                    : desc, "时间轴图片", path);
                }

            }
        });
    }

    /**
     * 显示热点图
     *
     * @param path
     */
    @JavascriptInterface
    public void showHotImage(final String path, final String name, final String desc) {

        // Posts to a Handler on the calling thread, resolves the path with no extension check and
        // always parses it as a hot-spot image descriptor.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                File file = null;
                if (isOnline) {
                    ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, path), mBookId, path);
                    file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.onlineTempPath,
                            "/" + mBookId + "/" + path);
                } else {
                    file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.rootPath, "/" + mBookId + "/" + path);
                }
                if (file != null) {
                    // If parsing throws, the empty default bean is still passed to the viewer.
                    HotImageBean hotImageBean = new HotImageBean();
                    try {
                        hotImageBean = ReaderUtil.parseHotImageList(new FileInputStream(file), mBookId, mEisbn,
                                isOnline);
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    }
                    Intent intent = new Intent(context, HotPicFullScreenActivity.class);
                    intent.putExtra("hotImageBean", hotImageBean);
                    intent.putExtra("bookId", mBookId);
                    intent.putExtra("mEisbn", mEisbn);
                    intent.putExtra("isOnline", isOnline);
                    intent.putExtra("isResource", isResource);
                    context.startActivity(intent);
                    // An empty name or desc falls back to the first hot-spot type's values, so
                    // this expects hotTypeList to have at least one entry in that case.
                    DataSendUtil.getInstance(BaseApplication.getInstance()).createPicClickLogAndSend(mEisbn,
                            currentArticle.title, currentArticle.belongTitle, currentArticle.identifier,
                            "".equals(name) ? hotImageBean.hotTypeList.get(0).name : name, "".equals(desc) ? hotImageBean.hotTypeList
                                    .get(0).desc : desc, "热点图", path);
                }

            }
        });

    }

    /**
     * Opens a slide deck on mHandler. An ".xml" path is a list of slide images shown in PPT mode;
     * ".ppt" and ".pptx" go to an external viewer; any other file opens in WebActivity.
     */
    @JavascriptInterface
    public void showPPT(final String pptPath, final String title) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                File file = null;
                if (isOnline) {
                    // The spinner covers the download; showDialog creates it on first use and
                    // later calls show the same dialog again.
                    showDialog();
                    ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, pptPath), mBookId, pptPath);
                    dismissDialog();
                    file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.onlineTempPath,
                            "/" + mBookId + "/" + pptPath);

                } else {
                    file = DirectoryUtil.getInstance()
                            .getFileByPath(ReaderUtil.rootPath, "/" + mBookId + "/" + pptPath);
                }
                if (file != null) {
                    // Online the parsed list uses the downloaded descriptor, offline the one under
                    // rootPath; a parse failure still starts the viewer with an empty list.
                    if (pptPath.endsWith(".xml")) {
                        ArrayList<ImageBean> imageList = new ArrayList<ImageBean>();
                        try {
                            imageList = ReaderUtil.parseImageList(new FileInputStream(file), mBookId, mEisbn, isOnline);

                            Logg.d("showPPT", "imageList size:" + imageList.size() + " imageList content:"
                                    + imageList.toString());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent(context, PicFullScreenActivity.class);
                        intent.putExtra("imgList", imageList);
                        intent.putExtra("position", 0);
                        intent.putExtra("mode", PicFullScreenActivity.MODE_PPT);
                        intent.putExtra("isOnline", isOnline);
                        context.startActivity(intent);
                    } else {
                        // Only the non-xml branch warns about office software, and only once per
                        // install through the stored preference.
                        checkOfficeInstall();
                        // Example: "slides/a.pptx" gets an ACTION_VIEW intent with a file Uri and
                        // the presentation MIME type, in a new task, while "slides/a.key" falls to
                        // WebActivity as a local file.
                        if (pptPath.endsWith(".ppt") || pptPath.endsWith(".pptx")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri uri = Uri.fromFile(file);
                            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                            context.startActivity(intent);
                        } else {
                            // isLocal tells WebActivity the url is a file path rather than a web
                            // address.
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("url", file.getAbsolutePath());
                            intent.putExtra("isLocal", true);
                            context.startActivity(intent);
                        }

                    }
                } else {
                    // The toast shows the path and title so the missing resource can be identified
                    // on screen.
                    Toast.makeText(context.getApplicationContext(), "showPPT : pptPath=" + pptPath + " title=" + title,
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Opens a text document; ".doc" and ".docx" go to an external viewer with the word-processor
     * MIME type and other files open in WebActivity.
     */
    @JavascriptInterface
    public void showDOC(final String docPath, final String title) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike showPPT, the one-time office notice is checked before the file is
                // located, so it appears even when the file is missing.
                checkOfficeInstall();
                File file = null;
                if (isOnline) {
                    showDialog();
                    ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, docPath), mBookId, docPath);
                    dismissDialog();
                    file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.onlineTempPath,
                            "/" + mBookId + "/" + docPath);
                } else {
                    file = DirectoryUtil.getInstance()
                            .getFileByPath(ReaderUtil.rootPath, "/" + mBookId + "/" + docPath);
                }
                if (file != null) {

                    // The extension test uses the page's path, not the resolved file, and is case
                    // sensitive, so ".DOC" goes to WebActivity.
                    if (docPath.endsWith(".doc") || docPath.endsWith(".docx")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.fromFile(file);
                        intent.setDataAndType(uri, "application/msword");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", file.getAbsolutePath());
                        intent.putExtra("isLocal", true);
                        context.startActivity(intent);
                    }
                } else {
                    Toast.makeText(context.getApplicationContext(), "showDOC : docPath=" + docPath + " title=" + title,
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Same flow as showDOC for spreadsheets, matching ".xls" and ".xlsx" and using the spreadsheet
     * MIME type.
     */
    @JavascriptInterface
    public void showExcel(final String excelPath, final String title) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                checkOfficeInstall();
                File file = null;
                if (isOnline) {
                    showDialog();
                    ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, excelPath), mBookId, excelPath);
                    dismissDialog();
                    file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.onlineTempPath,
                            "/" + mBookId + "/" + excelPath);
                } else {
                    file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.rootPath,
                            "/" + mBookId + "/" + excelPath);
                }
                if (file != null) {
                    if (excelPath.endsWith(".xls") || excelPath.endsWith(".xlsx")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.fromFile(file);
                        intent.setDataAndType(uri, "application/vnd.ms-excel");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", file.getAbsolutePath());
                        intent.putExtra("isLocal", true);
                        context.startActivity(intent);
                    }
                } else {
                    Toast.makeText(context.getApplicationContext(),
                            "showExcel : excelPath=" + excelPath + " title=" + title, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Opens a PDF in the built-in viewer; other resolved files open in WebActivity. The pptPath
     * parameter here holds the document path.
     */
    @JavascriptInterface
    public void showPDF(final String pptPath, final String title) {
        // ".pptx" is handed to showPPT before anything is posted, so such decks reach the external
        // viewer instead of WebActivity; ".ppt" is not redirected.
        if (pptPath.endsWith(".pptx")) {
            showPPT(pptPath, title);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                File file = null;
                if (isOnline) {
                    showDialog();
                    ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, pptPath), mBookId, pptPath);
                    dismissDialog();
                    file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.onlineTempPath,
                            "/" + mBookId + "/" + pptPath);
                } else {
                    file = DirectoryUtil.getInstance()
                            .getFileByPath(ReaderUtil.rootPath, "/" + mBookId + "/" + pptPath);
                }
                if (file != null) {
                    // The title is passed as pdfName so the viewer can show it.
                    if (pptPath.endsWith(".pdf")) {
                        Intent intent = new Intent(context, PDFViewActivity.class);
                        intent.putExtra("pdfName", title);
                        intent.putExtra("pdfPath", file.getAbsolutePath());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", file.getAbsolutePath());
                        intent.putExtra("isLocal", true);
                        context.startActivity(intent);
                    }
                } else {
                    Toast.makeText(context.getApplicationContext(), "showPDF : pdfPath=" + pptPath + " title=" + title,
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Opens an HTML component in WebActivity; online it passes a server URL, offline the path
     * under rootPath.
     */
    @JavascriptInterface
    public void showHTML(final String pptPath, final String title) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                File file = null;
                String path = null;
                if (isOnline) {
                    // Online no file is checked; the URL comes from getOnlineComponentsUrl and is
                    // opened even if the server has no such page.
                    path = ReaderUtil.getOnlineComponentsUrl(mEisbn, pptPath);
                } else {
                    path = ReaderUtil.rootPath + "/" + mBookId + "/" + pptPath;
                    file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.rootPath, "/" + mBookId + "/" + pptPath);
                }
                // Offline the activity starts only when DirectoryUtil found the file; online it
                // always starts.
                if (file != null || isOnline) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", path);
                    // isLocal is set only for local pages with an HTML-like extension; for example
                    // "/root/12/a/index.html" is local, while a path starting with "http" is not.
                    if (path != null && (path.endsWith(".html") || path.endsWith(".htm") || path.endsWith(".shtm") ||
                            path.endsWith(".shtml")) && !path.startsWith("http")) {
                        intent.putExtra("isLocal", true);
                    }
                    intent.putExtra("title", title);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context.getApplicationContext(), "showPDF : pdfPath=" + pptPath + " title=" + title,
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Starts the exercise screen; isExam must be exactly "true" for ExamActivity, and any other
     * value including "TRUE" opens QuestionActivity.
     */
    @JavascriptInterface
    public void showHomework(final String path, final String title, final String isExam, final String name,
                             final String desc, final String location) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                // A null isExam would throw here, since equals is called on it.
                if (isExam.equals("true")) {
                    intent = new Intent(context, ExamActivity.class);
                } else {
                    intent = new Intent(context, QuestionActivity.class);
                }
                intent.putExtra("path", path);
                intent.putExtra("title", title);
                intent.putExtra("bookId", mBookId);
                intent.putExtra("eisbn", mEisbn);
                // These article fields let the exercise screen attribute results and logs to the
                // current article, so currentArticle must be set.
                intent.putExtra("identifier", currentArticle.identifier);
                intent.putExtra("articleTitle", currentArticle.title);
                intent.putExtra("belongTitle", currentArticle.belongTitle);
                intent.putExtra("name", name);
                intent.putExtra("desc", desc);
                intent.putExtra("location", location);
                intent.putExtra("isOnline", isOnline);
                context.startActivity(intent);
            }
        });

    }

    // obj模型
    @JavascriptInterface
    public void show3DModel(final String objModelPath, final String objName) {
        // Runs directly on the bridge thread without posting, and launches the viewer only if the
        // resolved file exists on disk, a stricter test than the other openers.
        File file = null;
        if (isOnline) {
            showDialog();
            ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, objModelPath), mBookId, objModelPath);
            dismissDialog();
            file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.onlineTempPath,
                    "/" + mBookId + "/" + objModelPath);
        } else {
            file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.rootPath, "/" + mBookId + "/" + objModelPath);
        }
        // If the file does not exist nothing happens and the page gets no feedback.
        if (file != null && file.exists()) {
            Intent intent = new Intent(context, ObjLoaderActivity.class);
            intent.putExtra("obj_path", file.getAbsolutePath());
            intent.putExtra("obj_name", objName);
            context.startActivity(intent);
        }
    }

    /**
     * Plays a video component full screen with start time, article fields and media info, then
     * pauses all videos embedded in the page; every exception is caught and printed.
     */
    @JavascriptInterface
    public void openVideo(final String path, final String name, final String desc) {
        try {

            // Online the player streams from the components URL; offline it plays the local file
            // and is told the file is encrypted.
            if (isOnline) {
                String videoUrl = ReaderUtil.getOnlineComponentsUrl(mEisbn, path);
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("video_url", videoUrl);
                intent.putExtra("begin_time", Utils2_1.getSystemDate());
                intent.putExtra("eisbn", mEisbn);
                intent.putExtra("title", currentArticle.title);
                intent.putExtra("belongTitle", currentArticle.belongTitle);
                intent.putExtra("identifier", currentArticle.identifier);
                intent.putExtra("name", name == null ? "" : name);
                intent.putExtra("desc", desc == null ? "" : desc);
                intent.putExtra("path", path);
                context.startActivity(intent);
                mWebView.post(new Runnable() {

                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:pauseAllVideo()");

                    }
                });
            } else {
                // Without a local file a toast says the video was not found and the page videos
                // keep playing.
                File file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.rootPath, "/" + mBookId + "/" + path);
                if (file != null) {
                    Intent intent = new Intent(context, VideoActivity.class);
                    intent.putExtra("video_url", file.getAbsolutePath());
                    intent.putExtra("begin_time", Utils2_1.getSystemDate());
                    intent.putExtra("eisbn", mEisbn);
                    intent.putExtra("title", currentArticle.title);
                    intent.putExtra("belongTitle", currentArticle.belongTitle);
                    intent.putExtra("identifier", currentArticle.identifier);
                    intent.putExtra("name", name == null ? "" : name);
                    intent.putExtra("desc", desc == null ? "" : desc);
                    intent.putExtra("path", path);
                    // Only the offline branch sets isEncryption, since local book videos are
                    // stored in a form VideoActivity has to decrypt.
                    intent.putExtra("isEncryption", true);
                    context.startActivity(intent);
                    // Pausing after starting the activity stops the inline copy from playing
                    // behind the full-screen player.
                    mWebView.post(new Runnable() {

                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:pauseAllVideo()");
                        }
                    });
                } else {
                    Toast.makeText(context.getApplicationContext(), R.string.not_find_video, Toast.LENGTH_LONG)
                            .show();
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null currentArticle, is only printed; the page gets no
            // result.
            e.printStackTrace();
        }
    }

    /**
     * 点击在线播放让视频全屏播放
     *
     * @param path
     * @param name
     */
    @JavascriptInterface
    public void openOnlineVideo(String path, String name) {
        // Without a network connection the player is not started and a toast explains why.
        if (!ConnectionUtil.isConnected(context)) {
            Toast.makeText(context, R.string.load_failed_no_intent, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        // A path ending in ".mp4" in any case is lowercased and every ".mp4" in it becomes
        // "-enc.flv": "Media/Clip.MP4" becomes "media/clip-enc.flv". Other paths, empty or null,
        // pass unchanged.
        intent.putExtra("videoPath", (!TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".mp4")) ? path.toLowerCase().replace(".mp4",
                "-enc" +
                        ".flv") : path);
        intent.putExtra("videoName", name);
        context.startActivity(intent);
    }

    /**
     * 点击在线播放让视频全屏播放
     *
     * @param path
     * @param name
     * @param mEisbn
     */
    @JavascriptInterface
    public void openOnlineVideoEisbn(String path, String name, String mEisbn) {
        // Same network check and path rewriting as openOnlineVideo; the extra argument also goes
        // to the player.
        if (!ConnectionUtil.isConnected(context)) {
            Toast.makeText(context, R.string.load_failed_no_intent, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("videoPath", (!TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".mp4")) ? path.toLowerCase().replace(".mp4",
                "-enc" +
                        ".flv") : path);
        intent.putExtra("videoName", name);
        // This is the parameter from the page, which shadows the field of the same name.
        intent.putExtra("mEisbn", mEisbn);
        context.startActivity(intent);
    }

    /**
     * Dispatches a link by type: "text" shows a popover, "audio" plays inline or externally,
     * "video" streams or plays a local copy, "web" opens WebActivity and "image" opens the viewer.
     * Other types do nothing.
     */
    @JavascriptInterface
    public void openLink(String type, final String path, String isShowPlayer, String name, String desc) {
        // 链接
        name = URLDecoder.decode(name);
        // name and desc arrive URL-encoded, for example "a%20b" becomes "a b"; the one-argument
        // decode uses the platform default charset.
        desc = URLDecoder.decode(desc);
        // type.equals is called on the argument, so type must not be null; the comparisons are
        // case sensitive.
        if (type.equals("text")) {
            try {
                String tempContent = "";
                if (isOnline) {
                    HttpDownloader httpDownloader = new HttpDownloader();
                    tempContent = httpDownloader.download(ReaderUtil.getSourceUrl(mEisbn, path));
                } else {
                    // Offline text links use the raw page path, so it is checked to resolve inside
                    // rootPath; otherwise FileNotFoundException goes to the catch below and no
                    // popover appears.
                    File file = new File(path);
                    if (!isInsideRoot(file)) {
                        throw new FileNotFoundException(path);
                    }
                    FileInputStream fin = new FileInputStream(file);
                    tempContent = ReaderUtil.inputStream2String(fin);
                }
                final String content = tempContent;
                // The popover is created through mHandler because it builds views, while this
                // method runs on the bridge thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showTextLinkPop(content);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("audio")) {
            try {
                String newPath = path.replace("@", "'");
                if (isOnline) {
                    // "1" hands playback to an external app; any other value plays through the
                    // shared player inside the reader.
                    if (isShowPlayer.equals("1")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.parse(ReaderUtil.getSourceUrl(mEisbn, newPath));
                        intent.setDataAndType(uri, "video/*");
                        intent.setDataAndType(uri, "audio/*");
                        context.startActivity(intent);
                    } else {
                        // reset before setDataSource lets the player be reused across clips;
                        // prepare is the blocking call, so preparation runs on the bridge thread.
                        player.reset();
                        Uri uri = Uri.parse(ReaderUtil.getSourceUrl(mEisbn, newPath));
                        player.setDataSource(context, uri);
                        player.prepare();
                        player.start();
                    }
                } else {
                    File file = new File(newPath);
                    if (file != null) {
                        // Within the audio branch type is "audio", so the audio decrypt type is
                        // passed; the file is decrypted in place before it is handed to any
                        // player.
                        MediaDecryptUtil.decryptMedia(newPath, type.equals("video") ? MediaDecryptUtil.TYPE_VIDEO : MediaDecryptUtil.TYPE_AUDIO);
                        if (isShowPlayer.equals("1")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri uri = Uri.fromFile(file);
                            intent.setDataAndType(uri, "video/*");
                            intent.setDataAndType(uri, "audio/*");
                            context.startActivity(intent);
                        } else {
                            player.reset();
                            player.setDataSource(newPath);
                            player.prepare();
                            player.start();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (type.equals("video")) {
            try {
                // Online links stream from the components URL, with a trailing ".mp4" rewritten to
                // "-enc.flv" so the player requests the encrypted stream; the match is case
                // sensitive.
                if (isOnline) {
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    String videoPath = ReaderUtil.getOnlineComponentsUrl(mEisbn, path);
                    if (videoPath.endsWith(".mp4")) {
                        videoPath = videoPath.replace(".mp4", "-enc.flv");
                    }
                    intent.putExtra("videoPath", videoPath);
                    intent.putExtra("videoName", name);
                    context.startActivity(intent);
                } else { // 非在线视频
                    // 判断是否已经有下载视频

                    boolean isVideoDownloaded = ReaderUtil.isVideoDownloaded(mBookId, path, true, (Activity) context,
                            mHandler);
                    // A downloaded video plays from the page path in VideoActivity as an encrypted
                    // file after the page's inline videos are paused.
                    if (isVideoDownloaded) {
                        File file = new File(path);
                        if (file != null) {
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl("javascript:pauseAllVideo()");
                                }
                            });
                            Intent videoIntent = new Intent(context, VideoActivity.class);
                            videoIntent.putExtra("video_url", path);
                            videoIntent.putExtra("isEncryption", true);
                            context.startActivity(videoIntent);
                        }
                    } else {
                        // When the video is not downloaded it is streamed only for resource books
                        // ("1") with a connection; otherwise nothing is started here.
                        if (isResource.equals("1")) {
                            if (!ConnectionUtil.isConnected(context)) {
                                Toast.makeText(context, R.string.load_failed_no_intent, Toast.LENGTH_LONG).show();
                                return;
                            }
                            Intent intent = new Intent(context, VideoPlayerActivity.class);
                            String videoPath = path;
                            // Example: "v/lesson1.mp4" becomes "v/lesson1-enc.flv"; a path with
                            // another extension is passed as is.
                            if (path.endsWith(".mp4")) {
                                videoPath = path.replace(".mp4", "-enc.flv");
                            }
                            intent.putExtra("videoPath", videoPath);
                            intent.putExtra("videoName", name);
                            intent.putExtra("isResource", isResource);
                            intent.putExtra("isOnlineStart", true);
                            context.startActivity(intent);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("web")) {// 网页
            // The path is passed as the url without isLocal, so WebActivity treats it as a web
            // address.
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", path);
            context.startActivity(intent);
        } else if (type.equals("image")) {// 图片
            // The raw path is kept so the xml case can test it with isInsideRoot; it is replaced
            // when the image is resolved another way.
            File file = new File(path);
            ArrayList<ImageBean> imageList = new ArrayList<ImageBean>();
            if (path.endsWith("xml")) {
                if (isOnline) {
                    ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, path), mBookId, path);
                    // Online the descriptor is read from onlineTempPath/bookId/path, which is
                    // where downloadServerFile is expected to have written it.
                    file = new File(ReaderUtil.onlineTempPath, mBookId + File.separator + path);
                } else if (!isInsideRoot(file)) {
                    file = null;
                }
                if (file != null) {
                    try {
                        imageList = ReaderUtil.parseImageList(new FileInputStream(file), mBookId, mEisbn, isOnline);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (isOnline) {
                    // Unlike ShowBigImage, online single images get a full source URL from
                    // getSourceUrl.
                    imageList.add(new ImageBean(name, desc, ReaderUtil.getSourceUrl(mEisbn, path)));
                } else {
                    file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.rootPath, "/" + mBookId + "/" + path);
                    if (file != null) {
                        imageList.add(new ImageBean(name, desc, file.getAbsolutePath()));
                    }
                }
            }
            if (imageList != null && imageList.size() > 0) {
                Intent intent = new Intent(context, PicFullScreenActivity.class);
                intent.putExtra("imgList", imageList);
                intent.putExtra("position", 0);
                intent.putExtra("isOnline", isOnline);
                context.startActivity(intent);
                // The log uses a fixed link-image label and the same empty-string fallback to the
                // first image's name and description.
                DataSendUtil.getInstance(BaseApplication.getInstance()).createPicClickLogAndSend(mEisbn,
                        currentArticle.title, currentArticle.belongTitle, currentArticle.identifier,
                        "".equals(name) ? imageList.get(0).imgName : name, "".equals(desc) ? imageList.get(0).imgDesc
                                : desc, "链接图片", path);
            }
        }
    }

    /**
     * Queues a video download on mHandler; context must be an Activity because ReaderUtil receives
     * it cast.
     */
    @JavascriptInterface
    public void doDownloadVideo(final String videoPath, final String bookId, final boolean isShowConfirm) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ReaderUtil.addVideoToDownloadQueue(bookId, videoPath, isShowConfirm, (Activity) context);
            }
        });

    }

    /**
     * Called by the page after a download check. When the video exists it is decrypted in place
     * and the page is asked to reload that player; otherwise nothing happens.
     */
    @JavascriptInterface
    public void isVideoExist(final boolean isVideoExist, final String videoId, final String videoPath,
                             final String state) {
        // 执行主线程的操作
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isVideoExist) {
                    // 处理下载后的文件
                    try {
                        // The file lives at rootPath/bookId/videoPath; a decrypt failure is
                        // printed and the page reload still runs, passing id, path, book id,
                        // state, eisbn and isResource.
                        MediaDecryptUtil.decryptMedia(ReaderUtil.rootPath + "/" + mBookId + "/" +
                                videoPath, MediaDecryptUtil.TYPE_VIDEO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 重新加载视频
                    mWebView.loadUrl(ReaderUtil.loadJSMethod("reloadVideoById", videoId, videoPath, mBookId, state,
                            mEisbn, isResource));

                }
            }
        });
    }

    /**
     * 群体权重
     *
     * @param groupPath
     * @param title
     */
    @JavascriptInterface
    public void showGroupWeight(String groupPath, final String title) {
        // Starts the group weighting screen on mHandler with the book identifiers and the group
        // descriptor path.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, GroupActivity.class);
                intent.putExtra("bookId", mBookId);
                intent.putExtra("eisbn", mEisbn);
                intent.putExtra("isResource", isResource);
                intent.putExtra("name", title);
                intent.putExtra("groupPath", groupPath);
                intent.putExtra("isOnline", isOnline);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 设置网页对应的笔记范围
     *
     * @param uuid
     * @param serializeSelection
     */
    @JavascriptInterface
    public void setSerializeSelection(String uuid, String serializeSelection) {
        // Expects uuid to be a key of the reader content's noteMap. Highlights are saved at once
        // and code 0 is sent; other notes go to the handler as code 3 with the bean.
        NoteBean noteBean = ((ReaderActivity) context).mContent.noteMap.get(uuid);
        noteBean.serializeSelection = serializeSelection;
        // Highlights need no text from the user, so they are stored immediately, while other notes
        // are left to the handler to finish.
        if (noteBean.isHighLight) {
            noteBean.toString();
            DBAdapter.getInstance(context.getApplicationContext()).saveNoteBean(noteBean);
            mHandler.sendEmptyMessage(0);
        } else {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = noteBean;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * ハイライトを選択した場合、メニューを表示する。
     */
    @JavascriptInterface
    public void showEditHighlightMenu(final String uuid, final String type, final String color) {
        // Shows the editing menu for a tapped highlight: own notes load from the database and open
        // the edit popup; shared notes are found in shareNoteList and show their text.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Search highlights are cleared first so they do not overlap the menu.
                mWebView.loadUrl(ReaderUtil.loadJSMethod("removeAllCurrentSearchHighlight"));
                NoteBean noteBean = null;
                if (((ReaderActivity) context).mContent.isMyNote) {
                    noteBean = DBAdapter.getInstance(context.getApplicationContext()).getNoteByUUID(uuid);

                    ((ReaderActivity) context).mContent.showHighLightEditPop(noteBean);
                } else {
                    // The first shared note with the same uuid is used; with no match, or an empty
                    // note text, no popup is shown.
                    for (NoteBean item : ((ReaderActivity) context).mContent.shareNoteList) {
                        if (item.uuid.equals(uuid)) {
                            noteBean = item;
                            break;
                        }
                    }
                    if (noteBean != null && !TextUtils.isEmpty(noteBean.noteContent)) {
                        showTextLinkPop(noteBean.noteContent);
                    }
                }
            }
        });
    }

    /**
     * 气泡信息
     *
     * @param uuid
     */
    @JavascriptInterface
    @Deprecated
    public void setCurrentScreenY(String uuid, long currentScreenY) {
        // Stores the note's vertical position as a string, asks the page to draw the note icon
        // there, saves the note and sends code 0; uuid must be in noteMap.
        NoteBean noteBean = ((ReaderActivity) context).mContent.noteMap.get(uuid);
        noteBean.currentScreenY = String.valueOf(currentScreenY);
        // The script call is posted to the WebView so loadUrl runs on the UI thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:addNoteIcon(\"" + noteBean.uuid + "\",\"" + noteBean.currentScreenY + "\")");
            }
        });
        noteBean.toString();
        DBAdapter.getInstance(context.getApplicationContext()).saveNoteBean(noteBean);
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 打开文章
     *
     * @param path
     */
    @JavascriptInterface
    public void openArticle(String path) {
        // The path is "chapter#type[#secondary]": "12#3#p5" loads id "CHP12" with type 3 and
        // secondaryId "p5", while "12#3" sets secondaryId to null. A non-numeric type throws
        // NumberFormatException and fewer than two parts throw ArrayIndexOutOfBoundsException.
        String[] strs = path.split("#");
        CatalogBean info = new CatalogBean();
        info.id = "CHP" + strs[0];
        info.type = Integer.valueOf(strs[1]);
        // The secondary id goes into a static field on MainReaderFragment before loadArticle runs,
        // so it is set when the article loads.
        MainReaderFragment.secondaryId = strs.length >= 3 ? strs[2] : null;
        ((ReaderActivity) context).mContent.loadArticle(info);
    }

    @JavascriptInterface
    public void showNoteToUpdate(String uuid) {
        // Opens the note editor for an existing note on mHandler; a null second argument is passed
        // with the uuid.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ((ReaderActivity) context).mContent.createOrUpdateNote(uuid, null);
            }
        });
    }

    /**
     * Returns true only if the file's canonical path is rootPath or lies below it. Canonical paths
     * resolve "..", so "/r/books/../x" maps to "/r/x" and fails; an IOException also gives false.
     */
    private boolean isInsideRoot(File file) {
        try {
            String base = new File(String.valueOf(ReaderUtil.rootPath)).getCanonicalPath();
            String target = file.getCanonicalPath();
            // The separator is appended so a sibling does not pass: with base "/r/books" the
            // prefix is "/r/books/", which "/r/books2/a" does not match.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows the office notice once: the preference defaults to true and is set to false after the
     * first toast.
     */
    private void checkOfficeInstall() {
        if (PreferenceUtil.getInstance(context).getBoolean("office_notify", true)) {
            Toast.makeText(context, context.getString(R.string.office_install_show), Toast.LENGTH_LONG).show();
            PreferenceUtil.getInstance(context).putBoolean("office_notify", false);
        }
    }

    /**
     * 点击链接显示气泡对话框
     */
    public void showTextLinkPop(final String textContent) {
        // Sets the text on the hidden TextView first so it can be measured, then builds the
        // popover from it after a short delay.
        tvPopText.setVisibility(View.VISIBLE);
        tvPopText.setText(textContent);
        // The 100 ms delay lets layout measure tvPopText; reading its size right away could give 0
        // for width and height.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                int width = tvPopText.getWidth();
                int height = tvPopText.getHeight();

                int maxWidth = Utility.dip2pix(context.getApplicationContext(), 240);
                int maxHeight = Utility.dip2pix(context.getApplicationContext(), 240);
                PopoverView popoverView = new PopoverView(context, R.layout.popover_showed_view);
                // Each side is capped at 240 dp in pixels. At density 2 the cap is 480 px, so a
                // 300x900 px text gives a 300x480 px popover.
                if (width <= maxWidth) {
                    maxWidth = width;
                }
                if (height <= maxHeight) {
                    maxHeight = height;
                }
                popoverView.setContentSizeForViewInPopover(new Point(maxWidth, maxHeight));

                TextView tvText = (TextView) popoverView.getPopoverView().findViewById(R.id.tv_link_text);
                tvText.setText(Html.fromHtml(textContent));
                // The anchor is a zero-size rectangle at the stored point, drawn in parentView,
                // which must be a RelativeLayout; with no stored point it sits at (-1, -1).
                Rect rect = new Rect(mPopPositionX, mPopPositionY, mPopPositionX, mPopPositionY);
                popoverView.showPopoverFromRectInViewGroup((RelativeLayout) parentView, rect, 15, true);
            }
        }, 100);
    }

    /**
     * Runs the page's pauseAllVideo script; it does nothing when there is no WebView.
     */
    public void pauseAllVideo() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:pauseAllVideo()");
        }
    }

    /**
     * Creates the non-cancelable spinner on first use with its loading message, and later calls
     * only show it again.
     */
    public void showDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载文件，请稍候...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog.show();
        }
    }

    /**
     * Skips dismissing once the activity is finishing; context must be an Activity because of the
     * cast.
     */
    public void dismissDialog() {
        if (((Activity) context).isFinishing()) {
            return;
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }
}
