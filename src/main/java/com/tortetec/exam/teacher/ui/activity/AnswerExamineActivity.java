/*
 * Lets the user choose when answers may be viewed: after submitting, after the assignment ends, at
 * a custom time, or not at all. The choice goes back to the caller as the "examine" extra with
 * result code 10010. The incoming "examine" and "examEndTime" extras decide the third row's text,
 * which row is highlighted, and where the date picker starts. Tapping the third row does not
 * return at once; the date picker's handle callback rewrites that row and returns the new value.
 * The back image and the system back key both return the incoming value unchanged.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.adapter.ExamineAdapter;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.weight.CustomDatePicker;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 查看答案设置
 */
public class AnswerExamineActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.titlebar_leftimage)
    ImageView backImage;//返回按钮

    @BindView(R.id.examine_list)
    ListView listView;//查看li

    /**
     * Incoming choice, or "" when none; both back paths return it unchanged.
     */
    String examine;

    String examEndTime;

    /**
     * Always four labels; index 2 is the custom-time row that the picker rewrites.
     */
    ArrayList<String> lists;
    ExamineAdapter examineAdapter;

    private CustomDatePicker startPicker;

    @Override
    protected Integer getLayout() {

        return R.layout.activity_examine;
    }

    @Override
    protected void initData() {
        // The launching intent must carry extras, since getExtras() returns null otherwise; a
        // missing key only yields "".
        examine = getIntent().getExtras().getString("examine", "");

        examEndTime = getIntent().getExtras().getString("examEndTime", "");

        lists = new ArrayList<>();

        //交卷后查看  作业结束后查看  自定义时间  不允许查看

        lists.add("交卷后查看");
        lists.add("作业结束后查看");

        // A value chosen earlier reads 自定义时间(<time>), so any value containing the label keeps the
        // stored time visible in the custom row.
        if (examine.indexOf("自定义时间")!=-1) {//已经选过了.自定义时间
            lists.add(examine);
        } else {
            lists.add("自定义时间");
        }

        lists.add("不允许查看");

        examineAdapter = new ExamineAdapter(this, lists);
        listView.setAdapter(examineAdapter);

        examineAdapter.setOnlyClickListener(new ExamineAdapter.OnlyClickListener() {
            @Override
            public void onplayClickLintener(int position,String name) {

                // Row 2 is the custom-time row; the activity stays open until the picker's handle
                // callback returns the result.
                if (position == 2) {
                    initDatePicker();
                    startPicker.show(examEndTime,"请选择时间");
                } else {
                    // Any other row returns its label verbatim, for example 不允许查看; the highlight
                    // shows only briefly, because finish() follows.
                    examineAdapter.setTimeNameColor(name);
                    examineAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra("examine", name);
                    setResult(10010, intent);
                    finish();
                }
            }
        });

        // With a non-empty incoming value, the matching row is highlighted when the page opens.
        if (!"".equals(examine)) {
            examineAdapter.setTimeNameColor(examine);
            examineAdapter.notifyDataSetChanged();
        }

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent();
                intent.putExtra("examine", examine);
                setResult(10010, intent);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("examine", examine);
        setResult(10010, intent);
        finish();
    }

    //自定义时间
    private void initDatePicker() {

        // A new picker is built on every tap of row 2; its range runs from examEndTime to the
        // fixed later time given as the last argument.
        startPicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {

                // lists always holds four items here, so get(2) is in range.
                if(lists!=null&&lists.get(2)!=null){
                    // Wrapping the time as 自定义时间(time) makes the returned value match the indexOf
                    // check when it comes back as "examine".
                    lists.set(2,"自定义时间("+time+")");
                    examineAdapter.setTimeNameColor("自定义时间("+time+")");
                    examineAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra("examine", "自定义时间("+time+")");
                    setResult(10010, intent);
                    finish();
                }


            }

            @Override
            public void show() {

            }

            @Override
            public void dismiss() {

            }

        }, examEndTime, "2050-12-30 00:00");

        // 是否允许显示时间
        startPicker.showSpecificTime(true);
        // 允许循环滚动
        startPicker.setIsLoop(true);
    }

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
        // The start is reported before super.onStart, and the stop in onStop is likewise reported
        // before super.onStop.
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
