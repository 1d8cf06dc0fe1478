/*
 * Hosts three tabs in one frame, for adding words, textbook content and PBL content, and swaps
 * between their fragments for a single course item. The course id, item id, title and new-item
 * flag come from the launching intent on first creation. After recreation they come from the saved
 * state, together with the selected tab, and each fragment receives them when it is first built.
 * Tab clicks go through onClick to showFragment, which creates fragments lazily, restyles the tabs
 * and hides or shows fragments in one transaction.
 */
package com.obnerio.course.courseware.textbook;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.elnelio.common.base.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yalantis.ucrop.UCrop;

public class AddWordTextbookActivity extends BaseActivity {
    /**
     * Tab ids stored in currentSelect and saved across recreation; their values matter only as
     * distinct keys.
     */
    private static final int SHOW_WORD = 10001;
    private static final int SHOW_TEXTBOOK = 10002;
    private static final int SHOW_PBL = 10003;

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;

    @BindView(R.id.tab1)
    TextView tab1;

    @BindView(R.id.tab3)
    TextView tab3;
    @BindView(R.id.tab4)
    TextView tab4;

    private AddWordFragment addWordFragment;
    private AddTextbookFragment addTextbookFragment;
    private AddPblFragment addPblFragment;

    /**
     * The fragment shown last. It is null until the first showFragment call, including after
     * recreation, and in that case showFragment hides every attached fragment instead.
     */
    private Fragment currentFragment;
    private boolean isNew;
    private int currentSelect = SHOW_WORD;
    private String courseId;
    private String courseItemId;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_word_textbook_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // A saved bundle wins over the intent, so a recreated screen reopens the same tab. The
        // selected tab falls back to the word tab when absent, and isNew falls back to true only
        // when read from the intent. Both branches run before super.onCreate, so the fields
        // already hold their values while it runs.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            courseItemId = savedInstanceState.getString("courseItemId");
            title = savedInstanceState.getString("title");
            isNew = savedInstanceState.getBoolean("isNew");
            currentSelect = savedInstanceState.getInt("currentSelect", SHOW_WORD);
        } else {
            courseId = getIntent().getStringExtra("courseId");
            courseItemId = getIntent().getStringExtra("courseItemId");
            title = getIntent().getStringExtra("title");
            isNew = getIntent().getBooleanExtra("isNew", true);
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("courseId", courseId);
        outState.putString("courseItemId", courseItemId);
        outState.putString("title", title);
        outState.putBoolean("isNew", isNew);
        outState.putInt("currentSelect", currentSelect);
    }


    @OnClick({R.id.title_back, R.id.tab1, R.id.tab3, R.id.tab4})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int i = view.getId();
        if (i == R.id.title_back) {
            finish();

        } else if (i == R.id.tab1) {

            // Re-clicking the selected tab skips the transaction but still makes the same exit and
            // tracking calls as the normal path, so every enter call stays paired.
            if (currentSelect == SHOW_WORD) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            showFragment(SHOW_WORD);

        } else if (i == R.id.tab3) {
            if (currentSelect == SHOW_TEXTBOOK) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Leaving the word tab hides its keyboard first; the field is null if the word tab has
            // not been built in this instance.
            if (addWordFragment != null) {
                addWordFragment.hideKeyboard();
            }
            showFragment(SHOW_TEXTBOOK);
        } else if (i == R.id.tab4) {
            if (currentSelect == SHOW_PBL) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (addWordFragment != null) {
                addWordFragment.hideKeyboard();
            }
            showFragment(SHOW_PBL);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    private void showFragment(int selectId) {
        try {

            Fragment fragment = null;
            switch (selectId) {

                case SHOW_WORD:
                    // Each fragment is built once and cached, so switching tabs keeps its entered
                    // state. Textbook and PBL fragments get -1 and false as their extra arguments.
                    if (addWordFragment == null) {
                        addWordFragment = AddWordFragment.newInstance(courseId, title, courseItemId, isNew, null, true, null);
                    }
                    fragment = addWordFragment;
                    break;

                case SHOW_TEXTBOOK:
                    if (addTextbookFragment == null) {
                        addTextbookFragment = AddTextbookFragment.newInstance(courseId, courseItemId, -1, false);
                    }
                    fragment = addTextbookFragment;
                    break;

                case SHOW_PBL:
                    if (addPblFragment == null) {
                        addPblFragment = AddPblFragment.newInstance(courseId, courseItemId, -1, false);
                    }
                    fragment = addPblFragment;
                    break;

            }


            // Only the selected tab gets white text and a blue background; tab1, tab3 and tab4 use
            // left, centre and right shapes.
            tab1.setTextColor(getResources().getColor(selectId == SHOW_WORD ? R.color.white : R.color.second_text_color));
            tab1.setBackgroundResource(selectId == SHOW_WORD ? R.drawable.tab_left_select_blue_textbook : R.drawable.tab_left_unselect_gray_textbook);

            tab3.setTextColor(getResources().getColor(selectId == SHOW_TEXTBOOK ? R.color.white : R.color.second_text_color));
            tab3.setBackgroundResource(selectId == SHOW_TEXTBOOK ? R.drawable.tab_center_select_blue_textbook : R.drawable.tab_center_unselect_gray_textbook);

            tab4.setTextColor(getResources().getColor(selectId == SHOW_PBL ? R.color.white : R.color.second_text_color));
            tab4.setBackgroundResource(selectId == SHOW_PBL ? R.drawable.tab_right_select_blue_pbl : R.drawable.tab_right_unselect_gray_pbl);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Example: a recreated activity showing the textbook tab has currentFragment null, so
            // every restored fragment is hidden. A new textbook fragment is then built and is not
            // yet added, so the restored one under the same class-name tag is removed before the
            // new one is added.
            if (null != currentFragment) {
                ft.hide(currentFragment);
            } else {
                // After recreation the restored tab fragments are still attached; the shown one
                // stays visible unless hidden here.
                for (Fragment other : getSupportFragmentManager().getFragments()) {
                    ft.hide(other);
                }
            }
            if (!fragment.isAdded()) {
                // Class names serve as tags, giving one lookup key per tab. A leftover fragment
                // with the same tag is removed in the same transaction, so two copies never share
                // the frame.
                if (getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName()) != null) {
                    ft.remove(getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName()));
                }
                ft.add(R.id.content, fragment, fragment.getClass().getName());
            } else {
                ft.show(fragment);
            }
            // Bookkeeping is updated before the commit. commitAllowingStateLoss avoids the
            // exception a plain commit throws after state is saved, but this change is lost if the
            // activity is then recreated.
            currentFragment = fragment;
            currentSelect = selectId;
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void initView() {
        ivRight.setVisibility(View.INVISIBLE);
        tvRight.setVisibility(View.INVISIBLE);
        // Shows the tab chosen in onCreate: the word tab on a fresh start, the saved tab after
        // recreation.
        showFragment(currentSelect);
    }


    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.navigationBarEnable(true)
                .navigationBarAlpha(1f)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f);
        mImmersionBar.init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image picking and cropping results are handled by the word fragment
        if (requestCode == 1001 || requestCode == UCrop.REQUEST_CROP) {
            // These results are dropped if the word fragment has not been built.
            if (addWordFragment != null) {
                addWordFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override only brackets the super call with tracing begin and end markers;
        // keep the super call between them.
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
