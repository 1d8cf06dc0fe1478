/*
 * Binds the view fields of ResponsXFg to views looked up by id under a root view, and clears them
 * again in unbind. Utils.findRequiredViewAsType throws an exception naming the field when an id is
 * missing or the view has another type, so the layout must contain all nine ids. unbind nulls
 * every bound field and the stored target, so a second call throws IllegalStateException.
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

public class ResponsXFg_ViewBinding<T extends ResponsXFg> implements Unbinder {
  protected T target;

  /**
   * Every lookup happens in the constructor, so the fields can be used as soon as the binding
   * exists.
   */
  public ResponsXFg_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.bottom_1 = Utils.findRequiredViewAsType(source, R.id.bottom_1, "field 'bottom_1'", LinearLayout.class);
    target.bottom_2 = Utils.findRequiredViewAsType(source, R.id.bottom_2, "field 'bottom_2'", LinearLayout.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
    target.teacherHtmlText = Utils.findRequiredViewAsType(source, R.id.teach_htmlText, "field 'teacherHtmlText'", TextView.class);
    target.myAnswer = Utils.findRequiredViewAsType(source, R.id.my_answer, "field 'myAnswer'", TextView.class);
    target.lineLinearlayout = Utils.findRequiredViewAsType(source, R.id.jiexi_tv, "field 'lineLinearlayout'", TextView.class);
    target.img_lin = Utils.findRequiredViewAsType(source, R.id.img_lin, "field 'img_lin'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.bottom_1 = null;
    target.bottom_2 = null;
    target.answer = null;
    target.teacherHtmlText = null;
    target.myAnswer = null;
    target.lineLinearlayout = null;
    target.img_lin = null;
    target.gridView = null;

    this.target = null;
  }
}
