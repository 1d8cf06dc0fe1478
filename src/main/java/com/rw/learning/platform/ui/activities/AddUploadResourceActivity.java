/*
 * Lists library resources page by page in a pull-to-refresh list, lets the user search them and
 * pick one, then opens CourseEditActivity with the chosen item. Every list request goes through
 * LibResourceUtil.getResourceList with this activity as listener and TASK_ID1. onRequestSuc or
 * onRequestFail then apply the response to libResourceBeenList, which the adapter shares. The
 * flags isRefresh, isLoadMore, canLoadMore and isSearchMode, together with pageIndex and queryStr,
 * carry state between the request starters (refresh, load-more, search, clear search) and those
 * callbacks. When the edit screen returns RESULT_OK without a "back" command, this screen passes
 * RESULT_OK to its own caller and closes.
 */
package com.rw.learning.platform.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.AddLibResourceAdapter;
import com.rw.learning.platform.common.LibResourceUtil;
import com.rw.learning.platform.common.OnMultiClickListener;
import com.rw.learning.platform.model.LibResourceBean;
import com.rw.learning.platform.widget.MaterialSearchBar;
import com.rw.learning.platform.widget.RecyclerScrollView;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.CommonUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 添加课程资源
 */

public class AddUploadResourceActivity extends BaseActivity implements MaterialSearchBar.OnSearchActionListener, NetRequestListener {

    private TextView backIv, titleName;
    private TextView emptyTv;
    private MaterialSearchBar materialSearchBar;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerScrollView recyclerScrollView;
    private RecyclerView recyclerView;
    private AddLibResourceAdapter adapter;
    /**
     * Same list instance handed to the adapter in findView; it is cleared and appended in place
     * and never replaced, so notifyDataSetChanged alone updates the view.
     */
    private List<LibResourceBean> libResourceBeenList = new ArrayList<>();
    private String tagName;
    private String privateRes;
    private String resourceType;

    /**
     * Set by a refresh or a new search, it tells the next successful response to clear the list
     * before appending. It also keeps a scroll to the bottom from starting a load-more during a
     * refresh.
     */
    private boolean isRefresh = false;
    /**
     * True while a search query is active: it blocks pull-to-refresh, suppresses the empty view
     * and selects the search wording for the result count.
     */
    private boolean isSearchMode = false;

    /**
     * Marks a load-more in flight, so a failure can undo the pageIndex increment and an empty page
     * does not show the empty view.
     */
    private boolean isLoadMore = false;
    /**
     * Cleared once the server reports no more data; set back to true by every refresh and every
     * search.
     */
    private boolean canLoadMore = true;
    /**
     * Search text sent with each request: empty at start, set by a confirmed search and set to
     * null when the search is cleared.
     */
    private String queryStr = "";
    private String courseId;
    /**
     * Zero-based page being requested; refresh and search reset it to 0, load-more adds 1, and a
     * failed load-more subtracts 1 again.
     */
    private int pageIndex = 0;

    private TextView tvSearchResultCount;
    private LinearLayout llCommit;
    private ImageView imAddIcon;
    private TextView tvAdd;
    private ImageView ivDriver;

    /**
     * Request code used when starting CourseEditActivity and checked again in onActivityResult.
     */
    public static final int REQUEST_COURSE_EDIT_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are kept in fields because every list request and the commit handler read
        // them later.
        tagName = getIntent().getStringExtra("tagName");
        privateRes = getIntent().getStringExtra("privateRes");
        resourceType = getIntent().getStringExtra("resourceType");
        courseId = getIntent().getStringExtra("courseId");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_upload_resource);
        findViewById(R.id.llRight).setVisibility(View.GONE);
        // Posting with zero delay runs autoRefresh on the UI thread after onCreate returns; it
        // ends in onRefreshBegin, which loads page 0.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        }, 0);
    }

    @Override
    protected void findView() {
        backIv = (TextView) findViewById(R.id.tvBack);
        titleName = (TextView) findViewById(R.id.tvTitle);
        titleName.setText(R.string.add_video);
        emptyTv = (TextView) findViewById(R.id.tv_empty);
        materialSearchBar = (MaterialSearchBar) findViewById(R.id.searchBar);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        recyclerScrollView = (RecyclerScrollView) findViewById(R.id.rs_course);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new AddLibResourceAdapter();
        adapter.setmData(libResourceBeenList);
        recyclerView.setAdapter(adapter);
        // Any item tap switches the commit button to its active icon and colour while the adapter
        // tracks the selection; a later refresh with nothing selected restores the inactive look.
        adapter.setOnItemClickListener(new OnItemClickListener<LibResourceBean>() {
            @Override
            public void onItemClick(int position, LibResourceBean libResourceBean, View v) {
                imAddIcon.setImageResource(R.mipmap.icn_video);
                tvAdd.setTextColor(getResources().getColor(R.color.txt_26afff));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ((SimpleItemAnimator) recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);

        // Reaching the bottom starts a load-more only if more pages remain and no refresh is
        // running; autoLoadMore then reaches onLoadMoreBegin through the handler.
        recyclerScrollView.setScanScrollChangedListener(new RecyclerScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                if (canLoadMore) {
                    if (!isRefresh) {
                        ptrClassicFrameLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrClassicFrameLayout.autoLoadMore();
                            }
                        }, 0);

                    }
                }
            }

        });

        tvSearchResultCount = (TextView) findViewById(R.id.tv_result_count);
        llCommit = (LinearLayout) findViewById(R.id.ll_bottom);
        imAddIcon = (ImageView) findViewById(R.id.im_add_icon);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        ivDriver = (ImageView) findViewById(R.id.im_driver);
    }

    @Override
    protected void setListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(AddUploadResourceActivity.this, materialSearchBar);
                finish();
            }
        });
        materialSearchBar.setOnSearchActionListener(this);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is disabled during a search so it cannot replace the search
                // results; clearing the search turns it back on.
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, content, header) && !isSearchMode;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh resets paging and sends the current queryStr; isRefresh makes
                // onRequestSuc clear the list first.
                isRefresh = true;
                pageIndex = 0;
                canLoadMore = true;
                LibResourceUtil.getResourceList(tagName, queryStr, privateRes, resourceType, pageIndex, AddUploadResourceActivity.this, AddUploadResourceActivity.this, BasicConfig.TASK_ID1, false);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, content, footer) && canLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // pageIndex is raised before the request, for example from 0 to 1 for the second
                // page; onRequestFail lowers it again if this request fails.
                isRefresh = false;
                pageIndex++;
                isLoadMore = true;
                LibResourceUtil.getResourceList(tagName, queryStr, privateRes, resourceType, pageIndex, AddUploadResourceActivity.this, AddUploadResourceActivity.this, BasicConfig.TASK_ID1, false);

            }
        });

        llCommit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Committing needs a selected item with a non-empty upload resource id; otherwise
                // a toast asks the user to choose a video.
                if (adapter.getSelectItem() != null && !TextUtils.isEmpty(adapter.getSelectItem().getUploadresourceid())) {
                    Intent intent = new Intent(AddUploadResourceActivity.this, CourseEditActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("studyUnitName", adapter.getSelectItem().getTitle());
                    intent.putExtra("resourceUrl", adapter.getSelectItem().getResourcelink());
                    intent.putExtra("eisbn", adapter.getSelectItem().getIsbn());
                    intent.putExtra("coverImage", adapter.getSelectItem().getCoverimg());
                    intent.putExtra("resourceId", adapter.getSelectItem().getUploadresourceid());
                    // resourceType goes out as the fixed integer 4, not as the string extra read
                    // in onCreate.
                    intent.putExtra("resourceType", 4);
                    startActivityForResult(intent, REQUEST_COURSE_EDIT_CODE);
                } else {
                    Utils2_1.showToastInMainThread(AddUploadResourceActivity.this, getString(R.string.choose_coursevideo));
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        if (taskId == BasicConfig.TASK_ID1) {
            // The body is cast without a check; it is expected to hold a list of LibResourceBean
            // plus an allCount string.
            BaseResult<List<LibResourceBean>> baseResult = (BaseResult<List<LibResourceBean>>) response.body();
            // A refresh or new search replaces the list; if nothing is selected, the commit button
            // also returns to its inactive icon and grey text.
            if (isRefresh) {
                libResourceBeenList.clear();
                if (adapter.getSelectId() == null) {
                    imAddIcon.setImageResource(R.mipmap.icn_addvideo);
                    tvAdd.setTextColor(getResources().getColor(R.color.color_999999));
                }
                isRefresh = false;
            }

            // Null data shows the empty view only for a first page outside search mode; a null
            // page during a load-more or a search leaves the current list as it is.
            if (baseResult.getData() != null) {
                libResourceBeenList.addAll(baseResult.getData());
                emptyTv.setVisibility(View.GONE);
                ivDriver.setVisibility(View.VISIBLE);
                llCommit.setVisibility(View.VISIBLE);
            } else if (!isSearchMode && !isLoadMore) {
                emptyTv.setVisibility(View.VISIBLE);
                ptrClassicFrameLayout.setVisibility(View.VISIBLE);
                ivDriver.setVisibility(View.GONE);
                llCommit.setVisibility(View.GONE);
            }

            // The end is reached when data is null or the list size, as text, exactly equals
            // allCount. Example: allCount "20" with 20 loaded items gives "20".equals("20"), so
            // load-more stops and a blank bean is appended, making 21 items; the next refresh
            // clears it together with the list.
            if ((baseResult.getData() == null || String.valueOf(libResourceBeenList.size()).equals(baseResult.getAllCount()))) {
                canLoadMore = false;

                // empty trailing item marks the end of the list
                if (libResourceBeenList.size() > 0) {
                    LibResourceBean bean = new LibResourceBean();
                    libResourceBeenList.add(bean);
                }
            }

            if (isLoadMore) {
                isLoadMore = false;
            }

            // A missing or empty allCount is shown as 0.
            String searchListCount = TextUtils.isEmpty(baseResult.getAllCount()) ? "0" : baseResult.getAllCount();
            if (isSearchMode) {
                tvSearchResultCount.setText(String.format(getString(R.string.search_video_result_count), searchListCount));
            } else {
                tvSearchResultCount.setText(String.format(getString(R.string.total_video_count), searchListCount));
            }

            adapter.notifyDataSetChanged();
            // The refresh header or load-more footer closes one second after the list is updated.
            ptrClassicFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrClassicFrameLayout.refreshComplete();
                }
            }, 1000);
        }

    }


    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        if (taskId == BasicConfig.TASK_ID1) {
            // Only a failed load-more undoes its page increment, so the next attempt asks for the
            // same page.
            if (isLoadMore) {
                pageIndex--;
                isLoadMore = false;
            }
            ptrClassicFrameLayout.refreshComplete();
            if (!TextUtils.isEmpty(strToShow)) {
                Utils2_1.showToastInMainThread(AddUploadResourceActivity.this, strToShow);
            }
        }
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {

    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        // Empty text is rejected with a toast and changes no state.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.error_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        queryStr = String.valueOf(text);
        isSearchMode = true;
        // A new search clears the selection and resets paging like a refresh. It calls
        // getResourceList directly, with true as the last argument, because isSearchMode is
        // already set and would block autoRefresh.
        adapter.setSelectId(null);
        isRefresh = true;
        pageIndex = 0;
        canLoadMore = true;
        LibResourceUtil.getResourceList(tagName, queryStr, privateRes, resourceType, pageIndex, this, this, BasicConfig.TASK_ID1, true);

    }

    @Override
    public void onBackButtonClicked() {

    }

    @Override
    public void deleteSearchHistory(String delSearchWord) {

    }

    @Override
    public void clearSearchText() {
        // Leaving search sets queryStr to null, clears the selection and starts a normal refresh,
        // which is allowed again now that isSearchMode is false.
        queryStr = null;
        isSearchMode = false;
        materialSearchBar.disableSearch();
        ptrClassicFrameLayout.setVisibility(View.VISIBLE);
        adapter.setSelectId(null);
        ptrClassicFrameLayout.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COURSE_EDIT_CODE && resultCode == RESULT_OK) {
            // A null Intent does not count as "back", so RESULT_OK with no data also closes this
            // screen and reports RESULT_OK upward.
            if (!TextUtils.equals(data == null ? null : data.getStringExtra("command"), "back")) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }


}
