/*
 * Binds each view field of QuestionA1A2Fg to the view with its id inside the source view, and
 * clears those fields on unbind. Construction and unbind must happen in that order, once each.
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

public class QuestionA1A2Fg_ViewBinding<T extends QuestionA1A2Fg> implements Unbinder {
  protected T target;

  public QuestionA1A2Fg_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
    target.bottom_1 = Utils.findRequiredViewAsType(source, R.id.bottom_1, "field 'bottom_1'", LinearLayout.class);
    target.bottom_2 = Utils.findRequiredViewAsType(source, R.id.bottom_2, "field 'bottom_2'", LinearLayout.class);
    target.lineLinearlayout = Utils.findRequiredViewAsType(source, R.id.jiexi_tv, "field 'lineLinearlayout'", TextView.class);
    target.teacherHtmlText = Utils.findRequiredViewAsType(source, R.id.teach_htmlText, "field 'teacherHtmlText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.img_lin = Utils.findRequiredViewAsType(source, R.id.img_lin, "field 'img_lin'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every bound field so the fragment stops holding views after unbind.
    target.answer = null;
    target.bottom_1 = null;
    target.bottom_2 = null;
    target.lineLinearlayout = null;
    target.teacherHtmlText = null;
    target.recyclerView = null;
    target.img_lin = null;
    target.gridView = null;

    this.target = null;
  }
}
