/*
 * Shows a paged list for one class circle in two modes, discussion posts or sign-in activities,
 * with pull-to-refresh, load-more and a filter popup. The isGetSignData flag picks the mode:
 * initData() sends the request for that mode, and both request methods pass their results to
 * refreshResult(). refreshResult() merges them into the shared mData list using the paging flags
 * pageIndex, isRefreshing, isLoadMore and canLoadMore. The create buttons and item taps open other
 * screens for a result, and onActivityResult() reloads the matching mode. The isEnding flag, taken
 * from the arguments and later from EndingClassEvent, blocks creating new items.
 */
package com.rw.learning.platform.ui.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BaseFragment;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.base.RecyclerViewUtil;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.platform.adapter.ActivityAdapter;
import com.rw.learning.platform.common.ToastUtil;
import com.rw.learning.platform.event.EndingClassEvent;
import com.rw.learning.platform.model.PostListBean;
import com.rw.learning.platform.ui.activities.ActivityDiscussDetailActivity;
import com.rw.learning.platform.ui.activities.ActivitySignDetailActivity;
import com.rw.learning.platform.ui.activities.AddActivityActivity;
import com.rw.learning.platform.ui.activities.AddActivityRichActivity;
import com.rw.learning.utils.DateUtil;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.DeviceUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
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

public class ActivityFragment extends BaseFragment {

    /**
     * When a screen opened with this code returns RESULT_OK, onActivityResult() clears the post
     * filters and reloads the post list.
     */
    private static final int REQUEST_REFRESH_ACTIVITY_CODE = 1001;

    /**
     * When a screen opened with this code returns RESULT_OK, onActivityResult() reloads the
     * sign-in list.
     */
    private static final int REQUEST_REFRESH_SIGN_CODE = 1002;

    private View layoutView;

    private LinearLayout llAddDiscuss; // 添加讨论、签到

    private LinearLayout llAddSign;

    private LinearLayout llQuery; // 查询

    private RecyclerView recyclerView;

    private TextView emptyTv;

    private ActivityAdapter mAdapter;

    /**
     * The adapter holds this same list. refreshResult() clears it on a refresh and appends on
     * load-more, and it may end with an extra item whose type is "no_more".
     */
    private List<PostListBean.DataBean> mData;

    private String circleId; // 班级圈id

    private String coursePrivId; // 发布讨论、签到需要的

    private PopupWindow queryWindow; // 查询下拉框

    private View popView = null;

    private LinearLayout llAll; // 下拉框item 全部

    private LinearLayout llMyPublish; // 下拉框item 我的发布的

    private RelativeLayout llMyAnswer; // 下拉框item 我参与的

    private LinearLayout llSign; // 下拉框item 签到

    private TextView tvMyAnswerCount; // 我参与的个数

    private int myReplyCount; // 我参与的个数

    /**
     * A null value means no publisher filter. The popup handlers set at most one of this field and
     * mReplyUser, and postList() picks its empty-list text from which of the two is set.
     */
    private String mAddUser; // 请求的发布人

    private String mReplyUser; // 请求参与人

    /**
     * When true, the create-discussion and create-sign buttons only show a toast.
     */
    private boolean isEnding = false; // 课程是否结束

    /**
     * Selects which request initData() sends and which page number a refresh starts from: 0 for
     * sign-ins, 1 for posts.
     */
    private boolean isGetSignData = false; // 是否加载签到数据

    /**
     * Incremented before each load-more request and decremented again if that request fails.
     */
    private int pageIndex = 0;

    /**
     * Cleared once a page comes back with fewer than 15 items or empty; both the load-more trigger
     * and checkCanDoLoadMore() check it.
     */
    private boolean canLoadMore = true;

    /**
     * Starts true so the first response replaces mData instead of adding to it. While it is true,
     * scrolling cannot start a load-more.
     */
    private boolean isRefreshing = true;

    /**
     * Tells refreshResult() whether an empty page means the end of the list or an empty list, and
     * tells the failure handlers whether to roll back pageIndex.
     */
    private boolean isLoadMore = false;

    private PtrClassicFrameLayout ptrClassicFrameLayout;

    public ActivityFragment() {
        super();
        // The list is created here so the adapter can share it before any data arrives.
        mData = new ArrayList<>();
    }

    /**
     * The two ids are stored as Serializable values and read back with getString() in
     * onCreateView(); this works because the stored values are Strings.
     */
    public static final ActivityFragment newInstance(String coursePrivId, String circleid, boolean isEnding) {
        ActivityFragment fragment = new ActivityFragment();
        Bundle args = new Bundle();
        args.putSerializable("coursePrivId", coursePrivId);
        args.putSerializable("circleid", circleid);
        args.putBoolean("isEnding", isEnding);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.rwui_fragment_activity, null);
        emptyTv = (TextView) layoutView.findViewById(R.id.tv_empty);
        recyclerView = (RecyclerView) layoutView.findViewById(R.id.recyclerView);
        llAddDiscuss = (LinearLayout) layoutView.findViewById(R.id.llAddDiscuss);
        llAddSign = (LinearLayout) layoutView.findViewById(R.id.llAddSign);
        llQuery = (LinearLayout) layoutView.findViewById(R.id.llQuery);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) layoutView.findViewById(R.id.ptr_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ActivityAdapter(getActivity());
        mAdapter.setData(mData);
        recyclerView.setAdapter(mAdapter);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        RecyclerViewUtil.addRecyclerViewLoadMore(recyclerView, new RecyclerViewUtil.LoadMoreListerener() {
            @Override
            public void loadMore() {
                // Blocking load-more while a refresh is pending stops a page from being appended
                // to a list that is about to be cleared.
                if (canLoadMore && !isRefreshing) {
                    ptrClassicFrameLayout.autoLoadMore();
                }
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh keeps the current mode and restarts at that mode's first page. For
                // example, in sign-in mode pageIndex goes back to 0, and in post mode it goes back
                // to 1.
                isRefreshing = true;
                if (isGetSignData) {
                    pageIndex = 0;
                } else {
                    pageIndex = 1;
                }

                isLoadMore = false;
                canLoadMore = true;
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the RecyclerView instead of the given content view, so a pull only starts
                // a refresh when the list itself is scrolled to the top.
                return super.checkCanDoRefresh(frame, recyclerView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, recyclerView, footer) && canLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Example: if page 3 fails, the failure handler sets pageIndex back to 2, so the
                // next load-more asks for page 3 again.
                pageIndex++;
                isLoadMore = true;
                initData();
            }
        });
        // These must be read before addListener(), because addAdapterListener() ends with
        // autoRefresh(). That refresh leads to a postList() request that sends circleId.
        circleId = getArguments().getString("circleid");
        coursePrivId = getArguments().getString("coursePrivId");
        isEnding = getArguments().getBoolean("isEnding", false);
        addListener();
        // Registered on the first view creation and unregistered in onDestroy(), so isEnding tracks
        // EndingClassEvent while the fragment exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return layoutView;
    }

    private void addListener() {
        addAdapterListener();

        // Opens the discussion editor with REQUEST_REFRESH_ACTIVITY_CODE, so a successful post
        // reloads the unfiltered post list.
        llAddDiscuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnding) {
                    ToastUtil.getInstance().showToast(String.format(getString(R.string.ending_class_error), getString(R.string.create_discuss)));
                } else {
                    Intent intent = new Intent(getActivity(), AddActivityRichActivity.class);
                    intent.putExtra("Courseprivid", coursePrivId);
                    intent.putExtra("circleId", circleId);
                    startActivityForResult(intent, REQUEST_REFRESH_ACTIVITY_CODE);
                }
            }
        });

        llAddSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnding) {
                    ToastUtil.getInstance().showToast(String.format(getString(R.string.ending_class_error), getString(R.string.create_sign)));
                } else {
                    // Before opening the sign-in creator, checks the latest sign-in to see whether
                    // it is still running.
                    checkHasSigningData();
                }
            }
        });

        llQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the query button closes the popup instead of opening it again.
                if (queryWindow != null && queryWindow.isShowing()) {
                    dismissQueryWindow();
                } else {
                    showQueryWindow();
                }
            }
        });
    }

    private void addAdapterListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener<PostListBean.DataBean>() {
            @Override
            public void onItemClick(int position, PostListBean.DataBean item, View itemView) {
                // Items of type "sign" open the sign-in detail with the sign request code. Every
                // other item, including the "no_more" marker, goes to the discussion detail with
                // the post request code.
                if (item != null && item.getType() != null && ("sign").equals(item.getType())) {
                    startActivityForResult(new Intent(getActivity(), ActivitySignDetailActivity.class)
                                    .putExtra("CoursePrivID", coursePrivId)
                                    .putExtra("ActivityID", item.getActivityID())
                                    .putExtra("AllUser", item.getAllUser())
                                    .putExtra("SignUser", item.getSignUser())
                                    .putExtra("SignRate", item.getSignRate())
                            , REQUEST_REFRESH_SIGN_CODE);
                } else {
                    startActivityForResult(new Intent(getActivity(), ActivityDiscussDetailActivity.class)
                                    .putExtra("ActivityID", item.getId())
                                    .putExtra("Topic", item.getTitle())
                                    .putExtra("Logofile", item.getLogofile())
                                    .putExtra("AddUser", item.getAdduser())
                                    .putExtra("Time", item.getAddtime())
                                    .putExtra("Content", item.getContent())
                                    .putExtra("ReplyCount", item.getReplycount())
                                    .putExtra("permitreply", item.getPermitreply())
                                    .putExtra("parentid", item.getParentid())
                                    .putExtra("teacherMode", true)
                                    .putExtra("circleId", circleId)
                            , REQUEST_REFRESH_ACTIVITY_CODE);
                }
            }
        });
        // Starts the first load through the pull-to-refresh handler. isGetSignData is still false
        // here, so the first page shown is post page 1.
        ptrClassicFrameLayout.autoRefresh();
    }


    /**
     * The popup view, its click handlers and the window are each built only once, on first use,
     * and then reused.
     */
    private void showQueryWindow() {
        if (popView == null) {
            popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_activity_query, null);
            llAll = (LinearLayout) popView.findViewById(R.id.llAll);
            llMyPublish = (LinearLayout) popView.findViewById(R.id.llMyPublish);
            llMyAnswer = (RelativeLayout) popView.findViewById(R.id.llMyAnswer);
            llSign = (LinearLayout) popView.findViewById(R.id.llSign);
            tvMyAnswerCount = (TextView) popView.findViewById(R.id.tvMyAnswerCount);

            llAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each filter item closes the popup, sets or clears the two filter fields, and
                    // reloads post page 1 through getPostData().
                    dismissQueryWindow();
                    mAddUser = null;
                    mReplyUser = null;
                    getPostData();
                }
            });

            llMyPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissQueryWindow();
                    // "My published" filters by the logged-in user as the publisher and clears the
                    // participant filter.
                    mAddUser = BaseApplication.getInstance().getLoginUserData().getUserName();
                    mReplyUser = null;
                    getPostData();
                }
            });

            llMyAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissQueryWindow();
                    mAddUser = null;
                    // "My participated" filters by the logged-in user as the participant and
                    // clears the publisher filter.
                    mReplyUser = BaseApplication.getInstance().getLoginUserData().getUserName();
                    getPostData();
                }
            });

            llSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissQueryWindow();
                    // Switches to sign-in mode. The post filters are left as they are and do not
                    // affect activityList().
                    getActivityData();
                }
            });
        }

        if (queryWindow == null) {
            // Sized 120 by 180 dp. The transparent background drawable, together with
            // setOutsideTouchable(true), lets a touch outside the window dismiss it.
            queryWindow = new PopupWindow(popView, DeviceUtil.dip2px(120), DeviceUtil.dip2px(180));
            queryWindow.setBackgroundDrawable(new ColorDrawable(0));
            queryWindow.setFocusable(true);
            queryWindow.setWidth(DeviceUtil.dip2px(120));
            queryWindow.setHeight(DeviceUtil.dip2px(180));
            queryWindow.setOutsideTouchable(true);
            queryWindow.setTouchable(true);
            queryWindow.update();
        }
        int[] location = Utils.calculatePopWindowPos(llQuery, popView);
        // Shows the window at the computed position, shifted 20 px left and 20 px down.
        queryWindow.showAtLocation(llQuery, Gravity.TOP | Gravity.START, location[0] - 20, location[1] + 20);
    }

    private void dismissQueryWindow() {
        if (queryWindow != null && queryWindow.isShowing()) {
            queryWindow.dismiss();
        }
    }

    /**
     * Both pull-to-refresh and load-more come through here, so each keeps the current mode.
     */
    public void initData() {
        if (isGetSignData) {
            activityList();
        } else {
            postList();
        }
    }

    /**
     * Requests one 15-item page of circle posts. 15 is also the threshold refreshResult() uses to
     * detect the last page.
     */
    private void postList() {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("CircleID", circleId);
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            // The filter keys are sent only when a filter is set, so the "All" item sends neither
            // key.
            if (mAddUser != null) {
                paramJson.put("AddUser", mAddUser);
            }
            if (mReplyUser != null) {
                paramJson.put("ReplyUser", mReplyUser);
            }
            paramJson.put("Source", "JXPT");
            paramJson.put("PageSize", 15);
            paramJson.put("PageIndex", pageIndex);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));

            // The JSON string is passed to addEncryptParameter() under the key "json" instead of
            // being sent as separate fields.
            parameter.addEncryptParameter("json", paramJson.toString());
            Call<PostListBean> courseInfoCall = NetworkService.getInstance().getAPI().postList(
                    "http://learning.example/books/mobile.zaction?command=postList", parameter.getParameter());
            addToNonUiCallEnqueueCustom(courseInfoCall, getActivity(), false, new NetRequestListener<PostListBean>() {
                        @Override
                        public void onRequestSuc(int responseCode, int taskId, Response<PostListBean> result) {
                            // The empty-list text follows the active filter. If both filters were
                            // set, empty would stay null.
                            String empty = null;
                            // The callback can arrive after the fragment is detached; getString()
                            // and the views need it attached.
                            if (isAdded()) {
                                if (mAddUser == null && mReplyUser == null) {
                                    empty = getString(R.string.no_activity);
                                } else if (mAddUser != null && mReplyUser == null) {
                                    empty = getString(R.string.no_my_publish_activity);
                                } else if (mAddUser == null && mReplyUser != null) {
                                    empty = getString(R.string.no_my_answer_activity);
                                }
                                refreshResult(result.body().getData(), empty);
                            }
                        }

                        @Override
                        public void onRequestFail(int responseCode, int taskId, String strToShow) {
                            // Ends the refresh or load-more animation and rolls back a load-more
                            // page, so the next attempt asks for the same page. The server's
                            // message is shown only if it is not empty.
                            ptrClassicFrameLayout.refreshComplete();
                            if (isLoadMore) {
                                pageIndex--;
                            }
                            if (!TextUtils.isEmpty(strToShow)) {
                                Utils2_1.showToastInMainThread(getActivity(), strToShow);
                            }
                        }
                    }, BasicConfig.TASK_ID1
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same paging as postList() but pages through sign-in activities by CoursePrivID. No
     * filters are sent, and the empty text is always the no-sign-in message.
     */
    private void activityList() {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("CoursePrivID", coursePrivId);
            paramJson.put("PageSize", 15);
            paramJson.put("PageIndex", pageIndex);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));

            parameter.addEncryptParameter("json", paramJson.toString());
            Call<PostListBean> courseInfoCall = NetworkService.getInstance().getAPI().postList(
                    "http://learning.example/books/mobile.zaction?command=activityList", parameter.getParameter());
            addToNonUiCallEnqueueCustom(courseInfoCall, getActivity(), false, new NetRequestListener<PostListBean>() {
                        @Override
                        public void onRequestSuc(int responseCode, int taskId, Response<PostListBean> result) {
                            if (isAdded()) {
                                refreshResult(result.body().getData(), getString(R.string.no_sign));
                            }
                        }

                        @Override
                        public void onRequestFail(int responseCode, int taskId, String strToShow) {
                            ptrClassicFrameLayout.refreshComplete();
                            if (isLoadMore) {
                                pageIndex--;
                            }
                            if (!TextUtils.isEmpty(strToShow)) {
                                Utils2_1.showToastInMainThread(getActivity(), strToShow);
                            }
                        }
                    }, BasicConfig.TASK_ID1
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches only the newest sign-in activity (page 0, page size 1) to decide whether a new one
     * may be created.
     */
    private void checkHasSigningData() {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("CoursePrivID", coursePrivId);
            paramJson.put("PageSize", 1);
            paramJson.put("PageIndex", 0);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));

            parameter.addEncryptParameter("json", paramJson.toString());
            Call<PostListBean> courseInfoCall = NetworkService.getInstance().getAPI().postList(
                    "http://learning.example/books/mobile.zaction?command=activityList", parameter.getParameter());
            addToNonUiCallEnqueueCustom(courseInfoCall, getActivity(), false, new NetRequestListener<PostListBean>() {
                        @Override
                        public void onRequestSuc(int responseCode, int taskId, Response<PostListBean> result) {
                            // getString() and startActivityForResult() need the fragment to be
                            // attached, so a late callback is dropped.
                            if (!isAdded()) {
                                return;
                            }
                            // 最新的签到尚未结束时不能再发起签到
                            if (result.body() != null && result.body().getData() != null && result.body().getData().size() > 0
                                    && DateUtil.compareDate(result.body().getData().get(0).getEndTime(), result.body().getData().get(0).getTimeNow()) > 0) {
                                ToastUtil.getInstance().showToast(getString(R.string.can_not_create_sign));
                            } else {
                                startActivityForResult(new Intent(getActivity(), AddActivityActivity.class).putExtra("CoursePrivID", coursePrivId), REQUEST_REFRESH_SIGN_CODE);
                            }
                        }

                        @Override
                        public void onRequestFail(int responseCode, int taskId, String strToShow) {
                            if (!isAdded()) {
                                return;
                            }
                            // If the check fails, the creator still opens, so a network error does
                            // not block creating a sign-in.
                            startActivityForResult(new Intent(getActivity(), AddActivityActivity.class).putExtra("CoursePrivID", coursePrivId), REQUEST_REFRESH_SIGN_CODE);
                        }
                    }, BasicConfig.TASK_ID1
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new or changed post clears both filters and reloads post page 1.
        if (requestCode == REQUEST_REFRESH_ACTIVITY_CODE && resultCode == getActivity().RESULT_OK) {
            mAddUser = null;
            mReplyUser = null;
            getPostData();
        }
        if (requestCode == REQUEST_REFRESH_SIGN_CODE && resultCode == getActivity().RESULT_OK) {
            // A new or changed sign-in switches to sign-in mode and reloads page 0.
            getActivityData();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. The priority of 100 orders this subscriber against others for
     * the same event.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EndingClassEvent event) {
        isEnding = event.isEnding();
    }

    /**
     * Worked example with page size 15. A refresh returning 15 items clears mData, appends them
     * and keeps load-more on. A later page of 7 is appended, turns load-more off and adds a
     * "no_more" marker. An empty page on refresh shows the empty text, and an empty page on
     * load-more only adds the marker.
     */
    private void refreshResult(List<PostListBean.DataBean> dataBeanList, String empty) {
        if (isRefreshing) {
            // Only the first response after a refresh clears the list. Clearing isRefreshing also
            // unblocks the scroll-triggered load-more.
            isRefreshing = false;
            mData.clear();
        }
        if (dataBeanList != null && dataBeanList.size() > 0) {
            mData.addAll(dataBeanList);
            // The empty text is hidden only here, when the page has items. An empty load-more page
            // leaves the earlier items and the text as they are.
            emptyTv.setVisibility(View.GONE);
            if (dataBeanList.size() < 15) {
                canLoadMore = false;
                PostListBean.DataBean noMore = new PostListBean.DataBean();
                noMore.setType("no_more");
                mData.add(noMore);
            }
        } else {
            if (!isLoadMore) {
                canLoadMore = false;
                emptyTv.setVisibility(View.VISIBLE);
                emptyTv.setText(empty);
            } else {
                canLoadMore = false;
                PostListBean.DataBean noMore = new PostListBean.DataBean();
                noMore.setType("no_more");
                mData.add(noMore);
            }
        }

        // Hands the changed list back to the adapter and stops the refresh or load-more indicator.
        mAdapter.setData(mData);
        ptrClassicFrameLayout.refreshComplete();
    }

    /**
     * Switches to sign-in mode and resets paging to page 0. It requests directly without the pull
     * animation, and isRefreshing is set so the response replaces the current list.
     */
    private void getActivityData() {
        isGetSignData = true;
        isRefreshing = true;
        canLoadMore = true;
        isLoadMore = false;
        pageIndex = 0;
        activityList();
    }

    /**
     * Switches to post mode and resets paging to page 1, the first page for posts. It keeps
     * whatever filters the caller set just before.
     */
    private void getPostData() {
        isGetSignData = false;
        isRefreshing = true;
        canLoadMore = true;
        isLoadMore = false;
        pageIndex = 1;
        initData();
    }
}
