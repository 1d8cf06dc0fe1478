/*
 * Binds the exam preview screen's list and OK button to an ExamPreviewActivity, routing the
 * button's clicks to the activity's OnClick method. unbind clears both fields and the button's
 * listener and works only once.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ExamPreviewActivity_ViewBinding<T extends ExamPreviewActivity> implements Unbinder {
  protected T target;

  private View view2131427414;

  public ExamPreviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'OnClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    view2131427414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        // The handler is spelled OnClick with a capital O, matching the description string above;
        // renaming it in the activity means renaming it here too.
        target.OnClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.btnOk = null;

    // Detaching the listener drops its captured reference to the activity before the private field
    // is cleared.
    view2131427414.setOnClickListener(null);
    view2131427414 = null;

    this.target = null;
  }
}
