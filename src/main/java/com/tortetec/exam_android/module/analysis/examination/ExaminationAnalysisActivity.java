/*
 * Shows one student's exam analysis. It reads a user id and an exam-student id from the launching
 * Intent, posts them as AES-encrypted JSON to the examinationAnalysis endpoint, and fills the
 * summary text views and two lists (ModelAdapter and TypeAdapter) from the reply. A loading dialog
 * is shown for each request and hidden on any response. Network failures reschedule the same
 * request every 3 seconds through a Handler until retryStopped is set. Cancelling the dialog or
 * destroying the activity sets retryStopped, and both also remove the pending retry Runnable.
 */
package com.tortetec.exam_android.module.analysis.examination;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.Group;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.module.analysis.examination.bean.AnalysisData;
import com.tortetec.exam_android.module.analysis.examination.bean.ExaminationAnalysisVo;
import com.tortetec.exam_android.module.analysis.examination.bean.Totality;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.AESUtil;
import com.tortetec.exam_android.utils.HawkUtil;
import com.tortetec.exam_android.utils.JumpingBeans;
import com.tortetec.exam_android.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExaminationAnalysisActivity extends AppCompatActivity {

    /**
     * Extra keys shared by launch, which writes them, and handleIntent, which reads them back, so
     * both sides always use the same names.
     */
    private static final String keyUserId = "USER_ID";
    private static final String keyExamStudentId = "EXAM_STUDENT_ID";

    public NBSTraceUnit _nbs_trace;

    private TextView tvTotalScore;
    private TextView tvScoreAVG;
    private TextView tvOverallRanking;
    private TextView tvClassRanking;

    private TextView tvExaminationName;
    private TextView tvMajorNameDesc;
    private TextView tvMajorName;
    private TextView tvSubjectName;
    private TextView tvSubmitDatetime;
    private TextView tvFullMarks;
    private TextView tvTotalQuestionCount;
    private TextView tvTotalCorrectCount;
    private TextView tvTotalCorrectRate;
    private RecyclerView recyclerViewOfModel;
    private RecyclerView recyclerViewOfType;

    private String userId;
    private String examStudentId;
    /**
     * Used only to serialize the request map in getAnalysis.
     */
    private Gson gson = new Gson();
    private ModelAdapter modelAdapter = new ModelAdapter();
    private TypeAdapter typeAdapter = new TypeAdapter();
    /**
     * Built while the activity is constructed on the main thread, so posted retries run on the
     * main Looper, where views may be touched.
     */
    private Handler handler = new Handler();
    /**
     * Once true, failures stop scheduling retries; nothing here sets it back to false, so it stays
     * true for the rest of this activity instance.
     */
    private boolean retryStopped;

    private Group groupSubjectInfo;
    private ImageButton ibBack;

    /**
     * Starts the activity with both ids as extras; handleIntent reads them back.
     */
    public static void launch(Context context,
                              String userId,
                              String examStudentId
    ) {
        Intent starter = new Intent(context, ExaminationAnalysisActivity.class);
        starter.putExtra(keyUserId, userId);
        starter.putExtra(keyExamStudentId, examStudentId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination_analysis);
        ImmersionBar.with(this)
                .navigationBarEnable(true)
                .navigationBarColor(R.color.black)
                .navigationBarAlpha(1)
                .statusBarDarkFont(true, 0.4f)
                .fitsSystemWindows(true)
                .init();
        // Order matters: handleIntent fills the ids and textStatus that getAnalysis and startAnim
        // read, and initViews must bind views and adapters before a response can reach updateUI.
        handleIntent();
        initViews();
        getAnalysis();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        userId = intent.getStringExtra(keyUserId);
        examStudentId = intent.getStringExtra(keyExamStudentId);
        // Loading text for the dialog, read here so it is set before startAnim first builds the
        // dialog.
        textStatus = HawkUtil.getInstance().getHomeWorkToAnalysisActivityTextStatus();
    }

    private void initViews() {
        ibBack = findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvTotalScore = findViewById(R.id.tvTotalScore);
        tvScoreAVG = findViewById(R.id.tvScoreAVG);
        tvOverallRanking = findViewById(R.id.tvOverallRanking);
        tvClassRanking = findViewById(R.id.tvClassRanking);

        tvExaminationName = findViewById(R.id.tvExaminationName);
        tvMajorNameDesc = findViewById(R.id.tvMajorNameDesc);
        tvMajorName = findViewById(R.id.tvMajorName);
        tvSubjectName = findViewById(R.id.tvSubjectName);
        groupSubjectInfo = findViewById(R.id.groupSubjectInfo);
        tvSubmitDatetime = findViewById(R.id.tvSubmitDatetime);
        tvFullMarks = findViewById(R.id.tvFullMarks);

        tvTotalQuestionCount = findViewById(R.id.tvTotalQuestionCount);
        tvTotalCorrectCount = findViewById(R.id.tvTotalCorrectCount);
        tvTotalCorrectRate = findViewById(R.id.tvTotalCorrectRate);
        recyclerViewOfModel = findViewById(R.id.recyclerViewOfModel);
        recyclerViewOfType = findViewById(R.id.recyclerViewOfType);
        // Each list gets its own vertical LinearLayoutManager. The adapters already exist as
        // fields, so updateUI can push data into them as soon as a reply arrives.
        recyclerViewOfModel.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewOfModel.setAdapter(modelAdapter);
        recyclerViewOfType.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewOfType.setAdapter(typeAdapter);

        // Selected state lets these TextViews scroll as a marquee when their layout uses marquee
        // ellipsizing, so long names are not simply cut off.
        tvSubjectName.setSelected(true);
        tvMajorName.setSelected(true);
        tvExaminationName.setSelected(true);
    }

    private void getAnalysis() {
        // Called on every attempt, retries included, so each request shows the dialog again.
        startAnim();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("examStudentId", examStudentId);
        // The request body is the Gson JSON of the two-key map, encrypted by AESUtil before it is
        // passed to the API method.
        String json = NBSGsonInstrumentation.toJson(gson, map);
        String sendMsg = AESUtil.encrypt(json);
        NetworkService
                .getInstance()
                .getAPI()
                .examinationAnalysis(sendMsg)
                .enqueue(new Callback<ExaminationAnalysisVo>() {
                    @Override
                    public void onResponse(Call<ExaminationAnalysisVo> call, Response<ExaminationAnalysisVo> response) {
                        // Any HTTP response ends the loading state, including an error status
                        // where body() is null.
                        hideAnim();
                        ExaminationAnalysisVo vo = response.body();
                        // A null body covers non-2xx replies and empty bodies. Any queued retry is
                        // dropped, and no new retry is scheduled on this path.
                        if (vo == null) {
                            ToastUtil.getInstance().showToast( getString(R.string.request_was_aborted));
                            handler.removeCallbacks(runnable);
                            return;
                        }
                        // A parsed body still counts as failed unless its code field is 200; the
                        // server's msg is shown as it is.
                        if (vo.code != 200) {
                            ToastUtil.getInstance().showToast(vo.msg);
                            handler.removeCallbacks(runnable);
                            return;
                        }
                        updateUI(vo);
                    }

                    @Override
                    public void onFailure(Call<ExaminationAnalysisVo> call, Throwable t) {
                        // Removing first keeps at most one retry pending even if several failures
                        // arrive. The 3000 ms delay paces the retries while the loading dialog
                        // stays open.
                        handler.removeCallbacks(runnable);
                        if (!retryStopped) {
                            handler.postDelayed(runnable, 3000);
                        }
                        t.printStackTrace();
                        call.cancel();
                    }
                });
    }

    /**
     * Retry task that calls getAnalysis again, which re-shows the dialog and sends a fresh
     * request.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getAnalysis();
        }
    };

    /**
     * Fills the header only when totality is present, but always refreshes both lists, so null
     * lists clear them.
     */
    private void updateUI(ExaminationAnalysisVo vo) {
        AnalysisData data = vo.data;
        if (data == null) {
            return;
        }
        Totality totality = data.totality;
        if (totality != null) {
            // ScoreCheck.check maps a null or whitespace-only value to an empty string; any other
            // value passes through unchanged.
            tvTotalScore.setText(ScoreCheck.check(totality.myScoreTotal));
            tvScoreAVG.setText(ScoreCheck.check(totality.scoreAvg));
            tvOverallRanking.setText(ScoreCheck.check(totality.totalRank));
            tvClassRanking.setText(ScoreCheck.check(totality.classRank));

            String desc;
            tvExaminationName.setText(totality.name);
            // Type "2" hides the subject group and labels the name as a syllabus name. Any other
            // value shows the subject names and labels it as a major name.
            if (totality.isQuestionType.equals("2")) {
                groupSubjectInfo.setVisibility(View.GONE);
                desc = "考纲名称：";
            } else {
                groupSubjectInfo.setVisibility(View.VISIBLE);
                tvSubjectName.setText(totality.questionTypeNames);
                desc = "专业名称：";
            }
            tvMajorNameDesc.setText(desc);
            tvMajorName.setText(totality.typeName);
            tvSubmitDatetime.setText("交卷时间：" + totality.answerEndTime);
            tvFullMarks.setText("试卷总分 " + ScoreCheck.check(totality.scoreTotal));

            tvTotalQuestionCount.setText("共" + totality.count + "道");
            tvTotalCorrectCount.setText(ScoreCheck.check(totality.right));
            // checkRatio appends a percent sign only to numeric text; for example, "85.5" becomes
            // "85.5%" while "--" is left as it is.
            tvTotalCorrectRate.setText(ScoreCheck.checkRatio(totality.rightRate));
        }

        modelAdapter.updateDataSource(data.modelList);
        typeAdapter.updateDataSource(data.typeList);
    }


    /**
     * Dialog state shared by startAnim and hideAnim. The dialog and its views are built once and
     * then reused for every request.
     */
    String textStatus;
    Dialog progressDialog;
    AVLoadingIndicatorView loadingIndicatorView;
    TextView avLoading;
    private JumpingBeans jumpingBeans;

    public void startAnim() {
        try {
            if (progressDialog != null) {//避免重复创建dialog
                loadingIndicatorView.smoothToShow();
                progressDialog.show();
            } else {
                progressDialog = new Dialog(this, R.style.AlertDialogStyle);
                // Touching outside cancels the dialog, and cancelling is how the user ends the
                // retry loop: it sets retryStopped, drops any queued retry and hides the
                // animation.
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        retryStopped = true;
                        handler.removeCallbacks(runnable);
                        hideAnim();
                    }
                });
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_yuejuan, null);
                loadingIndicatorView = view.findViewById(R.id.avLoading);
                loadingIndicatorView.setIndicator("BallSpinFadeLoaderIndicator");
                avLoading = view.findViewById(R.id.text_yuejuan);
                avLoading.setText(textStatus);
                // Animates the characters from index 0 through the last '.'. For example,
                // "Loading..." gives end index 10, and text with no '.' gives end index 0.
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
            e.printStackTrace();
        }
    }

    public void hideAnim() {
        try {
            // Dismisses only a dialog that is showing, so the method can be called when nothing is
            // shown or the dialog was never built.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops the retry loop before teardown: retryStopped blocks new retries and
        // removeCallbacks drops a queued one. The dialog is then dismissed while its window still
        // exists.
        retryStopped = true;
        handler.removeCallbacks(runnable);
        hideAnim();
        super.onDestroy();
    }

    /**
     * This and the lifecycle overrides below only wrap the super calls with NBS tracing hooks;
     * keep each super call between its begin and end hooks.
     */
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
