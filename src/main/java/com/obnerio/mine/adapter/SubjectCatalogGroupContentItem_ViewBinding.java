/*
 * Looks up the four views of a content row by id in source and assigns them to the target's
 * fields; unbind clears them and may run only once.
 */
package com.obnerio.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class SubjectCatalogGroupContentItem_ViewBinding implements Unbinder {
  private SubjectCatalogGroupContentItem target;

  public SubjectCatalogGroupContentItem_ViewBinding(SubjectCatalogGroupContentItem target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imSelect = Utils.findRequiredViewAsType(source, R.id.im_select, "field 'imSelect'", ImageView.class);
    target.driver = Utils.findRequiredViewAsType(source, R.id.driver, "field 'driver'", ImageView.class);
    target.allDriver = Utils.findRequiredViewAsType(source, R.id.all_driver, "field 'allDriver'", ImageView.class);
  }

  @Override
  public void unbind() {
    SubjectCatalogGroupContentItem target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.imSelect = null;
    target.driver = null;
    target.allDriver = null;
  }
}
