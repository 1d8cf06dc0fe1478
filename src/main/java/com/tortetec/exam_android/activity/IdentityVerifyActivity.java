/*
 * Shows the exam-entry screen for one student and decides, from the server clock, whether to count
 * down to the start, offer a start button or close because the exam is over. It also runs a lock
 * overlay (the qiePing views) that appears when the window loses focus or the activity pauses
 * while openSwitchScreen is 1. While that overlay is up, the screen records a start on the server,
 * stores an unverified flag per examStudentId and polls the server every 5 seconds. The overlay is
 * removed either when the server reports the lock cleared or when the student enters the right
 * password. The start button hands the exam data to ExamRespondActivity and closes this screen.
 */
package com.tortetec.exam_android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.common.sensors.TKSensorsDataEvent;
import com.gyf.immersionbar.ImmersionBar;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.bean.CutScreenInfoVo;
import com.tortetec.exam_android.bean.SaveCutScreenInfoRequestBody;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.entity.TimeVo;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.popup.BackPopup;
import com.tortetec.exam_android.result.BaseResult;
import com.tortetec.exam_android.result.SwitchScreenPassResult;
import com.tortetec.exam_android.utils.DateUtil;
import com.tortetec.exam_android.utils.EventBusUtils;
import com.tortetec.exam_android.utils.HawkUtil;
import com.tortetec.exam_android.utils.ToastUtil;
import com.lxj.xpopup.XPopup;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All state arrives through the Intent built by launch and is read once in onCreate; the screen's
 * phase (countdown or start button) is re-decided on every onResume from a fresh server time.
 */
public class IdentityVerifyActivity extends AppCompatActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * The three timestamps are compared directly with the server's time value, so they must share
     * its unit; each defaults to 0 when the extra is missing.
     */
    private CountdownView viewCountDown;
    private long startTimeStamp;
    private long endTimestamp;

    /**
     * Packs every argument into an extra for handleIntent to read back; keys must match there
     * exactly, or the field silently gets its default.
     */
    public static void launch(Context from, long startTimestamp, long endTimestamp,
                              String studentPhotoUrl,
                              String studentName,
                              String studentNumber,
                              String studentClass,
                              String examName,
                              String examId,
                              String examPaperId,
                              String examStudentId,
                              int openSwitchScreen,
                              String paperId,
                              long delayTime,
                              String examSumScore,
                              String questionCount,
                              String currentMajor,
                              int showCut) {
        Intent intent = new Intent(from, IdentityVerifyActivity.class);
        intent.putExtra("startTimestamp", startTimestamp);
        intent.putExtra("endTimestamp", endTimestamp);
        intent.putExtra("studentPhotoUrl", studentPhotoUrl);
        intent.putExtra("studentName", studentName);
        intent.putExtra("studentNumber", studentNumber);
        intent.putExtra("studentClass", studentClass);
        intent.putExtra("examName", examName);
        intent.putExtra("examId", examId);
        intent.putExtra("examPaperId", examPaperId);
        intent.putExtra("examStudentId", examStudentId);
        intent.putExtra("openSwitchScreen", openSwitchScreen);
        intent.putExtra("paperId", paperId);
        // The delayTime argument is stored under the key delayEndTimestamp, which is the key
        // handleIntent reads.
        intent.putExtra("delayEndTimestamp", delayTime);
        intent.putExtra("questionCount", questionCount);
        intent.putExtra("examSumScore", examSumScore);
        intent.putExtra("currentMajor", currentMajor);
        intent.putExtra("showCut", showCut);

        from.startActivity(intent);
    }

    private String studentPhotoUrl;
    private String studentName;
    private String studentNumber;
    private String studentClass;
    private String examName;
    private String examId;
    private String examPaperId;
    private String examStudentId;
    /**
     * Only the value 1 turns on the overlay on pause and focus loss and the back confirmation; the
     * default when the extra is missing is -1.
     */
    private int openSwitchScreen;
    /**
     * When 1, the overlay is shown as soon as the screen is created, whatever openSwitchScreen
     * holds.
     */
    private int showCut;
    private String paperId;
    private String questionCount;
    private String examSumScore;
    private String currentMajor;

    private ImageView ivBack;
    private TextView tvStartExam;
    private ConstraintLayout layoutCountDown;
    private TextView tvUsername;
    private TextView tvStudentName;
    private TextView tvStudentNumber;
    private TextView tvStudentClass;
    private TextView tvExamName;
    private ImageView ivStudentPhoto, ivStudentPhotoQiePing;

    private BackPopup backPopup;
    private long delayEndTimestamp;
    private TextView tvStudentNameQiePing, tvUsernameQiePing, tvStudentNumberQiePing, tvStudentClassNameQiePing;
    private View qiePingContent, qiePingContentCenter;
    private EditText qiePingPass;
    private View btnQiePingPasswordConfirm;
    /**
     * Used to hide the keyboard after a password check comes back; fetched in onCreate before any
     * request can answer.
     */
    private InputMethodManager imm;

    /**
     * 切屏密码校验请求进行中
     */
    boolean switchScreenPassFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ImmersionBar.with(this)
                .navigationBarEnable(true)
                .navigationBarColor(R.color.black)
                .navigationBarAlpha(1.0f)
                .statusBarAlpha(0.4f)
                .fitsSystemWindows(false)
                .init();
        setContentView(R.layout.activity_identity_verify);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // handleIntent must run before initViews, which puts the student fields into text views,
        // and both must run before setQiePingVis, which touches the overlay views and
        // examStudentId.
        handleIntent();
        initViews();
        if (showCut == 1) {
            setQiePingVis(true);
        }
        // The entered flag is stored per examStudentId and written only the first time, so later
        // visits leave it untouched.
        if (!HawkUtil.getInstance().hasEnteredIdentityVerifyPage(examStudentId)) {
            HawkUtil.getInstance().setEnteredIdentityVerifyPage(examStudentId, true);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Asking on each resume means returning to this screen, for example after the overlay,
        // re-checks whether the exam has started or ended.
        getServerTime();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A finishing activity (after Start, back confirmation or an error) must not raise the
        // overlay or send a start record.
        if (isFinishing()) {
            return;
        }
        if (openSwitchScreen == 1) {
            setQiePingVis(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops any pending poll so the runnable no longer fires on this destroyed activity.
        cutScreenCheckHandler.removeCallbacks(cutScreenStatusCheck);
    }

    private void initViews() {
        ivBack = findViewById(R.id.activity_identity_verify_header_back);
        tvStartExam = findViewById(R.id.tv_start_exam);
        layoutCountDown = findViewById(R.id.layout_count_down);
        viewCountDown = findViewById(R.id.view_count_down);
        tvUsername = findViewById(R.id.tv_username);
        tvStudentName = findViewById(R.id.tv_student_name);
        tvStudentNumber = findViewById(R.id.tv_student_number);
        tvStudentClass = findViewById(R.id.tv_student_class);
        tvExamName = findViewById(R.id.tv_exam_name);
        ivStudentPhoto = findViewById(R.id.iv_student_photo);
        ivStudentPhotoQiePing = findViewById(R.id.iv_student_photo_qie_ping);
        tvStudentNameQiePing = findViewById(R.id.tv_student_name_qie_ping);
        tvUsernameQiePing = findViewById(R.id.tv_username_qie_ping);
        tvStudentNumberQiePing = findViewById(R.id.tv_student_number_qie_ping);
        tvStudentClassNameQiePing = findViewById(R.id.tv_student_class_name_qie_ping);
        qiePingPass = findViewById(R.id.et_password_qie_ping);
        qiePingContentCenter = findViewById(R.id.layout_qie_ping_content);
        qiePingContent = findViewById(R.id.layout_qie_ping);
        btnQiePingPasswordConfirm = findViewById(R.id.btn_qie_ping_password_confirm);
        // 拦截点击，防止穿透到切屏遮罩下方
        qiePingContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        btnQiePingPasswordConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                commitSwitchScreenPass(); //提交切屏密码
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvUsername.setText(Constants.getUserName());
        tvStudentName.setText(studentName);
        tvStudentNumber.setText(studentNumber);
        tvStudentClass.setText(studentClass);
        tvExamName.setText(examName);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // When the countdown reaches zero the screen switches to the start button without asking
        // the server again.
        viewCountDown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                showStartExam();
            }
        });
        tvStartExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Disabling the button first stops a second tap from launching the exam twice
                // before finish takes effect.
                view.setClickable(false);
                // Some keys differ from this screen's own: studentClass is sent as
                // studentClassName and studentPhotoUrl as studentPhoto.
                Intent intent = new Intent();
                intent.setClass(IdentityVerifyActivity.this, ExamRespondActivity.class);
                intent.putExtra("examName", examName);
                intent.putExtra("examPaperId", examPaperId);
                intent.putExtra("examId", examId);
                intent.putExtra("examStudentId", examStudentId);
                intent.putExtra("openSwitchScreen", openSwitchScreen);
                intent.putExtra("paperId", paperId);
                intent.putExtra("studentName", studentName);
                intent.putExtra("studentNumber", studentNumber);
                intent.putExtra("studentClassName", studentClass);
                intent.putExtra("studentPhoto", studentPhotoUrl);
                intent.putExtra("questionCount", questionCount);
                intent.putExtra("currentMajor", currentMajor);
                intent.putExtra("examSumScore", examSumScore);
                startActivity(intent);
                /**
                 * 神策埋点
                 */
                TKSensorsDataEvent.startExam(examName, currentMajor, null, examSumScore, questionCount, examId, DateUtil.getCurrentDay(DateUtil.YYYYMMDDHHMM));
                // Finishing removes this screen from the back stack, so back from the exam does
                // not return here; isFinishing then keeps onPause from showing the overlay.
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        // The default avatar is shown both while loading and when the URL fails to load.
        Glide.with(this)
                .load(studentPhotoUrl)
                .placeholder(R.mipmap.ic_student_avatar_default)
                .error(R.mipmap.ic_student_avatar_default)
                .into(ivStudentPhoto);
    }


    private void handleIntent() {
        startTimeStamp = getIntent().getLongExtra("startTimestamp", 0);
        endTimestamp = getIntent().getLongExtra("endTimestamp", 0);
        delayEndTimestamp = getIntent().getLongExtra("delayEndTimestamp", 0);
        studentPhotoUrl = getIntent().getStringExtra("studentPhotoUrl");
        studentName = getIntent().getStringExtra("studentName");
        studentNumber = getIntent().getStringExtra("studentNumber");
        studentClass = getIntent().getStringExtra("studentClass");
        examName = getIntent().getStringExtra("examName");
        examId = getIntent().getStringExtra("examId");
        examPaperId = getIntent().getStringExtra("examPaperId");
        examStudentId = getIntent().getStringExtra("examStudentId");
        // The default of -1 differs from 1, so a missing extra leaves the overlay and back
        // confirmation off.
        openSwitchScreen = getIntent().getIntExtra("openSwitchScreen", -1);
        showCut = getIntent().getIntExtra("showCut", 0);
        paperId = getIntent().getStringExtra("paperId");
        questionCount = getIntent().getStringExtra("questionCount");
        examSumScore = getIntent().getStringExtra("examSumScore");
        currentMajor = getIntent().getStringExtra("currentMajor");
    }


    @Override
    public void onBackPressed() {
        // With the overlay feature on, leaving needs confirmation because re-entry will ask for
        // the password.
        if (openSwitchScreen == 1) {
            showBackPopup();
        } else {
            super.onBackPressed();
        }
    }

    private void showBackPopup() {
        // The popup is built once and reused; its confirm callback finishes the activity.
        if (backPopup == null) {
            backPopup = new BackPopup(this, "退出当前页面，再次进入需要输入防切屏密码，请确认是否退出");
            backPopup.setListener(new BackPopup.BackPopupListener() {
                @Override
                public void backListener() {
                    finish();
                }
            });
        } else {
            // A second back press while the popup is open closes it instead of stacking another.
            if (backPopup.isShow()) {
                backPopup.dismiss();
                return;
            }
        }
        new XPopup.Builder(this)
                .asCustom(backPopup)
                .show();
    }

    /**
     * 获取服务器时间
     */
    private void getServerTime() {
        retrofit2.Call<TimeVo> call = NetworkService.getInstance().getAPI().getSevereTime();
        call.enqueue(new Callback<TimeVo>() {
            @Override
            public void onResponse(Call<TimeVo> call, Response<TimeVo> response) {
                // A null body, for example on an HTTP error, takes no branch, so the screen keeps
                // whatever phase it already shows.
                TimeVo timeVo = response.body();
                if (timeVo != null) {
                    String currentTime = timeVo.data.serverDate;
                    try {
                        long serverTime = Long.parseLong(currentTime);
                        // A zero or negative time, like an unparseable one in the catch below, is
                        // treated as a network error and closes the screen.
                        if (serverTime <= 0) { //不正常的时间
                            ToastUtil.getInstance().showToast("网络错误");
                            finish();
                            return;
                        }
                        // With start 100, end 200 and delayEnd 250: server time 50 counts down 50,
                        // 150 shows Start, 220 shows Start through the delay branch, and 260 shows
                        // the ended toast and closes.
                        if (serverTime < startTimeStamp) {
                            //未到开考时间，显示倒计时
                            startCountDown(serverTime);
                        } else if (serverTime < endTimestamp) {
                            //显示开始考试
                            showStartExam();
                        } else if (serverTime <= delayEndTimestamp) {
                            //延考也在正常考试时间内,显示开始考试
                            showStartExam();
                        } else {
                            ToastUtil.getInstance().showToast("考试已结束");
                            finish();
                        }
                    } catch (NumberFormatException e) {
                        ToastUtil.getInstance().showToast("网络错误");
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<TimeVo> call, Throwable t) {
                ToastUtil.getInstance().showToast("网络错误");
                finish();
            }
        });
    }

    /**
     * 开始倒计时
     */
    private void startCountDown(long currentTimestamp) {
        showCountDownView();
        // The remaining time is the start minus the server time, e.g. start 1000 and server 400
        // starts the view at 600; the server clock is used rather than the device clock.
        long countDownTime = startTimeStamp - currentTimestamp;
        viewCountDown.start(countDownTime);
    }

    /**
     * 显示"开始考试"
     */
    private void showStartExam() {
        showStartExam(true);
    }

    /**
     * Hides the countdown layout and shows the start button; all callers in this file pass true
     * through the overload.
     */
    private void showStartExam(boolean isClickable) {
        layoutCountDown.setVisibility(View.GONE);
        tvStartExam.setVisibility(View.VISIBLE);
        tvStartExam.setClickable(isClickable);
    }

    /**
     * 显示倒计时界面
     */
    private void showCountDownView() {
        layoutCountDown.setVisibility(View.VISIBLE);
        tvStartExam.setVisibility(View.GONE);
        tvStartExam.setClickable(false);
    }


    /**
     * Bound to the main looper so the poll runnable and the overlay changes it makes run on the UI
     * thread.
     */
    private final Handler cutScreenCheckHandler = new Handler(Looper.getMainLooper());

    /**
     * Each run sends one status request, and the next run is scheduled only from that request's
     * callback, so at most one poll request is in flight per chain.
     */
    private Runnable cutScreenStatusCheck = () -> {
        // 每5秒检查一下
        Call<CutScreenInfoVo> req = NetworkService.getInstance().getAPI().getExamStudentCutScreenStatus(examStudentId);
        req.enqueue(new Callback<CutScreenInfoVo>() {
            @Override
            public void onResponse(Call<CutScreenInfoVo> call, Response<CutScreenInfoVo> response) {
                // 服务器返回已解除切屏，此时前端代码自解
                CutScreenInfoVo body = response.body();
                // Only a body that says the lock is off ends polling; a null body or a
                // still-locked answer falls through to schedule the next check.
                if (body != null && !body.isCutScreen()) {
                    setQiePingVis(false);
                    return;
                }

                // The request is sent when the runnable runs, and the 5000 ms wait starts when its
                // answer comes back, so polls are spaced by 5 seconds plus request time.
                cutScreenCheckHandler.postDelayed(cutScreenStatusCheck, 5000);
            }

            @Override
            public void onFailure(Call<CutScreenInfoVo> call, Throwable t) {
                // 继续发起轮询请求
                cutScreenCheckHandler.postDelayed(cutScreenStatusCheck, 5000);
            }
        });
    };

    //是否切屏 true ---显示切屏密码
    private void setQiePingVis(boolean isShow) {
        // Showing refreshes the overlay texts and photo, marks the student unverified, records a
        // start and begins polling; hiding reverses the flag and stops polling.
        if (isShow) {
            // Focus loss and onPause both come for one switch: an overlay already up stays as it is.
            if (qiePingContent.getVisibility() == View.VISIBLE) {
                return;
            }
            // The student details are filled each time the overlay appears, using the same fields
            // as the main card.
            tvUsernameQiePing.setText(Constants.getUserName());
            tvStudentNameQiePing.setText(studentName);
            tvStudentNumberQiePing.setText(studentNumber);
            tvStudentClassNameQiePing.setText(studentClass);
            Glide.with(this)
                    .load(studentPhotoUrl)
                    .placeholder(R.mipmap.ic_student_avatar_default)
                    .error(R.mipmap.ic_student_avatar_default)
                    .into(ivStudentPhotoQiePing);
            qiePingContent.setVisibility(View.VISIBLE);
            // 设置该学生处于切屏状态
            HawkUtil.getInstance().setVerifiedInIdentityVerifyPage(examStudentId, false);

            // 保存切屏信息
            saveCutScreenInfo(SaveCutScreenInfoRequestBody.start(examStudentId));

            // 开始每5秒轮询一次请求状态
            cutScreenCheckHandler.removeCallbacks(cutScreenStatusCheck);
            cutScreenCheckHandler.postDelayed(cutScreenStatusCheck, 5 * 1000);
        } else {
            // The hide path sends no end record itself; only a correct password in
            // commitSwitchScreenPass sends one, so a server-side unlock found by polling hides the
            // overlay without it.
            qiePingContent.setVisibility(View.GONE);
            // 设置该学生不处于切屏状态
            HawkUtil.getInstance().setVerifiedInIdentityVerifyPage(examStudentId, true);
            // 停止轮询请求状态
            cutScreenCheckHandler.removeCallbacks(cutScreenStatusCheck);
        }
    }

    // 每次切屏都会发起一次切屏信息请求，结果不做处理
    private void saveCutScreenInfo(SaveCutScreenInfoRequestBody body) {
        // Fire-and-forget: both success and failure are ignored, so a lost record is neither
        // retried nor reported.
        Call<BaseResult> req = NetworkService.getInstance().getAPI().saveStudentCutScreenInfo(body);
        req.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }


    private void commitSwitchScreenPass() {
        // An empty field shows a prompt toast and sends nothing.
        if (null == qiePingPass.getText() || "".equals(qiePingPass.getText().toString())) {
            Toast.makeText(this, "请输入防切屏密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Marks a check in progress; both callbacks reset it when the request completes.
        switchScreenPassFlag = true;
        // The server checks the typed password against the logged-in user id, the exam student id
        // and the exam id.
        retrofit2.Call<SwitchScreenPassResult> call = NetworkService.getInstance().getAPI().checkSwitchScreenPassword(qiePingPass.getText().toString(), Constants.getUserId(), examStudentId, examId);
        call.enqueue(new Callback<SwitchScreenPassResult>() {
            @Override
            public void onResponse(Call<SwitchScreenPassResult> call, Response<SwitchScreenPassResult> response) {
                // The keyboard is hidden here directly, and the posted event lets other
                // subscribers hide theirs too.
                if (imm != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(qiePingPass.getWindowToken(), 0);
                }
                EventBus.getDefault().post(EventBusUtils.HIDE_SOFT_KEYBOARD);
                SwitchScreenPassResult result = response.body();
                // Success needs HTTP body present, code 200, data present and isIsRight true; any
                // other answer leaves the overlay up.
                if (result != null && result.getCode() == 200 && result.getData() != null) {
                    if (result.getData().isIsRight()) {
                        // Clearing the field keeps the old password from being shown when the
                        // overlay comes back after the next switch.
                        qiePingPass.setText("");
                        //SwitchScreenPass Get Success
                        setQiePingVis(false);
                        // 设置该学生进入页面校验已通过
                        HawkUtil.getInstance().setVerifiedInIdentityVerifyPage(examStudentId, true);
                        //发送切屏结束的请求
                        saveCutScreenInfo(SaveCutScreenInfoRequestBody.end(examStudentId));
                    } else {
                        // A wrong password shows the server's tip and keeps the overlay and
                        // polling running.
                        Toast.makeText(IdentityVerifyActivity.this, result.getData().getTip(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // For a non-200 code the server's tip is shown when data is present, otherwise
                    // a generic server error toast.
                    if (result != null && result.getData() != null) {
                        Toast.makeText(IdentityVerifyActivity.this, result.getData().getTip(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(IdentityVerifyActivity.this, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                }
                switchScreenPassFlag = false;
            }

            @Override
            public void onFailure(Call<SwitchScreenPassResult> call, Throwable t) {
                // A network failure only clears the flag; no message is shown, and the student can
                // tap confirm again.
                switchScreenPassFlag = false;
            }
        });
    }

    /**
     * Delivered on the main thread while registered, from onCreate until onDestroy; only
     * CLOSE_EXAM_NOTICE closes the screen and other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBusUtils eventBusUtils) {
        if (eventBusUtils == EventBusUtils.CLOSE_EXAM_NOTICE) finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Windows can lose focus while the activity is closing; skipping then avoids a false
        // overlay and start record.
        if (isFinishing()) {
            return;
        }
        // Losing focus covers cases such as a pulled-down notification shade, where onPause may
        // not run; regaining focus does not hide the overlay.
        if (!hasFocus && openSwitchScreen == 1) {
            setQiePingVis(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These overrides only add instrumentation calls around the default lifecycle behavior.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
