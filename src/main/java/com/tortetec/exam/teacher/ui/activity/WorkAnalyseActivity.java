/*
 * Shows the analysis of one homework as two swipeable pages, with two tab labels above them.
 * initData reads the id, name, status and xtjFlag extras and copies them into both fragments'
 * arguments; only the first page receives status. Tab taps and page swipes both go through
 * selectTab, which restyles the tabs and moves the pager, so the tabs and the pages stay in step.
 * Either fragment can report through onHomeworkDeleted that the homework was deleted. The first
 * report posts a HomeworkDeletedEvent and opens a blocking popup whose confirm button closes the
 * activity. Receiving a HomeworkDeletedEvent also closes it.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.events.HomeworkDeletedEvent;
import com.tortetec.exam.teacher.listener.OnHomeworkDeletedListener;
import com.tortetec.exam.teacher.ui.adapter.FgAdapter;
import com.tortetec.exam.teacher.ui.fragment.WorkAnalyseFg1;
import com.tortetec.exam.teacher.ui.fragment.WorkAnalyseFg2;
import com.tortetec.exam.teacher.ui.view.CommonCenterPopup;
import com.lxj.xpopup.XPopup;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkAnalyseActivity extends BaseActivity implements OnHomeworkDeletedListener {
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tab1)
    TextView tab1;
    @BindView(R.id.tab2)
    TextView tab2;
    @BindView(R.id.tvPublishDetail)
    TextView tvPublishDetail;
    /**
     * These four fields are filled from intent extras in initData and are null when an extra is
     * missing.
     */
    private String homeworkId;
    private String name;
    private String status;
    private String xtjFlag;

    @Override
    protected Integer getLayout() {
        return R.layout.activity_work_analyse;

    }

    /**
     * The extras must be read before initPager, because the fragment arguments copy them;
     * selectTab(0) comes last because it needs the pager's adapter to be set.
     */
    @Override
    protected void initData() {
        homeworkId = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        status = getIntent().getStringExtra("status");
        xtjFlag = getIntent().getStringExtra("xtjFlag");
        initTitle();
        initPager();
        selectTab(0);
    }

    /**
     * The order in which the fragments are added fixes their page indices, 0 and 1, which
     * selectTab and mClick rely on.
     */
    private void initPager() {
        List<Fragment> fgs = new ArrayList<>();
        WorkAnalyseFg1 fg1 = new WorkAnalyseFg1();
        fg1.setOnHomeworkDeletedListener(this);
        Bundle fg1Arg = new Bundle();
        fg1Arg.putString("id", homeworkId);
        fg1Arg.putString("name", name);
        fg1Arg.putString("status", status);
        // Unlike the first page, the second page's arguments carry no status.
        fg1Arg.putString("xtjFlag", xtjFlag);
        fg1.setArguments(fg1Arg);

        WorkAnalyseFg2 fg2 = new WorkAnalyseFg2();
        fg2.setOnHomeworkDeletedListener(this);
        Bundle fg2Arg = new Bundle();
        fg2Arg.putString("id", homeworkId);
        fg2Arg.putString("name", name);
        fg2Arg.putString("xtjFlag", xtjFlag);
        fg2.setArguments(fg2Arg);

        fgs.add(fg1);
        fgs.add(fg2);

        FgAdapter mAdapter = new FgAdapter(getSupportFragmentManager(), fgs);
        pager.setAdapter(mAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swipes reach selectTab here. Its setCurrentItem call asks for the page that is
                // already selected, and ViewPager does not fire onPageSelected again for that, so
                // there is no loop.
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                selectTab(i);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @OnClick({R.id.tab1, R.id.tab2})
    public void mClick(View view) {
        switch (view.getId()) {
            case R.id.tab1:
                selectTab(0);
                break;
            case R.id.tab2:
                selectTab(1);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeworkDeletedEvent(HomeworkDeletedEvent event) {
        finish();
    }

    /**
     * Guards against stacking popups while one is already open.
     */
    private boolean isDeletedPopupShowing = false;
    private void showHomeworkDeletedPopup()
    {
        // Reports that arrive while the popup is open are dropped, so if both fragments report a
        // deletion, only one event is posted and only one popup is shown.
        if (isDeletedPopupShowing)
            return;
        // The event is posted before the popup is built, so other receivers learn of the deletion
        // right away and do not wait for the user to confirm.
        EventBus.getDefault().post(new HomeworkDeletedEvent(homeworkId));
        isDeletedPopupShowing = true;
        CommonCenterPopup popup =
            new CommonCenterPopup.Builder()
                .withTitle("提示")
                .withContent(getString(R.string.tea_warning_homework_has_been_deleted))
                .withPositiveButton(
                    getString(R.string.tea_confirm_homework_has_been_deleted),
                    new CommonCenterPopup.OnClickListener() {
                        @Override
                        public void onClicked(CommonCenterPopup popup, View view) {
                            popup.dismiss();
                            isDeletedPopupShowing = false;
                            finish();
                        }})
                .build(this);
        // Back and outside touches are disabled, so the confirm button is the only way to close
        // the popup and it always ends the activity.
        new XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(popup)
            .show();
    }

    /**
     * Indices 0 and 1 restyle the tabs. Any other value leaves the styles as they are but is still
     * passed to setCurrentItem, which ViewPager limits to the range of existing pages.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                tab1.setTextColor(getResources().getColor(R.color.blue));
                tab1.setBackgroundResource(R.drawable.tab_left_select_blue);
                tab2.setTextColor(getResources().getColor(R.color.gray));
                tab2.setBackgroundResource(R.drawable.tab_right_unselect_gray);
                break;
            case 1:
                tab1.setTextColor(getResources().getColor(R.color.gray));
                tab1.setBackgroundResource(R.drawable.tab_left_unselect_gray);
                tab2.setTextColor(getResources().getColor(R.color.blue));
                tab2.setBackgroundResource(R.drawable.tab_right_select_blue);
                break;
            default:
                break;
        }
        pager.setCurrentItem(index);
    }

    /**
     * Sets up the top bar; its back image finishes the activity without setting a result.
     */
    private void initTitle() {
        getTopbar().setTitle("作业分析");
        getTopbar().setBottomLinVisibility(View.GONE);
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back);
        getTopbar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvPublishDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //查看发布明细
                WorkPublishDetailActivity.launch(WorkAnalyseActivity.this, homeworkId, xtjFlag);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override public void onHomeworkDeleted()
    {
        // Called by either fragment; all handling is in showHomeworkDeletedPopup and its guard.
        showHomeworkDeletedPopup();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());

        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    public void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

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
