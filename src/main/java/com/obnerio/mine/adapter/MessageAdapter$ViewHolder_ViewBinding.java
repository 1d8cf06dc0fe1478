/*
 * Binds one message row's views to a MessageAdapter.ViewHolder and sends debounced clicks on the
 * row container to the holder's onClick, wrapped in instrumentation enter and exit calls. unbind
 * nulls the fields, removes the listener and throws if it is called a second time.
 */
package com.obnerio.mine.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class MessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageAdapter.ViewHolder target;

  private View rlParentView;

  /**
   * source is the row's item view, which the holder passes through ButterKnife.bind in its
   * constructor.
   */
  public MessageAdapter$ViewHolder_ViewBinding(final MessageAdapter.ViewHolder target, View source
  ) {
    this.target = target;

    View view;
    target.tvIsNew = Utils.findRequiredViewAsType(source, R.id.tvIsNew, "field 'tvIsNew'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    // rlParent needs both a field and a click handler, so it is looked up once and then cast,
    // rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.rlParent, "field 'rlParent' and method 'onClick'");
    target.rlParent = Utils.castView(view, R.id.rlParent, "field 'rlParent'", RelativeLayout.class);
    rlParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        // The holder's onClick makes its own enter and exit calls, so these run nested inside the
        // ones here.
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
     }
    });
  }

  @Override
  public void unbind() {
    MessageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIsNew = null;
    target.tvContent = null;
    target.tvTime = null;
    target.rlParent = null;

    // Removing the listener breaks the link from the row view back to the holder and its adapter.
    rlParentView.setOnClickListener(null);
    rlParentView = null;
  }
}
