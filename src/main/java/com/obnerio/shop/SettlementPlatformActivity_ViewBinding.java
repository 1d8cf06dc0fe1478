/*
 * Connects SettlementPlatformActivity to its layout. The constructor fills the activity's view
 * fields (header, course card, price labels, payment checkboxes, payment groups and background)
 * and sends clicks on back, the two payment rows and the buy button to the activity's single
 * onClick, which tells them apart by id. Each clickable view is also kept in a field of its own so
 * that unbind can remove its listener. Every lookup is required, so a layout missing any of these
 * ids makes binding throw instead of leaving a field null.
 */
package com.obnerio.shop;

import android.support.constraint.Group;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class SettlementPlatformActivity_ViewBinding implements Unbinder {
  private SettlementPlatformActivity target;

  private View view2131428366;

  private View view2131427456;

  private View view2131430452;

  private View view2131427509;

  public SettlementPlatformActivity_ViewBinding(SettlementPlatformActivity target) {
    // Uses the decor view, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SettlementPlatformActivity_ViewBinding(final SettlementPlatformActivity target,
      View source) {
    this.target = target;

    View view;
    // The back view is both a field and a click source, so it is found once, cast to ImageView for
    // the field, and given the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131428366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvUnitCount = Utils.findRequiredViewAsType(source, R.id.tv_unit_count, "field 'tvUnitCount'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvUserCount = Utils.findRequiredViewAsType(source, R.id.tv_user_count, "field 'tvUserCount'", TextView.class);
    target.cbAlipay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cbAlipay'", CheckBox.class);
    target.cbWxpay = Utils.findRequiredViewAsType(source, R.id.cb_wxpay, "field 'cbWxpay'", CheckBox.class);
    target.tvPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_price1, "field 'tvPrice1'", TextView.class);
    // alipay and wxpay stay plain Views because the activity only changes whether they are
    // clickable and receives their clicks.
    view = Utils.findRequiredView(source, R.id.alipay, "field 'alipay' and method 'onClick'");
    target.alipay = view;
    view2131427456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.wxpay, "field 'wxpay' and method 'onClick'");
    target.wxpay = view;
    view2131430452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.groupAlipay = Utils.findRequiredViewAsType(source, R.id.group_alipay, "field 'groupAlipay'", Group.class);
    target.groupWxpay = Utils.findRequiredViewAsType(source, R.id.group_wxpay, "field 'groupWxpay'", Group.class);
    target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
    // The buy button has no field in the activity; only this binding holds it, so that unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.bg_buy, "method 'onClick'");
    view2131427509 = view;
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
    SettlementPlatformActivity target = this.target;
    // Nulling target first means a second call fails here instead of clearing views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvUnitCount = null;
    target.tvPrice = null;
    target.tvUserCount = null;
    target.cbAlipay = null;
    target.cbWxpay = null;
    target.tvPrice1 = null;
    target.alipay = null;
    target.wxpay = null;
    target.groupAlipay = null;
    target.groupWxpay = null;
    target.background = null;

    // The stored clickable views lose their listeners last, after every activity field has been
    // nulled.
    view2131428366.setOnClickListener(null);
    view2131428366 = null;
    view2131427456.setOnClickListener(null);
    view2131427456 = null;
    view2131430452.setOnClickListener(null);
    view2131430452 = null;
    view2131427509.setOnClickListener(null);
    view2131427509 = null;
  }
}
