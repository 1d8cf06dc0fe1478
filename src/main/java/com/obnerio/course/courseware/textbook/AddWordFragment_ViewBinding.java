/*
 * Wires an AddWordFragment to the views of its inflated layout: the constructor looks up each
 * required view by id, stores the typed ones into the fragment's fields, and attaches click
 * listeners or a text watcher that forward user events back to the fragment. Every
 * listener-bearing view is also kept in a private field of this binder so that unbind() can later
 * detach exactly the listeners it attached. The expected order is one construction per inflated
 * view tree, then a single unbind() when that tree is discarded; a second unbind() fails fast. All
 * clicks funnel into the fragment's one onClick(View) handler, while title edits go to
 * onTextChanged(CharSequence).
 */
package com.obnerio.course.courseware.textbook;

import android.support.constraint.ConstraintLayout;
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

/**
 * Implements ButterKnife's Unbinder so the owning fragment can hold this object and call unbind()
 * when its view tree goes away, releasing both the field references and the listeners.
 */
public class AddWordFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses the null value as the marker that
   * bindings were already cleared.
   */
  private AddWordFragment target;

  /**
   * Each of these View fields holds one view that received a listener in the constructor, kept
   * only so unbind() can clear that listener; they are not read anywhere else in this class.
   */
  private View imUndoView;
  private View imRedoView;
  /**
   * Kept alongside the watcher below because removing a TextWatcher needs the same view and the
   * same watcher instance that were used to add it.
   */
  private View etTitleView;
  /**
   * Held as a field, not created inline, so unbind() can pass this exact instance to
   * removeTextChangedListener.
   */
  private TextWatcher etTitleTextWatcher;
  private View actionBoldView;
  private View actionItalicView;
  private View actionSubscriptView;
  private View actionSuperscriptView;
  private View actionStrikethroughView;
  private View actionUnderlineView;
  private View actionInsertBulletsView;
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
  private View actionBgColorView;
  private View actionIndentView;
  private View actionOutdentView;
  private View ivKeyboardView;
  private View viewPictureClickView;
  private View viewCameraClickView;
  private View ivTakePhotoView;
  private View ivAudioRecordView;
  private View viewAudioRecordClickView;
  private View viewEditView;
  private View viewCertainView;

  /**
   * Runs every lookup in a fixed order against the given source tree. If any required id is absent
   * or its view has the wrong type, the ButterKnife helper throws and construction stops; the
   * listeners attached before that point stay on their views, and since no binder is returned,
   * unbind() can't remove them.
   */
  public AddWordFragment_ViewBinding(final AddWordFragment target, View source) {
    this.target = target;

    // One local variable is reused for every lookup; each listener-bearing view is copied into its
    // own field right after lookup, before the local is overwritten by the next id.
    View view;
    // The description string is used only in the error message if the id is missing, and it names
    // both the field and the handler method that depend on this view.
    view = Utils.findRequiredView(source, R.id.im_undo, "field 'imUndo' and method 'onClick'");
    // castView checks the found view against ImageView and throws with the field description on a
    // mismatch, so a layout change to another widget type fails here rather than later inside the
    // fragment.
    target.imUndo = Utils.castView(view, R.id.im_undo, "field 'imUndo'", ImageView.class);
    // Stored before the listener is set so unbind() can reach this view even after the fragment's
    // own imUndo field has been nulled.
    imUndoView = view;
    // DebouncingOnClickListener is ButterKnife's click filter that drops rapid repeat clicks
    // before calling doClick. Each click-bound view gets its own anonymous instance, but all of
    // them call the same target.onClick with the clicked view, so that view is the only thing
    // telling the handler which control fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The instrumentation enter and exit calls bracket the fragment's handler so the click is
        // recorded around it; if onClick throws, the exit call is skipped.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_redo, "field 'imRedo' and method 'onClick'");
    target.imRedo = Utils.castView(view, R.id.im_redo, "field 'imRedo'", ImageView.class);
    imRedoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The title field is the only view bound to text changes rather than clicks; its description
    // names onTextChanged as the dependent method.
    view = Utils.findRequiredView(source, R.id.et_title, "field 'etTitle' and method 'onTextChanged'");
    target.etTitle = Utils.castView(view, R.id.et_title, "field 'etTitle'", EditText.class);
    etTitleView = view;
    // Only the middle callback forwards anything. Typing one character into "ab" to get "abc"
    // fires onTextChanged with start 2, before 0, count 1, but the fragment receives just the full
    // new text "abc".
    etTitleTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Passes the whole current text and drops the position arguments, so the fragment cannot
        // tell an insertion from a deletion or where it happened.
        target.onTextChanged(text);
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(etTitleTextWatcher);
    // The views from here through editor are bound as fields only, with no listener, so unbind()
    // nulls their fields but has no listener to clear for them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.bottomBtnLinear = Utils.findRequiredViewAsType(source, R.id.bottomBtnLinear, "field 'bottomBtnLinear'", ConstraintLayout.class);
    // The id and the field are both plainly named view; findRequiredView returns an untyped View,
    // so no castView check applies.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // The rich-text editor comes from the jp.wasabeef.richeditor library; the type check happens
    // inside findRequiredViewAsType, which throws if the view at this id is not a RichEditor.
    target.editor = Utils.findRequiredViewAsType(source, R.id.editor, "field 'editor'", RichEditor.class);
    // From here through the font-size buttons, each formatting control follows the same four
    // steps: look up, cast to ImageView into the fragment field, remember the view, then attach a
    // forwarding click listener.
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
    // A field-only lookup inserted between click bindings; it gets no listener and so has no
    // companion View field.
    target.scViewMore = Utils.findRequiredViewAsType(source, R.id.scViewMore, "field 'scViewMore'", ScrollView.class);
    // Unlike the snake_case ids around it, this id and the others bound through camelCase ids
    // reuse the field name as the resource name, and that name must match the layout exactly.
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
    // The six colour swatches, black through grey, are each bound to a field and all route through
    // the same onClick, as the other buttons do.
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
    // The three Group fields are field-only. A ConstraintLayout Group sets visibility for the
    // views it references, so the fragment can show or hide a whole set of views through one
    // field.
    target.groupFontSetting = Utils.findRequiredViewAsType(source, R.id.groupFontSetting, "field 'groupFontSetting'", Group.class);
    target.groupAdd = Utils.findRequiredViewAsType(source, R.id.groupAdd, "field 'groupAdd'", Group.class);
    target.groupAddWord = Utils.findRequiredViewAsType(source, R.id.group_add_word, "field 'groupAddWord'", Group.class);
    // From here to the end of the constructor, the eleven views are bound for clicks only: the
    // description names just the method, no castView is done, and the fragment gets no field for
    // them, so the binder's own View field is the only reference used to clear the listener.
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
    // Keyboard, picture, camera and audio controls each get the same forwarding listener; any
    // difference between them must be decided inside the fragment's onClick from the view passed
    // in.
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
    // The last two click-only bindings, for the edit and confirm-style views, work the same way as
    // the ones above and are the final lookups before the constructor returns.
    view = Utils.findRequiredView(source, R.id.viewEdit, "method 'onClick'");
    viewEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewCertain, "method 'onClick'");
    viewCertainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  /**
   * Must be called at most once, after the view tree built for this binding is no longer in use.
   * It nulls the fragment's view fields, then detaches each listener and drops the binder's own
   * view references, so neither side keeps the old views reachable.
   */
  @Override
  public void unbind() {
    // Works on a local copy because the field is cleared straight after the check, and the rest of
    // the method still needs the fragment to null its fields.
    AddWordFragment target = this.target;
    // A second call finds target already null and throws instead of trying to detach listeners
    // from views whose references have already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a call that fails partway still counts as unbound and
    // cannot be repeated.
    this.target = null;

    // Nulls every fragment field set in the constructor, 32 of them, in the same order they were
    // bound; the eleven click-only views have no fragment field and are missing from this list.
    target.imUndo = null;
    target.imRedo = null;
    target.etTitle = null;
    target.tvTitle = null;
    target.bottomBtnLinear = null;
    target.view = null;
    target.editor = null;
    target.actionBold = null;
    target.actionItalic = null;
    target.actionSubscript = null;
    target.actionSuperscript = null;
    target.actionStrikethrough = null;
    target.actionUnderline = null;
    target.actionInsertBullets = null;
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
    target.groupAddWord = null;

    // Each remembered view gets a null listener before its reference is dropped, which removes the
    // anonymous listener that captured the fragment and stops later clicks from reaching it.
    imUndoView.setOnClickListener(null);
    imUndoView = null;
    imRedoView.setOnClickListener(null);
    imRedoView = null;
    ((TextView) etTitleView).removeTextChangedListener(etTitleTextWatcher);
    etTitleTextWatcher = null;
    etTitleView = null;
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
    // Click-only views are handled the same way; without these lines, their listeners would keep
    // the fragment reachable from views it no longer has fields for.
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
    viewAudioRecordClickView.setOnClickListener(null);
    viewAudioRecordClickView = null;
    viewEditView.setOnClickListener(null);
    viewEditView = null;
    // The last listener cleared; after this every View field of the binder is null and the object
    // holds no reference to the old view tree.
    viewCertainView.setOnClickListener(null);
    viewCertainView = null;
  }
}
