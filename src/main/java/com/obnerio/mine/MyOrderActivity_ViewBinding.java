/*
 * Binds MyOrderActivity's frameLayout field to the view with id frameLayout and sends clicks on
 * iv_back to the activity's no-argument onClick. The single-argument constructor searches the
 * window's decor view, so it must run after the content view is set or the lookups throw. unbind
 * may be called once and leaves frameLayout null.
 */
package com.obnerio.mine;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class MyOrderActivity_ViewBinding implements Unbinder {
  private MyOrderActivity target;

  private View ivBack;

  public MyOrderActivity_ViewBinding(MyOrderActivity target) {
    // Uses the whole window as the search root, reaching the content set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public MyOrderActivity_ViewBinding(final MyOrderActivity target, View source) {
    this.target = target;

    View view;
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBack = view;
    // Debounced like the fragment's handlers; the view argument is not passed on because onClick
    // takes none.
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
    MyOrderActivity target = this.target;
    // Guards against a second unbind, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;

    // The listener captures the activity, so it is removed before the view reference is dropped.
    ivBack.setOnClickListener(null);
    ivBack = null;
  }
}
