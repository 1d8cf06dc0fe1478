/*
 * Connects PhoneRegisterFragment to its inflated layout. The constructor looks up each required
 * view by id and assigns the fragment's fields. Taps on the get-code and register views go to the
 * fragment's onClick through debouncing listeners wrapped in instrumentation hooks. unbind undoes
 * all of this and may be called only once.
 */
package com.obnerio.register;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.login.R;

public class PhoneRegisterFragment_ViewBinding implements Unbinder {
  private PhoneRegisterFragment target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View view2131427611;

  private View view2131427625;

  public PhoneRegisterFragment_ViewBinding(final PhoneRegisterFragment target, View source) {
    this.target = target;

    View view;
    target.phoneRegisterEdit = Utils.findRequiredViewAsType(source, R.id.phone_register_edit, "field 'phoneRegisterEdit'", EditText.class);
    target.phoneCheckCodeEdit = Utils.findRequiredViewAsType(source, R.id.phone_check_code_edit, "field 'phoneCheckCodeEdit'", EditText.class);
    target.phonePasswordEdit = Utils.findRequiredViewAsType(source, R.id.phone_password_edit, "field 'phonePasswordEdit'", EditText.class);
    // One lookup serves both the field and the click listener. The description string names both
    // in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onClick'");
    target.tvGetcode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
    view2131427611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.txtProtocal = Utils.findRequiredViewAsType(source, R.id.txt_protocal, "field 'txtProtocal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    view2131427625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    PhoneRegisterFragment target = this.target;
    // A second call throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneRegisterEdit = null;
    target.phoneCheckCodeEdit = null;
    target.phonePasswordEdit = null;
    target.tvGetcode = null;
    target.txtProtocal = null;

    // Removing the listeners stops the views from still reaching the fragment after unbind.
    view2131427611.setOnClickListener(null);
    view2131427611 = null;
    view2131427625.setOnClickListener(null);
    view2131427625 = null;
  }
}
