/*
 * Provides a rich-text editor screen for one course item: a title plus HTML body, with pictures,
 * recorded audio and a group choice, saved through AddActivePresenter. In teacher mode the editor
 * and title accept input and a formatting bar is shown; otherwise the saved page is shown
 * read-only. A new item gets a fresh UUID as its id, while an existing item loads editor.html from
 * the local temp folder of its course and item. Images in the loaded HTML are rewritten to
 * lazy-loaded "garnevel:" URLs, which shouldInterceptRequest answers from local files. Pictures
 * are taken or picked, cropped, turned into base64 and inserted; the bottom panel swaps places
 * with the soft keyboard using its last measured height.
 */
package com.obnerio.course.courseware.textbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceResponse;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.ImageUtils;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.reader.ReaderUtil;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.obnerio.control.PicFullScreenActivity;
import com.obnerio.control.bean.ImageBean;
import com.obnerio.course.R;
import com.obnerio.course.R2;
import com.obnerio.course.common.GifSizeFilter;
import com.obnerio.course.common.Glide4Engine;
import com.obnerio.course.courseware.study.AddGroupActivity;
import com.obnerio.course.courseware.textbook.mvp.active.AddActiveContract;
import com.obnerio.course.courseware.textbook.mvp.active.AddActivePresenter;
import com.obnerio.course.courseware.textbook.pop.EditorAudioRecordPop;
import com.obnerio.course.widget.ColorPickerView;
import com.obnerio.database.service.UserService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.richeditor.RichEditor;

import permissions.dispatcher.PermissionRequest;

/**
 * Acts as the presenter's view (uploadSuccess, uploadSoundSuccess), as the listener for the bottom
 * panel's slide animations, and as the receiver of the audio popup's confirm callback.
 */
public class AddWordFragment extends BaseMvpFragment<AddActivePresenter> implements AddActiveContract.View, Animation.AnimationListener,
        EditorAudioRecordPop.EditorAudioRecordListener {

    /**
     * Request codes used to tell apart the results that arrive in onActivityResult; the crop
     * result uses UCrop's own request code instead.
     */
    private static final int REQUEST_CODE_CHOOSE = 1001;
    private static final int REQUEST_CODE_CAMERA = 1002;
    /**
     * Used with AddGroupActivity; its result's "groupId" extra replaces mGroupId when that extra
     * is not empty.
     */
    public static final int REQUEST_CODE_GROUP = 1003;

    /**
     * Copied from the arguments or saved state in onCreate; when true, initView makes a new uuid
     * and uses it as courseItemId instead of loading a file.
     */
    private boolean isNew = false;
    private String mGroupId;
    private String courseId;
    private String courseItemId = null;
    private String title;
    /**
     * Passed to presenter.uploadFile along with courseItemId; for a new item both hold the same
     * random UUID.
     */
    private String uuid;
    private boolean isTeacherMode = false;

    /**
     * Prefix for picture file names: camera shots are named APP_NAME plus a timestamp, cropped
     * images APP_NAME + "_crop_" plus a timestamp.
     */
    public static final String APP_NAME = "learning";
    /**
     * Target file for the camera app's output, kept from selectPicture until the
     * REQUEST_CODE_CAMERA result hands it to cropPicture.
     */
    private String cameraPath;
    /**
     * Timestamp shared by cropPicture and the crop result: both build the cropped file's path from
     * it, so it must not change between starting UCrop and handling its result.
     */
    public String DATE = "";

    @BindView(R2.id.editor)
    RichEditor editor;
    @BindView(R2.id.im_undo)
    ImageView imUndo;
    @BindView(R2.id.im_redo)
    ImageView imRedo;
    @BindView(R2.id.action_bold)
    ImageView actionBold;
    @BindView(R2.id.action_italic)
    ImageView actionItalic;
    @BindView(R2.id.action_subscript)
    ImageView actionSubscript;
    @BindView(R2.id.action_superscript)
    ImageView actionSuperscript;
    @BindView(R2.id.action_strikethrough)
    ImageView actionStrikethrough;
    @BindView(R2.id.action_underline)
    ImageView actionUnderline;
    @BindView(R2.id.action_font_size_big)
    ImageView actionFontSizeBig;
    @BindView(R2.id.action_font_size_standard)
    ImageView actionFontSizeStandard;
    @BindView(R2.id.action_font_size_small)
    ImageView actionFontSizeSmall;
    @BindView(R2.id.action_align_left)
    ImageView actionAlignLeft;
    @BindView(R2.id.action_align_center)
    ImageView actionAlignCenter;
    @BindView(R2.id.action_align_right)
    ImageView actionAlignRight;
    @BindView(R2.id.action_insert_bullets)
    ImageView actionInsertBullets;

    @BindView(R2.id.ivMore)
    ImageView ivMore;
    @BindView(R2.id.fontSetting)
    ImageView fontSetting;
    /**
     * Formatting bar; it is visible only in teacher mode.
     */
    @BindView(R2.id.bottom_btn_linear)
    ConstraintLayout bottomBtnLinear;
    @BindView(R2.id.et_title)
    EditText etTitle;
    /**
     * Bound view made non-clickable before an upload and passed to presenter.uploadFile; it is not
     * the view parameter that onClick receives.
     */
    @BindView(R2.id.view)
    View view;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    /**
     * Panel that takes the keyboard's place; it holds groupAdd and groupFontSetting, and only one
     * of them is shown at a time.
     */
    @BindView(R2.id.scViewMore)
    ScrollView scViewMore;


    @BindView(R2.id.font_color_black)
    ImageView fontColorBlack;
    @BindView(R2.id.font_color_red)
    ImageView fontColorRed;
    @BindView(R2.id.font_color_orange)
    ImageView fontColorOrange;

    @BindView(R2.id.font_color_green)
    ImageView fontColorGreen;
    @BindView(R2.id.font_color_purple)
    ImageView fontColorPurple;
    @BindView(R2.id.font_color_grey)
    ImageView fontColorGrey;

    /**
     * Edit-only controls, shown in teacher mode and hidden otherwise.
     */
    @BindView(R2.id.groupAddWord)
    Group groupAddWord;
    @BindView(R2.id.groupAdd)
    Group groupAdd;
    @BindView(R2.id.groupFontSetting)
    Group groupFontSetting;


    /**
     * Chooses what the color dialog's confirm button changes: true sets the text color, false the
     * text background. The only caller sets it to false.
     */
    private boolean isSelectTextColor;
    /**
     * Last color the picker reported; the dialog applies this value, so if the picker never
     * reports a change the previous value (0 at first) is used.
     */
    private int currentColor;


    /**
     * Format state of the current selection, rebuilt from scratch on every decoration change and
     * mirrored into the selected state of the toolbar buttons.
     */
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
     * Kept so that onDestroy can unregister the keyboard observer from the activity.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    private boolean isKeyboardVisible = false;
    /**
     * Last height reported while the keyboard was visible; it stays 0 until the keyboard has been
     * shown once, and the panel cannot open before that.
     */
    private int keyboardHeight;
    /**
     * True while the panel's slide-in animation runs, so onAnimationEnd knows whether to show the
     * panel or hide it.
     */
    private boolean isBottomIn = false;
    /**
     * Lets onAnimationEnd act once: it runs only while this is true and then sets it to false, so
     * later end callbacks do nothing until a click handler sets it to true again.
     */
    private boolean doAnimationEnd = true;

    //录音
    private EditorAudioRecordPop editorAudioRecordPop;

    //是否选择了属性
    private boolean isSelectGroupAdd = false;
    /**
     * Which group the panel shows: groupAdd or groupFontSetting. The keyboard observer clears both
     * whenever the keyboard appears.
     */
    private boolean isSelectFontSetting = false;


    /**
     * Stores each value under the same key that onCreate and onSaveInstanceState use; the id
     * parameter is saved as "groupId" and later becomes mGroupId.
     */
    public static final AddWordFragment newInstance(String courseId, String title, String courseItemId,
                                                    boolean isNew, String uuid, boolean isTeacherMode, String id) {
        AddWordFragment fragment = new AddWordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putString("title", title);
        bundle.putString("courseItemId", courseItemId);
        bundle.putString("uuid", uuid);
        bundle.putString("groupId", id);
        bundle.putBoolean("isNew", isNew);
        bundle.putBoolean("isTeacherMode", isTeacherMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected AddActivePresenter createPresenter() {
        return new AddActivePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_rich_layout;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state takes priority over the arguments, so values changed after creation (such as
        // mGroupId chosen in AddGroupActivity) survive when the fragment is recreated.
        if (savedInstanceState != null) {
            isNew = savedInstanceState.getBoolean("isNew");
            isTeacherMode = savedInstanceState.getBoolean("isTeacherMode");
            courseId = savedInstanceState.getString("courseId");
            courseItemId = savedInstanceState.getString("courseItemId");
            title = savedInstanceState.getString("title");
            uuid = savedInstanceState.getString("uuid");
            mGroupId = savedInstanceState.getString("groupId");
        } else {
            isNew = getArguments().getBoolean("isNew");
            isTeacherMode = getArguments().getBoolean("isTeacherMode");
            courseId = getArguments().getString("courseId");
            courseItemId = getArguments().getString("courseItemId");
            title = getArguments().getString("title");
            uuid = getArguments().getString("uuid");
            mGroupId = getArguments().getString("groupId");
        }
        // The fields are set before the superclass runs, so they already hold their values when
        // base-class setup starts.
        super.onCreate(savedInstanceState);
    }

    /**
     * Writes the same keys that onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isNew", isNew);
        outState.putBoolean("isTeacherMode", isTeacherMode);
        outState.putString("courseId", courseId);
        outState.putString("courseItemId", courseItemId);
        outState.putString("title", title);
        outState.putString("uuid", uuid);
        outState.putString("groupId", mGroupId);
    }


    @Override
    protected void initView() {

        // Teacher mode: editable title field, placeholder text and the formatting bar. The
        // left-align button is marked selected right away and again once the page has loaded.
        if (isTeacherMode) {
            etTitle.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);

            editor.setPlaceholder("输入正文~");

            changeJustifySelect(1);

            bottomBtnLinear.setVisibility(View.VISIBLE);
            // The editor's page loads asynchronously, so focus, the keyboard, left alignment and
            // font size 4 are applied only after the load reports that it is ready; the null check
            // covers a callback that arrives after the view has been released.
            editor.setOnInitialLoadListener(isReady -> {
                if (isReady) {
                    if (editor != null) {
                        editor.focusEditor();
                        KeyboardUtils.showKeyboard(getActivity(), editor);
                        changeJustifySelect(1);
                        editor.setAlignLeft();
                        editor.setFontSize(4);
                    }
                }
            });
            groupAddWord.setVisibility(View.VISIBLE);

        } else {
            // Read-only mode: the title is shown as plain text, and the edit field stays invisible
            // but keeps its layout space.
            etTitle.setVisibility(View.INVISIBLE);
            etTitle.clearFocus();
            tvTitle.setVisibility(View.VISIBLE);
            bottomBtnLinear.setVisibility(View.GONE);
            groupAddWord.setVisibility(View.GONE);

        }

        // Enabled state follows the mode, so students can neither change the title nor type into
        // the editor.
        etTitle.setEnabled(isTeacherMode);
        editor.setInputEnabled(isTeacherMode);

        // Runs on every keyboard show or hide. When the keyboard appears, the panel and both of
        // its groups are hidden and the toolbar icons reset, so the keyboard and the panel never
        // appear at the same time.
        onGlobalLayoutListener = KeyboardUtils.observeSoftKeyboard(getActivity(), (height, visible) -> {
            isKeyboardVisible = visible;
            if (visible) {

                isSelectGroupAdd = false;
                isSelectFontSetting = false;
                ivMore.setImageResource(R.mipmap.jxpt_editor_bar_expand);
                fontSetting.setImageResource(R.mipmap.jxpt_editor_bar_font);
                groupAdd.setVisibility(View.GONE);
                groupFontSetting.setVisibility(View.GONE);

                // Saved so that the panel can later open at exactly the keyboard's height.
                keyboardHeight = height;
                if (scViewMore.getVisibility() == View.VISIBLE) {
                    scViewMore.setVisibility(View.GONE);
                }
            }
        });

        if (!StringUtils.isEmpty(title)) {
            etTitle.setText(title);
            tvTitle.setText(title);
        }
        // Base style for the editor content: 15 in size, black text and 10 on each side of
        // padding.
        editor.setEditorFontSize(15);
        editor.setEditorFontColor(Color.BLACK);
        editor.setPadding(10, 10, 10, 10);
        // A new item has no file to load, so it takes a random UUID as both uuid and courseItemId;
        // all image paths for this item are then built under that id.
        if (isNew) {
            uuid = UUID.randomUUID().toString();
            courseItemId = uuid;
            editor.setFontSize(4);
        } else {
            // Loads and rewrites the saved HTML on an io thread, then hands it to the main thread.
            // If the read fails, the exception is only printed and the stream completes without
            // emitting, so the editor stays empty while loading still ends.
            Observable.create((ObservableEmitter<String> emitter) -> {
                InputStream is = null;
                try {
                    // Source file is <activeTempPath>/<courseId>/<courseItemId>/editor.html.
                    String filePath = UserService.getInstance().getActiveTempPath() +
                            File.separator + courseId + File.separator + courseItemId + File.separator;
                    is = new FileInputStream(new File(filePath + "editor.html"));
                    String html = FileUtils.inputStream2String(is);
                    if (!TextUtils.isEmpty(html)) {
                        // Turns raw line breaks into <br/> tags so they show up in the HTML view.
                        // The alternatives are tried from the left, so "a\r\nb" becomes "a<br/>b",
                        // while "\n\r" counts as two breaks and gives two tags.
                        html = html.replaceAll("(\\r\\n|\\r|\\n|\\n\\r)", "<br/>");
                    }
                    // Students do not see img tags with class "jy-page-close"; (?is) makes the
                    // match case-insensitive and lets it span line breaks.
                    if (!isTeacherMode) {
                        String regex = "(?is)<img\\s+class=\"jy-page-close\".*?[/]?>";
                        html = html.replaceAll(regex, "");
                    }
                    // Images that carry a path attribute are rewritten for lazy loading. Their src
                    // becomes data-src="garnevel:<path>" plus class="lazyload", so the page asks for
                    // "garnevel:" URLs, which shouldInterceptRequest serves from local files.
                    // Example: <IMG src="x" path="p1.png"/> becomes <IMG data-src="garnevel:p1.png"
                    // class="lazyload"  path="p1.png"/>. (?is) lets the tag match in any letter
                    // case and across line breaks.
                    String regex = "(?is)<IMG\\s+src=\"(.*?)\".*?path=\"(.*?)\".*?[/]?>";
                    // The matcher keeps scanning the text it was created with, so the replacements
                    // made in html do not shift its positions.
                    Matcher matcher = Pattern.compile(regex).matcher(html);
                    while (matcher.find()) {
                        String str = matcher.group();
                        String src = matcher.group(1);
                        String path = null;
                        if (matcher.groupCount() >= 2) {
                            path = matcher.group(2);
                        }
                        if (!StringUtils.isEmpty(path)) {
                            String tem = "garnevel:" + path;
                            str = str.replace("src=\"" + src + "\"", String.format("data-src=\"%s\" " + "class=\"lazyload\" ", tem));
                        }
                        // String.replace swaps every identical copy of this tag text, not only
                        // this match.
                        html = html.replace(matcher.group(), str);
                    }
                    emitter.onNext(html);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
                // Completes even after a failure, so doFinally always hides the loading indicator.
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> {
                        dismissLoading();
                        // After the content is in, teacher mode asks for focus and the keyboard
                        // after 200 ms through editRequestRun.
                        if (isTeacherMode) {
                            editor.postDelayed(editRequestRun, 200L);
                        }
                    }).as(bindLifecycle())
                    .subscribe((String data) -> {
                        // Order matters: the HTML must be in the page before the JS hooks run.
                        // lazyload then loads the images rewritten to data-src, and their
                        // "garnevel:" requests go to shouldInterceptRequest.
                        editor.setHtml(data);
                        editor.loadUrl(ReaderUtil.loadJSMethod("addShowBigImageEvent"));
                        editor.setFontSize(4);
                        editor.loadUrl(ReaderUtil.loadJSMethod("lazyload"));
                    });
        }

        // Handles image taps and resource requests coming from the editor's web page.
        editor.setmShowImageListener(new RichEditor.ShowImageListener() {
            @Override
            public void showImage(String url) {
                if (!StringUtils.isEmpty(url)) {

                    // Opens the tapped image full screen as a one-item local list; the editor's
                    // url is mapped to a file under this course and item.
                    ArrayList<ImageBean> imgList = new ArrayList<>();
                    EventBusUtils.sendEvent(new Event<>("eventActiveOpenImage"));
                    imgList.add(new ImageBean("", "",
                            presenter.createImagePath(url, courseId, courseItemId)));
                    Intent intent = new Intent(getActivity(), PicFullScreenActivity.class);
                    intent.putExtra("imgList", imgList);
                    intent.putExtra("position", 0);
                    intent.putExtra("isOnline", false);
                    intent.putExtra("isEncrypt", false);
                    startActivity(intent);


                }
            }

            // Sends every request the page makes to the local "garnevel:" handler.
            @Override
            public WebResourceResponse shouldInterceptRequest(String path) {
                return AddWordFragment.this.shouldInterceptRequest(path);
            }
        });

        // Called when the caret or selection moves. All flags are reset first, so a style missing
        // from types becomes unselected, and then each reported type turns its flag on.
        editor.setOnDecorationChangeListener((text, types) -> {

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
                for (RichEditor.Type mType : types) {
                    if (StringUtils.equals(RichEditor.Type.BOLD.name(), mType.name())) {
                        isBoldSelect = true;
                    }
                    if (StringUtils.equals(RichEditor.Type.SUBSCRIPT.name(), mType.name())) {
                        isSubSelect = true;
                    }
                    if (StringUtils.equals(RichEditor.Type.SUPERSCRIPT.name(), mType.name())) {
                        isSupSelect = true;
                    }
                    if (StringUtils.equals(RichEditor.Type.ITALIC.name(), mType.name())) {
                        isItalicSelect = true;
                    }
                    if (StringUtils.equals(RichEditor.Type.STRIKETHROUGH.name(), mType.name())) {
                        isDelLineSelect = true;
                    }
                    if (StringUtils.equals(RichEditor.Type.UNDERLINE.name(), mType.name())) {
                        isUnderlineSelect = true;
                    }
                    if (StringUtils.equals(RichEditor.Type.H2.name(), mType.name())) {
                        isH2 = true;
                    }
                    if (StringUtils.equals(RichEditor.Type.H4.name(), mType.name())) {
                        isH4 = true;
                    }
                    if (StringUtils.equals(RichEditor.Type.H6.name(), mType.name())) {
                        isH6 = true;
                    }
                    if (StringUtils.equals(RichEditor.Type.UNORDEREDLIST.name(), mType.name())) {
                        isInsertBullets = true;
                    }
                }
            }
            // The callback can arrive after the bound views are gone; the null check then skips
            // the button update.
            if (actionBold == null) {
                return;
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
     * 延时弹起键盘
     */
    private Runnable editRequestRun = new Runnable() {
        @Override
        public void run() {
            // isAdded keeps a delayed run from touching the activity once the fragment has been
            // detached.
            if (isAdded()) {
                editor.focusEditor();
                KeyboardUtils.showKeyboard(getActivity(), editor);
            }
        }
    };


    /**
     * One handler for all toolbar and panel clicks, dispatched on the view id. Formatting buttons
     * call the editor directly; the panel, media and save buttons change panel state or start
     * other screens.
     */
    @OnClick({R2.id.im_undo, R2.id.im_redo, R2.id.action_bold, R2.id.action_italic, R2.id.action_subscript,
            R2.id.action_superscript, R2.id.action_strikethrough, R2.id.action_underline, R2.id.action_font_size_big,
            R2.id.action_font_size_standard, R2.id.action_font_size_small, R2.id.action_bg_color, R2.id.action_indent,
            R2.id.action_outdent, R2.id.action_align_left, R2.id.action_align_center, R2.id.action_align_right,
            R2.id.action_insert_bullets, R2.id.ivKeyboard, R2.id.ivMore, R2.id.viewPictureClick, R2.id.viewCameraClick,
            R2.id.ivTakePhoto, R2.id.font_color_black, R2.id.font_color_red, R2.id.font_color_orange,
            R2.id.font_color_green, R2.id.font_color_purple, R2.id.font_color_grey, R2.id.fontSetting,
            R2.id.ivAudioRecord, R2.id.viewAudioRecordClick, R2.id.viewEdit, R2.id.viewCertain
    })
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.im_undo) {
            editor.undo();
        } else if (id == R.id.im_redo) {
            editor.redo();
        } else if (id == R.id.action_bold) {
            editor.setBold();
        } else if (id == R.id.action_italic) {
            editor.setItalic();
        } else if (id == R.id.action_subscript) {
            editor.setSubscript();
        } else if (id == R.id.action_superscript) {
            editor.setSuperscript();
        } else if (id == R.id.action_strikethrough) {
            editor.setStrikeThrough();
        } else if (id == R.id.action_underline) {
            editor.setUnderline();
        } else if (id == R.id.action_font_size_big) {
            // Three sizes: big uses 6, standard 4 and small 2. Standard matches the size set at
            // load.
            editor.setFontSize(6);
        } else if (id == R.id.action_font_size_standard) {
            editor.setFontSize(4);
        } else if (id == R.id.action_font_size_small) {
            editor.setFontSize(2);
        } else if (id == R.id.action_bg_color) {
            // Opens the color dialog in background mode, so confirming changes the text background
            // color.
            isSelectTextColor = false;
            alertTextColorDialog();
        } else if (id == R.id.action_indent) {
            editor.setIndent();
        } else if (id == R.id.action_outdent) {
            editor.setOutdent();
        } else if (id == R.id.action_align_left) {
            changeJustifySelect(1);
            editor.setAlignLeft();
        } else if (id == R.id.action_align_center) {
            changeJustifySelect(2);
            editor.setAlignCenter();
        } else if (id == R.id.action_align_right) {
            changeJustifySelect(3);
            editor.setAlignRight();
        } else if (id == R.id.action_insert_bullets) {
            editor.setBullets();
        } else if (id == R.id.ivKeyboard) {
            // Acts as a toggle: hides the keyboard when it is up, otherwise shows it again after a
            // short delay through editRequestRun.
            if (isKeyboardVisible) {
                KeyboardUtils.hideKeyboard(getActivity(), editor);
                KeyboardUtils.hideKeyboard(getActivity(), etTitle);
            } else {
                editor.postDelayed(editRequestRun, 200L);
            }

        } else if (id == R.id.ivMore) {

            // Panel hidden: if the keyboard height is known, size the panel to it and slide it in
            // with the "add" group chosen. With keyboardHeight still 0, only the flags change and
            // the panel stays hidden.
            if (scViewMore.getVisibility() == View.GONE) {
                doAnimationEnd = true;

                isSelectGroupAdd = true;
                isSelectFontSetting = false;
                if (keyboardHeight > 0) {
                    scViewMore.getLayoutParams().height = keyboardHeight;
                    ivMore.setImageResource(R.mipmap.jxpt_editor_bar_expanded);
                    fontSetting.setImageResource(R.mipmap.jxpt_editor_bar_font);

                    isBottomIn = true;
                    Animation animation = AnimationUtils.loadAnimation(BaseApplication.getApplication(),
                            R.anim.edit_bottom_in);
                    animation.setAnimationListener(this);
                    scViewMore.clearAnimation();
                    scViewMore.startAnimation(animation);

                }
                // Hidden after the slide starts; when the keyboard appears later, the observer
                // hides the panel again.
                KeyboardUtils.hideKeyboard(getActivity(), editor);
                KeyboardUtils.hideKeyboard(getActivity(), etTitle);

            } else {

                // Panel already open on the font group: switch to the "add" group in place with no
                // animation.
                if (isSelectFontSetting) {
                    doAnimationEnd = true;
                    isSelectFontSetting = false;
                    isSelectGroupAdd = true;
                    ivMore.setImageResource(R.mipmap.jxpt_editor_bar_expanded);
                    fontSetting.setImageResource(R.mipmap.jxpt_editor_bar_font);
                    groupAdd.setVisibility(View.VISIBLE);
                    groupFontSetting.setVisibility(View.GONE);

                } else {
                    // Panel already open on the "add" group: bring the keyboard back and slide the
                    // panel out. Once the keyboard is up, the observer hides the panel.
                    KeyboardUtils.showKeyboard(getActivity(), editor);
                    ivMore.setImageResource(R.mipmap.jxpt_editor_bar_expand);

                    Animation animation = AnimationUtils.loadAnimation(BaseApplication.getApplication(),
                            R.anim.edit_bottom_out);
                    animation.setAnimationListener(this);
                    scViewMore.clearAnimation();
                    scViewMore.startAnimation(animation);
                }
            }

        } else if (id == R.id.fontSetting) {

            // Mirrors the ivMore branch, but picks the font-setting group.
            if (scViewMore.getVisibility() == View.GONE) {
                doAnimationEnd = true;

                if (keyboardHeight > 0) {

                    isSelectFontSetting = true;
                    isSelectGroupAdd = false;

                    scViewMore.getLayoutParams().height = keyboardHeight;
                    ivMore.setImageResource(R.mipmap.jxpt_editor_bar_expand);
                    fontSetting.setImageResource(R.mipmap.jxpt_editor_bar_font_select);

                    isBottomIn = true;
                    Animation animation = AnimationUtils.loadAnimation(BaseApplication.getApplication(),
                            R.anim.edit_bottom_in);
                    animation.setAnimationListener(this);
                    scViewMore.clearAnimation();
                    scViewMore.startAnimation(animation);

                }

                // Set even when keyboardHeight is 0 and the panel did not open, so a later
                // keyboard appearance is what clears it.
                isSelectFontSetting = true;

                KeyboardUtils.hideKeyboard(getActivity(), editor);
                KeyboardUtils.hideKeyboard(getActivity(), etTitle);

            } else {

                // Panel open on the "add" group: switch to fonts in place; otherwise slide the
                // panel out and show the keyboard.
                if (isSelectGroupAdd) {
                    ivMore.setImageResource(R.mipmap.jxpt_editor_bar_expand);
                    fontSetting.setImageResource(R.mipmap.jxpt_editor_bar_font_select);

                    groupAdd.setVisibility(View.GONE);
                    groupFontSetting.setVisibility(View.VISIBLE);
                    isSelectFontSetting = true;
                    isSelectGroupAdd = false;
                } else {

                    KeyboardUtils.showKeyboard(getActivity(), editor);
                    ivMore.setImageResource(R.mipmap.jxpt_editor_bar_expand);

                    Animation animation = AnimationUtils.loadAnimation(BaseApplication.getApplication(),
                            R.anim.edit_bottom_out);
                    animation.setAnimationListener(this);
                    scViewMore.startAnimation(animation);
                }
            }

        } else if (id == R.id.viewPictureClick) {
            // Both buttons go through the generated permission dispatcher, which calls the
            // matching method once the needed permission is granted.
            AddWordFragmentPermissionsDispatcher.selectPictureWithCheck(this, false, false);

        } else if (id == R.id.viewCameraClick || id == R.id.ivTakePhoto) {
            AddWordFragmentPermissionsDispatcher.takePictureWithCheck(this);

        } else if (id == R.id.font_color_black) {
            // Each color button marks itself as the only selected swatch, applies its color
            // resource to the text and brings the keyboard back.
            changeTextFontColorStyle("black");
            editor.setTextColor(getResources().getColor(R.color.title_333));
            KeyboardUtils.showKeyboard(getActivity(), editor);

        } else if (id == R.id.font_color_red) {

            changeTextFontColorStyle("red");
            editor.setTextColor(getResources().getColor(R.color.jxpt_color_ef5f4d));
            KeyboardUtils.showKeyboard(getActivity(), editor);

        } else if (id == R.id.font_color_orange) {
            changeTextFontColorStyle("orange");
            editor.setTextColor(getResources().getColor(R.color.jxpt_color_fc963b));
            KeyboardUtils.showKeyboard(getActivity(), editor);

        } else if (id == R.id.font_color_green) {
            changeTextFontColorStyle("green");

            editor.setTextColor(getResources().getColor(R.color.jxpt_color_70c356));
            KeyboardUtils.showKeyboard(getActivity(), editor);

        } else if (id == R.id.font_color_purple) {
            changeTextFontColorStyle("purple");
            editor.setTextColor(getResources().getColor(R.color.jxpt_color_c75fb3));
            KeyboardUtils.showKeyboard(getActivity(), editor);

        } else if (id == R.id.font_color_grey) {
            changeTextFontColorStyle("grey");
            editor.setTextColor(getResources().getColor(R.color.jxpt_color_b1b1b1));
            KeyboardUtils.showKeyboard(getActivity(), editor);

        } else if (id == R.id.ivAudioRecord) {

            // Both record buttons open the same audio popup.
            startAudioRecord();
        } else if (id == R.id.viewAudioRecordClick) {
            startAudioRecord();

        } else if (id == R.id.viewEdit) {

            // Title and body must both be non-empty before the group screen opens. Here view is
            // the clicked button, which the parameter shadows over the field.
            if (StringUtils.isEmpty(etTitle.getText().toString())) {
                ToastUtil.getInstance().showToast("请输入标题");
                view.setClickable(true);

            } else if (StringUtils.isEmpty(editor.getHtml())) {
                ToastUtil.getInstance().showToast("请输入内容");
                view.setClickable(true);

            } else {
                // Opens the group chooser with the current group; its result comes back as
                // REQUEST_CODE_GROUP.
                Intent intent = new Intent(getActivity(), AddGroupActivity.class);
                intent.putExtra("courseId", courseId);
                intent.putExtra("isAddStudyUnit", true);
                intent.putExtra("groupId", mGroupId);
                startActivityForResult(intent, REQUEST_CODE_GROUP);
            }

        } else if (id == R.id.viewCertain) {
            // Confirm saves the item; the save goes through the permission check first (see
            // upload).
            upload();
        }


    }


    private void startAudioRecord() {
        // A new popup is built on every call and gets the keyboard height for its own layout.
        editorAudioRecordPop = new EditorAudioRecordPop(getActivity(), keyboardHeight);
        editorAudioRecordPop.setEditorAudioRecordListener(AddWordFragment.this);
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

                    // When the popup closes, the editor gets focus and the keyboard again after
                    // 200 ms.
                    @Override
                    public void onDismiss() {
                        editor.postDelayed(editRequestRun, 200L);
                    }

                    @Override
                    public boolean onBackPressed() {
                        // Returning false and turning off outside-tap and back-press dismissal
                        // means the popup closes only through its own controls.
                        return false;
                    }
                }).dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(editorAudioRecordPop)
                .show();

        // Both keyboards are hidden so the popup is not covered.
        KeyboardUtils.hideKeyboard(getActivity(), etTitle);
        KeyboardUtils.hideKeyboard(getActivity(), editor);
    }

    private void alertTextColorDialog() {
        // The dialog is shown first and its content replaced afterwards; the blank ColorDrawable
        // takes the place of the default window background.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).show();
        View colorView = LayoutInflater.from(BaseApplication.getApplication()).inflate(R.layout.color_picker_view, null);
        dialog.setContentView(colorView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        ColorPickerView mColorView = colorView.findViewById(R.id.picker_view);

        TextView viewCancel = colorView.findViewById(R.id.tv_cancel);
        TextView viewCertain = colorView.findViewById(R.id.tv_certain);
        // Only records the color; nothing is applied until the confirm button is tapped.
        mColorView.setOnColorChangedListenner(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color, int id, float lightness) {
                currentColor = color;
            }
        });
        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        viewCertain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectTextColor) {
                    editor.setTextColor(currentColor);
                } else {
                    editor.setTextBackgroundColor(currentColor);
                }
                KeyboardUtils.showKeyboard(getActivity(), editor);
                dialog.dismiss();
            }
        });

    }

    /**
     * Posts "changeUploadButtonStyle" with true only when the given text and the editor HTML are
     * both non-empty, and false otherwise.
     */
    void onTextChanged(CharSequence text) {
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(editor.getHtml())) {

            EventBusUtils.sendEvent(new Event<>("changeUploadButtonStyle", true));
        } else {
            EventBusUtils.sendEvent(new Event<>("changeUploadButtonStyle", false));
        }
    }

    /**
     * Reports RESULT_OK to the host activity and closes it; only edits of existing items also post
     * "eventRefreshGroup".
     */
    @Override
    public void uploadSuccess() {
        getActivity().setResult(Activity.RESULT_OK);
        if (!isNew) {
            EventBusUtils.sendEvent(new Event<>("eventRefreshGroup"));
        }
        getActivity().finish();
    }

    /**
     * Receives HTML for an uploaded audio clip and inserts it at the editor's caret.
     */
    @Override
    public void uploadSoundSuccess(String html) {
        editor.insertAudio(html);
    }

    /**
     * @param selectFlag 是否上传
     * @param camera     是否拍照
     */
    protected void selectPicture(boolean selectFlag, boolean camera) {


        // The same method serves three cases, chosen by its flags: camera capture (camera), saving
        // the item (selectFlag) or picking from the gallery (neither).
        if (camera) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            // Names the shot APP_NAME followed by a 14-digit timestamp, stored under this course
            // and item.
            DATE = simpleDateFormat.format(new Date());
            cameraPath = presenter.createImagePath(APP_NAME + DATE, courseId, courseItemId);
            File file = new File(cameraPath);
            // The camera app can only write into a folder that already exists.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (Build.VERSION.SDK_INT >= 24) {
                Uri photoUri = FileProvider.getUriForFile(BaseApplication.getApplication(),
                        "com.rw.learning.fileprovider",
                        file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            // If no app can handle the capture intent, a toast says the camera is not ready.
            try {
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            } catch (ActivityNotFoundException exception) {
                Toast.makeText(BaseApplication.getApplication(), BaseApplication.getApplication().
                        getString(com.obnerio.main.R.string.camera_not_prepared), Toast.LENGTH_SHORT).show();
            }

        } else {

            // Save path: makes sure the root path is set up, disables the field view (the same
            // view goes to the presenter), hides the keyboards and uploads the title, HTML, ids
            // and group.
            if (selectFlag) {
                UserService.getInstance().initRootPath();
                view.setClickable(false);

                KeyboardUtils.hideKeyboard(getActivity(), editor);
                KeyboardUtils.hideKeyboard(getActivity(), etTitle);
                presenter.uploadFile(courseId, courseItemId, etTitle.getText().toString(), editor.getHtml(), uuid, mGroupId, view);

            } else {
                // Gallery path: one image, with the given GIF size filter and an in-picker camera
                // turned off. Its result arrives as REQUEST_CODE_CHOOSE.
                try {
                    Matisse.from(getActivity())
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .capture(false)
                            .captureStrategy(
                                    new CaptureStrategy(true, "com.rw.learning.fileprovider"))
                            .maxSelectable(1)
                            .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .theme(R.style.Matisse_Zhihu)
                            .imageEngine(new Glide4Engine())    // for glide-V4
                            .forResult(REQUEST_CODE_CHOOSE);
                    // Set after the picker starts; cropPicture will replace it with its own
                    // timestamp before the crop file is named.
                    DATE = DateUtils.getSystemDate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }


    /**
     * Goes through the storage check as well, with camera=true, so a capture needs both checks to
     * pass.
     */
    protected void takePicture() {

        AddWordFragmentPermissionsDispatcher.selectPictureWithCheck(AddWordFragment.this, false, true);

    }


    /**
     * Explains why storage access is needed before asking; the buttons continue or cancel the
     * pending permission request, and the dialog cannot be dismissed any other way.
     */
    protected void showRationaleForSelectPicture(final PermissionRequest request) {

        new AlertDialog.Builder(getContext())
                .setPositiveButton(R.string.agree_get_permission, (dialog, button) -> {

                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, button);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialog, button) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, button);
                })
                .setCancelable(false)
                .setMessage(R.string.storage_permession)
                .show();
    }


    /**
     * Same rationale dialog as for storage, with the upload/camera message instead.
     */
    protected void showRationaleForTakePicture(final PermissionRequest request) {

        new AlertDialog.Builder(this.getContext())
                .setPositiveButton(R.string.agree_get_permission, (dialog, button) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, button);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialog, button) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, button);

                })
                .setCancelable(false)
                .setMessage(R.string.upload_permession)
                .show();
    }

    /**
     * Shown when the user refuses; nothing else happens.
     */
    void showDeniedForSelectPicture() {
        super.showToast(R.string.storage_permission_denied_message);
    }

    void showDeniedForTakePicture() {
        super.showToast(R.string.camera_permission_denied_message);
    }

    /**
     * After a permanent denial, the user is sent to the system settings page instead of being
     * asked again.
     */
    public void onSelectPictureAskAgain() {

        showNeverAskDialog(R.string.storage_permession);
    }

    public void onTakePictureAskAgain() {
        showNeverAskDialog(R.string.upload_permession);
    }

    /**
     * The positive button opens this app's details page in system settings; if that fails, the
     * error is only printed.
     */
    private void showNeverAskDialog(int message) {
        AlertDialog dialog = new AlertDialog.Builder(this.getContext()).
                setPositiveButton("去打开", (dialogInterface, button) -> {
                    try {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package",
                                getActivity().getPackageName(), null));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, button);

                }).setNegativeButton(com.obnerio.main.R.string.cancel, (dialogInterface, button) -> {

                    dialogInterface.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, button);

                }).setCancelable(true)
                .setMessage(message)
                .show();
        // getButton returns the buttons only after show(), so the colors are set afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the generated dispatcher, which then calls the granted or denied
        // method.
        AddWordFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onDestroy() {
        // Loading about:blank clears the page before the view is destroyed.
        if (editor != null) {
            editor.loadUrl("about:blank");
        }
        if (onGlobalLayoutListener != null) {
            KeyboardUtils.removeSoftKeyboardObserver(getActivity(), onGlobalLayoutListener);
        }

        // Pending delayed focus requests are removed so none of them runs after destruction.
        if (editRequestRun != null) {
            if (editor != null) {
                editor.removeCallbacks(editRequestRun);
            }
            editRequestRun = null;
        }
        super.onDestroy();
    }


    /**
     * Saving goes through the storage check, then selectPicture(true, false), and on success ends
     * in uploadSuccess.
     */
    public void upload() {
        AddWordFragmentPermissionsDispatcher.selectPictureWithCheck(AddWordFragment.this, true, false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picked path is sent to cropping; the picker is limited to one image.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> list = Matisse.obtainPathResult(data);
            for (int i = 0; i < list.size(); i++) {
                cropPicture(list.get(i));
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            Observable.create((ObservableEmitter<String> emitter) -> {
                // Rebuilds the crop output path from the same DATE that cropPicture used, then
                // reads an 800 by 480 thumbnail, compresses it and encodes it as base64 for
                // insertion.
                String path = presenter.createImagePath(APP_NAME + "_crop_" + DATE, courseId, courseItemId);
                Bitmap bitmap = ImageUtils.getImageThumbnail(path, 800, 480);
                String base64 = StringUtils.toBase64(ImageUtils.compressImageWithQuality(bitmap, 280));
                emitter.onNext(base64);
                emitter.onComplete();

            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        showLoading();
                    })
                    .doFinally(() -> {
                        dismissLoading();
                    }).as(bindLifecycle())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String bmp) throws Exception {
                            // Inserts the base64 image; the name passed along repeats the crop
                            // file's base name with ".jpeg" added.
                            editor.insertImage(bmp, "image", APP_NAME + "_crop_" + DATE + ".jpeg");
                        }
                    }, Throwable::printStackTrace);

        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            // The camera wrote to cameraPath, which is now cropped like a picked image.
            cropPicture(cameraPath);
        } else if (requestCode == REQUEST_CODE_GROUP && data != null) {
            if (!StringUtils.isEmpty(data.getStringExtra("groupId"))) {
                mGroupId = data.getStringExtra("groupId");
            }
        }
    }


    private void cropPicture(String path) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // A new timestamp on every crop gives each cropped file its own name, which the crop
        // result later rebuilds.
        DATE = simpleDateFormat.format(new Date());

        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // The output file goes in this item's image folder under APP_NAME + "_crop_" + DATE.
        String destinationUri = presenter.createImagePath(APP_NAME + "_crop_" + DATE, courseId, courseItemId);
        Uri sourceUri = null;
        Uri destinationUris = null;
        // The source goes through FileProvider from API 24 on, since it is shared with the crop
        // screen; the destination Uri is a plain file Uri in both branches.
        if (Build.VERSION.SDK_INT >= 24) {

            sourceUri = FileProvider.getUriForFile(BaseApplication.getApplication(),
                    "com.rw.learning.fileprovider",
                    file);

            destinationUris = Uri.fromFile(new File(destinationUri));
        } else {
            sourceUri = Uri.fromFile(file);

            destinationUris = Uri.fromFile(new File(destinationUri));
        }
        // Keeps the source aspect ratio, saves at quality 100 and uses a white toolbar and status
        // bar.
        UCrop.Options options = new UCrop.Options();
        options.setToolbarCancelDrawable(R.mipmap.nav_icn_back);
        options.setToolbarColor(getResources().getColor(R.color.white));
        options.setToolbarWidgetColor(getResources().getColor(R.color.color_999999));

        options.useSourceImageAspectRatio();
        options.setStatusBarColor(Color.WHITE);
        options.setCropFrameColor(getResources().getColor(R.color.txt_26afff));
        options.setCropGridColor(getResources().getColor(R.color.txt_26afff));
        options.setCompressionQuality(100);
        options.setAllowedGestures(1, 0, 1);
        UCrop.of(sourceUri, destinationUris)
                .withOptions(options)
                .start(getActivity());
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {


        // Only the end of an animation that a click handler set up gets handled, and
        // doAnimationEnd is then cleared.
        if (doAnimationEnd) {
            if (isBottomIn) {
                isBottomIn = false;
                // Slide-in: show whichever group was chosen, then make the panel visible.
                // clearAnimation runs first so the finished animation does not stay attached to
                // the view.
                if (isSelectGroupAdd) {
                    groupAdd.setVisibility(View.VISIBLE);
                    groupFontSetting.setVisibility(View.GONE);
                } else if (isSelectFontSetting) {
                    groupAdd.setVisibility(View.GONE);
                    groupFontSetting.setVisibility(View.VISIBLE);

                }
                scViewMore.clearAnimation();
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
     * 1 left 2 center 3 right
     */
    private void changeJustifySelect(int type) {
        // Marks exactly one alignment button as selected: 1 left, 2 center, 3 right. Any other
        // value clears all three.
        actionAlignLeft.setSelected(type == 1);
        actionAlignCenter.setSelected(type == 2);
        actionAlignRight.setSelected(type == 3);
    }

    private void changeTextFontColorStyle(String color) {
        // Selects the swatch whose name matches; a name not in the list clears all six.
        fontColorBlack.setSelected(StringUtils.equals(color, "black"));
        fontColorRed.setSelected(StringUtils.equals(color, "red"));
        fontColorGreen.setSelected(StringUtils.equals(color, "green"));
        fontColorGrey.setSelected(StringUtils.equals(color, "grey"));
        fontColorOrange.setSelected(StringUtils.equals(color, "orange"));
        fontColorPurple.setSelected(StringUtils.equals(color, "purple"));
    }

    @Override
    public void onStop() {
        // Hides the keyboard for both inputs when the screen leaves the foreground.
        hideKeyboard();
        super.onStop();
    }

    /**
     * 录音
     */
    @Override
    public void clickCertain(String audioUrl, int timer) {
        // Empty recordings are ignored; otherwise the clip is sent with a random ".mp3" name and
        // its duration as a string.
        if (!StringUtils.isEmpty(audioUrl)) {
            presenter.commitSoundRecord(audioUrl, UUID.randomUUID().toString() + ".mp3", String.valueOf(timer), true);
        }

    }


    public void hideKeyboard() {
        // Both inputs are hidden because either one may hold focus.
        KeyboardUtils.hideKeyboard(getActivity(), editor);
        KeyboardUtils.hideKeyboard(getActivity(), etTitle);
    }

    /**
     * Serves WebView requests for "garnevel:" URLs from local image files. For any other path, an
     * empty path or any failure it returns null, which lets the WebView load the request itself.
     * Example: "garnevel:p1.png" reads createImagePath("p1.png", courseId, courseItemId).
     */
    private WebResourceResponse shouldInterceptRequest(String path) {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        WebResourceResponse response = null;
        try {
            // 只拦截 garnevel: 开头的本地图片
            if (StringUtils.isEmpty(path)) {
                return response;
            } else if (!path.startsWith("garnevel:")) {
                return response;
            }
            // Only the prefix is removed, so "garnevel:p1.png" becomes "p1.png" before the file
            // path is built.
            path = path.replace("garnevel:", "");
            String filePath = presenter.createImagePath(path, courseId, courseItemId);
            // The image is scaled down to an 800 by 480 thumbnail before encoding; if it cannot be
            // read, the error is caught and null is returned.
            Bitmap image = ImageUtils.getImageThumbnail(filePath, 800, 480);
            baos = new ByteArrayOutputStream();
            // Re-encoded as PNG, matching the "image/png" type declared in the response below.
            image.compress(Bitmap.CompressFormat.PNG, 100, baos);
            is = new ByteArrayInputStream(baos.toByteArray());
            response = new WebResourceResponse("image/png", "utf-8", is);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        return response;
    }
}
