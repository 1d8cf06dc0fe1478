/*
 * Shows a paged, pull-to-refresh list of push messages for one type, with the type taken from the
 * fragment arguments or from saved state. Each request sends that type and a zero-based page index
 * to the presenter. Results come back through showData, which replaces the list after a refresh
 * and appends to it after a load more, while getDataError rolls the page back. Tapping a row
 * reports it through updatePushFlag and, for the actions it knows, opens another screen and marks
 * the row read. The "all read" group is shown or hidden from unread flags held on BaseApplication.
 */
package com.obnerio.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.student.StudentCourseActivity;
import com.obnerio.mine.adapter.MessageAdapter;
import com.obnerio.mine.bean.PushLogList;
import com.obnerio.mine.mvp.message.MessageContract;
import com.obnerio.mine.mvp.message.MessagePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息页面
 */

public class CourseMessageFragment extends BaseMvpFragment<MessagePresenter> implements MessageContract.View {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.group_all_read)
    Group groupAllRead;

    /**
     * These two flags record which kind of request is pending, so showData knows whether to
     * replace or append. Both are cleared in showData and in getDataError.
     */
    private boolean isRefreshing = false;
    private boolean isLoadMore = false;

    /**
     * The adapter is given this list in initView, and rows change on screen only after the notify
     * calls made below.
     */
    private List<PushLogList> mData = new ArrayList<>();
    /**
     * Zero-based page index sent to the presenter. It is reset to 0 when a refresh's page arrives,
     * raised by one on load more, and lowered again if that load fails.
     */
    private int currentPageIndex = 0;

    private MessageAdapter adapter;


    private String mType;

    /**
     * Stores the type under the "type" key, which onCreate reads back.
     */
    public static final CourseMessageFragment newInstance(String type) {
        CourseMessageFragment courseMessageFragment = new CourseMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        courseMessageFragment.setArguments(bundle);
        return courseMessageFragment;
    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state takes priority, so the type survives recreation. Without saved state,
        // getArguments() must be non-null, so the fragment has to be built with newInstance.
        if (savedInstanceState != null) {
            mType = savedInstanceState.getString("type");
        } else {
            mType = getArguments().getString("type");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Load more starts switched off, and showData turns it on only after a full page. The
        // content is disabled while either request is running.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Turning off change animations on the next line lets notifyItemChanged in the click
        // handler redraw a row in place without a cross-fade.
        recyclerView.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new MessageAdapter();
        adapter.setmData(mData);
        adapter.setItemClickListener((position, bean, view) -> {
            // The flag update is sent on every tap, before the action is checked, so even a
            // message that opens nothing is reported.
            presenter.updatePushFlag(bean.getType(), bean.getId());

            if (bean == null) return;
            String action = bean.getAction();
            String params = bean.getParams();

            Intent intent = null;
            // For "replyPost" or "discuss", params must be JSON containing CoursePrivID. For
            // example, {"CoursePrivID":"7","classid":"3"} opens StudentCourseActivity with
            // courseprivid "7", classId "3" and fragment 2, and a missing classid gives "".
            // Malformed JSON or a missing key leaves intent null.
            if (!StringUtils.isEmpty(action) && ("replyPost".equals(action) || "discuss".equals(action))) {
                if (!StringUtils.isEmpty(params)) {
                    try {
                        JSONObject jsonObject = new JSONObject(params);
                        if (jsonObject.has("CoursePrivID")) {
                            String coursePrivId = jsonObject.optString("CoursePrivID");
                            intent = new Intent(getContext(), StudentCourseActivity.class)
                                    .putExtra("courseprivid", coursePrivId)
                                    .putExtra("classId", jsonObject.optString("classid"))
                                    .putExtra("Action", action)
                                    .putExtra("From", "MyReceiver")
                                    .putExtra("fragment", 2);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (!StringUtils.isEmpty(action) && ("pubItem".equals(action))) {
                // "pubItem" builds the same intent as above, except that fragment is 1.
                if (!StringUtils.isEmpty(params)) {
                    try {
                        JSONObject jsonObject = new JSONObject(params);
                        if (jsonObject.has("CoursePrivID")) {
                            String coursePrivId = jsonObject.optString("CoursePrivID");
                            intent = new Intent(getContext(), StudentCourseActivity.class)
                                    .putExtra("courseprivid", coursePrivId)
                                    .putExtra("Action", action)
                                    .putExtra("classId", jsonObject.optString("classid"))
                                    .putExtra("From", "MyReceiver")
                                    .putExtra("fragment", 1);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (!StringUtils.isEmpty(action) && ("saveClass".equals(action) || "endCourse".equals(action))) {
                // This intent names only an action string, so the target is whatever matches it by
                // intent filter.
                intent = new Intent();
                intent.setAction("com.jxpt.main");
                intent.putExtra("Action", action);
            } else if (!StringUtils.isEmpty(action) && "teacherVerify".equals(action)) {
                intent = new Intent(getContext(), TeacherAuthenticationActivity.class).putExtra("From", "MyReceiver");
            }
            // Only a tap that started a screen marks the row read locally with readflag "1" and
            // redraws just that row.
            if (intent == null) return;
            startActivity(intent);
            bean.setReadflag("1");
            adapter.notifyItemChanged(position);
        });

        recyclerView.setAdapter(adapter);

        // The refresh asks for page 0 but leaves currentPageIndex alone. The index is reset in
        // showData, so a refresh that fails keeps the old index.
        refreshLayout.setOnRefreshListener((refreshLayout) -> {
            recyclerView.scrollToPosition(0);
            isRefreshing = true;
            presenter.getData(mType, 0);
        });


        // The index is raised before the request, so going from 0 asks for page 1. If that load
        // fails, getDataError brings the index back to 0.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            isLoadMore = true;
            currentPageIndex++;
            presenter.getData(mType, currentPageIndex);
        });

        // autoRefresh runs the refresh listener above, so the first load follows the same path as
        // a pull.
        refreshLayout.autoRefresh();
    }

    /**
     * Merges one page into mData. A refresh clears the list first, and every page, whether from a
     * refresh or a load more, updates the all-read group and posts "changeMessageTab".
     */
    @Override
    public void showData(List<PushLogList> data, String total) {
        if (isRefreshing) {
            isRefreshing = false;
            currentPageIndex = 0;
            mData.clear();
        }

        updateRlAllreadState();

        EventBusUtils.sendEvent(new Event("changeMessageTab"));


        if (data != null) {
            mData.addAll(data);
        }

        if (mData.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }

        // A page of 15 or more rows counts as full and keeps load more on. For example, pages of
        // 15 and then 4 rows turn it off after the second page.
        if (data != null && data.size() >= 15) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
            // When the page is short or null and the list is not empty, a blank PushLogList is
            // added as the last row. It counts toward mData.size() and is removed by the clear on
            // the next refresh.
            if(mData.size()>0){
                PushLogList item =new PushLogList();
                mData.add(item);
            }

        }

        if (isLoadMore) {
            isLoadMore = false;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * The all-read group is checked again after the update, and the list reloads from page 0 only
     * when msg is empty.
     */
    @Override
    public void updateAllReaderSuccess(String msg) {
        updateRlAllreadState();
        if (StringUtils.isEmpty(msg)) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void finishRefresh() {
        // refreshLayout becomes null after the views are unbound, so a presenter callback that
        // arrives late does nothing.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getDataError() {
        // Only a failed load more moves the index back, and it never goes below 0. A failed
        // refresh leaves the index and the list unchanged, and its flag is cleared so that a
        // later load more appends.
        isRefreshing = false;
        if (isLoadMore) {
            if (currentPageIndex > 0) {
                currentPageIndex--;
            }
            isLoadMore = false;
        }
    }

    @OnClick(R.id.view_click_all_read)
    public void onClick() {
        // Sends the fragment's type with a null id, and the answer arrives in
        // updateAllReaderSuccess.
        presenter.updatePushFlag(mType, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved here so that onCreate can restore the type when the fragment is recreated.
        outState.putString("type", mType);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only the types "course", "discuss" and "system" change the group's visibility. Any other
     * type leaves it as the layout set it.
     */
    private void updateRlAllreadState() {
        if ("course".equals(mType)) {
            if (BaseApplication.mHasUnreadCourse) {
                groupAllRead.setVisibility(View.VISIBLE);
            } else {
                groupAllRead.setVisibility(View.GONE);
            }
        } else if ("discuss".equals(mType)) {
            if (BaseApplication.mHasUnreadDisucuss) {
                groupAllRead.setVisibility(View.VISIBLE);
            } else {
                groupAllRead.setVisibility(View.GONE);
            }
        } else if ("system".equals(mType)) {
            if (BaseApplication.mHasUnreadSystem) {
                groupAllRead.setVisibility(View.VISIBLE);
            } else {
                groupAllRead.setVisibility(View.GONE);
            }
        }
    }

}
