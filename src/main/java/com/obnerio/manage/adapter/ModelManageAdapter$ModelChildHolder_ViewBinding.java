/*
 * Connects a model-row holder to its inflated row view. Each required view is looked up by id and
 * stored in the holder's fields. Clicks on the check icon pass through a debouncing listener to
 * the holder's onClick, wrapped in instrumentation enter and exit calls. unbind undoes this
 * exactly once by clearing the fields and removing the listener, and a second call throws.
 */
package com.obnerio.manage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.main.R;

public class ModelManageAdapter$ModelChildHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null after that means the bindings are already cleared.
   */
  private ModelManageAdapter.ModelChildHolder target;

  /**
   * The check view is kept here so unbind can remove the click listener it was given.
   */
  private View view2131427969;

  public ModelManageAdapter$ModelChildHolder_ViewBinding(final ModelManageAdapter.ModelChildHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the row; the description names both the field
    // and the click method, so the error text says what needed the view.
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onClick'");
    target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    view2131427969 = view;
    // The debouncing listener ignores rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The enter and exit calls bracket the holder's handler so the instrumentation records
        // where the click starts and ends.
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.videoImage = Utils.findRequiredViewAsType(source, R.id.video_image, "field 'videoImage'", ImageView.class);
    target.videoName = Utils.findRequiredViewAsType(source, R.id.video_name, "field 'videoName'", TextView.class);
    target.tvVideoSize = Utils.findRequiredViewAsType(source, R.id.tv_video_size, "field 'tvVideoSize'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    ModelManageAdapter.ModelChildHolder target = this.target;
    // target is nulled just below, so a repeated unbind reaches this throw instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheck = null;
    target.videoImage = null;
    target.videoName = null;
    target.tvVideoSize = null;
    target.tvStatus = null;
    target.tvDelete = null;

    // Removing the listener drops the anonymous class's reference to the holder.
    view2131427969.setOnClickListener(null);
    view2131427969 = null;
  }
}
