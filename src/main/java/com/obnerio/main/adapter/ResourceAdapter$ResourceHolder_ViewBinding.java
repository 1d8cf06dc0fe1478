/*
 * Binds the icon, name and count views of a resource row into a ResourceHolder by id, failing if
 * any is missing or of another type. unbind nulls the fields and can run only once, since a second
 * call finds the target cleared and throws IllegalStateException.
 */
package com.obnerio.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.main.R;

public class ResourceAdapter$ResourceHolder_ViewBinding implements Unbinder {
  private ResourceAdapter.ResourceHolder target;

  @UiThread
  public ResourceAdapter$ResourceHolder_ViewBinding(ResourceAdapter.ResourceHolder target,
      View source) {
    this.target = target;

    target.imResources1 = Utils.findRequiredViewAsType(source, R.id.im_resources_1, "field 'imResources1'", ImageView.class);
    target.tvResources = Utils.findRequiredViewAsType(source, R.id.tv_resources, "field 'tvResources'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourceAdapter.ResourceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binding as used up.
    this.target = null;

    target.imResources1 = null;
    target.tvResources = null;
    target.tvCount = null;
  }
}
