/*
 * Binds the checkbox image, the avatar image and the name text of a notice-people row to the
 * holder's fields, and unbind nulls those fields again; a second unbind throws because target is
 * cleared on the first call.
 */
package com.obnerio.course.activities.discuss.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class NoticePeopleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NoticePeopleAdapter.ViewHolder target;

  public NoticePeopleAdapter$ViewHolder_ViewBinding(NoticePeopleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imCheckbox = Utils.findRequiredViewAsType(source, R.id.im_checkbox, "field 'imCheckbox'", ImageView.class);
    target.civImage = Utils.findRequiredViewAsType(source, R.id.civImage, "field 'civImage'", ImageView.class);
    target.tvLoginName = Utils.findRequiredViewAsType(source, R.id.tvLoginName, "field 'tvLoginName'", TextView.class);
  }

  @Override
  public void unbind() {
    NoticePeopleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imCheckbox = null;
    target.civImage = null;
    target.tvLoginName = null;
  }
}
