/*
 * Binds StudentAccountFragment's webView and refreshLayout fields to views under the given root
 * and clears them in unbind. unbind nulls target first, so calling it a second time throws.
 */
package com.obnerio.course.student;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StudentAccountFragment_ViewBinding implements Unbinder {
  private StudentAccountFragment target;

  public StudentAccountFragment_ViewBinding(StudentAccountFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, 
        "field 'webView'", WebView.class);
    // Qualified with com.obnerio.course.R because the imported R is com.obnerio.main.R.
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.obnerio.course.R.id.refreshLayout, 
        "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // target doubles as the bound/unbound marker: after the first unbind it is null, and a second
    // call throws.
    StudentAccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.refreshLayout = null;
  }
}
