/*
 * Binds the views of one order row to a MyOderAdapter.OrderHolder and sends clicks on the pay
 * view, the cancel view and the cl container to the holder's single onClick. Each click goes
 * through a debouncing listener and is wrapped in instrumentation enter and exit calls. unbind
 * nulls the eight holder fields and detaches the three listeners, and a second unbind throws
 * IllegalStateException.
 */
package com.obnerio.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class MyOderAdapter$OrderHolder_ViewBinding implements Unbinder {
  private MyOderAdapter.OrderHolder target;

  private View tvPayView;
  private View tvCancelOrderView;
  /**
   * The view with id cl has no holder field, so this reference exists only so unbind can remove
   * its listener.
   */
  private View clView;

  public MyOderAdapter$OrderHolder_ViewBinding(final MyOderAdapter.OrderHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // tvPay needs both a field and a click handler, so the view is found once, cast into the field
    // and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onClick'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    tvPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        // All three listeners call the same onClick, so the holder tells pay, cancel and container
        // clicks apart by the view passed in.
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
     }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_order, "field 'tvCancelOrder' and method 'onClick'");
    target.tvCancelOrder = Utils.castView(view, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
    tvCancelOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
     }
    });
    target.tvStatusMsg = Utils.findRequiredViewAsType(source, R.id.tv_status_msg, "field 'tvStatusMsg'", TextView.class);
    // cl only forwards clicks, so the lookup asks for the method alone and no cast is done.
    view = Utils.findRequiredView(source, R.id.cl, "method 'onClick'");
    clView = view;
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
    MyOderAdapter.OrderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later unbind call fails at the guard above.
    this.target = null;

    target.tvName = null;
    target.tvStatus = null;
    target.ivImage = null;
    target.tvOriginalPrice = null;
    target.tvPrice = null;
    target.tvPay = null;
    target.tvCancelOrder = null;
    target.tvStatusMsg = null;

    // The listeners capture target, so they are removed to stop the views from referencing the
    // holder.
    tvPayView.setOnClickListener(null);
    tvPayView = null;
    tvCancelOrderView.setOnClickListener(null);
    tvCancelOrderView = null;
    clView.setOnClickListener(null);
    clView = null;
  }
}
