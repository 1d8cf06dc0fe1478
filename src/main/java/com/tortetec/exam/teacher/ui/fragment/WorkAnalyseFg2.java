/*
 * Shows one homework's students in a pager with up to two pages: those who completed it and those
 * who did not. initData reads id, name and xtjFlag from the arguments and sets up the tab bar
 * before calling initPager. When xtjFlag is "1", only the completed page is built and the tab bar
 * is hidden. Otherwise, tab taps and page swipes both go through selectTab, which keeps the tab
 * colours and the pager in step. Each child page posts its student count over EventBus, and
 * onDataSynEvent writes that count into the matching tab title.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseFragment;
import com.tortetec.exam.teacher.entity.FinishWorkBean;
import com.tortetec.exam.teacher.listener.OnHomeworkDeletedListener;
import com.tortetec.exam.teacher.ui.adapter.FgAdapter;
import com.tortetec.exam.teacher.utis.EventBusUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkAnalyseFg2 extends BaseFragment {

    /**
     * Only the exact string "1" hides the uncompleted tab; every other value keeps both pages.
     */
    private static final String XTJ_FLAG_TRUE = "1";  //小题卷，不显示「未完成」
    private static final String XTJ_FLAG_FALSE = "0";

    private String homeworkId;
    private String name;
    /**
     * After initData this is never null or empty, because missing values become "0".
     */
    private String xtjFlag; // 小题卷标志
    @BindView(R.id.tab1_tv)
    TextView tab1_tv;
    @BindView(R.id.tab1_line)
    View tab1_line;
    @BindView(R.id.tab2_tv)
    TextView tab2_tv;
    @BindView(R.id.tab2_line)
    View tab2_line;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.layoutTab)
    LinearLayout layoutTab;

    /**
     * Passed only to the completed-list child, and only when initPager runs, so setting it after
     * initData does not reach that child.
     */
    private OnHomeworkDeletedListener onHomeworkDeletedListener;

    @Override
    protected Integer getLayout() {
        return R.layout.work_analyse_fg2_layout;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // getArguments is not null-checked, so this fragment needs a Bundle set before initData
        // runs.
        homeworkId = bundle.getString("id");
        name = bundle.getString("name");
        xtjFlag = bundle.getString("xtjFlag");
        // For example, null becomes "0", "" becomes "0", and both "1" and "2" stay as they are;
        // "2" shows both tabs because it is not "1".
        xtjFlag = ((null == xtjFlag) || xtjFlag.isEmpty()) ? XTJ_FLAG_FALSE : xtjFlag;

        initEventBus();
        if (XTJ_FLAG_TRUE.equals(xtjFlag)) { // 小题卷，不显示「未完成」
            layoutTab.setVisibility(View.GONE);
        } else {
            layoutTab.setVisibility(View.VISIBLE);
            // Colours the first tab as selected; initPager runs after this, so the pager's adapter
            // is set only afterwards.
            selectTab(0);
        }

        initPager();
    }

    public void setOnHomeworkDeletedListener(OnHomeworkDeletedListener onHomeworkDeletedListener) {
        this.onHomeworkDeletedListener = onHomeworkDeletedListener;
    }

    /**
     * Page 0 is always the completed list (type 1), and page 1 is the uncompleted list (type 2),
     * added only when xtjFlag is not "1". The adapter therefore holds one or two pages, matching
     * the tab indexes used by selectTab.
     */
    private void initPager() {
        List<Fragment> fgs = new ArrayList<>();
        WorkAnalyseFg2ChildFg fg1 = new WorkAnalyseFg2ChildFg();
        fg1.setOnHomeworkDeletedListener(onHomeworkDeletedListener);
        Bundle b1 = new Bundle();
        b1.putString("id", homeworkId);
        b1.putInt("type", 1);
        b1.putString("xtjFlag", xtjFlag); // 小题卷标志
        fg1.setArguments(b1);
        fgs.add(fg1);

        if(!XTJ_FLAG_TRUE.equals(xtjFlag)) { // 小题卷，不显示「未完成」
            WorkAnalyseFg2ChildFg fg2 = new WorkAnalyseFg2ChildFg();
            Bundle b2 = new Bundle();
            b2.putString("id", homeworkId);
            b2.putInt("type", 2);
            // This child gets no xtjFlag and no deletion listener: its getString lookup returns
            // null for the flag, and a 911 result in it calls nothing.
            fg2.setArguments(b2);
            fgs.add(fg2);
        }

        // Uses the child fragment manager so both pages live inside this fragment's lifecycle.
        FgAdapter fgAdapter = new FgAdapter(getChildFragmentManager(), fgs);

        pager.setAdapter(fgAdapter);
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
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(FinishWorkBean event) {
        if (event.eventBusUtils == EventBusUtils.FINISH_WORK) {
            tab1_tv.setText("已完成" + "(" + event.num + "人)");
        } else if (event.eventBusUtils == EventBusUtils.UNFINISH_WORK) {
            tab2_tv.setText("未完成" + "(" + event.num + "人)");
        }
    }

    @OnClick({R.id.tab1_lin, R.id.tab2_lin})
    public void mClick(View view) {
        switch (view.getId()) {
            case R.id.tab1_lin:
                selectTab(0);
                break;
            case R.id.tab2_lin:
                selectTab(1);
                break;
        }
    }

    /**
     * For index 0 or 1, the selected tab gets blue text and a blue underline, and the other gets
     * gray text with a white underline. Any other index skips the recolouring but is still passed
     * to setCurrentItem.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                tab1_tv.setTextColor(getResources().getColor(R.color.blue));
                tab1_line.setBackgroundResource(R.color.blue);
                tab2_tv.setTextColor(getResources().getColor(R.color.gray));
                tab2_line.setBackgroundResource(R.color.white);
                break;
            case 1:
                tab1_tv.setTextColor(getResources().getColor(R.color.gray));
                tab1_line.setBackgroundResource(R.color.white);
                tab2_tv.setTextColor(getResources().getColor(R.color.blue));
                tab2_line.setBackgroundResource(R.color.blue);
                break;
        }

        pager.setCurrentItem(index);
    }
}
