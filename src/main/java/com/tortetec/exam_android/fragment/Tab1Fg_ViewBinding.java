/*
 * Binds Tab1Fg's views and tab clicks. The constructor looks up each required view in source,
 * stores it in the target's fields, and routes tab1 and tab2 clicks through debouncing listeners
 * to target.mClick, with instrumentation enter and exit calls around each click. unbind reverses
 * this: it clears the fields, detaches both listeners and drops the target, so a second unbind
 * throws.
 */
package com.tortetec.exam_android.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetec.exam_android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class Tab1Fg_ViewBinding<T extends Tab1Fg> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so unbind can detach their listeners after the target's fields are
   * nulled.
   */
  private View tab1ClickView;

  private View tab2ClickView;

  public Tab1Fg_ViewBinding(final T target, View source) {
    this.target = target;

    target.homeworkBack = Utils.findRequiredViewAsType(source, R.id.homework_back, "field 'homeworkBack'", ImageView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    View view;
    // One lookup serves both the tab1 field and its click binding, so both rely on the same id.
    view = Utils.findRequiredView(source, R.id.tab1, "field 'tab1' and method 'mClick'");
    target.tab1 = Utils.castView(view, R.id.tab1, "field 'tab1'", TextView.class);
    tab1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.mClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab2, "field 'tab2' and method 'mClick'");
    target.tab2 = Utils.castView(view, R.id.tab2, "field 'tab2'", TextView.class);
    tab2ClickView = view;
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
    // A null target means unbind already ran; the second call fails here instead of going on to
    // dereference the cleared click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeworkBack = null;
    target.pager = null;
    target.tab1 = null;
    target.tab2 = null;

    tab1ClickView.setOnClickListener(null);
    tab1ClickView = null;
    tab2ClickView.setOnClickListener(null);
    tab2ClickView = null;

    this.target = null;
  }
}
