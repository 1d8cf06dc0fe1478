/*
 * Runs the reading screen for one book. It loads the book's article list in the background, shows
 * each article's HTML in a WebView, and draws the user's highlights and notes back on top of it.
 * onActivityCreated fills mData and checks that the content matches the stored book record. From
 * then on, every navigation path ends in loadArticle(ArticleBean), which starts a
 * ParseContentTask; that task calls back into onPreExecute and onPostExecute here. The
 * WebViewClient's onPageFinished then replays notes, consumes the static one-shot scroll targets,
 * saves the reading position and applies the font. Text selection takes one of two routes: on API
 * 23 and above it goes through an action-mode menu and the getSelectText JavaScript bridge, and on
 * older versions through TextSelectionSupport and a popup bubble.
 */
package com.rw.learning.zengzhi.reader;

import android.annotation.SuppressLint;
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.widget.PtrWebFrameLayout;
import com.elnelio.reader.WebActivity;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.downloadvideo.VideoBean;
import com.rw.learning.zengzhi.floatwindowview.FloatWindowManager;
import com.rw.learning.zengzhi.floatwindowview.FloatWindowView;
import com.rw.learning.zengzhi.main.BookBean;
import com.rw.learning.zengzhi.main.BookManger;
import com.rw.learning.zengzhi.main.BookParse;
import com.rw.learning.zengzhi.online.reader.OnlineReaderActivity;
import com.rw.learning.zengzhi.parse.QRcodeParse;
import com.rw.learning.zengzhi.qrcode.QRcodeCaptureActivity;
import com.rw.learning.zengzhi.reader.catalog.BookMarkBean;
import com.rw.learning.zengzhi.reader.catalog.CatalogBean;
import com.rw.learning.zengzhi.reader.log.DataSendUtil;
import com.rw.learning.zengzhi.reader.sharenote.ShareView;
import com.rw.learning.zengzhi.unity.PreferenceUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.rw.learning.zengzhi.widget.FirstView;
import com.elnelio.widget.NumberCircleProgressBar;
import com.wlx.common.util.Logg;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import ralvanex.TextSelectionSupport;

public class MainReaderFragment extends Fragment implements ParseContentTask.ParseContentCallBack, MenuItem.OnMenuItemClickListener {

    private static Method mOnPauseMethod = null;
    private static Method mOnResumeMethod = null;

    private View layoutView;
    private NumberCircleProgressBar progressCircleBar;
    private TextView tvPageNum;
    /**
     * Handles double taps only. A double tap shows the font and chapter bars when they are hidden
     * and hides them when they are shown, through notifyTitleBar.
     */
    public GestureDetector mGestureDetector;
    private WebView mWebView;
    private TextView tvPopText;
    private ReaderFragmentInterface readerFragmentCallBack;
    private PopImageView popImageView;
    private LinearLayout llPageNum;
    /**
     * Latest selected text. Either the TextSelectionSupport listener (below API 23) or
     * getSelectText (API 23 and above) writes it. Copy, highlight, note creation and the search
     * action all read it.
     */
    private String selectionText;
    private NoteView noteView;
    /**
     * These four tags are passed to the page's getSelectionText call. The page echoes them back
     * through getSelectText, where they choose the action to run on the returned selection.
     */
    private final String EVENT_COPY = "event_copy";
    private final String EVENT_HIGHTLIGHT = "event_hight_light";
    private final String EVENT_NOTE = "event_note";
    private final String EVENT_RENWENDATABASE = "event_renwendatabase";
    private ImageView imNext;
    private ImageView imPre;
    public SearchView mSearchView;
    private ListView lvSearchHistory;
    private SearchHistoryAdapter mHistoryAdapter;
    private EditText edSearch;
    /**
     * Article on screen, or being loaded. Its index in mData drives previous and next, the chapter
     * seek bar and the saved reading history. loadArticle sets it before the content arrives, so
     * bookmark and note code already refers to the new article.
     */
    private ArticleBean currentArticle;
    private String userId;
    /**
     * The three popups are created on first use and then reused. hidePopup dismisses at most one
     * of them per call, checking them in this order.
     */
    private PopupWindow mPop = null;
    private PopupWindow mPopHightEdit = null;
    private PopupWindow mPopColor = null;
    private ImageView imBookMark;
    /**
     * Whether the current article is bookmarked. loadBookMark sets it on every content load, and
     * the bookmark button flips it after writing to the database.
     */
    private boolean isBookMark;

    View llAudio;
    View llAudioRecorder;
    View llCamera;
    View llPic;

    /**
     * Anchor point for all selection popups, starting at -1 until setPopPosXAndY runs. Each popup
     * is centred horizontally on X and drawn above Y when there is room.
     */
    public int mPopPositionY = -1;
    public int mPopPositionX = -1;
    public boolean isCatalogOpened = false;
    private ImageView openSlideMenu;
    /**
     * Font class in the range 1 to 7. It is read from preferences in onCreateView, changed by the
     * bigger and smaller buttons, and pushed to the page by setTextFont.
     */
    private int currentFont = 4;
    /**
     * Articles of the book in reading order. Positions in this list are what the seek bar, the
     * saved read history and previous and next navigation use.
     */
    private ArrayList<ArticleBean> mData;
    private String mBookId;
    private String mEisbn;
    private FirstView firstView;
    /**
     * Set only by loadPreArticle (pull-down). onPageFinished then jumps to the bottom anchor of
     * the newly loaded previous article and clears the flag, so reading continues backwards from
     * the end.
     */
    private boolean isLoadPre = false;
    /**
     * Raised in onPostExecute just before new content is loaded. The first onLoadResource after
     * that re-sends the hash jumps for secondaryVideo and secondaryId, then lowers the flag.
     */
    private boolean isLoadHash = false;
    /**
     * Notes and highlights created in this session, keyed by uuid. Entries are added here but
     * never read or removed by this class.
     */
    public HashMap<String, NoteBean> noteMap = new HashMap<>();

    private TextSelectionSupport mTextSelectionSupport;
    private ProgressDialog progressDialog;
    /**
     * One player shared with WebViewWrapper. Every article load stops it, and onDestroy releases
     * it, after which it cannot be used again.
     */
    private MediaPlayer player = new MediaPlayer();
    /**
     * Notes of another user chosen in ShareView. While isMyNote is false, createOrUpdateNote only
     * shows a shared note's text instead of editing, and the selection bubble is not offered.
     * loadArticle restores the user's own mode.
     */
    public List<NoteBean> shareNoteList = new ArrayList<>();
    public boolean isMyNote = true;
    private ShareView shareView;
    NoteBean noteBean;
    private WebViewWrapper webViewWrapper;

    /**
     * One-shot scroll targets for the next page load. loadArticleAndScrollToUUID and
     * findCatalogByFileName set them, and onPageFinished sends each one to the page and then nulls
     * it. They are static, so every instance of this fragment shares them.
     */
    public static String secondaryId=null;
    private static String secondaryUUID=null;
    private static String secondaryVideo=null;//视频
    private static String secondaryQrcodeId=null;

    /**
     * When isScanOpen is true, the first load after the article list is ready goes to the article
     * holding qrcodeId, instead of the saved reading position.
     */
    private boolean isScanOpen=false;
    private String qrcodeId;//扫码打开时的二维码id

    private ArrayList<BookBean> mBookData;
    private String isResource;//首次进入阅读时将isResource值传过来

    /**
     * Keeps the wrapper on the same anchor as this fragment. The wrapper is null until initWebView
     * has run, so early calls only update the fields here.
     */
    public void setPopPosXAndY(int x, int y) {
        mPopPositionX = x;
        mPopPositionY = y;
        if (webViewWrapper != null) {
            webViewWrapper.setPopPosXAndY(x, y);
        }
    }

    /**
     * False while search, sharing or the note editor has taken over the screen. createActionMenu
     * only builds the selection menu while it is true.
     */
    private boolean isMainShow = true;

    private PtrWebFrameLayout mPtrFrame;
    /**
     * Main-looper handler. It is handed to ReaderUtil and WebViewWrapper so that work off the UI
     * thread can report back. It handles these codes: 0 refreshes the host's note list, 1 updates
     * the progress circle from arg1, 2 and 4 act on a scanned QR code, 3 shows a note in the
     * editor, and 6 reports a missing grant.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://更新笔记列表
                    if (readerFragmentCallBack != null) {
                        readerFragmentCallBack.notifyNoteList();
                    }
                    break;
                case 1:
                    int progress = msg.arg1;
                    progressCircleBar.setProgress(progress);
                    break;
                case 2:
                    QrcodeBean qrcodeBean = (QrcodeBean) msg.obj;
                    // A code belonging to the open book is resolved in place, without starting
                    // another reader.
                    if(mBookId.equals(qrcodeBean.bookId)){
                        //扫到的是本书的二维码，直接在本书中定位
                        loadScanArticle(qrcodeBean.id);
                        break;
                    }

                    // Checks whether the scanned book is on the local shelf. Each shelf entry's
                    // appintro is parsed into the bean to fill bookId, and an entry whose
                    // downstatus equals 3 counts as local.
                    boolean isLocal =false;
                    mBookData = DBAdapter.getInstance(getActivity()).getBookBeansData();
                    for (BookBean bookbean : mBookData) {
                        try {
                            if (!TextUtils.isEmpty(bookbean.appintro)) {
                                BookParse.getInstance().parseResourceString(bookbean.appintro, bookbean);
                                if(qrcodeBean.bookId.equals(bookbean.bookId)){
                                    if(bookbean.downstatus == 3){
                                        isLocal = true;//本地有
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A local copy opens ReaderActivity; otherwise OnlineReaderActivity opens.
                    // Both receive isScanOpen and qrcodeId so the new reader jumps to the scanned
                    // code, and this activity finishes.
                    Intent intent;
                    if(isLocal){
                        intent = new Intent(getActivity(), ReaderActivity.class);
                    }else {
                        intent = new Intent(getActivity(), OnlineReaderActivity.class);
                    }
                    intent.putExtra("bookId",qrcodeBean.bookId);
                    intent.putExtra("eisbn", qrcodeBean.eisbn);
                    intent.putExtra("isScanOpen",true);
                    intent.putExtra("qrcodeId",qrcodeBean.id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                    break;
                case 3:
                    // Loads the note carried in msg.obj into the note editor and redraws it. The
                    // note is also kept in the noteBean field.
                    noteBean = (NoteBean) msg.obj;
                    noteView.setmNoteBean(noteBean);
                    noteView.notifyNoteView();
                    break;
                case 4:
                    QrcodeBean onlineQrcodeBean = (QrcodeBean) msg.obj;
                    // Same-book codes are handled in place, as in case 2.
                    if(mBookId.equals(onlineQrcodeBean.bookId)) {
                        loadScanArticle(onlineQrcodeBean.id);
                        break;
                    }

                    // For a code from another book, an isResource other than "1" stops here: a
                    // toast is shown and the reader closes. Only "1" goes on to open the online
                    // reader.
                    if(!"1".equals(onlineQrcodeBean.isResource)){
                        //书城没有图书，提示加书架
                        Toast.makeText(BaseApplication.getInstance().getApplicationContext(),R.string.resource_add_shelf,Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                        break;
                    }

                    Intent onlineIntent = new Intent(getActivity(), OnlineReaderActivity.class);
                    onlineIntent.putExtra("bookId",onlineQrcodeBean.bookId);
                    onlineIntent.putExtra("eisbn", onlineQrcodeBean.eisbn);
                    onlineIntent.putExtra("isScanOpen",true);
                    onlineIntent.putExtra("qrcodeId",onlineQrcodeBean.id);
                    onlineIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(onlineIntent);
                    getActivity().finish();
                    break;
                case 6:
                    Toast.makeText(getActivity(),R.string.not_have_grant,Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Callbacks to the host activity. They tell it when the note list, the catalog state, the
     * bookmarks or the current article change.
     */
    public interface ReaderFragmentInterface {
        void notifyNoteList();

        void notifyOpenCatalog(boolean open);

        void notifyBookMark();

        void loadArticle(String id, int type);
    }

    /**
     * Arguments go into fields, not a Bundle. When the system recreates the fragment it uses the
     * no-argument constructor, and the fields are written to the saved state.
     */
    @SuppressLint("ValidFragment")
    public MainReaderFragment(String bookId, String eisbn, boolean isScan, String qrcodeId, String isResource) {
        mBookId = bookId;
        this.mEisbn = eisbn;
        this.isScanOpen = isScan;
        this.qrcodeId = qrcodeId;
        this.isResource = isResource;
    }

    public MainReaderFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set only when the host implements the interface; otherwise it stays null, and the
        // null-checked callbacks below are skipped.
        if (activity instanceof ReaderFragmentInterface) {
            readerFragmentCallBack = (ReaderFragmentInterface) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the constructor arguments after recreation. Each key is checked on its own, so
        // a missing key keeps the field's current value.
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
        }
        // Tablet and phone layouts must provide the same view ids, because initView looks all of
        // them up without checking for null.
        if (Utils2_1.isPad()) {
            layoutView = inflater.inflate(R.layout.fragment_mainreader_pad, null);
        } else {
            layoutView = inflater.inflate(R.layout.rw_fragment_mainreader_phone, null);
        }
        //初始化字体
        currentFont = getActivity().getSharedPreferences("ElneLio", Context.MODE_PRIVATE).getInt("textFont", 4);
        // initView runs after currentFont is read, but the font class only reaches the page
        // through setTextFont once each page has finished loading.
        initView();
        return layoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The book id is read from saved state again here, so the background load below uses the
        // restored value.
        if (savedInstanceState != null && savedInstanceState.containsKey("bookId")) {
            mBookId = savedInstanceState.getString("bookId");
        }
        // User id as a string. It is used for every note query and for new highlights.
        userId = String.valueOf(DBAdapter.getInstance(getActivity().getApplicationContext()).getUserInfoData().UID);
        // The article list is built off the UI thread. mHandler is handed to the loader so it can
        // post messages back while it works. The progress circle is shown before the task starts
        // and hidden again only on the success path.
        new AsyncTask<Void, Void, ArrayList<ArticleBean>>() {
            @Override
            protected ArrayList<ArticleBean> doInBackground(Void... params) {
                ReaderUtil.initRootPath();
                mData = ReaderUtil.getArticleListById(mBookId, mHandler);
                return mData;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressCircleBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(ArrayList<ArticleBean> result) {
                super.onPostExecute(result);

                // Looks up the book record by id. The confirm button of the deletion dialog uses
                // it, and so does the content check below.
                final BookBean book = DBAdapter.getInstance(getActivity()).getBookBeanData(mBookId);
                // Three outcomes. A null list means the content is gone, so a dialog deletes the
                // book record and closes the reader. An empty list means parsing failed, so a
                // toast is shown and the reader closes. Otherwise the content is checked against
                // the record.
                if (result == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.promption);
                    builder.setMessage(R.string.already_delete);
                    builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BookManger.getInstance().deleteBook(getActivity(), book);
                            getActivity().finish();
                            getActivity().overridePendingTransition(0, 0);
                        }
                    });
                    builder.create().show();
                } else if (result.isEmpty()) {
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.parse_faild_context_wrong), Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, 0);
                } else {
                    // The ISBN is the text of the first article's identifier before its first "(".
                    // For example, "ABC(1)" gives "ABC". substring throws if the identifier has no
                    // "(".
                    String eisbn = result.get(0).identifier.substring(0, result.get(0).identifier.indexOf("("));
                    String originalEisbn = book == null ? "" : book.eisbn;
                    // If the content's prefix differs from the stored record's eisbn, the reader
                    // shows a mismatch toast and closes without loading anything.
                    if (!eisbn.trim().equals(originalEisbn)) {
                        Toast.makeText(BaseApplication.getInstance(), "图书信息与图书内容不匹配", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                        getActivity().overridePendingTransition(0, 0);
                    } else {
                        if(isScanOpen){
                            loadScanArticle(qrcodeId);
                        }else {
                            // readHistory holds an mData index, the same value onPageFinished
                            // stores through updataBookReadHistoryData.
                            loadArticle(book.readHistory, true);
                        }
                        progressCircleBar.setVisibility(View.GONE);
                    }
                }
            }
        }.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The constructor arguments are saved; onCreateView and onActivityCreated read them back.
        outState.putString("bookId", mBookId);
        outState.putString("eisbn", mEisbn);
        outState.putBoolean("isScanOpen", isScanOpen);
        outState.putString("qrcodeId", qrcodeId);
        outState.putString("isResource", isResource);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        final FrameLayout llFirstViewContainer = (FrameLayout) layoutView.findViewById(R.id.rl_first_view);
        // The first-run guide overlay is added only while the stored flag is true, and the flag
        // defaults to true. When the guide is dismissed, its container is emptied and the
        // reference dropped so the guide can be collected.
        boolean isShowFirstView = PreferenceUtil.getInstance(getActivity()).getBoolean("first_view_zengzhi_1.0.0", true);

        if (isShowFirstView) {
            firstView = new FirstView(getActivity());
            llFirstViewContainer.addView(firstView);
            firstView.setFistViewListener(new FirstView.FirstViewListener() {
                @Override
                public void onShowListener() {

                }

                @Override
                public void onDismissListener() {
                    llFirstViewContainer.removeAllViews();
                    firstView = null;
                    System.gc();
                }
            });
        } else {
            firstView = null;
        }
        mPtrFrame = (PtrWebFrameLayout) layoutView.findViewById(R.id.rotate_header_web_view_frame);
        mWebView = (WebView) layoutView.findViewById(R.id.webView);
        mWebView.setWebChromeClient(new DefaultWebChromeClient(mPtrFrame));
        tvPopText = (TextView) layoutView.findViewById(R.id.tv_pop_text);
        imBookMark = (ImageView) layoutView.findViewById(R.id.im_book_mark);
        // The button toggles the bookmark. Adding one writes a record for currentArticle and sends
        // a log entry; removing one deletes it by book id, article id and type. In both cases the
        // flag is flipped and the host is told, so currentArticle must already be loaded.
        imBookMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBookMark) {
                    BookMarkBean bookMark = new BookMarkBean();
                    bookMark.articleId = currentArticle.id;
                    bookMark.bookId = mBookId;
                    bookMark.title = currentArticle.title;
                    bookMark.articleType = currentArticle.type;
                    bookMark.createAt = Utils2_1.getSystemDate();
                    DBAdapter.getInstance(getActivity().getApplicationContext()).addBookMark(bookMark);
                    imBookMark.setImageResource(R.mipmap.bookmark_on);
                    DataSendUtil.getInstance(getActivity()).
                            createBookMarkLogAndSend(mEisbn, currentArticle.title, currentArticle.belongTitle
                                    , currentArticle.identifier);
                } else {
                    DBAdapter.getInstance(getActivity().getApplicationContext()).deleteBookMark(mBookId, currentArticle.id, String.valueOf(currentArticle.type));
                    imBookMark.setImageResource(R.mipmap.bookmark_off);
                }
                isBookMark = !isBookMark;
                if (readerFragmentCallBack != null) {
                    readerFragmentCallBack.notifyBookMark();
                }
            }
        });
        mGestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                notifyTitleBar(!rlFontSetting.isShown());
                return true;
            }
        });
        tvBookshelf = (ImageView) layoutView.findViewById(R.id.shujia_id);
        // The bookshelf button simply finishes the hosting activity.
        tvBookshelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Order matters here. initWebView uses mPtrFrame and mWebView, which are looked up above,
        // and the search history widgets are assigned further down before any focus change can use
        // them.
        initPopWindow();
        initWebView();
        initFontSetting();
        llPageNum = (LinearLayout) layoutView.findViewById(R.id.view_page_num);
        mSearchView = (SearchView) layoutView.findViewById(R.id.view_search);
        edSearch = (EditText) layoutView.findViewById(R.id.search_bt);
        // KeyEvent.KEYCODE_UNKNOWN is 0, so this matches editor action id 0 (EditorInfo.IME_NULL).
        // A blank term is consumed without searching.
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == KeyEvent.KEYCODE_UNKNOWN) {
                    String condition = edSearch.getText().toString().trim();
                    if (condition == null || condition.equals("")) {
                        return true;
                    }
                    // Search takes over the screen: the page number, catalog button and floating
                    // window are hidden. The text stays in edSearch, so when a result article
                    // finishes loading, onPageFinished sends doSearch for that term and then
                    // clears the field.
                    mSearchView.reset();
                    mSearchView.setVisibility(View.VISIBLE);
                    llPageNum.setVisibility(View.GONE);
                    openSlideMenu.setVisibility(View.GONE);
                    FloatWindowManager.removeFloatWindow(getActivity());
                    mSearchView.setOnItemClickListener(new SearchView.OnItemClickListener() {
                        @Override
                        public void OnItemClick(ArticleBean articleBean, String condition) {
                            loadArticle(articleBean, true);
                            mSearchView.setVisibility(View.GONE);
                        }
                    });
                    mSearchView.refreshData(mData, condition);
                    //搜索词搜索
                    DataSendUtil.getInstance(getActivity()).createSearchLogAndSend(mEisbn, condition);
                    return true;
                }
                return false;
            }
        });
        // The history is re-queried for the current user name on every focus change. The list
        // appears only when the field gains focus and at least one entry exists.
        edSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //展示历史纪录
                ArrayList<SearchHistoryBean> searchList = DBAdapter.getInstance(getActivity()).getSearchHistoryList(DBAdapter.getInstance(getActivity()).getUserInfoData().getUserName());
                if (hasFocus && searchList.size() > 0) {
                    lvSearchHistory.setVisibility(View.VISIBLE);
                    mHistoryAdapter.setmData(searchList);
                    mHistoryAdapter.notifyDataSetChanged();
                } else {
                    lvSearchHistory.setVisibility(View.GONE);
                }
            }
        });
        popImageView = (PopImageView) layoutView.findViewById(R.id.view_pop_image);
        noteView = (NoteView) layoutView.findViewById(R.id.view_note);
        tvShare = (TextView) layoutView.findViewById(R.id.tv_share);
        shareView = (ShareView) layoutView.findViewById(R.id.view_share);
        // Opening the share panel hides the page-number UI and closes any selection menu. It then
        // loads the users who shared notes on the current article, identified by its identifier.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareView.setVisibility(View.VISIBLE);
                refreshPageNumView(View.GONE);
                closeActionMode();
                shareView.loadShareUser(mEisbn, currentArticle.identifier);
            }
        });
        // Choosing a user switches to that user's notes: isMyNote turns false, the page's
        // highlights are removed, and each shared note is restored by uuid, type and serialized
        // selection.
        shareView.setOnItemClickListener(new ShareView.OnItemClickListener() {
            @Override
            public void OnItemClick(List<NoteBean> noteList) {
                shareView.setVisibility(View.GONE);
                isMyNote = false;
                shareNoteList = noteList;
                mWebView.loadUrl(ReaderUtil.loadJSMethod("removeAllHighlightsOnThisPage"));
                for (NoteBean item : noteList) {
                    mWebView.loadUrl(ReaderUtil.loadJSMethod("restoreNotes", item.uuid, item.isHighLight ? NoteBean.JY_NOTE_TYPE_HIGHLITE : NoteBean.JY_NOTE_TYPE_NOTE, item.color, item.serializeSelection));
                }
            }

            // Reloading the current article through loadArticle brings back isMyNote = true and
            // clears shareNoteList, so the user's own notes return on the next page load.
            @Override
            public void myNote() {
                loadArticle(currentArticle, true);
            }
        });
        lvSearchHistory = (ListView) layoutView.findViewById(R.id.lv_search_history);
        mHistoryAdapter = new SearchHistoryAdapter(getActivity());
        lvSearchHistory.setAdapter(mHistoryAdapter);
        // Tapping a history entry runs the same search as submitting the field. It also writes the
        // term into edSearch, so the chosen article gets the term highlighted after it loads.
        lvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchHistoryBean searchBean = (SearchHistoryBean) mHistoryAdapter.getItem(position);
                edSearch.setText(searchBean.searchHistory);
                mSearchView.reset();
                mSearchView.setVisibility(View.VISIBLE);
                llPageNum.setVisibility(View.GONE);
                openSlideMenu.setVisibility(View.GONE);
                FloatWindowManager.removeFloatWindow(getActivity());
                mSearchView.setOnItemClickListener(new SearchView.OnItemClickListener() {
                    @Override
                    public void OnItemClick(ArticleBean articleBean, String condition) {
                        loadArticle(articleBean, true);
                        mSearchView.setVisibility(View.GONE);
                    }
                });
                mSearchView.refreshData(mData, searchBean.searchHistory);
                //搜索词搜索
                DataSendUtil.getInstance(getActivity()).createSearchLogAndSend(mEisbn, searchBean.searchHistory);
            }
        });
        progressCircleBar = (NumberCircleProgressBar) layoutView.findViewById(R.id.nc_progress);
        imPre = (ImageView) layoutView.findViewById(R.id.im_pre);
        imNext = (ImageView) layoutView.findViewById(R.id.im_next);
        tvPageNum = (TextView) layoutView.findViewById(R.id.tv_pagenum);
        // The width of the page-number strip comes from a dimension chosen by device type.
        if (Utils2_1.isPad()) {
            llPageNum.getLayoutParams().width = (int) getActivity().getResources().getDimension(R.dimen.page_num_width_pad);
        } else {
            llPageNum.getLayoutParams().width = (int) getActivity().getResources().getDimension(R.dimen.page_num_width);
        }
        // The previous button uses loadPreArticleFirst, which opens the previous article at its
        // top. Pull-down uses loadPreArticle, which opens it at its bottom.
        imPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPreArticleFirst();
            }
        });
        imNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNextArticle();
            }
        });
        openSlideMenu = (ImageView) layoutView.findViewById(R.id.open_catalog);
        // Flips the catalog state and its icon, then tells the host. refreshOpenSlidingMenuIcon is
        // the way to sync the icon when the host changes the state itself.
        openSlideMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCatalogOpened) {
                    openSlideMenu.setImageResource(R.drawable.book_catalog_open_selector);
                    isCatalogOpened = false;
                } else {
                    openSlideMenu.setImageResource(R.drawable.book_catalog_close_selector);
                    isCatalogOpened = true;
                }
                readerFragmentCallBack.notifyOpenCatalog(isCatalogOpened);
            }
        });
    }

    private void initWebView() {
        // The wrapper gets the shared handler, popup text view and player, so WebView-side actions
        // can report back into this fragment.
        webViewWrapper = new WebViewWrapper(getActivity(), mWebView, mBookId, mEisbn, isResource, layoutView, mHandler,tvPopText);
        webViewWrapper.setPlayer(player);
        // Pull-to-refresh drives navigation. Both checks test mWebView rather than the content
        // view passed in: pulling down at the top loads the previous article at its bottom, and
        // pulling up at the end loads the next article.
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mWebView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mWebView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                loadNextArticle();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadPreArticle();
            }
        });
        // On API 23 and above, this fragment is exposed to page scripts as "getSelectAndroid", and
        // selections arrive through getSelectText. Below that, TextSelectionSupport tracks the
        // selection, and each change shows the bubble, through mHandler, while the user's own
        // notes are shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mWebView.addJavascriptInterface(this, "getSelectAndroid");
        } else {
            mTextSelectionSupport = TextSelectionSupport.support(getActivity(), mWebView);
            mTextSelectionSupport.setSelectionListener(new TextSelectionSupport.SelectionListener() {
                @Override
                public void startSelection() {
                    Logg.d("reader_debug", "start selection");
                }

                @Override
                public void selectionChanged(String selection) {
                    Logg.d("reader_debug", "change selection");
                    selectionText = selection;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isMyNote)
                                showHighLightMenuPop();
                        }
                    });
                }

                @Override
                public void endSelection() {
                    Logg.d("reader_debug", "end selection");
                }
            });
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                if (mTextSelectionSupport != null)
                    mTextSelectionSupport.onScaleChanged(oldScale, newScale);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // The targets are re-sent on the first resource load of new content but are not
                // cleared here. onPageFinished sends them once more and only then nulls them.
                if (isLoadHash) {
                    if (secondaryVideo != null) {
                        mWebView.loadUrl(ReaderUtil.loadJSMethod("loadHash", "#" + secondaryVideo));
                    }
                    if (secondaryId != null) {
                        mWebView.loadUrl(ReaderUtil.loadJSMethod("loadHash", "#" + secondaryId));
                    }
                    isLoadHash = false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links go to an external viewer through ACTION_VIEW, and a failure
                // to start it is only logged. Any other URL is loaded in this WebView. Returning
                // true in both cases means the WebView never handles a navigation by itself.
                if (url != null && (url.toLowerCase().startsWith("http:") || url.toLowerCase().startsWith("https:"))) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getActivity().startActivity(browserIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each page load, posted to mHandler. It replays the stored notes (a
                // null colour becomes green), jumps to the bottom for pull-down, and sends each
                // one-shot target and the pending search term. It then saves the read position,
                // sets the page number, repositions the note icons and applies the font. Any
                // exception skips all the remaining steps.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ArrayList<NoteBean> noteList = DBAdapter.getInstance(getActivity()).getNoteList(userId, mBookId, currentArticle.id, currentArticle.type);
                            for (NoteBean item : noteList) {
                                mWebView.loadUrl(ReaderUtil.loadJSMethod("restoreNotes", item.uuid, item.isHighLight ? NoteBean.JY_NOTE_TYPE_HIGHLITE : NoteBean.JY_NOTE_TYPE_NOTE, item.color == null ? NoteBean.JY_COLOR_GREEN : item.color, item.serializeSelection));
                            }
                            if (isLoadPre) {
                                mWebView.loadUrl(ReaderUtil.loadJSMethod("loadHash", "#jy_book_page_bottom"));
                                isLoadPre = false;
                            }
                            if (secondaryId != null) {
                                mWebView.loadUrl(ReaderUtil.loadJSMethod("loadHash", "#" + secondaryId));
                                secondaryId = null;
                            }
                            if (secondaryUUID != null) {
                                mWebView.loadUrl(ReaderUtil.loadJSMethod("scrollToHighlightByUUID", secondaryUUID));
                                secondaryUUID = null;
                            }
                            if (secondaryVideo != null) {
                                mWebView.loadUrl(ReaderUtil.loadJSMethod("loadHash", "#" + secondaryVideo));
                                secondaryVideo = null;
                            }
                            if (secondaryQrcodeId != null) {
                                mWebView.loadUrl(ReaderUtil.loadJSMethod("scrollToWidgetByQRCodeId", secondaryQrcodeId));
                                secondaryQrcodeId = null;
                            }
                            if (!edSearch.getText().toString().trim().equals("")) {
                                mWebView.loadUrl(ReaderUtil.loadJSMethod("doSearch", edSearch.getText().toString().trim()));
                                edSearch.setText("");
                            }
                            // The reading position is stored as the index of currentArticle in
                            // mData, which onActivityCreated later passes back to loadArticle(int,
                            // boolean).
                            DBAdapter.getInstance(BaseApplication.getInstance()).updataBookReadHistoryData(mBookId, mData.indexOf(currentArticle));
                            tvPageNum.setText(ReaderUtil.getPageNumStr(currentArticle.pageNum2));
                            //更新笔记icon
                            mWebView.loadUrl(ReaderUtil.loadJSMethod("rePositionNoteIcon"));
                            setTextFont(currentFont);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads by mData index. An index outside the list throws.
     */
    public void loadArticle(int position, boolean isNeedProgress) {
        loadArticle(mData.get(position), isNeedProgress);
    }

    public void loadArticle(CatalogBean catalogBean) {
        loadArticleAndScrollToUUID(catalogBean, null);
    }

    /**
     * Resets all four one-shot targets, then sets the uuid target (if given) and the chapter
     * anchor. For a non-preview entry without a file name, an exact type and id match is tried
     * first. When that match carries a video or QR target, the chapter anchor is dropped so it
     * cannot override that scroll. Failing the match, the nearest preceding article is used.
     */
    public void loadArticleAndScrollToUUID(CatalogBean catalogBean, String uuid) {

        secondaryId=null;
        secondaryUUID = null;
        secondaryVideo = null;
        secondaryQrcodeId = null;
        if (uuid != null) {
            secondaryUUID = uuid;
        }
        secondaryId = catalogBean.id;
        int clickPos=-1;
        // With no file name, findCatalogByFileName always returns -1, so the exact match loop
        // below runs on every pass through this branch.
        if(catalogBean.isPreview!=1&&((catalogBean.fileName == null || "".equals(catalogBean.fileName)))){
            clickPos = findCatalogByFileName(catalogBean);
            if (clickPos == -1) {
                for (ArticleBean item : mData) {
                    if (item.type == catalogBean.type && item.id.equals(catalogBean.id)) {
                        secondaryVideo = catalogBean.videoPath;
                        secondaryQrcodeId = catalogBean.qrcodeId;
                        clickPos = mData.indexOf(item);
                        break;
                    }
                }
                if((secondaryVideo!=null&&!"".equals(secondaryVideo))||(secondaryQrcodeId!=null&&!"".equals(secondaryQrcodeId)))
                    secondaryId=null;
                if(clickPos!=-1){
                    loadArticle(clickPos,true);
                    return;
                }
            }
            if((secondaryVideo!=null&&!"".equals(secondaryVideo))||(secondaryQrcodeId!=null&&!"".equals(secondaryQrcodeId)))
                secondaryId=null;
            clickPos = findCatalogOrParentByCompareId(catalogBean);
        }
        else{
            // Preview entries, and entries that have a file name, are resolved only through the
            // file name.
            clickPos = findCatalogByFileName(catalogBean);
        }

        // A preview entry without a match reports that it cannot be read in trial mode. Any other
        // miss reports that the chapter was not found.
        if(catalogBean.isPreview==1&&clickPos==-1)
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.not_try_read_catalog), Toast.LENGTH_SHORT).show();
        else {
            if (clickPos == -1)
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.not_find_chapter_catelog), Toast.LENGTH_SHORT).show();
            else
                loadArticle(clickPos, true);
        }
    }

    /**
     * Every article change starts here. It stops audio, returns to the user's own notes, ends any
     * legacy selection and points both this fragment and the wrapper at the new article. Then it
     * starts a ParseContentTask for mBookId. The task's callbacks (onPreExecute, onPostExecute)
     * show progress and load the parsed HTML.
     */
    public void loadArticle(ArticleBean articleBean, boolean isNeedProgress) {
        player.stop();
        isMyNote = true;
        shareNoteList.clear();
        endSelectionMode();
        currentArticle = articleBean;
        webViewWrapper.setCurrentArticle(currentArticle);
        ParseContentTask task = new ParseContentTask(getActivity(), articleBean, mEisbn, isNeedProgress, false, isResource);
        task.setParseContentCallBack(this);
        task.execute(mBookId);
    }

    /**
     * Always loads the first article of mData, without a progress dialog.
     */
    public void loadCurrentArticle() {
        loadArticle(0, false);
    }

    /**
     * Loads the article after currentArticle. At the last index, for example index 4 of 5
     * articles, it shows a toast and ends the pull-up indicator after 100 ms instead. If
     * currentArticle is not in the list, indexOf returns -1 and index 0 is loaded.
     */
    public void loadNextArticle() {
        int index = mData.indexOf(currentArticle);
        if (index == mData.size() - 1) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.refreshComplete();
                }
            }, 100);
            Toast.makeText(getActivity().getApplicationContext(), R.string.last_page_already, Toast.LENGTH_SHORT).show();
            return;
        } else {
            int nextIndex = index + 1;
            loadArticle(nextIndex, false);
        }
    }

    /**
     * Opens the previous article at its top, because isLoadPre is cleared. At index 0 it shows a
     * toast and closes any refresh indicator after 100 ms.
     */
    public void loadPreArticleFirst() {
        int index = mData.indexOf(currentArticle);
        if (index == 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.refreshComplete();
                }
            }, 100);
            Toast.makeText(getActivity().getApplicationContext(), R.string.first_page_already, Toast.LENGTH_SHORT).show();
            return;
        } else {
            isLoadPre = false;
            int preIndex = index - 1;
            loadArticle(preIndex, false);
        }
    }

    /**
     * Same as loadPreArticleFirst, except that isLoadPre is set, so onPageFinished scrolls the
     * previous article to #jy_book_page_bottom.
     */
    public void loadPreArticle() {
        int index = mData.indexOf(currentArticle);
        if (index == 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.refreshComplete();
                }
            }, 100);
            Toast.makeText(getActivity().getApplicationContext(), R.string.first_page_already, Toast.LENGTH_SHORT).show();
            return;
        } else {
            isLoadPre = true;
            int preIndex = index - 1;
            loadArticle(preIndex, false);
        }
    }

    /**
     * point is the article type. The bookmark flag and icon are refreshed from the database on
     * each content load.
     */
    private void loadBookMark(String bookId, String articleId, int point) {
        isBookMark = DBAdapter.getInstance(getActivity()).isBookMark(bookId, articleId, point);
        if (isBookMark) {
            imBookMark.setImageResource(R.mipmap.bookmark_on);
        } else {
            imBookMark.setImageResource(R.mipmap.bookmark_off);
        }
    }

    public void refreshSearchHistoryView() {
        lvSearchHistory.setVisibility(View.GONE);
        refreshPageNumView(View.VISIBLE);
    }

    /**
     * VISIBLE restores the page number, catalog button and floating scan window, and marks the
     * main screen as shown. Tapping the floating window opens the QR scanner. Any other value
     * hides all three and removes the floating window.
     */
    public void refreshPageNumView(int view) {
        if (llPageNum != null) {
            llPageNum.setVisibility(view);
        }
        if (openSlideMenu != null) {
            openSlideMenu.setVisibility(view);
        }
        if (view == View.VISIBLE) {
            isMainShow = true;
            FloatWindowManager.showFloatWindow(getActivity(), new FloatWindowView.onFloatWindowViewClickedListener() {
                @Override
                public void onFloatWindowViewClicked() {
                    QRcodeCaptureActivity.shwoQrcodeScanForResult(getActivity(), 2, 1);
                }
            });
        } else {
            isMainShow = false;
            FloatWindowManager.removeFloatWindow(getActivity());
        }
    }

    /**
     * Builds the article id from the file name: "CHP" plus the text between the last "_" and
     * ".xml". For example, "part_3-2.xml" gives "CHP3-2", and "5.xml" gives "CHP5". A match with
     * the same type also sets the video and QR scroll targets; -1 means there was no ".xml" or no
     * match.
     */
    private int findCatalogByFileName(CatalogBean catalogBean){
        int clickPos=-1;
        if(catalogBean.fileName != null && catalogBean.fileName.contains(".xml")){
            String tempId="CHP"+catalogBean.fileName.substring(catalogBean.fileName.lastIndexOf("_")+1,catalogBean.fileName.indexOf(".xml"));
            for (ArticleBean item : mData) {
                if (item.type == catalogBean.type && item.id.equals(tempId)) {
                    secondaryVideo = catalogBean.videoPath;
                    secondaryQrcodeId = catalogBean.qrcodeId;
                    clickPos = mData.indexOf(item);
                    break;
                }
            }
        }
        return clickPos;
    }

    /**
     * Syncs the catalog icon and flag with a state the host decided, without calling back to the
     * host.
     */
    public void refreshOpenSlidingMenuIcon(boolean isOpenCatalog) {
        if (isOpenCatalog) {
            isCatalogOpened = true;
            openSlideMenu.setImageResource(R.drawable.book_catalog_close_selector);
        } else {
            isCatalogOpened = false;
            openSlideMenu.setImageResource(R.drawable.book_catalog_open_selector);
        }
    }

    //把目录项插入排序后的文章列表，取其前一项的位置
    private int findCatalogOrParentByCompareId(CatalogBean catalogBean) {
        // Example with articles of one type: CHP1, CHP2, CHP2-1, CHP3. Inserting CHP2-3 sorts it
        // between CHP2-1 and CHP3 at index 3, so 2 (CHP2-1) is returned. A target that sorts first
        // returns 0. The result indexes mData directly, which is only right while mData already
        // follows this order.
        int catalogIndex = -1;
        int currentIndex = -1;
        final ArticleBean ab = new ArticleBean();
        ab.type = catalogBean.type;
        ab.id = catalogBean.id;
        ArrayList<ArticleBean> cloneList = (ArrayList<ArticleBean>) mData.clone();
        cloneList.add(0, ab);
        // Lower type sorts first. Within a type, the ids lose "CHP", split on "-" and are compared
        // as integers, segment by segment. On an equal prefix the shorter id comes first, and
        // equal ids never compare as 0. A non-numeric segment makes Integer.valueOf throw.
        Collections.sort(cloneList, new Comparator<ArticleBean>() {
            @Override
            public int compare(ArticleBean lhs, ArticleBean rhs) {
                if (lhs.type > rhs.type) {
                    return 1;
                } else if (lhs.type == rhs.type) {
                    String[] lhsList = lhs.id.replace("CHP", "").split("-");
                    String[] rhsList = rhs.id.replace("CHP", "").split("-");
                    int miniLenth = lhsList.length > rhsList.length ? rhsList.length : lhsList.length;
                    for (int i = 0; i < miniLenth; i++) {
                        if (Integer.valueOf(lhsList[i]) > Integer.valueOf(rhsList[i])) {
                            return 1;
                        } else if (Integer.valueOf(lhsList[i]) < Integer.valueOf(rhsList[i])) {
                            return -1;
                        }
                    }
                    return lhsList.length > rhsList.length ? 1 : -1;
                } else {
                    return -1;
                }
            }
        });
        currentIndex = cloneList.indexOf(ab);
        catalogIndex = currentIndex;
        if (catalogIndex == 0) {
            catalogIndex = 0;
        } else {
            catalogIndex = cloneList.indexOf(ab) - 1;
        }
        return catalogIndex;
    }

    /**
     * 末位大于1时找前一个同级节点（如CHP6-1-2找CHP6-1-1），否则去掉末段找父节点（如CHP6-1-1找CHP6-1），
     * 仍找不到时按id比较定位
     */
    private int findCatalogOrParent(CatalogBean article) {
        String catalogId = article.id;
        int catalogIndex = -1;
        String lastPositionStr = catalogId.substring(catalogId.length() - 1);
        int lastPositionNum = Integer.valueOf(lastPositionStr);
        if (lastPositionNum > 1) {
            lastPositionNum--;
            catalogId = catalogId.substring(0, catalogId.length() - 1);
            catalogId += lastPositionNum;
        } else {
            String[] catalogItems = catalogId.split("-");
            StringBuffer newCatalogId = new StringBuffer();
            for (int i = 0; i < catalogItems.length - 1; i++) {
                newCatalogId.append(catalogItems[i]);
                if (i != catalogItems.length - 2) {
                    newCatalogId.append("-");
                }
            }
            catalogId = newCatalogId.toString();
        }
        for (ArticleBean item : mData) {
            if (item.type == article.type && item.id.equals(catalogId)) {
                catalogIndex = mData.indexOf(item);
                break;
            }
        }
        if (catalogIndex == -1) {
            article.id = catalogId;
            catalogIndex = findCatalogOrParentByCompareId(article);
        }
        return catalogIndex;
    }

    //初始化划词气泡
    private boolean initPopWindow() {
        // Always returns true. It is also called before each display of the bubble, which rebinds
        // the listeners.
        initHighLightPop();
        return true;
    }

    //初始化划词气泡
    private void initHighLightPop() {
        View digLayout, replyLayout, shareLayout, copyLayout;
        // The bubble view is inflated once and reused. Later calls only look up its four action
        // areas again and rebind them, and the two labels are reset each time to the highlight and
        // note texts.
        if (mPop == null) {
            View v = getActivity().getLayoutInflater().inflate(R.layout.pop_highlight_layout, null);
            mPop = new PopupWindow(v, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mPop.setOutsideTouchable(true);
            mPop.setBackgroundDrawable(new BitmapDrawable());
            digLayout = v.findViewById(R.id.dig_operate_layout);
            replyLayout = v.findViewById(R.id.reply_operate_layout);
            shareLayout = v.findViewById(R.id.share_operate_layout);
            copyLayout = v.findViewById(R.id.copy_operate_layout);
        } else {
            View v = mPop.getContentView();
            digLayout = v.findViewById(R.id.dig_operate_layout);
            replyLayout = v.findViewById(R.id.reply_operate_layout);
            shareLayout = v.findViewById(R.id.share_operate_layout);
            copyLayout = v.findViewById(R.id.copy_operate_layout);
        }
        ((TextView) mPop.getContentView().findViewById(R.id.tv_dig)).setText(R.string.high_light);
        ((TextView) mPop.getContentView().findViewById(R.id.replyBtn)).setText(R.string.note);
        // The highlight and note actions are posted to mHandler. The note action makes a fresh
        // random uuid, so each tap starts a new note rather than editing one.
        digLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hightLightContent(null);
                    }
                });
            }
        });
        replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String uuid = UUID.randomUUID().toString();
                        createOrUpdateNote(uuid, null);
                        hidePopup();
                    }
                });
            }
        });
        // The third action area runs gotoSearch with the selection, and does nothing when there is
        // no selection.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (selectionText == null || selectionText.equals("")) {
                    return;
                }
                gotoSearch();
                hidePopup();
            }
        });
        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                copyContent();
                hidePopup();
                endSelectionMode();
            }
        });
        // A bubble that is still showing is dismissed, so the caller can show it again at the new
        // anchor.
        if (mPop.isShowing()) {
            mPop.dismiss();
        }
    }

    //显示笔记修改框
    public void showHighLightEditPop(final NoteBean noteBean) {
        // Shows the menu for an existing highlight. It offers a colour change, editing the note
        // under the same uuid, or clearing. Clearing removes the selected highlight from the page,
        // deletes the stored note when one is given, and refreshes the host's list with message 0.
        hidePopup();
        View colorEditLayout, noteLayout, clearLayout;
        if (mPopHightEdit == null) {
            View v = getActivity().getLayoutInflater().inflate(R.layout.pop_note_edit_layout, null);
            mPopHightEdit = new PopupWindow(v, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mPopHightEdit.setOutsideTouchable(true);
            mPopHightEdit.setBackgroundDrawable(new BitmapDrawable());
            colorEditLayout = v.findViewById(R.id.ll_color_edit);
            noteLayout = v.findViewById(R.id.ll_note);
            clearLayout = v.findViewById(R.id.ll_clear);
        } else {
            View v = mPopHightEdit.getContentView();
            colorEditLayout = v.findViewById(R.id.ll_color_edit);
            noteLayout = v.findViewById(R.id.ll_note);
            clearLayout = v.findViewById(R.id.ll_clear);
        }
        colorEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showColorEditPop(noteBean);
            }
        });
        noteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hidePopup();
                createOrUpdateNote(noteBean.uuid, null);
            }
        });
        clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String cancleStr = ReaderUtil.loadJSMethod("removeCurrentSelectedHighlight");
                mWebView.loadUrl(cancleStr);
                if (noteBean != null) {
                    DBAdapter.getInstance(getActivity().getApplicationContext()).deleteNote(userId, mBookId, noteBean.uuid, noteBean.createdAt);
                }
                mHandler.sendEmptyMessage(0);
                hidePopup();
            }
        });
        int height = mPopHightEdit.getContentView().getHeight();
        int width = mPopHightEdit.getContentView().getWidth();
        // Before its first layout the popup reports 0 for its size, so fixed sizes stand in for
        // the position maths.
        if (height == 0) {
            height = 168;
        }
        if (width == 0) {
            width = 524;
        }
        int x, y;
        y = mPopPositionY - height;
        x = mPopPositionX - width / 2;
        Logg.d("reader_debug", "mPopHightEdit x=" + x + "; y=" + y + " width=" + mPopHightEdit.getContentView().getWidth());
        // Example: anchor (500, 600), height 168, width 524. Then y = 432, which is more than 168,
        // so the popup goes to x = 238, y = 362. With an anchor y of 200, y = 32 is not enough
        // room, so the popup is placed at y = 84 instead.
        if (y > height) {
            mPopHightEdit.showAtLocation(mWebView, Gravity.TOP | Gravity.LEFT, x, y - 70);
        } else {
            mPopHightEdit.showAtLocation(mWebView, Gravity.TOP | Gravity.LEFT, x, height / 2);
        }
    }

    //显示颜色框
    private void showColorEditPop(final NoteBean noteBean) {
        // Each of the five colour areas stores its colour on the note, saves it, updates the
        // page's current highlight with the new colour, and moves the selected mark. The popup
        // stays open, so colours can be tried in turn.
        hidePopup();
        View colorGreenLayout, colorBlueLayout, colorOrangeLayout, colorPurpleLayout, colorUnderLineLayout;
        if (mPopColor == null) {
            View v;
            if (Utils2_1.isPad()) {
                v = getActivity().getLayoutInflater().inflate(R.layout.pop_color_edit_layout, null);
            } else {
                v = getActivity().getLayoutInflater().inflate(R.layout.pop_color_edit_layout_phone, null);
            }
            mPopColor = new PopupWindow(v, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mPopColor.setOutsideTouchable(true);
            mPopColor.setBackgroundDrawable(new BitmapDrawable());
            colorGreenLayout = v.findViewById(R.id.ll_color_green);
            colorBlueLayout = v.findViewById(R.id.ll_color_blue);
            colorOrangeLayout = v.findViewById(R.id.ll_color_orange);
            colorPurpleLayout = v.findViewById(R.id.ll_color_purple);
            colorUnderLineLayout = v.findViewById(R.id.ll_color_underline);
        } else {
            View v = mPopColor.getContentView();
            colorGreenLayout = v.findViewById(R.id.ll_color_green);
            colorBlueLayout = v.findViewById(R.id.ll_color_blue);
            colorOrangeLayout = v.findViewById(R.id.ll_color_orange);
            colorPurpleLayout = v.findViewById(R.id.ll_color_purple);
            colorUnderLineLayout = v.findViewById(R.id.ll_color_underline);
        }
        updateColorStatus(noteBean);
        colorGreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                noteBean.color = NoteBean.JY_COLOR_GREEN;
                DBAdapter.getInstance(getActivity()).saveNoteBean(noteBean);
                mWebView.loadUrl(ReaderUtil.loadJSMethod("updateCurrentHighlight", noteBean.uuid, noteBean.isHighLight ? NoteBean.JY_NOTE_TYPE_HIGHLITE : NoteBean.JY_NOTE_TYPE_NOTE, noteBean.color));
                updateColorStatus(noteBean);
            }
        });
        colorBlueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                noteBean.color = NoteBean.JY_COLOR_BLUE;
                DBAdapter.getInstance(getActivity()).saveNoteBean(noteBean);
                mWebView.loadUrl(ReaderUtil.loadJSMethod("updateCurrentHighlight", noteBean.uuid, noteBean.isHighLight ? NoteBean.JY_NOTE_TYPE_HIGHLITE : NoteBean.JY_NOTE_TYPE_NOTE, noteBean.color));
                updateColorStatus(noteBean);
            }
        });
        colorOrangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                noteBean.color = NoteBean.JY_COLOR_ORANGE;
                DBAdapter.getInstance(getActivity()).saveNoteBean(noteBean);
                mWebView.loadUrl(ReaderUtil.loadJSMethod("updateCurrentHighlight", noteBean.uuid, noteBean.isHighLight ? NoteBean.JY_NOTE_TYPE_HIGHLITE : NoteBean.JY_NOTE_TYPE_NOTE, noteBean.color));
                updateColorStatus(noteBean);
            }
        });
        colorPurpleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                noteBean.color = NoteBean.JY_COLOR_PURPLE;
                DBAdapter.getInstance(getActivity()).saveNoteBean(noteBean);
                mWebView.loadUrl(ReaderUtil.loadJSMethod("updateCurrentHighlight", noteBean.uuid, noteBean.isHighLight ? NoteBean.JY_NOTE_TYPE_HIGHLITE : NoteBean.JY_NOTE_TYPE_NOTE, noteBean.color));
                updateColorStatus(noteBean);
            }
        });
        colorUnderLineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                noteBean.color = NoteBean.JY_COLOR_UNDERLINE;
                DBAdapter.getInstance(getActivity()).saveNoteBean(noteBean);
                mWebView.loadUrl(ReaderUtil.loadJSMethod("updateCurrentHighlight", noteBean.uuid, noteBean.isHighLight ? NoteBean.JY_NOTE_TYPE_HIGHLITE : NoteBean.JY_NOTE_TYPE_NOTE, noteBean.color));
                updateColorStatus(noteBean);
            }
        });
        int height = mPopColor.getContentView().getHeight();
        int width = mPopColor.getContentView().getWidth();
        if (height == 0) {
            height = 168;
        }
        if (width == 0) {
            width = 844;
        }
        int x, y;
        y = mPopPositionY - height;
        x = mPopPositionX - width / 2;
        Logg.d("reader_debug", "mPopColor x=" + x + "; y=" + y + " width=" + mPopColor.getContentView().getWidth());
        // Same placement rule as the edit popup, but with a 30-pixel lift and a fallback width of
        // 844.
        if (y > height) {
            mPopColor.showAtLocation(mWebView, Gravity.TOP | Gravity.LEFT, x, y - 30);
        } else {
            mPopColor.showAtLocation(mWebView, Gravity.TOP | Gravity.LEFT, x, height / 2);
        }
    }

    private void setTextFont(int index) {
        // Font classes run from 1 to 7; anything else falls back to 4. The value is persisted
        // under "textFont" in "ElneLio", the key read in onCreateView, and applied again on
        // every page load.
        if (index > 7 || index < 1) {
            index = 4;
        }
        SharedPreferences sp = getActivity().getSharedPreferences("ElneLio", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("textFont", index);
        ed.apply();
        // The class number is formatted straight into the script call. For example, 5 gives
        // setFontSizeClass("5").
        mWebView.loadUrl(String.format("javascript:setFontSizeClass(\"%s\")", index));
    }

    //更新高亮颜色
    private void updateColorStatus(NoteBean noteBean) {
        // Clears all five marks, then selects the one equal to the note's colour. An unknown
        // colour leaves none selected, and the colour must not be null. It also tells the host to
        // refresh its note list, since the colour has been saved.
        View v = mPopColor.getContentView();
        View colorGreenLayout = v.findViewById(R.id.ll_color_green);
        View colorBlueLayout = v.findViewById(R.id.ll_color_blue);
        View colorOrangeLayout = v.findViewById(R.id.ll_color_orange);
        View colorPurpleLayout = v.findViewById(R.id.ll_color_purple);
        View colorUnderLineLayout = v.findViewById(R.id.ll_color_underline);
        colorGreenLayout.setSelected(false);
        colorBlueLayout.setSelected(false);
        colorOrangeLayout.setSelected(false);
        colorPurpleLayout.setSelected(false);
        colorUnderLineLayout.setSelected(false);
        if (noteBean.color.equals(NoteBean.JY_COLOR_GREEN)) {
            colorGreenLayout.setSelected(true);
        } else if (noteBean.color.equals(NoteBean.JY_COLOR_BLUE)) {
            colorBlueLayout.setSelected(true);
        } else if (noteBean.color.equals(NoteBean.JY_COLOR_ORANGE)) {
            colorOrangeLayout.setSelected(true);
        } else if (noteBean.color.equals(NoteBean.JY_COLOR_PURPLE)) {
            colorPurpleLayout.setSelected(true);
        } else if (noteBean.color.equals(NoteBean.JY_COLOR_UNDERLINE)) {
            colorUnderLineLayout.setSelected(true);
        }
        if (readerFragmentCallBack != null) {
            readerFragmentCallBack.notifyNoteList();
        }
    }

    //展示划词气泡
    private void showHighLightMenuPop() {
        // Clears any search highlights on the page first, so they do not mix with the selection.
        // It then rebinds the bubble and places it with the same rule as the other popups, with a
        // fallback width of 604.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(ReaderUtil.loadJSMethod("removeAllCurrentSearchHighlight"));
                initPopWindow();
                int height = mPop.getContentView().getHeight();
                int width = mPop.getContentView().getWidth();
                if (height == 0) {
                    height = 168;
                }
                if (width == 0) {
                    width = 604;
                }
                int x, y;
                y = mPopPositionY - height;
                x = mPopPositionX - width / 2;
                if (y > height) {
                    mPop.showAtLocation(mWebView, Gravity.TOP | Gravity.LEFT, x, y - 70);
                } else {
                    mPop.showAtLocation(mWebView, Gravity.TOP | Gravity.LEFT, x, height / 2);
                }
            }
        });

    }

    //新建或修改笔记
    public void createOrUpdateNote(String uuid, String serializeSelection) {
        // With another user's notes shown, the uuid is looked up in shareNoteList, overriding the
        // database result, and only that note's text is shown. Nothing is edited.
        NoteBean noteBean = DBAdapter.getInstance(getActivity().getApplicationContext()).getNoteByUUID(uuid);
        if (!isMyNote) {
            for (NoteBean n : shareNoteList) {
                if (n.uuid.equals(uuid)) {
                    noteBean = n;
                    break;
                }
            }
            if (noteBean != null && !TextUtils.isEmpty(noteBean.noteContent))
                webViewWrapper.showTextLinkPop(noteBean.noteContent);
        } else {
            // A new note is built from the current article and selection. The note editor's
            // confirm action (actionCertain) sends message 0 to refresh the host's note list, and
            // its cancel action (actionCancel) removes the pending highlight. On API 23 and above
            // the highlight is drawn with highlightAfterM and the editor opens with the main
            // screen marked hidden. Below that, highlight is used and the selection ended, without
            // opening the editor here.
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
                noteBean.userId = String.valueOf(DBAdapter.getInstance(getActivity().getApplicationContext()).getUserInfoData().UID);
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
                        mWebView.loadUrl("javascript:removeCurrentSelectedHighlight()");
                    }
                });
                if (Build.VERSION.SDK_INT >= 23) {
                    mWebView.loadUrl(ReaderUtil.loadJSMethod("highlightAfterM", uuid, NoteBean.JY_NOTE_TYPE_NOTE));
                    noteView.setmNoteBean(noteBean);
                    isMainShow = false;
                    noteView.notifyNoteView();
                } else {
                    mWebView.loadUrl(ReaderUtil.loadJSMethod("highlight", uuid, NoteBean.JY_NOTE_TYPE_NOTE));
                    mTextSelectionSupport.endSelectionMode();
                }
            } else {
                // An existing note opens straight in the editor. Confirming redraws its highlight
                // as a note and refreshes the list.
                noteView.setListener(new NoteView.noteActionListener() {
                    @Override
                    public void actionCertain(NoteBean noteBean) {
                        isMainShow = true;
                        mWebView.loadUrl(ReaderUtil.loadJSMethod("updateCurrentHighlight", noteBean.uuid, NoteBean.JY_NOTE_TYPE_NOTE));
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
    }

    /**
     * Returns true when one popup was closed. Only the first showing one, in the order bubble,
     * edit, colour, is dismissed per call.
     */
    public boolean hidePopup() {
        boolean bPop = false;
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
            bPop = true;
        } else if (mPopHightEdit != null && mPopHightEdit.isShowing()) {
            mPopHightEdit.dismiss();
            bPop = true;
        } else if (mPopColor != null && mPopColor.isShowing()) {
            mPopColor.dismiss();
            bPop = true;
        }
        return bPop;
    }

    /**
     * Posted to mHandler, so it can be called from any thread. The dialog is created once, then
     * reused with the new message, and shown only if hidden.
     */
    public void showProgressDialog(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                }
                progressDialog.setMessage(message);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    public void dismissProgressDialog() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Only the pre-23 selection path has a TextSelectionSupport to end.
     */
    public void endSelectionMode() {
        if (mTextSelectionSupport != null) {
            mTextSelectionSupport.endSelectionMode();
        }
    }

    /**
     * The parameter mEisbn shadows the field, so the caller's value is the one sent. isResource
     * still comes from the field, and the call is posted to the WebView.
     */
    public void reloadVideo(final String videoId, final String videoPath, final String state, final String mEisbn) {
        if (mWebView != null)
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(ReaderUtil.loadJSMethod("isCurrentPageContainsVideo",
                            videoId, videoPath, state, mEisbn, isResource));
                }
            });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with result code 0 (the value of Activity.RESULT_CANCELED) and
        // non-null data is parsed. mHandler goes along with the scanned string so the parse result
        // can come back as a message. Every result is also forwarded to the note view.
        if (requestCode == 1) {
            if (resultCode == 0) {
                if (data != null) {
                    String resultString = data.getStringExtra("resultString");
                    ReaderUtil.qrcodeParse(resultString, mHandler, getActivity());
                }
            }
        }
        noteView.onActivityResult(requestCode, resultCode, data);
    }

    private void loadScanArticle(String qrcodeId){
        // Reads this book's QR list from its XML. No list, or no entry with a matching id, falls
        // back to the first article with a toast.
        List<QrcodeBean> list = QRcodeParse.getInstance().readFromXML(mBookId,false);
        if(list == null || list.size() == 0) {
            Toast.makeText(getActivity(), R.string.qrcode_not_found, Toast.LENGTH_SHORT).show();
            loadArticle(0, true);
            return;
        }
        for(int i =0;i<list.size();i++) {
            if(qrcodeId.equals(list.get(i).id)){
                final QrcodeBean qrcodeBean = list.get(i);
                loadQrcodeArticle(qrcodeBean);
                return;
            }
        }
        Toast.makeText(getActivity(), R.string.qrcode_not_found, Toast.LENGTH_SHORT).show();
        loadArticle(0, true);
    }

    private void loadQrcodeArticle(final QrcodeBean bean){
        // Turns the code into a catalog entry with id "CHP" plus its serial number, so
        // loadArticle(CatalogBean) finds the article and scrolls to the code's widget. After the
        // delay, the resource behind the code is opened according to cType.
        CatalogBean cata = new CatalogBean();
        cata.id ="CHP" + bean.sn;
        cata.type = bean.type;
        cata.qrcodeId = bean.id;
        cata.qrcodeType = bean.cType;

        loadArticle(cata);
        new Handler().postDelayed(new Runnable() {
            @Override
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
                        // The video is looked up in the download table and on disk under
                        // rootPath/bookId/path. If there is no record and no non-empty file, a
                        // dialog offers online play. A record whose downLoadStatus is not 4 only
                        // gets a toast. Otherwise the video plays.
                        VideoBean videoBean = DBAdapter.getInstance(BaseApplication.getInstance()).getVideoBeanData(mBookId, bean.path);
                        File targetFile = new File(ReaderUtil.rootPath, mBookId + File.separator + bean.path);
                        if (videoBean == null && (!targetFile.exists() || targetFile.length() == 0)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
                            builder.setMessage(getString(R.string.video_not_download));
                            builder.setNegativeButton(R.string.vedio_play_online, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    webViewWrapper.openOnlineVideoEisbn(bean.path, null,mEisbn);
                                    dialog.dismiss();
                                }
                            });
                            builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        } else if (videoBean != null && videoBean.downLoadStatus != 4) {
                            Toast.makeText(getActivity(), R.string.qrcode_video_downloading, Toast.LENGTH_SHORT).show();
                        } else {
                            webViewWrapper.openVideo(bean.path, null, null);
                        }
                        break;
                    case 11:
                        webViewWrapper.showDOC(bean.path, null);
                        break;
                    case 12:
                        webViewWrapper.showExcel(bean.path, null);
                        break;
                    case 13:
                        webViewWrapper.showPPT(bean.path, null);
                        break;
                    case 14:
                        webViewWrapper.showPDF(bean.path, null);
                        break;
                    case 15:
                        // A path starting with "http", in any case, opens as a link; any other
                        // path is shown as bundled HTML.
                        if (bean.path.toLowerCase().startsWith("http")) {
                            webViewWrapper.openLink("web", bean.path, "", null, null);
                        } else {
                            webViewWrapper.showHTML(bean.path, null);
                        }
                        break;
                    case 16:
                        //自定义资源
                        webViewWrapper.showGroupWeight(bean.path, null);
                        break;
                    case 17:
                        //选择习题
                        boolean isExam = "1".equals(bean.isExam);
                        Logg.d("loadQrcodeArticle", "Type: 选择习题  : path:" + bean.path + " : isExam :" + isExam);
                        webViewWrapper.showHomework(bean.path, null, "false", null, null, null);

                        break;
                    case 18:
                        //多媒体习题
                        isExam = "1".equals(bean.isExam);
                        Logg.d("loadQrcodeArticle", "Type: 多媒体习题  : path:" + bean.path + " : isExam :" + isExam);
                        webViewWrapper.showHomework(bean.path, null, "true", null, null, null);
                        break;
                    default:
                        break;
                }
            }
        }, 1300);//延时1.3秒，等待webview加载完成后再执行
    }

    @Override
    public void onPreExecute(boolean isNeedProgress) {
        // The progress dialog appears only for loads that asked for it. Previous and next
        // navigation pass false.
        if (isNeedProgress) {
            showProgressDialog(getString(com.chad.library.R.string.loading));
        }
    }

    @Override
    public void onPostExecute(String content, final ArticleBean article) {
        // isLoadHash is raised before the content loads, so its first resource load re-sends the
        // hash targets. The book's resource path is the base URL, so relative references in the
        // article resolve there.
        isLoadHash = true;
        String componentPath = ReaderUtil.getBookResourcePathById(mBookId);
        mWebView.loadDataWithBaseURL(componentPath, content, "text/html", "UTF-8", null);
        if (readerFragmentCallBack != null) {
            readerFragmentCallBack.loadArticle(article.id, article.type);
        }
        loadBookMark(mBookId, article.id, article.type);
        // Notes are replayed 500 ms after loading as well as in onPageFinished. Unlike that pass,
        // here a null colour is passed on unchanged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //添加已有标注
                ArrayList<NoteBean> noteList = DBAdapter.getInstance(getActivity()).getNoteList(userId, mBookId, article.id, article.type);
                for (NoteBean item : noteList) {
                    mWebView.loadUrl(ReaderUtil.loadJSMethod("restoreNotes", item.uuid, item.isHighLight ? NoteBean.JY_NOTE_TYPE_HIGHLITE : NoteBean.JY_NOTE_TYPE_NOTE, item.color, item.serializeSelection));
                }
            }
        }, 500);
        dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        // Videos are paused through the wrapper and the shared player is released, so no audio
        // outlives the fragment.
        super.onDestroy();
        if (webViewWrapper != null)
            webViewWrapper.pauseAllVideo();
        player.release();
    }

    private ImageView tvBookshelf;
    private TextView tvShare;

    //初始化字体、亮度和章节设置栏
    private void initFontSetting() {
        rlFontSetting = (RelativeLayout) layoutView.findViewById(R.id.rl_font_setting);
        rlFontSetting.setOnClickListener(new View.OnClickListener() {
            // An empty click listener makes the settings bar consume its own taps, so they do not
            // reach the page beneath it.
            @Override
            public void onClick(View v) {
            }
        });
        rlChapterInfo = (RelativeLayout) layoutView.findViewById(R.id.rl_chapter_info);
        sbChapter = (SeekBar) layoutView.findViewById(R.id.sb_chapter);
        tvChapter = (TextView) layoutView.findViewById(R.id.tv_chapter);
        tvChapterPageNum = (TextView) layoutView.findViewById(R.id.tv_chapter_pagenum);
        // The chapter bar has 100 steps per article, and progress / 100 is the mData index. For
        // example, with 12 articles the maximum is 1100, and progress 350 shows article 3,
        // labelled "4" when it has no pageNum2. A new article loads on release only if the index
        // changed.
        sbChapter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int startProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                if (fromUser) {
                    tvChapter.setText(mData.get(progress / 100).title == null ? "" : mData.get(progress / 100).title);
                    if (TextUtils.isEmpty(mData.get(progress / 100).pageNum2))
                        tvChapterPageNum.setText(String.valueOf((progress / 100) + 1));
                    else
                        tvChapterPageNum.setText(mData.get(progress / 100).pageNum2);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startProgress = seekBar.getProgress() / 100;
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                final int progress = seekBar.getProgress();
                if (progress / 100 != startProgress) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadArticle(mData.get(progress / 100), true);
                        }
                    });
                }
            }
        });
        SeekBar seekBar = (SeekBar) layoutView.findViewById(R.id.seekbar_brightness);
        // Brightness is the progress plus 10, divided by 255. For example, progress 117 gives 127
        // / 255, about 0.498. That value is applied to the window and stored under
        // "book_light_num".
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int startProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float value = seekBar.getProgress() + 10;
                    if (value < 2)
                        value = 2;
                    float brightnessNum = (float) (value / 255f);
                    Utils2_1.setScreenBrightness(brightnessNum, getActivity(), null);
                    PreferenceUtil.getInstance(getActivity()).putFloat("book_light_num", brightnessNum);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() > startProgress) {
                } else if (seekBar.getProgress() < startProgress) {
                }
            }
        });
        // -1 marks that no brightness has been stored; the bar then starts at 127. A stored value
        // is turned back into a position by multiplying by 255 and removing the offset of 10.
        if (PreferenceUtil.getInstance(getActivity()).getFloat("book_light_num", -1) != -1) {
            // Example: a stored 0.5 gives (int) 127.5 - 10 = 117.
            seekBar.setProgress((int) ((PreferenceUtil.getInstance(getActivity()).getFloat("book_light_num", -1)) * 255) - 10);
        } else {
            seekBar.setProgress(127);
        }
        TextView tvFontBigger = (TextView) layoutView.findViewById(R.id.tv_font_bigger);
        TextView tvFontSmaller = (TextView) layoutView.findViewById(R.id.tv_font_smaller);
        // The two buttons step the font class within 1 to 7 and apply it at once.
        tvFontBigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFont != 7) {
                    currentFont++;
                    setTextFont(currentFont);
                }
            }
        });
        tvFontSmaller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFont != 1) {
                    currentFont--;
                    setTextFont(currentFont);
                }
            }
        });
    }

    private RelativeLayout rlFontSetting;
    private RelativeLayout rlChapterInfo;
    private SeekBar sbChapter;
    private TextView tvChapter;
    private TextView tvChapterPageNum;

    private void notifyTitleBar(boolean isShow) {
        // Ignored while the note editor is shown. Showing the bars first syncs the seek bar, title
        // and page label with currentArticle.
        if (!noteView.isShown()) {
            if (isShow == false) {
                rlFontSetting.setVisibility(View.GONE);
                rlChapterInfo.setVisibility(View.GONE);
            } else {
                sbChapter.setMax((mData.size() - 1) * 100);
                sbChapter.setProgress(mData.indexOf(currentArticle) * 100);
                tvChapter.setText(currentArticle.title == null ? "" : currentArticle.title);
                if (TextUtils.isEmpty(currentArticle.pageNum2))
                    tvChapterPageNum.setText(String.valueOf(mData.indexOf(currentArticle) + 1));
                else
                    tvChapterPageNum.setText(currentArticle.pageNum2);

                rlFontSetting.setVisibility(View.VISIBLE);
                rlChapterInfo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replays the stored notes onto the page already shown, with a null colour drawn as green,
     * then repositions the note icons. It does nothing before the first article is set.
     */
    public void refreshNote() {
        if (currentArticle != null) {
            ArrayList<NoteBean> noteList = DBAdapter.getInstance(getActivity()).getNoteList(userId, mBookId, currentArticle.id, currentArticle.type);
            for (NoteBean item : noteList) {
                mWebView.loadUrl(ReaderUtil.loadJSMethod("restoreNotes", item.uuid, item.isHighLight ? NoteBean.JY_NOTE_TYPE_HIGHLITE : NoteBean.JY_NOTE_TYPE_NOTE, item.color == null ? NoteBean.JY_COLOR_GREEN : item.color, item.serializeSelection));
            }
            //更新笔记icon
            mWebView.loadUrl(ReaderUtil.loadJSMethod("rePositionNoteIcon"));
        }
    }

    /**
     * The first action mode seen is kept, so closeActionMode can finish it after an action or when
     * sharing opens.
     */
    public ActionMode mActionMode = null;

    public void createActionMenu(ActionMode mode) {
        // The custom selection menu replaces the default one only on API 23 and above, while the
        // main screen is shown and the search field has no focus. Each of the four items routes
        // back to onMenuItemClick.
        if (isMainShow && Build.VERSION.SDK_INT >= 23 && !edSearch.isFocused()) {
            if (mActionMode == null) {
                mActionMode = mode;
            }
            Menu menu = mode.getMenu();
            menu.clear();
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.hightlight_menu, menu);
            MenuItem copy = menu.findItem(R.id.copy);
            copy.setOnMenuItemClickListener(this);
            MenuItem hightLight = menu.findItem(R.id.hight_light);
            hightLight.setOnMenuItemClickListener(this);
            MenuItem menuNote = menu.findItem(R.id.note);
            menuNote.setOnMenuItemClickListener(this);
            MenuItem renwenDataBase = menu.findItem(R.id.renwen_database);
            renwenDataBase.setOnMenuItemClickListener(this);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String event = null;
        switch (item.getItemId()) {
            case R.id.copy:
                event = EVENT_COPY;
                break;
            case R.id.hight_light:
                event = EVENT_HIGHTLIGHT;
                break;
            case R.id.note:
                event = EVENT_NOTE;
                break;
            case R.id.renwen_database:
                event = EVENT_RENWENDATABASE;
                break;
            default:
                break;
        }
        mWebView.loadUrl(ReaderUtil.loadJSMethod("getSelectionText", event));
        return true;
    }

    @JavascriptInterface
    public void getSelectText(final String event, String selectText, final String serializeSelection) {
        selectionText = selectText;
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
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
    }

    private void copyContent() {
        // Only selections of 20 characters or fewer are copied. A 21-character selection only
        // shows the too-long toast.
        ClipboardManager copy = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (selectionText.length() > 20) {
            Toast.makeText(getActivity(), R.string.copy_too_long, Toast.LENGTH_SHORT).show();
            return;
        } else {
            copy.setText(selectionText);
            Toast.makeText(getActivity(), R.string.copy_to_clipboard_succeed, Toast.LENGTH_SHORT).show();
        }
    }

    private void hightLightContent(String serializeSelection) {
        // Highlights are saved to the database at once under a fresh random uuid, before the page
        // draws them. The edit popup then opens for the new highlight so its colour can be
        // changed.
        final String uuid = UUID.randomUUID().toString();
        NoteBean noteBean = new NoteBean();
        noteBean.createdAt = ReaderUtil.getDateFromat(System.currentTimeMillis());
        noteBean.mBookId = mBookId;
        noteBean.pageIndex = currentArticle.id;
        noteBean.articleType = currentArticle.type;
        noteBean.selectedText = selectionText;
        if (!TextUtils.isEmpty(serializeSelection)) {
            noteBean.serializeSelection = serializeSelection;
        }

        noteBean.userId = userId;
        noteBean.uuid = uuid;
        noteBean.isHighLight = true;
        noteBean.title = currentArticle.title;
        noteBean.belongTitle = currentArticle.belongTitle;
        noteBean.identifier = currentArticle.identifier;
        noteBean.eisbn = mEisbn;
        DBAdapter.getInstance(getActivity()).saveNoteBean(noteBean);
        noteMap.put(uuid, noteBean);
        if (Build.VERSION.SDK_INT >= 23) {
            mWebView.loadUrl(ReaderUtil.loadJSMethod("highlightAfterM", uuid, NoteBean.JY_NOTE_TYPE_HIGHLITE));
        } else {
            mWebView.loadUrl(ReaderUtil.loadJSMethod("highlight", uuid, NoteBean.JY_NOTE_TYPE_HIGHLITE));
            mTextSelectionSupport.endSelectionMode();
        }
        hidePopup();
        showHighLightEditPop(noteBean);
    }

    private void gotoSearch() {
        // The selection is URL-encoded twice before it is appended to the search query. For
        // example, a space becomes "+" and then "%2B". An empty or null selection does nothing.
        if (selectionText == null || selectionText.equals("")) {
            return;
        }
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", "http://library.example/medical/resource/search.zhtml?AccureType=&SearchType=1&SType=WestMedBook&querys="
                + URLEncoder.encode(URLEncoder.encode(selectionText)));
        getActivity().startActivity(intent);
        hidePopup();
    }
}
