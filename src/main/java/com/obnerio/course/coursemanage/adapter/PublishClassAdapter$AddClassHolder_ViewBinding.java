/*
 * Fills the three view fields of a PublishClassAdapter.AddClassHolder from its row view and clears
 * them on unbind; no click listeners are bound here.
 */
package com.obnerio.course.coursemanage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class PublishClassAdapter$AddClassHolder_ViewBinding implements Unbinder {
  private PublishClassAdapter.AddClassHolder target;

  public PublishClassAdapter$AddClassHolder_ViewBinding(PublishClassAdapter.AddClassHolder target,
                                                        View source) {
    this.target = target;

    // Each typed lookup throws if the id is missing from source or if the view found is not the
    // expected ImageView or TextView.
    target.imCheckbox = Utils.findRequiredViewAsType(source, R.id.im_checkbox, "field 'imCheckbox'", ImageView.class);
    target.tvClassname = Utils.findRequiredViewAsType(source, R.id.tv_classname, "field 'tvClassname'", TextView.class);
    target.imDriver = Utils.findRequiredViewAsType(source, R.id.im_driver, "field 'imDriver'", ImageView.class);
  }

  @Override
  public void unbind() {
    PublishClassAdapter.AddClassHolder target = this.target;
    // target is cleared before the fields, so unbinding a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imCheckbox = null;
    target.tvClassname = null;
    target.imDriver = null;
  }
}
