/*
 * Connects the registration fragment to its layout. It looks up each required view by id and
 * assigns it to the fragment's field. It then sets click listeners on the register and protocol
 * views that call the fragment's handlers. unbind reverses all of this and can succeed only once
 * per binding.
 */
package com.obnerio.register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.login.R;

public class UserRegisterFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the binding as already released.
   */
  private UserRegisterFragment target;

  /**
   * Kept so unbind can detach the click listener set on this view.
   */
  private View registerView;

  private View protocalView;

  public UserRegisterFragment_ViewBinding(final UserRegisterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type. The string names the field in that error.
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    target.comfirmPasswordEdit = Utils.findRequiredViewAsType(source, R.id.comfirm_password_edit, "field 'comfirmPasswordEdit'", EditText.class);
    target.emailEdit = Utils.findRequiredViewAsType(source, R.id.email_edit, "field 'emailEdit'", EditText.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
    target.cbProtocal = Utils.findRequiredViewAsType(source, R.id.cb_protocal, "field 'cbProtocal'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    registerView = view;
    // The debouncing listener ignores rapid repeat taps. Each handled tap calls the fragment's
    // handler between instrumentation enter and exit calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.onClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.protocal, "method 'onProtocalClick'");
    protocalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.onProtocalClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    UserRegisterFragment target = this.target;
    // A second unbind throws IllegalStateException because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdit = null;
    target.passwordEdit = null;
    target.comfirmPasswordEdit = null;
    target.emailEdit = null;
    target.phoneEdit = null;
    target.cbProtocal = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the fragment.
    registerView.setOnClickListener(null);
    registerView = null;
    protocalView.setOnClickListener(null);
    protocalView = null;
  }
}
