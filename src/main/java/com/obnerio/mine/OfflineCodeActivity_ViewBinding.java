/*
 * Binds OfflineCodeActivity's tvCode field to the TextView with id tvCode and sends clicks on the
 * ivBack view to the activity's no-argument onClick. The single-argument constructor searches the
 * window's decor view, so the content view must already be set or the lookups throw. unbind may
 * run once and leaves tvCode null.
 */
package com.obnerio.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class OfflineCodeActivity_ViewBinding implements Unbinder {
  private OfflineCodeActivity target;

  private View ivBack;

  public OfflineCodeActivity_ViewBinding(OfflineCodeActivity target) {
    // Searches the whole window, so views from the activity's content layout are found.
    this(target, target.getWindow().getDecorView());
  }

  public OfflineCodeActivity_ViewBinding(final OfflineCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
    // The id here is ivBack, not iv_back as in the order screen's binding, so each layout must
    // define its own matching id.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBack = view;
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
    OfflineCodeActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCode = null;

    // Removes the listener, which holds the activity, before dropping the view reference.
    ivBack.setOnClickListener(null);
    ivBack = null;
  }
}
