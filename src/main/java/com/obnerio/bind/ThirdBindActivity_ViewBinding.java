/*
 * Wires a ThirdBindActivity to its layout. The one-argument constructor uses the window's decor
 * view as the root. Each of the six widget fields is then looked up by id and cast to its widget
 * type, and three clickable views get listeners that all route to the activity's single onClick.
 * The clickable views are kept in fields so unbind can detach their listeners. unbind also nulls
 * the widget fields and fails if it is called a second time.
 */
package com.obnerio.bind;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.login.R;

public class ThirdBindActivity_ViewBinding implements Unbinder {
  private ThirdBindActivity target;

  /**
   * Held only so unbind can remove the click listeners set in the constructor.
   */
  private View backView;
  private View bindAccountView;
  private View notBindAccountView;

  public ThirdBindActivity_ViewBinding(ThirdBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ThirdBindActivity_ViewBinding(final ThirdBindActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and castView fails when the view
    // is not the expected type. The quoted string names the field in that error.
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_head_logo, "field 'imHeadLogo'");
    target.imHeadLogo = Utils.castView(view, R.id.im_head_logo, "field 'imHeadLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_platform_name, "field 'tvPlatformName'");
    target.tvPlatformName = Utils.castView(view, R.id.tv_platform_name, "field 'tvPlatformName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_not_bind, "field 'tvNotBind'");
    target.tvNotBind = Utils.castView(view, R.id.tv_not_bind, "field 'tvNotBind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.name_edit, "field 'nameEdit'");
    target.nameEdit = Utils.castView(view, R.id.name_edit, "field 'nameEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.password_edit, "field 'passwordEdit'");
    target.passwordEdit = Utils.castView(view, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier one has been handled
    // on the main thread, which guards against double taps starting two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity's onClick makes the same enter and exit calls itself, so each click passes
        // through this pair twice, once here and once nested inside.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_account, "method 'onClick'");
    bindAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_bind_account, "method 'onClick'");
    notBindAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    ThirdBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind is caught by the check above
    // rather than reaching the null view fields below.
    this.target = null;

    target.tvTitle = null;
    target.imHeadLogo = null;
    target.tvPlatformName = null;
    target.tvNotBind = null;
    target.nameEdit = null;
    target.passwordEdit = null;

    // Detaching the listeners stops these views from holding a reference back to the activity
    // after unbind.
    backView.setOnClickListener(null);
    backView = null;
    bindAccountView.setOnClickListener(null);
    bindAccountView = null;
    notBindAccountView.setOnClickListener(null);
    notBindAccountView = null;
  }
}
