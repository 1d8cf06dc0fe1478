/*
 * Fills PicFragment's four view fields by id from the root view, failing with a message naming the
 * field when a view is missing or of the wrong type; unbind nulls them.
 */
package com.elnelio.reader.pic;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnelio.widget.ZoomLayout;
import com.obnerio.reader.R;

public class PicFragment_ViewBinding implements Unbinder {
  private PicFragment target;

  public PicFragment_ViewBinding(PicFragment target, View source) {
    this.target = target;

    target.imPic = Utils.findRequiredViewAsType(source, R.id.zimg_pic, "field 'imPic'", ImageView.class);
    target.zoomLayout = Utils.findRequiredViewAsType(source, R.id.zoomLayout, "field 'zoomLayout'", ZoomLayout.class);
    target.webGif = Utils.findRequiredViewAsType(source, R.id.im_gif, "field 'webGif'", WebView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PicFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imPic = null;
    target.zoomLayout = null;
    target.webGif = null;
    target.llProgress = null;
  }
}
