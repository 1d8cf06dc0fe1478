/*
 * Hosts two homework lists, one for online work and one for finished work, as child fragments that
 * share one container and are switched by two radio buttons. Both children are added once in
 * initViewsAndEvents with only the first shown. index remembers the current tab so the search
 * popup sends its text to the list being viewed.
 */
package com.tortetec.exam_android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.popupwindow.OnlineHomeWorkPopup;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

public class HomeWorkFragment extends com.tortetec.exam_android.common.BaseFragment implements View.OnClickListener {
    ImageView homeworkMenu;
    private TextView search;
    RadioButton homeworkOnline;
    RadioButton homeworkFinish;

    /**
     * Position 0 holds the online list and 1 the finished list; index and every switchContent call
     * rely on this order.
     */
    private Fragment[] fragments;
    private HomeworkOnlineFragment homeworkOnlineFragment;
    private HomeworkFinishFragment homeworkFinishFragment;
    private OnlineHomeWorkPopup onlineHomeWorkPopup;
    /**
     * 0 when the online tab is current and 1 for the finished tab; set on each tab switch and read
     * by the search popup's callback.
     */
    private int index;

    @Override
    protected void onLoadData() {
        homeworkOnline.setChecked(true);
        index = 0;
        // Loading data always returns to the online tab and refreshes it with a null search,
        // whatever tab was open before.
        switchContent(fragments[1], fragments[0], R.id.homework_content);
        homeworkOnlineFragment.refreshUI(null, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.homework_fragment;
    }

    @Override
    public void initViewsAndEvents(View view, Bundle savedInstanceState) {
        homeworkMenu = view.findViewById(R.id.homework_menu);
        search = view.findViewById(R.id.homework_search);
        homeworkOnline = view.findViewById(R.id.homework_online);
        homeworkFinish = view.findViewById(R.id.homework_finish);
        homeworkOnline.setOnClickListener(this);
        homeworkFinish.setOnClickListener(this);
        homeworkOnlineFragment = new HomeworkOnlineFragment();
        homeworkFinishFragment = new HomeworkFinishFragment();
        fragments = new Fragment[]{homeworkOnlineFragment, homeworkFinishFragment};
        // Both children go into the same container in one transaction with the finished list
        // hidden, so both exist from the start and the online list is the one on screen.
        getChildFragmentManager().beginTransaction().add(R.id.homework_content, fragments[0]).add(R.id.homework_content, fragments[1]).show(fragments[0]).hide(fragments[1]).commit();
        homeworkOnline.setChecked(true);
        homeworkMenu.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.homework_online) {
            index = 0;
            switchContent(fragments[1], fragments[0], R.id.homework_content);
        } else if (v.getId() == R.id.homework_finish) {
            index = 1;
            switchContent(fragments[0], fragments[1], R.id.homework_content);
        } else if (v.getId() == R.id.homework_menu) {
            // Posts the plain string "open" on the default EventBus, leaving the menu to whatever
            // subscribes to it.
            EventBus.getDefault().post("open");
        } else {
            // Any other click is the search view. The popup is built once and reused; its callback
            // reads index when confirm fires, so a search made after switching tabs goes to the
            // current tab.
            if (onlineHomeWorkPopup == null) {
                onlineHomeWorkPopup = new OnlineHomeWorkPopup(mContext, new OnlineHomeWorkPopup.OnlineHomeWorkListener() {
                    @Override
                    public void confirm(String searchContent) {
                        if (index == 1) {
                            homeworkFinishFragment.refreshUI(searchContent, true);
                        } else {
                            homeworkOnlineFragment.refreshUI(searchContent, true);
                        }
                    }
                });
            }
            onlineHomeWorkPopup.showAsDropDown(search);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result with data refreshes the online list with an empty search, whichever
        // tab is current.
        if (resultCode == Activity.RESULT_OK && data != null) {
            homeworkOnlineFragment.refreshUI("",true);
        }
    }
}
