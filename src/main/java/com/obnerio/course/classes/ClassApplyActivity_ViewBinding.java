/*
 * Binds ClassApplyActivity's title, empty-text, list and refresh-layout views into its fields, and
 * wires the title_back view to the activity's no-argument onClick. Each lookup fails with the
 * given description if its view is missing. unbind clears the fields and the listener, and throws
 * if called a second time.
 */
package com.obnerio.course.classes;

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

public class ClassApplyActivity_ViewBinding implements Unbinder {
  private ClassApplyActivity target;

  private View titleBackClickView;

  /**
   * Searches the activity's decor view, so the whole window's layout is covered.
   */
  public ClassApplyActivity_ViewBinding(ClassApplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClassApplyActivity_ViewBinding(final ClassApplyActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    View view;
    // The activity has no field for title_back; the view is kept here only so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    titleBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        // The clicked view is not passed on, because the target method takes no arguments.
        target.onClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    ClassApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as cleared for any later unbind call.
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.tvEmpty = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    titleBackClickView.setOnClickListener(null);
    titleBackClickView = null;
  }
}
