/*
 * Hosts two child fragments, online exams and finished exams, in one container and switches
 * between them with two radio buttons. index records the visible tab so the search popup sends its
 * term to that tab's refreshUI as a first load. The menu button only posts "open" on the default
 * EventBus for whatever subscribes.
 */
package com.tortetec.exam_android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.popupwindow.OnlineTestPopup;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

public class ExamFragment extends com.tortetec.exam_android.common.BaseFragment implements View.OnClickListener {

    private RadioButton examOnline;
    private RadioButton examFinish;
    private ImageView menu;
    private TextView search;

    public Fragment[] fragments;

    ExamOnlineFragment examOnlineFragment;
    ExamFinishFragment examFinishFragment;

    OnlineTestPopup onlineTestPopup;

    /**
     * 0 for the online tab and 1 for the finished tab. The radio clicks set it and the search
     * popup reads it.
     */
    private int index = 0;


    @Override
    public int getLayoutId() {
        return R.layout.exam_fragment;
    }

    @Override
    public void initViewsAndEvents(View view, Bundle args) {

        examOnline = (RadioButton) view.findViewById(R.id.exam_online);
        examFinish = (RadioButton) view.findViewById(R.id.exam_finish);
        menu = (ImageView) view.findViewById(R.id.exam_menu);
        search = (TextView) view.findViewById(R.id.exam_search);

        examOnlineFragment = new ExamOnlineFragment();
        examFinishFragment = new ExamFinishFragment();
        fragments = new Fragment[]{
                examOnlineFragment,
                examFinishFragment
        };

        // Both children are added once and then toggled with show and hide, so each keeps its list
        // and page state when the tab changes.
        getChildFragmentManager().beginTransaction()
                .add(R.id.exam_content, fragments[0])
                .add(R.id.exam_content, fragments[1])
                .show(fragments[0])
                .hide(fragments[1])
                .commit();


        examOnline.setChecked(true);

        menu.setOnClickListener(this);
        search.setOnClickListener(this);
        examOnline.setOnClickListener(this);
        examFinish.setOnClickListener(this);

    }

    @Override
    protected void onLoadData() {
        // Each load returns to the online tab and reloads its first page with no search filter.
        examOnline.setChecked(true);
        switchContent(fragments[1], fragments[0], R.id.exam_content);
        examOnlineFragment.refreshUI(null, true);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.exam_online) {
            index = 0;
            switchContent(fragments[1], fragments[0], R.id.exam_content);
         } else if (v.getId() == R.id.exam_finish) {
            index = 1;
            switchContent(fragments[0], fragments[1], R.id.exam_content);
        } else if (v.getId() == R.id.exam_menu) {
            EventBus.getDefault().post("open");
        } else {
            // The popup is built once and reused. Its listener reads index when confirm runs, not
            // when the popup was built.
            if (onlineTestPopup == null){
                onlineTestPopup = new OnlineTestPopup(mContext, new OnlineTestPopup.OnlineTestListener() {
                    @Override
                    public void confirm(String searchName) {
                        if (index == 0) {
                            examOnlineFragment.refreshUI(searchName, true);
                        } else {
                            examFinishFragment.refreshUI(searchName, true);
                        }
                    }
                });
            }
            onlineTestPopup.showAsDropDown(search);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
