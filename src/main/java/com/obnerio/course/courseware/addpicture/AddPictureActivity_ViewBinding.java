/*
 * Connects the add-picture screen's views to the activity's fields and sends its clicks and title
 * edits to the activity's handlers. The constructor looks up each view it needs in the source view
 * and keeps every view that gets a listener in a field, so unbind can detach it later. All five
 * click listeners call the same target.onClick, wrapped in a debouncing listener and in
 * instrumentation enter and exit calls. unbind must follow construction exactly once: it clears
 * the target's fields, removes each listener and drops the stored views.
 */
package com.obnerio.course.courseware.addpicture;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class AddPictureActivity_ViewBinding implements Unbinder {
  private AddPictureActivity target;

  private View view7f0b03f1;

  private View view7f0b093a;

  private View view7f0b01e5;

  /**
   * The watcher is kept so that unbind can remove this exact instance from the title field.
   */
  private TextWatcher view7f0b01e5TextWatcher;

  private View view7f0b0870;

  private View view7f0b016f;

  private View view7f0b09d4;

  public AddPictureActivity_ViewBinding(AddPictureActivity target) {
    // The window's decor view is the root for every lookup, so the layout must already be set when
    // this constructor runs, or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public AddPictureActivity_ViewBinding(final AddPictureActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    view7f0b03f1 = view;
    // The instrumentation enter and exit calls bracket the handler, so they wrap its whole run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          NBSActionInstrumentation.onClickEventEnter(p0,this);
          target.onClick(p0);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    view7f0b093a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          NBSActionInstrumentation.onClickEventEnter(p0,this);
          target.onClick(p0);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_title, "field 'etTitle' and method 'onTextChanged'");
    target.etTitle = Utils.castView(view, R.id.et_title, "field 'etTitle'", EditText.class);
    view7f0b01e5 = view;
    // Only onTextChanged is forwarded, and it passes just the new text; the start, before and
    // count arguments are dropped.
    view7f0b01e5TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b01e5TextWatcher);
    target.imRelation = Utils.findRequiredViewAsType(source, R.id.im_relation, "field 'imRelation'", ImageView.class);
    // This view, the course image and the choose-image text have no field on the target; they are
    // stored here only so unbind can clear their listeners, and onClick must tell them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view7f0b0870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.course_img, "method 'onClick'");
    view7f0b016f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          NBSActionInstrumentation.onClickEventEnter(p0,this);
          target.onClick(p0);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_img, "method 'onClick'");
    view7f0b09d4 = view;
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
    AddPictureActivity target = this.target;
    // A second call finds target already null and throws, so bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.etTitle = null;
    target.imRelation = null;

    // Listeners are removed before each view reference is set to null, because the stored
    // reference is the only way to reach the view.
    view7f0b03f1.setOnClickListener(null);
    view7f0b03f1 = null;
    view7f0b093a.setOnClickListener(null);
    view7f0b093a = null;
    ((TextView) view7f0b01e5).removeTextChangedListener(view7f0b01e5TextWatcher);
    view7f0b01e5TextWatcher = null;
    view7f0b01e5 = null;
    view7f0b0870.setOnClickListener(null);
    view7f0b0870 = null;
    view7f0b016f.setOnClickListener(null);
    view7f0b016f = null;
    view7f0b09d4.setOnClickListener(null);
    view7f0b09d4 = null;
  }
}
