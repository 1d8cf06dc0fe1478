/*
 * Binds the time, delete and content text views of a second-level reply row to the holder's
 * fields. Debounced taps on the delete view are forwarded to the holder's onclick method, wrapped
 * in click-instrumentation enter and exit calls. unbind nulls those fields and detaches the delete
 * listener, and it may run only once per binding.
 */
package com.obnerio.course.activities.discuss.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class DiscussSecondReplyAdapter$ReplyHolder_ViewBinding implements Unbinder {
  private DiscussSecondReplyAdapter.ReplyHolder target;

  private View tvDeleteView;

  public DiscussSecondReplyAdapter$ReplyHolder_ViewBinding(
      final DiscussSecondReplyAdapter.ReplyHolder target, View source) {
    this.target = target;

    View view;
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onclick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    // The delete view is kept here so that unbind can still detach its click listener after the
    // holder's fields have been nulled.
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.onclick(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    DiscussSecondReplyAdapter.ReplyHolder target = this.target;
    // A second call to unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvDelete = null;
    target.tvContent = null;

    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
