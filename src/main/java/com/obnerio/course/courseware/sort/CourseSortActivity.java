/*
 * Shows a course's teaching units in a paged, pull-to-refresh list and lets the user reorder them
 * by dragging a handle, tick rows, delete them or move them into a group. Pages come from the
 * presenter through getCousewareList and arrive in showData, which fills coursewareBeanList, the
 * same list the adapter renders and the drag callback swaps in place. A drag starts from a
 * SortCourseEvent, is tracked through onMove and clearView with startPostion and endPostion, and
 * on release the whole list goes to resourceOder. resourceOrderError moves the row back, while
 * resourceOderSuccess only resets the positions. Screens opened for a result, and deletions,
 * reload the list and set RESULT_OK so the calling screen reloads too.
 */
package com.obnerio.course.courseware.sort;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.utils.StringUtils;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.R2;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.courseware.sort.adapter.CourseSortAdapter;
import com.obnerio.course.courseware.sort.adapter.SortGroupContentItem;
import com.obnerio.course.courseware.sort.event.SortCourseEvent;
import com.obnerio.course.courseware.sort.mvp.CourseSortContract;
import com.obnerio.course.courseware.sort.mvp.CourseSortPresenter;
import com.obnerio.course.courseware.study.AddGroupActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:教学单元排序activity
 */

public class CourseSortActivity extends BaseMvpActivity<CourseSortPresenter> implements CourseSortContract.View {
    public NBSTraceUnit _nbs_trace;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.tvTitle)
    TextView tvTitle;
    @BindView(R2.id.repeat_commit)
    TextView repeatCommit;
    @BindView(R2.id.tv_toast)
    TextView tvToast;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.tv_release)
    TextView tvRelease;
    @BindView(R2.id.tv_delete)
    TextView tvDelete;
    @BindView(R2.id.view_bottom_btn_bg)
    View viewBottomBtnBg;
    /**
     * True while the next showData should replace the rows rather than append to them. It starts
     * true so the first automatic refresh replaces the empty list.
     */
    private boolean isRefreshing = true;
    /**
     * Set when a load-more request is sent so showDataError knows to roll pageIndex back. Only
     * showDataError clears it.
     */
    private boolean isLoadMore = false;
    /**
     * Zero-based page last requested: reset to 0 on refresh, raised by one on each load more.
     */
    private int pageIndex = 0;
    private static final int REQUEST_CODE_REFRESH_LIST = 1001;
    /**
     * Adapter position where the current drag began, or -1 when no reorder is pending. It is set
     * on the first onMove of a drag and reset after the presenter answers, or when the drop lands
     * where the drag started.
     */
    private int startPostion = -1;
    /**
     * Adapter position at the drop, which resourceOrderError uses to undo the move.
     */
    private int endPostion = -1;
    private CourseSortAdapter adapter;
    /**
     * The same list object is handed to the adapter, so adds, clears and swaps here are what the
     * list shows once the adapter is notified.
     */
    private List<CoursewareBean> coursewareBeanList = new ArrayList<>();
    /**
     * Ticked rows, held at most once each (checked with indexOf). Every refresh clears it.
     */
    private List<CoursewareBean> selectList = new ArrayList<>();

    private String courseId, courseType;
    //=====拖动效果========
    private ItemTouchHelper itemTouchHelper;
    /**
     * Taken from each SortCourseEvent: true means the dragged row sits inside a group and may only
     * trade places with rows of that group.
     */
    private boolean isSortInGroup;
    private CoursewareBean currentBean;//正在移动的对象
    private CoursewareBean targetBean;//移动的目标对象
    /**
     * Set by any accepted move and never cleared here.
     */
    private boolean hasChange = false;

    @Override
    protected CourseSortPresenter createPresenter() {
        return new CourseSortPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_sort_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras are read on first launch and the saved bundle after recreation; both come
        // before super.onCreate so the fields are already set while it runs.
        NBSTraceEngine.startTracing(this.getClass().getName());
        if (null == savedInstanceState) {
            courseId = getIntent().getStringExtra("courseId");
            courseType = getIntent().getStringExtra("courseType");
        } else {
            courseId = savedInstanceState.getString("courseId");
            courseType = savedInstanceState.getString("courseType");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.jxpt_sort_group);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CourseSortAdapter(coursewareBeanList);

        adapter.setOnCellClickListener(new SortGroupContentItem.OnCellClickListener() {
            @Override
            public void onCheckboxClick(int position, CoursewareBean cellData) {
                // Ticking adds the row only if it is not listed yet; unticking removes it. A tick
                // on a row already listed changes nothing.
                if ((cellData.isCheck()) && (selectList.indexOf(cellData) == -1)) {
                    selectList.add(cellData);
                } else if (!cellData.isCheck()) {
                    selectList.remove(cellData);
                }
                adapter.notifyItemChanged(position);
                changeBatchReleaseButtonStyle();
            }
        });
        recyclerView.setAdapter(adapter);
        // Long-press dragging is off in the callback, so a drag starts only from startDrag in
        // onEventMainThread.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // A refresh restarts at page 0; isRefreshing makes showData replace the rows instead of
        // appending.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            isRefreshing = true;
            pageIndex = 0;
            presenter.getCousewareList(courseId, pageIndex);
        });
        // Asks for the next page. If the request fails, showDataError steps pageIndex back so a
        // retry asks for the same page.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            pageIndex += 1;
            isRefreshing = false;
            isLoadMore = true;
            presenter.getCousewareList(courseId, pageIndex);
        });

        // Fires the refresh listener above, so page 0 loads when the screen opens.
        refreshLayout.autoRefresh();
    }

    @Override
    public void resourceOderSuccess() {
        setResult(RESULT_OK);//为了在排序后,数据变动它的上一个界面也要刷新
        // Cleared so the next drag records a new starting position.
        startPostion = -1;
        endPostion = -1;
    }

    @Override
    public void resourceOrderError() {
        // Undoes the rejected drag in the local list: the row now at endPostion is taken out and
        // put back at startPostion. Example: a drag from 3 to 5 is refused, so the row at 5 goes
        // back to 3 and the rows at 3 and 4 shift down to 4 and 5.
        System.out.println("resourceOrderError startPostion:" + startPostion + ", endPostion:" + endPostion);
        if (isSortInGroup) {
            // The group header is looked up before the list changes. Its detail list gets the same
            // move, with offsets counted from the row after the header: with the header at 1, flat
            // positions 3 and 5 become detail indexes 1 and 3.
            int parentIndex = findParentIndex(endPostion);
            CoursewareBean sortGroupContentItem = coursewareBeanList.get(endPostion);
            coursewareBeanList.remove(endPostion);
            coursewareBeanList.add(startPostion, sortGroupContentItem);

            coursewareBeanList.get(parentIndex).getGroupDetail().remove(endPostion - parentIndex - 1);
            coursewareBeanList.get(parentIndex).getGroupDetail().add(startPostion - parentIndex - 1, sortGroupContentItem);
        } else {
            CoursewareBean sortGroupContentItem = coursewareBeanList.get(endPostion);
            coursewareBeanList.remove(endPostion);
            coursewareBeanList.add(startPostion, sortGroupContentItem);
        }
        adapter.notifyDataSetChanged();
        startPostion = -1;
        endPostion = -1;
    }


    /**
     * Handles each bound button by its view id. Every early return also calls both exit hooks, so
     * each entry hook has a matching exit.
     */
    @OnClick({R2.id.title_back, R2.id.repeat_commit, R2.id.tv_delete, R2.id.tv_release})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = v.getId();
        if (i == R.id.title_back) {
            finish();
        } else if (i == R.id.ivRight || i == R.id.tvRight) {
            if (hasChange)
                presenter.resourceOder(courseId, coursewareBeanList);
        } else if (i == R.id.repeat_commit) {
            // Opens the group screen in edit mode for this course. A RESULT_OK coming back reloads
            // the list in onActivityResult.
            Intent intent = new Intent(this, AddGroupActivity.class);
            intent.putExtra("courseId", courseId);
            intent.putExtra("isEdit", true);
            startActivityForResult(intent, REQUEST_CODE_REFRESH_LIST);
        } else if (i == R.id.tv_delete) {
            // With nothing ticked the tap is ignored.
            if (selectList.size() == 0) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            int count = selectList.size();
            StringBuffer alertMessage = new StringBuffer();
            // Collects the names of ticked rows that may not be deleted. When
            // presenter.isNumeral(courseType) is true, these are rows whose getBuildOneself is
            // "1"; any other row is blocked if its resource type is 1 and it is published. Each
            // name is followed by a comma.
            for (int selectedIndex = 0; selectedIndex < count; selectedIndex++) {
                if (presenter.isNumeral(courseType) && "1".equals(selectList.get(selectedIndex).getBuildOneself())) {
                    alertMessage.append(selectList.get(selectedIndex).getName()).append(",");
                } else if (selectList.get(selectedIndex).getResourcetype() == 1
                        && selectList.get(selectedIndex).isIspublish()) {
                    alertMessage.append(selectList.get(selectedIndex).getName()).append(",");
                }
            }
            String message = alertMessage.toString();
            // If any row is blocked, the delete stops and a dialog lists the blocked rows.
            // substring drops the trailing comma, so "A,B," becomes "A,B".
            if (!StringUtils.isEmpty(message) && message.length() > 0) {
                message = String.format("课程原有资源和已发作业不可删除，请重新选择\n%s", message.substring(0, message.length() - 1));
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message);
                builder.setPositiveButton(R.string.certain, (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                builder.create().show();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;

            } else {

                // Every ticked row may be deleted, so the user confirms first. After that
                // presenter.removeCouseware runs, and deleteFileSuccess reloads the list.
                AlertDialog.Builder confirmDelete = new AlertDialog.Builder(this);
                confirmDelete.setMessage("确认删除选择的教学单元吗？");
                confirmDelete.setPositiveButton(R.string.certain, (dialog, which) -> {
                    presenter.removeCouseware(selectList, courseId);
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                confirmDelete.setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                confirmDelete.create().show();
            }

        } else if (i == R.id.tv_release) {
            if (selectList.size() == 0) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Joins the ticked rows' course item ids with commas and no trailing comma: ids 7 and
            // 9 give "7,9". The group screen gets them with isMoveToGroup set.
            StringBuffer courseItemId = new StringBuffer();
            int count = selectList.size();
            for (int selectInde = 0; selectInde < count; selectInde++) {
                String select = selectList.get(selectInde).getCourseitemid();
                courseItemId.append(select);
                if (selectInde != (count - 1)) {
                    courseItemId.append(",");
                }
            }

            Intent intent1 = new Intent(this, AddGroupActivity.class);
            intent1.putExtra("courseItemIDs", courseItemId.toString());
            intent1.putExtra("courseId", courseId);
            intent1.putExtra("isMoveToGroup", true);
            startActivityForResult(intent1, REQUEST_CODE_REFRESH_LIST);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the group screen reloads the list. It scrolls to the top first so
        // the reloaded page 0 is in view, and passes RESULT_OK on to the calling screen.
        if (requestCode == REQUEST_CODE_REFRESH_LIST && resultCode == RESULT_OK) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
            setResult(RESULT_OK);
        }
    }

    @Override
    public void showData(List<CoursewareBean> data, String msg) {
        // Empty data disables load-more. On a refresh, the old rows and the selection are
        // cleared as well.
        if (data == null || data.size() == 0) {
            //暂无数据显示
            if (isRefreshing) {
                selectList.clear();
                coursewareBeanList.clear();
                isRefreshing = false;
                changeBatchReleaseButtonStyle();
                adapter.notifyDataSetChanged();
            }
            refreshLayout.setEnableLoadMore(false);
            return;
        }
        // A refresh that returns data replaces the old rows and drops the selection, since the
        // ticked objects belong to the previous load.
        if (isRefreshing) {
            selectList.clear();
            coursewareBeanList.clear();
            isRefreshing = false;
            changeBatchReleaseButtonStyle();
        }

        coursewareBeanList.addAll(data);
        // A page of 50 rows counts as full. A shorter page is the last one and turns load more
        // off; a full page keeps it on, and if the next page is empty the branch above turns it
        // off.
        if (data.size() < 50) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDataError() {
        // Only a failed load more rolls pageIndex back; the check keeps it from going below 0.
        if (isLoadMore) {
            isLoadMore = false;
            if (pageIndex >= 1) {
                pageIndex -= 1;
            }
        }
    }

    @Override
    public void finishRefresh() {
        // The binding's unbind sets refreshLayout to null, so a response that arrives after that
        // is ignored here.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void deleteFileSuccess() {
        // After a delete the calling screen must reload, and this list reloads from page 0 at the
        // top.
        setResult(RESULT_OK);
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    /**
     * Starts a handle drag for the row in the event. For a top-level drag every group is collapsed
     * first. event.getTargetView must be a direct child of recyclerView, or getChildViewHolder
     * throws IllegalArgumentException.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SortCourseEvent event) {
        this.isSortInGroup = event.isInGroup();
        if (!event.isInGroup()) {
            //对不需要排序的父分组,收起所有
            adapter.collapseAllParents();
        }
        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(event.getTargetView());
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Rows can only be dragged up or down; swiping is off because the swipe flags are 0.
     */
    ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
        @Override
        public boolean isLongPressDragEnabled() {
            return false;//false代表只能拖动手柄才能拖动,不能长按它也拖动
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Positions are read again on each onMove step. startPostion keeps only the first
            // value, so it stays the drag's origin through later swaps.
            int targetPositon = target.getAdapterPosition();
            int currentPostion = viewHolder.getAdapterPosition();
            currentBean = (CoursewareBean) adapter.getDataList().get(currentPostion);
            targetBean = (CoursewareBean) adapter.getDataList().get(targetPositon);
            if (startPostion == -1) {
                startPostion = currentPostion;
            }
            if (isSortInGroup) {//分组内排序
                // Inside a group the target must also be a grouped row with the same groupid. The
                // isLast flags trade places along with the rows, so the last-row marker stays on
                // the group's final slot. Both the flat list and the header's detail list are
                // swapped; a detail index is the flat position minus parentIndex minus 1, so with
                // the header at 4, rows 6 and 7 map to 1 and 2.
                if (targetBean.isInGroup() && TextUtils.equals(targetBean.getGroupid(), currentBean.getGroupid())) {
                    int parentIndex = findParentIndex(currentPostion >= targetPositon ? targetPositon : currentPostion);
                    boolean currentLast = currentBean.isLast();
                    currentBean.setLast(targetBean.isLast());
                    targetBean.setLast(currentLast);
                    Collections.swap(coursewareBeanList, currentPostion, targetPositon);
                    Collections.swap(coursewareBeanList.get(parentIndex).getGroupDetail(),
                            currentPostion - parentIndex - 1, targetPositon - parentIndex - 1);
                } else {
                    ToastUtil.getInstance().showToast("教学单元只能在分组内排序");
                    // Returning false refuses the step, and the rows stay where they are.
                    return false;
                }
            } else {
                //分组与组外教学单元不能混排
                if (((currentBean.getResourcetype() != -1 && targetBean.getResourcetype() == -1)
                        || (currentBean.getResourcetype() == -1 && targetBean.getResourcetype() != -1))
                        || (currentBean.getResourcetype() == -1 && targetBean.isNotHasGroupLabel())) {
                    ToastUtil.getInstance().showToast("组外教学单元无法与分组进行混排");
                    return false;
                }
                // The showFirstLable flags trade places too, so the label stays on the same slot
                // and does not travel with the row.
                boolean currentShowFirst = currentBean.isShowFirstLable();
                currentBean.setShowFirstLable(targetBean.isShowFirstLable());
                targetBean.setShowFirstLable(currentShowFirst);
                Collections.swap(coursewareBeanList, currentPostion, targetPositon);
            }
            hasChange = true;//改变标志位
            adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            return true;
        }

        // Runs when the drag ends. A drop away from the starting slot sends the whole reordered
        // list to resourceOder, and resourceOderSuccess or resourceOrderError handle the outcome;
        // a drop back at the start clears both positions and sends no request.
        // notifyDataSetChanged rebinds every row so the swapped flags are drawn.
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            endPostion = viewHolder.getAdapterPosition();
            if (startPostion != -1 && endPostion != startPostion) {
                presenter.resourceOder(courseId, coursewareBeanList);
            } else {
                startPostion = -1;
                endPostion = -1;
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps courseId and courseType so onCreate can read them back from the bundle after
        // recreation.
        outState.putString("courseId", courseId);
        outState.putString("courseType", courseType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putString("courseId", courseId);
        outState.putString("courseType", courseType);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Walks up from currentPostion to the nearest group header (resource type -1) with the same
     * groupid, or returns -1 if there is none. Example: with rows [header g1, a, b],
     * findParentIndex(2) checks 1 and then 0 and returns 0.
     */
    private int findParentIndex(int currentPostion) {
        int parentIndex = -1;
        for (int i = currentPostion - 1; i >= 0; i--) {
            if (coursewareBeanList.get(i).getResourcetype() == -1 &&
                    TextUtils.equals(coursewareBeanList.get(i).getGroupid(), coursewareBeanList.get(currentPostion).getGroupid())) {
                parentIndex = i;
                break;
            }
        }
        return parentIndex;
    }

    private void changeBatchReleaseButtonStyle() {
        // The bottom bar uses home_color while at least one row is ticked and priv_not_agree
        // otherwise.
        if (selectList.size() > 0) {
            viewBottomBtnBg.setBackgroundColor(getResources().getColor(R.color.home_color));
        } else {
            viewBottomBtnBg.setBackgroundColor(getResources().getColor(R.color.priv_not_agree));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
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
