/*
 * Binds Tab2Fg's pager and two tab TextViews from the inflated view and routes clicks on both tabs
 * to target.mClick, placing NBS click-event hooks before and after each call. The held tab views
 * let unbind remove their listeners. unbind works once; a second call throws.
 */
package com.tortetec.exam_android.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetec.exam_android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class Tab2Fg_ViewBinding<T extends Tab2Fg> implements Unbinder {
  protected T target;

  /**
   * Holds the tab1 view so unbind can remove its click listener.
   */
  private View view2131428118;

  /**
   * Holds the tab2 view for the same listener cleanup.
   */
  private View view2131428119;

  public Tab2Fg_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the string names the field in
    // the error message.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tab1, "field 'tab1' and method 'mClick'");
    target.tab1 = Utils.castView(view, R.id.tab1, "field 'tab1'", TextView.class);
    view2131428118 = view;
    // The debouncing listener lets rapid repeated taps reach mClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The enter and exit hooks bracket the click so that mClick's work is timed as one event.
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.mClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab2, "field 'tab2' and method 'mClick'");
    target.tab2 = Utils.castView(view, R.id.tab2, "field 'tab2'", TextView.class);
    view2131428119 = view;
    // Both tabs share mClick, which tells them apart by the clicked view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.mClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pager = null;
    target.tab1 = null;
    target.tab2 = null;

    // The listener is removed before the reference is dropped, so the view no longer calls back
    // into the fragment.
    view2131428118.setOnClickListener(null);
    view2131428118 = null;
    view2131428119.setOnClickListener(null);
    view2131428119 = null;

    this.target = null;
  }
}
