/*
 * Binds one row of CourseResourceAnalyseFg1Adapter. It stores the read count, question count, page
 * number and ProbarSphere views in the holder. Rows get no click binding here. unbind nulls the
 * four fields and throws if called twice.
 */
package com.obnerio.course.analyse.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.view.ProbarSphere;
import com.obnerio.course.R;

public class CourseResourceAnalyseFg1Adapter$MyViewHolder_ViewBinding implements Unbinder {
  private CourseResourceAnalyseFg1Adapter.MyViewHolder target;

  public CourseResourceAnalyseFg1Adapter$MyViewHolder_ViewBinding(CourseResourceAnalyseFg1Adapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvReadCount = Utils.findRequiredViewAsType(source, R.id.tvReadCount, "field 'tvReadCount'", TextView.class);
    target.tvQuestions = Utils.findRequiredViewAsType(source, R.id.tvQuestions, "field 'tvQuestions'", TextView.class);
    // Each required lookup throws when the id is absent or of a different type.
    target.progressRate = Utils.findRequiredViewAsType(source, R.id.progressRate, "field 'progressRate'", ProbarSphere.class);
    target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tvPageNum, "field 'tvPageNum'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseResourceAnalyseFg1Adapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReadCount = null;
    target.tvQuestions = null;
    target.progressRate = null;
    target.tvPageNum = null;
  }
}
