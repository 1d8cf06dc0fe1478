/*
 * Connects SettingActivity to its layout in the Butterknife way: the constructor finds four
 * required views and assigns them to the activity's fields. It also attaches a debouncing click
 * listener to each of six views, and every listener forwards to the activity's single onClick.
 * unbind reverses this by clearing the fields and detaching each listener, and it can be called
 * only once.
 */
package com.obnerio.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.main.R;
import com.obnerio.widget.switchbutton.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SettingActivity target;

  /**
   * The clickable views are kept in fields only so that unbind can remove their listeners.
   */
  private View viewBack;

  private View viewChangePassword;

  private View viewDownloadDir;

  private View viewClearCache;

  private View viewDeviceDelete;

  private View viewLoginOut;

  /**
   * Uses the window's decor view as the root, so every id is searched for in the whole activity
   * layout.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once if the id is missing or has the wrong type. The quoted text
    // names the field or method in that failure.
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    target.wifiSetting = Utils.findRequiredViewAsType(source, R.id.wifi_setting, "field 'wifiSetting'", SwitchButton.class);
    target.tvDownloadDir = Utils.findRequiredViewAsType(source, R.id.tv_download_dir, "field 'tvDownloadDir'", TextView.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    // Debouncing drops repeated clicks that arrive close together before they reach onClick, and
    // the trace hooks wrap the forwarded call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_password, "method 'onClick'");
    viewChangePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_dir, "method 'onClick'");
    viewDownloadDir = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_cache, "method 'onClick'");
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_delete, "method 'onClick'");
    viewDeviceDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_out, "method 'onClick'");
    viewLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of failing silently on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDownload = null;
    target.wifiSetting = null;
    target.tvDownloadDir = null;
    target.tvCache = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewChangePassword.setOnClickListener(null);
    viewChangePassword = null;
    viewDownloadDir.setOnClickListener(null);
    viewDownloadDir = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewDeviceDelete.setOnClickListener(null);
    viewDeviceDelete = null;
    viewLoginOut.setOnClickListener(null);
    viewLoginOut = null;
  }
}
