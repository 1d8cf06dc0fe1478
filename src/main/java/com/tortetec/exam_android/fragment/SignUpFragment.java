/*
 * Lists exams open for sign-up in a paged pull-to-refresh list, and lets the student sign up or
 * cancel. Setting the list to refreshing is the one way loads start: first show, a
 * REFRESH_SIGN_UP_LIST bus event and a finished cancel all do it. The refresh listener then resets
 * page to 1 and calls getListData. Load-more raises page, appends the next batch, and stops once
 * the item count reaches the server's total. A tap on an item's button either opens a cancel popup
 * that calls deleteItem, or starts the sign-up screen. The remaining lifecycle overrides only
 * forward to performance and analytics tracking around super.
 */
package com.tortetec.exam_android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.SignUpDetailActivity;
import com.tortetec.exam_android.activity.SignUpNoticeActivity;
import com.tortetec.exam_android.adapter.ExamSignUpAdapter;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.entity.CancelSignUp;
import com.tortetec.exam_android.entity.SignUpListVo;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.popup.DeletePopup;
import com.tortetec.exam_android.utils.EventBusUtils;
import com.tortetec.exam_android.utils.HawkUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpFragment extends Fragment {
    /**
     * Tracing handle for the performance instrumentation; it is not used elsewhere in this class.
     */
    public NBSTraceUnit _nbs_trace;

    private XRecyclerView recyclerView;
    private ExamSignUpAdapter signUpAdapter;
    /**
     * Holds the popup most recently opened from a cancel tap. deleteItem's callbacks dismiss that
     * same instance.
     */
    private DeletePopup deletePopup;

    /**
     * 1-based page sent to signUpList. It is rolled back by one when a load-more fails.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Item count the server reports on the first page. It is compared with the adapter size to
     * stop load-more.
     */
    private int total = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.tortetec.exam_android.fragment.SignUpFragment", container);
        View view = inflater.inflate(R.layout.fragment_student_sign_up, container, false);
        initViewsAndEvents(view);
        // The view can be created more than once for the same instance, so registering only when
        // not yet registered avoids a duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.tortetec.exam_android.fragment.SignUpFragment");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, not onDestroyView, so events can still arrive between those
        // two calls.
        EventBus.getDefault().unregister(this);
    }

    protected void initViewsAndEvents(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears the list's load-more state, so paging works again after an earlier
                // noMoreLoading.
                recyclerView.reset();
                page = 1;
                getListData();
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request. getListData undoes this if the request fails.
                page += 1;
                getListData();
            }
        });
        signUpAdapter = new ExamSignUpAdapter(R.layout.list_item_exam_sign_up_layout);
        signUpAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.button_adapter_exam_sign_up) {
                    // The position is reduced by one before the item is fetched, so position 1
                    // maps to the first data item.
                    final SignUpListVo.Data.Exam vo = (SignUpListVo.Data.Exam) adapter.getItem(position - 1);
                    // Status 1 leads to the cancel flow and status 0 to sign-up. Any other status
                    // does nothing.
                    if (vo.getStudentStatus() == 1) {
                        deletePopup = new DeletePopup(getContext());
                        deletePopup.setListener(new DeletePopup.DeletePopupListener() {
                            @Override
                            public void confirm() {
                                // final vo is captured so the confirm button cancels the row that
                                // was tapped.
                                deleteItem(vo.getSignupMemberId());
                            }
                        });
                        new XPopup.Builder(getContext())
                                .setPopupCallback(new XPopupCallback() {
                                    @Override
                                    public void onCreated() {

                                    }

                                    @Override
                                    public void beforeShow() {
                                        // The exam name is set on the popup just before it shows.
                                        deletePopup.setCancelContent(vo.getName());
                                    }

                                    @Override
                                    public void onShow() {

                                    }

                                    @Override
                                    public void onDismiss() {

                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        return false;
                                    }
                                })
                                .asCustom(deletePopup)
                                .show();
                    } else if (vo.getStudentStatus() == 0) { // 报名
                        Intent intent = new Intent();
                        // With non-empty remarks, the remarks are saved through HawkUtil and the
                        // notice screen opens first. Without remarks, the detail screen opens
                        // directly.
                        if (vo.getRemarks() != null && !vo.getRemarks().isEmpty()) {
                            intent.setClass(getContext(), SignUpNoticeActivity.class);
                            HawkUtil.getInstance().setExamSignUpNotice(vo.getRemarks());
                        } else {
                            intent.setClass(getContext(), SignUpDetailActivity.class);
                        }
                        // Both screens receive the same two extras.
                        intent.putExtra("signupExamId", vo.getId());
                        intent.putExtra("signupExamMemberId", vo.getSignupMemberId());
                        startActivity(intent);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(signUpAdapter);
        // Starts the first load through the refresh listener set above, which must already be
        // installed.
        recyclerView.setRefreshing(true);
    }

    /**
     * Delivered on the main thread, so the list can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusUtils event) {
        if (event == EventBusUtils.REFRESH_SIGN_UP_LIST) {
            recyclerView.setRefreshing(true);
        }
    }

    private void getListData() {
        NetworkService.getInstance().getAPI().signUpList(Constants.getUserId(), page, limit).enqueue(new Callback<SignUpListVo>() {
            @Override
            public void onResponse(Call<SignUpListVo> call, Response<SignUpListVo> response) {
                SignUpListVo result = response.body();
                // Only code 200 with a body counts as success.
                if (result != null && result.code == 200) {
                    // Page 1 replaces the adapter data and records total. Later pages append. A
                    // null or empty list becomes an empty list, so page 1 clears old rows.
                    if (page == 1) {
                        recyclerView.setRefreshing(false);
                        // Missing data gives total 0, so the size check below stops load-more
                        // right away.
                        total = result.data != null ? result.data.count : 0;
                        signUpAdapter.setNewData(result.data != null && result.data.signupExamList != null && result.data.signupExamList.size() > 0 ? result.data.signupExamList : new ArrayList<SignUpListVo.Data.Exam>());
                    } else {
                        recyclerView.loadMoreComplete();
                        signUpAdapter.addData(result.data != null && result.data.signupExamList != null && result.data.signupExamList.size() > 0 ? result.data.signupExamList : new ArrayList<SignUpListVo.Data.Exam>());
                    }
                } else {
                    if (page == 1) {
                        recyclerView.setRefreshing(false);
                    } else {
                        // Rolls back the increment from onLoadMore, so the next load-more asks for
                        // the same page again. For example, page 3 fails, page goes back to 2, and
                        // the retry fetches 3.
                        page -= 1;
                        recyclerView.loadMoreComplete();
                    }
                    // Skips the end-of-data check, because total and the adapter were not updated.
                    return;
                }
                // Runs for every response with code 200. Loading stops once
                // the item count reaches total, e.g. total 23 stops after the third page brings 23
                // items.
                if (signUpAdapter.getData().size() >= total) {
                    recyclerView.noMoreLoading();
                }
            }

            @Override
            public void onFailure(Call<SignUpListVo> call, Throwable t) {
                // Same rollback as for an error response: it stops the matching indicator and
                // restores page for a retry.
                if (page == 1) {
                    recyclerView.setRefreshing(false);
                } else {
                    page -= 1;
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    private void deleteItem(String signupExamMemberId) {
        NetworkService.getInstance().getAPI().cancelSignUp(Constants.getUserId(), signupExamMemberId).enqueue(new Callback<CancelSignUp>() {
            @Override
            public void onResponse(Call<CancelSignUp> call, Response<CancelSignUp> response) {
                CancelSignUp result = response.body();
                // On success: toast the server message, or the default text, then dismiss the
                // popup and reload from page 1.
                if (result != null && result.code == 200) {
                    Toast.makeText(getContext(), result.msg != null ? result.msg : "取消报名成功", Toast.LENGTH_SHORT).show();
                    if (deletePopup != null) {
                        deletePopup.dismiss();
                    }
                    recyclerView.setRefreshing(true);
                } else if (result != null && result.code == 4003) {
                    Toast.makeText(getContext(), result != null && result.msg != null ? result.msg : "", Toast.LENGTH_SHORT).show();
                    if (recyclerView != null) {
                        recyclerView.reset();
                    }
                    recyclerView.setRefreshing(true);
                } else {
                    if (deletePopup != null) {
                        deletePopup.dismiss();
                    }
                    Toast.makeText(getContext(), result != null && result.msg != null ? result.msg : "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CancelSignUp> call, Throwable t) {
                if (deletePopup != null) {
                    deletePopup.dismiss();
                }
                // A transport failure always shows the fixed network-error text.
                Toast.makeText(getContext(), "网络请求异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and the end marker follows it, so the measured
        // span covers the framework's own work.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        // The pause is recorded before super.onPause, while isVisible still reflects the state
        // before pausing.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        // Begin and end markers bracket super.onResume, and the analytics hook runs last.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.tortetec.exam_android.fragment.SignUpFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.tortetec.exam_android.fragment.SignUpFragment");
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        // Start markers bracket super.onStart, like the resume pair.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.tortetec.exam_android.fragment.SignUpFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.tortetec.exam_android.fragment.SignUpFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The instrumentation sees the hint before super.setUserVisibleHint applies it, and the
        // analytics hook sees it after.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
