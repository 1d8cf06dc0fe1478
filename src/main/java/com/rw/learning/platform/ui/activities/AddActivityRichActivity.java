/*
 * Hosts a rich-text editor for writing either a new post (title plus HTML body) or a reply to an
 * existing post; the "isReply" intent extra picks the mode. onCreate wires each toolbar icon to a
 * RichEditor command, and the editor's decoration callback sets each icon's selected state from
 * the styles active at the caret. Inserting an image is a chain: the Matisse picker, then a UCrop
 * crop, then a background scale, compress and upload, and finally the returned URL is inserted.
 * The crop output path is rebuilt from the shared DATE, courseprivid and uuid fields, so they must
 * not change between those steps. Submitting checks the title, text length and image count, then
 * posts a JSON parameter through NetworkService; on success it sets RESULT_OK and finishes.
 */
package com.rw.learning.platform.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortetec.exam.teacher.utis.ToastUtil;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.base.Glide4Engine;
import com.rw.learning.network.CustomProgressDialog;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.widget.ColorPickerView;
import com.rw.learning.platform.widget.GifSizeFilter;
import com.rw.learning.utils.LogHelper;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.imagecache.AsyncTask;
import com.wlx.common.util.CommonUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;
import retrofit2.Response;

/**
 * PermissionsDispatcher generates AddActivityRichActivityPermissionsDispatcher from the annotated
 * permission methods below; onCreate starts the check through it and onRequestPermissionsResult
 * forwards results to it.
 */
@RuntimePermissions
public class AddActivityRichActivity extends AppCompatActivity {

    private RichEditor mEditor;
    private ImageView imBold;
    private ImageView imItalic;
    private ImageView imDelLine;
    private ImageView imUnderline;
    private ImageView imUndo;
    private ImageView imRedo;
    private ImageView imSub;
    private ImageView imSup;
    private ImageView imInsertBullets;
    private ImageView imInsertNumbers;
    private ImageView insertImage;
    private LinearLayout llReply;
    private ImageView imReply;
    private TextView tvReply;
    private LinearLayout llStatePublic;
    private ImageView imPublic;
    private TextView tvPublic;
    private LinearLayout llAddRelation;
    private View driverView;
    private EditText titleEt;
    private HorizontalScrollView hsv;
    private RelativeLayout rlBottom;
    private ImageView ivAdd;
    private TextView tvAdd;
    private ImageView action_heading1;
    private ImageView action_heading2;
    private ImageView action_heading3;
    private ImageView action_heading4;
    private ImageView action_heading5;
    private ImageView action_heading6;
    /**
     * Tracks whether the horizontal formatting strip (hsv) is visible; the im_show_action_bar
     * click flips it after hiding or showing the strip.
     */
    private boolean showActionBar = true;
    /**
     * Public or private choice for a new post; saveDate sends it as IsHidden "0" when true and "1"
     * when false.
     */
    private boolean isStateOpen = true;
    /**
     * Read from the intent. When true, the title, flag rows and divider are hidden, the title
     * check is skipped, and submit calls commitReply instead of saveDate.
     */
    private boolean isReply = false;
    /**
     * Whether others may reply to the new post; saveDate sends it as PermitReply "0" when true and
     * "1" when false.
     */
    private boolean isStateReply = true;
    /**
     * Sent as Theme for a new post and also used as a directory level in every image path built by
     * createImagePath.
     */
    private String courseprivid;
    private String circleId;
    private String title; // 标题
    /**
     * Latest HTML reported by the text-change listener, used only to pick the submit button
     * colour; the submit handler rereads mEditor.getHtml() instead.
     */
    private String content;

    /**
     * Random per activity instance, it names the folder that holds this screen's crop and
     * compressed images, so files from separate screens never share a folder.
     */
    private String uuid;

    /**
     * Id of the post being replied to, sent as InfoID by commitReply.
     */
    private String infoId;
    /**
     * These style flags are reset to false and recomputed on every decoration callback, so they
     * only hold the state at the last caret position.
     */
    private boolean isBoldSelect = false;
    private boolean isItalicSelect = false;
    private boolean isSubSelect = false;
    private boolean isSupSelect = false;
    private boolean isDelLineSelect = false;
    private boolean isUnderlineSelect = false;
    private boolean isH1 = false;
    private boolean isH2 = false;
    private boolean isH3 = false;
    private boolean isH4 = false;
    private boolean isH5 = false;
    private boolean isH6 = false;
    private boolean isInsertBullets = false;
    private boolean isInsertNumbers = false;
    /**
     * Set by whichever colour button opened the dialog: true applies the picked colour to text,
     * false applies it to the text background.
     */
    private boolean isSelectTextColor;
    /**
     * Last colour reported by the picker. It starts at 0 and keeps its value across dialogs, so
     * confirming without touching the picker reapplies the previous value.
     */
    private int currentColor;

    /**
     * FileProvider authority used both by the Matisse camera capture strategy and by
     * FileProvider.getUriForFile in crossPicture; it must match a provider authority the app
     * declares.
     */
    public static final String FILE_CONTENT_FILEPROVIDER = "com.rw.learning.fileprovider";
    /**
     * Distinguishes the picker result from UCrop.REQUEST_CROP in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 1001;
    public static final String APP_NAME = "learning";
    /**
     * Raw picker result, kept only for logging; path holds the matching file paths that are
     * actually cropped.
     */
    private List<Uri> mSelected;
    private List<String> path;
    /**
     * A yyyyMMddHHmmss timestamp set just before each crop starts. Both the crop file and the
     * compressed file names include it, which lets the crop-result branch find the file
     * crossPicture told UCrop to write.
     */
    public String DATE = ""; // 当前日期

    /**
     * Created lazily on the first upload and reused afterwards.
     */
    private CustomProgressDialog mLoadingDialog;
    /**
     * Overwritten by every createImagePath call, so it holds only the most recently built file
     * name.
     */
    private String pictureName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_activity_activity);
        // The permission check runs only on API 21 and up. The generated method requests storage
        // read and camera access, and a denial finishes the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AddActivityRichActivityPermissionsDispatcher.doACacheNeedsPermissionWithCheck(this);
        }
        // Intent extras; the missing string extras stay null and are sent as-is in the request
        // JSON.
        courseprivid = getIntent().getStringExtra("Courseprivid");
        circleId = getIntent().getStringExtra("circleId");
        isReply = getIntent().getBooleanExtra("isReply", false);
        infoId = getIntent().getStringExtra("infoId");

        ivAdd = (ImageView) findViewById(R.id.im_common_icon);
        tvAdd = (TextView) findViewById(R.id.tv_common);
        mEditor = (RichEditor) findViewById(R.id.editor);
        titleEt = (EditText) findViewById(R.id.et_title);
        driverView = findViewById(R.id.view);

        hsv = (HorizontalScrollView) findViewById(R.id.hsv);
        insertImage = (ImageView) findViewById(R.id.action_insert_image);
        imRedo = (ImageView) findViewById(R.id.im_redo);
        imUndo = (ImageView) findViewById(R.id.im_undo);
        llAddRelation = (LinearLayout) findViewById(R.id.ll_add_relation);

        imBold = (ImageView) findViewById(R.id.action_bold);
        imItalic = (ImageView) findViewById(R.id.action_italic);
        imSub = (ImageView) findViewById(R.id.action_subscript);
        imSup = (ImageView) findViewById(R.id.action_superscript);
        imDelLine = (ImageView) findViewById(R.id.action_strikethrough);
        imUnderline = (ImageView) findViewById(R.id.action_underline);
        action_heading1 = (ImageView) findViewById(R.id.action_heading1);
        action_heading2 = (ImageView) findViewById(R.id.action_heading2);
        action_heading3 = (ImageView) findViewById(R.id.action_heading3);
        action_heading4 = (ImageView) findViewById(R.id.action_heading4);
        action_heading5 = (ImageView) findViewById(R.id.action_heading5);
        action_heading6 = (ImageView) findViewById(R.id.action_heading6);

        imInsertBullets = (ImageView) findViewById(R.id.action_insert_bullets);
        imInsertNumbers = (ImageView) findViewById(R.id.action_insert_numbers);


        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        llReply = (LinearLayout) findViewById(R.id.ll_reply);
        imReply = (ImageView) findViewById(R.id.im_reply);
        tvReply = (TextView) findViewById(R.id.tv_reply);

        llStatePublic = (LinearLayout) findViewById(R.id.ll_state_public);
        imPublic = (ImageView) findViewById(R.id.im_public);
        tvPublic = (TextView) findViewById(R.id.tv_public);

        if (!TextUtils.isEmpty(title)) titleEt.setText(title);
        // Undo, redo and the submit button are shown unconditionally, in both post and reply mode.
        imRedo.setVisibility(View.VISIBLE);
        imUndo.setVisibility(View.VISIBLE);
        llAddRelation.setVisibility(View.VISIBLE);

        mEditor.setPlaceholder("输入正文~");

        // Base look of the editor's web content: 15 size text, black colour and 10 padding on each
        // side.
        mEditor.setEditorFontSize(15);
        mEditor.setEditorFontColor(Color.BLACK);
        mEditor.setPadding(10, 10, 10, 10);

        // Generated once here, so every image inserted during this screen's life goes into the
        // same folder.
        uuid = UUID.randomUUID().toString();

        // Runs on every edit. The submit label and icon take the highlight colour only when submit
        // would pass its empty checks: a non-empty trimmed title with non-empty content, or any
        // non-empty content in reply mode. This is visual only; the click handler still validates
        // everything.
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                LogHelper.d("RichEditorActivity", text);
                content = text;
                if ((!TextUtils.isEmpty(titleEt.getText().toString().trim()) && !TextUtils.isEmpty(content))
                        || (isReply && !TextUtils.isEmpty(content))) {
                    tvAdd.setTextColor(getResources().getColor(R.color.txt_26afff));
                    ivAdd.setColorFilter(getResources().getColor(R.color.txt_26afff));
                } else {
                    tvAdd.setTextColor(getResources().getColor(R.color.author_color));
                    ivAdd.setColorFilter(getResources().getColor(R.color.author_color));
                }
            }
        });

        // Receives the list of style types active at the caret and mirrors it onto the toolbar
        // icons, so a toggle looks pressed exactly when the style applies.
        mEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {

            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                LogHelper.d("setOnDecorationChangeListener", text);

                // All flags are cleared first so a style that is no longer active gets unselected;
                // without this, an icon would stay pressed after the caret leaves that style.
                isBoldSelect = false;
                isItalicSelect = false;
                isDelLineSelect = false;
                isUnderlineSelect = false;
                isSubSelect = false;
                isSupSelect = false;
                isH1 = false;
                isH2 = false;
                isH3 = false;
                isH4 = false;
                isH5 = false;
                isH6 = false;
                isInsertBullets = false;
                isInsertNumbers = false;

                // An empty list skips the loop and leaves every icon unselected.
                if (types.size() > 0) {
                    for (RichEditor.Type type : types) {
                        // Types are compared by enum name. For a caret inside bold H2 text the
                        // list is BOLD and H2, so only isBoldSelect and isH2 end up true.
                        if (TextUtils.equals(RichEditor.Type.BOLD.name(), type.name())) {
                            isBoldSelect = true;
                        }
                        if (TextUtils.equals(RichEditor.Type.SUBSCRIPT.name(), type.name())) {
                            isSubSelect = true;
                        }
                        if (TextUtils.equals(RichEditor.Type.SUPERSCRIPT.name(), type.name())) {
                            isSupSelect = true;
                        }
                        if (TextUtils.equals(RichEditor.Type.ITALIC.name(), type.name())) {
                            isItalicSelect = true;
                        }

                        if (TextUtils.equals(RichEditor.Type.STRIKETHROUGH.name(), type.name())) {
                            isDelLineSelect = true;
                        }

                        if (TextUtils.equals(RichEditor.Type.UNDERLINE.name(), type.name())) {
                            isUnderlineSelect = true;
                        }
                        if (TextUtils.equals(RichEditor.Type.H1.name(), type.name())) {
                            isH1 = true;
                        }
                        if (TextUtils.equals(RichEditor.Type.H2.name(), type.name())) {
                            isH2 = true;
                        }
                        if (TextUtils.equals(RichEditor.Type.H3.name(), type.name())) {
                            isH3 = true;
                        }
                        if (TextUtils.equals(RichEditor.Type.H4.name(), type.name())) {
                            isH4 = true;
                        }
                        if (TextUtils.equals(RichEditor.Type.H5.name(), type.name())) {
                            isH5 = true;
                        }
                        if (TextUtils.equals(RichEditor.Type.H6.name(), type.name())) {
                            isH6 = true;
                        }
                        if (TextUtils.equals(RichEditor.Type.ORDEREDLIST.name(), type.name())) {
                            isInsertNumbers = true;
                        }
                        if (TextUtils.equals(RichEditor.Type.UNORDEREDLIST.name(), type.name())) {
                            isInsertBullets = true;
                        }
                    }
                }

                // Icons are updated in one pass after all flags are known, so each icon gets
                // exactly one setSelected call per callback.
                imBold.setSelected(isBoldSelect);
                imItalic.setSelected(isItalicSelect);
                imDelLine.setSelected(isDelLineSelect);
                imUnderline.setSelected(isUnderlineSelect);
                imSub.setSelected(isSubSelect);
                imSup.setSelected(isSupSelect);
                action_heading1.setSelected(isH1);
                action_heading2.setSelected(isH2);
                action_heading3.setSelected(isH3);
                action_heading4.setSelected(isH4);
                action_heading5.setSelected(isH5);
                action_heading6.setSelected(isH6);
                imInsertBullets.setSelected(isInsertBullets);
                imInsertNumbers.setSelected(isInsertNumbers);
            }
        });

        // The bottom bar is shown only while the editor has focus and hidden as soon as focus
        // moves away, for example to the title field.
        mEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    rlBottom.setVisibility(View.VISIBLE);
                } else {
                    rlBottom.setVisibility(View.GONE);
                }
            }
        });

        if (isReply) {
            // Reply mode has no title field, so the editor is focused and the soft keyboard is
            // shown automatically; this waits for the initial load callback so the focus call
            // reaches a loaded editor page.
            mEditor.setOnInitialLoadListener(new RichEditor.AfterInitialLoadListener() {
                @Override
                public void onAfterInitialLoad(boolean isReady) {
                    if (isReady) {
                        mEditor.focusEditor();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.toggleSoftInputFromWindow(mEditor.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                }
            });
        }


        // Reply mode shows only the body editor; the title, divider and both post-setting rows are
        // hidden.
        if (isReply) {
            driverView.setVisibility(View.GONE);
            titleEt.setVisibility(View.GONE);
            llReply.setVisibility(View.GONE);
            llStatePublic.setVisibility(View.GONE);
        }

        // Hides the keyboard for both inputs before finishing. No result is set here, so the
        // caller receives the default canceled result, unlike the hardware back key handled in
        // onKeyDown.
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.hideKeyboard(AddActivityRichActivity.this, titleEt);
                CommonUtils.hideKeyboard(AddActivityRichActivity.this, mEditor);
                finish();
            }
        });

        // Undo and redo act on the editor content itself; the icons themselves keep no state.
        findViewById(R.id.im_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.undo();
            }
        });

        findViewById(R.id.im_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.redo();
            }
        });

        // Each formatting click only sends the command to the editor; the icon's pressed look is
        // updated afterwards by the decoration callback, not here.
        findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setBold();
            }
        });

        findViewById(R.id.action_italic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setItalic();
            }
        });

        findViewById(R.id.action_subscript).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setSubscript();
            }
        });

        findViewById(R.id.action_superscript).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setSuperscript();
            }
        });

        findViewById(R.id.action_strikethrough).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setStrikeThrough();
            }
        });

        findViewById(R.id.action_underline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setUnderline();
            }
        });

        // setHeading takes the level 1 to 6, matching the six heading icons.
        findViewById(R.id.action_heading1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(1);
            }
        });

        findViewById(R.id.action_heading2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(2);
            }
        });

        findViewById(R.id.action_heading3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(3);
            }
        });

        findViewById(R.id.action_heading4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(4);
            }
        });

        findViewById(R.id.action_heading5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(5);
            }
        });

        findViewById(R.id.action_heading6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(6);
            }
        });

        // Records which colour target was chosen before opening the shared colour dialog, which
        // reads isSelectTextColor when the user confirms.
        findViewById(R.id.action_txt_color).setOnClickListener(new View.OnClickListener() {
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                isSelectTextColor = true;
                alertTextColorDialog();
            }
        });

        findViewById(R.id.action_bg_color).setOnClickListener(new View.OnClickListener() {
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                isSelectTextColor = false;
                alertTextColorDialog();
            }
        });

        // Indent, outdent, alignment and blockquote are plain editor commands with no local state.
        findViewById(R.id.action_indent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setIndent();
            }
        });

        findViewById(R.id.action_outdent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setOutdent();
            }
        });

        findViewById(R.id.action_align_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setAlignLeft();
            }
        });

        findViewById(R.id.action_align_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setAlignCenter();
            }
        });

        findViewById(R.id.action_align_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setAlignRight();
            }
        });

        findViewById(R.id.action_blockquote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setBlockquote();
            }
        });

        // Bullet and numbered lists show as pressed through the UNORDEREDLIST and ORDEREDLIST
        // types in the decoration callback.
        findViewById(R.id.action_insert_bullets).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setBullets();
            }
        });

        findViewById(R.id.action_insert_numbers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setNumbers();
            }
        });

        // Opens the image picker; the rest of the image flow continues in onActivityResult.
        insertImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLibrary();
            }
        });

        // Inserts a fixed link at the caret with the display text "editor".
        findViewById(R.id.action_insert_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.insertLink("https://links.example/editor", "editor");
            }
        });

        findViewById(R.id.action_insert_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.insertTodo();
            }
        });

        // Submit handler. The button is made unclickable first to block double submission. Every
        // rejecting branch below makes it clickable again, and the network callbacks do the same
        // when the request fails or the result is not 1.
        findViewById(R.id.ll_add_relation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setClickable(false);
                // Stored in the field so saveDate receives the trimmed title.
                title = titleEt.getText().toString().trim(); // 标题

                // The title is required only for new posts; replies have no title.
                if (!isReply && TextUtils.isEmpty(titleEt.getText().toString().trim())) {
                    ToastUtil.getInstance().showToast("请输入标题");
                    view.setClickable(true);
                } else {
                    // This local copy of the HTML shadows the content field and is what gets sent.
                    String content = mEditor.getHtml();
                    if (TextUtils.isEmpty(content)) {// 正文
                        ToastUtil.getInstance().showToast("请输入内容");
                        view.setClickable(true);
                    } else if (mEditor.getHtml().replaceAll("(?is)<img\\s+[^>]*?/?>", "").replaceAll("<(S*?)[^>]*>.*?|<.*? />", "").replaceAll("&.{2,6}?;", "").trim().length() > (int) 1e4){
                        ToastUtil.getInstance().showToast("文字不能超过1万字");
                        view.setClickable(true);
                    } else {
                        // Counts image tags with imgTagPattern; exactly 10 images is still
                        // accepted and 11 or more is rejected.
                        Matcher matcher = imgTagPattern.matcher(mEditor.getHtml());

                        int imageCount = 0;
                        while (matcher.find()) {
                            imageCount++;
                        }

                        if (imageCount > 10) {
                            ToastUtil.getInstance().showToast("图片不能大于10个");
                            view.setClickable(true);

                        } else {
                            // Only after all checks pass does the request go out, as a reply or as
                            // a new post.
                            if (isReply) {
                                commitReply(content);
                            } else {
                                saveDate(title, content);
                            }
                        }
                    }
                }
            }
        });

        // Shows or hides the whole formatting strip; showActionBar holds the state from before the
        // click.
        findViewById(R.id.im_show_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showActionBar) {
                    hsv.setVisibility(View.GONE);
                } else {
                    hsv.setVisibility(View.VISIBLE);
                }
                showActionBar = !showActionBar;
            }
        });

        // Flips whether replies are permitted, updating the label and icon to match; saveDate
        // reads isStateReply when the post is sent.
        llReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isStateReply) {
                    tvReply.setText(R.string.state_not_reply);
                    imReply.setImageResource(R.mipmap.icon_not_reply);
                } else {
                    tvReply.setText(R.string.state_reply);
                    imReply.setImageResource(R.mipmap.icon_reply);
                }
                isStateReply = !isStateReply;

            }
        });

        // Flips between public and private, updating the label and icon; saveDate turns
        // isStateOpen into IsHidden.
        llStatePublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isStateOpen) {
                    tvPublic.setText(R.string.state_private);
                    imPublic.setImageResource(R.mipmap.icon_private);
                } else {
                    tvPublic.setText(R.string.state_open);
                    imPublic.setImageResource(R.mipmap.icon_public);
                }
                isStateOpen = !isStateOpen;
            }
        });

        // Only afterTextChanged does work. It repeats the editor listener's colour rule for the
        // title field, so the button updates whichever input changes.
        titleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // There is no reply-mode branch here because the title field is hidden in reply
                // mode.
                if ((!TextUtils.isEmpty(s) && !TextUtils.isEmpty(content))) {
                    tvAdd.setTextColor(getResources().getColor(R.color.txt_26afff));
                    ivAdd.setColorFilter(getResources().getColor(R.color.txt_26afff));
                } else {
                    tvAdd.setTextColor(getResources().getColor(R.color.author_color));
                    ivAdd.setColorFilter(getResources().getColor(R.color.author_color));
                }
            }
        });

    }

    /**
     * Builds the new-post JSON, passes its string form to addEncryptParameter under the key
     * "json", and enqueues an addPost request. Result 1 sets RESULT_OK, shows any server message
     * and finishes. Any other result, or a failure, makes the submit button clickable again.
     * Exceptions thrown while building the request are caught and printed.
     */
    private void saveDate(String title, String content) {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            // Requires a logged-in user; the user name comes from the application's login data.
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());// 登录人用户名
            paramJson.put("Title", title);
            paramJson.put("Content", content);
            paramJson.put("CircleID", circleId);
            paramJson.put("Type", "1");
            paramJson.put("Source", "JXPT");
            paramJson.put("Theme", courseprivid);
            // The booleans are inverted into strings: open means IsHidden "0", and allowing
            // replies means PermitReply "0".
            paramJson.put("IsHidden", isStateOpen ? "0" : "1");
            paramJson.put("PermitReply", isStateReply ? "0" : "1");
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());

            Call<BaseResult<String>> commonCall = NetworkService.getInstance().getAPI().commonRequest("http://platform.example/books/mobile.zaction?command=addPost", parameter.getParameter());
            NetworkService.AddToEnqueue(commonCall, AddActivityRichActivity.this, true, new NetRequestListener() {
                @Override
                public void onRequestSuc(int code, int taskId, Response response) {
                    LogHelper.d("onRequestSuc", "resopen" + response.body());
                    BaseResult<String> result = (BaseResult<String>) response.body();
                    // Only a result of exactly 1 counts as success; any other value only
                    // re-enables submit, without a toast.
                    if (result.getResult() == 1) {
                        setResult(RESULT_OK);
                        if (!TextUtils.isEmpty(result.getMessage())) ToastUtil.getInstance().showToast(result.getMessage());
                        finish();
                    } else {
                        findViewById(R.id.ll_add_relation).setClickable(true);
                    }
                }

                @Override
                public void onRequestFail(int code, int taskId, String strToShow) {
                    if (!TextUtils.isEmpty(strToShow)) ToastUtil.getInstance().showToast(strToShow);
                    findViewById(R.id.ll_add_relation).setClickable(true);

                }
            }, BasicConfig.TASK_ID1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request and callback shape as saveDate, but for a replyPost request. It sends InfoID
     * and the body only, with no title, theme or visibility flags.
     */
    private void commitReply(String content) {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());// 登录人用户名
            paramJson.put("Content", content);
            paramJson.put("CircleID", circleId);
            paramJson.put("Type", "1");
            paramJson.put("InfoID", infoId);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());

            Call<BaseResult<String>> commonCall = NetworkService.getInstance().getAPI().commonRequest("http://platform.example/books/mobile.zaction?command=replyPost", parameter.getParameter());
            NetworkService.AddToEnqueue(commonCall, AddActivityRichActivity.this, true, new NetRequestListener() {
                @Override
                public void onRequestSuc(int code, int taskId, Response response) {
                    LogHelper.d("onRequestSuc", "resopen" + response.body());
                    BaseResult<String> result = (BaseResult<String>) response.body();
                    // As with posts, a result of 1 means success; the caller receives RESULT_OK
                    // before the activity finishes.
                    if (result.getResult() == 1) {
                        setResult(RESULT_OK);
                        if (!TextUtils.isEmpty(result.getMessage())) ToastUtil.getInstance().showToast(result.getMessage());
                        finish();
                    } else {
                        findViewById(R.id.ll_add_relation).setClickable(true);
                    }
                }

                @Override
                public void onRequestFail(int code, int taskId, String strToShow) {
                    if (!TextUtils.isEmpty(strToShow)) ToastUtil.getInstance().showToast(strToShow);
                    findViewById(R.id.ll_add_relation).setClickable(true);

                }
            }, BasicConfig.TASK_ID1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles two stages of the image flow: the picker result starts a crop, and the crop
        // result starts the compress, upload and insert step.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            mSelected = Matisse.obtainResult(data);
            path = Matisse.obtainPathResult(data);
            LogHelper.d("onActivityResult", "path:" + path);
            // Each path gets a fresh DATE just before its crop so file names differ.
            // maxSelectable(1) in initLibrary normally makes this a single pass.
            for (int i = 0; i < path.size(); i++) {
                DATE = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                crossPicture(path.get(i));
            }
            Log.d("Matisse", "mSelected: " + mSelected);
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            // The crop's output URI is not read from data; the path is rebuilt with
            // createImagePath("learning_crop_" + DATE). It matches what crossPicture passed to
            // UCrop only while DATE, courseprivid and uuid are unchanged.
            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... voids) {
                    // 压缩
                    String imagePath = createImagePath("learning_crop_" + DATE);
                    // The cropped file is scaled and compressed with Utils helpers, then the
                    // result is written under a learning_zip_ name and also sent Base64-encoded in
                    // FileBytes.
                    Bitmap currentBitmap = Utils.scaleImageThumbnail(imagePath, 800, 480);
                    currentBitmap = Utils.compressImageWithQuality(currentBitmap, 280);
                    saveBitmap(currentBitmap);
                    // 上传
                    BaseResult<String> result = null;
                    try {
                        BaseParameter parameter = new BaseParameter();
                        JSONObject paramJson = new JSONObject();
                        paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());// 登录人用户名
                        paramJson.put("FileType", "jpg");
                        paramJson.put("FileBytes", jp.wasabeef.richeditor.Utils.toBase64(currentBitmap));
                        paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
                        parameter.addEncryptParameter("json", paramJson.toString());
                        Call<BaseResult<String>> commonCall = NetworkService.getInstance().getAPI().commonRequest("http://platform.example/books/mobile.zaction?command=uploadActivityImg", parameter.getParameter());
                        // execute() blocks, which is acceptable here because doInBackground runs
                        // off the main thread.
                        Response<BaseResult<String>> response = commonCall.execute();
                        result = response.body();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returns null when the request threw or the body was null, so onPostExecute
                    // inserts nothing; otherwise it returns the server's file path.
                    return result == null ? null : result.getFilePath();
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The dialog is made non-cancelable so the user cannot dismiss it while the
                    // upload is still running.
                    if (mLoadingDialog == null) {
                        mLoadingDialog = CustomProgressDialog.createDialog(AddActivityRichActivity.this);
                        mLoadingDialog.setCancelable(false);
                    }
                    mLoadingDialog.show();
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // The uploaded URL is inserted at the caret with alt text "image"; the dialog
                    // is dismissed whether or not the upload succeeded.
                    if (s != null) {
                        mEditor.insertImageWithUrl(s, "image");//显示图片
                    }
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
            }.execute();
        }
    }

    private void initLibrary() {
        // Opens the Matisse picker for one image, with camera capture saved through the
        // FileProvider authority and a GIF size filter. The chosen paths come back to
        // onActivityResult under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.ofImage()) // 只显示图片
                .showSingleMediaType(true)  // 是否显示单媒体动态类型
                .countable(true) //按顺序修改选中数字
                .capture(true)  // 开启相机功能
                .captureStrategy(
                        new CaptureStrategy(true, FILE_CONTENT_FILEPROVIDER))// 存储到哪里
                .maxSelectable(1) // 最大选择数量
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))  // GIF过滤
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(R.dimen.grid_expected_size)) // 调整小图尺寸
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)   //屏幕方向
                .thumbnailScale(0.85f) // 缩略图缩放比例
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new Glide4Engine())    // GlideEngine 图片加载引擎
                .forResult(REQUEST_CODE_CHOOSE); // 跳转界面结果码
    }

    /**
     * Nothing extra runs once the permissions are granted; the dispatcher only needs an annotated
     * target method.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void doACacheNeedsPermission() { }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void ACacheShowRationale(PermissionRequest request) {
        // Proceeds to the system prompt at once, without showing any explanation first.
        request.proceed();
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void ACacheOnNeverAskAgain() {
        // Only shows a toast; the activity stays open without the permissions.
        Toast.makeText(this, "ACacheOnNeverAskAgain", Toast.LENGTH_SHORT).show();
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void ACacheOnPermissionDenied() {
        // A denied request closes the screen.
        Toast.makeText(this, "用户拒绝了请求", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without forwarding here, the generated dispatcher never learns the outcome and none of
        // the annotated callbacks run.
        AddActivityRichActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void alertTextColorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is shown first and its content is then replaced with the picker layout; the
        // empty ColorDrawable removes the default window background.
        final AlertDialog dialog = builder.show();
        View view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.rw_color_picker_view, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable());
        ColorPickerView pickerView = view.findViewById(R.id.picker_view);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        TextView certain = view.findViewById(R.id.tv_certain);
        // currentColor follows every picker movement, but is applied only when the user taps
        // confirm.
        pickerView.setOnColorChangedListenner(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color, int originalColor, float saturation) {
                currentColor = color;
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Applies the colour as text colour or background colour depending on which toolbar button
        // opened the dialog; cancel closes without applying, though currentColor keeps the last
        // picked value.
        certain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSelectTextColor) {
                    mEditor.setTextColor(currentColor);
                } else {
                    mEditor.setTextBackgroundColor(currentColor);
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEditor != null) {
            // Loads a blank page into the editor's web view so its page content is dropped when
            // the activity goes away.
            mEditor.loadUrl("about:blank");
        }
    }

    /**
     * Starts UCrop on the picked file. On API 24 and up the input is a content URI from
     * FileProvider, since exposing file URIs there throws FileUriExposedException. The output is a
     * file URI in both branches, pointing at the learning_crop_ path that the crop-result branch
     * later rebuilds.
     */
    private void crossPicture(String path) {

        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri;
        Uri outputUri;

        // createImagePath also creates an empty file at this path, so UCrop writes into an
        // existing file.
        String crop_image = createImagePath("learning_crop_" + DATE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(BaseApplication.getAppContext(), FILE_CONTENT_FILEPROVIDER, file);
            outputUri = Uri.fromFile(new File(crop_image));
        } else {
            imageUri = Uri.fromFile(file);
            outputUri = Uri.fromFile(new File(crop_image));
        }
        UCrop.Options options = new UCrop.Options();
        options.setToolbarCancelDrawable(R.mipmap.nav_icn_back);
        // 工具栏颜色
        options.setToolbarColor(getResources().getColor(R.color.white));
        // 工具栏控件颜色
        options.setToolbarWidgetColor(getResources().getColor(R.color.color_999999));
        // The crop keeps the source aspect ratio and saves at quality 100 with no extra loss.
        options.useSourceImageAspectRatio();
        // 状态栏颜色
        options.setStatusBarColor(Color.WHITE);
        // 边框颜色
        options.setCropFrameColor(getResources().getColor(R.color.txt_26afff));
        // 参考线颜色
        options.setCropGridColor(getResources().getColor(R.color.txt_26afff));
        options.setCompressionQuality(100);
        // The arguments set the allowed gestures per UCrop tab (scale, rotate, aspect ratio): the
        // rotate tab allows no gestures, and the other two allow scaling only.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.SCALE);
        UCrop.of(imageUri, outputUri).withOptions(options).start(this);
    }

    private String createImagePath(String imageName) {
        // Files live under rootPath/courseprivid/uuid, and the folder is created on demand. For
        // example "learning_crop_" plus DATE gives learning_crop_<DATE>.png in that folder.
        String pathName = ReaderUtil.rootPath + File.separator + courseprivid + File.separator + uuid;
        File path = new File(pathName);
        if (!path.exists()) {
            path.mkdirs();
        }
        File destFile = null;
        if (!TextUtils.isEmpty(imageName)) {
            pictureName = imageName + ".png";
            destFile = new File(pathName, pictureName);
            // An existing file is left as it is, so repeated calls with the same name return the
            // same path without truncating it.
            if (!destFile.exists()) {
                try {
                    destFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return destFile.getAbsolutePath();
    }

    /**
     * Writes the bitmap as JPEG at quality 100 into the learning_zip_<DATE> file in the image
     * folder and returns its absolute path, or null when writing fails.
     */
    public String saveBitmap(Bitmap mBitmap) {
       String trackName = ReaderUtil.rootPath + File.separator + courseprivid + File.separator + uuid;
        File f = null;
        try {
            f = new File(createImagePath("learning_zip_" + DATE));
            // createImagePath has normally created the file already, so this branch only runs if
            // that creation failed.
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            FileOutputStream fos = null;
            //压缩图片
            fos = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return f.getAbsolutePath();
    }

    /**
     * Case-insensitive, dot-all match for an img tag followed by whitespace and attributes up to
     * the first '>', with an optional self-closing slash. The submit handler uses it to count
     * images, and the same expression strips them before the length check.
     */
    private Pattern imgTagPattern =  Pattern.compile("(?is)<img\\s+[^>]*?/?>");

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key sets RESULT_OK and finishes whether or not anything was posted;
        // returning true consumes the key so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
