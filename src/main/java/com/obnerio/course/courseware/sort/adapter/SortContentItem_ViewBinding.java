/*
 * Wires SortContentItem's four view fields by looking each id up in the given root view, and
 * throws if a view is missing or has another type. unbind clears those fields and the target so
 * the views can be released. A second unbind throws IllegalStateException.
 */
package com.obnerio.course.courseware.sort.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class SortContentItem_ViewBinding implements Unbinder {
    private SortContentItem target;

    public SortContentItem_ViewBinding(SortContentItem target, View source) {
        this.target = target;

        target.imType = Utils.findRequiredViewAsType(source, R.id.im_type, "field 'imType'", ImageView.class);
        target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
        target.imStartSort = Utils.findRequiredViewAsType(source, R.id.im_start_sort, "field 'imStartSort'", ImageView.class);
        target.driver = Utils.findRequiredViewAsType(source, R.id.driver, "field 'driver'", ImageView.class);
    }

    @Override
    public void unbind() {
        SortContentItem target = this.target;
        // The target being null shows unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imType = null;
        target.tvGroupName = null;
        target.imStartSort = null;
        target.driver = null;
    }
}
