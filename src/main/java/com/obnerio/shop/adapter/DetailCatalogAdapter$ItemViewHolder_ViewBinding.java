/*
 * Fills a catalog unit row holder's name text, type icon and free-trial label from the row view,
 * throwing if an id is missing or has the wrong class, and nulls the three fields on unbind.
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

public class DetailCatalogAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private DetailCatalogAdapter.ItemViewHolder target;

  @UiThread
  public DetailCatalogAdapter$ItemViewHolder_ViewBinding(DetailCatalogAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    target.tvAudition = Utils.findRequiredViewAsType(source, R.id.tv_audition, "field 'tvAudition'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailCatalogAdapter.ItemViewHolder target = this.target;
    // Works once: nulling target marks the binding cleared, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivType = null;
    target.tvAudition = null;
  }
}
