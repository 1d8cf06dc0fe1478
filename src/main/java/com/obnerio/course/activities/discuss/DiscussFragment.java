/*
 * Fragment that lists discussion posts for one circle, filtered by a mode, with pull-to-refresh
 * and paged load-more through DiscussPresenter. The refresh and load-more listeners set the
 * isRefreshing, isLoadMore and pageIndex flags before asking the presenter for a page. The
 * presenter's callbacks showPostData, finishRefresh and getDataError then read those flags to
 * replace or append items and to undo a failed page. Tapping a post marks it read, opens
 * DiscussDetailActivity for a result and, for students, posts an xAPI statement. Event bus
 * messages trigger reloads or supply a missing branch id.
 */
package com.obnerio.course.activities.discuss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.adapter.DiscussAdapter;
import com.obnerio.course.activities.discuss.bean.PostListBean;
import com.obnerio.course.activities.discuss.mvp.discuss.DiscussContract;
import com.obnerio.course.activities.discuss.mvp.discuss.DiscussPresenter;
import com.obnerio.course.listener.OnItemClickListener;
import com.obnerio.database.service.UserService;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论区
 */
public class DiscussFragment extends BaseMvpFragment<DiscussPresenter> implements DiscussContract.View {

    /**
     * Passed to the presenter as the list filter and used in showPostData to pick the empty-list
     * text. Any value other than MODE_ALL or MODE_MY_PUBLIC gets the "my answers" text.
     */
    public final static int MODE_ALL = 0;
    public final static int MODE_MY_PUBLIC = 1;
    public final static int MODE_MY_REPLY = 2;


    /**
     * A RESULT_OK from the detail screen with this code reloads the list in MODE_ALL.
     */
    private static final int REQUEST_REFRESH_ACTIVITY_CODE = 1001;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private String circleId;
    private DiscussAdapter discussAdapter;
    private int mode = MODE_ALL;
    /**
     * Handed to the adapter in initView. A refresh clears it, load-more appends to it, and a
     * "no_more" marker item may sit at its end.
     */
    private List<PostListBean.DataBean> mData = new ArrayList<>();


    /**
     * These flags tell showPostData whether the page replaces or extends mData. pageIndex is
     * zero-based and is rolled back by getDataError when a load-more fails.
     */
    private boolean isRefreshing = true;
    private boolean isLoadMore = false;
    private int pageIndex = 0;
    private boolean isTeacherMode = true;
    private String classId, courseId, linkBranchId, coursePrivId, courseName, className;
    private String teacherName, classMemberCount;


    /**
     * Argument keys must match those read in onCreate. Note that the circle id is stored under
     * "circleid".
     */
    public static final DiscussFragment newInstance(String coursePrivId, String circleid, String classId, String courseId, String courseName, String className, String teacherName, String classMemberCount, boolean isTeacherMode, String linkBranchId) {
        DiscussFragment fragment = new DiscussFragment();
        Bundle args = new Bundle();
        args.putString("coursePrivId", coursePrivId);
        args.putString("circleid", circleid);
        args.putString("classId", classId);
        args.putString("courseId", courseId);
        args.putString("courseName", courseName);
        args.putString("className", className);
        args.putString("teacherName", teacherName);
        args.putString("classMemberCount", classMemberCount);
        args.putString("linkBranchId", linkBranchId);
        args.putBoolean("isTeacherMode", isTeacherMode);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected DiscussPresenter createPresenter() {
        return new DiscussPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state wins over the arguments after re-creation. Fields are filled before
        // super.onCreate so they are set before the base class continues.
        if (savedInstanceState != null) {
            circleId = savedInstanceState.getString("circleid");
            classId = savedInstanceState.getString("classId");
            courseId = savedInstanceState.getString("courseId");
            coursePrivId = savedInstanceState.getString("coursePrivId");
            courseName = savedInstanceState.getString("courseName");
            className = savedInstanceState.getString("className");
            teacherName = savedInstanceState.getString("teacherName");
            classMemberCount = savedInstanceState.getString("classMemberCount");
            linkBranchId = savedInstanceState.getString("linkBranchId");

            isTeacherMode = savedInstanceState.getBoolean("isTeacherMode");
        } else {
            circleId = getArguments().getString("circleid");
            classId = getArguments().getString("classId");
            courseId = getArguments().getString("courseId");
            coursePrivId = getArguments().getString("coursePrivId");
            courseName = getArguments().getString("courseName");
            className = getArguments().getString("className");
            teacherName = getArguments().getString("teacherName");
            classMemberCount = getArguments().getString("classMemberCount");
            linkBranchId = getArguments().getString("linkBranchId");
            isTeacherMode = getArguments().getBoolean("isTeacherMode");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("circleid", circleId);
        outState.putString("classId", classId);
        outState.putString("courseId", courseId);
        outState.putString("coursePrivId", coursePrivId);
        outState.putString("courseName", courseName);
        outState.putString("className", className);
        outState.putString("teacherName", teacherName);
        outState.putString("classMemberCount", classMemberCount);
        outState.putString("linkBranchId", linkBranchId);
        outState.putBoolean("isTeacherMode", isTeacherMode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discuss_layout;
    }

    @Override
    protected void initView() {
        refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能
        // Load-more stays off until showPostData receives a full page.
        refreshLayout.setEnableLoadMore(false);//禁止上拉加载更多
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        discussAdapter = new DiscussAdapter();
        discussAdapter.setmData(mData);
        discussAdapter.setmOnItemClickListener(new OnItemClickListener<PostListBean.DataBean>() {
            @Override
            public void onItemClick(int position, PostListBean.DataBean item, View view) {
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                EventBusUtils.sendEvent(new Event<>("discussOpenOther"));
                // Unread counters are reset locally and the row is redrawn so it shows as read
                // before the detail screen opens.
                item.setUnreadreplycount("0");
                item.setNoticecount("0");
                item.setReplyusercount("0");
                item.setReadflag("1");
                discussAdapter.notifyItemChanged(position);
                // For teachers the branch id is the logged-in user's. For students it is the one
                // passed in or later supplied by the eventRefreshBranshId event.
                startActivityForResult(new Intent(getActivity(), DiscussDetailActivity.class)
                                .putExtra("ActivityID", item.getId())
                                .putExtra("Topic", item.getTitle())
                                .putExtra("courseprivid", coursePrivId)
                                .putExtra("Logofile", item.getLogofile())
                                .putExtra("courseName", courseName)
                                .putExtra("AddUser", item.getAdduser())
                                .putExtra("Time", item.getAddtime())
                                .putExtra("Content", item.getContent())
                                .putExtra("ReplyCount", item.getReplycount())
                                .putExtra("classId", classId)
                                .putExtra("courseId", courseId)
                                .putExtra("parentid", item.getParentid())
                                .putExtra("teacherMode", isTeacherMode)
                                .putExtra("teacherName", teacherName)
                                .putExtra("className", className)
                                .putExtra("classMemberCount", classMemberCount)
                                .putExtra("linkBranchId", isTeacherMode ? UserService.getInstance().getLoginUser().getBranchId() : linkBranchId)
                                .putExtra("relationStudyName", item.getName())
                                .putExtra("courseItemPrivID", item.getCourseitemprivid())
                                .putExtra("circleId", circleId)
                        , REQUEST_REFRESH_ACTIVITY_CODE);
                // Only students are tracked. Inside this branch isTeacherMode is false, so the
                // linkBranchId argument below always resolves to the field.
                if (!isTeacherMode) {
                    XApiUtil.postXapi("Attended", "打开一个帖子", "post",
                            String.format("%s/%s/%s", courseId, classId, item.getId()),
                            item.getTitle(), //name
                            courseName, //courseName
                            classId, //cpClassId
                            courseId, //cpCourseId
                            courseName, //cpCourseName
                            className, //className
                            classMemberCount, //classCount
                            teacherName,
                            null,//assignId
                            null,//activityType
                            null,//activitis
                            null,//title
                            isTeacherMode ? UserService.getInstance().getLoginUser().getBranchId() : linkBranchId,//linkBranchId
                            null, //score
                            null
                    );
                }
            }
        });
        recyclerView.setAdapter(discussAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 0 and marks the next result as a replacement.
                isRefreshing = true;
                isLoadMore = false;
                pageIndex = 0;
                presenter.getPostList(circleId, mode, pageIndex, false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, and getDataError steps it back if the
                // request fails.
                pageIndex++;
                isRefreshing = false;
                isLoadMore = true;
                presenter.getPostList(circleId, mode, pageIndex, false);
            }
        });

        // Fires the refresh listener above, which performs the first load.
        refreshLayout.autoRefresh();
    }


    @Override
    public void showPostData(List<PostListBean.DataBean> dataBeanList, int modeIndex) {
        // Example: a refresh returning 15 posts clears mData, adds them and enables load-more. A
        // following load-more returning 7 appends them plus a "no_more" marker and disables
        // load-more. A refresh returning nothing shows the empty text for its mode.
        if (isRefreshing) {
            mData.clear();
        }
        if (dataBeanList != null && dataBeanList.size() > 0) {
            mData.addAll(dataBeanList);
            tvEmpty.setVisibility(View.GONE);
            // A page shorter than 15 is treated as the last one.
            if (dataBeanList.size() < 15) {
                refreshLayout.setEnableLoadMore(false);//禁止上拉加载更多
                PostListBean.DataBean model = new PostListBean.DataBean();
                model.setType("no_more");
                mData.add(model);
            } else {
                refreshLayout.setEnableLoadMore(true);//打开上拉加载更多
            }
        } else {
            // An empty load-more page keeps the existing items and closes the list with the marker
            // instead of showing the empty text.
            if (isLoadMore) {
                refreshLayout.setEnableLoadMore(false);
                tvEmpty.setVisibility(View.GONE);
                PostListBean.DataBean model = new PostListBean.DataBean();
                model.setType("no_more");
                mData.add(model);
            } else {
                if (modeIndex == DiscussFragment.MODE_ALL) {
                    tvEmpty.setText(R.string.no_activity);
                } else if (modeIndex == DiscussFragment.MODE_MY_PUBLIC) {
                    tvEmpty.setText(R.string.no_my_publish_activity);
                } else {
                    tvEmpty.setText(R.string.no_my_answer_activity);
                }
                tvEmpty.setVisibility(View.VISIBLE);
            }
        }
        discussAdapter.notifyDataSetChanged();
        // Only a refresh jumps back to the top; appended pages keep the scroll position.
        if (isRefreshing) {
            recyclerView.scrollToPosition(0);
        }
    }


    /**
     * Switches the filter and reloads. If this is called before the views are bound, the null
     * recyclerView throws, and the catch swallows that exception.
     */
    public void refreMode(int mode) {
        try {
            this.mode = mode;
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishRefresh() {
        // The views can already be unbound when a late presenter callback arrives.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getDataError() {
        // Rolling the page back makes the next load-more retry the same page. A failed refresh
        // leaves the state unchanged.
        if (isLoadMore) {
            if (pageIndex > 0) {
                pageIndex--;
            }
            isLoadMore = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REFRESH_ACTIVITY_CODE && resultCode == Activity.RESULT_OK) {
            refreMode(MODE_ALL);
        }
    }

    @Override
    protected boolean regEvent() {
        // Returning true subscribes this fragment to the event bus, so onEventBus is called.
        return true;
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // A post added or edited elsewhere reloads the current mode. A branch id from the event is
        // taken only when none is set, and an existing value is never replaced.
        if ("AddOrUpdateDiscussSuccess".equals(event.getAction())) {
            refreshLayout.autoRefresh();
        } else if (StringUtils.equals(event.getAction(), "eventRefreshBranshId")) {
            if (StringUtils.isEmpty(linkBranchId)) {
                linkBranchId = (String) event.getData();
            }
        }
    }
}
