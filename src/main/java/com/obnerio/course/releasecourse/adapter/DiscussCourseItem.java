/*
 * Renders a collapsible header row of an expandable list for one CoursewareBean. It shows the
 * bean's discussion count and switches its arrow, background shape and bottom divider between an
 * open and a closed look. onBindViews must run first so the ButterKnife fields exist.
 * onUpdateViews then paints the row from the bean's expanded flag, and onExpansionToggled repaints
 * the same three views when expansion changes.
 */
package com.obnerio.course.releasecourse.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnelio.common.listener.OnMultiClickListener;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

public class DiscussCourseItem extends AbstractExpandableAdapterItem {
    protected boolean isEditMode = false;
    @BindView(R.id.bg)
    View bg;
    @BindView(R.id.tv_resource_cout)
    TextView tvResourceCout;
    @BindView(R.id.im_arrow)
    ImageView imArrow;
    @BindView(R.id.relationBottomLine)
    View relationBottomLine;

    /**
     * Last model passed to onUpdateViews; the cast there throws ClassCastException for a model of
     * any other type.
     */
    private CoursewareBean coursewareBean;

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_discuss_course_item;
    }

    @Override
    public void onBindViews(View view) {
        ButterKnife.bind(this, view);
        // A tap anywhere on the row asks the base item to toggle its group's expansion.
        view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                doExpandOrUnexpand();
            }
        });
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        // Expanded: divider hidden, arrow at 0 degrees, top-rounded shape. Collapsed: divider
        // shown, arrow turned 180 degrees, fully rounded shape.
        try {
            if (expanded) {
                relationBottomLine.setVisibility(View.GONE);
                imArrow.setRotation(0);
                bg.setBackgroundResource(R.drawable.shape_tzgl_httl_radius_top);
            } else {
                relationBottomLine.setVisibility(View.VISIBLE);
                imArrow.setRotation(180);
                bg.setBackgroundResource(R.drawable.shape_tzgl_httl_radius);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateViews(Object model, int positionInAdapter) {
        super.onUpdateViews(model, positionInAdapter);
        coursewareBean = (CoursewareBean) model;
        // Repeats the styling of onExpansionToggled from the bean's own flag, so a reused view
        // shows the state of the bean it now holds.
        relationBottomLine.setVisibility(coursewareBean.isExpanded() ? View.GONE : View.VISIBLE);
        tvResourceCout.setText(String.valueOf(coursewareBean.getDiscussCount()));
        if (coursewareBean.isExpanded()) {
            imArrow.setRotation(0);
            bg.setBackgroundResource(R.drawable.shape_tzgl_httl_radius_top);
        } else {
            imArrow.setRotation(180);
            bg.setBackgroundResource(R.drawable.shape_tzgl_httl_radius);
        }
    }
}
