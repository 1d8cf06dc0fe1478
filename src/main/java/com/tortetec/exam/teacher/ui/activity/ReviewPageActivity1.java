/*
 * Screen where a teacher marks one question for one student at a time. It fetches the student at a
 * 1-based position from the server and shows the question, the student's answer and any earlier
 * score and annotation, then saves a score plus a rich-text annotation. The position starts at the
 * marked count plus one, moves with the previous and next buttons, and advances after each save;
 * once the server's marked count reaches the answer count, the screen closes after a two-second
 * notice. A score field and a slider are kept in step, capped at the question's full score.
 * Gallery images are uploaded and inserted into the annotation by URL.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.Slider;
import com.huantansheng.easyphotos.EasyPhotos;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.TopbarView;
import com.tortetec.exam.teacher.entity.MarkingIndexBean;
import com.tortetec.exam.teacher.entity.QuestionAnalyseBean;
import com.tortetec.exam.teacher.entity.SaveMarkingBean;
import com.tortetec.exam.teacher.entity.UploadPictureResult;
import com.tortetec.exam.teacher.events.HomeworkDeletedEvent;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.view.CommonCenterPopup;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.EventBusUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;
import com.tortetec.exam.teacher.utis.ImageUtil;
import com.tortetec.exam_android.utils.RexUtil;
import com.tortetec.exam.teacher.utis.SoftKeyInputHidWidget;
import com.tortetec.exam.teacher.view.GlideEngine;
import com.tortetec.exam.teacher.view.InputMethodLayout;
import com.tortetec.exam_android.view.rich.RichEditor;
import com.tortetec.exam.teacher.view.slider.SliderDelegate;
import com.tortetec.exam.teacher.vo.ResultVoModle;
import com.tortetec.exam.teacher.weight.WhatchSubjectPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the submit, previous and next clicks itself through onClick; every other control gets
 * its own listener in initTitle, findView or setListener.
 */
public class ReviewPageActivity1 extends AppCompatActivity implements
        View.OnClickListener {

    private static final int CODE_GALLERY_REQUEST = 0XA0;

    /**
     * Trace handle for the tracing instrumentation that wraps the lifecycle methods near the end
     * of the class.
     */
    public NBSTraceUnit _nbs_trace;
    ImageView areToolbar_image;
    /**
     * Raw marked count from the last loaded record, kept as text and passed to the answer popup as
     * its progress value.
     */
    private String yYProgress;
    private String examStudentId;
    private String questionId;
    QuestionAnalyseBean questionAnalyseBean;
    private TopbarView topbarView;
    View view;
    LinearLayout linearLayoutAgo;
    ImageView imageViewAgo;
    TextView textViewAgo;
    LinearLayout linearLayoutNext;
    ImageView imageViewNext;
    TextView textViewNext;
    LinearLayout loadingView;
    TextView textViewNo;
    TextView textViewQuestionProgress;
    TextView textViewQuestionTypeName;
    TextView textViewStudentName;
    TextView textViewStudentCode;
    TextView textViewStudentAnswer;
    TextView textViewTitle;
    TextView textViewAnalysis;
    /**
     * Keys 0 to 4 record whether bold, italic, subscript, superscript and underline are switched
     * on, in that order, as the toolbar listeners in setListener use them.
     */
    Map<Integer, Boolean> flagClick;
    ImageButton imageButtonBold, imageButtonItalic, imageButtonSubscript, imageButtonSuperscript,
            imageButtonUnderline, imageButtonImage;
    int imageViewWidth;
    int imageViewHeight;
    TextView sumScore;
    /**
     * Formatter set up in onCreate to always print exactly six fraction digits.
     */
    NumberFormat nt;
    SliderDelegate sliderDelegate;
    Dialog progressDialog;
    AVLoadingIndicatorView loadingIndicatorView;
    BasePopupView loadingPopup;
    MarkingIndexBean markingIndexBean;
    private RichEditor mEditor;
    private LinearLayout linearLayout;
    InputMethodLayout inputMethodLayout;
    EditText teacherCodeEditText;
    TextView textViewSubmit;
    ScrollView scrollView;
    InputMethodManager imm;
    private String title;
    int progress;
    /**
     * True while the answer popup is closed; it blocks a second popup from opening until the first
     * one is dismissed.
     */
    private boolean flag = true;
    /**
     * Number of students already marked for this question. It is first read from the launch data,
     * then replaced by each loaded record and by each save response. Navigation and completion
     * checks compare against it.
     */
    private int yiYue = 0;
    private int sumStudent;
    private int questionLocation;
    /**
     * Screen width minus 50dp, in pixels, used as the layout width when HTML is rendered into the
     * title and answer views.
     */
    int widthDix;
    WhatchSubjectPopup popUp;
    /**
     * Cleared by the editor's text-change listener once the annotation holds 10 or more image
     * sources; the image button then shows a limit toast instead of opening the gallery.
     */
    boolean canInsertImage = true;
    /**
     * Main-thread handler with two message codes. Code 0 is sent by markingCompleted; code 1011 is
     * sent by onDestroy and by the keyboard-toolbar icon to hide the soft keyboard.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Completion path: the loading view is shown for 2000 ms. After that it is hidden, the
            // close event is posted so listeners can react, and the activity finishes.
            if (msg.what == 0) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                // Each view is null-checked here because the delayed run may come after the layout
                // is gone.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                        EventBus.getDefault().post(EventBusUtils.ClOSE_WORKAYALIS);
                        finish();
                    }
                }, 2000);
            } else if (msg.what == 1011) {//隐藏输入法！！！
                if (imm != null && imm.isActive()) {
                    if (textViewTitle != null) {
                        imm.hideSoftInputFromWindow(textViewTitle.getWindowToken(), 0);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle method is wrapped in begin/end instrumentation calls around its super
        // call; the class keeps this pattern throughout.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviewpage);
        resetFlagClick();
        // nt is only configured here; with six fixed digits, 2.5 would format as 2.500000.
        nt = NumberFormat.getInstance();
        nt.setMinimumFractionDigits(6);
        nt.setMaximumFractionDigits(6);
        DisplayMetrics metric = getApplicationContext().getResources().getDisplayMetrics();
        // For a 1080-pixel-wide screen at density 3, this is 1080 - 150 = 930 pixels.
        widthDix = metric.widthPixels - AppUtils.dip2px(this, 50);
        Bundle bundle = getIntent().getExtras();
        questionAnalyseBean = (QuestionAnalyseBean) bundle.getSerializable("questionAnalyseBean");
        questionLocation = bundle.getInt("location");
        // The extras must contain questionAnalyseBean, and its answer and marking counts must be
        // integer strings; otherwise parseInt throws here and creation fails.
        sumStudent = Integer.parseInt(questionAnalyseBean.getAnswerNum());
        yiYue = Integer.parseInt(questionAnalyseBean.getMarkingNum());
        // Opens on the first unmarked student. For example, with 3 of 20 already marked, progress
        // is 4 and the 4th student is requested.
        progress = yiYue + 1;
        initTitle();
        findView();
        setListener();
        // Views and listeners must exist before loadData, because the response callback writes
        // into them.
        loadData(progress + "");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Puts all five style flags back to false, reusing the map if it already exists.
     */
    private void resetFlagClick() {
        if (flagClick != null) {
            flagClick.clear();
        } else {
            flagClick = new HashMap<>();
        }
        for (int i = 0; i < 5; i++) {
            flagClick.put(i, false);
        }
    }

    /**
     * Dismisses the progress dialog so it does not outlive the window, then queues the
     * keyboard-hide message (code 1011).
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Message msg = new Message();
        msg.what = 1011;
        mHandler.sendMessage(msg);
    }


    /**
     * Works only after findView has created progressDialog; calls made earlier do nothing.
     */
    public void startAnim() {
        if (progressDialog != null) {
            loadingIndicatorView.smoothToShow();
            progressDialog.show();
        }
    }

    /**
     * The isShowing check makes this safe to call after a dialog that was never shown, so every
     * early return and callback can call it freely.
     */
    public void hideAnim() {
        if (progressDialog != null && progressDialog.isShowing()) {
            loadingIndicatorView.smoothToHide();
            progressDialog.dismiss();
        }
    }

    /**
     * The four helpers below enable or disable the previous and next buttons by setting
     * clickability, the icon and a lighter or darker grey text colour.
     */
    private void previewNormal() {
        linearLayoutAgo.setClickable(false);
        imageViewAgo.setBackgroundResource(R.mipmap.icon_preview_normal);
        textViewAgo.setTextColor(Color.parseColor("#999999"));
    }

    private void previewCheck() {
        linearLayoutAgo.setClickable(true);
        imageViewAgo.setBackgroundResource(R.mipmap.icon_preview_checked);
        textViewAgo.setTextColor(Color.parseColor("#666666"));
    }

    private void nextNormal() {
        linearLayoutNext.setClickable(false);
        imageViewNext.setBackgroundResource(R.mipmap.icon_next_normal);
        textViewNext.setTextColor(Color.parseColor("#999999"));
    }

    private void nextCheck() {
        linearLayoutNext.setClickable(true);
        imageViewNext.setBackgroundResource(R.mipmap.icon_next_checked);
        textViewNext.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * findText is compiled as a regular expression, and matches are counted without overlap. For
     * example, "aaa" with "aa" gives 1, and "a.b" with "." gives 3.
     */
    public int appearNumber(String srcText, String findText) {
        int count = 0;
        Pattern p = Pattern.compile(findText);
        Matcher m = p.matcher(srcText);
        while (m.find()) {
            count++;
        }
        return count;
    }
    /**
     * Fetches the record at the 1-based position progressTemp for this question and task, then
     * fills every field on the screen. Previous and next are enabled according to that position
     * and the returned marked count.
     */
    private void loadData(final String progressTemp) {
        // The spinner is hidden again in both onResponse and onFailure.
        startAnim();
        NetworkService.getInstance().getAPI().examTaskMarkingIndex(questionAnalyseBean.getQuestionId(), questionAnalyseBean.getExamTaskId(), progressTemp).
                enqueue(new Callback<ResultVoModle<MarkingIndexBean>>() {
                    @Override
                    public void onResponse(Call<ResultVoModle<MarkingIndexBean>> call, Response<ResultVoModle<MarkingIndexBean>> response) {
                        hideAnim();
                        // The position label is set before the body is checked, so it changes even
                        // when the request returns no data.
                        textViewNo.setText("No " + progressTemp);
                        ResultVoModle resultVoModle = response.body();
                        if (resultVoModle != null) {
                            // A result of 1 means success; any other value falls through to the
                            // 911 check or the message toast below.
                            if (resultVoModle.result == 1) {
                                if (resultVoModle != null && resultVoModle.data != null) {
                                    markingIndexBean = (MarkingIndexBean) resultVoModle.data;
                                    textViewQuestionTypeName.setText(markingIndexBean.getModelName());
                                    textViewStudentName.setText(markingIndexBean.getUserName());
                                    // A null or empty objective mark is shown as 0.
                                    textViewStudentCode.setText("客观题得分:" + (markingIndexBean.getMark() == null || "".equals(markingIndexBean.getMark()) ? 0 : markingIndexBean.getMark()));
                                    // A null marked count is treated as 0. yiYue then drives both
                                    // the progress label and the next-button state below.
                                    yiYue = Integer.parseInt(markingIndexBean.getMarkingNum() != null ? markingIndexBean.getMarkingNum() : "0");
                                    textViewQuestionProgress.setText("已阅:" + yiYue + "/" + sumStudent);
                                    yYProgress = markingIndexBean.getMarkingNum();
                                    questionId = markingIndexBean.getQuestionId();
                                    examStudentId = markingIndexBean.getExamStudentId();
                                    title = markingIndexBean.getName();
                                    // Fill-in questions carry numbered blank markers that are
                                    // turned into five underscores. If the title contains "!@#",
                                    // markers of the form "!@#" + digits + "#@!" are replaced;
                                    // otherwise full-width brackets holding digits are replaced,
                                    // so "x［1］y" becomes "x_____y".
                                    if ("Fill".equals(markingIndexBean.getType())) {
                                        if (title.contains("!@#")) {
                                            title = title.replaceAll("!@#(\\d*?)#@!", "_____");
                                        } else {
                                            title = title.replaceAll("［(\\d*?)］", "_____");
                                        }
                                    }
                                    HtmlTextUtil.setText(ReviewPageActivity1.this, title,textViewTitle,widthDix);
                                    StringBuilder builder = new StringBuilder();
                                    if (markingIndexBean.getStudentAnswer() != null) {
                                        // Answers are numbered only when there is more than one.
                                        // ["a","b"] gives "1.a&#160;&#160;2.b&#160;&#160;", and a
                                        // single "a" gives "a&#160;&#160;".
                                        for (int i = 0; i < markingIndexBean.getStudentAnswer().size(); i++) {
                                            if (markingIndexBean.getStudentAnswer().size() > 1)
                                                builder.append(i + 1 + ".");
                                            builder.append(markingIndexBean.getStudentAnswer().get(i));
                                            builder.append("&#160;&#160;");
                                        }
                                        HtmlTextUtil.setText(ReviewPageActivity1.this, builder.toString(),textViewStudentAnswer,widthDix);
                                    }
                                    // The annotation editor is cleared for an empty annotation, so
                                    // the previous student's notes do not carry over.
                                    if (markingIndexBean.getPostil() != null && !"".equals(markingIndexBean.getPostil())) {
                                        mEditor.setHtml(markingIndexBean.getPostil());
                                    } else {
                                        mEditor.setHtml("");
                                    }
                                    // The question's full score sets the slider's maximum, and the
                                    // label shows 0 when it is null.
                                    sliderDelegate.setMax(markingIndexBean.getQuestionScore());
                                    sumScore.setText("(满分:" + (markingIndexBean.getQuestionScore() != null ? markingIndexBean.getQuestionScore() : "0") + "分)");
                                    // With a known full score, the field shows the saved
                                    // subjective score, or 0 when there is none; the cursor moves
                                    // to the end. The setText goes through scoreWatcher, which in
                                    // turn updates the slider.
                                    if (markingIndexBean.getQuestionScore() != null && !"".equals(markingIndexBean.getQuestionScore())) {
                                        teacherCodeEditText.setText(markingIndexBean.getSubjectiveScore() != null && !"".equals(markingIndexBean.getSubjectiveScore()) ? markingIndexBean.getSubjectiveScore() : "0");
                                        teacherCodeEditText.setSelection(teacherCodeEditText.getText().length());
                                    } else {
                                        teacherCodeEditText.setText("0");
                                        teacherCodeEditText.setSelection(1);
                                    }
                                }
                            } else {
                                // Result 911 means the homework was deleted. Returning here skips
                                // the button updates, because the popup will close the screen.
                                if (resultVoModle.result == 911) {
                                    showHomeworkDeletedPopup();
                                    return;
                                }
                                Toast.makeText(ReviewPageActivity1.this, "" + resultVoModle.msg, Toast.LENGTH_SHORT).show();
                            }
                            // Next is disabled once the position passes the marked count. With
                            // yiYue = 3, position 4 disables next and position 2 enables it.
                            // Previous is disabled at position 1.
                            if (Integer.parseInt(progressTemp) > yiYue) {
                                nextNormal();
                            } else {
                                nextCheck();
                            }
                            if (Integer.parseInt(progressTemp) - 1 <= 0) {
                                previewNormal();
                            } else {
                                previewCheck();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultVoModle<MarkingIndexBean>> call, Throwable t) {
                        hideAnim();
                        t.printStackTrace();
                        call.cancel();
                    }
                });
    }

    /**
     * Posts a deletion event carrying the task id so other screens can react, then shows a modal
     * that only its confirm button can close; that button also finishes this activity.
     */
    private void showHomeworkDeletedPopup() {
        EventBus.getDefault().post(new HomeworkDeletedEvent(questionAnalyseBean.getExamTaskId()));
        // Back press and outside taps are turned off, so the confirm button is the only way out.
        BasePopupView showApplyComfirmPopup = new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                        new CommonCenterPopup.Builder()
                                .withTitle("提示")
                                .withContent(getString(R.string.tea_warning_homework_has_been_deleted))
                                .withPositiveButton(getString(R.string.tea_confirm_homework_has_been_deleted), new CommonCenterPopup.OnClickListener() {
                                    @Override
                                    public void onClicked(CommonCenterPopup dialog, View clickView) {
                                        dialog.dismiss();
                                        ReviewPageActivity1.this.finish();
                                    }
                                })
                                .build(this)
                );
        showApplyComfirmPopup.show();
    }

    /**
     * Lazily wraps the titleView layout in a TopbarView. It returns null when that view is
     * missing, and initTitle depends on it being present.
     */
    public TopbarView getTopbar() {
        if (topbarView == null) {
            View headView = findViewById(R.id.titleView);
            if (headView != null) {
                topbarView = new TopbarView(headView);
            }
        }
        return topbarView;
    }

    /**
     * Sets the title, an answer icon on the right that opens the reference-answer popup, and a
     * back arrow on the left that posts the close event and finishes.
     */
    private void initTitle() {
        getTopbar().setTitle("批阅试卷");
        getTopbar().setRightImage2(R.drawable.answer);
        getTopbar().setRightImageVisibility2(View.VISIBLE);
        getTopbar().setRightImageListener2(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The popup opens only once a record has loaded and no popup is already showing;
                // the popup's dismiss listener sets flag back to true.
                if (flag && markingIndexBean != null) {
                    flag = false;
                    initPopSearch();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back);
        getTopbar().setLeftImageListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventBus.getDefault().post(EventBusUtils.ClOSE_WORKAYALIS);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    // 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key posts the same close event as the top-bar arrow and finishes. Returning
        // false without calling super leaves the key to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(EventBusUtils.ClOSE_WORKAYALIS);
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Joins the reference answers into one string, prefixing each with its 1-based number only
     * when there is more than one: ["a","b"] gives "1a2b". It then shows the answer popup below
     * the right top-bar icon.
     */
    private void initPopSearch() {
        if (markingIndexBean != null) {
            StringBuilder builder = new StringBuilder();
            // Assumes getAnswer() returns a list; a null list would throw here.
            for (int i = 0; i < markingIndexBean.getAnswer().size(); i++) {
                if (markingIndexBean.getAnswer().size() > 1)
                    builder.append("" + (i + 1));
                builder.append(markingIndexBean.getAnswer().get(i));
            }
            popUp = new WhatchSubjectPopup(this, questionAnalyseBean.getModelName(), yYProgress, questionAnalyseBean.getAnswerNum(), builder.toString(), markingIndexBean.getAnswerResolve());
            popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    flag = true;
                }
            });
            // From API 24 on, the popup height is set to the space below the top bar. For example,
            // with a 2000-pixel screen and a top bar ending at 200, the height is 1800.
            if (Build.VERSION.SDK_INT >= 24) {
                Rect rect = new Rect();
                getTopbar().getTopBar().getGlobalVisibleRect(rect);
                int h = getTopbar().getTopBar().getResources().getDisplayMetrics().heightPixels - rect.bottom;
                popUp.setHeight(h);
                popUp.showAsDropDown(getTopbar().getRightImageView2());
            } else {
                popUp.showAsDropDown(getTopbar().getRightImageView2());
            }
        }
    }

    /**
     * Only successful results are handled, and only request code 101, which the image button uses
     * to start the gallery picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 101) {
                    ArrayList<String> resultData = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                    if (resultData.size() > 0) {
                        for (int i = 0; i < resultData.size(); i++) {
                            // A non-zero EXIF orientation is first rewritten by ImageUtil, so the
                            // uploaded file displays upright. Each selected path is uploaded
                            // separately.
                            if (ImageUtil.getExifOrientation(resultData.get(i)) == 0) {
                                uploadDile(new File(resultData.get(i)));
                            } else {
                                ImageUtil.resetImageOrientation(resultData.get(i));
                                uploadDile(new File(resultData.get(i)));
                            }
                        }
                    }
                }
                break;
        }

    }

    /**
     * Looks up every view and builds the progress dialog. It must run before setListener and
     * loadData, which use these fields.
     */
    private void findView() {
        sumScore = (TextView) findViewById(R.id.sumScore);
        // A dialog holding only a 150×150 spinner that outside taps cannot dismiss; startAnim and
        // hideAnim show and hide it.
        progressDialog = new Dialog(this, R.style.AlertDialogStyle);
        progressDialog.setCanceledOnTouchOutside(false);
        loadingIndicatorView = new AVLoadingIndicatorView(this);
        loadingIndicatorView.setIndicator("BallSpinFadeLoaderIndicator");
        progressDialog.setContentView(loadingIndicatorView, new ViewGroup.LayoutParams(150, 150));
        linearLayoutAgo = (LinearLayout) findViewById(R.id.ago);
        imageViewAgo = (ImageView) findViewById(R.id.ago_image);
        textViewAgo = (TextView) findViewById(R.id.ago_text);
        linearLayoutNext = (LinearLayout) findViewById(R.id.next);
        imageViewNext = (ImageView) findViewById(R.id.next_image);
        textViewNext = (TextView) findViewById(R.id.next_text);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        loadingView.setVisibility(View.GONE);
        textViewNo = (TextView) findViewById(R.id.student_no);
        textViewQuestionTypeName = (TextView) findViewById(R.id.questionTypeName);
        textViewQuestionProgress = (TextView) findViewById(R.id.questionProgress);
        textViewStudentName = (TextView) findViewById(R.id.student_name);
        textViewStudentCode = (TextView) findViewById(R.id.student_code);
        textViewStudentAnswer = (TextView) findViewById(R.id.student_answer);
        textViewTitle = (TextView) findViewById(R.id.title);
        textViewAnalysis = (TextView) findViewById(R.id.analysis);
        mEditor = (RichEditor) findViewById(R.id.teacher_say);
        mEditor.setBackgroundColor(Color.parseColor("#F7F7F7"));
        mEditor.setPlaceholder("请在此输入批注");
        // Touching the editor enables input and asks parents not to intercept touches, so the
        // editor's web view scrolls inside the outer ScrollView. Returning false lets the editor
        // handle the touch as usual.
        mEditor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEditor.setInputEnabled(true);
                ((WebView) v).requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        linearLayout = (LinearLayout) findViewById(R.id.bottombar);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        inputMethodLayout = (InputMethodLayout) findViewById(R.id.inputlayout);
        teacherCodeEditText = (EditText) findViewById(R.id.teacher_code);
        Slider slider = (Slider) findViewById(R.id.teacher_code_seekbar);
        sliderDelegate = new SliderDelegate(slider);
        teacherCodeEditText.setText("");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        textViewSubmit = (TextView) findViewById(R.id.submit);
        textViewTitle.setMovementMethod(LinkMovementMethod.getInstance());
        textViewStudentAnswer.setMovementMethod(LinkMovementMethod.getInstance());
        imageButtonBold = (ImageButton) findViewById(R.id.action_bold);
        imageButtonItalic = (ImageButton) findViewById(R.id.action_italic);
        imageButtonSubscript = (ImageButton) findViewById(R.id.action_subscript);
        imageButtonSuperscript = (ImageButton) findViewById(R.id.action_superscript);
        imageButtonUnderline = (ImageButton) findViewById(R.id.action_underline);
        imageButtonImage = (ImageButton) findViewById(R.id.action_insert_image);
        areToolbar_image = (ImageView) findViewById(R.id.areToolbar_image);
        // The toolbar icon hides the keyboard by sending code 1011 to mHandler.
        areToolbar_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Message msg = new Message();
                msg.what = 1011;
                mHandler.sendMessage(msg);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    /**
     * Resets all six toolbar icons to their normal look. For each active style flag it calls the
     * editor toggle once more to switch that style off, then clears the flag.
     */
    private void reset(int position) {
        imageButtonBold.setBackgroundResource(R.drawable.bold);
        imageButtonItalic.setBackgroundResource(R.drawable.italic);
        imageButtonSubscript.setBackgroundResource(R.drawable.subscript);
        imageButtonSuperscript.setBackgroundResource(R.drawable.superscript);
        imageButtonUnderline.setBackgroundResource(R.drawable.underline);
        imageButtonImage.setBackgroundResource(R.drawable.image);
        // The map indices match the switch cases: 0 bold, 1 italic, 2 subscript, 3 superscript, 4
        // underline.
        for (int i = 0; i < flagClick.size(); i++) {
            if (flagClick.get(i)) {
                switch (i) {
                    case 0:
                        mEditor.setBold();
                        break;
                    case 1:
                        mEditor.setItalic();
                        break;
                    case 2:
                        mEditor.setSubscript();
                        break;
                    case 3:
                        mEditor.setSuperscript();
                        break;
                    case 4:
                        mEditor.setUnderline();
                        break;
                }
                flagClick.put(i, false);
            }
        }
    }

    /**
     * Wires the style toggles, the image picker, the keyboard toolbar, the annotation limits and
     * the two-way score sync, then routes submit, previous and next to onClick.
     */
    private void setListener() {
        // Each style button flips its flag and icon, then calls the matching editor toggle; the
        // flag tracks the on or off state, since the editor call itself just toggles.
        imageButtonBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (flagClick != null) {
                    if (flagClick.get(0)) {
                        flagClick.put(0, false);
                        imageButtonBold.setBackgroundResource(R.drawable.bold);
                    } else {
                        flagClick.put(0, true);
                        imageButtonBold.setBackgroundResource(R.drawable.bold_click);
                    }
                    mEditor.setBold();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        imageButtonItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (flagClick != null) {
                    if (flagClick.get(1)) {
                        flagClick.put(1, false);
                        imageButtonItalic.setBackgroundResource(R.drawable.italic);
                    } else {
                        flagClick.put(1, true);
                        imageButtonItalic.setBackgroundResource(R.drawable.italic_click);
                    }
                    mEditor.setItalic();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        imageButtonSubscript.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (flagClick != null) {
                    if (flagClick.get(2)) {
                        flagClick.put(2, false);
                        imageButtonSubscript.setBackgroundResource(R.drawable.subscript);
                    } else {
                        flagClick.put(2, true);
                        imageButtonSubscript.setBackgroundResource(R.drawable.subscript_click);
                    }
                    mEditor.setSubscript();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        imageButtonSuperscript.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (flagClick != null) {
                    if (flagClick.get(3)) {
                        flagClick.put(3, false);
                        imageButtonSuperscript.setBackgroundResource(R.drawable.superscript);
                    } else {
                        flagClick.put(3, true);
                        imageButtonSuperscript.setBackgroundResource(R.drawable.superscript_click);
                    }
                    mEditor.setSuperscript();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        imageButtonUnderline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (flagClick != null) {
                    if (flagClick.get(4)) {
                        flagClick.put(4, false);
                        imageButtonUnderline.setBackgroundResource(R.drawable.underline);
                    } else {
                        flagClick.put(4, true);
                        imageButtonUnderline.setBackgroundResource(R.drawable.underline_click);
                    }
                    mEditor.setUnderline();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Opens the EasyPhotos album with request code 101, and the result arrives in
        // onActivityResult.
        imageButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // canInsertImage is recalculated on every editor text change, so this check uses
                // the latest image count.
                if (!canInsertImage) {
                    Toast.makeText(ReviewPageActivity1.this, "当前添加图片上限为10张", Toast.LENGTH_SHORT).show();
                } else {
                    EasyPhotos.createAlbum(ReviewPageActivity1.this, true, GlideEngine.getInstance())
                            .setFileProviderAuthority("com.rw.learning.fileprovider")
                            .start(101);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The layout reports -3 when the keyboard opens and -2 when it closes; the formatting bar
        // is visible only while it is open.
        inputMethodLayout.setOnkeyboarddStateListener(new InputMethodLayout.onKeyboardsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                switch (state) {
                    case -3: // 键盘弹出
                        linearLayout.setVisibility(View.VISIBLE);
                        // The scroll is delayed 100 ms so it runs after the layout has resized for
                        // the keyboard; it brings the editor's bottom, plus the status bar height,
                        // into view.
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.smoothScrollTo(0, mEditor.getBottom() +
                                        SoftKeyInputHidWidget.getStatusBarHeight(ReviewPageActivity1.this));
                            }
                        }, 100);
                        break;
                    case -2: // 键盘收起
                        linearLayout.setVisibility(View.GONE);
                        break;

                }
            }
        });
        // Runs on every annotation change: it counts image sources to set the insert limit and
        // caps the HTML length.
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // Counts src attributes in the HTML. For example, ten <img src='…'> tags give 10,
                // which turns image insertion off.
                int count = RexUtil.appearNumber(text, "src\\s*=\\s*'?(.*?)('|>|\\s+)");
                if (count >= 10) {
                    canInsertImage = false;
                } else {
                    canInsertImage = true;
                }
                // HTML over 1200 characters is cut to its first 1200 characters and input is
                // disabled; the next change that fits re-enables input.
                if (text.length() > 1200) {
                    Toast.makeText(ReviewPageActivity1.this, "输入文字最大上限1000", Toast.LENGTH_SHORT).show();
                    mEditor.setInputEnabled(false);
                    mEditor.setHtml(text.substring(0, 1200));
                } else {
                    mEditor.setInputEnabled(true);
                }
            }
        });
        // Slider moves write into the score field. The watcher is removed around setText, so the
        // new text is not fed back into the slider.
        sliderDelegate.setOnValueChangedListener(new SliderDelegate.OnValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                // Without this removal, afterTextChanged would call processScoreInput and set the
                // slider again from the value it just sent.
                teacherCodeEditText.removeTextChangedListener(scoreWatcher);
                teacherCodeEditText.setText(value);
                teacherCodeEditText.setSelection(value.length());
                teacherCodeEditText.addTextChangedListener(scoreWatcher);
            }
        });
        teacherCodeEditText.addTextChangedListener(scoreWatcher);
        teacherCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                processScoreInput(teacherCodeEditText.getText().toString());
                return false;
            }
        });
        textViewSubmit.setOnClickListener(this);
        linearLayoutAgo.setOnClickListener(this);
        linearLayoutNext.setOnClickListener(this);
    }

    /**
     * Normalises the typed score, then passes it to processScoreInput. Any setText here runs this
     * watcher again with the corrected text, which then passes through unchanged.
     */
    private TextWatcher scoreWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // An empty or blank field sets the slider to 0 but leaves the field empty.
            if (s.toString().trim().length() == 0) {
                sliderDelegate.setValue("0");
                return;
            }
            String text = s.toString();
            // A lone "." becomes "0." with the cursor after it.
            if (text.equals(".")) {
                text = "0.";
                teacherCodeEditText.setText("0.");
                teacherCodeEditText.setSelection(2);
            } else {
                // A trailing dot is kept only if it is the first dot. "5." stays as it is, while
                // "5.5." loses its last dot and becomes "5.5".
                if (text.endsWith(".")) {
                    if (text.indexOf(".") != text.length() - 1) {
                        text = text.substring(0, text.length() - 1);
                        teacherCodeEditText.setText(text);
                        teacherCodeEditText.setSelection(text.length());
                    }
                } else {
                    // With no dot, leading zeros are removed through BigDecimal: "007" becomes
                    // "7". "100" stays "100", because toPlainString writes out stripped trailing
                    // zeros again.
                    int index = text.indexOf(".");
                    if (index < 0) {
                        // Assumes dot-free input is digits; a value BigDecimal cannot parse would
                        // throw here.
                        BigDecimal bigDecimal = new BigDecimal(text);
                        String value = bigDecimal.stripTrailingZeros().toPlainString();
                        if (!value.equals(text)) {
                            text = value;
                            teacherCodeEditText.setText(value);
                            teacherCodeEditText.setSelection(text.length());
                        }
                    } else {
                        // Keeps at most two decimals: "3.456" has its dot at 1, and 3 < 4, so it
                        // is cut to "3.45". "3.45" gives 3 < 3, which is false, so it stays.
                        if (index + 2 < text.length() - 1) {
                            text = text.substring(0, index + 3);
                            teacherCodeEditText.setText(text);
                            teacherCodeEditText.setSelection(text.length());
                        }
                    }
                }
            }
            // Called with the corrected text, so the range check sees the same value as the field.
            processScoreInput(text);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * 处理分数输入
     *
     * @param value
     */
    private void processScoreInput(String value) {
        // Without a loaded record or a full score, the only allowed score is 0: the slider and
        // field are forced to "0" and a toast explains why.
        if (markingIndexBean == null || markingIndexBean.getQuestionScore() == null
                || "".equals(markingIndexBean.getQuestionScore())) {
            Toast.makeText(ReviewPageActivity1.this, "当前分值最大为0分", Toast.LENGTH_SHORT).show();
            sliderDelegate.setValue("0");
            teacherCodeEditText.setText("0");
            teacherCodeEditText.setSelection(1);
            return;
        }
        // An unparseable full score shows a toast and leaves the slider and field unchanged.
        String maxScoreStr = markingIndexBean.getQuestionScore();
        double maxScore;
        try {
            maxScore = Double.parseDouble(maxScoreStr);
        } catch (Exception e) {
            Toast.makeText(ReviewPageActivity1.this, "题目分值异常", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // A trailing dot gets a 0 appended so it parses: "3." becomes "3.0" and sets the
            // slider to "3.0".
            if (value.endsWith(".")) {
                value += "0";
            }
            double inputScore = Double.parseDouble(value);
            // Scores above the full score are clamped. With a full score of "10", typing "12"
            // shows a toast and sets both slider and field to "10".
            if (inputScore <= maxScore) {
                sliderDelegate.setValue(value);
            } else {
                Toast.makeText(ReviewPageActivity1.this, "当前分值最大为" + maxScoreStr + "分", Toast.LENGTH_SHORT).show();
                sliderDelegate.setValue(maxScoreStr);
                teacherCodeEditText.setText(maxScoreStr);
                teacherCodeEditText.setSelection(maxScoreStr.length());
            }
        } catch (Exception e) {
            Toast.makeText(ReviewPageActivity1.this, "请输入正确的分数", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the current score and annotation for this student and question, then moves to the next
     * position or finishes when all students are marked.
     */
    private void compile() {
        // The spinner starts before validation, so each early return hides it again.
        startAnim();
        String score = teacherCodeEditText.getText().toString();
        if (score.isEmpty()) {
            hideAnim();
            Toast.makeText(ReviewPageActivity1.this, "请填写学生分数", Toast.LENGTH_SHORT).show();
            return;
        }
        BigDecimal bigDecimal;
        try {
            bigDecimal = new BigDecimal(score);
        } catch (NumberFormatException e) {
            hideAnim();
            Toast.makeText(ReviewPageActivity1.this, "请输入正确的分数", Toast.LENGTH_SHORT).show();
            return;
        }
        // Trailing zeros are removed before sending: "5.50" is sent as "5.5", and "10" stays "10".
        String value = bigDecimal.stripTrailingZeros().toPlainString();
        NetworkService.getInstance().getAPI().examTaskSaveMarking(examStudentId, questionId, value, mEditor.getHtml()).
                enqueue(new Callback<ResultVoModle<SaveMarkingBean>>() {
                    @Override
                    public void onResponse(Call<ResultVoModle<SaveMarkingBean>> call, Response<ResultVoModle<SaveMarkingBean>> response) {
                        hideAnim();
                        ResultVoModle resultVoModle = response.body();
                        // On success the server's marked count replaces yiYue, and the progress
                        // label is updated before the completion check.
                        if (resultVoModle != null && resultVoModle.result == 1) {
                            SaveMarkingBean msg = (SaveMarkingBean) resultVoModle.data;
                            if (msg != null) {
                                yiYue = msg.examTaskMarkingNumber;
                            }
                            textViewQuestionProgress.setText("已阅:" + yiYue + "/" + sumStudent);
                            // With 20 answers and a returned count of 20, markingCompleted closes
                            // the screen. Otherwise the next position is loaded, unless the last
                            // position was already reached, in which case a toast asks the teacher
                            // to check that every student is done.
                            if (yiYue >= sumStudent) {// 全部批阅完成
                                markingCompleted();
                            } else {
                                if (progress + 1 > sumStudent) {
                                    Toast.makeText(ReviewPageActivity1.this, "请确认全部学生是否已阅完", Toast.LENGTH_SHORT).show();
                                } else {
                                    progress = progress + 1;
                                    loadData(progress + "");
                                }
                            }
                        } else {
                            // As in loadData, result 911 opens the homework-deleted modal. Any
                            // other failure shows the server message, or a fallback save-failed
                            // text when the body is null.
                            if (resultVoModle != null && resultVoModle.result == 911) {
                                showHomeworkDeletedPopup();
                            } else {
                                Toast.makeText(ReviewPageActivity1.this, "" + (resultVoModle != null ? resultVoModle.msg : "保存失败"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultVoModle<SaveMarkingBean>> call, Throwable t) {
                        hideAnim();
                        t.printStackTrace();
                        call.cancel();
                    }
                });
    }

    /**
     * Shows a done toast, then sends code 0 so mHandler closes the screen after two seconds.
     */
    private void markingCompleted() {
        Toast.makeText(ReviewPageActivity1.this, "当前试卷全部阅完", Toast.LENGTH_SHORT).show();
        Message msg = new Message();
        msg.what = 0;
        mHandler.sendMessage(msg);
    }

    /**
     * Submit saves the current score. Previous and next change progress first and then load that
     * position, staying within 1 to sumStudent.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.submit:
                compile();
                break;
            case R.id.ago:
                // At position 1 previous does nothing; from position 4 it loads position 3.
                if (progress - 1 >= 1) {
                    progress = progress - 1;
                    loadData(progress + "");
                }
                break;
            case R.id.next:
                // With 20 students, next from position 20 does nothing; from position 19 it loads
                // position 20.
                if (progress + 1 <= sumStudent) {
                    progress = progress + 1;
                    loadData(progress + "");
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Turns a file or content URI into a File, returning null for a null URI or any other scheme.
     */
    public File getFileByUri(Uri uri, Context context) {
        String path = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            // For file URIs the decoded path is looked up in the external MediaStore images by its
            // DATA column. When several rows match, the last row's id and path are used; with no
            // match, the decoded path itself is used.
            if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                path = uri.getEncodedPath();
                if (path != null) {
                    path = Uri.decode(path);
                    ContentResolver cr = context.getContentResolver();
                    StringBuffer buff = new StringBuffer();
                    buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=?")
                            .append(")");
                    // The selection is "(" + DATA + "=?)", and the path is passed as a bound
                    // argument rather than inserted into the SQL text.
                    Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA},
                            buff.toString(), new String[] {path}, null);
                    int index = 0;
                    for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                        index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        path = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    }
                    cur.close();
                    // When a row matched, the content URI for that id is built and only printed;
                    // the returned File still comes from the path.
                    if (index != 0) {
                        Uri u = Uri.parse("content://media/external/images/media/" + index);
                        System.out.println("temp uri is :" + u);
                    }
                }
                if (path != null) {
                    return new File(path);
                }
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                String[] pojo = {MediaStore.Images.Media.DATA};
                Cursor cursor = context.getContentResolver().query(uri, pojo, null, null, null);
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
                cursor.close();
                return new File(path);
            }
        }
        return null;
    }

    /**
     * Uploads one image as multipart form field "file". On success it sends the returned picture
     * path, prefixed with the image host, to handler, which inserts it into the annotation.
     */
    private void uploadDile(final File file) {
        showLoading();
        // The part is sent with the generic multipart/form-data type rather than an image type.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        NetworkService.getDateInstance().getAPI().uploadFile(body).enqueue(new Callback<UploadPictureResult>() {
            @Override
            public void onResponse(Call<UploadPictureResult> call, Response<UploadPictureResult> response) {
                hideLoading();
                UploadPictureResult resultVoModle = response.body();
                if (resultVoModle == null)
                    return;
                if (resultVoModle.result == 1) {
                    if (resultVoModle.headerPicture != null && !"".equals(resultVoModle.headerPicture)) {
                        Message msg = new Message();
                        msg.what = 0;
                        // The image is inserted only for result 1 with a non-empty picture path;
                        // other responses only hide the loading popup.
                        msg.obj = "http://images.example" + resultVoModle.headerPicture;
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<UploadPictureResult> call, Throwable t) {
                hideLoading();
                Toast.makeText(ReviewPageActivity1.this, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                call.cancel();
            }
        });
    }

    /**
     * Inserts the image URL carried in msg.obj into the annotation editor, with "image" as its alt
     * text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String url = (String) msg.obj;
            mEditor.insertImageWithUrl(url, "image");
        }

    };

    /**
     * Each call builds a new loading popup that cannot be dismissed by the user, unless one is
     * already showing, in which case that one is kept. hideLoading dismisses it.
     */
    private void showLoading() {
        if (loadingPopup != null && !loadingPopup.isDismiss()) return;
        loadingPopup = new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asLoading("正在上传中");
        loadingPopup.show();
    }

    /**
     * Does nothing when no popup exists or it is already dismissed, so duplicate calls from
     * several uploads are harmless.
     */
    private void hideLoading() {
        if (loadingPopup != null && !loadingPopup.isDismiss()) loadingPopup.dismiss();
    }

    /**
     * Together with onResume, onStart and onStop below, wraps the super call in begin/end reports
     * to the application state monitor and the tracing instrumentation, and adds no screen logic.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Start and stop are also reported to the application state monitor, which tracks whether the
     * app is in the foreground.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
