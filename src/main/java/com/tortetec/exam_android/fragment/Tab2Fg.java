/*
 * Shows two error-question pages, the classic and the redo list, in a ViewPager under two text
 * tabs, in the same tab-and-pager pattern as Tab1Fg. Clicks and swipes both go through selectTab,
 * which restyles the tabs, posts the SHOWCHONGZU bus event and moves the pager. A click that
 * changes the page runs selectTab twice, once directly and once from onPageSelected, so it posts
 * the event twice; a swipe posts it once.
 */
package com.tortetec.exam_android.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.FgAdapter;
import com.tortetec.exam_android.utils.EventBusUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class Tab2Fg extends BaseFragment {

    public Fragment[] fragments;
    ClassicErrorSubjectFragment classicErrorSubjectFragment;
    ErrorSubjectRedoFragment errorSubjectRedoFragment;
    RadioButton classicErrorSubject;
    RadioButton redoErrorSubject;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tab1)
    TextView tab1;
    @BindView(R.id.tab2)
    TextView tab2;
    private TextView search;
    private int index = 0;
    private int currentTabIndex = 0;

    private int pagerIndex = 0;

    @Override
    protected Integer getLayout() {
        return R.layout.layout_error_lib_activity;
    }

    @Override
    protected void initData() {
        initPager();
        selectTab(0);
    }

    /**
     * Both valid tabs post the same SHOWCHONGZU event, so listeners learn that a tab was selected
     * but not which one; other indexes post nothing.
     */
    private void selectTab(int i) {
        switch (i) {
            case 0:
                tab1.setTextColor(getResources().getColor(R.color.blue));
                tab1.setBackgroundResource(R.drawable.tab_left_select_blue);
                tab2.setTextColor(getResources().getColor(R.color.gray));
                tab2.setBackgroundResource(R.drawable.tab_right_unselect_gray);
                sendRXBus(EventBusUtils.SHOWCHONGZU);
                break;
            case 1:
                tab1.setTextColor(getResources().getColor(R.color.gray));
                tab1.setBackgroundResource(R.drawable.tab_left_unselect_gray);
                tab2.setTextColor(getResources().getColor(R.color.blue));
                tab2.setBackgroundResource(R.drawable.tab_right_select_blue);
                sendRXBus(EventBusUtils.SHOWCHONGZU);
                break;
            default:
                break;
        }
        // If the page changes, onPageSelected calls back into selectTab, which then finds the
        // pager already on i, so no further page change follows.
        pager.setCurrentItem(i);
    }

    private void initPager() {
        List<Fragment> list = new ArrayList<>();
        classicErrorSubjectFragment = new ClassicErrorSubjectFragment();
        errorSubjectRedoFragment = new ErrorSubjectRedoFragment();
        list.add(classicErrorSubjectFragment);
        list.add(errorSubjectRedoFragment);
        // The child fragment manager ties both error pages to this fragment's lifecycle.
        FgAdapter adapter = new FgAdapter(getChildFragmentManager(), list);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                pagerIndex = i;
                selectTab(i);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Tab ids map to pages in order: tab1 to the classic page (0) and tab2 to the redo page (1).
     */
    @OnClick({R.id.tab1, R.id.tab2,})
    public void mClick(View view) {
        switch (view.getId()) {
            case R.id.tab1:
                selectTab(0);
                break;
            case R.id.tab2:
                selectTab(1);
                break;
        }
    }

}
