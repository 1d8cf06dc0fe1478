/*
 * Screen for creating a sign-in: the user enters a keyword, or has one filled in, picks a duration
 * and publishes through AddSignPresenter. The course and class context comes from Intent extras on
 * first launch and from the saved Bundle on recreation, and it is read before super.onCreate runs.
 * Publishing passes the keyword text, the duration label text and coursePrivID to the presenter.
 * The presenter reports back through addSuccess, which posts an xAPI "Launched" statement when
 * both ids exist, sets RESULT_OK and finishes. The lifecycle overrides wrap their super calls in
 * tracing hooks.
 */
package com.obnerio.course.activities.sign;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.activities.sign.mvp.addsign.AddSignContract;
import com.obnerio.course.activities.sign.mvp.addsign.AddSignPresenter;
import com.obnerio.course.widget.dialog.BaseBottomDialog;
import com.obnerio.course.widget.dialog.SignTimeLengthDialog;
import com.obnerio.course.widget.dialog.inteface.ViewListener;
import com.obnerio.database.service.UserService;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.obnerio.jxpt.xapi.bean.XApiBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 发起签到
 */
public class AddSignActivity extends BaseMvpActivity<AddSignPresenter> implements AddSignContract.View {

    public NBSTraceUnit _nbs_trace;

    /**
     * Filled in by AddSignActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.etKeyword)
    EditText etKeyword;
    @BindView(R.id.tvTimeLength)
    TextView tvTimeLength;

    /**
     * All of the context is kept as strings, including the member count, so each value round-trips
     * through the Intent extras and the saved Bundle under the same key.
     */
    private String coursePrivID, classId, courseId, courseName, className, teacherName, classMemberCount;

    @Override
    protected AddSignPresenter createPresenter() {
        return new AddSignPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_sign_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // On recreation the saved Bundle takes precedence over the Intent, and the fields are set
        // before the base class's creation runs.
        if (savedInstanceState != null) {
            coursePrivID = savedInstanceState.getString("coursePrivID");
            classId = savedInstanceState.getString("classId");
            courseId = savedInstanceState.getString("courseId");
            courseName = savedInstanceState.getString("courseName");
            className = savedInstanceState.getString("className");
            teacherName = savedInstanceState.getString("teacherName");
            classMemberCount = savedInstanceState.getString("classMemberCount");
        } else {
            coursePrivID = getIntent().getStringExtra("coursePrivID");
            classId = getIntent().getStringExtra("classId");
            courseId = getIntent().getStringExtra("courseId");
            courseName = getIntent().getStringExtra("courseName");
            className = getIntent().getStringExtra("className");
            teacherName = getIntent().getStringExtra("teacherName");
            classMemberCount = getIntent().getStringExtra("classMemberCount");
        }
        super.onCreate(savedInstanceState);
        // The label text itself is sent to addSign, not a number, so this default and the dialog's
        // options share one text format, such as "10分钟".
        tvTimeLength.setText("10分钟");

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.create_sign);
        tvRight.setText(R.string.release);
        ivRight.setImageResource(R.mipmap.add_course);
    }

    @Override
    public void addSuccess(String signId) {
        // The statement is skipped when either id is empty. Its activity id joins the course,
        // class and sign ids, so courseId c1, classId k2 and signId s3 give "c1/k2/s3". setResult
        // and finish run either way.
        if(!StringUtils.isEmpty(classId) && !StringUtils.isEmpty(courseId)){
            XApiUtil.postStatement(XApiBean.builder().courseId(courseId).classId(classId).action("Launched").actionName("发布签到").activityId(String.format("%s/%s/%s", courseId, classId, signId)).activityName(courseName).activityDesc(DateUtils.getSystemDate()).activityType("sign").className(className).courseUserName(teacherName).classStuNum(classMemberCount).courseName(courseName).linkBranchId(UserService.getInstance().getLoginUser().getBranchId()).build());
        }
        // Reports success to the calling screen before closing.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick({R.id.tvBack, R.id.ivRight, R.id.tvRight, R.id.tvTimeLength})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvRight:
            case R.id.ivRight:
                // Both publish controls send the raw keyword text, which may be empty, together
                // with the current duration label; no check is made here before calling the
                // presenter.
                presenter.addSign(etKeyword.getText().toString(), tvTimeLength.getText().toString(), coursePrivID);
                break;
            case R.id.tvTimeLength:
                // Opens a bottom sheet with eleven fixed durations from 5 minutes to 12 hours.
                // Each option writes its label into tvTimeLength and closes the sheet through the
                // dialog's onDismiss.
                SignTimeLengthDialog.create(getSupportFragmentManager()).setCancelOutside(true).setDimAmount(0.4f).setViewListener(new ViewListener() {
                    @Override
                    public void bindView(View v, BaseBottomDialog dialog) {
                        // Each option reports its own click to the tracker, because these lambdas
                        // do not pass through onClick.
                        v.findViewById(R.id.llOption1).setOnClickListener(v1 -> {
                            tvTimeLength.setText("5分钟");
                            dialog.onDismiss(dialog.getDialog());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                        });
                        v.findViewById(R.id.llOption2).setOnClickListener(v1 -> {
                            tvTimeLength.setText("10分钟");
                            dialog.onDismiss(dialog.getDialog());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                        });
                        v.findViewById(R.id.llOption3).setOnClickListener(v1 -> {
                            tvTimeLength.setText("15分钟");
                            dialog.onDismiss(dialog.getDialog());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                        });
                        v.findViewById(R.id.llOption4).setOnClickListener(v1 -> {
                            tvTimeLength.setText("30分钟");
                            dialog.onDismiss(dialog.getDialog());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                        });
                        v.findViewById(R.id.llOption5).setOnClickListener(v1 -> {
                            tvTimeLength.setText("1小时");
                            dialog.onDismiss(dialog.getDialog());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                        });
                        v.findViewById(R.id.llOption6).setOnClickListener(v1 -> {
                            tvTimeLength.setText("2小时");
                            dialog.onDismiss(dialog.getDialog());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                        });

                        v.findViewById(R.id.llOption7).setOnClickListener(v1 -> {
                            tvTimeLength.setText("4小时");
                            dialog.onDismiss(dialog.getDialog());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                        });

                        v.findViewById(R.id.llOption8).setOnClickListener(v1 -> {
                            tvTimeLength.setText("6小时");
                            dialog.onDismiss(dialog.getDialog());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                        });

                        v.findViewById(R.id.llOption9).setOnClickListener(v1 -> {
                            tvTimeLength.setText("8小时");
                            dialog.onDismiss(dialog.getDialog());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                        });
                        v.findViewById(R.id.llOption10).setOnClickListener(v1 -> {
                            tvTimeLength.setText("10小时");
                            dialog.onDismiss(dialog.getDialog());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                        });
                        v.findViewById(R.id.llOption11).setOnClickListener(v1 -> {
                            tvTimeLength.setText("12小时");
                            dialog.onDismiss(dialog.getDialog());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                        });

                    }
                }).show();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @OnFocusChange(R.id.etKeyword)
    void onFocusChange(View view, boolean hasFocus) {
        // Only an empty or whitespace-only keyword is replaced with one from the presenter when
        // the field gains focus. Existing text is kept, so leaving and re-entering the field does
        // not change it.
        if (hasFocus) {
            if (StringUtils.isEmpty(etKeyword.getText().toString().trim())) {
                etKeyword.setText(presenter.createRandomKeyword());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the same seven keys that onCreate reads back, so the two lists must stay in step.
        outState.putString("coursePrivID", coursePrivID);
        outState.putString("classId", classId);
        outState.putString("courseId", courseId);
        outState.putString("courseName", courseName);
        outState.putString("className", className);
        outState.putString("teacherName", teacherName);
        outState.putString("classMemberCount", classMemberCount);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go straight to the base activity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override brackets its super call with begin and end tracing calls, so the
        // trace covers that super call.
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
        // The stop is reported before super.onStop, and there is no matching end hook.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
