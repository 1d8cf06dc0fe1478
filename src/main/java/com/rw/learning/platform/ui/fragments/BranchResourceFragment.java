/*
 * Shows a course's resource tags in a paged pull-to-refresh list and, after a keyword search, a
 * second paged list of library resources from which one item can be picked and passed to the
 * course editor. onCreateView reads the arguments packed by newInstance, wires both lists and
 * loads the first tag page through autoRefresh. Answers for both lists arrive in onRequestSuc and
 * onRequestFail, told apart by task id (TASK_ID1 for tags, TASK_ID2 for search). Both lists share
 * the isRefreshing and isLoadMore flags, which decide whether an answer replaces or extends its
 * list. setSearchModel switches which list is visible, and a RESULT_OK from either launched screen
 * finishes the host activity with RESULT_OK.
 */
package com.rw.learning.platform.ui.fragments;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BaseFragment;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.base.RecyclerViewUtil;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.AddLibResourceAdapter;
import com.rw.learning.platform.adapter.ResourceTagAdapter;
import com.rw.learning.platform.common.LibResourceUtil;
import com.rw.learning.platform.common.OnMultiClickListener;
import com.rw.learning.platform.model.LibResourceBean;
import com.rw.learning.platform.model.TagBean;
import com.rw.learning.platform.ui.activities.AddUploadResourceActivity;
import com.rw.learning.platform.ui.activities.CourseEditActivity;
import com.rw.learning.platform.widget.MaterialSearchBar;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.rw.learning.zengzhi.unity.Utils2_1;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class BranchResourceFragment extends BaseFragment implements MaterialSearchBar.OnSearchActionListener, NetRequestListener {

    /**
     * Request code for both screens this fragment starts, the upload screen from a tag tap and the
     * course editor from the add button; onActivityResult reacts only to this code.
     */
    public static final int REQUEST_ADD_RELATION_VIDEO = 1001;
    private View layoutView;
    private TextView tvEmpty;
    private TextView tvSearchResultCount;  //显示标签数或搜索结果数
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView recyclerView;
    /**
     * Zero-based tag page number: refresh resets it to 0, load-more raises it before the request,
     * and a failed load-more lowers it again.
     */
    private int currentPageIndex = 0;
    /**
     * Search counterpart of currentPageIndex, reset to 0 by setSearchModel(true) and the search
     * refresh handler.
     */
    private int currentSearchPageIndex = 0;
    /**
     * Sent as PageSize with each tag request; search requests do not pass it.
     */
    private int pageCount = 15;
    /**
     * Set before a first-page request so the next successful answer clears the list before adding
     * to it; one flag serves both lists.
     */
    private boolean isRefreshing = false;
    /**
     * Set when a load-more starts; onRequestFail reads it to decide whether to undo that list's
     * page increment.
     */
    private boolean isLoadMore = false;
    /**
     * Cleared by onRequestSuc once the tag list reaches its end, and set again by pull-to-refresh;
     * it gates both the scroll listener and checkCanDoLoadMore.
     */
    private boolean canLoadMore = true;//默认需要判断是否还可以加载更多
    private boolean canSearchLoadMore = true; //默认需要判断是否还可以加载更多, 搜索页
    /**
     * Tag rows; once the end is reached it may end with a blank TagBean appended as a trailing
     * item.
     */
    private ArrayList<TagBean> mData = new ArrayList<>();
    /**
     * Handed to searchAdapter once in onCreateView; later code only clears and fills this same
     * list and then calls notifyDataSetChanged.
     */
    private List<LibResourceBean> searchData = new ArrayList<>();
    private ResourceTagAdapter adapter;
    private AddLibResourceAdapter searchAdapter;
    private Call<BaseResult<List<TagBean>>> tagCall;
    private String courseId = "";
    private String courseItemId = "";
    private int parentIndex = -1;
    private PtrClassicFrameLayout searchClassicFrameLayout;
    private RecyclerView searchRecyclerView;
    private LinearLayout bottomAdd;
    //关联资源类型
    private String searchType = "";
    //视图打开类型 普通、关联类型
    private String openType = "";
    //私有资源标签
    private String privateRes = "";
    /**
     * Picks which string template the count label uses for both kinds of answer.
     */
    private boolean isSearchMode = false;
    private RelativeLayout rlSearch;
    private MaterialSearchBar materialSearchBar;
    //搜索关键字
    private String queryStr = "";
    private ImageView imAddIcon;
    private TextView tvAdd;

    /**
     * Packs the six values into the argument bundle under the keys onCreateView reads back; the
     * fragment must be built here, since onCreateView reads getArguments() without a null check.
     */
    public static final BranchResourceFragment newInstance(String courseId, String courseItemId, int parentIndex, String privateRes, String searchType, String openType) {
        BranchResourceFragment fragment = new BranchResourceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putString("courseItemId", courseItemId);
        bundle.putInt("parentIndex", parentIndex);
        bundle.putString("privateRes", privateRes);
        bundle.putString("searchType", searchType);
        bundle.putString("openType", openType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_branch_resource_tag_layout, null);
        courseId = getArguments().getString("courseId");
        courseItemId = getArguments().getString("courseItemId");
        // Falls back to -1 when the key is absent.
        parentIndex = getArguments().getInt("parentIndex", -1);
        searchType = getArguments().getString("searchType");
        openType = getArguments().getString("openType");
        privateRes = getArguments().getString("privateRes");
        tvEmpty = (TextView)layoutView.findViewById(R.id.tv_empty);
        tvSearchResultCount = (TextView)layoutView.findViewById(R.id.tv_result_count);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) layoutView.findViewById(R.id.ptr_refresh);
        recyclerView = (RecyclerView) layoutView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        //初始化adapter
        adapter = new ResourceTagAdapter();
        // Tapping a tag opens the upload screen with the tag name, the private tag, the resource
        // type and the course id; its result comes back to onActivityResult.
        adapter.setOnItemClickListener(new OnItemClickListener<TagBean>() {
            @Override
            public void onItemClick(int position, TagBean tagBean, View v) {
                Intent intent = new Intent(getActivity(), AddUploadResourceActivity.class);
                intent.putExtra("tagName", tagBean.getName());
                intent.putExtra("privateRes", privateRes);
                intent.putExtra("resourceType", searchType);
                intent.putExtra("courseId", courseId);
                startActivityForResult(intent, REQUEST_ADD_RELATION_VIDEO);
            }
        });
        recyclerView.setAdapter(adapter);
        //上拉加载更多
        RecyclerViewUtil.addRecyclerViewLoadMore(recyclerView, new RecyclerViewUtil.LoadMoreListerener() {
            @Override
            public void loadMore() {
                // The scroll-end listener asks the frame to load more only while canLoadMore
                // holds; checkCanDoLoadMore checks the flag again.
                if (canLoadMore) {
                    ptrClassicFrameLayout.autoLoadMore();
                }
            }
        });

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Marks the answer as a first page so onRequestSuc clears mData before adding, and
                // reopens paging after an earlier end of list.
                isRefreshing = true;
                canLoadMore = true;
                currentPageIndex = 0;
                getTagList(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more needs both the library's default check and canLoadMore.
                return super.checkCanDoLoadMore(frame, content, footer) && canLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isLoadMore = true;
                // The page index rises before the request is sent; onRequestFail takes it back if
                // the request fails.
                currentPageIndex ++;
                getTagList(false);
            }
        });

        // Starts onRefreshBegin above, which requests tag page 0; this is how the tag list first
        // loads.
        ptrClassicFrameLayout.autoRefresh();

        imAddIcon = (ImageView)layoutView.findViewById(R.id.im_add_icon);
        tvAdd = (TextView)layoutView.findViewById(R.id.tv_add);

        searchClassicFrameLayout = (PtrClassicFrameLayout) layoutView.findViewById(R.id.ptr_refresh_search);
        searchRecyclerView = (RecyclerView) layoutView.findViewById(R.id.search_result_recyclerView);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) searchRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        searchAdapter = new AddLibResourceAdapter();
        searchAdapter.setmData(searchData);
        searchAdapter.setOnItemClickListener(new OnItemClickListener<LibResourceBean>() {
            @Override
            public void onItemClick(int position, LibResourceBean libResourceBean, View v) {
                // Picking a search result gives the add button its selected look: the add-course
                // icon tinted for "relation", otherwise the video icon untinted, and in both cases
                // the tinted text color.
                if("relation".equals(openType)){
                    imAddIcon.setImageResource(R.mipmap.add_course);
                    imAddIcon.setColorFilter(getResources().getColor(R.color.txt_26afff));
                }else {
                    imAddIcon.setImageResource(R.mipmap.icn_video);
                    imAddIcon.clearColorFilter();
                }
                tvAdd.setTextColor(getResources().getColor(R.color.txt_26afff));
            }
        });
        searchRecyclerView.setAdapter(searchAdapter);
        //上拉加载更多
        RecyclerViewUtil.addRecyclerViewLoadMore(searchRecyclerView, new RecyclerViewUtil.LoadMoreListerener() {
            @Override
            public void loadMore() {
                if(canSearchLoadMore) {
                    searchClassicFrameLayout.autoLoadMore();
                }
            }
        });

        // Handler for the search list; its answers carry TASK_ID2 and land in the second branch of
        // onRequestSuc.
        searchClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefreshing = true;
                canSearchLoadMore = true;
                currentSearchPageIndex = 0;
                // Reloads page 0 of the current query with the same private tag and resource type
                // as the tag list.
                LibResourceUtil.getResourceList(null, queryStr, privateRes, searchType, currentSearchPageIndex, getActivity(), BranchResourceFragment.this, BasicConfig.TASK_ID2,false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refresh is turned off on the search list; its first page is requested
                // from onSearchConfirmed instead.
                return false;
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Passes searchRecyclerView instead of the content view, so the default scroll
                // check is made on the list itself.
                return super.checkCanDoLoadMore(frame, searchRecyclerView, footer) && canSearchLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isLoadMore = true;
                // As with tags, the index rises before the request, and onRequestFail lowers it on
                // failure.
                currentSearchPageIndex ++;
                LibResourceUtil.getResourceList(null, queryStr, privateRes, searchType, currentSearchPageIndex, getActivity(), BranchResourceFragment.this, BasicConfig.TASK_ID2,false);
            }
        });

        //搜索框
        rlSearch = (RelativeLayout)layoutView.findViewById(R.id.rl_search);
        materialSearchBar = (MaterialSearchBar)layoutView.findViewById(R.id.searchBar);
        // The fragment receives the search bar's callbacks below.
        materialSearchBar.setOnSearchActionListener(this);

        bottomAdd = (LinearLayout) layoutView.findViewById(R.id.ll_bottom);

        //添加到课程
        bottomAdd.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View v) {
                // Needs a selected item with a non-empty upload resource id; otherwise it shows a
                // toast and starts nothing.
                if(searchAdapter.getSelectItem() != null && !TextUtils.isEmpty(searchAdapter.getSelectItem().getUploadresourceid())) {
                    Intent intent = new Intent(getActivity(), CourseEditActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("studyUnitName", searchAdapter.getSelectItem().getTitle());
                    intent.putExtra("resourceUrl", searchAdapter.getSelectItem().getResourcelink());
                    intent.putExtra("eisbn", searchAdapter.getSelectItem().getIsbn());
                    intent.putExtra("coverImage", searchAdapter.getSelectItem().getCoverimg());
                    intent.putExtra("resourceId", searchAdapter.getSelectItem().getUploadresourceid());
                    // Sent as the int 4, while the tag tap sends the searchType string under the
                    // same key.
                    intent.putExtra("resourceType", 4);
                    startActivityForResult(intent, REQUEST_ADD_RELATION_VIDEO);
                }else{
                    Utils2_1.showToastInMainThread(getActivity(), getString(R.string.choose_coursevideo));
                }
            }
        });

        // Starting look of the add button, chosen by openType; the tint is cleared in both cases.
        if("relation".equals(openType)){
            imAddIcon.setImageResource(R.mipmap.add_course);
            imAddIcon.clearColorFilter();
        }else{
            imAddIcon.setImageResource(R.mipmap.icn_addvideo);
            imAddIcon.clearColorFilter();
        }
        return layoutView;
    }

    /**
     * 请求资源标签列表
     * @param isShowLialog 是否显示加载框
     */
    private void getTagList(boolean isShowLialog) {
        // If building the JSON throws, the stack trace is printed and no request is sent.
        try{
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            // Needs a logged-in user; a null login record would throw here.
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("PrivateTag", privateRes);
            paramJson.put("ResourceType", searchType);
            paramJson.put("PageIndex", currentPageIndex);
            paramJson.put("PageSize", pageCount);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            // The whole parameter object travels as one JSON string under the key "json", added
            // through addEncryptParameter.
            parameter.addEncryptParameter("json", paramJson.toString());
            tagCall = NetworkService.getInstance().getAPI().getResourceTagList("http://learning.example/books/mobile.zaction?command=resourceTagList", parameter.getParameter());
            // Tagged TASK_ID1 so the answer reaches the tag branch of onRequestSuc; isShowLialog
            // decides whether a loading dialog is shown.
            addToNonUiCallEnqueue(tagCall, getActivity(), isShowLialog, this, BasicConfig.TASK_ID1) ;
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        if(taskId == BasicConfig.TASK_ID1){
            // A refresh answer replaces the list; any other answer is appended to it.
            if(isRefreshing){
                isRefreshing = false;
                mData.clear();
            }

            if (isLoadMore) {
                isLoadMore = false;
            }
            BaseResult<List<TagBean>> tagData = (BaseResult<List<TagBean>>)response.body();
            if (tagData.getData() != null) {
                mData.addAll(tagData.getData());
            }
            adapter.setData(mData);
            adapter.notifyDataSetChanged();
            // The empty label is decided before any blank trailing TagBean is added, so it
            // reflects real tags only.
            if(mData.size() == 0){
                tvEmpty.setVisibility(View.VISIBLE);
            }else{
                tvEmpty.setVisibility(View.GONE);
            }
            // End of the list is reached when no data arrives, or when the tags loaded so far reach
            // the reported count. A blank TagBean is then appended as a trailing item, but only if
            // the list already has entries.
            if (tagData.getData() == null || mData.size() == Integer.valueOf(tagData.getCount())) {
                canLoadMore = false;
                if (mData.size() > 0) {
                    mData.add(new TagBean());
                }
            }
            // The tag branch also writes the search template when isSearchMode is set.
            if(isSearchMode) {
                tvSearchResultCount.setText(String.format(BaseApplication.getAppContext().getString(R.string.search_video_result_count), String.valueOf(tagData.getCount())));
            }else {
                tvSearchResultCount.setText(String.format(BaseApplication.getAppContext().getString(R.string.total_tag_count), String.valueOf(tagData.getCount())));
            }
            // The tag frame closes at once, while the search frame below closes after a delay.
            ptrClassicFrameLayout.refreshComplete();
        } else if (taskId == BasicConfig.TASK_ID2){
            BaseResult<List<LibResourceBean>> baseResult = (BaseResult<List<LibResourceBean>>) response.body();
            if(isRefreshing) {
                isRefreshing = false;
                searchData.clear();
                // A fresh first page with no selection, as onSearchConfirmed leaves it, puts the
                // add button back to its unselected look: grey text and the icon chosen by
                // openType.
                if(searchAdapter.getSelectId() == null){
                    if("relation".equals(openType)){
                        imAddIcon.setImageResource(R.mipmap.add_course);
                        imAddIcon.clearColorFilter();
                    }else{
                        imAddIcon.setImageResource(R.mipmap.icn_addvideo);
                        imAddIcon.clearColorFilter();
                    }
                    tvAdd.setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.color_999999));
                }
            }
            if(baseResult.getData() != null) {
                searchData.addAll(baseResult.getData());
            }
            // Unlike the tag branch, an empty allCount is checked before Integer.valueOf, so it
            // cannot throw here; paging then stops only on a null page. Example: allCount "3" with
            // 3 rows loaded ends paging and appends one blank row, giving 4.
            if (baseResult.getData() == null || (!TextUtils.isEmpty(baseResult.getAllCount()) && searchData.size() == Integer.valueOf(baseResult.getAllCount()))) {
                canSearchLoadMore = false;
                if (searchData.size() > 0) {
                    LibResourceBean libResourceBean = new LibResourceBean();
                    searchData.add(libResourceBean);
                }
            }
            if(isLoadMore){
                isLoadMore = false;
            }
            String count;
            // The label shows "0" when the server sends no total.
            if (TextUtils.isEmpty(baseResult.getAllCount())) {
                count = "0";
            } else {
                count = baseResult.getAllCount();
            }
            if (isSearchMode){
                tvSearchResultCount.setText(String.format(BaseApplication.getAppContext().getString(R.string.search_video_result_count),  count));
            } else {
                tvSearchResultCount.setText(String.format(BaseApplication.getAppContext().getString(R.string.total_video_count),  count));
            }
            searchAdapter.notifyDataSetChanged();
            //延迟关闭刷新框
            searchClassicFrameLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    searchClassicFrameLayout.refreshComplete();
                }
            }, 1000);
        }
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        // The tag frame is closed on every failure, whichever list made the request.
        ptrClassicFrameLayout.refreshComplete();
        // A failed first page leaves no refresh for the next answer of either list to clear its
        // list for, and a failed later page is asked for again by the next load-more.
        isRefreshing = false;
        // Failed tag requests leave mData and canLoadMore untouched; only the page index is rolled
        // back.
        if (taskId == BasicConfig.TASK_ID1 && isLoadMore) {
            isLoadMore = false;
            currentPageIndex--;
        }
        if (taskId == BasicConfig.TASK_ID2) {
            if (isLoadMore) {
                isLoadMore = false;
                currentSearchPageIndex--;
            }
            searchClassicFrameLayout.refreshComplete();
        }
        // A toast is shown only when the failure carries a message.
        if (!TextUtils.isEmpty(strToShow)) {
            Utils2_1.showToastInMainThread(getActivity(), strToShow);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // isAdded() guards against getActivity() returning null after detach. A RESULT_OK from
        // either started screen finishes the host activity with RESULT_OK and no data intent.
        if (isAdded() && REQUEST_ADD_RELATION_VIDEO == requestCode) {
            if (resultCode == getActivity().RESULT_OK) {
                getActivity().setResult(getActivity().RESULT_OK);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {
        // Closing the search bar only shows the tag list again; the search results, the selection
        // and isSearchMode stay as they were.
        if(!enabled){
            setSearchModel(false);
        }
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        // An empty query only shows a toast, and no request is sent.
        if(TextUtils.isEmpty(text)) {
            Toast.makeText(BaseApplication.getAppContext(), R.string.error_empty, Toast.LENGTH_SHORT).show();
        }else{
            queryStr = String.valueOf(text);
            isSearchMode = true;
            // Must run before the request: it sets isRefreshing and resets the page index to 0, so
            // the answer replaces the old results instead of being appended.
            setSearchModel(true);
            // Clearing the selection lets the coming answer reset the add button's look.
            searchAdapter.setSelectId(null);
            // Unlike the load-more calls, this first-page call passes true as its last argument.
            LibResourceUtil.getResourceList(null, queryStr, privateRes, searchType, currentSearchPageIndex, getActivity(), BranchResourceFragment.this, BasicConfig.TASK_ID2,true);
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
        // Clearing the text leaves search mode completely: the bar is disabled and the tag list is
        // shown again.
        materialSearchBar.disableSearch();
        isSearchMode = false;
        setSearchModel(false);
    }

    /**
     * true resets search paging and shows the search area over the tag list; false only swaps
     * visibility back. isSearchMode is left to the callers to set.
     */
    private void setSearchModel(boolean isSearchModel) {
        if (isSearchModel) {
            isRefreshing = true;
            canSearchLoadMore = true;
            currentSearchPageIndex = 0;
            rlSearch.setVisibility(View.VISIBLE);
            ptrClassicFrameLayout.setVisibility(View.GONE);
        } else {
            rlSearch.setVisibility(View.GONE);
            ptrClassicFrameLayout.setVisibility(View.VISIBLE);
        }
    }
}
