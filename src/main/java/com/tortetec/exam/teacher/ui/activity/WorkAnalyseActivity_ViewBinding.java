/*
 * Binds the four annotated views of WorkAnalyseActivity from a root view and sends clicks on both
 * tabs to its mClick method; unbind undoes all of this. A view id missing from the layout makes
 * the constructor fail with the field's name in the message, and a second unbind throws.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class WorkAnalyseActivity_ViewBinding<T extends WorkAnalyseActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listeners from the same views it set them on.
   */
  private View view2131427970;

  private View view2131427975;

  public WorkAnalyseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvPublishDetail = Utils.findRequiredViewAsType(source, R.id.tvPublishDetail, "field 'tvPublishDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab1, "field 'tab1' and method 'mClick'");
    target.tab1 = Utils.castView(view, R.id.tab1, "field 'tab1'", TextView.class);
    view2131427970 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap calls mClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.mClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab2, "field 'tab2' and method 'mClick'");
    target.tab2 = Utils.castView(view, R.id.tab2, "field 'tab2'", TextView.class);
    view2131427975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.mClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once cleared, target is null, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPublishDetail = null;
    target.tab1 = null;
    target.tab2 = null;
    target.pager = null;

    // Clearing the listeners stops the views from holding references to the activity after
    // unbinding.
    view2131427970.setOnClickListener(null);
    view2131427970 = null;
    view2131427975.setOnClickListener(null);
    view2131427975 = null;

    this.target = null;
  }
}
