/*
 * Shows reading statistics for one course item in a pull-to-refresh layout. Each refresh asks
 * AnalysePresenter for the result of the two ids taken from the fragment arguments, and that
 * includes the automatic refresh started in initView. The presenter reports back through showData
 * and finishRefresh.
 */
package com.obnerio.course.analyse;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elnelio.common.base.BaseMvpFragment;
import com.tortetec.exam.teacher.weight.RoundProGressbar;
import com.obnerio.course.R;
import com.obnerio.course.analyse.bean.PPTStatisticResultBean;
import com.obnerio.course.analyse.mvp.fg1.AnalyseContract;
import com.obnerio.course.analyse.mvp.fg1.AnalysePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CourseOtherResourceAnalyseFg1 extends BaseMvpFragment<AnalysePresenter> implements AnalyseContract.View {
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
    @BindView(R.id.llStatistics)
    LinearLayout llStatistics;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private String courseprivid,courseitemid;
    @Override
    protected AnalysePresenter createPresenter() {
        return new AnalysePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_resource_analyse_fg1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() must be non-null here, so a Bundle has to be set before the fragment is
        // created. A missing key leaves its field null.
        courseprivid = getArguments().getString("Courseprivid");
        courseitemid = getArguments().getString("Courseitemid");
        super.onCreate(savedInstanceState);
    }



    @Override
    protected void initView() {
        // The statistics block and the page count are hidden, and load-more is off, so
        // pull-to-refresh is the only way to reload.
        llStatistics.setVisibility(View.GONE);
        tvPages.setVisibility(View.GONE);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        // autoRefresh fires this same listener, so the first load and later reloads share one
        // path.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> presenter.getPPTStatisticResult(courseprivid,courseitemid));
        refreshLayout.autoRefresh();
    }

    @Override
    public void showData(PPTStatisticResultBean result) {
        // tvReads is null once the bindings are cleared, so a result that arrives after the view
        // is gone is ignored. Values are concatenated as returned, with no unit formatting.
        // Example: 40 users with 25 readers sets the progress size to 40 and its index to 25.
        if(result.getData()!=null&&tvReads!=null){
            tvReads.setText("总阅读次数：\t"+result.getData().getReadCount());//总阅读次数
            tvHasRead.setText("已读："+result.getData().getReadUser()+"人");//已读人数
            tvPersonCount.setText("总人数："+result.getData().getAllUser()+"人");//总人数
            tvCountTime.setText("总时长：\t"+result.getData().getAllTimeLengthSecond());//总时长
            tvAverageTime.setText("人均浏览时长：\t"+result.getData().getAvgTimeLengthSecond());//人均浏览时长

            progress.setSize(result.getData().getAllUser());
            progress.setIndex(result.getData().getReadUser(),true);
        }
    }

    @Override
    public void finishRefresh() {
        // This uses the same guard, so a late presenter callback does nothing after the view is
        // destroyed.
        if(refreshLayout!=null){
            refreshLayout.finishRefresh();
        }
    }
}
