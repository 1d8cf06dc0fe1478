/*
 * Binds one row of NewRelaCourseResourceAdapter. It fills the holder's three TextView fields from
 * the row view, and sends debounced clicks on the layout view to the holder's onClick, bracketed
 * by NBS enter and exit calls. unbind nulls the fields and drops the listener, and calling it a
 * second time throws.
 */
package com.obnerio.course.analyse.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class NewRelaCourseResourceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewRelaCourseResourceAdapter.ViewHolder target;

  private View layoutView;

  public NewRelaCourseResourceAdapter$ViewHolder_ViewBinding(
      final NewRelaCourseResourceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tvStuName, "field 'tvStuName'", TextView.class);
    target.tvBrowseCount = Utils.findRequiredViewAsType(source, R.id.tvBrowseCount, "field 'tvBrowseCount'", TextView.class);
    target.tvBrowseTime = Utils.findRequiredViewAsType(source, R.id.tvBrowseTime, "field 'tvBrowseTime'", TextView.class);
    // A missing layout id or TextView id throws here, when the holder is created.
    layoutView = Utils.findRequiredView(source, R.id.layout, "method 'onClick'");
    layoutView.setOnClickListener(new DebouncingOnClickListener() {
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
    NewRelaCourseResourceAdapter.ViewHolder target = this.target;
    // The null target shows the bindings were already cleared, so a repeated unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStuName = null;
    target.tvBrowseCount = null;
    target.tvBrowseTime = null;

    // Removing the listener releases the holder the anonymous class captured.
    layoutView.setOnClickListener(null);
    layoutView = null;
  }
}
