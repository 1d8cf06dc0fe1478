/*
 * Binds a RelatedActivity's list, a search background view, a pull-to-refresh frame and a notice
 * text view. No listeners are attached, so unbind only nulls the four fields and the target.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tortetec.exam.teacher.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class RelatedActivity_ViewBinding<T extends RelatedActivity> implements Unbinder {
  protected T target;

  public RelatedActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    // This view is bound without a type check because the field takes a plain View.
    target.search_bg_view = Utils.findRequiredView(source, R.id.search_bg_view, "field 'search_bg_view'");
    // The frame must be a PtrClassicFrameLayout, or castView throws IllegalStateException during
    // binding.
    target.activity_related_notice = Utils.findRequiredViewAsType(source, R.id.activity_related_notice, "field 'activity_related_notice'", PtrClassicFrameLayout.class);
    target.activity_related_notice_text = Utils.findRequiredViewAsType(source, R.id.activity_related_notice_text, "field 'activity_related_notice_text'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.search_bg_view = null;
    target.activity_related_notice = null;
    target.activity_related_notice_text = null;

    this.target = null;
  }
}
