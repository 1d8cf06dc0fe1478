/*
 * Binds a SignDetailAdapter.HeaderViewHolder to the header layout by looking up its ten text views
 * by id and storing them in the holder. No listener is attached, so unbind only nulls the same ten
 * fields. unbind throws if called after target has already been cleared.
 */
package com.obnerio.course.activities.sign.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class SignDetailAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private SignDetailAdapter.HeaderViewHolder target;

  /**
   * No view reference is kept beyond the constructor, since unbind has no listener to remove.
   */
  public SignDetailAdapter$HeaderViewHolder_ViewBinding(SignDetailAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.tvAllUser = Utils.findRequiredViewAsType(source, R.id.tvAllUser, "field 'tvAllUser'", TextView.class);
    target.tvSignUser = Utils.findRequiredViewAsType(source, R.id.tvSignUser, "field 'tvSignUser'", TextView.class);
    target.tvSignRate = Utils.findRequiredViewAsType(source, R.id.tvSignRate, "field 'tvSignRate'", TextView.class);
    target.tvSignKw = Utils.findRequiredViewAsType(source, R.id.tvSignKw, "field 'tvSignKw'", TextView.class);
    target.tvSignKwValue = Utils.findRequiredViewAsType(source, R.id.tvSignKwValue, "field 'tvSignKwValue'", TextView.class);
    target.tvSignStateTitle = Utils.findRequiredViewAsType(source, R.id.tvSignStateTitle, "field 'tvSignStateTitle'", TextView.class);
    target.tvSignState = Utils.findRequiredViewAsType(source, R.id.tvSignState, "field 'tvSignState'", TextView.class);
    // These last three fields map to underscore-style ids, unlike the camel-case ids above; if any
    // id is missing from the layout, the lookup throws naming the field.
    target.tvLoginName = Utils.findRequiredViewAsType(source, R.id.tv_login_name, "field 'tvLoginName'", TextView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tvTitleSignState = Utils.findRequiredViewAsType(source, R.id.tv_title_sign_state, "field 'tvTitleSignState'", TextView.class);
  }

  @Override
  public void unbind() {
    SignDetailAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAllUser = null;
    target.tvSignUser = null;
    target.tvSignRate = null;
    target.tvSignKw = null;
    target.tvSignKwValue = null;
    target.tvSignStateTitle = null;
    target.tvSignState = null;
    target.tvLoginName = null;
    target.tvTitleName = null;
    target.tvTitleSignState = null;
  }
}
