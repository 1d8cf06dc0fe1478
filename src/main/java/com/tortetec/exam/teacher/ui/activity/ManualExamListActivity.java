/*
 * Builds an exam by hand. A category tree is fetched from the server one level at a time, the
 * checked nodes become the filter for a paged question list, and conditions loaded into a side
 * drawer narrow it further. Filter state lives in fields (categoryIds, conditionIds,
 * questionModelIds, kgFlag, questionSource) that loadData reads on every request, so each button
 * sets them before it reloads. The question adapter holds the chosen questions, selectIds keeps a
 * snapshot of them that is reapplied after each page arrives, and the confirm button shows a count
 * taken from the adapter's items. Confirming opens a preview screen, and an OK result from it
 * closes this screen with OK as well.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.entity.ChoiceQuestion;
import com.tortetec.exam.teacher.entity.EventBusEntity;
import com.tortetec.exam.teacher.entity.ManualExam;
import com.tortetec.exam.teacher.entity.MultipleChoice;
import com.tortetec.exam.teacher.listener.OnCustomClickListener;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.adapter.ManuaExamListNewAdapter;
import com.tortetec.exam.teacher.ui.adapter.ManualExamListAdapter2;
import com.tortetec.exam.teacher.ui.bean.Node;
import com.tortetec.exam.teacher.ui.bean.OnTreeNodeClickListener;
import com.tortetec.exam.teacher.utis.ListUtils;
import com.tortetec.exam.teacher.utis.LogUtil;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.utis.TreeAnimator;
import com.tortetec.exam.teacher.vo.ManualResultVo;
import com.tortetec.exam.teacher.vo.ResultVo;
import com.tortetec.exam.teacher.vo.ResultVo3;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 手动组卷
 */
public class ManualExamListActivity extends BaseActivity implements OnTreeNodeClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Views injected by ButterKnife, so they are only usable after the base class has bound the
     * layout, which must happen before initData runs.
     */
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.layout_empty)
    LinearLayout linearLayoutEmpty;
    @BindView(R.id.recycler_view_category)
    RecyclerView recyclerViewCategory;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.btn_category)
    Button btnCategory;
    @BindView(R.id.btn_condition)
    Button btnCondition;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.recycler_view_condition)
    RecyclerView recyclerViewCondition;
    @BindView(R.id.btn_ok)
    Button btnConditionOk;
    @BindView(R.id.btn_category_ok)
    Button btnOkCategory;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.layout_category)
    LinearLayout layoutCategory;
    @BindView(R.id.txt_exam_count)
    TextView txtExamCount;

    private List<MultipleChoice> mList = new ArrayList<>();
    private List<MultipleChoice> mAllList = new ArrayList<>();
    /**
     * Paged question list adapter. Besides rows, it holds the selected question ids and the item
     * data that the confirm label counts and that is handed to the preview screen.
     */
    private ManualExamListAdapter2 adapter;
    /**
     * Page of the last request. loadData resets it to 1 or increments it, and a failed load-more
     * rolls it back only if no newer request has moved it since.
     */
    private int pageNo = 1;
    /**
     * Category filter sent to the server. It comes from the intent at start, then from getSelectId
     * as comma-joined "id##flag" strings, or from a REQUEST_CODE result.
     */
    private String categoryIds = "";
    /**
     * Mirrors the server's has-next-page flag and decides whether load-more stays enabled.
     */
    private boolean isHasNext;
    /**
     * REQUEST_CODE results reload with new categoryIds, and REQUEST_CODE_PREVIEW results from the
     * preview screen may close this screen.
     */
    private static final int REQUEST_CODE = 10000;
    private static final int REQUEST_CODE_CONDITION = 10002;
    private static final int REQUEST_CODE_PREVIEW = 10001;
    /**
     * Read from the intent with a default of 0. A value of 1 sends categoryIds as
     * questionSyllabusId, and any other value sends it as questionTypeId.
     */
    private int kgFlag;
    /**
     * Drawer list of filter conditions; its selected ids are split into conditionIds and
     * questionModelIds on OK.
     */
    private SelectConditionAdapter selectConditionAdapter;
    /**
     * Snapshot of the adapter's selection, taken when the category panel opens or conditions are
     * applied, and reapplied to the adapter after every page load.
     */
    private List<String> selectIds = new ArrayList<>(); //已选中的id集合

    /**
     * Selected condition ids that contain "check". Each one is sent to the server as its own
     * parameter with value "1", and a non-empty list turns the condition button blue.
     */
    private List<String> conditionIds;    //选中的条件ids
    private int mPos = -1;
    private String proId;
    private String questionSource;
    int source = -1;
    /**
     * Selected condition ids without "check", joined into one string and always sent as
     * questionModelIds.
     */
    private String questionModelIds = ""; //题型id ids

    /**
     * Flat list of every category node fetched so far. loadCategoryNew only appends to it and
     * hands the whole list to the tree adapter each time.
     */
    List<Node> mDatas;
    ManuaExamListNewAdapter manuaExamListNewAdapter;
    List<MultipleChoice> multipleChoices;
    /**
     * Ids already added to mDatas, so fetching the same level again adds no duplicate nodes.
     */
    List<String> stringList;//去重
    /**
     * Per category id, whether the node has already been auto-expanded after its first successful
     * load; missing or false means it has not.
     */
    Map<String, Boolean> isFirstClick; // 给key存取true或false集合

    @Override
    protected Integer getLayout() {
        return R.layout.activity_manual_exam_list;
    }

    /**
     * The shared collections are created or emptied before initCategory runs, because initCategory
     * starts a request whose callback appends to them.
     */
    @Override
    protected void initData() {
        initEventBus();
        if(mDatas!=null){
            mDatas.clear();
        } else {
            mDatas=new ArrayList<>();
        }
        if(multipleChoices!=null){
            multipleChoices.clear();
        } else {
            multipleChoices=new ArrayList<>();
        }
        if(stringList!=null){
            stringList.clear();
        } else {
            stringList=new ArrayList<>();
        }
        if(isFirstClick!=null){
            isFirstClick.clear();
        } else {
            isFirstClick=new HashMap<>();
        }

        questionSource = getIntent().getStringExtra("questionSource");
        kgFlag = getIntent().getIntExtra("kgFlag", 0);
        categoryIds = getIntent().getStringExtra("categoryIds");
        proId = getIntent().getStringExtra("proId");
        // A missing or empty extra becomes "", so the first filter value sent is a string and not
        // null.
        if (TextUtils.isEmpty(categoryIds)) {
            categoryIds = "";
        }
        getTopbar().setTitle("手动组题");
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back);
        // The top bar's back image closes the screen, wrapped in the same tracing and analytics
        // hooks as other clicks.
        getTopbar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The views are set up before initCategory, whose request fills recyclerViewCategory and
        // may show linearLayoutEmpty.
        initView();
        initDrawer();
        initCategory();
    }

    /**
     * Runs on the main thread. An event with a non-empty id and non-null data removes that entry
     * from the adapter and then recomputes the confirm label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEntity entity) {
        if (entity.getId() != null && !"".equals(entity.getId())) {
            if (entity.getData() != null) {
                adapter.remove(entity.getId(), entity.getData());

                // An item with children counts as its number of children, and any other item
                // counts as one. For example, items A with 3 children and B with none give "已选4题".
                int count = 0;
                for (int i = 0; i < adapter.getItemData().size(); i++) {
                    ManualExam manualExam = (ManualExam) adapter.getItemData().get(i);
                    if (manualExam.getChildren().size() > 0) {
                        count += manualExam.getChildren().size();
                    } else {
                        count++;
                    }
                }
                btnNext.setText(String.format(Locale.getDefault(), "确认(已选%d题)", count));
            }
        }
    }

    /**
     * Empties the shared category collections once the screen is gone; the fields themselves stay
     * non-null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mDatas!=null) {
            mDatas.clear();
        }
        if(multipleChoices!=null) {
            multipleChoices.clear();
        }
        if(stringList!=null) {
            stringList.clear();
        }
        if(isFirstClick!=null) {
            isFirstClick.clear();
        }
    }

    /**
     * A single handler for six buttons. Every path must reach the exit and tracking calls at the
     * end, so the branch that returns early calls them itself to keep enter and exit paired.
     */
    @OnClick({R.id.btn_next, R.id.btn_condition, R.id.btn_category, R.id.btn_ok, R.id.btn_category_ok, R.id.btn_cancel})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_next:
                // Confirm needs a non-empty selection. The adapter's item data goes to the preview
                // as "selectList", and the result comes back under REQUEST_CODE_PREVIEW.
                if (adapter.getSelectIds() == null || adapter.getSelectIds().isEmpty()) {
                    ToastUtil.getInstance().showToast("请先选择试题");

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("selectList", (Serializable) adapter.getItemData());
                    bundle.putString("examName", getIntent().getStringExtra("examName"));
                    // kgFlag is read again from the intent here, not from the field, so both hold
                    // the same value with the same default of 0.
                    bundle.putInt("kgFlag", getIntent().getIntExtra("kgFlag", 0));
                    bundle.putString("questionSource", questionSource);
                    bundle.putString("majorId", proId);
                    transfer(ExamPreviewActivity.class, bundle, REQUEST_CODE_PREVIEW);
                }
                break;
            case R.id.btn_category:
                // Opening or closing the category panel drops any chosen conditions, both in the
                // drawer and in conditionIds.
                if (conditionIds != null) {
                    selectConditionAdapter.clearData();
                    conditionIds.clear();
                }
                if (layoutCategory.getVisibility() == View.GONE) {
                    // The current selection is saved as the panel opens, so the next load can
                    // restore it onto the adapter.
                    selectIds = adapter.getSelectIds();
                    layoutCategory.setVisibility(View.VISIBLE);
                    recyclerView.smoothScrollToPosition(0);
                } else {
                    layoutCategory.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_condition:
                // Conditions depend on the checked category nodes, so at least one must be
                // checked. Their plain ids are joined and sent, and only the first element of the
                // reply feeds the drawer.
                List<Node> mNodes = getSelectCon();
                if (mNodes == null || mNodes.size() == 0) {
                    Toast.makeText(ManualExamListActivity.this, "请先选择目录", Toast.LENGTH_SHORT).show();
                } else {
                    List<String> IDs = getSelectIdNew();
                    String IDsString = ListUtils.join(IDs);
                    NetworkService.getInstance().getAPI()
                            .choiceQuestion(Const.getUserId(), kgFlag + "", IDsString)
                            .enqueue(new Callback<ResultVo3<ChoiceQuestion>>() {
                                @Override
                                public void onResponse(Call<ResultVo3<ChoiceQuestion>> call, Response<ResultVo3<ChoiceQuestion>> response) {
                                    ResultVo3<ChoiceQuestion> vo = response.body();
                                    if (vo != null && vo.data != null) {
                                        if (vo.data.size() > 0) {
                                            selectConditionAdapter.clearData();
                                            selectConditionAdapter.addData(Const.getConditionListNew(vo.data.get(0)));
                                            // The drawer is locked closed against swipes, so this
                                            // call is the only way it opens. It opens only when
                                            // the reply has data.
                                            drawerLayout.openDrawer(GravityCompat.END);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResultVo3<ChoiceQuestion>> call, Throwable t) {
                                    // On a failure the drawer stays closed and the error is only
                                    // logged.
                                    t.printStackTrace();
                                    call.cancel();
                                }
                            });
                }

                break;
            // Applying conditions closes both panels, saves the selection and splits the drawer
            // ids by the substring "check". For example, ["check_a","12"] gives conditionIds
            // ["check_a"] and questionModelIds from ["12"].
            case R.id.btn_ok:
                layoutCategory.setVisibility(View.GONE);
                drawerLayout.closeDrawers();
                selectIds = adapter.getSelectIds();
                List<String> list = selectConditionAdapter.getSelectIds();
                List<String> tempNormalList = new ArrayList<>();
                List<String> tempCheckList = new ArrayList<>();
                for (String id : list) {
                    if (id.contains("check")) {
                        tempCheckList.add(id);
                    } else {
                        tempNormalList.add(id);
                    }
                }
                conditionIds = tempCheckList;
                questionModelIds = ListUtils.join(tempNormalList);
                // The category filter is rebuilt from the tree's checked nodes, keeping each
                // node's expand flag, before page 1 is reloaded.
                categoryIds = ListUtils.join(getSelectId(), ",");
                loadData(false);
                // Recolours the condition button to match the new conditionIds and scrolls the
                // list to the top.
                refreshUI();
                recyclerView.scrollToPosition(0);
                break;
            case R.id.btn_cancel:
                layoutCategory.setVisibility(View.GONE);
                break;
            // Leaving the category panel applies the drawer's current selection the same way as
            // OK, but it insists on at least one checked category.
            case R.id.btn_category_ok:
                List<String> tempList = selectConditionAdapter.getSelectIds();
                List<String> normalList = new ArrayList<>();
                List<String> checkList = new ArrayList<>();
                for (String id : tempList) {
                    if (id.contains("check")) {
                        checkList.add(id);
                    } else {
                        normalList.add(id);
                    }
                }
                conditionIds = checkList;
                questionModelIds = ListUtils.join(normalList);
                List<String> selectId = getSelectId();
                if (selectId.size() != 0) {
                    categoryIds = ListUtils.join(selectId, ",");

                } else {
                    // No checked category means a toast, no reload, and an early return that
                    // closes the tracking hooks itself.
                    ToastUtil.getInstance().showToast("请先选择学科目录");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                loadData(false);
                layoutCategory.setVisibility(View.GONE);
                // The label is reset here at once, because the page-1 response clears the
                // adapter's selection anyway.
                btnNext.setText("确认（请选择试题）");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Scans every node the tree adapter holds, not only the visible ones, and returns those that
     * are checked, in adapter order.
     */
    private List<Node> getSelectCon() {
        List<Node> mSelectList = new ArrayList<>();
        List<Node> nodeList = manuaExamListNewAdapter.getAllNodes();
        for (int i = 0; i < nodeList.size(); i++) {
            if (nodeList.get(i).isChecked()) {
                mSelectList.add(nodeList.get(i));
            }
        }
        return mSelectList;
    }

    /**
     * Each checked node yields "id##1" if it is expanded and "id##0" if not. For example, node 5
     * expanded and node 9 collapsed give ["5##1","9##0"].
     */
    private List<String> getSelectId() {
        List<String> mSelectList = new ArrayList<>();
        List<Node> nodeList = manuaExamListNewAdapter.getAllNodes();
        for (int i = 0; i < nodeList.size(); i++) {
            if (nodeList.get(i).isChecked()) {
                if (nodeList.get(i).isExpand()) {
                    mSelectList.add(nodeList.get(i).getId() + "##1");
                } else {
                    mSelectList.add(nodeList.get(i).getId() + "##0");
                }
            }
        }
        return mSelectList;
    }

    /**
     * Same scan as getSelectId but with bare ids, which is the form the condition request takes.
     */
    private List<String> getSelectIdNew() {
        List<String> mSelectList = new ArrayList<>();
        List<Node> nodeList = manuaExamListNewAdapter.getAllNodes();
        for (int i = 0; i < nodeList.size(); i++) {
            if (nodeList.get(i).isChecked()) {
                mSelectList.add(nodeList.get(i).getId() + "");
            }
        }
        return mSelectList;
    }


    /**
     * Pull-to-refresh turns load-more back on and reloads page 1, and load-more asks for the next
     * page. Both go through loadData, which tells them apart by page number.
     */
    private void initView() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        adapter = new ManualExamListAdapter2(this, 0);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                recyclerView.setLoadingMoreEnabled(true);
                loadData(false);
            }

            @Override
            public void onLoadMore() {
                loadData(true);
            }
        });
        // After any row click, the confirm label shows a prompt when nothing is selected, or else
        // the count worked out as in onEvent.
        adapter.setOnCustomClickListener(new OnCustomClickListener<ManualExam>() {
            @Override
            public void onClick(View view, ManualExam data, int position) {
                if (adapter.getSelectIds().isEmpty()) {
                    btnNext.setText("确认（请选择试题）");
                } else {
                    int count = 0;
                    for (int i = 0; i < adapter.getItemData().size(); i++) {
                        ManualExam manualExam = (ManualExam) adapter.getItemData().get(i);
                        if (manualExam.getChildren().size() > 0) {
                            count += manualExam.getChildren().size();
                        } else {
                            count++;
                        }
                    }
                    btnNext.setText(String.format(Locale.getDefault(), "确认(已选%d题)", count));
                }
            }
        });
    }

    /**
     * Swipe gestures cannot open the drawer, so it opens only from the condition button and closes
     * from OK. Open and close are reported to the analytics helper.
     */
    private void initDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView);

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        recyclerViewCondition.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        selectConditionAdapter = new SelectConditionAdapter();
        recyclerViewCondition.setAdapter(selectConditionAdapter);
    }

    /**
     * Part of the tree listener interface; it does nothing here.
     */
    @Override
    public void OnClickLoadMoreData(Node node, int position) {

    }

    /**
     * Loads one page of 20 questions. A refresh or a new filter restarts at page 1, and load-more
     * moves to the next page. The callbacks use the page number that was sent to decide between
     * refresh and load-more handling.
     */
    private void loadData(boolean isLoadMore) {
        if (!isLoadMore) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        // The page number is captured, because pageNo may change before the callback runs when a
        // refresh or another load-more starts.
        final int requestPage = pageNo;
        startAnim();
        Map<String, String> map = new HashMap<>();
        map.put("userId", Const.getUserId());
        map.put("kgFlag", kgFlag + "");
        map.put("pageNo", pageNo + "");
        map.put("pageSize", "20");
        map.put("questionSource", questionSource);
        // The same categoryIds string goes under a different parameter name depending on kgFlag.
        if (kgFlag == 1) {
            map.put("questionSyllabusId", categoryIds);
        } else {
            map.put("questionTypeId", categoryIds);
        }
        // Each checked condition becomes its own key with value "1". For example,
        // ["check_a","check_b"] adds check_a=1 and check_b=1.
        if (conditionIds != null && !conditionIds.isEmpty()) {
            for (String key : conditionIds) {
                map.put(key, "1");
            }
        }
        map.put("questionModelIds", questionModelIds);
        NetworkService.getmLongTimeInstance().getAPI().getManualExamList(map)
                .enqueue(new Callback<ManualResultVo<ManualExam>>() {
                    @Override
                    public void onResponse(Call<ManualResultVo<ManualExam>> call, Response<ManualResultVo<ManualExam>> response) {
                        // The progress animation is hidden on every response, even one that is
                        // dropped below.
                        hideAnim();
                        // A next page that a refresh or a new filter overtook is dropped.
                        if (requestPage != 1 && requestPage != pageNo) {
                            recyclerView.loadMoreComplete();
                            return;
                        }
                        // A page-1 response replaces the list: the rows are cleared, the adapter
                        // gets an empty selection and the label resets, before selectIds is
                        // applied again further down.
                        if (requestPage == 1) {
                            recyclerView.refreshComplete();
                            adapter.clearData();
                            adapter.notifyDataSetChanged();
                            adapter.setSelectIds(new ArrayList<String>());
                            btnNext.setText("确认（请选择试题)");
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                        ManualResultVo<ManualExam> resultVo = response.body();
                        LogUtil.e("resultVo:" + resultVo);
                        // A null body, such as from a non-2xx response, leaves the list as it is
                        // after the clearing above and shows an aborted-request toast.
                        if (resultVo == null) {
                            ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                            return;
                        }
                        // Load-more is enabled only while the server reports another page, which
                        // stops the list from asking past the end.
                        isHasNext = resultVo.isHasNextPage();
                        recyclerView.setLoadingMoreEnabled(isHasNext);
                        // A result of 1 means success. Any other value shows the server's message,
                        // and no rows are added.
                        if (resultVo.result == 1) {
                            txtExamCount.setText(String.format("共计:%s题", resultVo.questionCount));
                            // The confirm label is recounted only when a saved selection exists.
                            // The count comes from the adapter's items as they were before this
                            // page is added.
                            if (selectIds.size() > 0) {
                                int count = 0;
                                for (int i = 0; i < adapter.getItemData().size(); i++) {
                                    ManualExam manualExam = (ManualExam) adapter.getItemData().get(i);
                                    if (manualExam.getChildren().size() > 0) {
                                        count += manualExam.getChildren().size();
                                    } else {
                                        count++;
                                    }
                                }
                                btnNext.setText(String.format(Locale.getDefault(), "确认(已选%d题)", count));
                            }

                            // The saved selection is reapplied after new rows arrive, so questions
                            // picked before a reload show as selected again.
                            if (resultVo.data != null && !resultVo.data.isEmpty()) {
                                adapter.addData(resultVo.data);
                                adapter.setSelectIds(selectIds);
                            } else {
                                // An empty page still calls addData, with null, and then shows a
                                // no-more toast.
                                adapter.addData(null);
                                adapter.setSelectIds(selectIds);
                                ToastUtil.getInstance().showToast(getString(R.string.no_more));
                            }

                        } else {
                            ToastUtil.getInstance().showToast(resultVo.msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<ManualResultVo<ManualExam>> call, Throwable t) {
                        t.printStackTrace();
                        hideAnim();
                        if (requestPage == 1) {
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                            if (requestPage == pageNo) {
                                pageNo--;
                            }
                        }
                    }
                });
    }

    /**
     * A REQUEST_CODE OK result reloads page 1 with the returned categoryIds. A preview OK passes
     * RESULT_OK on and closes this screen, so the exam flow ends here as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                categoryIds = data.getStringExtra("categoryIds");
                loadData(false);
            }
        } else if (requestCode == REQUEST_CODE_PREVIEW) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Blue text and icon mean that at least one "check" condition is active, and black means none
     * is.
     */
    private void refreshUI() {
        if (conditionIds != null && !conditionIds.isEmpty()) {
            btnCondition.setTextColor(getResources().getColor(R.color.blue));
            btnCondition.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_condition_blue), null);
        } else {
            btnCondition.setTextColor(getResources().getColor(R.color.black));
            btnCondition.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_condition), null);
        }
    }

    /**
     * Sets up the tree list and loads the root level under proId, with no clicked node and
     * position -1.
     */
    private void initCategory() {
        btnOkCategory.setText("下一步（选择试题）");
        recyclerViewCategory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewCategory.setItemAnimator(new TreeAnimator());
        manuaExamListNewAdapter = new ManuaExamListNewAdapter(this, 0);
        manuaExamListNewAdapter.setOnTreeNodeClickListener(this);
        recyclerViewCategory.setAdapter(manuaExamListNewAdapter);
        loadCategoryNew(proId, null, -1);
    }

    /**
     * A tap on a parent node fetches that node's children, using the node id as the parent type id
     * and keeping its position for the first expand.
     */
    @Override
    public void ParentClick(Node node, int position) {
        loadCategoryNew("" + node.getId(), node, position);
    }

    //加载pId下的目录；mClickNode为被点击的节点，首次点击时展开其子节点
    private void loadCategoryNew(String pId, Node mClickNode, final int cacheMPos) {
        startAnim();
        Map<String, String> map = new HashMap<>();
        map.put("userId", Const.getUserId());
        map.put("kgFlag", kgFlag + "");
        map.put("questionSource", questionSource);
        // typeId selects the level: proId for the root, or a node id for its children.
        map.put("typeId", pId);
        NetworkService.getmLongTimeInstance().getAPI().getCategoryList(map)
                .enqueue(new Callback<ResultVo<MultipleChoice>>() {
                    @Override
                    public void onResponse(Call<ResultVo<MultipleChoice>> call, Response<ResultVo<MultipleChoice>> response) {
                        hideAnim();

                        ResultVo<MultipleChoice> resultVo = response.body();
                        if (resultVo == null) {
                            linearLayoutEmpty.setVisibility(View.VISIBLE);
                            return;
                        }
                        if (resultVo.result == 1) {
                            if (resultVo.data != null && resultVo.data.size() != 0) {
                                linearLayoutEmpty.setVisibility(View.GONE);
                                // 1.将接口返回数据存在ArrayList<MultipleChoice> 中
                                multipleChoices.clear();
                                multipleChoices.addAll(resultVo.data);
                                // Children of a checked parent are created checked, so checking a
                                // node covers its subtree as it loads. Children of an unchecked
                                // parent, or root nodes, start unchecked.
                                if (mClickNode != null && mClickNode.isChecked()) {
                                    for (MultipleChoice m : multipleChoices) {
                                        // Each new id gets a false first-click flag. An existing
                                        // flag is left as it is, so a node that was already
                                        // expanded is not expanded again.
                                        if (!isFirstClick.containsKey(m.getId().toString())) {
                                            isFirstClick.put(m.getId().toString(), false);
                                        }
                                        // stringList keeps mDatas free of duplicates when a level
                                        // is fetched again, for example on a second tap. A
                                        // repeated id keeps its earlier node and checked state.
                                        if (!stringList.contains(m.getId().toString())) {
                                            Node node = new Node();
                                            node.setpId(m.getPid());
                                            node.setId(m.getId());
                                            node.setName(m.getName());
                                            if (mClickNode.isChecked()) {
                                                node.setChecked(true);
                                            }
                                            node.setPractice(m.getPractice());
                                            node.setTypeLevel(m.getTypeLevel());
                                            node.setIsParent(m.getIsParent());
                                            node.setBean(m);
                                            mDatas.add(node);
                                            stringList.add(m.getId().toString());
                                        }
                                    }
                                } else if (mClickNode == null || mClickNode.isChecked() == false) {
                                    for (MultipleChoice m : multipleChoices) {
                                        if (!isFirstClick.containsKey(m.getId().toString())) {
                                            isFirstClick.put(m.getId().toString(), false);
                                        }
                                        if (!stringList.contains(m.getId().toString())) {
                                            Node node = new Node();
                                            node.setpId(m.getPid());
                                            node.setId(m.getId());
                                            node.setName(m.getName());
                                            node.setPractice(m.getPractice());
                                            node.setTypeLevel(m.getTypeLevel());
                                            node.setIsParent(m.getIsParent());
                                            node.setBean(m);
                                            mDatas.add(node);
                                            stringList.add(m.getId().toString());
                                        }
                                    }
                                }

                            } else {
                                linearLayoutEmpty.setVisibility(View.VISIBLE);
                                // A level with no children marks the clicked node as non-parent
                                // ("0") in the tree.
                                if (mClickNode != null) {
                                    mClickNode.setIsParent("0");
                                }
                            }
                        } else {
                            linearLayoutEmpty.setVisibility(View.VISIBLE);
                        }
                        // The whole accumulated list is handed to the tree adapter, which places
                        // children under their parents by pId. This happens even after an error
                        // result.
                        manuaExamListNewAdapter.addDataAll(mDatas, 0);
                        manuaExamListNewAdapter.notifyDataSetChanged();
                        List<Node> list = manuaExamListNewAdapter.getAllNodes();
                        // Only on the first successful load for a node is it auto-expanded at the
                        // saved position, and then only if it now has children. For example, the
                        // first tap on node 7 at position 3 expands it and sets its flag to true.
                        if (mClickNode != null && (isFirstClick.get(mClickNode.getId().toString()) == null || isFirstClick.get(mClickNode.getId().toString()) == false)) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId().toString().equals(mClickNode.getId().toString()) && list.get(i).getChildren() != null && list.get(i).getChildren().size() > 0) {
                                    manuaExamListNewAdapter.expandOrCollapse(cacheMPos);
                                }
                            }
                            isFirstClick.put(mClickNode.getId().toString(), true);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultVo<MultipleChoice>> call, Throwable t) {
                        linearLayoutEmpty.setVisibility(View.VISIBLE);
                        hideAnim();
                    }
                });
    }

    /**
     * Lifecycle methods are wrapped in begin and end calls for the performance tracing library.
     * Each one calls super between the two.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Passes key handling to the base class unchanged.
     */
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        return super.onKeyDown(i, keyEvent);
    }

    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
