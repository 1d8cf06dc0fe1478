/*
 * Fills a catalog group header holder's four fields from the header view: a title text and three
 * plain views for indicator, bottom line and divider. The last three are looked up as plain View,
 * so any view class satisfies them, while a missing id throws. unbind nulls all four once.
 */
package com.obnerio.shop.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class DetailCatalogAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private DetailCatalogAdapter.GroupViewHolder target;

  @UiThread
  public DetailCatalogAdapter$GroupViewHolder_ViewBinding(DetailCatalogAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.indicator = Utils.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailCatalogAdapter.GroupViewHolder target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.indicator = null;
    target.bottomLine = null;
    target.divider = null;
  }
}
