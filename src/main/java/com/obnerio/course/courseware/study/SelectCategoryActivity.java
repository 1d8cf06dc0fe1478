/*
 * Shows either a subject catalog or a self-created catalog tree, chosen once from the source
 * value. onCreate loads the category id, category name, source and course item id from saved
 * state, or from the intent, before super.onCreate. initView shows the self-created catalog when
 * source is "jxpt" and the subject catalog otherwise. Only in the self-created case are the edit
 * actions visible. Tapping one opens SelfCreateCatalogEditActivity for a result, and an OK result
 * makes the self-created fragment reload its tree.
 */
package com.obnerio.course.courseware.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 选择分类界面
 * */
public class SelectCategoryActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    /**
     * Read from the key "categoryIds" and passed to either fragment as one string.
     */
    private String categoryId = "";
    private String categoryName = "";
    /**
     * Only the exact value "jxpt" selects the self-created catalog.
     */
    private String source = "";
    private String courseItemId = "";
    //Activity回调
    private static final int REQUEST_EDIT_CATALOG_CODE = 1001;

    //显示课程或文件目录
    private static final int SHOW_SUBJECT_CATALOG = 0x01;
    //显示创建目录
    private static final int SHOW_CREATE_CATALOG = 0x02;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    private SubjectFragment subjectFragment;
    private SelfCreateSubjectFragment selfCreateSubjectFragment;
    private Fragment currentFragment;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_category_layout;
    }

    @Override
    protected void initView() {
        // The edit label is set here but stays hidden until showFragment decides which page is
        // shown.
        tvRight.setText(R.string.edit);
        tvRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        // TextUtils.equals accepts null, so a missing source falls to the subject catalog.
        if (TextUtils.equals(source,"jxpt")){//来源为jxpt时显示自建目录
            showFragment(SHOW_CREATE_CATALOG);
            tvTitle.setText(R.string.create_catalog);
        }else{
            showFragment(SHOW_SUBJECT_CATALOG);
            tvTitle.setText(R.string.select_subject_catalog);
        }
    }

    @OnClick({R.id.tvBack, R.id.tvRight, R.id.ivRight})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            // Both edit actions open the same editor under REQUEST_EDIT_CATALOG_CODE; the result
            // is handled in onActivityResult.
            case R.id.ivRight:
            case R.id.tvRight:
                startActivityForResult(new Intent(this, SelfCreateCatalogEditActivity.class), REQUEST_EDIT_CATALOG_CODE);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Finds or creates the fragment for index, sets the edit actions' visibility to match, and
     * shows it in the content container.
     */
    private void showFragment(int index){
        Fragment fragment = null;
        switch (index){
            case SHOW_SUBJECT_CATALOG:
                if (subjectFragment==null){
                    // Looks for a fragment the manager kept across recreation under the class-name
                    // tag used when adding below, before creating a new one.
                    subjectFragment = (SubjectFragment) getSupportFragmentManager().findFragmentByTag(SubjectFragment.class.getName());
                }
                if (subjectFragment==null){
                    subjectFragment = SubjectFragment.newInstance(categoryId,categoryName);
                }
                fragment = subjectFragment;
                break;
            case SHOW_CREATE_CATALOG:
                if (selfCreateSubjectFragment==null){
                    selfCreateSubjectFragment = (SelfCreateSubjectFragment) getSupportFragmentManager().findFragmentByTag(SelfCreateSubjectFragment.class.getName());
                }
                if (selfCreateSubjectFragment==null){
                    selfCreateSubjectFragment = SelfCreateSubjectFragment.newInstance(categoryId,categoryName,courseItemId);
                }
                fragment = selfCreateSubjectFragment;
                break;
        }
        // The edit actions appear only for SHOW_CREATE_CATALOG; for the subject catalog both are
        // GONE.
        tvRight.setVisibility(index == SHOW_CREATE_CATALOG ? View.VISIBLE:View.GONE);
        ivRight.setVisibility(index == SHOW_CREATE_CATALOG ? View.VISIBLE:View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // On the first call currentFragment is null, and a restored fragment found by tag is
        // already added, so it is shown rather than added twice.
        if (currentFragment!=null){
            transaction.hide(currentFragment);
        }
        if (!fragment.isAdded()){
            // The tag must stay the class name so the findFragmentByTag lookups above can recover
            // the fragment.
            transaction.add(R.id.content,fragment,fragment.getClass().getName());
        }else{
            transaction.show(fragment);
        }
        currentFragment = fragment;
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        if (savedInstanceState != null) {
            // The keys are plural ("categoryIds", "categoryNames") although each holds a single
            // string; onSaveInstanceState writes the same keys.
            categoryId = savedInstanceState.getString("categoryIds");
            categoryName = savedInstanceState.getString("categoryNames");
            source = savedInstanceState.getString("source");
            courseItemId = savedInstanceState.getString("courseItemId");
        } else {
            categoryId = getIntent().getStringExtra("categoryIds");
            categoryName = getIntent().getStringExtra("categoryNames");
            source = getIntent().getStringExtra("source");
            courseItemId = getIntent().getStringExtra("courseItemId");
        }
        // The fields are set before super.onCreate, so the base class sees them during creation.
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("categoryIds", categoryId);
        outState.putString("categoryNames", categoryName);
        outState.putString("source", source);
        outState.putString("courseItemId", courseItemId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit triggers a refresh, and only when the self-created fragment
        // exists, as it does when source is "jxpt".
        if (requestCode==REQUEST_EDIT_CATALOG_CODE&&resultCode==RESULT_OK){
            if (selfCreateSubjectFragment!=null){
                selfCreateSubjectFragment.refreshTree();
            }
        }
    }

    @Override
    public void onRestart() {
        // Monitoring marks around super time the restart itself.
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
        // The start is reported to the state monitor before super, and the end mark after it.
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
