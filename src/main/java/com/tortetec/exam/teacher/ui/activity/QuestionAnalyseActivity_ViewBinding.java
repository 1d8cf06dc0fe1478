/*
 * Binds QuestionAnalyseActivity to its layout: the constructor finds each required view by id,
 * stores it in the matching activity field, and routes clicks on the two nav layouts to mClick
 * through debouncing listeners wrapped in instrumentation. unbind reverses all of this, and
 * calling it twice throws.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class QuestionAnalyseActivity_ViewBinding<T extends QuestionAnalyseActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the previous layout.
   */
  private View agoLinearView;

  private View nextLinearView;

  public QuestionAnalyseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type fails here, naming the field.
    target.modelName = Utils.findRequiredViewAsType(source, R.id.modelName, "field 'modelName'", TextView.class);
    target.index_tv = Utils.findRequiredViewAsType(source, R.id.index_tv, "field 'index_tv'", TextView.class);
    target.ago_image = Utils.findRequiredViewAsType(source, R.id.ago_image, "field 'ago_image'", ImageView.class);
    target.ago_text = Utils.findRequiredViewAsType(source, R.id.ago_text, "field 'ago_text'", TextView.class);
    target.next_image = Utils.findRequiredViewAsType(source, R.id.next_image, "field 'next_image'", ImageView.class);
    target.next_text = Utils.findRequiredViewAsType(source, R.id.next_text, "field 'next_text'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ago, "field 'agoLinear' and method 'mClick'");
    target.agoLinear = Utils.castView(view, R.id.ago, "field 'agoLinear'", LinearLayout.class);
    agoLinearView = view;
    // The debouncing listener drops clicks that come too close together before calling mClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.mClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'nextLinear' and method 'mClick'");
    target.nextLinear = Utils.castView(view, R.id.next, "field 'nextLinear'", LinearLayout.class);
    nextLinearView = view;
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
    // target is set to null at the end of unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.modelName = null;
    target.index_tv = null;
    target.ago_image = null;
    target.ago_text = null;
    target.next_image = null;
    target.next_text = null;
    target.agoLinear = null;
    target.nextLinear = null;

    agoLinearView.setOnClickListener(null);
    agoLinearView = null;
    nextLinearView.setOnClickListener(null);
    nextLinearView = null;

    this.target = null;
  }
}
