/*
 * Fills the view fields of a PFg2Adapter.MyViewHolder from its item view, and clears them again on
 * unbind. ButterKnife.bind finds this class by the holder's class name followed by _ViewBinding,
 * so renaming either class breaks the lookup.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

/**
 * butterknife自动生成
 */
public class PFg2Adapter$MyViewHolder_ViewBinding<T extends PFg2Adapter.MyViewHolder> implements Unbinder {
    /**
     * The holder being filled. It is set to null by unbind, which is how a second unbind call is
     * detected.
     */
    protected T target;

    /**
     * Each field is looked up by id under source. findRequiredViewAsType throws if the id is
     * absent or the view has another class, so the layout must carry all six ids.
     */
    public PFg2Adapter$MyViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.index = Utils.findRequiredViewAsType(source, R.id.item_index, "field 'index'", TextView.class);
        target.item_lin = Utils.findRequiredViewAsType(source, R.id.item_lin, "field 'item_lin'", LinearLayout.class);
        target.lineLinearlayout = Utils.findRequiredViewAsType(source, R.id.item_teachHtmlText, "field 'lineLinearlayout'", TextView.class);
        target.name_img = Utils.findRequiredViewAsType(source, R.id.name_img, "field 'name_img'", ImageView.class);
        target.img_lin = Utils.findRequiredViewAsType(source, R.id.img_lin, "field 'img_lin'", LinearLayout.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'gridView'", GridView.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local before it is nulled, so a repeated call throws instead of
        // doing nothing.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.index = null;
        target.item_lin = null;
        target.lineLinearlayout = null;
        target.name_img = null;
        target.img_lin = null;
        target.gridView = null;

        this.target = null;
    }
}
