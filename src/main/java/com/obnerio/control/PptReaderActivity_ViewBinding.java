/*
 * Connects PptReaderActivity to its layout in the same way: the two-argument constructor finds
 * each required view under a root, stores it in an activity field, and gives fifteen of them a
 * debounced click listener that forwards to the activity's single onClick. The private click
 * fields keep those fifteen views so unbind can detach the listeners. unbind then nulls the
 * activity's view fields, and it may run only once. Four of the bound views are ConstraintLayout
 * Group objects, which let the activity show or hide sets of widgets together.
 */
package com.obnerio.control;

import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.widget.AudioPlayControlView;

public class PptReaderActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets this to null, and that null is what makes a repeated unbind
   * call throw.
   */
  private PptReaderActivity target;

  /**
   * Fifteen views that hold a listener, kept so unbind can clear them. Five of them (title_back,
   * view_close, tvCertain, ivExpend, tvExpend) have no matching activity field, so these private
   * fields are their only references here.
   */
  private View ivQuestionCloseClick;

  private View ivFoldClick;

  private View ivAudioClick;

  private View ivVideoClick;

  private View ivQuestionClick;

  private View tvAudioClick;

  private View tvVideoClick;

  private View tvQuestionClick;

  private View tvQuestionContentClick;

  private View tvCommitClick;

  private View titleBackClick;

  private View viewCloseClick;

  private View tvCertainClick;

  private View ivExpendClick;

  private View tvExpendClick;

  public PptReaderActivity_ViewBinding(PptReaderActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException naming the description string if the id is absent
   * under source or the view has another class. The constructor then ends early, and the fields
   * assigned before that point stay set.
   */
  public PptReaderActivity_ViewBinding(final PptReaderActivity target, View source) {
    this.target = target;

    View view;
    // The web view and audio control are bound without listeners, so their behaviour is configured
    // by the activity.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.mavAudioView = Utils.findRequiredViewAsType(source, R.id.mav_audio_view, "field 'mavAudioView'", AudioPlayControlView.class);
    // A Group sets the visibility of the widgets it references. Binding these four lets the
    // activity toggle the help, question-content, expanded and question sections through single
    // fields.
    target.groupHelp = Utils.findRequiredViewAsType(source, R.id.group_help, "field 'groupHelp'", Group.class);
    target.groupQuestionContent = Utils.findRequiredViewAsType(source, R.id.groupQuestionContent, "field 'groupQuestionContent'", Group.class);
    target.groupExpend = Utils.findRequiredViewAsType(source, R.id.groupExpend, "field 'groupExpend'", Group.class);
    // The text input has no listener here; reading and clearing its text is left to the activity.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    // Found as a plain View first so the same object can be stored for unbind and given the
    // listener. The ImageView cast is applied only to the activity field.
    view = Utils.findRequiredView(source, R.id.iv_question_close, "field 'ivQuestionClose' and method 'onClick'");
    target.ivQuestionClose = Utils.castView(view, R.id.iv_question_close, "field 'ivQuestionClose'", ImageView.class);
    ivQuestionCloseClick = view;
    // Debounced: after one handled click, clicks on any debounced listener are dropped until the
    // main thread runs its next posted task. A rapid double tap on two different buttons therefore
    // delivers only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same onClick receives every click from this class, so the activity has to branch on
        // the identity or id of p0. The instrumentation enter call runs before it and the exit
        // call after it returns.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFold, "field 'ivFold' and method 'onClick'");
    target.ivFold = Utils.castView(view, R.id.ivFold, "field 'ivFold'", ImageView.class);
    ivFoldClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Audio, video and question options each have an icon and a text label, six clickable views in
    // all. Because all six share onClick, tapping either part of an option reaches the same
    // handler.
    view = Utils.findRequiredView(source, R.id.ivAudio, "field 'ivAudio' and method 'onClick'");
    target.ivAudio = Utils.castView(view, R.id.ivAudio, "field 'ivAudio'", ImageView.class);
    ivAudioClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVideo, "field 'ivVideo' and method 'onClick'");
    target.ivVideo = Utils.castView(view, R.id.ivVideo, "field 'ivVideo'", ImageView.class);
    ivVideoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivQuestion, "field 'ivQuestion' and method 'onClick'");
    target.ivQuestion = Utils.castView(view, R.id.ivQuestion, "field 'ivQuestion'", ImageView.class);
    ivQuestionClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAudio, "field 'tvAudio' and method 'onClick'");
    target.tvAudio = Utils.castView(view, R.id.tvAudio, "field 'tvAudio'", TextView.class);
    tvAudioClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvVideo, "field 'tvVideo' and method 'onClick'");
    target.tvVideo = Utils.castView(view, R.id.tvVideo, "field 'tvVideo'", TextView.class);
    tvVideoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQuestion, "field 'tvQuestion' and method 'onClick'");
    target.tvQuestion = Utils.castView(view, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    tvQuestionClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Only the view reference is bound here; no adapter or layout manager is set on the list in
    // this class.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // The question text itself is clickable, unlike the scroll container, empty-state text and
    // counter bound after it.
    view = Utils.findRequiredView(source, R.id.tv_question_content, "field 'tvQuestionContent' and method 'onClick'");
    target.tvQuestionContent = Utils.castView(view, R.id.tv_question_content, "field 'tvQuestionContent'", TextView.class);
    tvQuestionContentClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.scQuestionContent = Utils.findRequiredViewAsType(source, R.id.sc_question_content, "field 'scQuestionContent'", ScrollView.class);
    target.tvQuestionEmptyToast = Utils.findRequiredViewAsType(source, R.id.tv_question_empty_toast, "field 'tvQuestionEmptyToast'", TextView.class);
    target.tvQuestionCount = Utils.findRequiredViewAsType(source, R.id.tvQuestionCount, "field 'tvQuestionCount'", TextView.class);
    // The commit text takes a click and is also kept as a field, so the activity can change it as
    // well as react to it.
    view = Utils.findRequiredView(source, R.id.tvCommit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tvCommit, "field 'tvCommit'", TextView.class);
    tvCommitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.groupQuestion = Utils.findRequiredViewAsType(source, R.id.groupQuestion, "field 'groupQuestion'", Group.class);
    // From here on, five views are bound for clicks only, with no activity field: title_back,
    // view_close, tvCertain, ivExpend and tvExpend.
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
    view = Utils.findRequiredView(source, R.id.view_close, "method 'onClick'");
    viewCloseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCertain, "method 'onClick'");
    tvCertainClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // ivExpend and tvExpend are an icon-and-label pair like the option buttons above, both routed
    // to onClick.
    view = Utils.findRequiredView(source, R.id.ivExpend, "method 'onClick'");
    ivExpendClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvExpend, "method 'onClick'");
    tvExpendClick = view;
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
    // Read into a local and cleared first, so any second unbind call throws before touching the
    // already-cleared fields.
    PptReaderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the 21 activity fields assigned in the constructor, one for one, so the activity stops
    // holding the views.
    target.webView = null;
    target.mavAudioView = null;
    target.groupHelp = null;
    target.groupQuestionContent = null;
    target.groupExpend = null;
    target.etContent = null;
    target.ivQuestionClose = null;
    target.ivFold = null;
    target.ivAudio = null;
    target.ivVideo = null;
    target.ivQuestion = null;
    target.tvAudio = null;
    target.tvVideo = null;
    target.tvQuestion = null;
    target.recyclerview = null;
    target.tvQuestionContent = null;
    target.scQuestionContent = null;
    target.tvQuestionEmptyToast = null;
    target.tvQuestionCount = null;
    target.tvCommit = null;
    target.groupQuestion = null;

    // Clears all fifteen listeners, each of which captured the activity, then drops this object's
    // reference to each view. Without this step a view that outlives the activity would keep the
    // activity reachable through its listener.
    ivQuestionCloseClick.setOnClickListener(null);
    ivQuestionCloseClick = null;
    ivFoldClick.setOnClickListener(null);
    ivFoldClick = null;
    ivAudioClick.setOnClickListener(null);
    ivAudioClick = null;
    ivVideoClick.setOnClickListener(null);
    ivVideoClick = null;
    ivQuestionClick.setOnClickListener(null);
    ivQuestionClick = null;
    tvAudioClick.setOnClickListener(null);
    tvAudioClick = null;
    tvVideoClick.setOnClickListener(null);
    tvVideoClick = null;
    tvQuestionClick.setOnClickListener(null);
    tvQuestionClick = null;
    tvQuestionContentClick.setOnClickListener(null);
    tvQuestionContentClick = null;
    tvCommitClick.setOnClickListener(null);
    tvCommitClick = null;
    titleBackClick.setOnClickListener(null);
    titleBackClick = null;
    viewCloseClick.setOnClickListener(null);
    viewCloseClick = null;
    tvCertainClick.setOnClickListener(null);
    tvCertainClick = null;
    ivExpendClick.setOnClickListener(null);
    ivExpendClick = null;
    tvExpendClick.setOnClickListener(null);
    tvExpendClick = null;
  }
}
