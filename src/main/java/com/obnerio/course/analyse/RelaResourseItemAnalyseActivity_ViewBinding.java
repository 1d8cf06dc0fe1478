/*
 * Wires the activity's fields to views in the given root. It looks up eight views by id and stores
 * each in a field of the target. The title_back view gets a debounced click listener that calls
 * target.onClick between NBS enter and exit calls. unbind may run only once: it nulls the target's
 * view fields and detaches the click listener.
 */
package com.obnerio.course.analyse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RelaResourseItemAnalyseActivity_ViewBinding implements Unbinder {
  private RelaResourseItemAnalyseActivity target;

  private View titleBackView;

  public RelaResourseItemAnalyseActivity_ViewBinding(RelaResourseItemAnalyseActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RelaResourseItemAnalyseActivity_ViewBinding(final RelaResourseItemAnalyseActivity target,
      View source) {
    this.target = target;

    // Each findRequiredView lookup throws if the id is missing or the view has another type. A
    // layout without one of these views therefore fails at bind time, not later.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.llTitle, "field 'llTitle'", LinearLayout.class);
    target.lineDriverTitle = Utils.findRequiredView(source, R.id.line_driver_title, "field 'lineDriverTitle'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    titleBackView = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so finish() is
    // not triggered repeatedly by a double tap.
    titleBackView.setOnClickListener(new DebouncingOnClickListener() {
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
    RelaResourseItemAnalyseActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.llTitle = null;
    target.lineDriverTitle = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvNoData = null;

    // The listener is removed because it captures target, and leaving it attached would keep the
    // activity reachable from the view.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
