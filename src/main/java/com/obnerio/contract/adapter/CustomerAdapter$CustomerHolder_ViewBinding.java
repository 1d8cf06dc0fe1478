/*
 * Attaches the three views of a customer list row to the holder's fields and detaches them again.
 * The constructor looks up each view by id in the row view and casts it to the expected widget
 * type. unbind() sets those fields back to null.
 */
package com.obnerio.contract.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.main.R;

public class CustomerAdapter$CustomerHolder_ViewBinding implements Unbinder {
  private CustomerAdapter.CustomerHolder target;

  public CustomerAdapter$CustomerHolder_ViewBinding(CustomerAdapter.CustomerHolder target,
      View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomerAdapter.CustomerHolder target = this.target;
    // Clearing target first makes unbind single-use, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.name = null;
    target.desc = null;
  }
}
