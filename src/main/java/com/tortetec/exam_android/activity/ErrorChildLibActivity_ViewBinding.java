/*
 * Sets ErrorChildLibActivity's one search icon field from the view passed in, and nulls it on
 * unbind.
 */
package com.tortetec.exam_android.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam_android.R;

/**
 * Binds ErrorChildLibActivity's views (error_search). Each view must exist with the given type, or the
 * constructor throws.
 */
public class ErrorChildLibActivity_ViewBinding<T extends ErrorChildLibActivity> implements Unbinder {
  protected T target;

  public ErrorChildLibActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.error_search = Utils.findRequiredViewAsType(source, R.id.error_search, "field 'error_search'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This guard makes unbind single-use: a repeated call throws instead of clearing the field
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.error_search = null;

    this.target = null;
  }
}
