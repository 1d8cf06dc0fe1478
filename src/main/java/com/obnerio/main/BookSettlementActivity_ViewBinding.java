/*
 * Connects `BookSettlementActivity` to its layout. The views the activity uses are stored in its
 * fields, and four views get click listeners that forward to `target.onClick` between NBS enter
 * and exit calls. `DebouncingOnClickListener` holds back rapid repeat clicks, so a double tap on
 * the buy view does not start two requests. `unbind` reverses all of this: it nulls the fields,
 * detaches the listeners and drops its own view references, and it may run only once.
 */
package com.obnerio.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BookSettlementActivity_ViewBinding implements Unbinder {
  private BookSettlementActivity target;

  /**
   * The clicked views are kept here so `unbind` can detach their listeners; the back view and the
   * buy view have no field in the activity.
   */
  private View alipayClickView;
  private View wxpayClickView;
  private View backClickView;
  private View buyClickView;

  @UiThread
  public BookSettlementActivity_ViewBinding(BookSettlementActivity activity) {
    // Uses the window's decor view as the root for every id lookup.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public BookSettlementActivity_ViewBinding(final BookSettlementActivity target, View source) {
    this.target = target;

    View view;
    target.cbAlipay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cbAlipay'", CheckBox.class);
    target.cbWxpay = Utils.findRequiredViewAsType(source, R.id.cb_wxpay, "field 'cbWxpay'", CheckBox.class);
    target.tvPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_price1, "field 'tvPrice1'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // `alipay` is both stored on the activity and wired to `onClick`, which is why the lookup
    // message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.alipay, "field 'alipay' and method 'onClick'");
    target.alipay = view;
    alipayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // `this` here is the listener object, not the activity.
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.wxpay, "field 'wxpay' and method 'onClick'");
    target.wxpay = view;
    wxpayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.groupAlipay = Utils.findRequiredViewAsType(source, R.id.group_alipay, "field 'groupAlipay'", Group.class);
    target.groupWxpay = Utils.findRequiredViewAsType(source, R.id.group_wxpay, "field 'groupWxpay'", Group.class);
    // The back view is only wired for clicks and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.bg_buy, "method 'onClick'");
    buyClickView = view;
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
  @CallSuper
  public void unbind() {
    BookSettlementActivity target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbAlipay = null;
    target.cbWxpay = null;
    target.tvPrice1 = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvAuthor = null;
    target.tvDesc = null;
    target.alipay = null;
    target.wxpay = null;
    target.groupAlipay = null;
    target.groupWxpay = null;

    // Detaching the listeners stops them from holding `target`, and stops clicks reaching an
    // activity whose fields are now null.
    alipayClickView.setOnClickListener(null);
    alipayClickView = null;
    wxpayClickView.setOnClickListener(null);
    wxpayClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    buyClickView.setOnClickListener(null);
    buyClickView = null;
  }
}
