/*
 * Content row of the subject catalog that shows a child's name, a radio icon for its selection
 * state and one of two divider images. onUpdateViews stores the bound SubjectCatalog and paints
 * it. The click handler set up in onBindViews flips that model's select flag and passes the model
 * to the listener the adapter supplied.
 */
package com.obnerio.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnerio.course.R;
import com.obnerio.course.common.wrapper.AbstractExpandableAdapterItemWrapper;
import com.obnerio.mine.bean.SubjectCatalog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SubjectCatalogGroupContentItem extends AbstractExpandableAdapterItemWrapper {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.im_select)
    ImageView imSelect;
    @BindView(R.id.all_driver)
    ImageView allDriver;
    @BindView(R.id.driver)
    ImageView driver;
    private SubjectCatalog subjectCatalog;

    /**
     * Set by SubjectCatalogAdapter when it creates the row; if it stays null, clicks only toggle
     * the flag.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onExpansionToggled(boolean expanded) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_subject_catalog_group_content_item;
    }

    @Override
    public void onBindViews(View root) {
        ButterKnife.bind(this,root);
        // Relies on onUpdateViews having stored subjectCatalog before the first click. The radio
        // icon is only drawn in onUpdateViews, so it changes when the row is bound again.
        root.setOnClickListener(view -> {
            if (subjectCatalog.isSelect()){
                subjectCatalog.setSelect(false);
            }else {
                subjectCatalog.setSelect(true);
            }
            if (onItemClickListener != null ){
                onItemClickListener.onItemClick(subjectCatalog);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        super.onUpdateViews(model, position);
        this.subjectCatalog = (SubjectCatalog) model;
        tvName.setText(subjectCatalog.getName());
        // The last child of a group shows allDriver and hides driver, and all others do the
        // reverse, using the isLast flag the adapter sets on expansion.
        allDriver.setVisibility(subjectCatalog.isLast() ? View.VISIBLE : View.GONE);
        driver.setVisibility(subjectCatalog.isLast() ? View.GONE : View.VISIBLE);
        if (subjectCatalog.isSelect()){
            imSelect.setImageResource(R.mipmap.radio_h);
        }else {
            imSelect.setImageResource(R.mipmap.radio);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(SubjectCatalog subjectCatalog);
    }
}
