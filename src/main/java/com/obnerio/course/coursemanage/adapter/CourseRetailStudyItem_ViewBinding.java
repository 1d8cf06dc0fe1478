/*
 * Binds the views of one course study list item to fields on a CourseRetailStudyItem and routes
 * clicks on five of those views to its onClick method. The constructor looks up each view by
 * resource id in the given source view, casts it where a typed field needs it, and attaches a
 * debouncing click listener that forwards to the target. unbind reverses this: it clears the
 * target's view fields and detaches every listener, and it may run only once per binding.
 */
package com.obnerio.course.coursemanage.adapter;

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

/**
 * Keeps the target and each clickable view so that unbind can later detach exactly the listeners
 * this constructor attached.
 */
public class CourseRetailStudyItem_ViewBinding implements Unbinder {
  private CourseRetailStudyItem target;

  /**
   * Held only so unbind can remove its click listener; the target also gets this view through its
   * imMore field.
   */
  private View imMoreView;

  private View imPptStateView;

  private View tvResourceMoreClickView;

  private View imRelationView;

  private View tvRelationView;

  /**
   * Every lookup here is required, so a layout lacking any of these ids makes construction fail
   * rather than leave a field null; the quoted description names the field or method in that
   * failure.
   */
  public CourseRetailStudyItem_ViewBinding(final CourseRetailStudyItem target, View source) {
    this.target = target;

    View view;
    target.imTopDriver = Utils.findRequiredView(source, R.id.im_top_driver, "field 'imTopDriver'");
    target.imNotDownload = Utils.findRequiredViewAsType(source, R.id.im_not_download, "field 'imNotDownload'", ImageView.class);
    target.ivNoticeNews = Utils.findRequiredViewAsType(source, R.id.iv_notice_news, "field 'ivNoticeNews'", ImageView.class);
    target.iconType = Utils.findRequiredViewAsType(source, R.id.icon_type, "field 'iconType'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivPptSound = Utils.findRequiredViewAsType(source, R.id.ivPptSound, "field 'ivPptSound'", ImageView.class);
    target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_page_num, "field 'tvPageNum'", TextView.class);
    target.learningLabel = Utils.findRequiredViewAsType(source, R.id.learning_label, "field 'learningLabel'", TextView.class);
    // One lookup serves both the imMore field and the onClick binding, so the view is found once
    // and then cast to ImageView.
    view = Utils.findRequiredView(source, R.id.im_more, "field 'imMore' and method 'onClick'");
    target.imMore = Utils.castView(view, R.id.im_more, "field 'imMore'", ImageView.class);
    imMoreView = view;
    // Butterknife's debouncing listener ignores a further click that arrives while an earlier one
    // is still being handled, which stops a quick double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The enter and exit calls bracket the forwarded click so the NBS click instrumentation
        // records it; exit comes after onClick returns.
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.groupDownload = Utils.findRequiredViewAsType(source, R.id.group_download, "field 'groupDownload'", Group.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.im_ppt_state, "field 'imPptState' and method 'onClick'");
    target.imPptState = Utils.castView(view, R.id.im_ppt_state, "field 'imPptState'", ImageView.class);
    imPptStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.progressZip = Utils.findRequiredViewAsType(source, R.id.progress_zip, "field 'progressZip'", ProgressBar.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvResourceCount = Utils.findRequiredViewAsType(source, R.id.tv_resource_cout, "field 'tvResourceCount'", TextView.class);
    target.imArrow = Utils.findRequiredViewAsType(source, R.id.im_arrow, "field 'imArrow'", ImageView.class);
    target.groupRelationCount = Utils.findRequiredViewAsType(source, R.id.group_relation_count, "field 'groupRelationCount'", Group.class);
    target.groupRelation = Utils.findRequiredViewAsType(source, R.id.group_relation, "field 'groupRelation'", Group.class);
    // This field is declared as a plain View, so no cast is done and the found view is stored as
    // is.
    view = Utils.findRequiredView(source, R.id.tv_resource_more_click, "field 'tv_resource_more_click' and method 'onClick'");
    target.tv_resource_more_click = view;
    tvResourceMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.relationBottomLine = Utils.findRequiredView(source, R.id.relationBottomLine, "field 'relationBottomLine'");
    // Only the click is bound for im_relation; the target has no field for it, so the view is kept
    // here alone and the target tells which view was clicked through the argument passed to
    // onClick.
    view = Utils.findRequiredView(source, R.id.im_relation, "method 'onClick'");
    imRelationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_relation, "method 'onClick'");
    tvRelationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    CourseRetailStudyItem target = this.target;
    // A second unbind call finds target already null and fails here, so each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are nulled, so the null check above catches a repeat
    // call even if a later step throws.
    this.target = null;

    target.imTopDriver = null;
    target.imNotDownload = null;
    target.ivNoticeNews = null;
    target.iconType = null;
    target.tvName = null;
    target.ivPptSound = null;
    target.tvPageNum = null;
    target.learningLabel = null;
    target.imMore = null;
    target.groupDownload = null;
    target.progress = null;
    target.imPptState = null;
    target.progressZip = null;
    target.tvComment = null;
    target.tvResourceCount = null;
    target.imArrow = null;
    target.groupRelationCount = null;
    target.groupRelation = null;
    target.tv_resource_more_click = null;
    target.relationBottomLine = null;

    // Removing the listeners drops the anonymous listeners' hold on the target, so the views no
    // longer keep the item alive after unbinding.
    imMoreView.setOnClickListener(null);
    imMoreView = null;
    imPptStateView.setOnClickListener(null);
    imPptStateView = null;
    tvResourceMoreClickView.setOnClickListener(null);
    tvResourceMoreClickView = null;
    imRelationView.setOnClickListener(null);
    imRelationView = null;
    tvRelationView.setOnClickListener(null);
    tvRelationView = null;
  }
}
