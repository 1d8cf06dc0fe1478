/*
 * Shows the analysis of one exam for one student: the ids and the isViewPaper flag from the
 * launching intent are kept in fields, one analysis request is sent through NetworkService, and
 * the response fills a score ring, summary text views and two lists. The same stored ids are
 * reused by the 查看解析 handler, which opens ExamDetailActivity only when isViewPaper is 1.
 * initViewsAndEvents must finish wiring views and adapters before the response arrives, because
 * the callback writes to all of them. The lifecycle overrides only wrap the base calls with
 * monitoring hooks.
 */
package com.tortetec.exam_android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.HomeAnalysisList2Adapter;
import com.tortetec.exam_android.adapter.HomeAnalysisListAdapter;
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.entity.HomeWorkAnalysisVo;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.DialogUtil;
import com.tortetec.exam_android.view.RoundProgressBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 考试、作业分析
 */
public class EaxmAnalysisActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.back_btn)
    ImageView back_btn;
    @BindView(R.id.titlebar_title)
    TextView titlebar_title;
    RoundProgressBar roundBar;
    RecyclerView recyclerView;
    HomeAnalysisListAdapter answerListAdapter;
    TextView tv_rightNum, tv_count, tv_number, tv_hm_name, tv_hm_time, tv_hm_total, tv_hm_avg, tv_hm_sort, tv_hm_class;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_find_detail)//查看解析
            TextView tv_find_detail;

    RecyclerView recyclerView2;
    HomeAnalysisList2Adapter homeAnalysisList2Adapter; //考试概况



    @Override
    public int getLayoutId() {
        return R.layout.job_analysis_activity;
    }

    @Override
    public void initViewsAndEvents() {
        titlebar_title.setText("考试分析");
        roundBar = (RoundProgressBar) findViewById(R.id.roundProgressBar1);
        tv_rightNum = (TextView) findViewById(R.id.tv_rightNum);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_number = (TextView) findViewById(R.id.tv_number);

        tv_hm_name = (TextView) findViewById(R.id.tv_hm_name);
        tv_hm_time = (TextView) findViewById(R.id.tv_hm_time);
        tv_hm_total = (TextView) findViewById(R.id.tv_hm_total);
        tv_hm_avg = (TextView) findViewById(R.id.tv_hm_avg);
        tv_hm_sort = (TextView) findViewById(R.id.tv_hm_sort);
        tv_hm_class = (TextView) findViewById(R.id.tv_hm_class);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        scrollView.smoothScrollTo(0, 20);
        // Requires the launching intent to carry extras, since getExtras returns null otherwise
        // and the next line would throw; a missing isViewPaper reads as 0 through getInt.
        Bundle bundle = getIntent().getExtras();
        examId = bundle.getString("examId");
        examStudentId = bundle.getString("examStudentId");
        isViewPaper = bundle.getInt("isViewPaper");
        tv_find_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only the value 1 opens the paper; any other value, including the default 0,
                // shows the 不能查看考试试卷 alert instead. The bundle forwards the same examId and
                // examStudentId this screen received, plus type isExam and the current user id.
                if (isViewPaper == 1) {
                    Bundle bundleSend = new Bundle();
                    bundleSend.putString("examId", examId);
                    bundleSend.putString("userId", getUserId_2());
                    bundleSend.putString("type", "isExam");
                    bundleSend.putString("examStudentId", examStudentId);
                    skipActivity(ExamDetailActivity.class, bundleSend);
                } else {
                    DialogUtil.alertIosDialog(EaxmAnalysisActivity.this, "提示", "不能查看考试试卷");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The request starts before the ring and adapters are set up below; enqueue returns at
        // once and Retrofit delivers the callback later on the main thread, so those objects exist
        // by the time onResponse uses them.
        refreshUI();

        // The ring is a whole percentage out of 100, matching the truncated rightRate set in the
        // response handler.
        roundBar.setMax(100);//设置圆环最大值
        roundBar.setCricleProgressColor(Color.parseColor("#009ee7"));//圆环颜色
        roundBar.setTextSize(12);
        roundBar.setTextColor(Color.parseColor("#009ee7"));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        answerListAdapter = new HomeAnalysisListAdapter();
        recyclerView.setAdapter(answerListAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(mContext));
        homeAnalysisList2Adapter = new HomeAnalysisList2Adapter();
        recyclerView2.setAdapter(homeAnalysisList2Adapter);
        recyclerView2.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * Called once, from initViewsAndEvents; sends the user, exam and exam-student ids and keeps
     * the loading animation up until the call succeeds or fails.
     */
    private void refreshUI() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("examId", examId);
        params.put("examStudentId", examStudentId);
        // Only the first page of 10 is requested; nothing in this class asks for later pages.
        params.put("pageNo", "1");
        params.put("pageSize", "10");
        startAnim();

        NetworkService.getInstance().getAPI().eaxmanalysis(params)
                .enqueue(new retrofit2.Callback<HomeWorkAnalysisVo>() {
                    @Override
                    public void onResponse(Call<HomeWorkAnalysisVo> call, Response<HomeWorkAnalysisVo> response) {
                        hideAnim();

                        HomeWorkAnalysisVo bean = response.body();
                        // A null body, which Retrofit gives for a non-2xx response, shows the
                        // aborted-request toast and leaves the screen empty.
                        if (bean == null) {
                            showToast(getString(R.string.request_was_aborted));
                            return;
                        }
                        // result 1 means success; any other value shows the server's msg. Success
                        // assumes data and data.totality are non-null, since every line below
                        // dereferences them.
                        if (bean.result == 1) {//请求成功
                            answerListAdapter.addAll(bean.data.typeList);
                            homeAnalysisList2Adapter.addAll(bean.data.modelList);

                            // Shown as 共N道, so a count of 20 reads 共20道.
                            tv_count.setText("共" + bean.data.totality.count + "道");
                            tv_rightNum.setText(bean.data.totality.right);

                            // rightRate arrives as text; it is parsed, then truncated toward zero
                            // by the int cast, so 87.6 becomes progress 87. parseDouble throws on
                            // null or non-numeric text.
                            double mj = Double.parseDouble(bean.data.totality.rightRate);
                            double a = mj;
                            int zj = (int) a;
                            roundBar.setProgress(zj);
                            tv_number.setText(bean.data.totality.myScoreTotal);

                            tv_hm_name.setText("作业名称：" + bean.data.totality.name);
                            tv_hm_time.setText("交卷时间：" + bean.data.totality.answerEndTime);
                            tv_hm_total.setText("总分  " + bean.data.totality.myScoreTotal);
                            // Average, overall rank and class rank are copied as the server sends
                            // them, with no formatting.
                            tv_hm_avg.setText(bean.data.totality.scoreAvg);
                            tv_hm_sort.setText(bean.data.totality.totalRank);
                            tv_hm_class.setText(bean.data.totality.classRank);

                        } else {
                            showToast(bean.msg);
                        }

                    }

                    @Override
                    public void onFailure(Call<HomeWorkAnalysisVo> call, Throwable t) {
                        // On failure the animation is stopped and the error is only printed; no
                        // toast is shown and no retry is made.
                        hideAnim();
                        t.printStackTrace();
                        call.cancel();
                    }
                });
    }

    /**
     * Set from the intent extras in initViewsAndEvents and read later by refreshUI and the detail
     * click handler.
     */
    private String examId;
    private String examStudentId;
    private int isViewPaper;

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the create-end mark follows it, so the measured
        // span covers the base class's creation work.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // onStart and onStop report the class name to the state monitor around the base call;
        // onRestart and onResume follow the same begin, super, end pattern.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
