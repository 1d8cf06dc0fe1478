/*
 * Connects a reply row's views to the fields of DiscussDetailAdapter.ReplyHolder and sends clicks
 * on the delete label, the reply-count label and the row container to that holder's onclick. The
 * constructor looks up each required view by id in the given root and assigns it, so a layout
 * missing any of these ids fails during construction. unbind then clears the fields and the click
 * listeners, and it may run only once per binding.
 */
package com.obnerio.course.activities.discuss.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class DiscussDetailAdapter$ReplyHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a second unbind call is detected.
   */
  private DiscussDetailAdapter.ReplyHolder target;

  /**
   * Clickable views are kept here so unbind can detach their listeners after the holder's own
   * fields are nulled.
   */
  private View tvDeleteView;

  private View tvlabelReplyView;

  /**
   * The row container is bound only for clicks and has no holder field, so this is its only
   * reference.
   */
  private View layoutView;

  public DiscussDetailAdapter$ReplyHolder_ViewBinding(final DiscussDetailAdapter.ReplyHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivNoticeNews = Utils.findRequiredViewAsType(source, R.id.iv_notice_news, "field 'ivNoticeNews'", ImageView.class);
    target.civ = Utils.findRequiredViewAsType(source, R.id.civ, "field 'civ'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onclick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    // Clicks are debounced and bracketed by the NBSActionInstrumentation enter and exit calls
    // around the holder's onclick, which tells the three clickable views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onclick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
    target.rvRes = Utils.findRequiredViewAsType(source, R.id.rvRes, "field 'rvRes'", RecyclerView.class);
    target.rvSecondReply = Utils.findRequiredViewAsType(source, R.id.rvSecondReply, "field 'rvSecondReply'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvlabelReply, "field 'tvlabelReply' and method 'onclick'");
    target.tvlabelReply = Utils.castView(view, R.id.tvlabelReply, "field 'tvlabelReply'", TextView.class);
    tvlabelReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onclick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout, "method 'onclick'");
    layoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onclick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    DiscussDetailAdapter.ReplyHolder target = this.target;
    // A second call fails here instead of reaching the listener cleanup below, where the view
    // references are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNoticeNews = null;
    target.civ = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvDelete = null;
    target.tvContent = null;
    target.ivImg = null;
    target.rvRes = null;
    target.rvSecondReply = null;
    target.tvlabelReply = null;

    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvlabelReplyView.setOnClickListener(null);
    tvlabelReplyView = null;
    layoutView.setOnClickListener(null);
    layoutView = null;
  }
}
