/*
 * Renders one courseware row in an expandable list and wires up its taps. onBindViews looks up the
 * child views once for the layout named by getLayoutResId. onUpdateViews then fills those views
 * from a CoursewareBean on every bind and stores the bean in a field that the click handlers and
 * onExpansionToggled read later, so onUpdateViews must run before any toggle. Tapping the row
 * re-reads the courseware from the local database and either opens RichEditorActivity or shows a
 * not-downloaded dialog. The release button either posts a ReleaseResourseEvent or opens an
 * analysis screen, depending on the publish status.
 */
package com.rw.learning.platform.expanditem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.rw.learning.platform.ui.activities.CourseOtherResourseAnalyseActivity;
import com.rw.learning.platform.ui.activities.RelaResourseAnalyseActivity;
import com.rw.learning.platform.ui.activities.RichEditorActivity;
import com.rw.learning.platform.wrapper.AbstractExpandableAdapterItemWrapper;
import com.rw.learning.zengzhi.db.DBAdapter;

import org.greenrobot.eventbus.EventBus;

public class ActiveResourceItem extends AbstractExpandableAdapterItemWrapper {

    private ImageView imArrow;
    protected RotateAnimation mFlipAnimation;
    protected RotateAnimation mReverseFlipAnimation;
    /**
     * Mirrors the last value given to onExpansionToggled; onUpdateViews reads the bean's own
     * expanded flag instead of this field.
     */
    private boolean isExpanded = false;
    private ImageView imTopDriver;
    private View imBottomDriver;
    private View rootView;
    private TextView tvName;
    private TextView tvBrowsingAnalysis;
    private TextView tvTeacherName;
    private TextView tvCreateTime;
    private TextView release;
    private TextView tvResourceMore;
    private ImageView imNotDownload;
    private LinearLayout llResourceMore;
    private RelativeLayout rlMore;
    private ImageView ivLine;

    /**
     * Holds the bean from the latest onUpdateViews and is null until then. The anonymous listeners
     * read this field when clicked, so they act on whichever bean was bound most recently.
     */
    private CoursewareBean coursewareBean;

    /**
     * isEnding is not declared in this class, so it is an inherited field; it is set here before
     * any bind and read in onUpdateViews to choose the release button style.
     */
    public ActiveResourceItem(boolean isEnding) {
        this.isEnding = isEnding;
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        // Expanded maps to 0 degrees and collapsed to 180, the same mapping onUpdateViews applies,
        // so a toggle and a rebind leave the arrow in the same orientation.
        if (expanded) {
            imArrow.setRotation(0);
        } else {
            imArrow.setRotation(180);
        }
        isExpanded = expanded;
        // The bottom divider is hidden when the row is expanded or its bean is last; a collapsed
        // row that is not last shows it.
        imBottomDriver.setVisibility(isExpanded || coursewareBean.isLast() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_active_resource_item;
    }

    @Override
    public void onBindViews(View root) {
        rootView = root;
        rlMore = (RelativeLayout) root.findViewById(R.id.rl_more);
        tvResourceMore = (TextView) root.findViewById(R.id.tv_resource_cout);
        imNotDownload = (ImageView) root.findViewById(R.id.im_not_download);
        tvName = (TextView) root.findViewById(R.id.tv_name);
        tvTeacherName = (TextView) root.findViewById(R.id.tv_teacher_name);
        tvCreateTime = (TextView) root.findViewById(R.id.tv_create_time);
        tvBrowsingAnalysis = (TextView) root.findViewById(R.id.tvBrowsingAnalysis);
        llResourceMore = (LinearLayout) root.findViewById(R.id.ll_resource_more);
        imArrow = (ImageView) root.findViewById(R.id.im_arrow);
        // This listener is attached once per inflated view rather than on every update, and it
        // delegates to the inherited doExpandOrUnexpand.
        llResourceMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExpandOrUnexpand();
            }
        });
        release = (TextView) root.findViewById(R.id.tv_release);
        imBottomDriver = rootView.findViewById(R.id.bottom_driver);
        imTopDriver = (ImageView) rootView.findViewById(R.id.im_top_driver);
        ivLine = (ImageView) rootView.findViewById(R.id.im_driver);
        // Builds two 300 ms linear rotations about the arrow's centre, 0 to -180 degrees and back;
        // setFillAfter keeps the final angle once each animation ends.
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
        // The base update runs first, then the onSetViews hook, which is empty here. The cast that
        // follows throws ClassCastException if the model is not a CoursewareBean.
        super.onUpdateViews(model, position);
        onSetViews();
        coursewareBean = (CoursewareBean) model;

        // A new listener replaces the old one on each bind. It queries DBAdapter by course item id
        // at tap time, so download progress made after the bind is taken into account.
        rootView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                CoursewareBean courseware = DBAdapter.getInstance(BaseApplication.getAppContext()).getCourseware(coursewareBean.getCourseitemid());
                // The editor opens only when a stored row exists with download state 7 and ppt
                // state 8; a null row or any other pair of values shows the dialog instead.
                if(courseware != null && courseware.getDownloadState() == 7 && courseware.getPptState() == 8) {
                    Intent intent = new Intent(rootView.getContext(), RichEditorActivity.class);
                    Bundle bundle = new Bundle();
                    // The extras travel in a Bundle under these exact keys, so any rename must
                    // match whatever reads them. Both teacher mode and isNew are fixed to false.
                    bundle.putString("courseId",coursewareBean.getCourseid());
                    bundle.putString("courseItemId",coursewareBean.getCourseitemid());
                    bundle.putString("uuid",coursewareBean.getFilecode());
                    bundle.putString("title",coursewareBean.getName());
                    bundle.putBoolean("isTeacherMode",false);
                    bundle.putBoolean("isNew",false);
                    intent.putExtras(bundle);
                    rootView.getContext().startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
                    builder.setMessage(rootView.getContext().getResources().getString(R.string.manager_not_download));

                    // The dialog has a single button, and that button only dismisses it.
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

        // A null or empty adduser clears the text rather than leaving it unchanged, because the
        // same views are refilled on every bind.
        tvTeacherName.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(coursewareBean.getAdduser())) {
            tvTeacherName.setText("");
        } else {
            // Inserts adduser into the ppt_teacher format resource.
            tvTeacherName.setText(String.format(BaseApplication.getAppContext().getString(R.string.ppt_teacher), coursewareBean.getAdduser()));
        }
        if (TextUtils.isEmpty(coursewareBean.getAddtime())) {
            tvCreateTime.setText("");
        } else {
            tvCreateTime.setText( coursewareBean.getAddtime());
        }
        // A null or empty resource list hides the count, the more strip, the arrow, the line and
        // the more container. Otherwise all of them are shown, and the count displays the child
        // item list size, so three children show "3".
        if (coursewareBean.getResource() == null || coursewareBean.getResource().size() == 0) {
            tvResourceMore.setVisibility(View.GONE);
            llResourceMore.setVisibility(View.GONE);
            imArrow.setVisibility(View.GONE);
            ivLine.setVisibility(View.GONE);
            rlMore.setVisibility(View.GONE);
        } else {
            tvResourceMore.setText(String.valueOf(coursewareBean.getChildItemList().size()));
            tvResourceMore.setVisibility(View.VISIBLE);
            imArrow.setVisibility(View.VISIBLE);
            llResourceMore.setVisibility(View.VISIBLE);
            ivLine.setVisibility(View.VISIBLE);
            rlMore.setVisibility(View.VISIBLE);
        }
        tvName.setText(coursewareBean.getName());
        // The top divider is hidden on every bind.
        imTopDriver.setVisibility(View.GONE);
        // Uses the same rule as onExpansionToggled, but reads the bean's expanded flag.
        imBottomDriver.setVisibility(coursewareBean.isExpanded() || coursewareBean.isLast() ? View.GONE : View.VISIBLE);
        // A pubstatus of "0" shows the release button, and any other value shows browsing
        // analysis. pubstatus must be non-null, or equals throws a NullPointerException.
        if (coursewareBean.getPubstatus().equals("0")) {
            // When isEnding is true the button turns grey and its listener is cleared, so taps do
            // nothing and no listener from an earlier bind survives.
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
                        // Posts the bean together with its bound position on the default EventBus,
                        // where subscribers handle the release.
                        EventBus.getDefault().post(new ReleaseResourseEvent(coursewareBean, position));

                    }
                });
            }
            tvBrowsingAnalysis.setVisibility(View.GONE);
        } else {
            // Published rows reuse the same button as a browsing analysis link to
            // CourseOtherResourseAnalyseActivity, passing the class id, the item id and the title.
            release.setText(R.string.browsing_analysis);
            release.setBackgroundResource(R.drawable.shape_browsing_analysis);
            release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(release.getContext(), CourseOtherResourseAnalyseActivity.class);
                    intent.putExtra("Courseprivid",coursewareBean.getCourseprivid()); //当前班级编号
                    intent.putExtra("Courseitemid",coursewareBean.getCourseitemid());//资源编号
                    intent.putExtra("titlename",coursewareBean.getName());
                    release.getContext().startActivity(intent);
                }
            });
            // tvBrowsingAnalysis is hidden in both branches; the listener attached here opens
            // RelaResourseAnalyseActivity without a title extra.
            tvBrowsingAnalysis.setVisibility(View.GONE);
            tvBrowsingAnalysis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(tvBrowsingAnalysis.getContext(), RelaResourseAnalyseActivity.class);
                    intent.putExtra("Courseprivid",coursewareBean.getCourseprivid()); //当前班级编号
                    intent.putExtra("Courseitemid",coursewareBean.getCourseitemid());//资源编号
                    tvBrowsingAnalysis.getContext().startActivity(intent);
                }
            });
        }
        // The arrow orientation is restored from the bean's expanded flag using the same 0/180
        // mapping as onExpansionToggled.
        if (coursewareBean.isExpanded()) {
            imArrow.setRotation(0);
        } else {
            imArrow.setRotation(180);
        }
        // 是否有未下载资源
        if (coursewareBean.getDownloadState() == 0) {
            // Only state 0 shows the badge. Every other value hides it, including 7, the state the
            // tap handler requires.
            imNotDownload.setVisibility(View.VISIBLE);
        } else {
            imNotDownload.setVisibility(View.GONE);
        }
    }
}
