/*
 * Binds and clears DetailDescFragment's WebView field. The constructor finds the required
 * wv_course_desc view in the given root and casts it. unbind drops both that field and its own
 * reference to the fragment.
 */
package com.obnerio.shop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;
import com.tencent.smtt.sdk.WebView;

public class DetailDescFragment_ViewBinding implements Unbinder {
  private DetailDescFragment target;

  public DetailDescFragment_ViewBinding(DetailDescFragment target, View source) {
    this.target = target;

    target.wvCourseDesc = Utils.findRequiredViewAsType(source, R.id.wv_course_desc, "field 'wvCourseDesc'", WebView.class);
  }

  @Override
  public void unbind() {
    DetailDescFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvCourseDesc = null;
  }
}
