/*
 * Shows reading statistics for one PPT courseware in a classroom. A pull-to-refresh layout asks
 * the presenter for the statistics of the classroom id and courseware id taken from the fragment
 * arguments. showData then fills the summary texts, a round progress bar of readers against all
 * users, and a four-column grid of per-page details. Tapping a grid cell opens the PPT reader at
 * that page only when the locally stored courseware record for the logged-in user is in the
 * required download and PPT state; otherwise a dialog says it has not been downloaded. The
 * fragment is the View side of AnalyseContract and receives results through showData and
 * finishRefresh.
 */
package com.obnerio.course.analyse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elnelio.common.base.BaseMvpFragment;
import com.tortetec.exam.teacher.weight.RoundProGressbar;
import com.obnerio.control.PptReaderActivity;
import com.obnerio.course.R;
import com.obnerio.course.analyse.adapter.CourseResourceAnalyseFg1Adapter;
import com.obnerio.course.analyse.bean.PPTStatisticResultBean;
import com.obnerio.course.analyse.mvp.fg1.AnalyseContract;
import com.obnerio.course.analyse.mvp.fg1.AnalysePresenter;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.entities.CoursewareInfo;
import com.obnerio.database.service.UserService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * PPT的数据分析
 */
public class CourseResourceAnalyseFg1 extends BaseMvpFragment<AnalysePresenter> implements AnalyseContract.View {

    @BindView(R.id.tvHasRead)
    TextView tvHasRead;
    @BindView(R.id.tvPersonCount)
    TextView tvPersonCount;
    @BindView(R.id.progress)
    RoundProGressbar progress;
    @BindView(R.id.tvPages)
    TextView tvPages;
    @BindView(R.id.tvReads)
    TextView tvReads;
    @BindView(R.id.tvCountTime)
    TextView tvCountTime;
    @BindView(R.id.tvAverageTime)
    TextView tvAverageTime;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.llStatistics)
    LinearLayout llStatistics;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * 课堂的id
     */
    private String courseprivid;
    /**
     * 课件的id
     */
    private String courseitemid;
    /**
     * 课件名
     */
    private String titleNamestr;
    /**
     * courseId, resourceList and resourceType are only read from the arguments and passed on to
     * the PPT reader.
     */
    private String courseId;
    private CourseResourceAnalyseFg1Adapter adapter;
    private String resourceList;
    private int resourceType;

    /**
     * 是否是新ppt
     */
    private boolean isNewPPT = false;

    /**
     * Supplies the presenter to the base class; the refresh listener in initView uses it through
     * the inherited presenter field.
     */
    @Override
    protected AnalysePresenter createPresenter() {
        return new AnalysePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_resource_analyse_fg1;
    }

    /**
     * The fragment must be created with an arguments Bundle, because each line here dereferences
     * getArguments(). Missing keys give null for the strings, 0 for resourceType and false for
     * isNewPPT.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        courseprivid = getArguments().getString("Courseprivid");
        courseitemid = getArguments().getString("Courseitemid");
        titleNamestr = getArguments().getString("titleName");
        courseId = getArguments().getString("courseId");
        resourceList = getArguments().getString("resourceList");
        resourceType = getArguments().getInt("resourceType");
        isNewPPT = getArguments().getBoolean("isNewPPT");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        refreshLayout.setEnableLoadMore(false);// 是否启用上拉加载功能
        refreshLayout.setEnableAutoLoadMore(false);// 是否在列表滚动到底部时自动加载更多
        refreshLayout.setDisableContentWhenLoading(true); // 是否在加载的时候禁止列表的操作
        refreshLayout.setDisableContentWhenRefresh(true); // 是否在刷新的时候禁止列表的操作
        refreshLayout.setEnableScrollContentWhenLoaded(true); // 是否在加载完成时滚动列表显示新的内容
        refreshLayout.setEnableScrollContentWhenRefreshed(true); // 是否在刷新完成时滚动列表显示新的内容

        // Change animations are turned off, so notifyDataSetChanged rebinds cells in place without
        // a cross-fade. The cast assumes the default item animator, which is a SimpleItemAnimator.
        adapter = new CourseResourceAnalyseFg1Adapter();
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(adapter);
        // Each tap reads the courseware record again, so a download that finished after the screen
        // opened is picked up on the next tap.
        adapter.setOnItemClickListener((position, item, view) -> {
            try {
                // The lookup uses the courseware id plus the logged-in user's UID. Any exception
                // here or below, such as when no user is logged in, is caught at the end and only
                // printed, so the tap does nothing visible.
                CoursewareInfo courseware = CourseDatabaseHelper.getInstance().coursewareDao().getCourseware(courseitemid, UserService.getInstance().getLoginUser().getUID());
                // The reader opens only for a record with download state 7 and PPT state 8; a
                // missing record or any other state shows the not-downloaded dialog instead.
                if (courseware != null && courseware.getDownloadState() == 7 && courseware.getPptState() == 8) {
                    Intent intent = new Intent(getActivity(), PptReaderActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("pptId", courseitemid);
                    intent.putExtra("name", titleNamestr);
                    intent.putExtra("password", courseware.getPassword());
                    intent.putExtra("resourceList", resourceList);
                    intent.putExtra("Courseprivid", courseprivid);
                    intent.putExtra("Resourcetype", resourceType);
                    // The page is sent only when it is non-empty; a cell without a page opens the
                    // reader with no position extra.
                    if (!TextUtils.isEmpty(item.getPage())) {
                        intent.putExtra("position", item.getPage());
                    }
                    intent.putExtra("isNewPPT", isNewPPT);
                    startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getResources().getString(R.string.manager_not_download));
                    builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                        }
                    });
                    builder.create().show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Every refresh, whether pulled or automatic, requests statistics for the same two ids,
        // and finishRefresh ends the spinner.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            presenter.getPPTStatisticResult(courseprivid, courseitemid);
        });
        // Starts the first load as soon as the view is set up.
        refreshLayout.autoRefresh();
    }

    /**
     * tvPages stands in for all the bound views: the view binding nulls them together on unbind,
     * so a result that arrives after the view is gone is ignored. A response without data changes
     * nothing.
     */
    @Override
    public void showData(PPTStatisticResultBean it) {
        if (it.getData() != null && tvPages != null) {
            tvPages.setText("总页数：\t" + it.getData().getAllPages());
            tvReads.setText("总阅读次数：\t" + it.getData().getReadCount());
            tvHasRead.setText("已读：" + it.getData().getReadUser() + "人");
            tvPersonCount.setText("总人数：" + it.getData().getAllUser() + "人");
            tvCountTime.setText("总时长：\t" + it.getData().getAllTimeLengthSecond());
            tvAverageTime.setText("人均浏览时长：\t" + it.getData().getAvgTimeLengthSecond());

            // The size is the total number of users and the index is the number of readers; for
            // example, 40 users with 12 readers shows 12 of 40, the same two numbers as the texts
            // above.
            progress.setSize(it.getData().getAllUser());
            progress.setIndex(it.getData().getReadUser(), true);

            // Page details come from the response itself, not from getData(). An empty or missing
            // list hides the grid section and leaves the adapter's previous list in place.
            List<PPTStatisticResultBean.PageDetailBean> pageDetail = it.getPageDetail();
            if (pageDetail != null && pageDetail.size() > 0) {
                adapter.setList(pageDetail);
                adapter.notifyDataSetChanged();
                llStatistics.setVisibility(View.VISIBLE);
            } else {
                llStatistics.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The null check covers a refresh that finishes after unbind has cleared the view fields.
     */
    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }
}
