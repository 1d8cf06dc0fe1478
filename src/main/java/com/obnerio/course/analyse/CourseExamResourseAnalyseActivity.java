/*
 * Hosts a three-page analysis screen whose tab row and ViewPager are kept in step. The ids it
 * receives, from the launching Intent or from saved state after recreation, become arguments for
 * two work-analysis fragments and one related-resource fragment. Tab clicks and page swipes both
 * go through selectTab, which restyles all three tabs and moves the pager. Either input therefore
 * leaves the highlighted tab and the shown page agreeing. onSaveInstanceState writes back the same
 * six keys that onCreate reads.
 */
package com.obnerio.course.analyse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseActivity;
import com.tortetec.exam.teacher.ui.adapter.FgAdapter;
import com.tortetec.exam.teacher.ui.fragment.WorkAnalyseFg1;
import com.tortetec.exam.teacher.ui.fragment.WorkAnalyseFg2;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CourseExamResourseAnalyseActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tab1)
    TextView tab1;
    @BindView(R.id.tab2)
    TextView tab2;
    @BindView(R.id.tab3)
    TextView tab3;
    @BindView(R.id.pager)
    ViewPager pager;

    /**
     * These hold the caller-supplied values, and each is null when its key is absent. The key
     * spellings must match across onCreate, onSaveInstanceState and the argument bundles in
     * initView.
     */
    private String Courseprivid,Courseitemid,name,state,id,xtjFlag;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_resource_analyse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before anything else and its end marker follows super.onCreate, so the
        // traced span covers the base class's setup.
        NBSTraceEngine.startTracing(this.getClass().getName());

        // A non-null Bundle means the activity is being recreated, and the saved values take
        // precedence over the Intent's. initView reads these fields to build fragment arguments,
        // so they must be set before it runs.
        if(savedInstanceState != null){
            Courseprivid = savedInstanceState.getString("Courseprivid");
            Courseitemid = savedInstanceState.getString("Courseitemid");
            id = savedInstanceState.getString("id");
            name = savedInstanceState.getString("name");
            state = savedInstanceState.getString("state");
            xtjFlag = savedInstanceState.getString("xtjFlag");
        }else {
            Courseprivid = getIntent().getStringExtra("Courseprivid");
            Courseitemid = getIntent().getStringExtra("Courseitemid");
            id = getIntent().getStringExtra("id");
            name = getIntent().getStringExtra("name");
            state = getIntent().getStringExtra("state");
            xtjFlag = getIntent().getStringExtra("xtjFlag");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        // The shared title bar's right-hand icon and text are not used on this screen.
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);

        tvTitle.setText(R.string.browsing_analysis);
        // List order fixes the pager index, and selectTab and onClick rely on it. Pages 0 and 1
        // get id, name and xtjFlag, only page 0 gets state (as "status"), and page 2 gets the course ids.
        List<Fragment> frgList = new ArrayList<>();
        WorkAnalyseFg1 fg1 = new WorkAnalyseFg1();
        Bundle bundle = new Bundle();
        bundle.putString("id",this.id);
        bundle.putString("name",name);
        bundle.putString("status",state);
        bundle.putString("xtjFlag",xtjFlag);
        fg1.setArguments(bundle);

        WorkAnalyseFg2 fg2 = new WorkAnalyseFg2();
        bundle = new Bundle();
        bundle.putString("id",this.id);
        bundle.putString("name",name);
        bundle.putString("xtjFlag",xtjFlag);
        fg2.setArguments(bundle);
        frgList.add(fg1);
        frgList.add(fg2);

        RelaResourseAnalyseFragment relaResourseAnalyseFragment = new RelaResourseAnalyseFragment();
        bundle = new Bundle();
        bundle.putString("Courseprivid", Courseprivid);
        bundle.putString("Courseitemid",Courseitemid);
        relaResourseAnalyseFragment.setArguments(bundle);
        frgList.add(relaResourseAnalyseFragment);

        FgAdapter fgAdapter = new FgAdapter(getSupportFragmentManager(),frgList);
        pager.setAdapter(fgAdapter);
        // A swipe calls selectTab, which then calls setCurrentItem for the page already showing.
        // ViewPager treats that as no change, so the listener and selectTab do not loop.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                selectTab(i);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // No page-selected event fires for the initial page, so this call applies the page 0 tab
        // styling on first display.
        selectTab(0);
    }

    /**
     * The tab ids map to pager indexes 0, 1 and 2 in fragment-list order, and title_back closes
     * the screen. Other ids fall through with no effect. The click is reported to the tracking
     * helper after the tracing exit call.
     */
    @OnClick({R.id.title_back, R.id.tab1, R.id.tab2, R.id.tab3})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tab1:
                selectTab(0);
                break;
            case R.id.tab2:
                selectTab(1);
                break;
            case R.id.tab3:
                selectTab(2);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Each case restyles all three tabs, so no earlier styling survives a switch. The chosen tab
     * gets blue text and a select background, and the others get gray text and an unselect
     * background. The unselected drawables differ by case: tab1 uses
     * tab_left_unselect_gray_platform when tab 2 is chosen but
     * tab_left_right_unselect_gray_platform when tab 3 is. Edit each case separately. For example,
     * position 1 turns tab2 blue and tabs 1 and 3 gray. A position outside 0 to 2 changes no
     * styling but still reaches the pager.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                tab1.setTextColor(getResources().getColor(R.color.blue));
                tab1.setBackgroundResource(R.drawable.tab_left_select_blue_platform);
                tab2.setTextColor(getResources().getColor(R.color.second_text_color));
                tab2.setBackgroundResource(R.drawable.tab_center_unselect_gray);
                tab3.setTextColor(getResources().getColor(R.color.second_text_color));
                tab3.setBackgroundResource(R.drawable.tab_right_left_unselect_gray_platform);
                break;
            case 1:
                tab1.setTextColor(getResources().getColor(R.color.second_text_color));
                tab1.setBackgroundResource(R.drawable.tab_left_unselect_gray_platform);
                tab2.setTextColor(getResources().getColor(R.color.blue));
                tab2.setBackgroundResource(R.drawable.tab_center_select_blue);
                tab3.setTextColor(getResources().getColor(R.color.second_text_color));
                tab3.setBackgroundResource(R.drawable.tab_right_unselect_gray_platform);
                break;
            case 2:
                tab1.setTextColor(getResources().getColor(R.color.second_text_color));
                tab1.setBackgroundResource(R.drawable.tab_left_right_unselect_gray_platform);
                tab2.setTextColor(getResources().getColor(R.color.second_text_color));
                tab2.setBackgroundResource(R.drawable.tab_center_unselect_gray);
                tab3.setTextColor(getResources().getColor(R.color.blue));
                tab3.setBackgroundResource(R.drawable.tab_right_select_blue_platform);
                break;
        }

        pager.setCurrentItem(position);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("Courseprivid",Courseprivid);
        outState.putString("Courseitemid",Courseitemid);
        outState.putString("name",name);
        outState.putString("state",state);
        outState.putString("id",id);
        outState.putString("xtjFlag",xtjFlag);
        super.onSaveInstanceState(outState);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override puts a begin or state-change tracing call before the superclass
        // call, and all except onStop put an end call after it.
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
