/*
 * Binds MineFragment's view fields to views found by resource id under a given root and routes
 * clicks on nine areas to the fragment's onClick(View). Each lookup throws if the id is absent or
 * the view has the wrong type, so the layout and the fragment's fields must match exactly. The
 * clickable views are also kept in fields here so unbind can detach their listeners. unbind
 * releases everything once; the fragment's bound fields are null afterwards and a second call
 * throws.
 */
package com.obnerio.mine;

import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnelio.common.widget.switchbutton.SwitchButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; set to null by unbind, which is how a repeated unbind is detected.
   */
  private MineFragment target;

  /**
   * Clickable views are held here rather than on the fragment only so unbind can remove their
   * listeners.
   */
  private View loginUserBg;

  private View viewTeacherAuthentication;

  private View groupMessage;

  private View groupOrder;

  private View groupClearCache;

  private View groupCastScreenSetting;

  private View groupDownloaded;

  private View groupAboutApp;

  private View groupScan;

  /**
   * The caller passes the fragment's inflated root view; unlike the activity bindings there is no
   * form that looks in a window's decor view.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // One local reused for each clickable view before it is stored in its own field.
    View view;
    // The quoted description only appears in the exception thrown when the id is missing or the
    // view is not an ImageView.
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvRwName = Utils.findRequiredViewAsType(source, R.id.tv_rw_name, "field 'tvRwName'", TextView.class);
    target.tvTeacherTag = Utils.findRequiredViewAsType(source, R.id.tv_teacher_tag, "field 'tvTeacherTag'", TextView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.ivSetting, "field 'ivSetting'", ImageView.class);
    target.ivTeacherIcon = Utils.findRequiredViewAsType(source, R.id.iv_teacher_icon, "field 'ivTeacherIcon'", ImageView.class);
    target.tvTeacherAuthentication = Utils.findRequiredViewAsType(source, R.id.tv_teacher_authentication, "field 'tvTeacherAuthentication'", TextView.class);
    // Found without a type check, so the fragment's field only needs to be a View.
    target.tvTeacherLine = Utils.findRequiredView(source, R.id.tv_teacher_line, "field 'tvTeacherLine'");
    // A ConstraintLayout Group, which sets visibility for all the views it references together.
    target.groupTeacherAuthentication = Utils.findRequiredViewAsType(source, R.id.group_teacher_authentication, "field 'groupTeacherAuthentication'", Group.class);
    target.ivMessageIcon = Utils.findRequiredViewAsType(source, R.id.ivMessageIcon, "field 'ivMessageIcon'", ImageView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.viewMessageLine = Utils.findRequiredView(source, R.id.view_message_line, "field 'viewMessageLine'");
    target.ivOrderIcon = Utils.findRequiredViewAsType(source, R.id.ivOrderIcon, "field 'ivOrderIcon'", ImageView.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tvOrder, "field 'tvOrder'", TextView.class);
    target.viewOrderLine = Utils.findRequiredView(source, R.id.view_order_line, "field 'viewOrderLine'");
    target.diverLine = Utils.findRequiredView(source, R.id.diver_line, "field 'diverLine'");
    target.ivWifi = Utils.findRequiredViewAsType(source, R.id.iv_wifi, "field 'ivWifi'", ImageView.class);
    target.tvWifi = Utils.findRequiredViewAsType(source, R.id.tvWifi, "field 'tvWifi'", TextView.class);
    // Cast to SwitchButton; a different widget at this id throws during binding.
    target.ctWifiSetting = Utils.findRequiredViewAsType(source, R.id.ct_wifi_setting, "field 'ctWifiSetting'", SwitchButton.class);
    target.viewWifiLine = Utils.findRequiredView(source, R.id.view_wifi_line, "field 'viewWifiLine'");
    target.ivDownloadedSet = Utils.findRequiredViewAsType(source, R.id.iv_downloaded_set, "field 'ivDownloadedSet'", ImageView.class);
    target.tvDownloadSet = Utils.findRequiredViewAsType(source, R.id.tvDownloadSet, "field 'tvDownloadSet'", TextView.class);
    target.tvStorage = Utils.findRequiredViewAsType(source, R.id.tv_storage, "field 'tvStorage'", TextView.class);
    target.viewDownloadSetLine = Utils.findRequiredView(source, R.id.view_downloadSet_line, "field 'viewDownloadSetLine'");
    target.ivClearCache = Utils.findRequiredViewAsType(source, R.id.iv_clear_cache, "field 'ivClearCache'", ImageView.class);
    target.tvClearCache = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache, "field 'tvClearCache'", TextView.class);
    target.tvClean = Utils.findRequiredViewAsType(source, R.id.tv_clean, "field 'tvClean'", TextView.class);
    target.viewClearCacheLine = Utils.findRequiredView(source, R.id.view_clear_cache_line, "field 'viewClearCacheLine'");
    target.ivCastScreenSetting = Utils.findRequiredViewAsType(source, R.id.iv_cast_screen_setting, "field 'ivCastScreenSetting'", ImageView.class);
    target.tvCastScreenSetting = Utils.findRequiredViewAsType(source, R.id.tv_cast_screen_setting, "field 'tvCastScreenSetting'", TextView.class);
    target.viewCastScreenSettingLine = Utils.findRequiredView(source, R.id.view_cast_screen_setting_line, "field 'viewCastScreenSettingLine'");
    target.driverLine2 = Utils.findRequiredView(source, R.id.driver_line_2, "field 'driverLine2'");
    target.tvAboutApp = Utils.findRequiredViewAsType(source, R.id.tvAboutApp, "field 'tvAboutApp'", TextView.class);
    target.tvNewVersion = Utils.findRequiredViewAsType(source, R.id.tvNewVersion, "field 'tvNewVersion'", TextView.class);
    target.tvNewMessage = Utils.findRequiredViewAsType(source, R.id.tvNewMessage, "field 'tvNewMessage'", TextView.class);
    // From here on, views are bound for their click handler rather than to a fragment field.
    view = Utils.findRequiredView(source, R.id.login_user_bg, "method 'onClick'");
    loginUserBg = view;
    // Drops a repeat click that arrives before the previous click's frame has ended, so a quick
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Enter and exit bracket the call for the instrumentation agent; exit is reached only when
        // onClick returns normally.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // All nine areas share this one method, so the fragment tells them apart by the passed
        // view, for example by its id.
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Same pattern as above: find the view, keep it, then attach a debounced listener calling
    // onClick.
    view = Utils.findRequiredView(source, R.id.view_teacher_authentication, "method 'onClick'");
    viewTeacherAuthentication = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_message, "method 'onClick'");
    groupMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_order, "method 'onClick'");
    groupOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_clear_cache, "method 'onClick'");
    groupClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_cast_screen_setting, "method 'onClick'");
    groupCastScreenSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_downloaded, "method 'onClick'");
    groupDownloaded = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_about_app, "method 'onClick'");
    groupAboutApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Last of the nine clickable areas; a new one needs a field, a block like this and matching
    // lines in unbind.
    view = Utils.findRequiredView(source, R.id.group_scan, "method 'onClick'");
    groupScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  /**
   * Releases the fragment's views and listeners; callable once per binding.
   */
  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind reaches here with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so the binding counts as released even if a later step
    // fails.
    this.target = null;

    // Dropping these lets the view hierarchy be collected while the fragment instance itself lives
    // on.
    target.ivUserIcon = null;
    target.tvUserName = null;
    target.tvRwName = null;
    target.tvTeacherTag = null;
    target.tvSchoolName = null;
    target.ivSetting = null;
    target.ivTeacherIcon = null;
    target.tvTeacherAuthentication = null;
    target.tvTeacherLine = null;
    target.groupTeacherAuthentication = null;
    target.ivMessageIcon = null;
    target.tvMessage = null;
    target.viewMessageLine = null;
    target.ivOrderIcon = null;
    target.tvOrder = null;
    target.viewOrderLine = null;
    target.diverLine = null;
    target.ivWifi = null;
    target.tvWifi = null;
    target.ctWifiSetting = null;
    target.viewWifiLine = null;
    target.ivDownloadedSet = null;
    target.tvDownloadSet = null;
    target.tvStorage = null;
    target.viewDownloadSetLine = null;
    target.ivClearCache = null;
    target.tvClearCache = null;
    target.tvClean = null;
    target.viewClearCacheLine = null;
    target.ivCastScreenSetting = null;
    target.tvCastScreenSetting = null;
    target.viewCastScreenSettingLine = null;
    target.driverLine2 = null;
    target.tvAboutApp = null;
    target.tvNewVersion = null;
    target.tvNewMessage = null;

    // Each anonymous listener captures the fragment, so removing it stops the views from holding
    // the fragment after release.
    loginUserBg.setOnClickListener(null);
    loginUserBg = null;
    viewTeacherAuthentication.setOnClickListener(null);
    viewTeacherAuthentication = null;
    groupMessage.setOnClickListener(null);
    groupMessage = null;
    groupOrder.setOnClickListener(null);
    groupOrder = null;
    groupClearCache.setOnClickListener(null);
    groupClearCache = null;
    groupCastScreenSetting.setOnClickListener(null);
    groupCastScreenSetting = null;
    groupDownloaded.setOnClickListener(null);
    groupDownloaded = null;
    groupAboutApp.setOnClickListener(null);
    groupAboutApp = null;
    groupScan.setOnClickListener(null);
    groupScan = null;
  }
}
