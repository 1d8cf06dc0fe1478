/*
 * Shows the user's book shelf as a pull-to-refresh list that merges books stored in the local
 * database with the user's book list fetched from a server, ordered by a stored rank list. A
 * refresh goes through the handler: it reloads local books, then queues the server request. The
 * result, or the cached copy on error, is merged into mData and handed to the adapter. Download
 * callbacks, adapter messages and unzip-thread messages change a row's downstatus code and redraw
 * that row, found in whichever list is shown. Search and the category filter switch the adapter to
 * inputSearchData and set isSearchMode, which every row lookup reads, so the two must change
 * together.
 */
package com.rw.learning.platform.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BaseFragment;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.event.ChangeDownloadPathEvent;
import com.rw.learning.platform.model.OneToBook;
import com.rw.learning.platform.model.UserBooksSubject;
import com.rw.learning.platform.ui.activities.OneToMutileBooksActivity;
import com.rw.learning.platform.widget.MaterialSearchBar;
import com.rw.learning.platform.widget.RecyclerScrollView;
import com.rw.learning.utils.AESCrypt;
import com.rw.learning.utils.CameraCanUseUtils;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.download.DownloadInfo;
import com.rw.learning.zengzhi.download.DownloadManager;
import com.rw.learning.zengzhi.download.DownloadViewInterface;
import com.rw.learning.zengzhi.downloadvideo.DownLoadVideoActivity;
import com.rw.learning.zengzhi.downloadvideo.DownloadVideoManager;
import com.rw.learning.zengzhi.login.SyncDataUtil;
import com.rw.learning.zengzhi.main.BookBean;
import com.rw.learning.zengzhi.main.BookParse;
import com.rw.learning.zengzhi.main.FilterAdapter;
import com.rw.learning.zengzhi.main.FilterLevelBean;
import com.rw.learning.zengzhi.main.IBookItemAdapter;
import com.rw.learning.zengzhi.main.RankBean;
import com.rw.learning.zengzhi.main.UnzipFileThread;
import com.rw.learning.zengzhi.online.reader.OnlineReaderActivity;
import com.rw.learning.zengzhi.qrcode.QRcodeCaptureActivity;
import com.rw.learning.zengzhi.reader.ConnectionChangeReceiver;
import com.rw.learning.zengzhi.reader.ReaderActivity;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.reader.log.DataSendUtil;
import com.rw.learning.zengzhi.unity.OnMultiClickListener;
import com.rw.learning.zengzhi.unity.PreferenceUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.rw.learning.zengzhi.widget.CustomLinearLayoutManager;
import com.rw.learning.zengzhi.widget.FirstView;
import com.wlx.common.http.HttpUtil;
import com.wlx.common.http.TaskEntity;
import com.wlx.common.util.CommonUtils;
import com.wlx.common.util.ConnectionUtil;
import com.wlx.common.util.DeviceUtil;
import com.wlx.common.util.Logg;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements three callback sets: onResult/onError for the queued HTTP task that fetches the cloud
 * list, the download-view callbacks for per-book progress, and onRequestSuc/onRequestFail for the
 * activation request sent through NetworkService.
 */
public class ZengzhiFragment extends BaseFragment implements TaskEntity.OnResultListener,DownloadViewInterface,NetRequestListener {

    private RecyclerView iRecyclerView;
    private IBookItemAdapter bookAdapter;
    private TextView tvEmpty;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Full shelf in display order. getLocalBookData replaces it wholesale, and
     * ComprehensiveDisplay and onResume rebuild it in place. The delete receiver and the download
     * callbacks change its books.
     */
    private List<BookBean> mData = new ArrayList<BookBean>();
    /**
     * Subset of mData shown while isSearchMode is true. It is filled with the same BookBean
     * objects, so a status written through it is also seen through mData.
     */
    private List<BookBean> inputSearchData = new ArrayList<BookBean>();
    private LinearLayout llEdit;
    private LinearLayout llLocal;
    private LinearLayout llEditFinish;
    private TextView tvEdit;
    private RelativeLayout rlBottombar;
    private RelativeLayout rlQrcode;
    private ImageView rightOneView;
    private RelativeLayout llFilter;
    private PopupWindow filterWindow;
    private PopupWindow rightWindow;
    private boolean isEdit = false;//是否是编辑模式标记
    private boolean isFirstOpen = false;
    private boolean canStartUserTask = true;
    /**
     * Set when a pull starts. Whichever of onResult, onError or ComprehensiveDisplay runs first
     * clears it, re-enables list scrolling and ends the refresh animation; the later checks then
     * see false.
     */
    private boolean isRefreshing = false;
    /**
     * Mirrors whether the right-hand menu is open. Clicks toggle it, and the window's dismiss
     * listener resets it, so closing by an outside touch does not leave the toggle out of step.
     */
    private boolean isRightOpenPop = false;
    /**
     * Same role as isRightOpenPop, for the filter popup.
     */
    private boolean isFilterOpenPop = false;
    private static int MSG_UPDATE = 1;
    /**
     * Only this code triggers a reload in handleMessage; every other message is read through arg1
     * and what instead.
     */
    private static int MSG_REFRESH = 2;
    private View layoutView;
    private View titleBar;
    /**
     * Catalog names from the last cloud list, collected in reverse list order; initFilterData
     * builds the filter levels from it.
     */
    private List<String> parseList = new ArrayList<String>();
    private MaterialSearchBar materialSearchBar;//搜索自定义控件
    private FilterAdapter firstAdapter;
    private List<FilterLevelBean> mFilterdata = new ArrayList<FilterLevelBean>();
    private ListView listViewFirst;
    private TextView allSisplay;
    private TextView selectByCondition;
    /**
     * Last filter choice, either a first-level name or "first/second".
     */
    private String selected;
    private TextView textSearch;
    private RecyclerScrollView scrollView;
    private Dialog addActiveDialog;
    private ImageView hideDialogIv;
    private EditText activeNumEt;
    private TextView confirmTv;
    /**
     * Last activation code submitted, kept so a multi-book result in onRequestSuc can pass it to
     * the next screen.
     */
    private String codeActive = "";
    // 是否是搜索模式
    private boolean isSearchMode = false;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private CustomLinearLayoutManager customLayoutManager;
    /**
     * Pending activation request, created in setOnListener for each submitted code.
     */
    private Call<OneToBook<String>> oneToBookCall;
    private ConnectionChangeReceiver myReceiver;
    private FirstView firstView;
    private ImageView imDot1;
    private ImageView imDot2;
    private ImageView imDot3;
    private ImageView imDot4;
    private ImageView imDot5;

    /**
     * Main-thread handler shared with the adapter and with unzip threads. MSG_REFRESH reloads
     * local books first and then queues the cloud request, so the merge in ComprehensiveDisplay
     * sees the current local download state.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_REFRESH) {
                getLocalBookData();
                getCloudBooks();
            }else{
                // A message with arg1 3 carries a bookId in obj and marks that row with status 3,
                // the status the open-book listener and isDownloaded treat as ready to read.
                if(msg.arg1 == 3 ){
                    String bookId = (String) msg.obj;
                    int pos = getBookPosition(bookId);
                    // A book not in the shown list, for example one hidden by a search, gives -1
                    // and is skipped; its row only changes at the next reload.
                    if(pos != -1){
                        if(isSearchMode){
                            inputSearchData.get(pos).downstatus = 3;
                        }else{

                            bookAdapter.getData().get(pos).downstatus = 3;
                        }
                        bookAdapter.notifyItemChanged(pos);
                    }
                }
                // A message with what 6 asks the user to activate or cancel; the activate button
                // opens the activation-code dialog through goActive.
                if(msg.what == 6){
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                    builder.setMessage(getString(R.string.is_not_have_grant));
                    builder.setNegativeButton(R.string.active, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goActive();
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
                }
            }
        };
    };
    /**
     * Timing and byte counters used only by onLoading to measure download throughput over windows
     * of just over one second.
     */
    private long startTime = 0;
    private long lastUpdateTime = 0;
    private long downloadSize = 0;
    public String beginTime;
    public String endTime;

    /**
     * Action handled by mainActivitybBroacast; the intent must carry the deleted book's id as the
     * extra "bookId", read through getExtras.
     */
    public static final String ACITON_DELETEBOOK =  "cn.deletebook.action.broadcast";//删除图书
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * Builds the view and wires it in one pass. It records a begin time, registers for EventBus
     * events and the delete-book broadcast, sends stored local logs and stores the first-run date,
     * then calls findView, setListener and initData in that order, because setListener uses views
     * that findView looks up. It also becomes the download manager's view callback and registers a
     * connectivity receiver, which onStop unregisters and onStart registers again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beginTime = ReaderUtil.getDateFromat(System.currentTimeMillis());
        layoutView = inflater.inflate(R.layout.activity_main_new_phone, null);
        EventBus.getDefault().register(this);
        IntentFilter intflt = new IntentFilter();
        intflt.addAction(ACITON_DELETEBOOK);
        getActivity().registerReceiver(mainActivitybBroacast, intflt);
        DataSendUtil.getInstance(getActivity()).sendLocalLog();
        // The first-use date is written only when the key is absent, so later launches keep the
        // first value.
        if(!PreferenceUtil.getInstance(getActivity()).contain("first_time")){
            PreferenceUtil.getInstance(getActivity()).putString("first_time", Utils2_1.getSystemDate());
        }
        findView();
        setListener();
        initData();

        DownloadManager.getInstance(getActivity()).setDownloadViewInterface(this);
        /********************注册广播接收*********************/
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        myReceiver = new ConnectionChangeReceiver();
        getActivity().registerReceiver(myReceiver, filter);
        /********************注册广播接收*********************/

        return layoutView;

    }

    /**
     * Pauses book and video downloads before finishing the host activity; both buttons of the
     * storage dialog in initData end here.
     */
    public void finish() {
        DownloadManager.getInstance(getActivity()).allWifiPause();
        DownloadVideoManager.getInstance().pauseDownload();
        getActivity().finish();
    }

    /**
     * Queues the user's book-list request under TASK_ID1 with this fragment as listener; the
     * answer arrives in onResult or onError. The query is a JSON object with the user name, page
     * size 10000 at page index 0 (so the whole list comes in one page) and device info. It is
     * AES-encrypted, URL-encoded and appended as the json parameter.
     */
    public void getCloudBooks() {
        //获取云端
        String url = "http://books.example/books/zzfw_mobile.zaction?command=userBooks";
        JSONObject loginObj = new JSONObject();

        try {
            loginObj.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            loginObj.put("PageSize", 10000);
            loginObj.put("PageIndex", 0);
            loginObj.put("deviceinfo", Utils2_1.getDeviceInfo());
            Logg.d("getCloudBooks","param:" + loginObj);
            url += "&json=" + URLEncoder.encode(AESCrypt.getInstance("AES_KEY_PLACEHOLDER").encrypt(loginObj.toString()));
            Logg.d("getCloudBooks","url:" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.AddTaskToQueueHead(url.toString(), BasicConfig.TASK_ID1, null, this);

    }

    @Override
    public void onResult(Object result) {
        if (result != null) {
            TaskEntity entity = (TaskEntity) result;
            if (entity.taskId == BasicConfig.TASK_ID1) {
                if (entity.outObject != null) {
                    DBAdapter.getInstance(getActivity()).saveCacheData(entity.outObject.toString());
                    ComprehensiveDisplay(entity.outObject.toString());
                }

            }
        }

        if (isRefreshing) {
            isRefreshing = false;
            customLayoutManager.setScrollEnabled(true);
            ptrClassicFrameLayout.refreshComplete();
        }
    }

    /**
     * Merges a cloud list into the shelf and shows it. If the parse gives no books, mData (the
     * local books) is shown unchanged. Otherwise each cloud book copies sizes, local flag and
     * download status from the local book with the same id; a file-type mismatch sets status 4
     * instead. mData is then rebuilt from the cloud list alone, so local books missing from it
     * drop out of view.
     */
    private void ComprehensiveDisplay(String object) {
        ArrayList<BookBean> moreData = BookParse.getInstance().parseCloudBookBean1(object);

        if (moreData.size() == 0) {
            if (isRefreshing) {
                isRefreshing = false;
                customLayoutManager.setScrollEnabled(true);
                ptrClassicFrameLayout.refreshComplete();
            }
            bookAdapter.setData(mData);
            bookAdapter.notifyDataSetChanged();
            if (mData.size() == 0) {
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                tvEmpty.setVisibility(View.GONE);
            }
            return;
        } else {
            parseList.clear();
            // Walking from the end puts catalog names into parseList in reverse. initFilterData
            // walks it backward again, so filter entries end up in cloud-list order.
            for (int i = moreData.size() - 1; i >= 0; i--) {
                BookBean cloudBean = moreData.get(i);
                // Every cloud book id goes to saveRankData before the ordering step below reads
                // the rank list back.
                DBAdapter.getInstance(getActivity()).saveRankData(moreData.get(i).bookId);
                if (moreData.get(i).catalogname != null) {
                    parseList.add(moreData.get(i).catalogname);
                }
                if (mData.size() != 0) {
                    for (int j = 0; j < mData.size(); j++) {
                        BookBean bookBean = mData.get(j);
                        if (bookBean.bookId.equals(cloudBean.bookId)) {
                            cloudBean.completeSize = bookBean.completeSize;
                            cloudBean.totalSize = bookBean.totalSize;
                            cloudBean.isLocal = bookBean.isLocal;
                            if (bookBean.fileType != cloudBean.fileType) {
                                cloudBean.downstatus = 4;
                            } else {
                                cloudBean.downstatus = bookBean.downstatus;
                            }
                            // Only matched books marked local are written back to the database
                            // with the merged fields.
                            if (cloudBean.isLocal) {
                                DBAdapter.getInstance(getActivity()).saveBookBeanData(cloudBean);
                            }
                            // The matched local entry is removed, so later cloud books search a
                            // shorter list; break stops at the first id match, which also keeps j
                            // valid after the removal.
                            mData.remove(j);
                            break;
                        }
                    }
                }
            }

        }
        // Rebuild order: books on the rank list first, in rank order, then the rest in parse
        // order. For example, rank list B, A and cloud list A, C, B give B, A, C. The inner loop
        // breaks right after each removal, so its indices never skip an element.
        mData.clear();
        List<RankBean> rankList = DBAdapter.getInstance(BaseApplication.getInstance()).getRankList();
        for (int i = 0; i < rankList.size(); i++) {
            for (int j = 0; j < moreData.size(); j++) {
                if (rankList.get(i).bookId.equals(moreData.get(j).bookId)) {
                    mData.add(moreData.get(j));
                    moreData.remove(j);
                    break;
                }
            }
        }
        mData.addAll(moreData);
        if (mData.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
        bookAdapter.setData(mData);
        bookAdapter.notifyDataSetChanged();
        if (isRefreshing) {
            isRefreshing = false;
            customLayoutManager.setScrollEnabled(true);
            ptrClassicFrameLayout.refreshComplete();
        }

    }

    @Override
    public void onError(Object result) {
        String cache = DBAdapter.getInstance(getActivity()).getCacheData();
        if (!TextUtils.isEmpty(cache)) {
            ComprehensiveDisplay(cache);
        }
        if (isRefreshing) {
            isRefreshing = false;
            customLayoutManager.setScrollEnabled(true);
            ptrClassicFrameLayout.refreshComplete();
        }
    }

    /**
     * Looks up the views and attaches the listeners that depend on them; setListener relies on
     * these fields being set.
     */
    protected void findView() {
        titleBar = layoutView.findViewById(R.id.title_bar);
        scrollView = (RecyclerScrollView) layoutView.findViewById(com.zhihu.matisse.R.id.scrollView);
        //书籍列表
        iRecyclerView = (RecyclerView) layoutView.findViewById(R.id.iRecyclerView);
        customLayoutManager = new CustomLinearLayoutManager(getActivity());
        iRecyclerView.setLayoutManager(customLayoutManager);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) layoutView.findViewById(R.id.ptr_refresh);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is refused while a search or filter is active. A refresh would put mData
                // into the adapter while getBookPosition still indexes inputSearchData.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isSearchMode;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefreshing = true;
                // Jumps to the top so the refreshed list is seen from its first row.
                iRecyclerView.scrollToPosition(0);
                // The load runs in a later pass of the main looper, after onRefreshBegin has
                // returned.
                Message msg = handler.obtainMessage(MSG_REFRESH);
                handler.sendMessage(msg);
            }
        });
        // Posting, even with zero delay, defers the first automatic refresh until the current
        // message has finished, so each creation of the view starts with a full load.
        ptrClassicFrameLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        }, 0);
        tvEmpty = (TextView) layoutView.findViewById(R.id.tv_empty);

        // 书籍列表
        bookAdapter = new IBookItemAdapter(getActivity());
        // The adapter gets the shared handler, so its messages, such as what 6, reach
        // handleMessage.
        bookAdapter.setHandler(handler);
        iRecyclerView.setAdapter(bookAdapter);
        ((SimpleItemAnimator)iRecyclerView.getItemAnimator()).setSupportsChangeAnimations (false);// 关闭条目更新动画

        bookAdapter.setOpenBookListener(new OnMultiClickListener<BookBean>() {
            @Override
            public void onMultiClick(View v, int position, final BookBean bookBean) {
                // Status 3 opens the local reader with id, eisbn, file type and isResource. Any
                // other status offers online reading, but only for books whose isResource is
                // exactly "1"; others get a notice that the book must be downloaded first.
                if (bookBean.downstatus == 3) {

                    Intent intent = new Intent(getActivity(),
                            ReaderActivity.class);
                    intent.putExtra("bookId", bookBean.bookId);
                    intent.putExtra("eisbn", bookBean.eisbn);
                    intent.putExtra("fileType", bookBean.fileType);
                    intent.putExtra("isResource", bookBean.isResource);
                    startActivity(intent);
                } else if(bookBean.downstatus != 3){

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.book_not_download_online);
                    // This setMessage replaces the message set just above, for books that cannot
                    // be read online.
                    if(!bookBean.isResource.equals("1")){
                        builder.setMessage(R.string.book_only_download_read);
                        builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }else{
                        builder.setPositiveButton(R.string.online_read, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // With no connection only a toast appears, and the choice dialog
                                // stays open.
                                if (!ConnectionUtil.isConnected(getActivity())) {
                                    Toast.makeText(getContext(),R.string.load_failed_no_intent,Toast.LENGTH_LONG).show();
                                    return;
                                }
                                //没有连接wifi时弹窗提示
                                if (ConnectionUtil.getNetworkType() != ConnectionUtil.TYPE_WIFI) {

                                    // On a non-Wi-Fi network the first dialog closes and a second
                                    // asks for confirmation. Continuing opens the online reader
                                    // with id, eisbn and isResource extras.
                                    dialog.dismiss();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage(R.string.no_wifi);
                                    builder.setPositiveButton(R.string.go_on, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            //启动在线阅读界面
                                            Intent intent = new Intent(getActivity(),
                                                    OnlineReaderActivity.class);
                                            intent.putExtra("bookId", bookBean.bookId);
                                            intent.putExtra("eisbn", bookBean.eisbn);
                                            intent.putExtra("isResource", bookBean.isResource);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setNegativeButton(R.string.cancel,
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    builder.create().show();
                                } else {
                                    //启动在线阅读界面
                                    Intent intent = new Intent(getActivity(),
                                            OnlineReaderActivity.class);
                                    intent.putExtra("bookId", bookBean.bookId);
                                    intent.putExtra("eisbn", bookBean.eisbn);
                                    // On Wi-Fi the online reader opens at once, with the id and
                                    // eisbn extras only.
                                    startActivity(intent);
                                    dialog.dismiss();
                                }

                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
            }
        });

        llEdit = (LinearLayout) layoutView.findViewById(R.id.ll_edit);
        tvEdit = (TextView) layoutView.findViewById(R.id.tv_edit);
        llLocal = (LinearLayout) layoutView.findViewById(R.id.ll_local);
        rlBottombar = (RelativeLayout) layoutView.findViewById(R.id.rl_bottombar);
        rlQrcode = (RelativeLayout) layoutView.findViewById(R.id.rl_qrcode);
        llEditFinish = (LinearLayout) layoutView.findViewById(R.id.ll_edit_finish);
        rightOneView = (ImageView) layoutView.findViewById(R.id.right_1);
        rightOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changRightPopState(v);
            }
        });
        textSearch = (TextView) layoutView.findViewById(R.id.tv_search);
        llFilter = (RelativeLayout) layoutView.findViewById(R.id.ll_filter);
        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changPopFilterState(v);
            }
        });
        materialSearchBar = (MaterialSearchBar) layoutView.findViewById(R.id.searchBar);
        materialSearchBar.setFocusable(true);
        materialSearchBar.setFocusableInTouchMode(true);
        // The search bar takes focus when the view is built.
        materialSearchBar.requestFocus();
        materialSearchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {

            }

            @Override
            public void onSearchConfirmed(CharSequence text) {

                // Blank or whitespace-only text is rejected with a toast, and the shown list does
                // not change.
                if (TextUtils.isEmpty(text.toString().trim())) {
                    Toast.makeText(getActivity(), "搜索内容不能为空", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Matches are case-sensitive substrings of bookName and always come from the
                    // full mData list, so each search starts fresh rather than narrowing a
                    // previous result.
                    isSearchMode = true;
                    inputSearchData.clear();
                    for (int i = 0; i < mData.size(); i++) {
                        String bookName = mData.get(i).bookName;
                        if (bookName.contains(text)) {
                            inputSearchData.add(mData.get(i));
                        }
                    }
                    bookAdapter.setData(inputSearchData);
                    bookAdapter.notifyDataSetChanged();
                    // An empty result switches the empty text to the no-search-result message;
                    // clearSearchText sets it back.
                    if (inputSearchData == null || inputSearchData.size() == 0) {
                        tvEmpty.setVisibility(View.VISIBLE);
                        tvEmpty.setText(getString(R.string.no_search_book));
                    } else {
                        tvEmpty.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onBackButtonClicked() {
            }

            @Override
            public void deleteSearchHistory(String delSearchWord) {

            }

            @Override
            public void clearSearchText() {
                // Clearing returns to the full list and leaves search mode, so download callbacks
                // and pulls use mData again.
                isSearchMode = false;
                materialSearchBar.disableSearch();
                bookAdapter.setData(mData);
                bookAdapter.notifyDataSetChanged();
                if (mData == null || mData.size() == 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText(getString(R.string.not_have_increment));
                } else {
                    tvEmpty.setVisibility(View.GONE);
                }
            }
        });
    }

    public void goActive() {
        // The builder's show() creates and displays the window; its content is then swapped for
        // the activation layout.
        addActiveDialog = new AlertDialog.Builder(getActivity()).show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText in the swapped-in layout bring up the
        // soft keyboard inside this AlertDialog window.
        addActiveDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View layout = getActivity().getLayoutInflater()
                .inflate(R.layout.layout_action_pop, null);
        hideDialogIv = (ImageView) layout.findViewById(R.id.iv_sign_out);
        activeNumEt = (EditText) layout.findViewById(R.id.et_course_num);
        confirmTv = (TextView) layout.findViewById(R.id.tv_confirm);
        addActiveDialog.setContentView(layout);
        // A plain ColorDrawable replaces the dialog's default window background, leaving only the
        // inflated layout's own look.
        addActiveDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        addActiveDialog.show();
        // Each call builds a new dialog and rebinds the listeners to its freshly inflated views.
        setOnListener();

    }

    private void setOnListener() {
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is stored in codeActive so onRequestSuc can pass it on.
                codeActive = activeNumEt.getText().toString();
                // An empty code only shows a toast, and the dialog stays open for another try.
                if (TextUtils.isEmpty(codeActive)) {
                    Utils2_1.showToastInMainThread(getActivity(), getActivity().getString(R.string.active_number_not_empty));
                } else {
                    CommonUtils.hideKeyboard(getContext(), activeNumEt);
                    // The keyboard is hidden and the dialog closed before the request is built, so
                    // a JSON failure below ends silently with the dialog already gone.
                    addActiveDialog.dismiss();
                    //调用网络请求接口,提交激活码
                    try {
                        BaseParameter parameter = new BaseParameter();
                        JSONObject paramJson = new JSONObject();
                        paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                        paramJson.put("CardNO", codeActive);
                        paramJson.put("IP", "");
                        paramJson.put("deviceinfo", Utils2_1.getDeviceInfo());
                        // The JSON holds user name, code, an empty IP and device info, and is
                        // added as the encrypted json parameter.
                        parameter.addEncryptParameter("json", paramJson.toString());

                        oneToBookCall = NetworkService.getInstance().getAPI().OneToBook("http://books.example/books/zzfw_mobile.zaction?command=oneBookOneCode",parameter.getParameter());
                        // Queued under TASK_ID1 with this fragment as listener; the answer arrives
                        // in onRequestSuc or onRequestFail.
                        addToNonUiCallEnqueue(oneToBookCall,  getActivity(), false, ZengzhiFragment.this, BasicConfig.TASK_ID1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        hideDialogIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addActiveDialog.dismiss();
            }
        });
    }

    protected void setListener() {
        // 设置点击任意处隐藏键盘
        Utils.hideKeyBord(getActivity(), materialSearchBar);
        // 二维码识别
        rlQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens only when the camera check passes; otherwise a non-cancelable
                // notice must be confirmed.
                if(CameraCanUseUtils.isCameraCanUse()){
                    QRcodeCaptureActivity.shwoQrcodeScanForResult(getActivity(), 2, 1);
                }else{

                    new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Light_Dialog_Alert)
                            .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(@NonNull DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .setMessage(R.string.qrcode_scan_camera_error_result)
                            .show();
                }

            }
        });

        // 编辑
        llEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Edit mode flips isEdit rather than setting it true, so it relies on llEditFinish
                // flipping it back. The bottom bar and QR button hide while the finish button
                // shows.
                isEdit = !isEdit;
                rlBottombar.setVisibility(View.GONE);
                rlQrcode.setVisibility(View.GONE);
                llEditFinish.setVisibility(View.VISIBLE);
                // 更新书籍状态
                List<BookBean> refreshData = DBAdapter.getInstance(getActivity()).getBookBeansData();
                for (BookBean bean : refreshData) {
                    try {
                        if (!TextUtils.isEmpty(bean.appintro)) {
                            BookParse.getInstance().parseResourceString(
                                    bean.appintro, bean);
                            for (BookBean mbean : mData) {
                                if (bean.bookId.equals(mbean.bookId)) {
                                    mbean.completeSize = bean.completeSize;

                                    mbean.totalSize = bean.totalSize;

                                    mbean.isLocal = bean.isLocal;

                                    if (mbean.fileType != bean.fileType) {
                                        mbean.downstatus = 4;
                                    }
                                }

                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                bookAdapter.setFlag(isEdit);
                bookAdapter.notifyDataSetChanged();
            }
        });

        // 完成
        llEditFinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves edit mode and restores the bottom bar and QR button.
                isEdit = !isEdit;
                llEditFinish.setVisibility(View.GONE);
                rlBottombar.setVisibility(View.VISIBLE);
                rlQrcode.setVisibility(View.VISIBLE);
                bookAdapter.setFlag(isEdit);
                bookAdapter.notifyDataSetChanged();
            }
        });

    }

    public void changRightPopState(View v) {
        // Each click toggles the flag and opens or closes the menu to match.
        isRightOpenPop = !isRightOpenPop;
        if (isRightOpenPop) {
            popRightAwindow(v);
        } else {
            dismissRightPopWindow();
        }
    }

    public void changPopFilterState(View v) {
        isFilterOpenPop = !isFilterOpenPop;
        if (isFilterOpenPop) {
            popFilterAwindow(v);
        } else {
            dismissFilterPopWindow();
        }
    }

    /**
     * Filter levels are rebuilt from parseList each time the popup opens. The window and its
     * adapter are built once and reused. The adapter was handed mFilterdata at creation, and
     * initFilterData refills that same list object.
     */
    private void popFilterAwindow(View v) {
        initFilterData();
        if (filterWindow == null) {
            View popView = getActivity().getLayoutInflater()
                    .inflate(R.layout.filter_pop_window, null);
            listViewFirst = (ListView) popView.findViewById(R.id.list_first);
            selectByCondition = (TextView) popView.findViewById(R.id.tv_select_condition);
            allSisplay = (TextView) popView.findViewById(R.id.tv_all);
            allSisplay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // "All" resets the title text, clears the highlight, leaves search mode and
                    // shows the full mData again.
                    textSearch.setText(getString(R.string.filter_by_condition));
                    firstAdapter.setSelected("");
                    firstAdapter.notifyDataSetChanged();
                    dismissFilterPopWindow();
                    isSearchMode = false;
                    inputSearchData.clear();
                    bookAdapter.setData(mData);
                    bookAdapter.notifyDataSetChanged();
                }
            });

            firstAdapter = new FilterAdapter(getActivity());
            listViewFirst.setAdapter(firstAdapter);
            firstAdapter.setOnclickTV(tvOnclickListener);
            firstAdapter.setData(mFilterdata);
            firstAdapter.setSelected("");
            firstAdapter.notifyDataSetChanged();
            filterWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popWindowFilterValueSetting();
    }

    private void dismissFilterPopWindow() {
        if (filterWindow != null && filterWindow.isShowing())
            filterWindow.dismiss();
    }

    private void popRightAwindow(View v) {
        // The menu is built once, with entries for video downloads, the activation dialog and note
        // sync. Each entry closes the menu after acting.
        if (rightWindow == null) {
            View popView = getActivity().getLayoutInflater()
                    .inflate(R.layout.right_pop_window, null);
            RelativeLayout vedioRl = (RelativeLayout) popView.findViewById(R.id.rl_vedio);
            RelativeLayout activationRl = (RelativeLayout) popView.findViewById(R.id.rl_activation);
            RelativeLayout sysNoteRl = (RelativeLayout) popView.findViewById(R.id.rl_sync_notes);
            vedioRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DownLoadVideoActivity.class);
                    startActivity(intent);
                    dismissRightPopWindow();
                }
            });
            activationRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goActive();
                    dismissRightPopWindow();
                }
            });
            sysNoteRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SyncDataUtil.getInstance(getActivity()).uploadNoteList(true, null);//同步笔记
                    dismissRightPopWindow();
                }
            });
            rightWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popWindowRightValueSetting();

    }

    /**
     * 根据分类名称生成一级和二级筛选条件
     */
    private void initFilterData() {
        // First pass: one FilterLevelBean for each distinct first segment of a catalog name.
        // Java's split drops trailing empty strings, so "A/B" and "A/B/" both give [A, B]. A name
        // of just "/" gives an empty array, which the length check skips.
        mFilterdata.clear();
        List<String> firstList = new ArrayList<String>();

        for (int i = parseList.size() - 1; i >= 0; i--) {
            String[] catlogname;
            if (parseList.get(i).endsWith("/")) {
                catlogname = parseList.get(i).split("/");

            } else {
                catlogname = (parseList.get(i) + "/").split("/");

            }
            if (catlogname.length >= 1) {
                if (!firstList.contains(catlogname[0])) {
                    firstList.add(catlogname[0]);
                    FilterLevelBean bean = new FilterLevelBean();
                    bean.setFirstName(catlogname[0]);
                    mFilterdata.add(bean);
                }

            }

        }

        // Second pass: distinct second segments go under the bean with the same first name. Deeper
        // segments are ignored, so "A/B/C" contributes only A and B.
        for (int i = parseList.size() - 1; i >= 0; i--) {
            String[] catlogname = parseList.get(i).split("/");
            if (catlogname.length >= 2) {
                for (int j = 0; j < mFilterdata.size(); j++) {
                    if (mFilterdata.get(j).getFirstName()
                            .equals(catlogname[0])) {
                        if (!mFilterdata.get(j).getSecondNames()
                                .contains(catlogname[1])) {
                        	mFilterdata.get(j).getSecondNames()
									.add(catlogname[1]);
                        }
                    }
                }
            }

        }

    }


    private void popWindowRightValueSetting() {
        // A background drawable together with outside-touchable lets a touch outside the window
        // dismiss it.
        rightWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Focus is off when shown. The first touch the window intercepts switches it on, and
        // returning false lets that touch reach the window's views as usual.
        rightWindow.setFocusable(false);
        rightWindow.setOutsideTouchable(true);
        rightWindow.setTouchable(true);
        rightWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rightWindow.setFocusable(true);
                return false;
            }
        });
        rightWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Keeps isRightOpenPop in step however the window closes, so the next icon click
                // opens it again.
                isRightOpenPop = false;
            }
        });
        // Applies the changed flags to a window that may already exist from an earlier opening.
        rightWindow.update();
        if (rightWindow != null) {
            // Offsets come from dimension resources, with 5 dp subtracted from y; the window is
            // anchored top-right.
            int x = (int) getResources().getDimension(R.dimen.b_pop_window_offset_x);
            int y = (int) getResources().getDimension(R.dimen.b_pop_window_offset_y) - DeviceUtil.dip2px(5);
            rightWindow.showAtLocation(rightOneView, Gravity.TOP | Gravity.RIGHT, x, y);
        }

    }

    private void popWindowFilterValueSetting() {
        filterWindow.setBackgroundDrawable(new ColorDrawable(0));
        filterWindow.setFocusable(false);
        filterWindow.setOutsideTouchable(true);
        filterWindow.setTouchable(true);
        filterWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                filterWindow.setFocusable(true);
                return false;
            }
        });
        filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Keeps isFilterOpenPop in step with dismissals from outside touches.
                isFilterOpenPop = false;
            }
        });
        filterWindow.update();
        if (filterWindow != null) {
            int x = (int) getResources().getDimension(R.dimen.b_pop_window_offset_x);
            int y = (int) getResources().getDimension(R.dimen.b_pop_window_offset_y)- DeviceUtil.dip2px(5);
            // Width is set to four fifths of the title bar each time, e.g. a 900 px bar gives 720
            // px; the window is centred horizontally.
            filterWindow.setWidth(titleBar.getWidth() * 4 / 5);
            filterWindow.showAtLocation(textSearch, Gravity.TOP | Gravity.CENTER_HORIZONTAL, x, y);
        }

    }

    private void dismissRightPopWindow() {
        if (rightWindow != null && rightWindow.isShowing())

            rightWindow.dismiss();
    }

    protected void initData() {

        // If the storage root cannot be set up, the user must choose. Confirm resets the saved
        // download-location choice to 0, deletes all book rows, sets up the root path again and
        // closes the screen. Cancel only closes it.
        if (!ReaderUtil.initRootPath()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());
            builder.setTitle(R.string.promption);
            builder.setMessage(R.string.download_remove);
            builder.setPositiveButton(R.string.certain,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            PreferenceUtil.getInstance(getActivity().getApplicationContext()).putInt("download_select",0);
                            DBAdapter.getInstance(getActivity().getApplicationContext()).deleteAllBooks();
                            ReaderUtil.initRootPath();
                            finish();

                        }
                    });
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            finish();
                        }
                    });
            builder.create().show();
        }


    }

    /**
     * Reorders the shown list by the rank list read from the database on each resume: ranked books
     * first in rank order, then the rest in their current order. In search mode the adapter is
     * always given the list again; otherwise only a non-empty mData is reordered and set.
     */
    @Override
    public void onResume() {
        // 从数据库中获取书籍排序信息
        List<RankBean> rankList = DBAdapter.getInstance(BaseApplication.getInstance())
                .getRankList();
        if (isSearchMode) {
            if (inputSearchData != null && inputSearchData.size() > 0) {
                // The ArrayList clone is shallow and shares the BookBean objects. Matched books
                // can be removed from it while the real list is refilled, and what is left is
                // appended at the end.
                ArrayList<BookBean> cloneList = (ArrayList<BookBean>) ((ArrayList<BookBean>) inputSearchData)
                        .clone();
                inputSearchData.clear();
                for (int i = 0; i < rankList.size(); i++) {
                    for (int j = 0; j < cloneList.size(); j++) {
                        if (rankList.get(i).bookId
                                .equals(cloneList.get(j).bookId)) {
                            inputSearchData.add(cloneList.get(j));
                            cloneList.remove(j);
                            break;
                        }
                    }
                }
                inputSearchData.addAll(cloneList);
            }
            // 更新数据
            bookAdapter.setData(inputSearchData);
            bookAdapter.notifyDataSetChanged();

        } else {
            if (mData != null && mData.size() > 0) {

                ArrayList<BookBean> cloneList = (ArrayList<BookBean>) ((ArrayList<BookBean>) mData)
                        .clone();
                mData.clear();
                for (int i = 0; i < rankList.size(); i++) {
                    for (int j = 0; j < cloneList.size(); j++) {
                        if (rankList.get(i).bookId
                                .equals(cloneList.get(j).bookId)) {
                            mData.add(cloneList.get(j));
                            cloneList.remove(j);
                            break;
                        }
                    }
                }
                mData.addAll(cloneList);
                // 更新数据
                bookAdapter.setData(mData);
                bookAdapter.notifyDataSetChanged();
            }

        }

        super.onResume();
    }

    /**
     * Empties mData in place and redraws; the download-path event calls it before reloading.
     */
    public void clearBookData() {
        mData.clear();
        bookAdapter.notifyDataSetChanged();
    }

    /**
     * mData is reassigned to the list the database returns, not refilled. Each book with a
     * non-empty appintro then has its resource fields parsed from it, and a parse failure skips
     * only that book.
     */
    public void getLocalBookData() {
        mData = DBAdapter.getInstance(getActivity()).getBookBeansData();
        for (BookBean bean : mData) {
            try {
                if (!TextUtils.isEmpty(bean.appintro)) {
                    BookParse.getInstance().parseResourceString(bean.appintro, bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when the first book with this id has status 3; unknown ids and an empty mData give
     * false. It always searches the full mData, even in search mode.
     */
    public boolean isDownloaded(String bookId) {
        boolean downloaded = false;
        if (mData != null && mData.size() != 0) {
            for (BookBean bean : mData) {
                if (bookId.equals(bean.bookId)) {
                    if (bean.downstatus == 3) {
                        downloaded = true;
                    }

                    break;
                }
            }
        }
        return downloaded;
    }
    /**
     * The loop does not break, so with duplicate ids the last match's isResource wins; null if no
     * book matches.
     */
    public String getIsresourceInfo(String bookId) {
        String reSource = null;
        if (mData != null && mData.size() != 0) {
            for (BookBean bean : mData) {
                if (bookId.equals(bean.bookId)) {
                    reSource =bean.isResource;
                }
            }
        }
        return reSource;
    }
    /**
     * Returns the bookId of the first book with this eisbn, or null.
     */
    public String getBookId(String eisbn) {
        String bookIdResult = null;
        if (mData != null && mData.size() != 0) {
            for (BookBean bean : mData) {
                if (eisbn.equals(bean.eisbn)) {
                    bookIdResult = bean.bookId;
                    break;
                }
            }
        }
        return bookIdResult;
    }

    /**
     * Returns {bookId, eisbn} of the first book with this chooseId, or null when none matches or
     * mData is empty.
     */
    public String[] getBookIdByChooseId(String chooseId) {

        String[] ss = null;
        if (null != mData && 0 != mData.size()) {
            for (BookBean bean : mData) {
                if (chooseId.equals(bean.chooseId)) {
                    ss = new String[]{bean.bookId, bean.eisbn};
                    break;
                }
            }
        }
        return ss;
    }

    @Override
    public void onDestroy() {
        // Unregisters EventBus and both receivers. myReceiver is already null here if onStop
        // unregistered it, so it is not unregistered a second time.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mainActivitybBroacast != null) {
            getActivity().unregisterReceiver(mainActivitybBroacast);
        }
        if (myReceiver != null) {
            getActivity().unregisterReceiver(myReceiver);
        }

    }

    /**
     * Returns false when it closed the right-hand menu, telling the caller the back press was
     * used; the filter popup is not checked.
     */
    public boolean onBackPressed() {
        boolean isclose = true;
        if (rightWindow != null && rightWindow.isShowing()) {
            rightWindow.dismiss();
            isclose = false;
        }
        return isclose;
    }

    /**
     * Starts the same pull-to-refresh path that ends in MSG_REFRESH; does nothing before the views
     * exist.
     */
    public void refreshData() {
        if (ptrClassicFrameLayout != null) {
            ptrClassicFrameLayout.autoRefresh();
        }
    }

    @Override
    public void onWaiting(DownloadInfo downloadInfo) {
        // Waiting downloads show status 5. Like every download callback here, it finds the row by
        // bookId in the shown list and redraws only that row.
        int pos = getBookPosition(downloadInfo.getBookId());
        if (pos != -1) {
            if (isSearchMode) {
                inputSearchData.get(pos).downstatus = 5;
            } else {

                bookAdapter.getData().get(pos).downstatus = 5;
            }
            bookAdapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void onStarted(DownloadInfo downloadInfo) {
        // A started download opens a new throughput window and sets the row to status 1.
        startTime = System.currentTimeMillis();
        lastUpdateTime = startTime;
        int pos = getBookPosition(downloadInfo.getBookId());
        if (pos != -1) {
            if (isSearchMode) {
                inputSearchData.get(pos).downstatus = 1;
            } else {

                bookAdapter.getData().get(pos).downstatus = 1;
            }
            bookAdapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void onLoading(DownloadInfo downloadInfo, long total, long current) {
        int pos = getBookPosition(downloadInfo.getBookId());
        // previousSize is read before the row is updated, so the amount added to downloadSize is
        // the bytes since the last callback; e.g. 2048 before and 5120 now adds 3072.
        long previousSize = pos != -1 ? (isSearchMode ? inputSearchData.get(pos) : bookAdapter.getData().get(pos)).completeSize : 0;
        if (pos != -1) {
            if (isSearchMode) {
                inputSearchData.get(pos).downstatus = 1;
                inputSearchData.get(pos).totalSize = total;
                inputSearchData.get(pos).completeSize = current;
            } else {
                bookAdapter.getData().get(pos).downstatus = 1;
                bookAdapter.getData().get(pos).totalSize = total;
                bookAdapter.getData().get(pos).completeSize = current;
            }
            bookAdapter.notifyItemChanged(pos);
        }
        long nowTime = System.currentTimeMillis();
        if (pos != -1) {
            downloadSize = downloadSize + current - previousSize;
        }
        // After more than 1000 ms the window's KB and seconds are computed with long division
        // before the float cast (3072 bytes gives 3, 1500 ms gives 1), and the window restarts at
        // zero.
        if ((nowTime - lastUpdateTime) > 1000) {
            float kbSize = (float) (downloadSize / 1024);
            float seconds = (float) ((nowTime - lastUpdateTime) / 1000);
            lastUpdateTime = nowTime;
            downloadSize = 0;
        }
    }

    @Override
    public void onSuccess(DownloadInfo downloadInfo, File result, String errorString) {
        int pos = getBookPosition(downloadInfo.getBookId());
        if (pos != -1) {
            // An empty errorString means the file arrived, so the row gets status 2. The unzip
            // thread registered for this book then gets the handler, so its arg1 3 message can
            // mark the row ready to read.
            if (TextUtils.isEmpty(errorString)) {
                if (isSearchMode) {
                    inputSearchData.get(pos).downstatus = 2;
                } else {

                    bookAdapter.getData().get(pos).downstatus = 2;
                }
                UnzipFileThread unZip = DownloadManager.getInstance(getActivity()).zipMap.get(downloadInfo.getBookId());
                if (unZip != null) {
                    unZip.setHandler(handler);
                }
                bookAdapter.notifyItemChanged(pos);
            } else {

                // A failed result also sets status 2, then toasts the book name with the "message"
                // field of errorString parsed as JSON, or a generic text when that parse fails.
                if (isSearchMode) {
                    inputSearchData.get(pos).downstatus = 2;
                } else {

                    bookAdapter.getData().get(pos).downstatus = 2;
                }
                bookAdapter.notifyItemChanged(pos);
                BookBean failedBook = isSearchMode ? inputSearchData.get(pos) : bookAdapter.getData().get(pos);
                try {
                    JSONObject obj = new JSONObject(errorString);
                    Toast.makeText(getActivity(), String.format(getString(R.string.download_error_format), failedBook.bookName, obj.getString("message")), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), String.format(getString(R.string.download_error_format), failedBook.bookName, getString(R.string.download_error)), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    @Override
    public void onError(DownloadInfo downloadInfo, Throwable ex, boolean isOnCallback) {
        int pos = getBookPosition(downloadInfo.getBookId());
        if (pos != -1) {
            if (isSearchMode) {
                // A download error resets the row to status 0.
                inputSearchData.get(pos).downstatus = 0;
            } else {

                bookAdapter.getData().get(pos).downstatus = 0;
            }

            bookAdapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void onCancelled(DownloadInfo downloadInfo, org.xutils.common.Callback.CancelledException cex, boolean isWifiPause) {
        int pos = getBookPosition(downloadInfo.getBookId());
        if (pos != -1) {
            if (isSearchMode) {
                // A Wi-Fi pause gives status 6. BaseApplication.deletebookId marks a cancel caused
                // by deleting that book: the row gets 4 and the marker is cleared, so only this
                // one cancel uses it. Any other cancel gives 0.
                if (isWifiPause) {
                    inputSearchData.get(pos).downstatus = 6;
                } else {
                    if (downloadInfo.getBookId().equals(BaseApplication.deletebookId)) {
                        inputSearchData.get(pos).downstatus = 4;
                        BaseApplication.deletebookId = "";
                    } else {
                        inputSearchData.get(pos).downstatus = 0;
                    }
                }
            } else {

                if (isWifiPause) {

                    bookAdapter.getData().get(pos).downstatus = 6;
                } else {
                    if (downloadInfo.getBookId().equals(BaseApplication.deletebookId)) {
                        bookAdapter.getData().get(pos).downstatus = 4;
                        BaseApplication.deletebookId = "";
                    } else {
                        bookAdapter.getData().get(pos).downstatus = 0;
                    }

                }
            }

            bookAdapter.notifyItemChanged(pos);
        }
    }

    /**
     * Returns the index in the list currently shown: inputSearchData in search mode, the adapter's
     * data otherwise. Callers pass the index to notifyItemChanged, which matches the adapter as
     * long as it holds that same list. An empty or null bookId, or no match, gives -1.
     */
    private int getBookPosition(String bookId) {
        int position = -1;
        if (isSearchMode) {
            if (inputSearchData != null && inputSearchData.size() > 0) {
                for (int i = 0; i < inputSearchData.size(); i++) {
                    if (!TextUtils.isEmpty(bookId) && bookId.equals(inputSearchData.get(i).bookId)) {
                        position = i;
                        break;
                    }
                }
            }
        } else {
            if (bookAdapter.getData() != null && bookAdapter.getData().size() > 0) {
                for (int i = 0; i < bookAdapter.getData().size(); i++) {
                    if (!TextUtils.isEmpty(bookId) && bookId.equals(bookAdapter.getData().get(i).bookId)) {
                        position = i;
                        break;
                    }
                }
            }
        }
        return position;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers again only when onStop cleared the receiver; on first start, onCreateView has
        // already registered one.
        if (myReceiver == null) {
            myReceiver = new ConnectionChangeReceiver();
            getActivity().registerReceiver(myReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        // The receiver is nulled after unregistering so onStart and onDestroy can tell it is gone.
        if (myReceiver != null) {
            getActivity().unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }

    /**
     * Empties mData and gives it to the adapter, leaving an empty shelf.
     */
    public void exitUser() {
        mData.clear();
        bookAdapter.setData(mData);
        bookAdapter.notifyDataSetChanged();
    }

    /**
     * Filter entry click. The clicked text is the chosen level, and a second-level entry carries
     * its parent name as tag, so parent "Math" and text "Grade1" select "Math/Grade1". Books whose
     * catalogname contains that path as a substring are shown, and search mode turns on. The title
     * shows only the clicked text.
     */
    View.OnClickListener tvOnclickListener = new View.OnClickListener() {
        public void onClick(View view) {
            selected = ((TextView) view).getText().toString();
            textSearch.setText(selected);
            String parentText = (String) view.getTag();
            if (parentText != null && !TextUtils.isEmpty(parentText)) {
                selected = parentText + "/" + selected;
            }
            firstAdapter.setSelected(selected);
            firstAdapter.notifyDataSetChanged();

            dismissFilterPopWindow();
            inputSearchData.clear();
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).catalogname != null && mData.get(i).catalogname.contains(selected)) {
                    inputSearchData.add(mData.get(i));
                }
            }
            bookAdapter.setData(inputSearchData);
            bookAdapter.notifyDataSetChanged();
            isSearchMode = true;
        }
    };

    /**
     * Activation answer (TASK_ID1). Result 1 with isonebookonecode "true" only shows the server
     * message. Result 1 otherwise opens the multi-book screen with the submitted code. Any other
     * result shows the message. Every activation answer then triggers a refresh, so granted books
     * appear.
     */
    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        if(taskId == BasicConfig.TASK_ID1) {
            OneToBook onetobook = (OneToBook) response.body();
            if(onetobook.getResult() == 1){
                if(onetobook.getIsonebookonecode().equals("true")){

                    Toast.makeText(getActivity(), onetobook.getMessage(), Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(getActivity(), OneToMutileBooksActivity.class);
                    intent.putExtra("codeNumber", codeActive);
                    getActivity().startActivity(intent);
                }
            }else{
                Toast.makeText(getActivity(), onetobook.getMessage(), Toast.LENGTH_SHORT).show();
            }

            refreshData();
        }else if(taskId == BasicConfig.TASK_ID2){
            // TASK_ID2 answers store the eisbn of each returned subject; a null data list stores
            // nothing.
            BaseResult<List<UserBooksSubject>> baseResult = (BaseResult<List<UserBooksSubject>>)response.body();
            if(baseResult.getData() != null){
                for(UserBooksSubject userBooksSubject : baseResult.getData()){
                    DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserBooksSubject(userBooksSubject.getEisbn());
                }
            }
        }
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        // A failure toast appears only for a non-empty message and while the fragment is still
        // attached to an activity.
        if(!TextUtils.isEmpty(strToShow) && getActivity() != null){
            Toast.makeText(getActivity(), strToShow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 监听缓存位置变化，重新加载书籍
     * @param event 当前缓存位置信息
     */
    @Subscribe(priority=100,threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeDownloadPathEvent event){
        // On a download-path change the shelf is emptied, reloaded from the database and fetched
        // again from the server. Priority 100 makes EventBus deliver to this subscriber ahead of
        // lower-priority ones on the main thread.
        Logg.d("onEventMainThread","ChangeDownloadPathEvent");
        clearBookData();
        getLocalBookData();
        getCloudBooks();
    }

    /**
     * Delete-book broadcast. A book with hasEfferive stays listed but is reset to status 4, with
     * no completed size and not local. Otherwise it is removed from the shown list and from mData.
     * Breaking right after a removal avoids the ConcurrentModificationException the for-each loop
     * would throw on its next step.
     */
    public BroadcastReceiver mainActivitybBroacast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收删除书籍通知
            if (intent.getAction().equals(ACITON_DELETEBOOK)) {
                String bookId = intent.getExtras().getString("bookId");
                if (isSearchMode) {
                    for (BookBean bean : inputSearchData) {
                        if (bean.bookId.equals(bookId)) {
                            if (bean.hasEfferive) {
                                bean.downstatus = 4;
                                bean.completeSize = 0;
                                bean.isLocal = false;
                                break;
                            } else {
                                inputSearchData.remove(bean);
                                mData.remove(bean);
                                break;
                            }

                        }
                    }
                } else {

                    for (BookBean bean : bookAdapter.getData()) {
                        if (bean.bookId.equals(bookId)) {
                            if (bean.hasEfferive) {
                                bean.downstatus = 4;
                                bean.completeSize = 0;
                                bean.isLocal = false;
                                break;
                            } else {
                                bookAdapter.getData().remove(bean);
                                mData.remove(bean);
                                break;
                            }
                        }
                    }
                }
                // A full redraw is needed because a row may have been removed, not just changed.
                bookAdapter.notifyDataSetChanged();
            }
        }
    };
}
