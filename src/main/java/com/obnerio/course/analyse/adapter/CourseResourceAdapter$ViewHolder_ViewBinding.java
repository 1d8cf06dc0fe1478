/*
 * Binds one row of CourseResourceAdapter to its views. It stores the three TextViews in the
 * holder's fields, and routes debounced clicks on the row layout to the holder's onClick between
 * NBS tracing calls. unbind nulls those fields and removes the listener, and a second unbind
 * throws.
 */
package com.obnerio.course.analyse.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class CourseResourceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseResourceAdapter.ViewHolder target;

  private View layoutView;

  public CourseResourceAdapter$ViewHolder_ViewBinding(final CourseResourceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tvStuName, "field 'tvStuName'", TextView.class);
    target.tvBrowseCount = Utils.findRequiredViewAsType(source, R.id.tvBrowseCount, "field 'tvBrowseCount'", TextView.class);
    target.tvBrowseTime = Utils.findRequiredViewAsType(source, R.id.tvBrowseTime, "field 'tvBrowseTime'", TextView.class);
    // Any required lookup throws if the row layout lacks the id, so a missing view fails when the
    // holder is created.
    layoutView = Utils.findRequiredView(source, R.id.layout, "method 'onClick'");
    layoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        // The clicked view is passed on, so the holder can forward it to the item listener.
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    CourseResourceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStuName = null;
    target.tvBrowseCount = null;
    target.tvBrowseTime = null;

    // Detaching the listener releases the holder captured by the anonymous class.
    layoutView.setOnClickListener(null);
    layoutView = null;
  }
}
