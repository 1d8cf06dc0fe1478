/*
 * Connects CourseMessageFragment's four view fields and its all-read click target to views found
 * under the given root. Each lookup goes through findRequired* and fails at once if an id is
 * missing or the view has the wrong type. Clicks on the all-read view go to target.onClick()
 * through a debouncing listener, wrapped in instrumentation enter and exit calls. unbind nulls the
 * fields and removes the listener, and calling it a second time throws IllegalStateException.
 */
package com.obnerio.mine;

import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CourseMessageFragment_ViewBinding implements Unbinder {
  private CourseMessageFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View viewClickAllRead;

  public CourseMessageFragment_ViewBinding(final CourseMessageFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.groupAllRead = Utils.findRequiredViewAsType(source, R.id.group_all_read, "field 'groupAllRead'", Group.class);
    View view = Utils.findRequiredView(source, R.id.view_click_all_read, "method 'onClick'");
    viewClickAllRead = view;
    // The debouncing listener filters out rapid repeated clicks, so a double tap does not send two
    // all-read requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    CourseMessageFragment target = this.target;
    // target is nulled on the first call, which makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvEmpty = null;
    target.groupAllRead = null;

    // Removing the listener drops the anonymous class, which holds the fragment.
    viewClickAllRead.setOnClickListener(null);
    viewClickAllRead = null;
  }
}
