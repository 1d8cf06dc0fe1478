/*
 * Shows the invigilator's exam list with pull-to-refresh and paged loading. A refresh resets the
 * page counter and the accumulated item list, then requests page one. Load-more calls the same
 * request method for the next page. Each successful response appends rows to the shared list and
 * advances pageNo, and because the adapter holds that same list, it reflects every accumulated
 * page. Tapping a row opens the invigilation screen unless the exam has not started. The later
 * lifecycle overrides add no list behavior; they only wrap the superclass calls with monitoring
 * and analytics hooks.
 */
package com.tortetec.exam.teacher.module.invigilate.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.module.invigilate.room.InvigilateActivity;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.vo.ResultWithList;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvigilateListFragment extends Fragment
        implements OnLoadMoreListener, OnRefreshListener,
        InvigilateListAdapter.OnInvigilateItemClickedListener<ExamInfo> {

    public NBSTraceUnit _nbs_trace;

    private TextView tvEmpty;
    private SmartRefreshLayout layoutRefresh;
    private RecyclerView recyclerViewExamList;

    private InvigilateListAdapter<ExamInfo> adapter;
    /**
     * This is the requested page size. Whether more pages exist comes from the server's lastPage
     * flag, not from comparing the returned count with this value.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * This is the 1-based number of the next page to request. It advances only after a response
     * whose list is non-null.
     */
    private int pageNo = 1;
    /**
     * Rows accumulate here across pages, and the list is handed to the adapter by reference.
     */
    private List<InvigilateListAdapter.IInvigilateItem<ExamInfo>> items = new LinkedList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.tortetec.exam.teacher.module.invigilate.list.InvigilateListFragment", container);
        View view = inflater.inflate(R.layout.fragment_invigilate_list, container, false);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        layoutRefresh = view.findViewById(R.id.layoutRefresh);
        layoutRefresh.setOnRefreshListener(this);
        layoutRefresh.setOnLoadMoreListener(this);
        recyclerViewExamList = view.findViewById(R.id.recyclerViewExamList);
        // Change animations are disabled so that rebinding rows after a full-list notification
        // does not cross-fade them.
        RecyclerView.ItemAnimator animator = recyclerViewExamList.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        recyclerViewExamList.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new InvigilateListAdapter<>(this);
        recyclerViewExamList.setAdapter(adapter);
        // This triggers onRefresh, which loads the first page; it is the fragment's only initial
        // load.
        layoutRefresh.autoRefresh();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.tortetec.exam.teacher.module.invigilate.list.InvigilateListFragment");
        return view;
    }

    @Override
    public void onInvigilateItemClicked(InvigilateListAdapter.IInvigilateItem<ExamInfo> item) {
        ExamStatus status = item.examStatus();
        // Only NotStart blocks navigation; InProgress and Unknown both open the invigilation
        // screen.
        if (status == ExamStatus.NotStart) {
            ToastUtil.getInstance().showToast("当前考试未开始");
            return;
        }
        InvigilateActivity.launch(requireContext(), item.data().getId(), item.data().getExamTerminal());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The list is emptied and redrawn before the request goes out, so the old rows disappear
        // while page one loads.
        pageNo = 1;
        items.clear();
        adapter.notifyDataSetChanged();
        request();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // This uses the current pageNo, which already points one past the last page loaded.
        request();
    }

    private void request() {
        NetworkService.getInstance()
                .getAPI()
                .getInvigilateExamList(new RequestBodyInvigilateList(Const.getUserId(), pageNo, PAGE_SIZE))
                .enqueue(new Callback<ResultWithList<ExamInfo>>() {
                    @Override
                    public void onResponse(@NonNull Call<ResultWithList<ExamInfo>> call, @NonNull Response<ResultWithList<ExamInfo>> response) {
                        // pageNo still holds the page that was requested, because it advances only
                        // further down, so a value of 1 means this response belongs to a refresh.
                        if (pageNo == 1) {
                            layoutRefresh.finishRefresh();
                        } else {
                            layoutRefresh.finishLoadMore();
                        }
                        // Each failure path shows a message and leaves pageNo and items unchanged,
                        // so the next load-more asks for the same page again.
                        if (!response.isSuccessful()) {
                            Toast.makeText(requireContext(), "获取监考考试列表失败", Toast.LENGTH_LONG).show();
                            return;
                        }
                        ResultWithList<ExamInfo> body = response.body();
                        if (body == null) {
                            Toast.makeText(requireContext(), "获取监考考试列表失败", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (body.data == null) {
                            String msg = body.msg;
                            if (msg == null || msg.isEmpty()) {
                                msg = "获取监考考试列表失败";
                            }
                            Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show();
                            return;
                        }
                        ResultWithList.Data<ExamInfo> data = body.data;
                        // Load-more is turned off once the server reports the last page, and only
                        // a later response with lastPage false turns it back on.
                        layoutRefresh.setEnableLoadMore(!data.lastPage);
                        if (data.list != null) {
                            for (ExamInfo exam : data.list) {
                                items.add(new InvigilateItem(exam));
                            }
                            // For example, if a refresh returns 20 rows, pageNo goes from 1 to 2,
                            // so the next load-more requests page 2 with size 20.
                            pageNo += 1;
                            // Passing the same list again redraws every accumulated row, not just
                            // the new ones.
                            adapter.setDateSource(items);
                        } else {
                            Toast.makeText(requireContext(), "获取监考考试列表失败", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The empty label is updated only on this success path; failure paths
                        // leave it as it was.
                        if (items.isEmpty()) {
                            tvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            tvEmpty.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResultWithList<ExamInfo>> call, @NonNull Throwable t) {
                        // This ends whichever indicator was started, again chosen by the page
                        // number that has not yet advanced.
                        if (pageNo == 1) {
                            layoutRefresh.finishRefresh();
                        } else {
                            layoutRefresh.finishLoadMore();
                        }
                        ToastUtil.getInstance().showToast("获取监考考试列表失败");
                    }
                });
    }

    /**
     * From here on, the lifecycle overrides call super and add only performance-session and
     * analytics tracking calls around it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.tortetec.exam.teacher.module.invigilate.list.InvigilateListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.tortetec.exam.teacher.module.invigilate.list.InvigilateListFragment");
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                        "com.tortetec.exam.teacher.module.invigilate.list.InvigilateListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.tortetec.exam.teacher.module.invigilate.list.InvigilateListFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
