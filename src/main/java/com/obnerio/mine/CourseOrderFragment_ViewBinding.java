/*
 * Connects CourseOrderFragment's three view fields to views under the given root, and fails at
 * once if an id is missing or the view has the wrong type. unbind nulls the fields, which is why
 * the fragment checks refreshLayout for null. target is cleared on the first unbind, so a second
 * call throws IllegalStateException.
 */
package com.obnerio.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CourseOrderFragment_ViewBinding implements Unbinder {
  private CourseOrderFragment target;

  public CourseOrderFragment_ViewBinding(CourseOrderFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyTip = Utils.findRequiredViewAsType(source, R.id.empty_tip, "field 'emptyTip'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyTip = null;
  }
}
