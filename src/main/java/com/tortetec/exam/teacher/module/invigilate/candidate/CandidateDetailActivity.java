/*
 * Shows one exam candidate's details to an invigilator and lets them run proctoring actions on
 * that candidate. The caller passes the exam-student id and an integer terminal code as intent
 * extras through launchForResult. onCreate closes the screen if the id is missing; otherwise
 * initViews builds four layout wrappers and fires the first detail request. Each successful detail
 * response becomes a CandidateInfo, which updateUI pushes to every wrapper. Action callbacks show
 * a confirmation or delay popup before a network call, and each successful action reloads the
 * details behind the loading popup, while pull-to-refresh reloads without it.
 */
package com.tortetec.exam.teacher.module.invigilate.candidate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.gyf.immersionbar.ImmersionBar;
import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.Terminal;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.view.CommonCenterPopup;
import com.tortetec.exam.teacher.ui.view.LoadingPopup;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.vo.ResultCodeOnly;
import com.tortetec.exam.teacher.vo.ResultWithObject;
import com.lxj.xpopup.XPopup;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to the actions card, the refresh layout and the delay popup, so every user action
 * arrives through one of the overridden callbacks below.
 */
public class CandidateDetailActivity extends AppCompatActivity implements LayoutWrapperActions.OnActionsListener, OnRefreshListener, ExamDelayPopup.DelayConfirmedListener {

    /**
     * Intent extra keys shared by launchForResult and onCreate; if one side changes without the
     * other, onCreate reads a null id and closes, or falls back to the -1 terminal code.
     */
    private static final String PARAM_EXAM_STUDENT_ID = "exam_student_id";
    private static final String PARAM_EXAM_TERMINAL = "exam_terminal";
    /**
     * Request code handed to startActivityForResult; the launching activity receives it back in
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 1002;

    public NBSTraceUnit _nbs_trace;

    /**
     * Stores the terminal as a plain int extra; onCreate converts it back with Terminal.get.
     */
    public static void launchForResult(Activity activity, String studentExamId, int terminal) {
        Intent intent = new Intent(activity, CandidateDetailActivity.class);
        intent.putExtra(PARAM_EXAM_STUDENT_ID, studentExamId);
        intent.putExtra(PARAM_EXAM_TERMINAL, terminal);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private String examStudentId;
    /**
     * Passed into every CandidateInfo built from a detail response.
     */
    private Terminal examTerminal;

    /**
     * Latest successfully loaded detail; it is null until the first request succeeds, which is why
     * updateUI checks it.
     */
    private CandidateInfo candidateInfo;

    private LayoutWrapperBaseInfo layoutWrapperBaseInfo;
    private LayoutWrapperActions layoutWrapperActions;
    private LayoutWrapperExamInfo layoutWrapperExamInfo;
    private LayoutWrapperDeviceInfo layoutWrapperDeviceInfo;

    /**
     * Refers only to the most recently shown loading popup, because showLoading replaces it on
     * every call.
     */
    private LoadingPopup loadingPopup;

    private ImageButton ibBack;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and every exit from onCreate, including the early
        // return, calls activityCreateEndIns to close it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invigilate_candidate_detail);

        ImmersionBar.with(this).init();

        Intent intent = getIntent();
        examStudentId = intent.getStringExtra(PARAM_EXAM_STUDENT_ID);
        // -1 is what Terminal.get receives when the caller set no terminal extra.
        examTerminal = Terminal.get(intent.getIntExtra(PARAM_EXAM_TERMINAL, -1));

        // finish() only schedules the close, so onCreate returns here and initViews and the first
        // request do not run without an id.
        if (examStudentId == null || examStudentId.isEmpty()) {
            ToastUtil.getInstance().showToast("考生信息异常");
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * initData runs last so the wrappers and refreshLayout are assigned before any response
     * reaches updateUI or finishRefresh.
     */
    private void initViews() {
        ibBack = findViewById(R.id.ibBack);
        refreshLayout = findViewById(R.id.refreshLayout);

        CardView cardViewActions = findViewById(R.id.cardViewActions);
        CardView cardViewExamInfo = findViewById(R.id.cardViewExamInfo);
        CardView cardViewDeviceInfo = findViewById(R.id.cardViewDeviceInfo);

        View layoutRoot = findViewById(R.id.layoutRoot);

        layoutWrapperBaseInfo = new LayoutWrapperBaseInfo(layoutRoot);
        // Only the actions wrapper receives this activity as its listener; the other three
        // wrappers only display data.
        layoutWrapperActions = new LayoutWrapperActions(cardViewActions, this);
        layoutWrapperExamInfo = new LayoutWrapperExamInfo(cardViewExamInfo);
        layoutWrapperDeviceInfo = new LayoutWrapperDeviceInfo(cardViewDeviceInfo);

        refreshLayout.setOnRefreshListener(this);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The on-screen back button takes the same path as the hardware back key.
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        initData();
    }

    /**
     * Pull-to-refresh path: request(false) skips the loading popup and instead ends the refresh
     * spinner once the response or failure arrives.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        request(false);
    }

    /**
     * No confirmation dialog is shown here; the delay popup reports the entered value back through
     * onDelayConfirmed.
     */
    @Override
    public void onActionDelay() {
        ExamDelayPopup popup = new ExamDelayPopup(this, this);
        new XPopup.Builder(this).asCustom(popup).show();
    }

    /**
     * Each of these three actions passes its matching network method as the Runnable that runs
     * only after the user confirms.
     */
    @Override
    public void onActionForceSubmit() {
        showTextCenterPopup("确定对该学生进行强制收卷操作吗？\r\n\r\n点击“确定”强制收卷，学生将退出作答！", this::forceSubmit);
    }

    @Override
    public void onActionResumeExam() {
        showTextCenterPopup("确定对该学生进行解除防切屏操作吗?\r\n\r\n如点击“确定”学生将解除防切屏状态!", this::resumeExam);
    }

    @Override
    public void onActionUndoSubmit() {
        showTextCenterPopup("确定对该学生进行撤销交卷操作吗？\r\n\r\n如点击“确定”学生状态将修改为进行中！", this::undoSubmit);
    }

    /**
     * Only the upper bound is checked here: 1000 or more is rejected with a toast and sends no
     * request, while a value such as 15 goes straight to delayExam.
     */
    @Override
    public void onDelayConfirmed(int delayTime) {
        if (delayTime >= 1000) {
            ToastUtil.getInstance().showToast("请输入有效的时长");
        } else {
            delayExam(delayTime);
        }
    }

    private void initData() {
        request(true);
    }

    /**
     * Fetches the candidate detail for examStudentId. The flag decides which indicator both
     * callbacks clean up: true shows and later hides the loading popup, false assumes a
     * pull-to-refresh is running and finishes it. Any failed outcome leaves the previous
     * candidateInfo and views untouched and only shows a toast.
     */
    private void request(boolean showLoadingPopup) {
        if (showLoadingPopup) {
            showLoading();
        }
        // 获取考生信息
        NetworkService.getInstance().getAPI().getInvigilateExamCandidateDetail(examStudentId).enqueue(new Callback<ResultWithObject<RemoteCandidate>>() {
            @Override
            public void onResponse(@NonNull Call<ResultWithObject<RemoteCandidate>> call, @NonNull Response<ResultWithObject<RemoteCandidate>> response) {
                if (showLoadingPopup) {
                    hideLoading();
                } else {
                    refreshLayout.finishRefresh();
                }
                // Only HTTP success and a non-null body are checked here; unlike the action calls,
                // the body's result code is not inspected before its data is used.
                if (response.isSuccessful() && response.body() != null) {
                    RemoteCandidate remoteCandidate = response.body().data;
                    candidateInfo = new CandidateInfo(remoteCandidate, examTerminal);
                    updateUI();
                } else {
                    ToastUtil.getInstance().showToast("获取考生信息失败");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResultWithObject<RemoteCandidate>> call, @NonNull Throwable t) {
                if (showLoadingPopup) {
                    hideLoading();
                } else {
                    refreshLayout.finishRefresh();
                }
                ToastUtil.getInstance().showToast("获取考生信息失败");
                System.out.println("===> getInvigilateExamCandidateDetail Failed: " + t.toString());
            }
        });
    }

    /**
     * Pushes the same CandidateInfo to all four wrappers; while no detail has loaded, it returns
     * without touching the views.
     */
    private void updateUI() {
        if (candidateInfo == null) {
            return;
        }
        layoutWrapperBaseInfo.update(candidateInfo);
        layoutWrapperActions.update(candidateInfo);
        layoutWrapperExamInfo.update(candidateInfo);
        layoutWrapperDeviceInfo.update(candidateInfo);
    }

    /**
     * The button set through withNegativeButton carries the confirm label and runs onConfirm; the
     * one set through withPositiveButton carries the cancel label and only dismisses.
     */
    private void showTextCenterPopup(String message, Runnable onConfirm) {
        CommonCenterPopup popup = new CommonCenterPopup.Builder()
                .withTitle("提示")
                .withContent(message, Gravity.START)
                .withNegativeButton("确认", (dialog, v) -> {
                    // The dialog is dismissed before onConfirm runs, and every action passed here
                    // starts by showing the loading popup.
                    dialog.dismiss();
                    onConfirm.run();
                })
                .withPositiveButton("取消", (popup1, v) -> popup1.dismiss())
                .build(CandidateDetailActivity.this);
        new XPopup.Builder(CandidateDetailActivity.this).asCustom(popup).show();
    }

    /**
     * Sends the cut-screen removal with the candidate id and the current user id. A non-2xx HTTP
     * status, a missing body, a body code other than 200 and a transport failure each end in a
     * toast; the first of these includes the status code. Only body code 200 counts as success and
     * triggers a full reload.
     */
    private void resumeExam() {
        showLoading();
        NetworkService.getInstance().getAPI().removeStudentCutScreen(examStudentId, Const.getUserId()).enqueue(new Callback<ResultCodeOnly>() {
            @Override
            public void onResponse(@NonNull Call<ResultCodeOnly> call, @NonNull Response<ResultCodeOnly> response) {
                hideLoading();
                if (!response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("解除防切屏失败，请稍后重试: " + response.code());
                    return;
                }

                ResultCodeOnly result = response.body();
                // Null body and non-200 code share one generic message here, so the server's msg
                // is never shown for this action.
                if (result == null || result.code != 200) {
                    ToastUtil.getInstance().showToast("解除防切屏失败，请稍后重试");
                    return;
                }

                ToastUtil.getInstance().showToast("解除防切屏成功");
                request(true);
            }

            @Override
            public void onFailure(@NonNull Call<ResultCodeOnly> call, @NonNull Throwable t) {
                hideLoading();
                ToastUtil.getInstance().showToast("解除防切屏失败，请稍后重试");
                System.out.println("===> removeStudentCutScreen failed: " + t.toString());
            }
        });
    }

    /**
     * Same flow as resumeExam, except that a non-200 body code shows the server's msg instead of a
     * fixed text.
     */
    private void forceSubmit() {
        showLoading();
        NetworkService.getInstance().getAPI().forceSubmitExam(examStudentId, Const.getUserId()).enqueue(new Callback<ResultCodeOnly>() {
            @Override
            public void onResponse(@NonNull Call<ResultCodeOnly> call, @NonNull Response<ResultCodeOnly> response) {
                hideLoading();
                if (!response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("强制收卷失败，请稍后重试: " + response.code());
                    return;
                }

                ResultCodeOnly result = response.body();
                if (result == null) {
                    ToastUtil.getInstance().showToast("强制收卷失败，请稍后重试");
                    return;
                }

                if (result.code == 200) {
                    ToastUtil.getInstance().showToast("强制收卷成功");
                    request(true);
                } else {
                    String msg = result.msg;
                    // Example: code 500 with an empty msg shows the fixed fallback text, while
                    // code 500 with a non-empty msg shows that msg as is.
                    if (msg == null || msg.isEmpty()) {
                        msg = "强制收卷失败，请稍后重试";
                    }
                    ToastUtil.getInstance().showToast(msg);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResultCodeOnly> call, @NonNull Throwable t) {
                hideLoading();
                ToastUtil.getInstance().showToast("强制收卷失败，请稍后重试");
                System.out.println("===> revokeExamSubmit failed: " + t.toString());
            }
        });
    }

    /**
     * Unlike the two calls above, the ids travel in a request body object, user id first and
     * candidate id second; response handling matches forceSubmit.
     */
    private void undoSubmit() {
        showLoading();
        NetworkService.getInstance().getAPI().revokeExamSubmit(new RequestBodyUndoSubmit(Const.getUserId(), examStudentId)).enqueue(new Callback<ResultCodeOnly>() {
            @Override
            public void onResponse(@NonNull Call<ResultCodeOnly> call, @NonNull Response<ResultCodeOnly> response) {
                hideLoading();
                if (!response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("撤销交卷失败，请稍后重试: " + response.code());
                    return;
                }

                ResultCodeOnly result = response.body();
                if (result == null) {
                    ToastUtil.getInstance().showToast("撤销交卷失败，请稍后重试");
                    return;
                }

                if (result.code == 200) {
                    ToastUtil.getInstance().showToast("撤销交卷成功");
                    request(true);
                } else {
                    String msg = result.msg;
                    if (msg == null || msg.isEmpty()) {
                        msg = "撤销交卷失败，请稍后重试";
                    }
                    ToastUtil.getInstance().showToast(msg);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResultCodeOnly> call, @NonNull Throwable t) {
                hideLoading();
                ToastUtil.getInstance().showToast("撤销交卷失败，请稍后重试");
                System.out.println("===> revokeExamSubmit failed: " + t.toString());
            }
        });
    }

    /**
     * Sends the delay amount together with the user and candidate ids in a request body, after
     * onDelayConfirmed has applied its bound. On code 200 it reloads; on any other code it shows
     * the server's msg or the fallback.
     */
    private void delayExam(int delayTime) {
        showLoading();
        NetworkService.getInstance().getAPI().examDelayTime(new RequestBodyExamDelay(Const.getUserId(), examStudentId, delayTime)).enqueue(new Callback<ResultCodeOnly>() {
            @Override
            public void onResponse(@NonNull Call<ResultCodeOnly> call, @NonNull Response<ResultCodeOnly> response) {
                hideLoading();

                if (!response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("设置失败，请稍后重试: " + response.code());
                    return;
                }

                ResultCodeOnly result = response.body();
                if (result == null) {
                    ToastUtil.getInstance().showToast("设置失败，请稍后重试");
                    return;
                }

                if (result.code == 200) {
                    ToastUtil.getInstance().showToast("设置成功");
                    request(true);
                } else {
                    String errorMsg = result.msg;
                    if (errorMsg == null || errorMsg.isEmpty()) {
                        errorMsg = "设置失败，请稍后重试";
                    }
                    ToastUtil.getInstance().showToast(errorMsg);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResultCodeOnly> call, @NonNull Throwable t) {
                hideLoading();
                System.out.println("===> examDelayTime failed: " + t.toString());
                ToastUtil.getInstance().showToast("设置失败，请稍后重试");
            }
        });
    }

    /**
     * A new popup is built on every call and cannot be closed by touching outside, so the screen
     * stays blocked until a callback calls hideLoading.
     */
    private void showLoading() {
        loadingPopup = new LoadingPopup(this);
        new XPopup.Builder(this).dismissOnTouchOutside(false).asCustom(loadingPopup).show();
    }

    /**
     * The null check covers a hideLoading call made before any loading popup was shown.
     */
    private void hideLoading() {
        if (loadingPopup == null) {
            return;
        }
        loadingPopup.dismiss();
    }

    /**
     * Delegates unchanged, so back and every other key keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These lifecycle overrides only surround the super calls with the monitoring hooks; each
     * super call must stay between its begin and end hook.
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
        // Stopping reports only to the state monitor, with no end-side hook after super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
