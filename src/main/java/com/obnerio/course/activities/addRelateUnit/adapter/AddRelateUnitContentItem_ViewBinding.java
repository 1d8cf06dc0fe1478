/*
 * Fills the three view fields of AddRelateUnitContentItem from the inflated row by resource id,
 * and clears them again on unbind. findRequiredViewAsType throws if a view is missing or is of
 * another type.
 */
package com.obnerio.course.activities.addRelateUnit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class AddRelateUnitContentItem_ViewBinding implements Unbinder {
  private AddRelateUnitContentItem target;

  public AddRelateUnitContentItem_ViewBinding(AddRelateUnitContentItem target, View source) {
    this.target = target;

    target.imCheckbox = Utils.findRequiredViewAsType(source, R.id.im_checkbox, "field 'imCheckbox'", ImageView.class);
    target.imType = Utils.findRequiredViewAsType(source, R.id.im_type, "field 'imType'", ImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
  }

  @Override
  public void unbind() {
    AddRelateUnitContentItem target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imCheckbox = null;
    target.imType = null;
    target.tvGroupName = null;
  }
}
