/*
 * Wires SortGroupContentItem's five view fields, checkbox included, by looking each id up in the
 * given root view, and throws if a view is missing or has another type. unbind nulls every field
 * and the target so the views can be released, and a second call throws IllegalStateException.
 */
package com.obnerio.course.courseware.sort.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class SortGroupContentItem_ViewBinding implements Unbinder {
    private SortGroupContentItem target;

    public SortGroupContentItem_ViewBinding(SortGroupContentItem target, View source) {
        this.target = target;

        target.imCheckbox = Utils.findRequiredViewAsType(source, R.id.im_checkbox, "field 'imCheckbox'", ImageView.class);
        target.imType = Utils.findRequiredViewAsType(source, R.id.im_type, "field 'imType'", ImageView.class);
        target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
        target.imStartSort = Utils.findRequiredViewAsType(source, R.id.im_start_sort, "field 'imStartSort'", ImageView.class);
        target.driver = Utils.findRequiredViewAsType(source, R.id.driver, "field 'driver'", ImageView.class);
    }

    @Override
    public void unbind() {
        SortGroupContentItem target = this.target;
        // The target being null shows unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so the two lists must change
        // together.
        target.imCheckbox = null;
        target.imType = null;
        target.tvGroupName = null;
        target.imStartSort = null;
        target.driver = null;
    }
}
