/*
 * Binds the views of a goods detail screen to fields of GoodsDetailActivity and sends clicks on
 * six views to the activity's single onClick method. The constructor looks up each view by id
 * under the given root and assigns it to the target's field. For each clickable view, it also
 * keeps the view in a private field so that unbind can later detach its listener. unbind is meant
 * to run once, after the constructor. It nulls the target's view fields and removes the listeners,
 * and a second call throws.
 */
package com.obnerio.shop;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  private GoodsDetailActivity target;

  /**
   * Each of these view fields keeps one clicked view only so that unbind can remove its listener.
   */
  private View view7f0b0a1b;

  private View view7f0b00b5;

  private View view7f0b09c3;

  private View view7f0b0a1c;

  private View view7f0b0ab5;

  private View view7f0b02e9;

  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    // Uses the activity window's decor view as the root, so every id is searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if no view has this id or the view is not of the given class; the quoted text names
    // the field in that error message.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    // This view is both a field and a click target, so it is found once as a plain View. It is
    // then cast for the field, and the same instance is kept for its listener.
    view = Utils.findRequiredView(source, R.id.tv_enter_study, "field 'tvEnterStudy' and method 'onClick'");
    target.tvEnterStudy = Utils.castView(view, R.id.tv_enter_study, "field 'tvEnterStudy'", TextView.class);
    view7f0b0a1b = view;
    // The debouncing listener drops a repeat tap that arrives before the first one is handled, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          // The enter and exit calls bracket the activity's handler so the click is measured as
          // one action; enter must come before exit.
          NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.groupBuy = Utils.findRequiredViewAsType(source, R.id.group_buy, "field 'groupBuy'", Group.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginalprice = Utils.findRequiredViewAsType(source, R.id.tv_originalprice, "field 'tvOriginalprice'", TextView.class);
    target.fmLoading = Utils.findRequiredViewAsType(source, R.id.fm_loading, "field 'fmLoading'", FrameLayout.class);
    target.statusLoadingView = Utils.findRequiredViewAsType(source, R.id.status_loading_view, "field 'statusLoadingView'", ConstraintLayout.class);
    target.statusErrorView = Utils.findRequiredViewAsType(source, R.id.status_error_view, "field 'statusErrorView'", ConstraintLayout.class);
    // Views bound only for clicks get no target field; the private field is their only reference
    // here.
    view = Utils.findRequiredView(source, R.id.bg_buy, "method 'onClick'");
    view7f0b00b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view7f0b09c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_error_cancel, "method 'onClick'");
    view7f0b0a1c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reload, "method 'onClick'");
    view7f0b0ab5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    view7f0b02e9 = view;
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
    GoodsDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise run on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first means any later call fails at the guard above.
    this.target = null;

    target.ivImage = null;
    target.appbar = null;
    target.toolbar = null;
    target.viewpager = null;
    target.tvName = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvNum = null;
    target.tab = null;
    target.tvEnterStudy = null;
    target.groupBuy = null;
    target.tvPrice = null;
    target.tvOriginalprice = null;
    target.fmLoading = null;
    target.statusLoadingView = null;
    target.statusErrorView = null;

    // Removing each listener stops the view from holding the anonymous listener, which in turn
    // refers to the activity.
    view7f0b0a1b.setOnClickListener(null);
    view7f0b0a1b = null;
    view7f0b00b5.setOnClickListener(null);
    view7f0b00b5 = null;
    view7f0b09c3.setOnClickListener(null);
    view7f0b09c3 = null;
    view7f0b0a1c.setOnClickListener(null);
    view7f0b0a1c = null;
    view7f0b0ab5.setOnClickListener(null);
    view7f0b0ab5 = null;
    view7f0b02e9.setOnClickListener(null);
    view7f0b02e9 = null;
  }
}
