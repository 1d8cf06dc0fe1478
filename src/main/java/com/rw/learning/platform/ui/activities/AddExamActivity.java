/*
 * Lets the user choose one exam paper from a paged, searchable server list and forward it to the
 * course edit screen. Pull-to-refresh, search and scroll-to-bottom callbacks all call getExamList,
 * and results return through onRequestSuc or onRequestFail, keyed by task id. Those callbacks
 * share pageIndex and the isRefresh, isLoadMore, isSearchMode and canLoadMore flags, which decide
 * whether a response replaces or extends examBeanList. A broadcast carrying a paper id marks that
 * paper as selected and reloads the list. A RESULT_OK from the course edit screen closes this
 * screen with RESULT_OK as well.
 */
package com.rw.learning.platform.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.ui.activity.AutoExamActivity;
import com.tortetec.exam.teacher.ui.activity.ManualExamActivity;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.AddExamAdapter;
import com.rw.learning.platform.event.AddPaperEvent;
import com.rw.learning.platform.model.ExamBean;
import com.rw.learning.platform.model.PaperBean;
import com.rw.learning.platform.widget.MaterialSearchBar;
import com.rw.learning.platform.widget.RecyclerScrollView;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.wlx.common.util.CommonUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 描述：增加试卷
 */
public class AddExamActivity extends BaseActivity implements MaterialSearchBar.OnSearchActionListener, NetRequestListener {
    /**
     * Request code for the course edit screen; onActivityResult matches it to decide whether to
     * close this screen.
     */
    public static final int REQUEST_COURSE_EDIT_CODE = 1001;

    private TextView backIv;
    private TextView titleName;
    private RelativeLayout rlEmpty;
    private MaterialSearchBar materialSearchBar;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView recyclerView;
    private RecyclerScrollView rsExam;
    private AddExamAdapter adapter;
    private Call<BaseResult<List<PaperBean>>> getExamCall;
    /**
     * Shared by reference with the adapter through setmData, so onRequestSuc changes it in place
     * and then notifies the adapter rather than replacing it.
     */
    private List<ExamBean> examBeanList = new ArrayList<>();
    /**
     * Search text sent as paperName on load-more requests; an empty string requests the unfiltered
     * list.
     */
    private String queryStr = "";
    private TextView tvSearchResultCount;
    private boolean isRefresh = false;// 是否在下拉刷新
    private boolean isSearchMode = false;// true:处于搜索状态
    private boolean isLoadMore = false;// true:正在加载更多数据
    private boolean canLoadMore = true;// 能否继续加载更多
    /**
     * Page number starting at 1; it goes up before each load-more request and back down if that
     * request fails.
     */
    private int pageIndex = 1;// 页码
    private LinearLayout llCommit;
    private Call<BaseResult<String>> addPaperCall;
    private String courseId;
    private ImageView addImg;
    private PopupWindow window;
    private View bg_view;
    private ImageView imAddIcon;
    private TextView tvAdd;
    private LinearLayout llRight;


    /**
     * Paper id from the last refresh broadcast, also handed to the adapter as the selected id.
     */
    private String id;
    public static final String ACITON_REFRESH = "successid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_exam);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACITON_REFRESH);
        // The receiver registered here is unregistered in onDestroy; its callback uses the adapter
        // and views set up after this point.
        registerReceiver(addExambBroacast, intentFilter);
    }

    @Override
    protected void findView() {
        backIv = (TextView) findViewById(R.id.tvBack);
        titleName = (TextView) findViewById(R.id.tvTitle);
        rlEmpty = (RelativeLayout) findViewById(R.id.rlEmpty);
        materialSearchBar = (MaterialSearchBar) findViewById(R.id.searchBar);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        rsExam = (RecyclerScrollView) findViewById(R.id.rs_exam);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvSearchResultCount = (TextView) findViewById(R.id.tv_result_count);
        llCommit = (LinearLayout) findViewById(R.id.ll_bottom);
        addImg = (ImageView) findViewById(R.id.im_add);
        addImg.setVisibility(View.VISIBLE);
        addImg.setImageResource(R.mipmap.ic_add);
        bg_view = findViewById(R.id.bg_view);
        courseId = getIntent().getStringExtra("courseId");
        imAddIcon = (ImageView) findViewById(R.id.im_add_icon);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        llRight = (LinearLayout) findViewById(R.id.llRight);
        // The right-hand header panel is hidden on this screen.
        llRight.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back always reports RESULT_OK to the caller, whether or not a paper was chosen.
                CommonUtils.hideKeyboard(AddExamActivity.this, materialSearchBar);
                setResult(RESULT_OK);
                finish();
            }
        });

        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        materialSearchBar.setOnSearchActionListener(this);
        Utils.hideKeyBord(this, materialSearchBar);
        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPop();
            }
        });
        llCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitExam();
            }
        });

    }

    /**
     * Requires a selected paper; otherwise only a toast is shown. The paper's name, id, question
     * total, score total and question type name are forwarded with resourceType fixed at 1, and
     * the outcome comes back through onActivityResult.
     */
    private void commitExam() {
        if (adapter.getSelectItem() == null) {
            ToastUtil.getInstance().showToast(getString(R.string.select_paper));
        } else {
            Intent intent=new Intent(AddExamActivity.this, CourseEditActivity.class);
            intent.putExtra("courseId",courseId);
            intent.putExtra("studyUnitName",adapter.getSelectItem().getPaperName());
            intent.putExtra("resourceId",adapter.getSelectItem().getId());
            intent.putExtra("resourceType",1);
            intent.putExtra("examCount",adapter.getSelectItem().getQuestionTotal());
            intent.putExtra("examScore",adapter.getSelectItem().getScoreTotal());
             intent.putExtra("subject",adapter.getSelectItem().getQuestionTypeName());
            startActivityForResult(intent,REQUEST_COURSE_EDIT_CODE);
        }
    }


    /**
     * Builds a new 115dp square popup on each tap and anchors it under the add icon, shifted 70dp
     * left. Focusable plus outside-touchable lets a tap outside dismiss it. bg_view is shown while
     * the popup is open and hidden by the dismiss listener.
     */
    private void initPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.add_layout_pop, null);
        LinearLayout addLin2 = (LinearLayout) contentView
                .findViewById(R.id.add2);
        LinearLayout addLin3 = (LinearLayout) contentView
                .findViewById(R.id.add3);
        addLin2.setOnClickListener(addListener);
        addLin3.setOnClickListener(addListener);
        window = new PopupWindow(this);
        window.setContentView(contentView);
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_18dp));
        window.setWidth(AppUtils.dip2px(this, 115));
        window.setHeight(AppUtils.dip2px(this, 115));
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.showAsDropDown(addImg, -AppUtils.dip2px(this, 70), 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bg_view.setVisibility(View.GONE);

            }
        });
        bg_view.setVisibility(View.VISIBLE);
    }
    /**
     * Each option passes its target screen class and the app type to Const.getKaoGangData. The
     * popup is dismissed after any click on either option.
     */
    private View.OnClickListener addListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.add2) {
                Const.getKaoGangData(AddExamActivity.this, ManualExamActivity.class,
                        BasicConfig.APP_TYPE);
            } else if (viewId == R.id.add3) {
                Const.getKaoGangData(AddExamActivity.this, AutoExamActivity.class,
                        BasicConfig.APP_TYPE);
            }
            window.dismiss();
        }
    };

    /**
     * Starts the given screen with the app type as the "source" extra; any exception is printed
     * and not rethrown.
     */
    protected void transfer(Class<?> clazz) {
        try {
            Intent intent = new Intent(this, clazz);
            intent.putExtra("source", BasicConfig.APP_TYPE);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refresh is off in search mode because onRefreshBegin always requests
                // an empty query and would replace the search results.
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, content, header) && !isSearchMode;
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // canLoadMore is cleared in onRequestSuc once every item reported by the server
                // has been loaded, which stops further footer loads.
                return super.checkCanDoLoadMore(frame, content, footer) && canLoadMore;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // Resetting to page 1 together with isRefresh makes onRequestSuc clear the list
                // before adding the new page.
                pageIndex = 1;
                canLoadMore = true;
                getExamList("", pageIndex, false);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isRefresh = false;
                // The page advances before the request; onRequestFail undoes this step if the load
                // fails.
                pageIndex++;
                isLoadMore = true;
                getExamList(queryStr, pageIndex, false);
            }
        });

        // Reaching the bottom of the scroll view starts a load-more, but only while more pages
        // remain and no refresh is running.
        rsExam.setScanScrollChangedListener(new RecyclerScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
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

        rsExam.setScanScrollChangedListener(new RecyclerScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                if (canLoadMore && !isRefresh) {
                    ptrClassicFrameLayout.autoLoadMore();
                }
            }
        });

        titleName.setText(getString(R.string.add_exam));

        courseId = getIntent().getStringExtra("courseId");

        adapter = new AddExamAdapter();
        adapter.setmData(examBeanList);
        // An item click only switches the commit button to its active icon and colour; commitExam
        // reads the chosen item later through adapter.getSelectItem().
        adapter.setOnItemClickListener(new OnItemClickListener<ExamBean>() {
            @Override
            public void onItemClick(int position, ExamBean addCoursewareBean, View v) {
                imAddIcon.setImageResource(R.mipmap.icn_exercises);
                tvAdd.setTextColor(getResources().getColor(R.color.txt_26afff));
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        // Posting delays the first refresh until the layout is attached. autoRefresh then runs
        // onRefreshBegin, which loads page 1.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        }, 0);
    }


    /**
     * Requests one page of 15 papers for the logged-in user, filtered by name. The answer arrives
     * in onRequestSuc or onRequestFail under TASK_ID2, and isNeedDialog decides whether a loading
     * dialog is shown.
     */
    private void getExamList(String query, int pageIndex, boolean isNeedDialog) {
        BaseParameter parameter = new BaseParameter();
        parameter.addParameter("userId", BaseApplication.getInstance().getLoginUserData().getUserID());
        parameter.addParameter("pageNo", pageIndex);
        parameter.addParameter("pageSize", 15);
        parameter.addParameter("paperName", query);

        getExamCall = NetworkService.getInstance()
                .getAPI()
                .getExamList(BasicConfig.GET_EXAM_URL, parameter.getParameter());

        addToNonUiCallEnqueue(getExamCall, this, isNeedDialog, this, BasicConfig.TASK_ID2);
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {
        // Closing the search bar drops the query and reloads the full list from page 1.
        if (!enabled) {
            queryStr = "";
            isSearchMode = false;
            ptrClassicFrameLayout.autoRefresh();
        }
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        // An empty query is rejected with a toast and sends no request.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.error_empty, Toast.LENGTH_SHORT).show();
        } else {
            queryStr = String.valueOf(text);
            isSearchMode = true;
            // The selection is cleared and paging reset so the search response replaces the list
            // instead of extending it.
            adapter.setSelectId(null);
            isRefresh = true;
            pageIndex = 1;
            canLoadMore = true;
            getExamList(queryStr, pageIndex, true);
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
        // Clears the query, leaves search mode and selection, closes the search bar, and reloads
        // the unfiltered list.
        queryStr = null;
        isSearchMode = false;
        materialSearchBar.disableSearch();
        ptrClassicFrameLayout.setVisibility(View.VISIBLE);
        adapter.setSelectId(null);
        ptrClassicFrameLayout.autoRefresh();
    }

    @Override
    public void onRequestSuc(int from, int taskId, Response res) {
        if (taskId == BasicConfig.TASK_ID2) {
            BaseResult<List<PaperBean>> baseResult = (BaseResult<List<PaperBean>>) res.body();
            // A refresh empties the list first, and the commit button is greyed out only when
            // nothing is selected.
            if (isRefresh) {
                examBeanList.clear();
                if (TextUtils.isEmpty(adapter.getSelectId())) {
                    imAddIcon.setImageResource(R.mipmap.icn_addexercises);
                    tvAdd.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }
            if (baseResult.getData() != null && baseResult.getData().size() > 0) {
                // Each returned PaperBean holds a nested list of ExamBeans, and every non-empty
                // nested list is flattened into examBeanList.
                for (PaperBean paper : baseResult.getData()) {
                    if (paper.getList() != null && paper.getList().size() > 0) {
                        examBeanList.addAll(paper.getList());
                    }
                }

                rlEmpty.setVisibility(View.GONE);
            } else if (examBeanList.size() == 0) {
                rlEmpty.setVisibility(View.VISIBLE);
            }

            // A blank count is turned into "0" so Integer.valueOf below does not throw.
            if (TextUtils.isEmpty(baseResult.getCount())) {
                baseResult.setCount("0");
            }
            // Paging stops when the list size equals the server count. With a count of 20, page 1
            // adds 15 items (15 is not 20), and page 2 adds 5 (20 equals 20), so canLoadMore
            // becomes false.
            if (baseResult.getData() == null || examBeanList.size() == Integer.valueOf(baseResult.getCount())) {
                canLoadMore = false;
                if (examBeanList.size() > 0) {
                    // A blank ExamBean is appended as a trailing entry after the last real item,
                    // but only when the list is non-empty. In the example above it brings the list
                    // to 21 entries.
                    ExamBean paperBean = new ExamBean();
                    examBeanList.add(paperBean);
                }
            }

            if (isLoadMore) {
                isLoadMore = false;
            }
            isRefresh = false;


            // The count label uses a search-result wording in search mode and a total-count
            // wording otherwise.
            if (isSearchMode) {
                tvSearchResultCount.setText(String.format(getString(R.string.search_exam_result_count), String.valueOf(baseResult.getCount())));
            } else {
                tvSearchResultCount.setText(String.format(getString(R.string.total_exam_count), String.valueOf(baseResult.getCount())));
            }

            adapter.notifyDataSetChanged();
            // The refresh or load indicator is closed one second after the data is shown.
            ptrClassicFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrClassicFrameLayout.refreshComplete();
                }
            }, 1000);
        }

        // A TASK_ID3 response shows the server message. A result of 1 posts AddPaperEvent(true)
        // and closes the screen.
        if (taskId == BasicConfig.TASK_ID3) {
            BaseResult<String> baseResult = (BaseResult) res.body();
            ToastUtil.getInstance().showToast(baseResult.getMessage());
            if (baseResult.getResult() == 1) {
                EventBus.getDefault().post(new AddPaperEvent(true));
                finish();
            }
        }
    }

    @Override
    public void onRequestFail(int from, int taskId, String baseResult) {
        // Every failure closes the indicator. A failed load-more also rolls pageIndex back, so the
        // next attempt asks for the same page again.
        ptrClassicFrameLayout.refreshComplete();
        if (taskId == BasicConfig.TASK_ID2 && isLoadMore) {
            isLoadMore = false;
            pageIndex--;
        }
        ToastUtil.getInstance().showToast(baseResult);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (addExambBroacast != null) {
            unregisterReceiver(addExambBroacast);
        }
    }

    /**
     * On the refresh action, marks the broadcast id as selected, clears the search text and shows
     * the commit button as active. It reloads the list only when the id is non-empty.
     */
    public BroadcastReceiver addExambBroacast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACITON_REFRESH.equals(action)) {
                id = intent.getStringExtra("id");
                adapter.setSelectId(id);
                materialSearchBar.setText("");
                imAddIcon.setImageResource(R.mipmap.icn_exercises);
                tvAdd.setTextColor(getResources().getColor(R.color.txt_26afff));
                if (!TextUtils.isEmpty(id)) {
                    ptrClassicFrameLayout.autoRefresh();
                }
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A completed course edit is passed up as RESULT_OK, and this screen closes as well.
        if (requestCode == REQUEST_COURSE_EDIT_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

    }

}
