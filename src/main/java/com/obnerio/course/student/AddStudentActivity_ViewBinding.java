/*
 * Binds AddStudentActivity's annotated view fields to views found under a root view, routes clicks
 * on six views to the activity's onClick, and undoes both in unbind. Lookups use ButterKnife's
 * required-view helpers, which fail when a view is absent or of the wrong type. Each click
 * listener is a debouncing listener that calls target.onClick between instrumentation enter and
 * exit calls. The numbered View fields keep the clicked views so unbind can detach their
 * listeners. After unbind clears target, a second unbind throws.
 */
package com.obnerio.course.student;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class AddStudentActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound/unbound marker that unbind checks.
   */
  private AddStudentActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other numbered fields below
   * serve the same purpose for their views.
   */
  private View view2131428295;

  private View view2131428289;

  private View view2131427649;

  private View view2131427647;

  private View view2131428342;

  private View view2131429570;

  /**
   * Uses the window's decor view as the root, so every id is looked up across the activity's whole
   * window.
   */
  public AddStudentActivity_ViewBinding(AddStudentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddStudentActivity_ViewBinding(final AddStudentActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, 
        "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, 
        "field 'recyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, 
        "field 'tvEmpty'", TextView.class);
    target.ivStudent = Utils.findRequiredViewAsType(source, R.id.ivStudent, 
        "field 'ivStudent'", ImageView.class);
    target.ivClass = Utils.findRequiredViewAsType(source, R.id.ivClass, 
        "field 'ivClass'", ImageView.class);
    // ivClear is both a field and a click target, so it is found once as a plain View, cast for
    // the field and then given a listener.
    view = Utils.findRequiredView(source, R.id.ivClear, 
        "field 'ivClear' and method 'onClick'");
    target.ivClear = Utils.castView(view, R.id.ivClear, 
        "field 'ivClear'", ImageView.class);
    view2131428295 = view;
    // Debouncing ignores rapid repeat clicks. Inside, the click goes to the activity's single
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, 
        "field 'etSearch'", EditText.class);
    target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tvSelected, 
        "field 'tvSelected'", TextView.class);
    // The views from here on are click targets only and are not assigned to activity fields.
    view = Utils.findRequiredView(source, R.id.ivBack, 
        "method 'onClick'");
    view2131428289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.clickAreaStudent, 
        "method 'onClick'");
    view2131427649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.clickAreaClass, 
        "method 'onClick'");
    view2131427647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSearch, 
        "method 'onClick'");
    view2131428342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCertain, 
        "method 'onClick'");
    view2131429570 = view;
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
    AddStudentActivity target = this.target;
    // Clearing target first makes any further unbind call fail this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's view fields lets the views be released once the binding is gone.
    target.tvTitle = null;
    target.recyclerView = null;
    target.tvEmpty = null;
    target.ivStudent = null;
    target.ivClass = null;
    target.ivClear = null;
    target.etSearch = null;
    target.tvSelected = null;

    // Listeners are removed before the references are dropped; afterwards these views no longer
    // call back into the activity.
    view2131428295.setOnClickListener(null);
    view2131428295 = null;
    view2131428289.setOnClickListener(null);
    view2131428289 = null;
    view2131427649.setOnClickListener(null);
    view2131427649 = null;
    view2131427647.setOnClickListener(null);
    view2131427647 = null;
    view2131428342.setOnClickListener(null);
    view2131428342 = null;
    view2131429570.setOnClickListener(null);
    view2131429570 = null;
  }
}
