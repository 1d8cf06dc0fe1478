package com.tortetec.exam_android.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam_android.R;

/**
 * Binds AnswerActivity's views (titlebar_title). Each view must exist with the given type, or the
 * constructor throws.
 */
public class AnswerActivity_ViewBinding<T extends AnswerActivity> implements Unbinder {
  protected T target;

  public AnswerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titlebar_title = Utils.findRequiredViewAsType(source, R.id.titlebar_title, "field 'titlebar_title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar_title = null;

    this.target = null;
  }
}
