/*
 * Copies the seven views of one shop row from the item view into the matching fields of a
 * ShopViewHolder, and clears them again on unbind. Each lookup by id fails with an exception when
 * the view is absent or of another type, so the row layout must contain all seven ids.
 */
package com.obnerio.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.main.R;

public class ShopAdapter$ShopViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private ShopAdapter.ShopViewHolder target;

  public ShopAdapter$ShopViewHolder_ViewBinding(ShopAdapter.ShopViewHolder target, View source) {
    this.target = target;

    target.ivBook = Utils.findRequiredViewAsType(source, R.id.iv_book, "field 'ivBook'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.buy = Utils.findRequiredViewAsType(source, R.id.buy, "field 'buy'", TextView.class);
    target.tvAlreadyBuy = Utils.findRequiredViewAsType(source, R.id.tv_already_buy, "field 'tvAlreadyBuy'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopAdapter.ShopViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a second unbind call hits the check above and
    // throws instead of quietly repeating.
    this.target = null;

    target.ivBook = null;
    target.tvName = null;
    target.tvAuthor = null;
    target.tvDesc = null;
    target.tvPrice = null;
    target.buy = null;
    target.tvAlreadyBuy = null;
  }
}
