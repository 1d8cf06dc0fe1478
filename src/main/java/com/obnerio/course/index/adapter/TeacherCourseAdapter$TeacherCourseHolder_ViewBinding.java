/*
 * Binds the views of one teacher-course row layout to the fields of a
 * TeacherCourseAdapter.TeacherCourseHolder and clears them again. The constructor looks up every
 * view by its resource id in the row's root view and assigns it to the matching holder field.
 * unbind() nulls those same fields and can run only once per binding instance.
 */
package com.obnerio.course.index.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class TeacherCourseAdapter$TeacherCourseHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled; it is nulled in unbind() so that a second call can be
   * detected.
   */
  private TeacherCourseAdapter.TeacherCourseHolder target;

  /**
   * Each lookup fails with an exception if the id is missing from the layout or the view has a
   * different type; the quoted field name goes into that error message.
   */
  public TeacherCourseAdapter$TeacherCourseHolder_ViewBinding(
      TeacherCourseAdapter.TeacherCourseHolder target, View source) {
    this.target = target;

    target.driver = Utils.findRequiredViewAsType(source, R.id.driver, "field 'driver'", ImageView.class);
    target.ivCourseCover = Utils.findRequiredViewAsType(source, R.id.iv_course_cover, "field 'ivCourseCover'", ImageView.class);
    target.tvUpdateCount = Utils.findRequiredViewAsType(source, R.id.tvUpdateCount, "field 'tvUpdateCount'", TextView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_type_label, "field 'tvTypeLabel'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tvTeacherName, "field 'tvTeacherName'", TextView.class);
    target.tvPptCount = Utils.findRequiredViewAsType(source, R.id.tv_ppt_count, "field 'tvPptCount'", TextView.class);
    target.tvPaperCount = Utils.findRequiredViewAsType(source, R.id.tv_paper_count, "field 'tvPaperCount'", TextView.class);
    target.tvPicCount = Utils.findRequiredViewAsType(source, R.id.tv_pic_count, "field 'tvPicCount'", TextView.class);
    target.tvVideoCount = Utils.findRequiredViewAsType(source, R.id.tv_video_count, "field 'tvVideoCount'", TextView.class);
    target.tvModelCount = Utils.findRequiredViewAsType(source, R.id.tv_model_count, "field 'tvModelCount'", TextView.class);
    target.tvPdfCount = Utils.findRequiredViewAsType(source, R.id.tv_pdf_count, "field 'tvPdfCount'", TextView.class);
    target.tvNumeralEndTimeStr = Utils.findRequiredViewAsType(source, R.id.tv_numeral_end_time_str, "field 'tvNumeralEndTimeStr'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TeacherCourseAdapter.TeacherCourseHolder target = this.target;
    // A null target means unbind() already ran, so a repeated call is rejected rather than
    // silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding itself no longer holds the
    // holder.
    this.target = null;

    // Nulling every bound view drops the holder's references to the row's views.
    target.driver = null;
    target.ivCourseCover = null;
    target.tvUpdateCount = null;
    target.tvCourseName = null;
    target.tvTypeLabel = null;
    target.tvDesc = null;
    target.tvTeacherName = null;
    target.tvPptCount = null;
    target.tvPaperCount = null;
    target.tvPicCount = null;
    target.tvVideoCount = null;
    target.tvModelCount = null;
    target.tvPdfCount = null;
    target.tvNumeralEndTimeStr = null;
    target.recyclerView = null;
  }
}
