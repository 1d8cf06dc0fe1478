/*
 * Shows one unit of a book in a WebView. onCreate reads the book id, unit path and flags from the
 * saved state or the launching intent, builds a WebViewWrapper that serves intercepted resource
 * requests and handles media, then loads the unit's HTML off the main thread and loads the parsed
 * result into the WebView. The HTML is downloaded when online and read locally otherwise. Event
 * bus handlers turn download, delete and model-zip events for this book into JavaScript calls that
 * update video or model states on the page; model events are matched against the list read from
 * the book's 3dmodel.xml. Viewing time runs from startTime and is posted when the app goes to the
 * background or the activity is destroyed, with isStartAcount and isHomePause keeping one interval
 * from being posted twice.
 */
package com.elnelio.reader;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.model.download.DownloadModelState;
import com.common.model.download.event.DownloadModelEvent;
import com.common.sensors.AddValueSensorsDataEvent;
import com.common.video.download.DownloadVideoState;
import com.common.video.download.event.DownloadVideoEvent;
import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.DirectoryUtil;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.online.reader.HttpDownloader;
import com.elnelio.unity.ParseContentUtil;
import com.elnelio.unity.ResourceXapiTimeUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.obnerio.database.entities.CatalogModelInfo;
import com.obnerio.database.entities.VideoBean;
import com.obnerio.database.service.UserService;
import com.obnerio.reader.R;
import com.obnerio.utils.ModelParse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单元界面
 */
public class GroupActivity extends BaseActivity
{

    private WebView webView;
    private TextView tvPopText;//文字气泡

    /**
     * Chooses between downloading the unit and reading it locally, and between the online and
     * local base URL for the page.
     */
    private boolean isOnline;
    private String mBookId;
    private String mEisbn;
    private String isResource;
    private String titleName;
    private String groupPath;
    /**
     * Written on the io thread, first with the raw unit content and then with the parsed HTML that
     * is emitted to the page.
     */
    private String groupContent;
    private String bookImagePath;
    private String bookName;
    private String sourceType;
    private TextView title;//标题
    private ImageView back;//返回按钮
    private WebViewWrapper webViewWrapper;
    private ProgressDialog progressDialog;
    /**
     * Start of the interval currently being timed; it is reset when the app comes back to the
     * foreground.
     */
    private String startTime;
    /**
     * Handed to the wrapper for audio playback and released in onDestroy.
     */
    private MediaPlayer player = new MediaPlayer();
    private View rootView;
    private boolean isHomePause = false;//是否置于后台
    /**
     * True while an interval is being timed; the background branch of onEventBus clears it so
     * onDestroy does not post the same interval again.
     */
    private boolean isStartAcount = false;//是否开始页面上报
    /**
     * Stays null if 3dmodel.xml is missing or fails to parse, so every lookup below checks for
     * null before searching it.
     */
    private List<CatalogModelInfo> modelInfos;

    @Override
    protected int getLayoutId()
    {
        return R.layout.view_mainreader_group;
    }

    @Override
    protected boolean regEvent()
    {
        return true;
    }

    @Override
    protected void initView()
    {
        // The stream is closed in finally even when parsing throws; exceptions are only printed,
        // leaving modelInfos unset.
        InputStream is = null;
        try
        {
            // The model list lives at rootPath/bookId/3dmodel.xml.
            File fileModels = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), File.separator + mBookId + File.separator + "3dmodel.xml");
            if (fileModels != null)
            {
                is = new FileInputStream(fileModels);
                modelInfos = ModelParse.getInstance().readFromXml(is, mBookId);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The first timed interval starts at creation.
        startTime = DateUtils.getSystemDate();
        isStartAcount = true;
        // The root view is inflated here, not taken from the layout id, because the wrapper needs
        // a reference to it.
        rootView = getLayoutInflater().inflate(R.layout.view_mainreader_group, null);
        setContentView(rootView);
        // The keys must match those written in onSaveInstanceState, or a recreated activity loses
        // its book and unit.
        if (savedInstanceState != null)
        {
            mBookId = savedInstanceState.getString("bookId");
            mEisbn = savedInstanceState.getString("eisbn");
            isResource = savedInstanceState.getString("isResource");
            titleName = savedInstanceState.getString("name");
            groupPath = savedInstanceState.getString("groupPath");
            isOnline = savedInstanceState.getBoolean("isOnline", false);
            bookImagePath = savedInstanceState.getString("bookImagePath");
            sourceType = savedInstanceState.getString("sourceType");
            bookName = savedInstanceState.getString("bookName");
        } else
        {
            mBookId = getIntent().getStringExtra("bookId");
            mEisbn = getIntent().getStringExtra("eisbn");
            isResource = getIntent().getStringExtra("isResource");
            titleName = getIntent().getStringExtra("name");
            groupPath = getIntent().getStringExtra("groupPath");
            isOnline = getIntent().getBooleanExtra("isOnline", false);
            bookImagePath = getIntent().getStringExtra("bookImagePath");
            sourceType = getIntent().getStringExtra("sourceType");
            bookName = getIntent().getStringExtra("bookName");
        }
        title = findViewById(R.id.tv_name);
        title.setText(titleName);
        back = findViewById(R.id.tv_back);
        webView = findViewById(R.id.web_view);
        tvPopText = findViewById(R.id.tv_pop_text);
        // The wrapper gets a Handler created on the main thread and the text bubble view, which it
        // positions from the coordinates fed in by dispatchTouchEvent.
        webViewWrapper = new WebViewWrapper(this, webView, mBookId, mEisbn, isResource, rootView,new Handler(), tvPopText, bookImagePath);
        webViewWrapper.setOnline(isOnline);
        webViewWrapper.setPlayer(player);
        webViewWrapper.setSourceType(sourceType);
        webViewWrapper.setBookName(bookName);
        // Returning true consumes every long press, so the WebView gets no default long-press
        // handling.
        webView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });
        // After a page loads, the client sets the font size. Every resource request, through
        // either overload, is answered by the wrapper.
        NBSWebLoadInstrument.setWebViewClient(webView, new NBSWebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                //页面加载完成后设置字号
                String jsMethod = String.format("javascript:setFontSizeClass(\"%s\")", 4);
                webView.loadUrl(jsMethod);
                SensorsDataAutoTrackHelper.loadUrl2(webView, jsMethod);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url)
            {
                return webViewWrapper.shouldInterceptRequest(url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
            {
                // The newer overload reduces the request to its URL string so both WebView
                // versions share one lookup path.
                return webViewWrapper.shouldInterceptRequest(request.getUrl().toString());
            }
        });
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Content is fetched and parsed on the io scheduler and delivered on the main thread. The
        // loading dialog shows on subscribe and is dismissed in doFinally, and bindLifecycle ties
        // the subscription to the activity's lifecycle.
        Observable.create(new ObservableOnSubscribe<String>()
        {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception
            {
                if (isOnline)
                {
                    HttpDownloader download = new HttpDownloader();
                    groupContent = download.download(ReaderUtil.getSourceUrl(mEisbn, groupPath, sourceType));
                } else
                {
                    groupContent = ReaderUtil.getGroupArticleList(mBookId, groupPath);
                }
                // Empty content becomes an error whose message the error consumer toasts before
                // closing the activity.
                if (StringUtils.isEmpty(groupContent))
                {
                    e.onError(new Exception(getString(R.string.parse_faild_context_wrong)));
                } else
                {
                    ArticleBean articleBean = new ArticleBean();
                    articleBean.content = groupContent;
                    articleBean.title = titleName;
                    articleBean.eisbn = mEisbn;
                    // The wrapper receives the raw article before it is parsed, so it keeps the
                    // unparsed content.
                    webViewWrapper.setCurrentArticle(articleBean);
                    groupContent = ParseContentUtil.parseContent(mBookId, articleBean, isResource, isOnline, mEisbn, sourceType,GroupActivity.this);
                    e.onNext(groupContent);
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading(getString(R.string.loading)))
                .doFinally(() -> dismissLoading())
                .as(bindLifecycle())
                .subscribe(new Consumer<String>()
                {
                    @Override
                    public void accept(String msg) throws Exception
                    {
                        dismissLoading();
                        // The base URL lets relative resource links in the parsed HTML resolve
                        // against the online or local book resource path.
                        String url = isOnline ? ReaderUtil.getOnlineBookResourcePathById(mBookId) : ReaderUtil.getBookResourcePathById(mBookId);
                        webView.loadDataWithBaseURL(url, msg, "text/html", "UTF-8", null);
                        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView,url, msg, "text/html", "UTF-8", null);
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        dismissLoading();
                        Toast.makeText(mContext, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
        // Marks the start of the viewing analytics session closed by resourceViewEnd in onDestroy.
        AddValueSensorsDataEvent.resourceViewStart();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Every touch passes through here before the views get it, so the wrapper always knows the
        // last touch point, truncated to whole pixels, for placing the bubble.
        int y = (int) event.getY();
        int x = (int) event.getX();
        if (webViewWrapper != null)
        {
            webViewWrapper.setPopPosXAndY(x, y);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy()
    {
        // Media is paused and the viewing time from the current startTime to now is reported when
        // the activity is destroyed, unless going to the background already reported it.
        super.onDestroy();
        if (webViewWrapper != null)
        {
            webViewWrapper.pauseAllVideo();
            webViewWrapper.pauseAllAudio();
            webViewWrapper.dismissLoading();
        }
        // The player is released only after the wrapper has paused all audio.
        player.release();
        // Skipped when the background branch of onEventBus has already posted the interval and no
        // new one has started.
        if (isStartAcount)
        {
            ResourceXapiTimeUtil.resourceTimePost(mBookId, groupPath, titleName, "group", "group", startTime, DateUtils.getSystemDate());
        }
        AddValueSensorsDataEvent.resourceViewEnd(isOnline, mBookId, bookName, groupPath, titleName, "group", mEisbn);
    }

    @Override
    public void onPause()
    {
        // Media is paused on every pause, but time is not posted here; posting waits for the
        // background event or onDestroy.
        super.onPause();
        if (webViewWrapper != null)
        {
            webViewWrapper.pauseAllVideo();
            webViewWrapper.pauseAllAudio();
        }
        AddValueSensorsDataEvent.resourceViewPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(DownloadVideoEvent event)
    {
        // A download id has the form bookId~~&path; for example "B1~~&video/a.mp4" gives ids[0]
        // "B1" and ids[1] "video/a.mp4". Events for other books are ignored.
        String downloadId = event.getDownloadInfo().getDownloadId();
        String[] ids = downloadId.split("~~&");
        if (!TextUtils.equals(mBookId, ids[0]))
        {
            return;
        }
        // Any state other than FINISHED is shown on the page as downloading.
        if (event.getDownloadInfo().getState() != DownloadVideoState.FINISHED.value())
        {
            String loadJavaScript = ReaderUtil.loadJSMethod("isCurrentPageContainsVideo", ids[1], ids[1], "downloading", mEisbn);
            webView.loadUrl(loadJavaScript);
            SensorsDataAutoTrackHelper.loadUrl2(webView, loadJavaScript);
        } else if (event.getDownloadInfo().getState() == DownloadVideoState.FINISHED.value())
        {
            String loadJavaScript = ReaderUtil.loadJSMethod("isCurrentPageContainsVideo", ids[1], ids[1], "finished", mEisbn);
            webView.loadUrl(loadJavaScript);
            SensorsDataAutoTrackHelper.loadUrl2(webView, loadJavaScript);
        }
    }

    //eventbus
    @Override
    public void onEventBus(Event event)
    {
        super.onEventBus(event);
        // Both delete actions reset the deleted video's marker on the page to undownload, provided
        // the video belongs to this book.
        if ("typeDeleteVideo".equals(event.getAction()) || "deleteVideoInManage".equals(event.getAction()))
        {
            VideoBean videoBean = (VideoBean) event.getData();
            if (!TextUtils.equals(mBookId, videoBean.getServiceBookId()))
            {
                return;
            }
            String loadJavaScript = ReaderUtil.loadJSMethod("isCurrentPageContainsVideo", videoBean.getPath(), videoBean.getPath(), "undownload", mEisbn);
            webView.loadUrl(loadJavaScript);
            SensorsDataAutoTrackHelper.loadUrl2(webView, loadJavaScript);
        } else if (TextUtils.equals(event.getAction(), "modelZipSuccess"))
        {
            // Event data here is a download id string in the same bookId~~&path form as the
            // download events.
            String downloadId = (String) event.getData();
            String[] ids = downloadId.split("~~&");
            if (!TextUtils.equals(mBookId, ids[0]))
            {
                return;
            }
            // Linear search for the first model whose path matches; the page is reloaded as
            // finished only when a match is found.
            CatalogModelInfo model = null;
            if (modelInfos != null && modelInfos.size() > 0)
            {
                for (int i = 0; i < modelInfos.size(); i++)
                {
                    if (TextUtils.equals(modelInfos.get(i).getPath(), ids[1]))
                    {
                        model = modelInfos.get(i);
                        break;
                    }
                }
            }
            if (model != null)
            {
                String loadJavaScript = ReaderUtil.loadJSMethod("reloadModelById", ids[1], ids[1], mBookId, "finished", mEisbn, isResource, model.getIsAr());
                webView.loadUrl(loadJavaScript);
                SensorsDataAutoTrackHelper.loadUrl2(webView, loadJavaScript);
            }
        } else if ("typeDeleteModel".equals(event.getAction()) || "deleteModelInManage".equals(event.getAction()))
        {
            // The match against modelInfos only decides whether to act. The path and AR flag sent
            // to the page come from the event's own model.
            CatalogModelInfo modelInfo = (CatalogModelInfo) event.getData();
            if (!TextUtils.equals(mBookId, modelInfo.getServiceBookId()))
            {
                return;
            }
            CatalogModelInfo model = null;
            if (modelInfos != null && modelInfos.size() > 0)
            {
                for (int i = 0; i < modelInfos.size(); i++)
                {
                    if (TextUtils.equals(modelInfos.get(i).getPath(), modelInfo.getPath()))
                    {
                        model = modelInfos.get(i);
                        break;
                    }
                }
            }
            if (model != null)
            {
                String loadJavaScript = ReaderUtil.loadJSMethod("reloadModelById", modelInfo.getPath(), modelInfo.getPath(), mBookId, "undownload", mEisbn, isResource, modelInfo.getIsAr());
                webView.loadUrl(loadJavaScript);
                SensorsDataAutoTrackHelper.loadUrl2(webView, loadJavaScript);
            }
        } else if ("homeChange".equals(event.getAction()))
        {
            try
            {
                // The data is true when the app goes to the background. A null or non-Boolean
                // value throws, and the exception is only printed.
                Boolean isBack = (Boolean) event.getData();
                // Example: going to the background posts startTime to now and sets isStartAcount
                // false and isHomePause true. Returning restarts the interval at the current time,
                // so onDestroy later posts only the new interval.
                if (isBack && isStartAcount)//在后台并且已经开始统计
                {
                    isStartAcount = false;
                    isHomePause = true;
                    //单元统计
                    ResourceXapiTimeUtil.resourceTimePost(mBookId, groupPath, titleName, "group", "group", startTime, DateUtils.getSystemDate());
                    AddValueSensorsDataEvent.resourceViewPause();
                } else if (!isStartAcount && isHomePause)
                {
                    isHomePause = false;
                    isStartAcount = true;
                    startTime = DateUtils.getSystemDate();
                    //切回前台重新开始统计
                    AddValueSensorsDataEvent.resourceViewResume();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 资源下载完成刷新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(DownloadModelEvent event)
    {
        // Same bookId~~&path id format as the video event; ids[1] is the model path.
        String downloadId = event.getDownloadInfo().getDownloadId();
        String[] ids = downloadId.split("~~&");
        if (!TextUtils.equals(mBookId, ids[0]))
        {
            return;
        }
        CatalogModelInfo model = null;
        if (modelInfos != null && modelInfos.size() > 0)
        {
            for (int i = 0; i < modelInfos.size(); i++)
            {
                if (TextUtils.equals(modelInfos.get(i).getPath(), ids[1]))
                {
                    model = modelInfos.get(i);
                    break;
                }
            }
        }
        // Only a model still marked UNDOWNLOAD is updated. Storing the event's state means later
        // events for that model are ignored here once the stored state differs from UNDOWNLOAD.
        if (model != null && model.getDownLoadStatus() == DownloadModelState.UNDOWNLOAD.value())
        {
            model.setDownLoadStatus(event.getDownloadInfo().getState());
            String loadJavaScript = ReaderUtil.loadJSMethod("reloadModelById", ids[1], ids[1], mBookId, "downloading", mEisbn, isResource, model.getIsAr());
            webView.loadUrl(loadJavaScript);
            SensorsDataAutoTrackHelper.loadUrl2(webView, loadJavaScript);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Uses the same keys that onCreate reads when restoring.
        outState.putString("bookId", mBookId);
        outState.putString("eisbn", mEisbn);
        outState.putString("isResource", isResource);
        outState.putString("name", titleName);
        outState.putString("groupPath", groupPath);
        outState.putBoolean("isOnline", isOnline);
        outState.putString("bookImagePath", bookImagePath);
        outState.putString("sourceType", sourceType);
        outState.putString("bookName", bookName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    public NBSTraceUnit _nbs_trace;

    /**
     * The lifecycle overrides below only wrap the super calls with tracing instrumentation.
     */
    @Override
    public void onRestart()
    {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
