/*
 * Fills the catalog fragment's list and refresh-layout fields from its inflated view and nulls
 * them on unbind. A second unbind throws IllegalStateException.
 */
package com.obnerio.course.index;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BranchCourseDetailCatalogFragment_ViewBinding implements Unbinder {
  private BranchCourseDetailCatalogFragment target;

  public BranchCourseDetailCatalogFragment_ViewBinding(
      BranchCourseDetailCatalogFragment target, View source) {
    this.target = target;

    // Both views are required, so a missing id or a wrong type fails here, before the fragment's
    // initView uses them.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BranchCourseDetailCatalogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.refreshLayout = null;
  }
}
