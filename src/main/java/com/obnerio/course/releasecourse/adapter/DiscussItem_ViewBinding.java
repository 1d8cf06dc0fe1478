/*
 * Connects a DiscussItem to its row. Five of the item's fields are looked up in the root view, and
 * the delete icon and the parent view both get click listeners that forward to the item's onClick.
 * Both clicked views are kept so unbind can detach their listeners as well as null the item's
 * fields.
 */
package com.obnerio.course.releasecourse.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class DiscussItem_ViewBinding implements Unbinder {
  private DiscussItem target;

  /**
   * Kept only so unbind can remove the listeners set in the constructor.
   */
  private View tvDeleteView;
  private View parentView;

  public DiscussItem_ViewBinding(final DiscussItem target, View source) {
    this.target = target;

    View view;
    target.ivNoticeNews = Utils.findRequiredViewAsType(source, R.id.iv_notice_news, "field 'ivNoticeNews'", ImageView.class);
    target.tvResourceName = Utils.findRequiredViewAsType(source, R.id.tv_resource_name, "field 'tvResourceName'", TextView.class);
    // The delete icon is fetched once as a plain View for the listener, then cast to ImageView for
    // the field; a view of another class makes the cast throw.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", ImageView.class);
    tvDeleteView = view;
    // DebouncingOnClickListener drops rapid repeat clicks; the icon and the row both forward to
    // the same onClick, which chooses its branch by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();

      }
    });
    target.bg = Utils.findRequiredView(source, R.id.bg, "field 'bg'");
    target.relationBottomLine = Utils.findRequiredView(source, R.id.relationBottomLine, "field 'relationBottomLine'");
    view = Utils.findRequiredView(source, R.id.parent_view, "method 'onClick'");
    parentView = view;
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
    DiscussItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNoticeNews = null;
    target.tvResourceName = null;
    target.tvDelete = null;
    target.bg = null;
    target.relationBottomLine = null;

    // Removing the listeners stops later taps on these views from reaching an item that has been
    // released.
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    parentView.setOnClickListener(null);
    parentView = null;
  }
}
