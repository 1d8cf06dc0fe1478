/*
 * Looks up Tab3Fg's RecyclerView, pull-to-refresh layout and notice TextView in the given view and
 * assigns them to its fields. unbind nulls those fields and the target, so only one unbind per
 * binding works. No click listeners are set.
 */
package com.tortetec.exam_android.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam_android.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class Tab3Fg_ViewBinding<T extends Tab3Fg> implements Unbinder {
  protected T target;

  public Tab3Fg_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or has the wrong type, naming the field in the message.
    target.eList = Utils.findRequiredViewAsType(source, R.id.elist, "field 'eList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PtrClassicFrameLayout.class);
    target.collection_fg_notice = Utils.findRequiredViewAsType(source, R.id.collection_fg_notice, "field 'collection_fg_notice'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.eList = null;
    target.refreshLayout = null;
    target.collection_fg_notice = null;

    this.target = null;
  }
}
