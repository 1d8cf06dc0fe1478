/*
 * Shows a course's coursewares as an expandable list, lets the user tick unpublished items singly
 * or by group, and hands the picks to a publish-settings screen. Refresh and load-more ask the
 * presenter for a page, and showData appends each result to mData, the list the adapter draws.
 * Checkbox callbacks keep selectList, examCount and each group's all-check flag in step, and the
 * release button color follows selectList. Withdraw and delay actions go through dialogs to the
 * presenter. Its success callbacks then either patch a single row or reload page 0.
 */
package com.obnerio.course.releasecourse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.utils.DeviceUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.releasecourse.adapter.BatchReleaseAdapter;
import com.obnerio.course.releasecourse.adapter.BatchReleaseContentItem;
import com.obnerio.course.releasecourse.adapter.BatchReleaseGroupItem;
import com.obnerio.course.releasecourse.model.CoursePublishSelectBean;
import com.obnerio.course.releasecourse.mvp.batchrelease.BatchReleaseContract;
import com.obnerio.course.releasecourse.mvp.batchrelease.BatchReleasePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:批量发布
 */
public class BatchReleaseActivity extends BaseMvpActivity<BatchReleasePresenter> implements BatchReleaseContract.View {

    /**
     * Request code that onActivityResult matches to pick out the result of the publish-settings
     * screen.
     */
    private static final int REQUEST_PUBLISH_SETTING_CODE = 1001;//发布设置的请求码
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_release)
    TextView tvRelease;

    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;

    /**
     * The four ids are read in onCreate and passed unchanged to every presenter load and to the
     * settings screen.
     */
    private String classId;
    private String courseId;
    private String branchId;
    private String coursePrivId;
    /**
     * True while a page-0 load is pending, so showData replaces mData instead of appending and
     * then sets it back to false. It starts true so the first load also replaces.
     */
    private boolean isRefreshing = true;
    /**
     * Set by load-more so that showDataError knows it should step pageIndex back by one page.
     */
    private boolean isLoadMore = false;
    /**
     * Zero-based page sent to the presenter. Refresh resets it to 0 and load-more increments it.
     */
    private int pageIndex = 0;
    private BatchReleaseAdapter adapter;
    /**
     * The adapter is built on this same instance, so the list is changed in place and never
     * reassigned. Rows only update after a notify call on the adapter.
     */
    private List<CoursewareBean> mData = new ArrayList<>();
    /**
     * Chosen coursewares in click order. Membership is tested with indexOf before adding, so each
     * bean appears once. Its size sets the button color and the publishCount extra.
     */
    private List<CoursewareBean> selectList = new ArrayList<>();//选中的课件列表
    /**
     * Read into the adapter once in initView and saved across recreation.
     */
    private boolean isEnding = false;
    //选中的考试数量
    private int examCount = 0;

    @Override
    protected BatchReleasePresenter createPresenter() {
        return new BatchReleasePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_batch_release_layout;
    }

    @Override
    public void onCreate(Bundle b) {
        // 用来开启activity的生命周期,在super.onCreate(b)之前调用，用来开启activity的生命周期，
        NBSTraceEngine.startTracing(getClass().getName());
        // A saved bundle wins over the intent, so a recreated activity keeps the values written in
        // onSaveInstanceState. The keys there, including the lowercase "branchid", must match
        // these reads.
        if (b != null){
            classId = b.getString("classId");
            courseId = b.getString("courseId");
            branchId = b.getString("branchid");
            coursePrivId = b.getString("coursePrivId");
            isEnding = b.getBoolean("isEnding", false);
        } else {
            courseId = getIntent().getStringExtra("courseId");
            classId = getIntent().getStringExtra("classId");
            branchId = getIntent().getStringExtra("branchid");
            coursePrivId = getIntent().getStringExtra("coursePrivId");
            isEnding = getIntent().getBooleanExtra("isEnding", false);
        }
        super.onCreate(b);
        // 这个方法标识最后一个自定义view结束初始化
        //   用来在super.onCreate(b)之后调用，用来标识最后一个自定义view结束初始化，
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {

        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);

        tvTitle.setText(R.string.batch_release);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BatchReleaseAdapter(mData);
        adapter.setEnding(isEnding);
        // The adapter position is used directly as an index into mData to store the expand state
        // on the bean.
        adapter.setExpandCollapseListener(new BaseExpandableAdapter.ExpandCollapseListener() {
            @Override
            public void onListItemExpanded(int position) {

                mData.get(position).setExpanded(true);
            }

            @Override
            public void onListItemCollapsed(int position) {
                mData.get(position).setExpanded(false);
            }
        });

        // The group checkbox acts only on children whose pubstatus is "0". Unchecking clears each
        // such child, lowers examCount for resourcetype 1 and removes the group's children from
        // selectList. Checking marks each such child, and any child not yet selected is added and
        // raises examCount for resourcetype 1. Example: a group holds one published item, one
        // unpublished exam and one unpublished document. Checking it adds 2 to selectList and 1 to
        // examCount.
        adapter.setOnGroupCellClickListener(new BatchReleaseGroupItem.OnGroupCellClickListener() {
            @Override
            public void onCheckboxClick(int position, CoursewareBean bean) {

                if (bean.isAllCheck()){
                    if (bean.getGroupDetail() != null && bean.getGroupDetail().size() > 0){
                        for (CoursewareBean courseItem:bean.getGroupDetail()){
                            //支持未发布的进行选择
                            if ("0".equals(courseItem.getPubstatus())){
                                if (courseItem.getResourcetype() == 1){
                                    --examCount;
                                }
                                courseItem.setCheck(false);
                            }
                        }
                    }
                    // removeAll ignores children that were never in selectList, such as published
                    // ones.
                    selectList.removeAll(bean.getGroupDetail());
                    bean.setAllCheck(false);
                }else{
                    if (bean.getGroupDetail() != null && bean.getGroupDetail().size() > 0){
                        for (CoursewareBean courseItem:bean.getGroupDetail()){
                            //支持未发布的被进行选择
                            if ("0".equals(courseItem.getPubstatus())){
                                courseItem.setCheck(true);
                                if (selectList.indexOf(courseItem) == -1){
                                    if (courseItem.getResourcetype() == 1){
                                        ++examCount;
                                    }
                                    selectList.add(courseItem);
                                }
                            }
                        }
                    }
                    bean.setAllCheck(true);
                }
                // Redraws the group row and one row per child. For a group at position 4 with 3
                // children, this updates positions 4 to 7, which relies on the children following
                // their group directly.
                adapter.notifyItemRangeChanged(position, bean.getGroupDetail().size() + 1);
                changeBatchReleaseButtonStyle();
            }
        });

        // When this fires, bean.isCheck() already holds the new state. A newly checked bean is
        // added once, and an unchecked bean is removed. examCount moves by one for resourcetype 1,
        // and checkGroupAllCheck then syncs the parent's flag.
        adapter.setOnCellClickListener(new BatchReleaseContentItem.OnCellClickListener() {
            @Override
            public void onCheckboxClick(int position, CoursewareBean bean) {
                if (bean.isCheck() && selectList.indexOf(bean) == -1){
                    //选中、并且没有被选中
                    if (bean.getResourcetype() == 1){
                        ++examCount;
                    }
                    selectList.add(bean);
                }else if (!bean.isCheck()){
                    if (bean.getResourcetype() == 1){
                        --examCount;
                    }
                    selectList.remove(bean);
                }

                checkGroupAllCheck(bean);
                adapter.notifyItemChanged(position);
                changeBatchReleaseButtonStyle();
            }

            @Override
            public void onWithdrawClick(int position, CoursewareBean coursewareBean) {
                // Confirming asks the presenter to withdraw. withdrawSuccess later receives the
                // same position to update that row.
                AlertDialog alertDialog = new AlertDialog.Builder(BatchReleaseActivity.this).setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.withdrawCourseware(position ,classId, coursewareBean);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                        .setCancelable(true)
                        .setMessage(R.string.withdraw_toast)
                        .show();

                // AlertDialog buttons exist only after show(), so the recoloring has to follow it.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_2faffa));
            }

            @Override
            public void onDelayClick(CoursewareBean bean) {
                delayCourseware(bean);
            }
        });

        recyclerView.setAdapter(adapter);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Pull-to-refresh reloads from page 0 and sets isRefreshing, so showData drops the old
        // list and the selections.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            isRefreshing = true;
            pageIndex = 0;
            presenter.loadData(courseId, classId, coursePrivId, pageIndex);
        });
        // Load-more requests the next page. If that load fails, showDataError uses isLoadMore to
        // step pageIndex back.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {

            ++pageIndex;
            isRefreshing = false;
            isLoadMore = true;
            presenter.loadData(courseId, classId, coursePrivId, pageIndex);
        });

        // Fires the refresh listener above for the first load.
        refreshLayout.autoRefresh();
    }

    /**
     * Shows a full-width dialog for entering extra minutes for the bean's exam task. An empty
     * entry or 0 keeps the dialog open with a toast. Otherwise the dialog closes and the presenter
     * gets the task id and the minutes, and delayExamTaskSuccess then reloads page 0.
     */
    private void delayCourseware(CoursewareBean bean) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_delay_courseware, null);
        Dialog myDialog = new Dialog(getContext(), R.style.myDialogThemeWithInput);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setCancelable(true);
        myDialog.setContentView(contentView);
        //调整dialog背景大小
        Window dialogWindow = myDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        p.width = DeviceUtil.SCREEN_WIDTH;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        myDialog.show();

        TextView tvConfirm = contentView.findViewById(R.id.tvConfirm);
        TextView tvCancel = contentView.findViewById(R.id.tvCancel);
        EditText etDelay = contentView.findViewById(R.id.etDelay);
        tvConfirm.setOnClickListener(v -> {
            String delay = etDelay.getText().toString().trim();
            if (TextUtils.isEmpty(delay)){
                showToast("请输入延长时间");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            int m = Integer.parseInt(delay);
            if (m == 0){
                showToast("延长的分钟数必须大于0");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            myDialog.dismiss();
            presenter.delayExamTask(bean.getExamtaskid(), m);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvCancel.setOnClickListener(v -> {
            myDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * A null or empty page turns load-more off and leaves the list as it is. On a refresh, the old
     * rows, the selections and examCount are dropped before the page is appended. A size under 50
     * counts as the last page: 50 keeps load-more on, while 49 turns it off.
     */
    @Override
    public void showData(ArrayList<CoursewareBean> data, int size) {

        if (data == null || data.size() == 0) {
            refreshLayout.setEnableLoadMore(false);
            return;
        }

        if (isRefreshing){
            selectList.clear();
            examCount = 0;
            mData.clear();
            isRefreshing = false;
            changeBatchReleaseButtonStyle();
        }

        mData.addAll(data);
        if (size < 50) { // 如果小于一页则禁止再次加载
            refreshLayout.setEnableLoadMore(false);
        }else{
            refreshLayout.setEnableLoadMore(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDataError() {

        // Only a failed load-more rolls the page back. For example, a failed page 3 returns
        // pageIndex to 2, so the next swipe asks for 3 again. A failed refresh leaves pageIndex at
        // 0.
        if (isLoadMore) {
            isLoadMore = false;
            if (pageIndex >= 1) {
                pageIndex--;
            }
        }
    }

    /**
     * Stops both indicators, whichever one was running. The null check covers a call that arrives
     * after the views were unbound.
     */
    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Release does nothing when nothing is selected. Otherwise each selected bean is reduced to
     * its item id, priv id and resource type, then sent with the counts to the settings screen.
     * That screen's OK result is handled in onActivityResult.
     */
    @OnClick({R.id.title_back, R.id.tv_release})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);

        switch (view.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_release:
                if (selectList == null || selectList.size() == 0){
                    break;
                }

                List<CoursePublishSelectBean> publishList = new ArrayList<>();
                for (CoursewareBean course: selectList){
                    CoursePublishSelectBean bean = new CoursePublishSelectBean();
                    bean.setCourseitemid(course.getCourseitemid());
                    bean.setCourseitemprivid(course.getCourseitemprivid());
                    bean.setResourcetype(course.getResourcetype());
                    publishList.add(bean);
                }

                Intent publishIntent = new Intent(this, BatchReleaseSettingActivity.class);
                publishIntent.putExtra("classId", classId);
                publishIntent.putExtra("courseId", courseId);
                publishIntent.putExtra("coursePrivId", coursePrivId);
                publishIntent.putExtra("branchid", branchId);
                publishIntent.putExtra("examCount", examCount);
                publishIntent.putExtra("publishCount", selectList.size());
                // Casting to Serializable makes putExtra store the list as a Serializable extra,
                // so CoursePublishSelectBean must be serializable.
                publishIntent.putExtra("selectList", (Serializable) publishList);
                startActivityForResult(publishIntent, REQUEST_PUBLISH_SETTING_CODE);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Marks the row unpublished again. For a grouped item it also clears the parent's
     * all-published flag and redraws the group row. RESULT_OK is what the launching screen
     * receives when this one finishes.
     */
    @Override
    public void withdrawSuccess(int position) {
        setResult(RESULT_OK);

        CoursewareBean bean = mData.get(position);
        bean.setPubstatus("0");
        adapter.notifyItemChanged(position);
        if (bean.isInGroup()){
            mData.get(bean.getParentIndex()).setAllPublish(false);
            adapter.notifyItemChanged(bean.getParentIndex());
        }
    }

    @Override
    public void getServerTimeSuccess(int i, String timestamp) {
    }

    /**
     * A successful delay reloads from page 0, and showData then also clears the selections and
     * examCount.
     */
    @Override
    public void delayExamTaskSuccess() {
        isRefreshing = true;
        pageIndex = 0;
        presenter.loadData(courseId, classId, coursePrivId, pageIndex);
    }

    /**
     * Selections are cleared and the list scrolled to the top before autoRefresh reloads page 0.
     */
    @Override
    public void batchReleaseSuccess() {
        selectList.clear();
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
        changeBatchReleaseButtonStyle();
    }

    /**
     * These keys must match the ones read in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putString("classId", classId);
        outState.putString("courseId", courseId);
        outState.putString("branchid", branchId);
        outState.putString("coursePrivId", coursePrivId);
        outState.putBoolean("isEnding", isEnding);
        super.onSaveInstanceState(outState);
    }


    /**
     * This only sets the color. The release click checks selectList itself, so an empty selection
     * does nothing whatever the color shows.
     */
    private void changeBatchReleaseButtonStyle(){
        if (selectList.size() > 0){
            tvRelease.setBackgroundColor(getResources().getColor(R.color.home_color));
        }else{
            tvRelease.setBackgroundColor(getResources().getColor(R.color.priv_not_agree));
        }
    }

    //监测该组下面是否全部选中，然后改变状态
    private void checkGroupAllCheck(CoursewareBean bean) {
        // Ungrouped items and a parent index of -1 have no group row to update.
        if (!bean.isInGroup() || bean.getParentIndex() == -1){
            return;
        }

        //判断是否该组下面全部选中，若全部选中，则组状态改为全选
        CoursewareBean parentItem = mData.get(bean.getParentIndex());
        if (parentItem == null || parentItem.getGroupDetail() == null || parentItem.getGroupDetail().size() <= 0){
            return;
        }

        // Published children, whose pubstatus is not "0", are skipped. A group counts as all
        // checked once every unpublished child is checked, and a group with only published
        // children also ends up all checked.
        boolean isAllChecked = true;
        for (CoursewareBean courseItem:parentItem.getGroupDetail()){
            if (!courseItem.isCheck() && "0".equals(courseItem.getPubstatus())){
                isAllChecked = false;
                break;
            }
        }

        parentItem.setAllCheck(isAllChecked);
        adapter.notifyItemChanged(bean.getParentIndex());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the settings screen is acted on. It is passed on to this
        // activity's own caller, then the selections are cleared and the list is reloaded from the
        // top.
        if (requestCode == REQUEST_PUBLISH_SETTING_CODE && resultCode == RESULT_OK){
            setResult(resultCode);
            selectList.clear();
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
            changeBatchReleaseButtonStyle();
        }
    }


    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onRestart() {
        //  此方法需要写在方法的开始位置 否则程序启动的时间会被计算进来
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        //  此方法需要写在方法的开始位置 否则程序启动的时间会被计算进来
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The app state monitor is told before super.onStart, and the end mark follows it, so the
     * superclass work falls between the two.
     */
    @Override
    public void onStart() {
        //  此方法需要写在方法的开始位置 否则程序启动的时间会被计算进来
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        //  此方法需要写在方法的开始位置 否则程序启动的时间会被计算进来
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
    public NBSTraceUnit _nbs_trace;
}
