/*
 * Fills SettingActivity's nine annotated view fields and routes taps on six views to its onClick,
 * then reverses both in unbind. Lookups go through the source tree, which defaults to the window's
 * decor view, and throw if a view is missing or has the wrong type. The update row is the only
 * view bound both as a field and as a click source, so it is looked up once and reused. Each
 * listener is a debouncing wrapper that brackets the call in click tracing hooks.
 */
package com.obnerio.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * One holder per click source, kept so that unbind can remove its listener.
   */
  private View view2131430372;

  private View view2131429488;

  private View view2131430120;

  private View view2131430171;

  private View view2131430170;

  private View view2131429762;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Convenience form that binds against the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.ivAppIcon = Utils.findRequiredViewAsType(source, R.id.ivAppIcon, "field 'ivAppIcon'", ImageView.class);
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tvAppVersion, "field 'tvAppVersion'", TextView.class);
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
    target.tvNewVersion = Utils.findRequiredViewAsType(source, R.id.tvNewVersion, "field 'tvNewVersion'", TextView.class);
    // One lookup serves both the viewClickUpdate field and the click wiring, and the description
    // string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.view_click_update, "field 'viewClickUpdate' and method 'onClick'");
    target.viewClickUpdate = view;
    view2131430372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        // All six handlers pass the tapped view through, and onClick chooses the action from its
        // id.
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // This is the container for the help overlay; SettingActivity adds and removes children here.
    target.rlFirstView = Utils.findRequiredViewAsType(source, R.id.rl_first_view, "field 'rlFirstView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view2131429488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_use_seu, "method 'onClick'");
    view2131430171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_use_help, "method 'onClick'");
    view2131430170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_statement, "method 'onClick'");
    view2131430120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'onClick'");
    view2131429762 = view;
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
    SettingActivity target = this.target;
    // Calling unbind twice throws, because target is nulled before the fields, so a repeat call
    // hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are cleared, any activity code that runs later sees null views.
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.ivAppIcon = null;
    target.tvAppVersion = null;
    target.tvUpdate = null;
    target.tvNewVersion = null;
    target.viewClickUpdate = null;
    target.rlFirstView = null;

    // Removing the listeners stops taps on views that outlive the binding from calling back into
    // the activity.
    view2131430372.setOnClickListener(null);
    view2131430372 = null;
    view2131429488.setOnClickListener(null);
    view2131429488 = null;
    view2131430171.setOnClickListener(null);
    view2131430171 = null;
    view2131430170.setOnClickListener(null);
    view2131430170 = null;
    view2131430120.setOnClickListener(null);
    view2131430120 = null;
    view2131429762.setOnClickListener(null);
    view2131429762 = null;
  }
}
