/*
 * Renders a subject catalog group header with a name and an arrow that shows whether the group is
 * open. onBindViews finds the views and attaches a click listener. onUpdateViews binds the
 * SubjectCatalog and sets the arrow from its stored expansion flag, and onExpansionToggled sets
 * the arrow again when the state changes. Both use 0 degrees for open and 180 for closed.
 */
package com.rw.learning.platform.expanditem;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.platform.model.SubjectCatalog;
import com.rw.learning.platform.wrapper.AbstractExpandableAdapterItemWrapper;

public class SubjectCatalogGroupItem extends AbstractExpandableAdapterItemWrapper {
    private TextView tvName;
    private ImageView imArrow;


    private SubjectCatalog subjectCatalog;
    protected RotateAnimation mFlipAnimation;

    protected RotateAnimation mReverseFlipAnimation;
    @Override
    public void onExpansionToggled(boolean expanded) {
        if (expanded) {
            imArrow.setRotation(0);
        } else {
            imArrow.setRotation(180);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_subject_catalog_group_item;
    }

    @Override
    public void onBindViews(final View root) {
        tvName = (TextView) root.findViewById(R.id.tv_name);
        imArrow = (ImageView) root.findViewById(R.id.im_select);

        // Two 300 ms half-turn rotations about the view's centre, one each way, keeping their end
        // angle.
        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator()); // 匀速
        mFlipAnimation.setDuration(300);
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator()); // 匀速
        mReverseFlipAnimation.setDuration(300);
        mReverseFlipAnimation.setFillAfter(true);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only groups with a non-null, non-empty child list toggle; otherwise a short
                // toast is shown. subjectCatalog must already be bound by onUpdateViews.
                if (subjectCatalog.getChild() != null && subjectCatalog.getChild().size() != 0) {
                    //使开关变化
                    doExpandOrUnexpand();
                }else{
                    Toast.makeText(root.getContext(),R.string.subject_content_empty,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(final Object model, final int position) {
        super.onUpdateViews(model, position);
        subjectCatalog = (SubjectCatalog)model;
        tvName.setText(subjectCatalog.getName());
        // Setting the angle from the model keeps a recycled view from holding the previous group's
        // rotation.
        if (subjectCatalog.isExpanded()){
            imArrow.setRotation(0);
        }else{
            imArrow.setRotation(180);
        }
    }
}
