/*
 * Fills the description fragment's web view field from its inflated view on construction and nulls
 * it on unbind. Calling unbind twice throws.
 */
package com.obnerio.course.index;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;
import com.tencent.smtt.sdk.WebView;

public class BranchCourseDetailDescFragment_ViewBinding implements Unbinder {
  private BranchCourseDetailDescFragment target;

  public BranchCourseDetailDescFragment_ViewBinding(
      BranchCourseDetailDescFragment target, View source) {
    this.target = target;

    // The view must exist and be this web view type, otherwise construction fails.
    target.wvCourseDesc = Utils.findRequiredViewAsType(source, R.id.wv_course_desc, "field 'wvCourseDesc'", WebView.class);
  }

  @Override
  public void unbind() {
    BranchCourseDetailDescFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvCourseDesc = null;
  }
}
