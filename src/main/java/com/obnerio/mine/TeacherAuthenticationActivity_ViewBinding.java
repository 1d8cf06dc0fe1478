/*
 * Binds the views of a teacher authentication screen into fields of a
 * TeacherAuthenticationActivity, attaches its input listeners, and undoes both on unbind. The
 * constructor looks up each id under a source view, casts it to the expected widget type and
 * stores it on the target. Clickable views get debounced listeners that all route to
 * target.onClick. The four edit fields get text watchers that all route to target.onTextChanged.
 * Views that carry a listener are also kept in this object's own fields so that unbind can detach
 * the listeners later, and unbind may run only once.
 */
package com.obnerio.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class TeacherAuthenticationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value marks the bindings as released and makes any
   * later unbind call throw.
   */
  private TeacherAuthenticationActivity target;

  /**
   * The ...View fields keep the views a listener was attached to, separate from the target's
   * fields. unbind nulls the target's fields first and still needs these references to detach the
   * listeners.
   */
  private View ivRightView;

  private View tvRightView;

  /**
   * Each watcher instance is kept so the same object can be passed to removeTextChangedListener in
   * unbind; a new instance would not match the registered one.
   */
  private TextWatcher nameEditWatcher;

  private View nameEditView;

  private TextWatcher schoolEtWatcher;

  private View schoolEtView;

  private TextWatcher subjectEtWatcher;

  private View subjectEtView;

  private TextWatcher tellEtWatcher;

  private View tellEtView;

  private View rlSelectSubjectView;

  private View llUploadingView;

  private View repeatCommitView;

  private View titleBackView;

  /**
   * Uses the window's decor view as the search root, so the ids are found anywhere in the
   * activity's layout.
   */
  public TeacherAuthenticationActivity_ViewBinding(TeacherAuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each description string is passed to Utils so that its error can name the field or method when
   * an id is missing from source or the view has another type. A failure partway through leaves
   * the target partly bound.
   */
  public TeacherAuthenticationActivity_ViewBinding(final TeacherAuthenticationActivity target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    // The local variable view is reused for every view that takes a listener: it is found once,
    // cast into the target field, remembered here, then given its listener.
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    // doClick wraps target.onClick between NBSActionInstrumentation enter and exit calls, so the
    // instrumentation sees the start and end of the activity's handling of each click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // tvRight shares the single target.onClick handler with the other clickable views, so that
    // handler must tell them apart by the id of p0.
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.bgBlue = Utils.findRequiredViewAsType(source, R.id.bg_blue, "field 'bgBlue'", ImageView.class);
    target.ivAuditng = Utils.findRequiredViewAsType(source, R.id.iv_auditng, "field 'ivAuditng'", ImageView.class);
    target.tvAuditingTip = Utils.findRequiredViewAsType(source, R.id.tv_auditing_tip, "field 'tvAuditingTip'", TextView.class);
    target.tvAuditingReason = Utils.findRequiredViewAsType(source, R.id.tv_auditing_reason, "field 'tvAuditingReason'", TextView.class);
    target.rlAuditing = Utils.findRequiredViewAsType(source, R.id.rl_auditing, "field 'rlAuditing'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.name_edit, "field 'nameEdit' and method 'onTextChanged'");
    target.nameEdit = Utils.castView(view, R.id.name_edit, "field 'nameEdit'", EditText.class);
    nameEditView = view;
    // Only onTextChanged forwards anything, and it passes just the new text p0, dropping start,
    // before and count; the other two callbacks are empty. All four fields call the same
    // target.onTextChanged(CharSequence), so the argument alone does not show which field changed.
    // The cast to TextView when registering works because EditText extends TextView.
    nameEditWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(nameEditWatcher);
    target.rlName = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rlName'", RelativeLayout.class);
    target.v1 = Utils.findRequiredView(source, R.id.v_1, "field 'v1'");
    // The school field is wired the same way as nameEdit, with its own watcher instance so it can
    // be removed on its own.
    view = Utils.findRequiredView(source, R.id.school_et, "field 'schoolEt' and method 'onTextChanged'");
    target.schoolEt = Utils.castView(view, R.id.school_et, "field 'schoolEt'", EditText.class);
    schoolEtView = view;
    schoolEtWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(schoolEtWatcher);
    target.rlSchool = Utils.findRequiredViewAsType(source, R.id.rl_school, "field 'rlSchool'", RelativeLayout.class);
    target.v2 = Utils.findRequiredView(source, R.id.v_2, "field 'v2'");
    // The subject field forwards its text to the same onTextChanged handler as the name and school
    // fields.
    view = Utils.findRequiredView(source, R.id.subject_et, "field 'subjectEt' and method 'onTextChanged'");
    target.subjectEt = Utils.castView(view, R.id.subject_et, "field 'subjectEt'", EditText.class);
    subjectEtView = view;
    subjectEtWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(subjectEtWatcher);
    target.rlSubject = Utils.findRequiredViewAsType(source, R.id.rl_subject, "field 'rlSubject'", RelativeLayout.class);
    target.v3 = Utils.findRequiredView(source, R.id.v_3, "field 'v3'");
    // The phone field is the last of the four watched inputs; its watcher is removed in unbind
    // like the others.
    view = Utils.findRequiredView(source, R.id.tell_et, "field 'tellEt' and method 'onTextChanged'");
    target.tellEt = Utils.castView(view, R.id.tell_et, "field 'tellEt'", EditText.class);
    tellEtView = view;
    tellEtWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(tellEtWatcher);
    target.rlTell = Utils.findRequiredViewAsType(source, R.id.rl_tell, "field 'rlTell'", RelativeLayout.class);
    target.v4 = Utils.findRequiredView(source, R.id.v_4, "field 'v4'");
    target.tvSelectSubject = Utils.findRequiredViewAsType(source, R.id.tv_select_subject, "field 'tvSelectSubject'", TextView.class);
    target.tvSelectSubjectName = Utils.findRequiredViewAsType(source, R.id.tv_select_subject_name, "field 'tvSelectSubjectName'", TextView.class);
    target.iconCreateCatalog = Utils.findRequiredViewAsType(source, R.id.icon_create_catalog, "field 'iconCreateCatalog'", ImageView.class);
    // The click listener sits on the whole rlSelectSubject row, not on the tvSelectSubject label
    // inside it, so a tap anywhere in the row reaches onClick.
    view = Utils.findRequiredView(source, R.id.rl_select_subject, "field 'rlSelectSubject' and method 'onClick'");
    target.rlSelectSubject = Utils.castView(view, R.id.rl_select_subject, "field 'rlSelectSubject'", RelativeLayout.class);
    rlSelectSubjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvWorkDocument = Utils.findRequiredViewAsType(source, R.id.tv_work_document, "field 'tvWorkDocument'", TextView.class);
    target.tvImageDes = Utils.findRequiredViewAsType(source, R.id.tv_image_des, "field 'tvImageDes'", TextView.class);
    target.picIcon = Utils.findRequiredViewAsType(source, R.id.pic_icon, "field 'picIcon'", ImageView.class);
    target.tvUploading = Utils.findRequiredViewAsType(source, R.id.tv_uploading, "field 'tvUploading'", TextView.class);
    // The llUploading container is the click target for uploading; tvUploading and picIcon inside
    // it are bound only as plain fields.
    view = Utils.findRequiredView(source, R.id.ll_uploading, "field 'llUploading' and method 'onClick'");
    target.llUploading = Utils.castView(view, R.id.ll_uploading, "field 'llUploading'", LinearLayout.class);
    llUploadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.ivAuthentication = Utils.findRequiredViewAsType(source, R.id.iv_authentication, "field 'ivAuthentication'", ImageView.class);
    target.pictionRl = Utils.findRequiredViewAsType(source, R.id.piction_rl, "field 'pictionRl'", RelativeLayout.class);
    // The repeatCommit listener routes to the shared onClick like every other clickable view here.
    view = Utils.findRequiredView(source, R.id.repeat_commit, "field 'repeatCommit' and method 'onClick'");
    target.repeatCommit = Utils.castView(view, R.id.repeat_commit, "field 'repeatCommit'", TextView.class);
    repeatCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // title_back is looked up only for its click listener. No target field receives it, so
    // titleBackView is the only reference unbind can use to detach it.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing this.target, so the fields below can still be
    // nulled through it.
    TeacherAuthenticationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field on the activity, so reading any of them after unbind yields null.
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.bgBlue = null;
    target.ivAuditng = null;
    target.tvAuditingTip = null;
    target.tvAuditingReason = null;
    target.rlAuditing = null;
    target.nameEdit = null;
    target.rlName = null;
    target.v1 = null;
    target.schoolEt = null;
    target.rlSchool = null;
    target.v2 = null;
    target.subjectEt = null;
    target.rlSubject = null;
    target.v3 = null;
    target.tellEt = null;
    target.rlTell = null;
    target.v4 = null;
    target.tvSelectSubject = null;
    target.tvSelectSubjectName = null;
    target.iconCreateCatalog = null;
    target.rlSelectSubject = null;
    target.tvWorkDocument = null;
    target.tvImageDes = null;
    target.picIcon = null;
    target.tvUploading = null;
    target.llUploading = null;
    target.ivAuthentication = null;
    target.pictionRl = null;
    target.repeatCommit = null;

    // Detaches the listeners from the views themselves and drops both the views and the watchers.
    // The anonymous listeners capture target, so leaving them attached would keep the activity
    // reachable from its views.
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    ((TextView) nameEditView).removeTextChangedListener(nameEditWatcher);
    nameEditWatcher = null;
    nameEditView = null;
    ((TextView) schoolEtView).removeTextChangedListener(schoolEtWatcher);
    schoolEtWatcher = null;
    schoolEtView = null;
    ((TextView) subjectEtView).removeTextChangedListener(subjectEtWatcher);
    subjectEtWatcher = null;
    subjectEtView = null;
    ((TextView) tellEtView).removeTextChangedListener(tellEtWatcher);
    tellEtWatcher = null;
    tellEtView = null;
    rlSelectSubjectView.setOnClickListener(null);
    rlSelectSubjectView = null;
    llUploadingView.setOnClickListener(null);
    llUploadingView = null;
    repeatCommitView.setOnClickListener(null);
    repeatCommitView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
