/*
 * Binds CourseShopFragment's views from its inflated layout and routes clicks on the clear icon
 * and the search button to the fragment's onClick; unbind undoes both. Each lookup is a required
 * one and fails when the id is missing from the layout. A second call to unbind throws.
 */
package com.obnerio.shop;

import android.support.constraint.Group;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class CourseShopFragment_ViewBinding implements Unbinder {
  private CourseShopFragment target;

  /**
   * The clear icon's view is kept here so unbind can remove its listener.
   */
  private View view2131428116;

  /**
   * The search button has no field on the fragment, so this reference is its only handle for
   * removing the listener in unbind.
   */
  private View view2131427568;

  public CourseShopFragment_ViewBinding(final CourseShopFragment target, View source) {
    this.target = target;

    View view;
    target.groupNetwordError = Utils.findRequiredViewAsType(source, R.id.group_netword_error, "field 'groupNetwordError'", Group.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.im_clear, "field 'imClear' and method 'onClick'");
    target.imClear = Utils.castView(view, R.id.im_clear, "field 'imClear'", ImageView.class);
    view2131428116 = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has finished
    // posting, so a quick double tap calls onClick once. The instrumentation enter and exit calls
    // wrap the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    view2131427568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    CourseShopFragment target = this.target;
    // The first unbind clears target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupNetwordError = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.imClear = null;
    target.searchInput = null;

    // Listeners are detached so these views no longer call into the released fragment.
    view2131428116.setOnClickListener(null);
    view2131428116 = null;
    view2131427568.setOnClickListener(null);
    view2131427568 = null;
  }
}
