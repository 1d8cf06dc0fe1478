/*
 * Shows one courseware row with a type icon, its name and a check image, and reports selection
 * through OnCheckedChangeListener. onUpdateViews stores the bean and position that the click
 * handler, set up in onBindViews, reads later, so a click before the first bind is ignored. A
 * click marks the bean checked and calls onCheckedNewItemListner; binding a bean that is already
 * checked calls onCheckedOldItemListner.
 */
package com.obnerio.course.activities.addRelateUnit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnerio.utils.OnMultiClickListener;
import com.obnerio.course.R;
import com.obnerio.course.common.wrapper.AbstractExpandableAdapterItemWrapper;
import com.obnerio.course.coursemanage.bean.CoursewareBean;

public class AddRelateUnitContentItem extends AbstractExpandableAdapterItemWrapper {
    @BindView(R.id.im_checkbox)
    ImageView imCheckbox;
    @BindView(R.id.im_type)
    ImageView imType;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;

    /**
     * Stays -1 until onUpdateViews has run; the click handler treats -1 as not yet bound.
     */
    private int position = -1;
    private OnCheckedChangeListener onCheckedChangeListener;
    private CoursewareBean coursewareBean;

    public void setOnCellClickListener(OnCheckedChangeListener onCheckedChangeListener){
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_add_relate_unit_group_content_item;
    }

    @Override
    public void onBindViews(View view) {
        ButterKnife.bind(this, view);
        view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onCheckedChangeListener != null && position != -1 && coursewareBean != null) {
                    // The bean is marked checked before the callback, but the image is not changed
                    // here; the row shows as checked when it is bound again.
                    coursewareBean.setCheck(true);
                    onCheckedChangeListener.onCheckedNewItemListner(position, coursewareBean);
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

        coursewareBean = (CoursewareBean) model;

        // Resource type codes pick the icon; 3 and 4 share the video icon, and 5 and 8 share the
        // PDF icon. A code with no branch leaves whatever icon the view showed before, which on a
        // reused row belongs to the previous bean.
        if (coursewareBean.getResourcetype() == 0){
            imType.setImageResource(R.mipmap.icn_ppt);
        } else if (coursewareBean.getResourcetype() == 1){
            imType.setImageResource(R.mipmap.icn_exercises);
        } else if (coursewareBean.getResourcetype() == 7){
            imType.setImageResource(R.mipmap.icn_addtextbook);
        } else if (coursewareBean.getResourcetype() == 3 ||
                coursewareBean.getResourcetype() == 4){
            imType.setImageResource(R.mipmap.icn_video);
        } else if (5 == coursewareBean.getResourcetype() || 8 == coursewareBean.getResourcetype()){
            imType.setImageResource(R.mipmap.jxpt_icn_pdf);
        } else if (6 == coursewareBean.getResourcetype()){
            imType.setImageResource(R.mipmap.jxpt_icn_model);
        } else if (coursewareBean.getResourcetype() == 2){
            imType.setImageResource(R.mipmap.jxpt_icn_paper);
        } else if (coursewareBean.getResourcetype() == 9){
            imType.setImageResource(R.mipmap.jxpt_icn_pbl);
        }

        tvGroupName.setText(coursewareBean.getName());
        if (coursewareBean.isCheck()){
            imCheckbox.setImageResource(R.mipmap.checkbox_checked1);
                if (onCheckedChangeListener != null){
                    // Here position is the method parameter, not the field, so the listener gets
                    // the current position even on the first bind. Each rebind of a checked bean
                    // calls it again.
                    onCheckedChangeListener.onCheckedOldItemListner(position, coursewareBean);
                }
        } else {
            imCheckbox.setImageResource(R.mipmap.checkbox_unchecked1);
        }

        // Stored last, after the callbacks, for the click handler to read.
        this.position = position;
    }

    @Override
    public void onExpansionToggled(boolean expanded) {

    }

    /**
     * Old reports a bean found already checked while binding; new reports a bean just checked by a
     * click.
     */
    public interface OnCheckedChangeListener{
        void onCheckedOldItemListner(int position, CoursewareBean oldCourseware);
        void onCheckedNewItemListner(int position, CoursewareBean newCourseware);
    }
}
