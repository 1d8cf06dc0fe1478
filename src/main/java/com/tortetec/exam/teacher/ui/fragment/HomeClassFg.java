/*
 * Shows the current user's classes as a paged list and lets the teacher remove a class after
 * confirming in a dialog. getData sends page, rows and searchName to getHomeClassList, and one
 * shared callback fills mList. Resume, the list's refresh, the pull handler on the empty notice,
 * search and the UPDATE_CLASS_LIST event all go back to page 1 and replace the list, while
 * load-more raises page and appends. isLoad tells the callback which spinner to stop and whether
 * to clear mList first, and deleteClassRelation reads mList by the clicked position.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseFragment;
import com.tortetec.exam.teacher.entity.HomeClassBean;
import com.tortetec.exam.teacher.entity.ItemClick;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.adapter.HomeClassAdapter;
import com.tortetec.exam.teacher.utis.EventBusUtils;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.vo.ResultVo;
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
 * 描述：首页班级
 */
public class HomeClassFg extends BaseFragment implements ItemClick, PtrHandler {

    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    /**
     * Passed to checkContentCanBePulledDown as the content view, so the notice's pull gesture is
     * judged against this text rather than the content argument the library supplies.
     */
    @BindView(R.id.homeclass_fg_notice_text)
    TextView homeclass_fg_notice_text;
    /**
     * Holds the empty-list notice and has its own pull-to-refresh, which goes through
     * onRefreshBegin; it is shown when page 1 comes back empty or fails and hidden once rows
     * arrive.
     */
    @BindView(R.id.homeclass_fg_notice)
    PtrClassicFrameLayout homeclass_fg_notice;

    private HomeClassAdapter adapter;
    /**
     * One-based page number sent to the server. Resume, refresh, pull, search and the class-list
     * event reset it to 1, load-more increments it, and a failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Page size sent with every request, so page 3 asks for rows 21 to 30.
     */
    private int rows = 10;
    /**
     * 1 marks a first-page fetch that replaces mList and ends with refreshComplete; 2 marks a
     * load-more that appends and ends with loadMoreComplete.
     */
    private int isLoad = 1;
    /**
     * Rows from all loaded pages. The same list object is handed to the adapter each time, so its
     * indexes match adapter positions.
     */
    private List<HomeClassBean> mList = new ArrayList<>();
    /**
     * Class-name filter sent with each request. It starts empty and survives refresh, resume and
     * load-more until search stores a new key.
     */
    private String searchName = "";

    @Override
    protected Integer getLayout() {
        return R.layout.homeclass_fg_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches from page 1 with the current search, so every return to this fragment
        // issues a request.
        isLoad = 1;
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        getData();
    }

    @Override
    protected void initData() {
        initEventBus();
        homeclass_fg_notice.setPtrHandler(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // The fragment is passed as the ItemClick, so tapping a row reaches itemClick with that
        // row's position.
        adapter = new HomeClassAdapter(mActivity, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoad = 1;
                page = 1;
                recyclerView.setLoadingMoreEnabled(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                Log.i("tag", "onLoadMore");
                // The page is raised before the request. A null body, a zero result or a failure
                // lowers it again, so the next load-more asks for the same page: page 2 fails,
                // page goes back to 1, the retry asks for 2.
                page++;
                isLoad = 2;
                getData();
            }
        });
    }

    //班级列表
    private void getData() {
        NetworkService.getInstance().getAPI().getHomeClassList(Const.getUserId(), page, rows, searchName).enqueue(new Callback<ResultVo<HomeClassBean>>() {
            @Override
            public void onResponse(Call<ResultVo<HomeClassBean>> call, Response<ResultVo<HomeClassBean>> response) {
                // The notice only runs its own refresh spinner while it is visible, so it is
                // completed only in that state.
                if (homeclass_fg_notice != null && homeclass_fg_notice.getVisibility() == View.VISIBLE) {
                    homeclass_fg_notice.refreshComplete();
                }
                // The spinner is stopped before the body is checked, so it also ends when the
                // reply is an error.
                if (isLoad == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                ResultVo<HomeClassBean> bean = response.body();

                // Retrofit returns a null body for a non-success response. In that case only a
                // load-more undoes its page increment.
                if (bean == null) {
                    Toast.makeText(requireContext(), getString(R.string.request_was_aborted), Toast.LENGTH_LONG).show();
                    if (isLoad == 2) page--;
                    return;
                }

                // A result of 0 is treated as a refusal. The server's message is shown, or the
                // generic string when that message is null or blank.
                if (bean.result == 0) {
                    String message = bean.msg;
                    if (message == null || message.isEmpty()) {
                        message = getString(R.string.request_was_aborted);
                    }
                    Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
                    if (isLoad == 2) page--;
                    return;
                }

                if (bean.data != null && !bean.data.isEmpty()) {
                    homeclass_fg_notice.setVisibility(View.GONE);
                    // A first page replaces the earlier rows, and a later page is appended after
                    // them.
                    if (isLoad == 1) {
                        mList.clear();
                    }
                    mList.addAll(bean.data);
                    adapter.setDatas(mList);
                    adapter.notifyDataSetChanged();
                } else if (bean.data != null && bean.data.isEmpty()) {
                    if (page == 1) {
                        homeclass_fg_notice.setVisibility(View.VISIBLE);
                    }
                    recyclerView.noMoreLoading();
                    if (isLoad == 1) {
                        mList.clear();
                    }
                    adapter.setDatas(mList);
                    adapter.notifyDataSetChanged();
                } else {
                    if (page == 1) {
                        homeclass_fg_notice.setVisibility(View.VISIBLE);
                    }
                    ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                }
            }

            @Override
            public void onFailure(Call<ResultVo<HomeClassBean>> call, Throwable t) {
                // On a transport failure a load-more undoes its page increment, and a first-page
                // failure shows the notice.
                if (page == 1) {
                    homeclass_fg_notice.setVisibility(View.VISIBLE);
                }
                if (isLoad == 1) {
                    recyclerView.refreshComplete();
                } else {
                    page--;
                    recyclerView.loadMoreComplete();
                }
                call.cancel();
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        Log.i("tag", "checkCanDoRefresh");
        // Whether the notice layout may start a pull is decided by its text view, not by the
        // content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, homeclass_fg_notice_text, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Same reset as onRefresh and onResume, started from a pull on the empty notice.
        isLoad = 1;
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        getData();
    }

    //删除班级
    @Override
    public void itemClick(int pos) {
        // The row is removed only when the positive button is pressed. Cancelling only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("");
        builder.setMessage("确定要解除关联吗?");
        builder.setPositiveButton("确定", (dialog, which) -> {
            deleteClassRelation(pos);
            // Reports the button press to the analytics SDK after the delete request has started.
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        builder.show();
    }

    @Override
    protected void getRXBusData(EventBusUtils eventBusUtils) {
        super.getRXBusData(eventBusUtils);
        // Only UPDATE_CLASS_LIST reloads the list, starting again from page 1. Other events go
        // only to the base handler.
        if (eventBusUtils == EventBusUtils.UPDATE_CLASS_LIST) {
            isLoad = 1;
            page = 1;
            recyclerView.setLoadingMoreEnabled(true);
            getData();
        }
    }

    //解除班级关联
    private void deleteClassRelation(int pos) {
        // Shows the loading animation, which each of the two callbacks below hides again.
        startAnim();
        // The class id is read from mList at pos when the request starts. The row itself is
        // removed in the callback, using the same pos.
        NetworkService.getInstance().getAPI().deleteClassRelation(Const.getUserId(), mList.get(pos).getClassId()).enqueue(new Callback<ResultVo>() {
            @Override
            public void onResponse(Call<ResultVo> call, Response<ResultVo> response) {
                hideAnim();
                ResultVo vo = response.body();
                if (vo != null) {
                    ToastUtil.getInstance().showToast(vo.msg);
                    // The server's message is shown in every case. Only a result of 1 removes the
                    // row locally, with no refetch.
                    if (vo.result == 1) {
                        mList.remove(pos);
                        adapter.setDatas(mList);
                        adapter.notifyDataSetChanged();
                        // Shows the notice when removing that row left the list empty, and hides
                        // it otherwise.
                        if (adapter.getDatas() == null || adapter.getDatas().size() == 0) {
                            homeclass_fg_notice.setVisibility(View.VISIBLE);
                        } else {
                            homeclass_fg_notice.setVisibility(View.GONE);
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

    //根据班级名称查询
    public void search(String key) {
        // Resets paging and stores the key, so later refreshes, resumes and load-mores keep
        // filtering by it. It then scrolls to the top so the new first page is in view.
        isLoad = 1;
        page = 1;
        searchName = key;
        recyclerView.setLoadingMoreEnabled(true);
        this.getData();
        recyclerView.smoothScrollToPosition(0);
    }

    public String getSearchName() {
        return searchName;
    }
}
