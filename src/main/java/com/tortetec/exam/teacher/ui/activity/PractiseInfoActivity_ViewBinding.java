/*
 * Connects a PractiseInfoActivity to its layout views. The constructor looks up each view by id
 * and assigns it to the activity's field. It also routes clicks on the previous and next
 * containers to mClick. unbind undoes these steps, and a second call to it throws.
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
import com.tortetec.exam.teacher.view.MarqueeTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PractiseInfoActivity_ViewBinding<T extends PractiseInfoActivity> implements Unbinder {
  protected T target;

  /**
   * The two click views are kept here only so unbind can detach their listeners.
   */
  private View agoLinearView;

  private View nextLinearView;

  public PractiseInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or if the view is not of the stated
    // class. The quoted text names the field in that error.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.modelName = Utils.findRequiredViewAsType(source, R.id.modelName, "field 'modelName'", TextView.class);
    target.index_tv = Utils.findRequiredViewAsType(source, R.id.index_tv, "field 'index_tv'", TextView.class);
    target.ago_image = Utils.findRequiredViewAsType(source, R.id.ago_image, "field 'ago_image'", ImageView.class);
    target.ago_text = Utils.findRequiredViewAsType(source, R.id.ago_text, "field 'ago_text'", TextView.class);
    target.next_image = Utils.findRequiredViewAsType(source, R.id.next_image, "field 'next_image'", ImageView.class);
    target.next_text = Utils.findRequiredViewAsType(source, R.id.next_text, "field 'next_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ago, "field 'agoLinear' and method 'mClick'");
    target.agoLinear = Utils.castView(view, R.id.ago, "field 'agoLinear'", LinearLayout.class);
    agoLinearView = view;
    // Both listeners call the same mClick, which tells the two buttons apart by view id. The
    // debouncing base class drops a repeated click that arrives before the current one has been
    // handled.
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
    // titleView is bound last, after the click wiring. Each lookup here stands on its own.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titlebar_title, "field 'titleView'", MarqueeTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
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
    target.titleView = null;

    // Removing the listeners stops these views from calling into the activity after unbinding.
    agoLinearView.setOnClickListener(null);
    agoLinearView = null;
    nextLinearView.setOnClickListener(null);
    nextLinearView = null;

    this.target = null;
  }
}
