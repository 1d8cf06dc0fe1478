/*
 * Binds three layout views of the activity into its fields and wires three clickable views to its
 * onClick handler. Each click goes through a debouncing listener, and instrumentation enter and
 * exit calls wrap the activity's handler. unbind reverses all of it and may run only once.
 */
package com.obnerio.control;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class ExamOrImageTextDownloadActivity_ViewBinding implements Unbinder {
  private ExamOrImageTextDownloadActivity target;

  private View tvCancelView;
  private View tvErrorCancelView;
  private View tvReloadView;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * when this runs; a missing id makes findRequiredView fail rather than return null.
   */
  public ExamOrImageTextDownloadActivity_ViewBinding(ExamOrImageTextDownloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExamOrImageTextDownloadActivity_ViewBinding(final ExamOrImageTextDownloadActivity target, View source) {
    this.target = target;

    View view;
    target.fmLoading = Utils.findRequiredViewAsType(source, R.id.fm_loading, "field 'fmLoading'", FrameLayout.class);
    target.statusLoadingView = Utils.findRequiredViewAsType(source, R.id.status_loading_view, "field 'statusLoadingView'", ConstraintLayout.class);
    target.statusErrorView = Utils.findRequiredViewAsType(source, R.id.status_error_view, "field 'statusErrorView'", ConstraintLayout.class);
    // All three click views share one handler, so onClick must tell them apart by the view passed
    // in; the views are kept in fields only so that unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_error_cancel, "method 'onClick'");
    tvErrorCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reload, "method 'onClick'");
    tvReloadView = view;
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
    ExamOrImageTextDownloadActivity target = this.target;
    // A null target marks an instance that is already unbound, so a second unbind throws instead
    // of quietly doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.fmLoading = null;
    target.statusLoadingView = null;
    target.statusErrorView = null;

    // Listeners are removed before the references are dropped so the views no longer hold
    // callbacks into the unbound activity.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvErrorCancelView.setOnClickListener(null);
    tvErrorCancelView = null;
    tvReloadView.setOnClickListener(null);
    tvReloadView = null;
  }
}
