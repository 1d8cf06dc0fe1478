/*
 * Connects WorkAnalyseFg2's annotated view fields and its mClick handler to views found in a
 * source view, and undoes this in unbind. The constructor looks up each required view by id and
 * stores it on the target. It then gives the two tab containers debouncing click listeners that
 * call mClick, wrapped in instrumentation enter and exit calls. unbind clears the fields and
 * listeners and may only run once.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class WorkAnalyseFg2_ViewBinding<T extends WorkAnalyseFg2> implements Unbinder {
  /**
   * Set until unbind; null afterwards, which marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept so that unbind can remove this view's click listener.
   */
  private View view2131427971;

  private View view2131427976;

  public WorkAnalyseFg2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or has the wrong type, and the message
    // names the field.
    target.tab1_tv = Utils.findRequiredViewAsType(source, R.id.tab1_tv, "field 'tab1_tv'", TextView.class);
    target.tab1_line = Utils.findRequiredView(source, R.id.tab1_line, "field 'tab1_line'");
    target.tab2_tv = Utils.findRequiredViewAsType(source, R.id.tab2_tv, "field 'tab2_tv'", TextView.class);
    target.tab2_line = Utils.findRequiredView(source, R.id.tab2_line, "field 'tab2_line'");
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.layoutTab = Utils.findRequiredViewAsType(source, R.id.layoutTab, "field 'layoutTab'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tab1_lin, "method 'mClick'");
    view2131427971 = view;
    // The debouncing listener ignores further clicks until it re-enables itself after the current
    // one, so a fast double tap calls mClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.mClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab2_lin, "method 'mClick'");
    view2131427976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.mClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tab1_tv = null;
    target.tab1_line = null;
    target.tab2_tv = null;
    target.tab2_line = null;
    target.pager = null;
    target.layoutTab = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // target through their click listeners.
    view2131427971.setOnClickListener(null);
    view2131427971 = null;
    view2131427976.setOnClickListener(null);
    view2131427976 = null;

    this.target = null;
  }
}
