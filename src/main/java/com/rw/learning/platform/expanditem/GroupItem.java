/*
 * Renders the header row of a course group in an expandable list and keeps its open or closed look
 * in step with the adapter. onUpdateViews stores the CoursewareBean and sets the arrow, the
 * divider and the type-count summary. A tap on the row expands or collapses it through
 * doExpandOrUnexpand unless the group has no detail entries, and onExpansionToggled then updates
 * the same views. When built with canWriteExpandState true, each toggle also saves the new state
 * through DBAdapter, keyed by the bean's courseid, courseprivid and groupid.
 */
package com.rw.learning.platform.expanditem;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.model.CoursewareBean;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

public class GroupItem extends AbstractExpandableAdapterItem {

    private TextView tvGroupName;
    private ImageView imArrow;
    private ImageView driver;
    private LinearLayout llCount;
    private TextView tvNotPublish;
    private TextView tvPpt;
    private TextView tvExam;
    private TextView tvActive;
    private TextView tvVideo;
    private TextView tvPptCount;
    private TextView tvExamCount;
    private TextView tvActiveCount;
    private TextView tvVideoCount;
    private TextView tvNotPublishCount;

    protected RotateAnimation mFlipAnimation;
    protected RotateAnimation mReverseFlipAnimation;
    /**
     * When true, each toggle is persisted through DBAdapter; it is set once in the constructor.
     */
    private boolean canWriteExpandState = false;
    private CoursewareBean coursewareBean;
    /**
     * Guards the collapse branch: it is set on expand and cleared on the first collapse, so
     * back-to-back collapse callbacks rotate the arrow only once.
     */
    private boolean canCollspe = true;
    public GroupItem(boolean canWriteExpandState) {
        this.canWriteExpandState = canWriteExpandState;
    }
    @Override
    public void onExpansionToggled(boolean expanded) {
        if (expanded) {
            imArrow.setRotation(0);
            canCollspe = true;
        } else if (canCollspe) {
            canCollspe = false;
            imArrow.setRotation(180);
        }
        // The count summary shows only while the group is collapsed, so it is recomputed on every
        // toggle.
        setShowCount(expanded, coursewareBean);

        driver.setVisibility(expanded ? View.VISIBLE : View.GONE);
        if (canWriteExpandState) {
            // Saved as "1" for open and "0" for closed.
            DBAdapter.getInstance(BaseApplication.getAppContext()).saveGroupExpandState(coursewareBean.getCourseid(),
                    coursewareBean.getCourseprivid(),
                    coursewareBean.getGroupid(),
                    expanded ? "1" : "0");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_course_group_item;
    }

    @Override
    public void onBindViews(final View root) {
        tvGroupName = (TextView) root.findViewById(R.id.tv_group_name);
        imArrow = (ImageView) root.findViewById(R.id.im_select);
        driver = (ImageView) root.findViewById(R.id.driver);
        llCount = (LinearLayout) root.findViewById(R.id.ll_count);
        tvPpt = (TextView) root.findViewById(R.id.tv_ppt);
        tvPptCount = (TextView) root.findViewById(R.id.tv_ppt_count);
        tvExam = (TextView) root.findViewById(R.id.tv_exam);
        tvExamCount = (TextView) root.findViewById(R.id.tv_exam_count);
        tvActive = (TextView) root.findViewById(R.id.tv_active);
        tvActiveCount = (TextView) root.findViewById(R.id.tv_active_count);
        tvVideo = (TextView) root.findViewById(R.id.tv_video);
        tvVideoCount = (TextView) root.findViewById(R.id.tv_video_count);
        tvNotPublish = (TextView) root.findViewById(R.id.tv_not_publish);
        tvNotPublishCount = (TextView) root.findViewById(R.id.tv_not_publish_count);

        // Turns the arrow from 0 to 180 degrees about its centre over 300 ms at constant speed;
        // the reverse animation below runs from 180 back to 0.
        mFlipAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(300);
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(300);
        mReverseFlipAnimation.setFillAfter(true);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty detail list shows a toast instead of toggling, so a group with
                // nothing in it never opens by tap.
                if (coursewareBean.getGroupDetail() == null || coursewareBean.getGroupDetail().size() == 0) {
                    Toast.makeText(root.getContext(), R.string.group_content_empty, Toast.LENGTH_SHORT).show();
                } else {
                    doExpandOrUnexpand();
                }
            }
        });
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int positions) {
        super.onUpdateViews(model, positions);
        coursewareBean = (CoursewareBean) model;
        tvGroupName.setText(coursewareBean.getGroupname());
        // The divider below the header shows only while the group is open.
        driver.setVisibility(coursewareBean.isExpanded() ? View.VISIBLE : View.GONE);
        setShowCount(coursewareBean.isExpanded(), coursewareBean);
        // The arrow shows the open angle only when the group is expanded and has detail entries;
        // an expanded but empty group shows the closed angle.
        if (coursewareBean.isExpanded()&&coursewareBean.getGroupDetail()!=null&&coursewareBean.getGroupDetail().size()>0){
            imArrow.setRotation(0);
        }else {
            imArrow.setRotation(180);
        }
    }

    /**
     * Hides the whole summary when the group is expanded or when all five counts are zero.
     * Otherwise each label and number pair shows only for a nonzero count. Example: a collapsed
     * group with ppt 2, exam 3 and the rest 0 shows "2" beside the ppt label and "3" beside the
     * exam label, and hides the active, video and not-published pairs.
     */
    private void setShowCount(boolean isExpanded, CoursewareBean coursewareBean) {
        if ((coursewareBean.getPptCount() == 0 &&
                coursewareBean.getExamCount() == 0 &&
                coursewareBean.getActiveCount() == 0 &&
                coursewareBean.getVideoCount() == 0 &&
                coursewareBean.getNotPublishCount() == 0) || isExpanded) {
            llCount.setVisibility(View.GONE);
            return;
        }

        // Text is written only for nonzero counts; the zero pairs are hidden below, so any stale
        // text in them is never seen.
        if (coursewareBean.getPptCount() != 0)
            tvPptCount.setText(String.valueOf(coursewareBean.getPptCount()));
        if (coursewareBean.getExamCount() != 0)
            tvExamCount.setText(String.valueOf(coursewareBean.getExamCount()));
        if (coursewareBean.getActiveCount() != 0)
            tvActiveCount.setText(String.valueOf(coursewareBean.getActiveCount()));
        if (coursewareBean.getNotPublishCount() != 0)
            tvNotPublishCount.setText(String.valueOf(coursewareBean.getNotPublishCount()));
        if (coursewareBean.getVideoCount() != 0)
            tvVideoCount.setText(String.valueOf(coursewareBean.getVideoCount()));

        tvPpt.setVisibility(coursewareBean.getPptCount() == 0 ? View.GONE : View.VISIBLE);
        tvPptCount.setVisibility(coursewareBean.getPptCount() == 0 ? View.GONE : View.VISIBLE);

        tvExam.setVisibility(coursewareBean.getExamCount() == 0 ? View.GONE : View.VISIBLE);
        tvExamCount.setVisibility(coursewareBean.getExamCount() == 0 ? View.GONE : View.VISIBLE);

        tvActive.setVisibility(coursewareBean.getActiveCount() == 0 ? View.GONE : View.VISIBLE);
        tvActiveCount.setVisibility(coursewareBean.getActiveCount() == 0 ? View.GONE : View.VISIBLE);

        tvVideo.setVisibility(coursewareBean.getVideoCount() == 0 ? View.GONE : View.VISIBLE);
        tvVideoCount.setVisibility(coursewareBean.getVideoCount() == 0 ? View.GONE : View.VISIBLE);
        tvNotPublish.setVisibility(coursewareBean.getNotPublishCount() == 0 ? View.GONE : View.VISIBLE);
        tvNotPublishCount.setVisibility(coursewareBean.getNotPublishCount() == 0 ? View.GONE : View.VISIBLE);

        // Shown last, after every pair has its visibility set.
        llCount.setVisibility(View.VISIBLE);

    }


}
