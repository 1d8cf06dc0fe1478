/*
 * Wires the fragment's three view fields to views found by id in the inflated layout, and clears
 * them again on unbind. The constructor does all lookups at once, and unbind may run only once.
 */
package com.tortetec.exam_android.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam_android.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class TabOneFragment_ViewBinding<T extends TabOneFragment> implements Unbinder {
  protected T target;

  public TabOneFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws if the id is missing or the view has another type, and
    // it names the field in the message.
    target.scrollRefresh = Utils.findRequiredViewAsType(source, R.id.scroll_refresh, "field 'scrollRefresh'", PtrClassicFrameLayout.class);
    target.rcy_info = Utils.findRequiredViewAsType(source, R.id.rcy_info, "field 'rcy_info'", RecyclerView.class);
    target.home_scroll = Utils.findRequiredViewAsType(source, R.id.home_scroll, "field 'home_scroll'", ScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollRefresh = null;
    target.rcy_info = null;
    target.home_scroll = null;

    this.target = null;
  }
}
