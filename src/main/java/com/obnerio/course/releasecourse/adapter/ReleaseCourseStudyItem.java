/*
 * Binds one courseware row of an expandable list and keeps its download widgets in step with
 * download events. onBindViews binds the views and a row click once; onUpdateViews takes a model
 * and a position and repaints the type icon, cover, meta line, author, time, release button, arrow
 * and download widgets from that CoursewareBean. It also stores the bean and position, which the
 * click handlers, updateLoading and updateDownloadView then read. updateDownloadView dereferences
 * and changes the stored bean, so a bean must have been bound first. Clicks leave through
 * OnCellClickListener, and onExpansionToggled repeats the arrow and background logic that
 * onUpdateViews applies from the bean's expanded flag.
 */
package com.obnerio.course.releasecourse.adapter;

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
import com.obnerio.course.R2;
import com.obnerio.course.common.wrapper.AbstractExpandableAdapterItemWrapper;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.entities.DownloadPptInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Every view field below is null until onBindViews runs ButterKnife.bind, so no view method here
 * may be called before that.
 */
public class ReleaseCourseStudyItem extends AbstractExpandableAdapterItemWrapper {
    /**
     * Shown or hidden as a unit by both onUpdateViews and updateDownloadView, depending on the
     * bean's download state and resource type.
     */
    @BindView(R2.id.group_download)
    Group groupDownload;

    @BindView(R2.id.tv_page_num)
    TextView tvPageNum;
    @BindView(R2.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R2.id.tv_create_time)
    TextView tvCreateTime;

    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.im_courseware)
    ImageView imCourseware;
    @BindView(R2.id.tv_release)
    TextView tvRelease;

    /**
     * Tapping this area calls doExpandOrUnexpand. Its background switches between a top-only
     * rounded shape when expanded and a fully rounded one when collapsed.
     */
    @BindView(R2.id.tv_resource_more_click)
    View tv_resource_more_click;
    @BindView(R2.id.tv_resource_more)
    TextView tvResourceMore;
    @BindView(R2.id.tv_resource_right)
    TextView tvResourceRight;
    @BindView(R2.id.im_arrow)
    ImageView imArrow;


    @BindView(R2.id.im_top_driver)
    View imTopDriver;

    /**
     * 课程资源数量统计
     */
    @BindView(R2.id.tv_resource_cout)
    TextView tvResourceCout;

    /**
     * Visible only when the bean's rescount is non-zero and it has at least one non-empty resource
     * or discuss list.
     */
    @BindView(R2.id.group_relation_count)
    Group groupRelationCount;


    @BindView(R2.id.im_not_download)
    ImageView imNotDownload;
    @BindView(R2.id.iv_notice_news)
    ImageView ivNoticeNews;

    @BindView(R2.id.icon_type)
    ImageView iconType;

    /**
     * Its max and progress are set only by updateLoading.
     */
    @BindView(R2.id.progress)
    ProgressBar progress;

    /**
     * Shown in place of imPptState only when downloadState is 7 and pptState is 6.
     */
    @BindView(R2.id.progress_zip)
    ProgressBar progressZip;
    @BindView(R2.id.im_ppt_state)
    ImageView imPptState;
    @BindView(R2.id.tv_comment)
    TextView tvComment;

    @BindView(R2.id.relation_bottom_line)
    View relationBottomLine;
    protected boolean isEditMode = false;
    /**
     * When true, an unpublished item gets a gray release button, and tapping it calls no listener.
     */
    protected boolean isEnding = false;
    private CoursewareBean coursewareBean;
    private OnCellClickListener onCellClickListener;
    /**
     * -1 means nothing has been bound yet. The row click and the release click ignore taps until
     * onUpdateViews stores a real position.
     */
    private int position = -1;
    @BindView(R2.id.iv_ppt_sound)
    ImageView ivPptSound;

    public ReleaseCourseStudyItem(boolean isEnding) {
        this.isEnding = isEnding;
    }

    public void setOnCellClickListener(OnCellClickListener onCellClickListener) {
        this.onCellClickListener = onCellClickListener;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    @Override
    public void setEnding(boolean isEnding) {
        this.isEnding = isEnding;
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        // If this runs before onBindViews, the view fields are null; the resulting exception is
        // caught and only printed.
        try {
            // Expanded hides the bottom divider, points the arrow at 0 degrees and uses the
            // top-only rounded background. Collapsed restores the divider, rotates the arrow to
            // 180 and uses the fully rounded shape.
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
        return R.layout.adapter_release_study_unit_item;
    }

    @Override
    public void onBindViews(View root) {
        // Must come first, because every line below and every later bind reads the fields that
        // this call fills.
        ButterKnife.bind(this, root);

        // Forwards a row tap only after onUpdateViews has stored both a position and a bean.
        root.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onCellClickListener != null && position != -1 && coursewareBean != null) {
                    onCellClickListener.onCellClick(position, coursewareBean);
                }
            }
        });

    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        super.onUpdateViews(model, position);
        this.position = position;
        coursewareBean = (CoursewareBean) model;
        // Both conditions are required. For example, rescount 3 with an empty resource list and a
        // null discuss list hides the count group.
        if (coursewareBean.getRescount() != 0 && ((coursewareBean.getResource() != null && coursewareBean.getResource().size() != 0) || (coursewareBean.getDiscuss() != null && coursewareBean.getDiscuss().size() != 0))) {
            tvResourceCout.setText(String.valueOf(coursewareBean.getRescount()));
            groupRelationCount.setVisibility(View.VISIBLE);
        } else {
            groupRelationCount.setVisibility(View.GONE);
        }


        imTopDriver.setVisibility(coursewareBean.isShowTopLine() ? View.VISIBLE : View.GONE);
        // Uses the same rule as onExpansionToggled: the divider is hidden while the item is
        // expanded.
        relationBottomLine.setVisibility(coursewareBean.isExpanded() ? View.GONE : View.VISIBLE);
        ivNoticeNews.setVisibility(View.GONE);
        // downloadState 0 shows the not-downloaded icon. The type branches below hide it again for
        // types 1, 2, 5, 7, 8 and 9, and the download block further down sets it once more for the
        // other types.
        if (coursewareBean.getDownloadState() == 0) {
            imNotDownload.setVisibility(View.VISIBLE);
        } else {
            imNotDownload.setVisibility(View.GONE);
        }
        //动画音
        if ("1".equals(coursewareBean.getPptrelasound())) {
            ivPptSound.setVisibility(View.VISIBLE);
        } else {
            ivPptSound.setVisibility(View.GONE);
        }


        // A resourcetype with no branch here, such as 10, leaves iconType showing whatever image
        // it had from a previous bind.
        if (coursewareBean.getResourcetype() == 0) {
            //PPT
            iconType.setImageResource(R.mipmap.icn_ppt);
        } else if (1 == coursewareBean.getResourcetype()) {
            //测试题
            imNotDownload.setVisibility(View.GONE);
            iconType.setImageResource(R.mipmap.icn_exercises);
        } else if (3 == coursewareBean.getResourcetype() || 4 == coursewareBean.getResourcetype()) {
            //视频 听力
            iconType.setImageResource(R.mipmap.icn_video);
        } else if (7 == coursewareBean.getResourcetype()) {
            //附加教材
            imNotDownload.setVisibility(View.GONE);
            iconType.setImageResource(R.mipmap.icn_addtextbook);
        } else if (2 == coursewareBean.getResourcetype()) {
            //论文
            imNotDownload.setVisibility(View.GONE);
            iconType.setImageResource(R.mipmap.jxpt_icn_paper);
        } else if (5 == coursewareBean.getResourcetype() || 8 == coursewareBean.getResourcetype()) {
            //精益教学中的PDF
            imNotDownload.setVisibility(View.GONE);
            iconType.setImageResource(R.mipmap.jxpt_icn_pdf);
        } else if (6 == coursewareBean.getResourcetype()) {
            //精益教学中的说课
            iconType.setImageResource(R.mipmap.jxpt_icn_model);
        } else if (9 == coursewareBean.getResourcetype()) {
            //精益教学中的PBL
            imNotDownload.setVisibility(View.GONE);
            iconType.setImageResource(R.mipmap.jxpt_icn_pbl);
        }

        // Only PPT (type 0) and video or listening (types 3 and 4) show a cover. PPT uses imgpath,
        // and the other two use coverimg.
        if (coursewareBean.getResourcetype() == 0 || 3 == coursewareBean.getResourcetype() || 4 == coursewareBean.getResourcetype()) {
            // The glide_uri tag holds the URL last requested for this ImageView, so rebinding with
            // the same URL skips the load. It is cleared when the URL is empty, so the next
            // non-empty URL always loads.
            String imgTag = (String) imCourseware.getTag(R.id.glide_uri);
            String imgurl;
            if (coursewareBean.getResourcetype() == 0) {
                imgurl = coursewareBean.getImgpath();
            } else {
                imgurl = coursewareBean.getCoverimg();
            }
            if (!StringUtils.isEmpty(imgurl)) {
                if (!StringUtils.equals(imgurl, imgTag)) {
                    imCourseware.setTag(R.id.glide_uri, imgurl);
                    ImageLoader.getInstance().loadImage(imCourseware.getContext(),
                            ImageConfigImpl
                                    .builder()
                                    .imageView(imCourseware)
                                    .errorPic(R.mipmap.course_bg_default)
                                    .placeholder(R.mipmap.course_bg_default)
                                    .url(imgurl)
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


        // The meta line depends on the type. For tests, both values empty gives blank text and a
        // count alone gives "共N题". Every other case prints both values, including a score with no
        // count, where the count is inserted as it is.
        if (1 == coursewareBean.getResourcetype()) {
            if (StringUtils.isEmpty(coursewareBean.getExamcount()) && StringUtils.isEmpty(coursewareBean.getExamscore())) {
                tvPageNum.setText("");
            } else if (!StringUtils.isEmpty(coursewareBean.getExamcount()) && StringUtils.isEmpty(coursewareBean.getExamscore())) {
                tvPageNum.setText(String.format("共%s题", coursewareBean.getExamcount()));
            } else {
                tvPageNum.setText(String.format("共%s题    总分:%s分", coursewareBean.getExamcount(), coursewareBean.getExamscore()));
            }
            tvPageNum.setVisibility(View.VISIBLE);
        } else if (2 == coursewareBean.getResourcetype()) {
            //论文
            if (StringUtils.isEmpty(coursewareBean.getCharcount()) || StringUtils.equals(coursewareBean.getCharcount(), "0")
                    || StringUtils.isEmpty(coursewareBean.getPiccount()) || StringUtils.equals("0", coursewareBean.getPiccount())) {

                // If either paper count is empty or "0", only the other one is shown, and the
                // character count is checked first. For example, charcount "1200" with piccount
                // "0" gives "1200字", and both missing hides the line.
                if (!StringUtils.isEmpty(coursewareBean.getCharcount()) && !StringUtils.equals(coursewareBean.getCharcount(), "0")) {
                    tvPageNum.setText(String.format("%s字", coursewareBean.getCharcount()));
                    tvPageNum.setVisibility(View.VISIBLE);
                } else {
                    if (!StringUtils.isEmpty(coursewareBean.getPiccount()) && !StringUtils.equals("0", coursewareBean.getPiccount())) {
                        tvPageNum.setText(String.format("%s张图", coursewareBean.getPiccount()));
                        tvPageNum.setVisibility(View.VISIBLE);
                    } else {
                        tvPageNum.setVisibility(View.GONE);
                    }
                }

            } else {
                // Both counts are present and non-zero. For example, "1200" and "5" give "1200字
                // 5张图".
                tvPageNum.setText(String.format("%s字 %s张图", coursewareBean.getCharcount(), coursewareBean.getPiccount()));
                tvPageNum.setVisibility(View.VISIBLE);
            }
        } else if (7 == coursewareBean.getResourcetype()) {
            //附加教材
            if (!StringUtils.isEmpty(coursewareBean.getMaterial())) {
                tvPageNum.setText(coursewareBean.getMaterial());
                tvPageNum.setVisibility(View.VISIBLE);
            } else {
                tvPageNum.setVisibility(View.GONE);
            }
        } else if (3 == coursewareBean.getResourcetype() || 4 == coursewareBean.getResourcetype()) {
            // A missing duration makes the line INVISIBLE rather than GONE, so it keeps its layout
            // space, unlike the other types.
            if (!StringUtils.isEmpty(coursewareBean.getTimelength())) {
                tvPageNum.setText(String.format("时长：%s", coursewareBean.getTimelength()));
                tvPageNum.setVisibility(View.VISIBLE);
            } else {
                tvPageNum.setVisibility(View.INVISIBLE);
            }
        } else if (6 == coursewareBean.getResourcetype() || 5 == coursewareBean.getResourcetype() || 8 == coursewareBean.getResourcetype() || 9 == coursewareBean.getResourcetype()) {
            // Types 5, 6, 8 and 9 never show a meta line.
            tvPageNum.setVisibility(View.GONE);
        } else {
            // PPT (type 0) lands here, along with any type not listed above. The line stays
            // visible even when the total count is empty and the text is blank.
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
            // The ppt_teacher format string receives adduser as its only argument.
            tvTeacherName.setText(String.format(BaseApplication.getApplication().getString(R.string.ppt_teacher), coursewareBean.getAdduser()));
        }

        if (StringUtils.isEmpty(coursewareBean.getAddtime())) {
            tvCreateTime.setText("");
        } else {
            tvCreateTime.setText(coursewareBean.getAddtime());
        }

        // Restores the arrow and background from the bean's expanded flag, so a rebind matches
        // what onExpansionToggled last drew.
        if (coursewareBean.isExpanded()) {
            imArrow.setRotation(0);
            tv_resource_more_click.setBackgroundResource(R.drawable.shape_tzgl_httl_radius_top);
        } else {
            imArrow.setRotation(180);
            tv_resource_more_click.setBackgroundResource(R.drawable.shape_tzgl_httl_radius);
        }


        tvName.setText(coursewareBean.getName());
        // pubstatus "0" means the release button is shown, gray when isEnding is true. Any other
        // value switches the button to exam analysis for tests (type 1) and browsing analysis for
        // every other type, which matches the branches in onClick.
        if ("0".equals(coursewareBean.getPubstatus())) {
            if (isEnding) {
                tvRelease.setText(R.string.release);
                tvRelease.setBackgroundResource(R.drawable.circleshapegray);
            } else {
                tvRelease.setText(R.string.release);
                tvRelease.setBackgroundResource(R.mipmap.class_button_bg);
            }
        } else {
            if (coursewareBean.getResourcetype() == 1) {
                tvRelease.setText(R.string.exam_analysis);
            } else {
                tvRelease.setText(R.string.browsing_analysis);
            }
            tvRelease.setBackgroundResource(R.drawable.shape_browsing_analysis);
        }

        if (coursewareBean.isExpanded()) {
            imArrow.setRotation(0);
        } else {
            imArrow.setRotation(180);
        }
        // These types never show download widgets. Types 0, 3, 4 and 6, and any unlisted type,
        // fall through to the downloadState checks.
        if (1 == coursewareBean.getResourcetype() || 2 == coursewareBean.getResourcetype() || 7 == coursewareBean.getResourcetype() || 9 == coursewareBean.getResourcetype() || 5 == coursewareBean.getResourcetype() || 8 == coursewareBean.getResourcetype()) {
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
                // For downloadState 7, pptState 6 shows the zip progress instead of the state
                // icon, and any other pptState hides every download widget.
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
            } else if (coursewareBean.getDownloadState() == 2 || coursewareBean.getDownloadState() == 4) {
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
                // Any other downloadState shows the error and total counts with the downloading
                // icon.
                imNotDownload.setVisibility(View.GONE);
                progressZip.setVisibility(View.GONE);
                imPptState.setImageResource(R.mipmap.ppt_download_start);
                // The download_comment format string receives errorCount and then totalCount, both
                // as strings.
                tvComment.setText(String.format(BaseApplication.getApplication().getString(R.string.download_comment)
                        , String.valueOf(coursewareBean.getErrorCount())
                        , String.valueOf(coursewareBean.getTotalCount())));
                groupDownload.setVisibility(View.VISIBLE);
                imPptState.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Instrumentation enter and exit calls bracket the handling, and a click tracker runs after
     * it, whichever view was tapped.
     */
    @OnClick({R2.id.tv_release, R2.id.tv_resource_more_click, R2.id.im_ppt_state})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // An unpublished item calls onReleaseClick only when isEnding is false. A published item
        // calls onAnalyseClick whatever isEnding is, and an unpublished item while ending calls
        // nothing.
        if (id == R.id.tv_release) {
            if (onCellClickListener != null && position != -1 && coursewareBean != null) {
                if (!isEnding && "0".equals(coursewareBean.getPubstatus())) {
                    onCellClickListener.onReleaseClick(position, coursewareBean);
                } else {
                    if (!"0".equals(coursewareBean.getPubstatus())) {
                        onCellClickListener.onAnalyseClick(position, coursewareBean);
                    }
                }

            }
        } else if (id == R.id.tv_resource_more_click) {
            doExpandOrUnexpand();

        } else if (id == R.id.im_ppt_state) {
            // In state 1 the icon changes to stop right away, before the listener is told. The
            // bean's state itself is not changed here.
            if (coursewareBean.getDownloadState() == 1) {
                imPptState.setImageResource(R.mipmap.ppt_download_stop);
            }
            // Unlike the other two handlers, this one does not check position, so it can fire with
            // -1.
            if (onCellClickListener != null) {
                onCellClickListener.onDownloadButtonClick(position, coursewareBean);
            }

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void updateLoading(long totalSize, long currentSize) {
        // A total of 0 sets the max to 100 so the bar never has a zero maximum. Both longs are
        // cast to int, so sizes outside the int range are truncated.
        progress.setMax((int) (totalSize == 0 ? 100 : totalSize));
        progress.setProgress((int) currentSize);
    }

    @Override
    public void updateDownloadView(DownloadPptInfo downloadPptInfo) {
        // Dispatches on the event's state, and states with no case are ignored. Every case reads
        // the bean stored by the last onUpdateViews.
        switch (downloadPptInfo.getState()) {
            case 7:
                // one page finished; the whole courseware is done once all pages are counted
                int downFinishCount = coursewareBean.getDownloaded() + 1;
                // The new counts are written to the database, keyed by courseid, courseitemid and
                // the event uid, so they last beyond this view. errorCount is set to index + 1.
                coursewareBean.setDownloaded(downFinishCount);
                coursewareBean.setErrorCount(downloadPptInfo.getIndex() + 1);
                tvComment.setText(String.format(BaseApplication.getApplication().getString(R.string.download_comment)
                        , String.valueOf(downloadPptInfo.getIndex() + 1)
                        , String.valueOf(coursewareBean.getTotalCount())));
                CourseDatabaseHelper.getInstance().coursewareDao().updateCourseCount(coursewareBean.getCourseid(), coursewareBean.getCourseitemid(), coursewareBean.getErrorCount(), coursewareBean.getDownloaded(), downloadPptInfo.getUid());
                // Completion is an exact match. For example, downloaded 4 with a total of 5
                // becomes 5 and finishes; a count that has already passed the total never matches
                // again.
                if (downFinishCount == coursewareBean.getTotalCount()) {


                    // The same rule as onUpdateViews for state 7: pptState 6 shows the zip
                    // progress, and any other pptState hides all download widgets.
                    if (coursewareBean.getPptState() == 6) {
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
            case 1:
                // downloading
                if (coursewareBean.getDownloadState() != 1) {
                    coursewareBean.setDownloadState(1);
                    ivNoticeNews.setVisibility(View.GONE);
                    imNotDownload.setVisibility(View.GONE);
                    imPptState.setImageResource(R.mipmap.ppt_download_start);
                    imPptState.setVisibility(View.VISIBLE);
                    groupDownload.setVisibility(View.VISIBLE);
                    progressZip.setVisibility(View.GONE);
                    coursewareBean.setIsread("1");
                }
                coursewareBean.setErrorCount(downloadPptInfo.getIndex() + 1);
                tvComment.setText(String.format(BaseApplication.getApplication().getString(R.string.download_comment)
                        , String.valueOf(downloadPptInfo.getIndex() + 1)
                        , String.valueOf(coursewareBean.getTotalCount())));

                break;
            case 3:
                // indexOf relies on DownloadPptInfo equality. A matching entry is marked 3 in the
                // bean's list with no change to the views.
                int i = coursewareBean.getDownloadList().indexOf(downloadPptInfo);
                if (i != -1) {
                    coursewareBean.getDownloadList().get(i).setState(3);
                }


                break;
            case 2:
                // A state-2 event does not override a bean already in state 1, so an active
                // download keeps its icon.
                if (coursewareBean.getDownloadState() != 1) {
                    imNotDownload.setVisibility(View.GONE);
                    coursewareBean.setDownloadState(2);
                    imPptState.setImageResource(R.mipmap.ppt_download_waitting);
                    groupDownload.setVisibility(View.VISIBLE);
                    progressZip.setVisibility(View.GONE);
                }
                break;
            case 4:
                // A state-4 event leaves a bean in state 3 untouched, so the stop icon stays.
                if (coursewareBean.getDownloadState() != 3) {
                    coursewareBean.setDownloadState(4);
                    imNotDownload.setVisibility(View.GONE);
                    imPptState.setImageResource(R.mipmap.ppt_download_waitting);

                    progressZip.setVisibility(View.GONE);
                    groupDownload.setVisibility(View.VISIBLE);
                }

                break;
            case 5:
                // Only "RES" events count. The counting and saving are the same as in case 7, but
                // no view changes here; reaching the total sets state 7 on the bean only, and the
                // widgets change on the next onUpdateViews.
                if ("RES".equals(downloadPptInfo.getDownloadType())) {
                    int downFinishCount1 = coursewareBean.getDownloaded() + 1;
                    coursewareBean.setDownloaded(downFinishCount1);
                    coursewareBean.setErrorCount(downloadPptInfo.getIndex() + 1);
                    CourseDatabaseHelper.getInstance().coursewareDao().updateCourseCount(coursewareBean.getCourseid(), coursewareBean.getCourseitemid(), coursewareBean.getErrorCount(), coursewareBean.getDownloaded(), downloadPptInfo.getUid());
                    if (downFinishCount1 == coursewareBean.getTotalCount()) {
                        coursewareBean.setDownloadState(7);
                    }
                }
                break;
        }
    }


    /**
     * Each callback receives the bound position and bean. onCellClick and onReleaseClick are only
     * called after both are set; onAnalyseClick is called under the same check, and
     * onDownloadButtonClick is not.
     */
    public interface OnCellClickListener {
        /**
         * course 多点击事件
         *
         * @param position
         * @param coursewareBean
         */
        void onCellClick(int position, CoursewareBean coursewareBean);

        /**
         * 发布资源
         *
         * @param position
         * @param coursewareBean
         */
        void onReleaseClick(int position, CoursewareBean coursewareBean);

        /**
         * 资源下载
         */
        void onDownloadButtonClick(int position, CoursewareBean coursewareBean);


        /**
         * 发布分析点击事件
         *
         * @param position
         * @param coursewareBean
         */
        void onAnalyseClick(int position, CoursewareBean coursewareBean);


    }

}
