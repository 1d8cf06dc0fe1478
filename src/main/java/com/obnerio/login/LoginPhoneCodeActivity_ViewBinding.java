/*
 * Binds the phone-and-code login screen's views and clicks onto a LoginPhoneCodeActivity, and
 * later undoes that binding. The constructor looks up each view under a given root and stores it
 * in the activity's fields. It gives five clickable views a debounced listener, and every listener
 * calls the same target.onClick, so the activity tells the buttons apart by view id. The fields
 * here remember those five views so that unbind can detach their listeners and clear the
 * activity's references.
 */
package com.obnerio.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class LoginPhoneCodeActivity_ViewBinding implements Unbinder {
  private LoginPhoneCodeActivity target;

  /**
   * Each view field keeps one clickable view so unbind can remove its listener. tv_about1 and
   * login_bt have no activity field, so these are their only references.
   */
  private View view2131427432;

  private View view2131427611;

  private View view2131427418;

  private View view2131427600;

  private View view2131427452;

  /**
   * Binds from the window's decor view, so every id must be somewhere in the activity's whole view
   * tree.
   */
  public LoginPhoneCodeActivity_ViewBinding(LoginPhoneCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginPhoneCodeActivity_ViewBinding(final LoginPhoneCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and the quoted text names the
    // field and method in that error. castView then throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131427432 = view;
    // The debouncing listener ignores rapid repeat clicks. Each handler passes the clicked view
    // itself to onClick, and the enter/exit instrumentation calls bracket the activity's handling.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Field-only bindings get no listener and so need no stored view for unbind.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onClick'");
    target.tvGetcode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
    view2131427611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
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
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // A method-only binding: the view is looked up and wired to onClick, but no activity field
    // receives it.
    view = Utils.findRequiredView(source, R.id.tv_about1, "method 'onClick'");
    view2131427600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_bt, "method 'onClick'");
    view2131427452 = view;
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
    LoginPhoneCodeActivity target = this.target;
    // The target doubles as a bound flag, so calling unbind a second time throws instead of
    // touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops the activity from holding views after unbinding.
    target.ivBack = null;
    target.etPhone = null;
    target.etCode = null;
    target.tvHint = null;
    target.tvGetcode = null;
    target.txtProtocal = null;
    target.imProtocalCheck = null;

    // Each listener is an anonymous class that captures target, so it is removed before the stored
    // view reference is dropped.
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
