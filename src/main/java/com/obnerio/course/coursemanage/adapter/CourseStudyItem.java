/*
 * A row of an expandable course list that shows one CoursewareBean. onBindViews binds the
 * ButterKnife fields and the row tap, and onUpdateViews fills every view from the bean. Clicks and
 * download events then act on the bean and position stored by the last onUpdateViews call.
 * updateDownloadView and updateLoading change the bean's download counters and state as events
 * arrive and update the icon, comment and progress views to match. Expansion state is kept in the
 * bean and shown through the arrow rotation and the strip background.
 */
package com.obnerio.course.coursemanage.adapter;

import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.listener.OnMultiClickListener;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.common.wrapper.AbstractExpandableAdapterItemWrapper;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.entities.DownloadPptInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 课程中心 学习单元item
 * <p>
 * 点击时，返回item数据。
 */
public class CourseStudyItem extends AbstractExpandableAdapterItemWrapper {
    @BindView(R.id.im_not_download)
    ImageView imNotDownload;
    @BindView(R.id.im_ppt_state)
    ImageView imPptState;
    @BindView(R.id.icon_type)
    ImageView iconType;
    @BindView(R.id.iv_notice_news)
    ImageView ivNoticeNews;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.im_top_driver)
    View imTopDriver;
    @BindView(R.id.modify_status)
    TextView modifyStatus;
    @BindView(R.id.im_more)
    ImageView imMore;
    @BindView(R.id.relation_bottom_line)
    View relationBottomLine;
    @BindView(R.id.im_courseware)
    ImageView imCourseware;
    @BindView(R.id.tv_page_num)
    TextView tvPageNum;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_resource_count)
    TextView tvResourceCount;
    @BindView(R.id.group_relation_count)
    Group groupRelationCount;
    @BindView(R.id.im_arrow)
    ImageView imArrow;
    @BindView(R.id.tv_resource_more_click)
    View tv_resource_more_click;
    @BindView(R.id.iv_ppt_sound)
    ImageView ivPptSound;

    @BindView(R.id.group_relation)
    Group groupRelation;
    @BindView(R.id.group_download)
    Group groupDownload;
    @BindView(R.id.progress_zip)
    ProgressBar progressZip;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    /**
     * The bean from the last onUpdateViews call. Download callbacks change its counters and state
     * here, and those values are read back on the next bind.
     */
    private CoursewareBean coursewareBean;
    private boolean isExpanded = false;

    /**
     * These flags stay fixed for the life of the row. isTeacherMode decides the unread badge, the
     * label rules and the time format. isHaveManager, together with teacher mode, shows the
     * relation group and the more icon even when there are no resources. isNumeral turns the
     * update/add label on.
     */
    public CourseStudyItem(boolean isTeacherMode, boolean isHaveManager, boolean isNumeral) {
        this.isTeacherMode = isTeacherMode;
        this.isHaveManager = isHaveManager;
        this.isNumeral = isNumeral;
    }

    private OnCellClickListener onCellClickListener;
    private boolean isNumeral = false;
    private boolean isHaveManager;//是否有管理功能(管理功能支持老师的)
    private boolean isTeacherMode;
    /**
     * -1 means the row has not been bound yet. The cell, more and relation click paths do nothing
     * while it is -1.
     */
    private int position = -1;

    public void setOnCellClickListener(OnCellClickListener onCellClickListener) {
        this.onCellClickListener = onCellClickListener;
    }

    @Override
    public void onSetViews() {
    }

    /**
     * Expanded hides the bottom line, turns the arrow to 0° and uses the top-rounded background so
     * the strip joins the open panel. Collapsed reverses all three. A call made before binding
     * finds null fields, and the exception is printed instead of thrown.
     */
    @Override
    public void onExpansionToggled(boolean expanded) {
        try {
            isExpanded = expanded;
            if (expanded) {
                relationBottomLine.setVisibility(View.GONE);
                imArrow.setRotation(0);
                tv_resource_more_click.setBackgroundResource(R.drawable.shape_tzgl_httl_radius_top);
            } else {
                relationBottomLine.setVisibility(View.VISIBLE);
                imArrow.setRotation(180);
                tv_resource_more_click.setBackgroundResource(R.drawable.shape_tzgl_httl_radius);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_study_unit_item;
    }

    @Override
    public void onBindViews(View view) {
        // This must run before onUpdateViews, because every view field is null until it does.
        ButterKnife.bind(this, view);
        // A tap on the whole row reports the cell only after a bind has set both the position and
        // the bean, and only if a listener is set.
        view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onCellClickListener != null) {
                    if (position != -1 && coursewareBean != null) {
                        onCellClickListener.onCellClick(position, coursewareBean);
                    }
                }
            }
        });
    }

    @Override
    public void onUpdateViews(Object data, int position) {
        super.onUpdateViews(data, position);
        this.position = position;
        coursewareBean = (CoursewareBean) data;
        //未读消息
        if (!isTeacherMode && "0".equals(coursewareBean.getIsread())) {
            ivNoticeNews.setVisibility(View.VISIBLE);
        } else {
            ivNoticeNews.setVisibility(View.GONE);
        }
        //是否为老师讲
        if ("1".equals(coursewareBean.getPptrelasound())) {
            ivPptSound.setVisibility(View.VISIBLE);
        } else {
            ivPptSound.setVisibility(View.GONE);
        }
        // The label is reset to GONE first, so a reused row never keeps an earlier label.
        modifyStatus.setVisibility(View.GONE);
        relationBottomLine.setVisibility(coursewareBean.isExpanded() ? View.GONE : View.VISIBLE);
        boolean showNewUpdate = false;
        // Teachers with isNumeral get a label from addOrModify: "1" gives 【更新】, "2" gives 【新增】,
        // and anything else hides it. Students with isNumeral get 【更新】 only for type 0 with
        // isUpdate true. For example, a student on type 3 falls through to the last branch, so the
        // label stays hidden.
        if (isTeacherMode && isNumeral) {
            if ("1".equals(coursewareBean.getAddOrModify())) {
                showNewUpdate = true;
                modifyStatus.setText("【更新】");
            } else if ("2".equals(coursewareBean.getAddOrModify())) {
                showNewUpdate = true;
                modifyStatus.setText("【新增】");
            }
            modifyStatus.setVisibility(showNewUpdate ? View.VISIBLE : View.GONE);
        } else if (!isTeacherMode && isNumeral && 0 == coursewareBean.getResourcetype()) {
            if (coursewareBean.isUpdate()) {
                showNewUpdate = true;
                modifyStatus.setText("【更新】");
            }
            modifyStatus.setVisibility(showNewUpdate ? View.VISIBLE : View.GONE);
        } else {
            modifyStatus.setVisibility(View.GONE);
        }
        // First pass: state 0 shows the not-downloaded mark. The type branches below hide it again
        // for types 1, 2, 5, 7, 8 and 9.
        if (coursewareBean.getDownloadState() == 0) {
            imNotDownload.setVisibility(View.VISIBLE);
        } else {
            imNotDownload.setVisibility(View.GONE);
        }
        // Each resourcetype picks its icon, and 3 and 4 share one. A type outside these branches
        // sets no icon, so the view shows whatever it held before.
        if (coursewareBean.getResourcetype() == 0) {
            iconType.setImageResource(R.mipmap.icn_ppt);
        } else if (1 == coursewareBean.getResourcetype()) {
            imNotDownload.setVisibility(View.GONE);
            iconType.setImageResource(R.mipmap.icn_exercises);
        } else if (3 == coursewareBean.getResourcetype() ||
                4 == coursewareBean.getResourcetype()) {
            iconType.setImageResource(R.mipmap.icn_video);
        } else if (7 == coursewareBean.getResourcetype()) {
            imNotDownload.setVisibility(View.GONE);
            iconType.setImageResource(R.mipmap.icn_addtextbook);
        } else if (2 == coursewareBean.getResourcetype()) {
            imNotDownload.setVisibility(View.GONE);
            iconType.setImageResource(R.mipmap.jxpt_icn_paper);
        } else if (5 == coursewareBean.getResourcetype() || 8 == coursewareBean.getResourcetype()) {
            imNotDownload.setVisibility(View.GONE);
            iconType.setImageResource(R.mipmap.jxpt_icn_pdf);
        } else if (6 == coursewareBean.getResourcetype()) {
            iconType.setImageResource(R.mipmap.jxpt_icn_model);
        } else if (9 == coursewareBean.getResourcetype()) {
            imNotDownload.setVisibility(View.GONE);
            iconType.setImageResource(R.mipmap.jxpt_icn_pbl);
        }
        imTopDriver.setVisibility(coursewareBean.isShowTopLine() ? View.VISIBLE : View.GONE);

        // Types 0, 3 and 4 get a thumbnail. Type 0 uses imgpath, and 3 and 4 use coverimg. The URL
        // is stored as a tag under glide_uri, and a load starts only when the new URL differs from
        // that tag, so rebinding the same bean does not reload. An empty URL clears the tag, so a
        // later non-empty URL loads again.
        if (coursewareBean.getResourcetype() == 0
                || 3 == coursewareBean.getResourcetype()
                || 4 == coursewareBean.getResourcetype()) {
            String urlCache = (String) imCourseware.getTag(R.id.glide_uri);
            String urlNow = coursewareBean.getResourcetype() == 0 ? coursewareBean.getImgpath() : coursewareBean.getCoverimg();
            if (!StringUtils.isEmpty(urlNow)) {
                if (!StringUtils.equals(urlNow, urlCache)) {
                    imCourseware.setTag(R.id.glide_uri, urlNow);
                    ImageLoader.getInstance().loadImage(imCourseware.getContext(), ImageConfigImpl
                            .builder()
                            .imageView(imCourseware)
                            .errorPic(R.mipmap.course_bg_default)
                            .placeholder(R.mipmap.course_bg_default)
                            .url(urlNow)
                            .isImageRadius(false)
                            .build());
                }
            } else {
                imCourseware.setTag(R.id.glide_uri, null);
                imCourseware.setImageResource(R.mipmap.course_bg_default_new);
            }
            imCourseware.setVisibility(View.VISIBLE);
        } else {
            imCourseware.setVisibility(View.GONE);
        }
        // Subtitle for type 1: if both the count and the score are empty, it is blank. If only the
        // count is present, it reads 共N题. Otherwise both are shown, so count "10" and score "100"
        // give "共10题    总分：100分".
        if (1 == coursewareBean.getResourcetype()) {
            if (StringUtils.isEmpty(coursewareBean.getExamcount()) && StringUtils.isEmpty(coursewareBean.getExamscore())) {
                tvPageNum.setText("");
            } else if (!StringUtils.isEmpty(coursewareBean.getExamcount()) && StringUtils.isEmpty(coursewareBean.getExamscore())) {
                tvPageNum.setText(String.format("共%s题", coursewareBean.getExamcount()));
            } else {
                tvPageNum.setText(String.format("共%s题    总分：%s分", coursewareBean.getExamcount(), coursewareBean.getExamscore()));
            }
            tvPageNum.setVisibility(View.VISIBLE);
        } else if (2 == coursewareBean.getResourcetype()) {
            // For type 2, an empty or "0" value counts as absent. Counts "1200" and "0" give
            // "1200字", and counts "0" and "3" give "3张图".
            if (!StringUtils.isEmpty(coursewareBean.getCharcount()) && !StringUtils.equals(coursewareBean.getCharcount(), "0") &&
                    !StringUtils.isEmpty(coursewareBean.getPiccount()) && !StringUtils.equals("0", coursewareBean.getPiccount())) {
                tvPageNum.setText(String.format("%s字 %s张图", coursewareBean.getCharcount(), coursewareBean.getPiccount()));
                tvPageNum.setVisibility(View.VISIBLE);
            } else if (!StringUtils.isEmpty(coursewareBean.getCharcount()) && !StringUtils.equals(coursewareBean.getCharcount(), "0")) {
                tvPageNum.setText(String.format("%s字", coursewareBean.getCharcount()));
                tvPageNum.setVisibility(View.VISIBLE);
            } else if (!StringUtils.isEmpty(coursewareBean.getPiccount()) && !StringUtils.equals("0", coursewareBean.getPiccount())) {
                tvPageNum.setText(String.format("%s张图", coursewareBean.getPiccount()));
                tvPageNum.setVisibility(View.VISIBLE);
            } else {
                tvPageNum.setVisibility(View.GONE);
            }
        } else if (7 == coursewareBean.getResourcetype()) {
            if (!StringUtils.isEmpty(coursewareBean.getMaterial())) {
                tvPageNum.setText(coursewareBean.getMaterial());
                tvPageNum.setVisibility(View.VISIBLE);
            } else {
                tvPageNum.setVisibility(View.GONE);
            }
        } else if (3 == coursewareBean.getResourcetype() ||
                4 == coursewareBean.getResourcetype()) {
            // An empty duration makes the text INVISIBLE, which keeps its space. The other types
            // use GONE instead.
            if (!StringUtils.isEmpty(coursewareBean.getTimelength())) {
                tvPageNum.setText(String.format("时长：%s", coursewareBean.getTimelength()));
                tvPageNum.setVisibility(View.VISIBLE);
            } else {
                tvPageNum.setVisibility(View.INVISIBLE);
            }
        } else if (5 == coursewareBean.getResourcetype() || 6 == coursewareBean.getResourcetype() ||
                8 == coursewareBean.getResourcetype() || 9 == coursewareBean.getResourcetype()) {
            // Types 5, 6, 8 and 9 show no subtitle. Every type not matched above, type 0 among
            // them, uses the ppt_count string resource.
            tvPageNum.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(coursewareBean.getSourcetotalcount())) {
                tvPageNum.setText("");
            } else {
                tvPageNum.setText(String.format(BaseApplication.getApplication().getString(R.string.ppt_count), coursewareBean.getSourcetotalcount()));
            }
            tvPageNum.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(coursewareBean.getAdduser())) {
            tvTeacherName.setText("");
        } else {
            tvTeacherName.setText(String.format(BaseApplication.getApplication().getString(R.string.ppt_teacher), coursewareBean.getAdduser()));
        }

        //发布时间
        if (1 == coursewareBean.getResourcetype() && !isTeacherMode) {
            if (StringUtils.isEmpty(coursewareBean.getReleasetime()) || StringUtils.isEmpty(coursewareBean.getEndtime())) {
                tvCreateTime.setText("");
            } else {
                tvCreateTime.setText(String.format("%s 至 %s", coursewareBean.getReleasetime(), coursewareBean.getEndtime()));
            }
        } else {
            if (StringUtils.isEmpty(coursewareBean.getAddtime())) {
                tvCreateTime.setText("");
            } else {
                tvCreateTime.setText(coursewareBean.getAddtime());
            }
        }
        tvName.setText(coursewareBean.getName());
        //判断是否显示更多资源
        if (coursewareBean.getResource() != null && coursewareBean.getResource().size() != 0) {
            tvResourceCount.setText(String.valueOf(coursewareBean.getChildItemList().size()));
            groupRelationCount.setVisibility(View.VISIBLE);
            groupRelation.setVisibility(View.VISIBLE);
            tv_resource_more_click.setVisibility(View.VISIBLE);
        } else {

            if (isTeacherMode && isHaveManager) {
                coursewareBean.setExpanded(false);
                groupRelationCount.setVisibility(View.INVISIBLE);
                groupRelation.setVisibility(View.VISIBLE);
                tv_resource_more_click.setVisibility(View.VISIBLE);
            } else {
                groupRelationCount.setVisibility(View.GONE);
                groupRelation.setVisibility(View.GONE);
                tv_resource_more_click.setVisibility(View.GONE);
            }
        }
        //资源管理功能
        if (isTeacherMode && isHaveManager) {
            groupRelation.setVisibility(View.VISIBLE);
            imMore.setVisibility(View.VISIBLE);
        } else {
            groupRelation.setVisibility(View.GONE);
            // For other users, types 1, 2, 5, 7, 8 and 9 make the more icon INVISIBLE, which keeps
            // its space. Every other type shows it.
            if (1 == coursewareBean.getResourcetype() || 2 == coursewareBean.getResourcetype() ||
                    7 == coursewareBean.getResourcetype() ||
                    9 == coursewareBean.getResourcetype() ||
                    5 == coursewareBean.getResourcetype() ||
                    8 == coursewareBean.getResourcetype()) {
                imMore.setVisibility(View.INVISIBLE);
            } else {
                imMore.setVisibility(View.VISIBLE);
            }
        }
        // A row with no resources is passed to the inherited collapseView.
        if (coursewareBean.getResource() == null || coursewareBean.getResource().size() == 0) {
            collapseView();
        }
        //刷新使展开状态不变
        if (coursewareBean.isExpanded()) {
            imArrow.setRotation(0);
            tv_resource_more_click.setBackgroundResource(R.drawable.shape_tzgl_httl_radius_top);
        } else {
            imArrow.setRotation(180);
            tv_resource_more_click.setBackgroundResource(R.drawable.shape_tzgl_httl_radius);
        }

        //不同类型区分处理
        if (1 == coursewareBean.getResourcetype() ||
                2 == coursewareBean.getResourcetype() ||
                7 == coursewareBean.getResourcetype() ||
                9 == coursewareBean.getResourcetype() ||
                5 == coursewareBean.getResourcetype() ||
                8 == coursewareBean.getResourcetype()) {
            groupDownload.setVisibility(View.GONE);
            imPptState.setVisibility(View.GONE);
            progressZip.setVisibility(View.GONE);
        } else {
            if (coursewareBean.getDownloadState() == 0) {
                imNotDownload.setVisibility(View.VISIBLE);
                groupDownload.setVisibility(View.GONE);
                imPptState.setVisibility(View.GONE);
                progressZip.setVisibility(View.GONE);
            } else if (coursewareBean.getDownloadState() == 7) {
                imNotDownload.setVisibility(View.GONE);
                // For a finished download, pptState 6 shows the unzip spinner, with the icon left
                // INVISIBLE by the last of its two settings. Any other pptState hides the whole
                // download area.
                if (coursewareBean.getPptState() == 8) {
                    groupDownload.setVisibility(View.GONE);
                    imPptState.setVisibility(View.GONE);
                    progressZip.setVisibility(View.GONE);
                } else if (coursewareBean.getPptState() == 6) {
                    imPptState.setVisibility(View.GONE);
                    groupDownload.setVisibility(View.VISIBLE);
                    imPptState.setVisibility(View.INVISIBLE);
                    progressZip.setVisibility(View.VISIBLE);
                } else {
                    groupDownload.setVisibility(View.GONE);
                    imPptState.setVisibility(View.GONE);
                    progressZip.setVisibility(View.GONE);
                }
            } else if (coursewareBean.getDownloadState() == 2
                    || coursewareBean.getDownloadState() == 4) {
                imNotDownload.setVisibility(View.GONE);
                imPptState.setImageResource(R.mipmap.ppt_download_waitting);
                imPptState.setVisibility(View.VISIBLE);
                progressZip.setVisibility(View.GONE);
                groupDownload.setVisibility(View.VISIBLE);
            } else if (coursewareBean.getDownloadState() == 3) {
                imNotDownload.setVisibility(View.GONE);
                imPptState.setImageResource(R.mipmap.ppt_download_stop);
                imPptState.setVisibility(View.VISIBLE);
                progressZip.setVisibility(View.GONE);
                groupDownload.setVisibility(View.VISIBLE);
            } else {
                imNotDownload.setVisibility(View.GONE);
                progressZip.setVisibility(View.GONE);
                imPptState.setImageResource(R.mipmap.ppt_download_start);
                // The first number is errorCount, which updateDownloadView sets to the last
                // reported index plus one. With errorCount 3 and totalCount 10, the format gets
                // "3" and "10".
                tvComment.setText(String.format(BaseApplication.getApplication().getString(R.string.download_comment), String.valueOf(coursewareBean.getErrorCount()), String.valueOf(coursewareBean.getTotalCount())));
                groupDownload.setVisibility(View.VISIBLE);
                imPptState.setVisibility(View.VISIBLE);
            }
        }
    }


    @OnClick({R.id.tv_resource_more_click, R.id.im_more, R.id.tv_relation, R.id.im_relation, R.id.im_ppt_state})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.tv_resource_more_click) {
            doExpandOrUnexpand();
        } else if (id == R.id.im_more) {
            if (onCellClickListener != null) {
                if (position != -1 && coursewareBean != null) {
                    onCellClickListener.onMoreClick(position, coursewareBean);
                }
            }
        } else if (id == R.id.tv_relation || id == R.id.im_relation) {
            // The relation text and icon both report only the position, not the bean.
            if (position != -1 && onCellClickListener != null) {
                onCellClickListener.onRelationClick(position);
            }
        } else if (id == R.id.im_ppt_state) {
            // While the state is 1, the stop image is shown at once. The listener is then called
            // without the position check the other branches use.
            if (coursewareBean.getDownloadState() == 1) {
                imPptState.setImageResource(R.mipmap.ppt_download_stop);
            }
            if (onCellClickListener != null) {
                onCellClickListener.onDownloadButtonClick(position, coursewareBean);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 更新进度
     *
     * @param total   总进度
     * @param current 当前进度
     */
    @Override
    public void updateLoading(long total, long current) {
        // A total of 0 is replaced by 100, so the bar gets a non-zero max. For example, total 0
        // and current 0 give max 100 and progress 0. Both values are cast to int.
        progress.setMax((int) (total == 0 ? 100 : total));
        progress.setProgress((int) current);
    }

    /**
     * The index passed to each callback is the adapter position from the last onUpdateViews call.
     */
    public interface OnCellClickListener {
        public void onCellClick(int index, CoursewareBean coursewareBean);

        public void onMoreClick(int index, CoursewareBean coursewareBean);

        public void onRelationClick(int index);//关联更多

        public void onDownloadButtonClick(int index, CoursewareBean coursewareBean);
    }

    /**
     * Each event state updates the bean and, for some states, the views. States not listed are
     * ignored.
     */
    @Override
    public void updateDownloadView(DownloadPptInfo downloadPptInfo) {
        int state = downloadPptInfo.getState();
        switch (state) {
            case 1:
                // The first state-1 event switches the row to the running look, hides the unread
                // badge and marks a type-0 bean as read. Every state-1 event records index plus
                // one. Index 4 with total 20 shows "5" and "20".
                if (coursewareBean.getDownloadState() != 1) {
                    coursewareBean.setDownloadState(1);
                    ivNoticeNews.setVisibility(View.GONE);
                    imNotDownload.setVisibility(View.GONE);
                    imPptState.setImageResource(R.mipmap.ppt_download_start);
                    imPptState.setVisibility(View.VISIBLE);
                    groupDownload.setVisibility(View.VISIBLE);
                    progressZip.setVisibility(View.GONE);
                    if (coursewareBean.getResourcetype() == 0) {
                        coursewareBean.setIsread("1");
                    }
                }
                coursewareBean.setErrorCount(downloadPptInfo.getIndex() + 1);
                tvComment.setText(String.format(BaseApplication.getApplication().getString(R.string.download_comment), String.valueOf(downloadPptInfo.getIndex() + 1), String.valueOf(coursewareBean.getTotalCount())));
                break;
            case 2:
                // A waiting event does not override a download already in state 1. Note that it
                // changes only the image, not the icon's visibility.
                if (coursewareBean.getDownloadState() != 1) {
                    imNotDownload.setVisibility(View.GONE);
                    coursewareBean.setDownloadState(2);
                    imPptState.setImageResource(R.mipmap.ppt_download_waitting);
                    groupDownload.setVisibility(View.VISIBLE);
                    progressZip.setVisibility(View.GONE);
                }
                break;
            case 3:
                // The matching entry is found with indexOf, so equality decides the match. Only
                // that list entry is marked 3, and no view changes.
                int index = coursewareBean.getDownloadList().indexOf(downloadPptInfo);
                if (index != -1) {
                    coursewareBean.getDownloadList().get(index).setState(3);
                }
                break;
            case 4:
                // A waiting event is ignored when the bean is already stopped (state 3).
                if (coursewareBean.getDownloadState() != 3) {
                    coursewareBean.setDownloadState(4);
                    imNotDownload.setVisibility(View.GONE);
                    imPptState.setImageResource(R.mipmap.ppt_download_waitting);
                    progressZip.setVisibility(View.GONE);
                    groupDownload.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                // Only the "RES" type counts here. It adds one to downloaded, records index plus
                // one, writes both counters to the database, and marks the bean finished when
                // downloaded equals totalCount. No view is touched.
                if ("RES".equals(downloadPptInfo.getDownloadType())) {
                    int count = coursewareBean.getDownloaded() + 1;
                    coursewareBean.setDownloaded(count);
                    coursewareBean.setErrorCount(downloadPptInfo.getIndex() + 1);
                    CourseDatabaseHelper.getInstance().coursewareDao().updateCourseCount(coursewareBean.getCourseid(), coursewareBean.getCourseitemid(), coursewareBean.getErrorCount(), coursewareBean.getDownloaded(), downloadPptInfo.getUid());
                    if (count == coursewareBean.getTotalCount()) {
                        //下载结束了
                        coursewareBean.setDownloadState(7);
                    }
                }
                break;
            case 7: {
                // Every state-7 event is counted, whatever its download type, and it also updates
                // the comment text. Completion is reached when the count equals totalCount; for
                // example, 9 already downloaded with a total of 10 gives count 10, which
                // completes. If pptState is 6 at that point, the unzip spinner is shown; otherwise
                // the download area is hidden. Both paths set the bean's state to 7.
                int count = coursewareBean.getDownloaded() + 1;
                coursewareBean.setDownloaded(count);
                coursewareBean.setErrorCount(downloadPptInfo.getIndex() + 1);
                tvComment.setText(String.format(BaseApplication.getApplication().getString(R.string.download_comment), String.valueOf(downloadPptInfo.getIndex() + 1), String.valueOf(coursewareBean.getTotalCount())));
                CourseDatabaseHelper.getInstance().coursewareDao().updateCourseCount(coursewareBean.getCourseid(), coursewareBean.getCourseitemid(), coursewareBean.getErrorCount(), coursewareBean.getDownloaded(), downloadPptInfo.getUid());
                if (count == coursewareBean.getTotalCount()) {
                    //下载结束了
                    if (coursewareBean.getPptState() == 6) {
                        //ppt 正在解压
                        imPptState.setVisibility(View.INVISIBLE);
                        progressZip.setVisibility(View.VISIBLE);
                        groupDownload.setVisibility(View.VISIBLE);
                        coursewareBean.setDownloadState(7);
                    } else {
                        coursewareBean.setDownloadState(7);
                        progressZip.setVisibility(View.GONE);
                        imPptState.setVisibility(View.GONE);
                        groupDownload.setVisibility(View.GONE);
                    }
                }
                break;
            }
        }
    }
}
