/*
 * Binds a courseware row that carries a checkbox in the sorting list, showing a type icon, the
 * name, the check state and a divider. Tapping the checkbox flips the bean's check flag and
 * reports the row position and bean through OnCellClickListener. A long press on the sort handle
 * posts a SortCourseEvent on the default EventBus with the row's group membership and root view.
 * Both handlers read the bean and position stored by onUpdateViews, so they act only after the
 * first bind.
 */
package com.obnerio.course.courseware.sort.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnelio.OnMultiClickListener;
import com.obnerio.course.R;
import com.obnerio.course.common.wrapper.AbstractExpandableAdapterItemWrapper;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.courseware.sort.event.SortCourseEvent;

import org.greenrobot.eventbus.EventBus;

public class SortGroupContentItem extends AbstractExpandableAdapterItemWrapper {

    @BindView(R.id.im_checkbox)
    ImageView imCheckbox;
    @BindView(R.id.im_type)
    ImageView imType;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.im_start_sort)
    ImageView imStartSort;
    @BindView(R.id.driver)
    ImageView driver;

    private CoursewareBean coursewareBean;
    /**
     * Stays -1 until the first onUpdateViews, and checkbox taps are ignored while it does.
     */
    private int position = -1;
    private boolean isExpanded = false;
    /**
     * Set by CourseSortAdapter.getItemView when the row is created; taps are ignored while it is
     * null.
     */
    private OnCellClickListener onCellClickListener;

    public void setOnCellClickListener(OnCellClickListener onCellClickListener) {
        this.onCellClickListener = onCellClickListener;
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        isExpanded = expanded;
        // The divider is hidden while expanded, outside a group, or on the group's last row.
        driver.setVisibility(isExpanded || !coursewareBean.isInGroup() || coursewareBean.isLast() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_sort_course_group_content_item;
    }

    @Override
    public void onBindViews(View root) {
        ButterKnife.bind(this, root);
        imStartSort.setOnLongClickListener(v -> {
            SortCourseEvent sortCourseEvent = new SortCourseEvent(coursewareBean.isInGroup(), root);
            EventBus.getDefault().post(sortCourseEvent);
            // Returning false leaves the long click unconsumed.
            return false;
        });
        imCheckbox.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onCellClickListener != null && position != -1 && coursewareBean != null) {
                    // The flag is flipped on the shared bean before the listener runs, so the
                    // listener sees the new state. The checkbox image changes only at the next
                    // onUpdateViews.
                    coursewareBean.setCheck(!coursewareBean.isCheck());
                    onCellClickListener.onCheckboxClick(position, coursewareBean);
                }
            }
        });
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object coursewareBean, int position) {
        super.onUpdateViews(coursewareBean, position);
        this.position = position;
        this.coursewareBean = (CoursewareBean) coursewareBean;
        // Type 3 or 4 gets the video icon and 5 or 8 gets the pdf icon; types matching no branch
        // keep the icon the view last showed.
        if (this.coursewareBean.getResourcetype() == 0) {
            imType.setImageResource(R.mipmap.icn_ppt);
        } else if (this.coursewareBean.getResourcetype() == 1) {
            imType.setImageResource(R.mipmap.icn_exercises);
        } else if (this.coursewareBean.getResourcetype() == 7) {
            //教材
            imType.setImageResource(R.mipmap.icn_addtextbook);

        } else if (this.coursewareBean.getResourcetype() == 3 || this.coursewareBean.getResourcetype() == 4) {
            //视频
            imType.setImageResource(R.mipmap.icn_video);

        } else if (2 == this.coursewareBean.getResourcetype()) {
            //试卷
            imType.setImageResource(R.mipmap.jxpt_icn_paper);

        } else if (5 == this.coursewareBean.getResourcetype()||8 == this.coursewareBean.getResourcetype()) {
            //pdf
            imType.setImageResource(R.mipmap.jxpt_icn_pdf);

        } else if (6 == this.coursewareBean.getResourcetype()) {
            //模型
            imType.setImageResource(R.mipmap.jxpt_icn_model);

        } else if (this.coursewareBean.getResourcetype() == 9) {
            //pbl
            imType.setImageResource(R.mipmap.jxpt_icn_pbl);
        }
        tvGroupName.setText(this.coursewareBean.getName());
        // The checkbox image always mirrors the bean's check flag, so a rebind after a tap shows
        // the new state.
        if (this.coursewareBean.isCheck()) {
            imCheckbox.setImageResource(R.mipmap.icon_checked);
        } else {
            imCheckbox.setImageResource(R.mipmap.icon_checkbox);
        }
        // Rows outside a group always show the divider; inside a group it is hidden while expanded
        // or on the last row.
        if (this.coursewareBean.isInGroup()) {
            driver.setVisibility(isExpanded || this.coursewareBean.isLast() ? View.GONE : View.VISIBLE);
        } else {
            driver.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Receives the adapter position and the bean after its check flag has already been flipped.
     */
    public interface OnCellClickListener {

        void onCheckboxClick(int position, CoursewareBean coursewareBean);

    }
}
