/*
 * Connects AccountAuthenticationActivity to its inflated layout. The constructor looks up three
 * views into the activity's fields and attaches click listeners to four more, and each listener
 * forwards to target.onClick between trace enter and exit calls. The clickable views are kept in
 * fields so that unbind can detach their listeners and drop every reference. Unbind may run only
 * once.
 */
package com.obnerio.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class AccountAuthenticationActivity_ViewBinding implements Unbinder {
  private AccountAuthenticationActivity target;

  private View view2131427432;

  private View view2131427600;

  private View view2131427452;

  private View view2131427396;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public AccountAuthenticationActivity_ViewBinding(AccountAuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountAuthenticationActivity_ViewBinding(final AccountAuthenticationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or if the view has the
    // wrong type, and the quoted description names the field in the error.
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", TextView.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131427432 = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // quick double tap on login does not send two verify requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about1, "method 'onClick'");
    view2131427600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_bt, "method 'onClick'");
    view2131427452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "method 'onClick'");
    view2131427396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    AccountAuthenticationActivity target = this.target;
    // A null target shows that unbind has already run, so a second call fails at once instead of
    // calling into views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdit = null;
    target.passwordEdit = null;
    target.tvHint = null;

    // Removing the listeners stops these views from holding the anonymous listener classes, which
    // reference the activity.
    view2131427432.setOnClickListener(null);
    view2131427432 = null;
    view2131427600.setOnClickListener(null);
    view2131427600 = null;
    view2131427452.setOnClickListener(null);
    view2131427452 = null;
    view2131427396.setOnClickListener(null);
    view2131427396 = null;
  }
}
