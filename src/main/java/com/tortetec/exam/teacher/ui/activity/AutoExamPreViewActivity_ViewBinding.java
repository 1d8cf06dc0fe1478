/*
 * Binds the automatic exam preview screen's two buttons and its list to an
 * AutoExamPreViewActivity. Both buttons send clicks to the activity's single onClick, which has to
 * distinguish them by the clicked view. unbind, allowed once, nulls the target's fields and
 * detaches both listeners.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class AutoExamPreViewActivity_ViewBinding<T extends AutoExamPreViewActivity> implements Unbinder {
  protected T target;

  private View view2131427414;

  private View view2131427416;

  public AutoExamPreViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if btn_ok is absent, so this layout must
    // contain both buttons and recycler_view.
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
    // The regenerate button shares onClick with the OK button; the debouncing listener drops a
    // click that arrives before clicks are re-enabled after the previous one.
    view = Utils.findRequiredView(source, R.id.btn_regenerate, "field 'btnReGenerate' and method 'onClick'");
    target.btnReGenerate = Utils.castView(view, R.id.btn_regenerate, "field 'btnReGenerate'", Button.class);
    view2131427416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The list gets no listener; its adapter and contents are set up by the activity after
    // binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnOk = null;
    target.btnReGenerate = null;
    target.recyclerView = null;

    view2131427414.setOnClickListener(null);
    view2131427414 = null;
    view2131427416.setOnClickListener(null);
    view2131427416 = null;

    this.target = null;
  }
}
