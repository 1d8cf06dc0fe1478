/*
 * Binds a ClassAdapter.MyViewHolder to its item layout. The constructor finds each of the five
 * views by id in the source view and stores it on the holder field, cast to that field's type,
 * with tvLookCode found as an ImageView. unbind sets those fields back to null.
 */
package com.obnerio.course.index.adapter;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class ClassAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ClassAdapter.MyViewHolder target;

  public ClassAdapter$MyViewHolder_ViewBinding(ClassAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvLookCode = Utils.findRequiredViewAsType(source, R.id.tv_look_code, "field 'tvLookCode'", ImageView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvNoticeMeCount = Utils.findRequiredViewAsType(source, R.id.tvNoticeMeCount, "field 'tvNoticeMeCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is taken into a local and the field is cleared first, so a repeated unbind throws
    // the "already cleared" error instead of running again.
    ClassAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassName = null;
    target.tvLookCode = null;
    target.tvEndTime = null;
    target.tvCount = null;
    target.tvNoticeMeCount = null;
  }
}
