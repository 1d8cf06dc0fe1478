/*
 * Binds views of BookDownloadManageActivity into its fields and wires click handling, then
 * releases both in unbind. The one-argument constructor uses the activity window's decor view as
 * the search root for the two-argument one. Each required lookup throws if the id is missing from
 * the layout, with the quoted description used in the message. Four views get debounced click
 * listeners that all call the activity's onClick, wrapped in instrumentation enter and exit calls;
 * these views are also held in this binding's own fields so unbind can detach their listeners. The
 * binding may be unbound only once.
 */
package com.obnerio.manage;

import android.support.constraint.Group;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.main.R;

public class BookDownloadManageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private BookDownloadManageActivity target;

  private View ivPopMenuView;
  private View icBackView;
  private View tvDeleteView;
  private View clickUpdateView;

  public BookDownloadManageActivity_ViewBinding(BookDownloadManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BookDownloadManageActivity_ViewBinding(final BookDownloadManageActivity target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tvToast'", TextView.class);
    target.tvUpdateToast = Utils.findRequiredViewAsType(source, R.id.tv_update_toast, "field 'tvUpdateToast'", TextView.class);
    target.groupUpdate = Utils.findRequiredViewAsType(source, R.id.group_update, "field 'groupUpdate'", Group.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.allGroupUpdate = Utils.findRequiredViewAsType(source, R.id.all_group_update, "field 'allGroupUpdate'", Group.class);
    // Looked up once as a plain View, then cast to ImageView for the field, because the same view
    // also receives a click listener.
    View view = Utils.findRequiredView(source, R.id.iv_pop_menu, "field 'ivPopMenu' and method 'onClick'");
    target.ivPopMenu = Utils.castView(view, R.id.iv_pop_menu, "field 'ivPopMenu'", ImageView.class);
    ivPopMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The handler call is bracketed by instrumentation enter and exit; an exception thrown
        // from onClick skips the exit call.
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.ivBook = Utils.findRequiredViewAsType(source, R.id.iv_book, "field 'ivBook'", ImageView.class);
    // ic_back, tv_delete and click_update have no field on the activity; they are bound only for
    // clicks, so all four views share the one onClick handler.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'onClick'");
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.click_update, "method 'onClick'");
    clickUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    BookDownloadManageActivity target = this.target;
    // A second unbind finds target null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvToast = null;
    target.tvUpdateToast = null;
    target.groupUpdate = null;
    target.tabs = null;
    target.viewPager = null;
    target.allGroupUpdate = null;
    target.ivPopMenu = null;
    target.ivBook = null;

    // Listeners are removed before the stored views are dropped, so the views no longer reach the
    // activity through the listener, which captures target.
    ivPopMenuView.setOnClickListener(null);
    ivPopMenuView = null;
    icBackView.setOnClickListener(null);
    icBackView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    clickUpdateView.setOnClickListener(null);
    clickUpdateView = null;
  }
}
