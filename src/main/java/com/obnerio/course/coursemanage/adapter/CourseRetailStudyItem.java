/*
 * Renders one courseware row in an expandable course list. The row shows a type icon, count and
 * learning labels, a toggle for related resources, and download or conversion progress for a
 * CoursewareBean. onBindViews binds the views through ButterKnife and sets the row click. Each
 * onUpdateViews call stores the model and its position in fields, which the click handlers and the
 * download callbacks read later. updateDownloadView and updateLoading change both the stored bean
 * and the views as download events arrive. The views are bound only in onBindViews, so it must run
 * before any other method touches them.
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

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.listener.OnMultiClickListener;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.wrapper.AbstractExpandableAdapterItemWrapper;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.entities.DownloadPptInfo;

/**
 * The teacher and manager flags are fixed at construction. The bean and position fields are
 * replaced on every onUpdateViews call, so callbacks always act on the model most recently shown
 * in this row.
 */
public class CourseRetailStudyItem extends AbstractExpandableAdapterItemWrapper {

    /**
     * Only in student mode can the unread dot appear. Teacher mode together with manager rights is
     * what shows the relation group and always shows the more button.
     */
    private boolean isTeacherMode;
    private boolean isHaveManager;

    @BindView(R.id.groupDownload)
    Group groupDownload;

    @BindView(R.id.im_arrow)
    ImageView imArrow;

    @BindView(R.id.im_top_driver)
    View imTopDriver;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_resource_count)
    TextView tvResourceCount;
    @BindView(R.id.tv_resource_more_click)
    View tv_resource_more_click;
    @BindView(R.id.group_relation_count)
    Group groupRelationCount;
    @BindView(R.id.icon_type)
    ImageView iconType;
    @BindView(R.id.tv_page_num)
    TextView tvPageNum;
    @BindView(R.id.learning_label)
    TextView learningLabel;
    @BindView(R.id.group_relation)
    Group groupRelation;

    private CoursewareBean coursewareBean;
    @BindView(R.id.relation_bottom_line)
    View relationBottomLine;

    @BindView(R.id.im_more)
    ImageView imMore;

    @BindView(R.id.iv_notice_news)
    ImageView ivNoticeNews;

    @BindView(R.id.im_ppt_state)
    ImageView imPptState;
    @BindView(R.id.progressZip)
    ProgressBar progressZip;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.iv_ppt_sound)
    ImageView ivPptSound;

    @BindView(R.id.tv_comment)
    TextView tvComment;

    @BindView(R.id.im_not_download)
    ImageView imNotDownload;
    private boolean isExpanded = false;
    /**
     * Stays -1 until the first onUpdateViews call. The row, more and relation click paths check
     * for -1 so they do not report a position that was never set.
     */
    private int position = -1;

    public CourseRetailStudyItem(boolean isTeacherMode, boolean isHaveManager) {
        this.isTeacherMode = isTeacherMode;
        this.isHaveManager = isHaveManager;
    }

    public void setOnCellClickListener(CourseStudyItem.OnCellClickListener onCellClickListener) {
        this.onCellClickListener = onCellClickListener;
    }

    private CourseStudyItem.OnCellClickListener onCellClickListener;

    /**
     * An expanded row gets an unrotated arrow and a top-only rounded background, and its bottom
     * line is hidden so the row joins the panel below it. A collapsed row gets the arrow turned
     * 180 degrees and the fully rounded shape. Exceptions are caught and printed, so a call made
     * before the views are bound does not throw out of this method.
     */
    @Override
    public void onExpansionToggled(boolean expanded) {
        try {
            isExpanded = expanded;
            if (expanded) {
                //展开状态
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
        return R.layout.adapter_retail_study_unit_item;
    }

    @Override
    public void onBindViews(View root) {
        ButterKnife.bind(this, root);
        // A row click reaches onCellClick only when a listener is set, a position has been stored
        // and a model is present.
        root.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onCellClickListener != null && position != -1 && coursewareBean != null) {
                    onCellClickListener.onCellClick(position,coursewareBean);
                }
            }
        });
    }

    @Override
    public void onSetViews() {

    }

    /**
     * Views are set in a fixed order, and later blocks overwrite earlier ones. imNotDownload is
     * set by download state, cleared for some types, then set again in the download block.
     * groupRelation is set by the relation block and then overridden by the teacher/manager check.
     */
    @Override
    public void onUpdateViews(Object model, int positionStart) {
        super.onUpdateViews(model, positionStart);
        this.position = positionStart;
        CoursewareBean coursewareBean = (CoursewareBean) model;
        this.coursewareBean = coursewareBean;

        // "0".equals is also false for a null isread, so a missing value hides the dot.
        if (!isTeacherMode && "0".equals(coursewareBean.getIsread())) {
            ivNoticeNews.setVisibility(View.VISIBLE);
        } else {
            ivNoticeNews.setVisibility(View.GONE);
        }
        // The sound icon shows only for the exact value "1"; null or any other value hides it.
        if ("1".equals(coursewareBean.getPptrelasound())) {
            ivPptSound.setVisibility(View.VISIBLE);
        } else {
            ivPptSound.setVisibility(View.GONE);
        }
        relationBottomLine.setVisibility(coursewareBean.isExpanded() ? View.GONE : View.VISIBLE);

        // Download state 0 shows the not-downloaded marker. Types 1, 7, 2, 5, 8 and 9 hide it
        // again in the branches below.
        if (coursewareBean.getDownloadState() == 0) {
            imNotDownload.setVisibility(View.VISIBLE);
        } else {
            imNotDownload.setVisibility(View.GONE);
        }
        // Type codes follow the inline comments. Any code not listed here leaves iconType with
        // whatever image it already had.
        if (coursewareBean.getResourcetype() == 0) {
            //ppt
            iconType.setImageResource(R.mipmap.icn_ppt);
        } else if (1 == coursewareBean.getResourcetype()) {
            //试题
            imNotDownload.setVisibility(View.GONE);
            iconType.setImageResource(R.mipmap.icn_exercises);
        } else if (3 == coursewareBean.getResourcetype() || 4 == coursewareBean.getResourcetype()) {
            //讲解视频/其他视频
            iconType.setImageResource(R.mipmap.icn_video);
        } else if (7 == coursewareBean.getResourcetype()) {
            //教材
            imNotDownload.setVisibility(View.GONE);
            iconType.setImageResource(R.mipmap.icn_addtextbook);
        } else if (2 == coursewareBean.getResourcetype()) {
            //笔记
            imNotDownload.setVisibility(View.GONE);
            iconType.setImageResource(R.mipmap.jxpt_icn_paper);
        } else if (5 == coursewareBean.getResourcetype() || 8 == coursewareBean.getResourcetype()) {
            //pdf
            imNotDownload.setVisibility(View.GONE);
            iconType.setImageResource(R.mipmap.jxpt_icn_pdf);
        } else if (6 == coursewareBean.getResourcetype()) {
            //模型
            iconType.setImageResource(R.mipmap.jxpt_icn_model);
        } else if (9 == coursewareBean.getResourcetype()) {
            //pbl
            imNotDownload.setVisibility(View.GONE);
            iconType.setImageResource(R.mipmap.jxpt_icn_pbl);
        }
        imTopDriver.setVisibility(coursewareBean.isShowTopLine() ? View.VISIBLE : View.GONE);

        // For exams, no count and no score gives a blank label, and a count alone gives "12题". Any
        // case with a score uses the combined form, for example count "10" and score "100" gives
        // "10题/100分".
        if (1 == coursewareBean.getResourcetype()) {
            //试题
            if (StringUtils.isEmpty(coursewareBean.getExamcount()) && StringUtils.isEmpty(coursewareBean.getExamscore())) {
                tvPageNum.setText("");
            } else if (!StringUtils.isEmpty(coursewareBean.getExamcount()) && StringUtils.isEmpty(coursewareBean.getExamscore())) {
                tvPageNum.setText(String.format("%s题",coursewareBean.getExamcount()));
            } else {
                tvPageNum.setText(String.format("%s题/%s分",coursewareBean.getExamcount(),coursewareBean.getExamscore()));
            }
            tvPageNum.setVisibility(View.VISIBLE);
            // The answer-count label shows only when answerNum is non-empty and not "0". The else
            // branch clears the text but leaves the visibility unchanged.
            if (!StringUtils.isEmpty(coursewareBean.getAnswerNum()) && !StringUtils.equals("0", coursewareBean.getAnswerNum())) {
                learningLabel.setText(learningLabel.getContext().getResources()
                        .getString(R.string.jxpt_learning_paper_label,
                                coursewareBean.getAnswerNum()));
                learningLabel.setVisibility(View.VISIBLE);
            } else {
                learningLabel.setText("");
            }
        } else if (7 == coursewareBean.getResourcetype()) {
            //教材材质
            tvPageNum.setText(coursewareBean.getMaterial());
            tvPageNum.setVisibility(View.VISIBLE);
            // The label is filled when learning times is non-empty, with "分钟" appended to the
            // learning length. For example, times "3" and length "20" are passed to
            // jxpt_learning_label as "3" and "20分钟".
            if (!StringUtils.isEmpty(coursewareBean.getLearningTimes()) && !StringUtils.isEmpty(coursewareBean.getLearningTimes())) {
                learningLabel.setText(learningLabel.getContext().getResources()
                        .getString(R.string.jxpt_learning_label,
                                coursewareBean.getLearningTimes(),
                                coursewareBean.getLearningLength() + "分钟"));
                learningLabel.setVisibility(View.VISIBLE);
            } else {
                learningLabel.setText("");
            }
        } else if (2 == coursewareBean.getResourcetype()) {
            //笔记
            if (!StringUtils.isEmpty(coursewareBean.getCharcount()) && !StringUtils.equals(coursewareBean.getCharcount(),"0")&&!StringUtils.isEmpty(coursewareBean.getPiccount()) && !StringUtils.equals("0", coursewareBean.getPiccount())) {
                tvPageNum.setText(String.format("%s字 %s张图", coursewareBean.getCharcount(), coursewareBean.getPiccount()));
                tvPageNum.setVisibility(View.VISIBLE);
            } else if (!StringUtils.isEmpty(coursewareBean.getCharcount()) && !StringUtils.equals(coursewareBean.getCharcount(),"0")) {
                tvPageNum.setText(String.format("%s字", coursewareBean.getCharcount()));
                tvPageNum.setVisibility(View.VISIBLE);
            } else if (!StringUtils.isEmpty(coursewareBean.getPiccount()) && !StringUtils.equals("0", coursewareBean.getPiccount())) {
                tvPageNum.setText(String.format("%s张图", coursewareBean.getPiccount()));
                tvPageNum.setVisibility(View.VISIBLE);
            } else {
                tvPageNum.setVisibility(View.INVISIBLE);
            }
            if (!StringUtils.isEmpty(coursewareBean.getLearningTimes()) && !StringUtils.isEmpty(coursewareBean.getLearningTimes())) {
                learningLabel.setText(learningLabel.getContext().getResources()
                        .getString(R.string.jxpt_learning_label,
                                coursewareBean.getLearningTimes(),
                                coursewareBean.getLearningLength() + "分钟"));
                learningLabel.setVisibility(View.VISIBLE);
            } else {
                learningLabel.setText("");
            }
        } else if (3 == coursewareBean.getResourcetype() || 4 == coursewareBean.getResourcetype()) {
            //时长
            if (!StringUtils.isEmpty(coursewareBean.getTimelength())) {
                tvPageNum.setText(String.format("时长：%s",coursewareBean.getTimelength()));
                tvPageNum.setVisibility(View.VISIBLE);
            } else {
                tvPageNum.setVisibility(View.INVISIBLE);
            }
            if (!StringUtils.isEmpty(coursewareBean.getLearningTimes()) && !StringUtils.isEmpty(coursewareBean.getLearningTimes())) {
                learningLabel.setText(learningLabel.getContext().getResources()
                        .getString(R.string.jxpt_learning_label,
                                coursewareBean.getLearningTimes(),
                                coursewareBean.getLearningLength() + "分钟"));
                learningLabel.setVisibility(View.VISIBLE);
            } else {
                learningLabel.setText("");
            }
        } else if (5 == coursewareBean.getResourcetype() || 8 == coursewareBean.getResourcetype() || 6 == coursewareBean.getResourcetype() ||
                9 == coursewareBean.getResourcetype()) {
            //pdf/病例/模型/pbl
            tvPageNum.setText("");
            if (!StringUtils.isEmpty(coursewareBean.getLearningTimes()) && !StringUtils.isEmpty(coursewareBean.getLearningTimes())) {
                learningLabel.setText(learningLabel.getContext().getResources()
                        .getString(R.string.jxpt_learning_label,
                                coursewareBean.getLearningTimes(),
                                coursewareBean.getLearningLength() + "分钟"));
                learningLabel.setVisibility(View.VISIBLE);
            } else {
                learningLabel.setText("");
            }
        } else {
            //ppt
            if (TextUtils.isEmpty(coursewareBean.getSourcetotalcount())) {
                tvPageNum.setText("");
            } else {
                tvPageNum.setText(String.format(BaseApplication.getApplication()
                                .getString(R.string.jxpt_retail_ppt_count),
                        coursewareBean.getSourcetotalcount()));
            }
            tvPageNum.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(coursewareBean.getLearningTimes()) && !StringUtils.isEmpty(coursewareBean.getLearningPages())) {
                learningLabel.setText(learningLabel.getContext().getResources()
                        .getString(R.string.jxpt_learning_label,
                                coursewareBean.getLearningTimes(),
                                coursewareBean.getLearningPages() + "页"));
                learningLabel.setVisibility(View.VISIBLE);
            } else {
                learningLabel.setText("");
            }
        }
        tvName.setText(coursewareBean.getName());


        // With no related resources, a managing teacher gets a collapsed row that keeps the
        // relation group and toggle. The count is INVISIBLE, so it still holds its space. Everyone
        // else loses the whole relation area.
        if (coursewareBean.getResource() == null || coursewareBean.getResource().size() == 0) {
            //没有关联图文数据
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
        } else {
            // The number shown is the size of getChildItemList, while the branch condition checks
            // getResource.
            tvResourceCount.setText(String.valueOf(coursewareBean.getChildItemList().size()));
            groupRelationCount.setVisibility(View.VISIBLE);
            groupRelation.setVisibility(View.VISIBLE);
            tv_resource_more_click.setVisibility(View.VISIBLE);
        }
        // This overrides the groupRelation visibility set just above: the group stays visible only
        // for a managing teacher. For other users the more button is INVISIBLE for types 1, 2, 7,
        // 5 and 8 and visible for every other type.
        if(isTeacherMode && isHaveManager){
            groupRelation.setVisibility(View.VISIBLE);
            imMore.setVisibility(View.VISIBLE);
        }else{
            groupRelation.setVisibility(View.GONE);
            if (1 == coursewareBean.getResourcetype() || 2 == coursewareBean.getResourcetype() || 7 == coursewareBean.getResourcetype() ||
                    5 == coursewareBean.getResourcetype() || 8 == coursewareBean.getResourcetype()) {
                imMore.setVisibility(View.INVISIBLE);
            }else{
                imMore.setVisibility(View.VISIBLE);
            }
        }

        // Calls the inherited collapseView whenever there are no related resources, whatever the
        // user mode.
        if (coursewareBean.getResource() == null || coursewareBean.getResource().size() == 0) {
            collapseView();
        }
        // Redraws the arrow and background from the bean's own expanded flag, the same way
        // onExpansionToggled does. This way a reused row matches its current model.
        if (coursewareBean.isExpanded()) {
            imArrow.setRotation(0);
            tv_resource_more_click.setBackgroundResource(R.drawable.shape_tzgl_httl_radius_top);
        } else {
            imArrow.setRotation(180);
            tv_resource_more_click.setBackgroundResource(R.drawable.shape_tzgl_httl_radius);
        }

        // Types 1, 2, 7, 5 and 8 have no download UI at all. For the other types, download state 0
        // means not downloaded, 7 complete, 2 or 4 waiting, and 3 paused. Any other state, such as
        // 1 set by updateDownloadView, shows the start icon and a progress comment.
        if (1 == coursewareBean.getResourcetype() || 2 == coursewareBean.getResourcetype() || 7 == coursewareBean.getResourcetype() ||
                5 == coursewareBean.getResourcetype() || 8 == coursewareBean.getResourcetype()) {
            //不可下载的类型
            groupDownload.setVisibility(View.GONE);
            imPptState.setVisibility(View.GONE);
            progressZip.setVisibility(View.GONE);
        } else if (coursewareBean.getDownloadState() == 0) {
            imNotDownload.setVisibility(View.VISIBLE);
            groupDownload.setVisibility(View.GONE);
            imPptState.setVisibility(View.GONE);
            progressZip.setVisibility(View.GONE);
        } else if (coursewareBean.getDownloadState() == 7) {
            //下载完成
            imNotDownload.setVisibility(View.GONE);
            // After a completed download, ppt state 8 hides all download views. Ppt state 6 keeps
            // the group and the zip progress bar visible and makes the state icon INVISIBLE. Any
            // other ppt state leaves these views as they already were.
            if (coursewareBean.getPptState() == 8) {
                groupDownload.setVisibility(View.GONE);
                imPptState.setVisibility(View.GONE);
                progressZip.setVisibility(View.GONE);
            } else if (coursewareBean.getPptState() == 6) {
                //有语音转换
                imPptState.setVisibility(View.GONE);
                groupDownload.setVisibility(View.VISIBLE);
                imPptState.setVisibility(View.INVISIBLE);
                progressZip.setVisibility(View.VISIBLE);
            }
        } else if (coursewareBean.getDownloadState() == 2 || coursewareBean.getDownloadState() == 4) {
            //等待下载中
            imNotDownload.setVisibility(View.GONE);
            imPptState.setImageResource(R.mipmap.ppt_download_waitting);
            imPptState.setVisibility(View.VISIBLE);
            progressZip.setVisibility(View.GONE);
            groupDownload.setVisibility(View.VISIBLE);
        } else if (coursewareBean.getDownloadState() == 3) {
            //暂停下载中
            imNotDownload.setVisibility(View.GONE);
            imPptState.setImageResource(R.mipmap.ppt_download_stop);
            imPptState.setVisibility(View.VISIBLE);
            progressZip.setVisibility(View.GONE);
            groupDownload.setVisibility(View.VISIBLE);
        } else {
            imNotDownload.setVisibility(View.GONE);
            progressZip.setVisibility(View.GONE);
            imPptState.setImageResource(R.mipmap.ppt_download_start);
            // errorCount holds the index plus one of the last reported item. With index 4 and a
            // total of 20, "5" and "20" go into the download_comment format.
            tvComment.setText(String.format(BaseApplication.getApplication()
                            .getString(R.string.download_comment),
                    String.valueOf(coursewareBean.getErrorCount()), String.valueOf(coursewareBean.getTotalCount())));
            groupDownload.setVisibility(View.VISIBLE);
            imPptState.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clicks are dispatched by view id. The resource toggle calls the inherited
     * doExpandOrUnexpand. The more button needs a listener, a stored position and a model. The
     * relation views need only a position and a listener, and they pass just the position.
     */
    @OnClick({R.id.tv_relation, R.id.im_more, R.id.im_relation, R.id.tv_resource_more_click, R.id.im_ppt_state})

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_resource_more_click) {
            doExpandOrUnexpand();
        } else if (id == R.id.im_more) {
            //更多
            if (onCellClickListener != null && position != -1 && coursewareBean != null) {
                onCellClickListener.onMoreClick(position,coursewareBean);
            }
        } else if (id == R.id.tv_relation || id == R.id.im_relation) {
            //关联图文
            if (position != -1 && onCellClickListener != null) {

                onCellClickListener.onRelationClick(position);
            }
        } else if (id == R.id.im_ppt_state) {
            // While downloading (state 1), the icon switches to the stop image right away, before
            // the listener handles the click.
            if (coursewareBean.getDownloadState() == 1) {
                imPptState.setImageResource(R.mipmap.ppt_download_stop);
            }
            if (onCellClickListener != null) {
                onCellClickListener.onDownloadButtonClick(position, coursewareBean);
            }
        }

    }

    /**
     * A total of 0 sets the maximum to 100, so the bar has a non-zero range; for example, total 0
     * and progress 0 give 0 of 100. The long-to-int casts keep only the low 32 bits, so values
     * above Integer.MAX_VALUE wrap.
     */
    @Override
    public void updateLoading(long total, long progress) {
        this.progress.setMax((int) (total == 0 ? 100 : total));
        this.progress.setProgress((int) progress);
    }


    /**
     * Handles one download event by its state code. Some cases change only the bean, some update
     * the views, and cases 5 and 7 also save the counts through the course DAO. States that are
     * not listed are ignored.
     */
    @Override
    public void updateDownloadView(DownloadPptInfo downloadPptInfo) {
        switch (downloadPptInfo.getState()) {
            // The view switch runs only on the first start event, because the guard is the bean's
            // own state 1. That first event also marks a type-0 item as read. Every start event
            // then sets errorCount and the comment to index plus one.
            case 1:
                //开始
                if (coursewareBean.getDownloadState() != 1) {
                    coursewareBean.setDownloadState(1);
                    ivNoticeNews.setVisibility(View.GONE);
                    imNotDownload.setVisibility(View.GONE);
                    imPptState.setImageResource(R.mipmap.ppt_download_start);
                    imPptState.setVisibility(View.VISIBLE);
                    groupDownload.setVisibility(View.VISIBLE);
                    progressZip.setVisibility(View.GONE);
                    if(coursewareBean.getResourcetype() == 0){
                        coursewareBean.setIsread("1");
                    }
                }
                coursewareBean.setErrorCount(downloadPptInfo.getIndex() + 1);
                tvComment.setText(String.format(BaseApplication.getApplication()
                                .getString(R.string.download_comment),
                        String.valueOf(downloadPptInfo.getIndex() + 1), String.valueOf(coursewareBean.getTotalCount())));
                break;
            case 2:
                //等待
                if (coursewareBean.getDownloadState() != 1) {
                    imNotDownload.setVisibility(View.GONE);
                    coursewareBean.setDownloadState(2);
                    imPptState.setImageResource(R.mipmap.ppt_download_waitting);
                    groupDownload.setVisibility(View.VISIBLE);
                    progressZip.setVisibility(View.GONE);
                }
                break;
            // Finds the matching entry in the bean's download list through indexOf, which uses
            // equals, and marks it paused. No view changes here, and the local position shadows
            // the field.
            case 3:
                //暂停中
                int position = coursewareBean.getDownloadList().indexOf(downloadPptInfo);
                if (position != -1) {
                    coursewareBean.getDownloadList().get(position).setState(3);
                }
                break;
            case 4:
                // Moves the bean to waiting state 4 unless it is paused at 3, so a paused item
                // keeps its stop state.
                if (coursewareBean.getDownloadState() != 3) {
                    coursewareBean.setDownloadState(4);
                    imNotDownload.setVisibility(View.GONE);
                    imPptState.setImageResource(R.mipmap.ppt_download_waitting);
                    progressZip.setVisibility(View.GONE);
                    groupDownload.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                // Only events whose download type is "RES" are counted. The bean becomes complete
                // when the count reaches totalCount exactly; for example, 19 already downloaded
                // plus this event gives 20 of 20, which sets state 7.
                if("RES".equals(downloadPptInfo.getDownloadType())){
                    int downloaded = coursewareBean.getDownloaded() + 1;
                    coursewareBean.setDownloaded(downloaded);
                    coursewareBean.setErrorCount(downloadPptInfo.getIndex()+1);
                    CourseDatabaseHelper.getInstance().coursewareDao().
                            updateCourseCount(coursewareBean.getCourseid(),
                                    coursewareBean.getCourseitemid(),coursewareBean.getErrorCount(), coursewareBean.getDownloaded(),
                                    downloadPptInfo.getUid());
                    if (downloaded == coursewareBean.getTotalCount()) {
                        coursewareBean.setDownloadState(7);
                    }
                }
                break;
            // Counts the same way as case 5 and also refreshes the comment. When the last item
            // arrives, ppt state 6 keeps the zip progress bar showing for the voice conversion.
            // Otherwise the whole download group is hidden.
            case 7:
                //转换完成
                int downloaded = coursewareBean.getDownloaded() + 1;
                coursewareBean.setDownloaded(downloaded);
                coursewareBean.setErrorCount(downloadPptInfo.getIndex()+1);
                tvComment.setText(String.format(BaseApplication.getApplication()
                                .getString(R.string.download_comment),
                        String.valueOf(downloadPptInfo.getIndex() + 1), String.valueOf(coursewareBean.getTotalCount())));
                CourseDatabaseHelper.getInstance().coursewareDao().
                        updateCourseCount(coursewareBean.getCourseid(),
                                coursewareBean.getCourseitemid(),coursewareBean.getErrorCount(), coursewareBean.getDownloaded(), downloadPptInfo.getUid());
                if (downloaded == coursewareBean.getTotalCount()) {
                    if (coursewareBean.getPptState() == 6) {
                        //有语音转换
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
            default:
        }

    }

}
