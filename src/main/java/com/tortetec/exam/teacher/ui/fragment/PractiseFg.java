/*
 * Shows a paged list of practice items for the current user, with pull-to-refresh, load-more,
 * search, event-bus reloads and delete-with-confirmation. Every entry point sets the shared fields
 * page and isLoad, and for search also searchName, and then calls getData. getData's callback
 * reads those same fields when the response arrives to decide whether to replace or append. Each
 * response is a list of date groups, and the callback flattens them into mList, stamping every
 * item with its group's date. A delete reads the item from mList at the clicked position and
 * removes that item once the server confirms.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseFragment;
import com.tortetec.exam.teacher.entity.ItemClick;
import com.tortetec.exam.teacher.entity.PractiseBean;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.adapter.PractiseAdapter;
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

public class PractiseFg extends BaseFragment implements ItemClick, PtrHandler {
    private PractiseAdapter adapter;
    /**
     * One-based page number sent with each request; it is reset to 1 on refresh and incremented
     * before a load-more.
     */
    private int page = 1;
    /**
     * Page size sent as the rows parameter.
     */
    private int rows = 10;
    /**
     * Mode of the request in flight: 1 replaces the list (refresh, search, reload) and 2 appends a
     * further page.
     */
    private int isLoad = 1;

    @BindView(R.id.practise_fg_notice)
    PtrClassicFrameLayout practise_fg_notice;
    @BindView(R.id.practise_fg_notice_text)
    TextView practise_fg_notice_text;
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    /**
     * Flattened items shown by the adapter; the adapter is handed this same list, and deletions
     * index into it by position.
     */
    List<PractiseBean.ListBean> mList = new ArrayList<>();
    /**
     * Search term sent with every page request; empty until search is called, and kept for later
     * pages.
     */
    private String searchName = "";

    @Override
    protected Integer getLayout() {
        return R.layout.practise_fg_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        initEventBus();
        // This fragment decides whether the outer pull-to-refresh layout may start and what it
        // loads.
        practise_fg_notice.setPtrHandler(this);


        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);


        adapter = new PractiseAdapter(mActivity, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoad = 1;
                page = 1;

                // Turns load-more back on in case it was switched off, so paging works again after
                // a refresh.
                recyclerView.setLoadingMoreEnabled(true);
                getData();

            }

            @Override
            public void onLoadMore() {
                Log.i("tag", "onLoadMore");
                // The page is advanced before the request; the failure paths in getData step it
                // back so the same page is asked for again.
                page++;
                isLoad = 2;
                getData();

            }
        });

        // First load: page 1, replace mode.
        getData();
    }


    /**
     * Public way for a host to reload from the first page with the current search term.
     */
    public void refreshData() {
        isLoad = 1;
        page = 1;
        getData();
    }


    /**
     * rxBus通讯 获取数据
     */
    @Override
    protected void getRXBusData(EventBusUtils utils) {
        super.getRXBusData(utils);
        // Only REFRESH_MAIN_WORK triggers a reload; all other events are ignored here.
        switch (utils) {
            case REFRESH_MAIN_WORK:
                isLoad = 1;
                page = 1;
                getData();
                break;
            default:
                break;
        }
    }


    private void getData() {
        // The callback reads page and isLoad when the response arrives, not when the request was
        // sent, so a call started in between changes how this response is applied.
        NetworkService.getInstance().getAPI().getPractiseList(Const.getUserId(), page, rows, searchName).enqueue(new Callback<ResultVo<PractiseBean>>() {
            @Override
            public void onResponse(Call<ResultVo<PractiseBean>> call, Response<ResultVo<PractiseBean>> response) {
                if (practise_fg_notice.getVisibility() == View.VISIBLE && practise_fg_notice != null) {
                    practise_fg_notice.refreshComplete();
                }
                // Ends whichever XRecyclerView indicator matches the current mode, so the spinner
                // stops on every response path.
                if (isLoad == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                ResultVo<PractiseBean> resultVo = response.body();
                if (resultVo == null) {
                    Toast.makeText(requireContext(), getString(R.string.request_was_aborted), Toast.LENGTH_LONG).show();
                    // Undoes the load-more increment; for example, a load-more from page 3 asked
                    // for page 4 and drops back to 3.
                    if (isLoad == 2) page--;
                    return;
                }
                // A result of 0 is a server-side failure; its msg is shown, or the generic message
                // if msg is empty.
                if (resultVo.result == 0) {
                    String msg = resultVo.msg;
                    if (msg == null || msg.isEmpty()) msg = getString(R.string.request_was_aborted);
                    Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show();
                    if (isLoad == 2) page--;
                    return;
                }
                if (resultVo.data != null && !resultVo.data.isEmpty()) {

                    practise_fg_notice.setVisibility(View.GONE);

                    if (isLoad == 1) {
                        mList.clear();
                    }


                    if (page == 1) {
                        mList.clear();
                    }
                    // Each element is a date group. For example, groups holding 3 and 2 items
                    // append 5 entries in order, each carrying its group's date.
                    for (PractiseBean succData : resultVo.data) {//大数据对应的下小数据


                        List<PractiseBean.ListBean> newList = new ArrayList<>();
                        for (PractiseBean.ListBean bean : succData.getList()) {
                            bean.setDate(succData.getDate());
                            newList.add(bean);
                        }
                        mList.addAll(newList);

                    }
                    adapter.setDatas(mList);
                    adapter.notifyDataSetChanged();
                } else if (resultVo.data != null && resultVo.data.isEmpty()) {


                    // An empty first page shows the notice. On any page, load-more is then marked
                    // as finished.
                    if (page == 1) {
                        practise_fg_notice.setVisibility(View.VISIBLE);
                    }
                    recyclerView.noMoreLoading();
                    if (isLoad == 1) {
                        mList.clear();
                    }
                    if (page == 1) {
                        mList.clear();
                    }
                    adapter.setDatas(mList);
                    adapter.notifyDataSetChanged();

                } else {
                    // With no data at all the list is left unchanged; the notice appears only on
                    // page 1.
                    if (page == 1) {
                        practise_fg_notice.setVisibility(View.VISIBLE);
                    }
                    ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                }
            }

            @Override
            public void onFailure(Call<ResultVo<PractiseBean>> call, Throwable t) {
                // On failure a first page shows the notice, and a load-more steps the page back as
                // in onResponse.
                if (page == 1) {
                    practise_fg_notice.setVisibility(View.VISIBLE);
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
        // The pull is checked against the notice text view rather than the content argument, so it
        // starts only when that view cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, practise_fg_notice_text, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Same reset as the list's own onRefresh, triggered from the outer pull layout.
        isLoad = 1;
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        getData();
    }

    @Override
    public void itemClick(int position) {
        showDialog(position);
    }

    private void showDialog(int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("");
        builder.setMessage("确定要删除吗?");
        // Confirming ("确定") starts the delete; both buttons report the click to the analytics
        // helper.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteData(pos);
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

    private void deleteData(final int pos) {
        // The loading animation started here is hidden in both delete callbacks.
        startAnim();
        // pos must still index mList here. The id is read when the request is sent, and the same
        // item is removed when the delete succeeds.
        final PractiseBean.ListBean item = mList.get(pos);
        NetworkService.getInstance().getAPI().deletePractiseList(item.getId(), "1").enqueue(new Callback<ResultVo>() {
            @Override
            public void onResponse(Call<ResultVo> call, Response<ResultVo> response) {
                hideAnim();
                ResultVo resultVo = response.body();
                if (resultVo == null) {
                    ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                    return;
                }
                if (resultVo.result == 1) {
                    ToastUtil.getInstance().showToast("删除成功");
                    // Removes the item captured when the request was sent rather than index pos.
                    mList.remove(item);

                    adapter.setDatas(mList);
                    adapter.notifyDataSetChanged();
                    // After removal the notice is shown only when the adapter has no items left.
                    if (adapter.getDatas() != null && adapter.getDatas().size() != 0) {
                        practise_fg_notice.setVisibility(View.GONE);
                    } else {
                        practise_fg_notice.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed delete with an empty msg shows nothing.
                    if (!TextUtils.isEmpty(resultVo.msg)) {
                        ToastUtil.getInstance().showToast(resultVo.msg);
                    }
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

    public void search(String search) {
        // Restarts from page 1 in replace mode with the new term, which later load-mores keep
        // using.
        isLoad = 1;
        page = 1;
        searchName = search;
        getData();

        // Scrolls to the top right after enqueuing, before the new results arrive.
        recyclerView.smoothScrollToPosition(0);
    }

    public String getSearchName() {
        return searchName;
    }
}
