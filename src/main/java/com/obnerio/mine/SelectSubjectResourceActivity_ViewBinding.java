/*
 * Fills SelectSubjectResourceActivity's annotated view fields from its layout, connects its two
 * click sources, and undoes both in unbind. The constructor resolves each view from the source
 * tree, which defaults to the window's decor view, and throws if a view is missing or has the
 * wrong type. Both the back view and the commit view route to the activity's single onClick, which
 * branches on the view id.
 */
package com.obnerio.mine;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SelectSubjectResourceActivity_ViewBinding implements Unbinder {
  private SelectSubjectResourceActivity target;

  /**
   * Held only so that unbind can detach the listener set here.
   */
  private View view2131429560;

  private View view2131427585;

  @UiThread
  public SelectSubjectResourceActivity_ViewBinding(SelectSubjectResourceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectSubjectResourceActivity_ViewBinding(SelectSubjectResourceActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.tvSelectContent = Utils.findRequiredViewAsType(source, R.id.tv_select_content, "field 'tvSelectContent'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    view2131429560 = view;
    // The debouncing listener drops a repeat tap that lands before its posted re-enable runs, so a
    // fast double tap cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_commit, "method 'onClick'");
    view2131427585 = view;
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
    SelectSubjectResourceActivity target = this.target;
    // A second unbind fails fast, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what lets the activity's finishRefresh null check skip work after
    // teardown.
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.tvSelectContent = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    view2131429560.setOnClickListener(null);
    view2131429560 = null;
    view2131427585.setOnClickListener(null);
    view2131427585 = null;
  }
}
