/*
 * Binds one exam entry of an expandable course list to its row. onBindViews looks up the views
 * once, and onUpdateViews fills them from a CoursewareBean each time the row is bound and attaches
 * the click actions. The bean kept in coursewareBean is shared state that the click listeners and
 * onExpansionToggled read later, so onUpdateViews must run before either of them fires. Tapping
 * the row opens the practice screen, and the related-resource strip toggles expansion. One button
 * either posts a release event or opens the exam analysis, depending on the bean's publish status.
 */
package com.rw.learning.platform.expanditem;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortetec.exam.teacher.ui.activity.PractiseInfoActivity;
import com.tortetec.exam_android.utils.ToastUtil;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.common.OnMultiClickListener;
import com.rw.learning.platform.event.ReleaseResourseEvent;
import com.rw.learning.platform.model.CoursewareBean;
import com.rw.learning.platform.ui.activities.CourseExamResourseAnalyseActivity;
import com.rw.learning.platform.ui.activities.RelaResourseAnalyseActivity;
import com.rw.learning.platform.wrapper.AbstractExpandableAdapterItemWrapper;

import org.greenrobot.eventbus.EventBus;

public class ExamResourceItem extends AbstractExpandableAdapterItemWrapper {

    private TextView tvResourceMore;
    private TextView tvExamCount;
    private TextView tvScore;
    private TextView tvReleaseTime;
    private TextView tvName;
    private TextView tvSubject;
    private TextView tvFrom;
    private ImageView ivLine;
    private View imBottomDriver;
    private RelativeLayout rlMore;
    private TextView tvRelease;
    private TextView tvBrowsingAnalysis;
    /**
     * Mirrors the last value passed to onExpansionToggled; binding reads the bean's own expanded
     * flag instead.
     */
    private boolean isExpanded = false;
    private ImageView imTopDriver;

    protected RotateAnimation mFlipAnimation;
    protected RotateAnimation mReverseFlipAnimation;
    private ImageView imArrow;
    private LinearLayout llResourceMore;
    private CoursewareBean coursewareBean;
    private View rootView;

    /**
     * isEnding decides in onUpdateViews whether the button for a status "0" exam is grey and inert
     * (true) or posts a release event (false).
     */
    public ExamResourceItem(boolean isEnding) {
        this.isEnding = isEnding;
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        // The arrow is set directly rather than animated: 0 degrees when open and 180 when closed,
        // matching what onUpdateViews sets at bind time.
        if (expanded) {
            imArrow.setRotation(0);
        } else {
            imArrow.setRotation(180);
        }
        isExpanded = expanded;
        // The bottom divider hides while the item is open or when the bean is the last one, so
        // only closed items that are not last draw a separator. This needs coursewareBean from an
        // earlier onUpdateViews.
        imBottomDriver.setVisibility(isExpanded || coursewareBean.isLast() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_exam_resource_item;
    }

    @Override
    public void onBindViews(View root) {
        rootView = root;
        tvResourceMore = root.findViewById(R.id.tv_resource_cout);
        tvName = root.findViewById(R.id.tv_name);
        tvExamCount = root.findViewById(R.id.tv_exam_count);
        tvScore = root.findViewById(R.id.tv_score);
        tvReleaseTime = root.findViewById(R.id.tv_release_time);
        tvSubject = root.findViewById(R.id.tv_subject);
        tvFrom = root.findViewById(R.id.tv_from);

        tvRelease = root.findViewById(R.id.tv_release);
        tvBrowsingAnalysis = root.findViewById(R.id.tvBrowsingAnalysis);
        llResourceMore = root.findViewById(R.id.ll_resource_more);
        imArrow = root.findViewById(R.id.im_arrow);
        // Only the related-resource strip toggles expansion; a tap elsewhere on the row opens the
        // practice screen wired up in onUpdateViews.
        llResourceMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExpandOrUnexpand();
            }
        });
        imTopDriver = root.findViewById(R.id.im_top_driver);
        imBottomDriver = rootView.findViewById(R.id.bottom_driver);
        ivLine = rootView.findViewById(R.id.im_driver);
        rlMore = rootView.findViewById(R.id.rl_more);
        // Turns the arrow from 0 to -180 degrees about its centre in 300 ms at constant speed.
        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(300);
        mFlipAnimation.setFillAfter(true);

        // Both rotations turn about the arrow's centre. setFillAfter keeps the final angle.
        mReverseFlipAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(300);
        mReverseFlipAnimation.setFillAfter(true);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, final int position) {
        super.onUpdateViews(model, position);
        onSetViews();
        // Kept in a field so the click listeners and onExpansionToggled read whichever bean the
        // recycled row is currently showing.
        coursewareBean = (CoursewareBean) model;
        rootView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Passes type 1, the resource id and the name to PractiseInfoActivity as extras.
                Intent intent = new Intent(rootView.getContext(), PractiseInfoActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("id", coursewareBean.getResourceid());
                intent.putExtra("qName", coursewareBean.getName());
                rootView.getContext().startActivity(intent);
            }
        });

        // An empty or null count leaves the text blank instead of formatting it into the
        // exam_count string; the score below follows the same rule with exam_score.
        if (TextUtils.isEmpty(coursewareBean.getExamcount())) {
            tvExamCount.setText("");
        } else {
            tvExamCount.setText(String.format(BaseApplication.getAppContext().getString(R.string.exam_count), coursewareBean.getExamcount()));
        }


        if (TextUtils.isEmpty(coursewareBean.getExamscore())) {
            tvScore.setText("");
        } else {
            tvScore.setText(String.format(BaseApplication.getAppContext().getString(R.string.exam_score), coursewareBean.getExamscore()));
        }

        tvReleaseTime.setText(coursewareBean.getAddtime());

        tvFrom.setVisibility(View.GONE);

        //判断 是否有关联资源
        if ((coursewareBean.getRescount() == 0) || (coursewareBean.getResource() == null) || (coursewareBean.getResource().size() == 0)) {
            // Any one of the three tests (count 0, null list, empty list) hides the strip, badge,
            // arrow and divider, so the strip cannot be tapped.
            tvResourceMore.setVisibility(View.GONE);
            llResourceMore.setVisibility(View.GONE);
            imArrow.setVisibility(View.GONE);
            ivLine.setVisibility(View.GONE);
            rlMore.setVisibility(View.GONE);
        } else {
            // The badge shows the size of getChildItemList(), not getRescount(); rescount only
            // takes part in the hide test above.
            tvResourceMore.setText(String.valueOf(coursewareBean.getChildItemList().size()));
            tvResourceMore.setVisibility(View.VISIBLE);
            imArrow.setVisibility(View.VISIBLE);
            llResourceMore.setVisibility(View.VISIBLE);
            ivLine.setVisibility(View.VISIBLE);
            rlMore.setVisibility(View.VISIBLE);
        }
        tvName.setText(coursewareBean.getName());
        tvSubject.setText(String.format(BaseApplication.getAppContext().getString(R.string.ppt_teacher), coursewareBean.getAdduser()));

        imTopDriver.setVisibility(View.GONE);
        // Same divider rule as onExpansionToggled, but driven by the bean's stored expanded flag.
        imBottomDriver.setVisibility(coursewareBean.isExpanded() || coursewareBean.isLast() ? View.GONE : View.VISIBLE);

        // Status "0" labels the button with the release text; any other value labels it
        // exam_analysis and links it to the analysis screen.
        if (coursewareBean.getPubstatus().equals("0")) {
            if (isEnding) {
                tvRelease.setText(R.string.release);
                tvRelease.setBackgroundResource(R.drawable.circleshapegray);
                // Clearing the listener matters on a recycled row, which may still hold the
                // release listener from an earlier bind.
                tvRelease.setOnClickListener(null);
            } else {
                tvRelease.setText(R.string.release);
                tvRelease.setBackgroundResource(R.mipmap.class_button_bg);
                //释放后 点击事件可用
                tvRelease.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The row only reports the bean and the adapter position captured at bind
                        // time; whatever subscribes to ReleaseResourseEvent does the releasing.
                        EventBus.getDefault().post(new ReleaseResourseEvent(coursewareBean, position));
                    }
                });
            }
            tvBrowsingAnalysis.setVisibility(View.GONE);
        } else {
            tvRelease.setText(R.string.exam_analysis);
            tvRelease.setBackgroundResource(R.drawable.shape_browsing_analysis);

            tvRelease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the analysis with the exam task id, the name, state 0 and the two
                    // course ids.
                    Intent intent = new Intent(tvRelease.getContext(), CourseExamResourseAnalyseActivity.class);
                    intent.putExtra("id", coursewareBean.getExamtaskid());
                    intent.putExtra("name", coursewareBean.getName());
                    intent.putExtra("state", 0);
                    intent.putExtra("Courseprivid", coursewareBean.getCourseprivid());
                    intent.putExtra("Courseitemid", coursewareBean.getCourseitemid());
                    tvRelease.getContext().startActivity(intent);
                }
            });
            // The browsing-analysis view is hidden in both branches; its listener takes effect
            // only while the view is visible.
            tvBrowsingAnalysis.setVisibility(View.GONE);
            tvBrowsingAnalysis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(tvBrowsingAnalysis.getContext(), RelaResourseAnalyseActivity.class);
                    intent.putExtra("Courseprivid", coursewareBean.getCourseprivid());
                    intent.putExtra("Courseitemid", coursewareBean.getCourseitemid());
                    tvBrowsingAnalysis.getContext().startActivity(intent);
                }
            });
        }
        // The arrow angle follows the bean's stored expanded flag, so a recycled row does not keep
        // the previous item's angle.
        if (coursewareBean.isExpanded()) {
            imArrow.setRotation(0);
        } else {
            imArrow.setRotation(180);
        }
    }

    /**
     * Delegates to the shared ToastUtil instance.
     */
    public void showToast(String msg) {
        ToastUtil.getInstance().showToast(msg);
    }


}
