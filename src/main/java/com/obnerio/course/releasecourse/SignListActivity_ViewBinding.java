/*
 * Binds a SignListActivity's title view to its field and routes clicks on the back icon to the
 * activity's onClick(). unbind clears both and may run only once, because a second call throws.
 */
package com.obnerio.course.releasecourse;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class SignListActivity_ViewBinding implements Unbinder {
  private SignListActivity target;

  /**
   * This is the only reference to the ivBack view, kept so unbind can detach its listener.
   */
  private View view2131428289;

  public SignListActivity_ViewBinding(SignListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignListActivity_ViewBinding(final SignListActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    view2131428289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // onClick takes no argument, so the clicked view is not passed on.
        target.onClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    SignListActivity target = this.target;
    // A second unbind is refused once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    view2131428289.setOnClickListener(null);
    view2131428289 = null;
  }
}
