/*
 * Fills GroupItem's six view fields from an inflated header view and clears them again on unbind;
 * it attaches no listeners, because GroupItem sets its own.
 */
package com.obnerio.modelmanage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.main.R;

public class GroupItem_ViewBinding implements Unbinder {
    private GroupItem target;

    public GroupItem_ViewBinding(GroupItem target, View source) {
        this.target = target;

        target.tvBookname = Utils.findRequiredViewAsType(source, R.id.tv_bookname, "field 'tvBookname'", TextView.class);
        target.imExpand = Utils.findRequiredViewAsType(source, R.id.im_expand, "field 'imExpand'", ImageView.class);
        target.tvExpand = Utils.findRequiredViewAsType(source, R.id.tv_expand, "field 'tvExpand'", TextView.class);
        target.imBook = Utils.findRequiredViewAsType(source, R.id.im_book, "field 'imBook'", ImageView.class);
        // The divider is bound as a plain View with no type check, unlike the other five fields.
        target.topLine = Utils.findRequiredView(source, R.id.top_line, "field 'topLine'");
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    }

    @Override
    public void unbind() {
        GroupItem target = this.target;
        // A second unbind throws, because the target reference is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBookname = null;
        target.imExpand = null;
        target.tvExpand = null;
        target.imBook = null;
        target.topLine = null;
        target.ivCheck = null;
    }
}
