/*
 * Binds one courseware row in the sorting list: a type icon chosen from resourcetype, the name,
 * and a divider that is hidden for the last row or while the row is expanded. A long press on the
 * sort handle posts a SortCourseEvent on the default EventBus, carrying the row's group membership
 * and root view. onUpdateViews must run before onExpansionToggled or the long press fires, since
 * both read the bean it stores.
 */
package com.obnerio.course.courseware.sort.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnerio.course.R;
import com.obnerio.course.common.wrapper.AbstractExpandableAdapterItemWrapper;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.courseware.sort.event.SortCourseEvent;

import org.greenrobot.eventbus.EventBus;

public class SortContentItem extends AbstractExpandableAdapterItemWrapper {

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
     * Last state passed to onExpansionToggled; it survives rebinds of this holder.
     */
    private boolean isExpanded = false;

    @Override
    public void onExpansionToggled(boolean expanded) {
        isExpanded = expanded;
        // The divider is hidden while expanded, when the row is outside a group, or when the row
        // is its group's last.
        driver.setVisibility(isExpanded || !coursewareBean.isInGroup() || coursewareBean.isLast() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_sort_course_content_item;
    }

    @Override
    public void onBindViews(View root) {
        ButterKnife.bind(this, root);
        imStartSort.setOnLongClickListener(v -> {
            SortCourseEvent event = new SortCourseEvent(coursewareBean.isInGroup(), root);
            EventBus.getDefault().post(event);
            // Returning false leaves the long click unconsumed.
            return false;
        });
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object coursewareBean, int position) {
        super.onUpdateViews(coursewareBean, position);
        this.coursewareBean = (CoursewareBean) coursewareBean;
        // Types matching no branch leave the icon as the view last showed it.
        if (this.coursewareBean.getResourcetype() == 0) {
            imType.setImageResource(R.mipmap.icn_ppt);
        } else if (this.coursewareBean.getResourcetype() == 1) {
            imType.setImageResource(R.mipmap.icn_exercises);
        } else if (this.coursewareBean.getResourcetype() == 3 || this.coursewareBean.getResourcetype() == 4) {
            imType.setImageResource(R.mipmap.icn_video);
        } else if (7 == this.coursewareBean.getResourcetype() || this.coursewareBean.getResourcetype() == 2) {
            imType.setImageResource(R.mipmap.icn_addtextbook);
        }
        tvGroupName.setText(this.coursewareBean.getName());
        // Uses the stored expansion flag rather than reading it from the bean.
        driver.setVisibility(isExpanded || this.coursewareBean.isLast() ? View.GONE : View.VISIBLE);
    }
}
