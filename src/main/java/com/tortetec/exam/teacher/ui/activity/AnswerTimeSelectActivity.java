/*
 * Offers answer-duration choices: "不限制" (no limit) plus minute rows derived from the gap between
 * examStartTime and examEndTime. examStartTime is read as epoch milliseconds and examEndTime as
 * "yyyy-MM-dd HH:mm" text. A custom mode swaps the list for a number field whose upper bound is
 * the same gap, capped at 999. A tapped row or a confirmed custom number goes back as the
 * "timeName" extra with result code 1000; back returns the incoming value.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.adapter.AnswerTimeAdapter;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.utis.InputFilterMax;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/*************************************
 * 答题时间选择页面
 *************************************/
public class AnswerTimeSelectActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.titlebar_leftimage)
    ImageView backImage;//返回按钮

    @BindView(R.id.titlebar_zdy)
    TextView textZdy;//自定义按钮

    @BindView(R.id.answer_time_select_list)
    ListView answerTimeSelectListView;//时间li

    @BindView(R.id.zdy_time_name)
    EditText zdyTimeName;

    @BindView(R.id.titlebar_qd)
    TextView textQd;//确定按钮

    private String timeName;
    private String examEndTime;
    private String examStartTime;

    /**
     * Whole minutes between start and end, truncated; it stays 0 when parsing fails on a fresh
     * instance, and it drives both the list rows and the input limit.
     */
    long timeErrand;


    @Override
    protected Integer getLayout() {

        return R.layout.acitvity_answer_time_select;
    }

    @Override
    protected void initData() {

        // Each extra defaults to "" when its key is missing, but getExtras() itself must not be
        // null.
        timeName = getIntent().getExtras().getString("timeName", "");

        examEndTime = getIntent().getExtras().getString("examEndTime", "");
        examStartTime = getIntent().getExtras().getString("examStartTime", "");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");//定义格式，不显示毫秒

        ArrayList<String> lists = new ArrayList<>();

        //不限制   5分钟  ...




        lists.add("不限制");


        try {

            // Milliseconds become minutes by integer division, so a 2,850,000 ms gap gives
            // 2,850,000 / 60 / 1000 = 47 minutes.
            timeErrand=((sdf.parse(examEndTime).getTime() - Long.parseLong(examStartTime)) / 60 / 1000);

            // Under 5 minutes there is one row per minute, so a gap of 3 adds 1分钟, 2分钟, 3分钟, and a
            // gap of 0 or less adds nothing.
            if (timeErrand < 5) {

                for (int i = 0; i < timeErrand; i++) {
                    lists.add((i + 1) + "分钟");
                }

            } else if (timeErrand > 120) {
                // Gaps over 120 are capped at 24 rows, 5 to 120 in steps of 5.
                for (int i = 5; i <= 120; i = i + 5) {
                    lists.add(i + "分钟");
                }


            } else {

                // Steps of 5 up to the gap, so a gap of 47 gives 5 … 45 (9 rows) and the last 2
                // minutes are not offered.
                for (int i = 5; i <= timeErrand; i = i + 5) {
                    lists.add(i + "分钟");
                }

            }

        } catch (ParseException e) {
            // After a parse failure the list holds only 不限制.
            e.printStackTrace();
        }


        final AnswerTimeAdapter answerTimeAdapter = new AnswerTimeAdapter(this, lists);
        answerTimeSelectListView.setAdapter(answerTimeAdapter);
        answerTimeAdapter.setOnlyClickListener(new AnswerTimeAdapter.OnlyClickListener() {
            @Override
            public void onplayClickLintener(int position, String name) {

                // A tapped row returns its label as shown, for example 45分钟 or 不限制.
                answerTimeAdapter.setTimeNameColor(name);
                answerTimeAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("timeName", name);
                setResult(1000, intent);
                finish();

            }
        });


        if (!"".equals(timeName)) {
            answerTimeAdapter.setTimeNameColor(timeName);
            answerTimeAdapter.notifyDataSetChanged();
        }

        // The hint shows the upper bound min(timeErrand, 999); a gap of 47 reads 1-47.
        zdyTimeName.setHint("请输入答题时长，整数数字(1-"+(timeErrand>=999?999:timeErrand)+")");

        // At 999 minutes or more the filter max is fixed at 999; below that the gap fits in an
        // int, so intValue() keeps its exact value.
        if(timeErrand>=999){
            zdyTimeName.setFilters(new InputFilter[]{new InputFilterMax(1, 999,this)});
        }else {
            zdyTimeName.setFilters(new InputFilter[]{new InputFilterMax(1, new Long(timeErrand).intValue(),this)});
        }



    }

    @OnClick({R.id.titlebar_leftimage, R.id.titlebar_zdy,R.id.titlebar_qd})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);

        switch (view.getId()) {
            case R.id.titlebar_leftimage:
                Intent intent = new Intent();
                // Returns the incoming value, so the caller's selection stays as it was.
                intent.putExtra("timeName", timeName);
                setResult(1000, intent);
                finish();
                break;
            case R.id.titlebar_zdy:
                // Enters custom mode by hiding the list and custom button and showing the number
                // field and confirm button; nothing is returned yet.
                textZdy.setVisibility(View.GONE);
                textQd.setVisibility(View.VISIBLE);
                zdyTimeName.setVisibility(View.VISIBLE);
                answerTimeSelectListView.setVisibility(View.GONE);
                break;

            case R.id.titlebar_qd:
                String zdyName = zdyTimeName.getText().toString();
                // Empty input shows a toast and keeps the page open; otherwise the digits get 分钟
                // appended, so 30 becomes 30分钟, the same form the list rows use.
                if (zdyName == null || "".equals(zdyName)) {
                    Toast.makeText(this, "请填写时间", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent2 = new Intent();
                    intent2.putExtra("timeName", zdyName+"分钟");
                    setResult(1000, intent2);
                    finish();
                }
                break;
        }
        // Exit and tracking run after the switch for every bound id.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("timeName", timeName);
        setResult(1000, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the create-end mark follows it.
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
