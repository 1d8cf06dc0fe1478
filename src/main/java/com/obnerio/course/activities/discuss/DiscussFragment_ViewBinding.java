/*
 * Butter Knife view binding for DiscussFragment. It assigns the required list, refresh layout and
 * empty-text views to the fragment's fields, and unbind clears them once.
 */
package com.obnerio.course.activities.discuss;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DiscussFragment_ViewBinding implements Unbinder {
  private DiscussFragment target;

  /**
   * Each lookup throws if its id is missing from the given root view. The description string
   * appears in that error.
   */
  public DiscussFragment_ViewBinding(DiscussFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    DiscussFragment target = this.target;
    // A second unbind throws rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvEmpty = null;
  }
}
