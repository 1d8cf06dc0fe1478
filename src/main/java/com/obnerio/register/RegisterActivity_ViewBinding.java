/*
 * Fills RegisterActivity's fields with views found under a root view, and routes clicks on five of
 * them to RegisterActivity.onClick, wrapping each call in NBSActionInstrumentation enter and exit
 * calls. Views that get a click handler are also kept here so that unbind can detach their
 * listeners. unbind clears the activity's fields and can run only once.
 */
package com.obnerio.register;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.login.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings have been
   * released.
   */
  private RegisterActivity target;

  /**
   * Each of the five view fields holds a view whose click listener this class installed, so that
   * unbind can remove it.
   */
  private View view2131427432;

  private View view2131427611;

  private View view2131427418;

  private View view2131427600;

  private View view2131427452;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and its message names the field and method
    // that needed that view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131427432 = view;
    // DebouncingOnClickListener calls doClick in place of onClick. The activity's onClick opens
    // its own enter/exit pair, so the instrumentation calls nest.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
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
    view = Utils.findRequiredView(source, R.id.im_protocal_check, "field 'imProtocalCheck' and method 'onClick'");
    target.imProtocalCheck = Utils.castView(view, R.id.im_protocal_check, "field 'imProtocalCheck'", ImageView.class);
    view2131427418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // tv_about1 and login_bt have no field in the activity; they are looked up only to attach the
    // click handler.
    view = Utils.findRequiredView(source, R.id.tv_about1, "method 'onClick'");
    view2131427600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_bt, "method 'onClick'");
    view2131427452 = view;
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
    RegisterActivity target = this.target;
    // A second call finds target null and throws, so unbind must run exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etPhone = null;
    target.etCode = null;
    target.etPassword = null;
    target.tvHint = null;
    target.tvGetcode = null;
    target.txtProtocal = null;
    target.imProtocalCheck = null;

    // Removing the listeners stops these views from holding the anonymous handlers, which
    // reference target.
    view2131427432.setOnClickListener(null);
    view2131427432 = null;
    view2131427611.setOnClickListener(null);
    view2131427611 = null;
    view2131427418.setOnClickListener(null);
    view2131427418 = null;
    view2131427600.setOnClickListener(null);
    view2131427600 = null;
    view2131427452.setOnClickListener(null);
    view2131427452 = null;
  }
}
