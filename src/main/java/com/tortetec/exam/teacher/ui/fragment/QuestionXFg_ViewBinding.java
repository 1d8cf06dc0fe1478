/*
 * Binds eight views of QuestionXFg. These are the recyclerView list, the answer TextView and two
 * LinearLayouts, bottom_1 and bottom_2. Three fields take views from differently named ids: the
 * jiexi_tv TextView goes into lineLinearlayout, teach_htmlText into teacherHtmlText, and img_grid
 * into gridView. Every lookup is required and checked against the field's type, so renaming an id
 * or changing a view class in the layout breaks binding at once. unbind nulls all eight fields.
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

/** Assigns the bound view fields of QuestionXFg from the inflated layout by id. */
public class QuestionXFg_ViewBinding implements Unbinder {
    private QuestionXFg target;

    public QuestionXFg_ViewBinding(QuestionXFg target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
        target.bottom_1 = Utils.findRequiredViewAsType(source, R.id.bottom_1, "field 'bottom_1'", LinearLayout.class);
        target.bottom_2 = Utils.findRequiredViewAsType(source, R.id.bottom_2, "field 'bottom_2'", LinearLayout.class);
        // The field lineLinearlayout holds a TextView, as the cast type here fixes.
        target.lineLinearlayout = Utils.findRequiredViewAsType(source, R.id.jiexi_tv, "field 'lineLinearlayout'", TextView.class);
        target.teacherHtmlText = Utils.findRequiredViewAsType(source, R.id.teach_htmlText, "field 'teacherHtmlText'", TextView.class);
        target.img_lin = Utils.findRequiredViewAsType(source, R.id.img_lin, "field 'img_lin'", LinearLayout.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'gridView'", GridView.class);
    }

    @Override
    public void unbind() {
        QuestionXFg target = this.target;
        // A second unbind throws because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.answer = null;
        target.bottom_1 = null;
        target.bottom_2 = null;
        target.lineLinearlayout = null;
        target.teacherHtmlText = null;
        target.img_lin = null;
        target.gridView = null;
    }
}
