/*
 * Wires the views of ActivityFragment. The constructor finds each view by id in source and stores
 * it in the fragment's fields. For the six clickable ids it installs a debouncing listener that
 * forwards to ActivityFragment.onClick between instrumentation calls. unbind reverses this by
 * nulling the fields and detaching each listener, so it can run only once after the constructor.
 */
package com.obnerio.course.releasecourse;

import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class ActivityFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind clears it and uses the null to detect a second unbind.
   */
  private ActivityFragment target;

  /**
   * Clickable views kept only so unbind can detach their listeners; groupSign, tvSign and
   * ivRedPoint get no listener and so need no entry.
   */
  private View tvAllClick;
  private View tvMyPublicClick;
  private View tvMyAnswerClick;
  private View discussClick;
  private View signClick;
  private View bgSignClick;

  public ActivityFragment_ViewBinding(final ActivityFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing from source, so every id
    // here must exist in the fragment's layout.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onClick'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    tvAllClick = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick. Each doClick
    // enters and exits instrumentation around onClick, which enters and exits again itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_public, "field 'tvMyPublic' and method 'onClick'");
    target.tvMyPublic = Utils.castView(view, R.id.tv_my_public, "field 'tvMyPublic'", TextView.class);
    tvMyPublicClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_answer, "field 'tvMyAnswer' and method 'onClick'");
    target.tvMyAnswer = Utils.castView(view, R.id.tv_my_answer, "field 'tvMyAnswer'", TextView.class);
    tvMyAnswerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Display-only views are looked up and cast in one call and get no listener.
    target.groupSign = Utils.findRequiredViewAsType(source, R.id.groupSign, "field 'groupSign'", Group.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tvSign, "field 'tvSign'", TextView.class);
    target.ivRedPoint = Utils.findRequiredViewAsType(source, R.id.ivRedPoint, "field 'ivRedPoint'", ImageView.class);
    // These three ids have no field on the fragment; only their listener is wired.
    view = Utils.findRequiredView(source, R.id.v_click_discuss, "method 'onClick'");
    discussClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_click_sign, "method 'onClick'");
    signClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.bg_sign, "method 'onClick'");
    bgSignClick = view;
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
    ActivityFragment target = this.target;
    // A second unbind finds target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAll = null;
    target.tvMyPublic = null;
    target.tvMyAnswer = null;
    target.groupSign = null;
    target.tvSign = null;
    target.ivRedPoint = null;

    // Removing the listeners drops the views' references to the anonymous listeners that hold the
    // fragment.
    tvAllClick.setOnClickListener(null);
    tvAllClick = null;
    tvMyPublicClick.setOnClickListener(null);
    tvMyPublicClick = null;
    tvMyAnswerClick.setOnClickListener(null);
    tvMyAnswerClick = null;
    discussClick.setOnClickListener(null);
    discussClick = null;
    signClick.setOnClickListener(null);
    signClick = null;
    bgSignClick.setOnClickListener(null);
    bgSignClick = null;
  }
}
