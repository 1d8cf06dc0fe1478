/*
 * Binds the catalog container inside the given root view to the fragment's field and clears that
 * field again on unbind.
 */
package com.obnerio.course.courseware.relation;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class DocCatalogFragment_ViewBinding implements Unbinder {
  private DocCatalogFragment target;

  public DocCatalogFragment_ViewBinding(DocCatalogFragment target, View source) {
    this.target = target;

    // The lookup fails if the root view has no view with this id.
    target.llCatalogContainer = Utils.findRequiredViewAsType(source, R.id.ll_catalog_container, "field 'llCatalogContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DocCatalogFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCatalogContainer = null;
  }
}
