/*
 * Binds one courseware video row of an expandable resource list: onBindViews looks up the row's
 * views once, and onUpdateViews fills them from a CoursewareBean each time the row is shown. The
 * bound bean is kept in a field, and the click handlers, onExpansionToggled and the expand arrow
 * all read it, so onUpdateViews must run before any of them. Tapping the row plays the video only
 * after checking its stored download state. The release button either posts a ReleaseResourseEvent
 * on EventBus or opens an analysis screen, depending on the publish status.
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
import com.rw.learning.platform.ui.activities.CourseOtherResourseAnalyseActivity;
import com.rw.learning.platform.ui.activities.RelaResourseAnalyseActivity;
import com.rw.learning.platform.wrapper.AbstractExpandableAdapterItemWrapper;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.online.reader.VideoPlayerActivity;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.wlx.common.util.Logg;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Description：相关资源-视频的父条目
 */

public class CourseVideoResouseItem extends AbstractExpandableAdapterItemWrapper {
    private TextView release;
    private ImageView courseCover; //课件封面
    private TextView courseName; //课件名称
    private TextView courseTeacher; //老师名字
    private TextView pageNum;
    private TextView addTime; //时间
    private TextView tvMore;//更多 + 右侧箭头

    private LinearLayout llResourceMore; //更多可点击设置合并条目

    private View rootView;

    private CoursewareBean coursewareBean;
    private TextView tvBrowsingAnalysis;//浏览分析
    //是否展开
    private boolean isExpanded = false;

    private ImageView imNotDownload;//未下载视频下载小图标
    //资源条目后面加的箭头，由此箭头来点击全部展开
    private ImageView imArrow;
    private ImageView imTopDriver;//上小线段
    private View imBottomDriver;//下小线段
    private ImageView ivLine;
    private RelativeLayout rlMore;

    protected RotateAnimation mFlipAnimation;
    protected RotateAnimation mReverseFlipAnimation;

    /**
     * The isEnding flag decides in onUpdateViews whether an unpublished resource's release button
     * can be clicked.
     */
    public CourseVideoResouseItem(boolean isEnding) {
        this.isEnding = isEnding;
    }

    /**
     * Called when the row's children are shown or hidden. The arrow is rotated 0 degrees when open
     * and 180 when closed. The bottom divider is hidden while expanded or for the last item. It
     * reads coursewareBean, so it depends on onUpdateViews having bound a model first.
     */
    @Override
    public void onExpansionToggled(boolean expanded) {
        if (expanded) {
            imArrow.setRotation(0);
        } else {
            imArrow.setRotation(180);
        }
        this.isExpanded = expanded;
        imBottomDriver.setVisibility(isExpanded||coursewareBean.isLast()?View.GONE:View.VISIBLE);
    }

    /**
     * the item layout
     *
     * @return
     */
    @Override
    public int getLayoutResId() {
        return R.layout.view_recourse_video_item;
    }

    /**
     * you views which item layout has
     *
     * @param view
     */
    @Override
    public void onBindViews(View view) {
        rootView = view;
        tvMore = (TextView) view.findViewById(R.id.tv_resource_cout);
        courseCover = (ImageView) view.findViewById(R.id.im_courseware);
        //其余属性
        courseName = (TextView) view.findViewById(R.id.tv_name);
        courseTeacher = (TextView) view.findViewById(R.id.tv_teacher_name);
        pageNum = (TextView) view.findViewById(R.id.tv_page_num);
        addTime = (TextView) view.findViewById(R.id.tv_create_time);
        release = (TextView) view.findViewById(R.id.tv_release);

        llResourceMore = (LinearLayout) view.findViewById(R.id.ll_resource_more);
        imNotDownload = (ImageView) view.findViewById(R.id.im_not_download);

        imArrow = (ImageView) view.findViewById(R.id.im_arrow);

        tvBrowsingAnalysis = (TextView) view.findViewById(R.id.tvBrowsingAnalysis);

        // Tapping the "more" area toggles the child list through doExpandOrUnexpand.
        llResourceMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//doExpand或unexpand
                doExpandOrUnexpand();
            }
        });
        imTopDriver = (ImageView) view.findViewById(R.id.im_top_driver);
        imBottomDriver = rootView.findViewById(R.id.bottom_driver);
        ivLine=(ImageView) rootView.findViewById(R.id.im_driver);
        rlMore=(RelativeLayout) rootView.findViewById(R.id.rl_more);
        // Turns the view from 0 to -180 degrees around its own centre over 300 ms at a steady
        // rate; setFillAfter keeps the final angle once the animation ends.
        mFlipAnimation = new RotateAnimation(0, -180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(300);
        mFlipAnimation.setFillAfter(true);

        // Does the opposite turn, from -180 back to 0, with the same centre, timing and fill-after
        // setting.
        mReverseFlipAnimation = new RotateAnimation(-180f, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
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
        // The row's other handlers and onExpansionToggled read this field, so it is assigned
        // before any listener is attached.
        coursewareBean = (CoursewareBean) model;
        // The "more" count, divider and container are hidden when the count is zero or the
        // resource list is null or empty. For example, a count of 3 with an empty list still hides
        // them.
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

        // The item is looked up again in the database by courseitemid, so the stored download
        // state is used rather than the possibly stale bound copy. The video opens only when that
        // record exists and its state is 7; otherwise a dialog says the item is not downloaded.
        rootView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                CoursewareBean coursewareBean1 = DBAdapter.getInstance(BaseApplication.getInstance()).getCourseware(coursewareBean.getCourseitemid());
                if (coursewareBean1 != null && coursewareBean1.getDownloadState() == 7) {
                    Intent intent = new Intent(rootView.getContext(), VideoPlayerActivity.class);
                    // The path is activeTempPath/courseid/courseitemid/courseitemid-enc.flv. For
                    // example, courseid 12 and itemid 34 give <activeTempPath>/12/34/34-enc.flv.
                    intent.putExtra("videoPath", ReaderUtil.activeTempPath + File.separator + coursewareBean.getCourseid() + File.separator + coursewareBean.getCourseitemid()
                            + File.separator + coursewareBean.getCourseitemid() + "-enc.flv");
                    intent.putExtra("videoName", coursewareBean.getName());
                    rootView.getContext().startActivity(intent);
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(rootView.getContext());
                    alertDialogBuilder.setMessage(rootView.getContext().getResources().getString(R.string.manager_not_download));
                    alertDialogBuilder.setPositiveButton(R.string.certain,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();


                }
            }
        });

        courseCover.setVisibility(View.VISIBLE);
        courseTeacher.setVisibility(View.VISIBLE);
        //显示图片的配置
        String string = (String) this.courseCover.getTag(R.id.glide_uri);
        String imageUrl = coursewareBean.getCoverimg();
        Logg.d("imageUrl", "imageUrl:" + imageUrl);
        if (!TextUtils.equals(imageUrl, string)) {
            this.courseCover.setTag(R.id.glide_uri, imageUrl);
            //使用工具类加载图片
            Utils.showImageCenterInside(imageUrl,
                    R.mipmap.course_bg_default,
                    R.mipmap.course_bg_default,
                    courseCover);
        }
        // The page count is always cleared for video rows.
        pageNum.setText("");
        if (TextUtils.isEmpty(coursewareBean.getAdduser())) {
            courseTeacher.setText("");
        } else {
            // The teacher name is inserted into the ppt_teacher format string. Empty or null names
            // leave the field blank.
            courseTeacher.setText(String.format(BaseApplication.getAppContext().getString(R.string.ppt_teacher), coursewareBean.getAdduser()));
        }
        if (TextUtils.isEmpty(coursewareBean.getAddtime())) {
            addTime.setText("");
        } else {
            addTime.setText(coursewareBean.getAddtime());
        }

        courseName.setText(coursewareBean.getName());

        imTopDriver.setVisibility(View.GONE);
        // Uses the same hide rule as onExpansionToggled, but takes the expanded state from the
        // model, so a rebound row matches the saved state.
        imBottomDriver.setVisibility(coursewareBean.isExpanded()||coursewareBean.isLast()?View.GONE:View.VISIBLE);

        // A publish status of "0" shows the release button. Any other value turns the same button
        // into the browsing-analysis entry.
        if (coursewareBean.getPubstatus().equals("0")) {
            // When isEnding is set, the button is grayed out and its click listener is cleared.
            if (isEnding) {
                release.setText(R.string.release);
                release.setBackgroundResource(R.drawable.circleshapegray);
                release.setOnClickListener(null);
            } else {
                release.setText(R.string.release);
                release.setBackgroundResource(R.mipmap.class_button_bg);
                release.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bean and its adapter position are posted so that an EventBus
                        // subscriber elsewhere can carry out the release.
                        EventBus.getDefault().post(new ReleaseResourseEvent(coursewareBean, position));
                    }
                });
            }
            tvBrowsingAnalysis.setVisibility(View.GONE);
        } else {
            release.setText(R.string.browsing_analysis);
            release.setBackgroundResource(R.drawable.shape_browsing_analysis);
            // The listener is replaced on every bind, so a reused view never keeps a release
            // handler from an earlier item.
            release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes Courseprivid, Courseitemid and the name as titlename to the analysis
                    // screen.
                    Intent intent = new Intent(release.getContext(), CourseOtherResourseAnalyseActivity.class);
                    intent.putExtra("Courseprivid", coursewareBean.getCourseprivid());
                    intent.putExtra("Courseitemid", coursewareBean.getCourseitemid());
                    intent.putExtra("titlename", coursewareBean.getName());
                    release.getContext().startActivity(intent);
                }
            });

            // This listener is attached, but the view is hidden just below, so it cannot be tapped
            // in this state.
            tvBrowsingAnalysis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(tvBrowsingAnalysis.getContext(), RelaResourseAnalyseActivity.class);
                    i.putExtra("Courseprivid", coursewareBean.getCourseprivid());
                    i.putExtra("Courseitemid", coursewareBean.getCourseitemid());
                    tvBrowsingAnalysis.getContext().startActivity(i);
                }
            });

            //浏览分析入口不显示
            tvBrowsingAnalysis.setVisibility(View.GONE);
        }
        // The arrow angle is taken from the model here, using the same 0/180 rule as
        // onExpansionToggled.
        if (coursewareBean.isExpanded()) {
            imArrow.setRotation(0);
        } else {
            imArrow.setRotation(180);
        }
        // The small "not downloaded" icon shows only when the bound bean's download state is 0.
        // The row click checks the database record instead.
        if (coursewareBean.getDownloadState() == 0) {
            imNotDownload.setVisibility(View.VISIBLE);
        } else {
            imNotDownload.setVisibility(View.GONE);
        }
    }
}
