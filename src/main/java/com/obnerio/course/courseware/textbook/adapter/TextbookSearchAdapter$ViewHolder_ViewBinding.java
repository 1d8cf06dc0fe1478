/*
 * Looks up the seven required row views of a TextbookSearchAdapter.ViewHolder by id in the source
 * view and stores them in its fields. No listeners are set here; the adapter attaches click
 * handling itself once the holder exists. unbind nulls each field and may run just once, because a
 * second call throws IllegalStateException.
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

public class TextbookSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TextbookSearchAdapter.ViewHolder target;

  public TextbookSearchAdapter$ViewHolder_ViewBinding(TextbookSearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required. The quoted text names the field in the error raised when the id is
    // missing from the layout or the view has an unexpected type.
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
    TextbookSearchAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields, so a repeated unbind call fails at the
    // check above.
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
