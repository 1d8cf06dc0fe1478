/*
 * Hosts three child fragments for all, classic and redo error subjects and switches between them
 * with three radio buttons, showing one and hiding the others. The search label doubles as a mode
 * flag. When it reads 查询 (all tab), a click opens a filter popup whose choice reloads the all
 * list; any other label starts RecombinationErrorActivity1 for result. A successful result reloads
 * the redo list. The menu icon posts the string open on the default EventBus. onLoadData returns
 * everything to the first tab and reloads it with empty filters.
 */
package com.tortetec.exam_android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.RecombinationErrorActivity1;
import com.tortetec.exam_android.popupwindow.AllErrorSubjectPopup;
import com.tortetec.exam_android.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

public class ErrorFragment extends com.tortetec.exam_android.common.BaseFragment implements View.OnClickListener {

    private TextView search;
    RadioButton allErrorSubject;
    RadioButton classicErrorSubject;
    RadioButton redoErrorSubject;
    /**
     * Order matches the tab indices: 0 all, 1 classic, 2 redo.
     */
    public Fragment[] fragments;
    /**
     * Tab picked by the latest click; it is compared with currentTabIndex to decide whether a
     * transaction is needed.
     */
    private int index = 0;

    /**
     * Tab currently shown; it is hidden when another one is selected.
     */
    private int currentTabIndex = 0;
    AllErrorSubjectPopup popup;
    ErrorSubjectAllFragment errorSubjectAllFragment;
    ErrorSubjectRedoFragment errorSubjectRedoFragment;


    @Override
    public int getLayoutId() {
        return R.layout.error_fragment;
    }

    @Override
    public void initViewsAndEvents(View view, Bundle savedInstanceState) {
        ImageView error_menu = view.findViewById(R.id.error_menu);
        search = view.findViewById(R.id.error_search);
        allErrorSubject = view.findViewById(R.id.all_error_subject);
        classicErrorSubject = view.findViewById(R.id.classic_error_subject);
        redoErrorSubject = view.findViewById(R.id.redo_error_subject);
        errorSubjectAllFragment = new ErrorSubjectAllFragment();
        ClassicErrorSubjectFragment classicErrorSubjectFragment = new ClassicErrorSubjectFragment();
        errorSubjectRedoFragment = new ErrorSubjectRedoFragment();
        fragments = new Fragment[]{errorSubjectAllFragment, classicErrorSubjectFragment, errorSubjectRedoFragment};
        // All three are attached up front and later only their visibility changes, so each child
        // keeps its view and loaded data across tab switches.
        getChildFragmentManager().beginTransaction().add(R.id.error_content, fragments[0]).add(R.id.error_content, fragments[1]).add(R.id.error_content, fragments[2])
                .show(fragments[0]).hide(fragments[1]).hide(fragments[2]).commit();

        allErrorSubject.setChecked(true);
        allErrorSubject.setOnClickListener(this);
        classicErrorSubject.setOnClickListener(this);
        redoErrorSubject.setOnClickListener(this);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The label text selects the action, so onClick and onLoadData must keep it in
                // step with the selected tab; the classic tab's empty label falls to the else
                // branch.
                if (("查询").equals(search.getText().toString())) {
                    // Created on first use and reused afterwards; its confirm callback reloads the
                    // all list with the chosen stage and school.
                    if (popup == null) {
                        popup = new AllErrorSubjectPopup(mContext, new AllErrorSubjectPopup.AllErrorSubjectListener() {
                            @Override
                            public void onconfrim(String stage, String school) {
                                errorSubjectAllFragment.refreshUI(stage, school, true);
                            }
                        });
                    }
                    popup.showAsDropDown(search);
                } else {
                    skipActForResult(RecombinationErrorActivity1.class, 22);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        error_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Posts a plain String, so only subscribers taking a String parameter receive it.
                EventBus.getDefault().post("open");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    protected void onLoadData() {
        // Both indices are reset together, so the next tab click is compared against tab 0, the
        // one shown below.
        index = 0;
        currentTabIndex = 0;
        search.setText("查询");
        allErrorSubject.setChecked(true);
        getChildFragmentManager().beginTransaction().show(fragments[0]).hide(fragments[1]).hide(fragments[2]).commit();
        // Empty stage and school filters reload the unfiltered all list.
        errorSubjectAllFragment.refreshUI("", "", true);


    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Any clicked view other than the first two radio buttons selects the redo tab; only the
        // three radio buttons use this listener.
        if (v.getId() == R.id.all_error_subject) {
            index = 0;
            search.setText("查询");
        } else if (v.getId() == R.id.classic_error_subject) {
            index = 1;
            search.setText("");
        } else {
            search.setText("重组试题");
            index = 2;
        }
        FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
        // Clicking the tab already shown commits nothing.
        if (currentTabIndex != index) {
            ft.hide(fragments[currentTabIndex]);
            // Adds only a fragment that is not yet attached; the three attached in
            // initViewsAndEvents skip this branch.
            if (!fragments[index].isAdded()) {
                ft.add(R.id.exam_content, fragments[index]);
            }
            ft.show(fragments[index]).commit();
        }
        currentTabIndex = index;
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; any RESULT_OK with non-null data reloads the redo list.
        if (resultCode == Activity.RESULT_OK && data != null) {
            LogUtil.e("ErrorFragment onActivityResult");
            errorSubjectRedoFragment.refreshUI();
        }
    }
}
