/*
 * Binds click handling for six views of a MainFragment layout. The constructor looks up each
 * required view by id in the source view and stores it in its own field. It then attaches a
 * debouncing listener that forwards the click to the target's mClick, between NBS enter/exit
 * instrumentation calls. unbind undoes this by clearing each listener and field, then drops the
 * target. It may run only once per instance, because a second call finds target null and throws.
 */
package com.tortetec.exam_android;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  /**
   * Fragment that receives every click; set in the constructor and nulled at the end of unbind,
   * which uses that null to detect a repeated unbind.
   */
  protected T target;

  /**
   * Each view field keeps one bound view so unbind can detach its listener later; all six are
   * non-null from construction until unbind.
   */
  private View view2131428087;

  private View view2131428090;

  private View view2131428093;

  private View view2131428096;

  private View view2131428099;

  private View view2131428082;

  public MainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and the string names the binding
    // for that error. The same lookup, store and listen steps repeat for five more ids, all routed
    // to the one mClick, which must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.student_tab1_lin, "method 'mClick'");
    view2131428087 = view;
    // The debouncing base class receives the raw click and calls doClick, filtering out repeat
    // clicks that arrive too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Enter and exit calls bracket mClick so the instrumentation records the whole handler.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.mClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.student_tab2_lin, "method 'mClick'");
    view2131428090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.mClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.student_tab3_lin, "method 'mClick'");
    view2131428093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.mClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.student_tab4_lin, "method 'mClick'");
    view2131428096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.mClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.student_tab5_lin, "method 'mClick'");
    view2131428099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.mClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.student_exam_list_content, "method 'mClick'");
    view2131428082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.mClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise dereference view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each listener removes the path from the view back to the anonymous listener and so
    // to the target; the field is nulled right after.
    view2131428087.setOnClickListener(null);
    view2131428087 = null;
    view2131428090.setOnClickListener(null);
    view2131428090 = null;
    view2131428093.setOnClickListener(null);
    view2131428093 = null;
    view2131428096.setOnClickListener(null);
    view2131428096 = null;
    view2131428099.setOnClickListener(null);
    view2131428099 = null;
    view2131428082.setOnClickListener(null);
    view2131428082 = null;

    this.target = null;
  }
}
