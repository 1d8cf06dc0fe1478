/*
 * Renders one group header row in an expandable course-material list and reacts to the row being
 * expanded or collapsed. onUpdateViews takes the row's CoursewareBean, trims the group name and
 * refreshes several parts of the row: the per-type count summary, the publish percentage, the
 * changed-item badge, the arrow and the top divider. A click toggles the row only when the group
 * has children. Each toggle redraws the summary and percentage, which show only while collapsed.
 * When the constructor enabled it, the toggle also saves the new expand state per user, course and
 * group through the group-expand DAO. The coursewareBean field, set on each update, is the state
 * every later call reads.
 */
package com.obnerio.course.common.wrapper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnelio.BaseApplication;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.entities.GroupExpandBean;
import com.obnerio.database.service.UserService;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class GroupItem extends AbstractExpandableAdapterItem {
    private CoursewareBean coursewareBean;
    /**
     * When true, each toggle is written to the database, and the publish percentage is never
     * shown.
     */
    private boolean canWriteExpandState = false;
    /**
     * Tracks whether the arrow may still turn to the collapsed position. It is set on expand and
     * cleared on the first collapse, so a repeated collapse without an expand between leaves the
     * rotation untouched.
     */
    private boolean canCollspe = true;
    /**
     * Selects the teacher rules for the publish percentage and for which children the changed-item
     * badge counts.
     */
    private boolean isTeacherMode;
    /**
     * Gates the changed-item badge: when false the count stays 0 and the badge is hidden.
     */
    private boolean isNumeral;
    private DecimalFormat decimalFormat = null;

    /**
     * The three flags stay fixed for the life of the item, and canCollspe starts true so the first
     * collapse turns the arrow.
     */
    public GroupItem(boolean canWriteExpandState, boolean isTeacherMode, boolean isNumeral) {
        this.canWriteExpandState = canWriteExpandState;
        this.isTeacherMode = isTeacherMode;
        this.isNumeral = isNumeral;

        // Whole-number percentage, rounded half up
        decimalFormat = new DecimalFormat("##");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_add_or_midify_count)
    TextView tvAddOrMidifyCount;
    @BindView(R.id.im_select)
    ImageView imSelect;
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
    @BindView(R.id.tvPptNotReadCount)
    TextView tvPptNotReadCount;
    @BindView(R.id.tvExamNotReadCount)
    TextView tvExamNotReadCount;
    @BindView(R.id.tvActiveNotReadCount)
    TextView tvActiveNotReadCount;
    @BindView(R.id.tvVideoNotReadCount)
    TextView tvVideoNotReadCount;
    @BindView(R.id.tvModelNotReadCount)
    TextView tvModelNotReadCount;
    @BindView(R.id.tvPdfNotReadCount)
    TextView tvPdfNotReadCount;
    @BindView(R.id.topDividerNotFirst)
    View topDividerNotFirst;
    @BindView(R.id.tvPublishPercent)
    TextView tvPublishPercent;

    @Override
    public void onExpansionToggled(boolean expanded) {
        // The arrow at 0 degrees marks expanded and 180 degrees marks collapsed, the same
        // convention onUpdateViews uses.
        if (expanded) {
            imSelect.setRotation(0f);
            canCollspe = true;
        } else if (canCollspe) {
            canCollspe = false;
            imSelect.setRotation(180f);
        }

        // The summary counts and the percentage are hidden while expanded and rebuilt when
        // collapsed, so they appear only while the children are out of view.
        setShowCount(expanded, coursewareBean);
        setPublishPercent(expanded);

        if (canWriteExpandState) {
            GroupExpandBean groupState = null;
            // A row without a private course id is keyed by user, course and group, and a row with
            // one adds that id to the key.
            if(StringUtils.isEmpty(coursewareBean.getCourseprivid())){
                groupState = CourseDatabaseHelper.getInstance().groupExpandDao().getGroupState(UserService.getInstance().getLoginUser().getUID(), coursewareBean.getCourseid(), coursewareBean.getGroupid());
            }else{
                groupState = CourseDatabaseHelper.getInstance().groupExpandDao().getStudentGroupState(UserService.getInstance().getLoginUser().getUID(), coursewareBean.getCourseid(), coursewareBean.getCourseprivid(), coursewareBean.getGroupid());
            }
            // The first toggle for a key creates its row and later toggles update it. The state is
            // stored as "1" for expanded and "0" for collapsed.
            if (groupState == null) {
                groupState = new GroupExpandBean();
                groupState.setCourseId(coursewareBean.getCourseid());
                groupState.setCoursePrivId(coursewareBean.getCourseprivid());
                groupState.setGroupId(coursewareBean.getGroupid());
                groupState.setState(!expanded ? "0" : "1");
                groupState.setUid(UserService.getInstance().getLoginUser().getUID());
                CourseDatabaseHelper.getInstance().groupExpandDao().insert(groupState);
            } else {
                groupState.setState(!expanded ? "0" : "1");
                CourseDatabaseHelper.getInstance().groupExpandDao().update(groupState);
            }
        }

    }

    /**
     * Shows the share of children published, but only for a collapsed group in teacher mode whose
     * expand state is not persisted. The numerator counts every child with pubstatus "1", and the
     * denominator counts every child whose isShowDiscussLable is false. Example: a denominator of
     * 7 and a numerator of 3 gives 300 / 7 = 42.857..., which is formatted half up to "43".
     */
    private void setPublishPercent(boolean expanded) {
        if(isTeacherMode && !canWriteExpandState && !expanded){
            tvPublishPercent.setVisibility(View.VISIBLE);
            if(coursewareBean != null && coursewareBean.getGroupDetail() != null && coursewareBean.getGroupDetail().size() > 0){
                int realPublishCount = 0;
                int allPublishCount = 0;

                // Items that are not CoursewareBean are skipped by both counters.
                for(Object item : coursewareBean.getGroupDetail()){
                    if(item instanceof CoursewareBean){
                        CoursewareBean coursewareBean1 = (CoursewareBean) item;
                        if("1".equals(coursewareBean1.getPubstatus()))
                            realPublishCount++;
                        if(!coursewareBean1.isShowDiscussLable())
                            allPublishCount++;
                    }
                }
                // Multiplying by 100L before dividing keeps the product in long range. A zero
                // denominator yields 0, shown as "0", instead of dividing by zero.
                float perCent = allPublishCount == 0 ? 0f : (float) (realPublishCount * 100L) / allPublishCount;
                String percentStr = decimalFormat.format(perCent);
                tvPublishPercent.setText(String.format(BaseApplication.getApplication().
                        getString(R.string.publish_percent),percentStr));
            }else{
                // A missing or empty child list hides the percentage even in the mode that would
                // otherwise show it.
                tvPublishPercent.setVisibility(View.GONE);
            }
        }else{
            tvPublishPercent.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_study_group_item;
    }

    @Override
    public void onBindViews(View root) {
        // Binds the annotated view fields to this row's layout; every other method reads them, so
        // they stay null until this runs.
        ButterKnife.bind(this, root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty child list shows a short toast and leaves the row unchanged,
                // so doExpandOrUnexpand is reached only for groups with children.
                if(coursewareBean.getGroupDetail() == null || coursewareBean.getGroupDetail().size() == 0){
                    Toast.makeText(root.getContext(),R.string.group_content_empty,Toast.LENGTH_SHORT).show();
                    return;
                }

                doExpandOrUnexpand();
            }
        });
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(Object model, int positionInAdapter) {
        super.onUpdateViews(model, positionInAdapter);
        // Kept for the click listener and onExpansionToggled, which read it later.
        coursewareBean = (CoursewareBean) model;
        // Names over 20 characters are cut to their first 18 plus an ellipsis, so a 25-character
        // name shows as 19 characters. Names of 19 or 20 characters are kept whole.
        if (!TextUtils.isEmpty(coursewareBean.getGroupname()) && coursewareBean.getGroupname().length() > 20) {
            tvGroupName.setText(String.format("%s…", coursewareBean.getGroupname().substring(0, 18)));
        } else {
            tvGroupName.setText(coursewareBean.getGroupname());
        }
        setShowCount(coursewareBean.isExpanded(), coursewareBean);
        setPublishPercent(coursewareBean.isExpanded());
        setModifyCount(coursewareBean);
        // The arrow shows expanded only if the bean is expanded and has children, so an expanded
        // but empty group still shows the collapsed arrow.
        if (coursewareBean.isExpanded()
                && coursewareBean.getGroupDetail() != null
                && coursewareBean.getGroupDetail().size() > 0) {
            imSelect.setRotation(0f);
        }else{
            imSelect.setRotation(180f);
        }
        // Only the first group hides its top divider.
        if(coursewareBean.isFirst()){
            topDividerNotFirst.setVisibility(View.GONE);
        }else{
            topDividerNotFirst.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows per-type totals and unread badges for a collapsed group. Everything is hidden when the
     * row is expanded, or when all six type counts and getNotPublishCount are zero. A nonzero
     * getNotPublishCount alone enters the else branch, where each type with count 0 is still
     * hidden.
     */
    private void setShowCount(boolean isExpand, CoursewareBean coursewareBean) {
        if ((coursewareBean.getPptCount() == 0
                && coursewareBean.getExamCount() == 0
                && coursewareBean.getActiveCount() == 0
                && coursewareBean.getVideoCount() == 0
                && coursewareBean.getNotPublishCount() == 0
                && coursewareBean.getModelCount() == 0
                && coursewareBean.getPdfCount() == 0) || isExpand) {
            tvPpt.setVisibility(View.GONE);
            tvPptCount.setVisibility(View.GONE);

            tvExam.setVisibility(View.GONE);
            tvExamCount.setVisibility(View.GONE);

            tvActive.setVisibility(View.GONE);
            tvActiveCount.setVisibility(View.GONE);

            tvVideo.setVisibility(View.GONE);
            tvVideoCount.setVisibility(View.GONE);

            tvModel.setVisibility(View.GONE);
            tvModelCount.setVisibility(View.GONE);

            tvPdf.setVisibility(View.GONE);
            tvPdfCount.setVisibility(View.GONE);

            tvPptNotReadCount.setVisibility(View.GONE);
            tvExamNotReadCount.setVisibility(View.GONE);
            tvActiveNotReadCount.setVisibility(View.GONE);
            tvVideoNotReadCount.setVisibility(View.GONE);
            tvModelNotReadCount.setVisibility(View.GONE);
            tvPdfNotReadCount.setVisibility(View.GONE);
        } else {

            // Text is set only for nonzero counts, and a zero count hides its view below, so stale
            // text from an earlier bind is never seen.
            if (coursewareBean.getPptCount() != 0) {
                tvPptCount.setText(String.valueOf(coursewareBean.getPptCount()));
            }

            if (coursewareBean.getExamCount() != 0) {
                tvExamCount.setText(String.valueOf(coursewareBean.getExamCount()));
            }

            if (coursewareBean.getActiveCount() != 0) {
                tvActiveCount.setText(String.valueOf(coursewareBean.getActiveCount()));
            }

            if (coursewareBean.getVideoCount() != 0) {
                tvVideoCount.setText(String.valueOf(coursewareBean.getVideoCount()));
            }

            if (coursewareBean.getModelCount() != 0) {
                tvModelCount.setText(String.valueOf(coursewareBean.getModelCount()));
            }

            if (coursewareBean.getPdfCount() != 0) {
                tvPdfCount.setText(String.valueOf(coursewareBean.getPdfCount()));
            }

            // Each type label and its count share one visibility rule, so they appear and
            // disappear together.
            tvPpt.setVisibility(coursewareBean.getPptCount() == 0 ? View.GONE : View.VISIBLE);
            tvPptCount.setVisibility(coursewareBean.getPptCount() == 0 ? View.GONE : View.VISIBLE);

            tvExam.setVisibility(coursewareBean.getExamCount() == 0 ? View.GONE : View.VISIBLE);
            tvExamCount.setVisibility(coursewareBean.getExamCount() == 0 ? View.GONE : View.VISIBLE);

            tvActive.setVisibility(coursewareBean.getActiveCount() == 0 ? View.GONE : View.VISIBLE);
            tvActiveCount.setVisibility(coursewareBean.getActiveCount() == 0 ? View.GONE : View.VISIBLE);

            tvVideo.setVisibility(coursewareBean.getVideoCount() == 0 ? View.GONE : View.VISIBLE);
            tvVideoCount.setVisibility(coursewareBean.getVideoCount() == 0 ? View.GONE : View.VISIBLE);

            tvModel.setVisibility(coursewareBean.getModelCount() == 0 ? View.GONE : View.VISIBLE);
            tvModelCount.setVisibility(coursewareBean.getModelCount() == 0 ? View.GONE : View.VISIBLE);

            tvPdf.setVisibility(coursewareBean.getPdfCount() == 0 ? View.GONE : View.VISIBLE);
            tvPdfCount.setVisibility(coursewareBean.getPdfCount() == 0 ? View.GONE : View.VISIBLE);

            // Unread badges follow their own counts, independently of the type totals, and their
            // text comes from StringUtils.changeCount.
            if(coursewareBean.getPptreadcount() > 0){
                tvPptNotReadCount.setText(StringUtils.changeCount(coursewareBean.getPptreadcount()));
                tvPptNotReadCount.setVisibility(View.VISIBLE);
            }else{
                tvPptNotReadCount.setVisibility(View.GONE);
            }

            if(coursewareBean.getPaperreadcount() > 0){
                tvExamNotReadCount.setText(StringUtils.changeCount(coursewareBean.getPaperreadcount()));
                tvExamNotReadCount.setVisibility(View.VISIBLE);
            }else{
                tvExamNotReadCount.setVisibility(View.GONE);
            }

            if(coursewareBean.getPicreadcount() > 0){
                tvActiveNotReadCount.setText(StringUtils.changeCount(coursewareBean.getPicreadcount()));
                tvActiveNotReadCount.setVisibility(View.VISIBLE);
            }else{
                tvActiveNotReadCount.setVisibility(View.GONE);
            }

            if(coursewareBean.getVidreadcount() > 0){
                tvVideoNotReadCount.setText(StringUtils.changeCount(coursewareBean.getVidreadcount()));
                tvVideoNotReadCount.setVisibility(View.VISIBLE);
            }else{
                tvVideoNotReadCount.setVisibility(View.GONE);
            }

            if(coursewareBean.getModelreadcount() > 0){
                tvModelNotReadCount.setText(StringUtils.changeCount(coursewareBean.getModelreadcount()));
                tvModelNotReadCount.setVisibility(View.VISIBLE);
            }else{
                tvModelNotReadCount.setVisibility(View.GONE);
            }

            if(coursewareBean.getPdfreadcount() > 0){
                tvPdfNotReadCount.setText(StringUtils.changeCount(coursewareBean.getPdfreadcount()));
                tvPdfNotReadCount.setVisibility(View.VISIBLE);
            }else{
                tvPdfNotReadCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts the children flagged as changed and shows the number as a badge, but only when
     * isNumeral is set. Teacher mode counts children whose getAddOrModify is "1" or "2". Otherwise
     * it counts children with isUpdate true and getResourcetype 0. A missing or empty child list
     * leaves the count at 0.
     */
    private void setModifyCount(CoursewareBean coursewareBean) {
        int needShowCount = 0;
        if(isTeacherMode && isNumeral && coursewareBean.getGroupDetail() != null && coursewareBean.getGroupDetail().size() > 0){
            for(CoursewareBean coursewareBean1 : coursewareBean.getGroupDetail()){
                if("1".equals(coursewareBean1.getAddOrModify()) || "2".equals(coursewareBean1.getAddOrModify())){
                    needShowCount ++;
                }
            }
        }else if(!isTeacherMode && isNumeral && coursewareBean.getGroupDetail() != null && coursewareBean.getGroupDetail().size() > 0){
            for(CoursewareBean coursewareBean1 : coursewareBean.getGroupDetail()){
                if(coursewareBean1.isUpdate() && coursewareBean1.getResourcetype() == 0){
                    needShowCount ++;
                }
            }
        }
        // A count of 0 hides the badge instead of showing "0".
        if(needShowCount > 0){
            tvAddOrMidifyCount.setVisibility(View.VISIBLE);
            tvAddOrMidifyCount.setText(String.valueOf(needShowCount));
        }else{
            tvAddOrMidifyCount.setVisibility(View.GONE);
        }
    }
}
