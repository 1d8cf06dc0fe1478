package com.obnerio.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  private View viewTitleBack;

  private View viewCourseMessage;

  private View viewDiscussMessage;

  private View viewSystemMessage;

  public MessageActivity_ViewBinding(MessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.repeatCommit = Utils.findRequiredViewAsType(source, R.id.repeat_commit, "field 'repeatCommit'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvCourseMessage = Utils.findRequiredViewAsType(source, R.id.tvCourseMessage, "field 'tvCourseMessage'", TextView.class);
    target.tvNewCourseMessage = Utils.findRequiredViewAsType(source, R.id.tvNewCourseMessage, "field 'tvNewCourseMessage'", TextView.class);
    target.lineCourseMessage = Utils.findRequiredView(source, R.id.lineCourseMessage, "field 'lineCourseMessage'");
    view = Utils.findRequiredView(source, R.id.rlCourseMessage, "field 'rlCourseMessage' and method 'onClick'");
    target.rlCourseMessage = Utils.castView(view, R.id.rlCourseMessage, "field 'rlCourseMessage'", RelativeLayout.class);
    viewCourseMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvDiscussMessage = Utils.findRequiredViewAsType(source, R.id.tvDiscussMessage, "field 'tvDiscussMessage'", TextView.class);
    target.tvNewDiscussMessage = Utils.findRequiredViewAsType(source, R.id.tvNewDiscussMessage, "field 'tvNewDiscussMessage'", TextView.class);
    target.lineDiscussMessage = Utils.findRequiredView(source, R.id.lineDiscussMessage, "field 'lineDiscussMessage'");
    view = Utils.findRequiredView(source, R.id.rlDiscussMessage, "field 'rlDiscussMessage' and method 'onClick'");
    target.rlDiscussMessage = Utils.castView(view, R.id.rlDiscussMessage, "field 'rlDiscussMessage'", RelativeLayout.class);
    viewDiscussMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvSystemMessage = Utils.findRequiredViewAsType(source, R.id.tvSystemMessage, "field 'tvSystemMessage'", TextView.class);
    target.tvNewSystemMessage = Utils.findRequiredViewAsType(source, R.id.tvNewSystemMessage, "field 'tvNewSystemMessage'", TextView.class);
    target.lineSystemMessage = Utils.findRequiredView(source, R.id.lineSystemMessage, "field 'lineSystemMessage'");
    view = Utils.findRequiredView(source, R.id.rlSystemMessage, "field 'rlSystemMessage' and method 'onClick'");
    target.rlSystemMessage = Utils.castView(view, R.id.rlSystemMessage, "field 'rlSystemMessage'", RelativeLayout.class);
    viewSystemMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.llSelectTab = Utils.findRequiredViewAsType(source, R.id.ll_select_tab, "field 'llSelectTab'", LinearLayout.class);
    target.imTitleDriverSearch = Utils.findRequiredViewAsType(source, R.id.im_title_driver_search, "field 'imTitleDriverSearch'", ImageView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusView = null;
    target.titleBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.repeatCommit = null;
    target.line = null;
    target.tvCourseMessage = null;
    target.tvNewCourseMessage = null;
    target.lineCourseMessage = null;
    target.rlCourseMessage = null;
    target.tvDiscussMessage = null;
    target.tvNewDiscussMessage = null;
    target.lineDiscussMessage = null;
    target.rlDiscussMessage = null;
    target.tvSystemMessage = null;
    target.tvNewSystemMessage = null;
    target.lineSystemMessage = null;
    target.rlSystemMessage = null;
    target.llSelectTab = null;
    target.imTitleDriverSearch = null;
    target.flContent = null;

    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewCourseMessage.setOnClickListener(null);
    viewCourseMessage = null;
    viewDiscussMessage.setOnClickListener(null);
    viewDiscussMessage = null;
    viewSystemMessage.setOnClickListener(null);
    viewSystemMessage = null;
  }
}
