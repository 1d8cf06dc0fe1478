/*
 * Displays one courseware entry while the course list is being sorted. onUpdateViews stores the
 * CoursewareBean, picks an icon from its numeric resource type and sets the divider.
 * onExpansionToggled recomputes the divider from that stored bean, so it relies on an update
 * having happened first. A long press on the sort handle posts a SortCourseEvent with the bean's
 * in-group flag and this row's root view.
 */
package com.rw.learning.platform.expanditem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.event.SortCourseEvent;
import com.rw.learning.platform.model.CoursewareBean;
import com.rw.learning.platform.wrapper.AbstractExpandableAdapterItemWrapper;

import org.greenrobot.eventbus.EventBus;

/**
 * 排序时的组内子项
 */
public class SortContentItem extends AbstractExpandableAdapterItemWrapper {

    private TextView tvGroupName;
    private ImageView imStartSort;
    private ImageView imType;
    private ImageView driver;
    /**
     * Holds the last expansion state. It is read by both divider calculations, and a recycled row
     * keeps its old value until the next toggle.
     */
    private boolean isExpanded = false;
    private CoursewareBean coursewareBean;

    @Override
    public void onExpansionToggled(boolean expanded) {
        isExpanded = expanded;
        // On toggle the divider also requires the bean to be in a group, while onUpdateViews does
        // not check that. For example, a collapsed, non-last bean outside any group loses its
        // divider after a toggle.
        driver.setVisibility(!isExpanded && coursewareBean.isInGroup() && !coursewareBean.isLast() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_sort_course_content_item;
    }

    @Override
    public void onBindViews(final View root) {
        tvGroupName = (TextView) root.findViewById(R.id.tv_group_name);
        imStartSort = (ImageView)root.findViewById(R.id.im_start_sort);
        imType = (ImageView)root.findViewById(R.id.im_type);
        driver = (ImageView)root.findViewById(R.id.driver);
        imStartSort.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SortCourseEvent event = new SortCourseEvent(coursewareBean.isInGroup(),root);
                EventBus.getDefault().post(event);
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onSetViews() {


    }

    @Override
    public void onUpdateViews(Object model, int position) {
        super.onUpdateViews(model, position);
        coursewareBean = (CoursewareBean)model;
        // Types 0 to 4 are mapped, and 3 and 4 share the video icon. Any other value keeps the
        // icon last set on this view.
        if(coursewareBean.getResourcetype() == 0) {
            imType.setImageResource(R.mipmap.icn_ppt);
        }else if(coursewareBean.getResourcetype() == 1) {
            imType.setImageResource(R.mipmap.icn_exercises);
        }else if(coursewareBean.getResourcetype() == 2) {
            imType.setImageResource(R.mipmap.icn_word);
        }else if(coursewareBean.getResourcetype() == 3 || coursewareBean.getResourcetype() == 4) {
            imType.setImageResource(R.mipmap.icn_video);
        }
        tvGroupName.setText(coursewareBean.getName());
        driver.setVisibility(!isExpanded && !coursewareBean.isLast() ? View.VISIBLE : View.GONE);
    }

}
