/*
 * Loads the analysis of one homework, identified by the "id" argument, and displays its totals, a
 * completion progress bar, a five-column question grid and a tree list of categories. initData
 * reads the arguments, sets up both lists and the pull-to-refresh handler, then calls getData. The
 * same request is sent again on pull-to-refresh and on a REFRESH_WORKANALYSE event. The
 * asynchronous reply fills both adapters. A result code of 911 is passed to the registered
 * OnHomeworkDeletedListener and shows nothing.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseFragment;
import com.tortetec.exam.teacher.entity.WorkAnalyseBean;
import com.tortetec.exam.teacher.listener.OnHomeworkDeletedListener;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.adapter.SelectCategoryAdapter;
import com.tortetec.exam.teacher.ui.adapter.TreeAdapter1;
import com.tortetec.exam.teacher.ui.adapter.WorkAnalyseFg1Adapter;
import com.tortetec.exam.teacher.utis.EventBusUtils;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.utis.TreeAnimator;
import com.tortetec.exam.teacher.vo.ResultVoModle;
import com.tortetec.exam.teacher.weight.RoundProGressbar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkAnalyseFg1 extends BaseFragment implements SelectCategoryAdapter.OnScrollToListener, PtrHandler {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    WorkAnalyseFg1Adapter adapter;
    @BindView(R.id.subject_num)
    TextView subject_num;
    @BindView(R.id.mark)
    TextView mark;
    @BindView(R.id.top_mark)
    TextView top_mark;
    @BindView(R.id.min_mark)
    TextView min_mark;
    @BindView(R.id.average)
    TextView average;
    @BindView(R.id.progress)
    RoundProGressbar proGressbar;
    @BindView(R.id.questionTotal)
    TextView questionTotal;
    @BindView(R.id.comple)
    TextView comple;
    @BindView(R.id.botton_recyler)
    RecyclerView bottomRecyler;
    @BindView(R.id.swipeRefreshLayout)
    PtrClassicFrameLayout refush;

    /**
     * Homework id sent with every analysis request; status goes to the question adapter.
     */
    private String id;
    @BindView(R.id.Professional)
    TextView Professional;
    @BindView(R.id.text_name)
    TextView text_name;
    private String name;
    private String status;
    private String xtjFlag;

    private TreeAdapter1 treeAdapter;
    @BindView(R.id.tvTips)
    TextView tvTips;
    private OnHomeworkDeletedListener onHomeworkDeletedListener;
    private String tips;

    @Override
    protected Integer getLayout() {
        return R.layout.work_analyse_fg1_layout;
    }

    @Override
    protected void initData() {

        initEventBus();
        // Assumes the arguments bundle is set. A missing bundle makes these reads throw
        // NullPointerException.
        Bundle bundle = getArguments();
        id = bundle.getString("id");
        name = bundle.getString("name");
        status = bundle.getString("status");
        xtjFlag = bundle.getString("xtjFlag");

        recyclerView.setFocusable(false);
        if (refush != null) {
            // This fragment is the pull handler, so checkCanDoRefresh and onRefreshBegin below
            // decide when to pull and what to reload.
            refush.setPtrHandler(this);
        }
        adapter = new WorkAnalyseFg1Adapter(mActivity);
        adapter.setState(status);
        // Starts from an empty question list until the first response arrives.
        adapter.clearQuestionList();
        text_name.setText(name);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        // Both lists have nested scrolling disabled, so they move with the surrounding scroll
        // container instead of scrolling on their own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        treeAdapter = new TreeAdapter1(mActivity, this);
        bottomRecyler.setItemAnimator(new TreeAnimator());
        bottomRecyler.setLayoutManager(new LinearLayoutManager(mActivity));
        bottomRecyler.setNestedScrollingEnabled(false);
        bottomRecyler.setAdapter(treeAdapter);
        getData();

    }

    /**
     * Runs on the main thread. Events other than REFRESH_WORKANALYSE are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventBusUtils eventBusUtils) {
        if (eventBusUtils == EventBusUtils.REFRESH_WORKANALYSE) {
            getData();
        }
    }

    public void setOnHomeworkDeletedListener(OnHomeworkDeletedListener onHomeworkDeletedListener) {
        this.onHomeworkDeletedListener = onHomeworkDeletedListener;
    }

    /**
     * Asynchronous Retrofit call. Its callbacks arrive on the Android main thread, so they can
     * update views directly.
     */
    private void getData() {
        NetworkService.getInstance().getAPI().workAnalyseBeanList(id).enqueue(new Callback<ResultVoModle<WorkAnalyseBean>>() {
            @Override
            public void onResponse(Call<ResultVoModle<WorkAnalyseBean>> call, Response<ResultVoModle<WorkAnalyseBean>> response) {

                // Called before any branch, so the refresh indicator stops on the 911 path and on
                // an empty body too.
                refush.refreshComplete();

                ResultVoModle resultVo = response.body();
                if (resultVo != null && resultVo.result == 911) {
                    showHomeworkDeletedPopup();
                    return;
                }
                if (resultVo != null && resultVo.data != null) {
                    //提示
                    WorkAnalyseBean data = (WorkAnalyseBean) resultVo.data;
                    // INVISIBLE rather than GONE keeps the tips view's space in the layout when
                    // there are no tips.
                    if (data.getTips() != null && !data.getTips().isEmpty()) {
                        tvTips.setVisibility(View.VISIBLE);
                        tvTips.setText(data.getTips());
                    } else {
                        tvTips.setVisibility(View.INVISIBLE);
                    }
                    //总量
                    WorkAnalyseBean.TotalityBean totalityBean = ((WorkAnalyseBean) resultVo.data).getTotality();
                    subject_num.setText("总题数: " + totalityBean.getQuestionTotal() + "题");
                    mark.setText("总分数: " + totalityBean.getScoreTotal() + "分");
                    // "--" and "0.0" are both shown as "0.0", so "--" gives "最高分: 0.0分" and "87.5"
                    // gives "最高分: 87.5分". A null value would throw here.
                    top_mark.setText("最高分: " + (totalityBean.getMaxTotal().equals("--") || totalityBean.getMaxTotal().equals("0.0") ? "0.0" : totalityBean.getMaxTotal()) + "分");
                    min_mark.setText("最低分 : " + (totalityBean.getMinTotal().equals("--") || totalityBean.getMinTotal().equals("0.0") ? "0.0" : totalityBean.getMinTotal()) + "分");
                    average.setText("平均分: " + (totalityBean.getScoreAvg().equals("--") || totalityBean.getScoreAvg().equals("0.0") ? "0.0" : totalityBean.getScoreAvg()) + "分");
                    Professional.setVisibility(View.VISIBLE);
                    // Only the string "1" selects the first label; any other value selects the
                    // second.
                    String pro = totalityBean.isQuestionType.equals("1") ? "专业名称" : "考纲名称";
                    Professional.setText(pro + ":  " + totalityBean.typeName);
                    // The user count is parsed as an int and the completion count as a float. For
                    // example, "40" and "25" give size 40 and index 25.0. Strings that are not
                    // numbers throw NumberFormatException.
                    proGressbar.setSize(Integer.parseInt(totalityBean.getUserNum()));
                    proGressbar.setIndex(Float.parseFloat(totalityBean.getCompleNum()), true);
                    questionTotal.setText(totalityBean.getUserNum());
                    comple.setText(totalityBean.getCompleNum());
                    adapter.setQuestionList(((WorkAnalyseBean) resultVo.data).getQuestionList());
                    adapter.notifyDataSetChanged();

                    treeAdapter.setDatas(((WorkAnalyseBean) resultVo.data).getTypeList());
                    treeAdapter.notifyDataSetChanged();
                } else {
                    // Reached when the body is null or has no data.
                    ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                }

            }

            @Override
            public void onFailure(Call<ResultVoModle<WorkAnalyseBean>> call, Throwable t) {
                // On failure the indicator is stopped, and the toast is shown only while the
                // fragment is attached.
                if (refush != null) {
                    refush.refreshComplete();
                }
                t.printStackTrace();
                // getString needs the fragment attached; a failure can come after the screen closed.
                if (isAdded()) {
                    ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                }
                call.cancel();
            }
        });
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void showHomeworkDeletedPopup() {
        if (onHomeworkDeletedListener != null) {
            onHomeworkDeletedListener.onHomeworkDeleted();
        }
    }


    /**
     * Moves the bottom tree list to the given adapter position.
     */
    @Override
    public void scrollTo(int position) {
        bottomRecyler.scrollToPosition(position);

    }


    /**
     * Delegates to the library's default test of whether the content is scrolled to its top and
     * may be pulled down.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View contentView, View headerView) {
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, contentView, headerView);
    }

    /**
     * A pull sends the same request as the first load.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
