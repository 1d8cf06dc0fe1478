/*
 * Sets EaxmAnalysisActivity's back button, title, scroll view and detail text fields from the
 * inflated layout, and nulls them on unbind, after which the binding holds no activity.
 */
package com.tortetec.exam_android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam_android.R;

/**
 * Binds EaxmAnalysisActivity's views (back_btn, titlebar_title, scrollView, tv_find_detail). Each view
 * must exist with the given type, or the constructor throws.
 */
public class EaxmAnalysisActivity_ViewBinding<T extends EaxmAnalysisActivity> implements Unbinder {
  protected T target;

  /**
   * The fields are assigned in order, so if a lookup throws, the fields assigned before it stay
   * set.
   */
  public EaxmAnalysisActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", ImageView.class);
    target.titlebar_title = Utils.findRequiredViewAsType(source, R.id.titlebar_title, "field 'titlebar_title'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tv_find_detail = Utils.findRequiredViewAsType(source, R.id.tv_find_detail, "field 'tv_find_detail'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws IllegalStateException. The fields are cleared
    // through the local copy before target is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back_btn = null;
    target.titlebar_title = null;
    target.scrollView = null;
    target.tv_find_detail = null;

    this.target = null;
  }
}
