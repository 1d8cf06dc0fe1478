/*
 * Binds the fragment's view fields and click handlers to the inflated layout, and releases them
 * again. The constructor looks up each required view by id, assigns it to the fragment's field,
 * and for the three clickable views installs a debouncing listener that forwards to the fragment's
 * onClick inside an instrumentation enter/exit pair. unbind nulls those fields and detaches the
 * listeners, and may run only once.
 */
package com.obnerio.course.index;

import android.support.constraint.Group;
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

public class TeacherCourseFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null by unbind to mark the bindings as cleared.
   */
  private TeacherCourseFragment target;

  /**
   * Clickable views are kept so unbind can remove their listeners.
   */
  private View imClearView;
  private View tvCreateCourseView;
  private View getExampleCourseView;

  public TeacherCourseFragment_ViewBinding(final TeacherCourseFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyGroup = Utils.findRequiredViewAsType(source, R.id.empty_group, "field 'emptyGroup'", Group.class);
    View view;
    // im_clear is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.im_clear, "field 'imClear' and method 'onClick'");
    target.imClear = Utils.castView(view, R.id.im_clear, "field 'imClear'", ImageView.class);
    imClearView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks. The fragment's onClick opens its
    // own enter/exit pair, which nests inside this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", AutoCompleteTextView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", ImageView.class);
    target.tvNoSearchResult = Utils.findRequiredViewAsType(source, R.id.tvNoSearchResult, "field 'tvNoSearchResult'", TextView.class);
    // tv_create_course and get_example_course have no fields; they are bound only for their
    // clicks.
    view = Utils.findRequiredView(source, R.id.tv_create_course, "method 'onClick'");
    tvCreateCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.get_example_course, "method 'onClick'");
    getExampleCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    TeacherCourseFragment target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyGroup = null;
    target.imClear = null;
    target.searchInput = null;
    target.btnSearch = null;
    target.tvNoSearchResult = null;

    // Removing the listeners drops their references to the fragment held through the captured
    // target.
    imClearView.setOnClickListener(null);
    imClearView = null;
    tvCreateCourseView.setOnClickListener(null);
    tvCreateCourseView = null;
    getExampleCourseView.setOnClickListener(null);
    getExampleCourseView = null;
  }
}
