/*
 * Shows the pending requests to join one class and lets the user accept or reject each one.
 * onCreate takes the class id from saved state or the launching intent, and onSaveInstanceState
 * saves it again. initView sets up a pull-to-refresh list whose refresh asks the presenter for the
 * requests. The presenter answers through showData and finishRefresh. Tapping accept or reject on
 * a row calls the presenter, and applyStudentSuccess reloads the list and posts a
 * "createClassSuccess" event. The onStart, onResume, onRestart and onStop overrides wrap the base
 * calls in performance instrumentation hooks.
 */
package com.obnerio.course.classes;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.classes.adapter.ClassApplyStudentAdapter;
import com.obnerio.course.classes.bean.ClassApplyBean;
import com.obnerio.course.classes.mvp.apply.ClassApplyContract;
import com.obnerio.course.classes.mvp.apply.ClassApplyPresenter;
import com.obnerio.course.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ClassApplyActivity
 * @Description 班级内成员申请列表
 **/
public class ClassApplyActivity extends BaseMvpActivity<ClassApplyPresenter> implements ClassApplyContract.View {
    /**
     * Trace unit field for the performance instrumentation; this class never reads it.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Id of the class whose requests are shown; every presenter call receives it.
     */
    private String classId;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The adapter gets this same list instance, so showData changes it in place and then notifies
     * the adapter.
     */
    private List<ClassApplyBean> studentsList = new ArrayList<>();
    private ClassApplyStudentAdapter adapter;

    @Override
    protected ClassApplyPresenter createPresenter() {
        return new ClassApplyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_apply_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Saved state takes priority over the intent, so a recreated activity keeps the class id
        // it saved. classId is set before super.onCreate, so it is already there for whatever the
        // base class runs during creation.
        if (savedInstanceState != null) {
            this.classId = savedInstanceState.getString("classId");
        } else {
            this.classId = getIntent().getStringExtra("classId");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        tvTitle.setText("成员审核");
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);

        // Loading more is turned off, so the list only changes through pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setEnableAutoLoadMore(false);//是否在列表滚动到底部时触发加载事件
        refreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的内容滚动
        refreshLayout.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的内容滚动
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在全部加载结束之后Footer跟随内容
        refreshLayout.setEnableScrollContentWhenRefreshed(true);   //是否在刷新完成之后Header跟随内容

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ClassApplyStudentAdapter();
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter.setData(studentsList);
        adapter.setOnItemClickListener(new OnItemClickListener<ClassApplyBean>() {
            @Override
            public void onItemClick(final int position, final ClassApplyBean data, View view) {
                // The row listener receives the clicked child view, and its id picks the decision
                // code sent to the presenter: "1" for the accept icon, "2" for the deny icon.
                // Clicks on any other part of the row do nothing.
                if (view.getId() == R.id.iv_accept) {
                    presenter.applyStudent(classId, data.getApplyid(), "1");
                } else if (view.getId() == R.id.iv_deny) {
                    presenter.applyStudent(classId, data.getApplyid(), "2");
                }
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.getStudents(classId);
            }
        });

        // Starts a refresh right away, which runs the OnRefreshListener above and loads the list
        // on first display.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showData(ArrayList<ClassApplyBean> list) {
        //  无数据则显示为空
        this.studentsList.clear();
        // The list always starts with one empty ClassApplyBean ahead of the results. Three
        // returned requests give four entries, and a null or empty result still leaves one entry
        // while tvEmpty is shown.
        studentsList.add(new ClassApplyBean());
        //  有数据,则添加到列表
        if (list != null && list.size() > 0) {
          studentsList.addAll(list);
            tvEmpty.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void applyStudentSuccess() {
        // Reloads the list so it reflects the decision, and posts the same event name that
        // ClassFragment sends when it adds classes.
        refreshLayout.autoRefresh();
        EventBusUtils.sendEvent(new Event<>("createClassSuccess"));
    }

    @Override
    public void finishRefresh() {
        // Guards against a call after unbind, which sets this field to null.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * The view binding wires this to the title_back view; it takes no view parameter because only
     * one id is bound.
     */
    @OnClick({R.id.title_back})
    public void onClick() {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Pairs with the savedInstanceState branch in onCreate.
        outState.putString("classId", classId);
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
