/*
 * Shows a group header row: its name, an arrow icon, a divider and, while collapsed, the count of
 * the group's content for each resource kind. A click expands or collapses the group through the
 * inherited doExpandOrUnexpand, or shows a toast when the group has no detail items. Each click is
 * also passed to the Sensors Data analytics helper. onUpdateViews and onExpansionToggled both go
 * through setShowCount, so the row looks the same whether it is rebound or toggled in place.
 */
package com.obnerio.course.activities.addRelateUnit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnerio.course.R;
import com.obnerio.course.common.wrapper.AbstractExpandableAdapterItemWrapper;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AddRelateUnitGroupItem extends AbstractExpandableAdapterItemWrapper {

    @BindView(R.id.im_checkbox)
    ImageView imCheckbox;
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
    @BindView(R.id.driver)
    ImageView driver;

    /**
     * Set in onUpdateViews. The click handler reads it, so it relies on the row having been bound
     * before any click.
     */
    private CoursewareBean coursewareBean;

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_add_relate_unit_group_item;
    }

    @Override
    public void onBindViews(View view) {
        ButterKnife.bind(this, view);

        view.setOnClickListener(v -> {
            // A null or an empty group detail list both count as empty, so such a group is never
            // expanded from this row.
            if (coursewareBean.getGroupDetail() == null || coursewareBean.getGroupDetail().size() == 0){
                Toast.makeText(view.getContext(), R.string.group_content_empty, Toast.LENGTH_SHORT).show();
            } else {
                doExpandOrUnexpand();
            }
            // Runs after either branch, so clicks on empty groups are tracked too.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        super.onUpdateViews(model, position);
        coursewareBean = (CoursewareBean) model;
        tvGroupName.setText(coursewareBean.getGroupname());

        // The divider shows only while the group is expanded.
        driver.setVisibility(coursewareBean.isExpanded() ? View.VISIBLE : View.GONE);
        setShowCount(coursewareBean.isExpanded(), coursewareBean);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        setShowCount(expanded, coursewareBean);
        driver.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    private void setShowCount(boolean expanded, CoursewareBean coursewareBean){
        if (expanded){
            imCheckbox.setImageResource(R.mipmap.jxpt_reader_card_close_ic);
        } else {
            imCheckbox.setImageResource(R.mipmap.jxpt_reader_card_more_ic);
        }

        // The count strip shows only while the group is collapsed and at least one of the six
        // counts is non-zero. Example: a collapsed group with 2 PPT and 0 of the rest shows the
        // strip with only the PPT label and "2"; the same group expanded hides the strip.
        if ((coursewareBean.getPptCount() != 0 || coursewareBean.getExamCount() != 0 || coursewareBean.getActiveCount() != 0
                || coursewareBean.getVideoCount() != 0 || coursewareBean.getPdfCount() != 0 || coursewareBean.getModelCount() != 0) && !expanded){
            llCount.setVisibility(View.VISIBLE);

            // Text is set only for non-zero counts. A zero count keeps its old text, but its label
            // and number are hidden just below.
            if (coursewareBean.getPptCount() != 0)
                tvPptCount.setText(String.valueOf(coursewareBean.getPptCount()));
            if (coursewareBean.getExamCount() != 0)
                tvExamCount.setText(String.valueOf(coursewareBean.getExamCount()));
            if (coursewareBean.getActiveCount() != 0)
                tvActiveCount.setText(String.valueOf(coursewareBean.getActiveCount()));
            if (coursewareBean.getVideoCount() != 0)
                tvVideoCount.setText(String.valueOf(coursewareBean.getVideoCount()));
            if (coursewareBean.getModelCount() != 0)
                tvModelCount.setText(String.valueOf(coursewareBean.getModelCount()));
            if (coursewareBean.getPdfCount() != 0)
                tvPdfCount.setText(String.valueOf(coursewareBean.getPdfCount()));

            tvPpt.setVisibility(coursewareBean.getPptCount() == 0 ? View.GONE : View.VISIBLE);
            tvPptCount.setVisibility(coursewareBean.getPptCount() == 0 ? View.GONE : View.VISIBLE);
            tvExam.setVisibility(coursewareBean.getExamCount() == 0 ? View.GONE : View.VISIBLE);
            tvExamCount.setVisibility(coursewareBean.getExamCount() == 0 ? View.GONE : View.VISIBLE);
            tvActive.setVisibility(coursewareBean.getActiveCount() == 0 ? View.GONE : View.VISIBLE);
            tvActiveCount.setVisibility(coursewareBean.getActiveCount() == 0 ? View.GONE : View.VISIBLE);
            tvVideo.setVisibility(coursewareBean.getVideoCount() == 0 ? View.GONE : View.VISIBLE);
            tvVideoCount.setVisibility(coursewareBean.getVideoCount() == 0 ? View.GONE : View.VISIBLE);
            tvModel.setVisibility(coursewareBean.getModelCount() == 0 ? View.GONE : View.VISIBLE);
            tvModelCount.setVisibility(coursewareBean.getModelCount() == 0 ? View.GONE : View.VISIBLE);
            tvPdf.setVisibility(coursewareBean.getPdfCount() == 0 ? View.GONE : View.VISIBLE);
            tvPdfCount.setVisibility(coursewareBean.getPdfCount() == 0 ? View.GONE : View.VISIBLE);

        } else {
            // Hiding the whole strip leaves the visibility of each label inside it as it was.
            llCount.setVisibility(View.GONE);
        }
    }
}
