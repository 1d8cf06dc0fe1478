/*
 * Wires ModelDownloadActivity's views and clicks. The constructor finds the progress bar, count
 * text and option image under the given root view and stores them in the activity's fields. It
 * then attaches a debouncing listener to the option, back and cancel views, and each listener
 * forwards the click to the activity's onClick between instrumentation enter and exit calls.
 * unbind undoes all of this and may run only once.
 */
package com.obnerio.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class ModelDownloadActivity_ViewBinding implements Unbinder {
  private ModelDownloadActivity target;

  /**
   * The three clickable views are kept here only so unbind can remove their listeners.
   */
  private View view7f0b0436;

  private View view7f0b040e;

  private View view7f0b09c3;

  public ModelDownloadActivity_ViewBinding(ModelDownloadActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ModelDownloadActivity_ViewBinding(final ModelDownloadActivity target, View source) {
    this.target = target;

    View view;
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // iv_option is both a bound field and a click source, so it is looked up once and then cast; a
    // missing view or a wrong type throws, with the quoted description in the message.
    view = Utils.findRequiredView(source, R.id.iv_option, "field 'ivOption' and method 'onClick'");
    target.ivOption = Utils.castView(view, R.id.iv_option, "field 'ivOption'", ImageView.class);
    view7f0b0436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f0b040e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view7f0b09c3 = view;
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
    ModelDownloadActivity target = this.target;
    // Because target is cleared first, a second unbind fails here instead of touching fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.tvCount = null;
    target.ivOption = null;

    view7f0b0436.setOnClickListener(null);
    view7f0b0436 = null;
    view7f0b040e.setOnClickListener(null);
    view7f0b040e = null;
    view7f0b09c3.setOnClickListener(null);
    view7f0b09c3 = null;
  }
}
