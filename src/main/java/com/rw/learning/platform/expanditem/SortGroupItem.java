/*
 * Renders a group header row in an expandable list of courseware groups. It shows the group name
 * and an arrow, and while the group is collapsed it also shows counts for each item type. The
 * adapter wrapper first calls onBindViews to look up child views and attach listeners, then calls
 * onUpdateViews with a CoursewareBean, and calls onExpansionToggled when the group opens or
 * closes. Each later call reads fields that the earlier ones set. Tapping the row expands it only
 * if the group has details, and a long press on the sort area posts a SortCourseEvent on the
 * default EventBus.
 */
package com.rw.learning.platform.expanditem;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.platform.event.SortCourseEvent;
import com.rw.learning.platform.model.CoursewareBean;
import com.rw.learning.platform.wrapper.AbstractExpandableAdapterItemWrapper;

import org.greenrobot.eventbus.EventBus;

public class SortGroupItem extends AbstractExpandableAdapterItemWrapper {
    private TextView tvGroupName;
    private ImageView imArrow,driver;

    /**
     * Model from the most recent onUpdateViews call. The click listener and onExpansionToggled
     * both read it, so it is null until the row is first bound.
     */
    private CoursewareBean coursewareBean;

    private TextView tvPpt;
    private TextView tvPptCount;
    private TextView tvExam;
    private TextView tvExamCount;
    private TextView tvActive;
    private TextView tvActiveCount;
    private TextView tvVideo;
    private TextView tvVideoCount;
    protected RotateAnimation mFlipAnimation;

    private LinearLayout llCount;
    private RelativeLayout rlStartSort;

    protected RotateAnimation mReverseFlipAnimation;

    @Override
    public void onExpansionToggled(boolean expanded) {
        // The arrow sits at 0 degrees when expanded and 180 when collapsed, set directly rather
        // than through the rotation animations.
        if (expanded) {
            imArrow.setRotation(0);
        } else {
            imArrow.setRotation(180);
        }
        // Redraws the counts strip for the new state, so expanding hides it and collapsing shows
        // it again if any count is nonzero. The divider is shown only while expanded.
        setShowCount(expanded ,coursewareBean);
        driver.setVisibility(expanded ?View.VISIBLE:View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_sort_course_group_item;
    }

    @Override
    public void onBindViews(final View root) {
        tvGroupName = (TextView) root.findViewById(R.id.tv_group_name);
        imArrow = (ImageView) root.findViewById(R.id.im_select);
        rlStartSort = (RelativeLayout)root.findViewById(R.id.rl_start_sort);
        driver = (ImageView)root.findViewById(R.id.driver);

        llCount = (LinearLayout)root.findViewById(R.id.ll_count);
        tvPpt = (TextView)root.findViewById(R.id.tv_ppt);
        tvPptCount = (TextView)root.findViewById(R.id.tv_ppt_count);
        tvExam = (TextView)root.findViewById(R.id.tv_exam);
        tvExamCount = (TextView)root.findViewById(R.id.tv_exam_count);
        tvActive = (TextView)root.findViewById(R.id.tv_active);
        tvActiveCount = (TextView)root.findViewById(R.id.tv_active_count);
        tvVideo = (TextView)root.findViewById(R.id.tv_video);
        tvVideoCount = (TextView)root.findViewById(R.id.tv_video_count);

        // Builds two 300 ms half-turn rotations around the view's centre, one in each direction.
        // setFillAfter keeps the end angle after each one finishes.
        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator()); // 匀速
        mFlipAnimation.setDuration(300);
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator()); // 匀速
        mReverseFlipAnimation.setDuration(300);
        mReverseFlipAnimation.setFillAfter(true);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty detail list means there is nothing to reveal, so a short toast
                // is shown instead of toggling.
                if (coursewareBean.getGroupDetail() != null && coursewareBean.getGroupDetail().size() != 0) {
                    //使开关变化
                    doExpandOrUnexpand();
                }else{
                    Toast.makeText(root.getContext(),R.string.group_content_empty,Toast.LENGTH_SHORT).show();
                }
            }
        });

        rlStartSort.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //发送事件
                SortCourseEvent event = new SortCourseEvent(false,root);
                // The event carries false and the root row view; what the sort action does is left
                // to whatever subscribes to SortCourseEvent.
                EventBus.getDefault().post(event);
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(final Object model, final int position) {
        super.onUpdateViews(model, position);
        // Throws ClassCastException if the adapter passes any other model type.
        coursewareBean = (CoursewareBean)model;
        tvGroupName.setText(coursewareBean.getGroupname());
        // The divider and counts strip follow the model's stored expansion flag, so a recycled row
        // matches its group's current state.
        driver.setVisibility(coursewareBean.isExpanded() ?View.VISIBLE:View.GONE);
        setShowCount(coursewareBean.isExpanded() ,coursewareBean);
    }

    /**
     * Shows the counts strip only when the group is collapsed and at least one of the four counts
     * is nonzero. Because && binds tighter than ||, the test reads (all four zero) || isExpanded.
     * For example, collapsed with ppt 3, exam 0, active 0 and video 2 leaves the strip visible
     * with only the ppt and video label/count pairs.
     */
    private void setShowCount(boolean isExpanded,CoursewareBean coursewareBean){
        if (coursewareBean.getPptCount() == 0 && coursewareBean.getExamCount() == 0 && coursewareBean.getActiveCount() == 0 && coursewareBean.getVideoCount() == 0 ||isExpanded) {
            llCount.setVisibility(View.GONE);
        }else{
            // Text is written only for nonzero counts. Zero-count pairs are set to GONE below, so
            // any old text they still hold is never seen.
            if (coursewareBean.getPptCount() != 0){
                tvPptCount.setText(String.valueOf(coursewareBean.getPptCount()));
            }
            if (coursewareBean.getExamCount() != 0){
                tvExamCount.setText(String.valueOf(coursewareBean.getExamCount()));
            }
            if (coursewareBean.getActiveCount() != 0){
                tvActiveCount.setText(String.valueOf(coursewareBean.getActiveCount()));
            }
            if (coursewareBean.getVideoCount() != 0){
                tvVideoCount.setText(String.valueOf(coursewareBean.getVideoCount()));
            }
            tvPpt.setVisibility(coursewareBean.getPptCount() == 0 ?View.GONE:View.VISIBLE);
            tvPptCount.setVisibility(coursewareBean.getPptCount() == 0 ?View.GONE:View.VISIBLE);
            tvExam.setVisibility(coursewareBean.getExamCount() == 0 ?View.GONE:View.VISIBLE);
            tvExamCount.setVisibility(coursewareBean.getExamCount() == 0 ?View.GONE:View.VISIBLE);
            tvActive.setVisibility(coursewareBean.getActiveCount() == 0 ?View.GONE:View.VISIBLE);
            tvActiveCount.setVisibility(coursewareBean.getActiveCount() == 0 ?View.GONE:View.VISIBLE);
            tvVideo.setVisibility(coursewareBean.getVideoCount() == 0 ?View.GONE:View.VISIBLE);
            tvVideoCount.setVisibility(coursewareBean.getVideoCount() == 0 ?View.GONE:View.VISIBLE);

            // Shown last, after every label/count pair has its visibility set.
            llCount.setVisibility(View.VISIBLE);
        }

    }
}
