/*
 * Connects StudentActivityFragment to its inflated layout: the constructor looks up each required
 * view in source, stores the typed ones on the fragment's fields, and gives the five clickable
 * views a listener that forwards to the fragment's onClick between instrumentation enter and exit
 * calls. It keeps its own references to the clickable views so unbind can detach their listeners
 * and clear both those references and the fragment's fields; unbind may run only once.
 */
package com.obnerio.course.student;

import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class StudentActivityFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as released.
   */
  private StudentActivityFragment target;

  /**
   * Held only so unbind can remove the click listeners.
   */
  private View tvAllView;
  private View tvMyPublicView;
  private View tvMyAnswerView;
  private View discussClickView;
  private View bgSignView;

  public StudentActivityFragment_ViewBinding(final StudentActivityFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method from this description, when the id is
    // absent, so each id listed here must exist in the fragment's layout.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onClick'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    tvAllView = view;
    // The debouncing listener suppresses rapid repeat taps; clicks that pass reach target.onClick,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_public, "field 'tvMyPublic' and method 'onClick'");
    target.tvMyPublic = Utils.castView(view, R.id.tv_my_public, "field 'tvMyPublic'", TextView.class);
    tvMyPublicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_answer, "field 'tvMyAnswer' and method 'onClick'");
    target.tvMyAnswer = Utils.castView(view, R.id.tv_my_answer, "field 'tvMyAnswer'", TextView.class);
    tvMyAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // These three are display-only, so no view reference is kept for them.
    target.groupSign = Utils.findRequiredViewAsType(source, R.id.groupSign, "field 'groupSign'", Group.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tvSign, "field 'tvSign'", TextView.class);
    target.ivRedPoint = Utils.findRequiredViewAsType(source, R.id.ivRedPoint, "field 'ivRedPoint'", ImageView.class);
    // Bound only for its click; the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.v_click_discuss, "method 'onClick'");
    discussClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.bg_sign, "method 'onClick'");
    bgSignView = view;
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
    StudentActivityFragment target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAll = null;
    target.tvMyPublic = null;
    target.tvMyAnswer = null;
    target.groupSign = null;
    target.tvSign = null;
    target.ivRedPoint = null;

    // Detaching the listeners drops their references to the fragment, so views that outlive it no
    // longer hold it.
    tvAllView.setOnClickListener(null);
    tvAllView = null;
    tvMyPublicView.setOnClickListener(null);
    tvMyPublicView = null;
    tvMyAnswerView.setOnClickListener(null);
    tvMyAnswerView = null;
    discussClickView.setOnClickListener(null);
    discussClickView = null;
    bgSignView.setOnClickListener(null);
    bgSignView = null;
  }
}
