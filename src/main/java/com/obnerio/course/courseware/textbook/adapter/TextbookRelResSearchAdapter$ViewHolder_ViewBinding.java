/*
 * Looks up the seven required row views of a TextbookRelResSearchAdapter.ViewHolder by id in the
 * source view and assigns them to its fields. No click handling is wired here; the adapter
 * attaches its listeners itself after creating the holder. unbind nulls every field and works only
 * once, because a second call throws IllegalStateException.
 */
package com.obnerio.course.courseware.textbook.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class TextbookRelResSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TextbookRelResSearchAdapter.ViewHolder target;

  public TextbookRelResSearchAdapter$ViewHolder_ViewBinding(TextbookRelResSearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required. The quoted string names the field in the error raised when the id
    // is missing from the inflated layout or the view has another type.
    target.imCheckbox = Utils.findRequiredViewAsType(source, R.id.im_checkbox, "field 'imCheckbox'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.imDriver = Utils.findRequiredViewAsType(source, R.id.im_driver, "field 'imDriver'", ImageView.class);
    target.allView = Utils.findRequiredViewAsType(source, R.id.all_view, "field 'allView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TextbookRelResSearchAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    target.imCheckbox = null;
    target.tvName = null;
    target.tvAuthor = null;
    target.tvDesc = null;
    target.llContent = null;
    target.imDriver = null;
    target.allView = null;
  }
}
