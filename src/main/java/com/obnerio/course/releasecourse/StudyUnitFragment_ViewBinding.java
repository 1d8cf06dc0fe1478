/*
 * Connects StudyUnitFragment's list, refresh layout, empty text, clear icon, search input and
 * search button to its fields, and sends clicks on the clear icon to the fragment's onClick. Only
 * the clear icon gets a listener; the search button is bound as a field with no click handling
 * here. unbind nulls every field and removes that listener, and may run only once.
 */
package com.obnerio.course.releasecourse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StudyUnitFragment_ViewBinding implements Unbinder {
  private StudyUnitFragment target;

  private View viewClear;

  public StudyUnitFragment_ViewBinding(final StudyUnitFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // Looked up as a plain View so the listener can be set, then cast to ImageView for the field.
    // castView throws if the type does not match.
    view = Utils.findRequiredView(source, R.id.im_clear, "field 'imClear' and method 'onClick'");
    target.imClear = Utils.castView(view, R.id.im_clear, "field 'imClear'", ImageView.class);
    viewClear = view;
    // Debounced, so a fast second tap before the first is handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", AutoCompleteTextView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", ImageView.class);
  }

  @Override
  public void unbind() {
    StudyUnitFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvEmpty = null;
    target.imClear = null;
    target.searchInput = null;
    target.btnSearch = null;

    viewClear.setOnClickListener(null);
    viewClear = null;
  }
}
