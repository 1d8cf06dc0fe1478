/*
 * Sets HomeWorkAnalysisActivity's back button, title, list and serial_number text from the
 * inflated layout, and nulls each again on unbind.
 */
package com.tortetec.exam_android.activity;

import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam_android.R;

/**
 * Binds HomeWorkAnalysisActivity's views (back_btn, titlebar_title, rv_List, serial_number). Each view
 * must exist with the given type, or the constructor throws.
 */
public class HomeWorkAnalysisActivity_ViewBinding<T extends HomeWorkAnalysisActivity> implements Unbinder {
  protected T target;

  public HomeWorkAnalysisActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", ImageView.class);
    target.titlebar_title = Utils.findRequiredViewAsType(source, R.id.titlebar_title, "field 'titlebar_title'", TextView.class);
    // rv_List must be a support-library RecyclerView; a view of another type under that id makes
    // the constructor throw.
    target.rv_List = Utils.findRequiredViewAsType(source, R.id.rv_List, "field 'rv_List'", RecyclerView.class);
    target.serial_number = Utils.findRequiredViewAsType(source, R.id.serial_number, "field 'serial_number'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind runs once: a repeated call throws. The four fields are nulled before target is
    // dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back_btn = null;
    target.titlebar_title = null;
    target.rv_List = null;
    target.serial_number = null;

    this.target = null;
  }
}
