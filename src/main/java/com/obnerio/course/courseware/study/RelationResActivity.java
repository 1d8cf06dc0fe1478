/*
 * Hosts up to three resource lists for one course item and swaps them in a single container as
 * tabs are clicked. onCreate loads the course id, item id, title, parent index, search type, open
 * type, relation type and creator flag from saved state, or from the intent on a fresh start,
 * before super.onCreate runs. initView builds the tabs unless relationType equals the combined
 * 3D-model value. It then replaces each tab view's click listener through reflection and shows the
 * current fragment. showFragment reuses fragments the manager restored, creates missing ones from
 * the shared fields, and hides every other fragment in one transaction.
 */
package com.obnerio.course.courseware.study;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.Field;

/**
 * 关联资源界面
 * */
public class RelationResActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private String courseId = "";//  课程id
    private String courseItemId = "";//课程目录id
    private String title = "";//标题

    /**
     * Defaults to 0 here, but onCreate falls back to -1 when the key is absent from either the
     * bundle or the intent.
     */
    private int parentIndex = 0;//标识哪一个资源的课程
    private String searchType = "";//标识哪一个资源的课程（弹窗）
    private String openType = "";//打开方式：course/exercise

    /**
     * Forwarded to both branch fragments; initView also compares it with the whole value
     * "3dmodel,3dNewModel" to decide whether tabs appear.
     */
    private String relationType = "";
    private boolean isCreator = true;// 当前用户是否是创建者
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tab_title)
    TabLayout tabTitle;
    private Fragment currentFragment;
    private MyActiveFragment activeFragment;
    private BranchRelationResourceFragment branchRelationResourceFragment;
    private BranchRelationResourceFragment uploadRelationResourceFragment;

    /**
     * Parallel to showFragments: tab i shows titles[i] and opens showFragments[i], so tab 1 reads
     * 机构资源 and opens SHOW_FRAGMENT_BRANCH_RESOURCE (0x02).
     */
    private String[] titles = new String[]{"人卫资源", "机构资源","个人资源"};
    /**
     * Can use the constants declared below because they are compile-time constants.
     */
    private int[] showFragments = new int[] { SHOW_FRAGMENT_ACTIVE_RESOURCE, SHOW_FRAGMENT_BRANCH_RESOURCE,SHOW_FRAGMENT_UPLOAD_RESOURCE};
    private static final int SHOW_FRAGMENT_ACTIVE_RESOURCE = 0x01;
    private static final int SHOW_FRAGMENT_BRANCH_RESOURCE = 0x02;
    private static final int SHOW_FRAGMENT_UPLOAD_RESOURCE = 0x03;
    /**
     * Not written to the saved bundle, so a recreated activity opens on the active-resource list
     * again.
     */
    private int currentSelect = SHOW_FRAGMENT_ACTIVE_RESOURCE;
    @BindView(R.id.im_title_driver_search)
    ImageView imTitleDriverSearch;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_relation_res_layout;
    }

    @Override
    protected void initView() {
        // Both right-side actions stay hidden, matching their empty cases in onClick.
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        tvTitle.setText(title);
        // When the check passes, no tabs are added and the search divider is hidden, so only the
        // active-resource list can be shown.
        if (!StringUtils.equals(relationType,"3dmodel,3dNewModel")){
            for (int i = 0; i < titles.length; i++) {
                TabLayout.Tab tab = tabTitle.newTab();
                // The tag records the fragment constant, but the click listener installed later
                // looks the fragment up by position instead.
                tab.setTag(showFragments[i]);
                tab.setText(titles[i]);
                tabTitle.addTab(tab);
            }
        }else{
            tabTitle.setVisibility(View.GONE);
            imTitleDriverSearch.setVisibility(View.GONE);
        }
        // Must run after the tabs are added; with no tabs, as in the 3D-model case, its loop does
        // nothing.
        tabItemClick();
        showFragment(currentSelect);
    }

    /**
     * Only tvBack does anything; the ivRight and tvRight cases are empty.
     */
    @OnClick({R.id.tvBack, R.id.ivRight, R.id.tvRight})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.ivRight:
                break;
            case R.id.tvRight:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    /**
     * 设置tab的监听事件
     */
    private void tabItemClick() {
        // Reaches each tab's private view through its declared field named "view". Setting a
        // listener on that view replaces whatever listener it had.
        for (int i = 0; i < tabTitle.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabTitle.getTabAt(i);
            // A null tab ends the whole loop, so later tabs keep their own listeners.
            if (tabAt == null) return;
            Class<?> tabClass = tabAt.getClass();
            Field tabView = null;
            try {
                // If the field lookup or the read fails, the exception is printed and the loop
                // moves on, so that tab keeps its default click handling.
                tabView = tabClass.getDeclaredField("view");
                tabView.setAccessible(true);
                final View view = (View) tabView.get(tabAt);
                if (view == null) return;
                // Stores the tab's position so the listener can read it back, e.g. the third tab
                // gets 2 and opens showFragments[2], the upload list.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        int position = (int) view.getTag();
                        // A click on the tab that is already selected does not rebuild or re-show
                        // anything.
                        if (!tabTitle.getTabAt(position).isSelected()) {//如果未被选中,则进行切换
                            showFragment(showFragments[position]);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Picks or creates the fragment for index, hides every other one, then records it as current
     * and commits.
     */
    private void showFragment(int index) {
        Fragment fragment = null;
        // Only on the first call after creation: the fragment manager may already hold fragments
        // from before recreation, and reclaiming them here stops duplicates from being added.
        if (currentFragment == null) {
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored instanceof MyActiveFragment) {
                    activeFragment = (MyActiveFragment) restored;
                } else if (restored instanceof BranchRelationResourceFragment) {
                    // The branch and upload lists share one class and one tag, so a restored
                    // fragment is told apart by its privateRes argument ("Y" for upload, as passed
                    // below).
                    if ("Y".equals(restored.getArguments().getString("privateRes"))) {
                        uploadRelationResourceFragment = (BranchRelationResourceFragment) restored;
                    } else {
                        branchRelationResourceFragment = (BranchRelationResourceFragment) restored;
                    }
                }
            }
        }
        switch (index) {
            case SHOW_FRAGMENT_ACTIVE_RESOURCE:
                if (activeFragment == null) {
                    activeFragment = MyActiveFragment.newInstance(courseId,courseItemId,parentIndex,searchType,openType,isCreator,title);
                }
                fragment = activeFragment;
                break;
            case SHOW_FRAGMENT_BRANCH_RESOURCE:
                if (branchRelationResourceFragment == null) {
                    // "N" sets privateRes, making this the branch (institution) list; the upload
                    // case below passes "Y" with the same other arguments.
                    branchRelationResourceFragment = BranchRelationResourceFragment.newInstance(courseId,courseItemId,parentIndex,"N",relationType,openType,isCreator);
                }
                fragment = branchRelationResourceFragment;
                break;
            case SHOW_FRAGMENT_UPLOAD_RESOURCE:
                if (uploadRelationResourceFragment == null) {
                    uploadRelationResourceFragment = BranchRelationResourceFragment.newInstance(courseId,courseItemId,parentIndex,"Y",relationType,openType,isCreator);
                }
                fragment = uploadRelationResourceFragment;
                break;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // currentFragment is null on the first call, so nothing is hidden here then.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // Also hides restored fragments that currentFragment does not cover, e.g. after recreation
        // all three may come back visible and the two not chosen are hidden here.
        for (Fragment other : new Fragment[]{activeFragment, branchRelationResourceFragment, uploadRelationResourceFragment}) {
            if (other != null && other != fragment && other.isAdded()) {
                transaction.hide(other);
            }
        }
        // The class-name tag is the same for both BranchRelationResourceFragment instances, which
        // is why the restore step above matches on arguments and not on tags.
        if (!fragment.isAdded()) {
            transaction.add(R.id.fl_content, fragment, fragment.getClass().getName());
        } else {
            transaction.show(fragment);
        }
        currentFragment = fragment;
        currentSelect = index;
        // Commits the hide, add and show steps in one transaction, so only the chosen fragment is
        // left showing.
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Saved state wins over the intent, and both sources use the same keys that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            courseItemId = savedInstanceState.getString("courseItemId");
            title = savedInstanceState.getString("title");
            parentIndex = savedInstanceState.getInt("parentIndex", -1);
            searchType = savedInstanceState.getString("searchType");
            openType = savedInstanceState.getString("openType");
            relationType = savedInstanceState.getString("relationType");
            isCreator = savedInstanceState.getBoolean("isCreator",true);
        } else {
            courseId = getIntent().getStringExtra("courseId");
            courseItemId = getIntent().getStringExtra("courseItemId");
            title = getIntent().getStringExtra("title");
            parentIndex = getIntent().getIntExtra("parentIndex", -1);
            searchType = getIntent().getStringExtra("searchType");
            openType = getIntent().getStringExtra("openType");
            relationType = getIntent().getStringExtra("relationType");
            isCreator = getIntent().getBooleanExtra("isCreator",true);
        }
        // The fields are filled before super.onCreate runs, so any setup the base class performs
        // during creation already sees them.
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys mirror those read in onCreate; the tab selection is not saved.
        super.onSaveInstanceState(outState);
        outState.putString("courseId", courseId);
        outState.putString("courseItemId", courseItemId);
        outState.putString("title", title);
        outState.putInt("parentIndex", parentIndex);
        outState.putString("searchType", searchType);
        outState.putString("openType", openType);
        outState.putString("relationType", relationType);
        outState.putBoolean("isCreator", isCreator);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The begin call comes before super and the end call after it, so the monitoring agent
        // measures only the framework's own restart work.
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
        // The state monitor hears of the start before super.onStart, and the end mark follows once
        // it returns.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The stop is reported before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
