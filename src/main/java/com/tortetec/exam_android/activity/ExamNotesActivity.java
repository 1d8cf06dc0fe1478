/*
 * Shows the notice for one exam and lets the student start it. initViewsAndEvents reads the exam
 * identifiers from the launching intent and calls refreshUI, which posts them to exam/examInfo. On
 * success it keeps the returned ExamInfo, starts a countdown, fills the numbered placeholders in
 * the notice template and hands every question order list to the Dao. A click on the start button
 * checks that ExamInfo against the countdown state, then startExam posts question/examStart and
 * opens DoSubjectActivity. Every way out goes through finishActivity, so the caller always gets
 * success, position and testId back.
 */
package com.tortetec.exam_android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.entity.AnswerVo;
import com.tortetec.exam_android.entity.ExamInfo;
import com.tortetec.exam_android.entity.ExamInfoVo;
import com.tortetec.exam_android.entity.ExamOrder;
import com.tortetec.exam_android.entity.OrderList;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.utils.LogUtil;
import com.tortetec.exam_android.utils.SpUtil;
import com.tortetec.exam_android.utils.TimeUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.xutils.common.Callback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ExamNotesActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Set once from the launching intent's extras and sent back unchanged through finishActivity
     * and to DoSubjectActivity.
     */
    private String testId;
    private TextView notes;
    private Dao service;
    /**
     * Only passed through: it is read from the intent's "position" extra and returned in the
     * result and the exam bundle.
     */
    private int location;
    private String examStudentId;
    /**
     * Fills with the orderList entries of every ExamOrder in the exam info response, in order,
     * before they are passed to service.updateOrdrNo.
     */
    private List<OrderList> orderLists;
    /**
     * Holds the notice template as loaded from the layout, with placeholders {1} to {9}.
     */
    private String note;
    /**
     * Formats the device's current time for placeholder {4}.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);


    private TextView timer;
    /**
     * Stays null until exam/examInfo succeeds, and onClick ignores the start button until then.
     */
    private ExamInfo examInfo;
    private CountdownView countDownTime;

    @Override
    public void initViewsAndEvents() {
        ImageView back = findViewById(R.id.back);
        timer = findViewById(R.id.timer);
        countDownTime = findViewById(R.id.exam_countdown_time);
        notes = findViewById(R.id.notes);//显示考试通知文字
        TextView startExam = findViewById(R.id.start_exam);//开始考试
        startExam.setOnClickListener(this);
        back.setOnClickListener(this);

        // getExtras() must not be null, so the launching intent has to carry testId, position and
        // examStudentId.
        testId = getIntent().getExtras().getString("testId");
        location = getIntent().getExtras().getInt("position");
        examStudentId = getIntent().getExtras().getString("examStudentId");
        // The template is read here, before refreshUI's callback calls notes.setText and replaces
        // the shown text with the filled version.
        note = notes.getText().toString().trim();
        service = new SubjectService();
        orderLists = new ArrayList<>();
        refreshUI();


    }


    /**
     * Takes a time in milliseconds. Above one day it shows only whole hours, for example
     * 90,000,000 / 3,600,000 = 25, giving "还有25小时". Otherwise it runs the countdown view.
     */
    private void showCountDown(long time) {
        //倒计时
        if (time > 24 * 3600 * 1000) {//超过一天只显示小时数
            timer.setText(String.format("还有%s小时", time / (3600 * 1000)));
        } else {
            countDownTime.start(time);
            // When the countdown reaches zero the timer text becomes "考试已开始", and onClick checks
            // for that exact string.
            countDownTime.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    countDownTime.setVisibility(View.GONE);
                    timer.setText("考试已开始");
                }
            });
        }
    }

    private void refreshUI() {
        Map<String, String> param = new HashMap<>();
        param.put("examId", testId);
        param.put("userId", getUserId_2());
        param.put("examStudentId", examStudentId);
        // The loading animation is hidden in onFinished, which runs after onSuccess and after
        // onError.
        startAnim();
        Http.post("exam/examInfo", param, new Callback.CommonCallback<ExamInfoVo>() {
            @Override
            public void onSuccess(ExamInfoVo result) {
                examInfo = result.data;
                long serverDate = result.data.serverDate;
                long startTime = result.data.startTime;
                long endTime = examInfo.endTime;
                long currentTime = result.data.serverDate;
                //距考试结束的剩余时间
                long countDownLong = endTime - currentTime;
                int ca = examInfo.canAnswer();
                // If canAnswer() returns 1, the countdown runs to the start time. Any other value
                // makes it run to the end time.
                if (ca == 1) {
                    countDownTime.setVisibility(View.VISIBLE);
                    timer.setVisibility(View.GONE);
                    showCountDown(startTime - serverDate);
                } else {
                    countDownTime.setVisibility(View.VISIBLE);
                    timer.setVisibility(View.GONE);
                    countDownTime.start(countDownLong);
                }

                // {2} and {3} both receive examName. Numeric fields are concatenated with "" so
                // they can be used as replacement strings.
                String textNotes = note.replace("{1}", examInfo.studentName).replace("{2}", examInfo.examName).replace("{3}", examInfo.examName).
                        replace("{4}", TimeUtils.getTime(System.currentTimeMillis(), format)).replace("{5}", examInfo.examTime + "").
                        replace("{6}", examInfo.loginTimeOut + "").replace("{7}", examInfo.handTimeOut + "").
                        replace("{8}", examInfo.totalScore).replace("{9}", examInfo.passScore);

                notes.setText(textNotes);

                List<ExamOrder> examOrder = examInfo.examOrder;
                // orderLists is never cleared, so each successful call appends to it.
                for (int i = 0; i < examOrder.size(); i++) {
                    orderLists.addAll(examOrder.get(i).orderList);
                }
                service.updateOrdrNo(testId, orderLists);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(getResources().getString(R.string.net_error));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                hideAnim();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tracing hooks bracket the click handling. The exit and tracking calls run for both
        // buttons.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.back)
            finishActivity();
        else if (examInfo != null) {
            // Once the countdown has ended, the start button goes straight to startExam without
            // calling canAnswer() again.
            if ("考试已开始".equals(timer.getText().toString())) {
                startExam(examInfo.handTimeOut);
            } else {
                // If canAnswer() returns 2 or any value other than 1, the student only sees a
                // toast and the exam does not start.
                if (examInfo.canAnswer() == 1) {
                    startExam(examInfo.handTimeOut);
                } else if (examInfo.canAnswer() == 2) {
                    showToast("考试已开始,不允许进行考试");
                } else {
                    showToast("考试尚未开始");
                }

            }

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 开始考试
     */
    private void startExam(final int handTimeOut) {
        Map<String, String> param = new HashMap<>();
        param.put("source", "app");
        Http.post("question/examStart", param, new Callback.CommonCallback<AnswerVo>() {
            @Override
            public void onSuccess(AnswerVo greenResultVo) {
                // The server message is shown on every successful response, whatever the value of
                // result.
                showToast(greenResultVo.msg);
                if (greenResultVo.result == 1) {
                    long startTime = examInfo.startTime;
                    int loginTimeOut = examInfo.loginTimeOut;

                    long currentTime = TimeUtils.getNowTime();
                    if (currentTime < examInfo.startTime) {
                        showToast("考试已开始,不允许进行考试");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "isExam");
                        bundle.putString("testName", examInfo.examName);//考试名称
                        bundle.putString("testId", testId);
                        bundle.putInt("submitNum", greenResultVo.data.submitNum);
                        // The remaining time is taken from this response's serverDate, not from
                        // the one returned by examInfo.
                        bundle.putLong("time", (examInfo.endTime - greenResultVo.data.serverDate));//倒计时时间
                        bundle.putInt("position", location);
                        // Both values are multiplied by 60 before they are passed on, so a
                        // handTimeOut of 30 becomes 1800.
                        bundle.putInt("handTimeOut", handTimeOut * 60);
                        bundle.putInt("examTime", examInfo.examTime * 60);
                        bundle.putString("examStudentId", examStudentId);
                        skipActForResult(DoSubjectActivity.class, bundle, 22);
                        // The exam's testId is stored under its own key as true as soon as
                        // DoSubjectActivity is launched.
                        SpUtil.getInstance(mContext).setValue(testId, true);

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(getResources().getString(R.string.net_error));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.examination_notes_activity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked. Any OK result whose "success" extra is true closes this
        // screen as well, which passes success on up the chain.
        if (resultCode == RESULT_OK && data != null) {
            boolean isSubmit = data.getBooleanExtra("success", false);
            if (isSubmit) {
                LogUtil.e("ExamNotesActivity~onActivityResult");
                finishActivity();
            }
        }
    }

    /**
     * 关闭界面并把结果传回上一界面
     */
    public void finishActivity() {
        // success is always true, even when the student simply backs out, so the caller cannot
        // tell a submit from a cancel by this extra.
        Intent intent = new Intent();
        intent.putExtra("success", true);
        intent.putExtra("position", location);
        intent.putExtra("testId", testId);
        setResult(RESULT_OK, intent);
        finish();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press goes through finishActivity like the back button does. Repeated key
        // events and other keys fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onCreate(Bundle bundle) {
        // These lifecycle overrides only wrap the super call with performance tracing hooks, and
        // tracing starts before super.onCreate.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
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
