/*
 * Wires a QuestionB1Fg's twelve view fields to the views of an inflated layout and later detaches
 * them. The constructor finds each view under source by id and assigns it to target; unbind nulls
 * the same twelve fields and drops target.
 */
package com.tortetec.exam.teacher.ui.fragment;

import am.widget.wraplayout.WrapLayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

public class QuestionB1Fg_ViewBinding<T extends QuestionB1Fg> implements Unbinder {
  protected T target;

  public QuestionB1Fg_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw IllegalStateException naming
    // the field, so the layout must hold all of them, including the WrapLayout.
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
    target.teacherHtmlText = Utils.findRequiredViewAsType(source, R.id.teach_htmlText, "field 'teacherHtmlText'", TextView.class);
    target.teacherHtmlTextChild = Utils.findRequiredViewAsType(source, R.id.teach_htmlText_child, "field 'teacherHtmlTextChild'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // wrapLayout receives the letter badges that QuestionB1Fg.initData adds.
    target.wrapLayout = Utils.findRequiredViewAsType(source, R.id.wly_lyt_warp, "field 'wrapLayout'", WrapLayout.class);
    target.bottom_1 = Utils.findRequiredViewAsType(source, R.id.bottom_1, "field 'bottom_1'", LinearLayout.class);
    target.bottom_2 = Utils.findRequiredViewAsType(source, R.id.bottom_2, "field 'bottom_2'", LinearLayout.class);
    // lineLinearlayout is a TextView taken from jiexi_tv; QuestionB1Fg writes the analysis text
    // into it.
    target.lineLinearlayout = Utils.findRequiredViewAsType(source, R.id.jiexi_tv, "field 'lineLinearlayout'", TextView.class);
    target.img_lin = Utils.findRequiredViewAsType(source, R.id.img_lin, "field 'img_lin'", LinearLayout.class);
    target.img_lin2 =Utils.findRequiredViewAsType(source, R.id.img_lin2, "field 'img_lin2'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'gridView'", GridView.class);
    target.gridView2 = Utils.findRequiredViewAsType(source, R.id.img_grid2, "field 'gridView2'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.answer = null;
    target.teacherHtmlText = null;
    target.teacherHtmlTextChild = null;
    target.recyclerView = null;
    target.wrapLayout = null;
    target.bottom_1 = null;
    target.bottom_2 = null;
    target.lineLinearlayout = null;
    target.img_lin = null;
    target.img_lin2 =null;
    target.gridView = null;
    target.gridView2 = null;

    // Dropping target ends this binding's reference to the fragment.
    this.target = null;
  }
}
