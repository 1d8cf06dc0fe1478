/*
 * Links a BatchReleaseContentItem to its row layout by looking up five views by id and assigning
 * them to the item's fields, and clears those fields again in unbind.
 */
package com.obnerio.course.releasecourse.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class BatchReleaseContentItem_ViewBinding implements Unbinder {
  private BatchReleaseContentItem target;

  public BatchReleaseContentItem_ViewBinding(BatchReleaseContentItem target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type, so the layout must contain all five views.
    target.imCheckbox = Utils.findRequiredViewAsType(source, R.id.im_checkbox, "field 'imCheckbox'", ImageView.class);
    target.imType = Utils.findRequiredViewAsType(source, R.id.im_type, "field 'imType'", ImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    target.driver = Utils.findRequiredViewAsType(source, R.id.driver, "field 'driver'", ImageView.class);
  }

  @Override
  public void unbind() {
    BatchReleaseContentItem target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imCheckbox = null;
    target.imType = null;
    target.tvGroupName = null;
    target.tvWithdraw = null;
    target.driver = null;
  }
}
