/*
 * Hosts two switchable panes on one screen: a relation pane and a textbook-adding pane, both built
 * from the same course id, course item id and parent index. onCreate restores those three values
 * from saved state, or from the launching intent on a fresh start. initView shows the pane held in
 * currentSelect. showFragment creates each pane on first use, recolours the two tabs, hides the
 * visible pane and adds or shows the chosen one, recording it in currentFragment and
 * currentSelect. Tab clicks reach showFragment through onClick, and onSaveInstanceState writes the
 * three values back for the next recreation.
 */
package com.obnerio.course.courseware.relation;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.courseware.textbook.AddTextbookFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class RelationDocActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    private RelationFragment relationFragment;

    /**
     * The pane this instance last made visible. It stays null until the first showFragment call,
     * which is how showFragment knows it must look for a pane still attached from an earlier
     * instance.
     */
    private Fragment currentFragment;

    /**
     * The empty defaults are overwritten in onCreate, so these can become null when the intent
     * extra or saved key is absent.
     */
    private String courseId = "";
    private String courseItemId = "";
    /**
     * -1 is the fallback when neither the saved state nor the intent carries parentIndex.
     */
    private int parentIndex = -1;

    @BindView(R.id.tab1)
    TextView tab1;

    @BindView(R.id.tab3)
    TextView tab3;

    /**
     * Selection codes passed to showFragment and kept in currentSelect. Any other value leaves
     * fragment null in showFragment.
     */
    private static final int SHOW_DOC = 10001;
    private static final int SHOW_TEXTBOOK = 10002;

    /**
     * Starts on the document pane, so the first display has tab1 selected. This value is not
     * saved, so a recreated activity returns to tab1.
     */
    private int currentSelect = SHOW_DOC;

    private AddTextbookFragment addTextbookFragment;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_upload_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Saved state takes precedence, and the intent is read only when there is none.
        if (savedInstanceState != null){
            courseId = savedInstanceState.getString("courseId");
            courseItemId = savedInstanceState.getString("courseItemId");
            parentIndex = savedInstanceState.getInt("parentIndex",-1);
        }else {
            courseId = getIntent().getStringExtra("courseId");
            courseItemId = getIntent().getStringExtra("courseItemId");
            parentIndex = getIntent().getIntExtra("parentIndex",-1);
        }
        // The three fields are assigned first, so they are already set when the base class's
        // onCreate runs.
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        showFragment(currentSelect);
    }

    private void showFragment(int showType) {
        try {
            Fragment fragment = null;
            switch (showType) {
                case SHOW_DOC:
                    // Each pane is built once and reused, so switching back keeps its state
                    // instead of recreating it.
                    if (relationFragment == null) {
                        relationFragment = RelationFragment.newInstance(courseId, courseItemId, parentIndex,null,true);
                    }
                    fragment = relationFragment;
                    break;
                case SHOW_TEXTBOOK:
                    if (addTextbookFragment == null) {
                        addTextbookFragment = AddTextbookFragment.newInstance(courseId, courseItemId, parentIndex,true);
                    }
                    fragment = addTextbookFragment;
                    break;
            }
            Resources resources = getResources();
            // The colours depend only on showType, so one tab looks selected at a time. For
            // example, SHOW_TEXTBOOK gives tab1 the secondary text colour with the unselected grey
            // background, and gives tab3 white text on the selected blue background.
            tab1.setTextColor(showType == SHOW_DOC ? resources.getColor(R.color.white) : resources.getColor(R.color.second_text_color));
            tab1.setBackgroundResource(showType == SHOW_DOC ? R.drawable.tab_left_select_blue_textbook : R.drawable.tab_left_unselect_gray_textbook);

            tab3.setTextColor(showType == SHOW_TEXTBOOK ? resources.getColor(R.color.white) : resources.getColor(R.color.second_text_color));
            tab3.setBackgroundResource(showType == SHOW_TEXTBOOK ? R.drawable.tab_right_relation_select_blue_pbl : R.drawable.tab_right_relation_unselect_gray_pbl);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // With no pane shown yet by this instance, as after recreation, the other pane may
            // still be attached under its class-name tag. It is looked up by that tag and hidden
            // so the two do not overlap.
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            } else {
                Fragment other = getSupportFragmentManager().findFragmentByTag(showType == SHOW_DOC ? AddTextbookFragment.class.getName() : RelationFragment.class.getName());
                if (other != null) {
                    transaction.hide(other);
                }
            }
            // A pane just created by this instance is not yet added. Any fragment left under the
            // same class-name tag is removed first, so the container holds only one pane per tag.
            if (!fragment.isAdded()) {
                if (getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName()) != null) {
                    transaction.remove(getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName()));
                }
                transaction.add(R.id.content, fragment, fragment.getClass().getName());
            } else {
                transaction.show(fragment);
            }
            currentFragment = fragment;

            currentSelect = showType;
            // commitAllowingStateLoss lets the switch go through even after state has been saved.
            // The switch can then be lost if the activity is recreated.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.title_back, R.id.tab1, R.id.tab3})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Every exit path, including both early returns, calls onClickEventExit and
        // trackViewOnClick, so each instrumentation enter is paired with an exit.
        int i = v.getId();
        if (i == R.id.title_back) {
            finish();
        } else if (i == R.id.tab1) {
            // Tapping the tab that is already selected only records the click; the pane is not
            // rebuilt or re-shown.
            if (currentSelect == SHOW_DOC) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            showFragment(SHOW_DOC);
        }else if (i == R.id.tab3) {
            if (currentSelect == SHOW_TEXTBOOK) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            showFragment(SHOW_TEXTBOOK);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the three identifiers are saved. The selected tab is not.
        outState.putInt("parentIndex",parentIndex);
        outState.putString("courseId",courseId);
        outState.putString("courseItemId",courseItemId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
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
