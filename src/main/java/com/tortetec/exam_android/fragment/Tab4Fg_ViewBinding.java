/*
 * Assigns nine views from the given view to Tab4Fg's fields: a round progress bar, four text
 * views, a list, a layout, a pull-to-refresh frame and a tip text view. unbind clears all nine and
 * the target; a second unbind throws. No listeners are bound.
 */
package com.tortetec.exam_android.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.view.RoundProgressBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class Tab4Fg_ViewBinding<T extends Tab4Fg> implements Unbinder {
  protected T target;

  public Tab4Fg_ViewBinding(T target, View source) {
    this.target = target;

    // The field name differs from the view id; the string names the field in the error thrown when
    // the view is missing or has the wrong type.
    target.roundBar = Utils.findRequiredViewAsType(source, R.id.roundProgressBar1, "field 'roundBar'", RoundProgressBar.class);
    target.tv_rightNum = Utils.findRequiredViewAsType(source, R.id.tv_rightNum, "field 'tv_rightNum'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The field linearLayoutTag is bound to the id tag4_linear.
    target.linearLayoutTag = Utils.findRequiredViewAsType(source, R.id.tag4_linear, "field 'linearLayoutTag'", LinearLayout.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    // The field textViewTS is bound to the id tag4_text.
    target.textViewTS = Utils.findRequiredViewAsType(source, R.id.tag4_text, "field 'textViewTS'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already cleared the bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.roundBar = null;
    target.tv_rightNum = null;
    target.tv_count = null;
    target.tv_number = null;
    target.tv_right = null;
    target.recyclerView = null;
    target.linearLayoutTag = null;
    target.ptrFrameLayout = null;
    target.textViewTS = null;

    // Clearing target makes any later unbind call throw.
    this.target = null;
  }
}
