/*
 * Binds PPTDownloadActivity to its layout. The constructor looks up the progress bar and the count
 * text into the activity's fields, and routes clicks on the back and cancel views to the
 * activity's onClick; unbind undoes all of it. The two view fields keep the clickable views so
 * that unbind can detach their listeners.
 */
package com.obnerio.shop;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.main.R;

public class PPTDownloadActivity_ViewBinding implements Unbinder {
  private PPTDownloadActivity target;

  private View view2131427554;

  private View view2131428366;

  public PPTDownloadActivity_ViewBinding(PPTDownloadActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public PPTDownloadActivity_ViewBinding(final PPTDownloadActivity target, View source) {
    this.target = target;

    View view;
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131428366 = view;
    // Each click goes through butterknife's debouncing listener, which ignores rapid repeats, and
    // is wrapped in instrumentation enter and exit calls around the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view2131427554 = view;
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
    PPTDownloadActivity target = this.target;
    // Clearing target first makes this check reject a second unbind instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.tvCount = null;

    view2131428366.setOnClickListener(null);
    view2131428366 = null;
    view2131427554.setOnClickListener(null);
    view2131427554 = null;
  }
}
