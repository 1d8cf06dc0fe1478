/*
 * Attaches the row views of a class-management list item to a MyViewHolder and detaches them
 * again. The constructor looks up each view by id in the inflated row and assigns it to the
 * holder's matching field, failing if a view is missing or has another type; unbind clears those
 * fields and may run only once.
 */
package com.obnerio.course.classes.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class ClassManageAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ClassManageAdapter.MyViewHolder target;

  public ClassManageAdapter$MyViewHolder_ViewBinding(ClassManageAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvLookCode = Utils.findRequiredViewAsType(source, R.id.tv_look_code, "field 'tvLookCode'", ImageView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.driver = Utils.findRequiredViewAsType(source, R.id.driver, "field 'driver'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClassManageAdapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassName = null;
    target.tvLookCode = null;
    target.tvEndTime = null;
    target.tvCount = null;
    target.driver = null;
  }
}
