/*
 * Binds each view field of a BookAdapter.BookHolder to the child of the item view with the
 * matching id, and clears those fields again in unbind. The constructor looks up sixteen views and
 * casts all but two of them to the field's declared type. unbind may run only once, because the
 * first call nulls the target reference and any later call throws.
 */
package com.obnerio.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.obnerio.main.R;

public class BookAdapter$BookHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private BookAdapter.BookHolder target;

  /**
   * Every lookup is required, so the view must contain each listed id. The quoted field name is
   * the one named in the failure message when an id is missing or has the wrong type.
   */
  public BookAdapter$BookHolder_ViewBinding(BookAdapter.BookHolder target, View view) {
    this.target = target;

    target.ivBook = Utils.findRequiredViewAsType(view, R.id.iv_book, "field 'ivBook'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(view, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvDigitalAuthor = Utils.findRequiredViewAsType(view, R.id.tv_digital_author, "field 'tvDigitalAuthor'", TextView.class);
    target.tvHaveUpdate = Utils.findRequiredViewAsType(view, R.id.tv_have_update, "field 'tvHaveUpdate'", TextView.class);
    // viewDownloadingBg and viewRedPoint are plain View fields, so they use the untyped lookup
    // with no cast.
    target.viewDownloadingBg = Utils.findRequiredView(view, R.id.view_downloading_bg, "field 'viewDownloadingBg'");
    target.cpProgress = Utils.findRequiredViewAsType(view, R.id.cp_progress, "field 'cpProgress'", CircleProgressBar.class);
    target.ivState = Utils.findRequiredViewAsType(view, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.tvDownloadPre = Utils.findRequiredViewAsType(view, R.id.tv_download_pre, "field 'tvDownloadPre'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(view, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvDownload = Utils.findRequiredViewAsType(view, R.id.tv_download, "field 'tvDownload'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvDownloadManage = Utils.findRequiredViewAsType(view, R.id.tv_download_manage, "field 'tvDownloadManage'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(view, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.viewRedPoint = Utils.findRequiredView(view, R.id.view_red_point, "field 'viewRedPoint'");
    target.ivTextBook = Utils.findRequiredViewAsType(view, R.id.ivTextBook, "field 'ivTextBook'", ImageView.class);
  }

  @Override
  public void unbind() {
    BookAdapter.BookHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a second unbind reaches the exception above
    // rather than clearing the fields again.
    this.target = null;

    // Nulling every view reference stops the holder from keeping the item's views reachable after
    // unbinding.
    target.ivBook = null;
    target.tvName = null;
    target.tvAuthor = null;
    target.tvDigitalAuthor = null;
    target.tvHaveUpdate = null;
    target.viewDownloadingBg = null;
    target.cpProgress = null;
    target.ivState = null;
    target.tvDownloadPre = null;
    target.tvSize = null;
    target.tvDownload = null;
    target.tvDelete = null;
    target.tvDownloadManage = null;
    target.tvDesc = null;
    target.viewRedPoint = null;
    target.ivTextBook = null;
  }
}
