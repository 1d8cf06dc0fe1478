/*
 * Shows one list of students for a homework, loaded with replyCase using the id and type from the
 * arguments. Type 1 is the completed list and type 2 the uncompleted one. initData starts the
 * request, then sets up the list and its adapter. The async callback fills the adapter, toggles
 * the empty label, and posts the row count over EventBus for the parent's tab title.
 * Pull-to-refresh repeats the same request, and a result code of 911 is handed to the deletion
 * listener when one is set.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseFragment;
import com.tortetec.exam.teacher.entity.FinishWorkBean;
import com.tortetec.exam.teacher.entity.FinshWorkStudent;
import com.tortetec.exam.teacher.listener.OnHomeworkDeletedListener;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.adapter.WorkAnalyseFg2ChildFgAdapter;
import com.tortetec.exam.teacher.utis.EventBusUtils;
import com.tortetec.exam.teacher.utis.LogUtil;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.vo.ResultVo;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkAnalyseFg2ChildFg extends BaseFragment {

    private static final String XTJ_FLAG_TRUE = "1";  //小题卷，不显示「未完成」
    private static final String XTJ_FLAG_FALSE = "0";

    private String id;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    //1 完成 2 未完成
    private int type = 1;
    private WorkAnalyseFg2ChildFgAdapter adapter;
    /**
     * Overwritten in initData by the argument, which is null when the key is absent, as for the
     * uncompleted child.
     */
    private String xtjFlag = XTJ_FLAG_FALSE;
    private String name;

    private OnHomeworkDeletedListener onHomeworkDeletedListener;

    @Override
    protected Integer getLayout() {
        return R.layout.works_analyse_fg_child_fg_layout;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        id = bundle.getString("id");
        // getInt returns 0 when the key is missing; any value other than 1 posts its count as
        // uncompleted.
        type = bundle.getInt("type");
        xtjFlag = bundle.getString("xtjFlag");

        // The request is enqueued before the adapter is assigned. The callback's use of the
        // adapter depends on Retrofit delivering it on the main thread after initData has
        // returned.
        getData();

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        adapter = new WorkAnalyseFg2ChildFgAdapter(mActivity, xtjFlag);
        recyclerView.setAdapter(adapter);
        // Refresh is the only loading gesture, since each response carries the whole list.
        recyclerView.setLoadingMoreEnabled(false);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    public void setOnHomeworkDeletedListener(OnHomeworkDeletedListener onHomeworkDeletedListener) {
        this.onHomeworkDeletedListener = onHomeworkDeletedListener;
    }

    private void getData() {
        LogUtil.e("id:" + id + "-----type:" + type);
        // The type argument picks which list the server returns: 1 for completed, 2 for
        // uncompleted.
        NetworkService.getInstance().getAPI().replyCase(id, type).enqueue(new Callback<ResultVo<FinshWorkStudent>>() {
            @Override
            public void onResponse(Call<ResultVo<FinshWorkStudent>> call, Response<ResultVo<FinshWorkStudent>> response) {
                // Called on every response path so the refresh spinner always stops, whether or
                // not data arrived.
                recyclerView.refreshComplete();
                ResultVo<FinshWorkStudent> resultVo = response.body();
                // Checked first so a result of 911 never fills the list. Next comes a non-empty
                // list, then an empty one; anything else, such as a null body, shows a toast and
                // the empty label.
                if (null != resultVo && resultVo.result == 911) {
                    showHomeworkDeletedPopup();
                } else if (null != resultVo && null != resultVo.data && !resultVo.data.isEmpty()) {
                    tvEmpty.setVisibility(View.GONE);
                    adapter.setStus(resultVo.data);
                    adapter.notifyDataSetChanged();

                    FinishWorkBean bean = new FinishWorkBean();
                    // The count is the row count; for example, 8 students make the parent's tab
                    // read "(8人)". A count is posted only for non-empty lists, so an empty result
                    // leaves the title unchanged.
                    bean.num = resultVo.data.size();
                    if (type == 1) {
                        bean.eventBusUtils = EventBusUtils.FINISH_WORK;
                    } else {
                        bean.eventBusUtils = EventBusUtils.UNFINISH_WORK;
                    }

                    EventBus.getDefault().post(bean);
                } else if (null != resultVo && null != resultVo.data && resultVo.data.size() == 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResultVo<FinshWorkStudent>> call, Throwable t) {
                // A failed call stops the spinner but leaves the list and the empty label
                // unchanged.
                recyclerView.refreshComplete();
                t.printStackTrace();
                call.cancel();
            }
        });
    }

    private void showHomeworkDeletedPopup() {
        // Does nothing when no listener was set, as for the uncompleted child.
        if (null != onHomeworkDeletedListener) {
            onHomeworkDeletedListener.onHomeworkDeleted();
        }
    }
}
