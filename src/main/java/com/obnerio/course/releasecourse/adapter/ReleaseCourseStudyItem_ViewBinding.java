/*
 * Binds the views of one course-study row to the fields of a ReleaseCourseStudyItem and sends taps
 * on three of those views to the item's onClick. The constructor looks up each view in source by
 * resource id and writes it into the target. unbind reverses this by nulling every field and
 * detaching the three click listeners, so it relies on the constructor having run and may be
 * called only once.
 */
package com.obnerio.course.releasecourse.adapter;

import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class ReleaseCourseStudyItem_ViewBinding implements Unbinder {
  /**
   * The row whose fields are filled in; unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private ReleaseCourseStudyItem target;

  /**
   * The three clickable views are kept here only so unbind can still reach them to remove their
   * listeners after the target's fields are cleared.
   */
  private View viewTvRelease;

  private View viewTvResourceMoreClick;

  private View viewImPptState;

  public ReleaseCourseStudyItem_ViewBinding(final ReleaseCourseStudyItem target, View source) {
    this.target = target;

    // Reused for each of the three clickable views: it is found first as a plain View, then cast
    // for the field and given a listener.
    View view;
    // The required lookups throw if the id is absent from source, and the AsType variants also
    // throw when the view is not of the given class, so a layout missing any of these views fails
    // here instead of leaving a null field.
    target.imTopDriver = Utils.findRequiredView(source, R.id.im_top_driver, "field 'imTopDriver'");
    target.imNotDownload = Utils.findRequiredViewAsType(source, R.id.im_not_download, "field 'imNotDownload'", ImageView.class);
    target.ivNoticeNews = Utils.findRequiredViewAsType(source, R.id.iv_notice_news, "field 'ivNoticeNews'", ImageView.class);
    target.iconType = Utils.findRequiredViewAsType(source, R.id.icon_type, "field 'iconType'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivPptSound = Utils.findRequiredViewAsType(source, R.id.ivPptSound, "field 'ivPptSound'", ImageView.class);
    target.imCourseware = Utils.findRequiredViewAsType(source, R.id.im_courseware, "field 'imCourseware'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_release, "field 'tvRelease' and method 'onClick'");
    target.tvRelease = Utils.castView(view, R.id.tv_release, "field 'tvRelease'", TextView.class);
    viewTvRelease = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, and each accepted tap calls
    // target.onClick between NBSActionInstrumentation enter and exit calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);target.onClick(v);NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_page_num, "field 'tvPageNum'", TextView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvResourceMore = Utils.findRequiredViewAsType(source, R.id.tv_resource_more, "field 'tvResourceMore'", TextView.class);
    target.tvResourceCout = Utils.findRequiredViewAsType(source, R.id.tv_resource_cout, "field 'tvResourceCout'", TextView.class);
    target.tvResourceRight = Utils.findRequiredViewAsType(source, R.id.tv_resource_right, "field 'tvResourceRight'", TextView.class);
    target.imArrow = Utils.findRequiredViewAsType(source, R.id.im_arrow, "field 'imArrow'", ImageView.class);
    target.groupRelationCount = Utils.findRequiredViewAsType(source, R.id.group_relation_count, "field 'groupRelationCount'", Group.class);
    // Unlike the other two clickable views, this one is stored as a plain View with no cast, so a
    // view of any type at this id is accepted.
    view = Utils.findRequiredView(source, R.id.tv_resource_more_click, "field 'tv_resource_more_click' and method 'onClick'");
    target.tv_resource_more_click = view;
    viewTvResourceMoreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);target.onClick(v);NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.relationBottomLine = Utils.findRequiredView(source, R.id.relationBottomLine, "field 'relationBottomLine'");
    target.groupDownload = Utils.findRequiredViewAsType(source, R.id.group_download, "field 'groupDownload'", Group.class);
    view = Utils.findRequiredView(source, R.id.im_ppt_state, "field 'imPptState' and method 'onClick'");
    target.imPptState = Utils.castView(view, R.id.im_ppt_state, "field 'imPptState'", ImageView.class);
    viewImPptState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);target.onClick(v);NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.progressZip = Utils.findRequiredViewAsType(source, R.id.progress_zip, "field 'progressZip'", ProgressBar.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ReleaseCourseStudyItem target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imTopDriver = null;
    target.imNotDownload = null;
    target.ivNoticeNews = null;
    target.iconType = null;
    target.tvName = null;
    target.ivPptSound = null;
    target.imCourseware = null;
    target.tvRelease = null;
    target.tvPageNum = null;
    target.tvTeacherName = null;
    target.tvCreateTime = null;
    target.tvResourceMore = null;
    target.tvResourceCout = null;
    target.tvResourceRight = null;
    target.imArrow = null;
    target.groupRelationCount = null;
    target.tv_resource_more_click = null;
    target.relationBottomLine = null;
    target.groupDownload = null;
    target.imPptState = null;
    target.progressZip = null;
    target.tvComment = null;
    target.progress = null;

    // The listeners are removed after the fields are nulled; the references kept above still point
    // at the views, so the anonymous listeners holding target can be detached.
    viewTvRelease.setOnClickListener(null);
    viewTvRelease = null;
    viewTvResourceMoreClick.setOnClickListener(null);
    viewTvResourceMoreClick = null;
    viewImPptState.setOnClickListener(null);
    viewImPptState = null;
  }
}
