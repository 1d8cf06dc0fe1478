/*
 * Connects VideoCatalogFragment's container field to the view with id ll_catalog_container in the
 * inflated layout and throws if that view is absent. unbind clears the field, and a second unbind
 * throws IllegalStateException.
 */
package com.obnerio.course.courseware.study;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class VideoCatalogFragment_ViewBinding implements Unbinder {
  private VideoCatalogFragment target;

  public VideoCatalogFragment_ViewBinding(VideoCatalogFragment target, View source) {
    this.target = target;

    target.llCatalogContainer = Utils.findRequiredViewAsType(source, R.id.ll_catalog_container, "field 'llCatalogContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VideoCatalogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCatalogContainer = null;
  }
}
