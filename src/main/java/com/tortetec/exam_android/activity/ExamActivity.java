/*
 * Shows the user's exams as two tabs, online and finished, each held as a fragment in fragments.
 * onCreate either reuses the pair restored under the tags "exam_online" and "exam_finish", or adds
 * a fresh pair with the online tab visible. onClick switches tabs by hiding the fragment at
 * currentTabIndex and showing the one at index. The search label opens a lazily built popup whose
 * confirm callback sends the chosen yearId to refreshUI on the fragment selected by index. Because
 * of this, index is shared state between the tab switcher and the popup.
 */
package com.tortetec.exam_android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.common.DrawLayoutActivity;
import com.tortetec.exam_android.fragment.ExamFinishFragment;
import com.tortetec.exam_android.fragment.ExamOnlineFragment;
import com.tortetec.exam_android.popupwindow.OnlineTestPopup;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 我的考试列表
 */
public class ExamActivity extends DrawLayoutActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    private TextView search;
    /**
     * Tab chosen last: 0 is the online fragment and 1 is the finished fragment. It decides both
     * which fragment is shown and which one the popup refreshes.
     */
    private int index = 0;
    /**
     * Tab currently shown. onClick compares it with index to decide whether a transaction is
     * needed.
     */
    private int currentTabIndex = 0;

    public Fragment[] fragments;

    ExamOnlineFragment examOnlineFragment;
    ExamFinishFragment examFinishFragment;

    OnlineTestPopup onlineTestPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        initContentLayout(R.layout.exam_activity);

        RadioButton online = (RadioButton) findViewById(R.id.exam_online);
        RadioButton finish = (RadioButton) findViewById(R.id.exam_finish);

        ImageView back = (ImageView) findViewById(R.id.exam_back);

        search = (TextView) findViewById(R.id.exam_search);

        // Fresh instances are built on every create. The restore branch below replaces them when
        // the fragment manager already holds the previous pair.
        examOnlineFragment = new ExamOnlineFragment();

        Bundle bundle=new Bundle();
        // Only this freshly built instance gets actInit=true. A restored instance keeps the
        // arguments it was saved with.
        bundle.putBoolean("actInit",true);
        examOnlineFragment.setArguments(bundle);


        examFinishFragment = new ExamFinishFragment();

        fragments = new Fragment[]{examOnlineFragment, examFinishFragment};

        // Tag lookups happen only on recreation. On a first launch savedInstanceState is null, so
        // the else branch always adds the new pair.
        Fragment restoredOnline = savedInstanceState == null ? null
                : getSupportFragmentManager().findFragmentByTag("exam_online");
        Fragment restoredFinish = savedInstanceState == null ? null
                : getSupportFragmentManager().findFragmentByTag("exam_finish");
        // Both restored fragments must be present with the expected types before they are reused.
        // Otherwise the freshly built pair is added.
        if (restoredOnline instanceof ExamOnlineFragment && restoredFinish instanceof ExamFinishFragment) {
            examOnlineFragment = (ExamOnlineFragment) restoredOnline;
            examFinishFragment = (ExamFinishFragment) restoredFinish;
            fragments = new Fragment[]{examOnlineFragment, examFinishFragment};
            // The shown tab is recovered from visibility. If the user was on the finished tab,
            // that fragment is not hidden, so index and currentTabIndex both become 1. If it is
            // hidden, both become 0.
            index = currentTabIndex = examFinishFragment.isHidden() ? 0 : 1;
        } else {
            // On first launch both fragments are added in one transaction, with the finished
            // fragment hidden, so later switches only need hide and show.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.exam_content, fragments[0], "exam_online")
                    .add(R.id.exam_content, fragments[1], "exam_finish")
                    .show(fragments[0])
                    .hide(fragments[1])
                    .commit();
        }
        online.setChecked(true);
        online.setOnClickListener(this);
        finish.setOnClickListener(this);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openLeftLayout();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The popup and its listener are created on the first tap and reused afterwards.
                if (onlineTestPopup == null) {
                    onlineTestPopup = new OnlineTestPopup(mContext, new OnlineTestPopup.OnlineTestListener() {
                        @Override
                        public void confirm(String yearId) {

                            // The target is decided when confirm fires, not when the popup is
                            // built, so it follows tab switches made in between.
                            if(index==0){
                                examOnlineFragment.refreshUI(yearId,true);
                            }else {
                                examFinishFragment.refreshUI(yearId,true);
                            }

                        }
                    });
                }
                onlineTestPopup.showAsDropDown(search);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A view with neither id leaves index unchanged. That makes index equal currentTabIndex,
        // so no transaction is committed.
        if (v.getId() == R.id.exam_online) {
            index = 0;
        } else if (v.getId() == R.id.exam_finish) {
            index = 1;
        }


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Re-clicking the visible tab commits nothing, and the begun transaction is simply
        // dropped.
        if (currentTabIndex != index) {
            transaction.hide(fragments[currentTabIndex]);
            // Both fragments are added in onCreate, so this add only runs if one of them is not
            // attached.
            if (!fragments[index].isAdded()) {
                transaction.add(R.id.exam_content, fragments[index]);
            }
            transaction.show(fragments[index]).commit();
        }
        currentTabIndex = index;
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes key handling straight to the superclass.
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onRestart() {
        // Each lifecycle override brackets its superclass call with instrumentation hooks.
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
        // Reports the stop to the application state monitor before the superclass handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
