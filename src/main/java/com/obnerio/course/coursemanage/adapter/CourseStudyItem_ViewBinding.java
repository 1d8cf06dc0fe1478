/*
 * Binds the views of a course study item layout to the fields of a CourseStudyItem and sends
 * clicks on five views to its single onClick method. The constructor finds each view by resource
 * id and casts it where the field has a specific type. It keeps each clickable view in its own
 * field and gives it a debouncing listener that calls target.onClick between the NBS enter and
 * exit calls. unbind undoes this: it drops the target, nulls every bound field on it, then
 * detaches and drops each stored click view. A binding can be unbound only once.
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

public class CourseStudyItem_ViewBinding implements Unbinder {
  /**
   * Holds the item until unbind; a null value marks the binding as already cleared.
   */
  private CourseStudyItem target;

  /**
   * The click views are stored here, separate from the target's fields, so unbind can remove their
   * listeners even for im_relation and tv_relation, which have no field on the target.
   */
  private View imMoreClick;

  private View imPptStateClick;

  private View resourceMoreClick;

  private View imRelationClick;

  private View tvRelationClick;

  public CourseStudyItem_ViewBinding(final CourseStudyItem target, View view) {
    this.target = target;

    // findRequiredView throws if the id is not found under view, and the quoted text names the
    // field in that error; the typed lookups also fail when the view found is not of the given
    // class.
    target.imTopDriver = Utils.findRequiredView(view, R.id.im_top_driver, "field 'imTopDriver'");
    target.imNotDownload = Utils.findRequiredViewAsType(view, R.id.im_not_download, "field 'imNotDownload'", ImageView.class);
    target.ivNoticeNews = Utils.findRequiredViewAsType(view, R.id.iv_notice_news, "field 'ivNoticeNews'", ImageView.class);
    target.iconType = Utils.findRequiredViewAsType(view, R.id.icon_type, "field 'iconType'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivPptSound = Utils.findRequiredViewAsType(view, R.id.ivPptSound, "field 'ivPptSound'", ImageView.class);
    target.modifyStatus = Utils.findRequiredViewAsType(view, R.id.modifyStatus, "field 'modifyStatus'", TextView.class);
    target.imCourseware = Utils.findRequiredViewAsType(view, R.id.im_courseware, "field 'imCourseware'", ImageView.class);
    target.tvPageNum = Utils.findRequiredViewAsType(view, R.id.tv_page_num, "field 'tvPageNum'", TextView.class);
    // im_more needs both a field and a click handler, so it is looked up once as a plain View,
    // cast for the field, and that same instance gets the listener.
    View imMoreView = Utils.findRequiredView(view, R.id.im_more, "field 'imMore' and method 'onClick'");
    target.imMore = Utils.castView(imMoreView, R.id.im_more, "field 'imMore'", ImageView.class);
    imMoreClick = imMoreView;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a fast double tap reaches
    // onClick only once.
    imMoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five handlers call the same target.onClick, which must tell the views apart by the
        // id of the view passed in; the enter and exit calls bracket the whole handler so the two
        // stay paired.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvTeacherName = Utils.findRequiredViewAsType(view, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(view, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.groupDownload = Utils.findRequiredViewAsType(view, R.id.group_download, "field 'groupDownload'", Group.class);
    target.progress = Utils.findRequiredViewAsType(view, R.id.progress, "field 'progress'", ProgressBar.class);
    View imPptStateView = Utils.findRequiredView(view, R.id.im_ppt_state, "field 'imPptState' and method 'onClick'");
    target.imPptState = Utils.castView(imPptStateView, R.id.im_ppt_state, "field 'imPptState'", ImageView.class);
    imPptStateClick = imPptStateView;
    imPptStateView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.progressZip = Utils.findRequiredViewAsType(view, R.id.progress_zip, "field 'progressZip'", ProgressBar.class);
    target.tvComment = Utils.findRequiredViewAsType(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvResourceCount = Utils.findRequiredViewAsType(view, R.id.tv_resource_cout, "field 'tvResourceCount'", TextView.class);
    target.imArrow = Utils.findRequiredViewAsType(view, R.id.im_arrow, "field 'imArrow'", ImageView.class);
    target.groupRelationCount = Utils.findRequiredViewAsType(view, R.id.group_relation_count, "field 'groupRelationCount'", Group.class);
    target.groupRelation = Utils.findRequiredViewAsType(view, R.id.group_relation, "field 'groupRelation'", Group.class);
    // This view is stored on the target as a plain View with no cast, so any view type with this
    // id is accepted.
    View resourceMoreView = Utils.findRequiredView(view, R.id.tv_resource_more_click, "field 'tv_resource_more_click' and method 'onClick'");
    target.tv_resource_more_click = resourceMoreView;
    resourceMoreClick = resourceMoreView;
    resourceMoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.relationBottomLine = Utils.findRequiredView(view, R.id.relationBottomLine, "field 'relationBottomLine'");
    // im_relation and tv_relation are bound for clicks only; their only reference is the field
    // kept here for unbind.
    View imRelationView = Utils.findRequiredView(view, R.id.im_relation, "method 'onClick'");
    imRelationClick = imRelationView;
    imRelationView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    View tvRelationView = Utils.findRequiredView(view, R.id.tv_relation, "method 'onClick'");
    tvRelationClick = tvRelationView;
    tvRelationView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    CourseStudyItem target = this.target;
    // this.target is cleared right after this check, so a second unbind call fails here with
    // IllegalStateException instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the item's references to the views.
    target.imTopDriver = null;
    target.imNotDownload = null;
    target.ivNoticeNews = null;
    target.iconType = null;
    target.tvName = null;
    target.ivPptSound = null;
    target.modifyStatus = null;
    target.imCourseware = null;
    target.tvPageNum = null;
    target.imMore = null;
    target.tvTeacherName = null;
    target.tvCreateTime = null;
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

    // Each click field is non-null after a completed constructor and before the first unbind,
    // which the check above ensures.
    imMoreClick.setOnClickListener(null);
    imMoreClick = null;
    imPptStateClick.setOnClickListener(null);
    imPptStateClick = null;
    resourceMoreClick.setOnClickListener(null);
    resourceMoreClick = null;
    imRelationClick.setOnClickListener(null);
    imRelationClick = null;
    tvRelationClick.setOnClickListener(null);
    tvRelationClick = null;
  }
}
