/*
 * Binds a group header row in the batch-release list, showing the group name, a group checkbox, a
 * driver view and a row of per-type counts. Checkbox taps are forwarded to an
 * OnGroupCellClickListener. Tapping the whole row expands or collapses the group through the
 * inherited doExpandOrUnexpand, unless the group has no detail items, in which case a toast is
 * shown instead. Expansion state controls both the count row and the driver, whether it comes from
 * the bean in onUpdateViews or from onExpansionToggled: the counts show only while collapsed, and
 * the driver only while expanded.
 */
package com.obnerio.course.releasecourse.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnerio.utils.OnMultiClickListener;
import com.obnerio.course.R;
import com.obnerio.course.common.wrapper.AbstractExpandableAdapterItemWrapper;
import com.obnerio.course.coursemanage.bean.CoursewareBean;

public class BatchReleaseGroupItem extends AbstractExpandableAdapterItemWrapper {

    @BindView(R.id.im_checkbox)
    ImageView imCheckbox;

    @BindView(R.id.tv_group_name)
    TextView tvGroupName;

    @BindView(R.id.driver)
    ImageView driver;


    @BindView(R.id.ll_count)
    LinearLayout llCount;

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

    /**
     * Model bound by onUpdateViews and read by both click handlers and by onExpansionToggled.
     */
    private CoursewareBean coursewareBean;
    private OnGroupCellClickListener onCellClickListener;

    private boolean isEnding = false;

    /**
     * Stays -1 until the first onUpdateViews; the checkbox handler ignores taps while it is -1.
     */
    private int position = -1;

    public BatchReleaseGroupItem(boolean isEnding) {
        this.isEnding = isEnding;
    }

    public void setOnCellClickListener(OnGroupCellClickListener onCellClickListener) {
        this.onCellClickListener = onCellClickListener;
    }

    /**
     * Recomputes the count row from the last bound bean and shows the driver only while expanded.
     */
    @Override
    public void onExpansionToggled(boolean expanded) {
        setShowCount(expanded, coursewareBean);
        driver.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_batch_release_group_item;
    }

    @Override
    public void onBindViews(View view) {
        ButterKnife.bind(this, view);

        initViewListener(view);
    }

    private void initViewListener(View view) {
        imCheckbox.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The listener is called only for a bound group that is not fully published and
                // has at least one detail item. A null or empty detail list makes the tap do
                // nothing.
                if (onCellClickListener != null && position != -1 && coursewareBean != null && !coursewareBean.isAllPublish() && coursewareBean.getGroupDetail() != null && coursewareBean.getGroupDetail().size() > 0){
                    onCellClickListener.onCheckboxClick(position, coursewareBean);
                }
            }
        });
        // A group with a null or empty detail list cannot expand; the user sees
        // group_content_empty instead.
        view.setOnClickListener(v -> {
                    if (coursewareBean.getGroupDetail() == null || coursewareBean.getGroupDetail().size() == 0) {
                        Toast.makeText(view.getContext(), R.string.group_content_empty, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    doExpandOrUnexpand();
                }
        );
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        super.onUpdateViews(model, position);
        this.position = position;
        coursewareBean = (CoursewareBean) model;
        tvGroupName.setText(coursewareBean.getGroupname());
        // The bean's own expanded flag sets the initial state here, and onExpansionToggled changes
        // it later.
        driver.setVisibility(coursewareBean.isExpanded() ? View.VISIBLE : View.GONE);

        setShowCount(coursewareBean.isExpanded(), coursewareBean);
        // Full publication takes priority over selection, so an all-published group shows the
        // disabled icon even if isAllCheck is true. The last condition is the negation of the one
        // before it, so that branch always applies when reached.
        if (coursewareBean.isAllPublish())
            imCheckbox.setImageResource(R.mipmap.icon_check_disable);
        else if (coursewareBean.isAllCheck())
            imCheckbox.setImageResource(R.mipmap.icon_checked);
        else if (!coursewareBean.isAllCheck())
            imCheckbox.setImageResource(R.mipmap.icon_checkbox);

        // When isEnding is set the checkbox is not clickable, so touches do not reach its handler.
        if (isEnding)
            imCheckbox.setClickable(false);
        else
            imCheckbox.setClickable(true);

    }

    /**
     * Hides the whole count row when expanded or when all six counts are zero. Otherwise it shows
     * each label and count pair only for a nonzero count. For example, with 2 ppt, 1 video and the
     * rest 0, only the ppt and video pairs are visible.
     */
    private void setShowCount(boolean expanded,CoursewareBean coursewareBean){
        if ((coursewareBean.getPptCount() == 0 && coursewareBean.getExamCount() == 0 && coursewareBean.getActiveCount() == 0 && coursewareBean.getVideoCount() == 0
                && coursewareBean.getModelCount() == 0&& coursewareBean.getPdfCount() == 0)
                || expanded)
            llCount.setVisibility(View.GONE);
        else {
            // Count text is set only for nonzero values. Zero pairs are hidden below, so any
            // earlier text in them is not visible.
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

            tvExam.setVisibility(coursewareBean.getExamCount() == 0 ? View.GONE :  View.VISIBLE);
            tvExamCount.setVisibility(coursewareBean.getExamCount() == 0 ? View.GONE : View.VISIBLE);

            tvActive.setVisibility(coursewareBean.getActiveCount() == 0 ? View.GONE :  View.VISIBLE);
            tvActiveCount.setVisibility(coursewareBean.getActiveCount() == 0 ? View.GONE : View.VISIBLE);

            tvVideo.setVisibility(coursewareBean.getVideoCount() == 0 ? View.GONE :  View.VISIBLE);
            tvVideoCount.setVisibility(coursewareBean.getVideoCount() == 0 ? View.GONE : View.VISIBLE);

            tvModel.setVisibility(coursewareBean.getModelCount() == 0 ? View.GONE :  View.VISIBLE);
            tvModelCount.setVisibility(coursewareBean.getModelCount() == 0 ? View.GONE : View.VISIBLE);

            tvPdf.setVisibility(coursewareBean.getPdfCount() == 0 ? View.GONE :  View.VISIBLE);
            tvPdfCount.setVisibility(coursewareBean.getPdfCount() == 0 ? View.GONE : View.VISIBLE);
            llCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives group checkbox taps with the adapter position and the group bean.
     */
    public interface OnGroupCellClickListener {
        void onCheckboxClick(int position, CoursewareBean coursewareBean);
    }
}
