/*
 * Connects BatchReleaseActivity's annotated fields to views found by id under a root view, and
 * routes clicks on the release and back views to its onClick. unbind undoes both.
 */
package com.obnerio.course.releasecourse;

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

public class BatchReleaseActivity_ViewBinding implements Unbinder {
  private BatchReleaseActivity target;

  private View tvReleaseView;

  private View titleBackView;

  /**
   * Searches from the activity window's decor view.
   */
  public BatchReleaseActivity_ViewBinding(BatchReleaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BatchReleaseActivity_ViewBinding(final BatchReleaseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // message names the field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_release, "field 'tvRelease' and method 'onClick'");
    target.tvRelease = Utils.castView(view, R.id.tv_release, "field 'tvRelease'", TextView.class);
    tvReleaseView = view;
    // DebouncingOnClickListener ignores further clicks until a task it posts re-enables it, so a
    // fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // for code analytics
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        // for code analytics
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    // title_back has no field. Its view is kept only so that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // for code analytics
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        // for code analytics
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    BatchReleaseActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.tvRelease = null;
    target.ivRight = null;
    target.tvRight = null;

    // Detaching the listeners stops clicks from reaching an activity whose view fields are now
    // null.
    tvReleaseView.setOnClickListener(null);
    tvReleaseView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
