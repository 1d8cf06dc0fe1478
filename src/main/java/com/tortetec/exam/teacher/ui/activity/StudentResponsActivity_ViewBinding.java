/*
 * Connects StudentResponsActivity's annotated fields to the views in its layout and routes taps on
 * the two arrow containers to mClick. The constructor looks up each view by id and fails when a
 * required view is missing or of the wrong type. It keeps the two clickable containers so unbind
 * can detach their listeners. unbind nulls every bound field, and a second call throws because
 * target is already cleared.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class StudentResponsActivity_ViewBinding<T extends StudentResponsActivity> implements Unbinder {
  protected T target;

  private View agoLinearView;

  private View nextLinearView;

  public StudentResponsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.modelName = Utils.findRequiredViewAsType(source, R.id.modelName, "field 'modelName'", TextView.class);
    target.index_tv = Utils.findRequiredViewAsType(source, R.id.index_tv, "field 'index_tv'", TextView.class);
    target.ago_image = Utils.findRequiredViewAsType(source, R.id.ago_image, "field 'ago_image'", ImageView.class);
    target.ago_text = Utils.findRequiredViewAsType(source, R.id.ago_text, "field 'ago_text'", TextView.class);
    target.next_image = Utils.findRequiredViewAsType(source, R.id.next_image, "field 'next_image'", ImageView.class);
    target.next_text = Utils.findRequiredViewAsType(source, R.id.next_text, "field 'next_text'", TextView.class);
    View view;
    // The same view fills the agoLinear field and receives the listener, so the error message
    // names both the field and the method.
    view = Utils.findRequiredView(source, R.id.ago, "field 'agoLinear' and method 'mClick'");
    target.agoLinear = Utils.castView(view, R.id.ago, "field 'agoLinear'", LinearLayout.class);
    agoLinearView = view;
    // The debouncing listener lets only one click through within its short window, and the
    // instrumentation calls wrap each forwarded mClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.mClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'nextLinear' and method 'mClick'");
    target.nextLinear = Utils.castView(view, R.id.next, "field 'nextLinear'", LinearLayout.class);
    nextLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.mClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once; target is nulled at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pager = null;
    target.modelName = null;
    target.index_tv = null;
    target.ago_image = null;
    target.ago_text = null;
    target.next_image = null;
    target.next_text = null;
    target.agoLinear = null;
    target.nextLinear = null;

    // Listeners are removed before the stored views are dropped so they no longer hold a reference
    // to the activity.
    agoLinearView.setOnClickListener(null);
    agoLinearView = null;
    nextLinearView.setOnClickListener(null);
    nextLinearView = null;

    this.target = null;
  }
}
