/*
 * Binds a group header row in the sorting list: the group name, an arrow rotated to 0 when
 * expanded and 180 when collapsed, a divider shown only while expanded, and per-type counts shown
 * only while collapsed. Tapping the row toggles expansion through the base wrapper, unless the
 * group's detail list is null or empty, in which case it shows a short toast instead. A long press
 * on the sort area posts a SortCourseEvent marked as not in a group. onUpdateViews restores the
 * arrow, divider and counts from the bean's expanded flag, and onExpansionToggled updates them
 * when the state changes.
 */
package com.obnerio.course.courseware.sort.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnerio.course.R;
import com.obnerio.course.common.wrapper.AbstractExpandableAdapterItemWrapper;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.courseware.sort.event.SortCourseEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

public class SortGroupItem extends AbstractExpandableAdapterItemWrapper {
    @BindView(R.id.im_select)
    ImageView imSelect;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_ppt)
    TextView tvPpt;
    @BindView(R.id.tv_ppt_count)
    TextView tvPptCount;
    @BindView(R.id.tv_exam)
    TextView tvExam;
    @BindView(R.id.tv_exam_count)
    TextView tvExamCount;
    @BindView(R.id.tv_active)
    TextView tvActive;
    @BindView(R.id.tv_active_count)
    TextView tvActiveCount;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.tv_video_count)
    TextView tvVideoCount;
    @BindView(R.id.tv_model)
    TextView tvModel;
    @BindView(R.id.tv_model_count)
    TextView tvModelCount;
    @BindView(R.id.tv_pdf)
    TextView tvPdf;
    @BindView(R.id.tv_pdf_count)
    TextView tvPdfCount;
    @BindView(R.id.ll_count)
    LinearLayout llCount;
    @BindView(R.id.rl_start_sort)
    RelativeLayout rlStartSort;
    @BindView(R.id.driver)
    ImageView driver;

    /**
     * Stored by onUpdateViews; the click handler and onExpansionToggled read it, so they rely on a
     * prior bind.
     */
    private CoursewareBean coursewareBean;

    @Override
    public void onExpansionToggled(boolean expanded) {
        // 0 degrees is the expanded arrow and 180 the collapsed one, matching onUpdateViews.
        if (expanded) {
            imSelect.setRotation(0);
        } else {
            imSelect.setRotation(180);
        }
        setShowCount(expanded, coursewareBean);
        // A collapsed group shows no divider.
        driver.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_sort_course_group_item;
    }

    @Override
    public void onBindViews(View root) {
        ButterKnife.bind(this, root);
        root.setOnClickListener(v -> {
            // A group with null or empty detail shows a toast and never expands.
            if (coursewareBean.getGroupDetail() == null || coursewareBean.getGroupDetail().size() == 0) {
                Toast.makeText(root.getContext(), R.string.group_content_empty, Toast.LENGTH_SHORT).show();
            } else {
                doExpandOrUnexpand();
            }
            // The click is passed to analytics tracking in both branches.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        rlStartSort.setOnLongClickListener(v -> {
            // A group header is never inside a group, so the flag is always false.
            SortCourseEvent event = new SortCourseEvent(false, root);
            EventBus.getDefault().post(event);
            return false;
        });
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(Object o, int position) {
        super.onUpdateViews(o, position);
        coursewareBean = (CoursewareBean) o;
        tvGroupName.setText(coursewareBean.getGroupname());
        // State comes from the bean's own expanded flag here, not from the toggle callback.
        driver.setVisibility(coursewareBean.isExpanded() ? View.VISIBLE : View.GONE);
        imSelect.setRotation(coursewareBean.isExpanded() ? 0 : 180);
        setShowCount(coursewareBean.isExpanded(), coursewareBean);
    }

    /**
     * Hides the whole count strip while expanded or when all six counts are zero. Otherwise each
     * label and count pair is shown only for a nonzero count: ppt 2, video 1 and the rest 0 shows
     * just "2" and "1" with their labels.
     */
    private void setShowCount(boolean isExpanded, CoursewareBean coursewareBean) {
        if ((coursewareBean.getPptCount() == 0 && coursewareBean.getExamCount() == 0 && coursewareBean.getActiveCount() == 0
                && coursewareBean.getVideoCount() == 0 && coursewareBean.getModelCount() == 0 && coursewareBean.getPdfCount() == 0) || isExpanded) {
            llCount.setVisibility(View.GONE);
        } else {
            // Text is set only for nonzero counts; the views for zero counts are hidden below, so
            // their stale text never shows.
            if (coursewareBean.getPptCount() != 0) {
                tvPptCount.setText(String.valueOf(coursewareBean.getPptCount()));
            }
            if (coursewareBean.getExamCount() != 0) {
                tvExamCount.setText(String.valueOf(coursewareBean.getExamCount()));
            }
            if (coursewareBean.getActiveCount() != 0) {
                tvActiveCount.setText(String.valueOf(coursewareBean.getActiveCount()));
            }
            if (coursewareBean.getVideoCount() != 0) {
                tvVideoCount.setText(String.valueOf(coursewareBean.getVideoCount()));
            }
            if (coursewareBean.getPdfCount() != 0) {
                tvPdfCount.setText(String.valueOf(coursewareBean.getPdfCount()));
            }
            if (coursewareBean.getModelCount() != 0) {
                tvModelCount.setText(String.valueOf(coursewareBean.getModelCount()));
            }
            // Each label and its count share one visibility rule, so they appear and vanish
            // together.
            tvPpt.setVisibility(coursewareBean.getPptCount() == 0 ? View.GONE : View.VISIBLE);
            tvPptCount.setVisibility(coursewareBean.getPptCount() == 0 ? View.GONE : View.VISIBLE);
            tvExam.setVisibility(coursewareBean.getExamCount() == 0 ? View.GONE : View.VISIBLE);
            tvExamCount.setVisibility(coursewareBean.getExamCount() == 0 ? View.GONE : View.VISIBLE);
            tvActive.setVisibility(coursewareBean.getActiveCount() == 0 ? View.GONE : View.VISIBLE);
            tvActiveCount.setVisibility(coursewareBean.getActiveCount() == 0 ? View.GONE : View.VISIBLE);
            tvVideo.setVisibility(coursewareBean.getVideoCount() == 0 ? View.GONE : View.VISIBLE);
            tvVideoCount.setVisibility(coursewareBean.getVideoCount() == 0 ? View.GONE : View.VISIBLE);
            tvPdf.setVisibility(coursewareBean.getPdfCount() == 0 ? View.GONE : View.VISIBLE);
            tvPdfCount.setVisibility(coursewareBean.getPdfCount() == 0 ? View.GONE : View.VISIBLE);
            tvModel.setVisibility(coursewareBean.getModelCount() == 0 ? View.GONE : View.VISIBLE);
            tvModelCount.setVisibility(coursewareBean.getModelCount() == 0 ? View.GONE : View.VISIBLE);
            llCount.setVisibility(View.VISIBLE);
        }
    }
}
