/*
 * Shows one student's homework analysis screen. initViewsAndEvents reads the exam identifiers from
 * HawkUtil and calls refreshUI, which posts one analysis request and shows a loading dialog. While
 * the returned isScore is null or "0", refreshUI re-runs itself through handler every three
 * seconds. Once isScore is "1", the score, rank and type lists are filled in and the detail button
 * is enabled. The pollingStopped flag ends the loop after onDestroy or a cancelled loading dialog;
 * a deleted-homework code or a result from the detail screen closes the activity.
 */
package com.tortetec.exam_android.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.HomeAnalysisList2Adapter;
import com.tortetec.exam_android.adapter.HomeAnalysisListAdapter;
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.entity.HomeWorkAnalysisVo;
import com.tortetec.exam_android.events.HomeworkDeletedEvent;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.popup.CommonCenterPopup;
import com.tortetec.exam_android.utils.HawkUtil;
import com.tortetec.exam_android.utils.JumpingBeans;
import com.lxj.xpopup.XPopup;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class JobAnalysisActivity extends BaseActivity {
    /**
     * 打开考卷详情的请求code
     */
    private static final int REQUEST_CODE_EXAM_DETAIL = 1001;
    /**
     * Views marked with BindView are assumed to be bound by BaseActivity before initViewsAndEvents
     * runs, because that method uses them at once.
     */
    @BindView(R.id.titlebar_title)
    TextView titlebar_title;
    @BindView(R.id.back_btn)
    ImageView back_btn;
    /**
     * The two lists and the loading views below have no binding; they are looked up by hand in
     * initViewsAndEvents and startAnim.
     */
    RecyclerView recyclerView;
    RecyclerView recyclerView2;
    HomeAnalysisListAdapter answerListAdapter;
    HomeAnalysisList2Adapter homeAnalysisList2Adapter;
    private String examId, frequencyNum;
    private String examStudentId;
    private String answerEndTime;
    private double rightRate;
    @BindView(R.id.tv_rightNum)
    TextView tv_rightNum;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tv_hm_name)
    TextView tv_hm_name;
    @BindView(R.id.tv_hm_time)
    TextView tv_hm_time;
    @BindView(R.id.tv_hm_professional)
    TextView tv_hm_professional;
    @BindView(R.id.tv_answer)
    TextView tv_answer;
    @BindView(R.id.tv_hm_total)
    TextView tv_hm_total;
    @BindView(R.id.tv_hm_avg)
    TextView tv_hm_avg;
    @BindView(R.id.tv_hm_sort)
    TextView tv_hm_sort;
    @BindView(R.id.tv_hm_class)
    TextView tv_hm_class;
    @BindView(R.id.textViewBanJi)
    TextView textViewBanJi;
    @BindView(R.id.tv_find_detail)
    TextView tv_find_detail;
    @BindView(R.id.subjective_code)
    TextView subjective_code;
    @BindView(R.id.objective_code)
    TextView objective_code;
    AVLoadingIndicatorView loadingIndicatorView;
    TextView avLoading;
    @BindView(R.id.job_static_paihang)
    LinearLayout job_static_paihang;
    @BindView(R.id.ll_xon1)
    LinearLayout ll_xon1;
    /**
     * Answer-visibility code copied from the last successful response; it stays null until then,
     * and the detail button treats null as not yet viewable.
     */
    private String isViewAnswer;
    private String allowViewPaperTime;
    @BindView(R.id.textViewPingJun)
    TextView textViewPingJun;
    @BindView(R.id.textViewZongPaiHang)
    TextView textViewZongPaiHang;
    /**
     * The Handler is created with the activity, so it posts to the thread that builds the
     * activity; refreshUI and the callbacks below share this one Handler and runnable.
     */
    private Handler handler = new Handler();
    /**
     * Each poll is just another refreshUI call, which starts the dialog and sends a fresh request.
     */
    private Runnable runnable = new Runnable() {
      @Override
      public void run() {
        refreshUI();
      }
    };
    /**
     * Once true, neither onResponse nor onFailure schedules another poll; onDestroy and the
     * dialog's cancel listener set it, and nothing resets it.
     */
    private boolean pollingStopped;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    private String textStatus;
    private String isType;
    private String signUpFlag;
    private JumpingBeans jumpingBeans;


    @Override
    public int getLayoutId() {
        return R.layout.job_analysis_activity;
    }


    @Override
    public void initViewsAndEvents() {
        // Every value this screen needs is read from HawkUtil, so the caller must store the exam
        // id, student id, attempt number and status text there before starting the activity.
        Bundle extras = getIntent().getExtras();
        examId = HawkUtil.getInstance().getHomeWorkToAnalysisActivityExamId();//作业id
        examStudentId = HawkUtil.getInstance().getHomeWorkToAnalysisActivityExamStudentId();
        answerEndTime = HawkUtil.getInstance().getHomeWorkToAnalysisActivityAnswerEndTime();
        frequencyNum = HawkUtil.getInstance().getHomeWorkToAnalysisActivityFrequencyNum();
        textStatus = HawkUtil.getInstance().getHomeWorkToAnalysisActivityTextStatus();
        titlebar_title.setText("作业分析");
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Maps the server's isViewAnswer code to a message: "1" waits for the homework to end, "2"
        // waits until allowViewPaperTime, "9" never allows it, and only "3" opens the detail
        // screen.
        tv_find_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (isViewAnswer != null) {
                    if ("1".equals(isViewAnswer)) {
                        Toast.makeText(JobAnalysisActivity.this, "该作业结束后才允许查看答案", Toast.LENGTH_SHORT).show();
                    } else if ("2".equals(isViewAnswer)) {
                        Toast.makeText(JobAnalysisActivity.this, "该作业需要" + allowViewPaperTime + "后才允许查看答案", Toast.LENGTH_SHORT).show();
                    } else if ("9".equals(isViewAnswer)) {
                        Toast.makeText(JobAnalysisActivity.this, "该作业不允许查看答案", Toast.LENGTH_SHORT).show();
                    } else if ("3".equals(isViewAnswer)) {
                        // The shown homework name is saved through HawkUtil before launch, and the
                        // request code lets onActivityResult spot a deletion reported by the
                        // detail screen.
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "isExamTask");
                        HawkUtil.getInstance().setHomeWorkToAnalysisActivityName(tv_hm_name.getText().toString());
                        skipActForResult(ExamOrExamTaskDetailActivity.class, bundle,REQUEST_CODE_EXAM_DETAIL);
                    } else {
                        Toast.makeText(JobAnalysisActivity.this, "当前作业暂不能查看分析", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(JobAnalysisActivity.this, "当前作业暂不能查看分析", Toast.LENGTH_SHORT).show();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // setOnClickListener makes the view clickable, so this later call keeps taps ignored until
        // onResponse re-enables it for a ready score.
        tv_find_detail.setClickable(false);
        // The request is asynchronous, so its Retrofit callback runs on the main thread only after
        // this method has finished building the two adapters that the callback fills.
        refreshUI();


        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        answerListAdapter = new HomeAnalysisListAdapter();
        recyclerView.setAdapter(answerListAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Scrolls 20 pixels down from the top when the screen first opens.
        scrollView.smoothScrollTo(0, 20);


        //第二个
        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(mContext));
        homeAnalysisList2Adapter = new HomeAnalysisList2Adapter();
        recyclerView2.setAdapter(homeAnalysisList2Adapter);
        recyclerView2.setItemAnimator(new DefaultItemAnimator());


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EXAM_DETAIL) {
            // The detail screen reports a deleted homework through this result code, and this
            // screen then closes too, since its data no longer exists.
            if (resultCode == ExamOrExamTaskDetailActivity.RESULT_HOMEWORK_DELETED) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set before the pending runnable is removed, so a request still in flight
        // cannot schedule a new poll after the activity is gone.
        pollingStopped = true;
        handler.removeCallbacks(runnable);
    }

    private void refreshUI() {
        // The dialog is shown again on every poll, and each response or failure hides it.
        startAnim();
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId_2());
        map.put("manyExamId", examId);
        map.put("examStudentId", examStudentId);
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        map.put("frequencyNum", frequencyNum);
        // The page is fixed at pageNo 1 with pageSize 10, and frequencyNum is the attempt number
        // used for the score branches below.
        NetworkService.getInstance().getAPI().analysis(map).enqueue(new retrofit2.Callback<HomeWorkAnalysisVo>() {
            @Override
            public void onResponse(Call<HomeWorkAnalysisVo> call, Response<HomeWorkAnalysisVo> response) {
                hideAnim();
                HomeWorkAnalysisVo rb = response.body();
                // A null body is treated as final: a toast is shown and any queued poll is
                // dropped, so polling stops here.
                if (null == rb) {//数据为空时操作
                    showToast(getString(R.string.request_was_aborted));
                    handler.removeCallbacks(runnable);
                } else {
                    // Code 911 together with result 0 means the homework was deleted; the popup
                    // takes over, and the return skips all further parsing.
                    if (rb.result == 0 && rb.code == 911) {
                        // 作业已被删除
                        showHomeworkDeletedPopup();
                        return;
                    }
                    // isScore null or "0" means the score is not ready, so the request is retried
                    // three seconds later; any isScore other than "0" or "1" returns with no poll
                    // posted and the views left as they are.
                    if (rb.isScore != null && !rb.isScore.equals("0")) {
                        //1：查询到分数
                        if (!rb.isScore.equals("1")) {
                            return;
                        }
                    } else {
                        // Removing before posting keeps at most one pending runnable, so an
                        // overlapping response and failure cannot double the polling rate.
                        handler.removeCallbacks(runnable);
                        //循环执行、每三秒一次
                        if (!pollingStopped) {
                            handler.postDelayed(runnable, 3000);
                        }
                        return;
                    }

                    if (rb.isScore != null && rb.isScore.equals("1") && rb.data != null) {
                        // A missing or empty xtjFlag is set to the false constant, so the ranking
                        // check below treats it the same as an explicit false.
                        if (rb.data.xtjFlag == null || rb.data.xtjFlag.isEmpty()) {
                            rb.data.xtjFlag = HomeWorkAnalysisVo.XTJ_FLAG_FALSE;
                        }
                        if (rb.data.tips != null && rb.data.tips.length() > 0) {
                            tvTips.setText(rb.data.tips);
                            tvTips.setVisibility(View.VISIBLE);
                        }
                    }
                    // From here the score is ready, so the detail button works and polling ends
                    // for good.
                    tv_find_detail.setClickable(true);
                    handler.removeCallbacks(runnable);

                    // From this point data.totality is expected to be non-null, since its fields
                    // are read with no check.
                    if (rb.result == 1 && rb.data != null) {
                        isViewAnswer = rb.data.totality.isViewAnswer;
                        // signUpFlag 1 switches the ranking heading to the institution label; any
                        // other value shows the class label.
                        if(rb.data.totality.signUpFlag == 1){
                            textViewBanJi.setText("机构排名");
                        }else {
                            textViewBanJi.setText("班级排名");
                        }

                        if ("3".equals(isViewAnswer)) {
                            tv_find_detail.setBackgroundColor(getResources().getColor(R.color.home_color));

                        } else {
                            tv_find_detail.setBackgroundColor(getResources().getColor(R.color.gray_light));

                        }
                        allowViewPaperTime = rb.data.totality.allowViewPaperTime;
                        // addAll appends to the lists, so a second successful response would add
                        // its rows after those already shown.
                        answerListAdapter.addAll(rb.data.typeList);
                        homeAnalysisList2Adapter.addAll(rb.data.modelList);
                        tv_count.setText("共" + rb.data.totality.count + "道");
                        tv_rightNum.setText(rb.data.totality.right);
                        double subjectiveScore = 0;


                        if (rb.data != null && rb.data.totality != null) {
                            // parseDouble needs a numeric string here; a null or non-numeric
                            // subjectiveScore throws inside the callback.
                            subjectiveScore = Double.parseDouble(rb.data.totality.subjectiveScore);
                        }

                        String subjectiveScore2 = "0";
                        if (rb.data != null && rb.data.totality != null) {
                            subjectiveScore2 = rb.data.totality.subjectiveScore;
                        }
                        String xtjFlag = null;
                        if (rb.data != null) {
                            xtjFlag = rb.data.xtjFlag;
                        }
                        // The ranking row shows only on the first attempt (frequencyNum 1) and
                        // only when xtjFlag is not the true constant; in every other case it is
                        // hidden but still takes up its space.
                        if (!HomeWorkAnalysisVo.XTJ_FLAG_TRUE.equals(xtjFlag)) {
                            if (Integer.parseInt(frequencyNum) == 1) {
                                job_static_paihang.setVisibility(View.VISIBLE);// 次数是1
                            } else {
                                job_static_paihang.setVisibility(View.INVISIBLE);//次数不是1
                            }
                        } else {
                            job_static_paihang.setVisibility(View.INVISIBLE);//xtjFlag是true
                        }

                        // frequencyNum must parse as an integer; a value of 0 or below matches
                        // neither branch and leaves the score views as laid out.
                        if (Integer.parseInt(frequencyNum) == 1) {//次数是1
                            // markingStatus "0" shows the total and both part scores, "1" shows
                            // the objective part with "--" for the total and the subjective part,
                            // and "2" shows only the total.
                            if ("0".equals(rb.data.totality.markingStatus)) {
                                tv_number.setText(rb.data.totality.myScoreTotal);
                                objective_code.setVisibility(View.VISIBLE);
                                subjective_code.setVisibility(View.VISIBLE);
                                String ObjectiveScore = rb.data.totality.objectiveScore;
                                if (ObjectiveScore == null || ObjectiveScore.isEmpty()) {
                                    // When objectiveScore is missing it is taken as total minus
                                    // subjective; for example, myScoreTotal "80" and
                                    // subjectiveScore "30.5" give 49.5, and "80" minus "30" is
                                    // printed as "50.0".
                                    ObjectiveScore = "" + (Double.parseDouble(rb.data.totality.myScoreTotal) - subjectiveScore);
                                }
                                objective_code.setText("客观题得分: " + ObjectiveScore + "分");
                                subjective_code.setText("主观题得分: " + subjectiveScore2 + "分");
                            } else if ("1".equals(rb.data.totality.markingStatus)) {
                                objective_code.setVisibility(View.VISIBLE);
                                subjective_code.setVisibility(View.VISIBLE);
                                tv_number.setText("--");
                                String ObjectiveScore = rb.data.totality.objectiveScore;
                                if (ObjectiveScore == null || ObjectiveScore.isEmpty()) {
                                    ObjectiveScore = "" + (Double.parseDouble(rb.data.totality.myScoreTotal) - subjectiveScore);
                                }
                                objective_code.setText("客观题得分: " + ObjectiveScore + "分");
                                subjective_code.setText("主观题得分: --分");
                            } else if ("2".equals(rb.data.totality.markingStatus)) {
                                tv_number.setText(rb.data.totality.myScoreTotal);
                                objective_code.setVisibility(View.INVISIBLE);
                                subjective_code.setVisibility(View.INVISIBLE);
                            }
                        } else if (Integer.parseInt(frequencyNum) > 1) {//次数大于1
                            // On later attempts only the total is shown, and the average, overall
                            // rank and ranking heading are hidden.
                            tv_number.setText(rb.data.totality.myScoreTotal);
                            objective_code.setVisibility(View.INVISIBLE);
                            subjective_code.setVisibility(View.INVISIBLE);
                            textViewPingJun.setVisibility(View.INVISIBLE);
                            textViewZongPaiHang.setVisibility(View.INVISIBLE);
                            textViewBanJi.setVisibility(View.INVISIBLE);//班级排名标题

                        }


                        tv_hm_name.setText(rb.data.totality.name);// 名称
                        tv_hm_time.setText("交卷时间: " + rb.data.totality.answerEndTime);//交卷时间

                        tv_hm_professional.setVisibility(View.VISIBLE);//专业

                        String type = "考纲名称";//考纲
                        // isQuestionType "1" picks the major-name label; any other value keeps the
                        // syllabus label, and a null value would throw here.
                        if (rb.data.totality.isQuestionType.equals("1")) {
                            type = "专业名称";//专业
                        }

                        tv_hm_professional.setText(type + ": " + rb.data.totality.typeName);//专业名称
                        // rightRate is shown exactly as the server sends it, with a percent sign
                        // added.
                        tv_answer.setText(rb.data.totality.rightRate + "%");//正确率

                        tv_hm_total.setText("试卷总分: " + rb.data.totality.scoreTotal);//分数
                        tv_hm_avg.setText(rb.data.totality.scoreAvg);//平均分
                        tv_hm_sort.setText(rb.data.totality.totalRank);//总排名
                        tv_hm_class.setText(rb.data.totality.classRank);//班级排名

                    } else {
                        showToast(rb.msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<HomeWorkAnalysisVo> call, Throwable t) {
                hideAnim();
                // A network failure does not stop the screen: the same request is retried every
                // three seconds until pollingStopped is set.
                handler.removeCallbacks(runnable);
                if (!pollingStopped) {
                    handler.postDelayed(runnable, 3000);
                }
                t.printStackTrace();
                call.cancel();
            }
        });
    }

    private void showHomeworkDeletedPopup() {
        // The event carries examId so other subscribers can react to the deletion before this
        // screen closes.
        EventBus.getDefault().post(new HomeworkDeletedEvent(examId));
        CommonCenterPopup popupView = new CommonCenterPopup.Builder()
                .withTitle("提示")
                .withContent(getString(R.string.warning_homework_has_been_deleted))
                .withPositiveButton(getString(R.string.confirm_homework_has_been_deleted), (dialogP, which) -> {
                    dialogP.dismiss();
                    finish();
                })
                .build(this);

        // The popup cannot be closed by back or by an outside tap, so its confirm button, which
        // also finishes the activity, is the only way out.
        new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(popupView)
                .show();
    }


    Dialog progressDialog;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back drops the pending poll and the dialog, then finishes with result code 2 and the
        // launching intent. Returning false means the default back handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.removeCallbacks(runnable);
            hideAnim();
            setResult(2, getIntent());
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void startAnim() {
        try {
            if (progressDialog != null) {
                // The jump spans the text up to and including its last '.'; for "loading..."
                // lastIndexOf gives 9, so characters 0 to 9 move, and text with no '.' gives an
                // end of 0.
                jumpingBeans = JumpingBeans.with(avLoading)
                        .makeTextJump(0, avLoading.getText().toString().lastIndexOf(".") + 1)
                        .setIsWave(true)
                        .setLoopDuration(1000)
                        .build();
                loadingIndicatorView.smoothToShow();
                progressDialog.show();
            } else {
                progressDialog = new Dialog(this, R.style.AlertDialogStyle);
                // A tap outside cancels the dialog, and the cancel listener below then stops
                // polling for good, so the user can end the wait this way.
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        pollingStopped = true;
                        handler.removeCallbacks(runnable);
                        hideAnim();
                    }
                });
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_yuejuan, null);
                loadingIndicatorView = view.findViewById(R.id.avLoading);
                loadingIndicatorView.setIndicator("BallSpinFadeLoaderIndicator");
                avLoading = view.findViewById(R.id.text_yuejuan);
                // The text comes from textStatus, read from HawkUtil, so it is fixed for the life
                // of the activity.
                avLoading.setText(textStatus);
                jumpingBeans = JumpingBeans.with(avLoading)
                        .makeTextJump(0, avLoading.getText().toString().lastIndexOf(".") + 1)
                        .setIsWave(true)
                        .setLoopDuration(1000)
                        .build();

                progressDialog.setContentView(view);
                loadingIndicatorView.smoothToShow();
                progressDialog.show();
            }


        } catch (Exception e) {
        }
    }

    @Override
    public void hideAnim() {
        try {
            // The dialog is dismissed only while it is showing, so repeated calls from callbacks
            // and key handling do nothing extra; the text animation is stopped whenever it exists.
            if (progressDialog != null && progressDialog.isShowing()) {
                loadingIndicatorView.smoothToHide();
                progressDialog.dismiss();
            }
            if (jumpingBeans != null) {
                jumpingBeans.stopJumping();
            }
        } catch (Exception e) {
        }
    }

    public NBSTraceUnit _nbs_trace;

    /**
     * Each lifecycle override below wraps the super call with monitoring calls, opening tracing
     * before it and marking the end after it; this order keeps the timing around the base
     * lifecycle work.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
         // Marks the activity as stopped in the monitoring agent before the base onStop runs.
         NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }


}
