/*
 * Points OrderDetailActivity's view fields at views found by id in a source view, defaulting to
 * the activity window's decor view. It also wires the pay, cancel-order and back views to the
 * activity's onClick through debouncing listeners, wrapped in the networkbench click calls. The
 * three clicked views are kept so unbind can detach their listeners. unbind nulls every bound
 * field and may run only once.
 */
package com.obnerio.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. Null means the bindings are already gone, and a second unbind throws.
     */
    private OrderDetailActivity target;

    /**
     * These hold the three views that have click listeners, so unbind can remove those listeners.
     */
    private View view7f0b0a89;
    private View view7f0b09c5;
    private View view7f0b0870;

    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        // Searches the whole window content, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type, and the quoted
        // field name appears in the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tvUnitCount = Utils.findRequiredViewAsType(source, R.id.tv_unit_count, "field 'tvUnitCount'", TextView.class);
        target.tvUserCount = Utils.findRequiredViewAsType(source, R.id.tv_user_count, "field 'tvUserCount'", TextView.class);
        target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
        target.tvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'tvDiscountPrice'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvOrderNum1 = Utils.findRequiredViewAsType(source, R.id.tv_order_num1, "field 'tvOrderNum1'", TextView.class);
        target.tvCreateTime1 = Utils.findRequiredViewAsType(source, R.id.tv_create_time1, "field 'tvCreateTime1'", TextView.class);
        target.tvPayMode1 = Utils.findRequiredViewAsType(source, R.id.tv_pay_mode1, "field 'tvPayMode1'", TextView.class);
        target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
        target.tvPayTime1 = Utils.findRequiredViewAsType(source, R.id.tv_pay_time1, "field 'tvPayTime1'", TextView.class);
        // tv_pay is both a field and a click target, so it is found once, cast into the field and
        // kept in view7f0b0a89.
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onClick'");
        target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
        view7f0b0a89 = view;
        // DebouncingOnClickListener drops a click that follows another too quickly. doClick then
        // forwards to the activity, which dispatches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel_order, "field 'tvCancelOrder' and method 'onClick'");
        target.tvCancelOrder = Utils.castView(view, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
        view7f0b09c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.tvStatusMsg = Utils.findRequiredViewAsType(source, R.id.tv_status_msg, "field 'tvStatusMsg'", TextView.class);
        // title_back has no field; only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
        view7f0b0870 = view;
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
        OrderDetailActivity target = this.target;
        // Guards against a second unbind on the same binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to every bound view.
        target.tvTitle = null;
        target.ivRight = null;
        target.tvRight = null;
        target.tvName = null;
        target.tvStatus = null;
        target.ivImage = null;
        target.tvDesc = null;
        target.tvUnitCount = null;
        target.tvUserCount = null;
        target.tvOriginalPrice = null;
        target.tvDiscountPrice = null;
        target.tvPrice = null;
        target.tvOrderNum1 = null;
        target.tvCreateTime1 = null;
        target.tvPayMode1 = null;
        target.tvPayTime = null;
        target.tvPayTime1 = null;
        target.tvPay = null;
        target.tvCancelOrder = null;
        target.tvStatusMsg = null;

        // Removing the listeners breaks their link back to the activity.
        view7f0b0a89.setOnClickListener(null);
        view7f0b0a89 = null;
        view7f0b09c5.setOnClickListener(null);
        view7f0b09c5 = null;
        view7f0b0870.setOnClickListener(null);
        view7f0b0870 = null;
    }
}
