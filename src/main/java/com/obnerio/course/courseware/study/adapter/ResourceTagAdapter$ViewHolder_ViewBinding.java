/*
 * Binds the single tvName view of a ResourceTagAdapter.ViewHolder by id, failing if it is missing,
 * and unbind sets it back to null. unbind works once; a second call finds no target and throws
 * IllegalStateException.
 */
package com.obnerio.course.courseware.study.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class ResourceTagAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ResourceTagAdapter.ViewHolder target;

  public ResourceTagAdapter$ViewHolder_ViewBinding(ResourceTagAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    ResourceTagAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
