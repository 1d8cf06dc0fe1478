/*
 * Binds a class-picker row holder's checkbox image, class-name text and the image field imDriver
 * by resource id, failing if any view is missing. unbind nulls all three fields.
 */
package com.obnerio.course.activities.discuss.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class DiscussPublishClassAdapter$AddClassHolder_ViewBinding implements Unbinder {
  private DiscussPublishClassAdapter.AddClassHolder target;

  public DiscussPublishClassAdapter$AddClassHolder_ViewBinding(
      DiscussPublishClassAdapter.AddClassHolder target, View source) {
    this.target = target;

    target.imCheckbox = Utils.findRequiredViewAsType(source, R.id.im_checkbox, "field 'imCheckbox'", ImageView.class);
    target.tvClassname = Utils.findRequiredViewAsType(source, R.id.tv_classname, "field 'tvClassname'", TextView.class);
    target.imDriver = Utils.findRequiredViewAsType(source, R.id.im_driver, "field 'imDriver'", ImageView.class);
  }

  @Override
  public void unbind() {
    DiscussPublishClassAdapter.AddClassHolder target = this.target;
    // The first unbind sets target to null, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imCheckbox = null;
    target.tvClassname = null;
    target.imDriver = null;
  }
}
