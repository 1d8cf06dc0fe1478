/*
 * Connects a discussion-list row holder to its views. The constructor looks up nine text and image
 * views plus the clickable layout by resource id, casts each to its expected type, and wires a
 * debounced click on the layout to the holder's click method. unbind reverses all of this, nulling
 * every field and detaching the listener, and may run only once per binding.
 */
package com.obnerio.course.activities.discuss.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class DiscussAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null; that null also marks the binding as cleared.
   */
  private DiscussAdapter.ViewHolder target;

  /**
   * Kept apart from target.layout so that unbind can still remove the listener after the holder's
   * fields have been nulled.
   */
  private View layoutView;

  public DiscussAdapter$ViewHolder_ViewBinding(DiscussAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tvAnswer, "field 'tvAnswer'", TextView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
    target.tvStudent = Utils.findRequiredViewAsType(source, R.id.tvStudent, "field 'tvStudent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvAnswerCount = Utils.findRequiredViewAsType(source, R.id.tvAnswerCount, "field 'tvAnswerCount'", TextView.class);
    target.tvNoLookCount = Utils.findRequiredViewAsType(source, R.id.tvNoLookCount, "field 'tvNoLookCount'", TextView.class);
    target.tvRelationStudyName = Utils.findRequiredViewAsType(source, R.id.tvRelationStudyName, "field 'tvRelationStudyName'", TextView.class);
    target.tvResCount = Utils.findRequiredViewAsType(source, R.id.tvResCount, "field 'tvResCount'", TextView.class);
    // The layout is fetched as a plain View first because the same reference is needed both for
    // the cast field and for attaching the click listener.
    view = Utils.findRequiredView(source, R.id.layout, "field 'layout' and method 'click'");
    target.layout = Utils.castView(view, R.id.layout, "field 'layout'", RelativeLayout.class);
    layoutView = view;
    // Debouncing ignores further clicks until it re-enables itself, so rapid taps reach click only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The enter and exit calls bracket the holder's click so the instrumentation can see it;
        // exit runs only if click returns normally.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.click(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    DiscussAdapter.ViewHolder target = this.target;
    // A second call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
    target.tvAnswer = null;
    target.ivImg = null;
    target.tvStudent = null;
    target.tvTime = null;
    target.tvAnswerCount = null;
    target.tvNoLookCount = null;
    target.tvRelationStudyName = null;
    target.tvResCount = null;
    target.layout = null;

    // layoutView is used here because target.layout was just set to null.
    layoutView.setOnClickListener(null);
    layoutView = null;
  }
}
