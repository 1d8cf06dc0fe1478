/*
 * Runs the offline book reader screen. It loads a downloaded book's chapter list on a background
 * thread, shows one chapter at a time as HTML in a WebView, and adds bookmarks, highlights, notes,
 * search, QR-code jumps, font size and brightness on top of that page. Every chapter change goes
 * through loadArticle, which parses the chapter off the main thread and loads it into the WebView.
 * onPageFinished then redraws notes, applies the pending scroll targets held in static fields,
 * saves reading progress and sets the font again. The page calls back through the getSelectAndroid
 * JavaScript interface and through messages on mHandler, and the hosting activity is reached
 * through ReaderFragmentInterface. EventBus events bring in catalog picks, model download changes
 * and book deletions.
 */
package com.elnelio.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.common.download.DownloadManager;
import com.common.download.DownloadState;
import com.common.download.unzip.UnZipManager;
import com.common.download.unzip.UnzipFileThread;
import com.common.model.download.DownloadModelState;
import com.common.model.download.event.DownloadModelEvent;
import com.common.model.download.unzip.UnZipModelManager;
import com.common.video.download.DownloadVideoManager;
import com.common.video.download.DownloadVideoState;
import com.common.xapi.XApiUtil;
import com.common.xapi.bean.BookInfo;
import com.common.xapi.bean.XApiBean;
import com.elnelio.BaseApplication;
import com.elnelio.OnMultiClickListener;
import com.elnelio.common.base.BaseFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.constants.Constants;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.DirectoryUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.floatwindowview.FloatWindowManager;
import com.elnelio.online.reader.OnlineReaderActivity;
import com.elnelio.reader.ar.ARActivity;
import com.elnelio.reader.catalog.CatalogBean;
import com.elnelio.reader.log.DataSendUtil;
import com.elnelio.reader.searchview.SearchView;
import com.elnelio.reader.sharenote.ShareView;
import com.elnelio.unity.ParseContentUtil;
import com.elnelio.unity.PreferenceUtil;
import com.elnelio.unity.Utils2_1;
import com.elnelio.widget.NumberCircleProgressBar;
import com.tortetec.exam_android.increment.util.OffLineEntranceUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.entities.BookMarkBean;
import com.obnerio.database.entities.CatalogModelInfo;
import com.obnerio.database.entities.NoteBean;
import com.obnerio.database.entities.VideoBean;
import com.obnerio.database.service.UserService;
import com.obnerio.main.bean.QrcodeBean;
import com.obnerio.qrcode.QRcodeCaptureActivity;
import com.obnerio.reader.R;
import com.obnerio.utils.CreateDownloadUtil;
import com.obnerio.utils.FileAcessUtil;
import com.obnerio.utils.ModelParse;
import com.obnerio.utils.QRcodeParse;
import com.obnerio.utils.QrcodeParseUtil;
import com.obnerio.utils.SharedPreferencesList;
import com.obnerio.utils.VideoParse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

import ralvanex.TextSelectionSupport;


public class MainReaderFragment extends BaseFragment implements MenuItem.OnMenuItemClickListener {
    private static Method mOnPauseMethod;
    private static Method mOnResumeMethod;
    private View layoutView;
    private WebView mWebView;
    private TextView tvPopText;
    private String mBookId;
    private String mEisbn;
    /**
     * Chapter list in reading order, filled by the background load in onActivityCreated and
     * replaced by an empty list when the parser returns null. Positions in this list serve as the
     * saved reading history, the chapter seek bar value and the previous/next step, so every
     * navigation method indexes into it.
     */
    private ArrayList<ArticleBean> mData;
    /**
     * Set when a book delete or update event closes the activity. onCreateView then returns the
     * base layout at once and skips reading the font preference.
     */
    private boolean isFinish = false;
    private NoteView noteView;
    private NumberCircleProgressBar progressCircleBar;
    public SearchView mSearchView;
    private ShareView shareView;
    private TextSelectionSupport mTextSelectionSupport;
    private PopupWindow mPop = null;
    private PopupWindow mPopHightEdit = null;
    private PopupWindow mPopColor = null;
    private SmartRefreshLayout refreshLayout;
    private ArticleBean currentArticle;
    /**
     * Anchor for the highlight, note-edit and colour popups, in the coordinates passed to
     * showAtLocation. Both values stay -1 until setPopPosXAndY supplies the selection position.
     * Each popup centres itself on X and sits above Y when there is room.
     */
    public int mPopPositionY = -1;
    public int mPopPositionX = -1;
    private ImageView openSlideMenu;
    private ImageView ivSearch;
    private ImageView imBookMark;
    /**
     * Mirrors the catalog drawer state. The catalog button toggles it and
     * refreshOpenSlidingMenuIcon sets it from outside, and both also switch the button icon.
     */
    public boolean isCatalogOpened = false;
    private RelativeLayout rlFontSetting;
    private SeekBar sbChapter;
    private TextView tvChapter;
    private RelativeLayout rlChapterInfo;
    /**
     * Font level, kept in the range 1 to 7 by the bigger and smaller buttons. setTextFont maps any
     * value outside that range to 4 before storing it and sending it to the page.
     */
    private int currentFont = 4;
    /**
     * loadPreArticle sets this so that the next onPageFinished scrolls the earlier chapter to its
     * bottom anchor, and onPageFinished clears it. isLoadToTop is set by loadNextArticle and
     * cleared only in loadPreArticle, so it stays true for later loads from the catalog or search
     * as well.
     */
    private boolean isLoadPre = false;
    private boolean isLoadToTop = false;

    private boolean isLoadHash = false;

    private WebViewWrapper webViewWrapper;
    private TextView tvShare;
    NoteBean noteBean;
    private String userId;
    /**
     * Notes created in this session, keyed by UUID. Both hightLightContent and the new-note path
     * of createOrUpdateNote put entries here.
     */
    public HashMap<String, NoteBean> noteMap = new HashMap<>();
    /**
     * Single MediaPlayer handed to WebViewWrapper in initWebView. loadArticle stops it on every
     * chapter change, onPauseAudio pauses it, and onDestroy releases it and sets the field to
     * null.
     */
    private MediaPlayer player = new MediaPlayer();

    /**
     * The four pending scroll targets are static, so every instance of this fragment shares them.
     * loadArticleAndScrollToUUID resets and sets them, and onPageFinished uses each one once and
     * then sets it back to null.
     */
    public static String secondaryId;

    private static String secondaryUUID;

    private static String secondaryVideo;

    private static String secondaryQrcodeId;

    public NBSTraceUnit _nbs_trace;

    View llAudio;
    View llAudioRecorder;
    View llCamera;
    View llPic;

    public GestureDetector mGestureDetector;

    // 选中的文字，保存加亮、笔记时使用
    private String selectionText;
    /**
     * While isMyNote is false the page shows another user's notes from shareNoteList in place of
     * the reader's own. Note taps then only display note text, and nothing is saved. loadArticle
     * turns own-note mode back on and empties the list.
     */
    public List<NoteBean> shareNoteList = new ArrayList<>();
    public boolean isMyNote = true;
    private ImageView tvBookshelf;

    /**
     * Lazy caches for the book's video and 3D model descriptions. They are filled by getVcList and
     * getModelInfos and stay null while the XML file cannot be found.
     */
    private List<VideoBean> vcList;
    private List<CatalogModelInfo> modelInfos;

    /**
     * True while the plain reading view is in front. createActionMenu builds the selection menu
     * only then. The search view and the note editor set it to false, and note editor actions and
     * refreshPageNumView(VISIBLE) set it back.
     */
    private boolean isMainShow = true;
    /**
     * Text-selection action mode captured by createActionMenu. closeActionMode finishes it and
     * clears the field, which happens before each new menu and after every menu action.
     */
    public ActionMode mActionMode = null;
    /**
     * Set during the background load when any model is flagged as AR. refreshPageNumView uses it
     * to ask the host for the AR menu again each time the main view returns.
     */
    private boolean hasArModel = false;

    /**
     * 获取当前book的视频信息
     *
     * @return
     */
    public List<VideoBean> getVcList() {
        // The list is parsed from video.xml in the book folder under the user root on the first
        // call and then kept. If the file lookup returns null, the field stays null and the next
        // call tries again. The stream is closed in finally whether or not parsing succeeded, and
        // a missing file is only logged.
        if (vcList == null) {
            File file = DirectoryUtil.getInstance().getFileByPath(
                    UserService.getInstance().getRootPath(), File.separator +
                            mBookId + File.separator + "video.xml"
            );
            if (file != null) {
                InputStream is = null;
                try {
                    is = new FileInputStream(file);
                    vcList = VideoParse.getInstance().readFromXml(is, mBookId);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return vcList;
    }

    /**
     * Same lazy pattern as getVcList, for 3dmodel.xml. onEventBus(DownloadModelEvent) also calls
     * it, so a model download event can trigger the first parse.
     */
    public List<CatalogModelInfo> getModelInfos() {
        if (modelInfos == null) {
            File file = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), File.separator + mBookId +
                    File.separator + "3dmodel.xml");
            if (file != null) {
                InputStream is = null;
                try {
                    is = new FileInputStream(file);
                    modelInfos = ModelParse.getInstance().readFromXml(is, mBookId);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return modelInfos;
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    /**
     * Android uses the no-argument constructor when it recreates a fragment. In that case every
     * argument field starts unset and comes back only from the saved state read in onCreateView
     * and onActivityCreated.
     */
    public MainReaderFragment() {

    }

    /**
     * The arguments are kept in fields rather than in a Bundle. onSaveInstanceState must therefore
     * write each of them for it to survive recreation, and a new field added here needs a matching
     * key there.
     */
    public MainReaderFragment(String bookId, String eisbn, boolean isScanOpen, String qrcodeId, String isResource, String bookImagePath, boolean hasUpdate, String openType, String isOpenModel, String sourceType) {
        mBookId = bookId;
        mEisbn = eisbn;
        this.isScanOpen = isScanOpen;
        this.qrcodeId = qrcodeId;
        this.isResource = isResource;
        this.hasUpdate = hasUpdate;
        this.bookImagePath = bookImagePath;
        this.openType = openType;
        this.sourceType = sourceType;
        this.isOpenModel = isOpenModel;
    }

    private ProgressDialog progressDialog;
    private List<BookBean> mBookData;

    /* 选中文字菜单的事件名 */
    private final String EVENT_COPY = "event_copy";
    private final String EVENT_HIGHTLIGHT = "event_hight_light";
    private final String EVENT_NOTE = "event_note";
    private final String EVENT_RENWENDATABASE = "event_renwendatabase";

    private String mBookName;

    private boolean isScanOpen = false;

    private String qrcodeId;

    private String isResource;

    private boolean hasUpdate;

    private String bookImagePath;

    private String openType;

    private String sourceType;

    private ImageView imBookDownloadManage;

    private boolean isBookMark;

    private String isOpenModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mainreader_phone;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The callback stays null when the host does not implement ReaderFragmentInterface. Most
        // uses below check it for null first.
        if (activity instanceof ReaderFragmentInterface) {
            readerFragmentCallBack = (ReaderFragmentInterface) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.elnelio.reader.MainReaderFragment", container);
        // Values saved by onSaveInstanceState are restored before the layout is built. A key
        // missing from the bundle leaves the value from the constructor in place.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("bookId")) {
                mBookId = savedInstanceState.getString("bookId");
            }
            if (savedInstanceState.containsKey("eisbn")) {
                mEisbn = savedInstanceState.getString("eisbn");
            }
            if (savedInstanceState.containsKey("isScanOpen")) {
                isScanOpen = savedInstanceState.getBoolean("isScanOpen");
            }
            if (savedInstanceState.containsKey("qrcodeId")) {
                qrcodeId = savedInstanceState.getString("qrcodeId");
            }
            if (savedInstanceState.containsKey("isResource")) {
                isResource = savedInstanceState.getString("isResource");
            }
            if (savedInstanceState.containsKey("hasUpdate")) {
                hasUpdate = savedInstanceState.getBoolean("hasUpdate");
            }
            if (savedInstanceState.containsKey("openType")) {
                openType = savedInstanceState.getString("openType");
            }
            if (savedInstanceState.containsKey("bookImagePath")) {
                bookImagePath = savedInstanceState.getString("bookImagePath");
            }
            if (savedInstanceState.containsKey("sourceType")) {
                sourceType = savedInstanceState.getString("sourceType");
            }
            if (savedInstanceState.containsKey("isOpenModel")) {
                isOpenModel = savedInstanceState.getString("isOpenModel");
            }
        }
        // The login user's UID is read once here and later used by hightLightContent. Other code
        // asks UserService for the login user each time it needs it.
        userId = UserService.getInstance().getLoginUser().getUID();
        layoutView = super.onCreateView(inflater, container, savedInstanceState);
        // After a delete or update event has set isFinish, the fragment stops here. This skips the
        // preference read that the remaining code does.
        if (isFinish) {
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.elnelio.reader.MainReaderFragment");
            return layoutView;
        }
        // The font level is shared with setTextFont through the "ElneLio" preferences. It
        // defaults to 4.
        currentFont = getActivity().getSharedPreferences("ElneLio", Context.MODE_PRIVATE).getInt("textFont", 4);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.elnelio.reader.MainReaderFragment");
        return layoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Seven of the keys are restored again here. openType, sourceType and isOpenModel come
        // only from the earlier restore in onCreateView.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("bookId")) {
                mBookId = savedInstanceState.getString("bookId");
            }
            if (savedInstanceState.containsKey("eisbn")) {
                mEisbn = savedInstanceState.getString("eisbn");
            }
            if (savedInstanceState.containsKey("isScanOpen")) {
                isScanOpen = savedInstanceState.getBoolean("isScanOpen");
            }
            if (savedInstanceState.containsKey("qrcodeId")) {
                qrcodeId = savedInstanceState.getString("qrcodeId");
            }
            if (savedInstanceState.containsKey("isResource")) {
                isResource = savedInstanceState.getString("isResource");
            }
            if (savedInstanceState.containsKey("hasUpdate")) {
                hasUpdate = savedInstanceState.getBoolean("hasUpdate");
            }
            if (savedInstanceState.containsKey("bookImagePath")) {
                bookImagePath = savedInstanceState.getString("bookImagePath");
            }
        }
        // The chapter list and the media descriptions load on the io scheduler and are delivered
        // on the main thread. The circular progress bar is visible from subscription until the
        // stream ends, and the subscription goes through BaseFragment's bindLifecycle.
        Observable.create(new ObservableOnSubscribe<ArrayList<ArticleBean>>() {

            @Override
            public void subscribe(ObservableEmitter<ArrayList<ArticleBean>> e) throws Exception {
                ReaderUtil.initRootPath();
                mData = ReaderUtil.getArticleListById(mBookId, mHandler);
                // The video and model lists are parsed here and cached in SharedPreferencesList
                // under the book id, and onDestroy removes both entries. Any exception in this
                // block is only logged, so the chapter list is still emitted.
                try {
                    vcList = getVcList();
                    SharedPreferencesList.putVideoList(mBookId, vcList);
                    modelInfos = getModelInfos();
                    SharedPreferencesList.putModelList(mBookId, modelInfos);
                    // The first model with isAr "1" sets hasArModel and asks the host for the AR
                    // menu. This call is made from the io thread that runs this subscribe.
                    if (modelInfos != null && modelInfos.size() > 0) {
                        for (CatalogModelInfo info : modelInfos) {
                            if (TextUtils.equals("1", info.getIsAr())) {
                                hasArModel = true;
                                if (readerFragmentCallBack != null) {
                                    readerFragmentCallBack.notifyShowArMenu();
                                }
                                break;
                            }
                        }
                    }
                    // The jr_source1 folder from the assets is copied into the book directory only
                    // when that directory does not exist yet, so an existing copy is left as it
                    // is.
                    String arModelZipPath = UserService.getInstance().getRootPath() + mBookId + File.separator + "jr_source1";
                    File arFl = new File(arModelZipPath);
                    if (!arFl.exists()) {
                        arFl.mkdirs();
                        FileUtils.copyFilesFromAssets(com.elnelio.common.base.BaseApplication.getApplication(), "jr_source1",
                                arModelZipPath);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // A null list is replaced by an empty one. The consumer therefore always receives
                // a list, and an empty list is its signal that the book content is gone.
                if (mData != null) {
                    e.onNext(mData);
                } else {
                    mData = new ArrayList<>();
                    e.onNext(mData);
                }
                e.onComplete();
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> progressCircleBar.setVisibility(View.VISIBLE))
                .doFinally(() -> progressCircleBar.setVisibility(View.GONE))
                .as(MainReaderFragment.this.<ArrayList<ArticleBean>>bindLifecycle())
                .subscribe(new Consumer<ArrayList<ArticleBean>>() {
                    @Override
                    public void accept(ArrayList<ArticleBean> articles) throws Exception {
                        // An empty chapter list is treated as a deleted book. A dialog that cannot
                        // be dismissed by tapping outside offers only the confirm button, which
                        // removes the book's local data and then closes the reader.
                        if (articles == null || articles.size() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.promption);
                            builder.setMessage(R.string.already_delete);
                            builder.setCancelable(false); // 点击对话框以外的区域是否让对话框消失
                            builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                                        @Override
                                        public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                                            try {
                                                // Clean-up depends on the download state. A finished
                                                // book loses its folder, its video downloads and its
                                                // video rows. A book that is being unzipped has its
                                                // unzip thread stopped, its entry removed from
                                                // UnZipModelManager's map and its folder deleted.
                                                // Any other state except not-downloaded removes the
                                                // pending download. The book row and both archive
                                                // files are then deleted.
                                                BookBean mBook = DatabaseHelper.getInstance().bookDao().getLocalBook(Integer.parseInt(mBookId),
                                                        UserService.getInstance().getLoginUser().getUID());
                                                if (mBook.getDownstatus() == DownloadState.FINISHED.value()) {
                                                    FileAcessUtil.removeBookDirById(String.valueOf(mBook.getId()));
                                                    DownloadVideoManager.getInstance().stopById(String.valueOf(mBook.getId()));
                                                    DatabaseHelper.getInstance().videoDao().deleteById(String.valueOf(mBook.getId()), UserService.getInstance().getLoginUser().getUID());
                                                } else if (mBook.getDownstatus() == DownloadState.UNZIP.value()) {
                                                    String id = String.valueOf(mBook.getId());
                                                    UnzipFileThread thread = UnZipManager.getInstance().zipMap.get(id);
                                                    if (thread != null && thread.isRuning()) {
                                                        thread.stopUnZipThread();//关闭解压线程
                                                    }
                                                    UnZipModelManager.getInstance().zipMap.remove(id);
                                                    FileAcessUtil.removeBookDirById(String.valueOf(mBook.getId()));
                                                } else {
                                                    if (mBook.getDownstatus() != DownloadState.UNDOWNLOAD.value()) {
                                                        DownloadManager.getInstance().removeDownload(CreateDownloadUtil.createDownloadInfo(mBook));
                                                    }
                                                }
                                                DatabaseHelper.getInstance().bookDao().delete(mBook);
                                                String path = UserService.getInstance().getRootPath() + File.separator + mBookId + ".zip.tmp";
                                                String path2 = UserService.getInstance().getRootPath() + File.separator + mBookId + ".zip";
                                                File file = new File(path2);
                                                if (file.exists()) {
                                                    file.delete();
                                                }
                                                File file1 = new File(path);
                                                if (file1.exists()) {
                                                    file1.delete();
                                                }
                                                // onNext(false) further down still runs after a
                                                // success. RxJava ignores emissions that come after
                                                // onComplete, so the consumer receives false only
                                                // when the try block threw, for example when no book
                                                // row exists for this id.
                                                e.onNext(true);
                                                e.onComplete();
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                            e.onNext(false);
                                            e.onComplete();
                                        }
                                    }).subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .doOnSubscribe(disposable -> showProgressDialog(getString(R.string.deleting)))
                                            .doFinally(() -> dismissProgressDialog())
                                            .subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean aBoolean) throws Exception {
                                                    // On success, other screens are told about the
                                                    // deletion before this activity finishes.
                                                    if (aBoolean) {
                                                        // The deletion event carries the book id, and the
                                                        // activity finishes whether or not the deletion
                                                        // succeeded.
                                                        EventBusUtils.sendEvent(new Event<String>("typeDeleteBook", mBookId));
                                                    }
                                                    getActivity().finish();
                                                    getActivity().overridePendingTransition(0, 0);
                                                }
                                            });
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            });
                            builder.create().show();
                        } else {
                            // The list is not empty. The download manager button appears, and the
                            // book name from the database is passed to WebViewWrapper when the row
                            // exists.
                            imBookDownloadManage.setVisibility(View.VISIBLE);
                            BookBean book = DatabaseHelper.getInstance().bookDao().getLocalBook(Integer.parseInt(mBookId),
                                    UserService.getInstance().getLoginUser().getUID());
                            if (book != null) {
                                mBookName = book.getName();
                                if (webViewWrapper != null) {
                                    webViewWrapper.setBookName(mBookName);
                                }
                            }

                            // The part of the first chapter's identifier before the first "(" must
                            // match the book's plain ISBN once trimmed. For example, an identifier
                            // "ABC (2)" yields "ABC", which must equal getNotEncryptIsbn(). On a
                            // mismatch the reader shows a toast and closes, and identifiers
                            // without "(" skip the check.
                            if (articles.get(0) != null && !TextUtils.isEmpty(articles.get(0).identifier)
                                    && articles.get(0).identifier.indexOf("(") != -1) {
                                String identifier = articles.get(0).identifier.substring(0, articles.get(0).identifier.indexOf("("));
                                if (!TextUtils
                                        .equals(identifier != null ? identifier.trim() : "", book != null ? book.getNotEncryptIsbn() : "")) {
                                    Toast.makeText(BaseApplication.getInstance(), "图书信息与图书内容不匹配", Toast.LENGTH_SHORT).show();
                                    getActivity().finish();
                                    getActivity().overridePendingTransition(0, 0);
                                    return;
                                }
                            }
                            if (articles.isEmpty()) {
                                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.parse_faild_context_wrong), Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                                getActivity().overridePendingTransition(0, 0);
                                return;
                            }
                            // Opening from a scan jumps to the QR code's chapter. Otherwise the
                            // reader resumes at the chapter index that onPageFinished stored as
                            // reading history.
                            if (isScanOpen) {
                                loadScanArticle(qrcodeId);
                            } else {
                                loadArticle(book.getReadHistory(), true);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Any error in the background load ends the reader with a parse-failure
                        // toast and no exit animation.
                        Toast.makeText(BaseApplication.getInstance(), getString(R.string.parse_faild_context_wrong), Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                        getActivity().overridePendingTransition(0, 0);
                    }
                });
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.elnelio.reader.MainReaderFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.elnelio.reader.MainReaderFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.elnelio.reader.MainReaderFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.elnelio.reader.MainReaderFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes all ten constructor values under the same keys that onCreateView and
        // onActivityCreated read back.
        outState.putString("bookId", mBookId);
        outState.putString("eisbn", mEisbn);
        outState.putBoolean("isScanOpen", isScanOpen);
        outState.putBoolean("hasUpdate", hasUpdate);
        outState.putString("qrcodeId", qrcodeId);
        outState.putString("bookImagePath", bookImagePath);
        outState.putString("sourceType", sourceType);
        outState.putString("isResource", isResource);
        outState.putString("openType", openType);
        outState.putString("isOpenModel", isOpenModel);
        super.onSaveInstanceState(outState);
    }

    private ReaderFragmentInterface readerFragmentCallBack;

    /**
     * Query chosen in the search view. onPageFinished passes it to doSearch in the newly loaded
     * page once and then sets it to null.
     */
    private String searchQuery = null;

    /**
     * 与fragment交互的回调
     */
    public interface ReaderFragmentInterface {

        void notifyBookMark();
        void notifyNoteList();

        void notifyOpenCatalog(boolean isOpened);
        void loadArticle(String id, int articleType);
        void notifyShowArMenu();
    }

    /**
     * The handler runs on the main looper and is passed to ReaderUtil, WebViewWrapper and
     * QrcodeParseUtil. The codes handled are 0 to refresh the note list, 1 for parse progress, 2
     * and 4 for QR results, 3 to fill the note editor, 6 for a missing-permission toast and 7 to
     * open a URL; other codes are ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 刷新笔记列表
                    if (readerFragmentCallBack != null) {
                        readerFragmentCallBack.notifyNoteList();
                    }
                    break;
                case 1:
                    // 解析进度
                    int progress = msg.arg1;
                    progressCircleBar.setProgress(progress);
                    break;
                case 2:
                    // 扫码结果：本书内定位，或打开对应的图书
                    try {
                        QrcodeBean qrcodeBeanTmp = (QrcodeBean) msg.obj;
                        // A code for this book jumps within it and records the open type as an
                        // in-book scan. For another book, ReaderActivity opens when that book is
                        // fully downloaded and OnlineReaderActivity opens otherwise, and this
                        // activity finishes. An empty book id is looked up as 0. Any exception
                        // here is only logged.
                        if (mBookId.equals(qrcodeBeanTmp.bookId)) {
                            openType = "inBookScan";
                            loadScanArticle(qrcodeBeanTmp.id);
                        } else {
                            BookBean book = DatabaseHelper.getInstance().bookDao().getLocalBook(StringUtils.isEmpty(qrcodeBeanTmp.
                                            bookId) ? 0 : Integer.parseInt(qrcodeBeanTmp.bookId),
                                    UserService.getInstance().getLoginUser().getUID());
                            Intent openIntent;
                            if (book != null && book.getDownstatus() == DownloadState.FINISHED.value()) {
                                openIntent = new Intent(getActivity(), ReaderActivity.class);
                                openIntent.putExtra("isOpenModel", book.getIsopenmodel());
                            } else {
                                openIntent = new Intent(getActivity(), OnlineReaderActivity.class);
                            }
                            openIntent.putExtra("bookId", qrcodeBeanTmp.bookId);
                            openIntent.putExtra("eisbn", qrcodeBeanTmp.eisbn);
                            openIntent.putExtra("isScanOpen", true);
                            openIntent.putExtra("qrcodeId", qrcodeBeanTmp.id);
                            if (book != null) {
                                openIntent.putExtra("isSzjc", StringUtils.equals(Constants.IS_SZJC, book.getIsszjc()));
                                openIntent.putExtra("ishavesourcefile", book.getIshavesourcefile());
                            }
                            openIntent.putExtra("bookImagePath", qrcodeBeanTmp.bookImagePath);
                            openIntent.putExtra("openType", "inBookScan");
                            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(openIntent);
                            getActivity().finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    // 更新笔记视图
                    noteBean = (NoteBean) msg.obj;
                    // msg.obj must be a NoteBean. It becomes the field noteBean and is shown in
                    // the note editor.
                    noteView.setmNoteBean(noteBean);
                    noteView.notifyNoteView();
                    break;
                case 4:
                    QrcodeBean qrcodeBean = (QrcodeBean) msg.obj;
                    // Unlike case 2, a code for another book opens only the online reader, and
                    // only when the code's isResource is "1". Otherwise a toast asks the user to
                    // add the book to the shelf, and the reader closes.
                    if (mBookId.equals(qrcodeBean.bookId)) {
                        loadScanArticle(qrcodeBean.id);
                    } else if (!"1".equals(qrcodeBean.isResource)) {
                        Toast.makeText(BaseApplication.getInstance().getApplicationContext(), R.string.resource_add_shelf, Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    } else {
                        Intent onlineIntent = new Intent(getActivity(), OnlineReaderActivity.class);
                        onlineIntent.putExtra("bookId", qrcodeBean.bookId);
                        onlineIntent.putExtra("eisbn", qrcodeBean.eisbn);
                        onlineIntent.putExtra("isScanOpen", true);
                        onlineIntent.putExtra("qrcodeId", qrcodeBean.id);
                        onlineIntent.putExtra("openType", "inBookScan");
                        onlineIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(onlineIntent);
                        getActivity().finish();
                    }
                    break;
                case 6:
                    Toast.makeText(getActivity(), R.string.not_have_grant, Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    // 用浏览器打开链接
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // msg.obj must hold the URL as a String. The VIEW intent lets the system
                    // choose the app that opens it.
                    Uri content_url = Uri.parse(((String) msg.obj));
                    intent.setData(content_url);
                    startActivity(intent);
                    break;
                default:break;
            }
        }
    };

    private void loadScanArticle(String qrcodeId) {
        // The QR entries are read from the book's XML on every call. An empty list or an id that
        // is not found shows a not-found toast and falls back to the first chapter. Matching uses
        // qrcodeId.equals, so a null id throws once the list is not empty.
        List<QrcodeBean> qrcodeList = QRcodeParse.getInstance().readFromXML(mBookId, false);
        if (qrcodeList == null || qrcodeList.size() == 0) {
            Toast.makeText(getActivity(), R.string.qrcode_not_found, Toast.LENGTH_SHORT).show();
            loadArticle(0, true);
            return;
        } else {
            for (int i = 0; i < qrcodeList.size(); i++) {
                if (qrcodeId.equals(qrcodeList.get(i).id)) {

                    loadQrcodeArticle(qrcodeList.get(i));
                    return;
                }
            }
            Toast.makeText(getActivity(), R.string.qrcode_not_found, Toast.LENGTH_SHORT).show();
            loadArticle(0, true);
        }
    }

    private void loadQrcodeArticle(final QrcodeBean bean) {
        CatalogBean catalogBean = new CatalogBean();
        // The entry's sn becomes the chapter id, so an sn of "3-2" gives "CHP3-2". The QR id and
        // content type travel in the CatalogBean, which lets loadArticleAndScrollToUUID set
        // secondaryQrcodeId when it finds an exact chapter match.
        catalogBean.id = "CHP" + bean.sn;
        catalogBean.type = bean.type;
        catalogBean.qrcodeId = bean.id;
        catalogBean.qrcodeType = bean.cType;
        loadArticle(catalogBean);
        // 延迟展示二维码对应的资源
        new Handler().postDelayed(new Runnable() {
            public void run() {
                switch (bean.cType) {
                    case 2:
                        webViewWrapper.ShowBigImage(bean.path, null, null);
                        break;
                    case 3:
                        webViewWrapper.ShowGroupImage(bean.path, null, null, "画廊");
                        break;
                    case 4:
                        webViewWrapper.ShowGroupImage(bean.path, null, null, "图集");
                        break;
                    case 5:
                        webViewWrapper.showImageSlider(bean.path, null, null);
                        break;
                    case 8:
                        webViewWrapper.showHotImage(bean.path, null, null);
                        break;
                    case 9:
                        //视频
                        VideoBean videoBean = DatabaseHelper.getInstance().videoDao().getLocalVideoBean(mBookId, bean.path,
                                UserService.getInstance().getLoginUser().getUID());
                        File file = new File(UserService.getInstance().getRootPath(), mBookId + File.separator + bean.path);
                        // A video counts as missing when it has no download row and its file is
                        // absent or empty. In that case a dialog offers online playback, provided
                        // the fragment is still attached. With no row but a present file, or a row
                        // marked finished, the video plays from disk. A row in any other state
                        // means it is still downloading.
                        if (videoBean == null && (!file.exists() || file.length() == 0) && getActivity() != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
                            builder.setMessage(getString(R.string.video_not_download));
                            builder.setNegativeButton(R.string.vedio_play_online, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //在线播放视频
                                    webViewWrapper.openOnlineVideoEisbn(bean.path, null, mEisbn);
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            });
                            builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            });
                            builder.create().show();
                        } else if (videoBean == null || (videoBean != null && videoBean.downLoadStatus == DownloadVideoState.FINISHED.value())) {
                            webViewWrapper.openVideo(bean.path, null, null);
                        } else {
                            Toast.makeText(BaseApplication.getApplication(), R.string.qrcode_video_downloading, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 11:
                        //文档
                        webViewWrapper.showDOC(bean.path, null);
                        break;
                    case 12:
                        //Excel
                        webViewWrapper.showExcel(bean.path, null);
                        break;
                    case 13:
                        //PPT
                        webViewWrapper.showPPT(bean.path, null);
                        break;
                    case 14:
                        //pdf
                        webViewWrapper.showPDF(bean.path, null);
                        break;
                    case 15:
                        //链接
                        if (bean.path.toLowerCase().startsWith("http")) {
                            webViewWrapper.openLink("web", bean.path, "", null, null);
                        } else {
                            webViewWrapper.showHTML(bean.path, null);
                        }
                        break;
                    case 16:
                        webViewWrapper.showGroupWeight(bean.path, null);
                        break;
                    case 17:
                        webViewWrapper.showHomework(bean.path, null, "0", null, null, null);
                        break;
                    case 18:
                        webViewWrapper.showHomework(bean.path, null, "1", null, null, null);
                        break;
                    case 19:
                        //展示3D模型
                        if ("1".equals(bean.isAr)) {
                            webViewWrapper.show3DModel(bean.path, null, null);
                            return;
                        }
                        CatalogModelInfo modelInfo = DatabaseHelper.getInstance().catalogModelDao().getLocalModel(mBookId, bean.path,
                                UserService.getInstance().getLoginUser().getUID());
                        File file1 = new File(UserService.getInstance().getRootPath(), mBookId + File.separator + bean.path);
                        if (modelInfo == null && (!file1.exists() || file1.length() == 0)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
                            builder.setMessage(getString(R.string.model_not_download));
                            if (TextUtils.equals(isResource, "1")) {
                                builder.setNegativeButton(R.string.vedio_play_online, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //在线打开模型
                                        webViewWrapper.openOnlineModelEisbn(bean.path, null, mEisbn);
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                });
                            }
                            builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            });
                            builder.create().show();
                        } else if (modelInfo == null || (modelInfo != null && modelInfo.getDownLoadStatus() == DownloadModelState.FINISHED.value())) {
                            webViewWrapper.openH5Model(bean.path, null);
                        } else {
                            Toast.makeText(BaseApplication.getApplication(), R.string.qrcode_model_downloading, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 20:
                        // The path is built under the user root and the book folder and handed to
                        // OffLineEntranceUtil together with the ISBN.
                        String videoPath = UserService.getInstance().getRootPath() + File.separator + mBookId + File.separator + bean.path;
                        OffLineEntranceUtil.onClick(getActivity(), videoPath, mEisbn);
                        break;
                    default:
                        break;
                }
            }
        }, 1300);

        // An xAPI "Scaned" statement is posted for every QR open when the book row exists. Each
        // download state is mapped to a readable status label, and a state not listed leaves the
        // label empty.
        BookBean book = DatabaseHelper.getInstance().bookDao().getLocalBook(StringUtils.isEmpty(mBookId) ? 0 : Integer.parseInt(mBookId),
                UserService.getInstance().getLoginUser().getUID());
        if (book != null) {
            BookInfo bookInfo = new BookInfo();
            bookInfo.setBookName(book.getName());
            bookInfo.setIsbn(book.getNotEncryptIsbn());
            bookInfo.setSize(book.getEbooksize());
            bookInfo.setQrcodeId(bean.id);
            bookInfo.setQrcodeType(bean.getQrcodeType());
            bookInfo.setInfo(bean.path);
            String status = "";
            if (book.getDownstatus() == DownloadState.FINISHED.value()) {
                status = "下载完成";
            } else if (book.getDownstatus() == DownloadState.UNZIP.value()) {
                status = "解压中";
            } else if (book.getDownstatus() == DownloadState.STARTED.value()) {
                status = "下载中";
            } else if (book.getDownstatus() == DownloadState.STOPPED.value()) {
                status = "暂停中";
            } else if (book.getDownstatus() == DownloadState.WAITING.value() || book.getDownstatus() == DownloadState.WIFISTOP.value()) {
                status = "等待中";
            } else if (book.getDownstatus() == DownloadState.ERROR.value()) {
                status = "下载出错";
            } else if (book.getDownstatus() == DownloadState.UNDOWNLOAD.value()) {
                status = "未下载";
            }
            bookInfo.setStatus(status);


            // The activity name is set only for the shelfScan and inBookScan open types and stays
            // null otherwise.
            String activityName = null;
            if ("shelfScan".equals(openType)) {
                activityName = "书架扫码";
            } else if ("inBookScan".equals(openType)) {
                activityName = "书内扫码";
            }
            XApiBean bean1 = XApiBean.builder().action("Scaned").actionName(activityName)
                    .activityId(String.valueOf(book.getId())).activityType(openType).
                            activityName(activityName)
                    .bookInfo(bookInfo)
                    .build();
            XApiUtil.postStatement(bean1);
        }
    }


    @Override
    protected void initView() {
        refreshLayout = layoutView.findViewById(R.id.refreshLayout);
        // Pull-down loads the previous chapter and pull-up the next one (wired in initWebView).
        // Automatic load-more is therefore off, content is blocked while loading, and the page is
        // not scrolled after a load finishes.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(false);
        refreshLayout.setEnableScrollContentWhenRefreshed(false);
        mWebView = layoutView.findViewById(R.id.webView);
        tvPopText = layoutView.findViewById(R.id.tv_pop_text);
        ivSearch = layoutView.findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The chapter list is stored in SharedPreferencesList before the search view
                // opens. Picking a result loads that chapter without the progress dialog and keeps
                // the query for onPageFinished to highlight.
                SharedPreferencesList.putArticleList(mBookId, mData);
                mSearchView.setEisbn(mEisbn);
                mSearchView.setBookId(mBookId);
                mSearchView.setVisibility(View.VISIBLE);
                refreshPageNumView(View.GONE);
                isMainShow = false;
                closeActionMode();
                mSearchView.setOnItemClickListener(new SearchView.OnItemClickListener() {
                    @Override
                    public void OnItemClick(ArticleBean articleBean, String serachContent) {
                        searchQuery = serachContent;
                        loadArticle(articleBean, false);
                        mSearchView.setVisibility(View.GONE);
                    }
                });
            }
        });
        imBookMark = layoutView.findViewById(R.id.im_book_mark);
        imBookMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Nothing happens before a chapter has loaded. isBookMark reflects what
                // loadBookMark found, so each tap either inserts a row for this user and chapter
                // or deletes it by chapter id and type, then flips the icon and the flag and tells
                // the host.
                if (currentArticle == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!isBookMark) {
                    BookMarkBean bean = new BookMarkBean();
                    bean.setArticleId(currentArticle.id);
                    bean.setBookId(mBookId);
                    bean.setTitle(currentArticle.title);
                    bean.setArticleType(currentArticle.type);
                    bean.setCreateAt(DateUtils.getSystemDate());
                    bean.setUserId(UserService.getInstance().getLoginUser().getUID());
                    DatabaseHelper.getInstance().bookMarkDao().insert(bean);
                    imBookMark.setImageResource(R.drawable.bookmark_on);
                    // Only adding a bookmark is logged through DataSendUtil, with the ISBN,
                    // chapter titles and identifier; removing one is not.
                    DataSendUtil.getInstance(getActivity()).createBookMarkLogAndSend(mEisbn, currentArticle.title, currentArticle.belongTitle, currentArticle.identifier);
                } else {
                    DatabaseHelper.getInstance().bookMarkDao().deleteById(UserService.getInstance().getLoginUser().getUID(),
                            currentArticle.id, currentArticle.type
                    );
                    imBookMark.setImageResource(R.drawable.bookmark_off);
                }
                isBookMark = !isBookMark;
                if (readerFragmentCallBack != null) {
                    readerFragmentCallBack.notifyBookMark();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mGestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap shows the font and chapter panels when the font panel is hidden and
                // hides them when it is shown.
                notifyTitleBar(!rlFontSetting.isShown());
                return true;
            }
        });
        tvBookshelf = layoutView.findViewById(R.id.shujia_id);
        tvBookshelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        initPopWindow();
        // initWebView uses mWebView and refreshLayout, so it has to run after those views are
        // found above.
        initWebView();
        initFontSetting();
        imBookDownloadManage = layoutView.findViewById(R.id.im_book_download_manage);

        mSearchView = (SearchView) layoutView.findViewById(R.id.view_search);
        noteView = (NoteView) layoutView.findViewById(R.id.view_note);
        tvShare = (TextView) layoutView.findViewById(R.id.tv_share);
        shareView = (ShareView) layoutView.findViewById(R.id.view_share);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                shareView.setVisibility(View.VISIBLE);
                refreshPageNumView(View.GONE);
                closeActionMode();
                // The share panel loads shared notes for the current chapter's identifier, so
                // currentArticle must already be set when the button is tapped.
                shareView.loadShareUser(mEisbn, currentArticle.identifier);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        shareView.setOnItemClickListener(new ShareView.OnItemClickListener() {
            @Override
            public void OnItemClick(List<NoteBean> list) {
                // Choosing another user's notes switches to read-only mode. The reader's own
                // highlights are removed from the page and the chosen notes are drawn in their
                // place. myNote reloads the chapter, which restores own-note mode and the reader's
                // own highlights.
                shareView.setVisibility(View.GONE);
                isMyNote = false;
                shareNoteList = list;
                String js = ReaderUtil.loadJSMethod("removeAllHighlightsOnThisPage");
                mWebView.loadUrl(js);
                SensorsDataAutoTrackHelper.loadUrl2(mWebView, js);
                for (NoteBean noteBean : list) {
                    String jsNotes = ReaderUtil.loadJSMethod("restoreNotes", noteBean.uuid,
                            noteBean.isHighLight ? NoteBean.JY_NOTE_TYPE_HIGHLITE : NoteBean.JY_NOTE_TYPE_NOTE,
                            noteBean.color, noteBean.serializeSelection);
                    mWebView.loadUrl(jsNotes);
                    SensorsDataAutoTrackHelper.loadUrl2(mWebView, jsNotes);
                }
            }

            @Override
            public void myNote() {
                loadArticle(currentArticle, true);
            }
        });
        progressCircleBar = (NumberCircleProgressBar) layoutView.findViewById(R.id.nc_progress);
        openSlideMenu = (ImageView) layoutView.findViewById(R.id.open_catalog);
        openSlideMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //打开和关闭侧拉菜单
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
        imBookDownloadManage.setOnClickListener(v -> {
            Intent mIntent = new Intent();
            mIntent.setAction("com.obnerio.learning.bookdownload");
            mIntent.putExtra("bookId", mBookId);
            mIntent.putExtra("bookName", mBookName);
            mIntent.putExtra("hasUpdate", hasUpdate);
            mIntent.putExtra("bookImagePath", bookImagePath);
            mIntent.putExtra("position", "书内打开");
            startActivity(mIntent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initWebView() {
        webViewWrapper = new WebViewWrapper(getActivity(), mWebView, mBookId, mEisbn, isResource, layoutView, mHandler, tvPopText, bookImagePath);
        webViewWrapper.setPlayer(player);
        webViewWrapper.setSourceType(sourceType);
        webViewWrapper.setBookName(mBookName);
        webViewWrapper.setOpenArticleInterface(new WebViewWrapper.OpenArticleInterface() {
            @Override
            public void openArticle(String articleId, int articleType, String secondaryId) {
                // In-page links open chapters by number. "CHP" is prefixed, so article id "4"
                // becomes "CHP4", and the given secondaryId becomes the anchor to scroll to.
                CatalogBean bean = new CatalogBean();
                bean.id = "CHP" + articleId;
                bean.type = articleType;
                bean.secondaryId = secondaryId;
                loadArticle(bean);
            }
        });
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
        // From Android 6.0 the page reports selections through the getSelectAndroid JavaScript
        // interface, which reaches getSelectText below. Older versions use TextSelectionSupport,
        // whose selection changes open the highlight popup on the main thread unless shared notes
        // are showing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mWebView.addJavascriptInterface(this, "getSelectAndroid");
        } else {
            mTextSelectionSupport = TextSelectionSupport.support(getActivity(), mWebView);
            mTextSelectionSupport.setSelectionListener(new TextSelectionSupport.SelectionListener() {
                @Override
                public void startSelection() {
                }

                @Override
                public void selectionChanged(String text) {
                    selectionText = text;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isMyNote) {
                                return;
                            }
                            showHighLightMenuPop();
                        }
                    });
                }

                @Override
                public void endSelection() {

                }
            });
        }
        //取webview的进度
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // From API 19 the loading dialog and the refresh indicators close 50 ms after
                // progress reaches 85. On older versions they close only at 100. onPageFinished
                // closes them as well.
                if (Build.VERSION.SDK_INT >= 19) {
                    if (newProgress >= 85) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }, 50);
                    }
                } else {
                    if (newProgress == 100) {
                        // 关闭进度条显示
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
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

        NBSWebViewClient nbsWebViewClient = new NBSWebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays inside this WebView because the URL is loaded here and
                // true is returned.
                view.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(view, url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Both overloads route the request through WebViewWrapper.shouldInterceptRequest.
                // Under the WebView contract a null result lets the request proceed normally.
                return webViewWrapper.shouldInterceptRequest(request.getUrl().toString());
            }

            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return webViewWrapper.shouldInterceptRequest(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressDialog();
                // The work after a page load is posted to the WebView's queue. Notes load
                // asynchronously, so only the UUID scroll waits for them. The anchor, video, QR
                // and search scrolls run straight after, and each target is cleared after one use.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getNoteList(mBookId, currentArticle.id, currentArticle.type)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<List<NoteBean>>() {
                                        @Override
                                        public void accept(List<NoteBean> noteBeans) throws Exception {
                                            for (NoteBean noteBean : noteBeans) {
                                                String jsNotes = ReaderUtil.loadJSMethod("restoreNotes", noteBean.uuid,
                                                        noteBean.isHighLight ? NoteBean.JY_NOTE_TYPE_HIGHLITE : NoteBean.JY_NOTE_TYPE_NOTE,
                                                        noteBean.color == null ? NoteBean.JY_COLOR_GREEN : noteBean.color,
                                                        noteBean.serializeSelection);
                                                mWebView.loadUrl(jsNotes);
                                                SensorsDataAutoTrackHelper.loadUrl2(mWebView, jsNotes);
                                            }
                                            // scrollToHighlightByUUID runs after restoreNotes,
                                            // because it looks for a highlight that restoreNotes
                                            // has just drawn.
                                            if (secondaryUUID != null) {
                                                String jsHash = ReaderUtil.loadJSMethod("scrollToHighlightByUUID", secondaryUUID);
                                                mWebView.loadUrl(jsHash);
                                                SensorsDataAutoTrackHelper.loadUrl2(mWebView, jsHash);
                                                secondaryUUID = null;
                                            }
                                        }
                                    });
                            if (isLoadPre) {
                                String js = ReaderUtil.loadJSMethod("loadHash", "#jy_book_page_bottom");
                                mWebView.loadUrl(js);
                                SensorsDataAutoTrackHelper.loadUrl2(mWebView, js);
                                isLoadPre = false;
                            }

                            if (isLoadToTop) {
                                String js = ReaderUtil.loadJSMethod("scrollToTop");
                                mWebView.loadUrl(js);
                                SensorsDataAutoTrackHelper.loadUrl2(mWebView, js);
                            }
                            // When loadArticleAndScrollToUUID found a video or QR target, it has
                            // already set secondaryId to null, so only the more specific scroll
                            // below runs.
                            if (secondaryId != null) {
                                String jsHash = ReaderUtil.loadJSMethod("loadHash", "#" + secondaryId);
                                mWebView.loadUrl(jsHash);
                                SensorsDataAutoTrackHelper.loadUrl2(mWebView, jsHash);
                                secondaryId = null;
                            }
                            if (secondaryVideo != null) {
                                String jsHash = ReaderUtil.loadJSMethod("loadHash", "#" + secondaryVideo);
                                mWebView.loadUrl(jsHash);
                                SensorsDataAutoTrackHelper.loadUrl2(mWebView, jsHash);
                                secondaryVideo = null;
                            }
                            if (secondaryQrcodeId != null) {
                                String qrcodeJs = ReaderUtil.loadJSMethod("scrollToWidgetByQRCodeId", secondaryQrcodeId);
                                mWebView.loadUrl(qrcodeJs);
                                SensorsDataAutoTrackHelper.loadUrl2(mWebView, qrcodeJs);
                                secondaryQrcodeId = null;
                            }
                            if (!TextUtils.isEmpty(searchQuery)) {
                                String scrollToSearchStr = ReaderUtil.loadJSMethod("doSearch", searchQuery);
                                mWebView.loadUrl(scrollToSearchStr);
                                SensorsDataAutoTrackHelper.loadUrl2(mWebView, scrollToSearchStr);
                                searchQuery = null;
                            }
                            // Reading history stores the chapter's position in mData and the
                            // number of chapters, and onActivityCreated resumes from that index.
                            // If currentArticle is not in the list, indexOf stores -1.
                            DatabaseHelper.getInstance().bookDao().updateReaderHistory(Integer.parseInt(mBookId), mData.indexOf(currentArticle),
                                    System.currentTimeMillis(), mData.size(), UserService.getInstance().getLoginUser().getUID());

                            String repositionNoteJs = ReaderUtil.loadJSMethod("rePositionNoteIcon");
                            mWebView.loadUrl(repositionNoteJs);
                            SensorsDataAutoTrackHelper.loadUrl2(mWebView, repositionNoteJs);
                            // Each chapter is loaded as a new document, so the font class is sent
                            // again after every load and the level is saved once more.
                            setTextFont(currentFont);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The refresh indicators are finished even when the steps above threw, so
                        // a failed load does not leave the pull gesture spinning.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                });

            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
            }
        };
        if (!(mWebView instanceof WebView)) {
            mWebView.setWebViewClient(nbsWebViewClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient(mWebView, nbsWebViewClient);
        }
    }

    public void loadArticle(int index, boolean isNeedProgress) {
        // index must lie within mData, otherwise get throws.
        loadArticle(mData.get(index), isNeedProgress);
    }

    public void loadArticle(CatalogBean bean) {
        loadArticleAndScrollToUUID(bean, null);
    }

    public void loadArticleAndScrollToUUID(CatalogBean bean, String uuid) {
        // All four scroll targets are reset first, so values left over from an earlier navigation
        // cannot fire on this page.
        secondaryId = null;
        secondaryUUID = null;
        secondaryVideo = null;
        secondaryQrcodeId = null;
        if (uuid != null) {
            secondaryUUID = uuid;
        }
        // The anchor defaults to the chapter id itself when no secondary id is given.
        if (StringUtils.isEmpty(bean.secondaryId)) {
            secondaryId = bean.id;
        } else {
            secondaryId = bean.secondaryId;
        }
        int index;
        // This branch handles entries that are not previews and have no file name.
        // findCatalogByFileName returns -1 for a null or empty name, so the exact type and id
        // match below decides.
        if (bean.isPreview != 1 && (bean.fileName == null || "".equals(bean.fileName))) {
            index = findCatalogByFileName(bean);
            if (index == -1) {
                // 查找编号完全一致的章节
                for (ArticleBean article : mData) {
                    if (article.type == bean.type && article.id.equals(bean.id)) {
                        secondaryVideo = bean.videoPath;
                        secondaryQrcodeId = bean.qrcodeId;
                        index = mData.indexOf(article);
                        break;
                    }
                }
                // 有视频或二维码定位时，不再跳转锚点
                if (secondaryVideo == null || "".equals(secondaryVideo)) {
                    if (secondaryQrcodeId != null && !"".equals(secondaryQrcodeId)) {
                        secondaryId = null;
                    }
                } else {
                    secondaryId = null;
                }
                if (index != -1) {
                    loadArticle(index, true);
                    return;
                }
            }
            // 有视频或二维码定位时，不再跳转锚点
            if (secondaryVideo == null || "".equals(secondaryVideo)) {
                if (secondaryQrcodeId != null && !"".equals(secondaryQrcodeId)) {
                    secondaryId = null;
                }
            } else {
                secondaryId = null;
            }
            // With no exact match, the chapter that sorts just before the id is used. For example,
            // CHP2-3 missing after CHP2-1 and CHP2-2 resolves to CHP2-2, as long as mData is
            // already in that sorted order.
            index = findCatalogOrParentByCompareId(bean);
        } else {
            // Previews and entries with a file name are found only by the chapter number in the
            // file name.
            index = findCatalogByFileName(bean);
        }
        // A preview chapter that cannot be found gets the not-in-trial message. Any other miss
        // gets the chapter-not-found message, and the current page stays.
        if (bean.isPreview == 1 && index == -1) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.not_try_read_catalog), Toast.LENGTH_SHORT).show();
        } else if (index == -1) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.not_find_chapter_catelog), Toast.LENGTH_SHORT).show();
        } else {
            loadArticle(index, true);
        }
    }

    public void loadArticle(ArticleBean article, boolean isNeedProgress) {
        // Chapter switches stop audio, return to own-note mode and end any text selection before
        // the new chapter becomes current. WebViewWrapper receives the same article before parsing
        // starts.
        player.stop();
        isMyNote = true;
        shareNoteList.clear();
        endSelectionMode();
        currentArticle = article;
        webViewWrapper.setCurrentArticle(currentArticle);
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // The chapter HTML is parsed on the io scheduler. The loading dialog appears only
                // when the caller asks for it and the fragment is attached.
                String contentHtml = ParseContentUtil.parseContent(mBookId,
                        article, isResource, false, mEisbn, sourceType, getActivity());
                e.onNext(contentHtml);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isNeedProgress && isAdded()) {
                            showProgressDialog(getString(R.string.loading));
                        }
                    }
                })
                .doFinally(() -> dismissProgressDialog())
                .as(this.<String>bindLifecycle())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String contentHtml) throws Exception {
                        isLoadHash = true;
                        String bookPath = ReaderUtil.getBookResourcePathById(mBookId);
                        // The book's resource folder is the base URL, so relative paths in the
                        // chapter HTML resolve against the book's files.
                        mWebView.loadDataWithBaseURL(bookPath, contentHtml, "text/html", "UTF-8", null);
                        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(mWebView, bookPath, contentHtml, "text/html", "UTF-8", null);
                        if (readerFragmentCallBack != null) {
                            readerFragmentCallBack.loadArticle(article.id, article.type);
                        }
                        // The host is told which chapter is open, and the bookmark icon is
                        // refreshed for it.
                        loadBookMark(mBookId, article.id, article.type);
                    }
                });

    }

    public void loadCurrentArticle() {
        // Loads the chapter at index 0 without the progress dialog.
        loadArticle(0, false);
    }

    public void loadNextArticle() {
        //加载下一页
        try {
            if (mData == null) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                return;
            }
            // The next index is the current position plus one. With 10 chapters and the last one
            // open, 9 + 1 = 10 equals the size, so a last-page toast shows and the indicators
            // close after 100 ms. A currentArticle not in the list gives -1 + 1 = 0, which loads
            // the first chapter.
            int index = mData.indexOf(currentArticle) + 1;
            if (index == mData.size()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 100);

                Toast.makeText(getActivity().getApplicationContext(), R.string.last_page_already, Toast.LENGTH_SHORT).show();
            } else {
                isLoadToTop = true;
                loadArticle(index, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadPreArticle() {
        try {
            if (mData == null) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                return;
            }

            // The current position minus one. At the first chapter 0 - 1 = -1 shows the first-page
            // toast. When currentArticle is not in the list the result is -2, which only closes
            // the indicators.
            int index = mData.indexOf(currentArticle) - 1;

            if (index == -1) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 100);
                Toast.makeText(BaseApplication.getApplication(), R.string.first_page_already, Toast.LENGTH_SHORT).show();
            } else {
                if (index >= 0) {
                    // The previous chapter is loaded scrolled to its bottom, so upward reading
                    // continues, and the top scroll set by loadNextArticle is cancelled.
                    isLoadPre = true;
                    isLoadToTop = false;
                    loadArticle(index, false);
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

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadBookMark(String bookId, String articleId, int articleType) {
        List<BookMarkBean> bookMarkBeans = DatabaseHelper.getInstance().bookMarkDao().getBookMarkList(bookId,
                articleId, articleType, UserService.getInstance().getLoginUser().getUID());
        // The icon and isBookMark follow whether any bookmark row exists for this user, book,
        // chapter id and type.
        if (bookMarkBeans == null || bookMarkBeans.size() <= 0) {
            isBookMark = false;
            imBookMark.setImageResource(R.drawable.bookmark_off);
        } else {
            isBookMark = true;
            imBookMark.setImageResource(R.drawable.bookmark_on);
        }
    }

    public void refreshPageNumView(int visibility) {
        // VISIBLE marks the main view as active again, shows the floating QR scan button and asks
        // the host for the AR menu if the book has an AR model. Any other value hides the panels
        // and both floating windows.
        if (openSlideMenu != null) {
            openSlideMenu.setVisibility(visibility);
        }
        if (visibility == View.VISIBLE) {
            isMainShow = true;
            FloatWindowManager.showFloatWindow(getActivity(), new FloatWindowManager.onFloatWindowViewClickedListener() {
                @Override
                public void onFloatWindowViewClicked() {
                    QRcodeCaptureActivity.shwoQrcodeScanForResult(MainReaderFragment.this.getActivity());
                }
            });
            if (hasArModel) {

                if (readerFragmentCallBack != null) {
                    readerFragmentCallBack.notifyShowArMenu();
                }
            }
        } else {
            isMainShow = false;
            notifyTitleBar(false);
            FloatWindowManager.removeFloatWindow(getActivity());
            FloatWindowManager.removeArFloatWindow(getActivity());
        }
    }

    /**
     * 根据 CatalogBean 的 fileName 查找目录
     *
     * @param bean
     * @return
     */
    private int findCatalogByFileName(CatalogBean bean) {
        int index = -1;
        // A missing name or a name without ".xml" returns -1 before mData is searched.
        if (bean.fileName == null || !bean.fileName.contains(".xml")) {
            return index;
        }
        // The chapter number is the text between the last "_" and ".xml". For example,
        // "page_3-2.xml" gives "CHP3-2", and a name with no "_" starts at index 0, so "3-2.xml"
        // also gives "CHP3-2".
        String id = "CHP" + bean.fileName.substring(bean.fileName.lastIndexOf("_") + 1, bean.fileName.indexOf(".xml"));
        if (mData == null || mData.size() <= 0) {
            return index;
        }
        for (ArticleBean article : mData) {
            if (article.type == bean.type && article.id.equals(id)) {
                // A match also sets the pending video and QR scroll targets from the bean.
                secondaryVideo = bean.videoPath;
                secondaryQrcodeId = bean.qrcodeId;
                index = mData.indexOf(article);
                break;
            }
        }
        return index;
    }

    public void refreshOpenSlidingMenuIcon(boolean isOpened) {
        // Keeps the flag and the catalog button icon in step when the drawer is opened or closed
        // by the host rather than by the button.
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
     * 把目标 id 插入章节列表按编号排序，取排在它前面的章节；排在首位时取第一个
     *
     * @param bean
     * @return
     */
    private int findCatalogOrParentByCompareId(CatalogBean bean) {
        int index = -1;
        // The lookup works on a clone, so mData keeps its order. A throwaway ArticleBean with the
        // target's type and id is inserted at the front and sorted with the rest.
        ArticleBean articleBean = new ArticleBean();
        articleBean.type = bean.type;
        articleBean.id = bean.id;
        ArrayList<ArticleBean> articles = (ArrayList<ArticleBean>) mData.clone();
        articles.add(0, articleBean);
        Collections.sort(articles, new Comparator<ArticleBean>() {
            @Override
            public int compare(ArticleBean a1, ArticleBean a2) {
                // Lower type sorts first. Within a type, the ids lose their "CHP" prefix and are
                // compared part by part as integers split on "-", so CHP2-10 sorts after CHP2-9.
                // When one id is a prefix of the other, the longer one sorts later, so CHP2 comes
                // before CHP2-1. A part that is not a number makes Integer.valueOf throw
                // NumberFormatException.
                if (a1.type > a2.type) {
                    return 1;
                } else if (a1.type == a2.type) {
                    String[] a1Array = a1.id.replace("CHP", "").split("-");
                    String[] a2Array = a2.id.replace("CHP", "").split("-");
                    int minCount = a1Array.length > a2Array.length ? a2Array.length : a1Array.length;
                    for (int i = 0; i < minCount; i++) {
                        if (Integer.valueOf(a1Array[i]) > Integer.valueOf(a2Array[i])) {
                            return 1;
                        } else if (Integer.valueOf(a1Array[i]) < Integer.valueOf(a2Array[i])) {
                            return -1;
                        }
                    }
                    if (a1Array.length > a2Array.length) {
                        return 1;
                    }
                }
                return -1;
            }
        });
        // If the target sorts first, 0 is returned. Otherwise the result is the position of the
        // element just before it. For CHP1, CHP1-1, CHP2 and a target of CHP1-2 the sorted list is
        // CHP1, CHP1-1, CHP1-2, CHP2, so 2 - 1 = 1 is returned.
        if (articles.indexOf(articleBean) == 0) {
            //排在首位
            return 0;
        } else if (articles.indexOf(articleBean) > 0) {
            //就取上一个
            index = articles.indexOf(articleBean) - 1;

            return index;
        } else {
            return index;
        }
    }
    /**
     * 查找上一级章节
     *
     * @param bean
     * @return
     */
    private int findCatalogOrParent(CatalogBean bean) {

        // Builds the preceding sibling id by reading only the last character as a number. "CHP2-3"
        // gives "CHP2-2". When that digit is 1 or less, the parent is formed by dropping the last
        // "-" part, so "CHP2-1" gives "CHP2". If that id is not in mData, the search falls back to
        // sorted comparison on the new id, and bean.id is overwritten with it.
        int index = -1;
        String id = bean.id;
        String parentId;
        int index1 = Integer.valueOf(id.substring(id.length() - 1));
        if (index1 > 1) {
            parentId = id.substring(0, id.length() - 1) + (index1 - 1);
        } else {//查询父目录
            String[] indexValues = id.split("-");
            StringBuffer pIndex = new StringBuffer();
            for (int i = 0; i < indexValues.length - 1; i++) {
                pIndex.append(indexValues[i]);
                if (i != indexValues.length - 2) {
                    pIndex.append("-");
                }
            }
            parentId = pIndex.toString();
        }
        for (ArticleBean article : mData) {
            if (article.type == bean.type && article.id.equals(parentId)) {
                index = mData.indexOf(article);

                break;
            }
        }

        if (index != -1) {
            return index;
        } else {
            bean.id = parentId;
            return findCatalogOrParentByCompareId(bean);
        }
    }

    private boolean initPopWindow() {
        initHighLightPop();
        return true;
    }

    private void initHighLightPop() {
        View digLayout;
        View replyLayout;
        View shareLayout;
        View copyLayout;
        if (mPop == null) {
            // The popup view is inflated only once and then reused. Its click listeners are bound
            // again on every call, and showHighLightMenuPop makes that call before each display.
            View popview = getActivity().getLayoutInflater().inflate(R.layout.pop_highlight_layout, null);
            mPop = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPop.setOutsideTouchable(true);
            mPop.setBackgroundDrawable(new BitmapDrawable());
            digLayout = popview.findViewById(R.id.dig_operate_layout);
            replyLayout = popview.findViewById(R.id.reply_operate_layout);
            shareLayout = popview.findViewById(R.id.share_operate_layout);
            copyLayout = popview.findViewById(R.id.copy_operate_layout);
        } else {
            View contentView = mPop.getContentView();
            digLayout = contentView.findViewById(R.id.dig_operate_layout);
            replyLayout = contentView.findViewById(R.id.reply_operate_layout);
            shareLayout = contentView.findViewById(R.id.share_operate_layout);
            copyLayout = contentView.findViewById(R.id.copy_operate_layout);
        }

        TextView highLightText = mPop.getContentView().findViewById(R.id.tv_dig);
        highLightText.setText(R.string.high_light);
        TextView replyText = mPop.getContentView().findViewById(R.id.replyBtn);
        replyText.setText(R.string.note);
        replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The note button creates a note under a new random UUID from the current
                // selection and then hides the popup.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final String uuid = UUID.randomUUID().toString();
                        createOrUpdateNote(uuid, null);
                        hidePopup();
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        digLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The highlight button saves and draws a highlight. A null serialized
                        // selection means the page stores the range itself.
                        hightLightContent(null);
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The share_operate_layout item starts the external search with the selected text,
                // and does so only when the selection is not empty.
                String searchContent = selectionText;
                if (searchContent != null && !searchContent.equals("")) {
                    gotoSearch();
                    hidePopup();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                copyContent();
                hidePopup();

                // Copying hides the popup and ends selection mode whether or not the copy was
                // refused for length.
                endSelectionMode();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 隐藏pop
        if (mPop.isShowing()) {
            mPop.dismiss();
        }
    }

    public void showHighLightEditPop(final NoteBean noteBean) {
        // Any popup already showing is closed first. The edit popup view is inflated once, and its
        // listeners are bound to the given note on every call.
        hidePopup();
        View colorEditLayout;
        View noteLayout;
        View clearLayout;
        if (mPopHightEdit == null) {
            View popview = getActivity().getLayoutInflater().inflate(R.layout.pop_note_edit_layout, null);
            mPopHightEdit = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopHightEdit.setOutsideTouchable(true);
            mPopHightEdit.setBackgroundDrawable(new BitmapDrawable());
            colorEditLayout = popview.findViewById(R.id.ll_color_edit);
            noteLayout = popview.findViewById(R.id.ll_note);
            clearLayout = popview.findViewById(R.id.ll_clear);
        } else {
            View contentView = mPopHightEdit.getContentView();
            colorEditLayout = contentView.findViewById(R.id.ll_color_edit);
            noteLayout = contentView.findViewById(R.id.ll_note);
            clearLayout = contentView.findViewById(R.id.ll_clear);
        }
        colorEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showColorEditPop(noteBean);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        noteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                hidePopup();
                if (noteBean != null) {
                    createOrUpdateNote(noteBean.uuid, null);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String jsRemove = ReaderUtil.loadJSMethod("removeCurrentSelectedHighlight");
                mWebView.loadUrl(jsRemove);
                SensorsDataAutoTrackHelper.loadUrl2(mWebView, jsRemove);
                if (noteBean != null) {
                    // The page highlight is removed first. A note with status 2 is deleted from
                    // the database. Any other note is kept with status 0 and with createdAt
                    // changed through ReaderUtil.addTime. Message 0 then refreshes the host's note
                    // list.
                    if (noteBean.status == 2) {
                        DatabaseHelper.getInstance().noteDao().deleteNoteById(UserService.getInstance().getLoginUser().getUserName(), noteBean.mBookId, noteBean.uuid);
                    } else {
                        noteBean.createdAt = ReaderUtil.addTime(noteBean.createdAt);
                        noteBean.status = 0;
                        DatabaseHelper.getInstance().noteDao().update(noteBean);
                    }
                }
                mHandler.sendEmptyMessage(0);
                hidePopup();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Before the first display the content view has not been measured and reports 0, so 168 x
        // 524 is assumed. With the anchor at (400, 600), Y = 600 - 168 = 432 is above 168, so the
        // popup shows at (400 - 262, 432 - 70) = (138, 362). An anchor with Y at or below the
        // height puts it at y = 84.
        int height = mPopHightEdit.getContentView().getHeight();
        int width = mPopHightEdit.getContentView().getWidth();
        if (height == 0) {
            height = 168;
        }
        if (width == 0) {
            width = 524;
        }
        int Y = mPopPositionY - height;
        int X = mPopPositionX - (width) / 2;
        if (Y > height)
            mPopHightEdit.showAtLocation(mWebView, Gravity.TOP | Gravity.LEFT, X, Y - 70);
        else
            mPopHightEdit.showAtLocation(mWebView, Gravity.TOP | Gravity.LEFT, X, height / 2);
    }

    private void showColorEditPop(final NoteBean noteBean) {
        hidePopup();
        View colorGreenLayout;
        View colorBlueLayout;
        View colorOrangeLayout;
        View colorPurpleLayout;
        View colorUnderLineLayout;
        if (mPopColor == null) {
            View view;
            // The tablet or phone layout is chosen only when the popup is first inflated and is
            // kept afterwards.
            if (Utils2_1.isPad()) {
                view = getActivity().getLayoutInflater().inflate(R.layout.pop_color_edit_layout, null);
            } else {
                view = getActivity().getLayoutInflater().inflate(R.layout.pop_color_edit_layout_phone, null);
            }
            mPopColor = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopColor.setOutsideTouchable(true);
            mPopColor.setBackgroundDrawable(new BitmapDrawable());
            colorGreenLayout = view.findViewById(R.id.ll_color_green);
            colorBlueLayout = view.findViewById(R.id.ll_color_blue);
            colorOrangeLayout = view.findViewById(R.id.ll_color_orange);
            colorPurpleLayout = view.findViewById(R.id.ll_color_purple);
            colorUnderLineLayout = view.findViewById(R.id.ll_color_underline);
        } else {
            View contentView = mPopColor.getContentView();
            colorGreenLayout = contentView.findViewById(R.id.ll_color_green);
            colorBlueLayout = contentView.findViewById(R.id.ll_color_blue);
            colorOrangeLayout = contentView.findViewById(R.id.ll_color_orange);
            colorPurpleLayout = contentView.findViewById(R.id.ll_color_purple);
            colorUnderLineLayout = contentView.findViewById(R.id.ll_color_underline);
        }
        // The current colour is marked before the listeners are bound, so the popup opens showing
        // the note's present colour.
        updateColorStatus(noteBean);
        colorGreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Each colour item follows the same steps: set the colour on the note, save it,
                // recolour the highlight in the page by UUID, and move the selected mark. The last
                // step also refreshes the host's note list.
                noteBean.color = NoteBean.JY_COLOR_GREEN;
                saveNote(noteBean);
                String jsUpdate = ReaderUtil.loadJSMethod("updateCurrentHighlight", noteBean.uuid,
                        noteBean.isHighLight ? NoteBean.JY_NOTE_TYPE_HIGHLITE : NoteBean.JY_NOTE_TYPE_NOTE, noteBean.color);
                mWebView.loadUrl(jsUpdate);
                SensorsDataAutoTrackHelper.loadUrl2(mWebView, jsUpdate);
                updateColorStatus(noteBean);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        colorBlueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                noteBean.color = NoteBean.JY_COLOR_BLUE;
                saveNote(noteBean);
                String jsUpdate = ReaderUtil.loadJSMethod("updateCurrentHighlight", noteBean.uuid,
                        noteBean.isHighLight ? NoteBean.JY_NOTE_TYPE_HIGHLITE : NoteBean.JY_NOTE_TYPE_NOTE, noteBean.color);
                mWebView.loadUrl(jsUpdate);
                SensorsDataAutoTrackHelper.loadUrl2(mWebView, jsUpdate);
                updateColorStatus(noteBean);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        colorOrangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                noteBean.color = NoteBean.JY_COLOR_ORANGE;
                saveNote(noteBean);
                String jsUpdate = ReaderUtil.loadJSMethod("updateCurrentHighlight", noteBean.uuid,
                        noteBean.isHighLight ? NoteBean.JY_NOTE_TYPE_HIGHLITE : NoteBean.JY_NOTE_TYPE_NOTE, noteBean.color);
                mWebView.loadUrl(jsUpdate);
                SensorsDataAutoTrackHelper.loadUrl2(mWebView, jsUpdate);
                updateColorStatus(noteBean);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        colorPurpleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                noteBean.color = NoteBean.JY_COLOR_PURPLE;
                saveNote(noteBean);
                String jsUpdate = ReaderUtil.loadJSMethod("updateCurrentHighlight", noteBean.uuid,
                        noteBean.isHighLight ? NoteBean.JY_NOTE_TYPE_HIGHLITE : NoteBean.JY_NOTE_TYPE_NOTE, noteBean.color);
                mWebView.loadUrl(jsUpdate);
                SensorsDataAutoTrackHelper.loadUrl2(mWebView, jsUpdate);
                updateColorStatus(noteBean);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        colorUnderLineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                noteBean.color = NoteBean.JY_COLOR_UNDERLINE;
                saveNote(noteBean);
                String jsUpdate = ReaderUtil.loadJSMethod("updateCurrentHighlight", noteBean.uuid,
                        noteBean.isHighLight ? NoteBean.JY_NOTE_TYPE_HIGHLITE : NoteBean.JY_NOTE_TYPE_NOTE, noteBean.color);
                mWebView.loadUrl(jsUpdate);
                SensorsDataAutoTrackHelper.loadUrl2(mWebView, jsUpdate);
                updateColorStatus(noteBean);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The same placement rule as the edit popup, with an assumed width of 844 and a smaller 30
        // px lift. For example, with X = 500 the popup starts at 500 - 422 = 78.
        int height = mPopColor.getContentView().getHeight();
        int width = mPopColor.getContentView().getWidth();
        if (height == 0) {
            height = 168;
        }
        if (width == 0) {
            width = 844;
        }
        int Y = mPopPositionY - height;
        int X = mPopPositionX - (width) / 2;
        if (Y > height)
            mPopColor.showAtLocation(mWebView, Gravity.TOP | Gravity.LEFT, X, Y - 30);
        else
            mPopColor.showAtLocation(mWebView, Gravity.TOP | Gravity.LEFT, X, height / 2);
    }

    private void setTextFont(int font) {
        // Levels outside 1 to 7 become 4, so 9 becomes 4. The value is saved to the same
        // preference that onCreateView reads, and the page receives it through setFontSizeClass.
        if (font > 7 || font < 1) {
            font = 4;
        }
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ElneLio", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("textFont", font);
        editor.apply();
        String js = String.format("javascript:setFontSizeClass(\"%s\")", font);
        mWebView.loadUrl(js);
        SensorsDataAutoTrackHelper.loadUrl2(mWebView, js);
    }

    private void updateColorStatus(NoteBean note) {
        // Clears every colour item and then selects the one that matches note.color. A colour
        // value outside the five constants leaves none selected. The host's note list is refreshed
        // after each change.
        View contentView = mPopColor.getContentView();
        View colorGreenLayout = contentView.findViewById(R.id.ll_color_green);
        View colorBlueLayout = contentView.findViewById(R.id.ll_color_blue);
        View colorOrangeLayout = contentView.findViewById(R.id.ll_color_orange);
        View colorPurpleLayout = contentView.findViewById(R.id.ll_color_purple);
        View colorUnderLineLayout = contentView.findViewById(R.id.ll_color_underline);
        colorGreenLayout.setSelected(false);
        colorBlueLayout.setSelected(false);
        colorOrangeLayout.setSelected(false);
        colorPurpleLayout.setSelected(false);
        colorUnderLineLayout.setSelected(false);
        if (note.color.equals(NoteBean.JY_COLOR_GREEN)) {
            colorGreenLayout.setSelected(true);
        } else if (note.color.equals(NoteBean.JY_COLOR_BLUE)) {
            colorBlueLayout.setSelected(true);
        } else if (note.color.equals(NoteBean.JY_COLOR_ORANGE)) {
            colorOrangeLayout.setSelected(true);
        } else if (note.color.equals(NoteBean.JY_COLOR_PURPLE)) {
            colorPurpleLayout.setSelected(true);
        } else if (note.color.equals(NoteBean.JY_COLOR_UNDERLINE)) {
            colorUnderLineLayout.setSelected(true);
        }
        if (readerFragmentCallBack != null) {
            readerFragmentCallBack.notifyNoteList();
        }

    }

    private void showHighLightMenuPop() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // Search highlights are removed before the menu appears, so they do not mix with
                // the selection that is about to be highlighted.
                String jsSearch = ReaderUtil.loadJSMethod("removeAllCurrentSearchHighlight");
                mWebView.loadUrl(jsSearch);
                SensorsDataAutoTrackHelper.loadUrl2(mWebView, jsSearch);

                initPopWindow();

                // Before the first measurement 168 x 604 is assumed. With the anchor at (300,
                // 700), Y = 532 > 168, so the menu shows at (300 - 302, 532 - 70) = (-2, 462).
                int height = mPop.getContentView().getHeight();
                int width = mPop.getContentView().getWidth();
                if (height == 0) {
                    height = 168;
                }
                if (width == 0) {
                    width = 604;
                }
                int positionY = mPopPositionY - height;
                int positionX = mPopPositionX - (width) / 2;
                if (positionY > height)
                    mPop.showAtLocation(mWebView, Gravity.TOP | Gravity.LEFT, positionX, positionY - 70);
                else
                    mPop.showAtLocation(mWebView, Gravity.TOP | Gravity.LEFT, positionX, height / 2);
            }
        });
    }

    //添加或修改笔记
    public void createOrUpdateNote(String uuid, String serializeSelection) {
        NoteBean noteBean;
        // The note is looked up by the login user name and UUID. In shared-notes mode the match in
        // shareNoteList replaces it, and only its text is shown in a popup; nothing is created or
        // saved.
        noteBean = DatabaseHelper.getInstance().noteDao().getNoteByUUID(UserService.getInstance().getLoginUser().getUserName(), uuid);
        if (!isMyNote) {
            for (NoteBean tempNote : shareNoteList) {
                if (tempNote.uuid.equals(uuid)) {
                    noteBean = tempNote;
                    break;
                }
            }
            if (noteBean != null && !TextUtils.isEmpty(noteBean.noteContent)) {
                webViewWrapper.showTextLinkPop(noteBean.noteContent);
            }
            return;
        }
        // A new note is built from the current chapter and selection and added to noteMap.
        // Cancelling in the editor removes the highlight that was just drawn.
        if (noteBean == null) {
            noteBean = new NoteBean();
            noteBean.createdAt = ReaderUtil.getDateFromat(System.currentTimeMillis());
            noteBean.mBookId = mBookId;
            noteBean.pageIndex = currentArticle.id;
            noteBean.articleType = currentArticle.type;
            noteBean.selectedText = selectionText;
            if (!TextUtils.isEmpty(serializeSelection)) {
                noteBean.serializeSelection = serializeSelection;
            }
            noteBean.userId = UserService.getInstance().getLoginUser().getUID();
            noteBean.userName = UserService.getInstance().getLoginUser().getUserName();
            noteBean.uuid = uuid;
            noteBean.isHighLight = false;
            noteBean.title = currentArticle.title;
            noteBean.belongTitle = currentArticle.belongTitle;
            noteBean.identifier = currentArticle.identifier;
            noteBean.eisbn = mEisbn;
            noteMap.put(uuid, noteBean);
            noteView.setListener(new NoteView.noteActionListener() {
                @Override
                public void actionCertain(NoteBean noteBean) {
                    isMainShow = true;
                    mHandler.sendEmptyMessage(0);
                }

                @Override
                public void actionCancel() {
                    isMainShow = true;
                    String js = "javascript:removeCurrentSelectedHighlight()";
                    mWebView.loadUrl(js);
                    SensorsDataAutoTrackHelper.loadUrl2(mWebView, js);
                }
            });
            // From Android 6.0 the page draws the note mark with highlightAfterM and the editor
            // opens at once. Older versions call highlight and end TextSelectionSupport's
            // selection, and the editor is not opened here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String jsh = ReaderUtil.loadJSMethod("highlightAfterM", uuid, NoteBean.JY_NOTE_TYPE_NOTE);
                mWebView.loadUrl(jsh);
                SensorsDataAutoTrackHelper.loadUrl2(mWebView, jsh);
                noteView.setmNoteBean(noteBean);
                isMainShow = false;
                noteView.notifyNoteView();
            } else {
                String js = ReaderUtil.loadJSMethod("highlight", uuid, NoteBean.JY_NOTE_TYPE_NOTE);
                mWebView.loadUrl(js);
                SensorsDataAutoTrackHelper.loadUrl2(mWebView, js);
                mTextSelectionSupport.endSelectionMode();
            }
        } else {
            // An existing note opens in the editor. Confirming redraws it in the page, green when
            // it has no colour, and refreshes the note list.
            noteView.setListener(new NoteView.noteActionListener() {
                @Override
                public void actionCertain(NoteBean noteBean) {
                    isMainShow = true;
                    String jsNotes = ReaderUtil.loadJSMethod("restoreNotes", noteBean.uuid,
                            noteBean.isHighLight ? NoteBean.JY_NOTE_TYPE_HIGHLITE : NoteBean.JY_NOTE_TYPE_NOTE,
                            noteBean.color == null ? NoteBean.JY_COLOR_GREEN : noteBean.color,
                            noteBean.serializeSelection);
                    mWebView.loadUrl(jsNotes);
                    SensorsDataAutoTrackHelper.loadUrl2(mWebView, jsNotes);
                    mHandler.sendEmptyMessage(0);
                }

                @Override
                public void actionCancel() {
                    isMainShow = true;
                }
            });
            noteView.setmNoteBean(noteBean);
            noteView.notifyNoteView();
        }
    }


    public boolean hidePopup() {
        // At most one popup is closed per call, checked in this order: highlight menu, edit popup,
        // colour popup. The return value tells the caller whether anything was closed.
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
            return true;
        }
        if (mPopHightEdit != null && mPopHightEdit.isShowing()) {
            mPopHightEdit.dismiss();
            return true;
        }
        if (mPopColor != null && mPopColor.isShowing()) {
            mPopColor.dismiss();
            return true;
        }
        return false;
    }

    public void showProgressDialog(String message) {
        try {
            // A single dialog is created and reused. It is shown only while the fragment is
            // attached to an activity that is not finishing, so calls after detach do nothing. Any
            // failure is only logged.
            if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                }
                progressDialog.setMessage(message);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dismissProgressDialog() {
        try {
            if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                // The dismiss is posted to the UI thread, so it can be called from any thread, and
                // attachment is checked again when it runs.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && isAdded()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void endSelectionMode() {
        // Does something only on older versions, where TextSelectionSupport exists.
        if (mTextSelectionSupport != null) {
            mTextSelectionSupport.endSelectionMode();
        }
    }

    public void reloadVideo(final String key, final String videoPath, final String status, final String eisbn) {
        if (mWebView != null) {
            // The page is asked, through isCurrentPageContainsVideo, to update the video widget
            // for the given key, path, status and ISBN. The call is posted to the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String js = ReaderUtil.loadJSMethod("isCurrentPageContainsVideo", key, videoPath, status, eisbn);
                    mWebView.loadUrl(js);
                    SensorsDataAutoTrackHelper.loadUrl2(mWebView, js);
                }
            });
        }
    }


    public void setPopPosXAndY(int x, int y) {
        mPopPositionX = x;
        mPopPositionY = y;
        // The same anchor is passed on to WebViewWrapper, so its own popups use the same position.
        if (webViewWrapper != null) {
            webViewWrapper.setPopPosXAndY(mPopPositionX, mPopPositionY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with result code 0 is treated as a scan result. The decoded text
        // goes to QrcodeParseUtil with mHandler, and every result is also forwarded to the note
        // view.
        if (requestCode == 1 && resultCode == 0) {
            if (data != null) {
                QrcodeParseUtil.qrcodeParse(data.getStringExtra("resultString"), mHandler, getActivity());
            }
        }
        noteView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Media are paused and the loading views closed before the caches are removed. The player
        // is released and set to null, which the null checks in onPauseAudio rely on.
        if (webViewWrapper != null) {
            webViewWrapper.pauseAllAudio();
            webViewWrapper.pauseAllVideo();
            webViewWrapper.dismissLoading();
        }
        dismissProgressDialog();
        SharedPreferencesList.removeVideoList(mBookId);
        SharedPreferencesList.removeModelList(mBookId);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        // Video and audio in the page pause whenever the fragment pauses.
        if (webViewWrapper != null) {
            webViewWrapper.pauseAllVideo();
            webViewWrapper.pauseAllAudio();
        }
    }

    private void initFontSetting() {
        rlFontSetting = (RelativeLayout) layoutView.findViewById(R.id.rl_font_setting);
        // The panel's click listener only records the tap. Because a view with a click listener
        // consumes taps, touches on the panel do not reach the page underneath.
        rlFontSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rlChapterInfo = (RelativeLayout) layoutView.findViewById(R.id.rl_chapter_info);
        sbChapter = (SeekBar) layoutView.findViewById(R.id.sb_chapter);
        tvChapter = (TextView) layoutView.findViewById(R.id.tv_chapter);
        // Each chapter takes 100 steps on the bar, so progress / 100 is the chapter index. With 5
        // chapters the maximum is 400, and progress 250 names chapter 2.
        sbChapter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int startProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    //刷新章节名
                    String title = mData.get(progress / 100).title;
                    if (title == null) {
                        title = "";
                    } else {
                        title = mData.get(progress / 100).title;
                    }
                    // Titles may contain HTML, so they are rendered with Html.fromHtml, and a null
                    // title shows as empty.
                    tvChapter.setText(Html.fromHtml(title));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startProgress = seekBar.getProgress() / 100;
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                final int progress = seekBar.getProgress();
                // A chapter is loaded only when the drag ends on a different chapter than it
                // started on. The load is posted to mHandler and followed by an xAPI drag-progress
                // statement.
                if (progress / 100 != startProgress) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                loadArticle(mData.get(progress / 100), true);
                                BookBean book = DatabaseHelper.getInstance().bookDao().getLocalBook(StringUtils.isEmpty(mBookId) ? 0 : Integer.parseInt(mBookId),
                                        UserService.getInstance().getLoginUser().getUID());
                                BookInfo bookInfo = null;
                                if (book != null) {
                                    bookInfo = new BookInfo();
                                    bookInfo.setBookName(book.getName());
                                    bookInfo.setIsbn(book.getNotEncryptIsbn());
                                    bookInfo.setSize(book.getEbooksize());
                                }
                                XApiBean bean = XApiBean.builder().action("setted").actionName("设置-拖动进度")
                                        .activityId(String.valueOf(book.getId())).activityType("drag-progress").
                                                activityName("拖动进度")
                                        .bookInfo(bookInfo)
                                        .build();
                                XApiUtil.postStatement(bean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        SeekBar sbBrightness = (SeekBar) layoutView.findViewById(R.id.seekbar_brightness);
        sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int startProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Brightness is the bar value plus 10, divided by 255. Progress 0 gives 10 /
                    // 255, about 0.04, and progress 245 gives 1.0. The fraction is applied to the
                    // window and saved.
                    float screenBrightness = seekBar.getProgress() + 10;
                    if (screenBrightness < 2) {
                        screenBrightness = 2;
                    }
                    float brightness = screenBrightness / 255.0f;
                    Utils2_1.setScreenBrightness(brightness, getActivity(), null);
                    PreferenceUtil.getInstance(getActivity()).putFloat("book_light_num", brightness);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                if (seekBar.getProgress() <= startProgress) {
                    final int progress = seekBar.getProgress();
                    int start = startProgress;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        // The saved brightness fraction is scaled back by 255 and the offset of 10 removed. With
        // nothing saved the bar starts at 127.
        if (PreferenceUtil.getInstance(getActivity()).getFloat("book_light_num", -1) != -1) {
            // For example, a saved fraction of 0.5 becomes Math.round(127.5) - 10 = 118.
            sbBrightness.setProgress(Math.round(PreferenceUtil.getInstance(getActivity()).getFloat("book_light_num", -1) * 255f) - 10);
        } else {
            sbBrightness.setProgress(127);
        }
        TextView tvBigger = (TextView) layoutView.findViewById(R.id.tv_font_bigger);
        TextView tvSmaller = (TextView) layoutView.findViewById(R.id.tv_font_smaller);
        tvBigger.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The bigger button stops at level 7. Each step saves the level, applies it to the
                // page and posts an xAPI font-bigger statement.
                if (currentFont == 7) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                currentFont++;
                setTextFont(currentFont);
                BookBean book = DatabaseHelper.getInstance().bookDao().getLocalBook(StringUtils.isEmpty(mBookId) ? 0 : Integer.parseInt(mBookId),
                        UserService.getInstance().getLoginUser().getUID());
                BookInfo bookInfo = null;
                if (book != null) {
                    bookInfo = new BookInfo();
                    bookInfo.setBookName(book.getName());
                    bookInfo.setIsbn(book.getNotEncryptIsbn());
                    bookInfo.setSize(book.getEbooksize());
                }
                XApiBean bean = XApiBean.builder().action("setted").actionName("设置-字体")
                        .activityId(String.valueOf(book.getId())).activityType("font-bigger").
                                activityName("字体变大").bookInfo(bookInfo)
                        .build();
                XApiUtil.postStatement(bean);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvSmaller.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The smaller button stops at level 1. Each step saves and applies the level and
                // posts an xAPI font-smaller statement.
                if (currentFont == 1) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                currentFont--;
                setTextFont(currentFont);
                BookBean book = DatabaseHelper.getInstance().bookDao().getLocalBook(StringUtils.isEmpty(mBookId) ? 0 : Integer.parseInt(mBookId),
                        UserService.getInstance().getLoginUser().getUID());
                BookInfo bookInfo = null;
                if (book != null) {
                    bookInfo = new BookInfo();
                    bookInfo.setBookName(book.getName());
                    bookInfo.setIsbn(book.getNotEncryptIsbn());
                    bookInfo.setSize(book.getEbooksize());
                }
                XApiBean bean = XApiBean.builder().action("setted").actionName("设置-字体")
                        .activityId(String.valueOf(book.getId())).activityType("font-smaller").
                                activityName("字体变小").bookInfo(bookInfo)
                        .build();
                XApiUtil.postStatement(bean);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 显示/隐藏章节信息和字体设置
     *
     * @param b 是否显示
     */
    private void notifyTitleBar(boolean b) {
        try {
            // The panels are left untouched while the note editor is visible. Showing them also
            // needs a loaded chapter list and a current chapter.
            if (noteView.isShown()) {
                return;
            }
            if (!b) {
                rlFontSetting.setVisibility(View.GONE);
                rlChapterInfo.setVisibility(View.GONE);
            } else {
                if (mData != null && mData.size() > 0 && currentArticle != null) {
                    // The bar is set to this chapter's position. With 8 chapters and the fourth
                    // open, the maximum is 700 and the progress is 300.
                    sbChapter.setMax((mData.size() - 1) * 100);
                    sbChapter.setProgress(mData.indexOf(currentArticle) * 100);
                    //刷新章节名
                    String title = currentArticle.title;
                    if (title == null) {
                        title = "";
                    } else {
                        title = currentArticle.title;
                    }
                    tvChapter.setText(Html.fromHtml(title));
                    rlFontSetting.setVisibility(b ? View.VISIBLE : View.GONE);
                    rlChapterInfo.setVisibility(b ? View.VISIBLE : View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void refreshNote() {
        if (currentArticle != null) {
            // Notes for the current chapter are drawn again, green when they have no colour.
            // rePositionNoteIcon is sent right away, before the asynchronous note query returns.
            getNoteList(mBookId, currentArticle.id, currentArticle.type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<NoteBean>>() {
                        @Override
                        public void accept(List<NoteBean> noteBeans) throws Exception {

                            for (NoteBean noteBean : noteBeans) {
                                String uuid = noteBean.uuid;
                                String jsNotes = ReaderUtil.loadJSMethod("restoreNotes", uuid,
                                        noteBean.isHighLight ? NoteBean.JY_NOTE_TYPE_HIGHLITE : NoteBean.JY_NOTE_TYPE_NOTE,
                                        noteBean.color == null ? NoteBean.JY_COLOR_GREEN : noteBean.color,
                                        noteBean.serializeSelection);
                                mWebView.loadUrl(jsNotes);
                                SensorsDataAutoTrackHelper.loadUrl2(mWebView, jsNotes);
                            }

                        }
                    });
            String repositionNoteJs = ReaderUtil.loadJSMethod("rePositionNoteIcon");
            mWebView.loadUrl(repositionNoteJs);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, repositionNoteJs);
        }

    }

    public void createActionMenu(ActionMode actionMode) {
        // Any earlier action mode is finished first. On Android 6.0 and later, and only while the
        // main view is in front, the system selection menu is replaced with the highlight menu,
        // and this fragment handles its items.
        closeActionMode();
        if (isMainShow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mActionMode == null) {
                mActionMode = actionMode;
            }
            Menu menu = actionMode.getMenu();
            menu.clear();
            actionMode.getMenuInflater().inflate(R.menu.hightlight_menu, menu);
            menu.findItem(R.id.copy).setOnMenuItemClickListener(this);
            menu.findItem(R.id.hight_light).setOnMenuItemClickListener(this);
            menu.findItem(R.id.note).setOnMenuItemClickListener(this);
            menu.findItem(R.id.renwen_database).setOnMenuItemClickListener(this);
        }
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        NBSActionInstrumentation.onMenuItemClickEnter(item, this);
        // Each menu item maps to an event name. getSelectionText in the page then calls back
        // getSelectText with that name, the selected text and the serialized range. An unknown
        // item passes a null event.
        int id = item.getItemId();
        String event = null;
        if (id == R.id.copy) {
            event = EVENT_COPY;
        } else if (id == R.id.hight_light) {
            event = EVENT_HIGHTLIGHT;
        } else if (id == R.id.note) {
            event = EVENT_NOTE;
        } else if (id == R.id.renwen_database) {
            event = EVENT_RENWENDATABASE;
        }
        String js = ReaderUtil.loadJSMethod("getSelectionText", event);
        mWebView.loadUrl(js);
        SensorsDataAutoTrackHelper.loadUrl2(mWebView, js);
        NBSActionInstrumentation.onMenuItemClickExit();
        return true;
    }

    // JS 回调选中的文字
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void getSelectText(String event, String selectionText, final String serializeSelection) {
        // This method is called by the WebView on its JavaScript bridge thread, so the work is
        // posted to the main thread. The selection is stored before the post, for copyContent,
        // note and search to read.
        this.selectionText = selectionText;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (EVENT_COPY.equals(event)) {
                    copyContent();
                } else if (EVENT_HIGHTLIGHT.equals(event)) {
                    hightLightContent(serializeSelection);
                } else if (EVENT_NOTE.equals(event)) {
                    String uuid = UUID.randomUUID().toString();
                    createOrUpdateNote(uuid, serializeSelection);
                } else if (EVENT_RENWENDATABASE.equals(event)) {
                    gotoSearch();
                }
                closeActionMode();
            }
        });
    }

    private void closeActionMode() {
        // finish() closes the system selection toolbar, and clearing the field lets
        // createActionMenu capture the next mode.
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
    }

    private void copyContent() {

        ClipboardManager cmb = (ClipboardManager) getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Selections longer than 20 characters are refused with a toast and are not copied.
        if (selectionText.length() > 20) {
            Toast.makeText(BaseApplication.getApplication(), R.string.copy_too_long, Toast.LENGTH_SHORT).show();
            return;
        }
        cmb.setText(selectionText);
        Toast.makeText(BaseApplication.getApplication(), R.string.copy_to_clipboard_succeed, Toast.LENGTH_SHORT).show();
    }

    private void hightLightContent(String serializeSelection) {
        // Unlike a note, a highlight is inserted into the database at once under a new UUID and
        // added to noteMap. It is then drawn in the page, and the edit popup opens for it so the
        // colour can be changed.
        final String uuid = UUID.randomUUID().toString();
        // 保存到数据库中
        NoteBean note = new NoteBean();
        note.createdAt = ReaderUtil.getDateFromat(System.currentTimeMillis());

        note.mBookId = mBookId;
        note.pageIndex = currentArticle.id;
        note.articleType = currentArticle.type;
        note.selectedText = selectionText;
        if (!TextUtils.isEmpty(serializeSelection)) {
            note.serializeSelection = serializeSelection;
        }
        note.userId = userId;
        note.userName = UserService.getInstance().getLoginUser().getUserName();
        note.uuid = uuid;
        note.isHighLight = true;
        note.title = currentArticle.title;
        note.belongTitle = currentArticle.belongTitle;
        note.identifier = currentArticle.identifier;
        note.eisbn = mEisbn;
        DatabaseHelper.getInstance().noteDao().insert(note);
        noteMap.put(uuid, note);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String js = ReaderUtil.loadJSMethod("highlightAfterM", uuid, NoteBean.JY_NOTE_TYPE_HIGHLITE);
            mWebView.loadUrl(js);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, js);
        } else {
            String js = ReaderUtil.loadJSMethod("highlight", uuid, NoteBean.JY_NOTE_TYPE_HIGHLITE);
            mWebView.loadUrl(js);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, js);
            mTextSelectionSupport.endSelectionMode();
        }
        hidePopup();
        showHighLightEditPop(note);
    }

    private void gotoSearch() {
        // Nothing happens for a null or empty selection. Otherwise the text is sent with the
        // com.zz.searchdoc action to whichever activity handles it.
        String searchContent = selectionText;
        if (searchContent == null || searchContent.equals("")) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.zz.searchdoc");
        intent.putExtra("searchContent", selectionText);
        getActivity().startActivity(intent);
        hidePopup();
    }


    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CatalogBean bean) {
        loadArticle(bean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(DownloadModelEvent event) {
        // The download id has the form bookId~~&modelPath. For example, "12~~&m/a.zip" splits into
        // "12" and "m/a.zip". Events for other books are ignored. Only a model still marked
        // not-downloaded in the cached list takes the event's state and is shown as downloading in
        // the page.
        String id = event.getDownloadInfo().getDownloadId();
        String[] ids = id.split("~~&");
        if (!TextUtils.equals(mBookId, ids[0])) {
            return;
        }
        CatalogModelInfo info = null;
        List<CatalogModelInfo> mInfos = getModelInfos();
        if (mInfos != null && mInfos.size() > 0) {
            for (int i = 0; i < mInfos.size(); i++) {
                if (TextUtils.equals(mInfos.get(i).getPath(), ids[1])) {
                    info = mInfos.get(i);
                    break;
                }
            }
        }
        if (info != null) {
            if (info.getDownLoadStatus() == DownloadModelState.UNDOWNLOAD.value()) {
                info.setDownLoadStatus(event.getDownloadInfo().getState());
                String js = ReaderUtil.loadJSMethod("reloadModelById", ids[1], ids[1], mBookId, "downloading", mEisbn, isResource, info.getIsAr());
                mWebView.loadUrl(js);
                SensorsDataAutoTrackHelper.loadUrl2(mWebView, js);
            }

        }
    }

    public boolean isNoteViewShow() {
        // Used as a back-press check: it reports whether the note editor was visible and hides it
        // if so.
        boolean isShown = noteView.isShown();
        if (noteView.isShown()) {
            noteView.setVisibility(View.GONE);
        }
        return isShown;
    }

    @Override
    public void onEventBus(Event event) {
        // A deleted model of this book is shown again as not downloaded, but only when it is in
        // modelInfos. The return keeps model deletions away from the branches below.
        if ("typeDeleteModel".equals(event.getAction()) || "deleteModelInManage".equals(event.getAction())) {
            CatalogModelInfo info = (CatalogModelInfo) event.getData();
            if (!TextUtils.equals(mBookId, info.getServiceBookId())) {
                return;
            }
            CatalogModelInfo mModelInfo = null;
            if (modelInfos != null && modelInfos.size() > 0) {
                for (int i = 0; i < modelInfos.size(); i++) {
                    if (TextUtils.equals(modelInfos.get(i).getPath(), info.getPath())) {
                        mModelInfo = modelInfos.get(i);
                        break;
                    }
                }
            }
            if (mModelInfo != null) {
                String js = ReaderUtil.loadJSMethod("reloadModelById", info.getPath(), info.getPath(), mBookId,
                        "undownload", mEisbn, isResource, info.getIsAr());
                mWebView.loadUrl(js);
                SensorsDataAutoTrackHelper.loadUrl2(mWebView, js);

            }
            return;
        }
        if (TextUtils.equals(event.getAction(), "modelZipSuccess")) {
            //压缩包解压成功
            String id = (String) event.getData();
            String[] ids = id.split("~~&");
            if (!TextUtils.equals(mBookId, ids[0])) {
                return;
            }
            CatalogModelInfo mModelInfo = null;
            if (modelInfos != null && modelInfos.size() > 0) {
                for (int i = 0; i < modelInfos.size(); i++) {
                    if (TextUtils.equals(modelInfos.get(i).getPath(), ids[1])) {
                        mModelInfo = modelInfos.get(i);
                        break;
                    }
                }
            }
            if (mModelInfo != null) {
                String js = ReaderUtil.loadJSMethod("reloadModelById", ids[1], ids[1], mBookId,
                        "finished", mEisbn, isResource, mModelInfo.getIsAr());
                mWebView.loadUrl(js);
                SensorsDataAutoTrackHelper.loadUrl2(mWebView, js);

            }

        } else if ("deleteBookSuccess".equals(event.getAction())
                || "updateBookSuccess".equals(event.getAction())) {
            // Setting isFinish before finishing makes a later onCreateView return early.
            isFinish = true;
            getActivity().finish();
        } else if (TextUtils.equals(event.getAction(), "refresh_search_history_view")) {
            refreshPageNumView(View.VISIBLE);
        } else if ("openAr".equals(event.getAction())) {
            String modelPath = (String) event.getData();
            MainReaderFragmentPermissionsDispatcher.showCameraWithCheck(MainReaderFragment.this, modelPath);
        }
    }

    private void saveNote(NoteBean note) {
        // An existing row keeps its database id. Status 2 stays 2, and any other status becomes 1
        // on update. A note with no row is inserted as it is.
        NoteBean noteByUUID = DatabaseHelper.getInstance().noteDao().getNoteByUUID(UserService.getInstance().getLoginUser().getUserName(), note.uuid);
        if (noteByUUID == null) {
            DatabaseHelper.getInstance().noteDao().insert(note);
        } else {
            note.id = noteByUUID.id;
            if (noteByUUID.status == 2) {
                note.status = 2;
            } else {
                note.status = 1;
            }
            DatabaseHelper.getInstance().noteDao().update(note);
        }
    }

    public Maybe<List<NoteBean>> getNoteList(String bookId, String articleId, int articleType) {
        String userName = UserService.getInstance().getLoginUser().getUserName();
        // With both ids, notes are matched for the chapter id in both forms, so "CHP3" is also
        // looked up as "CHP_3". With only a book id, all of the book's notes are returned, and
        // with neither, all of the user's notes.
        if (articleId != null && bookId != null) {
            return DatabaseHelper.getInstance().noteDao().getNoteList(userName, bookId, articleId,
                    articleId.replace("CHP", "CHP_"), articleType);
        } else if (bookId != null) {
            return DatabaseHelper.getInstance().noteDao().getMaybeNoteList(userName, bookId);
        } else {
            return DatabaseHelper.getInstance().noteDao().getMaybeNoteList(userName);
        }
    }

    protected void showCamera(String modelPath) {
        Intent intent = new Intent(getActivity(), ARActivity.class);
        intent.putExtra("bookId", mBookId);
        // The model path is passed only when the book was opened with isOpenModel "1". Otherwise
        // ARActivity receives only the book details.
        if ("1".equals(isOpenModel)) {
            intent.putExtra("modelPath", modelPath);
        }
        intent.putExtra("bookName", mBookName);
        intent.putExtra("eisbn", mEisbn);
        startActivity(intent);
    }

    protected void showRationaleForInitRootPath(final PermissionRequest request) {
        new AlertDialog.Builder(getContext())
                .setPositiveButton(R.string.agree_get_permission, (dialog, button) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, button);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialog, button) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, button);
                })
                .setCancelable(false)
                .setMessage(R.string.camera_permession)
                .show();
    }

    // 用户拒绝相机权限
    void showDeniedForCamera() {
        showToast(R.string.camera_permission_denied_message);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed to the permission dispatcher so that a camera request started from
        // the openAr event can finish.
        MainReaderFragmentPermissionsDispatcher.onRequestPermissionsResult(MainReaderFragment.this, requestCode, grantResults);
    }

    public void startRecording(){

        // Recording starts only while the note editor is visible.
        if (noteView != null){
            if (noteView.isShown()){
                noteView.startRecording();
            }
        }
    }


    public void onPauseAudio() {
        // Pauses both the reader's player and any audio in the note editor. The null checks cover
        // calls after onDestroy has released the player.
        if (player != null) {
            player.pause();
        }
        if (noteView != null) {
            noteView.pauseAudio();
        }

    }

}
