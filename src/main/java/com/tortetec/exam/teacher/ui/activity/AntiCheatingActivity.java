/*
 * Lets the user pick one of four question-ordering options: fixed order, questions shuffled,
 * options shuffled, or both shuffled. The pick goes back to the caller as the "antiText" extra
 * with result code 10005. The incoming "antiName" highlights the current option and is returned
 * unchanged from the back image or the system back key. The list reuses AnswerTimeAdapter and its
 * single-click callback.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.adapter.AnswerTimeAdapter;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 防作弊设置
 */
public class AntiCheatingActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.titlebar_leftimage)
    ImageView backImage;//返回按钮

    @BindView(R.id.anti_cheat_list)
    ListView listView;//防作弊选择 list

    /**
     * Incoming option, or "" when none; back paths return it as is.
     */
    String  antiName;


    @Override
    protected Integer getLayout() {

        return R.layout.activity_anti_cheating;
    }

    @Override
    protected void initData() {

        // These labels are returned verbatim, so the caller receives, for example, 试题随机.
        ArrayList<String> lists = new ArrayList<String>();
        lists.add("固定排序");
        lists.add("试题随机");
        lists.add("选项随机");
        lists.add("试题和选项都随机");

        // Only the label from the click callback is used; the position is ignored.
        final AnswerTimeAdapter antiTimeAdapter = new AnswerTimeAdapter(this,lists);
        listView.setAdapter(antiTimeAdapter);

        antiTimeAdapter.setOnlyClickListener(new AnswerTimeAdapter.OnlyClickListener() {
            @Override
            public void onplayClickLintener(int position, String name) {
                antiTimeAdapter.setTimeNameColor(name);
                antiTimeAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("antiText",name);
                setResult(10005, intent);
                finish();
            }
        });

        // Read after the listener is set but before highlighting, which is all that needs it; the
        // launching intent must carry extras.
        antiName = getIntent().getExtras().getString("antiName","");

        if(!"".equals(antiName)){
            antiTimeAdapter.setTimeNameColor(antiName);
            antiTimeAdapter.notifyDataSetChanged();
        }

    }

    @OnClick({R.id.titlebar_leftimage})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);

        // Only the back image is bound, so this switch has a single case.
        switch (view.getId()) {
            case R.id.titlebar_leftimage:
                Intent intent = new Intent();
                // Returns the incoming value, so the caller's option stays as it was.
                intent.putExtra("antiText",antiName);
                setResult(10005, intent);
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onBackPressed() {
        // Same result as the back image, so the system back key also leaves the selection
        // unchanged.
        Intent intent = new Intent();
        intent.putExtra("antiText",antiName);
        setResult(10005, intent);
        finish();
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
