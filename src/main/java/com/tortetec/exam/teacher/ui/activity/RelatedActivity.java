/*
 * Shows the classes that the current user can link to, fetched page by page from
 * selectClassRelation, and links one after a confirm dialog through ClassRelation. Pull-to-refresh
 * on either view, load-more, the search popup and the response callbacks all share page, isLoad
 * and mKeyWords. Each refresh path sets page and isLoad to 1 before calling getData. Load-more
 * increments page and sets isLoad to 2, so the callback appends to mList instead of replacing it.
 * The first fetch comes from the handler posted at the end of initData, and a successful link
 * removes the row locally without a reload.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.entity.HomeClassBean;
import com.tortetec.exam.teacher.entity.ItemClick;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.adapter.RelatedAdapter;
import com.tortetec.exam.teacher.ui.view.SearchPopup;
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
 * 关联班级Activity
 */

public class RelatedActivity extends BaseActivity implements PtrHandler, ItemClick {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.activity_related_notice)
    PtrClassicFrameLayout activity_related_notice; //刷新
    @BindView(R.id.activity_related_notice_text)
    TextView activity_related_notice_text; //文本
    @BindView(R.id.recyclerView_notice)
    XRecyclerView recyclerView; //列表
    @BindView(R.id.search_bg_view)
    View search_bg_view; //阴影面积
    /**
     * Page numbering starts at 1. onFailure steps it back by one when a load-more fails.
     */
    private int page = 1; // 页码
    private int rows = 10; // 每页显示个数
    /**
     * 1 means the next response replaces mList (refresh or search). 2 means it is appended
     * (load-more). It also picks which XRecyclerView indicator gets stopped.
     */
    private int isLoad = 1; //是不是分页加载
    private RelatedAdapter adapter;
    private List<HomeClassBean> mList = new ArrayList<>();
    private SearchPopup searchPopup;
    /**
     * Saved by getData so that load-more keeps paging within the same search.
     */
    private String mKeyWords = ""; // 当前搜索关键字

    @Override
    protected Integer getLayout() {
        return R.layout.activity_related;
    }

    @Override
    protected void initData() {
        initTitle();
        activity_related_notice.setPtrHandler(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        adapter = new RelatedAdapter(this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh calls getData with an empty keyword, so it drops any active search
                // filter and starts again from page 1.
                isLoad = 1;
                page = 1;
                recyclerView.setLoadingMoreEnabled(true);
                getData("");
            }
            @Override
            public void onLoadMore() {
                Log.i("tag", "onLoadMore");
                // Uses the stored keyword. For example, after searching "A" and receiving page 1,
                // this asks for page 2 with "A".
                page++;
                isLoad = 2;
                getData(mKeyWords);
            }
        });
        // The time is an absolute SystemClock.uptimeMillis value, so 500 has already passed. The
        // message is handled on the next pass of the main looper, after initData returns.
        handler.sendEmptyMessageAtTime(0, 500);
    }

    /**
     * 异步通知页面更新
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getData("");
        }
    };

    /**
     * 获取数据
     */
    private void getData(String keyWords) {
        // Stored before the request, so onLoadMore sends the same keyword even if this call fails.
        mKeyWords = keyWords;
        startAnim();
        String userId = Const.getUserId();
        NetworkService.getInstance().getAPI().selectClassRelation(userId, page, rows, keyWords).enqueue(new Callback<ResultVo<HomeClassBean>>() {

            @Override
            public void onResponse(Call<ResultVo<HomeClassBean>> call, Response<ResultVo<HomeClassBean>> response) {
                hideAnim();
                // Stops the outer pull-to-refresh animation only while that layout is shown. It is
                // the empty-state view and is hidden whenever rows arrive.
                if (activity_related_notice.getVisibility() == View.VISIBLE && activity_related_notice != null) {
                    activity_related_notice.refreshComplete();
                }
                if (isLoad == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                ResultVo vo = response.body();
                // There are three outcomes: rows returned, an empty list, or no body or no data at
                // all.
                if (vo != null && vo.data != null && !vo.data.isEmpty()) {
                    activity_related_notice.setVisibility(View.GONE);
                    // Only a refresh or search discards old rows. For example, if 10 rows are
                    // loaded and page 2 returns 4, the list grows to 14.
                    if (isLoad == 1) {
                        mList.clear();
                    }
                    mList.addAll(vo.data);
                    // The adapter receives mList itself, so later changes to mList are what it
                    // shows after notifyDataSetChanged.
                    adapter.setDatas(mList);
                    adapter.notifyDataSetChanged();
                } else if (vo != null && vo.data != null && vo.data.isEmpty()) {
                    if (page == 1) { //当第一页的数据訪问为空的时候显示出来文本内容
                        activity_related_notice.setVisibility(View.VISIBLE);
                    }
                    // An empty page marks the end of the data, so XRecyclerView stops offering
                    // load-more until a refresh turns it back on.
                    recyclerView.noMoreLoading();
                    if (isLoad == 1) {
                        mList.clear();
                    }
                    adapter.setDatas(mList);
                    adapter.notifyDataSetChanged();
                } else {
                    if (page == 1) { //当第一页的数据訪问不成功的时候显示出来文本内容
                        activity_related_notice.setVisibility(View.VISIBLE);
                    }
                    // A body whose data is null still carries a server message. A missing body
                    // falls back to the generic aborted text.
                    if (vo != null) {
                        ToastUtil.getInstance().showToast(vo.msg);
                    } else {
                        ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultVo<HomeClassBean>> call, Throwable t) {
                // The empty-state view appears only when the first page fails. A failed later page
                // keeps the rows already shown.
                if (page == 1) {
                    activity_related_notice.setVisibility(View.VISIBLE);
                }
                // Unlike onResponse, this stops the outer refresh without checking whether that
                // layout is visible.
                activity_related_notice.refreshComplete();
                // A failed next page is asked for again by the next load-more.
                if (isLoad == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    page--;
                }
                hideAnim();
                t.printStackTrace();
                call.cancel();
            }
        });
    }

    /**
     * 初始化导航栏
     */
    private void initTitle() {
        getTopbar().setTitle("关联班级");
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back);
        // The back arrow closes the screen. The instrumentation calls wrap the click work and do
        // not change it.
        getTopbar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getTopbar().setRightImageVisibility2(View.VISIBLE);
        getTopbar().setRightImage2(R.drawable.ic_search);
        // The second right icon opens the keyword search popup.
        getTopbar().setRightImageListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showPopup();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 显示搜索弹框
     */
    private void showPopup() {
        // The popup is built once and reused. Confirming a name resets to page 1 in replace mode
        // and fetches with that name as the filter.
        if (searchPopup == null) {
            searchPopup = new SearchPopup(this, new SearchPopup.OnlineTestListener() {
                @Override
                public void confirm(String name) {
                    isLoad = 1;
                    page = 1;
                    getData(name);
                }
            });
        }
        searchPopup.setHint("班级名称");
        searchPopup.showAsDropDown(getTopbar().getRightImageView2());
        // The listener is set on every show. Dismissing the popup hides the shade that was shown
        // under it.
        searchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                search_bg_view.setVisibility(View.GONE);
            }
        });
        search_bg_view.setVisibility(View.VISIBLE);
    }

    /**
     * 判断是否可以下拉刷新
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        Log.i("tag", "checkCanDoRefresh");
        // The check uses the notice text view instead of the content argument. A pull is allowed
        // when that text is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity_related_notice_text, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Same reset as the XRecyclerView refresh, and it also clears any search keyword.
        isLoad = 1;
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        getData("");
    }

    /**
     *关联班级
     * @param pos
     */
    @Override
    public void itemClick(final int pos) {
        // Linking happens only from the positive button. Cancel just records the dialog event.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage("确定要关联吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClassRelation(pos);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.show();
    }

    private void ClassRelation(final int pos) {
        startAnim();
        // pos indexes mList, which the adapter also shows. The class id is read from that row when
        // the request is built.
        NetworkService.getInstance().getAPI().ClassRelation(Const.getUserId(), mList.get(pos).getClassId()).enqueue(new Callback<ResultVo>() {

            @Override
            public void onResponse(Call<ResultVo> call, Response<ResultVo> response) {
                hideAnim();
                ResultVo vo = response.body();
                if (vo != null) {
                    ToastUtil.getInstance().showToast(vo.msg);
                    // Only a result of 1 counts as linked. The server message is shown as a toast
                    // in either case.
                    if (vo.result == 1) {
                        // The row is removed locally instead of reloading the page. For example,
                        // if one row is left and it is linked, the size becomes 0 and the
                        // empty-state view is shown.
                        mList.remove(pos);
                        adapter.setDatas(mList);
                        adapter.notifyDataSetChanged();
                        if (adapter.getDatas() != null && adapter.getDatas().size() != 0) {
                            activity_related_notice.setVisibility(View.GONE);
                        } else {
                            activity_related_notice.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                }
            }

            @Override
            public void onFailure(Call<ResultVo> call, Throwable t) {
                hideAnim();
                t.printStackTrace();
                call.cancel();
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the base class setup, including initData,
        // falls inside the measured span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only passes the key to the base class, so back-key handling is unchanged.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle hook marks a begin point before the super call and an end point after it,
        // so the framework's work is timed between them.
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
        // Reports the stop to the monitor before the base class stop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
