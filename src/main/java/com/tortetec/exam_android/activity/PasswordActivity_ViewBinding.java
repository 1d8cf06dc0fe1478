/*
 * Sets PasswordActivity's EditText fields startPass, newPass and et_againPass, along with its back
 * button, title and save text, from the inflated layout. unbind nulls them all.
 */
package com.tortetec.exam_android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam_android.R;

/**
 * Binds PasswordActivity's views (back_btn, startPass, newPass, et_againPass, titlebar_title, tvSave).
 * Each view must exist with the given type, or the constructor throws.
 */
public class PasswordActivity_ViewBinding<T extends PasswordActivity> implements Unbinder {
  protected T target;

  public PasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", ImageView.class);
    target.startPass = Utils.findRequiredViewAsType(source, R.id.startPass, "field 'startPass'", EditText.class);
    target.newPass = Utils.findRequiredViewAsType(source, R.id.newPass, "field 'newPass'", EditText.class);
    target.et_againPass = Utils.findRequiredViewAsType(source, R.id.et_againPass, "field 'et_againPass'", EditText.class);
    target.titlebar_title = Utils.findRequiredViewAsType(source, R.id.titlebar_title, "field 'titlebar_title'", TextView.class);
    // The field tvSave reads the id tv_save, so the field name and the id differ; a rename on
    // either side must be matched here.
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException. The six fields are cleared before target is
    // dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back_btn = null;
    target.startPass = null;
    target.newPass = null;
    target.et_againPass = null;
    target.titlebar_title = null;
    target.tvSave = null;

    this.target = null;
  }
}
