/*
 * Shows a single-choice list on its own screen and returns the picked item to the screen that
 * opened it. A caller starts it through launchForResult, passing a title, the options and the
 * current choice as Intent extras. initData reads these back, fills the list and sets the title.
 * When the list reports a pick through onItemSelected, further taps are turned off. After 600 ms
 * the choice is returned under RESULT_SELECTED_OPTION with RESULT_OK and the screen closes.
 * Leaving through the back image returns no result data.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.ui.adapter.NormalSelectionAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NormalSelectionActivity extends BaseActivity implements NormalSelectionAdapter.OnItemSelectedListener{

    public NBSTraceUnit _nbs_trace;
    private TextView tvTitle;
    private ImageView ivBack;
    private RecyclerView recyclerView;
    private NormalSelectionAdapter adapter;
    private List<Option> options;
    private Option selectedOption;
    /**
     * This handler is bound to the main looper, so the delayed result runnable runs on the UI
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 父列表标题 参数
     */
    public static String PARAM_TITLE = "param_title";

    /**
     * 子列表 参数
     */
    public static String PARAM_OPTIONS = "param_options";

    /**
     * 子列表选中 参数
     */
    public static String PARAM_SELECTED_OPTION = "param_selected_option";

    /**
     * 返回选中项 参数
     */
    public static String RESULT_SELECTED_OPTION = "result_selected_option";

    /**
     * The caller should match this code in onActivityResult before reading RESULT_SELECTED_OPTION
     * from the returned Intent.
     */
    public static final int REQUEST_CODE = 10002;


    /**
     * 启动页
     *
     * @param activity       发起的页面
     * @param title          标题
     * @param options        选项
     * @param selectedOption 当前选中项
     */
    public static void launchForResult(Activity activity, String title, ArrayList<Option> options, Option selectedOption) {
        // options travels as an ArrayList, which is Serializable, so each element must also be
        // serializable. Option extends Serializable so that its implementations can be put into
        // the Intent.
        Intent intent = new Intent(activity, NormalSelectionActivity.class);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_OPTIONS, options);
        intent.putExtra(PARAM_SELECTED_OPTION, selectedOption);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 所有选项都要实现此接口。
     */
    public interface Option extends Serializable {
        int uniqueKey();

        String content();
    }

    @Override
    protected Integer getLayout() {
        return R.layout.activity_normal_selection;
    }

    @Override
    protected void initData() {

        tvTitle = findViewById(R.id.tvTitle);
        ivBack=findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
                NormalSelectionActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));


        String title = getIntent().getStringExtra(PARAM_TITLE);
        // Both extras come back as Serializable and are cast without a check. A missing extra
        // gives null.
        options = (ArrayList<Option>) getIntent().getSerializableExtra(PARAM_OPTIONS);
        selectedOption = (Option) getIntent().getSerializableExtra(PARAM_SELECTED_OPTION);

        adapter = new NormalSelectionAdapter(options, selectedOption, this);
        recyclerView.setAdapter(adapter);
        if (options == null) {
            options = new ArrayList<>();
        }

        tvTitle.setText(title);
    }

    @Override
    public void onItemSelected(final Option option) {
        // Clicks in the adapter are turned off so that repeated taps during the 600 ms wait do not
        // post further results. The Runnable then builds the result Intent carrying the chosen
        // option.
        adapter.setClickable(false);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent();
                intent.putExtra(RESULT_SELECTED_OPTION, option);

                NormalSelectionActivity.this.setResult(RESULT_OK, intent);
                NormalSelectionActivity.this.finish();

            }
        }, 600);

    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the end marker follows it, so the measured span
        // includes the superclass setup.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Every key, back included, goes straight to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override here brackets its superclass call with begin and end
        // instrumentation markers in the same way.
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
