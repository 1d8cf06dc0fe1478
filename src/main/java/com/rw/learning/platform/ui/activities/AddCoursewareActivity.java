/*
 * Shows a paged, searchable list of courseware fetched from a server and lets the user pick one
 * item to open in CourseEditActivity. Pull-down, load-more, search and clearing the search all go
 * through getCoursewareList, and the shared response goes to onRequestSuc. The flags isRefresh,
 * isLoadMore, canLoadMore, isSearchMode and pageIndex tell onRequestSuc and onRequestFail whether
 * to replace the list, append to it, roll back the page or stop paging. initData depends on the
 * views looked up in findView. When the editor returns RESULT_OK, this screen also finishes with
 * RESULT_OK.
 */
package com.rw.learning.platform.ui.activities;

import android.app.Activity;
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
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.AddCoursewareAdapter;
import com.rw.learning.platform.model.AddCoursewareBean;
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

/**
 * 添加课件
 */
public class AddCoursewareActivity extends BaseActivity implements MaterialSearchBar.OnSearchActionListener, NetRequestListener {
    /**
     * Request code for CourseEditActivity, matched again in onActivityResult to pass the editor's
     * success on to this screen's caller.
     */
    public static final int REQUEST_COURSE_EDIT_CODE = 1001;
    private TextView tvBack;

    private TextView tvTitle;

    private TextView emptyTv;
    private LinearLayout llSearch;
    private MaterialSearchBar materialSearchBar;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerScrollView recyclerScrollView;
    private RecyclerView recyclerView;
    private TextView tvSearchResultCount;
    private LinearLayout llCommit;
    private ImageView imAddIcon;
    private TextView tvAdd;

    /**
     * The adapter is given this list through setmData, so it is changed in place and then
     * announced with notifyDataSetChanged. When paging ends it may carry one blank bean at the
     * end.
     */
    private List<AddCoursewareBean> coursewareBeanList = new ArrayList<>();

    /**
     * Null outside search mode. Load-more sends it as the query, while pull-down always sends an
     * empty string.
     */
    private String queryStr = null;
    private String courseId;

    private AddCoursewareAdapter adapter;


    /**
     * 加载更多
     */
    private boolean isLoadMore = false;

    /**
     * 是否可以继续加载
     */
    private boolean canLoadMore = true;

    /**
     * 当前索引
     */
    private int pageIndex = 0;

    private List<AddCoursewareBean> selectList = new ArrayList<>();


    private ImageView ivDriver;


    /**
     * 课件列表请求
     */
    private Call<BaseResult<List<AddCoursewareBean>>> getCoursewareCall;

    private Call<BaseResult<String>> addCoursewareCall;


    /**
     * 是否为下拉加载
     */
    private boolean isRefresh = false;
    /**
     * 是否为搜索状态
     */
    private boolean isSearchMode = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the other lifecycle hooks, because findView looks up views in this layout.
        setContentView(R.layout.layout_add_courseware);
    }

    @Override
    protected void findView() {
        tvBack = (TextView) findViewById(R.id.tvBack);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // The header's right-side area is hidden on this screen.
        findViewById(R.id.llRight).setVisibility(View.GONE);
        emptyTv = (TextView) findViewById(R.id.tv_empty);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        materialSearchBar = (MaterialSearchBar) findViewById(R.id.searchBar);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        recyclerScrollView = (RecyclerScrollView) findViewById(R.id.rs_course);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvSearchResultCount = (TextView) findViewById(R.id.tv_result_count);
        llCommit = (LinearLayout) findViewById(R.id.ll_bottom);
        imAddIcon = (ImageView) findViewById(R.id.im_add_icon);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        ivDriver = (ImageView) findViewById(R.id.im_driver);

    }

    @Override
    protected void setListener() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                CommonUtils.hideKeyboard(AddCoursewareActivity.this, materialSearchBar);

                // Going back reports RESULT_OK whether or not anything was added.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        materialSearchBar.setOnSearchActionListener(this);

        llCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item must be selected and have a non-empty upload resource id. Otherwise a
                // toast asks the user to choose one and nothing is started.
                if (adapter.getSelectItem() != null && !TextUtils.isEmpty(adapter.getSelectItem().getUploadresourceid())){
                    Intent intent = new Intent(AddCoursewareActivity.this, CourseEditActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("studyUnitName", adapter.getSelectItem().getTitle());
                    intent.putExtra("resourceId", adapter.getSelectItem().getUploadresourceid());
                    // The selected courseware is passed to the editor with resource type 0.
                    intent.putExtra("resourceType", 0);
                    startActivityForResult(intent, REQUEST_COURSE_EDIT_CODE);
                }else {
                    Utils2_1.showToastInMainThread(AddCoursewareActivity.this, getString(R.string.choose_courseware));
                }

            }
        });

        Utils.hideKeyBord(this, materialSearchBar);

    }

    @Override
    protected void initData() {
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Pull-down is blocked in search mode, because a refresh would request the list
                // with an empty query and replace the search results.
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, content, header) && !isSearchMode;

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down starts again from page 0 and turns paging back on, so onRequestSuc
                // clears the list before adding the new page.
                isRefresh = true;
                pageIndex = 0;
                canLoadMore = true;
                //下拉
                getCoursewareList("", pageIndex, false);

            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is allowed only while canLoadMore is true, and onRequestSuc sets it to
                // false once every item has been received.
                return super.checkCanDoLoadMore(frame, content, footer) && canLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isRefresh = false;
                // The page number goes up before the request is sent. onRequestFail lowers it
                // again if the load-more request fails.
                pageIndex++;
                isLoadMore = true;
                //加载更多
                getCoursewareList(queryStr, pageIndex, false);

            }
        });

        tvTitle.setText(getString(R.string.add_courseware));

        courseId = getIntent().getStringExtra("courseId");

        adapter = new AddCoursewareAdapter();
        adapter.setmData(coursewareBeanList);
        adapter.setOnItemClickListener(new OnItemClickListener<AddCoursewareBean>() {
            @Override
            public void onItemClick(int position, AddCoursewareBean addCoursewareBean, View v) {
                // Tapping an item switches the add button to its active icon and colour.
                // onRequestSuc resets them on refresh only when nothing is selected.
                imAddIcon.setImageResource(R.mipmap.icn_ppt);
                tvAdd.setTextColor(getResources().getColor(R.color.txt_26afff));

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The cast expects the default item animator. Turning off change animations makes rows
        // redraw directly on notifyDataSetChanged.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        recyclerScrollView.setScanScrollChangedListener(new RecyclerScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                // Scrolling to the bottom starts a load-more only when more pages remain and no
                // refresh is running. The call is posted so it runs outside the scroll callback.
                if (canLoadMore && !isRefresh) {
                    ptrClassicFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ptrClassicFrameLayout.autoLoadMore();
                        }
                    }, 0L);
                }
            }
        });

        recyclerView.setAdapter(adapter);
        // The first load is posted to the view's queue so the refresh starts after the layout is
        // attached. It goes through onRefreshBegin and asks for page 0.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        }, 0L);
    }

    /**
     * 获取课件列表
     */
    private void getCoursewareList(String query, int pageIndex, boolean isNeedDialog) {
        try {
            BaseParameter baseParameter = new BaseParameter();
            JSONObject job = new JSONObject();
            job.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            // Pages hold 15 items and are numbered from 0, so pageIndex 2 asks for items 30 to 44.
            job.put("PageSize", 15);
            job.put("PageIndex", pageIndex);
            job.put("Query", query);
            job.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));

            // The whole JSON body is sent as one encrypted parameter named "json".
            baseParameter.addEncryptParameter("json", job.toString());
            getCoursewareCall = NetworkService.getInstance().getAPI().getTeacherCourseware("http://courseware.example/books/mobile.zaction?command=pptresourceList",baseParameter.getParameter());
            // TASK_ID2 marks this request as a list load, so onRequestSuc and onRequestFail handle
            // it in their list branches.
            addToNonUiCallEnqueue(getCoursewareCall, this, isNeedDialog, this, BasicConfig.TASK_ID2);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {
        // Closing the search bar leaves search mode and refreshes, which reloads the unfiltered
        // list from page 0.
        if (!enabled) {
            queryStr = null;
            isSearchMode = false;
            ptrClassicFrameLayout.autoRefresh();
        }
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        // An empty query only shows a toast and sends no request.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.error_empty, Toast.LENGTH_SHORT).show();
        } else {
            // The selection is cleared because the selected item may not be in the search results.
            adapter.setSelectId(null);
            queryStr = String.valueOf(text);
            isSearchMode = true;
            // A search asks for page 0 and resets pageIndex, isRefresh and canLoadMore, so
            // onRequestSuc replaces the list with the results and their pages can be loaded.
            isRefresh = true;
            pageIndex = 0;
            canLoadMore = true;
            // Unlike paging, a search passes true so a loading dialog is shown while it runs.
            getCoursewareList(queryStr, 0, true);
        }
    }

    /**
     * Pressing the search bar's back button does nothing here.
     */
    @Override
    public void onBackButtonClicked() {
    }

    /**
     * Deleting a search-history word does nothing here.
     */
    @Override
    public void deleteSearchHistory(String delSearchWord) {
    }

    @Override
    public void clearSearchText() {
        queryStr = null;
        isSearchMode = false;
        materialSearchBar.disableSearch();
        // Shows the list again, which the empty-state branch of onRequestSuc may have hidden.
        ptrClassicFrameLayout.setVisibility(View.VISIBLE);
        adapter.setSelectId(null);

        ptrClassicFrameLayout.autoRefresh();
    }

    @Override
    public void onRequestSuc(int cmd, int taskId, Response response) {
        if (taskId == BasicConfig.TASK_ID2) {
            BaseResult<List<AddCoursewareBean>> baseResult = (BaseResult<List<AddCoursewareBean>>) response.body();
            // Only a pull-down or a new search clears the list. Load-more pages are appended to it.
            if (isRefresh) {
                // Refresh and search replace the list, so the old rows, including any blank row at
                // the end, are removed first.
                coursewareBeanList.clear();
                selectList.clear();
                // The add button goes back to its inactive look only when no item is still
                // selected.
                if (adapter.getSelectItem() == null)
                {
                    imAddIcon.setImageResource(R.mipmap.icn_addppt);
                    tvAdd.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }
            if (baseResult.getData() != null) {
                coursewareBeanList.addAll(baseResult.getData());

                emptyTv.setVisibility(View.GONE);

            } else if (!isSearchMode && coursewareBeanList.isEmpty()){
                emptyTv.setVisibility(View.VISIBLE);
                ptrClassicFrameLayout.setVisibility(View.GONE);
                ivDriver.setVisibility(View.GONE);
                llCommit.setVisibility(View.GONE);
            }



            // Paging ends when a page has no data or the loaded count equals the server total. For
            // example, with a total of 30, pages 0 and 1 bring 15 items each, the size reaches 30,
            // canLoadMore becomes false and the blank row makes the size 31.
            if (baseResult.getData() == null || coursewareBeanList.size() == Integer.valueOf(baseResult.getCount())) {
                canLoadMore = false;

                if (coursewareBeanList.size() > 0){
                    AddCoursewareBean bean = new AddCoursewareBean();
                    // A blank bean is added as the last row once all items are loaded. It is added
                    // only when the list is not empty.
                    coursewareBeanList.add(bean);
                }

            }
            if (isLoadMore) {
                isLoadMore = false;
            }
            // Cleared after every list response, so the next load-more appends instead of
            // replacing.
            isRefresh = false;
            if (isSearchMode){
                // The count label reads as a search-result count in search mode and as a total
                // otherwise. Both use the server's total, not the list size.
                tvSearchResultCount.setText(String.format(getString(R.string.search_result_count),String.valueOf(baseResult.getCount())));
            }else{
                tvSearchResultCount.setText(String.format(getString(R.string.total_count),String.valueOf(baseResult.getCount())));
            }
            adapter.notifyDataSetChanged();

            // The refresh or load-more indicator closes one second after the data is shown.
            ptrClassicFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrClassicFrameLayout.refreshComplete();

                }
            }, 1000L);

        } else if (taskId == BasicConfig.TASK_ID1) {
            // A TASK_ID1 response shows any server message and then closes the screen with
            // RESULT_OK.
            BaseResult<String> baseResult = (BaseResult<String>) response.body();
            if (!TextUtils.isEmpty(baseResult.getMessage())) {
                Toast.makeText(this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
            }
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit closes this screen. If the editor is cancelled, the user stays on
        // the list to pick again.
        if (requestCode == REQUEST_COURSE_EDIT_CODE && resultCode == RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestFail(int cmd, int taskId, String strToShow) {
        if (!TextUtils.isEmpty(strToShow)) {
            Toast.makeText(this, strToShow, Toast.LENGTH_SHORT).show();
        }
        // Failure cleanup is needed only for list loads. It stops the indicator and clears the
        // flags so a new pull or load-more can start.
        if (BasicConfig.TASK_ID2 == taskId) {
            // The page increment from onLoadMoreBegin is undone so the next attempt asks for the
            // same page. For example, a failed page 2 sets pageIndex back to 1, and the next
            // load-more asks for 2 again.
            if (isLoadMore)
                pageIndex--;
            isLoadMore = false;
            isRefresh = false;
            ptrClassicFrameLayout.refreshComplete();
        }
    }
}
