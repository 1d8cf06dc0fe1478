/*
 * Binds the four views that a DiscussCourseItem restyles by looking them up in a row's root view,
 * and releases them on unbind.
 */
package com.obnerio.course.releasecourse.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class DiscussCourseItem_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run.
     */
    private DiscussCourseItem target;

    public DiscussCourseItem_ViewBinding(DiscussCourseItem target, View source) {
        this.target = target;

        // tvResourceCout and imArrow are checked against their classes; bg and relationBottomLine
        // are taken as plain Views, matching their declared types.
        target.tvResourceCout = Utils.findRequiredViewAsType(source, R.id.tv_resource_cout, "field 'tvResourceCout'", TextView.class);
        target.imArrow = Utils.findRequiredViewAsType(source, R.id.im_arrow, "field 'imArrow'", ImageView.class);
        target.bg = Utils.findRequiredView(source, R.id.bg, "field 'bg'");
        target.relationBottomLine = Utils.findRequiredView(source, R.id.relationBottomLine, "field 'relationBottomLine'");
    }

    @Override
    public void unbind() {
        DiscussCourseItem target = this.target;
        // A second unbind throws rather than clearing the fields of a target that was already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvResourceCout = null;
        target.imArrow = null;
        target.bg = null;
        target.relationBottomLine = null;
    }
}
