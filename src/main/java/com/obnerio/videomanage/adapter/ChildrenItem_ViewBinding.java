/*
 * Fills ChildrenItem's six view fields from a row's root view and clears them again on unbind.
 * Each lookup throws if its id is missing or the view has the wrong type, so the layout must
 * contain all six. unbind may run once; a second call throws because target is already null.
 */
package com.obnerio.videomanage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.main.R;
import com.obnerio.widget.CircleProgressBar;

public class ChildrenItem_ViewBinding implements Unbinder {
  private ChildrenItem target;

  public ChildrenItem_ViewBinding(ChildrenItem target, View source) {
    this.target = target;

    target.videoImage = Utils.findRequiredViewAsType(source, R.id.video_image, "field 'videoImage'", ImageView.class);
    target.videoName = Utils.findRequiredViewAsType(source, R.id.video_name, "field 'videoName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.cpProgress = Utils.findRequiredViewAsType(source, R.id.cp_progress, "field 'cpProgress'", CircleProgressBar.class);
    target.downloadSize = Utils.findRequiredViewAsType(source, R.id.download_size, "field 'downloadSize'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChildrenItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.videoImage = null;
    target.videoName = null;
    target.tvStatus = null;
    target.cpProgress = null;
    target.downloadSize = null;
    target.ivCheck = null;
  }
}
