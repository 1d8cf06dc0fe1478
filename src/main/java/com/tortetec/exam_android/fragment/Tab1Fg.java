/*
 * Hosts two homework list pages in a ViewPager under two text tabs and keeps the tab styling and
 * the visible page in step. A tab click and a page swipe both end in selectTab, which restyles
 * both tabs and moves the pager. The page listener also records pagerIndex, which refreshUI reads
 * to choose the broadcast action it sends with a name extra. onActivityResult picks a tab from the
 * result and passes request START_ACTIVITY_1 on to the online page.
 */
package com.tortetec.exam_android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.FgAdapter;
import com.tortetec.exam_android.popupwindow.OnlineHomeWorkPopup;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class Tab1Fg extends BaseFragment {

    @BindView(R.id.homework_back)
    ImageView homeworkBack;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tab1)
    TextView tab1;
    @BindView(R.id.tab2)
    TextView tab2;
    RadioButton homeworkOnline;
    RadioButton homeworkFinish;
    TextView search;
    private int currentTabIndex = 0;
    private int index;

    private Fragment[] fragments;

    /**
     * Kept so refreshUI and onActivityResult can reach the pages; both stay null until initPager
     * runs.
     */
    private HomeworkOnlineFragment homeworkOnlineFragment;
    private HomeworkFinishFragment homeworkFinishFragment;

    private OnlineHomeWorkPopup onlineHomeWorkPopup;

    /**
     * Request codes for started activities; onActivityResult acts only on START_ACTIVITY_1.
     */
    public static final int START_ACTIVITY_1 = 1;
    public static final int START_ACTIVITY_2 = 2;
    public static final int START_ACTIVITY_3 = 3;
    public static final int START_ACTIVITY_4 = 4;

    /**
     * Set only by onPageSelected; starts at 0 to match the first page shown by initData.
     */
    private int pagerIndex = 0;

    @Override
    protected Integer getLayout() {
        return R.layout.homework_activity;
    }

    @Override
    protected void initData() {
        initPager();
        selectTab(0);
    }

    /**
     * Index 0 highlights the left tab and 1 the right; any other value leaves the styling as it is
     * but is still passed to the pager.
     */
    private void selectTab(int i) {
        switch (i) {
            case 0://待完成
                tab1.setTextColor(getResources().getColor(R.color.blue));
                tab1.setBackgroundResource(R.drawable.tab_left_select_blue);
                tab2.setTextColor(getResources().getColor(R.color.gray));
                tab2.setBackgroundResource(R.drawable.tab_right_unselect_gray);
                break;
            case 1://已完成
                tab1.setTextColor(getResources().getColor(R.color.gray));
                tab1.setBackgroundResource(R.drawable.tab_left_unselect_gray);
                tab2.setTextColor(getResources().getColor(R.color.blue));
                tab2.setBackgroundResource(R.drawable.tab_right_select_blue);
                break;
            default:
                break;
        }
        // When the page actually changes, this fires onPageSelected, which calls selectTab again;
        // that second call finds the pager already on i, so the recursion stops there.
        pager.setCurrentItem(i);
    }

    private void initPager() {
        List<Fragment> list = new ArrayList<>();
        homeworkOnlineFragment = new HomeworkOnlineFragment();
        Bundle bundle = new Bundle();
        // Only the online page gets arguments, a true "actInit" flag; the finish page is built
        // with none.
        bundle.putBoolean("actInit", true);
        homeworkOnlineFragment.setArguments(bundle);
        homeworkFinishFragment = new HomeworkFinishFragment();
        list.add(homeworkOnlineFragment);
        list.add(homeworkFinishFragment);
        // The child fragment manager makes this fragment the owner of both pages, so they follow
        // its lifecycle.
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

    @OnClick({R.id.tab1, R.id.tab2})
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

    /**
     * Reaches the visible page by broadcast rather than a direct call. Page 0 sends action
     * "online" and any other page sends "finsh". For example, refreshUI("x") on page 1 sends
     * "finsh" with name "x". Nothing is sent while the matching page field is null.
     */
    public void refreshUI(String name) {
        if (pagerIndex == 0) {
            if (homeworkOnlineFragment != null) {
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.setAction("online");
                mActivity.sendBroadcast(intent);
            }
        } else {
            if (homeworkFinishFragment != null) {
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.setAction("finsh");
                mActivity.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped before any tab change.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == START_ACTIVITY_1) {
            // For START_ACTIVITY_1, a result with no data shows tab 0 and one with data shows tab
            // 1; the result is then forwarded to the online page either way.
            if (data == null) {
                selectTab(0);
            } else {
                selectTab(1);
            }
            if (homeworkOnlineFragment != null) {
                homeworkOnlineFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
