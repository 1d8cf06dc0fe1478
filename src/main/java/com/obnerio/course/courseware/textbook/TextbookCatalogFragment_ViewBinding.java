/*
 * Binds the catalog container into TextbookCatalogFragment when the view is created and clears it
 * on unbind. A second unbind throws.
 */
package com.obnerio.course.courseware.textbook;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class TextbookCatalogFragment_ViewBinding implements Unbinder {
  private TextbookCatalogFragment target;

  public TextbookCatalogFragment_ViewBinding(TextbookCatalogFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks ll_catalog_container or if that view is not a LinearLayout.
    target.llCatalogContainer = Utils.findRequiredViewAsType(source, R.id.ll_catalog_container, "field 'llCatalogContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TextbookCatalogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCatalogContainer = null;
  }
}
