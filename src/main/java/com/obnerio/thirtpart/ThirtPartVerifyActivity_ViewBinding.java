/*
 * Binds the verify dialog's message text to the activity's tvToast field and sends clicks on its
 * three buttons, self, new user and close, to the activity's onClick. Each listener is debounced
 * and wrapped in NBS click enter and exit calls, which nest around the enter and exit calls the
 * activity's onClick makes itself. unbind clears the field and the listeners; a second call throws
 * IllegalStateException.
 */
package com.obnerio.thirtpart;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.login.R;

public class ThirtPartVerifyActivity_ViewBinding implements Unbinder {
  private ThirtPartVerifyActivity target;

  /**
   * Kept so unbind can remove the listener; none of these three buttons is assigned to an activity
   * field.
   */
  private View tvSelfView;

  private View tvNewUserView;

  private View ivCloseView;

  public ThirtPartVerifyActivity_ViewBinding(ThirtPartVerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ThirtPartVerifyActivity_ViewBinding(final ThirtPartVerifyActivity target, View source) {
    this.target = target;

    View view;
    target.tvToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tvToast'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_self, "method 'onClick'");
    tvSelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
      	NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
      	NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_user, "method 'onClick'");
    tvNewUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
      	NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
      	NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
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
    ThirtPartVerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.tvToast = null;

    // Clearing each listener releases the anonymous listener's hold on the activity.
    tvSelfView.setOnClickListener(null);
    tvSelfView = null;
    tvNewUserView.setOnClickListener(null);
    tvNewUserView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
