/*
 * Binds a RelationResourceItem to its row: six fields are looked up in the root view, and a click
 * listener on the parent view forwards taps to the item's onClick. unbind nulls those fields,
 * removes the listener, and can run only once.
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

public class RelationResourceItem_ViewBinding implements Unbinder {
  private RelationResourceItem target;

  private View parentView;

  public RelationResourceItem_ViewBinding(final RelationResourceItem target, View source) {
    this.target = target;

    View view;
    target.ivNoticeNews = Utils.findRequiredViewAsType(source, R.id.iv_notice_news, "field 'ivNoticeNews'", ImageView.class);
    target.imIcon = Utils.findRequiredViewAsType(source, R.id.im_icon, "field 'imIcon'", ImageView.class);
    target.tvResourceName = Utils.findRequiredViewAsType(source, R.id.tv_resource_name, "field 'tvResourceName'", TextView.class);
    // tvDelete is bound as an ImageView field only; parent_view is the only view that gets a
    // listener here.
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", ImageView.class);
    target.bg = Utils.findRequiredView(source, R.id.bg, "field 'bg'");
    target.relationBottomLine = Utils.findRequiredView(source, R.id.relationBottomLine, "field 'relationBottomLine'");
    // parent_view has no matching field, so the view is kept in parentView only so its listener
    // can be detached later.
    view = Utils.findRequiredView(source, R.id.parent_view, "method 'onClick'");
    parentView = view;
    // Taps pass through a DebouncingOnClickListener, which drops rapid repeats before they reach
    // onClick.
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
    RelationResourceItem target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNoticeNews = null;
    target.imIcon = null;
    target.tvResourceName = null;
    target.tvDelete = null;
    target.bg = null;
    target.relationBottomLine = null;

    parentView.setOnClickListener(null);
    parentView = null;
  }
}
