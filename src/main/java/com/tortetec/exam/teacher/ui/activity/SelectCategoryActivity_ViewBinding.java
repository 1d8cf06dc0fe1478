/*
 * Binds the category selection screen's list, OK and cancel buttons, and empty-state layout to a
 * SelectCategoryActivity. Both buttons send their clicks to the activity's one onClick method.
 * unbind can be called once and detaches those listeners so the buttons no longer hold the
 * activity.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SelectCategoryActivity_ViewBinding<T extends SelectCategoryActivity> implements Unbinder {
  protected T target;

  private View view2131427414;

  private View view2131427405;

  public SelectCategoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // btn_ok's listener is debounced, so a second tap that arrives before clicks are re-enabled
    // does not reach onClick again.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    view2131427414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Cancel shares onClick with OK; the activity tells them apart by the view passed as p0.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    view2131427405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The view with id empty is bound as linearLayoutEmpty with no listener; the activity decides
    // when it shows.
    target.linearLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'linearLayoutEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.btnOk = null;
    target.btnCancel = null;
    target.linearLayoutEmpty = null;

    view2131427414.setOnClickListener(null);
    view2131427414 = null;
    view2131427405.setOnClickListener(null);
    view2131427405 = null;

    this.target = null;
  }
}
