/*
 * Connects the related-resources fragment's five view fields, including the divider image, to
 * views found by id, and clears them on unbind. unbind may run only once.
 */
package com.obnerio.course.analyse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RelaResourseAnalyseFragment_ViewBinding implements Unbinder {
  private RelaResourseAnalyseFragment target;

  public RelaResourseAnalyseFragment_ViewBinding(RelaResourseAnalyseFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has the wrong type.
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.llTitle, "field 'llTitle'", LinearLayout.class);
    // im_driver is bound to imDriver, which showData keeps visible in both of its branches.
    target.imDriver = Utils.findRequiredViewAsType(source, R.id.im_driver, "field 'imDriver'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    RelaResourseAnalyseFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting these to null lets the fragment's checks on llTitle and refreshLayout skip replies
    // that arrive after the view is destroyed.
    target.llTitle = null;
    target.imDriver = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvNoData = null;
  }
}
