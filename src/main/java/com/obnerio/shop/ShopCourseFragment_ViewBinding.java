/*
 * Assigns ShopCourseFragment's view fields from a layout root, and clears them again. The
 * constructor looks up each field by its id; the library's required-view lookup throws an
 * exception naming the field when an id is missing or the view has the wrong type. unbind can run
 * once, and afterwards all six view fields of the fragment are null.
 */
package com.obnerio.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShopCourseFragment_ViewBinding implements Unbinder {
  private ShopCourseFragment target;

  public ShopCourseFragment_ViewBinding(ShopCourseFragment target, View source) {
    this.target = target;

    target.clSecondCatalog = Utils.findRequiredView(source, R.id.cl_second_catalog, "field 'clSecondCatalog'");
    target.secondRecyclerView = Utils.findRequiredViewAsType(source, R.id.second_catalog, "field 'secondRecyclerView'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.im_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopCourseFragment target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clSecondCatalog = null;
    target.secondRecyclerView = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
  }
}
