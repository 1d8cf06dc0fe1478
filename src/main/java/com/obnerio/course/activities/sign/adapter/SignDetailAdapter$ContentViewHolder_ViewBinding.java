/*
 * Binds a SignDetailAdapter.ContentViewHolder to its row: three text views and a checkbox are
 * looked up by id. The checkbox gets a checked-change listener that calls the holder's
 * onCheckChange and then makes an analytics tracking call. unbind nulls the fields, detaches the
 * listener and throws if run a second time.
 */
package com.obnerio.course.activities.sign.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SignDetailAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private SignDetailAdapter.ContentViewHolder target;

  private View view2131427615;

  public SignDetailAdapter$ContentViewHolder_ViewBinding(
      final SignDetailAdapter.ContentViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvLoginName = Utils.findRequiredViewAsType(source, R.id.tvLoginName, "field 'tvLoginName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    // The checkbox is fetched once as a plain View and then cast for the field, because the same
    // view also receives the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkbox' and method 'onCheckChange'");
    target.checkbox = Utils.castView(view, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    view2131427615 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // This runs whenever the checked state changes, including setChecked calls made while
        // binding, so selection bookkeeping sees those changes too.
        target.onCheckChange(button, isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(button);
      }
    });
  }

  @Override
  public void unbind() {
    SignDetailAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoginName = null;
    target.tvName = null;
    target.tvState = null;
    target.checkbox = null;

    ((CompoundButton) view2131427615).setOnCheckedChangeListener(null);
    view2131427615 = null;
  }
}
