/*
 * Lets a user write a discussion post, or a reply, in a rich-text editor and then hands it to
 * AddDiscussPresenter to send. onCreate fills the screen's settings from the launching intent or
 * from saved state, initView wires the editor's listeners, and onClick routes every header and
 * toolbar button. Images go from the gallery or the camera through a UCrop step into
 * presenter.uploadDiscussImg, and recordings go from EditorAudioRecordPop into
 * presenter.commitSoundRecord. The presenter answers through the View callbacks, which insert the
 * returned URLs into the editor. Submitting pulls mention spans out of the editor HTML and calls
 * sendReply or addPost depending on isReply.
 */
package com.obnerio.course.activities.discuss;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.activities.addRelateUnit.AddRelateUnitActivity;
import com.obnerio.course.activities.discuss.mvp.add.AddDiscussContract;
import com.obnerio.course.activities.discuss.mvp.add.AddDiscussPresenter;
import com.obnerio.course.activities.discuss.pop.AddNoticePop;
import com.obnerio.course.common.GifSizeFilter;
import com.obnerio.course.common.Glide4Engine;
import com.obnerio.course.courseware.textbook.pop.EditorAudioRecordPop;
import com.obnerio.course.releasecourse.model.StudentBean;
import com.obnerio.course.widget.ColorPickerView;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.richeditor.RichEditor;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;

/**
 * Implements the contract's View callbacks, listens to its own panel animations and receives
 * finished recordings from the audio popup, so presenter results, animation ends and recordings
 * all come back to this one object.
 */
public class AddDiscussActivity extends BaseMvpActivity<AddDiscussPresenter> implements AddDiscussContract.View,
        Animation.AnimationListener, EditorAudioRecordPop.EditorAudioRecordListener {
    public static final String APP_NAME = "learning";
    /**
     * Request codes for startActivityForResult. onActivityResult tells the gallery, relate-unit,
     * camera and class-picker results apart by these, while the crop result arrives under
     * UCrop.REQUEST_CROP instead.
     */
    private static final int REQUEST_CODE_CHOOSE = 1001;
    private static final int REQUEST_CODE_CHOOSE_RELATE_COURSE = 1002;
    private static final int REQUEST_CODE_CAMERA = 1003;
    private static final int REQUEST_CODE_PUBLISH_CLASS = 1004;
    public NBSTraceUnit _nbs_trace;
    /**
     * Output file path given to the camera. It is kept in saved state so the camera result can
     * still find the photo if the screen is recreated while the camera app is in front.
     */
    private String cameraPath;
    private String courseprivid, classId, courseId, circleId;
    /**
     * Post options flipped by the public and reply toggles and sent with addPost. isReply switches
     * the whole screen into reply mode, which hides the title, the class picker and the unit row.
     */
    private boolean isHidden = false;
    private boolean canReply = true;
    private boolean isReply = false;
    //是否教师模式
    private boolean isTeacherMode = false;
    //是否允许关联学习单元
    private boolean canRelateUnit = false;

    /**
     * Timestamp in yyyyMMddHHmmss form that names the camera and crop files. The crop result
     * rebuilds the crop file path from DATE, courseprivid and uuid, so DATE must not change
     * between starting a crop and receiving its result; for that reason it is saved with the
     * instance state.
     */
    public String DATE = "";

    @SuppressLint("ClickableViewAccessibility")
    @BindView(R.id.editor)
    RichEditor editor;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.tvAddCourse)
    TextView tvAddCourse;
    @BindView(R.id.tvAddCourseName)
    TextView tvAddCourseName;
    @BindView(R.id.ivRemoveCourse)
    ImageView ivRemoveCourse;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.view_line_title)
    View viewLineTitle;
    private String uuid;
    private String infoId;
    private AddNoticePop addNoticePop;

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
    @BindView(R.id.imReply)
    ImageView imReply;
    @BindView(R.id.imPublic)
    ImageView imPublic;
    @BindView(R.id.tvReply)
    TextView tvReply;
    @BindView(R.id.tvPublic)
    TextView tvPublic;
    @BindView(R.id.tvAddClass)
    TextView tvAddClass;
    /**
     * Course and class details read from the intent and passed to XApiUtil.postXapi after a
     * successful post. branchid is only carried through saved state.
     */
    private String className, courseName, teacherName, classMemberCount, linkBranchId, branchid;
    private String courseItemName;
    /**
     * The linked learning unit. It is set from AddRelateUnitActivity's result, cleared by
     * ivRemoveCourse and sent with addPost, as null when nothing is linked.
     */
    private String courseItemID, courseItemPrivID;
    /**
     * Set after the camera or gallery is launched, so that onResume requests one fresh layout of
     * the window on return.
     */
    private boolean isWantRefresh = false;
    /**
     * Last visibility reported by the soft keyboard observer. ivKeyboard uses it to choose between
     * hiding and showing the keyboard.
     */
    private boolean isKeyboardVisible = false;
    /**
     * True when an existing post is being edited. initView then fills the title, the body, the
     * linked unit and the reply and public toggles from the intent values.
     */
    private boolean editMode;
    private String discussTitle, discussContent, discussId;
    //设置字体颜色
    @BindView(R.id.fontSetting)
    ImageView fontSetting;
    @BindView(R.id.font_color_black)
    ImageView fontColorBlack;
    @BindView(R.id.font_color_red)
    ImageView fontColorRed;
    @BindView(R.id.font_color_orange)
    ImageView fontColorOrange;
    @BindView(R.id.font_color_green)
    ImageView fontColorGreen;
    @BindView(R.id.font_color_purple)
    ImageView fontColorPurple;
    @BindView(R.id.font_color_grey)
    ImageView fontColorGrey;
    //动画
    @BindView(R.id.sc_view_more)
    ScrollView scViewMore;
    @BindView(R.id.group_add)
    Group groupAdd;
    @BindView(R.id.group_font_setting)
    Group groupFontSetting;
    /**
     * isBottomIn tells onAnimationEnd whether the animation that just ended was the slide-in,
     * which shows the panel, or the slide-out, which hides it. doAnimationEnd is set before each
     * animation starts and is cleared by the first end callback, so one click leads to at most one
     * show or hide.
     */
    private boolean isBottomIn = false;
    private boolean doAnimationEnd = true;
    /**
     * Which page of the bottom panel is chosen: the add-media group or the font settings group.
     * The keyboard observer resets both when the keyboard appears.
     */
    private boolean isSelectGroupAdd = false;
    private boolean isSelectFontSetting = false;
    @BindView(R.id.button_group)
    Group buttonGroup;
    //设置颜色
    private boolean isSelectTextColor;
    /**
     * Last color reported by the picker in alertTextColorDialog. The confirm button applies it as
     * a text color or a background color according to isSelectTextColor, which action_bg_color
     * sets to false before it opens the dialog.
     */
    private int currentColor;

    /**
     * Height of the soft keyboard from the last time it was reported visible. The bottom panel is
     * sized to it so the panel takes the keyboard's place, and the audio popup receives it as
     * well. While it is still 0, the panel buttons only hide the keyboard and the panel does not
     * open.
     */
    private int keyboardHeight;
    private EditorAudioRecordPop editorAudioRecordPop;


    @BindView(R.id.ivMore)
    ImageView ivMore;
    /**
     * Class ids and display names chosen in PublishClassItemActivity. When the ids are non-empty,
     * addPost sends them instead of courseprivid. Both survive recreation through saved state.
     */
    private String selectClassIds = null;
    private String selectClassName = null;
    @BindView(R.id.ivMoreClass)
    ImageView ivMoreClass;
    @BindView(R.id.tv_publish_other_class)
    TextView tvPublishOtherClass;

    /**
     * Kept so that onDestroy can detach the keyboard observer registered in initView.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_discuss_layout;
    }

    @Override
    protected AddDiscussPresenter createPresenter() {
        return new AddDiscussPresenter();
    }

    /**
     * Every field is filled before super.onCreate: from the saved bundle when the screen is being
     * recreated, otherwise from the launching intent. The keys match onSaveInstanceState. DATE,
     * uuid, cameraPath and the chosen classes come only from the saved bundle, because the intent
     * never carries them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        if (savedInstanceState != null) {
            courseprivid = savedInstanceState.getString("Courseprivid");
            circleId = savedInstanceState.getString("circleId");
            isReply = savedInstanceState.getBoolean("isReply", false);
            canRelateUnit = savedInstanceState.getBoolean("canRelateUnit", false);
            isTeacherMode = savedInstanceState.getBoolean("isTeacherMode", false);
            infoId = savedInstanceState.getString("infoId");
            classId = savedInstanceState.getString("classId");
            className = savedInstanceState.getString("className");
            courseId = savedInstanceState.getString("courseId");
            courseName = savedInstanceState.getString("courseName");
            teacherName = savedInstanceState.getString("teacherName");
            classMemberCount = savedInstanceState.getString("classMemberCount");
            linkBranchId = savedInstanceState.getString("linkBranchId");
            branchid = savedInstanceState.getString("branchid");
            editMode = savedInstanceState.getBoolean("editMode", false);
            // With no extra given, replies stay allowed and the post stays public, matching the
            // field defaults.
            canReply = savedInstanceState.getBoolean("canReply", true);
            isHidden = savedInstanceState.getBoolean("isHidden", false);
            discussContent = savedInstanceState.getString("discussContent");
            discussTitle = savedInstanceState.getString("discussTitle");
            courseItemName = savedInstanceState.getString("courseItemName");
            courseItemID = savedInstanceState.getString("courseItemID");
            courseItemPrivID = savedInstanceState.getString("courseItemPrivID");
            discussId = savedInstanceState.getString("discussId");
            DATE = savedInstanceState.getString("DATE", "");
            uuid = savedInstanceState.getString("uuid");
            cameraPath = savedInstanceState.getString("cameraPath");
            selectClassIds = savedInstanceState.getString("selectClassIds");
            selectClassName = savedInstanceState.getString("selectClassName");
        } else {
            courseprivid = getIntent().getStringExtra("Courseprivid");
            circleId = getIntent().getStringExtra("circleId");
            isReply = getIntent().getBooleanExtra("isReply", false);
            canRelateUnit = getIntent().getBooleanExtra("canRelateUnit", false);
            isTeacherMode = getIntent().getBooleanExtra("isTeacherMode", false);

            infoId = getIntent().getStringExtra("infoId");
            classId = getIntent().getStringExtra("classId");
            className = getIntent().getStringExtra("className");
            courseId = getIntent().getStringExtra("courseId");
            courseName = getIntent().getStringExtra("courseName");
            teacherName = getIntent().getStringExtra("teacherName");
            classMemberCount = getIntent().getStringExtra("classMemberCount");
            linkBranchId = getIntent().getStringExtra("linkBranchId");
            branchid = getIntent().getStringExtra("branchid");
            editMode = getIntent().getBooleanExtra("editMode", false);
            canReply = getIntent().getBooleanExtra("canReply", true);
            isHidden = getIntent().getBooleanExtra("isHidden", false);
            discussContent = getIntent().getStringExtra("discussContent");
            discussTitle = getIntent().getStringExtra("discussTitle");
            courseItemName = getIntent().getStringExtra("courseItemName");
            courseItemID = getIntent().getStringExtra("courseItemID");
            courseItemPrivID = getIntent().getStringExtra("courseItemPrivID");
            discussId = getIntent().getStringExtra("discussId");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        editor.setPlaceholder("输入正文~");
        editor.setEditorFontColor(Color.BLACK);
        editor.setPadding(10, 10, 10, 10);
        // One uuid per screen, kept across recreation. Every camera and crop path built here
        // passes the same value to createImagePath.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
        // Shows the chosen class names again after recreation.
        if (selectClassName != null) {
            tvAddClass.setText(selectClassName);
        }

        // Reply mode hides the title, class and unit rows and focuses the body; otherwise the
        // title gets the focus. Both wait 200 ms through editor.postDelayed, and onDestroy removes
        // these callbacks.
        if (isReply) {
            tvAddClass.setVisibility(View.GONE);
            ivMoreClass.setVisibility(View.GONE);
            tvPublishOtherClass.setVisibility(View.GONE);
            tvAddCourseName.setVisibility(View.GONE);
            etTitle.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            editor.postDelayed(editRequestRun, 200);
        } else {
            editor.postDelayed(editTitleRequestRun, 200);
        }
        // Prefills an existing post: setHtml loads the body and setFontSize(4) follows it. The
        // toggles show the current canReply and isHidden values, using the same text and icons as
        // the onClick toggles.
        if (editMode) {
            if (!TextUtils.isEmpty(courseItemName)) {
                tvAddCourseName.setText(courseItemName);
                tvAddCourseName.setVisibility(View.VISIBLE);
                ivRemoveCourse.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(discussTitle)) {
                etTitle.setText(discussTitle);
            }
            if (!TextUtils.isEmpty(discussContent)) {
                editor.setHtml(discussContent);
                editor.setFontSize(4);
            }
            if (canReply) {
                tvReply.setText(R.string.state_reply);
                imReply.setImageResource(R.mipmap.icon_reply);
            } else {
                tvReply.setText(R.string.state_not_reply);
                imReply.setImageResource(R.mipmap.icon_not_reply);
            }

            if (isHidden) {
                tvPublic.setText(R.string.state_private);
                imPublic.setImageResource(R.mipmap.icon_private);
            } else {
                tvPublic.setText(R.string.state_open);
                imPublic.setImageResource(R.mipmap.icon_public);
            }
        }
        // Runs after the reply and edit blocks, so its visibility choices win for the views it
        // touches. With canRelateUnit true, the unit name row shows even in reply mode; with it
        // false, the unit and class pickers are all hidden.
        if (canRelateUnit) {
            tvAddCourse.setVisibility(View.VISIBLE);
            tvAddCourseName.setVisibility(View.VISIBLE);
            viewLineTitle.setVisibility(View.VISIBLE);

        } else {
            tvAddCourse.setVisibility(View.GONE);
            tvAddCourseName.setVisibility(View.GONE);
            viewLineTitle.setVisibility(View.GONE);
            tvAddClass.setVisibility(View.GONE);
            ivMoreClass.setVisibility(View.GONE);
            tvPublishOtherClass.setVisibility(View.GONE);
        }
        // Opens the member picker. The AddNoticePop is built once and then reused. refreData asks
        // the presenter for the class members, which arrive in showData, and certain inserts the
        // chosen members into the editor as a Gson JSON array; an empty choice inserts nothing.
        editor.setOnItemTextClickCallBackI(() -> {
            if (addNoticePop == null) {
                addNoticePop = new AddNoticePop(AddDiscussActivity.this);
                addNoticePop.setNoticeListener(new AddNoticePop.NoticeListener() {
                    @Override
                    public void refreData() {
                        presenter.loadData(classId);
                    }

                    @Override
                    public void certain(List<StudentBean> student) {
                        if (student.size() > 0) {
                            Gson gson = new Gson();
                            editor.insertNoticePeople(NBSGsonInstrumentation.toJson(gson, student));
                        }
                    }
                });
            }
            // The popup cannot be closed by touching outside it or by Back, so it ends only
            // through its own controls. The keyboard is hidden before the popup shows, and the
            // editor is refocused 200 ms after it closes.
            new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .enableDrag(false)
                    .autoOpenSoftInput(false)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onCreated() {

                        }

                        @Override
                        public void beforeShow() {
                            hideKeyboard();
                        }

                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss() {
                            editor.postDelayed(editRequestRun, 200);
                        }

                        @Override
                        public boolean onBackPressed() {
                            return false;
                        }
                    }).dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(addNoticePop)
                    .show();
        });
        // Once the editor page has loaded, the body gets the focus, the keyboard opens, and the
        // defaults are set: left alignment with its button marked, and font size 4. The null check
        // guards against editor being null when the callback arrives.
        editor.setOnInitialLoadListener(isReady -> {
            if (isReady && editor != null) {
                editor.focusEditor();
                KeyboardUtils.showKeyboard(this, editor);
                changeJustifySelect(1);
                editor.setAlignLeft();
                editor.setFontSize(4);
            }
        });
        // Whenever the keyboard opens, the bottom panel closes and both panel icons reset, so the
        // keyboard and the panel do not show at the same time. The reported height is stored to
        // size the panel. When the keyboard closes, only isKeyboardVisible changes.
        onGlobalLayoutListener = KeyboardUtils.observeSoftKeyboard(this, new KeyboardUtils.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
                isKeyboardVisible = visible;
                if (visible) {
                    isSelectFontSetting = false;
                    isSelectGroupAdd = false;
                    ivMore.setImageResource(R.mipmap.jxpt_editor_bar_expand);
                    fontSetting.setImageResource(R.mipmap.jxpt_editor_bar_font);
                    groupAdd.setVisibility(View.GONE);
                    groupFontSetting.setVisibility(View.GONE);
                    keyboardHeight = softKeybardHeight;
                    if (scViewMore.getVisibility() == View.VISIBLE) {
                        scViewMore.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Only recolors the send text and icon. They turn blue when the title and the body both
        // have text, or in reply mode when the body has text, and grey otherwise. The listener is
        // on the editor only, so typing in the title alone does not run it.
        editor.setOnTextChangeListener(text -> {
            if ((!TextUtils.isEmpty(etTitle.getText().toString().trim()) && !TextUtils.isEmpty(text)) || (isReply && !TextUtils.isEmpty(text))) {
                tvRight.setTextColor(getResources().getColor(R.color.txt_26afff));
                ivRight.setColorFilter(getResources().getColor(R.color.txt_26afff));
            } else {
                tvRight.setTextColor(getResources().getColor(R.color.second_text_color));
                ivRight.setColorFilter(getResources().getColor(R.color.second_text_color));
            }
        });

        // The editor reports the styles at the cursor. Every flag is cleared first and then set
        // for each matching type name, so styles no longer present become unselected. For example,
        // types [BOLD, H4] select only the bold and standard-size buttons.
        editor.setOnDecorationChangeListener((text, types) -> {

            // handle font decoration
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
     * 编辑器自动打开键盘
     */
    private Runnable editRequestRun = new Runnable() {
        @Override
        public void run() {
            editor.focusEditor();
            KeyboardUtils.showKeyboard(AddDiscussActivity.this, editor);
        }
    };

    /**
     * Uses the same delayed pattern for the title field. Setting SOFT_INPUT_STATE_ALWAYS_VISIBLE
     * on the window asks for the keyboard to stay up for the title.
     */
    private Runnable editTitleRequestRun = new Runnable() {
        @Override
        public void run() {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            KeyboardUtils.showKeyboard(AddDiscussActivity.this, etTitle);
        }
    };

    @BindView(R.id.action_align_left)
    ImageView actionAlignLeft;
    @BindView(R.id.action_align_center)
    ImageView actionAlignCenter;
    @BindView(R.id.action_align_right)
    ImageView actionAlignRight;

    @BindView(R.id.action_bold)
    ImageView actionBold;
    @BindView(R.id.action_italic)
    ImageView actionItalic;
    @BindView(R.id.action_subscript)
    ImageView actionSubscript;

    @BindView(R.id.action_superscript)
    ImageView actionSuperscript;
    @BindView(R.id.action_strikethrough)
    ImageView actionStrikethrough;
    @BindView(R.id.action_underline)
    ImageView actionUnderline;
    @BindView(R.id.action_insert_bullets)
    ImageView actionInsertBullets;
    @BindView(R.id.action_font_size_big)
    ImageView actionFontSizeBig;
    @BindView(R.id.action_font_size_standard)
    ImageView actionFontSizeStandard;
    @BindView(R.id.action_font_size_small)
    ImageView actionFontSizeSmall;


    /**
     * One handler serves every bound button, and each case stands alone. The click is reported to
     * the tracing hooks before and after the switch and then to click tracking.
     */
    @OnClick({R.id.tvBack, R.id.tvRight, R.id.view_state_public, R.id.view_reply, R.id.action_bold,
            R.id.action_italic, R.id.action_subscript, R.id.action_superscript, R.id.action_strikethrough,
            R.id.action_underline, R.id.action_font_size_small, R.id.action_font_size_standard,
            R.id.action_font_size_big, R.id.action_bg_color, R.id.action_indent, R.id.action_outdent,
            R.id.action_align_left, R.id.action_align_center, R.id.action_align_right, R.id.action_insert_bullets,
            R.id.im_undo, R.id.im_redo, R.id.tvAddCourse, R.id.ivRemoveCourse, R.id.ivKeyboard,
            R.id.ivMore, R.id.fontSetting, R.id.viewPictureClick, R.id.viewCameraClick, R.id.ivRight,
            R.id.font_color_black, R.id.font_color_red, R.id.font_color_orange, R.id.font_color_green,
            R.id.font_color_purple, R.id.font_color_grey, R.id.viewAudioRecordClick, R.id.ivAudioRecord,
            R.id.ivTakePhoto, R.id.ivMoreClass, R.id.tv_publish_other_class})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tvBack:
                this.finish();
                break;
            case R.id.im_undo:
                editor.undo();
                break;
            case R.id.im_redo:
                editor.redo();
                break;
            case R.id.ivRight:
            case R.id.tvRight:
                hideKeyboard();
                // Submit: the editor HTML is read once, mentions are pulled from it, and images
                // with class jy-page-close are stripped from it before it is sent.
                String html = editor.getHtml();

                StringBuffer noticePoeple = new StringBuffer();
                String noticeType = "0";
                if (!StringUtils.isEmpty(html)) {
                    // Captures the data-notice-name of each non-editable jy-notice-name span,
                    // case-insensitive and across lines. Names are joined with commas. The name
                    // that showData puts first in teacher mode sets noticeType to 1 and stops the
                    // scan. Example: spans for A and B give noticePoeple A,B, and noticeJson A,B.
                    final String regex = "(?is)<span\\s+contenteditable=\"false\"\\s+class=\"jy-notice-name\"\\s+data-notice-name=\"(.*?)\">.*?</span>";
                    final String string = html;
                    final Pattern pattern = Pattern.compile(regex);
                    final Matcher matcher = pattern.matcher(string);
                    while (matcher.find()) {
                        String name = matcher.group(1);
                        if (StringUtils.equals("所有人", name)) {
                            noticeType = "1";
                            break;
                        } else {
                            noticePoeple.append(name).append(",");

                        }
                    }
                }
                //去除img中的控制模块
                if (!StringUtils.isEmpty(html)) {
                    html = html.replaceAll("(?is)<img\\s+class=\"jy-page-close\".*?[/]?>", "");
                }
                // Drops the trailing comma. noticeJson stays null when no mention was found.
                String noticeJson = null;
                if (noticePoeple.length() > 0) {
                    noticeJson = noticePoeple.substring(0, noticePoeple.length() - 1);
                }
                // A reply sends noticeJson as built, which includes any names met before the
                // all-members entry. A post sends null names when noticeType is 1.
                if (isReply) {
                    presenter.sendReply(circleId, infoId, html, courseprivid, noticeType, noticeJson);
                } else {
                    // A post goes to courseprivid unless classes were picked in
                    // PublishClassItemActivity, in which case their ids replace it as the target.
                    // courseprivid is still passed on its own as well.
                    String classids = courseprivid;
                    if (!StringUtils.isEmpty(selectClassIds)) {
                        classids = selectClassIds;
                    }
                    presenter.addPost(circleId, etTitle.getText().toString(), html, courseprivid,
                            isHidden, canReply, courseItemID, courseItemPrivID, noticeType,
                            StringUtils.equals("1", noticeType) ? null : noticeJson, discussId, classids);
                }
                break;
            // Each toggle sets its label and icon from the old value first and then flips the
            // flag. The new value is only sent when the post is submitted.
            case R.id.view_reply:
                if (canReply) {
                    tvReply.setText(R.string.state_not_reply);
                    imReply.setImageResource(R.mipmap.icon_not_reply);
                } else {
                    tvReply.setText(R.string.state_reply);
                    imReply.setImageResource(R.mipmap.icon_reply);
                }
                canReply = !canReply;
                break;
            case R.id.view_state_public:
                if (isHidden) {
                    tvPublic.setText(R.string.state_open);
                    imPublic.setImageResource(R.mipmap.icon_public);
                } else {
                    tvPublic.setText(R.string.state_private);
                    imPublic.setImageResource(R.mipmap.icon_private);
                }
                isHidden = !isHidden;
                break;
            case R.id.action_bold:
                editor.setBold();
                break;
            case R.id.action_italic:
                editor.setItalic();
                break;
            case R.id.action_subscript:
                editor.setSubscript();
                break;
            case R.id.action_superscript:
                editor.setSuperscript();
                break;
            case R.id.action_strikethrough:
                editor.setStrikeThrough();
                break;
            case R.id.action_underline:
                editor.setUnderline();
                break;
            // The big, standard and small buttons map to sizes 6, 4 and 2. Size 4 is also the size
            // applied on load and after prefilling.
            case R.id.action_font_size_big:
                editor.setFontSize(6);
                break;
            case R.id.action_font_size_standard:
                editor.setFontSize(4);
                break;
            case R.id.action_font_size_small:
                editor.setFontSize(2);
                break;
            // Opens the color picker in background mode, because isSelectTextColor is false.
            case R.id.action_bg_color:
                isSelectTextColor = false;
                alertTextColorDialog();
                break;
            case R.id.action_indent:
                editor.setIndent();
                break;
            case R.id.action_outdent:
                editor.setOutdent();
                break;
            // The alignment buttons behave like radio buttons: changeJustifySelect marks only the
            // chosen one, so 2 selects center and clears left and right.
            case R.id.action_align_left:
                changeJustifySelect(1);
                editor.setAlignLeft();
                break;
            case R.id.action_align_center:
                changeJustifySelect(2);
                editor.setAlignCenter();
                break;
            case R.id.action_align_right:
                changeJustifySelect(3);
                editor.setAlignRight();
                break;
            case R.id.action_insert_bullets:
                editor.setBullets();
                break;
            // Both keyboards are hidden before the unit picker opens. The current courseItemID
            // goes along, and the result returns under REQUEST_CODE_CHOOSE_RELATE_COURSE.
            case R.id.tvAddCourse:
                KeyboardUtils.hideKeyboard(AddDiscussActivity.this, etTitle);
                KeyboardUtils.hideKeyboard(AddDiscussActivity.this, editor);
                Intent intent = new Intent(AddDiscussActivity.this, AddRelateUnitActivity.class);
                intent.putExtra("classId", classId);
                intent.putExtra("courseId", courseId);
                intent.putExtra("coursePrivId", courseprivid);
                intent.putExtra("courseItemID", courseItemID);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_RELATE_COURSE);
                break;
            // Unlinks the unit on this screen only. A later addPost then sends null ids for it.
            case R.id.ivRemoveCourse:
                courseItemID = null;
                courseItemPrivID = null;
                tvAddCourseName.setText(null);
                tvAddCourseName.setVisibility(View.VISIBLE);
                ivRemoveCourse.setVisibility(View.GONE);
                break;
            // Toggles the keyboard using the observer's last report. Showing it goes through
            // editRequestRun's 200 ms delay.
            case R.id.ivKeyboard:
                if (isKeyboardVisible) {
                    hideKeyboard();
                } else {
                    editor.postDelayed(editRequestRun, 200);
                }
                break;
            // When the panel is hidden, it is sized to the keyboard height, slides in on the
            // add-media page, and the keyboard is hidden; if no keyboard height is known yet, only
            // the keyboard is hidden. When the panel is showing the font page, it switches pages
            // without animating. When it is already on the add page, it slides out and the
            // keyboard returns.
            case R.id.ivMore:
                doAnimationEnd = true;
                if (scViewMore.getVisibility() == View.GONE) {
                    isSelectGroupAdd = true;
                    if (keyboardHeight > 0) {
                        scViewMore.getLayoutParams().height = keyboardHeight;
                        ivMore.setImageResource(R.mipmap.jxpt_editor_bar_expanded);
                        fontSetting.setImageResource(R.mipmap.jxpt_editor_bar_font);
                        isBottomIn = true;
                        Animation animation = AnimationUtils.loadAnimation(BaseApplication.getApplication(), R.anim.edit_bottom_in);
                        animation.setAnimationListener(this);
                        scViewMore.clearAnimation();
                        scViewMore.startAnimation(animation);
                    }

                    hideKeyboard();

                } else {
                    if (isSelectFontSetting) {
                        isSelectFontSetting = false;
                        isSelectGroupAdd = true;
                        ivMore.setImageResource(R.mipmap.jxpt_editor_bar_expanded);
                        fontSetting.setImageResource(R.mipmap.jxpt_editor_bar_font);
                        groupAdd.setVisibility(View.VISIBLE);
                        groupFontSetting.setVisibility(View.GONE);
                    } else {
                        KeyboardUtils.showKeyboard(AddDiscussActivity.this, editor);
                        ivMore.setImageResource(R.mipmap.jxpt_editor_bar_expand);
                        Animation animation = AnimationUtils.loadAnimation(BaseApplication.getApplication(), R.anim.edit_bottom_out);
                        animation.setAnimationListener(this);
                        scViewMore.clearAnimation();
                        scViewMore.startAnimation(animation);
                    }
                }
                break;
            // Works the same way as ivMore but for the font settings page. Here the page groups
            // are switched before the slide-in starts, and onAnimationEnd sets them again when it
            // ends.
            case R.id.fontSetting:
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
                        Animation animation = AnimationUtils.loadAnimation(BaseApplication.getApplication(), R.anim.edit_bottom_in);
                        animation.setAnimationListener(this);
                        scViewMore.clearAnimation();
                        scViewMore.startAnimation(animation);
                    }
                    hideKeyboard();
                } else {
                    if (isSelectGroupAdd) {
                        ivMore.setImageResource(R.mipmap.jxpt_editor_bar_expand);
                        fontSetting.setImageResource(R.mipmap.jxpt_editor_bar_font_select);
                        groupAdd.setVisibility(View.GONE);
                        groupFontSetting.setVisibility(View.VISIBLE);
                        isSelectFontSetting = true;
                        isSelectGroupAdd = false;
                    } else {
                        KeyboardUtils.showKeyboard(AddDiscussActivity.this, editor);
                        ivMore.setImageResource(R.mipmap.jxpt_editor_bar_expand);
                        Animation animation = AnimationUtils.loadAnimation(BaseApplication.getApplication(), R.anim.edit_bottom_out);
                        animation.setAnimationListener(this);
                        scViewMore.clearAnimation();
                        scViewMore.startAnimation(animation);
                    }
                }
                break;
            // Both media buttons go through the permissions dispatcher. It calls selectPicture or
            // takePicture once storage or camera access is granted, and otherwise calls the
            // rationale, denied or never-ask handlers further down.
            case R.id.viewPictureClick:
                AddDiscussActivityPermissionsDispatcher.selectPictureWithCheck(AddDiscussActivity.this);
                break;
            case R.id.viewCameraClick:
            case R.id.ivTakePhoto:
                AddDiscussActivityPermissionsDispatcher.takePictureWithCheck(AddDiscussActivity.this);
                break;
            // Each color swatch marks itself selected, applies its resource color to the text and
            // opens the keyboard again.
            case R.id.font_color_black:
                changeTextFontColorStyle("black");
                editor.setTextColor(getResources().getColor(R.color.title_333));
                KeyboardUtils.showKeyboard(AddDiscussActivity.this, editor);
                break;
            case R.id.font_color_red:
                changeTextFontColorStyle("red");
                editor.setTextColor(getResources().getColor(R.color.jxpt_color_ef5f4d));
                KeyboardUtils.showKeyboard(AddDiscussActivity.this, editor);
                break;
            case R.id.font_color_orange:
                changeTextFontColorStyle("orange");
                editor.setTextColor(getResources().getColor(R.color.jxpt_color_fc963b));
                KeyboardUtils.showKeyboard(AddDiscussActivity.this, editor);
                break;
            case R.id.font_color_green:
                changeTextFontColorStyle("green");
                editor.setTextColor(getResources().getColor(R.color.jxpt_color_70c356));
                KeyboardUtils.showKeyboard(AddDiscussActivity.this, editor);
                break;
            case R.id.font_color_purple:
                changeTextFontColorStyle("purple");
                editor.setTextColor(getResources().getColor(R.color.jxpt_color_c75fb3));
                KeyboardUtils.showKeyboard(AddDiscussActivity.this, editor);
                break;
            case R.id.font_color_grey:
                changeTextFontColorStyle("grey");
                editor.setTextColor(getResources().getColor(R.color.jxpt_color_b1b1b1));
                KeyboardUtils.showKeyboard(AddDiscussActivity.this, editor);
                break;
            case R.id.ivAudioRecord:
            case R.id.viewAudioRecordClick:
                startAudioRecord();
                break;
            // Opens the class picker with the current selection. If the picker returns OK with no
            // intent, onActivityResult clears the selection.
            case R.id.ivMoreClass:
            case R.id.tv_publish_other_class:
                hideKeyboard();
                //选择其他班级
                Intent intentPublishClassItem = new Intent(this, PublishClassItemActivity.class);
                intentPublishClassItem.putExtra("courseId", courseId);
                intentPublishClassItem.putExtra("classId", classId);
                intentPublishClassItem.putExtra("selectCourseprivids", selectClassIds);
                startActivityForResult(intentPublishClassItem, REQUEST_CODE_PUBLISH_CLASS);
                break;
            default:
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Back finishes the screen with RESULT_OK even when nothing was submitted. Other keys keep
     * their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 音频录取Pop
     */
    private void startAudioRecord() {
        // A new popup is created for each recording and sized from keyboardHeight. It reports
        // through clickCertain, closes only through its own controls, and the editor regains the
        // focus 200 ms after it closes.
        editorAudioRecordPop = new EditorAudioRecordPop(this, keyboardHeight);
        editorAudioRecordPop.setEditorAudioRecordListener(this);
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onCreated() {

                    }

                    @Override
                    public void beforeShow() {

                    }

                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {
                        editor.postDelayed(editRequestRun, 200);
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }
                }).dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(editorAudioRecordPop)
                .show();
        KeyboardUtils.hideKeyboard(AddDiscussActivity.this, etTitle);
        KeyboardUtils.hideKeyboard(AddDiscussActivity.this, editor);

    }

    /**
     * 提示对话
     */
    private void alertTextColorDialog() {
        final Dialog dialog;//提示对话框
        // The AlertDialog is shown first, and then its content view is replaced by the picker
        // layout, which is inflated with the application context.
        dialog = new AlertDialog.Builder(this).show();
        View view = LayoutInflater.from(BaseApplication.getApplication())
                .inflate(R.layout.color_picker_view, null);
        dialog.setContentView(view);
        //设置背景透明，不要设置背景，会影响效果
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());

        final ColorPickerView colorPicker = view.findViewById(R.id.picker_view);
        TextView cancelView = view.findViewById(R.id.tv_cancel);
        TextView certainView = view.findViewById(R.id.tv_certain);

        // The picker reports every change, and only the last color is kept. That color stays in
        // currentColor for later dialogs as well.
        colorPicker.setOnColorChangedListenner(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color, int largest, float offset) {
                currentColor = color;
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        certainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isSelectTextColor) {//设置字体颜色
                    editor.setTextColor(currentColor);
                } else {//设置背景颜色
                    editor.setTextBackgroundColor(currentColor);
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    //当获取文本框焦点时
    @OnFocusChange(R.id.editor)
    public void eitorFouceChange(View view, boolean hasFocus) {
        // The formatting button group is visible only while the body has the focus and the screen
        // is not in reply mode.
        if (hasFocus) { //当获取焦点时
            if (isReply) {
                buttonGroup.setVisibility(View.GONE);
            } else {
                buttonGroup.setVisibility(View.VISIBLE);
            }
        } else buttonGroup.setVisibility(View.GONE);//当不获取焦点时
    }

    //监听文本改变事件
    void onTextChanged(CharSequence text) {
        // Sets the send controls blue or grey, like the editor's text listener does. Here the
        // decision uses the given text together with the current editor HTML.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(editor.getHtml())) {
            tvRight.setTextColor(getResources().getColor(R.color.txt_26afff));
            ivRight.setColorFilter(getResources().getColor(R.color.txt_26afff));
        } else {
            tvRight.setTextColor(getResources().getColor(R.color.second_text_color));
            ivRight.setColorFilter(getResources().getColor(R.color.second_text_color));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: each returned path goes to UCrop, which writes to a crop file named from
        // a fresh DATE. selectPicture allows one image, so one crop starts. The crop branch below
        // rebuilds the same path from DATE and uuid.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            Matisse.obtainResult(data);
            List<String> paths = Matisse.obtainPathResult(data);

            for (int i = 0; i < paths.size(); i++) {
                DATE = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

                if (null != paths.get(i)) {
                    File oldFile = new File(paths.get(i));
                    Uri source, destination;

                    if (!oldFile.getParentFile().exists()) {
                        oldFile.getParentFile().mkdirs();//如果原文件目录不存在，就创建
                    }

                    String newFileStr = presenter.createImagePath("learning_crop_" + DATE, courseprivid, uuid);

                    // From API 24 on, the source is shared through a FileProvider content URI,
                    // because exposing file URIs to other apps is refused there. The destination
                    // stays a file URI.
                    if (Build.VERSION.SDK_INT >= 24) {
                        source = FileProvider.getUriForFile(BaseApplication.getApplication(),
                                "com.rw.learning.fileprovider", oldFile);
                        destination = Uri.fromFile(new File(newFileStr));
                    } else {
                        source = Uri.fromFile(oldFile);
                        destination = Uri.fromFile(new File(newFileStr));
                    }

                    UCrop.Options options = new UCrop.Options();
                    options.setToolbarCancelDrawable(R.mipmap.nav_icn_back);
                    //标题栏颜色
                    options.setToolbarColor(getResources().getColor(R.color.white));
                    //标题字、icon 颜色
                    options.setToolbarWidgetColor(getResources().getColor(R.color.color_999999));
                    //裁剪页面原图、裁剪比例
                    options.useSourceImageAspectRatio();
                    //状态栏色
                    options.setStatusBarColor(Color.WHITE);
                    //裁剪框线颜色
                    options.setCropFrameColor(getResources().getColor(R.color.txt_26afff));
                    //裁剪网格背景色
                    options.setCropGridColor(getResources().getColor(R.color.txt_26afff));
                    //压缩大小
                    options.setCompressionQuality(100);
                    options.setAllowedGestures(1, 0, 1);

                    UCrop.of(source, destination).withOptions(options).start(this);
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            String fileStr = presenter.createImagePath("learning_crop_" + DATE, courseprivid, uuid);
            presenter.uploadDiscussImg(fileStr);
        } else if (REQUEST_CODE_CHOOSE_RELATE_COURSE == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            courseItemID = data.getStringExtra("courseItemID");
            courseItemPrivID = data.getStringExtra("courseItemPrivID");
            String name = data.getStringExtra("name");
            if (!TextUtils.isEmpty(name)) {
                tvAddCourseName.setText(name);
                tvAddCourseName.setVisibility(View.VISIBLE);
                ivRemoveCourse.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            cropPicture(cameraPath);
        } else if (requestCode == REQUEST_CODE_PUBLISH_CLASS && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                tvAddClass.setText("");
                selectClassIds = null;
                selectClassName = null;
                ivMoreClass.setVisibility(View.GONE);
            } else {
                selectClassIds = data.getStringExtra("selectCourseprivids");
                selectClassName = data.getStringExtra("names");
                tvAddClass.setText(selectClassName);
                ivMoreClass.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts UCrop on an existing file with the same options as the gallery path. It writes to a
     * new learning_crop_ file named from a fresh DATE, and the UCrop.REQUEST_CROP branch handles
     * the result.
     */
    private void cropPicture(String pathname) {
        DATE = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        Uri source, destination;
        File oldFile = new File(pathname);
        if (!oldFile.getParentFile().exists()) {
            oldFile.getParentFile().mkdirs();
        }
        String newFileStr = presenter.createImagePath("learning_crop_" + DATE, courseprivid, uuid);

        if (Build.VERSION.SDK_INT >= 24) {
            source = FileProvider.getUriForFile(BaseApplication.getApplication(),
                    "com.rw.learning.fileprovider", oldFile);
            destination = Uri.fromFile(new File(newFileStr));
        } else {
            source = Uri.fromFile(oldFile);
            destination = Uri.fromFile(new File(newFileStr));
        }

        UCrop.Options options = new UCrop.Options();
        options.setToolbarCancelDrawable(R.mipmap.nav_icn_back);
        //标题栏颜色
        options.setToolbarColor(getResources().getColor(R.color.white));
        //标题字、icon 颜色
        options.setToolbarWidgetColor(getResources().getColor(R.color.color_999999));
        //裁剪页面原图、裁剪比例
        options.useSourceImageAspectRatio();
        //状态栏色
        options.setStatusBarColor(Color.WHITE);
        //裁剪框线颜色
        options.setCropFrameColor(getResources().getColor(R.color.txt_26afff));
        //裁剪网格背景色
        options.setCropGridColor(getResources().getColor(R.color.txt_26afff));
        //压缩大小
        options.setCompressionQuality(100);
        options.setAllowedGestures(1, 0, 1);

        UCrop.of(source, destination)
                .withOptions(options)
                .start(this);
    }

    /**
     * Called after addPost succeeds: it reports through XApiUtil.postXapi, broadcasts the success
     * events and closes with RESULT_OK. The attachment is courseId/classId/batchId, for example
     * c1/k2/ when batchId is empty. A non-empty discussId marks the action as Update instead of
     * Launched.
     */
    @Override
    public void addSuccess(String batchId, boolean isBatch) {
        String attachement = String.format("%s/%s/%s", courseId, classId, StringUtils.isEmpty(batchId)?"":batchId);
        String action = StringUtils.isEmpty(discussId) ? "Launched" : "Update";
        String title = etTitle.getText().toString();
        XApiUtil.postXapi(action, "发布了帖子", "post", attachement, title,
                courseName, classId, courseId, courseName, className, classMemberCount,
                teacherName, null, null, null, null, linkBranchId, null, null);
        // batchReleaseSuccess is sent only for batch posts, before the general
        // AddOrUpdateDiscussSuccess event.
        if (isBatch) {
            EventBusUtils.sendEvent(new Event<String>("batchReleaseSuccess"));
        }
        EventBusUtils.sendEvent(new Event<String>("AddOrUpdateDiscussSuccess"));
        setResult(Activity.RESULT_OK);
        finish();
    }


    @Override
    public void sendReplySuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Called with the URL of an uploaded crop. An empty URL inserts nothing.
     */
    @Override
    public void uploadSuccess(String url) {

        if (!StringUtils.isEmpty(url))
            editor.insertImageWithUrl(url, "image");
    }


    /**
     * Saves every field that onCreate reads back, under the same keys. This includes DATE, uuid,
     * cameraPath and the chosen classes, so a camera or crop result can still be matched after
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("Courseprivid", courseprivid);
        outState.putString("circleId", circleId);
        outState.putBoolean("isReply", isReply);
        outState.putBoolean("canRelateUnit", canRelateUnit);
        outState.putBoolean("isTeacherMode", isTeacherMode);
        outState.putString("infoId", infoId);
        outState.putString("classId", classId);
        outState.putString("className", className);
        outState.putString("courseId", courseId);
        outState.putString("courseName", courseName);
        outState.putString("teacherName", teacherName);
        outState.putString("classMemberCount", classMemberCount);
        outState.putString("linkBranchId", linkBranchId);
        outState.putString("branchid", branchid);
        outState.putBoolean("editMode", editMode);
        outState.putBoolean("canReply", canReply);
        outState.putBoolean("isHidden", isHidden);
        outState.putString("discussContent", discussContent);
        outState.putString("discussTitle", discussTitle);
        outState.putString("courseItemName", courseItemName);
        outState.putString("courseItemID", courseItemID);
        outState.putString("courseItemPrivID", courseItemPrivID);
        outState.putString("discussId", discussId);
        outState.putString("DATE", DATE);
        outState.putString("uuid", uuid);
        outState.putString("cameraPath", cameraPath);
        outState.putString("selectClassIds", selectClassIds);
        outState.putString("selectClassName", selectClassName);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs only through the dispatcher once CAMERA is granted. A fresh DATE names the photo file,
     * learning followed by the timestamp, and its path is stored in cameraPath for the result. If
     * no app can handle the capture intent, a toast is shown instead. isWantRefresh is set in
     * either case.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    protected void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        DATE = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        cameraPath = presenter.createImagePath("learning" + DATE, courseprivid, uuid);
        File file = new File(cameraPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();//如果原文件目录不存在，就创建
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(BaseApplication.getApplication(), "com.rw.learning.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (ActivityNotFoundException anf) {
            Toast.makeText(BaseApplication.getApplication(), BaseApplication.getApplication().getString(com.obnerio.main.R.string.camera_not_prepared), Toast.LENGTH_SHORT).show();
        }
        isWantRefresh = true;
    }


    /**
     * Opens the gallery for one still image, with no camera inside the gallery and no fixed
     * orientation. The result comes back under REQUEST_CODE_CHOOSE.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    protected void selectPicture() {
        Matisse.from(AddDiscussActivity.this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(true)//有序选择图片 123456...
                .capture(false)//使用相机，和 captureStrategy 一起使用
                .captureStrategy(
                        new CaptureStrategy(true, "com.rw.learning.fileprovider"))
                .maxSelectable(1)//最大选择
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))//图片大小过滤
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)//缩放比例
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new Glide4Engine())    // for glide-V4
                .forResult(REQUEST_CODE_CHOOSE);
        isWantRefresh = true;
    }

    /**
     * Explains the camera request. The dialog cannot be dismissed, so the user must either proceed
     * with the pending request or cancel it.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    protected void onShowRationaleForTakePicture(final PermissionRequest request) {
        new AlertDialog.Builder(getContext())
                .setPositiveButton(R.string.agree_get_permission, (dialog, which) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialog, which) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setCancelable(false)
                .setMessage(R.string.upload_permession)
                .show();
    }

    /**
     * The same rationale flow, for storage access before the gallery opens.
     */
    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    protected void onShowRationaleForSelectPicture(final PermissionRequest request) {
        new AlertDialog.Builder(getContext())
                .setPositiveButton(R.string.agree_get_permission, (dialog, which) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialog, which) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setCancelable(false)
                .setMessage(R.string.storage_permession)
                .show();
    }

    /**
     * Shown when storage access was refused this time. The case where the user blocked it for good
     * goes to showNeverAskDialog instead.
     */
    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showDeniedForSelectPicture() {
        showToast(R.string.storage_permission_denied_message);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDeniedForTakePicture() {
        showToast(R.string.camera_permission_denied_message);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to generated method
        AddDiscussActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * When the user has blocked a permission for good, this offers the system settings page for
     * the app, with the same message as the rationale dialog.
     */
    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void onSelectPictureAskAgain() {
        showNeverAskDialog(R.string.storage_permession);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void onTakePictureAskAgain() {
        showNeverAskDialog(R.string.upload_permession);
    }

    /**
     * The positive button opens this app's details page in system settings, as a new task; any
     * failure to start it is only printed. The button colors are set after show(), because
     * AlertDialog.getButton returns the buttons only once the dialog has been shown.
     */
    private void showNeverAskDialog(int messageResId) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setPositiveButton("去打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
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
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                })
                .setCancelable(true)
                .setMessage(messageResId)
                .show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * After returning from the camera or the gallery, one layout pass of the whole window is
     * requested and the flag is cleared.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        if (isWantRefresh) {
            isWantRefresh = false;
            getWindow().getDecorView().requestLayout();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Handles only the first end callback after a click, guarded by doAnimationEnd. A slide-in
     * shows the panel on the chosen page, and a slide-out hides it.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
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

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Hides both keyboards whenever the screen stops, for example when the camera or a picker
     * covers it.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        //收缩键盘
        hideKeyboard();
        super.onStop();
    }

    /**
     * Detaches the keyboard observer, cancels the pending focus runnables and clears them, then
     * loads about:blank into the editor before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (onGlobalLayoutListener != null) {
            KeyboardUtils.removeSoftKeyboardObserver(this, onGlobalLayoutListener);
        }
        if (editor != null) {
            if (editRequestRun != null) {
                editor.removeCallbacks(editRequestRun);
                editRequestRun = null;
            }
            if (editTitleRequestRun != null) {
                editor.removeCallbacks(editTitleRequestRun);
                editTitleRequestRun = null;
            }
            editor.loadUrl("about:blank");
            SensorsDataAutoTrackHelper.loadUrl2(editor, "about:blank");
        }
        super.onDestroy();
    }

    /**
     * Hides the keyboard for both inputs, because either one may hold it.
     */
    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(AddDiscussActivity.this, editor);
        KeyboardUtils.hideKeyboard(AddDiscussActivity.this, etTitle);
    }

    /**
     * 1, 2 and 3 select left, center and right. Any other value clears all three.
     */
    private void changeJustifySelect(int selectPosition) {
        actionAlignLeft.setSelected(selectPosition == 1);
        actionAlignCenter.setSelected(selectPosition == 2);
        actionAlignRight.setSelected(selectPosition == 3);
    }

    /**
     * Marks only the swatch whose name matches. An unknown name clears all six.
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
     * Sets an opaque navigation bar, turns on keyboard handling and uses dark status bar text.
     */
    @Override
    protected void initImmersionBar() {
        //设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.navigationBarEnable(true)
                .navigationBarAlpha(1.0f)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * Member list for the mention popup, ignored until the popup exists. In teacher mode, a
     * non-empty list gets the all-members entry added at index 0 of that same list, so choosing it
     * makes submit send noticeType 1.
     */
    @Override
    public void showData(List<StudentBean> response) {
        if (addNoticePop != null) {
            if (response != null && response.size() > 0 && isTeacherMode) {
                StudentBean bean = new StudentBean();
                bean.setRealname("所有人");
                bean.setUsername("所有人");
                response.add(0, bean);
            }
            addNoticePop.setData(response);
        }
    }

    @Override
    public void finishRefresh() {
        if (addNoticePop != null) {
            addNoticePop.finishRefresh();
        }
    }

    /**
     * Inserts the uploaded recording's URL into the body.
     */
    @Override
    public void uploadSoundSuccess(String url) {
        editor.insertAudio(url);
    }

    /**
     * A recording confirmed in the popup. An empty path is ignored; otherwise the file uploads
     * under a random .mp3 name with millions passed as a string, and uploadSoundSuccess receives
     * the URL.
     */
    @Override
    public void clickCertain(String path, int millions) {
        if (!StringUtils.isEmpty(path)) {
            presenter.commitSoundRecord(path, UUID.randomUUID().toString() + ".mp3", String.valueOf(millions), true);
        }
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
