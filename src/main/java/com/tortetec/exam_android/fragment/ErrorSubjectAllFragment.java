/*
 * Shows the user's wrong-answer records from the "questionWrong/list" endpoint as a paged
 * RecyclerView with pull-to-refresh and load-more. refreshUI keeps the type and trunk filters and
 * posts the current pageNo. On success it either replaces the list, for page 1 with result 1, or
 * appends to it. Load-more raises pageNo after a one-second delay while hasNextPage is set, and
 * pull-to-refresh sets it back to 1. Tapping a row opens the detail screen; tapping a child view
 * asks for confirmation, deletes the record on the server and then removes the row.
 */
package com.tortetec.exam_android.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.ErrorSubjectDetailActivity;
import com.tortetec.exam_android.adapter.ErrorSubjectAllAdapter;
import com.tortetec.exam_android.common.BaseFragment;
import com.tortetec.exam_android.entity.QuestionWrong;
import com.tortetec.exam_android.entity.QuestionWrongListEntity;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.utils.DialogUtil;
import com.tortetec.exam_android.utils.LogUtil;
import com.tortetec.exam_android.utils.UIUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 错题集全部
 */
public class ErrorSubjectAllFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener,
        PtrHandler, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {
    /**
     * Holds the loaded QuestionWrong rows; the positions passed to the click callbacks index into
     * this adapter.
     */
    ErrorSubjectAllAdapter errorSubjectAllAdapter;
    RecyclerView recyclerView;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Page sent to the server. It starts at 1, goes back to 1 on a first load or pull-to-refresh and rises by one
     * for each load-more.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Taken from the latest successful list response; onLoadMoreRequested reads it to choose
     * between asking for the next page and showing the end footer.
     */
    private boolean hasNextPage;
    /**
     * The type and trunk filters from the last refreshUI call, reused by pull-to-refresh and
     * load-more so later pages keep the same filter.
     */
    private String type = "";
    private String trunk = "";
    /**
     * Total taken from the last page-1 response with result 1 and passed to the detail screen.
     */
    int count;


    @Override
    public int getLayoutId() {
        return R.layout.all_error_subject_fragment;
    }


    @Override
    public void initViewsAndEvents(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.swipeRefreshLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        errorSubjectAllAdapter = new ErrorSubjectAllAdapter(R.layout.all_error_subject_lv_item);
        recyclerView.setAdapter(errorSubjectAllAdapter);
        errorSubjectAllAdapter.setOnRecyclerViewItemChildClickListener(this);
        errorSubjectAllAdapter.setOnRecyclerViewItemClickListener(this);
        ptrClassicFrameLayout.setPtrHandler(this);
        errorSubjectAllAdapter.setOnLoadMoreListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The list loads here only when the arguments carry actInit true; otherwise it stays
            // empty until refreshUI is called from elsewhere.
            if (bundle.getBoolean("actInit", false)) {
                refreshUI("", "", true);
            }
        }
    }

    @Override
    public void onLoadData() {
        LogUtil.e("onLoadData");

    }

    /**
     * 刷新数据
     */
    public void refreshUI(String type, String trunk, final boolean isFirstLoad) {
        this.type = type;
        this.trunk = trunk;
        // Only a first load resets the page; pull-to-refresh sets pageNo itself and passes false,
        // and load-more has already raised it.
        if (isFirstLoad) {
            pageNo = 1;
        }
        Map<String, String> parameter = new HashMap<>();
        parameter.put("userId", getUserId());
        parameter.put("type", type);
        parameter.put("trunk", trunk);
        parameter.put("pageNo", String.valueOf(pageNo));
        parameter.put("pageSize", String.valueOf(pageSize));
        // The loading animation runs only for first loads, because pull-to-refresh and load-more
        // show their own indicators.
        if (isFirstLoad) {
            startAnim();
        }
        Http.post("questionWrong/list", parameter, new Callback.CommonCallback<QuestionWrongListEntity>() {
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onSuccess(QuestionWrongListEntity questionWrongListEntity) {
                hasNextPage = questionWrongListEntity.isHasNextPage();
                // Page 1 with result 1 resets load-more and replaces the data. Every other case
                // appends, including page 1 with another result. Example: after two load-mores
                // pageNo is 3, so that response is appended.
                if (questionWrongListEntity.result == 1 && pageNo == 1) {
                    errorSubjectAllAdapter.openLoadMore(pageSize, true);
                    errorSubjectAllAdapter.setNewData(questionWrongListEntity.data);
                    count = questionWrongListEntity.count;
                } else {
                    errorSubjectAllAdapter.notifyDataChangedAfterLoadMore(questionWrongListEntity.data, true);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                showToast(mContext.getResources().getString(R.string.net_error));
            }

            @Override
            public void onFinished() {
                if (isFirstLoad) {
                    // Pairs with startAnim in refreshUI, so it runs only when the animation was
                    // started, on success and failure alike.
                    hideAnim();
                }
                // Ends the pull header after any page-1 request, whether it came from a first load
                // or from pull-to-refresh.
                if (pageNo == 1)
                    ptrClassicFrameLayout.refreshComplete();
            }
        });
    }


    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
        // The record is deleted only when the user confirms; cancelling or dismissing the dialog
        // does nothing.
        DialogUtil.confirmIosDialog(getActivity(), "提示", "确定移除此错题?", null, null, new DialogUtil.DialogSelectListener() {
            @Override
            public void yes(String s) {
                deleteError(position);
            }

            @Override
            public void no() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * 删除错题
     */
    public void deleteError(final int position) {

        Map<String, String> parameter = new HashMap<>();
        // The id is read from the row when the request is built; the same captured position is
        // removed once the server confirms.
        parameter.put("wrongId", ((QuestionWrong) errorSubjectAllAdapter.getItem(position)).id);
        Http.post("questionWrong/delete", parameter, new Callback.CommonCallback<ResultVo>() {

            @Override
            public void onSuccess(ResultVo resultVo) {
                // The row is removed locally only when the server returns result 1; otherwise the
                // server's message is shown.
                if (resultVo.result == 1) {
                    errorSubjectAllAdapter.remove(position);
                } else {
                    showToast(resultVo.msg);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                showToast(mContext.getResources().getString(R.string.net_error));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("wrongId", ((QuestionWrong) errorSubjectAllAdapter.getItem(position)).id);
        bundle.putInt("questionNum", ((QuestionWrong) errorSubjectAllAdapter.getItem(position)).questionNum);
        // The detail screen receives this record's id, its question number and the total from the
        // last first-page response.
        bundle.putInt("count", count);
        skipActivity(ErrorSubjectDetailActivity.class, bundle);
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only while the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // With pageNo at 1 and isFirstLoad false, the response replaces the list and ends the
        // header, and no animation is shown.
        pageNo = 1;
        refreshUI(type, trunk, false);
    }

    @Override
    public void onLoadMoreRequested() {
        // The request is delayed by 1000 ms before hasNextPage is checked.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasNextPage) {
                    // The page is raised before the request, so with pageNo at 2 the server is
                    // asked for page 3.
                    pageNo++;
                    refreshUI(type, trunk, false);
                } else {
                    // When no page remains, the end footer is added and load-more is told no more
                    // data will follow.
                    errorSubjectAllAdapter.addFooterView(UIUtil.getView(mContext, recyclerView));
                    errorSubjectAllAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }
        }, 1000);
    }


}
