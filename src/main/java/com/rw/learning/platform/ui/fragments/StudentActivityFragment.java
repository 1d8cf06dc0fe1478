/*
 * Shows a pull-to-refresh, paged course list that switches between discussion posts and sign-in
 * activities, and lets a student sign in, open a discussion or create one. onCreateView wires
 * views and handlers, then a posted autoRefresh reaches onRefreshBegin and initData, which calls
 * postList or activityList depending on isGetSignData; both pass the page to refreshResult, which
 * fills the mData list shared with the adapter. Every entry point resets pageIndex, isRefreshing,
 * isLoadMore and canLoadMore before requesting, so the result replaces the list instead of
 * appending. checkHasSigningData separately fetches one sign-in item to toggle a red dot on the
 * sign tab.
 */
package com.rw.learning.platform.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BaseFragment;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.base.RecyclerViewUtil;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.ActivityStudentAdapter;
import com.rw.learning.platform.common.ToastUtil;
import com.rw.learning.platform.model.PostListBean;
import com.rw.learning.platform.ui.activities.ActivityDiscussDetailActivity;
import com.rw.learning.platform.ui.activities.AddActivityRichActivity;
import com.rw.learning.utils.DateUtil;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.CommonUtils;
import com.wlx.common.util.DeviceUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 学生端活动的fragment
 */
public class StudentActivityFragment extends BaseFragment {
    /**
     * Request code shared by the detail and create screens; a RESULT_OK from either reloads the
     * unfiltered discussion list in onActivityResult.
     */
    private static final int REQUEST_REFRESH_ACTIVITY_CODE = 1001;
    private RecyclerView recyclerView;
    private LinearLayout llMyPublish;
    private PopupWindow queryWindow;
    /**
     * Popup content is inflated on the first showQueryWindow and then reused, so its click
     * listeners are attached only once.
     */
    private View popView = null;
    private LinearLayout llDiscuss;
    private ImageView ivDiscuss;
    private TextView tvDiscuss;
    private LinearLayout llSign;
    private ImageView ivSign;
    private TextView tvSign;
    private ImageView ivRedPoint;
    private View layoutView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private TextView emptyTv;
    /**
     * True while the sign-in list is the active source; initData and onRefreshBegin branch on it
     * to choose the request and the starting page.
     */
    private boolean isGetSignData = false;
    /**
     * Read from the arguments in onCreateView and sent as CoursePrivID in every sign-in request.
     */
    private String coursePrivId;
    private RelativeLayout llMyAnswer;
    private LinearLayout llCreate;
    private ActivityStudentAdapter mAdapter;
    /**
     * Discussion filters: mAddUser holds the login user name for the my-publish view and
     * mReplyUser holds it for the my-answer view, with both null for the all view; postList adds
     * each to the request only when non-null and picks its empty text from them.
     */
    private String mAddUser;
    private LinearLayout llAll;
    private String mReplyUser;
    /**
     * When true, the create option in the popup shows an error toast instead of opening the
     * editor.
     */
    private boolean isEnding = false;
    /**
     * Page number sent as PageIndex. Discussion lists start at 1 and the sign-in list at 0; load
     * more increments it and a failed load more decrements it back.
     */
    private int pageIndex = 0;
    /**
     * Cleared once a page returns fewer than 15 items or nothing; it gates both the scroll
     * listener and checkCanDoLoadMore.
     */
    private boolean canLoadMore = true;
    /**
     * Starts true so the first response replaces the list; refreshResult clears mData and resets
     * this flag only when it is set, and the scroll listener won't start load more while it is
     * set.
     */
    private boolean isRefreshing = true;
    /**
     * Tells the failure handlers to undo the page increment, and tells refreshResult that an empty
     * page means the end of the list, not an empty list.
     */
    private boolean isLoadMore = false;
    private String circleId;
    private int myReplyCount;
    /**
     * The same list instance is handed to the adapter, so refreshResult changes it in place and
     * then passes it again.
     */
    private List<PostListBean.DataBean> mData = new ArrayList<>();

    /**
     * Builds the fragment with its course id, circle id and ending flag in the arguments. The keys
     * coursePrivId, circleid and isEnding must match the reads in onCreateView; the two ids stored
     * with putSerializable come back through getString because they are Strings.
     */
    public static final StudentActivityFragment newInstance(String coursePrivId, String circleid, boolean ending) {
        StudentActivityFragment fragment = new StudentActivityFragment();
        Bundle b = new Bundle();
        b.putSerializable("coursePrivId", coursePrivId);
        b.putSerializable("circleid", circleid);
        b.putBoolean("isEnding", ending);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Inflates the layout, highlights the discussion tab as the default, hooks the RecyclerView to
     * the adapter and the pull-to-refresh frame, reads the arguments, then starts the first load
     * through addListener and the sign-in red-dot check.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_activity_student, null);
        emptyTv = layoutView.findViewById(R.id.tv_empty);
        recyclerView = layoutView.findViewById(R.id.recyclerView);
        llDiscuss = layoutView.findViewById(R.id.llDiscuss);
        ivDiscuss = layoutView.findViewById(R.id.ivDiscuss);
        tvDiscuss = layoutView.findViewById(R.id.tvDiscuss);
        tvDiscuss.setTextColor(getResources().getColor(R.color.txt_26afff));
        ivDiscuss.setColorFilter(getResources().getColor(R.color.txt_26afff));
        llSign = layoutView.findViewById(R.id.llSign);
        ivSign = layoutView.findViewById(R.id.ivSign);
        tvSign = layoutView.findViewById(R.id.tvSign);
        ptrClassicFrameLayout = layoutView.findViewById(R.id.ptr_refresh);
        ivRedPoint = layoutView.findViewById(R.id.ivRedPoint);
        // 设置recycleview
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 设置adapter
        mAdapter = new ActivityStudentAdapter(getActivity());
        mAdapter.setData(mData);
        recyclerView.setAdapter(mAdapter);
        // Ties the header's last-update time record to this fragment.
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // Scroll-to-bottom hook: load more is started programmatically only when more pages may
        // exist and no refresh is running, so a refresh and a page append can't overlap.
        RecyclerViewUtil.addRecyclerViewLoadMore(recyclerView, new RecyclerViewUtil.LoadMoreListerener() {
            @Override
            public void loadMore() {
                if (canLoadMore && !isRefreshing) {
                    ptrClassicFrameLayout.autoLoadMore();
                }
            }
        });

        // Refresh restarts paging at the first page of the current source (0 for sign-in, 1 for
        // discussions); load more requests pageIndex plus one and appends the result.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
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
                // Passes the RecyclerView instead of the frame's content view, so the pull check
                // looks at whether the list itself is scrolled to the top.
                return super.checkCanDoRefresh(frame, recyclerView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load more is allowed only if the list is at its end and canLoadMore is still
                // set, so after the no_more marker further pulls do nothing.
                return super.checkCanDoLoadMore(frame, recyclerView, footer) && canLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {// 加载更多listview
                // Incremented before the request; postList and activityList decrement it on
                // failure so a retry asks for the same page. Example: loading page 2 fails,
                // pageIndex goes back to 1, and the next load more asks for 2 again.
                pageIndex++;
                isLoadMore = true;
                initData();
            }
        });
        // Arguments are read before addListener, so circleId and coursePrivId are set before the
        // first request goes out.
        circleId = getArguments().getString("circleid");
        coursePrivId = getArguments().getString("coursePrivId");
        isEnding = getArguments().getBoolean("isEnding", false);
        addListener();
        // Runs independently of the list load and only toggles ivRedPoint.
        checkHasSigningData();
        return layoutView;
    }

    /**
     * Attaches the item, discussion-tab and sign-tab listeners, then schedules the initial
     * refresh.
     */
    private void addListener() {
        addAdapterListener();
        llDiscuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The discussion tab toggles the filter popup, so a second tap while it is showing
                // closes it.
                if (queryWindow != null && queryWindow.isShowing()) {
                    dismissQueryWindow();
                } else {
                    showQueryWindow();
                }
            }
        });
        // 切换到签到列表
        llSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to sign-in greys the discussion tab, highlights the sign tab and
                // resets paging to page 0 with refresh semantics, so the activityList result
                // replaces whatever list was shown.
                tvDiscuss.setTextColor(getResources().getColor(R.color.color_999999));
                ivDiscuss.setColorFilter(getResources().getColor(R.color.color_999999));
                tvSign.setTextColor(getResources().getColor(R.color.txt_26afff));
                ivSign.setColorFilter(getResources().getColor(R.color.txt_26afff));
                isGetSignData = true;
                isRefreshing = true;
                canLoadMore = true;
                isLoadMore = false;
                pageIndex = 0;
                activityList();
                // 已查看签到，隐藏红点
                if (ivRedPoint != null) {
                    ivRedPoint.setVisibility(View.GONE);
                }
            }
        });
        // Posting the refresh, even with zero delay, runs it after onCreateView returns and the
        // view is attached; autoRefresh then drives onRefreshBegin, which loads the discussion
        // list from page 1 because isGetSignData starts false.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        }, 0);

    }

    /**
     * Routes item clicks by type: sign-in items react only to their button, and every other item
     * opens the discussion detail screen.
     */
    private void addAdapterListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener<PostListBean.DataBean>() {
            @Override
            public void onItemClick(int position, PostListBean.DataBean iData, View view) {
                if (iData != null && iData.getType() != null && "sign".equals(iData.getType())) {
                    if (view != null && view.getId() == R.id.btn) {
                        // HaveKeyWord "Y" means the sign-in needs a keyword typed into a dialog
                        // first; otherwise the sign request is sent without a KeyWord field.
                        if (iData.getHaveKeyWord() != null && "Y".equals(iData.getHaveKeyWord())) {
                            showKeyWordDialog(iData.getActivityID());
                        } else {//学生签到
                            studentSign(iData.getActivityID(), null);
                        }
                    }

                } else {//跳转到活动详情页面
                    // The detail screen is started for a result so that a RESULT_OK there reloads
                    // the list through onActivityResult; it also receives teacherMode false and
                    // the circle id.
                    startActivityForResult(new Intent(getActivity(), ActivityDiscussDetailActivity.class)
                            .putExtra("ActivityID", iData.getId())
                            .putExtra("Topic",
                                    iData.getTitle())
                            .putExtra("AddUser", iData.getAdduser())
                            .putExtra("Time", iData.getAddtime())
                            .putExtra("Content", iData.getContent())
                            .putExtra("ReplyCount", iData.getReplycount())
                            .putExtra("permitreply", iData.getPermitreply())
                            .putExtra("parentid", iData.getParentid())
                            .putExtra("teacherMode", false)
                            .putExtra("circleId", circleId), REQUEST_REFRESH_ACTIVITY_CODE);
                }
            }
        });
    }

    /**
     * Sends a sign-in for one activity with the login user name, course id, device info and
     * optional keyword, wrapped as a single json parameter. On a non-null response it toasts the
     * server message and reloads the sign-in list from page 0.
     */
    private void studentSign(String activityID, String keyWord) {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            // A null keyword leaves the KeyWord field out entirely rather than sending it empty.
            if (keyWord != null) {
                paramJson.put("KeyWord", keyWord);
            }
            paramJson.put("CoursePrivID", coursePrivId);
            paramJson.put("ActivityID", activityID);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            Call<BaseResult<String>> call = NetworkService.getInstance().getAPI().commonRequest(
                    "http://platform.example/books/mobile.zaction?command=studentSign", parameter.getParameter());
            addToNonUiCallEnqueueCustom(call, getActivity(), true, new NetRequestListener() {
                @Override
                public void onRequestSuc(int code, int taskId, Response response) {
                    BaseResult<String> result = (BaseResult<String>) response.body();
                    if (result != null) {
                        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                        // Reloading with refresh semantics replaces the list, so the signed
                        // activity's new state is shown instead of being appended as a duplicate.
                        isGetSignData = true;
                        isRefreshing = true;
                        canLoadMore = true;
                        isLoadMore = false;
                        pageIndex = 0;
                        activityList();
                    }
                }

                @Override
                public void onRequestFail(int code, int taskId, String strToShow) {
                    Toast.makeText(getActivity(), strToShow, Toast.LENGTH_SHORT).show();
                }
            }, BasicConfig.TASK_ID1);


        } catch (JSONException e) {
            // If building the JSON fails, no request is sent and nothing is shown to the user.
            e.printStackTrace();
        }
    }

    /**
     * Shows a keyword dialog that touches outside cannot close. Confirm validates the trimmed
     * input and then calls studentSign; cancel only hides the keyboard and closes the dialog.
     */
    private void showKeyWordDialog(final String activityID) {
        // The dialog is shown before its content is set, and setContentView afterwards replaces
        // the AlertDialog's default layout.
        final Dialog photoPop = new AlertDialog.Builder(getContext()).show();
        photoPop.setCanceledOnTouchOutside(false);
        photoPop.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 允许弹出软键盘
        View layout = LayoutInflater.from(BaseApplication.getAppContext()).inflate(
                R.layout.rwui_dialog_sign_input_keyword, null);
        // 弹出框初始化
        TextView tvCancel = layout.findViewById(R.id.tv_cancel);
        TextView tvConfirm = layout.findViewById(R.id.tv_confirm);
        final EditText etRealName = layout.findViewById(R.id.et_set_real_name);
        photoPop.setContentView(layout);
        // An empty ColorDrawable replaces the default window background behind the custom layout.
        photoPop.getWindow().setBackgroundDrawable(new ColorDrawable());
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyWord = etRealName.getText().toString().trim();
                // Validation checks for empty input first, then length. Example: "  abc " trims to
                // "abc", whose length 3 is under 6, so the explanation toast shows and the dialog
                // stays open; "abcdef" passes.
                if (TextUtils.isEmpty(keyWord)) {
                    Toast.makeText(getActivity(), R.string.please_input_activity_keyword, Toast.LENGTH_SHORT).show();
                } else if (keyWord.length() < 6) {
                    Toast.makeText(getActivity(), R.string.keyword_explain, Toast.LENGTH_SHORT).show();
                } else {
                    InputMethodManager imm = (InputMethodManager) etRealName.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before dismiss, while the EditText still has a window
                    // token.
                    imm.hideSoftInputFromWindow(etRealName.getWindowToken(), 0);
                    studentSign(activityID, keyWord);
                    photoPop.dismiss();
                }

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(getActivity(), etRealName);
                photoPop.dismiss();
            }
        });
    }

    /**
     * Builds the filter popup and its four options on first use, then shows it next to the
     * discussion tab; each option first restores discussion-tab highlighting and closes the popup.
     */
    private void showQueryWindow() {
        if (popView == null) {
            popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_activity_student_query, null);
            llAll = popView.findViewById(R.id.llAll);
            llMyPublish = popView.findViewById(R.id.llMyPublish);
            llMyAnswer = popView.findViewById(R.id.llMyAnswer);
            llCreate = popView.findViewById(R.id.llCreate);
            llAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears both filters, so postList asks for all posts and shows the
                    // no_activity text when the result is empty.
                    showDiscuss();
                    dismissQueryWindow();
                    mAddUser = null;
                    mReplyUser = null;
                    getPostData();
                }
            });
            llMyPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDiscuss();
                    dismissQueryWindow();
                    // Filters to the login user's own posts; mReplyUser is cleared so the two
                    // filters never apply together.
                    mAddUser = BaseApplication.getInstance().getLoginUserData().getUserName();
                    mReplyUser = null;
                    getPostData();
                }
            });
            llMyAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDiscuss();
                    dismissQueryWindow();
                    mAddUser = null;
                    // Filters to the login user's replies, clearing mAddUser for the same reason.
                    mReplyUser = BaseApplication.getInstance().getLoginUserData().getUserName();
                    getPostData();
                }
            });
            llCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDiscuss();
                    dismissQueryWindow();
                    // An ended course blocks creating a discussion and only shows the formatted
                    // error toast.
                    if (isEnding) {
                        ToastUtil.getInstance().showToast(
                                String.format(getString(R.string.ending_course_error),
                                        getString(R.string.create_discuss)));
                    } else {
                        Intent intent = new Intent(getActivity(), AddActivityRichActivity.class);
                        intent.putExtra("Courseprivid", coursePrivId);
                        intent.putExtra("circleId", circleId);
                        // Started with the shared request code, so a successful create reloads the
                        // list.
                        startActivityForResult(intent, REQUEST_REFRESH_ACTIVITY_CODE);
                    }
                }
            });

        }
        if (queryWindow == null) {
            // The popup is focusable, has a transparent background and accepts outside touches, so
            // tapping outside closes it.
            queryWindow = new PopupWindow(popView, DeviceUtil.dip2px(120), DeviceUtil.dip2px(180));
            queryWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            queryWindow.setFocusable(true);
            queryWindow.setWidth(DeviceUtil.dip2px(120));
            queryWindow.setHeight(DeviceUtil.dip2px(180));
            queryWindow.setOutsideTouchable(true);
            queryWindow.setTouchable(true);
            queryWindow.update();
        }

        // Only the vertical position comes from calculatePopWindowPos; x is fixed at 100 pixels
        // from the start edge.
        int[] windowPos = Utils.calculatePopWindowPos(llDiscuss, popView);
        queryWindow.showAtLocation(llDiscuss, Gravity.START | Gravity.TOP, 100, windowPos[1]);
    }

    /**
     * 设置讨论和签到的状态
     */
    private void showDiscuss() {
        tvDiscuss.setTextColor(getResources().getColor(R.color.txt_26afff));
        ivDiscuss.setColorFilter(getResources().getColor(R.color.txt_26afff));
        tvSign.setTextColor(getResources().getColor(R.color.color_999999));
        ivSign.setColorFilter(getResources().getColor(R.color.color_999999));
    }


    /**
     * 关闭弹出框
     */
    private void dismissQueryWindow() {
        if (queryWindow != null && queryWindow.isShowing()) {
            queryWindow.dismiss();
        }
    }

    /**
     * Single dispatch point for refresh and load more: the current source flag decides which list
     * request runs with the current pageIndex.
     */
    public void initData() {
        if (isGetSignData) {
            activityList();
        } else {
            postList();
        }
    }

    /**
     * 获取数据列表
     */
    private void postList() {
        // Requests one 15-item page of discussion posts for the circle, adding AddUser or
        // ReplyUser only when those filters are set.
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("CircleID", circleId);
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            if (mAddUser != null) {
                paramJson.put("AddUser", mAddUser);
            }
            if (mReplyUser != null) {
                paramJson.put("ReplyUser", mReplyUser);
            }
            paramJson.put("Source", "JXPT");
            // Page size 15 must match the threshold in refreshResult, which treats a shorter page
            // as the last one.
            paramJson.put("PageSize", 15);
            paramJson.put("PageIndex", pageIndex);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            Call<PostListBean> courseInfoCall = NetworkService.getInstance().getAPI()
                    .postList("http://platform.example/books/mobile.zaction?command=postList", parameter.getParameter());
            addToNonUiCallEnqueueCustom(courseInfoCall, getActivity(), true, new NetRequestListener() {
                @Override
                public void onRequestSuc(int code, int taskId, Response response) {
                    PostListBean result = (PostListBean) response.body();
                    String empty = null;
                    // The empty text follows the active filter: none, my posts or my replies.
                    if (mAddUser == null && mReplyUser == null) {
                        empty = getString(R.string.no_activity);
                    } else if (mAddUser != null && mReplyUser == null) {
                        empty = getString(R.string.no_my_publish_activity);
                    } else if (mAddUser == null && mReplyUser != null) {
                        empty = getString(R.string.no_my_answer_activity);

                    }
                    refreshResult(result.getData(), empty);

                }

                @Override
                public void onRequestFail(int code, int taskId, String strToShow) {
                    // Undoes the load-more increment so the next attempt requests the same page;
                    // the refresh indicator is still stopped.
                    if (isLoadMore) {
                        pageIndex--;
                    }
                    ptrClassicFrameLayout.refreshComplete();
                    if (!TextUtils.isEmpty(strToShow)) {
                        Utils2_1.showToastInMainThread(getActivity(), strToShow);
                    }
                }
            }, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //获取签到数据
    private void activityList() {
        // Requests one 15-item page of sign-in activities for the course; unlike postList it takes
        // no filters and always uses the no_sign empty text.
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("CoursePrivID", coursePrivId);
            paramJson.put("PageSize", 15);
            paramJson.put("PageIndex", pageIndex);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            Call<PostListBean> courseInfoCall = NetworkService.getInstance().getAPI()
                    .postList("http://platform.example/books/mobile.zaction?command=activityList", parameter.getParameter());
            addToNonUiCallEnqueueCustom(courseInfoCall, getActivity(), true, new NetRequestListener() {
                @Override
                public void onRequestSuc(int code, int taskId, Response response) {
                    ptrClassicFrameLayout.refreshComplete();
                    PostListBean result = (PostListBean) response.body();
                    refreshResult(result.getData(), getString(R.string.no_sign));
                }

                @Override
                public void onRequestFail(int code, int taskId, String strToShow) {
                    if (isLoadMore) {
                        pageIndex--;
                    }
                    ptrClassicFrameLayout.refreshComplete();
                    if (!TextUtils.isEmpty(strToShow)) {
                        Utils2_1.showToastInMainThread(getActivity(), strToShow);
                    }
                }
            }, BasicConfig.TASK_ID1);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //检测是否有签到数据判断是否显示红点
    private void checkHasSigningData() {
        // Asks for only the first sign-in item of the course (page 0, size 1).
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("CoursePrivID", coursePrivId);
            paramJson.put("PageSize", 1);
            paramJson.put("PageIndex", 0);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            Call<PostListBean> courseInfoCall = NetworkService.getInstance().getAPI()
                    .postList("http://platform.example/books/mobile.zaction?command=activityList", parameter.getParameter());
            addToNonUiCallEnqueueCustom(courseInfoCall, getActivity(), false, new NetRequestListener() {
                @Override
                public void onRequestSuc(int code, int taskId, Response response) {
                    PostListBean result = (PostListBean) response.body();
                    // The dot shows only when an item exists and DateUtil.compareDate of its end
                    // time against its reported current time returns a positive value; a null
                    // body, an empty list or a failed request hides it.
                    if (result != null && result.getData() != null && result.getData().size() > 0
                            && DateUtil.compareDate(result.getData().get(0).getEndTime(),
                            result.getData().get(0).getTimeNow()) > 0) {
                        ivRedPoint.setVisibility(View.VISIBLE);
                    } else {
                        ivRedPoint.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onRequestFail(int code, int taskId, String strToShow) {
                    ivRedPoint.setVisibility(View.GONE);
                }
            }, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only RESULT_OK for the shared request code reloads: it clears both filters and reloads
     * discussions from page 1 through getPostData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REFRESH_ACTIVITY_CODE) {
            if (Activity.RESULT_OK == resultCode) {
                mAddUser = null;
                mReplyUser = null;
                getPostData();
            }
        }

    }
    /**
     * 刷新结果
     */
    private void refreshResult(List<PostListBean.DataBean> data, String emptyStr) {
        // A refresh clears the old items before adding new ones; a load more keeps them and
        // appends.
        if (isRefreshing) {// 是刷新数据
            isRefreshing = false;
            mData.clear();
        }
        if (data != null && data.size() > 0) {
            this.mData.addAll(data);
            emptyTv.setVisibility(View.GONE);
            // Example: a page with 7 items is shorter than 15, so it is taken as the last page;
            // canLoadMore turns off and a no_more marker item is appended for the adapter. A full
            // page of 15 leaves load more on.
            if (data.size() < 15) {
                // 全部加载完成
                canLoadMore = false;
                PostListBean.DataBean bean = new PostListBean.DataBean();
                bean.setType("no_more");
                this.mData.add(bean);
            }
        } else {
            // An empty first page shows emptyStr in emptyTv; an empty later page only ends paging
            // with the no_more marker and leaves earlier items visible.
            if (!isLoadMore) {// 首次加载无数据
                canLoadMore = false;
                emptyTv.setVisibility(View.VISIBLE);
                emptyTv.setText(emptyStr);
            } else {
                canLoadMore = false;
                PostListBean.DataBean bean = new PostListBean.DataBean();
                bean.setType("no_more");
                this.mData.add(bean);
            }
        }
        // Passes the same list back to the adapter after the in-place changes, then stops the
        // refresh or load-more indicator.
        mAdapter.setData(mData);
        ptrClassicFrameLayout.refreshComplete();

    }
    /**
     * Resets to the discussion source at page 1 with refresh semantics and loads it; callers set
     * mAddUser and mReplyUser before calling.
     */
    private void getPostData(){
        isGetSignData = false;
        isRefreshing = true;
        canLoadMore = true;
        isLoadMore = false;
        pageIndex = 1;
        initData();

    }
}
