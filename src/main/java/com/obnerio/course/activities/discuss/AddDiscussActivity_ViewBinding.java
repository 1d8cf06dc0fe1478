/*
 * Connects an AddDiscussActivity to the views of its layout and later disconnects it. The
 * constructor looks up each view by resource id inside a source view and stores most of them in
 * the activity's fields. It also attaches click, text-change and focus listeners that pass events
 * to the activity's onClick, onTextChanged and eitorFouceChange methods. Every view that gets a
 * listener is also kept in one of this class's own fields, so that unbind can remove the listener
 * later. The binding must be built after the layout exists, and unbind may run only once; it
 * clears the activity's fields and removes every listener attached here.
 */
package com.obnerio.course.activities.discuss;

import android.support.constraint.Group;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

import jp.wasabeef.richeditor.RichEditor;

public class AddDiscussActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled and whose handlers are called. unbind sets it to null,
   * and that null is how a second unbind call is detected.
   */
  private AddDiscussActivity target;

  /**
   * Each of these fields holds a view that got a listener in the constructor, so unbind can still
   * remove the listener after the activity's own field has been cleared. Views bound only as
   * display fields, such as tvAddCourseName or scViewMore, have no entry here.
   */
  private View ivRightView;
  private View tvRightView;
  private View etTitleView;
  /**
   * Kept because removeTextChangedListener needs the very watcher instance that was added. A new
   * instance would not match, and the original watcher would stay attached to the title field.
   */
  private TextWatcher etTitleTextWatcher;
  private View editorView;
  private View actionBoldView;
  private View actionItalicView;
  private View actionSubscriptView;
  private View actionSuperscriptView;
  private View actionStrikethroughView;
  private View actionUnderlineView;
  private View actionInsertBulletsView;
  private View tvAddCourseView;
  private View ivRemoveCourseView;
  private View actionAlignLeftView;
  private View actionAlignCenterView;
  private View actionAlignRightView;
  private View actionFontSizeBigView;
  private View actionFontSizeSmallView;
  private View actionFontSizeStandardView;
  private View ivMoreView;
  private View fontSettingView;
  private View fontColorBlackView;
  private View fontColorRedView;
  private View fontColorOrangeView;
  private View fontColorGreenView;
  private View fontColorPurpleView;
  private View fontColorGreyView;
  private View tvPublishOtherClassView;
  private View ivMoreClassView;
  /**
   * From here on the views are held only by this binding, because the activity has no field for
   * them. They are kept solely so their click listeners can be removed in unbind.
   */
  private View tvBackView;
  private View imUndoView;
  private View imRedoView;
  private View viewReplyView;
  private View viewStatePublicView;
  private View actionBgColorView;
  private View actionIndentView;
  private View actionOutdentView;
  private View ivKeyboardView;
  private View viewPictureClickView;
  private View viewCameraClickView;
  private View ivTakePhotoView;
  private View ivAudioRecordView;
  private View viewAudioRecordClickView;

  /**
   * Convenience form that searches the activity's whole window. The decor view contains the layout
   * views only after the content view has been set, so calling this earlier makes the first
   * required lookup throw.
   */
  public AddDiscussActivity_ViewBinding(AddDiscussActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in a fixed order. A missing id or a view of the wrong class makes the ButterKnife Utils
   * helpers throw an IllegalStateException whose message quotes the description string. Binding
   * then stops at that view, and the fields assigned before it stay set.
   */
  public AddDiscussActivity_ViewBinding(final AddDiscussActivity target, View source) {
    this.target = target;

    // Reused for each lookup. Its value is copied into the matching *View field before the next
    // lookup overwrites it.
    View view;
    // The view is fetched as a plain View first so that one reference serves both the typed field
    // cast below and the listener. The description string is used only in the error message.
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run the reset it
    // posts after a click, so a quick double tap cannot fire the handler twice. The handler is
    // reached through doClick rather than onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler call sits between onClickEventEnter and onClickEventExit so the NBS
        // instrumentation can record the click event. Exit must come after the handler, or the
        // recorded event would not include the handler's work.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Every clickable view in this class calls the same onClick, so the activity must tell the
        // sources apart using v alone, for example by v.getId().
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Same pattern as ivRight, but the cast is to TextView. If the layout changes this view's
    // class, the failure shows up here at bind time rather than at first use.
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The title field gets a text watcher instead of a click listener. Its description names
    // onTextChanged, so a missing view is reported against that method as well.
    view = Utils.findRequiredView(source, R.id.et_title, "field 'etTitle' and method 'onTextChanged'");
    target.etTitle = Utils.castView(view, R.id.et_title, "field 'etTitle'", EditText.class);
    etTitleView = view;
    // Only onTextChanged is forwarded, and only with the text itself. The start, before and count
    // arguments are dropped, so the activity receives the whole current title on each edit, for
    // example "ab" after b is typed into "a".
    etTitleTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s);
      }

      // beforeTextChanged and afterTextChanged are required by the TextWatcher interface but do
      // nothing here.
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etTitleTextWatcher);
    // Bound as a plain View with no cast and no listener, so any view class is accepted for this
    // id.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // The RichEditor gets a focus listener instead of a click listener. Both gaining and losing
    // focus reach eitorFouceChange, with hasFocus telling which one happened.
    view = Utils.findRequiredView(source, R.id.editor, "field 'editor' and method 'eitorFouceChange'");
    target.editor = Utils.castView(view, R.id.editor, "field 'editor'", RichEditor.class);
    editorView = view;
    // Focus changes are not debounced or instrumented the way clicks are, so each change is passed
    // on immediately.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.eitorFouceChange(v,hasFocus);
      }
    });
    // Display-only views are bound with findRequiredViewAsType, which does the lookup and the cast
    // in one step. They get no listener, so this class keeps no field for them.
    target.buttonGroup = Utils.findRequiredViewAsType(source, R.id.button_group, "field 'buttonGroup'", Group.class);
    target.imReply = Utils.findRequiredViewAsType(source, R.id.im_reply, "field 'imReply'", ImageView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    target.imPublic = Utils.findRequiredViewAsType(source, R.id.im_public, "field 'imPublic'", ImageView.class);
    target.tvPublic = Utils.findRequiredViewAsType(source, R.id.tv_public, "field 'tvPublic'", TextView.class);
    // The buttons from action_bold to action_insert_bullets all follow one pattern: look up the
    // view, cast it to ImageView, remember it in a *View field, and forward a debounced click to
    // onClick.
    view = Utils.findRequiredView(source, R.id.action_bold, "field 'actionBold' and method 'onClick'");
    target.actionBold = Utils.castView(view, R.id.action_bold, "field 'actionBold'", ImageView.class);
    actionBoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_italic, "field 'actionItalic' and method 'onClick'");
    target.actionItalic = Utils.castView(view, R.id.action_italic, "field 'actionItalic'", ImageView.class);
    actionItalicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_subscript, "field 'actionSubscript' and method 'onClick'");
    target.actionSubscript = Utils.castView(view, R.id.action_subscript, "field 'actionSubscript'", ImageView.class);
    actionSubscriptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_superscript, "field 'actionSuperscript' and method 'onClick'");
    target.actionSuperscript = Utils.castView(view, R.id.action_superscript, "field 'actionSuperscript'", ImageView.class);
    actionSuperscriptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_strikethrough, "field 'actionStrikethrough' and method 'onClick'");
    target.actionStrikethrough = Utils.castView(view, R.id.action_strikethrough, "field 'actionStrikethrough'", ImageView.class);
    actionStrikethroughView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_underline, "field 'actionUnderline' and method 'onClick'");
    target.actionUnderline = Utils.castView(view, R.id.action_underline, "field 'actionUnderline'", ImageView.class);
    actionUnderlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_insert_bullets, "field 'actionInsertBullets' and method 'onClick'");
    target.actionInsertBullets = Utils.castView(view, R.id.action_insert_bullets, "field 'actionInsertBullets'", ImageView.class);
    actionInsertBulletsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // tvAddCourse is clickable. tvAddCourseName, bound just after it, is display only, and
    // ivRemoveCourse again forwards its clicks.
    view = Utils.findRequiredView(source, R.id.tvAddCourse, "field 'tvAddCourse' and method 'onClick'");
    target.tvAddCourse = Utils.castView(view, R.id.tvAddCourse, "field 'tvAddCourse'", TextView.class);
    tvAddCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvAddCourseName = Utils.findRequiredViewAsType(source, R.id.tvAddCourseName, "field 'tvAddCourseName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivRemoveCourse, "field 'ivRemoveCourse' and method 'onClick'");
    target.ivRemoveCourse = Utils.castView(view, R.id.ivRemoveCourse, "field 'ivRemoveCourse'", ImageView.class);
    ivRemoveCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The alignment and font-size buttons continue the same click pattern. Adding a button of this
    // kind needs its own *View field, a block here and a matching clear in unbind, or its listener
    // would outlive the binding.
    view = Utils.findRequiredView(source, R.id.action_align_left, "field 'actionAlignLeft' and method 'onClick'");
    target.actionAlignLeft = Utils.castView(view, R.id.action_align_left, "field 'actionAlignLeft'", ImageView.class);
    actionAlignLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_align_center, "field 'actionAlignCenter' and method 'onClick'");
    target.actionAlignCenter = Utils.castView(view, R.id.action_align_center, "field 'actionAlignCenter'", ImageView.class);
    actionAlignCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_align_right, "field 'actionAlignRight' and method 'onClick'");
    target.actionAlignRight = Utils.castView(view, R.id.action_align_right, "field 'actionAlignRight'", ImageView.class);
    actionAlignRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_font_size_big, "field 'actionFontSizeBig' and method 'onClick'");
    target.actionFontSizeBig = Utils.castView(view, R.id.action_font_size_big, "field 'actionFontSizeBig'", ImageView.class);
    actionFontSizeBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_font_size_small, "field 'actionFontSizeSmall' and method 'onClick'");
    target.actionFontSizeSmall = Utils.castView(view, R.id.action_font_size_small, "field 'actionFontSizeSmall'", ImageView.class);
    actionFontSizeSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_font_size_standard, "field 'actionFontSizeStandard' and method 'onClick'");
    target.actionFontSizeStandard = Utils.castView(view, R.id.action_font_size_standard, "field 'actionFontSizeStandard'", ImageView.class);
    actionFontSizeStandardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // scViewMore has no listener, so unbind only nulls its field. ivMore, bound next, is clickable
    // and gets a *View field.
    target.scViewMore = Utils.findRequiredViewAsType(source, R.id.scViewMore, "field 'scViewMore'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.ivMore, "field 'ivMore' and method 'onClick'");
    target.ivMore = Utils.castView(view, R.id.ivMore, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // fontSetting and the six font colour swatches after it each pass clicks to onClick. The
    // activity can reach each swatch both through its typed field and as v.
    view = Utils.findRequiredView(source, R.id.fontSetting, "field 'fontSetting' and method 'onClick'");
    target.fontSetting = Utils.castView(view, R.id.fontSetting, "field 'fontSetting'", ImageView.class);
    fontSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.font_color_black, "field 'fontColorBlack' and method 'onClick'");
    target.fontColorBlack = Utils.castView(view, R.id.font_color_black, "field 'fontColorBlack'", ImageView.class);
    fontColorBlackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.font_color_red, "field 'fontColorRed' and method 'onClick'");
    target.fontColorRed = Utils.castView(view, R.id.font_color_red, "field 'fontColorRed'", ImageView.class);
    fontColorRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.font_color_orange, "field 'fontColorOrange' and method 'onClick'");
    target.fontColorOrange = Utils.castView(view, R.id.font_color_orange, "field 'fontColorOrange'", ImageView.class);
    fontColorOrangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.font_color_green, "field 'fontColorGreen' and method 'onClick'");
    target.fontColorGreen = Utils.castView(view, R.id.font_color_green, "field 'fontColorGreen'", ImageView.class);
    fontColorGreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.font_color_purple, "field 'fontColorPurple' and method 'onClick'");
    target.fontColorPurple = Utils.castView(view, R.id.font_color_purple, "field 'fontColorPurple'", ImageView.class);
    fontColorPurpleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.font_color_grey, "field 'fontColorGrey' and method 'onClick'");
    target.fontColorGrey = Utils.castView(view, R.id.font_color_grey, "field 'fontColorGrey'", ImageView.class);
    fontColorGreyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Two Group views and a divider-like view are bound for display only. A constraint Group lets
    // the activity change the visibility of all the views it references with one call.
    target.groupFontSetting = Utils.findRequiredViewAsType(source, R.id.groupFontSetting, "field 'groupFontSetting'", Group.class);
    target.groupAdd = Utils.findRequiredViewAsType(source, R.id.groupAdd, "field 'groupAdd'", Group.class);
    target.viewLineTitle = Utils.findRequiredView(source, R.id.view_line_title, "field 'viewLineTitle'");
    // tvPublishOtherClass is clickable, tvAddClass just below it is display only, and ivMoreClass
    // is clickable again.
    view = Utils.findRequiredView(source, R.id.tv_publish_other_class, "field 'tvPublishOtherClass' and method 'onClick'");
    target.tvPublishOtherClass = Utils.castView(view, R.id.tv_publish_other_class, "field 'tvPublishOtherClass'", TextView.class);
    tvPublishOtherClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvAddClass = Utils.findRequiredViewAsType(source, R.id.tvAddClass, "field 'tvAddClass'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivMoreClass, "field 'ivMoreClass' and method 'onClick'");
    target.ivMoreClass = Utils.castView(view, R.id.ivMoreClass, "field 'ivMoreClass'", ImageView.class);
    ivMoreClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The description mentions only "method 'onClick'" because the activity keeps no field for
    // this view. If the lookup fails, the error names the method binding instead of a field.
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Undo and redo are bound the same field-less way, so the activity sees them only as v in
    // onClick.
    view = Utils.findRequiredView(source, R.id.im_undo, "method 'onClick'");
    imUndoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_redo, "method 'onClick'");
    imRedoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // view_reply and view_state_public serve as click areas. The nearby imReply, tvReply, imPublic
    // and tvPublic were bound earlier as display-only fields.
    view = Utils.findRequiredView(source, R.id.view_reply, "method 'onClick'");
    viewReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_state_public, "method 'onClick'");
    viewStatePublicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The background colour, indent and outdent buttons have no field in the activity. The only
    // reference kept outside the layout is in this class.
    view = Utils.findRequiredView(source, R.id.action_bg_color, "method 'onClick'");
    actionBgColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_indent, "method 'onClick'");
    actionIndentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_outdent, "method 'onClick'");
    actionOutdentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The keyboard icon and the picture, camera, photo and audio click areas repeat the same
    // field-less pattern until the end of the constructor.
    view = Utils.findRequiredView(source, R.id.ivKeyboard, "method 'onClick'");
    ivKeyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewPictureClick, "method 'onClick'");
    viewPictureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewCameraClick, "method 'onClick'");
    viewCameraClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTakePhoto, "method 'onClick'");
    ivTakePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAudioRecord, "method 'onClick'");
    ivAudioRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // This is the last lookup. Once the constructor returns, every field assigned above is
    // non-null, because each required lookup either returns a view or throws.
    view = Utils.findRequiredView(source, R.id.viewAudioRecordClick, "method 'onClick'");
    viewAudioRecordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local first so that the field can be set to null before any
    // clearing starts. A second unbind then finds null and throws.
    AddDiscussActivity target = this.target;
    // Calling unbind twice is an error rather than a no-op, reported with the message "Bindings
    // already cleared.".
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the views. Any later access through
    // these fields in the activity throws a NullPointerException.
    target.ivRight = null;
    target.tvRight = null;
    target.etTitle = null;
    target.view = null;
    target.editor = null;
    target.buttonGroup = null;
    target.imReply = null;
    target.tvReply = null;
    target.imPublic = null;
    target.tvPublic = null;
    target.actionBold = null;
    target.actionItalic = null;
    target.actionSubscript = null;
    target.actionSuperscript = null;
    target.actionStrikethrough = null;
    target.actionUnderline = null;
    target.actionInsertBullets = null;
    target.tvAddCourse = null;
    target.tvAddCourseName = null;
    target.ivRemoveCourse = null;
    target.actionAlignLeft = null;
    target.actionAlignCenter = null;
    target.actionAlignRight = null;
    target.actionFontSizeBig = null;
    target.actionFontSizeSmall = null;
    target.actionFontSizeStandard = null;
    target.scViewMore = null;
    target.ivMore = null;
    target.fontSetting = null;
    target.fontColorBlack = null;
    target.fontColorRed = null;
    target.fontColorOrange = null;
    target.fontColorGreen = null;
    target.fontColorPurple = null;
    target.fontColorGrey = null;
    target.groupFontSetting = null;
    target.groupAdd = null;
    target.viewLineTitle = null;
    target.tvPublishOtherClass = null;
    target.tvAddClass = null;
    target.ivMoreClass = null;

    // Listeners are removed from the views themselves, because the activity's fields are already
    // null and these *View fields are the only references left. Each reference is dropped right
    // after its listener is cleared.
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    ((TextView) etTitleView).removeTextChangedListener(etTitleTextWatcher);
    etTitleTextWatcher = null;
    etTitleView = null;
    // The editor's focus listener is reset with setOnFocusChangeListener(null), matching how it
    // was attached, not with a click-listener call.
    editorView.setOnFocusChangeListener(null);
    editorView = null;
    actionBoldView.setOnClickListener(null);
    actionBoldView = null;
    actionItalicView.setOnClickListener(null);
    actionItalicView = null;
    actionSubscriptView.setOnClickListener(null);
    actionSubscriptView = null;
    actionSuperscriptView.setOnClickListener(null);
    actionSuperscriptView = null;
    actionStrikethroughView.setOnClickListener(null);
    actionStrikethroughView = null;
    actionUnderlineView.setOnClickListener(null);
    actionUnderlineView = null;
    actionInsertBulletsView.setOnClickListener(null);
    actionInsertBulletsView = null;
    tvAddCourseView.setOnClickListener(null);
    tvAddCourseView = null;
    ivRemoveCourseView.setOnClickListener(null);
    ivRemoveCourseView = null;
    actionAlignLeftView.setOnClickListener(null);
    actionAlignLeftView = null;
    actionAlignCenterView.setOnClickListener(null);
    actionAlignCenterView = null;
    actionAlignRightView.setOnClickListener(null);
    actionAlignRightView = null;
    actionFontSizeBigView.setOnClickListener(null);
    actionFontSizeBigView = null;
    actionFontSizeSmallView.setOnClickListener(null);
    actionFontSizeSmallView = null;
    actionFontSizeStandardView.setOnClickListener(null);
    actionFontSizeStandardView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    fontSettingView.setOnClickListener(null);
    fontSettingView = null;
    fontColorBlackView.setOnClickListener(null);
    fontColorBlackView = null;
    fontColorRedView.setOnClickListener(null);
    fontColorRedView = null;
    fontColorOrangeView.setOnClickListener(null);
    fontColorOrangeView = null;
    fontColorGreenView.setOnClickListener(null);
    fontColorGreenView = null;
    fontColorPurpleView.setOnClickListener(null);
    fontColorPurpleView = null;
    fontColorGreyView.setOnClickListener(null);
    fontColorGreyView = null;
    tvPublishOtherClassView.setOnClickListener(null);
    tvPublishOtherClassView = null;
    ivMoreClassView.setOnClickListener(null);
    ivMoreClassView = null;
    // Views with no field in the activity are released only here. Skipping them would leave
    // attached listeners that still hold the activity through the captured target.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    imUndoView.setOnClickListener(null);
    imUndoView = null;
    imRedoView.setOnClickListener(null);
    imRedoView = null;
    viewReplyView.setOnClickListener(null);
    viewReplyView = null;
    viewStatePublicView.setOnClickListener(null);
    viewStatePublicView = null;
    actionBgColorView.setOnClickListener(null);
    actionBgColorView = null;
    actionIndentView.setOnClickListener(null);
    actionIndentView = null;
    actionOutdentView.setOnClickListener(null);
    actionOutdentView = null;
    ivKeyboardView.setOnClickListener(null);
    ivKeyboardView = null;
    viewPictureClickView.setOnClickListener(null);
    viewPictureClickView = null;
    viewCameraClickView.setOnClickListener(null);
    viewCameraClickView = null;
    ivTakePhotoView.setOnClickListener(null);
    ivTakePhotoView = null;
    ivAudioRecordView.setOnClickListener(null);
    ivAudioRecordView = null;
    // Each view is cleared in two steps: first the listener is removed while the reference still
    // exists, then the reference is set to null. Reversing these steps would make the listener
    // call throw a NullPointerException.
    viewAudioRecordClickView.setOnClickListener(null);
    viewAudioRecordClickView = null;
  }
}
