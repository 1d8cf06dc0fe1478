/*
 * Displays a courseware entry inside a group while the course list is being sorted, with a top
 * divider on top of the usual row. onUpdateViews stores the CoursewareBean, picks an icon from its
 * numeric resource type, and sets the bottom and top dividers. onExpansionToggled recomputes the
 * bottom divider from the stored bean, so an update must come first. A long press on the sort
 * handle posts a SortCourseEvent carrying the bean's in-group flag and this row's root view.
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
 * 排序时的组内非子项
 */
public class SortGroupContentItem extends AbstractExpandableAdapterItemWrapper {

    private TextView tvGroupName;
    private ImageView imStartSort;
    private ImageView imType;
    private ImageView driver;
    /**
     * Public, unlike the other views, so code holding this item can reach the top divider
     * directly. It is null until onBindViews runs.
     */
    public ImageView imTopDriver;
    private boolean isExpanded = false;
    private CoursewareBean coursewareBean;

    @Override
    public void onExpansionToggled(boolean expanded) {
        isExpanded = expanded;
        // The same condition as in onUpdateViews: collapsed, in a group and not last. Toggling
        // therefore only flips the divider with the expansion state.
        driver.setVisibility(!isExpanded && coursewareBean.isInGroup()  && !coursewareBean.isLast() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_sort_course_group_content_item;
    }

    @Override
    public void onBindViews(final View root) {
        tvGroupName = (TextView) root.findViewById(R.id.tv_group_name);
        imStartSort = (ImageView)root.findViewById(R.id.im_start_sort);
        imType = (ImageView)root.findViewById(R.id.im_type);
        driver = (ImageView)root.findViewById(R.id.driver);
        imTopDriver = (ImageView)root.findViewById(R.id.im_top_driver);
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
        // icon last set on this recycled view.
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
        driver.setVisibility(!isExpanded && coursewareBean.isInGroup() && !coursewareBean.isLast() ? View.VISIBLE : View.GONE);
        // The top divider is hidden when the bean is in a group or is flagged to show the first
        // label. Otherwise it is shown; for example, a bean outside any group without that flag
        // gets the divider.
        imTopDriver.setVisibility(coursewareBean.isInGroup() || coursewareBean.isShowFirstLable() ? View.GONE : View.VISIBLE);
    }

}
