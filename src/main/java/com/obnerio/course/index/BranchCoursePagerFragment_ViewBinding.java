/*
 * Connects the fragment's view fields to the views with matching ids in the given layout, and
 * later clears them. The constructor looks up each of the six views as a required view, using the
 * field name as the error label. unbind sets the same six fields back to null, so fragment code
 * must not use them after that.
 */
package com.obnerio.course.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BranchCoursePagerFragment_ViewBinding implements Unbinder {
  private BranchCoursePagerFragment target;

  @UiThread
  public BranchCoursePagerFragment_ViewBinding(BranchCoursePagerFragment target, View source) {
    this.target = target;

    // This field is a plain View, so it is fetched without the type check used for the others.
    target.clSecondCatalog = Utils.findRequiredView(source, R.id.cl_second_catalog, "field 'clSecondCatalog'");
    target.secondRecyclerView = Utils.findRequiredViewAsType(source, R.id.second_catalog, "field 'secondRecyclerView'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.im_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BranchCoursePagerFragment target = this.target;
    // A second call fails at once, because the first call already cleared target.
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
