/*
 * Finds the widgets of the course-editing screen inside a view hierarchy, stores them in fields of
 * CreateCourseActivity, and sends every clickable one to that activity's single onClick(View)
 * handler. The constructor does all of the lookups and listener wiring in one pass. Each listener
 * is a debouncing ButterKnife listener whose body brackets the activity call with
 * NBSActionInstrumentation enter and exit calls. The binding keeps its own reference to every view
 * that received a listener, so that unbind() can detach them later. unbind() is meant to run once:
 * it clears the activity's view fields, removes every listener and drops its own references, and a
 * second call throws.
 */
package com.obnerio.course.createcourse;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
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
 * Implements ButterKnife's Unbinder so the activity can hold this object and release every view
 * reference and click listener through one unbind() call, typically when the activity is being
 * destroyed.
 */
public class CreateCourseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() sets it to null and uses that null as its
   * marker that the bindings were already cleared.
   */
  private CreateCourseActivity target;

  /**
   * The 36 fields from here down hold every view that got a click listener. The first 23 of them
   * are also stored in activity fields. The 13 from ivBackView onward are never assigned to the
   * activity, so these fields are the only way unbind() can reach them to remove their listeners.
   */
  private View ivCourseCoverView;
  private View ivShareView;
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
  private View fontSettingView;
  private View ivMoreView;
  private View fontColorBlackView;
  private View fontColorRedView;
  private View fontColorOrangeView;
  private View fontColorGreenView;
  private View fontColorPurpleView;
  private View fontColorGreyView;
  private View ivBackView;
  private View viewClickSaveView;
  private View viewClickDeleteView;
  private View viewClickQuitCourseView;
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
   * Convenience form that searches the activity's whole window, starting from its decor view. The
   * content layout must already be inflated, normally by setContentView, or the required lookups
   * below find nothing and fail.
   */
  public CreateCourseActivity_ViewBinding(CreateCourseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root that every id is searched under. target is final because each anonymous
   * click listener below captures it and calls target.onClick.
   */
  public CreateCourseActivity_ViewBinding(final CreateCourseActivity target, View source) {
    this.target = target;

    // One local reused for every view that needs both a lookup and a listener, so each block can
    // store the view in its own field before the variable is overwritten.
    View view;
    // A required lookup: the view with this id must exist under source and must be a TextView.
    // Otherwise ButterKnife throws, and the quoted description names the field in the error
    // message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDefaultTag = Utils.findRequiredViewAsType(source, R.id.tv_default_tag, "field 'tvDefaultTag'", TextView.class);
    target.etCourseName = Utils.findRequiredViewAsType(source, R.id.et_course_name, "field 'etCourseName'", EditText.class);
    // Views that fill a field and also take a click use two steps. findRequiredView fetches the
    // plain View, castView then checks its type for the field, and the description names both the
    // field and the method so a failure points at either binding.
    view = Utils.findRequiredView(source, R.id.iv_course_cover, "field 'ivCourseCover' and method 'onClick'");
    target.ivCourseCover = Utils.castView(view, R.id.iv_course_cover, "field 'ivCourseCover'", ImageView.class);
    // Kept here because unbind() must clear this view's listener after the activity field has
    // already been set to null.
    ivCourseCoverView = view;
    // ButterKnife's debouncing listener drops a click that arrives too soon after another one, so
    // rapid double taps do not run the handler twice. Every clickable view calls the same
    // target.onClick, so the activity has to tell them apart with v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each handler wraps the activity call in onClickEventEnter and onClickEventExit. The
        // enter call receives the clicked view and this listener, and the exit call must come
        // after the handler so the pair encloses the click.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The next two are plain field bindings with no listener. The course description editor is a
    // RichEditor from the wasabeef library, so a layout that puts a different widget type at this
    // id fails the type check.
    target.tvChooseImg = Utils.findRequiredViewAsType(source, R.id.tv_choose_img, "field 'tvChooseImg'", TextView.class);
    target.etCourseDes = Utils.findRequiredViewAsType(source, R.id.et_course_des, "field 'etCourseDes'", RichEditor.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The Group widgets from ConstraintLayout toggle the visibility of the views they reference
    // all at once. They are only looked up here, and the activity decides when to show or hide
    // them.
    target.groupBottom = Utils.findRequiredViewAsType(source, R.id.groupBottom, "field 'groupBottom'", Group.class);
    target.quitCourseGroup = Utils.findRequiredViewAsType(source, R.id.quit_course_group, "field 'quitCourseGroup'", Group.class);
    target.groupSaveCourse = Utils.findRequiredViewAsType(source, R.id.groupSaveCourse, "field 'groupSaveCourse'", Group.class);
    target.groupDelete = Utils.findRequiredViewAsType(source, R.id.groupDelete, "field 'groupDelete'", Group.class);
    target.groupClickChoose = Utils.findRequiredViewAsType(source, R.id.groupClickChoose, "field 'groupClickChoose'", Group.class);
    // Bound without a type argument, so no cast is checked and the activity field gets the plain
    // View for this id.
    target.lineQuitCourse = Utils.findRequiredView(source, R.id.line_quit_course, "field 'lineQuitCourse'");
    // The scroll view and the bottom ConstraintLayout are stored for the activity's own use and
    // get no listener.
    target.scViewMore = Utils.findRequiredViewAsType(source, R.id.scViewMore, "field 'scViewMore'", ScrollView.class);
    target.bottomBtnLinear = Utils.findRequiredViewAsType(source, R.id.bottomBtnLinear, "field 'bottomBtnLinear'", ConstraintLayout.class);
    // From here to the font size buttons, each text-formatting button is bound as an ImageView and
    // routed to onClick, where the activity is expected to apply the format to the RichEditor.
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
    // Same pattern as the other formatting buttons: required view, checked ImageView cast, stored
    // reference, debounced listener into onClick.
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
    // The three alignment buttons follow, each bound with its own field and listener.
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
    // The three font size buttons are bound the same way. Only their ids set them apart inside
    // onClick.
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
    // fontSetting and ivMore are also ImageViews that carry both a field and a listener. Their
    // ids, like the group ids, use camel case in the layout, so each id must match that exact
    // spelling.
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
    // Six colour swatch views follow, black through grey. Each needs its own field so the activity
    // can change its look, and each also needs a listener.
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
    // The purple and grey swatches finish the colour row. All six are cleared again near the end
    // of unbind().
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
    // The last three bindings that only fill fields. They come after the colour swatches, but
    // because every lookup is independent, the order of the blocks does not change the result.
    target.groupFontSetting = Utils.findRequiredViewAsType(source, R.id.groupFontSetting, "field 'groupFontSetting'", Group.class);
    target.groupAdd = Utils.findRequiredViewAsType(source, R.id.groupAdd, "field 'groupAdd'", Group.class);
    target.tvAddTypeOptions = Utils.findRequiredViewAsType(source, R.id.tv_add_type_options, "field 'tvAddTypeOptions'", TextView.class);
    // From here on each view is bound only for its click. The description names just the method,
    // no castView step is done, and the activity gets no field, so this binding holds the only
    // reference to the view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The save, delete and quit controls follow. The activity can only act on them through
    // onClick, matching on these ids.
    view = Utils.findRequiredView(source, R.id.view_click_save, "method 'onClick'");
    viewClickSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_click_delete, "method 'onClick'");
    viewClickDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_click_quit_course, "method 'onClick'");
    viewClickQuitCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Background colour, indent and outdent are formatting controls that, unlike the buttons
    // above, have no activity field, so the activity cannot restyle them directly.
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
    // The keyboard toggle and the picture, camera and audio controls that follow are also
    // click-only, and each is kept in its own field for unbind().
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
    // The last click-only view. Adding a new one means adding a field, a block here and a matching
    // pair of lines in unbind(), or its listener is never removed.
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

  /**
   * Clears every reference this binding created. It must be called at most once per binding
   * object.
   */
  @Override
  public void unbind() {
    // Copied into a local so the activity's fields can still be cleared after the shared field has
    // been set to null.
    CreateCourseActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before any field is cleared, so the binding counts as unbound from this point
    // on.
    this.target = null;

    // Sets all 39 of the activity's bound view fields to null, so the activity no longer holds the
    // view tree. Any activity code that reads these fields after unbind() gets null.
    target.tvTitle = null;
    target.tvDefaultTag = null;
    target.etCourseName = null;
    target.ivCourseCover = null;
    target.tvChooseImg = null;
    target.etCourseDes = null;
    target.ivShare = null;
    target.groupBottom = null;
    target.quitCourseGroup = null;
    target.groupSaveCourse = null;
    target.groupDelete = null;
    target.groupClickChoose = null;
    target.lineQuitCourse = null;
    target.scViewMore = null;
    target.bottomBtnLinear = null;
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
    target.fontSetting = null;
    target.ivMore = null;
    target.fontColorBlack = null;
    target.fontColorRed = null;
    target.fontColorOrange = null;
    target.fontColorGreen = null;
    target.fontColorPurple = null;
    target.fontColorGrey = null;
    target.groupFontSetting = null;
    target.groupAdd = null;
    target.tvAddTypeOptions = null;

    // Removing each listener matters because every anonymous listener captures target. A view that
    // outlived the activity would otherwise still keep the activity reachable and could still call
    // its onClick.
    ivCourseCoverView.setOnClickListener(null);
    ivCourseCoverView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    // The formatting, font size and colour views get the same two steps: detach the listener
    // through the stored reference, then drop that reference.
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
    fontSettingView.setOnClickListener(null);
    fontSettingView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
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
    // These 13 views were never stored on the activity, so the stored fields here are the only way
    // to reach them and detach their listeners.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    viewClickSaveView.setOnClickListener(null);
    viewClickSaveView = null;
    viewClickDeleteView.setOnClickListener(null);
    viewClickDeleteView = null;
    viewClickQuitCourseView.setOnClickListener(null);
    viewClickQuitCourseView = null;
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
    // After this last pair, the binding holds no views and no target, and every listener this
    // constructor attached has been removed.
    viewAudioRecordClickView.setOnClickListener(null);
    viewAudioRecordClickView = null;
  }
}
