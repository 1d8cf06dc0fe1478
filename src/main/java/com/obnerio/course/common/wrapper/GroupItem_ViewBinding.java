/*
 * Connects GroupItem's view fields to the views of an inflated row and later releases them. The
 * constructor looks up each id in the source view and assigns the view to the matching field of
 * the target, and unbind drops the target and sets the same fields back to null. The target
 * reference doubles as the flag that bindings are live, so an instance is unbound at most once.
 */
package com.obnerio.course.common.wrapper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class GroupItem_ViewBinding implements Unbinder {
  private GroupItem target;

  /**
   * Every lookup is required: if an id is missing from the layout, the lookup fails and the quoted
   * field description names the field in the error. The layout ids and GroupItem's annotations
   * must therefore stay in step.
   */
  public GroupItem_ViewBinding(GroupItem target, View source) {
    this.target = target;

    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvAddOrMidifyCount = Utils.findRequiredViewAsType(source, R.id.tv_add_or_midify_count, "field 'tvAddOrMidifyCount'", TextView.class);
    target.imSelect = Utils.findRequiredViewAsType(source, R.id.im_select, "field 'imSelect'", ImageView.class);
    target.tvPpt = Utils.findRequiredViewAsType(source, R.id.tv_ppt, "field 'tvPpt'", TextView.class);
    target.tvPptCount = Utils.findRequiredViewAsType(source, R.id.tv_ppt_count, "field 'tvPptCount'", TextView.class);
    target.tvExam = Utils.findRequiredViewAsType(source, R.id.tv_exam, "field 'tvExam'", TextView.class);
    target.tvExamCount = Utils.findRequiredViewAsType(source, R.id.tv_exam_count, "field 'tvExamCount'", TextView.class);
    target.tvActive = Utils.findRequiredViewAsType(source, R.id.tv_active, "field 'tvActive'", TextView.class);
    target.tvActiveCount = Utils.findRequiredViewAsType(source, R.id.tv_active_count, "field 'tvActiveCount'", TextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.tvVideoCount = Utils.findRequiredViewAsType(source, R.id.tv_video_count, "field 'tvVideoCount'", TextView.class);
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    target.tvModelCount = Utils.findRequiredViewAsType(source, R.id.tv_model_count, "field 'tvModelCount'", TextView.class);
    target.tvPdf = Utils.findRequiredViewAsType(source, R.id.tv_pdf, "field 'tvPdf'", TextView.class);
    target.tvPdfCount = Utils.findRequiredViewAsType(source, R.id.tv_pdf_count, "field 'tvPdfCount'", TextView.class);
    target.tvPptNotReadCount = Utils.findRequiredViewAsType(source, R.id.tvPptNotReadCount, "field 'tvPptNotReadCount'", TextView.class);
    target.tvExamNotReadCount = Utils.findRequiredViewAsType(source, R.id.tvExamNotReadCount, "field 'tvExamNotReadCount'", TextView.class);
    target.tvActiveNotReadCount = Utils.findRequiredViewAsType(source, R.id.tvActiveNotReadCount, "field 'tvActiveNotReadCount'", TextView.class);
    target.tvVideoNotReadCount = Utils.findRequiredViewAsType(source, R.id.tvVideoNotReadCount, "field 'tvVideoNotReadCount'", TextView.class);
    target.tvModelNotReadCount = Utils.findRequiredViewAsType(source, R.id.tvModelNotReadCount, "field 'tvModelNotReadCount'", TextView.class);
    target.tvPdfNotReadCount = Utils.findRequiredViewAsType(source, R.id.tvPdfNotReadCount, "field 'tvPdfNotReadCount'", TextView.class);
    // The divider field is typed as a plain View, so it is looked up without a type cast.
    target.topDividerNotFirst = Utils.findRequiredView(source, R.id.topDividerNotFirst, "field 'topDividerNotFirst'");
    target.tvPublishPercent = Utils.findRequiredViewAsType(source, R.id.tvPublishPercent, "field 'tvPublishPercent'", TextView.class);
  }

  /**
   * Releases the row's views from the item; afterwards every view field is null until the item is
   * bound again.
   */
  @Override
  public void unbind() {
    GroupItem target = this.target;
    // A second call finds the target already cleared and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, using the local copy, so the instance already reads
    // as unbound while the fields are being reset.
    this.target = null;

    target.tvGroupName = null;
    target.tvAddOrMidifyCount = null;
    target.imSelect = null;
    target.tvPpt = null;
    target.tvPptCount = null;
    target.tvExam = null;
    target.tvExamCount = null;
    target.tvActive = null;
    target.tvActiveCount = null;
    target.tvVideo = null;
    target.tvVideoCount = null;
    target.tvModel = null;
    target.tvModelCount = null;
    target.tvPdf = null;
    target.tvPdfCount = null;
    target.tvPptNotReadCount = null;
    target.tvExamNotReadCount = null;
    target.tvActiveNotReadCount = null;
    target.tvVideoNotReadCount = null;
    target.tvModelNotReadCount = null;
    target.tvPdfNotReadCount = null;
    target.topDividerNotFirst = null;
    target.tvPublishPercent = null;
  }
}
