/*
 * Connects the activity's title_back view to ZZSearchDocActivity.onClick through a debouncing
 * listener, and removes that link in unbind.
 */
package com.obnerio.course.courseware.relation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class ZZSearchDocActivity_ViewBinding implements Unbinder {
  private ZZSearchDocActivity target;

  private View view2131429488;

  /**
   * Uses the window's decor view as the root in which title_back is looked up.
   */
  public ZZSearchDocActivity_ViewBinding(ZZSearchDocActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZZSearchDocActivity_ViewBinding(final ZZSearchDocActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view2131429488 = view;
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
    // A second unbind throws instead of doing nothing. Clearing the listener stops the view from
    // holding a reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131429488.setOnClickListener(null);
    view2131429488 = null;
  }
}
