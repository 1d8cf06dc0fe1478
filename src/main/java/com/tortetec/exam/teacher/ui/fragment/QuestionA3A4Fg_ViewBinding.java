/*
 * Wires a QuestionA3A4Fg's view fields to the views of an inflated layout and later detaches them.
 * The constructor looks up each view under source by resource id and stores it in the matching
 * field of target. unbind then nulls every one of those fields and drops target, so each instance
 * binds once and unbinds once.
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

public class QuestionA3A4Fg_ViewBinding<T extends QuestionA3A4Fg> implements Unbinder {
  protected T target;

  public QuestionA3A4Fg_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent under source
    // or the view is not of the given class, so the layout must contain all eleven views.
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
    target.bottom_1 = Utils.findRequiredViewAsType(source, R.id.bottom_1, "field 'bottom_1'", LinearLayout.class);
    target.bottom_2 = Utils.findRequiredViewAsType(source, R.id.bottom_2, "field 'bottom_2'", LinearLayout.class);
    // lineLinearlayout is bound as a TextView from jiexi_tv.
    target.lineLinearlayout = Utils.findRequiredViewAsType(source, R.id.jiexi_tv, "field 'lineLinearlayout'", TextView.class);
    target.teacherHtmlText = Utils.findRequiredViewAsType(source, R.id.teach_htmlText, "field 'teacherHtmlText'", TextView.class);
    target.teach_htmlText_child = Utils.findRequiredViewAsType(source, R.id.teach_htmlText_child, "field 'teach_htmlText_child'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.img_lin = Utils.findRequiredViewAsType(source, R.id.img_lin, "field 'img_lin'", LinearLayout.class);
    target.img_lin2 = Utils.findRequiredViewAsType(source, R.id.img_lin2, "field 'img_lin2'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'gridView'", GridView.class);
    target.gridView2 = Utils.findRequiredViewAsType(source, R.id.img_grid2, "field 'gridView2'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.answer = null;
    target.bottom_1 = null;
    target.bottom_2 = null;
    target.lineLinearlayout = null;
    target.teacherHtmlText = null;
    target.teach_htmlText_child = null;
    target.recyclerView = null;
    target.img_lin = null;
    target.img_lin2 = null;
    target.gridView = null;
    target.gridView2 = null;

    // After this the binding holds no reference to the fragment.
    this.target = null;
  }
}
