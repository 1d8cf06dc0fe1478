/*
 * Wires the title row holder of the student adapter to its layout. The constructor looks up the
 * select-all image and the count text by id and stores them on the holder. It routes clicks from
 * the select-all, accept and deny views to the holder's single onClick. The three clickable views
 * are kept here so that unbind can detach their listeners, and unbind may run only once after
 * construction.
 */
package com.obnerio.course.releasecourse.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class StudentAdapter$StudentApplyTitleHolder_ViewBinding implements Unbinder {
  /**
   * Holder receiving the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private StudentAdapter.StudentApplyTitleHolder target;

  private View imAllCheckboxView;

  private View ivAcceptView;

  private View ivDenyView;

  public StudentAdapter$StudentApplyTitleHolder_ViewBinding(StudentAdapter.StudentApplyTitleHolder target, View source) {
    this.target = target;

    View view;
    // A required lookup: if the id is missing from the inflated layout, this throws, and the
    // quoted text names the field and method in the message.
    view = Utils.findRequiredView(source, R.id.im_all_checkbox, "field 'imAllCheck' and method 'onClick'");
    target.imAllCheck = Utils.castView(view, R.id.im_all_checkbox, "field 'imAllCheck'", ImageView.class);
    imAllCheckboxView = view;
    // The debouncing listener ignores rapid repeat clicks, and the enter and exit calls wrap the
    // holder's onClick for click instrumentation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvStudentCount = Utils.findRequiredViewAsType(source, R.id.tv_student_count, "field 'tvStudentCount'", TextView.class);
    // Accept and deny get only listeners, not holder fields, and the holder tells them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.iv_accept, "method 'onClick'");
    ivAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_deny, "method 'onClick'");
    ivDenyView = view;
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
    StudentAdapter.StudentApplyTitleHolder target = this.target;
    // A second unbind fails fast instead of touching views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imAllCheck = null;
    target.tvStudentCount = null;

    imAllCheckboxView.setOnClickListener(null);
    imAllCheckboxView = null;
    ivAcceptView.setOnClickListener(null);
    ivAcceptView = null;
    ivDenyView.setOnClickListener(null);
    ivDenyView = null;
  }
}
