/*
 * Lets a teacher mark student papers for one question, one paper at a time: it shows the question
 * text, the student's answer and objective score, and collects a subjective score through a linked
 * seek bar and text field plus an HTML annotation in a rich editor. The question summary arrives
 * in the intent extras, and loadData fetches each paper by its 1-based index, fills the views and
 * refreshes the previous and next buttons when the response comes back. The field progress holds
 * the index on screen and location the highest reachable index; the previous and next clicks and a
 * successful compile only move progress between 1 and location. compile saves the score and
 * annotation, then loads the next paper or, at location, finishes and posts a refresh event. A
 * picture picked from the gallery is uploaded and inserted into the annotation as an image.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.TopbarView;
import com.tortetec.exam.teacher.entity.MarkingIndexBean;
import com.tortetec.exam.teacher.entity.QuestionAnalyseBean;
import com.tortetec.exam.teacher.entity.SaveMarkingBean;
import com.tortetec.exam.teacher.entity.UploadPictureResult;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.EventBusUtils;
import com.tortetec.exam.teacher.utis.SoftKeyInputHidWidget;
import com.tortetec.exam.teacher.view.InputMethodLayout;
import com.tortetec.exam_android.view.rich.RichEditor;
import com.tortetec.exam.teacher.vo.ResultVoModle;
import com.tortetec.exam.teacher.weight.WhatchSubjectPopup;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.wcy.htmltext.HtmlImageLoader;
import me.wcy.htmltext.HtmlText;
import me.wcy.htmltext.OnTagClickListener;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles the submit, previous and next clicks itself through onClick; the other views get
 * anonymous listeners in initTitle, findView and setListener.
 */
public class ReviewPageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Trace unit slot for the performance instrumentation whose static calls wrap the lifecycle
     * methods below.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Two-decimal formatter ("##0.00", built in findView), used both to round the per-step score
     * and to print the score, e.g. 30 steps * 0.10 shows as "3.00".
     */
    DecimalFormat fnum;
    /**
     * Answer popup shown from the top-bar button; initPopSearch builds a new one each time it
     * opens.
     */
    WhatchSubjectPopup popUp;
    /**
     * Allows one answer popup at a time: the top-bar click clears it before opening a popup, and
     * the popup's dismiss listener sets it back to true.
     */
    private boolean flag = true;

    private TopbarView topbarView;

    TextView textViewNo;
    TextView textViewAgo;
    TextView textViewNext;
    TextView textViewQuestionTypeName;
    TextView textViewQuestionProgress;
    TextView textViewStudentName;
    TextView textViewStudentCode;
    TextView textViewStudentAnswer;
    TextView textViewTitle;
    TextView textViewAnalysis;
    TextView textViewSubmit;
    ImageView imageViewAgo;
    ImageView imageViewNext;
    ScrollView scrollView;
    LinearLayout linearLayoutAgo;
    LinearLayout linearLayoutNext;
    EditText teacherCodeEditText;
    SeekBar teacherCodeSeekBar;
    View view;

    InputMethodManager imm;
    InputMethodLayout inputMethodLayout;
    private RichEditor mEditor;
    ImageButton imageButtonBold;
    ImageButton imageButtonItalic;
    ImageButton imageButtonSubscript;
    ImageButton imageButtonSuperscript;
    ImageButton imageButtonUnderline;
    ImageButton imageButtonImage;
    private LinearLayout linearLayout;

    /**
     * Request code sent with the gallery pick intent and matched again in onActivityResult.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    ImageView areToolbar_image;
    AVLoadingIndicatorView loadingIndicatorView;
    /**
     * Modal spinner dialog built in findView; startAnim and hideAnim show and dismiss it around
     * each marking request.
     */
    Dialog progressDialog;

    /**
     * Question summary from the intent extras; its question id, task id and marked count drive
     * every fetch and the popup text.
     */
    QuestionAnalyseBean questionAnalyseBean;
    /**
     * Paper from the most recent successful loadData; null until the first response, which is why
     * the answer button and initPopSearch check it.
     */
    MarkingIndexBean markingIndexBean;
    /**
     * progress is the 1-based index of the paper on screen, location the highest index next may
     * reach; both start at marked count + 1, e.g. a count of "3" gives 4.
     */
    int progress, location;
    /**
     * Question number from the caller, put in front of the question text as "3." style.
     */
    private int questionLocation;
    /**
     * Six-decimal formatter used only to round image aspect ratios before they are parsed back to
     * float.
     */
    NumberFormat numberFormat;
    /**
     * Size computed for the most recently loaded inline image; both HTML loaders write these
     * shared fields and getMaxWidth reads imageViewWidth.
     */
    int imageViewWidth, imageViewHeight;
    /**
     * Width budget in pixels for inline images: screen width minus AppUtils.dip2px(this, 50),
     * fixed in onCreate.
     */
    int widthDix;

    /**
     * Score worth one seek bar step, question score / seek bar max; a 5-point question gives max
     * 50 and a step of 0.10.
     */
    float progressScale = 0.00f;
    private String title;

    /**
     * Ids of the paper on screen, copied from each response; compile sends them, so a save targets
     * whichever paper was loaded last.
     */
    private String questionId;
    private String examStudentId;

    /**
     * On/off state of the five formatting buttons, keyed 0 bold, 1 italic, 2 subscript, 3
     * superscript, 4 underline.
     */
    Map<Integer, Boolean> flagClick;

    /**
     * Reads the extras, builds the views, starts the first fetch, then sets the navigation buttons
     * for the starting index.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviewpage);
        resetFlagClick();
        numberFormat = NumberFormat.getInstance();
        // Fixing both minimum and maximum at six digits makes a ratio such as 2/3 print as
        // 0.666667 before it is parsed back.
        numberFormat.setMinimumFractionDigits(6);
        numberFormat.setMaximumFractionDigits(6);
        widthDix = getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(this, 50);
        //取出数据
        Bundle bundle = getIntent().getExtras();
        // The extras must carry "questionAnalyseBean", and its marking count must parse as an int
        // or the next line throws NumberFormatException.
        questionAnalyseBean = (QuestionAnalyseBean) bundle.getSerializable("questionAnalyseBean");
        questionLocation = bundle.getInt("location");
        location = Integer.parseInt(questionAnalyseBean.getMarkingNum()) + 1;
        progress = Integer.parseInt(questionAnalyseBean.getMarkingNum()) + 1;
        //标题栏
        initTitle();
        //初始化控件
        findView();
        //设置数据
        textViewQuestionProgress.setText("已阅:" + location + "/" + questionAnalyseBean.getAnswerNum());
        //加载网络数据
        loadData(progress + "");
        // setListener must run after findView, since every listener it attaches uses a view found
        // there.
        setListener();
        // These run after setListener because setOnClickListener makes a view clickable again;
        // here progress equals location, so next starts disabled, and previous is disabled only
        // when progress is 1 (a marked count of 0).
        if ((progress + 1) > location) {
            nextNormal();
        } else {
            nextCheck();
        }
        if ((progress - 1) <= 0) {
            previewNormal();
        } else {
            previewCheck();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Puts all five formatting flags back to false, creating the map on the first call; onCreate
     * and the keyboard listener's state -2 call it.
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

    @Override
    protected void onDestroy() {
        // Dismisses the spinner dialog, which is tied to this activity's window, when the activity
        // goes away.
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Does nothing before findView has built the dialog.
     */
    public void startAnim() {
        if (progressDialog != null) {
            loadingIndicatorView.smoothToShow();
            progressDialog.show();
        }
    }

    /**
     * Only dismisses a dialog that is showing, so a second call from a callback has no effect.
     */
    public void hideAnim() {
        if (progressDialog != null && progressDialog.isShowing()) {
            loadingIndicatorView.smoothToHide();
            progressDialog.dismiss();
        }
    }

    /**
     * 上一张
     */
    private void previewNormal() {
        // Greys out the previous button and stops it taking clicks; loadData calls it when the
        // loaded index is 1.
        linearLayoutAgo.setClickable(false);
        imageViewAgo.setBackgroundResource(R.mipmap.icon_preview_normal);
        textViewAgo.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Re-enables the previous button with the darker text colour; used when the loaded index is
     * above 1.
     */
    private void previewCheck() {
        linearLayoutAgo.setClickable(true);
        imageViewAgo.setBackgroundResource(R.mipmap.icon_preview_checked);
        textViewAgo.setTextColor(Color.parseColor("#666666"));
    }


    /**
     * 下一张
     */
    private void nextNormal() {
        // Greys out the next button and stops it taking clicks; used when the loaded index has
        // reached location.
        linearLayoutNext.setClickable(false);
        imageViewNext.setBackgroundResource(R.mipmap.icon_next_normal);
        textViewNext.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Re-enables the next button; used when the loaded index is below location.
     */
    private void nextCheck() {
        linearLayoutNext.setClickable(true);
        imageViewNext.setBackgroundResource(R.mipmap.icon_next_checked);
        textViewNext.setTextColor(Color.parseColor("#666666"));
    }


    /**
     * 加载显示数据
     **/
    private void loadData(final String progress) {
        startAnim();
        NetworkService.getInstance().getAPI().examTaskMarkingIndex(questionAnalyseBean.getQuestionId(), questionAnalyseBean.getExamTaskId(), progress).enqueue(new retrofit2.Callback<ResultVoModle<MarkingIndexBean>>() {
            @Override
            public void onResponse(Call<ResultVoModle<MarkingIndexBean>> call, Response<ResultVoModle<MarkingIndexBean>> response) {
                hideAnim();
                // The requested index is shown even when the server reports a failure.
                textViewNo.setText("No " + progress);
                ResultVoModle result = response.body();
                if (result.result == 1) {
                    if (result != null && result.data != null) {
                        // Replaces the shared paper; every read of markingIndexBean elsewhere sees
                        // this paper from here on.
                        markingIndexBean = (MarkingIndexBean) result.data;
                        textViewQuestionTypeName.setText(markingIndexBean.getModelName());
                        textViewStudentName.setText(markingIndexBean.getUserName());
                        textViewStudentCode.setText("客观题得分:" + markingIndexBean.getMark());
                        // Saved for compile, which sends these two ids with the score.
                        questionId = markingIndexBean.getQuestionId();
                        examStudentId = markingIndexBean.getExamStudentId();
                        title = questionLocation + "." + markingIndexBean.getName();
                        // A link movement method lets the image tags in the rendered HTML receive
                        // clicks.
                        textViewTitle.setMovementMethod(LinkMovementMethod.getInstance());
                        // Removes every "##" and every tag starting with "<p" or "</p", e.g. "<p
                        // class=x>Foo</p>" becomes "Foo", so the text renders inline after "3.".
                        HtmlText.from(title.replaceAll("##", "").replaceAll("<(/?)p([^<>]*?)>", "")).setImageLoader(new HtmlImageLoader() {
                            @Override
                            public void loadImage(String url, final Callback callback) {
                                // A URL without "http" is treated as relative and gets the fixed
                                // host prefix; any "_small" marker is then removed, e.g.
                                // ".../a_small.png" becomes ".../a.png".
                                if (!url.contains("http")) {
                                    url = "http://question-bank.example" + url;
                                }
                                if (url.indexOf("_small") != -1) {//小图
                                    url = url.replaceAll("_small", "");
                                }
                                // Loading as a bitmap gives the pixel size needed to work out the
                                // display size before the renderer gets the image.
                                Glide.with(ReviewPageActivity.this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        // Wide images: height 40 dp and width ratio * 40 dp, e.g.
                                        // 200x100 dp gives ratio 2 and width dip2px(80); if that
                                        // passes widthDix - 50 px, width becomes widthDix - 50 and
                                        // height that divided by the ratio.
                                        float widthDip = AppUtils.px2dip(ReviewPageActivity.this, resource.getWidth());
                                        float heightDip = AppUtils.px2dip(ReviewPageActivity.this, resource.getHeight());
                                        if (widthDip > heightDip) {
                                            float bi = Float.parseFloat(numberFormat.format(widthDip / heightDip));
                                            imageViewWidth = AppUtils.dip2px(ReviewPageActivity.this, Math.round(bi * 40));
                                            imageViewHeight = AppUtils.dip2px(ReviewPageActivity.this, 40);
                                            if (imageViewWidth > widthDix - 50) {
                                                imageViewHeight = Math.round((widthDix - 50) / bi);
                                                imageViewWidth = Math.round(widthDix - 50);
                                            }
                                        } else {
                                            // Tall or square images keep height 40 dp and take
                                            // width 40 / ratio dp, e.g. 100x200 dp gives ratio 2
                                            // and width dip2px(20).
                                            float bi = Float.parseFloat(numberFormat.format(heightDip / widthDip));
                                            imageViewWidth = AppUtils.dip2px(ReviewPageActivity.this, Math.round(40 / bi));
                                            imageViewHeight = AppUtils.dip2px(ReviewPageActivity.this, 40);
                                        }
                                        // Hands the bitmap back so the renderer can place it in
                                        // the text.
                                        callback.onLoadComplete(resource);
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        callback.onLoadFailed();
                                    }
                                });
                            }

                            @Override
                            public int getMaxWidth() {
                                // Returns whatever width the last finished image set, from either
                                // loader, so it changes as images complete.
                                return imageViewWidth;
                            }

                            @Override
                            public boolean fitWidth() {
                                // Always asks the renderer to fit images to that width.
                                return true;
                            }

                            @Override
                            public Drawable getDefaultDrawable() {
                                // No placeholder while an image is loading.
                                return null;
                            }

                            @Override
                            public Drawable getErrorDrawable() {
                                return null;
                            }
                        }).setOnTagClickListener(new OnTagClickListener() {
                            @Override
                            public void onImageClick(Context context, List<String> imageUrlList, int position) {
                                // The pager reads its list and start index from these static
                                // setters, so both must be set before the activity starts.
                                ImageViewPager.setImageList(imageUrlList);
                                ImageViewPager.setCurrentIndex(position);
                                context.startActivity(new Intent(context, ImageViewPager.class));
                            }

                            @Override
                            public void onLinkClick(Context context, String url) {
                            }
                        }).into(textViewTitle);

                        // Parts of the answer are numbered "1.", "2." only when there is more than
                        // one. Each part is followed by two non-breaking spaces. For example,
                        // ["A","B"] becomes "1.A&#160;&#160;2.B&#160;&#160;".
                        StringBuilder stringBuilder = new StringBuilder();
                        // A null answer list skips this whole rendering step for the answer view.
                        if (markingIndexBean.getStudentAnswer() != null) {
                            for (int i = 0; i < markingIndexBean.getStudentAnswer().size(); i++) {
                                if (markingIndexBean.getStudentAnswer().size() > 1) {
                                    stringBuilder.append((i + 1) + ".");
                                }
                                stringBuilder.append(markingIndexBean.getStudentAnswer().get(i));
                                stringBuilder.append("&#160;&#160;");
                            }

                            // Same link movement setup as the title, so image taps in the answer
                            // work.
                            textViewStudentAnswer.setMovementMethod(LinkMovementMethod.getInstance());
                            // Same "##" and p-tag stripping, URL rewriting and image sizing as the
                            // question text, writing to the same shared width fields.
                            HtmlText.from(stringBuilder.toString().replaceAll("##", "").replaceAll("<(/?)p([^<>]*?)>", "")).setImageLoader(new HtmlImageLoader() {
                                @Override
                                public void loadImage(String url, final Callback callback) {
                                    if (!url.contains("http")) {
                                        url = "http://question-bank.example" + url;
                                    }
                                    if (url.indexOf("_small") != -1) {//小图
                                        url = url.replaceAll("_small", "");
                                    }
                                    Glide.with(ReviewPageActivity.this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            float widthDip = AppUtils.px2dip(ReviewPageActivity.this, resource.getWidth());
                                            float heightDip = AppUtils.px2dip(ReviewPageActivity.this, resource.getHeight());
                                            if (widthDip > heightDip) {
                                                float bi = Float.parseFloat(numberFormat.format(widthDip / heightDip));
                                                imageViewWidth = AppUtils.dip2px(ReviewPageActivity.this, Math.round(bi * 40));
                                                imageViewHeight = AppUtils.dip2px(ReviewPageActivity.this, 40);
                                                if (imageViewWidth > widthDix - 50) {
                                                    imageViewHeight = Math.round((widthDix - 50) / bi);
                                                    imageViewWidth = Math.round(widthDix - 50);
                                                }
                                            } else {
                                                float bi = Float.parseFloat(numberFormat.format(heightDip / widthDip));
                                                imageViewWidth = AppUtils.dip2px(ReviewPageActivity.this, Math.round(40 / bi));
                                                imageViewHeight = AppUtils.dip2px(ReviewPageActivity.this, 40);
                                            }
                                            callback.onLoadComplete(resource);
                                        }

                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            callback.onLoadFailed();
                                        }
                                    });
                                }

                                @Override
                                public int getMaxWidth() {
                                    return imageViewWidth;
                                }

                                @Override
                                public boolean fitWidth() {
                                    return true;
                                }

                                @Override
                                public Drawable getDefaultDrawable() {
                                    return null;
                                }

                                @Override
                                public Drawable getErrorDrawable() {
                                    return null;
                                }
                            }).setOnTagClickListener(new OnTagClickListener() {
                                @Override
                                public void onImageClick(Context context, List<String> imageUrlList, int position) {
                                    // Same hand-off to the image pager as the title: list and
                                    // index first, then the start.
                                    ImageViewPager.setImageList(imageUrlList);
                                    ImageViewPager.setCurrentIndex(position);
                                    context.startActivity(new Intent(context, ImageViewPager.class));
                                }

                                @Override
                                public void onLinkClick(Context context, String url) {
                                }
                            }).into(textViewStudentAnswer);
                        }

                        // A null or empty annotation clears the editor, so the previous paper's
                        // annotation does not stay on screen.
                        if (markingIndexBean.getPostil() != null && !"".equals(markingIndexBean.getPostil())) {
                            mEditor.setHtml(markingIndexBean.getPostil());
                        } else {
                            mEditor.setHtml("");
                        }
                        // Max is the whole-point part of the question score times 10, e.g. "5"
                        // gives 50; the score must parse as a number.
                        teacherCodeSeekBar.setMax(((int) Double.parseDouble(markingIndexBean.getQuestionScore())) * 10);
                        // Score per step, rounded to two decimals, e.g. 5 / 50 = 0.10.
                        progressScale = Float.parseFloat(fnum.format(Double.parseDouble(markingIndexBean.getQuestionScore()) / teacherCodeSeekBar.getMax()));
                        if (markingIndexBean.getQuestionScore() != null && !"".equals(markingIndexBean.getQuestionScore())) {
                            // Shows the stored subjective score, or "0" when null or empty, then
                            // moves the bar to score / step, e.g. "3" / 0.10 = 30.
                            teacherCodeEditText.setText((markingIndexBean.getSubjectiveScore() != null && !"".equals(markingIndexBean.getSubjectiveScore())) ? markingIndexBean.getSubjectiveScore() + "" : "0");
                            teacherCodeSeekBar.setProgress((int) (Float.parseFloat(teacherCodeEditText.getText().toString()) / progressScale));
                        } else {
                            teacherCodeEditText.setText("0");
                            teacherCodeSeekBar.setProgress(0);
                        }
                    }
                } else {
                    // A non-success result shows the server's message and leaves the previous
                    // paper's content in the views.
                    Toast.makeText(ReviewPageActivity.this, result.msg + "", Toast.LENGTH_SHORT).show();
                }
                // Rechecks navigation with the index just requested, e.g. index 4 with location 4
                // disables next and index 1 disables previous.
                if ((Integer.parseInt(progress) + 1) > location) {
                    nextNormal();
                } else {
                    nextCheck();
                }
                if ((Integer.parseInt(progress) - 1) <= 0) {
                    previewNormal();
                } else {
                    previewCheck();
                }
            }

            @Override
            public void onFailure(Call<ResultVoModle<MarkingIndexBean>> call, Throwable t) {
                // Network failure only hides the spinner; views and buttons keep their earlier
                // state.
                hideAnim();
                t.printStackTrace();
                call.cancel();
            }
        });
    }

    /**
     * 获取标题
     *
     * @return 标题view
     */
    public TopbarView getTopbar() {
        // Wraps the included title layout on first use and caches it; returns null if that layout
        // is absent.
        if (topbarView == null) {
            View root = findViewById(R.id.titleView);
            if (root != null)
                topbarView = new TopbarView(root);
        }
        return topbarView;
    }

    /**
     * 标题
     */
    private void initTitle() {
        // Sets the title, an answer button on the right and a back button on the left.
        getTopbar().setTitle("批阅试卷");
        getTopbar().setRightImage2(com.tortetec.exam.teacher.R.drawable.answer);
        getTopbar().setRightImageVisibility2(View.VISIBLE);
        getTopbar().setRightImageListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the answer popup only after a paper has loaded and while no other popup is
                // open.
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
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The back button just closes this screen.
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 显示答案弹框
     */
    private void initPopSearch() {
        // Builds the reference answer text and shows it in a popup under the top bar.
        if (markingIndexBean != null) {
            StringBuilder stringBuilder = new StringBuilder();
            // When there is more than one answer part, each gets its number with no separator,
            // e.g. ["A","B"] becomes "1A2B"; a single part is used as is.
            for (int i = 0; i < markingIndexBean.getAnswer().size(); i++) {
                if (markingIndexBean.getAnswer().size() > 1) {
                    stringBuilder.append("" + (i + 1));
                }
                stringBuilder.append(markingIndexBean.getAnswer().get(i));
            }
            // The popup gets the question type, marked count + 1, the answer total, the joined
            // answer and the answer explanation.
            popUp = new WhatchSubjectPopup(this, questionAnalyseBean.getModelName(), (Integer.parseInt(questionAnalyseBean.getMarkingNum()) + 1) + "", questionAnalyseBean.getAnswerNum(),
                    stringBuilder.toString(), markingIndexBean.getAnswerResolve());
            // Reopening becomes possible only once this popup closes.
            popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    flag = true;
                }
            });
            // On API 24 and above the popup height is set to the screen height minus the bottom
            // edge of the answer button, so it fills the space below it.
            if (Build.VERSION.SDK_INT >= 24) {
                Rect rect = new Rect();
                getTopbar().getRightImageView2().getGlobalVisibleRect(rect);
                int h = getTopbar().getRightImageView2().getResources().getDisplayMetrics().heightPixels - rect.bottom;
                popUp.setHeight(h);
                popUp.showAsDropDown(getTopbar().getTopBar());
            } else {
                popUp.showAsDropDown(getTopbar().getTopBar());
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the gallery pick; when no data comes back, or the Uri resolves to no file,
        // nothing is uploaded.
        if (requestCode == CODE_GALLERY_REQUEST) {//从相册选择图片
            if (data != null) {
                Uri uri = data.getData();
                File file = getFileByUri(uri, this);
                if (file != null) {
                    uploadDile(file);
                }
            }
        }
    }

    /**
     * 寻找所有控件
     */
    private void findView() {
        // Builds the spinner dialog with a 150x150 loading indicator; touches outside it do not
        // close it.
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
        textViewNo = (TextView) findViewById(R.id.student_no);
        textViewQuestionTypeName = (TextView) findViewById(R.id.questionTypeName);
        textViewQuestionProgress = (TextView) findViewById(R.id.questionProgress);
        textViewStudentName = (TextView) findViewById(R.id.student_name);
        textViewStudentCode = (TextView) findViewById(R.id.student_code);
        textViewStudentAnswer = (TextView) findViewById(R.id.student_answer);
        textViewTitle = (TextView) findViewById(R.id.title);
        textViewAnalysis = (TextView) findViewById(R.id.analysis);
        // Rich editor holding the teacher's HTML annotation; loadData fills it and compile sends
        // its HTML.
        mEditor = (RichEditor) findViewById(R.id.teacher_say);
        mEditor.setPlaceholder("请在此输入批注");
        linearLayout = (LinearLayout) findViewById(R.id.bottombar);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        inputMethodLayout = (InputMethodLayout) findViewById(R.id.inputlayout);
        teacherCodeEditText = (EditText) findViewById(R.id.teacher_code);
        teacherCodeSeekBar = (SeekBar) findViewById(R.id.teacher_code_seekbar);
        // Score field starts at "0" until the first response sets the real value.
        teacherCodeEditText.setText("0");
        // Phone input type gives a numeric keypad for the score.
        teacherCodeEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        fnum = new DecimalFormat("##0.00");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        textViewSubmit = (TextView) findViewById(R.id.submit);
        // Set here before any load so image links in these two views take taps.
        textViewTitle.setMovementMethod(LinkMovementMethod.getInstance());//ImageGetter需要设置
        textViewStudentAnswer.setMovementMethod(LinkMovementMethod.getInstance());//ImageGetter需要设置
        imageButtonBold = (ImageButton) findViewById(R.id.action_bold);
        imageButtonItalic = (ImageButton) findViewById(R.id.action_italic);
        imageButtonSubscript = (ImageButton) findViewById(R.id.action_subscript);
        imageButtonSuperscript = (ImageButton) findViewById(R.id.action_superscript);
        imageButtonUnderline = (ImageButton) findViewById(R.id.action_underline);
        //切换软键盘
        areToolbar_image = (ImageView) findViewById(R.id.areToolbar_image);
        // Toggles the soft keyboard when the input method manager reports it is active.
        areToolbar_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (imm != null) {
                    if (imm.isActive()) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void reset(int action_bold) {
        imageButtonBold.setBackgroundResource(R.drawable.bold);
        imageButtonItalic.setBackgroundResource(R.drawable.italic);
        imageButtonSubscript.setBackgroundResource(R.drawable.subscript);
        imageButtonSuperscript.setBackgroundResource(R.drawable.superscript);
        imageButtonUnderline.setBackgroundResource(R.drawable.underline);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // For each decoration the editor reports, sets that button's flag and highlighted image;
        // flags not reported are left as they are.
        mEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                if (types.size() > 0) {
                    for (RichEditor.Type type : types) {
                        if (TextUtils.equals(RichEditor.Type.BOLD.name(), type.name())) {
                            flagClick.put(0, true);
                            imageButtonBold.setBackgroundResource(R.drawable.bold_click);

                        }
                        if (TextUtils.equals(RichEditor.Type.ITALIC.name(), type.name())) {
                            flagClick.put(1, true);
                            imageButtonItalic.setBackgroundResource(R.drawable.italic_click);

                        }
                        if (TextUtils.equals(RichEditor.Type.SUBSCRIPT.name(), type.name())) {
                            flagClick.put(2, true);
                            imageButtonSubscript.setBackgroundResource(R.drawable.subscript_click);

                        }
                        if (TextUtils.equals(RichEditor.Type.SUPERSCRIPT.name(), type.name())) {
                            flagClick.put(3, true);
                            imageButtonSuperscript.setBackgroundResource(R.drawable.superscript_click);

                        }
                        if (TextUtils.equals(RichEditor.Type.UNDERLINE.name(), type.name())) {
                            flagClick.put(4, true);
                            imageButtonUnderline.setBackgroundResource(R.drawable.underline_click);

                        }
                    }
                }
            }
        });
        // Each click flips the bold flag and applies bold in the editor; the highlight image is
        // set only when the flag turns on.
        imageButtonBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (flagClick != null) {
                    if (flagClick.get(0)) {
                        flagClick.put(0, false);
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
        // Same toggle pattern as bold, for italic (flag 1).
        imageButtonItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (flagClick != null) {
                    if (flagClick.get(1)) {
                        flagClick.put(1, false);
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
                    } else {
                        flagClick.put(2, true);
                        imageButtonSubscript.setBackgroundResource(R.drawable.subscript_click);
                        mEditor.setSubscript();
                    }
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
                    } else {
                        flagClick.put(3, true);
                        imageButtonSuperscript.setBackgroundResource(R.drawable.superscript_click);
                        mEditor.setSuperscript();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same toggle pattern as bold, for underline (flag 4).
        imageButtonUnderline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (flagClick != null) {
                    if (flagClick.get(4)) {
                        flagClick.put(4, false);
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
        // Opens the image picker for external images; the result returns through onActivityResult
        // with CODE_GALLERY_REQUEST.
        findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, CODE_GALLERY_REQUEST);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        inputMethodLayout.setOnkeyboarddStateListener(new InputMethodLayout.onKeyboardsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                // State -2 hides the formatting bar and resets the flags; state -3 shows the bar
                // and scrolls down.
                switch (state) {
                    case -2:
                        linearLayout.setVisibility(View.GONE);
                        resetFlagClick();
                        break;
                    case -3:
                        linearLayout.setVisibility(View.VISIBLE);
                        // Runs 100 ms later instead of at once, scrolling to the scroll view's
                        // bottom plus the status bar height so the end of the content comes into
                        // view.
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.smoothScrollTo(0, scrollView.getBottom() + SoftKeyInputHidWidget.getStatusBarHeight(ReviewPageActivity.this));
                            }
                        }, 100L);
                        break;
                }
            }
        });
        teacherCodeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every bar change rewrites the score text, e.g. step 30 * 0.10 shows "3.00".
                teacherCodeEditText.setText(fnum.format(progress * progressScale) + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        // When the keyboard action fires, the typed score is turned into a bar position, e.g. "3"
        // / 0.10 = 30, which in turn rewrites the text as "3.00".
        teacherCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //编辑是否为空的提示
                if (teacherCodeEditText.getText() != null && !teacherCodeEditText.getText().equals("")) {
                    teacherCodeSeekBar.setProgress((int) (Float.parseFloat(teacherCodeEditText.getText().toString()) / progressScale));
                }
                // Returning false lets the default action handling go ahead.
                return false;
            }
        });
        textViewSubmit.setOnClickListener(this);
        linearLayoutAgo.setOnClickListener(this);
        linearLayoutNext.setOnClickListener(this);
    }

    /**
     * 提交
     */
    private void compile() {
        // Saves the score and annotation for the paper on screen, then moves on or finishes.
        startAnim();
        // The score text must parse as a number; only its whole part is sent, e.g. "3.50" is sent
        // as "3".
        NetworkService.getInstance().getAPI().examTaskSaveMarking(examStudentId, questionId, (int) Double.parseDouble(teacherCodeEditText.getText().toString()) + "", mEditor.getHtml()).enqueue(new retrofit2.Callback<ResultVoModle<SaveMarkingBean>>() {
            @Override
            public void onResponse(Call<ResultVoModle<SaveMarkingBean>> call, Response<ResultVoModle<SaveMarkingBean>> response) {
                hideAnim();
                ResultVoModle result = response.body();
                if (result.result == 1) {
                    // At location the last reachable paper is done, so the screen closes and a
                    // refresh event is posted; otherwise the next index loads.
                    if ((progress + 1) > location) {
                        Toast.makeText(ReviewPageActivity.this, "当前试卷全部阅完", Toast.LENGTH_SHORT).show();
                        finish();
                        EventBus.getDefault().post(EventBusUtils.REFRESH_QUESTIONANALYSE);
                    } else {
                        progress++;
                        loadData(progress + "");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultVoModle<SaveMarkingBean>> call, Throwable t) {
                // A failed save keeps the paper on screen so it can be submitted again.
                hideAnim();
                t.printStackTrace();
                call.cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Previous loads the index before only when it is at least 1; next loads the following one
        // only when it stays within location.
        switch (v.getId()) {
            case R.id.submit:
                compile();
                break;
            case R.id.ago:
                if ((progress - 1) >= 1) {
                    progress--;
                    loadData(progress + "");
                }
                break;
            case R.id.next:
                if ((progress + 1) <= location) {
                    progress++;
                    loadData(progress + "");
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 根据Uri获取文件，支持file和content两种scheme
     */
    public File getFileByUri(Uri uri, Context context) {
        // Turns a picked image Uri into a File: file Uris go through a MediaStore lookup by path,
        // content Uris through their data column, and any other scheme gives null.
        String path = null;
        // For a file Uri the decoded path is the fallback, replaced by the stored path of a
        // matching MediaStore row when one exists.
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA).append("=").append("?")
                        .append(")");
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA}, buff.toString(), new String[]{path}, null);
                int index = 0;
                // With several matching rows, the last row's id and path win.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    path = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                }
                cur.close();
                if (index != 0) {
                    Uri u = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            // Returns the file even when no MediaStore row matched, using the decoded path.
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            // A provider that returns no cursor gives null.
            if (cursor == null) {
                return null;
            }
            // Only the first row's data column is read; an empty cursor leaves path null and the
            // method returns null.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
            cursor.close();

            return path != null ? new File(path) : null;
        }
        return null;
    }

    /**
     * 上传图片
     */
    private void uploadDile(File imageUrl) {
        // Sends the whole file as one multipart part named "file", carrying the file's own name.
        RequestBody imgRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageUrl);
        MultipartBody.Part imgBodyPart = MultipartBody.Part.createFormData("file", imageUrl.getName(), imgRequestBody);
        // Uploads through NetworkService.getDateInstance(), not the getInstance() client the
        // marking calls use.
        NetworkService.getDateInstance().getAPI().uploadFile(imgBodyPart).enqueue(new retrofit2.Callback<UploadPictureResult>() {
            @Override
            public void onResponse(Call<UploadPictureResult> call, Response<UploadPictureResult> response) {
                UploadPictureResult result = response.body();
                // An empty body ends the call with no message.
                if (result == null) {
                    return;
                }
                if (result.result == 1) {
                    // On success with a non-empty picture path, inserts the image into the
                    // annotation using the fixed host prefix and an empty alt text.
                    if (result.headerPicture != null && !"".equals(result.headerPicture)) {
                        mEditor.insertImage("http://question-bank.example" + result.headerPicture, "");
                    }
                }
            }

            @Override
            public void onFailure(Call<UploadPictureResult> call, Throwable t) {
                // Only transport failures show the retry message; a non-success result is ignored.
                Toast.makeText(ReviewPageActivity.this, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                call.cancel();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Restart, resume, start and stop forward to the framework, bracketed by the performance
        // instrumentation calls.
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
