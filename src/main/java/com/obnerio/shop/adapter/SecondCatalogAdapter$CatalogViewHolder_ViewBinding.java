/*
 * Wires the holder's name field to the view with id name when constructed, and unbind releases
 * that reference; ButterKnife.bind finds this class through the holder's class name.
 */
package com.obnerio.shop.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.main.R;

public class SecondCatalogAdapter$CatalogViewHolder_ViewBinding implements Unbinder {
  private SecondCatalogAdapter.CatalogViewHolder target;

  public SecondCatalogAdapter$CatalogViewHolder_ViewBinding(SecondCatalogAdapter.CatalogViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    SecondCatalogAdapter.CatalogViewHolder target = this.target;
    // Since unbind nulls target first, a second call throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
