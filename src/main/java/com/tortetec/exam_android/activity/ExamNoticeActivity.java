/*
 * Shows the exam notice screen, then leads into identity verification. onCreate registers with
 * EventBus, reads the intent extras, binds the views and requests the notice data. The proceed
 * button stays unclickable until that request returns code 200 with data. Tapping proceed goes one
 * of two ways. If the openSwitchScreen extra is 1 and HawkUtil has no record of this exam-student
 * id entering identity verification, a confirm popup appears first; otherwise user info is
 * requested directly. A user-info response with code 200 and data launches IdentityVerifyActivity
 * and finishes this screen, and a CLOSE_EXAM_NOTICE event also finishes it.
 */
package com.tortetec.exam_android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.entity.ExamNoticeEntity;
import com.tortetec.exam_android.entity.GetUserInfoVO;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.popup.EnterExamConfirmPopup;
import com.tortetec.exam_android.popup.LoadPopup;
import com.tortetec.exam_android.utils.EventBusUtils;
import com.tortetec.exam_android.utils.HawkUtil;
import com.lxj.xpopup.XPopup;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscription;

public class ExamNoticeActivity extends AppCompatActivity implements EnterExamConfirmPopup.Callback {
    public NBSTraceUnit _nbs_trace;
    ImageView imageViewBack;
    TextView textViewContent1, textViewContent2, textViewContent3, textViewContentCustomized, textViewButton;

    /**
     * Copied from the intent in onCreate; questionCount and currentMajor are only passed through
     * to IdentityVerifyActivity.
     */
    private String examId, examName;
    private String questionCount, currentMajor;
    /**
     * Both popups are created on first use and reused, with a new XPopup builder wrapping them on
     * each show.
     */
    private LoadPopup loadingPopup;
    private EnterExamConfirmPopup confirmPopup;


    private int status = -1;
    StringBuilder sb;
    DecimalFormat format;
    /**
     * Set only by a successful notice response; launchIdentityVerify does nothing while it is
     * null.
     */
    private ExamNoticeEntity.DataBean examNoticeEntity;

    private Subscription timeCountDown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NBS trace starts before super.onCreate so the whole creation is timed, and
        // activityCreateEndIns closes it at the end.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Opaque black navigation bar, status bar at 0.4 alpha, and content not fitted around the
        // system bars.
        ImmersionBar.with(this).navigationBarEnable(true).navigationBarColor(R.color.black).navigationBarAlpha(1.0f)
                .statusBarAlpha(.4f).fitsSystemWindows(false).init();
        setContentView(R.layout.activity_exam_notice_layout);

        // The isRegistered check matters because EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        examName = getIntent().getStringExtra("examName");
        examId = getIntent().getStringExtra("examId");
        questionCount = getIntent().getStringExtra("questionCount");
        currentMajor = getIntent().getStringExtra("currentMajor");


        sb = new StringBuilder();
        // Two-digit zero padding: for example, 5 formats as "05" and 12 as "12".
        format = new DecimalFormat("00");
        // findView must run before getData, because the asynchronous callbacks write into these
        // views and toggle the button.
        findView();
        getData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void getData() {
        // Runs asynchronously with the exam-student id extra and the current user id. Retrofit on
        // Android delivers both callbacks on the main thread, so they may touch views directly.
        NetworkService.getInstance().getAPI().getExamNoticeData(getExamStudentId(), Constants.getUserId()).enqueue(new retrofit2.Callback<ExamNoticeEntity>() {
            @Override
            public void onResponse(Call<ExamNoticeEntity> call, Response<ExamNoticeEntity> response) {
                ExamNoticeEntity entity = response.body();
                // A null body, a code other than 200 or missing data all leave the button
                // unclickable, so the user cannot proceed.
                if (entity != null && entity.getCode() == 200 && entity.getData() != null) {
                    ExamNoticeEntity.DataBean data = entity.getData();
                    examNoticeEntity = data;
                    textViewContent1.setText(Html.fromHtml("1.<font color=\"#5BBFDD\">"
                            + data.getUserName() + "</font>：您已开始参加<font color=\"#5BBFDD\">"
                            + data.getExamName() + "</font>的在线考试；"));
                    textViewContent2.setText(Html.fromHtml("2.<font color=\"#5BBFDD\">"
                            + data.getExamName() + "</font>考试的开考时间为：<font color=\"#5BBFDD\">"
                            + data.getStartTime() + "</font>，考试时长为<font color=\"#5BBFDD\">"
                            + data.getDurationMinutes() + "</font>分钟；"));
                    // The full score comes from the examSumScore intent extra, not from the
                    // response.
                    textViewContent3.setText(Html.fromHtml("3.本次考试满分为：<font color=\"#5BBFDD\">"
                            + getExamSumScore() + "</font>分；"));
                    String examMustBe = data.getExamMustBe();
                    // A null or empty custom notice keeps whatever text the layout already holds.
                    if (examMustBe != null && !examMustBe.isEmpty()) {
                        textViewContentCustomized.setText(examMustBe);
                    }
                    textViewButton.setClickable(true);
                } else {
                    textViewButton.setClickable(false);
                }
            }

            @Override
            public void onFailure(Call<ExamNoticeEntity> call, Throwable t) {
                // A failure leaves the button unclickable, and nothing in this class retries the
                // request.
                t.printStackTrace();
                call.cancel();
                textViewButton.setClickable(false);
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    /**
     * Each extra getter falls back to its default only when getIntent() is null. A missing string
     * extra still yields null, and a missing number yields the getLongExtra or getIntExtra
     * default.
     */
    private String getExamStudentId() {
        if (getIntent() != null) {
            return getIntent().getStringExtra("examStudentId");
        } else {
            return "";
        }
    }

    private String getExamPaperId() {
        if (getIntent() != null) {
            return getIntent().getStringExtra("examPaperId");
        }
        return "";
    }

    private String getExamId() {
        if (getIntent() != null) {
            return getIntent().getStringExtra("examId");
        } else {
            return "";
        }
    }

    private String getPaperId() {
        if (getIntent() != null) {
            return getIntent().getStringExtra("paperId");
        } else {
            return "";
        }
    }

    private String getExamSumScore() {
        if (getIntent() != null) {
            return getIntent().getStringExtra("examSumScore");
        } else {
            return "";
        }
    }


    private long getStartTimeTamp() {
        if (getIntent() != null) {
            return getIntent().getLongExtra("startTimeStamp", 0);
        } else {
            return 0;
        }
    }

    private long getEndTimeTamp() {
        if (getIntent() != null) {
            return getIntent().getLongExtra("endTimeStamp", 0);
        } else {
            return 0;
        }
    }

    /**
     * -1 means the extra is absent; gotoIdentityVerify treats only 1 as switch-screen monitoring
     * being on.
     */
    private int getOpenSwitchScreen() {
        if (getIntent() != null) {
            return getIntent().getIntExtra("openSwitchScreen", -1);
        } else {
            return -1;
        }
    }

    private void findView() {
        imageViewBack = findViewById(R.id.activity_exam_notice_header_back);
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Leaving through the header back icon hands result code 10087 to the launching
                // activity.
                setResult(10087);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        textViewContent1 = findViewById(R.id.activity_exam_notice_content_1);
        textViewContent2 = findViewById(R.id.activity_exam_notice_content_2);
        textViewContent3 = findViewById(R.id.activity_exam_notice_content_3);
        textViewContentCustomized = findViewById(R.id.activity_exam_notice_content_customized);
        textViewButton = findViewById(R.id.activity_exam_notice_button);
        // Off until a valid notice response arrives.
        textViewButton.setClickable(false);
        textViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Disabled at once so repeated taps cannot stack popups or requests. onCancel and
                // both user-info callbacks turn it back on.
                textViewButton.setClickable(false);
                gotoIdentityVerify();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Shows the server's msg, or the fixed failure text when msg is null or empty.
     */
    private void toastGetUserErrorMessage(GetUserInfoVO userInfo) {
        String error = userInfo.getMsg();
        if (error == null || error.isEmpty()) {
            error = "获取学生信息失败，请稍后重试。";
        }
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }


    private void gotoIdentityVerify() {
        int openSwitchScreen = getOpenSwitchScreen();
        boolean isOpenSwitch = openSwitchScreen == 1;
        // Example: openSwitchScreen 1 with no stored entry for this exam-student id shows the
        // warning popup. A value of 0 or -1, or an existing entry, goes straight to
        // requestUserInfo.
        if (isOpenSwitch && !HawkUtil.getInstance().hasEnteredIdentityVerifyPage(getExamStudentId())) {
            // 已经开启切屏监控，且未进入识别认证页面，应该为考试的第一次进入识别认证页，则弹框警告
            showConfirmDialog();
        } else {
            requestUserInfo();
        }
    }


    private void showLoadingDialog() {
        if (loadingPopup == null) {
            loadingPopup = new LoadPopup(this);
        }
        // Back press and outside touches cannot close the loading popup, so only
        // dismissLoadingDialog removes it.
        new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(loadingPopup).show();
    }

    private void dismissLoadingDialog() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }

    private void showConfirmDialog() {
        if (confirmPopup == null) {
            confirmPopup = new EnterExamConfirmPopup(this, this);
        }
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asCustom(confirmPopup)
                .show();
    }


    private void requestUserInfo() {
        // 请求用户信息
        showLoadingDialog();
        String userName = Constants.getUserName();
        String examStudentId = getExamStudentId();
        NetworkService.getInstance().getAPI().getUserInfo(userName, examStudentId).enqueue(new retrofit2.Callback<GetUserInfoVO>() {
            @Override
            public void onResponse(Call<GetUserInfoVO> call, Response<GetUserInfoVO> response) {
                // Re-enabled on every response; launchIdentityVerify disables it again just before
                // leaving.
                textViewButton.setClickable(true);
                dismissLoadingDialog();
                GetUserInfoVO userInfo = response.body();
                if (userInfo == null) {
                    Toast.makeText(ExamNoticeActivity.this, "获取学生信息失败，请稍后重试。", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Code 200 with data proceeds and 200 without data only toasts. Code 303 toasts
                // and closes this screen, and any other code toasts and stays.
                if (userInfo.getCode() == 200) {
                    if (userInfo.data != null) {
                        GetUserInfoVO.Data data = userInfo.data;
                        launchIdentityVerify(data);
                    } else {
                        toastGetUserErrorMessage(userInfo);
                    }

                } else if (userInfo.getCode() == 303) {
                    toastGetUserErrorMessage(userInfo);
                    finish();
                } else {
                    toastGetUserErrorMessage(userInfo);
                }
            }

            @Override
            public void onFailure(Call<GetUserInfoVO> call, Throwable t) {
                textViewButton.setClickable(true);
                dismissLoadingDialog();
                Toast.makeText(ExamNoticeActivity.this, "获取学生信息失败，请稍后重试。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void launchIdentityVerify(GetUserInfoVO.Data data) {
        // Even with valid user info, the identity check cannot start until the notice request has
        // stored its data.
        if (examNoticeEntity == null) {
            return;
        }
        textViewButton.setClickable(false);
        // A null delay end time is sent as 0.
        long delayEndTime = examNoticeEntity.getDelayEndTime() == null ? 0 : examNoticeEntity.getDelayEndTime();
        // Combines intent extras, the user-info fields and the stored notice data into one launch,
        // and finishing right after keeps this screen off the back stack.
        IdentityVerifyActivity.launch(this, getStartTimeTamp(), getEndTimeTamp(), data.photo, data.name, data.stuNo, data.className
                , data.examName, getExamId(), getExamPaperId(), getExamStudentId(), getOpenSwitchScreen()
                , getPaperId(), delayEndTime, getExamSumScore(), questionCount, currentMajor, data.showCut);
        finish();
    }

    //接收关闭考试须知页面的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBusUtils event) {
        // Runs on the main thread; every other event value is ignored.
        if (event == EventBusUtils.CLOSE_EXAM_NOTICE) {
            finish();
        }
    }

    @Override
    public void onConfirm(EnterExamConfirmPopup popup) {
        if (popup != null) {
            popup.dismiss();
        }
        requestUserInfo();
    }

    @Override
    public void onCancel(EnterExamConfirmPopup popup) {
        if (popup != null) {
            popup.dismiss();
        }
        // Cancelling lets the user tap proceed again.
        textViewButton.setClickable(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The NBS begin and end hooks wrap each super lifecycle call so its duration is recorded.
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
