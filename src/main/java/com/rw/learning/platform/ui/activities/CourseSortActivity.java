/*
 * Lets the user reorder a course's teaching units and groups by dragging rows up and down, then
 * sends the new order to the server. Rows arrive through CourseManagerFragment's static
 * sortCoursewareList, which is also how a recreated screen gets its moved order back. A
 * SortCourseEvent from a row starts each drag and tells whether it happens inside one group or
 * among top-level rows. The ItemTouchHelper callback checks each step, swaps rows in the list
 * (and, inside a group, in the group's detail list) and marks the order as changed. Saving builds
 * a JSON order in a background task, posts it, and closes with RESULT_OK on success.
 */
package com.rw.learning.platform.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.CustomProgressDialog;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.CourseSortAdapter;
import com.rw.learning.platform.common.ToastUtil;
import com.rw.learning.platform.event.SortCourseEvent;
import com.rw.learning.platform.model.CoursewareBean;
import com.rw.learning.platform.ui.fragments.CourseManagerFragment;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.imagecache.AsyncTask;
import com.wlx.common.util.Logg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 课程（教学单元/分组）排序Activity
 */

public class CourseSortActivity extends BaseActivity {

    private final String TAG = getClass().getName();
    private ImageView titleBack;
    private RecyclerView sortRecyclerView;
    private CourseSortAdapter adapter;
    private List<CoursewareBean> coursewareBeanList = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper;
    /**
     * Set by each SortCourseEvent: true when the drag is inside one group, which makes onMove
     * accept only swaps between members of that same group.
     */
    private boolean isSortInGroup;
    /**
     * Becomes true on the first accepted move and survives recreation through the saved state;
     * while it is false, the save button just closes the screen without sending anything.
     */
    private boolean hasChange = false;
    private ImageView imCommonIcon;
    private TextView tvCommon;
    private LinearLayout llAddRelation;
    private TextView titleName;
    /**
     * The two rows of the current onMove step; both are overwritten on every call.
     */
    private CoursewareBean currentBean;
    private CoursewareBean targetBean;
    /**
     * Read from the intent on a first start and from the saved state after recreation; sent as
     * CourseID in the save request.
     */
    private String courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_sort);
        EventBus.getDefault().register(this);
        titleName.setText(R.string.sort);
        // savedInstanceState is null only on a first start, so the intent is the source then and
        // hasChange keeps its false default.
        if (savedInstanceState == null) {
            courseId = getIntent().getStringExtra("courseId");
        } else {
            courseId = savedInstanceState.getString("courseId");
            hasChange = savedInstanceState.getBoolean("hasChange");
        }
    }

    @Override
    protected void findView() {
        titleBack = (ImageView) findViewById(R.id.title_back);
        imCommonIcon = (ImageView) findViewById(R.id.im_common_icon);
        tvCommon = (TextView) findViewById(R.id.tv_common);
        llAddRelation = (LinearLayout) findViewById(R.id.ll_add_relation);
        imCommonIcon.setImageResource(R.mipmap.commit_icon_black);
        tvCommon.setText(R.string.save);
        tvCommon.setTextColor(getResources().getColor(R.color.line_blue));
        imCommonIcon.setImageResource(R.mipmap.commit_icon_blue);
        llAddRelation.setVisibility(View.VISIBLE);
        sortRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ((DefaultItemAnimator) sortRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        sortRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CourseSortAdapter(coursewareBeanList);
        sortRecyclerView.setAdapter(adapter);
        // The rows are taken over from the fragment's shared static list, which is then cleared,
        // so the next handoff starts empty. A recreated screen takes back the rows that
        // onSaveInstanceState put there, in their moved order.
        coursewareBeanList.addAll(CourseManagerFragment.sortCoursewareList);
        CourseManagerFragment.sortCoursewareList.clear();
        adapter.notifyDataSetChanged();
        titleName = (TextView) findViewById(R.id.title_name);
        // Long-press dragging is disabled in the callback, so this helper only drags when
        // onEventMainThread calls startDrag.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(sortRecyclerView);
    }


    @Override
    protected void setListener() {
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //保存排序
        llAddRelation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without any accepted move there is nothing to send, so the screen just closes.
                if (hasChange) {
                    final CustomProgressDialog mLoadingDialog = CustomProgressDialog.createDialog(CourseSortActivity.this);
                    // The user cannot dismiss the dialog, so the screen stays blocked until
                    // onPostExecute dismisses it.
                    mLoadingDialog.setCancelable(false);
                    new AsyncTask<Void, Void, BaseResult<String>>() {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            mLoadingDialog.show();
                        }

                        @Override
                        protected BaseResult<String> doInBackground(Void... params) {
                            BaseResult<String> result = null;
                            try {
                                // Only top-level entries go into the order: labeled groups, each
                                // carrying its members' order, and units outside any group. Units
                                // inside a group appear only through their group's GroupDetail.
                                JSONArray resourceArray = new JSONArray();
                                for (CoursewareBean coursewareBean : coursewareBeanList) {
                                    JSONObject obj = new JSONObject();
                                    if (coursewareBean.getResourcetype() == -1) {//分组
                                        if (coursewareBean.isNotHasGroupLabel()) {//排除没有分组标签（无组内排序）的分组
                                            continue;
                                        }
                                        obj.put("ResourceID", coursewareBean.getGroupid());
                                        obj.put("ResourceType", "group");
                                        if (coursewareBean.getGroupDetail() != null && coursewareBean.getGroupDetail().size() > 0) {
                                            StringBuffer groupDetailBuffer = new StringBuffer();
                                            for (CoursewareBean bean : coursewareBean.getGroupDetail()) {
                                                groupDetailBuffer.append(bean.getCourseitemid()).append(",");
                                            }
                                            // Every id is followed by a comma, so cutting at the
                                            // last comma drops the trailing one: ids 11 and 12
                                            // build "11,12," and send "11,12".
                                            obj.put("GroupDetail", groupDetailBuffer.toString().substring(0, groupDetailBuffer.lastIndexOf(",")));
                                        }
                                    } else {//教学单元
                                        if (coursewareBean.isInGroup()) {//排除在组内的（无组内排序）
                                            continue;
                                        }
                                        obj.put("ResourceID", coursewareBean.getCourseitemid());
                                        obj.put("ResourceType", "item");
                                    }
                                    resourceArray.put(obj);
                                }
                                BaseParameter parameter = new BaseParameter();
                                JSONObject paramJson = new JSONObject();
                                paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                                paramJson.put("CourseID", courseId);
                                paramJson.put("ResourceOrder", resourceArray);
                                paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
                                // The whole JSON body travels as one encrypted parameter named
                                // json.
                                parameter.addEncryptParameter("json", paramJson.toString());
                                Call<BaseResult<String>> sortCall = NetworkService.getInstance().getAPI().commonRequest(
                                        "http://learning.example/books/mobile.zaction?command=resourceOrder", parameter.getParameter());
                                // execute blocks until the reply arrives, which is why it runs in
                                // doInBackground; any exception above leaves result null.
                                Response<BaseResult<String>> resultResponse = sortCall.execute();
                                result = resultResponse.body();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return result;
                        }

                        @Override
                        protected void onPostExecute(BaseResult<String> result) {
                            super.onPostExecute(result);
                            mLoadingDialog.dismiss();
                            // A null result comes from a request exception or an empty body. As
                            // a failed sort, it is told and the screen stays open with the new
                            // order, so it can be saved again.
                            if (result == null) {
                                ToastUtil.getInstance().showToast(getString(R.string.request_error));
                            } else if (result.getResult() == 0) { //排序失败
                                ToastUtil.getInstance().showToast(result.getMessage());
                            } else {//排序成功
                                ToastUtil.getInstance().showToast(result.getMessage());
                                // RESULT_OK is set only on this path, when the result code is
                                // non-zero.
                                CourseSortActivity.this.setResult(RESULT_OK);
                                finish();
                            }

                        }
                    }.execute();
                } else {
                    finish();
                }

            }
        });
    }

    /**
     * Each drag step calls onMove with the dragged row and the row under it. Returning false
     * leaves both rows in place, so every ordering rule is enforced there, while canDropOver
     * accepts everything.
     */
    ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Vertical drags only; a swipe flag of 0 means onSwiped is never reached.
            int dragflag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipFlag = 0;
            return makeMovementFlags(dragflag, swipFlag);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            //判断是否是在同一个组内排序
            int targetPosition = target.getAdapterPosition();
            // Both positions are read before any swap, so they index the list as it stands at the
            // start of this step.
            int currentPosition = viewHolder.getAdapterPosition();
            currentBean = (CoursewareBean) adapter.getDataList().get(currentPosition);
            targetBean = (CoursewareBean) adapter.getDataList().get(targetPosition);
            if (isSortInGroup) {//处于分组内部进行排序
                if (!targetBean.isInGroup() || !TextUtils.equals(targetBean.getGroupid(), currentBean.getGroupid())) {//被拖目标View非插入组的成员则不允许插入
                    ToastUtil.getInstance().showToast("教学单元只能在分组内排序");
                    return false;
                }
                //找到当前父节点分组
                int parentIndex = findParentIndex(currentPosition >= targetPosition ? targetPosition : currentPosition);
                //当前目标View的isLast状态赋值给拖拽移动View
                boolean isLast = currentBean.isLast();
                // Swapping isLast keeps the flag with the position rather than the row, so the
                // bottom member of the group stays marked as last.
                currentBean.setLast(targetBean.isLast());
                targetBean.setLast(isLast);
                //交换数据源的排序
                Collections.swap(coursewareBeanList, currentPosition, targetPosition);
                // Members are taken to follow their group row directly, so a member's index in the
                // detail list is its list position minus parentIndex minus 1. For example, with
                // the group row at 3, moving 5 onto 6 swaps detail entries 1 and 2.
                Collections.swap(coursewareBeanList.get(parentIndex).getGroupDetail(), currentPosition - parentIndex - 1, targetPosition - parentIndex - 1);
            } else { //处于组外进行排序
                // A unit may only land on a unit, and a group only on a group that has a label;
                // any other pairing returns false and the rows stay put.
                if (currentBean.getResourcetype() != -1 && targetBean.getResourcetype() == -1 ||  //教学单元不能与分组混排
                        currentBean.getResourcetype() == -1 && targetBean.getResourcetype() != -1 ||
                        currentBean.getResourcetype() == -1 && targetBean.isNotHasGroupLabel()) {   //若没有分组标签（无组内排序）的分组，则与其他教学单元或者（有分组标签）的分组混排即被禁止提示
                    ToastUtil.getInstance().showToast("组外教学单元无法与分组进行混排");
                    return false;
                }
                //交换状态
                boolean currentShowFirstLable = currentBean.isShowFirstLable();
                // The first-label flag is swapped the same way isLast is inside a group, so it
                // stays with the position.
                currentBean.setShowFirstLable(targetBean.isShowFirstLable());
                targetBean.setShowFirstLable(currentShowFirstLable);
                //交换数据源的排序
                Collections.swap(coursewareBeanList, currentPosition, targetPosition);
            }
            hasChange = true;
            // Adapter positions are not yet updated here, so these are still the old from and to
            // positions that match the swap above.
            adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            //滑动
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            Logg.d(TAG, "clearView");
            // A full rebind after the drop redraws every row with the flags that were swapped
            // during the drag.
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Priority 100 runs this handler ahead of lower-priority main-thread subscribers to the same
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onEventMainThread(SortCourseEvent event) {
        isSortInGroup = event.isInGroup();
        if (!event.isInGroup()) {
            // Only a top-level drag collapses the groups; a drag within a group leaves them as
            // they are.
            adapter.collapseAllParents();
        }
        RecyclerView.ViewHolder viewHolder = sortRecyclerView.getChildViewHolder(event.getTargetView());
        // The event's view must be a child of sortRecyclerView for its view holder to be found.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only a real finish clears the shared list; on recreation it still holds the rows that
        // onSaveInstanceState put there for findView.
        if (isFinishing()) {
            CourseManagerFragment.sortCoursewareList.clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("courseId", courseId);
        outState.putBoolean("hasChange", hasChange);
        // Clearing before the copy leaves the list holding exactly the current rows in their moved
        // order, with no leftovers.
        CourseManagerFragment.sortCoursewareList.clear();
        CourseManagerFragment.sortCoursewareList.addAll(coursewareBeanList);
        super.onSaveInstanceState(outState);
    }

    /**
     * Walks up from position to the nearest group row whose group id matches the row at position,
     * and returns -1 when none lies above.
     */
    private int findParentIndex(int position) {
        int parentIndex = -1;
        // The search starts one row above position, so a group row at position itself is never
        // returned.
        for (int i = position - 1; i >= 0; i--) {
            if (coursewareBeanList.get(i).getResourcetype() == -1 && TextUtils.equals(coursewareBeanList.get(i).getGroupid(), coursewareBeanList.get(position).getGroupid())) {//找出当前View的父级分组View
                parentIndex = i;
                break;
            }
        }
        return parentIndex;
    }


}
