/*
 * Binds a teacher row holder's view fields to the views found by id in the inflated row. It also
 * routes checkbox toggles to the holder's handler and reports them to the analytics tracker. The
 * constructor runs once per holder, and unbind may follow once to clear every reference it set.
 */
package com.obnerio.course.releasecourse.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AddTogetherBuildTeacherAdapter$MyHolder_ViewBinding implements Unbinder {
  private AddTogetherBuildTeacherAdapter.MyHolder target;

  private View viewCheckbox;

  public AddTogetherBuildTeacherAdapter$MyHolder_ViewBinding(
      final AddTogetherBuildTeacherAdapter.MyHolder target, View source) {
    this.target = target;

    View view;
    target.civImage = Utils.findRequiredViewAsType(source, R.id.civImage, "field 'civImage'", ImageView.class);
    target.ivTeacherVerify = Utils.findRequiredViewAsType(source, R.id.ivTeacherVerify, "field 'ivTeacherVerify'", ImageView.class);
    target.tvLoginName = Utils.findRequiredViewAsType(source, R.id.tvLoginName, "field 'tvLoginName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // The checkbox is fetched as a plain View first so that the same reference can be kept in
    // viewCheckbox and used in unbind to detach the listener.
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkbox' and method 'onCheckedChanged'");
    target.checkbox = Utils.castView(view, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    viewCheckbox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // The holder's own selection logic runs before the toggle is reported as a click to the
          // analytics helper.
          target.onCheckedChanged(buttonView,isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);}
      });
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    AddTogetherBuildTeacherAdapter.MyHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civImage = null;
    target.ivTeacherVerify = null;
    target.tvLoginName = null;
    target.tvName = null;
    target.checkbox = null;
    target.layout = null;

    ((CompoundButton) viewCheckbox).setOnCheckedChangeListener(null);
    viewCheckbox = null;
  }
}
