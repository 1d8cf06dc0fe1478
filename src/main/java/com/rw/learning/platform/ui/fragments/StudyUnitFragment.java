/*
 * Lists the course resources of one class and course, with paging, pull-to-refresh and publishing
 * of single resources. newInstance packs the class, course and branch ids and an ending flag, and
 * onCreateView reads them back, registers on the default EventBus, builds the expandable adapter
 * over coursewareList and loads page 0. initData asks for 50 rows per page. Replies tagged
 * TASK_ID1 merge local download state, sum up group rows, and insert a label row and a trailing
 * row. Replies tagged TASK_ID2 answer a publish request, and EventBus events start publishing,
 * remove rows, mark homework as published or switch the ending state. releasePosition ties a
 * publish request to the row its reply updates.
 */
package com.rw.learning.platform.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BaseFragment;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.base.RecyclerViewUtil;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.ResourceAdapter;
import com.rw.learning.platform.event.DeleteResourceEvent;
import com.rw.learning.platform.event.EndingClassEvent;
import com.rw.learning.platform.event.ReleaseHomeworkEvent;
import com.rw.learning.platform.event.ReleaseResourseEvent;
import com.rw.learning.platform.model.CoursewareBean;
import com.rw.learning.platform.ui.activities.ReleaseHomeworkActivity;
import com.rw.learning.utils.LogHelper;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.Logg;
import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class StudyUnitFragment extends BaseFragment implements NetRequestListener {
    private View layoutView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private ResourceAdapter adapter;
    private List<CoursewareBean> coursewareList;
    private TextView emptyTv;
    private RecyclerView recyclerView;
    /**
     * Set by a group row and cleared by the first plain row after it. It is reset when a refresh
     * reply clears the list, and otherwise carries over between replies.
     */
    private boolean hasGroup = false;//判断里面有没有分组
    /**
     * True from the start of a pull-to-refresh until its reply arrives; the reply then clears the
     * list first, and the scroll listener starts no load-more in the meantime.
     */
    private boolean isRefreshing = false;
    /**
     * Cleared when a page has fewer than 50 rows or the list reaches the reported count; each
     * refresh sets it back to true.
     */
    private boolean canLoadMore = true;
    private boolean isNeedDialog = true;
    /**
     * Zero-based page number: incremented on load-more, reset to 0 on refresh, and stepped back
     * when a load-more request fails.
     */
    private int pageIndex = 0;
    private String branchId;
    private String classId;
    private String coursePrivId;
    private Call<BaseResult<String>> releaseCall;
    private Call<BaseResult<ArrayList<CoursewareBean>>> coursewareCall;
    /**
     * A value of -1 means no label row is inserted; it is reset at the start of every page reply.
     */
    private int firstNotInGroupPosition = -1;
    /**
     * Adapter position taken from the last ReleaseResourseEvent. Both the publish reply and the
     * homework event write into coursewareList at this index.
     */
    private int releasePosition;
    private boolean isEnding = false;

    /**
     * isEnding is stored as a boolean. The three ids are Strings stored with putSerializable and
     * read back with getString.
     */
    public static final StudyUnitFragment newInstance(String classId, String coursePrivId, String branchid, boolean isEnding) {
        StudyUnitFragment studyUnitFragment = new StudyUnitFragment();
        Bundle b = new Bundle();
        b.putSerializable("classId", classId);
        b.putSerializable("coursePrivId", coursePrivId);
        b.putSerializable("branchid", branchid);
        b.putBoolean("isEnding", isEnding);
        studyUnitFragment.setArguments(b);
        return studyUnitFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.layout_release_course, null);
        emptyTv = (TextView) layoutView.findViewById(R.id.tv_empty);
        recyclerView = (RecyclerView) layoutView.findViewById(R.id.recyclerView);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) layoutView.findViewById(R.id.ptr_refresh);
        // EventBus throws if a subscriber registers twice, and onCreateView can run again on the
        // same instance before onDestroy, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isEnding = getArguments().getBoolean("isEnding", false);
        classId = getArguments().getString("classId");
        branchId = getArguments().getString("branchid");
        coursePrivId = getArguments().getString("coursePrivId");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment keeps editing this list after passing it to the adapter, and then calls the
        // adapter's notify methods.
        coursewareList = new ArrayList<>();
        adapter = new ResourceAdapter(coursewareList, true, false);
        adapter.setExpandCollapseListener(new BaseExpandableAdapter.ExpandCollapseListener() {
            @Override
            public void onListItemExpanded(int position) {
                // Expanding marks the row at that list index and gives the adapter that row's
                // course item id and course id.
                coursewareList.get(position).setExpanded(true);
                adapter.setCourseItemId(coursewareList.get(position).getCourseitemid());
                adapter.setCoursePrivId(coursewareList.get(position).getCourseprivid());
            }

            @Override
            public void onListItemCollapsed(int position) {
                coursewareList.get(position).setExpanded(false);
            }
        });
        adapter.setEnding(isEnding);
        recyclerView.setAdapter(adapter);
        RecyclerViewUtil.addRecyclerViewLoadMore(recyclerView, new RecyclerViewUtil.LoadMoreListerener() {
            @Override
            public void loadMore() {
                // Near the end of the list, the frame's load-more starts only while more pages
                // remain and no refresh is waiting for its reply.
                if (canLoadMore && !isRefreshing) ptrClassicFrameLayout.autoLoadMore();
            }
        });
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts paging at page 0 and turns load-more back on; isRefreshing
                // makes the reply clear the old rows.
                isRefreshing = true;
                canLoadMore = true;
                isNeedDialog = false;
                pageIndex = 0;
                initData();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // The pull-up check runs against recyclerView, and it also fails once canLoadMore
                // is false.
                return super.checkCanDoLoadMore(frame, recyclerView, footer) && canLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isNeedDialog = false;
                isRefreshing = false;
                // The next page is requested; onRequestFail undoes this step if the request fails.
                pageIndex++;
                initData();
            }
        });
        initData();
        return layoutView;
    }

    private void initData() {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("UserID", BaseApplication.getInstance().getLoginUserData().getUserID());
            paramJson.put("ClassID", classId);
            paramJson.put("CoursePrivID", coursePrivId);
            paramJson.put("PageIndex", pageIndex);
            // The 50 here matches the short-page test in onRequestSuc, so changing one means
            // changing the other.
            paramJson.put("PageSize", 50);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            coursewareCall = NetworkService.getInstance().getAPI().getCourseWareList("http://api.example/books/mobile.zaction?command=userCourseItemListV2", parameter.getParameter());
            addToNonUiCallEnqueue(coursewareCall, getActivity(), isNeedDialog, this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReleaseHomeworkEvent event) {
        // Sent back after a homework release; on success only the row at releasePosition is set to
        // status "1", given the exam task id and redrawn.
        if (event.getIsAddSuccess()) {
            coursewareList.get(releasePosition).setPubstatus("1");
            coursewareList.get(releasePosition).setExamtaskid(event.getEaxmTaskId());
            adapter.notifyItemChanged(releasePosition);
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteResourceEvent event) {
        // Removal is left to the adapter at the position carried by the event.
        adapter.removedItem(event.getPosition());
        LogHelper.d("jdoe", "position" + event.getPosition());
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReleaseResourseEvent event) {
        if (event.getData() != null) {
            // The position is kept for the reply. Type 1 rows open ReleaseHomeworkActivity with
            // their ids, and every other type is published directly.
            releasePosition = event.position;
            if (event.getData().getResourcetype() == 1) {
                Intent intent = new Intent(getActivity(), ReleaseHomeworkActivity.class);
                intent.putExtra("name", event.getData().getName());
                intent.putExtra("ClassID", classId);
                intent.putExtra("CoursePrivID", event.getData().getCourseprivid());
                intent.putExtra("CourseItemPrivID", event.getData().getCourseitemprivid());
                intent.putExtra("CourseItemID", event.getData().getCourseitemid());
                intent.putExtra("branchid", branchId);
                startActivity(intent);
            } else {
                releaseCourseware(event.getData());
            }
        }
    }

    private void releaseCourseware(CoursewareBean coursewareBean) {
        String resourceType;
        // Type 0 is sent as "0" and every other type as "2"; for example, a row of type 3 sends
        // "2".
        if (coursewareBean.getResourcetype() == 0) {
            resourceType = String.valueOf(0);
        } else {
            resourceType = String.valueOf(2);
        }
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("ClassID", classId);
            paramJson.put("CoursePrivID", coursewareBean.getCourseprivid());
            paramJson.put("CourseItemPrivID", coursewareBean.getCourseitemprivid());
            paramJson.put("CourseItemID", coursewareBean.getCourseitemid());
            // org.json's put with a null value removes the key, so BranchID, BeginDate, EndDate
            // and UserId are left out of the sent JSON.
            paramJson.put("BranchID", null);
            paramJson.put("BeginDate", null);
            paramJson.put("EndDate", null);
            paramJson.put("ResourceType", resourceType);
            paramJson.put("UserId", null);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            releaseCall = NetworkService.getInstance().getAPI().releaseCousewareResourse("http://api.example/books/mobile.zaction?command=saveResourcePriv", parameter.getParameter());
            // Publishing always shows the loading dialog and is tagged TASK_ID2 so onRequestSuc
            // can tell its reply apart from page replies.
            addToNonUiCallEnqueue(releaseCall, getActivity(), true, this, BasicConfig.TASK_ID2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        if (taskId == BasicConfig.TASK_ID1) {
            firstNotInGroupPosition = -1;
            BaseResult<List<CoursewareBean>> result = (BaseResult<List<CoursewareBean>>) response.body();
            // Kept because isRefreshing is cleared just below; a refresh whose data is null still
            // needs to show the empty text.
            boolean wasRefreshing = isRefreshing;
            if (isRefreshing) {
                isRefreshing = false;
                coursewareList.clear();
                hasGroup = false;
            }
            if (result.getData() != null) {
                int j = 0;
                // Local download records are matched with indexOf, which depends on
                // CoursewareBean's equals. Each match is removed, so a record gives its state to
                // one row at most.
                List<CoursewareBean> downloadList = DBAdapter.getInstance(BaseApplication.getAppContext()).getPptDownLoadInfo(null);
                for (CoursewareBean coursewareBean : result.getData()) {
                    int index = downloadList.indexOf(coursewareBean);
                    if (index != -1) {
                        CoursewareBean downloaded = downloadList.get(index);
                        coursewareBean.setDownloadState(downloaded.getDownloadState());
                        downloadList.remove(index);
                    }
                    if (coursewareBean.getResourcetype() == -1) {
                        // A group row with no detail rows is dropped: it is not added and does not
                        // set hasGroup.
                        if (coursewareBean.getGroupDetail() == null || coursewareBean.getGroupDetail().size() == 0)
                            continue;
                        // Detail rows count by type: 0 as ppt, 1 as exam, 2 as active, and 3 or 4
                        // as video; status "0" counts as not published. For example, types 0, 0
                        // and 3 with one status "0" give ppt 2, video 1 and not-published 1.
                        int pptCount = 0, examCount = 0, activeCount = 0, videoCount = 0, notPublish = 0;
                        for (CoursewareBean o : coursewareBean.getGroupDetail()) {
                            int groupCourseIndex = downloadList.indexOf(o);
                            if (groupCourseIndex != -1) {
                                CoursewareBean downloaded = downloadList.get(groupCourseIndex);
                                o.setDownloadState(downloaded.getDownloadState());
                                downloadList.remove(groupCourseIndex);
                            }
                            if (TextUtils.equals(o.getPubstatus(), "0")) {
                                notPublish++;
                            }
                            if (o.getResourcetype() == 0) {
                                pptCount++;
                            } else if (o.getResourcetype() == 1) {
                                examCount++;
                            } else if (o.getResourcetype() == 2) {
                                activeCount++;
                            } else if (o.getResourcetype() == 3 || o.getResourcetype() == 4) {
                                videoCount++;
                            }
                        }
                        coursewareBean.setPptCount(pptCount);
                        coursewareBean.setExamCount(examCount);
                        coursewareBean.setActiveCount(activeCount);
                        coursewareBean.setVideoCount(videoCount);
                        coursewareBean.setNotPublishCount(notPublish);
                        Logg.d("not publish", "not publish:" + notPublish);
                        hasGroup = true;
                    } else {
                        // The first plain row after a group row gets the first-label flag, and its
                        // index becomes the label position.
                        if (hasGroup) {
                            hasGroup = false;
                            firstNotInGroupPosition = coursewareList.size();
                            coursewareBean.setShowFirstLable(true);
                        }

                    }
                    coursewareList.add(coursewareBean);
                    j++;
                }
                // The label position is the list size at the first plain row. For example, a
                // refresh reply of group, group, item, item sets it to 2 at the first item, so the
                // list becomes [group, group, label, item, item].
                if (firstNotInGroupPosition != -1) {
                    CoursewareBean coursewareBean = new CoursewareBean();
                    coursewareBean.setNotHasGroupLabel(true);
                    coursewareList.add(firstNotInGroupPosition, coursewareBean);
                }
                // A short page ends paging and adds a type-5 row at the end if the list has any
                // rows. For example, a page of 30 rows sets canLoadMore to false and appends that
                // row.
                if (result.getData() == null || result.getData().size() < 50) {
                    canLoadMore = false;
                    if (coursewareList != null && coursewareList.size() > 0) {
                        CoursewareBean coursewareBean = new CoursewareBean();
                        coursewareBean.setResourcetype(5);
                        coursewareList.add(coursewareBean);
                    }
                }
                adapter.notifyDataSetChanged();
                emptyTv.setVisibility(View.GONE);
            } else if (wasRefreshing) {
                adapter.notifyDataSetChanged();
                emptyTv.setVisibility(View.VISIBLE);
            }
            // Paging also stops once the list size reaches the reply's count, and that size
            // includes any label and trailing rows; for example, count "120" with 120 rows in the
            // list stops paging.
            if (result.getData() == null || coursewareList.size() >= Integer.valueOf(result.getCount())) {
                canLoadMore = false;
            }
            // This ends whichever indicator is running, refresh or load-more.
            ptrClassicFrameLayout.refreshComplete();
        } else if (taskId == BasicConfig.TASK_ID2) {
            BaseResult<String> result = (BaseResult<String>) response.body();
            // A result of 1 marks the publish as done and updates the row at releasePosition. The
            // reply's message is shown as a toast either way.
            if (result.getResult() == 1) {
                coursewareList.get(releasePosition).setPubstatus("1");
                coursewareList.get(releasePosition).setExamtaskid(result.getExamTaskId());
                adapter.notifyDataSetChanged();
            }
            Utils2_1.showToastInMainThread(getActivity(), result.getMessage());
        }
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        if (!TextUtils.isEmpty(strToShow)) {
            Utils2_1.showToastInMainThread(getActivity(), strToShow);
        }
        // Only a failed load-more steps the page back, so the next pull-up asks for the same page
        // again; a failed refresh leaves pageIndex at 0.
        if (BasicConfig.TASK_ID1 == taskId && !isRefreshing && pageIndex > 0) {
            pageIndex--;
        }
        // Only the two tasks this fragment sends end the indicator.
        if (BasicConfig.TASK_ID1 == taskId || BasicConfig.TASK_ID2 == taskId) {
            ptrClassicFrameLayout.refreshComplete();
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EndingClassEvent event) {
        // The new ending flag is kept and passed to the adapter, and then every row is redrawn.
        isEnding = event.isEnding();
        adapter.setEnding(event.isEnding());
        adapter.notifyDataSetChanged();
    }
}
