/*
 * Shows the publish settings of one exam task and lets the teacher change its cut-screen password.
 * launch checks the task id and starts the screen with that id and an xtj flag. initData reads
 * both extras, binds the views and click handlers, then asks the server for the settings. The
 * reply leads to one of three outcomes: a blocking deleted-homework popup, an error toast, or
 * refreshUI, which fills the labels and stores the returned ExamPublishSetting in the setting
 * field. The password click and onConfirmClicked do nothing until that field is set; a confirmed
 * new password goes to changePassword, which updates the field and the label and posts an EventBus
 * event on success.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.entity.ExamPublishSetting;
import com.tortetec.exam.teacher.entity.Terminal;
import com.tortetec.exam.teacher.events.HomeworkDeletedEvent;
import com.tortetec.exam.teacher.events.QiePingPasswordChangedEvent;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.dialog.ChangePasswordDialog;
import com.tortetec.exam.teacher.ui.view.CommonCenterPopup;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.vo.ResultVo2;
import com.lxj.xpopup.XPopup;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class WorkPublishDetailActivity extends BaseActivity implements ChangePasswordDialog.Callback {

    /**
     * Intent extra keys written by launch and read back by handleIntent; both sides must use these
     * same constants or the extras come back null.
     */
    private static final String PARAM_EXAM_TASK_ID = "param_exam_task_id";

    private static final String PARAM_EXAM_XTJ_FLAG = "param_exam_xtj_flag";

    /**
     * Only "1" hides the target-student row. Any other value shows it, including a missing flag,
     * which handleIntent turns into "0".
     */
    private static final String XTJ_FLAG_TRUE = "1";

    private static final String XTJ_FLAG_FALSE = "0";

    public NBSTraceUnit _nbs_trace;

    /**
     * A null or empty task id returns without starting anything, so every launch made through here
     * carries a non-empty id. xtjFlag may be null; handleIntent replaces it with "0".
     */
    public static void launch(Context context, String examTaskId, String xtjFlag) {
        if (examTaskId == null || examTaskId.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, WorkPublishDetailActivity.class);
        intent.putExtra(PARAM_EXAM_TASK_ID, examTaskId);
        intent.putExtra(PARAM_EXAM_XTJ_FLAG, xtjFlag);
        context.startActivity(intent);
    }

    private ImageButton ibBack;

    private TextView tvExerciseName;

    private TextView tvHomeworkName;

    private TextView tvStartTime;

    private TextView tvEndTime;

    private TextView tvDuration;

    private TextView tvPreventionSetting;

    private TextView tvViewAnswerTime;

    private TextView tvTerminal;

    private TextView tvPassword;

    private TextView tvChangePassword;

    private TextView tvTargetStudent;

    private Group groupPassword;

    private Group groupTargetStudent;

    private ProgressBar progressBar;

    private String examTaskId;

    private String xtjFlag;

    /**
     * Null until the first successful settings request, and while null the change-password click
     * and onConfirmClicked return early. After a password change it is updated in place, so the
     * next equality check and the next dialog use the new password.
     */
    private ExamPublishSetting setting;

    @Override
    protected Integer getLayout() {
        return R.layout.activity_work_publish_detail;
    }

    @Override
    protected void initData() {
        // Must run first, because the target-student click handler and the visibility check below
        // read examTaskId and xtjFlag.
        handleIntent();
        ibBack = findViewById(R.id.ibBack);
        // Each click body sits between the instrumentation enter and exit calls, followed by the
        // analytics tracking call.
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvExerciseName = findViewById(R.id.tvExerciseName);
        tvHomeworkName = findViewById(R.id.tvHomeworkName);
        tvStartTime = findViewById(R.id.tvStartTime);
        tvEndTime = findViewById(R.id.tvEndTime);
        tvDuration = findViewById(R.id.tvDuration);
        tvPreventionSetting = findViewById(R.id.tvPreventionSetting);
        tvViewAnswerTime = findViewById(R.id.tvViewAnswerTime);
        tvTerminal = findViewById(R.id.tvTerminal);
        tvPassword = findViewById(R.id.tvPassword);
        tvChangePassword = findViewById(R.id.tvChangePassword);
        tvTargetStudent = findViewById(R.id.tvTargetStudent);
        groupPassword = findViewById(R.id.groupPassword);
        groupTargetStudent = findViewById(R.id.groupTargetStudent);
        progressBar = findViewById(R.id.progressBar);

        // Opens the dialog only once settings have loaded and hold a non-empty password. Each
        // early return still makes the exit and tracking calls, so they stay paired with the enter
        // call.
        tvChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (setting == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String password = setting.getCutScreenPassword();
                if (password == null || password.isEmpty()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                showChangePasswordDialog(password);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvTargetStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                WorkPublishTargetActivity.launch(WorkPublishDetailActivity.this, examTaskId);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Sets the row from the flag before the request returns, so it is already right while
        // loading; refreshUI applies the same rule again.
        if (XTJ_FLAG_TRUE.equals(xtjFlag)) {
            tvTargetStudent.setClickable(false);
            groupTargetStudent.setVisibility(View.GONE);
        } else {
            tvTargetStudent.setClickable(true);
            groupTargetStudent.setVisibility(View.VISIBLE);
        }
        // Started last, after every view is bound, because both callbacks write into those views.
        requestPublishDetail();
    }

    private void handleIntent() {
        examTaskId = getIntent().getStringExtra(PARAM_EXAM_TASK_ID);
        xtjFlag = getIntent().getStringExtra(PARAM_EXAM_XTJ_FLAG);
        if (xtjFlag == null || xtjFlag.isEmpty()) {
            xtjFlag = XTJ_FLAG_FALSE;
        }
    }

    private void requestPublishDetail() {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> param = new HashMap<>();
        param.put("examTaskId", examTaskId);
        NetworkService.getInstance().getAPI().getExamPublishSetting(param)
                .enqueue(new retrofit2.Callback<ResultVo2<ExamPublishSetting>>() {
                    @Override
                    public void onResponse(Call<ResultVo2<ExamPublishSetting>> call, Response<ResultVo2<ExamPublishSetting>> response) {
                        progressBar.setVisibility(View.GONE);
                        // Retrofit gives a null body for non-2xx responses, so those fall through
                        // to the toast below.
                        final ResultVo2<ExamPublishSetting> resultVo = response.body();
                        // 911: the homework has been deleted on the server
                        if (resultVo != null && resultVo.result == 911) {
                            showHomeworkDeletedPopup();
                            return;
                        }
                        // Success needs result 1 and non-null data. Any other code, a null body or
                        // missing data shows the generic toast and leaves setting untouched, so
                        // password editing stays disabled if nothing ever loaded.
                        if (resultVo != null && resultVo.result == 1 && resultVo.data != null) {
                            refreshUI(resultVo.data);
                        } else {
                            ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultVo2<ExamPublishSetting>> call, Throwable throwable) {
                        progressBar.setVisibility(View.GONE);
                        ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                    }
                });
    }

    private void showHomeworkDeletedPopup() {
        // The event goes out before the popup appears, so subscribers learn of the deletion at
        // once. Back and outside taps are turned off, so the confirm button is the only way out;
        // it dismisses the popup and finishes the screen.
        EventBus.getDefault().post(new HomeworkDeletedEvent(examTaskId));
        CommonCenterPopup popup = new CommonCenterPopup.Builder()
                .withTitle("提示")
                .withContent(getString(R.string.tea_warning_homework_has_been_deleted))
                .withPositiveButton(getString(R.string.tea_confirm_homework_has_been_deleted), new CommonCenterPopup.OnClickListener() {
                    @Override
                    public void onClicked(CommonCenterPopup popup, View view) {
                        popup.dismiss();
                        finish();
                    }
                })
                .build(this);
        new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(popup)
                .show();
    }

    private void refreshUI(ExamPublishSetting setting) {
        // Stored before the labels are filled, so the click handlers see the new settings.
        // Duration: null or "0" gives "不限制", while e.g. "45" gives "45分钟".
        this.setting = setting;
        tvExerciseName.setText(setting.getPaperName());
        tvHomeworkName.setText(setting.getTaskName());
        tvStartTime.setText(setting.getBeginDate());
        tvEndTime.setText(setting.getEndDate());
        String duration;
        if (setting.getAnswerTime() == null || "0".equals(setting.getAnswerTime())) {
            duration = "不限制";
        } else {
            duration = setting.getAnswerTime() + "分钟";
        }
        tvDuration.setText(duration);
        tvPreventionSetting.setText(getPreventionSettingString(setting.getAnswerOrder()));
        tvViewAnswerTime.setText(getViewAnswerTime(setting));
        Terminal terminal = getTerminal(setting.getExamTerminal());
        tvTerminal.setText(terminal.name);
        // The password row shows only when the terminal resolves to Terminal.APP and getOpenCut()
        // is 1; any other terminal or flag value hides it.
        if (terminal == Terminal.APP) {
            if (setting.getOpenCut() == 1) {
                tvPassword.setText(setting.getCutScreenPassword());
                groupPassword.setVisibility(View.VISIBLE);
            } else {
                groupPassword.setVisibility(View.GONE);
            }
        } else {
            groupPassword.setVisibility(View.GONE);
        }
        // Same flag rule as in initData; class names are written into the row only when it is
        // visible.
        if (XTJ_FLAG_TRUE.equals(xtjFlag)) {
            tvTargetStudent.setClickable(false);
            groupTargetStudent.setVisibility(View.GONE);
        } else {
            tvTargetStudent.setText(setting.getClassNames());
            tvTargetStudent.setClickable(true);
            groupTargetStudent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps answer-order codes "0" to "3" to labels; null and any unknown code fall back to the
     * label for "0".
     */
    private String getPreventionSettingString(String answerOrder) {
        if (answerOrder == null || answerOrder.equals("0")) {
            return "固定排序";
        } else if (answerOrder.equals("1")) {
            return "试题随机";
        } else if (answerOrder.equals("2")) {
            return "选项随机";
        } else if (answerOrder.equals("3")) {
            return "试题和选项都随机";
        }
        return "固定排序";
    }

    /**
     * For null or non-numeric input, parseInt throws and the exception is swallowed, so value
     * stays -1 and that is what Terminal.get receives; e.g. "2" passes 2.
     */
    private Terminal getTerminal(String terminalStr) {
        int value = -1;
        try {
            value = Integer.parseInt(terminalStr);
        } catch (Exception ignore) {
        }
        return Terminal.get(value);
    }

    /**
     * null, empty, "0" and any unknown code all give the after-submit label, and "1" and "9" have
     * their own labels. For "2", an allowViewPaperTime of "T" gives "自定义时间(T)", and a null time
     * gives an empty string.
     */
    private String getViewAnswerTime(ExamPublishSetting detail) {
        String isViewAnswer = detail.getIsViewAnswer();
        if (isViewAnswer == null || isViewAnswer.isEmpty()) {
            return "交卷后查看";
        } else if (isViewAnswer.equals("0")) {
            return "交卷后查看";
        } else if (isViewAnswer.equals("1")) {
            return "作业结束后查看";
        } else if (isViewAnswer.equals("9")) {
            return "不允许查看";
        } else if (isViewAnswer.equals("2")) {
            String allowViewPaperTime = detail.getAllowViewPaperTime();
            return allowViewPaperTime == null ? "" : "自定义时间(" + allowViewPaperTime + ")";
        }
        return "交卷后查看";
    }

    /**
     * Created once and reused. setOldPassword runs on every open because the constructor only ever
     * saw the password from the first open.
     */
    private ChangePasswordDialog dialog;

    private void showChangePasswordDialog(String originValue) {
        if (dialog == null) {
            dialog = new ChangePasswordDialog(this, originValue, this);
        }
        dialog.setOldPassword(originValue);
        dialog.show();
    }

    @Override
    public void onConfirmClicked(String newValue) {
        if (newValue == null) {
            return;
        }
        if (setting == null) {
            return;
        }
        String origin = setting.getCutScreenPassword();
        if (newValue.equals(origin)) {
            return;
        }
        changePassword(newValue);
    }

    /**
     * Sends the task id and the new password. On result 1 it updates the stored setting, the
     * label, and posts QiePingPasswordChangedEvent with the task id and value for other
     * subscribers. Any other outcome leaves all three unchanged and shows the toast.
     */
    private void changePassword(final String newValue) {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> param = new HashMap<>();
        param.put("examTaskId", examTaskId);
        param.put("cutScreenPassword", newValue);
        NetworkService.getInstance().getAPI().changeQiePingPassword(param)
                .enqueue(new retrofit2.Callback<ResultVo2<Map<String, String>>>() {
                    @Override
                    public void onResponse(Call<ResultVo2<Map<String, String>>> call, Response<ResultVo2<Map<String, String>>> response) {
                        progressBar.setVisibility(View.GONE);
                        final ResultVo2<Map<String, String>> resultVo = response.body();
                        if (resultVo != null && resultVo.result == 1) {
                            setting.setCutScreenPassword(newValue);
                            updatePasswordUI(newValue);
                            EventBus.getDefault().post(new QiePingPasswordChangedEvent(examTaskId, newValue));
                        } else {
                            ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultVo2<Map<String, String>>> call, Throwable throwable) {
                        progressBar.setVisibility(View.GONE);
                        ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                    }
                });
    }

    private void updatePasswordUI(String value) {
        tvPassword.setText(value);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the create-end mark follows it, so the measured
        // span covers the base class's create work.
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
        // Resume and restart use the same begin/end pattern around the super call.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the application state monitor before the super call; only
        // start records an end mark afterwards.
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
