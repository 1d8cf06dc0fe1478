/*
 * Opens a book for online reading in three network steps: it fetches a version string, then the
 * book's catalog tree, then one article. It shows the catalog in a left drawer and the article in
 * a content fragment. Each network callback either posts a message to a main-looper Handler, which
 * starts the next step, or shows a toast and finishes the activity. The fields qrcodeId,
 * isScanOpen, articleId, secondaryId and isLoadPre are shared by the fragment callbacks and the
 * handler, and they decide which article request is sent. A spinner dialog covers startup, and
 * while it shows the floating scan button is ignored; that button checks camera permission before
 * starting a QR scan.
 */
package com.elnelio.online.reader;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.elnelio.BaseApplication;
import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.constants.Constants;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.floatwindowview.FloatWindowManager;
import com.elnelio.reader.ReaderUtil;
import com.elnelio.reader.log.DataSendUtil;
import com.elnelio.unity.AESCrypt;
import com.elnelio.unity.OnlineHostUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.service.UserService;
import com.obnerio.qrcode.QRcodeCaptureActivity;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Camera permission is checked through OnlineReaderActivityPermissionsDispatcher, which calls the
 * annotated methods further down. The activity is also the callback target of both the reader
 * fragment and the catalog fragment.
 */
@RuntimePermissions
public class OnlineReaderActivity extends BaseActivity implements OnlineReaderFragment.ReaderFragmentInterface, OnlineCatalogFragment.CatalogFragmentInterface {

    /**
     * Message codes for mHandler. Their order follows startup: version received, catalog parsed,
     * article parsed, and a resource failure that toasts and closes the reader.
     */
    public static final int LOAD_SERVER_ISBN = 0;
    public static final int LOAD_CATALOG = 1;
    public static final int LOAD_CONTENT = 2;
    public static final int LOAD_JRSOURCE_ERROR = 3;
    public NBSTraceUnit _nbs_trace;
    /**
     * Replaced by a new fragment on every LOAD_CONTENT; stays null until the first article
     * arrives, so every use is null-checked.
     */
    public OnlineReaderFragment mContent;
    private OnlineCatalogFragment mMenu;
    private DrawerLayout idDrawerLayout;
    /**
     * Used in the temp resource path and in events, and parsed with Integer.parseInt in onDestroy,
     * so there it must be a decimal integer string.
     */
    public String bookId = null;
    private String qrcodeId;
    /**
     * When true, the first article request after the catalog loads carries qrcodeId; catalog
     * clicks and page loads set it back to false.
     */
    private boolean isScanOpen = false;
    /**
     * One-shot flag: loadArticle sets it, the next LOAD_CONTENT passes it to the new fragment, and
     * then it is reset to false.
     */
    private boolean isLoadPre = false;
    /**
     * Starts as the intent or saved value and may be replaced by the version string from the
     * server; every request after that uses the new value.
     */
    public String mEisbn = null;
    public String isResource = null;
    private boolean isSzjc = false;
    private boolean isOpenFromJxzs = false;
    private ProgressDialog progressDialog = null;
    /**
     * True from showDialog until dismissDialog; while it is true the floating window click does
     * nothing.
     */
    private boolean isLoading = false;
    private String openType, sourceType;
    private String articleId;
    private StrictMode.ThreadPolicy old = null;
    private StrictMode.VmPolicy oldVm = null;
    /**
     * Filled when the catalog is parsed; openArticle returns early while it is null or empty.
     */
    private List<OnlineCatalogBean> catalogBeans;
    /**
     * Scroll target handed to the next reader fragment and cleared once that fragment is created,
     * so it applies to one article only.
     */
    private String secondaryId = null;
    private String ishavesourcefile;
    /**
     * beginTime is stamped in onCreate and endTime in finish; both go into the reading log.
     */
    public String beginTime, endTime;
    private String bookName;
    /**
     * Bound to the main looper, so network callbacks can post results here and fragment
     * transactions and toasts run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_SERVER_ISBN:
                    // An empty version keeps the current mEisbn. For example, a server result of
                    // "" leaves the startup value in place, while "v2" replaces it.
                    String serverInfoStr = (String) msg.obj;
                    if (!TextUtils.isEmpty(serverInfoStr))
                        mEisbn = serverInfoStr;
                    // Per-book folder under the online temp path. The asset folder jr_source1 is
                    // copied there only if the folder does not exist yet, so later opens reuse the
                    // earlier copy.
                    String onlineResoursePath = UserService.getInstance().getOnlineTempPath() + bookId + File.separator + "jr_source1";
                    File onlineResourceFile = new File(onlineResoursePath);
                    if (!onlineResourceFile.exists()) {
                        onlineResourceFile.mkdirs();
                        FileUtils.copyFilesFromAssets(BaseApplication.getApplication(), "jr_source1", onlineResoursePath);
                    }
                    getCatalogRequest(mEisbn);
                    break;
                case LOAD_CATALOG:
                    // This local list shadows the catalogBeans field, which getCatalogRequest has
                    // already set to the same list.
                    ArrayList<OnlineCatalogBean> catalogBeans = (ArrayList<OnlineCatalogBean>) msg.obj;
                    mMenu = new OnlineCatalogFragment(catalogBeans);
                    // The fragment transaction is skipped if the activity is already closing;
                    // commitAllowingStateLoss lets the commit go through even after the state has
                    // been saved.
                    if (!isFinishing()) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.id_left_menu, mMenu).commitAllowingStateLoss();
                        if (catalogBeans.size() > 0) {
                            // A scan open sends the qrcodeId together with the first catalog id.
                            // Otherwise the articleId from the intent is used only if it appears
                            // somewhere in the tree, and if it does not, the first entry is used.
                            if (isScanOpen) {
                                getArticleRequest(mEisbn, qrcodeId, catalogBeans.get(0).id);
                            } else {
                                String articleId = catalogBeans.get(0).id;
                                articleId = hasArticle(OnlineReaderActivity.this.articleId, catalogBeans) ? OnlineReaderActivity.this.articleId : articleId;
                                getArticleRequest(mEisbn, null, articleId);
                            }
                        } else {
                            // With an empty catalog no article is requested, so only the spinner
                            // is closed.
                            dismissDialog();
                        }
                    }
                    break;
                case LOAD_CONTENT:
                    dismissDialog();
                    OnlineArticleBean onlineArticleBean = (OnlineArticleBean) msg.obj;
                    // Each article gets a new fragment that takes the current shared state;
                    // isLoadPre and secondaryId are cleared right after so they do not carry over
                    // to the next article.
                    mContent = new OnlineReaderFragment(bookId, mEisbn, isResource, isScanOpen, qrcodeId, onlineArticleBean, onlineArticleBean.id, openType, sourceType, secondaryId, ishavesourcefile, isLoadPre, bookName);
                    isLoadPre = false;
                    if (!isFinishing())
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commitAllowingStateLoss();
                    secondaryId = null;
                    break;
                case LOAD_JRSOURCE_ERROR:
                    dismissDialog();
                    Toast.makeText(OnlineReaderActivity.this, R.string.get_online_resourse_error, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reader;
    }

    @Override
    protected void initView() {
        idDrawerLayout = findViewById(R.id.id_drawerLayout);
        // Registers the slide listener and widens the edge area from which the drawer can be
        // dragged open.
        idDrawerLayout.setDrawerListener(listen);
        setDrawerLeftEdgeSize(idDrawerLayout);
        EventBusUtils.sendEvent(new Event("openBookToRefresh", bookId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        beginTime = ReaderUtil.getDateFromat(System.currentTimeMillis());
        // A fresh start reads the intent extras and a re-creation reads the saved bundle. In both
        // cases qrcodeId is read only when isScanOpen is true.
        if (savedInstanceState == null) {
            bookId = getIntent().getStringExtra("bookId");
            mEisbn = getIntent().getStringExtra("eisbn");
            isResource = getIntent().getStringExtra("isResource");
            isScanOpen = getIntent().getBooleanExtra("isScanOpen", false);
            isSzjc = getIntent().getBooleanExtra("isSzjc", false);
            isOpenFromJxzs = getIntent().getBooleanExtra("isOpenFromJxzs", false);
            if (isScanOpen)
                qrcodeId = getIntent().getStringExtra("qrcodeId");
            openType = getIntent().getStringExtra("openType");
            articleId = getIntent().getStringExtra("articleId");
            ishavesourcefile = getIntent().getStringExtra("ishavesourcefile");
            bookName = getIntent().getStringExtra("bookName");
        } else {
            bookId = savedInstanceState.getString("bookId");
            mEisbn = savedInstanceState.getString("eisbn");
            isResource = savedInstanceState.getString("isResource");
            isScanOpen = savedInstanceState.getBoolean("isScanOpen");
            openType = savedInstanceState.getString("openType");
            articleId = savedInstanceState.getString("articleId");
            ishavesourcefile = savedInstanceState.getString("ishavesourcefile");
            if (isScanOpen)
                qrcodeId = savedInstanceState.getString("qrcodeId");
            isSzjc = savedInstanceState.getBoolean("isSzjc");
            isOpenFromJxzs = savedInstanceState.getBoolean("isOpenFromJxzs");
            bookName = savedInstanceState.getString("bookName");
        }
        // A missing or empty eisbn is replaced with a fixed fallback string before any request is
        // made.
        if (mEisbn == null || mEisbn.isEmpty()) {
            mEisbn = "1122_3344_5566";
        }
        // sourceType is not saved in the bundle; it is derived again from isSzjc, and every
        // request sends it.
        sourceType = isSzjc ? Constants.SOURCE_TYPE_TB : Constants.SOURCE_TYPE_SB;
        // The spinner has to be showing before getBookVersion starts, because each callback in the
        // chain calls dismissDialog.
        showDialog();
        getBookVersion(mEisbn);
        ReaderUtil.resetCommonCSS(bookId);
        if (!isSzjc) {
            // The floating scan button is shown only when isSzjc is false. Clicks are ignored
            // while loading; otherwise the dispatcher checks camera permission and then calls
            // showCamera.
            FloatWindowManager.showFloatWindow(this, new FloatWindowManager.onFloatWindowViewClickedListener() {

                @Override
                public void onFloatWindowViewClicked() {
                    if (isLoading)
                        return;
                    OnlineReaderActivityPermissionsDispatcher.showCameraWithCheck(OnlineReaderActivity.this);
                }
            });
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
        // When the reader was not opened from Jxzs, it posts an event and, if a user is logged in,
        // records this book in that user's reading history with the current time.
        if (!isOpenFromJxzs) {
            EventBusUtils.sendEvent(new Event("typeTopBook", bookId));
            if (UserService.getInstance().getLoginUser() != null)
                DatabaseHelper.getInstance().bookDao().updateReaderHistory(Integer.parseInt(bookId), 0, System.currentTimeMillis(), 0, UserService.getInstance().getLoginUser().getUID());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // sourceType, secondaryId, isLoadPre and the catalog are not saved; after re-creation the
        // whole network chain runs again from getBookVersion.
        outState.putString("bookId", bookId);
        outState.putString("eisbn", mEisbn);
        outState.putString("isResource", isResource);
        outState.putString("qrcodeId", qrcodeId);
        outState.putString("articleId", articleId);
        outState.putString("openType", openType);
        outState.putString("ishavesourcefile", ishavesourcefile);
        outState.putString("bookName", bookName);
        outState.putBoolean("isScanOpen", isScanOpen);
        outState.putBoolean("isSzjc", isSzjc);
        outState.putBoolean("isOpenFromJxzs", isOpenFromJxzs);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void loadArticle(String articleId, boolean ispre) {
        isScanOpen = false;
        qrcodeId = null;
        isLoadPre = ispre;
        getArticleRequest(mEisbn, null, articleId);
    }

    @Override
    public void loadArticleByQrcodeId(String qrcodeId, String openType) {
        isScanOpen = true;
        this.qrcodeId = qrcodeId;
        this.openType = openType;
        getArticleRequest(mEisbn, qrcodeId, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void clickCatalog(OnlineCatalogBean catalogBean) {
        qrcodeId = null;
        isScanOpen = false;
        getArticleRequest(mEisbn, null, catalogBean.id);
        closeMenu();
    }

    /**
     * Every touch first goes to the fragment's pop-up position and gesture detector, then through
     * normal dispatch, so the gestures are seen even when a child view consumes the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        int x = (int) event.getX();
        if (mContent != null) {
            mContent.setPopPosXAndY(x, y);
            if (null != mContent.mGestureDetector) {
                mContent.mGestureDetector.onTouchEvent(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public synchronized boolean onKeyDown (int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results, such as those of the QR scan started in showCamera, to the current
        // reader fragment.
        if (mContent != null)
            mContent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void notifyOpenCatalog(boolean isOpen) {
        if (idDrawerLayout != null) {
            if (isOpen) {
                if (!idDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    idDrawerLayout.openDrawer(Gravity.LEFT);
                }
            } else {
                idDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        }
    }

    @Override
    public void openArticle(String catalogCode, int catalogType, String scrollToId) {
        String directoryType = null;
        switch (catalogType) {
            case 0:
                directoryType = "front_of_book";
                break;
            case 1:
                directoryType = "body";
                break;
            case 2:
                directoryType = "back_of_book";
                break;
        }
        // Does nothing until the catalog has loaded, or when it loaded empty.
        if (this.catalogBeans == null || this.catalogBeans.size() == 0)
            return;
        OnlineCatalogBean catalogBean = findCatalog(this.catalogBeans, directoryType, catalogCode);
        if (catalogBean != null) {
            qrcodeId = null;
            isScanOpen = false;
            secondaryId = scrollToId;
            getArticleRequest(mEisbn, null, catalogBean.id);
        }
    }

    /**
     * Depth-first search: each entry is compared before its children, and the first entry whose
     * code and type both match is returned. Returns null if nothing matches or the list is null or
     * empty.
     */
    private OnlineCatalogBean findCatalog(List<OnlineCatalogBean> catalogBeans, String directoryType, String directoryCode) {
        OnlineCatalogBean onlineCatalogBean = null;
        if (catalogBeans != null && catalogBeans.size() > 0) {
            for (OnlineCatalogBean catalogBean : catalogBeans) {
                if (StringUtils.equals(catalogBean.directorycode, directoryCode) && StringUtils.equals(catalogBean.directorytype, directoryType)) {
                    return catalogBean;
                }
                if (catalogBean.childList != null && catalogBean.childList.size() > 0) {
                    onlineCatalogBean = findCatalog(catalogBean.childList, directoryType, directoryCode);
                    if (onlineCatalogBean != null)
                        break;
                }
            }
        }
        return onlineCatalogBean;
    }

    @Override
    public void finish() {
        endTime = ReaderUtil.getDateFromat(System.currentTimeMillis());
        if (beginTime != null && endTime != null && !beginTime.isEmpty() && !endTime.isEmpty())
            DataSendUtil.getInstance(this).createReaderLogAndSend(mEisbn, beginTime, endTime);
        FloatWindowManager.removeFloatWindow(this);
        super.finish();
    }

    /**
     * Step one of startup. It expects a JSON body whose _ZVING_STATUS is "OK" and whose
     * _ZVING_RESULT is itself JSON object text keyed by eisbn.
     */
    private void getBookVersion(final String mEisbn) {
        OnlineHostUtils.getVersion(mEisbn, sourceType, new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                dismissDialog();
                // Codes 1005 and 1002 show the timeout message, and any other code shows the
                // general error. In both cases the reader closes.
                if (e.getCode() == 1005 || e.getCode() == 1002) {
                    showToast(R.string.get_online_resourse_timeout);
                } else {
                    showToast(R.string.get_online_resourse_error);
                }
                finish();
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if ("OK".equals(jsonObject.getString("_ZVING_STATUS"))) {
                        String result = jsonObject.getString("_ZVING_RESULT");
                        JSONObject resultJsonObject = new JSONObject(result);
                        String version = "";
                        // A missing key gives "", and the handler then keeps the current mEisbn.
                        if (resultJsonObject.has(mEisbn))
                            version = resultJsonObject.getString(mEisbn);
                        // The result goes to the handler instead of being handled here, so the
                        // asset copy and the catalog request start from the UI thread.
                        Message message = new Message();
                        message.what = LOAD_SERVER_ISBN;
                        message.obj = version;
                        mHandler.sendMessage(message);
                    } else {
                        dismissDialog();
                        Toast.makeText(OnlineReaderActivity.this, R.string.get_online_resourse_error, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissDialog();
                    showToast(R.string.get_online_resourse_error);
                    finish();
                }
            }
        });
    }

    /**
     * Step two. _ZVING_RESULT is parsed as a JSON array and turned into a tree by
     * OnlineCatalogFragment.createTreeCatalog.
     */
    private void getCatalogRequest(final String mEisbn) {
        OnlineHostUtils.getCatalog(mEisbn, sourceType, new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                dismissDialog();
                if (e.getCode() == 1005 || e.getCode() == 1002) {
                    showToast(R.string.get_online_resourse_timeout);
                } else {
                    showToast(R.string.get_online_resourse_error);
                }
                finish();
            }

            @Override
            public void onSuccess(String s) {
                // The dialog is dismissed before parsing, so a bad body closes the reader with a
                // message.
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if ("OK".equals(jsonObject.getString("_ZVING_STATUS"))) {
                        String result = jsonObject.getString("_ZVING_RESULT");
                        JSONArray resultArray = new JSONArray(result);
                        ArrayList<OnlineCatalogBean> catalogBeans = OnlineCatalogFragment.createTreeCatalog(resultArray);
                        // Kept in the field so that openArticle can look up entries later; the
                        // handler gets the same list.
                        OnlineReaderActivity.this.catalogBeans = catalogBeans;
                        Message message = new Message();
                        message.what = LOAD_CATALOG;
                        message.obj = catalogBeans;
                        mHandler.sendMessage(message);
                    } else {
                        Toast.makeText(OnlineReaderActivity.this, R.string.get_online_resourse_error, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.get_online_resourse_error);
                    finish();
                }
            }
        });
    }

    /**
     * Sends the article request: with a qrcodeId in scan mode, otherwise by articleId. Public
     * because the reader flow calls it for every article change, not only at startup.
     */
    public void getArticleRequest(final String mEisbn, final String qrcodeId, final String articleId) {
        OnlineHostUtils.getArticle(mEisbn, qrcodeId, articleId, sourceType, new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                dismissDialog();
                if (e.getCode() == 1005 || e.getCode() == 1002) {
                    showToast(R.string.get_online_resourse_timeout);
                } else {
                    showToast(R.string.get_online_resourse_error);
                }
                finish();
            }

            @Override
            public void onSuccess(String s) {
                // The spinner closes before parsing, so after startup article changes run without
                // a dialog and isLoading stays false.
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if ("OK".equals(jsonObject.getString("_ZVING_STATUS"))) {
                        String result = jsonObject.getString("_ZVING_RESULT");
                        JSONObject articleObject = new JSONObject(result);
                        OnlineArticleBean articleBean = new OnlineArticleBean();
                        // Each field is copied only if it is present; a missing field keeps the
                        // bean's default value.
                        if (articleObject.has("ArticleId"))
                            articleBean.id = articleObject.getString("ArticleId");
                        if (articleObject.has("BookID"))
                            articleBean.bookId = articleObject.getString("BookID");
                        if (articleObject.has("ContentText"))
                            articleBean.content = AESCrypt.getInstance("YOUR_AES_KEY_16B").decrypt(articleObject.getString("ContentText"), true);
                        if (articleObject.has("LastId"))
                            articleBean.lastId = articleObject.getString("LastId");
                        if (articleObject.has("NextId"))
                            articleBean.nextId = articleObject.getString("NextId");
                        if (articleObject.has("Title"))
                            articleBean.title = articleObject.getString("Title");
                        Message message = new Message();
                        message.what = LOAD_CONTENT;
                        message.obj = articleBean;
                        mHandler.sendMessage(message);
                    } else {
                        Toast.makeText(OnlineReaderActivity.this, R.string.get_online_resourse_error, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.get_online_resourse_error);
                    finish();
                }
            }
        });
    }

    /**
     * The back key on the spinner closes the dialog and the reader. It returns false, so the event
     * is not marked as consumed.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                dismissDialog();
                finish();
            }
            return false;
        }
    };

    /**
     * A new ProgressDialog is built on each call. It cannot be cancelled by touch, so only its
     * button or the back key (through onKeyListener) can leave it, and both close the reader.
     */
    public void showDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.on_loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDialog();
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Attached after show(); isLoading is set last and blocks the floating scan click until
        // dismissDialog runs.
        progressDialog.setOnKeyListener(onKeyListener);
        isLoading = true;
    }

    /**
     * Does nothing if the activity is already finishing. It returns from inside the try before
     * isLoading is cleared, so in that case isLoading keeps its value.
     */
    public void dismissDialog() {
        try {
            if (isFinishing())
                return;
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isLoading = false;
    }

    @Override
    public void onBackPressed() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                dismissDialog();
                finish();
            } else
                super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Instrumentation calls placed around the super call to measure resume.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    DrawerLayout.DrawerListener listen = new DrawerLayout.DrawerListener() {

        @Override
        public void onDrawerStateChanged(int stats) {// 侧滑状态
            //do nothing
        }

        @Override
        public void onDrawerSlide(View view, float offset) {// 侧滑偏移
            if (idDrawerLayout != null) {
                View mContent = idDrawerLayout.getChildAt(0);
                float scale = 1 - offset;
                if (mContent != null) {
                    mContent.setTranslationX(view.getMeasuredWidth() * (1 - scale));
                    mContent.invalidate();
                }

            }
        }

        @Override
        public void onDrawerOpened(View view) {// 完全展开
            if (mContent != null)
                mContent.refreshOpenSlidingMenuIcon(true);
            SensorsDataAutoTrackHelper.trackDrawerOpened(view);
        }

        @Override
        public void onDrawerClosed(View view) {// 完全关闭
            if (mContent != null)
                mContent.refreshOpenSlidingMenuIcon(false);
            SensorsDataAutoTrackHelper.trackDrawerClosed(view);
        }
    };

    @Override
    public void loadedArticle(String articleId) {
        if (mMenu != null) {
            OnlineCatalogBean catalogBean = new OnlineCatalogBean();
            catalogBean.id = articleId;
            mMenu.setCatalogBean(catalogBean);
        }
    }

    /**
     * 设置侧边栏的手势区域
     *
     * @param drawerLayout
     */
    private void setDrawerLeftEdgeSize(DrawerLayout drawerLayout) {
        // Reads the drawer's private left ViewDragHelper through reflection and sets its edge size
        // to 30 dp. If a field is missing or cannot be accessed, the exception is ignored and the
        // default edge stays.
        if (drawerLayout == null) return;
        try {
            Field leftDraggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");//mLeftDragger for left, mRightDragger for right
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerLayout);
            Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            edgeSizeField.setInt(leftDragger, DeviceUtil.dip2px(30));
        } catch (NoSuchFieldException e) {

        } catch (IllegalArgumentException e) {

        } catch (IllegalAccessException e) {

        }
    }

    /**
     * Closes the left drawer if the layout has been found; does nothing before initView.
     */
    public void closeMenu() {
        if (idDrawerLayout != null)
            idDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Runs only after camera permission is granted, through the dispatcher, and starts the QR scan
     * screen for a result.
     */
    @NeedsPermission({Manifest.permission.CAMERA})
    protected void showCamera() {
        QRcodeCaptureActivity.shwoQrcodeScanForResult(this);
    }

    /**
     * Explains why the camera is needed. Agree lets the permission request go on and refuse
     * cancels it; the dialog cannot be dismissed any other way.
     */
    @OnShowRationale({Manifest.permission.CAMERA})
    protected void showRationaleForInitRootPath(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.agree_get_permission, (dialogInterface, i) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialogInterface, i) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                })
                .setCancelable(false)
                .setMessage(R.string.qrcode_permession)
                .show();
    }

    @OnPermissionDenied({Manifest.permission.CAMERA})
    void showDeniedForCamera() {
        showToast(R.string.camera_permission_denied_message);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher needs the result so it can call showCamera, showDeniedForCamera or
        // onShowCameraAskAgain.
        OnlineReaderActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    @OnNeverAskAgain({Manifest.permission.CAMERA})
    public void onShowCameraAskAgain() {

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setPositiveButton("去打开", (dialogInterface, i) -> {
                    try {
                        Intent mIntent = new Intent();
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        mIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(mIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                })
                .setCancelable(true)
                .setMessage(R.string.qrcode_permession)
                .show();
        // Button colours can only be set after show(), because that is when the AlertDialog
        // creates its buttons.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * Recursive search of the tree for an entry with this id, parents before children. An empty or
     * null id returns false without searching; for example, "a7" found under the second top-level
     * entry returns true.
     */
    private boolean hasArticle(String articleId, List<OnlineCatalogBean> catalogBeans) {
        boolean hasAricle = false;
        if (!StringUtils.isEmpty(articleId)) {
            for (OnlineCatalogBean catalogBean : catalogBeans) {
                if (StringUtils.equals(catalogBean.id, articleId)) {
                    hasAricle = true;
                    break;
                }
                if (catalogBean.childList != null && catalogBean.childList.size() > 0) {
                    hasAricle = hasArticle(articleId, catalogBean.childList);
                    if (hasAricle)
                        break;
                }
            }
        }
        return hasAricle;
    }

    /**
     * 启用nbs app 后的重启初始化
     */
    @Override
    public void onRestart() {
        // Instrumentation calls placed around the super call to measure restart.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * 启用nbs app 后的启动初始化
     */
    @Override
    public void onStart() {
        // Reports the start to the app state monitor, then records the end of start after the
        // super call.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * 启用nbs app 后的启动停止
     */
    @Override
    public void onStop() {
        // Reports the stop to the app state monitor before the super call.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
