/*
 * Assigns the group row's name text and arrow image from source to the target's fields; unbind
 * nulls them and throws if called a second time.
 */
package com.obnerio.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class SubjectCatalogGroupItem_ViewBinding implements Unbinder {
  private SubjectCatalogGroupItem target;

  public SubjectCatalogGroupItem_ViewBinding(SubjectCatalogGroupItem target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imSelect = Utils.findRequiredViewAsType(source, R.id.im_select, "field 'imSelect'", ImageView.class);
  }

  @Override
  public void unbind() {
    SubjectCatalogGroupItem target = this.target;
    // target is cleared before the fields so that any later unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.imSelect = null;
  }
}
