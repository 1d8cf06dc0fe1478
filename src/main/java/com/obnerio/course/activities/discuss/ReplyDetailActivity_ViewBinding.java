/*
 * ButterKnife binding for ReplyDetailActivity. It resolves the title, answer count, name, time,
 * delete icon, the previous and next rows with their icons and texts, the WebView editor and the
 * position label under a root view, and stores them in the activity's fields. The delete icon, the
 * previous and next rows and the title back view get debounced listeners that all forward the
 * clicked view to the activity's onClick. unbind() may run once; it nulls the fields and detaches
 * the four listeners.
 */
package com.obnerio.course.activities.discuss;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class ReplyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null here marks the binding as already released.
   */
  private ReplyDetailActivity target;

  /**
   * The four click views are kept so unbind can detach their listeners; title back has no field in
   * the activity.
   */
  private View ivDeleteView;

  private View rlPreviousView;

  private View rlNextView;

  private View titleBackView;

  /**
   * Using the decor view as the root covers the whole window's layout.
   */
  public ReplyDetailActivity_ViewBinding(ReplyDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReplyDetailActivity_ViewBinding(final ReplyDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is absent or the view has another
    // type.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.tvAnswerCount = Utils.findRequiredViewAsType(source, R.id.tvAnswerCount, "field 'tvAnswerCount'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    // Looked up once for both the field and the click listener, then remembered for unbind.
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // Debounced: clicks after the first are ignored until the next frame, and the monitoring enter
    // and exit calls wrap the forward to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
       NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
      NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.ivPrevious = Utils.findRequiredViewAsType(source, R.id.ivPrevious, "field 'ivPrevious'", ImageView.class);
    target.tvPrevious = Utils.findRequiredViewAsType(source, R.id.tvPrevious, "field 'tvPrevious'", TextView.class);
    // The previous and next rows follow the same pattern: each RelativeLayout is both stored and
    // clickable, while their icons and texts are plain fields.
    view = Utils.findRequiredView(source, R.id.rlPrevious, "field 'rlPrevious' and method 'onClick'");
    target.rlPrevious = Utils.castView(view, R.id.rlPrevious, "field 'rlPrevious'", RelativeLayout.class);
    rlPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
       NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
      NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.ivNext, "field 'ivNext'", ImageView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'tvNext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlNext, "field 'rlNext' and method 'onClick'");
    target.rlNext = Utils.castView(view, R.id.rlNext, "field 'rlNext'", RelativeLayout.class);
    rlNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
       NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
      NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The editor is typed as WebView, so the layout must hold a WebView or a subclass under this
    // id.
    target.editor = Utils.findRequiredViewAsType(source, R.id.editor, "field 'editor'", WebView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tvPosition, "field 'tvPosition'", TextView.class);
    // Title back is bound only for its click, so no field is assigned.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
       NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
      NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    ReplyDetailActivity target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds the views after unbinding.
    target.titleName = null;
    target.tvAnswerCount = null;
    target.tvName = null;
    target.tvTime = null;
    target.ivDelete = null;
    target.ivPrevious = null;
    target.tvPrevious = null;
    target.rlPrevious = null;
    target.ivNext = null;
    target.tvNext = null;
    target.rlNext = null;
    target.editor = null;
    target.tvPosition = null;

    // Detaching the listeners breaks the link from each view back to the activity that its
    // forwarding listener holds.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    rlPreviousView.setOnClickListener(null);
    rlPreviousView = null;
    rlNextView.setOnClickListener(null);
    rlNextView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
