/*
 * Connects StudentFragment's layout views to its fields and sends clicks on the invite and add
 * areas to its onClick; unbind undoes all of it. Each lookup throws if a required view is missing
 * or has the wrong type. The two clickable views are also kept here, so unbind can remove their
 * listeners after the fragment's fields are nulled.
 */
package com.obnerio.course.releasecourse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StudentFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind throw.
   */
  private StudentFragment target;

  private View viewInvite;

  private View viewAdd;

  public StudentFragment_ViewBinding(final StudentFragment target, View source) {
    this.target = target;

    View view;
    target.tvToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tvToast'", TextView.class);
    target.tvLoginName = Utils.findRequiredViewAsType(source, R.id.tv_login_name, "field 'tvLoginName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // Plain View lookup, because the fragment field is typed View. The message names both the
    // field and onClick for the error text.
    view = Utils.findRequiredView(source, R.id.clickAreaInvite, "field 'clickAreaInvite' and method 'onClick'");
    target.clickAreaInvite = view;
    viewInvite = view;
    // The debouncing listener ignores a click that arrives before an earlier click from any bound
    // view has been handled, so a double tap opens only one dialog or screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.clickAreaAdd, "field 'clickAreaAdd' and method 'onClick'");
    target.clickAreaAdd = view;
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    StudentFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToast = null;
    target.tvLoginName = null;
    target.tvName = null;
    target.tvScore = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvEmpty = null;
    target.clickAreaInvite = null;
    target.clickAreaAdd = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // classes that capture it.
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
