/*
 * Connects PptDubbingActivity to its layout: the two-argument constructor looks up each required
 * view under a root view, stores it in a field of the activity, and gives nine of those views a
 * debounced click listener that forwards to the activity's single onClick method. The one-argument
 * constructor uses the activity window's decor view as that root. The nine click views are also
 * kept in private fields so that unbind can detach their listeners later. unbind may run only
 * once; afterwards every view field it touches on the activity is null.
 */
package com.obnerio.control;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.widget.AudioPlayControlView;
import com.obnerio.course.widget.SoundRecordProgressView;

public class PptDubbingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, and a later unbind call uses that
   * null to detect that the bindings are already gone.
   */
  private PptDubbingActivity target;

  /**
   * Views that received a click listener, held here only so unbind can remove those listeners.
   * They are separate from the activity's fields because title_back and tx_relation have no
   * activity field at all.
   */
  private View centerBtnBgClick;

  private View deleteClick;

  private View submitClick;

  private View prePageClick;

  private View linePreClick;

  private View nextPageClick;

  private View lineNextClick;

  private View titleBackClick;

  private View txRelationClick;

  public PptDubbingActivity_ViewBinding(PptDubbingActivity target) {
    // Binds against the decor view, so the lookups search every view in the window. It has to run
    // after the activity has set its content, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is missing under source, or the view is not of the stated
   * class, ButterKnife throws IllegalStateException with the description string in its message.
   * Binding then stops partway, and the fields assigned before the failure keep their values.
   */
  public PptDubbingActivity_ViewBinding(final PptDubbingActivity target, View source) {
    this.target = target;

    // Reused holder for each view that both fills an activity field and takes a click listener.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.ivQuestion = Utils.findRequiredViewAsType(source, R.id.iv_question, "field 'ivQuestion'", ImageView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.tvPages = Utils.findRequiredViewAsType(source, R.id.tv_pages, "field 'tvPages'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.srpv = Utils.findRequiredViewAsType(source, R.id.srpv, "field 'srpv'", SoundRecordProgressView.class);
    // Found first as a plain View so the same object can take the listener and be stored for
    // unbind. The cast to ImageView is done separately, for the field only.
    view = Utils.findRequiredView(source, R.id.center_btn_bg, "field 'centerBtnBg' and method 'onClick'");
    target.centerBtnBg = Utils.castView(view, R.id.center_btn_bg, "field 'centerBtnBg'", ImageView.class);
    centerBtnBgClick = view;
    // Debounced: once a click is handled, further clicks on any debounced listener are ignored
    // until the main thread runs its next posted task. A fast double tap therefore reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this class forwards to the same onClick, so the activity must tell the
        // clicked views apart, for example by the id of p0. The two instrumentation calls surround
        // that call in enter-then-exit order.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.ivMic = Utils.findRequiredViewAsType(source, R.id.iv_mic, "field 'ivMic'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.ivStop = Utils.findRequiredViewAsType(source, R.id.iv_stop, "field 'ivStop'", ImageView.class);
    // view_delete_click is stored in the activity as a plain View with no cast, and it is also a
    // click target.
    view = Utils.findRequiredView(source, R.id.view_delete_click, "field 'viewDeleteClick' and method 'onClick'");
    target.viewDeleteClick = view;
    deleteClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    // The submit area follows the same pattern as delete: a plain View field that also takes the
    // click, plus a separately bound icon and label.
    view = Utils.findRequiredView(source, R.id.view_submit_click, "field 'viewSubmitClick' and method 'onClick'");
    target.viewSubmitClick = view;
    submitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.ivSubmit = Utils.findRequiredViewAsType(source, R.id.iv_submit, "field 'ivSubmit'", ImageView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    // Previous-page navigation has two clickable views, this text and the v_line_pre image, and
    // both report to onClick.
    view = Utils.findRequiredView(source, R.id.pre_page, "field 'prePage' and method 'onClick'");
    target.prePage = Utils.castView(view, R.id.pre_page, "field 'prePage'", TextView.class);
    prePageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_line_pre, "field 'vLinePre' and method 'onClick'");
    target.vLinePre = Utils.castView(view, R.id.v_line_pre, "field 'vLinePre'", ImageView.class);
    linePreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Next-page navigation mirrors previous-page, with the next_page text and the v_line_next
    // image both clickable.
    view = Utils.findRequiredView(source, R.id.next_page, "field 'nextPage' and method 'onClick'");
    target.nextPage = Utils.castView(view, R.id.next_page, "field 'nextPage'", TextView.class);
    nextPageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_line_next, "field 'vLineNext' and method 'onClick'");
    target.vLineNext = Utils.castView(view, R.id.v_line_next, "field 'vLineNext'", ImageView.class);
    lineNextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // These three views get no listener, so any interaction with them is wired up elsewhere.
    target.audioView = Utils.findRequiredViewAsType(source, R.id.mav_audio_view, "field 'audioView'", AudioPlayControlView.class);
    target.txAddTime = Utils.findRequiredViewAsType(source, R.id.tx_add_time, "field 'txAddTime'", TextView.class);
    target.llLinkHistory = Utils.findRequiredViewAsType(source, R.id.ll_link_history, "field 'llLinkHistory'", LinearLayout.class);
    // title_back and tx_relation are bound for clicks only. The activity keeps no field for them,
    // so the private fields here are their only references in this class.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    titleBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_relation, "method 'onClick'");
    txRelationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // Copied to a local and cleared before any other work, so a second call throws instead of
    // repeating the teardown on nulled fields.
    PptDubbingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each of the 25 view fields that the constructor assigned, so the activity no longer
    // refers to the view tree after unbinding.
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.ivQuestion = null;
    target.tvQuestion = null;
    target.tvPages = null;
    target.webView = null;
    target.srpv = null;
    target.centerBtnBg = null;
    target.ivMic = null;
    target.ivPlay = null;
    target.ivStop = null;
    target.viewDeleteClick = null;
    target.ivDelete = null;
    target.tvDelete = null;
    target.viewSubmitClick = null;
    target.ivSubmit = null;
    target.tvSubmit = null;
    target.prePage = null;
    target.vLinePre = null;
    target.nextPage = null;
    target.vLineNext = null;
    target.audioView = null;
    target.txAddTime = null;
    target.llLinkHistory = null;

    // Removing each listener drops its reference to the activity, which the constructor captured
    // as a final parameter. Nulling the private field then drops this object's reference to the
    // view.
    centerBtnBgClick.setOnClickListener(null);
    centerBtnBgClick = null;
    deleteClick.setOnClickListener(null);
    deleteClick = null;
    submitClick.setOnClickListener(null);
    submitClick = null;
    prePageClick.setOnClickListener(null);
    prePageClick = null;
    linePreClick.setOnClickListener(null);
    linePreClick = null;
    nextPageClick.setOnClickListener(null);
    nextPageClick = null;
    lineNextClick.setOnClickListener(null);
    lineNextClick = null;
    titleBackClick.setOnClickListener(null);
    titleBackClick = null;
    txRelationClick.setOnClickListener(null);
    txRelationClick = null;
  }
}
