/*
 * Connects CourseSortActivity's view fields to the views in its layout and sends clicks on
 * repeat_commit, tv_release, tv_delete and title_back to its onClick. The one-argument constructor
 * binds against the activity's window decor view. The two-argument one finds each required view in
 * source, casts it, assigns it to the target and keeps each clickable view so unbind can detach
 * its listener. unbind clears every field and listener and may run only once.
 */
package com.obnerio.course.courseware.sort;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CourseSortActivity_ViewBinding implements Unbinder {
  private CourseSortActivity target;

  private View view3606;

  private View view3602;

  private View view3603;

  private View view3596;

  /**
   * Binds against the whole window, so every id must be somewhere in the activity's content.
   */
  public CourseSortActivity_ViewBinding(CourseSortActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseSortActivity_ViewBinding(final CourseSortActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // findRequiredView throws if the id is missing from source. The description string names the
    // field and method in that error.
    View view = Utils.findRequiredView(source, R.id.repeat_commit, "field 'repeatCommit' and method 'onClick'");
    target.repeatCommit = Utils.castView(view, R.id.repeat_commit, "field 'repeatCommit'", TextView.class);
    view3602 = view;
    // Each click is wrapped in the tracing hooks and passed to target.onClick, which picks the
    // action by view id. The debouncing base class drops repeat clicks that come too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tvToast'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view1 = Utils.findRequiredView(source, R.id.tv_release, "field 'tvRelease' and method 'onClick'");
    target.tvRelease = Utils.castView(view1, R.id.tv_release, "field 'tvRelease'", TextView.class);
    view3603 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    View view2 = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view2, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    view3606 = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.viewBottomBtnBg = Utils.findRequiredView(source, R.id.view_bottom_btn_bg, "field 'viewBottomBtnBg'");
    // title_back gets only a click listener; it has no field on the activity.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view3596 = view;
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
    CourseSortActivity target = this.target;
    // A second unbind throws here, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.tvTitle = null;
    target.repeatCommit = null;
    target.tvToast = null;
    target.recyclerView = null;
    target.tvRelease = null;
    target.tvDelete = null;
    target.viewBottomBtnBg = null;

    // Detaching the listeners means the views no longer hold the anonymous listeners, which refer
    // to target.
    view3602.setOnClickListener(null);
    view3602 = null;
    view3603.setOnClickListener(null);
    view3603 = null;
    view3606.setOnClickListener(null);
    view3606 = null;
    view3596.setOnClickListener(null);
    view3596 = null;
  }
}
