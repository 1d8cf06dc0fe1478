/*
 * Binds the seven view fields of a ResourceItem and sends clicks on tv_delete and parent_view to
 * its onClick through debouncing listeners wrapped in the NBS enter and exit calls. Both click
 * views are kept here so unbind can detach their listeners. unbind drops the target first, then
 * nulls the fields, then removes the listeners, and it throws if it is called again.
 */
package com.obnerio.course.coursemanage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class ResourceItem_ViewBinding implements Unbinder {
  private ResourceItem target;

  /**
   * Stored only so unbind can remove the listeners; parent_view has no field on the target, so
   * this is its only reference.
   */
  private View tvDeleteClick;

  private View parentViewClick;

  public ResourceItem_ViewBinding(final ResourceItem target, View view) {
    this.target = target;

    target.ivNoticeNews = Utils.findRequiredViewAsType(view, R.id.iv_notice_news, "field 'ivNoticeNews'", ImageView.class);
    target.imIcon = Utils.findRequiredViewAsType(view, R.id.im_icon, "field 'imIcon'", ImageView.class);
    target.imNotDownload = Utils.findRequiredViewAsType(view, R.id.im_not_download, "field 'imNotDownload'", ImageView.class);
    target.tvResourceName = Utils.findRequiredViewAsType(view, R.id.tv_resource_name, "field 'tvResourceName'", TextView.class);
    // tv_delete is looked up once as a View and serves both the field and the listener; the cast
    // fails if the layout declares it as something other than an ImageView.
    View tvDeleteView = Utils.findRequiredView(view, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(tvDeleteView, R.id.tv_delete, "field 'tvDelete'", ImageView.class);
    tvDeleteClick = tvDeleteView;
    // The debouncing listener ignores rapid repeat taps, so one fast double tap on delete reaches
    // onDeleteClick only once.
    tvDeleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.bg = Utils.findRequiredView(view, R.id.bg, "field 'bg'");
    target.relationBottomLine = Utils.findRequiredView(view, R.id.relationBottomLine, "field 'relationBottomLine'");
    // parent_view is bound for the click alone; its id tells ResourceItem.onClick to call
    // onCellClick.
    View parentView = Utils.findRequiredView(view, R.id.parent_view, "method 'onClick'");
    parentViewClick = parentView;
    parentView.setOnClickListener(new DebouncingOnClickListener() {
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
    ResourceItem target = this.target;
    // this.target is cleared before any field is touched, so a repeated unbind throws here instead
    // of failing on a null click view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNoticeNews = null;
    target.imIcon = null;
    target.imNotDownload = null;
    target.tvResourceName = null;
    target.tvDelete = null;
    target.bg = null;
    target.relationBottomLine = null;

    // The click fields are non-null after a completed constructor and before the first unbind,
    // which the check above ensures.
    tvDeleteClick.setOnClickListener(null);
    tvDeleteClick = null;
    parentViewClick.setOnClickListener(null);
    parentViewClick = null;
  }
}
