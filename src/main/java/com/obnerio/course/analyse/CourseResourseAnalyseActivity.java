/*
 * Hosts three analysis pages in a ViewPager, with three tab labels kept in step with the page
 * shown. onCreate takes the ids and options from the saved state when there is one, and from the
 * Intent otherwise, and onSaveInstanceState writes them back under the same keys. initView gives
 * each page its arguments, and selectTab both restyles the tabs and moves the pager, whether it is
 * called from a tab click or from a swipe. The lifecycle overrides wrap their super calls in
 * tracing-agent begin and end markers.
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CourseResourseAnalyseActivity extends BaseActivity {
    /**
     * 课程资源ID 最小单位
     */
    private String courseprivid;


    /**
     * 哪一节
     */
    private String courseitemid;
    /**
     * （课程） 节 名称
     */
    private String titleNamestr;

    /**
     * courseId, resourceList, titleNamestr and isNewPPT are not used here; they are only passed on
     * to the first page.
     */
    private String courseId;

    private String resourceList;

    /**
     * Holds -1 when neither the saved state nor the Intent has a value.
     */
    private int resourceType;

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

    private boolean isNewPPT = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_resource_analyse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts first, and activityCreateEndIns closes it after super.onCreate.
        NBSTraceEngine.startTracing(getClass().getName());
        // Saved state takes priority over the Intent. Its keys "titlename" and "resourcetype" are
        // lowercase and must match the writes in onSaveInstanceState, or the values come back null
        // or -1.
        if (savedInstanceState != null) {
            courseprivid = savedInstanceState.getString("Courseprivid");
            courseitemid = savedInstanceState.getString("Courseitemid");

            titleNamestr = savedInstanceState.getString("titlename");

            courseId = savedInstanceState.getString("courseId");
            resourceList = savedInstanceState.getString("resourceList");

            resourceType = savedInstanceState.getInt("resourcetype",-1);

            isNewPPT = savedInstanceState.getBoolean("isNewPPT");

        } else {
            courseprivid = getIntent().getStringExtra("Courseprivid");
            courseitemid = getIntent().getStringExtra("Courseitemid");
            titleNamestr = getIntent().getStringExtra("titlename");

            courseId = getIntent().getStringExtra("courseId");
            resourceList = getIntent().getStringExtra("resourceList");

            resourceType = getIntent().getIntExtra("resourcetype",-1);

            isNewPPT = getIntent().getBooleanExtra("isNewPPT",false);

        }
        // All fields are set before super.onCreate, so any view setup started from the base class
        // already sees them.
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        // This screen uses neither right-hand title item.
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);


        tvTitle.setText(R.string.browsing_analysis);

        // The order in this list is the tab index, 0 to 2. selectTab and onClick depend on it.
        List<Fragment> fragments = new ArrayList<>();
        CourseResourceAnalyseFg1 fg1 = new CourseResourceAnalyseFg1();
        // The first page gets every value, under the keys "titleName" and "resourceType". These
        // are spelled differently from the saved-state keys, so each side keeps its own spelling.
        Bundle bundle = new Bundle();
        bundle.putString("Courseprivid", courseprivid);
        bundle.putString("Courseitemid", courseitemid);
        bundle.putString("titleName", titleNamestr);
        bundle.putString("courseId", courseId);
        bundle.putString("resourceList", resourceList);

        bundle.putInt("resourceType", resourceType);

        bundle.putBoolean("isNewPPT", isNewPPT);
        fg1.setArguments(bundle);


        CourseResourceAnalyseFg2 fg2 = new CourseResourceAnalyseFg2();
        // The second and third pages receive the same Bundle object, which holds only the two ids.
        Bundle bundle2 = new Bundle();
        bundle2.putString("Courseprivid", courseprivid);
        bundle2.putString("Courseitemid", courseitemid);
        fg2.setArguments(bundle2);


        RelaResourseAnalyseFragment fg3 = new RelaResourseAnalyseFragment();
        fg3.setArguments(bundle2);

        fragments.add(fg1);
        fragments.add(fg2);
        fragments.add(fg3);

        FgAdapter adapter = new FgAdapter(getSupportFragmentManager(), fragments);

        pager.setAdapter(adapter);
        // A swipe reaches selectTab through onPageSelected. setCurrentItem on the page already
        // shown does not select it again, so the two do not call each other in a loop.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                selectTab(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Styles tab 0 at start. The pager is already on page 0.
        selectTab(0);

    }

    /**
     * Back closes the screen. The three tabs map to the page indexes 0, 1 and 2.
     */
    @OnClick({R.id.title_back, R.id.tab1, R.id.tab2, R.id.tab3})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.tab1) {
            selectTab(0);
        } else if (id == R.id.tab2) {
            selectTab(1);
        } else if (id == R.id.tab3) {
            selectTab(2);
        }
        NBSActionInstrumentation.onClickEventExit();
        // The click is reported to the analytics helper after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Each case sets all three tabs: the selected one gets blue text and a "select" drawable, and
     * the others get gray. An index outside 0–2 changes no styles, and setCurrentItem clamps it to
     * a valid page.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                tab1.setTextColor(getResources().getColor(R.color.blue));
                tab1.setBackgroundResource(R.drawable.tab_left_select_blue_platform);
                tab2.setTextColor(getResources().getColor(R.color.second_text_color));
                tab2.setBackgroundResource(R.drawable.tab_center_unselect_gray);
                tab3.setTextColor(getResources().getColor(R.color.second_text_color));
                // The unselected drawables depend on the case, not only on the tab. For example,
                // tab3's drawable differs between cases 0 and 1, and tab1's differs between cases
                // 1 and 2.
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
        // The page moves after the styles are set, and only here, so clicks and swipes end in the
        // same state.
        pager.setCurrentItem(index);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the reads in onCreate. For example, "resourcetype" here pairs with
        // getInt("resourcetype", -1) there.
        outState.putString("Courseprivid", courseprivid);
        outState.putString("Courseitemid", courseitemid);
        outState.putString("titlename", titleNamestr);

        outState.putString("courseId", courseId);
        outState.putString("resourceList", resourceList);
        outState.putInt("resourcetype", resourceType);
        outState.putBoolean("isNewPPT", isNewPPT);

        super.onSaveInstanceState(outState);
    }

    public NBSTraceUnit _nbs_trace;


    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    @Override public void onRestart() {
        // The begin marker comes before super and the end marker after it, so the agent measures
        // the super call.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override public void onStart() {
        // The start is reported to the state monitor before super.onStart runs.
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The stop is reported before super.onStop runs, and there is no end marker.
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
