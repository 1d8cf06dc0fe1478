/*
 * Binds five views of PFg3: two RecyclerViews from the recyclerView and recyclerView2 ids, the
 * teach_htmlText TextView into teacherHtmlText, the img_lin LinearLayout, and the img_grid
 * GridView into gridView. Each lookup is required and type-checked, so layout changes that drop or
 * retype one of these ids fail when the binding is created. unbind nulls all five fields.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

/** Assigns the bound view fields of PFg3 from the inflated layout by id. */
public class PFg3_ViewBinding implements Unbinder {
    private PFg3 target;

    public PFg3_ViewBinding(PFg3 target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
        target.teacherHtmlText = Utils.findRequiredViewAsType(source, R.id.teach_htmlText, "field 'teacherHtmlText'", TextView.class);
        target.img_lin = Utils.findRequiredViewAsType(source, R.id.img_lin, "field 'img_lin'", LinearLayout.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'gridView'", GridView.class);
    }

    @Override
    public void unbind() {
        PFg3 target = this.target;
        // The null check makes a second unbind throw rather than act twice on the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.recyclerView2 = null;
        target.teacherHtmlText = null;
        target.img_lin = null;
        target.gridView = null;
    }
}
