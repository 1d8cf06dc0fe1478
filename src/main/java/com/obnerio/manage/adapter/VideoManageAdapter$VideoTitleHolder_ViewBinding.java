/*
 * Binds a VideoTitleHolder's book name text and check icon from its row layout. Clicks on the icon
 * go to the holder's onClick, wrapped in instrumentation enter and exit calls. unbind clears both
 * fields and the listener, and throws if it is called a second time.
 */
package com.obnerio.manage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.main.R;

public class VideoManageAdapter$VideoTitleHolder_ViewBinding implements Unbinder {
  private VideoManageAdapter.VideoTitleHolder target;

  /**
   * Holds the check icon so unbind can remove its click listener.
   */
  private View view2131427969;

  public VideoManageAdapter$VideoTitleHolder_ViewBinding(
      final VideoManageAdapter.VideoTitleHolder target, View source) {
    this.target = target;

    View view;
    target.tvBookname = Utils.findRequiredViewAsType(source, R.id.tv_bookname, "field 'tvBookname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onClick'");
    target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    view2131427969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    VideoManageAdapter.VideoTitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind hits the check above and throws instead
    // of touching the views again.
    this.target = null;

    target.tvBookname = null;
    target.ivCheck = null;

    view2131427969.setOnClickListener(null);
    view2131427969 = null;
  }
}
