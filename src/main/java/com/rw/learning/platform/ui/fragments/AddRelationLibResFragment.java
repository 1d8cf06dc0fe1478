/*
 * Lets the user browse and search a book's library resources page by page, preview them, select
 * several and link the selection to a course item. onCreateView reads the arguments and wires the
 * views, then a deferred autoRefresh starts the pull-to-refresh handler, which calls
 * getCourseVideoList; the reply returns to onRequestSuc under TASK_ID2. Refresh, paging and search
 * share the flags isRefresh, isLoadMore, isSearchMode, canLoadMore and pageIndex, which must be
 * set before each request because the reply handler reads them to decide whether to replace or
 * append rows. Row taps go to onListClick for preview, and selection changes go to onSelect, which
 * fills selectList. The commit bar sends that list under TASK_ID3, and that reply posts an
 * AddRelationDocEvent and closes the activity.
 */
package com.rw.learning.platform.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.rw.learning.platform.adapter.AddRelationLibResAdapter;
import com.rw.learning.platform.event.AddRelationDocEvent;
import com.rw.learning.platform.event.RelationItemOnClickListener;
import com.rw.learning.platform.model.AddCourseVideoBean;
import com.rw.learning.platform.model.ResourceBean;
import com.rw.learning.platform.widget.MaterialSearchBar;
import com.rw.learning.platform.widget.MyAudioView;
import com.rw.learning.platform.widget.RecyclerScrollView;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.online.reader.VideoPlayerActivity;
import com.rw.learning.zengzhi.reader.ImageBean;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.reader.pic.PicFullScreenActivity;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.CommonUtils;
import com.wlx.common.util.Logg;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 课程链接教学资源
 */
public class AddRelationLibResFragment extends BaseFragment implements MaterialSearchBar.OnSearchActionListener,
        NetRequestListener, RelationItemOnClickListener<AddCourseVideoBean> {

    private String eisbn;
    private String courseItemId;
    private String courseId;
    private int parentIndex;
    private TextView backIv;
    private TextView titleName;
    private TextView emptyTv;
    private String searchType;
    private LinearLayout llSearch;
    private MaterialSearchBar materialSearchBar;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerScrollView recyclerScrollView;
    private RecyclerView recyclerView;
    private View layoutView;
    private AddRelationLibResAdapter adapter;
    /**
     * Handle of the latest list request, replaced on every getCourseVideoList call.
     */
    private Call<BaseResult<List<AddCourseVideoBean>>> getCourseVideoCall;
    /**
     * Backing list handed to the adapter by reference, so every change here must be followed by
     * notifyDataSetChanged to show on screen.
     */
    private List<AddCourseVideoBean> courseVideoBeanList = new ArrayList<>();
    /**
     * Current search text, null outside search; load-more sends it so search results page the same
     * way as the full list.
     */
    private String queryStr = null;
    /**
     * Items picked for linking; cleared whenever the list is replaced, because the old rows no
     * longer exist.
     */
    private List<AddCourseVideoBean> selectList = new ArrayList<>();
    /**
     * True while the pending list reply should replace the rows rather than append to them.
     */
    private boolean isRefresh = false;
    private TextView tvSearchResultCount;
    /**
     * Set by a confirmed search and cleared by clearSearchText; while true, pull-down refresh is
     * refused and the empty view is not shown.
     */
    private boolean isSearchMode = false;
    private boolean isLoadMore = false;
    /**
     * Becomes false once the server total is reached or a page returns no data; a refresh or a new
     * search sets it back to true.
     */
    private boolean canLoadMore = true;
    /**
     * Zero-based page number sent as PageIndex; it is incremented before each load-more request
     * and rolled back if that request fails.
     */
    private int pageIndex = 0;
    private LinearLayout llCommit;
    private String directoryId;
    private ImageView imAddIcon;
    private TextView tvAdd;
    private ImageView ivDriver;
    private ImageView openCatalog;
    public boolean isCatalogOpened = false;

    /**
     * Host activity callback; it stays null when the activity does not implement the interface, so
     * catalog clicks then only swap the icon.
     */
    private ReaderFragmentInterface readerFragmentCallBack;
    /**
     * Request code that onActivityResult checks before closing the host activity.
     */
    public final static int REQUEST_COURSE_EDIT_CODE = 1001;

    /**
     * Implemented by the host activity so it can open or close its catalog when the toggle button
     * here is pressed.
     */
    public static interface ReaderFragmentInterface {
        public void notifyOpenCatalog(boolean isOpenCatalogOpened);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Checked with instanceof so that a host without the interface does not cause a
        // ClassCastException.
        if (activity instanceof ReaderFragmentInterface) {
            readerFragmentCallBack = (ReaderFragmentInterface) activity;
        }
    }

    public final static AddRelationLibResFragment newInstance(String courseId, String courseItemId, String eisbn,
                                                              String searchType, int parentIndex) {
        // Packs the five values into the arguments Bundle, which onCreateView reads back under the
        // same keys.
        AddRelationLibResFragment addCourseVideoFragment = new AddRelationLibResFragment();
        Bundle b = new Bundle();
        b.putString("courseId", courseId);
        b.putString("courseItemId", courseItemId);
        b.putString("eisbn", eisbn);
        b.putString("searchType", searchType);
        b.putInt("parentIndex", parentIndex);
        addCourseVideoFragment.setArguments(b);
        return addCourseVideoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.layout_add_relation_resource, null);
        eisbn = getArguments().getString("eisbn");
        courseId = getArguments().getString("courseId");
        courseItemId = getArguments().getString("courseItemId");
        // "directoryId" is not among the keys newInstance writes, so for fragments built there
        // this starts as null until getCourseVideoList is called with a directory.
        directoryId = getArguments().getString("directoryId");
        parentIndex = getArguments().getInt("parentIndex");
        searchType = getArguments().getString("searchType");
        backIv = (TextView) layoutView.findViewById(R.id.tvBack);
        titleName = (TextView) layoutView.findViewById(R.id.tvTitle);
        // The right-hand header area is hidden because this screen has no action there.
        layoutView.findViewById(R.id.llRight).setVisibility(View.GONE);
        emptyTv = (TextView) layoutView.findViewById(R.id.tv_empty);
        llSearch = (LinearLayout) layoutView.findViewById(R.id.ll_search);
        materialSearchBar = (MaterialSearchBar) layoutView.findViewById(R.id.searchBar);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) layoutView.findViewById(R.id.ptr_refresh);
        recyclerScrollView = (RecyclerScrollView) layoutView.findViewById(R.id.rs_course);
        recyclerView = (RecyclerView) layoutView.findViewById(R.id.recyclerView);
        tvSearchResultCount = (TextView) layoutView.findViewById(R.id.tv_result_count);
        llCommit = (LinearLayout) layoutView.findViewById(R.id.ll_bottom);
        imAddIcon = (ImageView) layoutView.findViewById(R.id.im_add_icon);
        tvAdd = (TextView) layoutView.findViewById(R.id.tv_add);
        ivDriver = (ImageView) layoutView.findViewById(R.id.im_driver);
        openCatalog = (ImageView) layoutView.findViewById(R.id.open_catalog);
        // Swaps the icon and flips isCatalogOpened first, then reports the new state, so the host
        // receives the state that is now shown.
        openCatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCatalogOpened) {
                    openCatalog.setImageResource(R.drawable.book_catalog_open_selector);
                    isCatalogOpened = false;
                } else {
                    openCatalog.setImageResource(R.drawable.book_catalog_close_selector);
                    isCatalogOpened = true;
                }
                if (readerFragmentCallBack != null) {
                    readerFragmentCallBack.notifyOpenCatalog(isCatalogOpened);
                }
            }
        });

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                CommonUtils.hideKeyboard(getActivity(), materialSearchBar);
                getActivity().finish();
            }
        });
        // Ties the pull header's last-update time to this fragment instance.
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        materialSearchBar.setOnSearchActionListener(this);
        llCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, the user is told to pick a resource and no request is
                // sent.
                if (selectList == null || selectList.size() == 0) {
                    Utils2_1.showToastInMainThread(getActivity(), getString(R.string.choose_lib_resource));
                    return;
                }
                try {
                    JSONArray jsonArray = new JSONArray();
                    // One JSON object per selected item, each repeating the course, course item
                    // and user name alongside that item's link, type, title, source id and ISBN.
                    for (AddCourseVideoBean addCourseVideoBean : selectList) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("CourseID", courseId);
                        jsonObject.put("CourseItemID", courseItemId);
                        jsonObject.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                        jsonObject.put("ResourceUrl", addCourseVideoBean.getResourcelink());
                        jsonObject.put("ResourceType", addCourseVideoBean.getSourcetype());
                        jsonObject.put("ResourceName", addCourseVideoBean.getTitle());
                        jsonObject.put("SourceID", addCourseVideoBean.getSourceid());
                        jsonObject.put("ISBN", addCourseVideoBean.getIsbn());
                        jsonArray.put(jsonObject);
                    }
                    // The array goes under "ResInfos" with the device info, and the whole object
                    // is added as the encrypted "json" parameter.
                    BaseParameter parameter = new BaseParameter();
                    JSONObject paramJson = new JSONObject();
                    paramJson.put("ResInfos", jsonArray);
                    paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
                    parameter.addEncryptParameter("json", paramJson.toString());
                    Call<BaseResult<List<ResourceBean>>> addRelationCall = NetworkService
                            .getInstance()
                            .getAPI()
                            .addToRelation
                                    ("http://platform.publisher.example/books/mobile.zaction?command=addResourcelibRes",
                                            parameter.getParameter());
                    // Sent as TASK_ID3 with a progress dialog; onRequestSuc then builds the linked
                    // entries from the reply.
                    addToNonUiCallEnqueue(addRelationCall, getActivity(), true, AddRelationLibResFragment.this, BasicConfig.TASK_ID3);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        Utils.hideKeyBord(getActivity(), materialSearchBar);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refresh is allowed only when the content is at its top and no search
                // is active.
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, content, header) && !isSearchMode;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at page 0 and re-enables paging; it passes an empty query
                // rather than queryStr, so it always reloads the unfiltered list of the current
                // directory.
                isRefresh = true;
                pageIndex = 0;
                canLoadMore = true;
                getCourseVideoList("", directoryId, pageIndex, false);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Adds canLoadMore to the library's own check, so the footer stops loading after
                // the last page.
                return super.checkCanDoLoadMore(frame, content, footer) && canLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // isRefresh is cleared so the reply appends; the page number is raised before the
                // request, and onRequestFail lowers it again if the call fails.
                isRefresh = false;
                pageIndex++;
                isLoadMore = true;
                getCourseVideoList(queryStr, directoryId, pageIndex, false);
            }
        });
        titleName.setText(getString(R.string.relation_lib_resource));
        // The adapter receives the same list object this fragment fills, and row clicks and
        // selection changes call back into onListClick and onSelect.
        adapter = new AddRelationLibResAdapter();
        adapter.setmData(courseVideoBeanList);
        adapter.setRelationItemOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerScrollView.setScanScrollChangedListener(new RecyclerScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                // Paging from a scroll to the bottom is skipped during a refresh or after the last
                // page. It is posted so that it runs after the current scroll callback returns.
                if (canLoadMore && !isRefresh) {
                    ptrClassicFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ptrClassicFrameLayout.autoLoadMore();
                        }
                    }, 0);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The first load goes through autoRefresh, so it takes the same onRefreshBegin path as a
        // manual pull; it is posted rather than run inline in onCreateView.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        }, 0);
        return layoutView;
    }

    public void getCourseVideoList(String query, String directoryId, int pageIndex, boolean isNeedDialog) {
        try {
            // Stored in the field so later refreshes and load-mores reuse the same directory.
            this.directoryId = directoryId;
            // The search hint names the directory scope when a directory is set and the general
            // hint otherwise.
            if (!TextUtils.isEmpty(directoryId)) {
                materialSearchBar.setHint(getString(R.string.video_search_dictoryid));
                materialSearchBar.setPlaceHolder(getString(R.string.video_search_dictoryid));
            } else {
                materialSearchBar.setHint(getString(R.string.video_search_hint));
                materialSearchBar.setPlaceHolder(getString(R.string.video_search_hint));
            }
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            // Fixed page size of 15, so PageIndex 2 asks for rows 30 to 44, counting from zero.
            paramJson.put("PageSize", 15);
            paramJson.put("PageIndex", pageIndex);
            paramJson.put("ISBN", eisbn);
            paramJson.put("SearchType", searchType);
            paramJson.put("DirectoryID", directoryId);
            paramJson.put("Query", query);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo());
            parameter.addEncryptParameter("json", paramJson.toString());
            getCourseVideoCall = NetworkService
                    .getInstance()
                    .getAPI()
                    .getCourseVideoList
                            ("http://platform.publisher.example/books/mobile.zaction?command=bookResourceInfo",
                                    parameter.getParameter());
            // TASK_ID2 routes the reply to the list branch of onRequestSuc; isNeedDialog is true
            // only for a confirmed search.
            addToNonUiCallEnqueue(getCourseVideoCall, getActivity(), isNeedDialog, AddRelationLibResFragment.this, BasicConfig.TASK_ID2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {
        // Closing the search bar drops the query and reloads the list through autoRefresh.
        if (!enabled) {
            queryStr = null;
            ptrClassicFrameLayout.autoRefresh();
        }
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        // An empty search only shows a toast; the flags and the list stay unchanged.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(BaseApplication.getAppContext(), R.string.error_empty, Toast.LENGTH_SHORT).show();
        } else {
            // The selection is cleared before the query is set, and isRefresh is set, so the
            // search reply replaces the rows from page 0.
            selectList.clear();
            queryStr = String.valueOf(text);
            isSearchMode = true;
            isRefresh = true;
            pageIndex = 0;
            canLoadMore = true;
            getCourseVideoList(queryStr, directoryId, pageIndex, true);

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
        // Leaves search mode, drops the selection, makes the list visible and reloads it from page
        // 0 through the refresh handler.
        queryStr = null;
        isSearchMode = false;
        selectList.clear();
        materialSearchBar.disableSearch();
        ptrClassicFrameLayout.setVisibility(View.VISIBLE);
        ptrClassicFrameLayout.autoRefresh();
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        // TASK_ID2 is the page request from getCourseVideoList; TASK_ID3 is the linking request
        // from the commit bar.
        if (taskId == BasicConfig.TASK_ID2) {
            // Unchecked cast; the body type depends on the API method that created the call for
            // this task id.
            BaseResult<List<AddCourseVideoBean>> baseResult = (BaseResult<List<AddCourseVideoBean>>) response.body();
            // A refresh or new search replaces the rows and the selection; a load-more leaves both
            // and appends.
            if (isRefresh) {
                courseVideoBeanList.clear();
                selectList.clear();
            }
            // Any non-null page, even an empty one, hides the empty view and shows the divider and
            // the commit bar.
            if (baseResult.getData() != null) {
                courseVideoBeanList.addAll(baseResult.getData());
                emptyTv.setVisibility(View.GONE);
                ivDriver.setVisibility(View.VISIBLE);
                llCommit.setVisibility(View.VISIBLE);
            } else if (!isSearchMode && !isLoadMore) {
                emptyTv.setVisibility(View.VISIBLE);
                ptrClassicFrameLayout.setVisibility(View.VISIBLE);
                ivDriver.setVisibility(View.GONE);
                llCommit.setVisibility(View.GONE);
            }

            // Paging stops when the page is null or the row count equals AllCount. With AllCount
            // "30", page 0 leaves 15 rows and page 1 leaves 30, so paging stops after page 1.
            // Integer.valueOf throws if AllCount is not numeric.
            if (baseResult.getData() == null ||
                    (!TextUtils.isEmpty(baseResult.getAllCount())
                            && courseVideoBeanList.size() == Integer.valueOf(baseResult.getAllCount()))) {
                canLoadMore = false;
                // A blank bean is appended as a final row when paging stops and rows exist, so the
                // list then holds one entry more than the server total.
                if (courseVideoBeanList.size() > 0) {
                    AddCourseVideoBean addCourseVideoBean = new AddCourseVideoBean();
                    courseVideoBeanList.add(addCourseVideoBean);
                }
            }
            // Clears the load-more flag so the next reply is not taken as a page append.
            if (isLoadMore) {
                isLoadMore = false;
            }
            String count;
            // An empty AllCount is shown as "0" in the count text.
            if (TextUtils.isEmpty(baseResult.getAllCount())) {
                count = "0";
            } else {
                count = baseResult.getAllCount();
            }
            // The same count fills either the search-result text or the total-count text,
            // depending on isSearchMode.
            if (isSearchMode) {
                tvSearchResultCount.setText(String.format(getString(R.string.search_lib_resource_result_count), count));
            } else {
                tvSearchResultCount.setText(String.format(getString(R.string.total_lib_resource_count), count));
            }
            adapter.notifyDataSetChanged();
            // Ends the refresh or load-more indicator one second after the rows are updated.
            ptrClassicFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrClassicFrameLayout.refreshComplete();
                }
            }, 1000);
        } else if (taskId == BasicConfig.TASK_ID3) {
            // The linking reply returns the created entries; a null list is treated as empty so
            // the event is still posted.
            BaseResult<List<ResourceBean>> data = (BaseResult<List<ResourceBean>>) response.body();
            List<ResourceBean> list = data.getData();
            if (list == null) {
                list = new ArrayList<>();
            }
            // Each returned entry is matched to the selected item with the same source id; the
            // first match supplies the display name and the site id.
            for (ResourceBean bean : list) {
                for (AddCourseVideoBean selectBean : selectList) {
                    if (TextUtils.equals(bean.getSourceid(), selectBean.getSourceid())) {
                        bean.setName(selectBean.getTitle());
                        bean.setSiteid(BasicConfig.SITE_ID_36);
                        // Video, audio and IMG map to resourcelib types; any other source type
                        // keeps whatever type the server returned.
                        if (TextUtils.equals(selectBean.getSourcetype(), "video")) {
                            bean.setType("resourcelib_video");
                        } else if (TextUtils.equals(selectBean.getSourcetype(), "audio")) {
                            bean.setType("resourcelib_audio");
                        } else if (TextUtils.equals(selectBean.getSourcetype(), "IMG")) {
                            bean.setType("resourcelib_IMG");
                        }
                        break;
                    }
                }
            }
            // Only the final entry is flagged as last; an empty list gets no flag.
            if (!list.isEmpty()) {
                list.get(list.size() - 1).setLast(true);
            }
            // The event carries parentIndex so the receiving screen knows which parent entry the
            // new items belong under.
            AddRelationDocEvent event = new AddRelationDocEvent(parentIndex, list);
            EventBus.getDefault().post(event);
            Utils2_1.showToastInMainThread(getActivity(), data.getMessage());
            // RESULT_OK is set before finishing so the caller can tell that resources were linked.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQUEST_COURSE_EDIT_CODE with RESULT_OK are handled here.
        if (requestCode == REQUEST_COURSE_EDIT_CODE && resultCode == Activity.RESULT_OK) {
            // A null Intent gives a null command, which is not "back", so the host activity is
            // closed with RESULT_OK as well.
            String command = data == null ? null : data.getStringExtra("command");
            if (!TextUtils.equals(command, "back")) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        // The server or network message is shown whenever there is one, whatever the task.
        if (!TextUtils.isEmpty(strToShow)) {
            Toast.makeText(BaseApplication.getAppContext(), strToShow, Toast.LENGTH_SHORT).show();
        }
        // Only a failed page request undoes the paging state; a failed linking request leaves the
        // selection in place so it can be sent again.
        if (BasicConfig.TASK_ID2 == taskId) {
            if (isLoadMore) {
                // Undoes the increment from onLoadMoreBegin: a failed request for page 2 sets
                // pageIndex back to 1, so the next load-more asks for page 2 again.
                pageIndex--;
                isLoadMore = false;
            }
            ptrClassicFrameLayout.refreshComplete();
        }
    }

    /**
     * 刷新目录icon
     */
    public void refreshOpenSlidingMenuIcon(boolean isOpen) {
        // Called from outside, possibly before onCreateView has set openCatalog; in that case the
        // stored state is left unchanged as well.
        if (openCatalog != null) {
            if (isOpen) {
                isCatalogOpened = true;
                openCatalog.setImageResource(R.drawable.book_catalog_close_selector);
            } else {
                isCatalogOpened = false;
                openCatalog.setImageResource(R.drawable.book_catalog_open_selector);
            }
        }
    }

    /**
     * 播放音频
     */
    private void initAudioPop(String audioPath, final String id) {
        // Shows a bottom sheet dialog holding an audio player that starts playing the given path
        // under the item's id, and stops it when the sheet is dismissed.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.rw_pop_ar_audio_layout, null);
        final MyAudioView audioView = (MyAudioView) view.findViewById(R.id.audio_view);
        final Dialog audioDialog = new Dialog(getActivity(), R.style.BottomDialog);
        audioDialog.setCanceledOnTouchOutside(true);
        audioDialog.setCancelable(true);
        audioDialog.setContentView(view);
        Window dialogWindow = audioDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        // Lets the sheet show over the lock screen, anchored to the bottom edge.
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // closePop is given the same id used to start playback, so dismissing the sheet by any
        // means ends that item's audio.
        audioDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                audioView.closePop(id);
            }
        });
        // Playback starts before the dialog is shown.
        audioView.myAudioPlayPause(id, audioPath);
        audioDialog.show();
    }

    @Override
    public void onListClick(int position) {
        try {
            // The position indexes courseVideoBeanList directly; an out-of-range index, including
            // the blank final row, is caught by the outer catch.
            AddCourseVideoBean bean = courseVideoBeanList.get(position);
            if (TextUtils.equals(bean.getSourcetype(), "video")) {
                // Only mp4 videos are played; any other format shows a message naming the format,
                // or a generic word when the format is empty.
                if (TextUtils.equals("video", bean.getSourcetype()) && !"mp4".equalsIgnoreCase(bean.getResourcetype())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    if (!TextUtils.isEmpty(bean.getResourcetype())) {
                        builder.setMessage(String.format(getString(R.string.not_support_video), bean.getResourcetype()));
                    } else {
                        builder.setMessage(String.format(getString(R.string.not_support_video), "该"));
                    }
                    builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    // The stored link is converted by Utils.getVideoUrl before being handed to the
                    // player activity.
                    intent.putExtra("videoPath", Utils.getVideoUrl(bean.getResourcelink()));
                    intent.putExtra("videoName", bean.getTitle());
                    startActivity(intent);
                }
            } else if (TextUtils.equals(bean.getSourcetype(), "IMG")) {
                ArrayList<ImageBean> imageList = new ArrayList<ImageBean>();
                // Image links are Base64-encoded JSON. Only the "path" field is used, cut down to
                // the file name after the last separator and joined to the book's online image
                // path.
                String url = new String(Base64.decode(bean.getResourcelink(), Base64.DEFAULT));
                String viewUrl = new String(Base64.decode(bean.getResourceview(), Base64.DEFAULT));
                Logg.d("url", "url=" + url);
                Logg.d("viewurl", "url=" + viewUrl);
                String imagePath = new JSONObject(url).optString("path");
                imageList.add(new ImageBean(bean.getTitle(), "",
                        ReaderUtil.getOnlineImagePath(bean.getIsbn(), File.separator + imagePath.substring(imagePath.lastIndexOf(File.separator) + 1), BasicConfig.IMAGE_TYPE)));
                Intent intent = new Intent(BaseApplication.getAppContext(), PicFullScreenActivity.class);
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("imgList", imageList);
                intent.putExtra("position", 0);
                intent.putExtra("isOnline", true);
                BaseApplication.getAppContext().startActivity(intent);
            } else if (TextUtils.equals(bean.getSourcetype(), "audio")) {
                // The audio URL is the media base, then "booksource", the SOURCE_TYPE_SB folder,
                // the ISBN and the decoded "path" field with spaces replaced by %20.
                StringBuffer urlSbuffer = new StringBuffer("http://media.publisher.example/");
                String url = new String(Base64.decode(bean.getResourcelink(), Base64.DEFAULT));
                JSONObject json = new JSONObject(url);
                urlSbuffer.append("booksource").append(File.separator).append(BasicConfig.SOURCE_TYPE_SB).append(File.separator);
                urlSbuffer.append(bean.getIsbn()).append(File.separator).append(json.getString("path").replace(" ", "%20"));
                Logg.d("open", "url:" + urlSbuffer.toString());
                initAudioPop(urlSbuffer.toString(), bean.getSourceid());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSearchListClick(int position) {

    }

    @Override
    public void onSelect(AddCourseVideoBean item, boolean isSelect) {
        // Removal relies on the bean's equals, so the same object must be passed on deselect.
        if (isSelect) {
            selectList.add(item);
        } else {
            selectList.remove(item);
        }
        // The add icon and label are tinted while at least one item is selected and greyed out
        // when the selection is empty.
        if (selectList.size() > 0) {
            imAddIcon.setImageResource(R.mipmap.add_course);
            imAddIcon.setColorFilter(getResources().getColor(R.color.txt_26afff));
            tvAdd.setTextColor(getResources().getColor(R.color.txt_26afff));
        } else {
            imAddIcon.setImageResource(R.mipmap.add_course);
            imAddIcon.clearColorFilter();
            tvAdd.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }
}
