/*
 * Wires a BranchCourseAdapter.ShopViewHolder to the views of its item layout and later releases
 * them. The constructor looks up each of the five views by id in the source view and stores it on
 * the matching holder field, cast to the field's type. unbind sets those same five fields back to
 * null.
 */
package com.obnerio.course.index.adapter;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class BranchCourseAdapter$ShopViewHolder_ViewBinding implements Unbinder {
  private BranchCourseAdapter.ShopViewHolder target;

  public BranchCourseAdapter$ShopViewHolder_ViewBinding(BranchCourseAdapter.ShopViewHolder target,
      View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvUnitCount = Utils.findRequiredViewAsType(source, R.id.tv_unit_count, "field 'tvUnitCount'", TextView.class);
    target.tvUserCount = Utils.findRequiredViewAsType(source, R.id.tv_user_count, "field 'tvUserCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared first, so a second unbind call hits
    // the null check and throws instead of clearing the holder twice.
    BranchCourseAdapter.ShopViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvUnitCount = null;
    target.tvUserCount = null;
  }
}
