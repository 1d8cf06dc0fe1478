/*
 * Binds the views of LoginActivity's layout into the activity's fields, routes clicks from
 * thirteen views to its single onClick method, and undoes all of it in unbind. The constructor
 * looks up each view in the given source view and assigns the field-backed ones to target. It
 * keeps every clicked view in a private field and gives it a debouncing listener that wraps
 * target.onClick in instrumentation enter and exit calls. unbind may run at most once after
 * construction; it clears the target's fields, detaches every listener and drops the kept views.
 */
package com.obnerio.login;

import android.support.constraint.Group;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Holds the bound activity and each view it gave a listener to, so unbind can reach them again.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here is how unbind detects a second
   * call.
   */
  private LoginActivity target;

  /**
   * Each view field below keeps one clicked view from construction until unbind, which calls
   * setOnClickListener(null) on it before dropping the reference.
   */
  private View view2131427418;

  private View view2131427425;

  private View view2131427611;

  private View view2131427450;

  private View view2131427419;

  private View view2131427420;

  private View view2131427455;

  private View view2131427601;

  private View view2131427615;

  private View view2131427560;

  private View view2131427453;

  private View view2131427599;

  private View view2131427697;

  /**
   * Binds against the activity's window decor view, so the whole window is searched; the layout
   * must already be set, or the required lookups throw.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws if its id is absent, and the quoted description names the field
   * or method in the message. castView throws if the view has another type. A view that is both a
   * field and a click target is looked up once, cast, stored and then given a listener.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    // One lookup serves both the imCheck field and its listener. The local view is reassigned for
    // every later view, so it must be copied into its own field before the next lookup.
    view = Utils.findRequiredView(source, R.id.im_check, "field 'imCheck' and method 'onClick'");
    target.imCheck = Utils.castView(view, R.id.im_check, "field 'imCheck'", ImageView.class);
    view2131427418 = view;
    // Every listener here works the same way: the debouncing base class drops rapid repeat clicks,
    // then doClick forwards to target.onClick, which must tell the views apart by id. Enter and
    // exit bracket the call for click instrumentation; if onClick throws, exit is skipped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.lastLoginKind = Utils.findRequiredViewAsType(source, R.id.last_login_kind, "field 'lastLoginKind'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_protocal_check, "field 'imProtocalCheck' and method 'onClick'");
    target.imProtocalCheck = Utils.castView(view, R.id.im_protocal_check, "field 'imProtocalCheck'", ImageView.class);
    view2131427425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.groupAccount = Utils.findRequiredViewAsType(source, R.id.group_account, "field 'groupAccount'", Group.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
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
    target.groupPhone = Utils.findRequiredViewAsType(source, R.id.group_phone, "field 'groupPhone'", Group.class);
    view = Utils.findRequiredView(source, R.id.lb_account_login, "field 'lbAccountLogin' and method 'onClick'");
    target.lbAccountLogin = Utils.castView(view, R.id.lb_account_login, "field 'lbAccountLogin'", TextView.class);
    view2131427450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.lb_phone_login, "field 'lbPhoneLogin' and method 'onClick'");
    target.lbPhoneLogin = Utils.castView(view, R.id.lb_phone_login, "field 'lbPhoneLogin'", TextView.class);
    view2131427453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.txtProtocal = Utils.findRequiredViewAsType(source, R.id.txt_protocal, "field 'txtProtocal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.passwordShow, "field 'passwordShow' and method 'onClick'");
    target.passwordShow = Utils.castView(view, R.id.passwordShow, "field 'passwordShow'", ImageView.class);
    view2131427560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // From here on the views only get a click listener and have no activity field, so the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.login_bt, "method 'onClick'");
    view2131427455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_bt, "method 'onClick'");
    view2131427601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about1, "method 'onClick'");
    view2131427615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "method 'onClick'");
    view2131427420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_qq, "method 'onClick'");
    view2131427599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wechat, "method 'onClick'");
    view2131427697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rmb_pwd, "method 'onClick'");
    view2131427419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  /**
   * Releases the bindings in a fixed order. target is read and nulled first, so a repeat call hits
   * the exception below. Then the activity's fifteen view fields are cleared, and then each kept
   * view loses its listener and its reference.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdit = null;
    target.passwordEdit = null;
    target.imCheck = null;
    target.lastLoginKind = null;
    target.tvHint = null;
    target.imProtocalCheck = null;
    target.groupAccount = null;
    target.etPhone = null;
    target.etCode = null;
    target.tvGetcode = null;
    target.groupPhone = null;
    target.lbAccountLogin = null;
    target.lbPhoneLogin = null;
    target.txtProtocal = null;
    target.passwordShow = null;

    // Removing the listener matters because each anonymous listener holds the final target
    // reference; a view that outlives the screen would otherwise keep the activity reachable.
    view2131427418.setOnClickListener(null);
    view2131427418 = null;
    view2131427425.setOnClickListener(null);
    view2131427425 = null;
    view2131427611.setOnClickListener(null);
    view2131427611 = null;
    view2131427450.setOnClickListener(null);
    view2131427450 = null;
    view2131427453.setOnClickListener(null);
    view2131427453 = null;
    view2131427560.setOnClickListener(null);
    view2131427560 = null;
    view2131427455.setOnClickListener(null);
    view2131427455 = null;
    view2131427601.setOnClickListener(null);
    view2131427601 = null;
    view2131427615.setOnClickListener(null);
    view2131427615 = null;
    view2131427420.setOnClickListener(null);
    view2131427420 = null;
    view2131427599.setOnClickListener(null);
    view2131427599 = null;
    view2131427697.setOnClickListener(null);
    view2131427697 = null;
    view2131427419.setOnClickListener(null);
    view2131427419 = null;
  }
}
