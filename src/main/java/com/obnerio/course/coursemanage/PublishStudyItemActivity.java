/*
 * Drives a screen where a course item or unit is published to a set of classes. On creation it
 * reads the course context from the launching intent, then `initView` starts a pull-to-refresh
 * that asks the presenter for the class list. The presenter answers through `showData`, and then
 * `finishRefresh`. Row taps, the select-all icon and `onClick` all share the adapter's select
 * list; `checkButtonStyle` colours the publish button from that list. Publishing either opens a
 * homework screen for result, when `resourceType` is 1, or shows a timed-release popup that calls
 * the presenter; both paths end in `publishSuccess`, which closes the screen.
 */
package com.obnerio.course.coursemanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.StringUtils;
import com.lxj.xpopup.XPopup;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.classes.AddClassActivity;
import com.obnerio.course.coursemanage.adapter.PublishClassAdapter;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.coursemanage.bean.PublishClassBean;
import com.obnerio.course.coursemanage.mvp.publish.PublishStudyItemContract;
import com.obnerio.course.coursemanage.mvp.publish.PublishStudyItemPresenter;
import com.obnerio.course.listener.OnItemClickListener;
import com.obnerio.course.releasecourse.ReleaseHomeworkActivity;
import com.obnerio.course.releasecourse.popup.TimingReleaseCenterPop;
import com.obnerio.database.service.UserService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Iterator;
import java.util.List;

/**
 * 发布课件/学习任务界面
 */
public class PublishStudyItemActivity extends BaseMvpActivity<PublishStudyItemPresenter> implements PublishStudyItemContract.View {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.im_all_checkbox)
    ImageView imAllCheckbox;
    @BindView(R.id.tv_class_count)
    TextView tvClassCount;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_go_add_class)
    TextView tvGoAddClass;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.groupAllCheck)
    Group groupAllCheck;
    @BindView(R.id.view_publish_bg)
    View viewPublishBg;
    /**
     * The course context fields below are filled once in `onCreate` from intent extras.
     * `courseName`, `courseprivid` and `courseType` are only forwarded to the add-class screen.
     */
    private String courseId;
    private String courseItemId;
    private String name;
    /**
     * Comma-joined ids of the selected classes. It is built on each publish click and read later
     * by the popup listener when the user confirms.
     */
    private String commintClassId;
    private int resourceType;
    /**
     * Mirrors the select-all icon: true when every class with `pubstatus` "0" is checked. The icon
     * click toggles it, and `isAllCheck()` recomputes it.
     */
    private boolean isAllCheck = false;
    private String courseName;
    private String courseprivid;//当前课程设置
    private String courseType;//课程类型
    private PublishClassAdapter publishClassAdapter;
    /**
     * Created lazily on the first non-homework publish, then reused with `reset()` so one listener
     * serves every later click.
     */
    private TimingReleaseCenterPop timingReleaseCenterPop;//单元定时发布

    @Override
    protected PublishStudyItemPresenter createPresenter() {
        return new PublishStudyItemPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_study_item_layout;
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // The extras are read before `super.onCreate`, so they are set before any work the base
        // class does during creation. A missing `resourceType` becomes -1, which takes the popup
        // branch on publish rather than the homework screen.
        courseId = getIntent().getStringExtra("courseId");
        courseItemId = getIntent().getStringExtra("courseItemId");
        resourceType = getIntent().getIntExtra("resourceType", -1);
        name = getIntent().getStringExtra("name");
        courseName = getIntent().getStringExtra("courseName");
        courseprivid = getIntent().getStringExtra("courseprivid");
        courseType = getIntent().getStringExtra("courseType");
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        tvTitle.setText(R.string.publish_study_item);
        refreshLayout.setEnableLoadMore(false);//关闭加载更多
        refreshLayout.setEnableAutoLoadMore(false);//关闭自动加载更多
        refreshLayout.setDisableContentWhenLoading(true);//加载中禁止内容触摸事件
        refreshLayout.setDisableContentWhenRefresh(true);//刷新时禁止内容触摸事件
        refreshLayout.setEnableScrollContentWhenLoaded(true);//加载更多完成后是否滚动内容显示新的内容
        refreshLayout.setEnableScrollContentWhenRefreshed(true);//刷新更多完成后是否滚动内容显示新的内容

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        publishClassAdapter = new PublishClassAdapter();

        //选中监听
        publishClassAdapter.setOnItemClickListener(new OnItemClickListener<PublishClassBean>() {
            @Override
            public void onItemClick(int position, PublishClassBean data, View view) {
                isAllCheck();
                checkButtonStyle();
            }
        });
        recyclerView.setAdapter(publishClassAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (null != presenter) {
                    presenter.getPublishClassList(courseId, courseItemId);
                }
            }
        });
        // Triggers the refresh listener above, so the first class list is loaded as soon as the
        // view is set up.
        refreshLayout.autoRefresh();
    }

    /**
     * 处理数据
     */
    @Override
    public void showData(List<PublishClassBean> list, String survey) {
        if (null != tvClassCount) {
            tvClassCount.setText(getString(R.string.publish_class_label, survey));
        }

        if (null == list || list.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            tvGoAddClass.setVisibility(View.VISIBLE);
            groupAllCheck.setVisibility(View.GONE);
            return;
        } else {
            tvEmpty.setVisibility(View.GONE);
            tvGoAddClass.setVisibility(View.GONE);
            groupAllCheck.setVisibility(View.VISIBLE);
        }

        //刷新班级列表后控制底部是否全选按钮显示状态
        boolean allCKeck = true;//默认班级是否都已发布，都已发布时，全选按钮置灰不可点击
        if (null != list && list.size() > 0) {
            for (PublishClassBean data : list) {
                //已选中的班级保持选中状态
                if (publishClassAdapter.getSelectList().indexOf(data) != -1) {
                    data.setChecked(true);
                }
                //0：待发布，1:已发布
                if (StringUtils.equals(data.getPubstatus(), "0")) {
                    allCKeck = false;
                }
            }
        }

        if (allCKeck) {
            imAllCheckbox.setImageResource(R.mipmap.icon_check_disable);
            imAllCheckbox.setClickable(false);
        } else {
            isAllCheck();
        }

        publishClassAdapter.setData(list);
        publishClassAdapter.notifyDataSetChanged();
    }

    @Override
    public void publishSuccess() {
        try {
            if (null != timingReleaseCenterPop && timingReleaseCenterPop.isShown()) {
                timingReleaseCenterPop.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

    /**
     * 关闭刷新
     */
    @Override
    public void finishRefresh() {
        if (null != refreshLayout)
            refreshLayout.finishRefresh();
    }

    /**
     * 发布作业界面返回成功后结束当前界面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used when opening the homework screen. Only a `RESULT_OK`
        // return from it closes this screen.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            publishSuccess();
        }
    }

    @OnClick({R.id.tvBack, R.id.im_all_checkbox, R.id.view_publish_bg, R.id.tv_go_add_class})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tvBack://返回
                finish();
                break;
            case R.id.im_all_checkbox://全选按钮
                // Deselecting keeps published ("1") rows checked but clears the whole select list.
                // Selecting skips published rows and adds each other row once.
                if (isAllCheck) {
                    //全不选
                    for (PublishClassBean data : publishClassAdapter.getClassData()) {
                        if (!StringUtils.equals("1", data.getPubstatus())) {
                            data.setChecked(false);
                        }
                    }

                    isAllCheck = false;
                    imAllCheckbox.setImageResource(R.mipmap.icon_checkbox);
                    publishClassAdapter.getSelectList().clear();
                } else {
                    //全选
                    for (PublishClassBean data : publishClassAdapter.getClassData()) {
                        if (StringUtils.equals("1", data.getPubstatus())) {
                            continue;
                        }
                        data.setChecked(true);
                        //未选中的加进集合
                        if (publishClassAdapter.getSelectList().indexOf(data) == -1) {
                            publishClassAdapter.getSelectList().add(data);
                        }
                    }

                    isAllCheck = true;
                    imAllCheckbox.setImageResource(R.mipmap.icon_checked);
                }

                publishClassAdapter.notifyDataSetChanged();
                checkButtonStyle();
                break;
            case R.id.view_publish_bg://发布按钮
                // Nothing is selected, so the click ends here. The tracking exit calls are
                // repeated because this return skips the ones at the end of the method.
                if (publishClassAdapter.getSelectList().size() == 0) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                StringBuffer buffer = new StringBuffer();
                for (PublishClassBean data : publishClassAdapter.getSelectList()) {
                    buffer.append(data.getId());
                    buffer.append(",");
                }

                // Drops the trailing comma. For example, ids 12 and 15 give "12,15," and then
                // "12,15". The list is known to be non-empty here, so the length is at least 1.
                buffer.delete(buffer.length() - 1, buffer.length());
                commintClassId = buffer.toString();

                if (resourceType == 1) {
                    Intent intent = new Intent(this, ReleaseHomeworkActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("ClassID", commintClassId);
                    intent.putExtra("CourseItemID", courseItemId);
                    intent.putExtra("resourceType", resourceType);
                    intent.putExtra("courseId", courseId);
                    startActivityForResult(intent, 1001);
                } else {
                    if (null == timingReleaseCenterPop) {
                        timingReleaseCenterPop = new TimingReleaseCenterPop(this);
                        timingReleaseCenterPop.setTimingReleasePopupListener(new TimingReleaseCenterPop.TimingReleasePopupListener() {
                            @Override
                            public void itemListener(int position, CoursewareBean data, boolean isWidgetChecked, String time) {
                                String isPublish;
                                if (isWidgetChecked) {
                                    isPublish = "0";
                                } else {
                                    isPublish = "1";
                                }

                                presenter.publishUnitToClass(courseId, courseItemId, commintClassId, resourceType, isPublish, time);
                            }
                        });

                    } else {
                        timingReleaseCenterPop.reset();
                    }

                    new XPopup.Builder(this).asCustom(timingReleaseCenterPop).show();
                }
                break;
            case R.id.tv_go_add_class://去创建班级
                Intent intent = new Intent(this, AddClassActivity.class);
                intent.putExtra("courseId", courseId);
                intent.putExtra("courseName", courseName);
                intent.putExtra("Courseprivid", courseprivid);
                intent.putExtra("courseType", courseType);
                // Passes the logged-in user's create-class permission; this assumes a user is
                // logged in.
                intent.putExtra("permitCreateClass", UserService.getInstance().getLoginUser().getPermitCreateClass());
                startActivity(intent);
                break;
        }
        // Click tracking enter and exit hooks wrap every handled click.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 全选按钮状态切换
     */
    private void isAllCheck() {
        boolean allCheck = true;
        if (publishClassAdapter.getItemCount() > 0) {
            for (PublishClassBean data : publishClassAdapter.getClassData()) {
                if (StringUtils.equals("0", data.getPubstatus()) && !data.isChecked()) {
                    allCheck = false;
                    break;
                }
            }

            if (allCheck) {
                isAllCheck = true;
                imAllCheckbox.setImageResource(R.mipmap.icon_checked);
            } else {
                isAllCheck = false;
                imAllCheckbox.setImageResource(R.mipmap.icon_checkbox);
            }
            imAllCheckbox.setClickable(true);
        }
    }

    /**
     * 按钮状态切换
     */
    public void checkButtonStyle() {
        if (publishClassAdapter.getSelectList().size() > 0) {
            viewPublishBg.setBackgroundColor(getResources().getColor(R.color.home_color));
        } else {
            viewPublishBg.setBackgroundColor(getResources().getColor(R.color.priv_not_agree));
        }
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);

        // After a class is created, the list is refreshed so the new class shows up.
        if ("createClassSuccess".equals(event.getAction())) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These lifecycle overrides only bracket the `super` calls with performance-tracing hooks.
     */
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
