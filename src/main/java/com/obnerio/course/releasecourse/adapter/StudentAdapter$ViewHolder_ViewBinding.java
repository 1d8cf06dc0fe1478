/*
 * Binds the enrolled-student row holder. The constructor looks up the avatar, the verify badge,
 * the name, student number and score texts, a padding view and the remove icon by id, and assigns
 * each to the holder. Only the remove icon gets a debouncing click listener, which forwards to the
 * holder's onClick. unbind nulls every field and detaches that listener, once only.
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

public class StudentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StudentAdapter.ViewHolder target;

  /**
   * A separate reference to the remove icon, so its listener can still be cleared after the holder
   * field is set to null.
   */
  private View ivRemoveView;

  public StudentAdapter$ViewHolder_ViewBinding(StudentAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.civImage = Utils.findRequiredViewAsType(source, R.id.civImage, "field 'civImage'", ImageView.class);
    target.ivTeacherVerify = Utils.findRequiredViewAsType(source, R.id.ivTeacherVerify, "field 'ivTeacherVerify'", ImageView.class);
    target.tvLoginName = Utils.findRequiredViewAsType(source, R.id.tvLoginName, "field 'tvLoginName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvStuNum = Utils.findRequiredViewAsType(source, R.id.tvStuNum, "field 'tvStuNum'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.stuPaddingView = Utils.findRequiredView(source, R.id.stuPaddingView, "field 'stuPaddingView'");
    // The quoted description appears in the exception thrown when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_remove, "field 'ivRemove' and method 'onClick'");
    target.ivRemove = Utils.castView(view, R.id.iv_remove, "field 'ivRemove'", ImageView.class);
    ivRemoveView = view;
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
    StudentAdapter.ViewHolder target = this.target;
    // Fails on a repeat call, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civImage = null;
    target.ivTeacherVerify = null;
    target.tvLoginName = null;
    target.tvName = null;
    target.tvStuNum = null;
    target.tvScore = null;
    target.stuPaddingView = null;
    target.ivRemove = null;

    ivRemoveView.setOnClickListener(null);
    ivRemoveView = null;
  }
}
