/*
 * Shows one online book article in a WebView and handles paging, font size, screen brightness and
 * QR-code jumps for the hosting reader activity. The first article comes in through the
 * constructor. onActivityCreated passes it to loadArticle, which runs ParseContentTask, and
 * onPostExecute loads the resulting HTML into the WebView. Paging never loads content here; it
 * only hands the next or previous id to the activity through ReaderFragmentInterface. A scanned QR
 * code is resolved by an HTTP request. Its reply is parsed in onResult into a QrcodeBean and
 * opened in a WebViewWrapper viewer. The flags isLoadPre and isLoadHash and the static secondaryId
 * and secondaryQrcodeId carry a pending jump from the load request to the WebView callbacks, which
 * perform the jump and clear the flags.
 */
package com.rw.learning.zengzhi.online.reader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.utils.AESCrypt;
import com.rw.learning.utils.LogHelper;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.floatwindowview.FloatWindowManager;
import com.rw.learning.zengzhi.floatwindowview.FloatWindowView;
import com.rw.learning.zengzhi.qrcode.QRcodeCaptureActivity;
import com.rw.learning.zengzhi.reader.ArticleBean;
import com.rw.learning.zengzhi.reader.DefaultWebChromeClient;
import com.rw.learning.zengzhi.reader.ParseContentTask;
import com.rw.learning.zengzhi.reader.QrcodeBean;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.reader.WebViewWrapper;
import com.rw.learning.zengzhi.unity.PreferenceUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.rw.learning.zengzhi.widget.FirstView;
import com.elnelio.widget.NumberCircleProgressBar;
import com.wlx.common.http.HttpUtil;
import com.wlx.common.http.TaskEntity;
import com.wlx.common.util.Logg;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineReaderFragment extends Fragment implements ParseContentTask.ParseContentCallBack,
    TaskEntity.OnResultListener
{
    /**
     * Popup anchor coordinates, -1 until setPopPosXAndY supplies them; they are also forwarded to
     * webViewWrapper, which draws the popups.
     */
    public int mPopPositionY = -1;
    
    public int mPopPositionX = -1;
    
    private WebView mWebView;
    
    private WebViewWrapper webViewWrapper;
    
    private String mBookId;
    
    private String mEisbn;
    
    private TextView tvPopText;
    
    private ImageView tvBookshelf;
    
    private LinearLayout llPageNum;
    
    private TextView tvPageNum;
    
    private ImageView imPre;
    
    private ImageView imNext;
    
    public GestureDetector mGestureDetector;
    
    public boolean isCatalogOpened = false;
    
    private ArrayList<ArticleBean> mData;
    
    private ImageView openSlideMenu;
    
    private RelativeLayout rlFontSetting;
    
    private ReaderFragmentInterface readerFragmentCallBack;
    
    private NumberCircleProgressBar progressCircleBar;
    
    private ArticleBean currentArticle;
    
    /**
     * Font size step in the range 1 to 7, default 4. It is read from and written back to shared
     * preferences under "textFont" and sent to the page's setFontSizeClass script.
     */
    private int currentFont = 4;
    
    private PtrClassicFrameLayout mPtrFrame;
    
    /**
     * Set by loadPreArticle (pull-down) so the next loaded page is scrolled to its bottom anchor,
     * letting the reader continue upward; cleared once that jump is issued.
     */
    private boolean isLoadPre = false;
    
    /**
     * Set by onPostExecute just before new HTML is loaded, so only the first resource load of that
     * page runs the anchor jumps in onLoadResource.
     */
    private boolean isLoadHash = false;
    
    private ProgressDialog progressDialog;
    
    /**
     * One player shared with webViewWrapper; stopped before each article load and released in
     * onDestroy, so it must not be used after the fragment is destroyed.
     */
    private MediaPlayer player = new MediaPlayer();
    
    private FirstView firstView;
    
    /**
     * Used both as the scanner request code in refreshPageNumView and as the HTTP task id in
     * getCodesFromIntent, so onActivityResult and onResult can recognise their own replies with
     * the same constant.
     */
    private static final int GET_QRCODE_CONTENT = 1;
    
    private String qrcodeId;
    
    /**
     * True while a QR-code jump is pending; loadScanArticle and onActivityCreated reset it so the
     * jump happens only once.
     */
    private boolean isScanOpen = false;
    
    /**
     * Static and public, so a value stored here is seen by every instance; after a page loads it
     * is used as a URL fragment to scroll to, then set back to null.
     */
    public static String secondaryId = null;
    
    /**
     * Static QR-code id that onPageFinished passes to the page's scrollToWidgetByQRCodeId script
     * once, then clears.
     */
    private static String secondaryQrcodeId = null;
    
    private View layoutView;
    
    /**
     * The article handed in by the activity; its nextId and lastId drive the previous and next
     * buttons and the pull gestures.
     */
    private OnlineArticleBean articleBean;
    
    private String isResource;
    
    /**
     * Bound to the main looper, so its messages and posted runnables touch views on the UI thread.
     * It is also handed to WebViewWrapper and ReaderUtil.qrcodeParse, which post the messages
     * handled below.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper())
    {
        public void handleMessage(final Message msg)
        {
            switch (msg.what)
            {
                // What 1 carries: a load progress value in arg1 for the circular progress bar.
                case 1:
                    int progress = msg.arg1;
                    progressCircleBar.setProgress(progress);
                    break;
                // What 2 carries: a QrcodeBean. A code for this book opens its article in place; a
                // code for another book restarts OnlineReaderActivity with that book's id, eisbn
                // and qrcode id, then finishes this one.
                case 2:
                    // 加载二维码取得的article
                    QrcodeBean bean = (QrcodeBean)msg.obj;
                    if (mBookId.equals(bean.bookId))
                    {
                        qrcodeId = bean.id;
                        isScanOpen = true;
                        loadScanArticle(qrcodeId);
                    }else{
                        Intent intent = new Intent(getActivity(),OnlineReaderActivity.class);
                        intent.putExtra("bookId", bean.bookId);
                        intent.putExtra("eisbn", bean.eisbn);
                        intent.putExtra("isScanOpen", true);
                        intent.putExtra("qrcodeId", bean.id);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                    break;
                case 4:
                    // 主动扫描跳转
                    QrcodeBean qrcodeBean = (QrcodeBean)msg.obj;
                    if (mBookId.equals(qrcodeBean.bookId))
                    {
                        qrcodeId = qrcodeBean.id;
                        isScanOpen = true;
                        loadScanArticle(qrcodeId);
                    }else{
                        // Jumps to another book only when the code's isResource is "1"; any other
                        // value shows a toast and closes the reader without opening anything.
                        if (!"1".equals(qrcodeBean.isResource)){
                        	Toast.makeText(BaseApplication.getInstance().getApplicationContext(),R.string.resource_add_shelf,
                					Toast.LENGTH_SHORT).show();
                        	getActivity().finish();
                        	
                        }else{
                        	Intent intent = new Intent(getActivity(),OnlineReaderActivity.class);
                        	intent.putExtra("bookId", qrcodeBean.bookId);
                        	intent.putExtra("eisbn", qrcodeBean.eisbn);
                        	intent.putExtra("isScanOpen", true);
                        	intent.putExtra("qrcodeId", qrcodeBean.id);
                        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        	getActivity().startActivity(intent);
                        	getActivity().finish();
                        }
                    }
                    
                    break;
                case 6:
                    // 没有权限
                    Toast.makeText(getActivity(), R.string.not_have_grant, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    
    /**
     * Implemented by the hosting activity and picked up in onAttach. Every paging, catalog and QR
     * action is delegated through it, and the fragment only calls it when the activity implements
     * it.
     */
    public interface ReaderFragmentInterface
    {
        void loadArticle(String articleListId);
        
        void notifyOpenCatalog(boolean isOpened);
        
        void loadArticleByQrcodeId(String qrcodeId);
        
        void loadedArticle(String articleListId);
    }
    
    public OnlineReaderFragment()
    {
    }
    
    /**
     * Only mBookId is restored after re-creation, through onSaveInstanceState; eisbn, isResource,
     * the scan flags and the article are set only by this constructor, so a fragment built with
     * the empty constructor has them null.
     */
    @SuppressLint("ValidFragment")
    public OnlineReaderFragment(String bookId, String mEisbn, String isResource, boolean isOpenScan, String qrcodeId,
        OnlineArticleBean articleBean)
    {
        this.mBookId = bookId;
        this.mEisbn = mEisbn;
        this.isScanOpen = isOpenScan;
        this.qrcodeId = qrcodeId;
        this.articleBean = articleBean;
        this.isResource = isResource;
    }
    
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // When the activity does not implement the interface the field stays null, and the calls
        // that check it for null do nothing.
        if (activity instanceof ReaderFragmentInterface)
        {
            readerFragmentCallBack = (ReaderFragmentInterface)activity;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (Utils2_1.isPad()){
            layoutView = inflater.inflate(R.layout.fragment_mainreader_pad_online, null);
        }else{
            layoutView = inflater.inflate(R.layout.rw_fragment_mainreader_phone_online, null);
        }
        
        // Read before initView so the stored font step is known before the first page finishes
        // loading.
        currentFont =
            getActivity().getSharedPreferences("ElneLio", Context.MODE_PRIVATE).getInt("textFont", 4);
        initView();
        return layoutView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // A saved bookId overrides the one from the constructor, which covers the case where the
        // fragment was rebuilt with the empty constructor.
        if (savedInstanceState != null && savedInstanceState.containsKey("bookId"))
        {
            mBookId = savedInstanceState.getString("bookId");
        }
        
        // Returns the already supplied article from the background step, so the task only
        // sequences UI work: show the progress circle, update rank data, then load the article or
        // close the screen.
        new AsyncTask<Void, Void, OnlineArticleBean>()
        {
            
            @Override
            protected OnlineArticleBean doInBackground(Void... params)
            {                
                return articleBean;
            }
            
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                progressCircleBar.setVisibility(View.VISIBLE);
            }
            
            @Override
            protected void onPostExecute(OnlineArticleBean result)
            {
                super.onPostExecute(result);
                DBAdapter.getInstance(getActivity()).updataRankData(mBookId);
                if (result != null && !TextUtils.isEmpty(result.content))
                {
                    // 跳转
                    if (isScanOpen)
                    {
                        // The order matters. secondaryQrcodeId is set first so onPageFinished
                        // scrolls to the widget. getCodesFromIntent runs while isScanOpen is still
                        // true, because it only sends its request in that state. Only after that
                        // is the flag flipped off.
                        secondaryQrcodeId = qrcodeId;
                        loadArticle(articleBean, true);
                        getCodesFromIntent();
                        isScanOpen = !isScanOpen;
                        
                    }
                    else
                    {
                        loadArticle(articleBean, true);
                    }
                    
                    progressCircleBar.setVisibility(View.GONE);
                }
                else
                {
                    // An absent article or empty content closes the activity without an exit
                    // animation, after a toast.
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.not_find_id),
                        Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        }.execute();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Only the book id is saved; everything else is rebuilt from the constructor arguments or
        // defaults.
        outState.putString("bookId", mBookId);
        super.onSaveInstanceState(outState);
    }
    
    private void initView()
    {        
        final FrameLayout llFirstViewContainer = (FrameLayout)layoutView.findViewById(R.id.rl_first_view);        
        // The intro overlay is added only while this preference flag is true. On dismiss it is
        // removed and the reference dropped, so firstView null means no overlay is showing.
        if (PreferenceUtil.getInstance(getActivity()).getBoolean("first_view_zengzhi_1.0.0", true))
        {
            firstView = new FirstView(getActivity());
            llFirstViewContainer.addView(firstView);
            firstView.setFistViewListener(new FirstView.FirstViewListener()
            {                
                @Override
                public void onShowListener()
                {
                    
                }
                
                @Override
                public void onDismissListener()
                {
                    
                    llFirstViewContainer.removeAllViews();
                    firstView = null;
                    System.gc();
                }
            });
        }else{
            firstView = null;
        }

        // 下拉刷新
        mPtrFrame = (PtrClassicFrameLayout)layoutView.findViewById(R.id.rotate_header_web_view_frame);
        mWebView = (WebView)layoutView.findViewById(R.id.webView);
        mWebView.setWebChromeClient(new DefaultWebChromeClient(mPtrFrame));
        tvPopText = (TextView)layoutView.findViewById(R.id.tv_pop_text);
        
        // 书架图片
        tvBookshelf = (ImageView)layoutView.findViewById(R.id.shujia_id);
        tvBookshelf.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }
        });
        
        // A double tap toggles the font and brightness panel, using its current visibility as the
        // state.
        mGestureDetector =
            new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener()
            {
                
                public boolean onDoubleTap(MotionEvent e)
                {
                    notifyTitleBar(!rlFontSetting.isShown());
                    return true;
                }
                
            });
        // initWebView reads mWebView, mPtrFrame, tvPopText and mBookId, so it must run after the
        // views above are found; initFontSetting needs layoutView only.
        initWebView();
        initFontSetting();
        
        llPageNum = (LinearLayout)layoutView.findViewById(R.id.view_page_num);
        
        progressCircleBar = (NumberCircleProgressBar)layoutView.findViewById(R.id.nc_progress);
        imPre = (ImageView)layoutView.findViewById(R.id.im_pre);
        imNext = (ImageView)layoutView.findViewById(R.id.im_next);
        tvPageNum = (TextView)layoutView.findViewById(R.id.tv_pagenum);
        if (Utils2_1.isPad())
        {
            // Page number bar width comes from a dimension resource chosen for tablet or phone,
            // matching the layout picked in onCreateView.
            llPageNum.getLayoutParams().width = (int)getActivity().getResources().getDimension(R.dimen.page_num_width_pad);
        }
        else
        {
            llPageNum.getLayoutParams().width = (int)getActivity().getResources().getDimension(R.dimen.page_num_width);
        }
        
        imPre.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                loadPreArticleFirst();
            }

        });
        imNext.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                loadNextArticle();
            }
        });
        
        // 打开/关闭 侧边栏
        openSlideMenu = (ImageView)layoutView.findViewById(R.id.open_catalog);
        openSlideMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Swaps the icon and flag before notifying the activity, so the icon always shows
                // the action the next click will perform.
                if (isCatalogOpened)
                {
                    openSlideMenu.setImageResource(R.drawable.book_catalog_open_selector);
                    isCatalogOpened = false;
                }
                else
                {
                    openSlideMenu.setImageResource(R.drawable.book_catalog_close_selector);
                    isCatalogOpened = true;
                }
                readerFragmentCallBack.notifyOpenCatalog(isCatalogOpened);
            }
        });
    }
    
    private void initWebView()
    {
        // The wrapper gets this fragment's handler and popup view, so events raised from page
        // content come back as the handler messages above.
        webViewWrapper =
            new WebViewWrapper(getActivity(), mWebView, mBookId, mEisbn, isResource, layoutView, mHandler, tvPopText);
        webViewWrapper.setPlayer(player);
        webViewWrapper.setOnline(true);
        
        // Pull-down asks for the previous article and pull-up for the next; the can-do checks test
        // the WebView itself, so a pull only starts when the page is scrolled to its top or
        // bottom.
        mPtrFrame.setPtrHandler(new PtrHandler2()
        {
            
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
            {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mWebView, header);
            }
            
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer)
            {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mWebView, footer);
            }
            
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame)
            {
                loadNextArticle();
            }
            
            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                loadPreArticle();
            }
        });
        
        // Returning true consumes the long press, so the WebView's own long-press handling does
        // not run.
        mWebView.setOnLongClickListener(new View.OnLongClickListener()
        {
            
            @Override
            public boolean onLongClick(View view)
            {
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale)
            {
            }
            
            @Override
            public void onLoadResource(WebView view, String url)
            {
                super.onLoadResource(view, url);
                // Runs the pending jumps on the first resource load of a freshly loaded page: the
                // bottom anchor after a pull-down, then any secondaryId anchor. Both flags are
                // cleared so later resource loads of the same page do nothing here.
                if (isLoadHash)
                {
                    if (isLoadPre)
                    {
                        mWebView.loadUrl(ReaderUtil.getBookResourcePathById(mBookId) + "#jy_book_page_bottom"); // 末尾
                        isLoadPre = false;
                    }
                    if (secondaryId != null)
                    {
                        view.loadUrl(ReaderUtil.getBookResourcePathById(mBookId) + "#" + secondaryId);
                        secondaryId = null;
                    }
                    isLoadHash = false;
                }
            }
            
            // Every link is loaded inside this WebView rather than handed to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                
                super.onPageStarted(view, url, favicon);
            }
            
            @Override
            public void onPageFinished(final WebView view, final String url)
            {
                super.onPageFinished(view, url);
                // Posted to the main handler so the script calls run after the callback returns.
                // onPageFinished repeats the anchor jumps of onLoadResource using the finished
                // URL, and clearing the flags keeps them from running twice.
                mHandler.post(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            if (isLoadPre)
                            {
                                mWebView.loadUrl(url + "#jy_book_page_bottom"); // 末尾
                                isLoadPre = false;
                            }
                            if (secondaryId != null)
                            {
                                view.loadUrl(url + "#" + secondaryId);
                                secondaryId = null;
                            }
                            
                            if (secondaryQrcodeId != null)
                            {
                                mWebView.loadUrl(ReaderUtil.loadJSMethod("scrollToWidgetByQRCodeId",
                                    secondaryQrcodeId));
                                secondaryQrcodeId = null;
                            }
                            // Page number and font size are applied on every finished load,
                            // because each new document starts without them.
                            tvPageNum.setText(ReaderUtil.getPageNumStr(currentArticle.pageNum2));
                            setTextFont(currentFont);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        
    }
    
    /**
     * Stops any playing audio, records the article both here and in the wrapper, then parses it
     * off the UI thread; the parsed HTML arrives in onPostExecute below.
     */
    public void loadArticle(ArticleBean article, boolean isNeedProgress)
    {
        player.stop();
        currentArticle = article;
        webViewWrapper.setCurrentArticle(currentArticle);
        ParseContentTask task = new ParseContentTask(getActivity(), article, mEisbn, isNeedProgress, true, isResource);
        task.setParseContentCallBack(OnlineReaderFragment.this);
        task.execute(mBookId);
    }
    
    public void loadNextArticle()
    {
        // An empty id or "0" means there is no next article. The pull footer is retracted after
        // 100 ms and a toast shown instead of calling the activity.
        if (TextUtils.isEmpty(articleBean.nextId)||"0".equals(articleBean.nextId))
        {
           mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mPtrFrame.refreshComplete(); 
                }
            }, 100);
            Toast.makeText(getActivity().getApplicationContext(),R.string.last_page_already,
                Toast.LENGTH_SHORT).show();
        } 
        else
        {
            if (readerFragmentCallBack != null)
            {
                readerFragmentCallBack.loadArticle(articleBean.nextId);
            }
        }
    }
    
    /**
     * Used by the previous button. isLoadPre is set false so the previous article opens at its
     * top, unlike the pull-down path below.
     */
    public void loadPreArticleFirst()
    {
        if (TextUtils.isEmpty(articleBean.lastId)||"0".equals(articleBean.lastId))
        {
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mPtrFrame.refreshComplete(); 
                }
            }, 100);
            Toast.makeText(getActivity().getApplicationContext(),R.string.first_page_already,
                Toast.LENGTH_SHORT).show();
        } 
        else
        {
            isLoadPre = false;
            if (readerFragmentCallBack != null)
            {
                readerFragmentCallBack.loadArticle(articleBean.lastId);
            }
        }
    }
    
    /**
     * Used by the pull-down gesture. isLoadPre is set true so the previous article opens at its
     * bottom anchor once loaded.
     */
    public void loadPreArticle()
    {
        if (TextUtils.isEmpty(articleBean.lastId)||"0".equals(articleBean.lastId))
        {
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mPtrFrame.refreshComplete(); 
                }
            }, 100);
            Toast.makeText(getActivity().getApplicationContext(),R.string.first_page_already,
                Toast.LENGTH_SHORT).show();
        } 
        else
        {
            isLoadPre = true;
            if (readerFragmentCallBack != null)
            {
                readerFragmentCallBack.loadArticle(articleBean.lastId);
            }
        }
    }
    
    public void refreshSearchHistoryView()
    {
        refreshPageNumView(View.VISIBLE);
    }
    
    /**
     * One call shows or hides the page number bar, the catalog button and the floating scan button
     * together; the float window exists only while the others are visible.
     */
    public void refreshPageNumView(int visibility)
    {
        if (llPageNum != null)
        {
            llPageNum.setVisibility(visibility);
        }
        if (openSlideMenu != null)
        {
            openSlideMenu.setVisibility(visibility);
        }
        if (visibility != View.VISIBLE)
        {
            FloatWindowManager.removeFloatWindow(getActivity());
        }
        else
        {
            FloatWindowManager.showFloatWindow(getActivity(),
                new FloatWindowView.onFloatWindowViewClickedListener()
                {
                    
                    @Override
                    public void onFloatWindowViewClicked()
                    {
                        // The scan result comes back to onActivityResult with GET_QRCODE_CONTENT
                        // as the request code.
                        QRcodeCaptureActivity.shwoQrcodeScanForResult(getActivity(), 2, GET_QRCODE_CONTENT);                        
                    }
                });
        }
    }
    
    public void refreshOpenSlidingMenuIcon(boolean isOpen)
    {
        if (openSlideMenu != null)
        {
            if (isOpen)
            {
                isCatalogOpened = true;
                openSlideMenu.setImageResource(R.drawable.book_catalog_close_selector);
            }
            else
            {
                isCatalogOpened = false;
                openSlideMenu.setImageResource(R.drawable.book_catalog_open_selector);
            }
        }
    }
    
    private void setTextFont(int font)
    {
        // Out-of-range steps fall back to 4; for example 9 or 0 become 4. The clamped value is
        // stored in preferences before the page script is called.
        if (font > 7 || font < 1)
        {
            font = 4;
        }
        SharedPreferences sp = this.getActivity().getSharedPreferences("ElneLio", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("textFont", font);
        ed.apply();
        mWebView.loadUrl(String.format("javascript:setFontSizeClass(\"%s\")", font));
    }
    
    /**
     * Posted to the main-looper handler, so it may be called from any thread. The dialog is
     * created once and reused, and show is skipped when it is already on screen.
     */
    public void showProgressDialog(final String message)
    {
        mHandler.post(new Runnable()
        {
            public void run()
            {
                if (progressDialog == null)
                {
                    progressDialog = new ProgressDialog(getActivity());
                }
                progressDialog.setMessage(message);
                if (!progressDialog.isShowing())
                {
                    progressDialog.show();
                }
                
            }
            
        });
    }
    
    public void dismissProgressDialog()
    {
        mHandler.post(new Runnable()
        {
            public void run()
            {
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
            }
        });
    }
    
    public void endSelectionMode()
    {
    }
    
    /**
     * The mEisbn parameter shadows the field, so the caller's value is passed to the page's
     * isCurrentPageContainsVideo script.
     */
    public void reloadVideo(String videoId, String videoPath, String state, String mEisbn)
    {
        if (mWebView != null)
        {
            String url = ReaderUtil.loadJSMethod("isCurrentPageContainsVideo", videoId, videoPath, state, mEisbn);
            mWebView.loadUrl(url);
        }
    }
    
    public void setPopPosXAndY(int mPopPositionX, int mPopPositionY)
    {
        this.mPopPositionX = mPopPositionX;
        this.mPopPositionY = mPopPositionY;
        if (webViewWrapper != null)
        {
            webViewWrapper.setPopPosXAndY(mPopPositionX, mPopPositionY);
        }
    }
    
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data)
    {
        // The scan result is accepted only with RESULT_CANCELED as the result code and a non-null
        // intent. Its resultString is parsed by ReaderUtil.qrcodeParse, which reports back through
        // mHandler.
        if (requestCode == GET_QRCODE_CONTENT && resultCode == Activity.RESULT_CANCELED)// 二维码结果
        {
            if (data != null)
            {
                String resultString = data.getStringExtra("resultString");
                ReaderUtil.qrcodeParse(resultString, mHandler, getActivity());
            }
        }
    }
    
    // 二维码后续处理
    public void getCodesFromIntent()
    {
        // Sends a request only when a qrcode id is known and a scan jump is pending. The form
        // carries a command, the JSON payload encrypted with AESCrypt, and device info. It is
        // queued at the head of HttpUtil's queue, and the reply arrives in onResult under task id
        // GET_QRCODE_CONTENT.
        if (!TextUtils.isEmpty(qrcodeId) && isScanOpen)
        {
            final String url = "http://qrcode-service.example/resource";
            final List<NameValuePair> param = new ArrayList<NameValuePair>();
            JSONObject json = new JSONObject();
            try
            {
                json.put("sourcetype", BasicConfig.SOURCE_TYPE_SB);
                json.put("isbn", mEisbn);
                json.put("qrcodeid", qrcodeId);
                
                NameValuePair command = new BasicNameValuePair("command", "Resource");
                param.add(command);
                NameValuePair para =
                    new BasicNameValuePair("json",
                        AESCrypt.getInstance("AES_KEY_PLACEHOLDER").encrypt(json.toString()));
                param.add(para);
                NameValuePair deviceInfo = new BasicNameValuePair("devicenfo", Utils2_1.getDeviceInfoObj().toString());
                param.add(deviceInfo);
                
                HttpUtil.AddTaskToQueueHead(url, param, GET_QRCODE_CONTENT, null, OnlineReaderFragment.this);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Guards on isScanOpen and clears it, so repeated messages for the same scan open the article
     * only once.
     */
    private void loadScanArticle(String qrcodeId)
    {
        if (readerFragmentCallBack != null && isScanOpen)
        {
            readerFragmentCallBack.loadArticleByQrcodeId(qrcodeId);
            isScanOpen = false;
        }
    }
    
    /**
     * Waits 1300 ms before opening the viewer. The switch maps cType to a WebViewWrapper viewer;
     * types 1, 6, 7 and 10 have no case, so for them nothing is opened.
     */
    private void loadQrcodeArticle(final QrcodeBean bean)
    {
        new Handler().postDelayed(new Runnable()
        {
            
            @Override
            public void run()
            {
                switch (bean.cType)
                {
                    case 2:
                        // 单张图片
                        webViewWrapper.ShowBigImage(bean.path, null, null);
                        break;
                    case 3:
                        // 画廊
                        webViewWrapper.ShowGroupImage(bean.path, null, null, "画廊");
                        break;
                    case 4:
                        // 图集
                        webViewWrapper.ShowGroupImage(bean.path, null, null, "图集");
                        break;
                    case 5:
                        // 轮播
                        webViewWrapper.showImageSlider(bean.path, null, null);
                        break;
                    case 8:
                        // 热图
                        webViewWrapper.showHotImage(bean.path, null, null);
                        break;
                    case 9:
                        // 视频
                        webViewWrapper.openOnlineVideo(ReaderUtil.getOnlineComponentsUrl(mEisbn, bean.path), "");
                        break;
                    case 11:
                        // doc
                        webViewWrapper.showDOC(bean.path, null);
                        break;
                    case 12:
                        // excel
                        webViewWrapper.showExcel(bean.path, null);
                        break;
                    case 13:
                        // ppt
                        webViewWrapper.showPPT(bean.path, null);
                        break;
                    case 14:
                        // pdf
                        webViewWrapper.showPDF(bean.path, null);
                        break;
                    // Paths beginning with http, in any letter case, open as an external web link;
                    // anything else is treated as bundled HTML.
                    case 15:
                        // 网页
                        if (bean.path.toLowerCase().startsWith("http"))
                        {
                            webViewWrapper.openLink("web", bean.path, "", null, null);
                        }
                        else
                        {
                            webViewWrapper.showHTML(bean.path, null);
                        }
                        break;
                    case 16:
                        // jy-group
                        webViewWrapper.showGroupWeight(bean.path, null);
                        break;
                    case 17:
                        // 非多媒体习题
                        Logg.d("loadQrcodeArticle",
                            "Type: 选择习题  : path:" + bean.path + " : isExam :" + "1".equals(bean.isExam));
                        webViewWrapper.showHomework(bean.path, null, "false", null, null, null);
                        break;
                    // Types 17 and 18 both open homework; the third argument "false" or "true"
                    // tells the viewer whether it is the multimedia kind.
                    case 18:
                        // 多媒体习题
                        Logg.d("loadQrcodeArticle",
                            "Type: 多媒体习题  : path:" + bean.path + " : isExam :" + "1".equals(bean.isExam));
                        webViewWrapper.showHomework(bean.path, null, "true", null, null, null);
                        break;
                }
            }
        }, 1300);
        
    }
    
    /**
     * Progress dialog text comes from a string resource of the adapter library's R class.
     */
    @Override
    public void onPreExecute(boolean isNeedProgress)
    {
        if (isNeedProgress)
        {
            showProgressDialog(getString(com.chad.library.R.string.loading));
        }
    }
    
    /**
     * Marks the load so onLoadResource runs the pending anchor jumps, tells the activity which
     * article id is now shown, and loads the HTML with the online resource path as base URL so
     * relative references in the content resolve against it.
     */
    @Override
    public void onPostExecute(final String content, final ArticleBean article)
    {
        isLoadHash = true;
        if (readerFragmentCallBack != null)
        {
            readerFragmentCallBack.loadedArticle(article.id);
        }
        String componentPath = ReaderUtil.getOnlineBookResourcePathById(mBookId);
        LogHelper.d("onPostExecute", "content:" + content);
        mWebView.loadDataWithBaseURL(componentPath, content, "text/html", "UTF-8", null);
        dismissProgressDialog();
    }
    
    /**
     * Videos are paused and the player released before the WebView is destroyed. resumeTimers acts
     * on the JavaScript timers shared by all WebViews in the process, so they are left running.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (webViewWrapper != null)
        {
            webViewWrapper.pauseAllVideo();
        }
        player.release();
        if (mWebView != null)
        {
            mWebView.resumeTimers();
            mWebView.destroy();
        }
    }
    
    private void initFontSetting()
    {
        rlFontSetting = (RelativeLayout)layoutView.findViewById(R.id.rl_font_setting);
        // An empty click listener makes the panel clickable, so taps on it are consumed there and
        // do not reach views beneath.
        rlFontSetting.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
            }
        });
        SeekBar seekBar = (SeekBar)layoutView.findViewById(R.id.seekbar_brightness);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            int startProgress;
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                if (seekBar.getProgress() > startProgress || seekBar.getProgress() >= startProgress)
                {
                }
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                startProgress = seekBar.getProgress();
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (fromUser)
                {
                    // Brightness is progress plus 10 over 255, with a floor of 2. For example
                    // progress 127 gives 137 / 255, about 0.537, which is applied to the window
                    // and stored as book_light_num.
                    float light = seekBar.getProgress() + 10;
                    if (light < 2)
                    {
                        light = 2;
                    }
                    float num = light / 255f;
                    Utils2_1.setScreenBrightness(num, getActivity(), null);
                    PreferenceUtil.getInstance(getActivity()).putFloat("book_light_num", num);
                }
            }
        });
        // Reverses the mapping above: a stored 0.537 gives about 137 - 10 = 127. With nothing
        // stored, -1 is returned and the bar starts at 127.
        if (PreferenceUtil.getInstance(getActivity()).getFloat("book_light_num", -1) != -1)
        {
            seekBar.setProgress((int)(PreferenceUtil.getInstance(getActivity()).getFloat("book_light_num", -1) * 255) - 10);
        }else{
            seekBar.setProgress(127);
        }
        TextView tvFontBigger = (TextView)layoutView.findViewById(R.id.tv_font_bigger);
        TextView tvFontSmaller = (TextView)layoutView.findViewById(R.id.tv_font_smaller);
        // The buttons stop at steps 7 and 1, so currentFont stays within the range setTextFont
        // accepts.
        tvFontBigger.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (currentFont == 7)
                {
                    return;
                }
                currentFont++;
                setTextFont(currentFont);
            }
        });
        tvFontSmaller.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (currentFont == 1)
                {
                    return;
                }
                currentFont--;
                setTextFont(currentFont);
            }
        });
    }
    
    private void notifyTitleBar(boolean isVisible)
    {
        if (!isVisible)
        {
            rlFontSetting.setVisibility(View.GONE);
        }
        else
        {
            rlFontSetting.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Failed requests are ignored: no viewer opens and nothing is shown.
     */
    @Override
    public void onError(Object error)
    {
    }
    
    /**
     * Expects the response to be a JSON object with a status and a result string. Only an OK
     * status is handled; the result is a JSON array of which just the first element is used, and
     * its contenttext is searched for attributes.
     */
    @Override
    public void onResult(Object result)
    {
        if (result == null)
        {
            return;
        }
        TaskEntity entity = (TaskEntity)result;
        if (entity.taskId == GET_QRCODE_CONTENT)
        {
            Object outObject = entity.outObject;
            try
            {
                if (outObject != null)
                {
                    JSONObject jsObject = new JSONObject(entity.outObject.toString());
                    String status = jsObject.getString("_ZVING_STATUS");
                    if ("OK".equals(status))
                    {
                        String context = jsObject.getString("_ZVING_RESULT");
                        JSONArray contextArray = new JSONArray(context);
                        JSONObject object = contextArray.getJSONObject(0);
                        String contenttext = object.getString("contenttext");
                        
                        QrcodeBean bean = new QrcodeBean();
                        // Clearing qrcodeId makes getCodesFromIntent send nothing until a new id
                        // is set.
                        qrcodeId = null;
                        // Each pattern captures an attribute value without quotes, semicolons or
                        // '>' as group 4. For example file = "a/b.mp4" yields a/b.mp4, and
                        // filerString then removes any quotes that remain.
                        String zzFile = "(?is)file(\\s*)=(\\s*)([\"]?)([^\";>]+)";
                        String file = getMatchesStr(contenttext, zzFile, 4);
                        file = filerString(file);
                        String zzImageXML = "(?is)imagesXML(\\s*)=(\\s*)([\"]?)([^\";>]+)";
                        String imageXML = getMatchesStr(contenttext, zzImageXML, 4);
                        imageXML = filerString(imageXML);
                        
                        String zzSrc = "(?is)src(\\s*)=(\\s*)([\"]?)([^\";>]+)";
                        String src = getMatchesStr(contenttext, zzSrc, 4);
                        src = filerString(src);
                        
                        String zzIsExam = "(?is)isExam(\\s*)=(\\s*)([\"]?)([^\";>]+)";
                        String isExam = getMatchesStr(contenttext, zzIsExam, 4);
                        isExam = filerString(isExam);
                        // qrcodeid
                        String zzId = "(?is)\"qrcodeid\"(\\s*):(\\s*)([\"]?)([^\";>]+)";
                        // The id and source type are read from the raw result text, not from
                        // contenttext, using the JSON key form "key":"value".
                        bean.id = getMatchesStr(context, zzId, 4);
                        
                        String zzcType = "(?is)\"sourcetype\"(\\s*):(\\s*)([\"]?)([^\";>]+)";
                        // The source type string decides cType and which attribute becomes the
                        // path: file for media and documents, imagesXML for the image groups, src
                        // or id for single images; directory, 360reel and panorama get no path.
                        String ctype = getMatchesStr(context, zzcType, 4);
                        // 判断二维码的类型
                        if (ctype.equals("directory"))
                        { // 1.
                          // 树形目录 &
                          // 章节
                            bean.cType = 1;
                        }
                        else if (ctype.equals("IMG"))
                        { // 2.
                          // 单张图片
                            bean.cType = 2;
                            // 有src属性时使用src，否则使用id属性
                            if (!src.equalsIgnoreCase(""))
                            {
                                bean.path = ReaderUtil.getSourceUrl(mEisbn, src);
                            }
                            else
                            {
                                // 获取id属性
                                String zzidAttr = "(?is)id(\\s*)=(\\s*)([\"]?)([^\";>]+)";
                                String idattr = getMatchesStr(contenttext, zzidAttr, 4);
                                bean.path = ReaderUtil.getOnlineImagePath(mEisbn, idattr, BasicConfig.IMAGE_TYPE);
                            }
                        }
                        else if (ctype.equals("slider"))
                        { // 3.
                            bean.cType = 3;
                            bean.path = imageXML;
                        }
                        else if (ctype.equals("gallery"))
                        { // 4.
                          // 图集
                            bean.cType = 4;
                            bean.path = imageXML;
                        }
                        else if (ctype.equals("imageslider"))
                        { // 5.
                            bean.cType = 5;
                            bean.path = imageXML;
                        }
                        else if (ctype.equals("360reel"))
                        { // 6.
                            bean.cType = 6;
                        }
                        else if (ctype.equals("panorama"))
                        { // 7.
                            bean.cType = 7;
                        }
                        else if (ctype.equals("hotimage"))
                        { // 8.
                          // 热区图
                            bean.cType = 8;
                            bean.path = file;
                        }
                        else if (ctype.equals("video"))
                        { // 9.
                          // 视频
                            bean.cType = 9;
                            bean.path = file;
                        }
                        else if (ctype.equals("audio"))
                        { // 10.
                          // 音频
                            bean.cType = 10;
                            bean.path = file;
                        }
                        else if (ctype.equals("word"))
                        { // 11.
                          // DOC
                            bean.cType = 11;
                            bean.path = file;
                        }
                        else if (ctype.equals("excel"))
                        { // 12.
                          // EXCEL
                            bean.cType = 12;
                            bean.path = file;
                        }
                        else if (ctype.equals("ppt"))
                        { // 13.
                          // PPT
                            bean.cType = 13;
                            bean.path = file;
                        }
                        else if (ctype.equals("pdf"))
                        { // 14.
                          // PDF
                            bean.cType = 14;
                            bean.path = file;
                        }
                        else if (ctype.equals("webpage"))
                        { // 15.
                          // 网页
                            bean.cType = 15;
                            bean.path = file;
                        }
                        else if (ctype.equals("jy-group"))
                        { // 16.
                            bean.cType = 16;
                            bean.path = file;
                        }
                        else if (ctype.equals("questions"))
                        {
                            // isExam不同处理不同
                            if (isExam.equals("1"))
                            {
                                bean.cType = 18;
                            }
                            else
                            {
                                bean.cType = 17;
                            }
                            bean.path = file;
                        }
                        Log.i("ydtest bean", bean.toString());
                        // bean.isResource is never set here, so only the type and path matter to
                        // loadQrcodeArticle.
                        loadQrcodeArticle(bean);
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Maps null or empty to "" and strips every double quote otherwise; for example "\"x.pdf\""
     * becomes x.pdf.
     */
    private String filerString(String text)
    {
        if (text == null || text.equals(""))
        {
            text = "";
        }
        else
        {
            if (text.contains("\""))
            {
                text = text.replaceAll("\"", "");
            }
        }
        return text;
    }
    
    /**
     * Returns the chosen group of the first match only, or null when the pattern does not match;
     * the pattern is compiled on every call.
     */
    public static String getMatchesStr(String content, String reg, final int group)
    {
        final Pattern p = Pattern.compile(reg);
        final Matcher matcher = p.matcher(content);
        if (matcher.find())
        {
            return matcher.group(group);
        }
        return null;
    }
}
