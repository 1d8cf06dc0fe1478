/*
 * Binds VerifyActivity's message text and its three clickable views, and clears them again. The
 * constructor stores the tv_toast view in the activity's field and gives tv_self, tv_new_user and
 * iv_close debounced listeners that all call the activity's onClick. Those three views are kept in
 * fields so that unbind can remove their listeners.
 */
package com.obnerio.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class VerifyActivity_ViewBinding implements Unbinder {
  private VerifyActivity target;

  private View view2131427627;

  private View view2131427618;

  private View view2131427433;

  /**
   * Uses the decor view as the lookup root, so the ids may be anywhere in the window.
   */
  public VerifyActivity_ViewBinding(VerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerifyActivity_ViewBinding(final VerifyActivity target, View source) {
    this.target = target;

    View view;
    // Throws if tv_toast is missing or is not a TextView.
    target.tvToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tvToast'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_self, "method 'onClick'");
    view2131427627 = view;
    // Repeated fast clicks are debounced. The handler passes the view itself so onClick can switch
    // on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_user, "method 'onClick'");
    view2131427618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view2131427433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToast = null;

    // Detaches the listeners, which capture target, before the view references are dropped.
    view2131427627.setOnClickListener(null);
    view2131427627 = null;
    view2131427618.setOnClickListener(null);
    view2131427618 = null;
    view2131427433.setOnClickListener(null);
    view2131427433 = null;
  }
}
