/*
 * Renders one courseware row with a cover image in an expandable list and wires up its taps.
 * onBindViews looks up the child views once for the inflated layout. onUpdateViews fills them from
 * a CoursewareBean on every bind and stores the bean in a field that the click handlers and
 * onExpansionToggled read later, so onUpdateViews must run before any toggle. Tapping the row
 * checks the local database and either opens PptReaderActivity or shows a not-downloaded dialog.
 * The release button either posts a ReleaseResourseEvent or opens CourseResourseAnalyseActivity,
 * depending on the publish status.
 */
package com.rw.learning.platform.expanditem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.common.OnMultiClickListener;
import com.rw.learning.platform.event.ReleaseResourseEvent;
import com.rw.learning.platform.model.CoursewareBean;
import com.rw.learning.platform.ui.activities.CourseResourseAnalyseActivity;
import com.rw.learning.platform.ui.activities.PptReaderActivity;
import com.rw.learning.platform.wrapper.AbstractExpandableAdapterItemWrapper;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.db.DBAdapter;

import org.greenrobot.eventbus.EventBus;

public class CourseResouseItem extends AbstractExpandableAdapterItemWrapper {

    private ImageView imArrow;
    protected RotateAnimation mFlipAnimation;
    protected RotateAnimation mReverseFlipAnimation;
    /**
     * Mirrors the last value given to onExpansionToggled; onUpdateViews reads the bean's expanded
     * flag instead.
     */
    private boolean isExpanded = false;
    private ImageView imTopDriver;
    private View imBottomDriver;
    private View rootView;
    private TextView courseName;
    private TextView courseTeacher;
    private TextView pageNum;
    private TextView addTime;
    private TextView tvMore;
    private ImageView courseCover;
    private TextView release;
    private ImageView imNotDownload;
    private LinearLayout llResourceMore;
    private RelativeLayout rlMore;
    private ImageView ivLine;
    private TextView tvBrowsingAnalysis;

    /**
     * Holds the bean from the latest onUpdateViews and is null until then; the listeners read it
     * when clicked, not when they are created.
     */
    private CoursewareBean coursewareBean;

    /**
     * isEnding is inherited, not declared here; it decides the release button style for
     * unpublished rows.
     */
    public CourseResouseItem(boolean isEnding) {
        this.isEnding = isEnding;
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        // Expanded maps to 0 degrees and collapsed to 180, matching the mapping used in
        // onUpdateViews.
        if (expanded) {
            imArrow.setRotation(0);
        } else {
            imArrow.setRotation(180);
        }
        isExpanded = expanded;
        // The divider hides when the row is expanded or is last, so a collapsed middle row shows
        // it.
        imBottomDriver.setVisibility(isExpanded || coursewareBean.isLast() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_recourse_item;
    }

    @Override
    public void onBindViews(View root) {
        rootView = root;
        tvMore = (TextView) root.findViewById(R.id.tv_resource_cout);
        courseCover = (ImageView) root.findViewById(R.id.im_courseware);
        courseName = (TextView) root.findViewById(R.id.tv_name);
        courseTeacher = (TextView) root.findViewById(R.id.tv_teacher_name);
        pageNum = (TextView) root.findViewById(R.id.tv_page_num);
        addTime = (TextView) root.findViewById(R.id.tv_create_time);
        release = (TextView) root.findViewById(R.id.tv_release);
        llResourceMore = (LinearLayout) root.findViewById(R.id.ll_resource_more);
        imNotDownload = (ImageView) root.findViewById(R.id.im_not_download);
        imArrow = (ImageView) root.findViewById(R.id.im_arrow);
        tvBrowsingAnalysis = (TextView) root.findViewById(R.id.tvBrowsingAnalysis);
        // Attached once per inflated view; it delegates expansion to the inherited
        // doExpandOrUnexpand.
        llResourceMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExpandOrUnexpand();
            }
        });
        imTopDriver = (ImageView) root.findViewById(R.id.im_top_driver);
        imBottomDriver = rootView.findViewById(R.id.bottom_driver);
        ivLine = (ImageView) rootView.findViewById(R.id.im_driver);
        rlMore = (RelativeLayout) rootView.findViewById(R.id.rl_more);
        // Two 300 ms linear rotations about the arrow's centre, 0 to -180 degrees and back, each
        // holding its final angle through setFillAfter.
        mFlipAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(300);
        mFlipAnimation.setFillAfter(true);
        mReverseFlipAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(300);
        mReverseFlipAnimation.setFillAfter(true);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(Object model, final int position) {
        // The base update runs before the empty onSetViews hook and the cast, which throws if the
        // model is not a CoursewareBean.
        super.onUpdateViews(model, position);
        onSetViews();
        coursewareBean = (CoursewareBean) model;

        // The more section is hidden if rescount is 0 or the resource list is null or empty.
        // Otherwise the count shows rescount, so a rescount of 5 with a non-empty list shows "5".
        if (coursewareBean.getRescount() == 0 || coursewareBean.getResource() == null || coursewareBean.getResource().size() == 0) {
            llResourceMore.setVisibility(View.GONE);
            tvMore.setVisibility(View.GONE);
            ivLine.setVisibility(View.GONE);
            rlMore.setVisibility(View.GONE);
        } else {
            tvMore.setText(String.valueOf(coursewareBean.getRescount()));
            tvMore.setVisibility(View.VISIBLE);
            imArrow.setVisibility(View.VISIBLE);
            llResourceMore.setVisibility(View.VISIBLE);
            ivLine.setVisibility(View.VISIBLE);
            rlMore.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on each bind and looks up the stored courseware by item id at
        // tap time.
        rootView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                CoursewareBean courseware = DBAdapter.getInstance(BaseApplication.getInstance()).getCourseware(coursewareBean.getCourseitemid());
                // The reader opens only for a stored row with download state 7 and ppt state 8; a
                // null row or any other values shows the dialog.
                if(courseware != null && courseware.getDownloadState() == 7 && courseware.getPptState() == 8) {
                    Intent intent = new Intent(rootView.getContext(), PptReaderActivity.class);
                    // The reader receives the ids, the name, the password, the resource list, the
                    // class id and the resource type under these keys, so any rename must match
                    // whatever reads them.
                    intent.putExtra("courseId",coursewareBean.getCourseid());
                    intent.putExtra("pptId",coursewareBean.getCourseitemid());
                    intent.putExtra("name",coursewareBean.getName());
                    intent.putExtra("password",coursewareBean.getPassword());
                    intent.putExtra("resourceList",coursewareBean.getResourcelist());
                    intent.putExtra("Courseprivid",coursewareBean.getCourseprivid());
                    intent.putExtra("Resourcetype",coursewareBean.getResourcetype());
                    rootView.getContext().startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
                    builder.setMessage(rootView.getContext().getResources().getString(R.string.manager_not_download));

                    // The dialog has one button, and that button only dismisses it.
                    builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });

        courseCover.setVisibility(View.VISIBLE);
        courseTeacher.setVisibility(View.VISIBLE);

        // Loads the cover from imgpath, passing course_bg_default for both fallback image
        // arguments.
        Utils.showImageCenterInside(coursewareBean.getImgpath(), R.mipmap.course_bg_default, R.mipmap.course_bg_default, courseCover);
        // An empty or null total count clears the page text; otherwise it is inserted into the
        // ppt_count format resource.
        if (TextUtils.isEmpty(coursewareBean.getSourcetotalcount())) {
            pageNum.setText("");
        } else {
            pageNum.setText(String.format(BaseApplication.getAppContext().getString(R.string.ppt_count), coursewareBean.getSourcetotalcount()));
        }
        // Empty fields are cleared explicitly because the same views are refilled on every bind.
        if (TextUtils.isEmpty(coursewareBean.getAdduser())) {
            courseTeacher.setText("");
        } else {
            courseTeacher.setText(String.format(BaseApplication.getAppContext().getString(R.string.ppt_teacher), coursewareBean.getAdduser()));
        }
        if (TextUtils.isEmpty(coursewareBean.getAddtime())) {
            addTime.setText("");
        } else {
            addTime.setText( coursewareBean.getAddtime());
        }
        courseName.setText(coursewareBean.getName());
        // The top divider is always hidden; the bottom divider follows the same expanded-or-last
        // rule as onExpansionToggled.
        imTopDriver.setVisibility(View.GONE);
        imBottomDriver.setVisibility(coursewareBean.isExpanded() || coursewareBean.isLast() ? View.GONE : View.VISIBLE);
        // A pubstatus of "0" means a release button and any other value means analysis; pubstatus
        // must be non-null, or equals throws.
        if (coursewareBean.getPubstatus().equals("0")) {
            // When isEnding is true the button turns grey and its listener is removed, so a
            // listener left from an earlier bind cannot fire.
            if (isEnding){
                release.setText(R.string.release);
                release.setBackgroundResource(R.drawable.circleshapegray);
                release.setOnClickListener(null);
            } else {
                release.setText(R.string.release);
                release.setBackgroundResource(R.mipmap.class_button_bg);
                release.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts the bean and its bound position on the default EventBus for
                        // subscribers to handle.
                        EventBus.getDefault().post(new ReleaseResourseEvent(coursewareBean, position));

                    }
                });
            }
            tvBrowsingAnalysis.setVisibility(View.GONE);
        } else {
            release.setText(R.string.browsing_analysis);
            release.setBackgroundResource(R.drawable.shape_browsing_analysis);
            // For published rows the same button opens CourseResourseAnalyseActivity with the
            // class id, the item id and the title.
            release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(release.getContext(), CourseResourseAnalyseActivity.class);
                    intent.putExtra("Courseprivid",coursewareBean.getCourseprivid()); //当前班级编号
                    intent.putExtra("Courseitemid",coursewareBean.getCourseitemid());//资源编号
                    intent.putExtra("titlename",coursewareBean.getName());
                    release.getContext().startActivity(intent);
                }
            });
            tvBrowsingAnalysis.setVisibility(View.VISIBLE);
            tvBrowsingAnalysis.setVisibility(View.GONE);
        }
        // Restores the arrow orientation from the bean's expanded flag on each bind.
        if (coursewareBean.isExpanded()) {
            imArrow.setRotation(0);
        } else {
            imArrow.setRotation(180);
        }
        // 是否有未下载资源
        if (coursewareBean.getDownloadState() == 0) {
            // Only download state 0 shows the badge; every other state hides it.
            imNotDownload.setVisibility(View.VISIBLE);
        } else {
            imNotDownload.setVisibility(View.GONE);
        }
    }
}
