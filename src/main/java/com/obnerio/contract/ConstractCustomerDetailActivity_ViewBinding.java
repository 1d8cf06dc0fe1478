/*
 * Butter Knife binding for the help-detail screen. The constructor finds the title and web views
 * and wires the back button to onClick through a debouncing listener wrapped in click
 * instrumentation. unbind clears these references and the listener, and a second unbind throws.
 */
package com.obnerio.contract;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.main.R;

public class ConstractCustomerDetailActivity_ViewBinding implements Unbinder {
  private ConstractCustomerDetailActivity target;

  private View view2131427962;

  public ConstractCustomerDetailActivity_ViewBinding(ConstractCustomerDetailActivity target) {
    // The window's decor view is the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ConstractCustomerDetailActivity_ViewBinding(ConstractCustomerDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw if a view is missing or has the wrong type, so the layout must
    // contain tvTitle, webview and iv_back.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131427962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    ConstractCustomerDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.webview = null;

    // Removing the listener stops the back view from keeping a reference to the activity after
    // unbinding.
    view2131427962.setOnClickListener(null);
    view2131427962 = null;
  }
}
