/*
 * Connects ContractCustomerActivity's list and refresh fields to their views in the layout. It
 * also sends taps on the back and contact views to the activity's onClick, bracketed by
 * instrumentation. unbind undoes both, so the activity's fields are null afterwards.
 */
package com.obnerio.contract;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ContractCustomerActivity_ViewBinding implements Unbinder {
  private ContractCustomerActivity target;

  private View view7f0b027a;

  private View view7f0b05ea;

  public ContractCustomerActivity_ViewBinding(ContractCustomerActivity target) {
    // Uses the window's decor view as the root, so every id is searched for in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ContractCustomerActivity_ViewBinding(final ContractCustomerActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type throws here rather than leaving the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f0b027a = view;
    // The debouncing listener drops taps that come in quick succession, so one burst of taps calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract, "method 'onClick'");
    view7f0b05ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    ContractCustomerActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that touches these views must check for null, as finishRefresh
    // does.
    target.recyclerView = null;
    target.refreshLayout = null;

    view7f0b027a.setOnClickListener(null);
    view7f0b027a = null;
    view7f0b05ea.setOnClickListener(null);
    view7f0b05ea = null;
  }
}
