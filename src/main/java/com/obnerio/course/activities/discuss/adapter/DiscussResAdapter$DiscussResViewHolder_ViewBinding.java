/*
 * Binds a resource row holder's name text and file-type icon by resource id, failing if either
 * view is missing. unbind clears both fields and may run only once.
 */
package com.obnerio.course.activities.discuss.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class DiscussResAdapter$DiscussResViewHolder_ViewBinding implements Unbinder {
  private DiscussResAdapter.DiscussResViewHolder target;

  public DiscussResAdapter$DiscussResViewHolder_ViewBinding(DiscussResAdapter.DiscussResViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.ivType, "field 'ivType'", ImageView.class);
  }

  @Override
  public void unbind() {
    DiscussResAdapter.DiscussResViewHolder target = this.target;
    // The first unbind sets target to null, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivType = null;
  }
}
