/*
 * Lets the user pick classes and students as the recipients and hands both selections back to the
 * calling screen. Two fragments, one for classes and one for students, share one container; tab
 * clicks hide one and show the other, and currentTabIndex records which is visible. The select-all
 * box, the search popup and the select-all refresh all act only on the visible fragment. The
 * confirm button reads the selections of both fragments, whichever tab is open. The activity joins
 * the default EventBus in initData and leaves it in onDestroy, and updateUI is its subscriber.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.entity.Student;
import com.tortetec.exam.teacher.ui.fragment.SelectClassFragment;
import com.tortetec.exam.teacher.ui.fragment.SelectStudentFragment;
import com.tortetec.exam.teacher.ui.view.SearchPopup;
import com.tortetec.exam.teacher.utis.LogUtil;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectUserActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.tab1)
    TextView tab1;
    @BindView(R.id.tab2)
    TextView tab2;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    /**
     * Index 0 holds the class fragment and index 1 the student fragment; index and currentTabIndex
     * both point into this array.
     */
    public Fragment[] fragments;
    private int currentTabIndex;// 当前fragment的index
    /**
     * Tab chosen by the latest tab click, copied into currentTabIndex once the fragments are
     * swapped; it starts at 0 to match the class fragment shown first.
     */
    private int index = 0;
    private SelectClassFragment selectClassFragment;//管理班级
    private SelectStudentFragment selectStudentFragment;//管理学生
    private SearchPopup searchPopup;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.check_tv)
    TextView check_tv;
    @BindView(R.id.bg_view)
    View bg_view;
    @BindView(R.id.view_line)
    View viewLine;
    private List<Student> studentList;

    @Override
    protected Integer getLayout() {
        return R.layout.activity_select_user;
    }

    /**
     * The back arrow finishes without calling setResult, so the caller receives Activity's default
     * RESULT_CANCELED and no extras.
     */
    @Override
    protected void initData() {
        getTopbar().setTitle("选择发布对象");
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back);
        getTopbar().setLeftImageListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            finish();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        getTopbar().setRightImage2(R.drawable.ic_search);
        getTopbar().setRightImageVisibility2(View.VISIBLE);
        getTopbar().setRightImageListener2(v -> {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            showPopup();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        viewLine.setVisibility(View.GONE);
        initView();
        // Registered after initView because updateUI uses both fragment fields, which are null
        // until initView runs.
        EventBus.getDefault().register(this);
    }


    private void initView() {

        selectClassFragment = new SelectClassFragment();
        selectStudentFragment = new SelectStudentFragment();
        fragments = new Fragment[]{selectClassFragment, selectStudentFragment};
        // Both fragments are added once here and the second is hidden, so a tab switch only
        // changes visibility and each fragment keeps its own selection state.
        getSupportFragmentManager().beginTransaction().add(R.id.exam_content, fragments[0]).add(R.id.exam_content,
                fragments[1]).show(fragments[0]).hide(fragments[1]).commit();

        // Flips the visible fragment's select-all: if every item is selected it clears them all,
        // otherwise it selects them all. updateUI then sets the box from the fragment's real
        // state, and the empty string it passes is not read.
        checkBox.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (currentTabIndex == 0) {
                boolean selectAll = selectClassFragment.isSelectAll();
                selectClassFragment.selectAll(!selectAll);
            } else {
                boolean selectAll = selectStudentFragment.isSelectAll();
                selectStudentFragment.selectAll(!selectAll);
            }
            updateUI("");
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Tab clicks set index and restyle both tabs; the block after the switch then swaps fragments.
     * The confirm click skips that block.
     */
    @OnClick({R.id.btn_ok, R.id.tab1, R.id.tab2})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tab1:
                index = 0;
                tab1.setTextColor(getResources().getColor(R.color.blue));
                tab1.setBackgroundResource(R.drawable.tab_left_select_blue);
                tab2.setTextColor(getResources().getColor(R.color.gray));
                tab2.setBackgroundResource(R.drawable.tab_right_unselect_gray);
                break;
            case R.id.tab2:
                index = 1;
                tab1.setTextColor(getResources().getColor(R.color.gray));
                tab1.setBackgroundResource(R.drawable.tab_left_unselect_gray);
                tab2.setTextColor(getResources().getColor(R.color.blue));
                tab2.setBackgroundResource(R.drawable.tab_right_select_blue);
                break;
            case R.id.btn_ok:
                LogUtil.e("class选中项：" + selectClassFragment.getSelectClassList());
                LogUtil.e("student选中项：" + selectStudentFragment.getSelectStudentList());

                // The result is refused only when both lists are empty. Zero classes and zero
                // students shows a toast and keeps the screen open. Two classes and zero students
                // returns both lists, the student list being empty.
                if (selectClassFragment.getSelectClassList().size() == 0 && selectStudentFragment.getSelectStudentList().size() == 0) {
                    ToastUtil.getInstance().showToast("请选择班级或学生");
                } else {
                    Intent intent = new Intent();
                    // The cast needs the returned list object to implement Serializable; a list
                    // type that does not would throw ClassCastException here.
                    intent.putExtra("selectClassIds", (Serializable) selectClassFragment.getSelectClassList());
                    intent.putExtra("selectStudentIds", (Serializable) selectStudentFragment.getSelectStudentList());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
        // Clicking the tab that is already shown leaves index equal to currentTabIndex, so no
        // fragment is hidden or shown; only the tab colours are set again.
        if (view.getId() != R.id.btn_ok) {
            Fragment fragment = this.fragments[index];
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // 切换到其他页签时隐藏当前的fragment
            if (currentTabIndex != index) {
                transaction.hide(fragments[currentTabIndex]);
                if (!fragment.isAdded()) {// 先判断是否被add过
                    transaction.add(R.id.exam_content, fragment);
                }
                transaction.show(fragment).commit();
                // 把另一页签的已选项同步给新显示的fragment
                if (index == 0) {
                    ((SelectClassFragment) fragments[0]).setStudents(selectStudentFragment.getSelectStudentList());
                } else if (index == 1) {
                    ((SelectStudentFragment) fragments[1]).setClasses(selectClassFragment.getSelectClassList());
                }
            }
            // Updated only after the transaction, because the hide call above needs the old index.
            currentTabIndex = index;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no later String event reaches updateUI once
        // the views are being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 按当前页签的全选状态更新全选框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(String sortId) {
        // The String parameter is never read. Any String posted to the default EventBus triggers
        // this refresh, and it runs on the main thread, so it may touch the views.
        if (currentTabIndex == 0) {
            if (selectClassFragment.isSelectAll()) {
                check_tv.setText("全选");
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
                check_tv.setText("全选");
            }
        } else {
            if (selectStudentFragment.isSelectAll()) {
                check_tv.setText("全选");
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
                check_tv.setText("全选");
            }
        }

    }

    /**
     * The popup is built once. Its callback reads currentTabIndex when a keyword is submitted, not
     * when the popup was built, so the keyword goes to whichever tab is visible at that moment.
     */
    private void showPopup() {
        if (searchPopup == null) {
            searchPopup = new SearchPopup(mContext, keyword -> {
                if (currentTabIndex == 0) {
                    selectClassFragment.searchg(keyword);
                } else {
                    selectStudentFragment.searchg(keyword);
                }
            });
        }
        // The hint is set again on every show because the visible tab may have changed since the
        // last show.
        searchPopup.setHint(currentTabIndex == 0 ? "班级名称" : "登录名称");
        searchPopup.showAsDropDown(getTopbar().getRightImageView2());
        // bg_view is shown while the popup is open and hidden when it is dismissed; the listener
        // is set again on each show.
        searchPopup.setOnDismissListener(() -> bg_view.setVisibility(View.GONE));
        bg_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle override wraps the super call in tracing hooks. The begin hooks come
        // before super and the end hooks after it; the screen's own behaviour comes only from
        // super.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates, so key handling is the same as in the base class.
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
