/*
 * Shows one online book article in a WebView inside a pull-to-refresh layout, either from an
 * article passed in or from one fetched by id, decrypted, and turned into HTML by ParseContentUtil
 * on an IO thread. Pulling down or up asks the host activity, through ReaderFragmentInterface, for
 * the previous or next article, and once a page finishes loading the fragment applies any pending
 * scroll target and the saved font size. QR scan results reach the fragment as messages on
 * mHandler. A scan for the same book is passed to the host, while a scan for another book restarts
 * OnlineReaderActivity. When the fragment was opened by a scan, getCodesFromIntent fetches the
 * scanned resource, maps its source type to a numeric cType, and loadQrcodeArticle opens the
 * matching WebViewWrapper viewer and posts an xAPI statement. The fragment also drives a
 * brightness and font panel and an offline download that goes through a storage permission check.
 */
package com.elnelio.online.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.common.download.DownloadManager;
import com.common.download.DownloadState;
import com.common.xapi.XApiUtil;
import com.common.xapi.bean.BookInfo;
import com.common.xapi.bean.XApiBean;
import com.elnelio.BaseApplication;
import com.elnelio.BasicConfig;
import com.elnelio.OnMultiClickListener;
import com.elnelio.common.base.BaseFragment;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.reader.ArticleBean;
import com.elnelio.reader.ReaderUtil;
import com.elnelio.reader.WebViewWrapper;
import com.elnelio.unity.OnlineHostUtils;
import com.elnelio.unity.ParseContentUtil;
import com.elnelio.unity.PreferenceUtil;
import com.elnelio.unity.Utils2_1;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.service.UserService;
import com.obnerio.main.bean.QrcodeBean;
import com.obnerio.reader.R;
import com.obnerio.utils.CreateDownloadUtil;
import com.obnerio.utils.QrcodeParseUtil;
import com.obnerio.utils.SharedPreferencesList;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

/**
 * Keeps its state in plain fields set by the constructor, so only the eight values written in
 * onSaveInstanceState survive recreation through the no-argument constructor. The host activity is
 * reached through readerFragmentCallBack, and WebViewWrapper reaches back through mHandler.
 */
public class OnlineReaderFragment extends BaseFragment {
    /**
     * Created in initView, where a double tap flips the visibility of the font and brightness
     * panel. It is public and this class never passes touch events to it itself.
     */
    public GestureDetector mGestureDetector;
    /**
     * Request code that onActivityResult accepts, together with a result code of 0, before it
     * parses the returned QR text.
     */
    private static final int GET_QRCODE_CONTENT = 1;
    private static final int GET_UNREAD_TIP = 0;
    private View layoutView;
    private SmartRefreshLayout refreshLayout;
    private WebViewWrapper webViewWrapper;
    private WebView mWebView;
    /**
     * Anchor id that the next onPageFinished scrolls to with loadHash. It is then set back to null
     * so the scroll happens only once.
     */
    private String secondaryId = null;
    private RelativeLayout rlFontSetting;
    private ImageView openSlideMenu;
    /**
     * Both stay at -1 until setPopPosXAndY stores a position, which is also forwarded to
     * webViewWrapper.
     */
    public int mPopPositionY = -1;
    public int mPopPositionX = -1;
    private ImageView imBookDownloadManage;
    private TextView tvPopText;
    private ImageView tvBookshelf;

    /**
     * Flipped by the catalog button and set directly by refreshOpenSlidingMenuIcon, which keeps
     * the button icon matching the catalog the host shows.
     */
    public boolean isCatalogOpened = false;
    private ArticleBean currentArticle;
    private ArrayList<ArticleBean> mData;
    private ReaderFragmentInterface readerFragmentCallBack;
    private String mBookId;
    private String mEisbn;
    /**
     * Font step in the range 1 to 7, with 4 as the default. initView reloads it from the "ElneLio"
     * preferences, the font buttons change it one step at a time, and every finished page
     * reapplies it.
     */
    private int currentFont = 4;
    /**
     * One-shot flag. When it is true, the next onPageFinished scrolls to "#jy_book_page_bottom",
     * so an article reached by pulling back opens at its end, and the flag is then cleared.
     */
    private boolean isLoadPre = false;
    private boolean isLoadHash = false;
    /**
     * One MediaPlayer shared with webViewWrapper. Each loadArticle stops it and onDestroy releases
     * it, so it must not be used after the fragment is destroyed.
     */
    private MediaPlayer player = new MediaPlayer();
    private String isResource;
    /**
     * True while a scan-opened article still has its QR resource to show. It is cleared after
     * getCodesFromIntent runs in onActivityCreated, or after loadScanArticle hands a scan to the
     * host.
     */
    private boolean isScanOpen = false;
    /**
     * QR code id that the next onPageFinished scrolls to, after which it is set to null. Because
     * the field is static, every instance of the fragment shares this value.
     */
    private static String secondaryQrcodeId;
    private String articleId;
    private String qrcodeId;
    /**
     * Article whose lastId and nextId drive paging. It comes from the constructor or from the
     * server fetch in onActivityCreated, and loadArticle does not replace it.
     */
    private OnlineArticleBean articleBean;
    private String openType;
    private String sourceType;
    private String ishavesourcefile;
    private String bookName;

    /**
     * Main-looper handler passed to both WebViewWrapper and QrcodeParseUtil, which deliver scan
     * results as what 2 or 4 with a QrcodeBean in obj, and 6 for a missing grant. Message types it
     * does not handle are ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            QrcodeBean bean = null;
            switch (msg.what) {

                // A scan for the open book goes to the host through loadScanArticle. A scan for
                // another book opens a new OnlineReaderActivity only when that resource is flagged
                // "1", and otherwise shows a toast. In both of those cases this activity is
                // finished.
                case 4:
                    bean = (QrcodeBean) msg.obj;
                    //同本书扫码
                    if (mBookId.equals(bean.bookId)) {
                        qrcodeId = bean.id;
                        isScanOpen = true;
                        openType = "inBookScan";
                        loadScanArticle(qrcodeId, openType);
                    } else {
                        if ("1".equals(bean.isResource)) {
                            Intent intent = new Intent(getActivity(), OnlineReaderActivity.class);
                            intent.putExtra("bookId", bean.bookId);
                            intent.putExtra("eisbn", bean.eisbn);
                            intent.putExtra("isScanOpen", true);
                            intent.putExtra("qrcodeId", bean.id);
                            intent.putExtra("openType", "inBookScan");
                            // The new task flag keeps the launch working even though the old
                            // activity finishes straight after startActivity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        } else {
                            Toast.makeText(BaseApplication.getInstance().getApplicationContext(),
                                    R.string.resource_add_shelf, Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                    }
                    break;

                // Same as case 4 for the open book. For another book the reader is always
                // restarted, and the book name is passed along when the local database has the
                // book.
                case 2:
                    QrcodeBean codeBean = (QrcodeBean) msg.obj;
                    if (mBookId.equals(codeBean.bookId)) {
                        qrcodeId = codeBean.id;
                        isScanOpen = true;
                        openType = "inBookScan";
                        loadScanArticle(qrcodeId, openType);
                    } else {
                        BookBean bookBean = null;
                        try {
                            // An empty bookId is looked up as 0. A non-numeric one makes parseInt
                            // throw, the catch below only logs it, and the scan then does nothing.
                            bookBean = DatabaseHelper.getInstance().bookDao().getLocalBook(StringUtils.isEmpty(codeBean.bookId) ? 0 : Integer
                                            .parseInt(codeBean.bookId),
                                    UserService.getInstance().getLoginUser().getUID());
                            String name = null;
                            if (null != bookBean) {
                                name = bookBean.getName();
                            }
                            Intent intent;
                            if (bookBean != null && bookBean.getDownstatus() == DownloadState.FINISHED.value()) {
                                intent = new Intent(getActivity(), OnlineReaderActivity.class);
                            } else {
                                intent = new Intent(getActivity(), OnlineReaderActivity.class);
                            }
                            intent.putExtra("bookId", codeBean.bookId);
                            intent.putExtra("eisbn", codeBean.eisbn);
                            intent.putExtra("isScanOpen", true);
                            intent.putExtra("qrcodeId", codeBean.id);
                            intent.putExtra("bookName", name);
                            intent.putExtra("openType", "inBookScan");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;

                // Only shows a toast; the reader stays open.
                case 6:
                    Toast.makeText(getActivity(), R.string.not_have_grant, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * No-argument constructor used when the system recreates the fragment. Fields not saved in
     * onSaveInstanceState, such as articleBean, secondaryId, ishavesourcefile, isLoadPre and
     * bookName, then keep their defaults.
     */
    public OnlineReaderFragment() {
    }

    /**
     * Copies every argument straight into fields instead of an arguments bundle. They live only as
     * long as this instance, apart from the keys that onSaveInstanceState writes.
     */
    public OnlineReaderFragment(String bookId,
                                String eisbn,
                                String isResource,
                                boolean isScanOpen,
                                String qrcodeId,
                                OnlineArticleBean articleBean,
                                String articleId,
                                String openType,
                                String sourceType,
                                String secondaryId,
                                String ishavesourcefile,
                                boolean isLoadPre,
                                String name) {
        this.mBookId = bookId;
        this.mEisbn = eisbn;
        this.isScanOpen = isScanOpen;
        this.qrcodeId = qrcodeId;
        this.articleBean = articleBean;
        this.isResource = isResource;
        this.articleId = articleId;
        this.openType = openType;
        this.sourceType = sourceType;
        this.secondaryId = secondaryId;
        this.ishavesourcefile = ishavesourcefile;
        this.isLoadPre = isLoadPre;
        this.bookName = name;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The callback is set only when the activity implements ReaderFragmentInterface, and stays
        // null otherwise.
        if (activity instanceof ReaderFragmentInterface) {
            this.readerFragmentCallBack = (ReaderFragmentInterface) activity;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mainreader_phone_online;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Performance instrumentation brackets the view creation. BaseFragment inflates
        // getLayoutId, and the resulting root is kept in layoutView for the later findViewById
        // calls.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.elnelio.online.reader.OnlineReaderFragment", container);
        layoutView = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.elnelio.online.reader.OnlineReaderFragment");
        return layoutView;
    }

    /**
     * Restores the saved keys first, so a recreated fragment fetches with the ids it had before.
     * It then either renders the article it already holds or fetches one by eisbn, qrcodeId,
     * articleId and sourceType.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("bookId")) {
                this.mBookId = savedInstanceState.getString("bookId");
            }
            if (savedInstanceState.containsKey("eisbn")) {
                this.mEisbn = savedInstanceState.getString("eisbn");
            }
            if (savedInstanceState.containsKey("isScanOpen")) {
                this.isScanOpen = savedInstanceState.getBoolean("isScanOpen");
            }
            if (savedInstanceState.containsKey("qrcodeId")) {
                this.qrcodeId = savedInstanceState.getString("qrcodeId");
            }
            if (savedInstanceState.containsKey("isResource")) {
                this.isResource = savedInstanceState.getString("isResource");
            }
            if (savedInstanceState.containsKey("articleId")) {
                this.articleId = savedInstanceState.getString("articleId");
            }
            if (savedInstanceState.containsKey("openType")) {
                this.openType = savedInstanceState.getString("openType");
            }
            if (savedInstanceState.containsKey("sourceType")) {
                this.sourceType = savedInstanceState.getString("sourceType");
            }

        }
        // After recreation articleBean is null, because it is not saved, so a recreated fragment
        // always takes the fetch branch below.
        if (articleBean != null && !TextUtils.isEmpty(articleBean.content)) {
            // The order matters here. getCodesFromIntent only runs while isScanOpen is true, so
            // the flag is cleared after the call. secondaryQrcodeId is set before loading, so the
            // finished page can scroll to the scanned code.
            if (isScanOpen) {
                secondaryQrcodeId = qrcodeId;
                loadArticle(articleBean, true);
                getCodesFromIntent();
                isScanOpen = false;
            } else {
                loadArticle(articleBean, true);
            }
        } else {
            // Both failure paths close the activity without a transition animation. Error code
            // 1005 shows the timeout message and any other code shows the not-found message.
            OnlineHostUtils.getArticle(mEisbn, qrcodeId, articleId, sourceType, new SimpleCallBack<String>() {

                @Override
                public void onError(ApiException e) {
                    try {
                        if (e.getCode() == 1005) {
                            Toast.makeText(BaseApplication.getInstance().getApplicationContext(), getString(R.string.get_online_resourse_timeout), Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            Toast.makeText(BaseApplication.getInstance().getApplicationContext(), getString(R.string.not_find_id), Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                            getActivity().overridePendingTransition(0, 0);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(String response) {
                    // A null response is ignored and nothing is rendered.
                    if (response != null) {
                        try {
                            JSONObject outjson = new JSONObject(response);
                            // The reply is an envelope. _ZVING_STATUS must equal "OK", and
                            // _ZVING_RESULT then holds the article as a JSON string, which is
                            // parsed a second time.
                            if ("OK".equals(
                                    outjson.getString("_ZVING_STATUS"))) {
                                String result = outjson.getString("_ZVING_RESULT");

                                JSONObject jObject2 = new JSONObject(result);
                                articleBean = new OnlineArticleBean();
                                if (jObject2.has("ArticleId")) {
                                    articleBean.id = jObject2.getString("ArticleId");
                                }
                                if (jObject2.has("BookID")) {
                                    articleBean.bookId = jObject2.getString("BookID");
                                }
                                if (jObject2.has("ContentText")) {
                                    // ContentText arrives encrypted and is decrypted with
                                    // AESCrypt. Any field that is absent keeps the default value
                                    // of OnlineArticleBean.
                                    articleBean.content = AESCrypt.getInstance("YOUR_AES_KEY_16B").decrypt(jObject2.getString("ContentText"), true);
                                }
                                if (jObject2.has("LastId")) {
                                    articleBean.lastId = jObject2.getString("LastId");
                                }
                                if (jObject2.has("NextId")) {
                                    articleBean.nextId = jObject2.getString("NextId");
                                }
                                if (jObject2.has("Title")) {
                                    articleBean.title = jObject2.getString("Title");
                                }

                                // Same branch as for a preset article: record the scroll target,
                                // render, fetch the scanned resource, and only then clear
                                // isScanOpen.
                                if (isScanOpen) {
                                    secondaryQrcodeId = qrcodeId;
                                    loadArticle(articleBean, true);
                                    getCodesFromIntent();
                                    isScanOpen = false;
                                } else {
                                    loadArticle(articleBean, true);
                                }
                            } else {
                                Toast.makeText(BaseApplication.getInstance().getApplicationContext(), getString(R.string.not_find_id), Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                                getActivity().overridePendingTransition(0, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(BaseApplication.getInstance().getApplicationContext(), R.string.not_find_id, Toast.LENGTH_SHORT).show();
                            if (getActivity() != null) {
                                getActivity().finish();
                                getActivity().overridePendingTransition(0, 0);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.elnelio.online.reader.OnlineReaderFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.elnelio.online.reader.OnlineReaderFragment");
    }

    /**
     * Saves only the ids and flags needed to fetch the article again. The article content and the
     * pending scroll targets are not kept.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("bookId", this.mBookId);
        outState.putString("eisbn", this.mEisbn);
        outState.putBoolean("isScanOpen", this.isScanOpen);
        outState.putString("qrcodeId", this.qrcodeId);
        outState.putString("isResource", this.isResource);
        outState.putString("articleId", this.articleId);
        outState.putString("openType", this.openType);
        outState.putString("sourceType", this.sourceType);
        super.onSaveInstanceState(outState);
    }

    /**
     * Finds the views and wires them. refreshLayout must be assigned before initWebView runs,
     * because initWebView registers the refresh and load-more listeners on it.
     */
    @Override
    public void initView() {
        //下载离线资源
        imBookDownloadManage = layoutView.findViewById(R.id.im_book_download_manage);
        // The offline download button stays in its layout visibility unless ishavesourcefile
        // equals "1".
        if (StringUtils.equals("1", ishavesourcefile)) {
            imBookDownloadManage.setVisibility(View.VISIBLE);
        }
        // Reads the same "ElneLio" / "textFont" preference that setTextFont writes.
        currentFont = getActivity().getSharedPreferences("ElneLio", Context.MODE_PRIVATE).getInt("textFont", 4);
        refreshLayout = layoutView.findViewById(R.id.refreshLayout);
        // Load-more never starts by itself, content is blocked while loading, and the page is not
        // scrolled when a refresh or load finishes. Paging is driven only by the listeners set in
        // initWebView.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenLoading(true);//是否在刷新的时候禁止列表的操作
        refreshLayout.setEnableScrollContentWhenLoaded(false);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setEnableScrollContentWhenRefreshed(false);
        mWebView = layoutView.findViewById(R.id.webView);
        // Closes the loading dialog and both refresh indicators once the page is far enough along.
        // This is how a pull-triggered page change ends its spinner.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // On API 19 and above 65 percent is enough, while older versions wait for 100.
                // Because the callback can fire several times, for example at 70 and 100, each of
                // those posts its own 50 ms close.
                if (Build.VERSION.SDK_INT >= 19) {
                    if (newProgress >= 65) {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                dismissLoading();
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }, 50);
                    }

                } else {
                    if (newProgress == 100) {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                dismissLoading();
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }, 50);
                    }

                }
            }
        });
        tvPopText = layoutView.findViewById(R.id.tv_pop_text);
        tvBookshelf = layoutView.findViewById(R.id.shujia_id);
        // Returns to the bookshelf simply by finishing the host activity.
        tvBookshelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //返回到书架
                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mGestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The panel hides when it is visible and shows when it is hidden.
                notifyTitleBar(!rlFontSetting.isShown());
                return true;
            }
        });
        initWebView();
        initFontSetting();

        openSlideMenu = layoutView.findViewById(R.id.open_catalog);
        // The flag and the icon flip together, and the new state is passed to the host.
        // readerFragmentCallBack must be set here, because it is called without a null check.
        openSlideMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isCatalogOpened) {
                    openSlideMenu.setImageResource(R.mipmap.book_catalog_open);
                    isCatalogOpened = false;
                } else {
                    openSlideMenu.setImageResource(R.mipmap.book_catalog_close);
                    isCatalogOpened = true;
                }
                readerFragmentCallBack.notifyOpenCatalog(isCatalogOpened);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        imBookDownloadManage.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Book record from the database, or from the cached shelf list. When neither has
                // the book the click does nothing.
                BookBean bookBean = getBookBean();
                if (bookBean != null) {
                    // An undownloaded or stopped book asks for confirmation, a finished book
                    // reports that it is already downloaded, and every other state reports that it
                    // is downloading.
                    if (bookBean.getDownstatus() == DownloadState.UNDOWNLOAD.value()
                            || bookBean.getDownstatus() == DownloadState.STOPPED.value()) {
                        try {
                            // The dialog is built on the current activity tracked by the
                            // application, and only when this fragment is attached and its
                            // activity is not finishing.
                            if (OnlineReaderFragment.this.isAdded() && getActivity() != null && !getActivity().isFinishing() && com.elnelio.common.base.BaseApplication.getApplication().getActivityManage()
                                    .getCurrentActivity() != null) {
                                AlertDialog alertDialog = new AlertDialog.Builder(com.elnelio.common.base.BaseApplication.getApplication().getActivityManage().getCurrentActivity())
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                            }
                                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Starts the download through the permission
                                                // dispatcher with the same bookBean, so initRootpath
                                                // receives the record the button found.
                                                OnlineReaderFragmentPermissionsDispatcher.initRootpathWithCheck(
                                                        OnlineReaderFragment.this, bookBean);
                                                dialog.dismiss();
                                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                            }
                                        }).setCancelable(false).setMessage(R.string.sure_to_download).create();
                                alertDialog.show();
                                // The buttons are recoloured after show(), because AlertDialog
                                // creates its buttons only when it is shown.
                                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.txt_select));
                                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_black));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (bookBean.getDownstatus() == DownloadState.FINISHED.value()) {
                        showToast(R.string.book_already_downloaded);
                    } else {
                        showToast(R.string.book_already_downloading);
                    }
                }
            }

        });
    }


    /**
     * Builds the WebViewWrapper around the WebView with this fragment's ids, the shared player and
     * mHandler, then installs the paging listeners and the WebViewClient.
     */
    private void initWebView() {
        webViewWrapper = new WebViewWrapper(getActivity(), this.mWebView,
                this.mBookId, this.mEisbn, this.isResource, layoutView, mHandler, tvPopText, "");
        webViewWrapper.setPlayer(player);
        webViewWrapper.setOnline(true);
        webViewWrapper.setSourceType(sourceType);
        webViewWrapper.setBookName(bookName);
        // Article links followed inside the page are passed to the host when it is present, and
        // dropped otherwise.
        webViewWrapper.setOpenArticleInterface(new WebViewWrapper.OpenArticleInterface() {
            @Override
            public void openArticle(String articleId, int page_number, String qrcodeid ) {
                if(null != readerFragmentCallBack){
                    readerFragmentCallBack.openArticle(articleId,page_number,qrcodeid);
                }
            }
        });
        // A pull down loads the previous article and a pull up loads the next one.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadPreArticle();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadNextArticle();
            }
        });
        // Returning true consumes the long press, so the WebView's default long-press handling
        // does not run.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });
        NBSWebViewClient webViewClient = new NBSWebViewClient() {

            @Override
            public void onScaleChanged(WebView view, float oldScale,
                                       float newScale) {

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(view, url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (isLoadPre) {
                                String jsUrl = ReaderUtil.loadJSMethod("loadHash",
                                        "#jy_book_page_bottom");
                                mWebView.loadUrl(jsUrl);
                                SensorsDataAutoTrackHelper.loadUrl2(mWebView, jsUrl);
                                isLoadPre = false;
                            }
                            if (secondaryId != null) {
                                String jsUrl = ReaderUtil.loadJSMethod("loadHash",
                                        "#" + secondaryId);
                                mWebView.loadUrl(jsUrl);
                                SensorsDataAutoTrackHelper.loadUrl2(mWebView, jsUrl);
                                secondaryId = null;
                            }

                            if (secondaryQrcodeId != null) {
                                String jsUrl = ReaderUtil.loadJSMethod(
                                        "scrollToWidgetByQRCodeId",
                                        secondaryQrcodeId);
                                mWebView.loadUrl(jsUrl);
                                SensorsDataAutoTrackHelper.loadUrl2(mWebView, jsUrl);
                                secondaryQrcodeId = null;
                            }
                            setTextFont(currentFont);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        };
        if (!(mWebView instanceof WebView)) {
            mWebView.setWebViewClient(webViewClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient((WebView) mWebView, webViewClient);
        }
    }

    /**
     * Stops any playing audio and parses the article on an IO thread. The loading dialog is shown
     * when the subscription starts and dismissed when it finishes, and the resulting HTML is
     * loaded on the main thread. It replaces currentArticle but not articleBean, so the paging ids
     * stay as they were.
     */
    public void loadArticle(final ArticleBean article, final boolean isNeedProgress) {
        player.stop();
        currentArticle = article;
        webViewWrapper.setCurrentArticle(currentArticle);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // ParseContentUtil runs off the main thread and receives getActivity() from there.
                emitter.onNext(ParseContentUtil.parseContent(mBookId, article, isResource, true, mEisbn, sourceType, getActivity()));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // The isAdded check keeps getString from being called on a fragment that is no
                // longer attached, where it would throw.
                if (isNeedProgress && OnlineReaderFragment.this.isAdded()) {
                    showLoading(getString(R.string.loading));
                }
            }
        }).doFinally(() -> dismissLoading()).as(bindLifecycle()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String content) throws Exception {
                dismissLoading();
                isLoadHash = true;
                if (readerFragmentCallBack != null) {
                    readerFragmentCallBack.loadedArticle(article.id);
                }
                // The book's online resource path is used as the base URL, so relative asset
                // references in the parsed HTML resolve against it.
                String fileName = ReaderUtil.getOnlineBookResourcePathById(mBookId);
                mWebView.loadDataWithBaseURL(fileName, content,
                        "text/html", "UTF-8", null);
                SensorsDataAutoTrackHelper.loadDataWithBaseURL2(mWebView, fileName, content,
                        "text/html", "UTF-8", null);
            }
        });
    }

    /**
     * A nextId that is empty or "0" means this is the last article. In that case the load-more
     * spinner is closed after 100 ms and a toast is shown. Otherwise the host is asked to load the
     * next article with isLoadPre set to false.
     */
    public void loadNextArticle() {
        try {
            if (articleBean != null && !TextUtils.isEmpty(articleBean.nextId) && !"0".equals(articleBean.nextId)) {
                if (readerFragmentCallBack != null) {
                    readerFragmentCallBack.loadArticle(articleBean.nextId, false);
                }
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 100);
                Toast.makeText(BaseApplication.getInstance().getApplicationContext(),
                        R.string.last_page_already, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like loadPreArticle, except that isLoadPre stays false, so the previous article opens at its
     * top instead of its end. articleBean must be non-null here.
     */
    public void loadPreArticleFirst() {
        if (TextUtils.isEmpty(articleBean.lastId)
                || "0".equals(articleBean.lastId)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }
            }, 100);
            Toast.makeText(BaseApplication.getInstance().getApplicationContext(), R.string.first_page_already,
                    Toast.LENGTH_SHORT).show();
        } else {
            isLoadPre = false;
            if (readerFragmentCallBack != null) {
                readerFragmentCallBack.loadArticle(articleBean.lastId, isLoadPre);
            }
        }
    }

    /**
     * Sets isLoadPre to true before asking the host for lastId, so the next onPageFinished jumps
     * to the bottom anchor. An empty lastId or "0" counts as the first article and only ends the
     * spinner and shows a toast.
     */
    public void loadPreArticle() {
        try {
            if (articleBean != null && !TextUtils.isEmpty(articleBean.lastId) && !"0".equals(articleBean.lastId)) {
                isLoadPre = true;
                if (readerFragmentCallBack != null) {
                    readerFragmentCallBack.loadArticle(articleBean.lastId, isLoadPre);
                }
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 100);
                Toast.makeText(BaseApplication.getInstance().getApplicationContext(),
                        R.string.first_page_already, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the host sync the catalog button and flag without notifying it back, unlike the
     * button's own click.
     */
    public void refreshOpenSlidingMenuIcon(boolean isOpened) {
        if (isOpened) {
            isCatalogOpened = true;
            if (openSlideMenu != null) {
                openSlideMenu.setImageResource(R.mipmap.book_catalog_close);
            }
        } else {
            isCatalogOpened = false;
            if (openSlideMenu != null) {
                openSlideMenu.setImageResource(R.mipmap.book_catalog_open);
            }
        }
    }

    /**
     * Any value outside 1 to 7 falls back to 4. The value is stored and then sent to the page, so
     * 9 becomes 4, while 5 produces javascript:setFontSizeClass("5").
     */
    private void setTextFont(int textFont) {
        if (textFont > 7
                || textFont < 1) {
            textFont = 4;
        }
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("ElneLio",
                Context.MODE_PRIVATE).edit();
        editor.putInt("textFont", textFont);
        editor.apply();
        String url = String.format("javascript:setFontSizeClass(\"%s\")", textFont);
        mWebView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(mWebView, url);

    }

    /**
     * The position is always kept, but it is forwarded only once initView has created
     * webViewWrapper.
     */
    public void setPopPosXAndY(int posX, int posY) {
        this.mPopPositionX = posX;
        this.mPopPositionY = posY;
        if (webViewWrapper != null) {
            webViewWrapper.setPopPosXAndY(posX, posY);
        }
    }

    /**
     * Implemented by the host activity and picked up in onAttach. The fragment never loads a
     * neighbouring or scanned article itself, but asks through this interface.
     */
    public static interface ReaderFragmentInterface {

        /**
         * isLoadPre is true when the requested article was reached by pulling back.
         */
        void loadArticle(String articleId, boolean isLoadPre);

        void loadArticleByQrcodeId(String qrcodeId, String openType);

        void notifyOpenCatalog(boolean isOpen);

        /**
         * Called after a parsed article is handed to the WebView, with that article's id.
         */
        void loadedArticle(String articleId);

        public void openArticle(String articleId, int page_number, String qrcodeid);
    }

    /**
     * Only request GET_QRCODE_CONTENT with result code 0 and non-null data is handled. The
     * "resultString" text is parsed, and the result comes back to mHandler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GET_QRCODE_CONTENT && resultCode == 0) {
            if (data != null) {
                String codeContent = data.getStringExtra("resultString");
                QrcodeParseUtil.qrcodeParse(codeContent, mHandler, getActivity());
            }
        }
    }

    /**
     * Runs only while a scan-opened fragment still has a qrcodeId. It asks the server for that
     * code's resource, builds a QrcodeBean from the reply, and passes it to loadQrcodeArticle.
     */
    public void getCodesFromIntent() {
        if (!TextUtils.isEmpty(this.qrcodeId) && this.isScanOpen) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sourcetype", this.sourceType);
                jsonObject.put("isbn", this.mEisbn);
                jsonObject.put("qrcodeid", this.qrcodeId);
                RequestParam requestParam = new RequestParam(true);
                requestParam.addParameter("command", "Resource", false);
                requestParam.addParameter("json", jsonObject);
                requestParam.addParameter("devicenfo", DeviceUtil.getDeviceInfoObj());
                // Failures are ignored here, so a scan whose resource cannot be fetched simply
                // shows no viewer.
                HttpUtils.getInstance().postRequest("medical/pmph", "http://books.example/", requestParam, new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject outjson = new JSONObject(response);
                            if ("OK".equals(
                                    outjson.getString("_ZVING_STATUS"))) {
                                String result = outjson.getString("_ZVING_RESULT");
                                // _ZVING_RESULT is a JSON array and only its first element is
                                // read. An empty array throws a JSONException, which the catch
                                // below logs.
                                JSONArray jsonArray = new JSONArray(result);
                                JSONObject jsonObj = jsonArray.getJSONObject(0);
                                String contenttext = jsonObj.getString("contenttext");
                                QrcodeBean bean = new QrcodeBean();
                                // Cleared so the same scanned code is not handled twice.
                                qrcodeId = null;
                                // Each attribute value is read as capture group 4. For example,
                                // contenttext containing file = "a.mp4" gives a.mp4. When nothing
                                // matches, null becomes "" through filerString.
                                String file = filerString(getMatchesStr(contenttext, "(?is)file(\\s*)=(\\s*)([\"]?)([^\";>]+)", 4));
                                String imagesXML = filerString(getMatchesStr(contenttext, "(?is)imagesXML(\\s*)=(\\s*)([\"]?)([^\";>]+)", 4));
                                String imgIsbn = filerString(getMatchesStr(contenttext, "(?is)src(\\s*)=(\\s*)([\"]?)([^\";>]+)", 4));
                                String isExam = filerString(getMatchesStr(contenttext, "(?is)isExam(\\s*)=(\\s*)([\"]?)([^\";>]+)", 4));
                                // The id and the source type are taken by regex from the raw
                                // result text, not from jsonObj. For example, "sourcetype":"video"
                                // yields video.
                                bean.id = getMatchesStr(result, "(?is)\"qrcodeid\"(\\s*):(\\s*)([\"]?)([^\";>]+)", 4);
                                String qrcodeType = getMatchesStr(result, "(?is)\"sourcetype\"(\\s*):(\\s*)([\"]?)([^\";>]+)", 4);
                                // Maps the source type to the numeric cType that loadQrcodeArticle
                                // switches on. loadQrcodeArticle has no case for types 1, 6, 7 and
                                // 10, so those open no viewer.
                                if (qrcodeType.equals("directory")) {
                                    bean.cType = 1;
                                } else if (qrcodeType.equals("IMG")) {
                                    bean.cType = 2;
                                    // An image uses the source URL from its src attribute when one
                                    // exists. Otherwise it builds an online image path from the id
                                    // attribute.
                                    if (!imgIsbn.equalsIgnoreCase("")) {
                                        bean.path = ReaderUtil.getSourceUrl(mEisbn, imgIsbn, sourceType);
                                    } else {
                                        String imgFileName = getMatchesStr(contenttext, "(?is)id(\\s*)=(\\s*)([\"]?)([^\";>]+)", 4);
                                        imgFileName = ReaderUtil.getOnlineImagePath(mEisbn, imgFileName, BasicConfig.IMAGE_TYPE, sourceType);
                                        bean.path = imgFileName;

                                    }
                                } else if (qrcodeType.equals("slider")) {
                                    bean.cType = 3;
                                    bean.path = imagesXML;
                                } else if (qrcodeType.equals("gallery")) {
                                    bean.cType = 4;
                                    bean.path = imagesXML;
                                } else if (qrcodeType.equals("imageslider")) {
                                    bean.cType = 5;
                                    bean.path = imagesXML;
                                } else if (qrcodeType.equals("360reel")) {
                                    bean.cType = 6;

                                } else if (qrcodeType.equals("panorama")) {
                                    bean.cType = 7;

                                } else if (qrcodeType.equals("hotimage")) {
                                    bean.cType = 8;
                                    bean.path = file;

                                } else if (qrcodeType.equals("video")) {
                                    bean.cType = 9;
                                    bean.path = file;

                                } else if (qrcodeType.equals("audio")) {
                                    bean.cType = 10;
                                    bean.path = file;

                                } else if (qrcodeType.equals("word")) {
                                    bean.cType = 11;
                                    bean.path = file;

                                } else if (qrcodeType.equals("excel")) {
                                    bean.cType = 12;
                                    bean.path = file;

                                } else if (qrcodeType.equals("ppt")) {
                                    bean.cType = 13;
                                    bean.path = file;

                                } else if (qrcodeType.equals("pdf")) {
                                    bean.cType = 14;
                                    bean.path = file;

                                } else if (qrcodeType.equals("webpage")) {
                                    bean.cType = 15;
                                    bean.path = file;

                                } else if (qrcodeType.equals("jy-group")) {
                                    bean.cType = 16;
                                    bean.path = file;

                                } else if (qrcodeType.equals("questions")) {
                                    // isExam "1" gives 18, "2" gives 20, and anything else,
                                    // including "", gives 17.
                                    if (isExam.equals("1")) {
                                        bean.cType = 18;
                                    } else if (TextUtils.equals("2", isExam)) {
                                        bean.cType = 20;
                                    } else {
                                        bean.cType = 17;
                                    }
                                    bean.path = file;
                                }
                                Log.i("ydtest bean", bean.toString());
                                loadQrcodeArticle(bean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Hands the scan to the host at most once per scan, because the flag is cleared afterwards.
     * Case 2 and case 4 set isScanOpen to true just before calling this.
     */
    private void loadScanArticle(String qrcodeId, String openType) {
        if (readerFragmentCallBack != null && isScanOpen) {
            readerFragmentCallBack.loadArticleByQrcodeId(qrcodeId, openType);
            isScanOpen = false;
        }
    }

    /**
     * The matching viewer opens after a 1300 ms delay. The xAPI statement below is posted straight
     * away, before the viewer appears.
     */
    private void loadQrcodeArticle(final QrcodeBean qrcodeBean) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (qrcodeBean.cType) {
                    case 2:
                        webViewWrapper.ShowBigImage(qrcodeBean.path, null, null);
                        break;
                    case 3:
                        webViewWrapper.ShowGroupImage(qrcodeBean.path, null, null, "画廊");
                        break;
                    case 4:
                        webViewWrapper.ShowGroupImage(qrcodeBean.path, null, null, "图集");
                        break;
                    case 5:
                        webViewWrapper.showImageSlider(qrcodeBean.path, null, null);
                        break;
                    case 8:
                        webViewWrapper.showHotImage(qrcodeBean.path, null, null);
                        break;
                    case 9:
                        String component_url = ReaderUtil.getOnlineComponentsUrl(mEisbn, qrcodeBean.path, sourceType);
                        webViewWrapper.openOnlineVideo(component_url, "");
                        break;
                    case 11:
                        webViewWrapper.showDOC(qrcodeBean.path, null);
                        break;
                    case 14:
                        webViewWrapper.showPDF(qrcodeBean.path, null);
                        break;
                    case 12:
                        webViewWrapper.showExcel(qrcodeBean.path, null);
                        break;
                    case 13:
                        webViewWrapper.showPPT(qrcodeBean.path, null);
                        break;
                    case 15:
                        if (qrcodeBean.path.toLowerCase().startsWith("http")) {
                            webViewWrapper.openLink("web", qrcodeBean.path, "", null, null);
                        } else {
                            webViewWrapper.showHTML(qrcodeBean.path, null);
                        }
                        break;
                    case 16:
                        //圈子
                        webViewWrapper.showGroupWeight(qrcodeBean.path, null);
                        break;
                    case 17:
                        //答题
                        webViewWrapper.showHomework(qrcodeBean.path, null, "0", null, null, null);
                        break;
                    case 18:
                        webViewWrapper.showHomework(qrcodeBean.path, null, "1", null, null, null);
                        break;
                    case 20:
                        webViewWrapper.showHomework(qrcodeBean.path, null, "2", null, null, null);
                        break;
                    case 19:
                        // 0为普通模型，1为Ar模型
                        if ("1".equals(qrcodeBean.isAr)) {
                            webViewWrapper.show3DModel(qrcodeBean.path, null, null);
                        } else {
                            webViewWrapper.openH5Model(qrcodeBean.path, null);
                        }
                        break;
                }
            }
        }, 1300);
        // The statement is sent only when the book is found locally. Its status label follows the
        // download state, and an unknown state gives "".
        BookBean bookBean = getBookBean();
        if (bookBean != null) {
            BookInfo mBookInfo1 = new BookInfo();
            mBookInfo1.setBookName(bookBean.getName());
            mBookInfo1.setIsbn(bookBean.getNotEncryptIsbn());
            mBookInfo1.setSize(bookBean.getEbooksize());
            mBookInfo1.setQrcodeId(qrcodeBean.id);
            mBookInfo1.setQrcodeType(qrcodeBean.getQrcodeType());
            mBookInfo1.setInfo(qrcodeBean.path);
            mBookInfo1.setStatus(bookBean.getDownstatus() == DownloadState.FINISHED.value() ? "下载完成" :
                    bookBean.getDownstatus() == DownloadState.UNZIP.value() ? "解压中" :
                            bookBean.getDownstatus() == DownloadState.STARTED.value() ? "下载中" :
                                    bookBean.getDownstatus() == DownloadState.STOPPED.value() ? "暂停中" :
                                            bookBean.getDownstatus() == DownloadState.WAITING.value() || bookBean.getDownstatus()
                                                    == DownloadState.WIFISTOP.value() ? "等待中" :
                                                    bookBean.getDownstatus() == DownloadState.ERROR.value() ? "下载出错" :
                                                            bookBean.getDownstatus() == DownloadState.UNDOWNLOAD.value() ? "未下载" : "");

            // "shelfScan" and "inBookScan" get readable labels. Any other openType leaves the
            // label null.
            String openType1 = null;
            if ("shelfScan".equals(openType)) {
                openType1 = "书架扫码";
            } else if ("inBookScan".equals(openType)) {
                openType1 = "书内扫码";
            }
            XApiBean build = XApiBean.builder().action("Scaned").actionName(openType1)
                    .activityId(String.valueOf(bookBean.getId())).activityType(openType)
                    .activityName(openType1).bookInfo(mBookInfo1).build();
            XApiUtil.postStatement(build);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Media is paused and the loading dialog dismissed before the player is released and the
        // WebView destroyed. resumeTimers acts on every WebView in the process, not only this one.
        if (webViewWrapper != null) {
            webViewWrapper.pauseAllVideo();
            webViewWrapper.pauseAllAudio();
            webViewWrapper.dismissLoading();
        }
        player.release();

        if (mWebView != null) {
            mWebView.resumeTimers();
            mWebView.destroy();
        }

    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();

        // Pauses media whenever the fragment pauses, so audio and video stop when the reader
        // leaves the screen.
        if (webViewWrapper != null) {
            webViewWrapper.pauseAllVideo();
            webViewWrapper.pauseAllAudio();
        }

    }

    /**
     * Wires the brightness bar and the font buttons, and restores the stored brightness as the bar
     * position.
     */
    private void initFontSetting() {
        rlFontSetting = layoutView.findViewById(R.id.rl_font_setting);
        // A click listener makes the panel clickable, so taps on its background are consumed and
        // do not reach the page under it.
        rlFontSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        SeekBar seekbarBrightness = layoutView.findViewById(R.id.seekbar_brightness);
        seekbarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int startProgress;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() > startProgress
                        || seekBar.getProgress() <= startProgress) {
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startProgress = seekBar.getProgress();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only user drags change brightness. The bar value plus 10 is divided by 255 and
                // both applied and stored. For example, bar 117 gives 127 and a stored brightness
                // of about 0.498.
                if (fromUser) {
                    progress = seekBar.getProgress() + 10;
                    if (2 > progress) {
                        progress = 2;
                    }
                    float BrightnessNum = progress / 255.0F;
                    Utils2_1.setScreenBrightness(BrightnessNum,
                            getActivity(), null);
                    PreferenceUtil.getInstance(getActivity()).putFloat(
                            "book_light_num", BrightnessNum);
                }
            }
        });
        if (PreferenceUtil.getInstance(getActivity()).getFloat("book_light_num",
                -1) != -1) {
            // Restores the stored fraction as a bar position, removing the offset of 10. Example:
            // stored 0.5 gives (int) 127.5 - 10 = 117. Without a stored value the bar starts at
            // 127, the middle of 0..255.
            int progress = (int) (PreferenceUtil.getInstance(getActivity()).getFloat(
                    "book_light_num", -1) * 255.0F) - 10;
            seekbarBrightness.setProgress(progress);
        } else {
            seekbarBrightness.setProgress(127);
        }

        final TextView tvFontBigger = layoutView.findViewById(R.id.tv_font_bigger);
        final TextView tvFontSmaller = layoutView.findViewById(R.id.tv_font_smaller);
        tvFontBigger.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try {
                    // The font grows one step, up to 7. The step is applied before the xAPI
                    // statement is built, so a failure while building it is only logged and the
                    // new size still stands.
                    if (currentFont != 7) {
                        currentFont++;
                        setTextFont(currentFont);
                        BookBean bookBean = getBookBean();
                        BookInfo mBookInfo = null;
                        if (bookBean != null) {
                            mBookInfo = new BookInfo();
                            mBookInfo.setBookName(bookBean.getName());
                            mBookInfo.setIsbn(bookBean.getNotEncryptIsbn());
                            mBookInfo.setSize(bookBean.getEbooksize());
                        }
                        XApiBean build = XApiBean.builder().action("setted").actionName("设置-字体")
                                .activityId(String.valueOf(bookBean.getId())).activityType("font-bigger")
                                .activityName("字体变大").bookInfo(mBookInfo).build();
                        XApiUtil.postStatement(build);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvFontSmaller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try {
                    // The font shrinks one step, down to 1, in the same order as the bigger
                    // button.
                    if (currentFont != 1) {
                        currentFont--;
                        setTextFont(currentFont);
                        BookBean bookBean = getBookBean();
                        BookInfo mBookInfo = null;
                        if (bookBean != null) {
                            mBookInfo = new BookInfo();
                            mBookInfo.setBookName(bookBean.getName());
                            mBookInfo.setIsbn(bookBean.getNotEncryptIsbn());
                            mBookInfo.setSize(bookBean.getEbooksize());
                        }
                        XApiBean build = XApiBean.builder().action("setted").actionName("设置-字体")
                                .activityId(String.valueOf(bookBean.getId())).activityType("font-smaller")
                                .activityName("字体变小").bookInfo(mBookInfo).build();
                        XApiUtil.postStatement(build);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void notifyTitleBar(boolean isShown) {
        if (!isShown) {
            rlFontSetting.setVisibility(View.GONE);
        } else {
            rlFontSetting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns "" for null or empty input and otherwise removes every double quote. For example,
     * "a.pdf with a leading quote becomes a.pdf.
     */
    private String filerString(String str) {
        if (null == str || str.equals("")) {
            return "";
        } else {
            String filtered = str;
            if (filtered.contains("\"")) {
                filtered = filtered.replaceAll("\"", "");
            }
            return filtered;
        }
    }

    /**
     * Returns the given group of the first match, or null when there is none. groupIndex must
     * exist in the pattern, or group() throws.
     */
    public static String getMatchesStr(String value, String pattern, int groupIndex) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(value);
        String str = null;
        if (m.find()) {
            str = m.group(groupIndex);
        }
        return str;
    }

    /**
     * Looks up the book by numeric id for the logged-in user, then falls back to the cached
     * "bookShelfData" list. An empty mBookId is looked up as 0, and a non-numeric one makes
     * parseInt throw to the caller.
     */
    private BookBean getBookBean() {
        BookBean bookBean = DatabaseHelper.getInstance().bookDao().getLocalBook(StringUtils.isEmpty(mBookId) ? 0 : Integer
                        .parseInt(mBookId),
                UserService.getInstance().getLoginUser().getUID());

        if (bookBean == null) {
            List<BookBean> bookBeans = SharedPreferencesList.getDataList("bookShelfData");
            if (bookBeans != null) {
                for (BookBean bean : bookBeans) {
                    if (bean != null && !StringUtils.isEmpty(mBookId) && Integer.parseInt(mBookId) == bean.getId()) {
                        bookBean = bean;
                        break;
                    }
                }
            }
        }
        return bookBean;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the permission dispatcher so it can finish a pending
        // initRootpathWithCheck.
        OnlineReaderFragmentPermissionsDispatcher.onRequestPermissionsResult(
                OnlineReaderFragment.this, requestCode, grantResults);
    }

    /**
     * 处理初始化环境逻辑
     */
    protected void initRootpath(BookBean bookBean) {
        UserService.getInstance().initRootPath();
        try {
            bookBean.setDownstatus(DownloadState.WAITING.value());
            bookBean.setTicket(UserService.getInstance().getLoginUser().getUID());
            if (!StringUtils.isEmpty(bookBean.getEisbn()) && !bookBean.getEisbn().startsWith("encrypt_")) {
                String eisbn = bookBean.getEisbn();
                try {
                    bookBean.setEisbn(String.format("encrypt_%s", AESCrypt.getInstance("YOUR_AES_KEY_16B").encrypt(eisbn)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            bookBean.setTicket(UserService.getInstance().getLoginUser().getUID());
            if (!StringUtils.isEmpty(bookBean.getEisbn()) && !bookBean.getEisbn().startsWith("encrypt_")) {
                String eisbn = bookBean.getEisbn();
                try {
                    bookBean.setEisbn(String.format("encrypt_%s", AESCrypt.getInstance("YOUR_AES_KEY_16B").encrypt
                            (eisbn)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            BookBean dbBookBean = DatabaseHelper.getInstance().bookDao().getLocalBook(bookBean.getId(), UserService.getInstance().getLoginUser().getUID());
            if (dbBookBean == null) {
                DatabaseHelper.getInstance().bookDao().insert(bookBean);
            } else {
                // Copies the stored primary key so the update replaces the existing row instead of
                // adding another.
                bookBean.setPriId(dbBookBean.getPriId());
                DatabaseHelper.getInstance().bookDao().update(bookBean);
            }
            DownloadManager.getInstance().startDownload(CreateDownloadUtil.createDownloadInfo(bookBean));
            showToast("已加入下载列表");

            BookInfo mBookInfo = new BookInfo();
            mBookInfo.setBookName(bookBean.getName());
            mBookInfo.setIsbn(bookBean.getNotEncryptIsbn());
            mBookInfo.setSize(bookBean.getEbooksize());
            mBookInfo.setPosition("书内下载");
            XApiBean build = XApiBean.builder().action("Downloaded").actionName("下载图书").activityId(String.valueOf(bookBean.getId()))
                    .activityType("book").activityName(bookBean.getName()).bookInfo(mBookInfo).build();
            XApiUtil.postStatement(build);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理权限被拒绝的逻辑
     */
    protected void initRootpathDenied() {
        // Shows the storage-permission-denied message.
        showToast(R.string.storage_permission_denied_message);
    }

    /**
     * Explains why storage access is needed. Agreeing continues the permission request, and
     * refusing cancels it.
     */
    protected void showRationaleFornitRootpath(PermissionRequest request) {
        new AlertDialog.Builder(getContext())
                .setPositiveButton(R.string.agree_get_permission, (dialogInterface, i) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                }).setNegativeButton(R.string.refuse_get_permission,  (dialogInterface, i) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                }).setCancelable(false)
                .setMessage(R.string.reader_storage_permession).show();
    }

    /**
     * Offers to open this app's system settings page, where storage access can be granted by hand.
     * The intent is built from the package name of the activity.
     */
    public void onInitRootpathAskAgain() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setPositiveButton("去打开", (dialog, which) -> {
                    try {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setCancelable(true).setMessage(R.string.reader_storage_permession).show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(Color.BLACK);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(Color.BLACK);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Performance tracing wraps the framework callbacks here and in onStart and
        // setUserVisibleHint.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.elnelio.online.reader.OnlineReaderFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.elnelio.online.reader.OnlineReaderFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    public NBSTraceUnit _nbs_trace;
}
