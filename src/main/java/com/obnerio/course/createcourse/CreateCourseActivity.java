/*
 * Runs a course editor screen that creates a new course or shows, reuses (copies), deletes or
 * quits an existing one. The course has a name, a rich-text description with inserted pictures and
 * audio, and a cover image. Launch extras, or saved state after recreation, pick the mode, and
 * initView sets up the widgets from it. User actions go to the presenter, whose callbacks
 * (showCourseInfo, uploadSuccess, createCourseSuccess and others) update the screen or close it.
 * Pictures go from the Matisse picker or the camera into UCrop, and isAddCourseCover decides
 * whether the cropped file becomes the cover bitmap or an upload inserted into the description.
 * Flags shared by the click handler, the soft-keyboard observer and the animation listener decide
 * whether the formatting toolbar and its sliding panel are shown.
 */
package com.obnerio.course.createcourse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.ImageUtils;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.tortetec.exam.teacher.utis.Utils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.R2;
import com.obnerio.course.common.ClassQrcodeDialogUtil;
import com.obnerio.course.common.GifSizeFilter;
import com.obnerio.course.common.Glide4Engine;
import com.obnerio.course.common.TakePictureUtil;
import com.obnerio.course.courseware.textbook.pop.EditorAudioRecordPop;
import com.obnerio.course.createcourse.bean.CourseInfo;
import com.obnerio.course.createcourse.mvp.CreateCourseContract;
import com.obnerio.course.createcourse.mvp.CreateCoursePresenter;
import com.obnerio.course.widget.ColorPickerView;
import com.obnerio.course.widget.dialog.CommonBottomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import jp.wasabeef.richeditor.RichEditor;

import permissions.dispatcher.PermissionRequest;

/**
 * Implements the presenter's View contract. It also receives the panel slide animations through
 * onAnimationEnd and a finished voice recording from EditorAudioRecordPop through clickCertain.
 */
public class CreateCourseActivity extends BaseMvpActivity<CreateCoursePresenter> implements CreateCourseContract.View,
    Animation.AnimationListener, EditorAudioRecordPop.EditorAudioRecordListener {
  /**
   * ButterKnife fills these view fields from the layout ids, and initView and every click path
   * rely on them being bound.
   */
  @BindView(R2.id.tv_title) TextView tvTitle;
  @BindView(R2.id.tv_default_tag) TextView tvDefaultTag;
  @BindView(R2.id.ivMore) ImageView ivMore;
  @BindView(R2.id.et_course_des) RichEditor etCourseDes;
  @BindView(R2.id.et_course_name) EditText etCourseName;
  @BindView(R2.id.iv_course_cover) ImageView ivCourseCover;
  @BindView(R2.id.tv_choose_img) TextView tvChooseImg;
  @BindView(R2.id.action_bold) ImageView actionBold;
  @BindView(R2.id.sc_view_more) ScrollView scViewMore;
  @BindView(R2.id.action_italic) ImageView actionItalic;
  @BindView(R2.id.action_subscript) ImageView actionSubscript;
  @BindView(R2.id.action_superscript) ImageView actionSuperscript;
  @BindView(R2.id.action_strikethrough) ImageView actionStrikethrough;
  @BindView(R2.id.action_underline) ImageView actionUnderline;
  @BindView(R2.id.action_font_size_big) ImageView actionFontSizeBig;
  @BindView(R2.id.action_font_size_standard) ImageView actionFontSizeStandard;
  @BindView(R2.id.action_font_size_small) ImageView actionFontSizeSmall;
  @BindView(R2.id.action_align_left) ImageView actionAlignLeft;
  @BindView(R2.id.action_align_center) ImageView actionAlignCenter;
  @BindView(R2.id.action_align_right) ImageView actionAlignRight;
  @BindView(R2.id.action_insert_bullets) ImageView actionInsertBullets;
  @BindView(R2.id.tv_add_type_options) TextView tvAddTypeOptions;
  @BindView(R2.id.group_bottom) Group groupBottom;
  @BindView(R2.id.group_delete) Group groupDelete;
  @BindView(R2.id.group_save_course) Group groupSaveCourse;
  @BindView(R2.id.groupClickChoose) Group groupClickChoose;
  @BindView(R2.id.font_color_black) ImageView fontColorBlack;
  @BindView(R2.id.font_color_red) ImageView fontColorRed;
  @BindView(R2.id.font_color_orange) ImageView fontColorOrange;
  @BindView(R2.id.font_color_green) ImageView fontColorGreen;
  @BindView(R2.id.font_color_purple) ImageView fontColorPurple;
  @BindView(R2.id.font_color_grey) ImageView fontColorGrey;
  @BindView(R2.id.fontSetting) ImageView fontSetting;
  @BindView(R2.id.group_add) Group groupAdd;
  @BindView(R2.id.group_font_setting) Group groupFontSetting;
  @BindView(R2.id.bottomBtnLinear) ConstraintLayout bottomBtnLinear;
  @BindView(R2.id.quitCourseGroup) Group quitCourseGroup;
  @BindView(R2.id.line_quit_course) View lineQuitCourse;
  @BindView(R2.id.iv_share) ImageView ivShare;

  /**
   * Timestamp suffix shared by the camera file name and the crop output name. The crop result
   * handler rebuilds the crop path from it, so it must not change between starting UCrop and
   * receiving its result. That is why it is saved and restored with the instance state.
   */
  public String DATE = "";
  /**
   * True when an existing course is being reused: the title shows the reuse text, the delete
   * option stays hidden, and saving calls copyCourse instead of createCourse.
   */
  private boolean isRepeat = false;//是否重用
  /**
   * Only when this is true does confirming the delete dialog call the presenter; otherwise the
   * can-not-delete toast shows. It defaults to true when the extra is absent.
   */
  private boolean isEmpty;
  /**
   * Chooses what the colour picker's confirm applies: true sets the text colour and false sets the
   * text background. The only assignment shown is false, from the background-colour button.
   */
  private boolean isSelectTextColor;

  /**
   * Echoed back in the delete event so the receiver knows which entry was removed; -1 when the
   * launcher sent none.
   */
  private int position;

  /**
   * Null or empty means a new course; a non-empty id makes initView load the course details.
   */
  private String courseId = "";
  private String courseType;
  private String isSystem;
  private String classId;
  /**
   * Combined with !isRepeat in initView to decide whether the delete group may appear; defaults to
   * true.
   */
  private boolean isCreator = true;
  /**
   * True means editable mode. False means read-only: toolbar, save and picture choice hidden,
   * description input disabled, and page-close images stripped from loaded HTML. Defaults to true.
   */
  private boolean mShowConfirm;
  private boolean isShowQuitCourse = false;
  /**
   * Set by selectPicture and takePicture. True routes the crop result to the cover bitmap; false
   * uploads it for insertion into the description.
   */
  private boolean isAddCourseCover = false;
  /**
   * Written only by the soft-keyboard observer; read by the description focus listener and the
   * keyboard toggle button.
   */
  private boolean isKeyboardVisible = false;
  private boolean isBoldSelect = false;
  private boolean isItalicSelect = false;
  private boolean isSubSelect = false;
  private boolean isSupSelect = false;
  private boolean isDelLineSelect = false;
  private boolean isUnderlineSelect = false;
  private boolean isH2 = false;
  private boolean isH4 = false;
  private boolean isH6 = false;
  private boolean isInsertBullets = false;
  /**
   * Last colour reported by the picker view, applied only when the dialog's confirm is tapped.
   */
  private int currentColor;

  /**
   * Request codes that tell picker and camera results apart in onActivityResult; crop results
   * arrive under UCrop.REQUEST_CROP instead.
   */
  private static final int REQUEST_CODE_CHOOSE = 1001;
  private static final int REQUEST_CODE_CAMERA = 1002;
  /**
   * Prefix of the camera file name, which becomes "learning" followed by the 14-digit timestamp in
   * DATE.
   */
  public static final String APP_NAME = "learning";
  /**
   * Where the camera writes its photo. It is saved with the instance state because the result
   * arrives in a later onActivityResult, possibly after this activity was recreated.
   */
  private String cameraPath;
  /**
   * Kept so onDestroy can unregister the same observer that initView installed.
   */
  private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
  /**
   * Cover sent with save. It is filled by the Glide target when an existing course loads, by a
   * cropped cover pick, or by the default image at save time.
   */
  private Bitmap courseImageBitmap;
  /**
   * Last non-empty crop path reported by TakePictureUtil's callback.
   */
  private String crop_image;

  /**
   * Fills the mode fields before super.onCreate, taking them from saved state on recreation and
   * from the launch Intent otherwise. Defaults are isEmpty true, position -1, isCreator true,
   * ShowConfirm true and isShowQuitCourse false. The keys must match those written in
   * onSaveInstanceState.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(getClass().getName());
    if (savedInstanceState != null) {
      isEmpty = savedInstanceState.getBoolean("isEmpty", true);
      position = savedInstanceState.getInt("position", -1);
      courseId = savedInstanceState.getString("courseId");
      courseType = savedInstanceState.getString("courseType");
      isSystem = savedInstanceState.getString("isSystem");
      classId = savedInstanceState.getString("classId");
      isRepeat = savedInstanceState.getBoolean("isRepeat", false);
      isCreator = savedInstanceState.getBoolean("isCreator", true);
      mShowConfirm = savedInstanceState.getBoolean("ShowConfirm", true);
      isShowQuitCourse = savedInstanceState.getBoolean("isShowQuitCourse", false);
      // cameraPath and DATE come only from saved state because they are produced during the
      // picture flows, not passed by the launcher.
      cameraPath = savedInstanceState.getString("cameraPath");
      DATE = savedInstanceState.getString("DATE", "");

    } else {
      isEmpty = getIntent().getBooleanExtra("isEmpty", true);
      position = getIntent().getIntExtra("position", -1);
      courseId = getIntent().getStringExtra("courseId");
      courseType = getIntent().getStringExtra("courseType");
      classId = getIntent().getStringExtra("classId");
      isSystem = getIntent().getStringExtra("isSystem");
      isRepeat = getIntent().getBooleanExtra("isRepeat", false);
      isCreator = getIntent().getBooleanExtra("isCreator", true);
      mShowConfirm = getIntent().getBooleanExtra("ShowConfirm", true);
      isShowQuitCourse = getIntent().getBooleanExtra("isShowQuitCourse", false);
    }
    super.onCreate(savedInstanceState);
    NBSAppInstrumentation.activityCreateEndIns();
  }

  @Override protected CreateCoursePresenter createPresenter() {
    return new CreateCoursePresenter();
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_create_course_layout;
  }

  /**
   * Configures the widgets for the current mode and wires the editor listeners; it reads the
   * fields that onCreate filled.
   */
  @Override protected void initView() {
    // 是否展示退出课程组件
    if (isShowQuitCourse) {
      quitCourseGroup.setVisibility(View.VISIBLE);
    }

    // Base editor style: font size 15, black text, 10 px padding, and a height of 50 dp converted
    // to pixels by dip2px.
    etCourseDes.setEditorFontSize(15);
    //初始化样式
    etCourseDes.setEditorFontColor(Color.BLACK);
    etCourseDes.setPadding(10, 10, 10, 10);
    etCourseDes.setEditorHeight(DeviceUtil.dip2px(50));

    // A non-empty courseId means detail or reuse mode; the presenter fetches the course and
    // answers through showCourseInfo or showCourseInfoError.
    if (!StringUtils.isEmpty(courseId)) {//展示课程详情
      tvDefaultTag.setVisibility(View.GONE);
      if (isRepeat) {
        tvTitle.setText(R.string.course_reuse);
      } else {
        tvTitle.setText(R.string.course_detail);
      }
      // Delete appears only for the creator, outside reuse, and when courseType is not "numeral"
      // or isSystem is "1". For example, courseType "numeral" with isSystem "0" keeps it hidden.
      if (!isRepeat && isCreator) {
        if (!"numeral".equals(courseType) || "1".equals(isSystem)) {
          groupDelete.setVisibility(View.VISIBLE);
        }
      }

      presenter.getCourseInfo(courseId);
    } else {
      tvDefaultTag.setVisibility(View.VISIBLE);
      tvTitle.setText(R.string.new_course);
    }
    if (mShowConfirm) {
      // In editable mode, once the editor reports it is ready, left alignment and font size 4 are
      // applied and the left button is highlighted. The null check covers the callback arriving
      // when etCourseDes is no longer set.
      etCourseDes.setOnInitialLoadListener(isReady -> {
        if (isReady && etCourseDes != null) {//默认左对齐
          changeJustifySelect(1);
          etCourseDes.setAlignLeft();
          etCourseDes.setFontSize(4);
        }
      });
    }

    // Every editing control follows mShowConfirm. The name field is single-line only when
    // editable, so read-only mode can wrap a long name.
    groupBottom.setVisibility(mShowConfirm ? View.VISIBLE : View.GONE);
    tvAddTypeOptions.setVisibility(mShowConfirm ? View.VISIBLE : View.INVISIBLE);
    groupSaveCourse.setVisibility(mShowConfirm ? View.VISIBLE : View.GONE);
    etCourseName.setEnabled(mShowConfirm);
    etCourseName.setSingleLine(mShowConfirm);
    etCourseDes.setInputEnabled(mShowConfirm);
    bottomBtnLinear.setClickable(true);

    groupClickChoose.setVisibility(mShowConfirm ? View.VISIBLE : View.GONE);
    if (mShowConfirm) {
      etCourseName.requestFocus();
    }
    // 根据设置显示分割线
    if (groupSaveCourse.getVisibility() == View.GONE
        && groupDelete.getVisibility() == View.GONE
        && quitCourseGroup.getVisibility() == View.GONE) {
      lineQuitCourse.setVisibility(View.GONE);
    } else {
      lineQuitCourse.setVisibility(View.VISIBLE);
    }
    // 课程名称获得焦点时收起富文本工具栏
    etCourseName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          hideRichBar();
        }
      }
    });

    // The toolbar comes back on description focus only if the keyboard is already up; otherwise
    // the keyboard observer shows it when the keyboard appears.
    etCourseDes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && isKeyboardVisible) {
          bottomBtnLinear.setVisibility(View.VISIBLE);
        }
      }
    });

    // Records the keyboard height for the panel and the audio pop. When the keyboard appears while
    // the description has focus, it collapses the panel, clears both panel flags, resets their
    // icons and shows the toolbar. When the keyboard goes away with neither flag set, it hides the
    // toolbar. The panel buttons set a flag before hiding the keyboard, so the toolbar survives
    // that case.
    onGlobalLayoutListener = KeyboardUtils.observeSoftKeyboard(this, (height, isVisible) -> {
      isKeyboardVisible = isVisible;
      if (isVisible) {
        keyboardHeight = height;
      }
      if (isVisible && etCourseDes.isFocused()) {
        isSelectFontSetting = false;
        isSelectGroupAdd = false;
        ivMore.setImageResource(R.mipmap.jxpt_editor_bar_expand);
        fontSetting.setImageResource(R.mipmap.jxpt_editor_bar_font);
        groupFontSetting.setVisibility(View.GONE);
        groupAdd.setVisibility(View.GONE);
        // 这里只要是键盘弹起就把底部设置展开收缩工具收起
        if (scViewMore.getVisibility() == View.VISIBLE) scViewMore.setVisibility(View.GONE);
        bottomBtnLinear.setVisibility(View.VISIBLE);
      } else if (!isSelectFontSetting && !isSelectGroupAdd) {
        hideRichBar();
      }
    });

    // Each time the editor reports the styles at the cursor, every flag is cleared and then set
    // again from the reported list. A style missing from the list therefore unhighlights its
    // button, and an empty list clears them all. H2, H4 and H6 drive the big, standard and small
    // size buttons.
    etCourseDes.setOnDecorationChangeListener((text, types) -> {
      isBoldSelect = false;
      isItalicSelect = false;
      isDelLineSelect = false;
      isUnderlineSelect = false;
      isSubSelect = false;
      isSupSelect = false;
      isH2 = false;
      isH4 = false;
      isH6 = false;
      isInsertBullets = false;
      if (types.size() > 0) {
        for (RichEditor.Type type : types) {
          if (StringUtils.equals(RichEditor.Type.BOLD.name(), type.name())) {
            isBoldSelect = true;
          }
          if (StringUtils.equals(RichEditor.Type.SUBSCRIPT.name(), type.name())) {
            isSubSelect = true;
          }
          if (StringUtils.equals(RichEditor.Type.SUPERSCRIPT.name(), type.name())) {
            isSupSelect = true;
          }
          if (StringUtils.equals(RichEditor.Type.ITALIC.name(), type.name())) {
            isItalicSelect = true;
          }
          if (StringUtils.equals(RichEditor.Type.STRIKETHROUGH.name(), type.name())) {
            isDelLineSelect = true;
          }
          if (StringUtils.equals(RichEditor.Type.UNDERLINE.name(), type.name())) {
            isUnderlineSelect = true;
          }
          if (StringUtils.equals(RichEditor.Type.H2.name(), type.name())) {
            isH2 = true;
          }
          if (StringUtils.equals(RichEditor.Type.H4.name(), type.name())) {
            isH4 = true;
          }
          if (StringUtils.equals(RichEditor.Type.H6.name(), type.name())) {
            isH6 = true;
          }
          if (StringUtils.equals(RichEditor.Type.UNORDEREDLIST.name(), type.name())) {
            isInsertBullets = true;
          }
        }
      }

      actionBold.setSelected(isBoldSelect);
      actionItalic.setSelected(isItalicSelect);
      actionStrikethrough.setSelected(isDelLineSelect);
      actionUnderline.setSelected(isUnderlineSelect);
      actionSubscript.setSelected(isSubSelect);
      actionSuperscript.setSelected(isSupSelect);
      actionFontSizeBig.setSelected(isH2);
      actionFontSizeStandard.setSelected(isH4);
      actionFontSizeSmall.setSelected(isH6);
      actionInsertBullets.setSelected(isInsertBullets);
    });
  }

  /**
   * Fills the name, description and cover of a loaded course. Any exception is printed and
   * swallowed, so a failure can leave the fields partly filled while the screen stays open.
   */
  @Override public void showCourseInfo(CourseInfo courseInfo) {
    try {
      etCourseName.setText(courseInfo.getName());
      String html = courseInfo.getDescription();
      // 不可编辑时去掉 jy-page-close 图片
      if (!mShowConfirm) {
        // The regex is case-insensitive and lets dot cross newlines. It deletes each img tag whose
        // first attribute is exactly class="jy-page-close", matching lazily up to the first
        // closing bracket after it.
        html = html.replaceAll("(?is)<img\\s+class=\"jy-page-close\".*?[/]?>", "");
      }
      etCourseDes.setHtml(html);

      // The cover is requested at 300×300 with 3 dp rounded corners and the default course image
      // as placeholder and error image. It goes to target rather than straight into the view, so
      // the bitmap is kept for saving.
      RequestOptions options = RequestOptions.bitmapTransform(
          new RoundedCorners(Utils.dp2px(CreateCourseActivity.this, (float) 3))).override(300, 300)
          .placeholder(R.mipmap.course_bg_default).error(R.mipmap.course_bg_default);
      Glide.with(CreateCourseActivity.this)
          .load(courseInfo.getShowpath())
          .apply(options)
          .into(target);
      tvDefaultTag.setVisibility(View.GONE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Glide target that keeps the decoded cover in courseImageBitmap and shows it. Saving an
   * unchanged cover therefore sends the loaded image.
   */
  private SimpleTarget target = new SimpleTarget<BitmapDrawable>() {
    @Override public void onResourceReady(@NonNull BitmapDrawable resource,
        @Nullable Transition<? super BitmapDrawable> transition) {
      courseImageBitmap = resource.getBitmap();
      ivCourseCover.setImageBitmap(courseImageBitmap);
    }
  };

  @Override public void showCourseInfoError() {
    finish();
  }

  /**
   * Broadcasts an event carrying position, then closes the screen.
   */
  @Override public void deleteCourseSuccess() {
    EventBusUtils.sendEvent(new Event<Integer>("actionDeleteCourse", position));
    finish();
  }

  /**
   * Broadcasts the createCourse event, which is posted after both create and copy succeed, then
   * closes.
   */
  @Override public void createCourseSuccess() {
    EventBusUtils.sendEvent(new Event<>("createCourse"));
    finish();
  }

  /**
   * One handler for every bound click, dispatching on the view id. Every path falls through to the
   * tracing exit and analytics calls at the end, except the empty-name return, which makes those
   * calls itself.
   */
  @OnClick({
      R2.id.iv_back,
      R2.id.view_click_save,
      R2.id.view_click_delete,
      R2.id.iv_course_cover,
      R2.id.iv_share,
      R2.id.view_click_quit_course,
      R2.id.action_bold, R2.id.action_italic, R2.id.action_subscript, R2.id.action_superscript,
      R2.id.action_strikethrough, R2.id.action_underline,
      R2.id.action_font_size_big, R2.id.action_font_size_small, R2.id.action_font_size_standard,
      R2.id.action_bg_color, R2.id.action_indent,
      R2.id.action_outdent, R2.id.action_align_left, R2.id.action_align_center,
      R2.id.action_align_right, R2.id.action_insert_bullets, R2.id.ivKeyboard, R2.id.ivMore,
      R2.id.fontSetting, R2.id.viewCameraClick, R2.id.viewPictureClick, R2.id.font_color_black,
      R2.id.font_color_red, R2.id.font_color_orange, R2.id.font_color_green, R2.id.font_color_purple,
      R2.id.font_color_grey, R2.id.ivTakePhoto, R2.id.viewAudioRecordClick, R2.id.ivAudioRecord
  }) public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    int id = view.getId();
    if (id == R.id.iv_back) {
      finish();
    } else if (id == R.id.iv_course_cover) {
      // The cover can be changed only in editable mode. Both sheet options pass true, so the
      // cropped result becomes the cover, and the sheet is dismissed right after the
      // permission-checked request starts.
      if (mShowConfirm) {
        CommonBottomDialog.create(getSupportFragmentManager())
            .setCancelOutside(true)
            .setDimAmount(0.4f)
            .setLayoutRes(R.layout.dialog_take_or_select_picture)
            .setViewListener((dialogView, dialog) -> {
              dialogView.findViewById(R.id.tvClose).setOnClickListener(v -> {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
              });
              dialogView.findViewById(R.id.tvTakePicture).setOnClickListener(v -> {
                CreateCourseActivityPermissionsDispatcher.takePictureWithCheck(this, true);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
              });
              dialogView.findViewById(R.id.tvSelectPicture).setOnClickListener(v -> {
                CreateCourseActivityPermissionsDispatcher.selectPictureWithCheck(this, true);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
              });
            })
            .show();
      }
    } else if (id == R.id.iv_share) {
      // 创建分享数据
      ClassQrcodeDialogUtil.showQrcodeDialog(etCourseName.getText().toString(),
          getIntent().getStringExtra("className"),
          getIntent().getStringExtra("classCode"),
          getIntent().getStringExtra("creator"), false,
          getString(R.string.jxpt_student_qrcode_toast), getContext());
    } else if (id == R.id.view_click_save) {
      // A name is required; whitespace-only counts as empty after trim. The early return repeats
      // the exit tracking calls because it skips the end of the method.
      if (TextUtils.isEmpty(etCourseName.getText().toString().trim())) {
        showToast(R.string.put_in_course_name);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        return;
      }
      // A new course with no chosen cover gets the default image. An existing course gets it only
      // when reused. An existing course being edited sends courseImageBitmap as it stands.
      if (!StringUtils.isEmpty(courseId)) {
        if (isRepeat && courseImageBitmap == null) {
          BitmapDrawable bitmapDrawable =
              (BitmapDrawable) getResources().getDrawable(R.mipmap.course_default_img);
          courseImageBitmap = bitmapDrawable.getBitmap();
        }
      } else {
        if (courseImageBitmap == null) {
          BitmapDrawable bitmapDrawable =
              (BitmapDrawable) getResources().getDrawable(R.mipmap.course_default_img);
          courseImageBitmap = bitmapDrawable.getBitmap();
        }
      }
      // isRepeat chooses copy or create. createCourse also receives courseId, which is empty for a
      // new course, and the description is sent as the editor's HTML.
      if (isRepeat) {
        presenter.copyCourse(courseId, courseImageBitmap, etCourseName.getText().toString(),
            etCourseDes.getHtml());
      } else {
        presenter.createCourse(courseId, courseImageBitmap, etCourseName.getText().toString(),
            etCourseDes.getHtml());
      }
    } else if (id == R.id.view_click_delete) {
      // Deletion needs confirmation, and then isEmpty decides between the presenter call and a
      // refusal toast.
      try {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.is_delete_course);
        builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialogInterface, int i) {
            if (isEmpty) {
              presenter.deleteCourse(courseId);
            } else {
              showToast(R.string.can_not_delete);
            }
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
          }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
          }
        });
        builder.create().show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (id == R.id.view_click_quit_course) {
      // After confirmation the presenter is asked to quit the class in classId; success comes back
      // through quitSuccess.
      try {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.jxpt_quit_course_toast);
        builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialogInterface, int i) {
            presenter.quitCourse(classId);
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
          }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
          }
        });
        builder.create().show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (id == R.id.action_bold) {
      etCourseDes.setBold();
    } else if (id == R.id.action_italic) {
      etCourseDes.setItalic();
    } else if (id == R.id.action_subscript) {
      etCourseDes.setSubscript();
    } else if (id == R.id.action_superscript) {
      etCourseDes.setSuperscript();
    } else if (id == R.id.action_strikethrough) {
      etCourseDes.setStrikeThrough();
    } else if (id == R.id.action_underline) {
      etCourseDes.setUnderline();
    } else if (id == R.id.action_font_size_big) {
      // The size buttons map big, standard and small to 6, 4 and 2; 4 matches the size applied
      // when the editor first loads.
      etCourseDes.setFontSize(6);
    } else if (id == R.id.action_font_size_standard) {
      etCourseDes.setFontSize(4);
    } else if (id == R.id.action_font_size_small) {
      etCourseDes.setFontSize(2);
    } else if (id == R.id.action_bg_color) {
      // Clearing the flag makes the picker's confirm set the text background rather than the text
      // colour.
      isSelectTextColor = false;
      alertTextColorDialog();
    } else if (id == R.id.action_indent) {
      etCourseDes.setIndent();
    } else if (id == R.id.action_outdent) {
      etCourseDes.setOutdent();
    } else if (id == R.id.action_align_left) {
      // Each alignment button updates the highlighted button through changeJustifySelect before
      // applying the alignment.
      changeJustifySelect(1);
      etCourseDes.setAlignLeft();
    } else if (id == R.id.action_align_center) {
      changeJustifySelect(2);
      etCourseDes.setAlignCenter();
    } else if (id == R.id.action_align_right) {
      changeJustifySelect(3);
      etCourseDes.setAlignRight();
    } else if (id == R.id.action_insert_bullets) {
      etCourseDes.setBullets();
    } else if (id == R.id.ivKeyboard) {
      // Hides the keyboard if it is up. Otherwise it posts editRequestRun 200 ms later, which
      // focuses the editor and opens the keyboard.
      if (isKeyboardVisible) {
        hideKeyboard();
      } else {
        etCourseDes.postDelayed(editRequestRun, 200L);
      }
    } else if (id == R.id.ivMore) {
      // There are three cases. With the panel gone, it opens the add-content panel at keyboard
      // height with a slide-in and hides the keyboard. With the font panel showing, it switches to
      // add content without animation. With add content showing, it brings the keyboard back and
      // slides the panel out. doAnimationEnd is re-armed so the next onAnimationEnd acts.
      doAnimationEnd = true;
      if (scViewMore.getVisibility() == View.GONE) {
        isSelectGroupAdd = true;
        // keyboardHeight stays 0 until the keyboard has been seen once. Before that the panel is
        // not opened; only the flag is set and the keyboard hidden.
        if (keyboardHeight > 0) {
          scViewMore.getLayoutParams().height = keyboardHeight;
          ivMore.setImageResource(R.mipmap.jxpt_editor_bar_expanded);
          fontSetting.setImageResource(R.mipmap.jxpt_editor_bar_font);
          isBottomIn = true;
          Animation animation = AnimationUtils.loadAnimation(
              BaseApplication.getApplication(), R.anim.edit_bottom_in);
          animation.setAnimationListener(this);
          scViewMore.clearAnimation();
          scViewMore.startAnimation(animation);
        }
        hideKeyboard();
      } else if (isSelectFontSetting) {
        isSelectFontSetting = false;
        isSelectGroupAdd = true;
        ivMore.setImageResource(R.mipmap.jxpt_editor_bar_expanded);
        fontSetting.setImageResource(R.mipmap.jxpt_editor_bar_font);
        groupAdd.setVisibility(View.VISIBLE);
        groupFontSetting.setVisibility(View.GONE);
      } else {
        KeyboardUtils.showKeyboard(CreateCourseActivity.this, etCourseDes);
        ivMore.setImageResource(R.mipmap.jxpt_editor_bar_expand);
        Animation animation =
            AnimationUtils.loadAnimation(BaseApplication.getApplication(), R.anim.edit_bottom_out);
        animation.setAnimationListener(this);
        scViewMore.clearAnimation();
        scViewMore.startAnimation(animation);
      }
    } else if (id == R.id.fontSetting) {
      // Same three-case toggle as ivMore with the roles swapped: it opens, switches to, or closes
      // the font-settings panel.
      doAnimationEnd = true;
      if (scViewMore.getVisibility() == View.GONE) {
        isSelectFontSetting = true;
        if (keyboardHeight > 0) {
          scViewMore.getLayoutParams().height = keyboardHeight;
          ivMore.setImageResource(R.mipmap.jxpt_editor_bar_expand);
          fontSetting.setImageResource(R.mipmap.jxpt_editor_bar_font_select);
          isBottomIn = true;
          groupAdd.setVisibility(View.GONE);
          groupFontSetting.setVisibility(View.VISIBLE);
          Animation animation = AnimationUtils.loadAnimation(
              BaseApplication.getApplication(), R.anim.edit_bottom_in);
          animation.setAnimationListener(this);
          scViewMore.clearAnimation();
          scViewMore.startAnimation(animation);
        }
        hideKeyboard();
      } else if (isSelectGroupAdd) {
        ivMore.setImageResource(R.mipmap.jxpt_editor_bar_expand);
        fontSetting.setImageResource(R.mipmap.jxpt_editor_bar_font_select);
        groupFontSetting.setVisibility(View.VISIBLE);
        groupAdd.setVisibility(View.GONE);
        isSelectFontSetting = true;
        isSelectGroupAdd = false;
      } else {
        KeyboardUtils.showKeyboard(CreateCourseActivity.this, etCourseDes);
        ivMore.setImageResource(R.mipmap.jxpt_editor_bar_expand);
        Animation animation =
            AnimationUtils.loadAnimation(BaseApplication.getApplication(), R.anim.edit_bottom_out);
        animation.setAnimationListener(this);
        scViewMore.clearAnimation();
        scViewMore.startAnimation(animation);
      }
    } else if (id == R.id.viewPictureClick) {
      // Toolbar picture and camera buttons pass false, so the cropped image is uploaded and
      // inserted into the description instead of becoming the cover.
      CreateCourseActivityPermissionsDispatcher.selectPictureWithCheck(this, false);
    } else if (id == R.id.viewCameraClick || id == R.id.ivTakePhoto) {
      CreateCourseActivityPermissionsDispatcher.takePictureWithCheck(this, false);
    } else if (id == R.id.font_color_black) {
      // Each swatch highlights itself, applies its colour resource to the selection and reopens
      // the keyboard so typing continues.
      changeTextFontColorStyle("black");
      etCourseDes.setTextColor(getResources().getColor(R.color.title_333));
      KeyboardUtils.showKeyboard(CreateCourseActivity.this, etCourseDes);
    } else if (id == R.id.font_color_red) {
      changeTextFontColorStyle("red");
      etCourseDes.setTextColor(getResources().getColor(R.color.jxpt_color_ef5f4d));
      KeyboardUtils.showKeyboard(CreateCourseActivity.this, etCourseDes);
    } else if (id == R.id.font_color_orange) {
      changeTextFontColorStyle("orange");
      etCourseDes.setTextColor(getResources().getColor(R.color.jxpt_color_fc963b));
      KeyboardUtils.showKeyboard(CreateCourseActivity.this, etCourseDes);
    } else if (id == R.id.font_color_green) {
      changeTextFontColorStyle("green");
      etCourseDes.setTextColor(getResources().getColor(R.color.jxpt_color_70c356));
      KeyboardUtils.showKeyboard(CreateCourseActivity.this, etCourseDes);
    } else if (id == R.id.font_color_purple) {
      changeTextFontColorStyle("purple");
      etCourseDes.setTextColor(getResources().getColor(R.color.jxpt_color_c75fb3));
      KeyboardUtils.showKeyboard(CreateCourseActivity.this, etCourseDes);
    } else if (id == R.id.font_color_grey) {
      changeTextFontColorStyle("grey");
      etCourseDes.setTextColor(getResources().getColor(R.color.jxpt_color_b1b1b1));
      KeyboardUtils.showKeyboard(CreateCourseActivity.this, etCourseDes);
    } else if (id == R.id.ivAudioRecord || id == R.id.viewAudioRecordClick) {
      startAudioRecord();
    }
    NBSActionInstrumentation.onClickEventExit();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  /**
   * Focuses the editor and opens the keyboard. It is posted with a 200 ms delay by the keyboard
   * toggle and after the audio pop closes, and removed in onDestroy.
   */
  private Runnable editRequestRun = new Runnable() {
    @Override public void run() {
      etCourseDes.focusEditor();
      KeyboardUtils.showKeyboard(CreateCourseActivity.this, etCourseDes);
    }
  };

  /**
   * Writes the same keys onCreate reads, plus cameraPath and DATE. A key renamed on only one side
   * silently falls back to the default on restore.
   */
  @Override protected void onSaveInstanceState(Bundle outState) {
    outState.putBoolean("isEmpty", isEmpty);
    outState.putInt("position", position);
    outState.putString("courseId", courseId);
    outState.putString("courseType", courseType);
    outState.putString("isSystem", isSystem);
    outState.putString("classId", classId);
    outState.putBoolean("isRepeat", isRepeat);
    outState.putBoolean("isCreator", isCreator);
    outState.putBoolean("ShowConfirm", mShowConfirm);
    outState.putBoolean("isShowQuitCourse", isShowQuitCourse);
    outState.putString("cameraPath", cameraPath);
    outState.putString("DATE", DATE);
    super.onSaveInstanceState(outState);
  }

  /**
   * Drops the cover reference and cancels any pending editRequestRun. It loads about:blank into
   * the editor, which is a WebView, and unregisters the keyboard observer.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    try {
      if (courseImageBitmap != null) {
        courseImageBitmap = null;
      }
      if (etCourseDes != null) {
        if (editRequestRun != null) {
          etCourseDes.removeCallbacks(editRequestRun);
          editRequestRun = null;
        }
        etCourseDes.loadUrl("about:blank");
        SensorsDataAutoTrackHelper.loadUrl2(etCourseDes, "about:blank");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (onGlobalLayoutListener != null) {
      // 移除键盘监听
      KeyboardUtils.removeSoftKeyboardObserver(this, onGlobalLayoutListener);
    }
  }

  // 选择跳转相册
  protected void selectPicture(boolean isAddCourseCover) {
    try {
      this.isAddCourseCover = isAddCourseCover;
      Matisse.from(this).choose(MimeType.ofImage())
          .countable(true)
          .capture(false)
          .captureStrategy(new CaptureStrategy(true, "com.rw.learning.fileprovider"))
          .maxSelectable(1)
          .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
          .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
          .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
          .thumbnailScale(0.85f)
          .theme(R.style.Matisse_Zhihu)
          .imageEngine(new Glide4Engine())
          .forResult(REQUEST_CODE_CHOOSE);
      // DATE is taken after the picker starts; onActivityResult uses it to name the crop output
      // for the picked image.
      DATE = DateUtils.getSystemDate();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds a timestamped path through the presenter and makes sure its folder exists. It then
   * passes a FileProvider content URI to the camera through EXTRA_OUTPUT and starts it for
   * REQUEST_CODE_CAMERA. A toast shows when no camera app can handle the intent.
   */
  protected void takePicture(boolean isAddCourseCover) {
    this.isAddCourseCover = isAddCourseCover;
    Intent takePicIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // "HH" is the 24-hour clock, so a photo taken at 13:05:09 gets hour digits "13" and names
    // taken twelve hours apart within a day differ.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    DATE = simpleDateFormat.format(new Date());
    // The file name is "learning" plus the 14 digits in DATE; presenter.createImagePath turns it
    // into the full path.
    cameraPath = presenter.createImagePath(APP_NAME + DATE);
    File cameraFile = new File(cameraPath);
    // The folder must exist before the camera can write the photo there.
    if (!cameraFile.getParentFile().exists()) {
      cameraFile.getParentFile().mkdirs();
    }
    // API 24 以上,7.0以上需要使用FileProvider，否则会出错
    Uri fileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(
        BaseApplication.getApplication(), "com.rw.learning.fileprovider", cameraFile)
        : FileProvider.getUriForFile(BaseApplication.getApplication(), "com.rw.learning.fileprovider", cameraFile);
    // With EXTRA_OUTPUT set, the camera writes the full image to that URI, and onActivityResult
    // reads it back through cameraPath.
    takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
    try {
      startActivityForResult(takePicIntent, REQUEST_CODE_CAMERA);
    } catch (ActivityNotFoundException exception) {
      Toast.makeText(BaseApplication.getApplication(),
          BaseApplication.getApplication().getString(com.obnerio.main.R.string.camera_not_prepared),
          Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Rationale for the storage permission. It is not cancelable, so the user must either proceed
   * with the request or cancel it.
   */
  protected void showRationaleForSelectPicture(final PermissionRequest request) {
    new AlertDialog.Builder(getContext()).setPositiveButton(R.string.agree_get_permission,
        (dialog, which) -> {
          // 继续执行请求
          request.proceed();
          SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        })
        .setNegativeButton(R.string.refuse_get_permission, (dialog, which) -> {
          // 终止请求
          request.cancel();
          SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        })
        .setCancelable(false)
        .setMessage(R.string.storage_permession)
        .show();
  }

  /**
   * Same rationale flow for taking a picture, with the upload permission message.
   */
  protected void showRationaleForTakePicture(final PermissionRequest request) {
    new AlertDialog.Builder(getContext()).setPositiveButton(R.string.agree_get_permission,
        (dialog, which) -> {
          // 继续执行请求
          request.proceed();
          SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        })
        .setNegativeButton(R.string.refuse_get_permission, (dialog, which) -> {
          // 终止请求
          request.cancel();
          SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        })
        .setCancelable(false)
        .setMessage(R.string.upload_permession)
        .show();
  }

  void showDeniedForSelectPicture() {
    showToast(R.string.storage_permission_denied_message);
  }

  /**
   * 用户选择不再提示后调用,需要跳转打开设置，打开权限
   */
  public void onSelectPictureAskAgain() {
    showNeverAskDialog(R.string.storage_permession);
  }

  void showDeniedForTakePicture() {
    showToast(R.string.camera_permission_denied_message);
  }

  /**
   * 用户选择不再提示后调用,需要跳转打开设置，打开权限
   */
  public void onTakePictureAskAgain() {
    showNeverAskDialog(R.string.upload_permession);
  }

  /**
   * The positive button opens this package's app details settings in a new task so the user can
   * grant the permission there. Both buttons are recoloured black after show(), since getButton
   * returns the buttons only once the dialog is shown.
   */
  private void showNeverAskDialog(int message) {
    AlertDialog commonDialog = new AlertDialog.Builder(this).setPositiveButton("去打开",
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            try {
              Intent intent = new Intent();
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
              Uri uri = Uri.fromParts("package", getPackageName(), null);
              intent.setData(uri);
              startActivity(intent);
            } catch (Exception e) {
              e.printStackTrace();
            }
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
          }
        }).setNegativeButton(com.obnerio.main.R.string.cancel, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
      }
    }).setCancelable(true).setMessage(message).show();
    commonDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    commonDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // NOTE: delegate the permission handling to generated method
    CreateCourseActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode,
        grantResults);
  }

  /**
   * Handles the picker result by starting UCrop, the camera result by calling cropPicture, and the
   * crop result by setting the cover or uploading. After the switch, every result is also handed
   * to TakePictureUtil.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case REQUEST_CODE_CHOOSE:// 选择照片
        // maxSelectable(1) makes the first path the chosen image. The crop output is named
        // "learning_crop_" + DATE, and the crop result branch rebuilds that same name.
        if (data != null) {
          List<String> pathList = Matisse.obtainPathResult(data);
          File selectFile = new File(pathList.get(0));

          if (!selectFile.getParentFile().exists()) {
            selectFile.getParentFile().mkdirs();
          }
          String cropPathSelect = presenter.createImagePath("learning_crop_" + DATE);

          Uri selectUri = null;
          Uri selectCropUri = null;
          // From API 24 the source goes to UCrop as a FileProvider content URI; the crop output is
          // a file URI in both branches.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            selectUri = FileProvider.getUriForFile(BaseApplication.getApplication(),
                "com.rw.learning.fileprovider", selectFile);
            selectCropUri = Uri.fromFile(new File(cropPathSelect));
          } else {
            selectUri = Uri.fromFile(selectFile);
            selectCropUri = Uri.fromFile(new File(cropPathSelect));
          }

          UCrop.Options options = new UCrop.Options();
          options.setToolbarCancelDrawable(R.mipmap.nav_icn_back);
          options.setToolbarColor(getResources().getColor(R.color.white));
          options.setToolbarWidgetColor(getResources().getColor(R.color.color_999999));
          // Cover crops are locked to 16:9; editor pictures keep UCrop's default ratio handling.
          if (isAddCourseCover) {
            options.withAspectRatio(16, 9);
          }
          // 状态栏颜色
          options.setStatusBarColor(Color.WHITE);
          // 裁剪框画笔颜色
          options.setCropFrameColor(getResources().getColor(R.color.txt_26afff));
          options.setCropGridColor(getResources().getColor(R.color.txt_26afff));
          // Quality 100 keeps the crop lossless as far as UCrop allows. The gestures for UCrop's
          // scale, rotate and aspect tabs are SCALE, NONE and SCALE, so rotation gestures are off.
          options.setCompressionQuality(100);
          options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.SCALE);
          UCrop.of(selectUri, selectCropUri).withOptions(options).start(this);
        }
        break;
      case REQUEST_CODE_CAMERA: // 拍照返回
        // Only a successful capture is cropped; a cancelled capture leaves cameraPath unused.
        if (Activity.RESULT_OK == resultCode) {
          // 拍照后进入裁剪
          cropPicture(cameraPath);
        }
        break;
      case UCrop.REQUEST_CROP://裁剪图片
        if (Activity.RESULT_OK == resultCode) {
          // For a cover, the crop file is decoded on the IO thread with the 800 and 480 bounds,
          // then compressed with 280. If the file is missing, nothing is emitted and the cover
          // stays unchanged. The loading view spans the work either way. On success the main
          // thread shows the cover, hides the default tag and clears isAddCourseCover.
          if (isAddCourseCover) {
            Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
              String cropPath = presenter.createImagePath("learning_crop_" + DATE);
              File file = new File(cropPath);
              if (file.isFile()) {
                courseImageBitmap = ImageUtils.getImageThumbnail(cropPath, 800, 480);
                courseImageBitmap = ImageUtils.compressImageWithQuality(courseImageBitmap, 280);
                emitter.onNext(courseImageBitmap);
              }
              emitter.onComplete();
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .doFinally(() -> dismissLoading())
                .as(bindLifecycle())
                .subscribe(bitmap -> {
                  if (bitmap != null) {
                    ivCourseCover.setImageBitmap(bitmap);
                    tvDefaultTag.setVisibility(View.GONE);
                    isAddCourseCover = false;
                  }
                });
          } else {
            // For an editor picture, the crop file is uploaded, and uploadSuccess inserts the
            // returned URL into the description.
            String cropPath = presenter.createImagePath("learning_crop_" + DATE);
            presenter.uploadImg(cropPath);
          }
        }
        break;
    }

    try {
      // TakePictureUtil receives every result, including those already handled above. When its
      // callback reports a non-empty crop path, the same decode-and-show as the cover branch runs,
      // but isAddCourseCover is left untouched.
      TakePictureUtil.getInstance()
          .onActivityResult(requestCode, resultCode, data, this, new TakePictureUtil.CropSuccessListener() {
            @Override public void cropSuccess(String cropResultImage) {
              if (!TextUtils.isEmpty(cropResultImage)) {
                crop_image = cropResultImage;
                if (!TextUtils.isEmpty(crop_image)) {
                  Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
                    File file = new File(crop_image);
                    if (file.isFile()) {
                      courseImageBitmap = ImageUtils.getImageThumbnail(crop_image, 800, 480);
                      courseImageBitmap = ImageUtils.compressImageWithQuality(courseImageBitmap, 280);
                      emitter.onNext(courseImageBitmap);
                    }
                    emitter.onComplete();
                  })
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .doOnSubscribe(disposable -> showLoading())
                      .doFinally(() -> dismissLoading())
                      .as(bindLifecycle())
                      .subscribe(bitmap -> {
                        if (bitmap != null) {
                          ivCourseCover.setImageBitmap(bitmap);
                          tvDefaultTag.setVisibility(View.GONE);
                        }
                      });
                }
              }
            }
          }, true,
              false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Used for camera photos. It stamps a fresh DATE so the crop output gets a new name, and keeps
   * the source image's aspect ratio. The result comes back as UCrop.REQUEST_CROP, which rebuilds
   * the path from this DATE.
   */
  private void cropPicture(String imagePath) {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    DATE = simpleDateFormat.format(new Date());
    File selectFile = new File(imagePath);

    if (!selectFile.getParentFile().exists()) {
      selectFile.getParentFile().mkdirs();
    }
    String cropPathSelect = presenter.createImagePath("learning_crop_" + DATE);
    //加载原文件
    Uri selectUri = null;
    Uri selectCropUri = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      selectUri = FileProvider.getUriForFile(BaseApplication.getApplication(),
          "com.rw.learning.fileprovider", selectFile);
      selectCropUri = Uri.fromFile(new File(cropPathSelect));
    } else {
      selectUri = Uri.fromFile(selectFile);
      selectCropUri = Uri.fromFile(new File(cropPathSelect));
    }

    UCrop.Options options = new UCrop.Options();
    options.setToolbarCancelDrawable(R.mipmap.nav_icn_back);
    options.setToolbarColor(getResources().getColor(R.color.white));
    options.setToolbarWidgetColor(getResources().getColor(R.color.color_999999));
    options.useSourceImageAspectRatio();
    // 状态栏颜色
    options.setStatusBarColor(Color.WHITE);
    // 裁剪框画笔颜色
    options.setCropFrameColor(getResources().getColor(R.color.txt_26afff));
    // 裁剪线颜色
    options.setCropGridColor(getResources().getColor(R.color.txt_26afff));
    options.setCompressionQuality(100);
    options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.SCALE);
    UCrop.of(selectUri, selectCropUri).withOptions(options).start(this);
  }

  /**
   * Returns RESULT_OK so the caller can tell the user left the course, then closes.
   */
  @Override public void quitSuccess() {
    setResult(RESULT_OK);
    finish();
  }

  /**
   * Acts once per toolbar click, since doAnimationEnd is cleared here and set again by the next
   * ivMore or fontSetting tap. isBottomIn separates a slide-in, which shows the panel with the
   * chosen group, from a slide-out, which hides it.
   */
  @Override public void onAnimationEnd(Animation animation) {
    // 动画结束后根据展开或收起设置面板的显示状态
    if (doAnimationEnd) {
      if (isBottomIn) {
        isBottomIn = false;
        scViewMore.clearAnimation();
        if (isSelectGroupAdd) {
          groupAdd.setVisibility(View.VISIBLE);
          groupFontSetting.setVisibility(View.GONE);
        } else if (isSelectFontSetting) {
          groupAdd.setVisibility(View.GONE);
          groupFontSetting.setVisibility(View.VISIBLE);
        }
        scViewMore.setVisibility(View.VISIBLE);
      } else {
        scViewMore.clearAnimation();
        scViewMore.setVisibility(View.GONE);
      }
      doAnimationEnd = false;
    }
  }

  // 改变当前状态
  private void changeJustifySelect(int position) {
    actionAlignLeft.setSelected(position == 1);
    actionAlignCenter.setSelected(position == 2);
    actionAlignRight.setSelected(position == 3);
  }

  /**
   * A known name selects exactly one swatch; any other string leaves all six unselected.
   */
  private void changeTextFontColorStyle(String style) {
    fontColorBlack.setSelected(StringUtils.equals(style, "black"));
    fontColorRed.setSelected(StringUtils.equals(style, "red"));
    fontColorGreen.setSelected(StringUtils.equals(style, "green"));
    fontColorGrey.setSelected(StringUtils.equals(style, "grey"));
    fontColorOrange.setSelected(StringUtils.equals(style, "orange"));
    fontColorPurple.setSelected(StringUtils.equals(style, "purple"));
  }

  /**
   * Both fields are hidden because either one may hold the keyboard.
   */
  private void hideKeyboard() {
    KeyboardUtils.hideKeyboard(CreateCourseActivity.this, etCourseName);
    KeyboardUtils.hideKeyboard(CreateCourseActivity.this, etCourseDes);
  }

  /**
   * Shows an empty AlertDialog, then swaps in the picker layout over a blank ColorDrawable
   * background. Confirm applies currentColor as text or background colour depending on
   * isSelectTextColor; cancel only dismisses.
   */
  private void alertTextColorDialog() {
    final Dialog dialog = new AlertDialog.Builder(this).show();
    View view = LayoutInflater.from(BaseApplication.getApplication()).inflate(R.layout.color_picker_view, null);
    dialog.setContentView(view);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable());

    ColorPickerView pickerView = (ColorPickerView) view.findViewById(R.id.picker_view);
    TextView cancelTextView = (TextView) view.findViewById(R.id.tv_cancel);
    TextView certainTextView = (TextView) view.findViewById(R.id.tv_certain);

    pickerView.setOnColorChangedListenner(new ColorPickerView.OnColorChangedListener() {
      @Override public void onColorChanged(int color, int colorWithAlpha, float args) {
        currentColor = color;
      }
    });

    cancelTextView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    certainTextView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (isSelectTextColor) {
          etCourseDes.setTextColor(currentColor);
        } else {
          etCourseDes.setTextBackgroundColor(currentColor);
        }

        dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  /**
   * doAnimationEnd arms onAnimationEnd, and isBottomIn marks the running animation as a slide-in;
   * both are set by the toolbar panel buttons.
   */
  private boolean doAnimationEnd = true;
  private boolean isBottomIn = false;
  private boolean isSelectGroupAdd = false;//记录ADD工具条是否出现，用于输入法展开后关闭
  private boolean isSelectFontSetting = false;//记录字体设置工具条是否出现，用于输入法展开后关闭

  @Override public void onAnimationStart(Animation animation) {

  }

  @Override public void onAnimationRepeat(Animation animation) {

  }

  @Override protected boolean keyboardEnable() {
    return true;
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  // 开始语音录制
  private EditorAudioRecordPop editorAudioRecordPop;
  /**
   * Last non-zero keyboard height from the observer. It stays 0 until the keyboard first appears
   * and sizes the sliding panel and the audio pop.
   */
  private int keyboardHeight;

  /**
   * Opens the recording pop sized from keyboardHeight. It cannot be closed by an outside touch or
   * Back, and it refocuses the editor 200 ms after it closes. The keyboard is hidden while
   * recording.
   */
  private void startAudioRecord() {
    editorAudioRecordPop = new EditorAudioRecordPop(CreateCourseActivity.this, keyboardHeight);
    editorAudioRecordPop.setEditorAudioRecordListener(this);
    new XPopup.Builder(getContext()).hasShadowBg(true)
        .setPopupCallback(new XPopupCallback() {
          @Override public void onCreated() {
          }

          @Override public void beforeShow() {
          }

          @Override public void onShow() {
          }

          @Override public void onDismiss() {
            etCourseDes.postDelayed(editRequestRun, 200L);
          }

          @Override public boolean onBackPressed() {
            return false;
          }
        })
        .dismissOnTouchOutside(false)
        .dismissOnBackPressed(false)
        .asCustom(editorAudioRecordPop)
        .show();
    KeyboardUtils.hideKeyboard(CreateCourseActivity.this, etCourseDes);
  }

  /**
   * Ignores an empty path. Otherwise it uploads the recording under a random UUID name ending in
   * .mp3, passing the duration in seconds as a string.
   */
  @Override public void clickCertain(String path, int second) {
    if (!StringUtils.isEmpty(path)) {
      String fileName = UUID.randomUUID().toString() + ".mp3";
      presenter.commitSoundRecord(path, fileName, String.valueOf(second), true);
    }
  }

  /**
   * Inserts the uploaded picture URL into the description with "image" as its alt text; an empty
   * URL is ignored.
   */
  @Override public void uploadSuccess(String url) {
    if (!StringUtils.isEmpty(url)) {
      etCourseDes.insertImageWithUrl(url, "image");
    }
  }

  @Override public void uploadSoundSuccess(String url) {
    etCourseDes.insertAudio(url);
  }

  /**
   * Hides the toolbar and the panel but leaves the panel flags as they are, so the keyboard
   * observer still sees which panel was chosen.
   */
  private void hideRichBar() {
    bottomBtnLinear.setVisibility(View.GONE);
    if (scViewMore.getVisibility() == View.VISIBLE) scViewMore.setVisibility(View.GONE);
  }

  @Override protected boolean regEvent() {
    return false;
  }
  public NBSTraceUnit _nbs_trace;

  /**
   * Each lifecycle override wraps the super call in tracing hooks, with the begin hook before
   * super and the end hook after it.
   */
  @Override public void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
    NBSAppInstrumentation.activityStartEndIns();
  }

  @Override public void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }

  @Override public void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
  }

  @Override public void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
    super.onResume();
    NBSAppInstrumentation.activityResumeEndIns();
  }
}
