/*
 * Looks up ShopFragment's error group, tab bar and pager by id in a layout root and assigns them.
 * It fails with an exception naming the field when a view is missing or of another type. unbind
 * clears the three fields once.
 */
package com.obnerio.shop;

import android.support.constraint.Group;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment target;

  public ShopFragment_ViewBinding(ShopFragment target, View source) {
    this.target = target;

    target.groupNetwordError = Utils.findRequiredViewAsType(source, R.id.group_netword_error, "field 'groupNetwordError'", Group.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ShopFragment target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupNetwordError = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
