/*
 * Hosts a rich-text HTML editor for one course item. It either starts a new item or reopens one
 * stored on disk, and runs read-only when teacher mode is off. onCreate reads the launch extras
 * and loads any saved editor.html off the main thread. It also wires the formatting toolbar to the
 * RichEditor, whose decoration callbacks report back which toolbar buttons are selected. Pictures
 * go from the Matisse picker through a UCrop crop into a file under the course folder, then are
 * scaled, compressed and inserted inline as Base64. Saving checks the title, text length and image
 * count, writes the HTML into a folder named by uuid and queues an upload; on success this
 * activity, as the upload listener, renames that folder to the returned course item id, records
 * the item in the local database and posts a CreateActiveEvent.
 */
package com.rw.learning.platform.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortetec.exam.teacher.utis.ToastUtil;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.Glide4Engine;
import com.rw.learning.network.CustomProgressDialog;
import com.rw.learning.platform.common.StatisticsLogUtil;
import com.rw.learning.platform.event.CreateActiveEvent;
import com.rw.learning.platform.model.CoursewareBean;
import com.rw.learning.platform.widget.ColorPickerView;
import com.rw.learning.platform.widget.GifSizeFilter;
import com.rw.learning.upload.UploadManager;
import com.rw.learning.upload.UploadTask;
import com.rw.learning.upload.UploadTaskListener;
import com.rw.learning.utils.FileUtil;
import com.rw.learning.utils.LogHelper;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.db.DBAdapter;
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
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.richeditor.RichEditor;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * PermissionsDispatcher generates RichEditorActivityPermissionsDispatcher from the annotated
 * methods below; onCreate starts the check, and onRequestPermissionsResult must forward results to
 * it.
 */
@RuntimePermissions
public class RichEditorActivity extends AppCompatActivity implements UploadTaskListener {
    private RichEditor mEditor;

    private EditText titleEt;

    private HorizontalScrollView hsv;

    private ImageView insertImage;

    private ImageView ivAdd;

    private TextView tvAdd;

    /**
     * Starts as the title from the extras; the save button replaces it with the trimmed text of
     * the title field, and it becomes the item name in the saved record.
     */
    private String title;

    /**
     * Name of the working folder and of the upload zip: random for a new item, taken from the
     * extras otherwise; createImagePath also uses it as the image folder name.
     */
    private String uuid;

    /**
     * Course id from the extras; it forms both saveBasePath and the image folder, and is written
     * into the saved record.
     */
    private String courseId;

    private ImageView imRedo;
    private ImageView imUndo;
    private LinearLayout llAddRelation;
    private TextView tvTitle;
    /**
     * Request code handed to the Matisse picker and matched again in onActivityResult.
     */
    private int REQUEST_CODE_CHOOSE = 0x3e9;
    /**
     * Only the im_show_action_bar button reads and flips this flag.
     */
    private boolean showActionBar = true;
    /**
     * Per-course folder under ReaderUtil.activeTempPath that ends with a separator, e.g.
     * activeTempPath/c1/ for courseId c1; item folders and the upload zip sit inside it.
     */
    private String saveBasePath = null;
    /**
     * Defaults to true when the extra is absent; it decides between a fresh uuid and loading saved
     * HTML.
     */
    private boolean isNew = false;
    private String resId = null;
    /**
     * Null for a new item; for an existing one it names the folder that holds editor.html and is
     * passed to the statistics log.
     */
    private String courseItemId = null;
    /**
     * Lets onResume act on the first resume only.
     */
    private boolean firstOpen = true;
    /**
     * Latest editor HTML, set by the load task and by every text-change callback; both change
     * listeners read it to colour the save button.
     */
    private String content;
    /**
     * When false, the editor and title cannot be edited and the editing controls are hidden.
     */
    private boolean isTeacherMode = true;

    private CustomProgressDialog mLoadingDialog;
    private ImageView imBold;
    private ImageView imItalic;
    private ImageView imSub;
    private ImageView imSup;
    private ImageView imDelLine;
    private ImageView imUnderline;

    /**
     * Format flags rebuilt from the editor's decoration callback; they are all cleared and set
     * again on every callback, then copied into the buttons' selected state.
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

    private ImageView action_heading1;
    private ImageView action_heading2;
    private ImageView action_heading3;
    private ImageView action_heading4;
    private ImageView action_heading5;
    private ImageView action_heading6;

    /**
     * List flags, rebuilt the same way as the format flags above.
     */
    private boolean isInsertBullets = false;
    private boolean isInsertNumbers = false;

    private ImageView imInsertBullets;
    private ImageView imInsertNumbers;

    /**
     * Set by the text-colour and background-colour buttons just before the shared colour dialog
     * opens; the dialog's confirm button reads it to pick which colour to apply.
     */
    private boolean isSelectTextColor;

    /**
     * Results of the last Matisse pick, as URIs and as file paths; only the paths drive the crop.
     */
    private List<Uri> mSelected;
    private List<String> path;
    /**
     * Last colour reported by the picker; it starts at 0 and keeps its value between dialogs, so
     * confirming without touching the picker applies the previous value again.
     */
    private int currentColor;

    /**
     * Timestamp of the current pick in yyyyMMddHHmmss form. The crop output file name is rebuilt
     * from it both when the crop starts and when its result is read, so it must stay unchanged in
     * between.
     */
    public String DATE = "";
    /**
     * Set by createImagePath to the file name it last built.
     */
    private String pictureName = "";
    private String courseprivid;//课程私有id
    private int resourcetype;//资源类型
    /**
     * Id returned by the first saveStatisticsLog call; it stays -1 until then and is passed back
     * in onDestroy together with the end time.
     */
    private long logId = -1;//当次操作日志id
    private String startTime;//开始时间
    /**
     * Read from the extras; gates both log calls, the one in onCreate and the one in onDestroy.
     */
    private boolean canAddAcountLog = false;//是否可以添加操作日志
    /**
     * Prefix of crop file names, e.g. learning_crop_ followed by DATE.
     */
    public static final String APP_NAME = "learning";

    /**
     * Reads the launch extras, sets up the views for the mode, starts loading saved HTML for an
     * existing item and registers every listener; getExtras() must return non-null, since each
     * read calls it directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        // Asks for storage and camera permissions through the generated dispatcher, only on
        // Lollipop or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RichEditorActivityPermissionsDispatcher.doACacheNeedsPermissionWithCheck(this);
        }
        mEditor = findViewById(R.id.editor);
        titleEt = findViewById(R.id.et_title);
        hsv = findViewById(R.id.hsv);
        insertImage = findViewById(R.id.action_insert_image);
        ivAdd = findViewById(R.id.im_common_icon);
        tvAdd = findViewById(R.id.tv_common);
        // Absent booleans fall back to true, so a launch without them opens a new item in teacher
        // mode.
        isNew = getIntent().getExtras().getBoolean("isNew", true);
        isTeacherMode = getIntent().getExtras().getBoolean("isTeacherMode", true);
        title = getIntent().getExtras().getString("title");
        courseId = getIntent().getExtras().getString("courseId");
		// These use getStringExtra, getIntExtra and getBooleanExtra, so absent values become null,
		// 0 and false.
		courseprivid = getIntent().getStringExtra("Courseprivid");
		resourcetype = getIntent().getIntExtra("Resourcetype", 0);
		canAddAcountLog = getIntent().getBooleanExtra("canAddAcountLog",false);
        imRedo = findViewById(R.id.im_redo);
        imUndo = findViewById(R.id.im_undo);
        llAddRelation = findViewById(R.id.ll_add_relation);
        tvTitle = findViewById(R.id.tv_title);
        imBold = findViewById(R.id.action_bold);
        imItalic = findViewById(R.id.action_italic);
        imSub = findViewById(R.id.action_subscript);
        imSup = findViewById(R.id.action_superscript);
        imDelLine = findViewById(R.id.action_strikethrough);
        imUnderline = findViewById(R.id.action_underline);

        action_heading1 = findViewById(R.id.action_heading1);
        action_heading2 = findViewById(R.id.action_heading2);
        action_heading3 = findViewById(R.id.action_heading3);
        action_heading4 = findViewById(R.id.action_heading4);
        action_heading5 = findViewById(R.id.action_heading5);
        action_heading6 = findViewById(R.id.action_heading6);

        imInsertBullets = findViewById(R.id.action_insert_bullets);
        imInsertNumbers = findViewById(R.id.action_insert_numbers);

        // The title goes into both the editable field and the read-only label; the mode below
        // decides which one is visible.
        if (!TextUtils.isEmpty(title)) {
            titleEt.setText(title);
            tvTitle.setText(title);
        }
        // Built before any file access: the load task, the save handler and onUploadSuccess all
        // resolve paths against it.
        saveBasePath = ReaderUtil.activeTempPath + File.separator + courseId + File.separator;

        // In read-only mode the editor itself refuses input, in addition to the controls hidden
        // below.
        mEditor.setInputEnabled(isTeacherMode);
        titleEt.setEnabled(isTeacherMode);


        if (isTeacherMode) {
            imRedo.setVisibility(View.VISIBLE);
            imUndo.setVisibility(View.VISIBLE);
            llAddRelation.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            titleEt.setVisibility(View.VISIBLE);
            mEditor.setPlaceholder("输入正文~");
        } else {
            imRedo.setVisibility(View.GONE);
            imUndo.setVisibility(View.GONE);
            llAddRelation.setVisibility(View.GONE);
            // Read-only mode also hides the formatting toolbar; the focus listener never shows it
            // again because it checks isTeacherMode first.
            hsv.setVisibility(View.GONE);
            titleEt.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            findViewById(R.id.im_back).setVisibility(View.VISIBLE);
            findViewById(R.id.tvBack).setVisibility(View.GONE);
        }

        mEditor.setEditorFontSize(15);
        mEditor.setEditorFontColor(Color.BLACK);
        mEditor.setPadding(10, 10, 10, 10);

        // A new item gets a random uuid as its working folder; an existing one reuses the uuid and
        // courseItemId from the extras.
        if (isNew) {
            uuid = UUID.randomUUID().toString();
        } else {
            uuid = getIntent().getExtras().getString("uuid");
            courseItemId = getIntent().getExtras().getString("courseItemId");

            // Reads saveBasePath/courseItemId/editor.html on a background thread; if the read
            // throws, the trace is printed and null is returned, so onPostExecute receives null.
            AsyncTask<Void, Void, String> taskHtmlData = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    String interne = null;
                    InputStream fileInputStream = null;
                    try {
                        File fileToRead = new File(saveBasePath, courseItemId + File.separator + "editor.html");
                        fileInputStream = new FileInputStream(fileToRead);
                        interne = ReaderUtil.inputStream2String(fileInputStream);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // Closes the stream whether or not the read succeeded.
                        if (fileInputStream != null) {
                            try {
                                fileInputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return interne;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The loading dialog is created once and reused by the crop branch of
                    // onActivityResult.
                    if (mLoadingDialog == null) {
                        mLoadingDialog = CustomProgressDialog.createDialog(RichEditorActivity.this);
                        mLoadingDialog.setCancelable(false);
                    }
                    mLoadingDialog.show();
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    content = s;
                    mEditor.setHtml(content);
                    if (mLoadingDialog != null)
                        mLoadingDialog.dismiss();
                }
            };
            // Only an existing item is loaded; a new item opens empty with the placeholder.
            taskHtmlData.execute();

        }

        // Fires on every edit with the full HTML. The save button turns the highlight colour only
        // when both the trimmed title and the HTML are non-empty; e.g. title Quiz with empty HTML
        // stays grey.
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                LogHelper.d("RichEditorActivity", text);
                content = text;
                if (!TextUtils.isEmpty(titleEt.getText().toString().trim())
                        && !TextUtils.isEmpty(content)) {
                    tvAdd.setTextColor(getResources().getColor(R.color.txt_26afff));
                    ivAdd.setColorFilter(getResources().getColor(R.color.txt_26afff));
                } else {
                    tvAdd.setTextColor(getResources().getColor(R.color.author_color));
                    ivAdd.setColorFilter(getResources().getColor(R.color.author_color));
                }
            }
        });

        // The editor reports the formats at the cursor as a list of types. Every flag is cleared
        // first so that a format no longer present gets unselected, then flags are set by
        // comparing enum names.
        mEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                LogHelper.d("setOnDecorationChangeListener", text);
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

                // An empty list leaves every flag false, which deselects all the buttons.
                if (types.size() > 0) {
                    for (RichEditor.Type type : types) {
                        if (android.text.TextUtils.equals(RichEditor.Type.BOLD.name(), type.name()))
                            isBoldSelect = true;
                        if (TextUtils.equals(RichEditor.Type.SUBSCRIPT.name(), type.name()))
                            isSubSelect = true;
                        if (android.text.TextUtils.equals(RichEditor.Type.SUPERSCRIPT.name(), type.name()))
                            isSupSelect = true;
                        if (android.text.TextUtils.equals(RichEditor.Type.ITALIC.name(), type.name()))
                            isItalicSelect = true;
                        if (android.text.TextUtils.equals(RichEditor.Type.STRIKETHROUGH.name(), type.name()))
                            isDelLineSelect = true;
                        if (android.text.TextUtils.equals(RichEditor.Type.UNDERLINE.name(), type.name()))
                            isUnderlineSelect = true;

                        if (android.text.TextUtils.equals(RichEditor.Type.H1.name(), type.name()))
                            isH1 = true;
                        if (android.text.TextUtils.equals(RichEditor.Type.H2.name(), type.name()))
                            isH2 = true;
                        if (android.text.TextUtils.equals(RichEditor.Type.H3.name(), type.name()))
                            isH3 = true;
                        if (android.text.TextUtils.equals(RichEditor.Type.H4.name(), type.name()))
                            isH4 = true;
                        if (android.text.TextUtils.equals(RichEditor.Type.H5.name(), type.name()))
                            isH5 = true;
                        if (android.text.TextUtils.equals(RichEditor.Type.H6.name(), type.name()))
                            isH6 = true;
                        if (android.text.TextUtils.equals(RichEditor.Type.ORDEREDLIST.name(), type.name()))
                            isInsertNumbers = true;
                        if (android.text.TextUtils.equals(RichEditor.Type.UNORDEREDLIST.name(), type.name()))
                            isInsertBullets = true;
                    }
                }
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
                imInsertBullets.setSelected(isInsertBullets);//无序列表
                imInsertNumbers.setSelected(isInsertNumbers);//有序列表
            }
        });

        // In teacher mode the toolbar follows editor focus: it is shown on focus and hidden on
        // blur.
        mEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isTeacherMode) {
                    if (hasFocus) {
                        hsv.setVisibility(View.VISIBLE);
                    } else {
                        hsv.setVisibility(View.GONE);
                    }
                }
            }
        });


        // Both back controls hide the keyboard for the title field and the editor before
        // finishing; nothing is saved.
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(RichEditorActivity.this, titleEt);
                CommonUtils.hideKeyboard(RichEditorActivity.this, mEditor);
                finish();
            }
        });

        //可点击
        findViewById(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(RichEditorActivity.this, titleEt);
                CommonUtils.hideKeyboard(RichEditorActivity.this, mEditor);
                finish();


            }
        });

        // Undo and redo step through the editor's own history.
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

        // Each format button toggles that format on the current selection; the decoration callback
        // then refreshes the button's selected state.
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

        // The heading buttons pass levels 1 to 6 to the editor.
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

        // Both colour buttons open the same dialog; the flag set first tells its confirm button
        // whether to colour the text or the text background.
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

        // The remaining toolbar buttons map one to one onto editor commands.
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
        // Starts the image flow: the picker, then a crop, then an inline Base64 insert in
        // onActivityResult.
        insertImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLibrary();
            }
        });

        findViewById(R.id.action_insert_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.insertLink("https://github.com/wasabeef", "wasabeef");
            }
        });

        findViewById(R.id.action_insert_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.insertTodo();
            }
        });

        // Save handler. Clicks are turned off at once so a second tap cannot queue another upload,
        // and each rejecting branch turns them back on before returning. On the upload path they
        // stay off until onError turns them on again or onUploadSuccess finishes the activity.
        findViewById(R.id.ll_add_relation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setClickable(false);
                // The trimmed title is kept for the upload task and for the record saved after
                // upload.
                title = titleEt.getText().toString().trim();
                if (TextUtils.isEmpty(titleEt.getText().toString().trim())) {
                    ToastUtil.getInstance().showToast("请输入标题");
                    v.setClickable(true);
                    return;
                } else if (TextUtils.isEmpty(mEditor.getHtml())) {
                    ToastUtil.getInstance().showToast("请输入内容");
                    v.setClickable(true);
                    return;
                } else if (mEditor.getHtml().replaceAll("(?is)<img\\s+[^>]*?/?>", "")
                        .replaceAll("<(S*?)[^>]*>.*?|<.*? />", "").replaceAll("&.{2,6}?;", "").trim().length() > 10000) {
                    // Reached when the visible text is too long. The HTML loses img tags, then
                    // every other tag, then entities of two to six characters, and is trimmed;
                    // e.g. <p>a&nbsp;b<img src=x></p> becomes a&nbsp;b after the tag passes and ab
                    // after the entity pass, length 2. Over 10000 is rejected.
                    ToastUtil.getInstance().showToast("文字不能超过1万字");
                    v.setClickable(true);
                    return;
                } else {
                    // Counts img tags with pattern p; 10 images pass, an 11th is rejected.
                    Matcher m = p.matcher(mEditor.getHtml());
                    int count = 0;
                    while (m.find()) {
                        count++;
                    }
                    if (count > 10) {
                        ToastUtil.getInstance().showToast("图片不能大于10个");
                        v.setClickable(true);
                        return;
                    }

                    // The HTML is written into saveBasePath/uuid, and that folder is created first
                    // if absent.
                    String basePath = saveBasePath + uuid;
                    File file = new File(basePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    FileUtil.addContent2Editor(mEditor.getHtml(),
                            saveBasePath + uuid);

                    // The zip path under saveBasePath, named after uuid, is used as both task id
                    // and url; onUploadSuccess deletes that same file afterwards.
                    String url = saveBasePath + File.separator + uuid + ".zip";
                    UploadTask task = new UploadTask.Builder().setId(url).setUrl(url).setChunck(1).setFileName(uuid).
                            setCourseId(courseId).setTitle(title).setContext(RichEditorActivity.this).
                            setListener(RichEditorActivity.this).build();
                    // Progress, success and failure come back through this activity's
                    // UploadTaskListener methods.
                    UploadManager.getInstance().addUploadTask(task);
                }
            }
        });

        // Shows or hides the toolbar; the ternary simply negates showActionBar.
        findViewById(R.id.im_show_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showActionBar) {
                    hsv.setVisibility(View.GONE);
                } else {
                    hsv.setVisibility(View.VISIBLE);
                }
                showActionBar = !showActionBar ? true : false;
            }
        });
        
		// Opens an operation log entry with a start time and no end time, and keeps the returned
		// id for onDestroy; courseItemId is null here for a new item.
		if(canAddAcountLog) {
			startTime = Utils2_1.getSystemDate();
			//添加操作日志
			logId = StatisticsLogUtil.saveStatisticsLog(courseprivid, courseItemId, resourcetype,
					"resource", null, startTime, null, logId);
		}
        // Same check as the editor's text-change listener, so typing in the title also recolours
        // the save button; it reads content, which holds the latest editor HTML.
        titleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString().trim()) && !TextUtils.isEmpty(content)) {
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
     * Matches an img tag case-insensitively and across line breaks, with or without a closing
     * slash; the save handler counts its matches. As a field initializer it is set before onCreate
     * runs.
     */
    private Pattern p = Pattern.compile("(?is)<img\\s+[^>]*?/?>");

    /**
     * Handles two results in turn: the picker result starts a crop for each returned path, and the
     * crop result loads, shrinks and inserts the cropped image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            mSelected = Matisse.obtainResult(data);
            path = Matisse.obtainPathResult(data);
            LogHelper.d("onActivityResult", "path:" + path);
            for (int i = 0; i < path.size(); i++) {
                // DATE is set just before each crop so the output name here matches the one
                // rebuilt in the crop branch; with maxSelectable(1) the list holds one path.
                DATE = new SimpleDateFormat("yyyyMMddHHmmss")
                        .format(new Date());
                crossPicture(path.get(i));
            }
            Log.d("Matisse", "mSelected: " + mSelected);
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            // Reuses the dialog from the load task, creating it only if that task never ran.
            if (mLoadingDialog == null) {
                mLoadingDialog = CustomProgressDialog.createDialog(RichEditorActivity.this);
                mLoadingDialog.setCancelable(false);
            }
            mLoadingDialog.show();
            if (mLoadingDialog != null && !mLoadingDialog.isShowing()) mLoadingDialog.show();

            // The crop output path is rebuilt from DATE. On an IO thread the file is scaled with
            // bounds 800 and 480, compressed with the argument 70 * 4, that is 280, and
            // Base64-encoded. The string reaches onNext on the main thread and is inserted as an
            // image with alt text image.
            Observable.just(createImagePath(APP_NAME + "_crop_" + DATE)).map(new Func1<String, String>() {
                @Override
                public String call(String s) {
                    return jp.wasabeef.richeditor.Utils.toBase64(Utils.compressImageWithQuality(
                            Utils.scaleImageThumbnail(createImagePath(APP_NAME + "_crop_" + DATE), 800, 480), 70 * 4));
                }
            }).subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                    .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onCompleted() {
                            // The loading dialog is dismissed on completion and on error.
                            if (mLoadingDialog != null)
                                mLoadingDialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            if (mLoadingDialog != null)
                                mLoadingDialog.dismiss();
                        }

                        @Override
                        public void onNext(String s) {
                            mEditor.insertImage(s, "image");
                        }
                    });
        }
    }


    /**
     * 开启图片库
     */
    private void initLibrary() {
        // Opens the Matisse picker for images only, one at a time, with a camera option whose
        // capture goes through the app's FileProvider. A GifSizeFilter built from 320, 320 and 5 *
        // Filter.K * Filter.K filters the choices, and the result returns to onActivityResult with
        // REQUEST_CODE_CHOOSE.
        Matisse.from(RichEditorActivity.this)
                /**
                 * 选择需要的类型
                 * MimeType.ofAll():所有类型的图片
                 * MimeType.of(MimeType.JPEG,MimeType.PNG):只选择JPEG格式或是PNG格式的图片
                 */
                .choose(MimeType.ofImage())
                /**
                 * 开启后，只显示所选的媒体类型
                 */
                .showSingleMediaType(true)
                /**
                 * 开启后，可以在第一个位置使用拍照功能
                 */
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.rw.learning.fileprovider"))
                    /**
                     * 想选择的图片个数
                     */
                .maxSelectable(1)
                    /**
                     * 添加过滤器，过滤掉过大的图片
                     */
                .addFilter(
                        new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                /**
                 * 在每一个网格图片上显示图片的预期大小
                 */
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(
                                R.dimen.grid_expected_size))
                /**
                 * 显示时方向是否固定
                 */
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                /**
                 * 缩略图比例
                 */
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                /**
                 * 指定使用的图片加载引擎，必须使用
                 */
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * The body is empty: it exists only as the target of the permission request started in
     * onCreate.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA})
    void doACacheNeedsPermission() {

    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA})
    void ACacheShowRationale(PermissionRequest request) {
        // Goes on to the system request at once instead of showing an explanation first.
        request.proceed();
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA})
    void ACacheOnNeverAskAgain() {
        // Shown when the user chose never to be asked again; the activity stays open.
        Toast.makeText(this, "ACacheOnNeverAskAgain", Toast.LENGTH_SHORT)
                .show();
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA})
    void ACacheOnPermissionDenied() {
        // A denial closes the editor.
        Toast.makeText(this, "用户拒绝了请求", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to the generated dispatcher, which calls the matching annotated method
        // above; without this call none of them runs.
        RichEditorActivityPermissionsDispatcher.onRequestPermissionsResult(RichEditorActivity.this, requestCode, grantResults);
    }


    /**
     * Shows the colour picker in a dialog: builder.show() creates and shows an empty dialog, whose
     * content is then replaced by the picker layout over a plain ColorDrawable background.
     */
    private void alertTextColorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(RichEditorActivity.this);
        final Dialog dialog = builder.show();
        View contentView = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.rw_color_picker_view, null);
        Dialog dialogAlter = dialog;
        dialogAlter.setContentView(contentView);
        Window window = dialogAlter.getWindow();
        window.setBackgroundDrawable(new ColorDrawable());
        ColorPickerView colorPickerView = contentView.findViewById(R.id.picker_view);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        TextView tvCertain = contentView.findViewById(R.id.tv_certain);
        colorPickerView.setOnColorChangedListenner(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int selectedColor, int opacity, float density) {
                // Each change overwrites currentColor; only the confirm button applies it.
                currentColor = selectedColor;
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvCertain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Colours the text or its background, as chosen by the button that opened the
                // dialog.
                if (isSelectTextColor)
                    mEditor.setTextColor(currentColor);
                else
                    mEditor.setTextBackgroundColor(currentColor);
                dialog.dismiss();
            }
        });
    }


    /**
     * On the first resume only, puts content back into the editor if it is already non-empty; both
     * branches clear firstOpen, so later resumes leave the editor alone.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(content) && firstOpen) {
            firstOpen = false;
            if (!TextUtils.isEmpty(content))
                mEditor.setHtml(content);
        } else if (firstOpen)
            firstOpen = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEditor != null) {
            // RichEditor is a WebView; loading a blank page drops the document while the activity
            // is torn down.
            mEditor.loadUrl("about:blank");
        }


		// Closes the log entry opened in onCreate by passing the same logId and startTime with an
		// end time, then sends the stored logs.
		if(canAddAcountLog) {
			//修改操作日志
			String endTime = Utils2_1.getSystemDate();
			StatisticsLogUtil.saveStatisticsLog(courseprivid, courseItemId, resourcetype,
					"resource", null, startTime, endTime, logId);
			StatisticsLogUtil.sendStatisticsLog(this);
		}
    }

    @Override
    public void onUploading(UploadTask uploadTask, String percent, int position, String message) {
    }

    /**
     * Called with the server's course item id when the upload finishes; it moves the files into
     * place, saves the record, posts the event and closes the editor.
     */
    @Override
    public void onUploadSuccess(UploadTask uploadTask, String message, String courseItemId, String lastUpdateTime) {
        ToastUtil.getInstance().showToast(message);

        // The uuid folder is renamed to the returned id, replacing any folder already there, so a
        // later edit finds editor.html under saveBasePath/courseItemId.
        File file = new File(saveBasePath, uuid.toString());
        if (file.exists()) {
            File fileDestination = new File(saveBasePath, courseItemId);
            if (fileDestination.exists())
                FileUtil.deleteDirectory(fileDestination.getAbsolutePath());
            file.renameTo(fileDestination);
        }

        // The zip has no further use once the upload succeeded.
        File file1 = new File(saveBasePath, uuid.toString() + ".zip");
        if (file1.exists()) {
            file1.delete();
        }
        // Records the item in the local database with the name, course, id and update time from
        // this upload, then posts CreateActiveEvent(true) to any subscribers.
        CoursewareBean bean = new CoursewareBean();
        bean.setCourseitemid(courseItemId);
        bean.setCourseid(courseId);
        bean.setResourceid(resId);
        bean.setName(title);
        bean.setLastUpdateTime(lastUpdateTime);
        bean.setPptState(8);
        bean.setDownloadState(7);
        DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(bean);
        EventBus.getDefault().post(new CreateActiveEvent(true));
        finish();
    }

    @Override
    public void onError(UploadTask uploadTask, int errorCode, String errorMessage, int position) {

        // Turns clicks on the save button back on after the click handler turned them off, so the
        // user can retry.
        findViewById(R.id.ll_add_relation).setClickable(true);
        ToastUtil.getInstance().showToast(errorMessage);
    }

    @Override
    public void onPause(UploadTask uploadTask) {

    }

    /**
     * Starts a UCrop session for one picked file, writing to the crop path built from DATE; the
     * result returns to onActivityResult with UCrop.REQUEST_CROP.
     */
    private void crossPicture(String path) {
        File file = new File(path);
        // Creates the source file's parent folder if it is absent.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        String crop_image = createImagePath(APP_NAME + "_crop_" + DATE);
        Uri imageUri;
        Uri resultUri;
        // From API 24 the source is given as a FileProvider content URI; the output stays a file
        // URI on every version.
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(BaseApplication.getAppContext(),
                    "com.rw.learning.fileprovider", file);
            resultUri = Uri.fromFile(new File(crop_image));
        } else {
            imageUri = Uri.fromFile(file);
            resultUri = Uri.fromFile(new File(crop_image));
        }

        UCrop.Options options = new UCrop.Options();
        options.setToolbarCancelDrawable(R.mipmap.nav_icn_back);
        options.setToolbarColor(getResources().getColor(R.color.white));
        options.setToolbarWidgetColor(getResources().getColor(R.color.color_999999));
        // The crop keeps the source aspect ratio and saves at quality 100; the scaling step in
        // onActivityResult shrinks it afterwards.
        options.useSourceImageAspectRatio();
        options.setStatusBarColor(0xffffffff);
        options.setCropFrameColor(getResources().getColor(R.color.txt_26afff));
        options.setCropGridColor(getResources().getColor(R.color.txt_26afff));
        options.setCompressionQuality(100);
        // Gestures per UCrop tab: scale on the first and third, none on the second.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.SCALE);
        UCrop.of(imageUri,
                resultUri)
                .withOptions(options).start(RichEditorActivity.this);
    }


    /**
     * Builds rootPath/courseId/uuid/imageName.jpeg, creating the folder and an empty file when
     * absent, and returns its absolute path; e.g. courseId c1, uuid u1 and DATE T give
     * .../c1/u1/learning_crop_T.jpeg. This folder lies under ReaderUtil.rootPath, not under
     * saveBasePath.
     */
    private String createImagePath(String imageName) {
        String saveFolderPath = ReaderUtil.rootPath + File.separator + courseId + File.separator + uuid;
        File savePathFile = new File(saveFolderPath);
        if (!savePathFile.exists())
            savePathFile.mkdirs();
        File fileImage = null;
        if (!TextUtils.isEmpty(imageName)) {
            pictureName = imageName + ".jpeg";
            fileImage = new File(saveFolderPath, pictureName);
            if (!fileImage.exists()) {
                try {
                    fileImage.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileImage.getAbsolutePath();
    }
}
