/*
 * Wires an order row's views into its OrderHolder. The constructor looks up each required view by
 * id, stores the typed view in the holder's fields, and attaches debounced click listeners to the
 * buy button, the delete control and the book area. Each listener forwards to the holder's onClick
 * between NBSActionInstrumentation enter and exit calls. ButterKnife.bind in the holder
 * constructor reaches this constructor. unbind reverses the wiring and may run only once.
 */
package com.obnerio.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.main.R;

public class BookOderAdapter$OrderHolder_ViewBinding implements Unbinder {
  private BookOderAdapter.OrderHolder target;

  /**
   * The three clickable views are kept here because tv_delete and view_click_book have no holder
   * field, and unbind needs all three to remove their listeners.
   */
  private View tvBuyView;

  private View tvDeleteView;

  private View viewClickBookView;

  @UiThread
  public BookOderAdapter$OrderHolder_ViewBinding(final BookOderAdapter.OrderHolder target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent from the row or the view is of
    // another type, and the quoted text names the field in that error.
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    // The view is found untyped first so the same view can be cast into tvBuy and also given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    tvBuyView = view;
    // The debouncing listener collapses rapid repeat taps into a single doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.bookHistoryPrice = Utils.findRequiredViewAsType(source, R.id.book_history_price, "field 'bookHistoryPrice'", TextView.class);
    target.tvShowPrice = Utils.findRequiredViewAsType(source, R.id.tv_show_price, "field 'tvShowPrice'", TextView.class);
    target.tvEisbn = Utils.findRequiredViewAsType(source, R.id.tv_eisbn, "field 'tvEisbn'", TextView.class);
    target.viewTopLine = Utils.findRequiredView(source, R.id.view_top_line, "field 'viewTopLine'");
    // Delete only gets a listener, so the view is kept here and never assigned to the holder.
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_click_book, "method 'onClick'");
    viewClickBookView = view;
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
  @CallSuper
  public void unbind() {
    BookOderAdapter.OrderHolder target = this.target;
    // A second unbind finds target already null and fails here, which makes unbinding single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderId = null;
    target.tvOrderStatus = null;
    target.tvOrderTime = null;
    target.tvBuy = null;
    target.ivCover = null;
    target.tvName = null;
    target.bookHistoryPrice = null;
    target.tvShowPrice = null;
    target.tvEisbn = null;
    target.viewTopLine = null;

    // Listeners are detached before the references are dropped, so the views stop holding the
    // anonymous listeners that capture the holder.
    tvBuyView.setOnClickListener(null);
    tvBuyView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    viewClickBookView.setOnClickListener(null);
    viewClickBookView = null;
  }
}
