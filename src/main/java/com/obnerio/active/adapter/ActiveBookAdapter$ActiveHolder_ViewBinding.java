/*
 * Connects an ActiveHolder's four view fields to child views of a given root and later clears
 * them. The constructor looks up each id in source and fails when a view is missing or has the
 * wrong type. unbind nulls the fields and can run once per binding.
 */
package com.obnerio.active.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.main.R;

public class ActiveBookAdapter$ActiveHolder_ViewBinding implements Unbinder {
  private ActiveBookAdapter.ActiveHolder target;

  public ActiveBookAdapter$ActiveHolder_ViewBinding(ActiveBookAdapter.ActiveHolder target,
      View source) {
    this.target = target;

    target.ivBook = Utils.findRequiredViewAsType(source, R.id.iv_book, "field 'ivBook'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.btnActive = Utils.findRequiredViewAsType(source, R.id.btn_active, "field 'btnActive'", TextView.class);
  }

  @Override
  public void unbind() {
    ActiveBookAdapter.ActiveHolder target = this.target;
    // A second unbind finds target already cleared below and fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBook = null;
    target.tvName = null;
    target.tvAuthor = null;
    target.btnActive = null;
  }
}
