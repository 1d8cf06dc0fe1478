/*
 * Fills a shop list row holder's eight view fields from the row view by id, and clears them again
 * on unbind. Each lookup throws if the id is missing or the view has the wrong class, so the row
 * layout must contain all eight. There are no click bindings here, so unbind only nulls the fields
 * and marks itself cleared.
 */
package com.obnerio.shop.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class CourseShopAdapter$ShopViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what makes a repeat unbind throw.
   */
  private CourseShopAdapter.ShopViewHolder target;

  @UiThread
  public CourseShopAdapter$ShopViewHolder_ViewBinding(CourseShopAdapter.ShopViewHolder target,
      View source) {
    this.target = target;

    // The row view passed in is the lookup root, so these ids must belong to the row layout.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvUnitCount = Utils.findRequiredViewAsType(source, R.id.tv_unit_count, "field 'tvUnitCount'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginalprice = Utils.findRequiredViewAsType(source, R.id.tv_originalprice, "field 'tvOriginalprice'", TextView.class);
    target.tvUserCount = Utils.findRequiredViewAsType(source, R.id.tv_user_count, "field 'tvUserCount'", TextView.class);
    target.tvBuyTag = Utils.findRequiredViewAsType(source, R.id.tv_buy_tag, "field 'tvBuyTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseShopAdapter.ShopViewHolder target = this.target;
    // A second unbind throws instead of nulling fields on a holder that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvUnitCount = null;
    target.tvPrice = null;
    target.tvOriginalprice = null;
    target.tvUserCount = null;
    target.tvBuyTag = null;
  }
}
