/*
 * Shows a paged list of related documents and a separate paged keyword search, lets the user tick
 * search results, and sends the ticked ones to the server to attach them to a course item. The
 * course id, course item id and parentIndex come from the launching intent. findView, setListener
 * and initData build both lists, wire their pull-to-refresh and load-more handlers, and fetch page
 * 0. Every request goes through addToNonUiCallEnqueue with this activity as listener, and the
 * reply handlers branch on TASK_ID1 (list), TASK_ID2 (search) or TASK_ID3 (add). After an add
 * succeeds, an AddRelationDocEvent is posted on EventBus and the activity finishes.
 */
package com.rw.learning.platform.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.base.RecyclerViewUtil;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.DocSearchAdapter;
import com.rw.learning.platform.adapter.RelationDocAdapter;
import com.rw.learning.platform.event.AddRelationDocEvent;
import com.rw.learning.platform.event.RelationItemOnClickListener;
import com.rw.learning.platform.model.RelationItem;
import com.rw.learning.platform.model.RelationSearchItem;
import com.rw.learning.platform.model.ResourceBean;
import com.rw.learning.platform.widget.MaterialSearchBar;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.CommonUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as listener for the search bar, the network layer and both adapters' item callbacks, so all
 * replies and clicks arrive on this one object.
 */
public class RelationDocActivity extends BaseActivity implements MaterialSearchBar.OnSearchActionListener, NetRequestListener, RelationItemOnClickListener<RelationSearchItem> {

    /**
     * Request code for opening a document from the main list; onActivityResult reacts only to the
     * search code below.
     */
    public static final int REQUEST_ADD_RELATION_DOC = 1001;
    public static final int REQUEST_ADD_RELATION_DOC_SEARCH = 1002;

    private TextView tvTitle;
    private TextView tvBack;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView recyclerView;
    private RelationDocAdapter adapter;

    private PtrClassicFrameLayout searchClassicFrameLayout;
    private RecyclerView searchRecyclerView;
    private TextView tvSearchResultCount;
    private DocSearchAdapter searchAdapter;

    private RelativeLayout rlEmpty;
    private RelativeLayout rlSearch;

    private MaterialSearchBar materialSearchBar;

    /**
     * Shared by both lists: set by pull-to-refresh and by entering search mode, it makes the next
     * reply clear the kept data before adding the new page.
     */
    private boolean isRefreshing = false;
    /**
     * Shared by both lists and set by the load-more handlers; the search reply appends only while
     * it is set, and a failure with it set steps the page index back.
     */
    private boolean isLoadMore = false;
    /**
     * Turns false once the loaded count reaches the server's Count; it gates both the
     * scroll-triggered and the footer load-more for the main list.
     */
    private boolean canLoadMore = true;
    private boolean canSearchLoadMore = true;
    /**
     * Zero-based page indexes sent as PageIndex; each successful load-more advances them by one.
     */
    private int currentPageIndex = 0;
    private int currentSearchPageIndex = 0;
    /**
     * Sent as PageSize for both the list and the search requests.
     */
    private int pageCount = 15;
    private Call<BaseResult<ArrayList<RelationItem>>> relationCall; //关联文献列表
    private Call<BaseResult<ArrayList<RelationSearchItem>>> relationSearchCall; //关联文献查询列表
    /**
     * Backs the main adapter; once every page is loaded, a blank RelationItem may sit at its end.
     */
    private ArrayList<RelationItem> nRealtionData = new ArrayList<>();
    /**
     * Backs the search adapter; items whose flag is "0" are the ones AddToRelation may send, and
     * onActivityResult sets "1" on items added from the viewer.
     */
    private ArrayList<RelationSearchItem> nRealtionSearchData = new ArrayList<>();
    private String searchCount = "";
    private LinearLayout bottomAdd;
    private ImageView imAddIcon;
    private TextView tvAdd;

    private String courseId = "";
    private String courseItemId = "";
    /**
     * Stays -1 when the intent has no extra; it is forwarded to the viewer and returned in the
     * AddRelationDocEvent.
     */
    private int parentIndex = -1;
    /**
     * Comma-joined ids and names of the last add request; the TASK_ID3 reply splits resourceName
     * again to name the returned resources.
     */
    private String resourceId;
    private String resourceName;
    /**
     * Tracks ticked search items only to colour the add button; AddToRelation reads each item's
     * own check state, not this list.
     */
    private List<RelationSearchItem> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing string extra makes getStringExtra return null, which replaces the empty
        // default.
        courseId = getIntent().getStringExtra("courseId");
        courseItemId = getIntent().getStringExtra("courseItemId");
        parentIndex = getIntent().getIntExtra("parentIndex", -1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_doc);
    }

    @Override
    protected void findView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.relation_doc);
        tvBack = (TextView) findViewById(R.id.tvBack);
        findViewById(R.id.llRight).setVisibility(View.GONE);

        rlEmpty = (RelativeLayout) findViewById(R.id.rlEmpty);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        searchClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh_search);
        searchRecyclerView = (RecyclerView) findViewById(R.id.search_result_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RelationDocAdapter();
        adapter.setRelationItemOnClickListener(this);
        recyclerView.setAdapter(adapter);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) searchRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        searchAdapter = new DocSearchAdapter();
        searchAdapter.setRelationItemOnClickListener(this);
        searchRecyclerView.setAdapter(searchAdapter);
        tvSearchResultCount = (TextView) findViewById(R.id.tv_result_count);
        rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        materialSearchBar = (MaterialSearchBar) findViewById(R.id.searchBar);

        bottomAdd = (LinearLayout) findViewById(R.id.ll_bottom);
        imAddIcon = (ImageView) findViewById(R.id.im_add_icon);
        tvAdd = (TextView) findViewById(R.id.tv_add);
    }

    @Override
    protected void setListener() {
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // Scroll-triggered load-more for the main list; it runs only while canLoadMore holds, so
        // nothing is fetched after the last page.
        RecyclerViewUtil.addRecyclerViewLoadMore(recyclerView, new RecyclerViewUtil.LoadMoreListerener() {
            @Override
            public void loadMore() {
                if (canLoadMore) {
                    ptrClassicFrameLayout.autoLoadMore();
                }
            }
        });
        // Refresh resets to page 0 and sets isRefreshing so the reply replaces the data; load-more
        // advances the page first. Both fetch without a progress dialog.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefreshing = true;
                canLoadMore = true;
                currentPageIndex = 0;
                getLiteratureList(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The RecyclerView is checked instead of the content argument, so a pull only
                // starts when the list is scrolled to its top.
                return super.checkCanDoRefresh(frame, recyclerView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, recyclerView, footer) && canLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isLoadMore = true;
                currentPageIndex++;
                getLiteratureList(false);
            }
        });


        RecyclerViewUtil.addRecyclerViewLoadMore(searchRecyclerView, new RecyclerViewUtil.LoadMoreListerener() {
            @Override
            public void loadMore() {
                if (canSearchLoadMore) {
                    searchClassicFrameLayout.autoLoadMore();
                }
            }
        });
        // Pull-to-refresh is switched off for the search list by checkCanDoRefresh returning
        // false, so only the search button and load-more fetch search pages.
        searchClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefreshing = true;
                canSearchLoadMore = true;
                currentSearchPageIndex = 0;
                getSearchList(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, searchRecyclerView, footer) && canSearchLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isLoadMore = true;
                currentSearchPageIndex++;
                getSearchList(false);
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(RelationDocActivity.this, materialSearchBar);
                finish();
            }
        });
        materialSearchBar.setOnSearchActionListener(this);

        bottomAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddToRelation();
            }
        });
        // Keeps the keyboard hidden when the screen opens, even though the search bar is present.
        Utils.hideKeyBord(this, materialSearchBar);
    }

    @Override
    protected void initData() {
        // First load shows a dialog; isRefreshing is still false here, so the reply simply appends
        // to the empty list.
        getLiteratureList(true);
    }

    /**
     * 关联文献列表
     */
    private void getLiteratureList(boolean isShowLialog) {
        // The user name, page, page size and device info are packed into one JSON string and sent
        // as a single encrypted "json" parameter; on JSONException nothing is sent.
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("PageIndex", currentPageIndex);
            paramJson.put("PageSize", pageCount);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));

            parameter.addEncryptParameter("json", paramJson.toString());
            // Kept in a field; the reply is routed back by TASK_ID1.
            relationCall = NetworkService.getInstance().getAPI().getrelationList("http://learning.example/books/mobile.zaction?command=literatureList", parameter.getParameter());
            addToNonUiCallEnqueue(relationCall, RelationDocActivity.this, isShowLialog, RelationDocActivity.this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询关联文献
     */
    private void getSearchList(boolean isShowLialog) {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("PageIndex", currentSearchPageIndex);
            paramJson.put("PageSize", pageCount);
            paramJson.put("CourseItemID", courseItemId);
            // The query is whatever text the search bar holds at call time, so load-more pages
            // reuse the current text.
            paramJson.put("Query", materialSearchBar.getText().toString());
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));

            parameter.addEncryptParameter("json", paramJson.toString());
            relationSearchCall = NetworkService.getInstance().getAPI().getrelationSearchList("http://learning.example/books/mobile.zaction?command=searchLiterature", parameter.getParameter());
            // TASK_ID2 routes the reply to the search branch of onRequestSuc.
            addToNonUiCallEnqueue(relationSearchCall, RelationDocActivity.this, isShowLialog, RelationDocActivity.this, BasicConfig.TASK_ID2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加到目录
     */
    private void AddToRelation() {
        StringBuffer sbResourceId = new StringBuffer();
        StringBuffer sbResourceName = new StringBuffer();
        // Only ticked items whose flag is "0" are collected. Example: ids 12 and 34 titled A and B
        // give "12,34," and "A,B,".
        for (RelationSearchItem relationSearchItem : nRealtionSearchData) {
            if (relationSearchItem.isChechBox() && "0".equals(relationSearchItem.getFlag())) {
                sbResourceId.append(relationSearchItem.getId()).append(",");
                // Html.fromHtml strips markup from the title; a null or empty title contributes an
                // empty name but still adds its comma, so names stay aligned with ids.
                sbResourceName.append(Html.fromHtml(TextUtils.isEmpty(relationSearchItem.getTitle()) ? "" : relationSearchItem.getTitle())).append(",");
            }
        }
        // No qualifying selection: show a toast and send no request.
        if (TextUtils.isEmpty(sbResourceId.toString())) {
            Utils2_1.showToastInMainThread(this, getString(R.string.select_relation));
            return;
        }

        try {
            // Drops the trailing comma, so "12,34," becomes "12,34".
            resourceId = sbResourceId.substring(0, sbResourceId.length() - 1);
            resourceName = sbResourceName.substring(0, sbResourceName.length() - 1);

            // Trims one more comma when the last name was empty. Example: names A and an empty
            // title give "A,,", which becomes "A," and then "A".
            if (resourceName.endsWith(",")) {
                resourceName = resourceName.substring(0, resourceName.length() - 1);
            }

            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("CourseID", courseId);
            paramJson.put("CourseItemID", courseItemId);
            paramJson.put("ResourceID", resourceId);
            paramJson.put("ResourceName", resourceName);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));

            parameter.addEncryptParameter("json", paramJson.toString());
            Call<BaseResult<List<ResourceBean>>> addRelationCall = NetworkService.getInstance().getAPI().addToRelation("http://learning.example/books/mobile.zaction?command=addCourseItemRes", parameter.getParameter());
            // Unlike paging, the add request shows a dialog, and its reply arrives as TASK_ID3.
            addToNonUiCallEnqueue(addRelationCall, RelationDocActivity.this, true, RelationDocActivity.this, BasicConfig.TASK_ID3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {
        // Closing the search bar returns to the main list; the search data stays as it was.
        if (!enabled) {
            setSearchModel(false);
        }
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        // An empty query only shows a toast and leaves the current mode unchanged.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // Paging restarts at page 0. setSearchModel also sets isRefreshing, so the reply
            // clears earlier results and the selection.
            canSearchLoadMore = true;
            currentSearchPageIndex = 0;
            setSearchModel(true);
            getSearchList(true);
        }
    }

    /**
     * Switches between the search panel and the main list; entering search also resets search
     * paging and sets isRefreshing for the next reply.
     */
    private void setSearchModel(boolean isSearchModel) {
        if (isSearchModel) {
            isRefreshing = true;
            canSearchLoadMore = true;
            currentSearchPageIndex = 0;
            rlSearch.setVisibility(View.VISIBLE);
            ptrClassicFrameLayout.setVisibility(View.GONE);
        } else {
            tvSearchResultCount.setVisibility(View.GONE);
            rlSearch.setVisibility(View.GONE);
            ptrClassicFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void deleteSearchHistory(String delSearchWord) {

    }

    @Override
    public void onBackButtonClicked() {

    }

    /**
     * Hides the search panel the same way as leaving search mode, without changing any paging
     * state.
     */
    @Override
    public void clearSearchText() {
        tvSearchResultCount.setVisibility(View.GONE);
        rlSearch.setVisibility(View.GONE);
        ptrClassicFrameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Casts each reply body to the type of the request that owns the task id; the branches do not
     * check each other's flags.
     */
    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        if (taskId == BasicConfig.TASK_ID1) {
            //关联文献
            if (isRefreshing) {
                isRefreshing = false;
                nRealtionData.clear();
            }
            if (isLoadMore) {
                isLoadMore = false;
            }
            // The body is used without a null check, so the list branch expects a body on every
            // successful reply.
            BaseResult<ArrayList<RelationItem>> relationData = (BaseResult<ArrayList<RelationItem>>) response.body();
            if (relationData.getData() != null) {
                nRealtionData.addAll(relationData.getData());
            }

            adapter.setData(nRealtionData);
            adapter.notifyDataSetChanged();

            if (nRealtionData.size() == 0) {
                rlEmpty.setVisibility(View.VISIBLE);
            } else {
                rlEmpty.setVisibility(View.GONE);
            }

            //这里是判断返回的list和总数量是否一样，一样了说明加载完毕
            if (relationData.getData() == null || nRealtionData.size() == (TextUtils.isEmpty(relationData.getCount()) ? 0 : Integer.valueOf(relationData.getCount()))) {
                canLoadMore = false;
                if (nRealtionData.size() > 0) {
                    // Appends a blank item as an end row after the size check, and only when the
                    // list is not empty.
                    nRealtionData.add(new RelationItem());
                }
            }
            ptrClassicFrameLayout.refreshComplete();
        } else if (taskId == BasicConfig.TASK_ID2) {
            //文献查询
            BaseResult<ArrayList<RelationSearchItem>> searchData = (BaseResult<ArrayList<RelationSearchItem>>) response.body();
            // A refreshed search also resets the add button to its unselected look and clears the
            // selection, since the old rows are gone.
            if (isRefreshing) {
                isRefreshing = false;
                imAddIcon.setImageResource(R.mipmap.icon_doc);
                tvAdd.setTextColor(getResources().getColor(R.color.color_999999));
                nRealtionSearchData.clear();
                selectList.clear();
            }
            //这里一定要判断下上一次是刷新还是加载更多
            if (!isLoadMore) {
                nRealtionSearchData.clear();
            } else {
                isLoadMore = false;
            }

            if (searchData.getData() != null) {
                nRealtionSearchData.addAll(searchData.getData());
            }

            //这里是判断返回的list和总数量是否一样，一样了说明加载完毕
            if (searchData.getData() == null || nRealtionSearchData.size() == (TextUtils.isEmpty(searchData.getCount()) ? 0 : Integer.valueOf(searchData.getCount()))) {
                canSearchLoadMore = false;
                if (nRealtionSearchData.size() > 0) {
                    nRealtionSearchData.add(new RelationSearchItem());
                }
            }
            // The header shows the server's total count, or 0 when Count is empty, and not the
            // number of rows held.
            tvSearchResultCount.setText(String.format(getString(R.string.search_result_count_relation), TextUtils.isEmpty(searchData.getCount()) ? 0 : searchData.getCount()));
            tvSearchResultCount.setVisibility(View.VISIBLE);
            searchAdapter.setData(nRealtionSearchData);
            searchAdapter.notifyDataSetChanged();
            searchClassicFrameLayout.refreshComplete();
        } else if (taskId == BasicConfig.TASK_ID3) {
            //添加关联数据
            BaseResult<List<ResourceBean>> data = (BaseResult<List<ResourceBean>>) response.body();
            List<ResourceBean> list = data.getData();
            // Names are matched to the returned resources by position only when the counts are
            // equal. Example: "A,B" with two beans names them A and B and marks B as last;
            // otherwise the list is posted unchanged.
            String[] resourceNameArr = resourceName.split(",");
            if (list != null && (list.size() == resourceNameArr.length)) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setName(resourceNameArr[i]);
                    list.get(i).setSiteid(BasicConfig.SITE_ID_36);
                    list.get(i).setType("literature");
                    if (i == list.size() - 1) {
                        list.get(i).setLast(true);
                    }
                }
            }
            // The event is posted even when the server returned no list, so receivers get
            // parentIndex with a possibly null list.
            AddRelationDocEvent event = new AddRelationDocEvent(parentIndex, list);
            EventBus.getDefault().post(event);
            Utils2_1.showToastInMainThread(this, data.getMessage());
            // Closes right after the add; the server message is shown as a toast.
            finish();
        }
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        // The main list's refresh indicator is completed here, and the search list's on a search
        // failure. A failed load-more steps its page back.
        ptrClassicFrameLayout.refreshComplete();
        if (taskId == BasicConfig.TASK_ID1) {
            if (isLoadMore) {
                // Example: if page 2 fails, the index goes back to 1, so the next load-more asks
                // for page 2 again.
                currentPageIndex--;
            }
            isLoadMore = false;
            isRefreshing = false;
        }
        if (taskId == BasicConfig.TASK_ID2) {
            if (isLoadMore) {
                currentSearchPageIndex--;
            }
            isLoadMore = false;
            isRefreshing = false;
            searchClassicFrameLayout.refreshComplete();
        }
        // A failed add (TASK_ID3) only shows this message, and the activity stays open.
        Utils2_1.showToastInMainThread(this, strToShow);
    }

    //点击
    @Override
    public void onListClick(int position) {
        // Opens the viewer in book mode with the row's ISBN; its result code is not handled in
        // onActivityResult.
        Intent intent = new Intent(this, LookRelationDocActivity.class);
        intent.putExtra("isBook", true);
        intent.putExtra("eisbn", nRealtionData.get(position).getIsbncode());
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseItemId", courseItemId);
        intent.putExtra("parentIndex", parentIndex);
        intent.putExtra("canAddRelation", true);
        startActivityForResult(intent, REQUEST_ADD_RELATION_DOC);
    }

    @Override
    public void onSearchListClick(int position) {
        // Passes the row position so the viewer can return it and this screen can mark that row as
        // added.
        Intent intent = new Intent(this, LookRelationDocActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("isBook", false);
        intent.putExtra("articleId", nRealtionSearchData.get(position).getId());
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseItemId", courseItemId);
        intent.putExtra("parentIndex", parentIndex);
        intent.putExtra("canAddRelation", true);
        startActivityForResult(intent, REQUEST_ADD_RELATION_DOC_SEARCH);
    }

    //多选回调
    @Override
    public void onSelect(RelationSearchItem item, boolean isSelect) {
        // Removal depends on the item's equals, so it must be the same object or an equal one.
        if (isSelect) {
            selectList.add(item);
        } else {
            selectList.remove(item);
        }
        if (selectList.size() > 0) {
            imAddIcon.setImageResource(R.mipmap.icon_doc_select);
            tvAdd.setTextColor(getResources().getColor(R.color.txt_26afff));
        } else {
            imAddIcon.setImageResource(R.mipmap.icon_doc);
            tvAdd.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the viewer reports an added article, its flag becomes "1" so AddToRelation skips
        // it, it leaves the selection, and the button colour is updated.
        if (requestCode == REQUEST_ADD_RELATION_DOC_SEARCH && resultCode == RESULT_OK) {
            int selectPosition = data.getIntExtra("position", -1);
            if (selectPosition != -1) {
                nRealtionSearchData.get(selectPosition).setFlag("1");
                searchAdapter.notifyItemChanged(selectPosition);
                if (selectList.contains(nRealtionSearchData.get(selectPosition))) {
                    selectList.remove(nRealtionSearchData.get(selectPosition));
                }
                if (selectList.size() > 0) {
                    imAddIcon.setImageResource(R.mipmap.icon_doc_select);
                    tvAdd.setTextColor(getResources().getColor(R.color.txt_26afff));
                } else {
                    imAddIcon.setImageResource(R.mipmap.icon_doc);
                    tvAdd.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }
        }
    }
}
