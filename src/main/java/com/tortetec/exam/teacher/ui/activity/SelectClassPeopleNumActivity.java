/*
 * Shows the members of one class, whose id arrives in the "classId" intent extra, as a paged list
 * that can be filtered by two search strings. Every fetch goes through getData, which asks the
 * server for one page of rows users and either replaces or extends the shared users list. Which of
 * the two happens depends on isLoad, set by the caller just before the request: 1 for a fresh
 * first page from the initial load, pull-to-refresh or a search, and 2 for the next page from
 * load-more. page, isLoad and the two search keys are shared fields. Every entry point sets them
 * before calling getData, and the response handler reads them again to drop results that are out
 * of date.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.entity.ClassPeopleBean;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.adapter.SelectClassPeopleNumAdapter;
import com.tortetec.exam_android.utils.MyInputFilter;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.vo.ResultVo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 查看班级人数
 */
public class SelectClassPeopleNumActivity extends BaseActivity implements PtrHandler {
    public NBSTraceUnit _nbs_trace;
    /**
     * Pull-to-refresh container; this activity is its handler, so a pull first asks
     * checkCanDoRefresh and then runs onRefreshBegin.
     */
    @BindView(R.id.refush)
    PtrClassicFrameLayout refush;
    /**
     * Roster list; its load-more callback is what moves paging forward, while pull-down refresh is
     * handled by refush.
     */
    @BindView(2131427820)
    XRecyclerView recyclerView;
    /**
     * Dimming overlay that is visible only while the search popup is showing; the popup's dismiss
     * listener hides it again.
     */
    @BindView(R.id.search_bg_view)
    View search_bg_view;

    /**
     * The search popup, rebuilt on every tap of the search icon; the Cancel and Confirm handlers
     * dismiss whichever instance is current.
     */
    PopupWindow window;

    private SelectClassPeopleNumAdapter adapter;
    private String classId;

    /**
     * One-based page number sent to the server; load-more increments it before requesting, and a
     * failed load-more rolls it back.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int rows = 20;
    /**
     * Request mode: 1 replaces the list with a first page, 2 appends the next page; getData
     * snapshots it to detect stale responses.
     */
    private int isLoad = 1;
    /**
     * Filters last applied by a search; load-more reuses them so later pages match the same query,
     * and pull-to-refresh clears them.
     */
    private String searchKey1 = "";
    private String searchKey2 = "";
    /**
     * Rows accumulated across all loaded pages; the adapter is handed this same list after every
     * successful response.
     */
    private List<ClassPeopleBean> users = new ArrayList<>();

    @Override
    protected Integer getLayout() {
        return R.layout.activity_select_class_people_num;
    }

    @Override
    protected void initData() {
        // Sent unchanged with every request; if the extra is missing it stays null and is passed
        // to the server as is.
        classId = getIntent().getStringExtra("classId");
        initTitle();
        refush.setPtrHandler(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        adapter = new SelectClassPeopleNumAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                Log.i("tag", "onLoadMore");
                // The page is advanced before the request so the server returns the following
                // rows; onFailure undoes this if the request fails.
                page++;
                isLoad = 2;
                //获取数据
                getData(searchKey1, searchKey2);
            }
        });

        // The first load is queued through handler instead of called directly, so it runs from the
        // message queue after initData has returned.
        handler.sendEmptyMessageAtTime(0, 500);
    }

    /**
     * Any message triggers an unfiltered fetch using the current page and isLoad, which are 1 and
     * 1 when first queued.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getData("","");
        }
    };

    /**
     * 查询班级成员
     *
     * @param searchText1
     * @param searchText2
     */
    private void getData(String searchText1, String searchText2) {
        // Snapshot of the mode at send time, compared with isLoad in the callbacks to tell whether
        // a newer request has changed the mode since.
        final int mode = isLoad;
        NetworkService.getInstance().getAPI().selectClassUserList(classId, page, rows, searchText1, searchText2).enqueue(new Callback<ResultVo<ClassPeopleBean>>() {
            @Override
            public void onResponse(Call<ResultVo<ClassPeopleBean>> call, Response<ResultVo<ClassPeopleBean>> response) {
                // The spinner that started this request is stopped first, even if the response
                // turns out to be stale below.
                if (mode == 1) {
                    refush.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // Example: load-more for page 3 is in flight, then the user pulls to refresh, so
                // isLoad becomes 1; the page-3 reply arrives with mode 2 and is ignored, so it
                // cannot be appended to the refreshed list.
                if (mode != isLoad) {
                    return;
                }
                ResultVo<ClassPeopleBean> studentList = response.body();
                // A non-empty page is appended, and on a first-page request the previous rows are
                // cleared first so a refresh or new search starts over.
                if (studentList != null && studentList.data != null && !studentList.data.isEmpty()) {
                    if (isLoad == 1) {
                        users.clear();
                    }
                    users.addAll(studentList.data);
                    adapter.setUsers(users);
                    adapter.notifyDataSetChanged();
                } else if (studentList != null && studentList.data != null && studentList.data.isEmpty()) {
                    if (isLoad == 1) {
                        users.clear();
                    }
                    adapter.setUsers(users);
                    adapter.notifyDataSetChanged();
                    recyclerView.setLoadingMoreEnabled(false);
                    ToastUtil.getInstance().showToast(getString(R.string.no_more));
                } else {
                    ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                }

            }

            @Override
            public void onFailure(Call<ResultVo<ClassPeopleBean>> call, Throwable t) {
                t.printStackTrace();
                call.cancel();
                // The matching spinner is stopped so the list does not stay stuck showing
                // progress.
                if (mode == 1) {
                    refush.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    // Rolls back the increment made in onLoadMore so the next load-more asks for
                    // the same page again. For example, if page 3 fails, page returns to 2 and the
                    // retry requests 3. The rollback is skipped when a refresh has since reset
                    // paging.
                    if (isLoad == 2) {
                        page--;
                    }
                }
                ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
            }
        });
    }


    /**
     * 初始化Title
     */
    private void initTitle() {
        getTopbar().setTitle("查看班级人数");
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back);
        getTopbar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The second right-hand icon opens the two-field search popup.
        getTopbar().setRightImageVisibility2(View.VISIBLE);
        getTopbar().setRightImage2(R.drawable.ic_search);
        getTopbar().setRightImageListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                initPopSearch();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Builds and shows a fresh search popup below the search icon each time it is called; on
     * Confirm it starts a filtered first-page fetch, and Cancel just closes it.
     */
    private void initPopSearch() {
        View v = LayoutInflater.from(this).inflate(R.layout.search_layout2, null);
        final EditText search_ed = (EditText) v.findViewById(R.id.search_ed1);
        final EditText search_ed2 = (EditText) v.findViewById(R.id.search_ed2);

        // Both fields share one filter instance and are capped at 20 characters each.
        MyInputFilter filter = new MyInputFilter();
        search_ed.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});
        search_ed2.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});

        Button cancle = (Button) v.findViewById(R.id.cancle);
        Button sure = (Button) v.findViewById(R.id.sure);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                window.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A search starts over: page 1 in replace mode with load-more re-enabled. The keys
                // are kept in fields so that later load-more requests send the same filter.
                isLoad = 1;
                page = 1;
                recyclerView.setLoadingMoreEnabled(true);
                searchKey1 = search_ed.getText().toString();
                searchKey2 = search_ed2.getText().toString();
                getData(searchKey1, searchKey2);
                window.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        window = new PopupWindow(this);
        window.setContentView(v);
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_18dp));
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setFocusable(true); // 设置PopupWindow可获得焦点
        window.setTouchable(true); // 设置PopupWindow可触摸
        window.setOutsideTouchable(true); //设置非PopupWindow区域可触摸
        // Anchored directly under the search icon; it is focusable and closes on outside touches,
        // which fires the dismiss listener and hides the overlay.
        window.showAsDropDown(getTopbar().getRightImageView2(), 0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                search_bg_view.setVisibility(View.GONE);
            }
        });
        search_bg_view.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        Log.i("tag", "checkCanDoRefresh");
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-to-refresh drops any active search and reloads the unfiltered first page, replacing
        // the list.
        isLoad = 1;
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        searchKey1 = "";
        searchKey2 = "";
        getData("", "");
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Instrumentation tracing is started before super.onCreate, which presumably inflates the
        // layout and calls initData, and it is closed after.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // This and the following lifecycle overrides only wrap the superclass call with
        // instrumentation begin and end hooks.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
