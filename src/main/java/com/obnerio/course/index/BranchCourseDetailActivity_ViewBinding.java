/*
 * Fills the course detail activity's view fields from its layout and routes clicks on six views to
 * the activity's single onClick method, which receives the clicked view so it can tell them apart.
 * The constructor looks up every view by id under a source view and fails at once if a required
 * view is missing or has the wrong type. It keeps its own references to the clickable views.
 * unbind nulls the activity fields and detaches those listeners, and it may run only once.
 */
package com.obnerio.course.index;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class BranchCourseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null, which is how a second unbind is detected.
   */
  private BranchCourseDetailActivity target;

  /**
   * The click-target views are kept only so unbind can remove their listeners; the constructor
   * assigns each one before any can be clicked.
   */
  private View leftView;

  private View rightView;

  private View cancelView;

  private View errorCancelView;

  private View reloadView;

  private View backView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set, otherwise every required lookup fails.
   */
  public BranchCourseDetailActivity_ViewBinding(BranchCourseDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BranchCourseDetailActivity_ViewBinding(final BranchCourseDetailActivity target,
      View source) {
    this.target = target;

    // Scratch reference reused for each clickable view: it is found once, stored in a private
    // field, and given its listener.
    View view;
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    // tv_left is both a field and a click target, so it is found untyped first, then cast into the
    // field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onClick'");
    target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    leftView = view;
    // The debouncing base class ignores a click that arrives while an earlier debounced click is
    // still being handled, so rapid double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The enter and exit calls bracket the activity handler for instrumentation; with no
        // finally, exit is skipped if onClick throws.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.fmLoading = Utils.findRequiredViewAsType(source, R.id.fm_loading, "field 'fmLoading'", FrameLayout.class);
    target.statusLoadingView = Utils.findRequiredViewAsType(source, R.id.status_loading_view, "field 'statusLoadingView'", ConstraintLayout.class);
    target.statusErrorView = Utils.findRequiredViewAsType(source, R.id.status_error_view, "field 'statusErrorView'", ConstraintLayout.class);
    // middleLine is bound as a plain View with no cast, so any view type under this id is
    // accepted.
    target.middleLine = Utils.findRequiredView(source, R.id.middle_line, "field 'middleLine'");
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
    // tv_cancel, tv_error_cancel, tv_reload and ib_back have no activity field; they are bound
    // only for clicks and are reachable only through these private references.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_error_cancel, "method 'onClick'");
    errorCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reload, "method 'onClick'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  /**
   * Clears target before anything else, so a repeated call throws instead of touching views that
   * were already released.
   */
  @Override
  public void unbind() {
    BranchCourseDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.appbar = null;
    target.toolbar = null;
    target.viewpager = null;
    target.tvNum = null;
    target.tvName = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tab = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.fmLoading = null;
    target.statusLoadingView = null;
    target.statusErrorView = null;
    target.middleLine = null;
    target.clBottom = null;

    // Each anonymous listener captures the activity, so removing them stops these views from
    // holding the activity after unbinding.
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    errorCancelView.setOnClickListener(null);
    errorCancelView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
