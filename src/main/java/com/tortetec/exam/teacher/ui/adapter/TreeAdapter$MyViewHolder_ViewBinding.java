/*
 * Looks up each view that TreeAdapter.MyViewHolder displays and assigns it to the matching holder
 * field, then clears those fields again on request. The constructor binds all eleven views from
 * the row's root view in one pass. unbind nulls the same fields and drops the target reference, so
 * it works only once per instance.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

public class TreeAdapter$MyViewHolder_ViewBinding<T extends TreeAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  public TreeAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails with an exception when the id is absent or has a
    // different view type; the quoted string names the field in that error.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView21 = Utils.findRequiredViewAsType(source, R.id.imageView21, "field 'imageView21'", ImageView.class);
    target.imageView22 = Utils.findRequiredViewAsType(source, R.id.imageView22, "field 'imageView22'", ImageView.class);
    target.imageView23 = Utils.findRequiredViewAsType(source, R.id.imageView23, "field 'imageView23'", ImageView.class);
    target.imageView24 = Utils.findRequiredViewAsType(source, R.id.imageView24, "field 'imageView24'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.item_lin = Utils.findRequiredViewAsType(source, R.id.item_lin, "field 'item_lin'", LinearLayout.class);
    target.total_subject_num = Utils.findRequiredViewAsType(source, R.id.total_subject_num, "field 'total_subject_num'", TextView.class);
    target.answer_right_num = Utils.findRequiredViewAsType(source, R.id.answer_right_num, "field 'answer_right_num'", TextView.class);
    target.right_rate = Utils.findRequiredViewAsType(source, R.id.right_rate, "field 'right_rate'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView1 = null;
    target.imageView21 = null;
    target.imageView22 = null;
    target.imageView23 = null;
    target.imageView24 = null;
    target.imageView3 = null;
    target.title = null;
    target.item_lin = null;
    target.total_subject_num = null;
    target.answer_right_num = null;
    target.right_rate = null;

    this.target = null;
  }
}
