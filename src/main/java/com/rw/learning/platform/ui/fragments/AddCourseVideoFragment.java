/*
 * Lists course videos in a paged pull-to-refresh RecyclerView, lets the user search them and pick
 * one, then opens CourseEditActivity for the pick. onCreateView wires the views and fires an
 * automatic refresh. Refresh, load-more and search confirmation all call getCourseVideoList, which
 * enqueues a request tagged TASK_ID2. onRequestSuc and onRequestFail then update the shared list
 * and the flags isRefresh, isSearchMode, isLoadMore, canLoadMore and pageIndex. A catalog toggle
 * reports its state to a host implementing ReaderFragmentInterface, and refreshOpenSlidingMenuIcon
 * lets the host push the state back.
 */
package com.rw.learning.platform.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.rw.learning.platform.adapter.AddCourseVideoAdapter;
import com.rw.learning.platform.model.AddCourseVideoBean;
import com.rw.learning.platform.model.AddCoursewareBean;
import com.rw.learning.platform.ui.activities.CourseEditActivity;
import com.rw.learning.platform.widget.MaterialSearchBar;
import com.rw.learning.platform.widget.RecyclerScrollView;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.CommonUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AddCourseVideoFragment extends BaseFragment implements MaterialSearchBar.OnSearchActionListener, NetRequestListener {
    private TextView backIv;
    private String directoryId;
    private TextView titleName;
    private TextView emptyTv;
    private AddCourseVideoAdapter adapter;
    /**
     * Backing list handed to the adapter in onCreateView; onRequestSuc clears or appends to it
     * before calling notifyDataSetChanged, so it must stay the same instance.
     */
    private List<AddCourseVideoBean> courseVideoBeanList = new ArrayList<>();
    private Call<BaseResult<List<AddCourseVideoBean>>> getCourseVideoCall;
    private LinearLayout llSearch;
    private MaterialSearchBar materialSearchBar;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerScrollView recyclerScrollView;
    private RecyclerView recyclerView;
    private TextView tvSearchResultCount;
    private View layoutView;
    private String queryStr=null;
    private String eisbn;
    private String searchType;
    private LinearLayout llCommit;
    private ImageView imAddIcon;
    private TextView tvAdd;
    private ImageView ivDriver;
    public static final int REQUEST_COURSE_EDIT_CODE = 1001;
    private String courseId;
    private List<AddCoursewareBean> selectList=new ArrayList<>();
    /**
     * When true, the next successful response replaces the list instead of appending to it; set by
     * pull-to-refresh and by search confirmation, cleared when a load-more starts.
     */
    private boolean isRefresh=false;
    /**
     * While true, pull-to-refresh is refused by checkCanDoRefresh and the result count uses the
     * search wording.
     */
    private boolean isSearchMode=false;       //是否为搜索状态
    private boolean isLoadMore=false;        //是否加载更多
    /**
     * Turned off once the loaded rows reach the server's total or a page comes back with no data;
     * only a refresh or a new search turns it back on.
     */
    private boolean canLoadMore=true;         //是否可以加载更多
    /**
     * Zero-based page number sent as PageIndex with a fixed PageSize of 15.
     */
    private int pageIndex=0;                 //页码
    private ReaderFragmentInterface readerFragmentCallBack;
    /**
     * Kept in step by the catalog button click and by refreshOpenSlidingMenuIcon.
     */
    public boolean isCatalogOpened = false;
    //设置目录打开关闭状态
    private ImageView openCatalog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The callback is only stored when the host implements the interface; otherwise it stays
        // null and the catalog button just swaps its own icon.
        if (activity instanceof ReaderFragmentInterface) {
            readerFragmentCallBack = (ReaderFragmentInterface) activity;
        }
    }

    /**
     * Packs the arguments that onCreateView reads back by the same keys.
     */
    public static final AddCourseVideoFragment newInstance(String courseId, String eisbn,
                                                              String searchType){
        AddCourseVideoFragment addCourseVideoFragment=new AddCourseVideoFragment();
        Bundle b=new Bundle();
        b.putSerializable("courseId",courseId);
        b.putString("eisbn",eisbn);
        b.putString("searchType",searchType);
        addCourseVideoFragment.setArguments(b);
        return addCourseVideoFragment;
    }
    @Override
    public @Nullable View onCreateView(LayoutInflater inflater,
                                       @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutView=inflater.inflate(R.layout.layout_add_coursevideo,null);
        layoutView.findViewById(R.id.llRight).setVisibility(View.GONE);
        eisbn=getArguments().getString("eisbn");
        courseId=getArguments().getString("courseId");
        // Overwritten by every getCourseVideoList call, so later refreshes and pages reuse
        // whatever directory id was last requested.
        directoryId=getArguments().getString("directoryId");
        searchType=getArguments().getString("searchType");
        backIv = (TextView) layoutView.findViewById(R.id.tvBack);
        titleName=(TextView)layoutView.findViewById(R.id.tvTitle);
        emptyTv = (TextView) layoutView.findViewById(R.id.tv_empty);
        llSearch=(LinearLayout)layoutView.findViewById(R.id.ll_search);
        materialSearchBar = (MaterialSearchBar) layoutView.findViewById(R.id.searchBar);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) layoutView.findViewById(R.id.ptr_refresh);
        recyclerScrollView=(RecyclerScrollView)layoutView.findViewById(R.id.rs_course);
        recyclerView=(RecyclerView)layoutView.findViewById(R.id.recyclerView);
        tvSearchResultCount = (TextView) layoutView.findViewById(R.id.tv_result_count);
        llCommit=(LinearLayout)layoutView.findViewById(R.id.ll_bottom);
        imAddIcon=(ImageView)layoutView.findViewById(R.id.im_add_icon);
        tvAdd=(TextView)layoutView.findViewById(R.id.tv_add);
        ivDriver=(ImageView)layoutView.findViewById(R.id.im_driver);
        //目录打开关闭
        openCatalog=(ImageView)layoutView.findViewById(R.id.open_catalog);

        //开启目录
        openCatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the opposite action: an open catalog displays the close selector
                // and vice versa.
                if(isCatalogOpened){
                    openCatalog.setImageResource(R.drawable.book_catalog_open_selector);
                    isCatalogOpened = false ;
                }else{
                    openCatalog.setImageResource(R.drawable.book_catalog_close_selector);
                    isCatalogOpened = true ;
                }
                if(readerFragmentCallBack != null)
                    readerFragmentCallBack.notifyOpenCatalog(isCatalogOpened);
            }
        });

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before finishing so it does not linger over the previous
                // screen.
                CommonUtils.hideKeyboard(getActivity(), materialSearchBar);
                getActivity().finish();
            }
        });
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        materialSearchBar.setOnSearchActionListener(AddCourseVideoFragment.this);

        llCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only when the adapter holds a selected item with a non-empty source id;
                // otherwise a toast asks the user to choose a video.
                if(adapter.getSelectItem()!=null &&
                        !TextUtils.isEmpty(adapter.getSelectItem().getSourceid())){//转跳课件详情
                    Intent intent=new Intent(getActivity(), CourseEditActivity.class);
                    intent.putExtra("courseId",courseId);
                    intent.putExtra("studyUnitName",adapter.getSelectItem().getTitle());
                    intent.putExtra("resourceUrl",adapter.getSelectItem().getResourcelink());
                    intent.putExtra("eisbn",adapter.getSelectItem().getIsbn());
                    intent.putExtra("coverImage",adapter.getSelectItem().getCoverImg());
                    intent.putExtra("sourceId",adapter.getSelectItem().getSourceid());
                    intent.putExtra("resourceType",3);
                    // The result comes back in onActivityResult, which may finish the host
                    // activity.
                    startActivityForResult(intent,REQUEST_COURSE_EDIT_CODE);
                }else {
                    Utils2_1.showToastInMainThread(getActivity(),getString(R.string.choose_coursevideo));
                }
            }
        });
        Utils.hideKeyBord(getActivity(), materialSearchBar);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                //正在搜索，不允许下拉刷新
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, content, header) && !isSearchMode;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets paging to the first page and passes an empty query, so a refresh always
                // lists unfiltered videos; refresh is blocked while searching anyway.
                isRefresh=true;
                pageIndex=0;
                canLoadMore=true;
                getCourseVideoList("",directoryId,pageIndex,false);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Adds the canLoadMore flag to the library's own check so no request is made after
                // the last page.
                return super.checkCanDoLoadMore(frame, content, footer) && canLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isRefresh=false;
                // The page is incremented before the request; onRequestFail decrements it again so
                // a retry asks for the same page.
                pageIndex++;
                isLoadMore=true;
                // Passes queryStr so that paging continues a search; it is null outside search
                // mode.
                getCourseVideoList(queryStr,directoryId,pageIndex,false);
            }
        });

        titleName.setText(getString(R.string.add_video));
        adapter= new AddCourseVideoAdapter();
        adapter.setmData(courseVideoBeanList);
        adapter.setOnItemClickListener(new OnItemClickListener<AddCourseVideoBean>() {
            // Only restyles the add button as active; the selection itself is tracked inside the
            // adapter.
            @Override
            public void onItemClick(int position, AddCourseVideoBean addCourseVideoBean, View v) {
                imAddIcon.setImageResource(R.mipmap.icn_video);
                tvAdd.setTextColor(getResources().getColor(R.color.txt_26afff));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Switches off change animations so notifyDataSetChanged does not make rows flash.
        animator.setSupportsChangeAnimations(false);    //取消item动画
        recyclerScrollView.setScanScrollChangedListener(new RecyclerScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                // Scrolling to the bottom starts load-more only if more pages exist and no refresh
                // is in flight; it is posted so it runs outside the scroll callback.
                if(canLoadMore && !isRefresh)
                    ptrClassicFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ptrClassicFrameLayout.autoLoadMore();
                        }
                    }, 0l);
            }
        });
        recyclerView.setAdapter(adapter);
        // Posted so it runs after layout; autoRefresh calls onRefreshBegin, which performs the
        // first load.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        }, 0);
        return layoutView;
    }

    /**
     * Stores the directory id, picks the search-bar hint depending on whether a directory is
     * given, clears the selection, builds the JSON body, adds it as the encrypted "json" parameter
     * and enqueues the call with TASK_ID2 so the callbacks can recognise it. isNeedDialog is true
     * only for a confirmed search.
     */
    public void getCourseVideoList(String Query,String dictoryId,int pageIndex,boolean isNeedDialog){
        try {
            directoryId=dictoryId;
            if(!TextUtils.isEmpty(dictoryId) ){
                materialSearchBar.setHint(getString(R.string.video_search_dictoryid));
                materialSearchBar.setPlaceHolder(getString(R.string.video_search_dictoryid));
            }else {
                materialSearchBar.setHint(getString(R.string.video_search_hint));
                materialSearchBar.setPlaceHolder(getString(R.string.video_search_hint));
            }
            // Clears the selection on every request because the rows it pointed at are about to be
            // replaced or extended.
            adapter.setSelectId(null);
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName",BaseApplication.getInstance().getLoginUserData().getUserName());
            // Page size is fixed at 15, so page n covers rows 15n to 15n+14 of the server's
            // result.
            paramJson.put("PageSize",15);
            paramJson.put("PageIndex",pageIndex);
            paramJson.put("ISBN",eisbn);
            paramJson.put("SearchType",searchType);
            paramJson.put("DirectoryID",dictoryId);
            paramJson.put("Query",Query);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo());
            parameter.addEncryptParameter("json", paramJson.toString());
            getCourseVideoCall = NetworkService.getInstance().getAPI().getCourseVideoList("http://learning.example/books/mobile.zaction?command=bookResourceInfo", parameter.getParameter());
            addToNonUiCallEnqueue(getCourseVideoCall,getActivity(), isNeedDialog,this, BasicConfig.TASK_ID2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    @Override
    public void onSearchStateChanged(boolean enabled) {
        // Closing the search drops the query and search mode, then autoRefresh reloads the full
        // list through onRefreshBegin.
        if (!enabled) {
            //整理成列表原始格式
            queryStr=null;
            isSearchMode=false;
            ptrClassicFrameLayout.autoRefresh();
        }
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        // An empty query only shows a toast and sends no request.
        if (TextUtils.isEmpty(text)){
            Toast.makeText(BaseApplication.getAppContext(), R.string.error_empty,Toast.LENGTH_SHORT).show();
        }else {
            adapter.setSelectId(null);
            queryStr=String.valueOf(text);
            //设置为搜索模式，不能下拉刷新
            isSearchMode=true;
            // Treated as a refresh from page 0, so the search results replace the current list.
            isRefresh=true;
            pageIndex=0;
            canLoadMore=true;
            getCourseVideoList(queryStr,directoryId,pageIndex,true);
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
        // Same reset as closing the search, but it also disables the search bar and makes the list
        // visible again before reloading.
        queryStr=null;
        isSearchMode = false;
        materialSearchBar.disableSearch();
        ptrClassicFrameLayout.setVisibility(View.VISIBLE);
        adapter.setSelectId(null);
        ptrClassicFrameLayout.autoRefresh();
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        // Only responses tagged TASK_ID2 are handled; other task ids are ignored.
        if(taskId==BasicConfig.TASK_ID2){
            BaseResult<List<AddCourseVideoBean>> baseResult = (BaseResult) response.body();
            if(isRefresh) {
                courseVideoBeanList.clear();
                selectList.clear();
                // The selection was cleared in getCourseVideoList, so after a refresh the add
                // button normally returns to its inactive grey style.
                if(adapter.getSelectId()==null){
                    imAddIcon.setImageResource(R.mipmap.icn_addvideo);
                    tvAdd.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }
            if(baseResult.getData()!=null){
                courseVideoBeanList.addAll(baseResult.getData());
                emptyTv.setVisibility(View.GONE);
                ivDriver.setVisibility(View.VISIBLE);
                llCommit.setVisibility(View.VISIBLE);
            }else {
                // A null page shows the empty view only for a plain first load; in search or
                // load-more mode the current views are left as they are.
                if(!isSearchMode&&!isLoadMore){
                    emptyTv.setVisibility(View.VISIBLE);
                    ptrClassicFrameLayout.setVisibility(View.VISIBLE);
                    ivDriver.setVisibility(View.GONE);
                    llCommit.setVisibility(View.GONE);
                }
            }
            // Stops paging when data is null or the row count equals allCount, with an empty
            // allCount counting as 0. Example: allCount "32" gives 15 rows, then 30, then 32, and
            // the third page disables load-more. An empty bean is then appended as a footer row,
            // making 33 entries.
            if(baseResult.getData()==null
                    || courseVideoBeanList.size()==(TextUtils.isEmpty(baseResult.getAllCount())?0:Integer.valueOf(baseResult.getAllCount()))){ //禁止加载
                canLoadMore=false;
                if(courseVideoBeanList.size()>0){ //加个底
                    AddCourseVideoBean addCoursewareBean=new AddCourseVideoBean();
                    courseVideoBeanList.add(addCoursewareBean);
                }
            }
            // Reset here so the next null response is judged as a fresh load.
            if(isLoadMore) isLoadMore=false;
            String count;
            // A missing total is shown as "0" in the count text.
            if (TextUtils.isEmpty(baseResult.getAllCount())) {
                count = "0";
            } else {
                count = baseResult.getAllCount();
            }
            if (isSearchMode) {
                tvSearchResultCount.setText(String.format(getString(R.string.search_video_result_count), count));
            } else {
                tvSearchResultCount.setText(String.format(getString(R.string.total_video_count), count));
            }
            adapter.notifyDataSetChanged();
            // Ends the refresh or load-more indicator one second after the list has been updated.
            ptrClassicFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrClassicFrameLayout.refreshComplete();
                }
            }, 1000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to RESULT_OK from the edit screen; any command other than "back", including
        // a missing data intent, closes the host with RESULT_OK as well.
        if(requestCode==REQUEST_COURSE_EDIT_CODE&&resultCode==getActivity().RESULT_OK) {
            String command=data==null?null:data.getStringExtra("command");
            if(!TextUtils.equals(command,"back")) {
                getActivity().setResult(getActivity().RESULT_OK);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        // A non-empty failure message is toasted for every task id, not only TASK_ID2.
        if (!TextUtils.isEmpty(strToShow)
                ) {
            Toast.makeText(BaseApplication.getAppContext(), strToShow,Toast.LENGTH_SHORT).show();
        }
        if (BasicConfig.TASK_ID2 == taskId) {
            // Rolls back the page incremented in onLoadMoreBegin and stops the indicator so the
            // user can pull again.
            if(isLoadMore) { pageIndex--; isLoadMore=false; }
            ptrClassicFrameLayout.refreshComplete();
        }
    }


    /**
     * 刷新关闭目录的图标
     * @param isOpen 目录是否是打开状态
     */
    public void refreshOpenSlidingMenuIcon(boolean isOpen){
        // openCatalog is null until onCreateView runs, so calls made before that change neither
        // the icon nor isCatalogOpened.
        if(openCatalog != null){
            if(isOpen){//目录打开
                isCatalogOpened = true ;
                openCatalog.setImageResource(R.drawable.book_catalog_close_selector);
            }else{//目录关闭
                isCatalogOpened = false ;
                openCatalog.setImageResource(R.drawable.book_catalog_open_selector);
            }
        }
    }

    /**
     * Implemented by the host activity; it receives the new open state after every catalog button
     * click.
     */
    public interface ReaderFragmentInterface {
        //通知Activity 打开和关闭目录
        void notifyOpenCatalog(boolean isOpen);
    }

}
