/*
 * Connects the fragment's five view fields to views found by id in the inflated layout, and unbind
 * clears them again. The constructor must run before any field is used, and unbind may run only
 * once.
 */
package com.obnerio.course.analyse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CourseResourceAnalyseFg2_ViewBinding implements Unbinder {
  private CourseResourceAnalyseFg2 target;

  public CourseResourceAnalyseFg2_ViewBinding(CourseResourceAnalyseFg2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has the
    // wrong type.
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.llTitle, "field 'llTitle'", LinearLayout.class);
    target.lineDriverTitle = Utils.findRequiredView(source, R.id.line_driver_title, "field 'lineDriverTitle'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseResourceAnalyseFg2 target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null is what lets the fragment's null checks skip late replies.
    target.llTitle = null;
    target.lineDriverTitle = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvNoData = null;
  }
}
