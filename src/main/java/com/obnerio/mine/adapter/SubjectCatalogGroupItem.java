/*
 * Group row of the subject catalog showing the group name and an arrow image whose rotation
 * mirrors the expanded state. Clicking a group that has children calls doExpandOrUnexpand from the
 * base wrapper; a group with no children shows a toast instead.
 */
package com.obnerio.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnerio.course.R;
import com.obnerio.course.common.wrapper.AbstractExpandableAdapterItemWrapper;
import com.obnerio.mine.bean.SubjectCatalog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SubjectCatalogGroupItem extends AbstractExpandableAdapterItemWrapper {
    @BindView(R.id.im_select)
    ImageView imSelect;
    @BindView(R.id.tv_name)
    TextView tvName;
    private SubjectCatalog subjectCatalog;

    @Override
    public void onExpansionToggled(boolean expanded) {
        // 0 degrees marks expanded and 180 collapsed; onUpdateViews applies the same mapping from
        // isExpanded so a re-bound row matches its model.
        if (expanded) {
            imSelect.setRotation(0);
        } else {
            imSelect.setRotation(180);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_subject_catalog_group_item;
    }

    @Override
    public void onBindViews(View root) {
        ButterKnife.bind(this, root);
        root.setOnClickListener(view -> {
            // A null or empty child list counts as empty, so such a group never expands from a
            // click.
            if (subjectCatalog.getChild() == null || subjectCatalog.getChild().size() == 0) {
                Toast.makeText(root.getContext(), R.string.subject_content_empty, Toast.LENGTH_SHORT).show();
            }else {
                doExpandOrUnexpand();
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
        subjectCatalog = (SubjectCatalog) model;
        tvName.setText(subjectCatalog.getName());
        if (subjectCatalog.isExpanded()){
            imSelect.setRotation(0);
        }else {
            imSelect.setRotation(180);
        }
    }
}
