/*
 * Hosts a three-page browsing analysis screen for one classroom resource. It takes the classroom
 * id and courseware id from saved state or the launching intent, hands both ids to three fragments
 * as arguments, and shows those fragments in a ViewPager behind three text tabs. Tab clicks and
 * page swipes both go through selectTab, which restyles the tabs and moves the pager, so the
 * highlighted tab and the visible page stay in step. onSaveInstanceState writes the same three
 * keys that onCreate reads, so the ids survive recreation. The lifecycle overrides wrap each super
 * call in NBS tracing calls.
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
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他资源的浏览分析
 */
public class CourseOtherResourseAnalyseActivity extends BaseActivity {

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
     * 课堂的id
     */
    private String courseprivid;
    /**
     * 课件的id
     */
    private String courseitemid;
    /**
     * 资源名
     */
    private String titleNamestr;

    /**
     * The layout must contain every id looked up in the view binding class, because each of those
     * lookups is required.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_resource_analyse;
    }

    /**
     * Restored state takes priority over the intent: after the system recreates the activity, the
     * bundle written by onSaveInstanceState is used, and on a fresh start the intent extras are
     * used. A key that is absent from the chosen source leaves its field null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        if (savedInstanceState != null) {
            courseprivid = savedInstanceState.getString("Courseprivid");
            courseitemid = savedInstanceState.getString("Courseitemid");
            titleNamestr = savedInstanceState.getString("titlename");
        } else {
            courseprivid = getIntent().getStringExtra("Courseprivid");
            courseitemid = getIntent().getStringExtra("Courseitemid");
            titleNamestr = getIntent().getStringExtra("titlename");
        }
        // The fields are set before super.onCreate runs, so any setup the base class does during
        // creation already sees them.
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Hides the right-hand title-bar icon and text, then builds the pages, passing the two ids
     * under the same keys that onCreate uses.
     */
    @Override
    protected void initView() {
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        tvTitle.setText(R.string.browsing_analysis);

        List<Fragment> list = new ArrayList<>();
        CourseOtherResourceAnalyseFg1 fragment1 = new CourseOtherResourceAnalyseFg1();
        Bundle bundle1 = new Bundle();
        bundle1.putString("Courseprivid",courseprivid);
        bundle1.putString("Courseitemid",courseitemid);
        fragment1.setArguments(bundle1);
        CourseResourceAnalyseFg2 fragment2 = new CourseResourceAnalyseFg2();
        Bundle bundle2 = new Bundle();
        bundle2.putString("Courseprivid",courseprivid);
        bundle2.putString("Courseitemid",courseitemid);
        fragment2.setArguments(bundle2);

        // The third fragment gets the same Bundle object as the second fragment, not a copy of its
        // own.
        RelaResourseAnalyseFragment fragment3 = new RelaResourseAnalyseFragment();
        fragment3.setArguments(bundle2);

        list.add(fragment1);
        list.add(fragment2);
        list.add(fragment3);

        // The order of the list fixes the index mapping that selectTab relies on: 0, 1 and 2 are
        // fragment1, fragment2 and fragment3.
        FgAdapter adapter = new FgAdapter(getSupportFragmentManager(), list);
        pager.setAdapter(adapter);

        // A swipe changes the page without any tab click, so onPageSelected restyles the tabs to
        // match the new page.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                // selectTab calls setCurrentItem with the page that is already current, so
                // ViewPager sends no second page-selected event and the call does not loop.
                selectTab(i);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Styles the first tab as selected for the initial page. The pager already shows page 0,
        // so no page event fires.
        selectTab(0);
    }

    /**
     * One handler serves the back button and the three tabs; tab1, tab2 and tab3 map to pages 0, 1
     * and 2.
     */
    @OnClick({R.id.title_back, R.id.tab1,R.id.tab2, R.id.tab3})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.tab1) {
            selectTab(0);
        } else if (id == R.id.tab2) {
            selectTab(1);
        } else if (id == R.id.tab3) {
            selectTab(2);
        }
        // The exit and tracking calls come after the branch, so for the back button they still run
        // after finish().
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Makes one tab blue with its selected background and the other two gray, then moves the
     * pager. The unselected backgrounds depend on which tab is selected; for example, tab3 uses
     * one drawable when tab1 is selected and another when tab2 is. For that reason each case sets
     * all three tabs explicitly. A position outside 0 to 2 skips the restyling but still reaches
     * setCurrentItem.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0: {
                tab1.setTextColor(getResources().getColor(R.color.blue));
                tab1.setBackgroundResource(R.drawable.tab_left_select_blue_platform);
                tab2.setTextColor(getResources().getColor(R.color.second_text_color));
                tab2.setBackgroundResource(R.drawable.tab_center_unselect_gray);
                tab3.setTextColor(getResources().getColor(R.color.second_text_color));
                tab3.setBackgroundResource(R.drawable.tab_right_left_unselect_gray_platform);
                break;
            }
            case 1: {
                tab1.setTextColor(getResources().getColor(R.color.second_text_color));
                tab1.setBackgroundResource(R.drawable.tab_left_unselect_gray_platform);
                tab2.setTextColor(getResources().getColor(R.color.blue));
                tab2.setBackgroundResource(R.drawable.tab_center_select_blue);
                tab3.setTextColor(getResources().getColor(R.color.second_text_color));
                tab3.setBackgroundResource(R.drawable.tab_right_unselect_gray_platform);
                break;
            }
            case 2: {
                tab1.setTextColor(getResources().getColor(R.color.second_text_color));
                tab1.setBackgroundResource(R.drawable.tab_left_right_unselect_gray_platform);
                tab2.setTextColor(getResources().getColor(R.color.second_text_color));
                tab2.setBackgroundResource(R.drawable.tab_center_unselect_gray);
                tab3.setTextColor(getResources().getColor(R.color.blue));
                tab3.setBackgroundResource(R.drawable.tab_right_select_blue_platform);
                break;
            }
            default:
                break;
        }
        pager.setCurrentItem(position);
    }

    /**
     * 保存Activity字段值的方法，不要轻易将长度巨大的对象放到这里面
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreate exactly, or the restored fields come
        // back null.
        outState.putString("Courseprivid", courseprivid);
        outState.putString("Courseitemid", courseitemid);
        outState.putString("titlename", titleNamestr);
        super.onSaveInstanceState(outState);
    }

    /**
     * Passes every key straight to the base class and adds no handling of its own.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each instrumented callback opens its trace before super and closes it after, so the
        // measured span covers the base-class work.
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
