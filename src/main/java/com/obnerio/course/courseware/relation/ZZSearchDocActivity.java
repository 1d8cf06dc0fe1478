/*
 * Shows a document-search list for a course item by hosting a RelationFragment in the content
 * container. onCreate fills courseId, courseItemId, searchContent and parentIndex from the saved
 * bundle or from the launching intent. onSaveInstanceState writes the same four keys back, and
 * initView hands them to the fragment through showFragment. The other lifecycle overrides wrap the
 * superclass calls in tracing hooks, and the back button finishes the activity.
 */
package com.obnerio.course.courseware.relation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import butterknife.OnClick;

import com.elnelio.common.base.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 资源搜索功能页
 */
public class ZZSearchDocActivity extends BaseActivity {

    /**
     * The only value the switch in showFragment handles, and also the starting selection, so
     * initView always shows the relation fragment.
     */
    private static final int SHOW_DOC = 0x2711;
    public NBSTraceUnit _nbs_trace;
    /**
     * The starting empty strings are overwritten in onCreate. getString and getStringExtra give
     * null when the key is missing, so these can end up null.
     */
    private String courseId = "", courseItemId = "", searchContent;
    /**
     * The fragment currently on screen; it is hidden before another one is shown.
     */
    private Fragment currentFragment;
    /**
     * Created once on the first showFragment call and reused after that.
     */
    private RelationFragment relationFragment;
    /**
     * Stays -1 when neither the saved state nor the intent carries a value.
     */
    private int parentIndex = -1;
    private int currentSelect = SHOW_DOC;

    @Override
    protected int getLayoutId() {
        return R.layout.jxpt_activity_zz_search_doc_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        // A saved bundle takes priority over the intent, so the values written in
        // onSaveInstanceState survive recreation. parentIndex falls back to -1 in both branches.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            courseItemId = savedInstanceState.getString("courseItemId");
            searchContent = savedInstanceState.getString("searchContent");
            parentIndex = savedInstanceState.getInt("parentIndex", -1);
        } else {
            courseId = getIntent().getStringExtra("courseId");
            courseItemId = getIntent().getStringExtra("courseItemId");
            searchContent=getIntent().getStringExtra("searchContent");
            parentIndex = getIntent().getIntExtra("parentIndex", -1);
        }
        // The fields are set before super.onCreate, so any code the base class runs inside that
        // call already sees them.
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    protected void initView() {
        showFragment(currentSelect);
    }


    /**
     * ZZSearchDocActivity_ViewBinding calls this from a debouncing listener on title_back.
     */
    @OnClick({R.id.title_back})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.title_back) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showFragment(int select) {
        try {
            Fragment fragment = null;
            switch (select) {
                case SHOW_DOC:
                    if (relationFragment == null) {
                        relationFragment = RelationFragment.newInstance(courseId, courseItemId, parentIndex, searchContent,false);
                    }
                    fragment = relationFragment;
                    break;
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            // A fragment that is not yet added may still have an instance under the same
            // class-name tag, such as one the FragmentManager restored after recreation. Removing
            // that instance first leaves a single copy in R.id.content.
            if (!fragment.isAdded()) {
                if (getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName()) != null) {
                    ft.remove(getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName()));
                }
                ft.add(R.id.content, fragment, fragment.getClass().getName());
            } else {
                ft.show(fragment);
            }
            // Bookkeeping is updated inside the try, so if an exception is thrown and printed
            // earlier, currentFragment keeps its old value.
            currentFragment = fragment;
            currentSelect = select;
            // commitAllowingStateLoss does not throw when the activity state has already been
            // saved. The cost is that the change may be missing after a restore.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same four keys that onCreate reads back, so a recreated activity builds the
     * fragment with the same arguments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("parentIndex", parentIndex);
        outState.putString("courseId", courseId);
        outState.putString("courseItemId", courseItemId);
        outState.putString("searchContent", searchContent);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Begin and end tracing hooks surround the superclass call, and onResume below follows the
        // same pattern.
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
        // Reports the start to the application state monitor before the superclass call runs.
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
