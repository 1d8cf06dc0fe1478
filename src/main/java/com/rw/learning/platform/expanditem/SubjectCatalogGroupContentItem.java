/*
 * Renders one selectable child row under a subject catalog group, with a name, a radio icon and
 * one of two dividers. onBindViews looks up the views and attaches the click listener, then
 * onUpdateViews binds a SubjectCatalog. A tap flips that model's select flag and posts the same
 * model object on the default EventBus. The tap itself does not redraw the icon; the radio image
 * changes only when onUpdateViews runs again.
 */
package com.rw.learning.platform.expanditem;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.model.SubjectCatalog;
import com.rw.learning.platform.wrapper.AbstractExpandableAdapterItemWrapper;

import org.greenrobot.eventbus.EventBus;

public class SubjectCatalogGroupContentItem extends AbstractExpandableAdapterItemWrapper {
    private TextView tvName;
    private ImageView imSelect;


    private SubjectCatalog subjectCatalog;
    protected RotateAnimation mFlipAnimation;
    private ImageView driver,allDriver;

    protected RotateAnimation mReverseFlipAnimation;
    /**
     * Left empty: this row changes nothing when expansion toggles.
     */
    @Override
    public void onExpansionToggled(boolean expanded) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_subject_catalog_group_content_item;
    }

    @Override
    public void onBindViews(final View root) {
        tvName = (TextView) root.findViewById(R.id.tv_name);
        imSelect = (ImageView) root.findViewById(R.id.im_select);
        driver = (ImageView)root.findViewById(R.id.driver);
        allDriver = (ImageView)root.findViewById(R.id.all_driver);
        // Two 300 ms half-turn rotations about the view's centre, one in each direction, each
        // holding its end angle.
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
                //使开关变化

                if (subjectCatalog.isSelect()){
                    subjectCatalog.setSelect(false);

                }else{
                    subjectCatalog.setSelect(true);
                }
                // Posts the model itself, so subscribers see the flag already flipped. The click
                // needs onUpdateViews to have set subjectCatalog first.
                EventBus.getDefault().post(subjectCatalog);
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
        // Exactly one divider is visible: all_driver on the last row and driver on every other
        // row.
        allDriver.setVisibility(subjectCatalog.isLast()?View.VISIBLE :View.GONE);
        driver.setVisibility(!subjectCatalog.isLast()?View.VISIBLE :View.GONE);
        // The icon reflects the stored select flag, so it is refreshed only when the row is bound
        // again.
        if (subjectCatalog.isSelect()){
            imSelect.setImageResource(R.mipmap.radio_h);
        }else{
            imSelect.setImageResource(R.mipmap.radio);
        }
    }
}
