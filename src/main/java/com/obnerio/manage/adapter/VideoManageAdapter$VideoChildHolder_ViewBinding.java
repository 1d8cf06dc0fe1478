/*
 * Wires a VideoChildHolder to its row layout. The constructor looks up each required view by id
 * and stores it in the holder's fields. It also sends clicks on the check icon to the holder's
 * onClick, wrapped in instrumentation enter and exit calls. unbind reverses all of this. The
 * constructor must run before the holder's fields are read, and unbind may run only once.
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

public class VideoManageAdapter$VideoChildHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private VideoManageAdapter.VideoChildHolder target;

  /**
   * Kept only so unbind can detach the click listener that the constructor set on the check icon.
   */
  private View view2131427969;

  public VideoManageAdapter$VideoChildHolder_ViewBinding(
      final VideoManageAdapter.VideoChildHolder target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if the layout lacks this id, so a missing view shows up
    // at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onClick'");
    target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    view2131427969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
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
    VideoManageAdapter.VideoChildHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheck = null;
    target.videoImage = null;
    target.videoName = null;
    target.tvVideoSize = null;
    target.tvStatus = null;
    target.tvDelete = null;

    view2131427969.setOnClickListener(null);
    view2131427969 = null;
  }
}
