/*
 * Shows one fill-in-the-blank exam question with a separate rich-text editor for each blank, and
 * stores the answers as a JSON StuAnswers record through the Dao. newInstance puts the Subject
 * into Hawk and passes only the lookup keys as arguments. findView reads the Subject back, counts
 * the blank markers in the stem, builds one editor row per blank and restores any saved answers.
 * The maps map, viewMap and canInsertImage are all keyed by blank index, and temp holds the index
 * of the editor that last got focus or text; the toolbar, image upload and resizing all act on
 * that editor. Answers are saved when the keyboard hides, on pause and on a SAVE_QUESTION event.
 */
package com.tortetec.exam_android.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sensors.TKSensorsDataEvent;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.common.Codes;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.entity.StuAnswers;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.entity.UploadPictureResult;
import com.tortetec.exam_android.module.camera.TakePhotoActivity;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.EventBusUtils;
import com.tortetec.exam_android.utils.GsonUtil;
import com.tortetec.exam_android.utils.HawkUtil;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ImageUtil;
import com.tortetec.exam_android.utils.RexUtil;
import com.tortetec.exam_android.utils.SoftKeyBoardListener;
import com.tortetec.exam_android.utils.ThreeDESUtil;
import com.tortetec.exam_android.view.rich.RichEditor;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ExamRespondFillFragment extends QuestionFragment {

    private static final int CODE_GALLERY_REQUEST = 0xa0;
    int imageViewWidth;
    int imageViewHeight;
    /**
     * Toolbar buttons whose background image shows the on/off state kept in flagClick, at index 0
     * bold, 1 italic, 2 subscript, 3 superscript and 4 underline.
     */
    ImageButton imageButtonBold;
    ImageButton imageButtonItalic;
    ImageButton imageButtonSubscript;
    ImageButton imageButtonSuperscript;
    ImageButton imageButtonUnderline;
    /**
     * Cached root view; onCreateView returns it as is when the fragment's view is requested again,
     * so findView runs once per instance.
     */
    private View view;
    private String questionId;
    int questionNum;
    private TextView examTitle;
    private Subject item;
    private Dao dao;
    /**
     * Blank index, starting at 0, mapped to that blank's editor; save() and the answer restore
     * both read the editors through it.
     */
    Map<Integer, RichEditor> map;
    private String testId;
    private LinearLayout bottom;
    private LinearLayout linearLayout;
    private String title;
    StringBuffer buffer;
    /**
     * Screen width minus 30dp, converted back to dp, used as the render width of the stem. For
     * example, 1080px at density 3 gives 1080 - 90 = 990px, which is 330dp.
     */
    int widthDex = 0;
    ImageView areToolbar_image;

    /**
     * Kept so onDestroy can detach the soft keyboard layout listener from the activity.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    /**
     * The Subject is stored in Hawk under testId and questionNum, and only those keys plus the
     * question id go into the arguments. findView looks the Subject up with the same two keys, so
     * the call must happen before the fragment builds its view.
     */
    public static ExamRespondFillFragment newInstance(Subject item, String testId) {
        ExamRespondFillFragment fragment = new ExamRespondFillFragment();
        Bundle bundle = new Bundle();
        bundle.putString("examId", testId);
        bundle.putString("question_id", item.id);
        bundle.putInt("questionNum", item.questionNum);
        HawkUtil.getInstance().setHomeWorkViewPageItemExamData(testId, item.questionNum, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Blank index mapped to the transparent overlay that covers that editor row; the overlay is
     * shown only while that editor is locked by the text limit.
     */
    Map<Integer, View> viewMap;
    /**
     * An entry turns false once that blank's HTML holds 10 or more src attributes, and the
     * insert-image button then refuses to add more to that blank.
     */
    Map<Integer, Boolean> canInsertImage;             ///判断能否插入图片

    /**
     * Inflates once and registers for EventBus; EventBus throws if the same subscriber registers
     * twice, hence the isRegistered check, and onDestroy unregisters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.fragment_fill, container, false);
        findView(view);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Empties the answer list and sets all five format flags to false. The button handlers unbox
     * flagClick.get(i) directly, so keys 0 to 4 must all be present before any button is tapped.
     */
    private void resetFlagClick() {
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }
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
     * Answer HTML, one string per blank: findView seeds it with empty strings, and save() rebuilds
     * it from the editors before writing.
     */
    List<String> list;
    Map<Integer, Boolean> flagClick;
    InputMethodManager imm;

    /**
     * Restores only the button images; unlike resetRichTextClickStatus, it leaves the flags in
     * flagClick unchanged.
     */
    private void reset() {
        imageButtonBold.setBackgroundResource(R.drawable.bold);
        imageButtonItalic.setBackgroundResource(R.drawable.italic);
        imageButtonSubscript.setBackgroundResource(R.drawable.subscript);
        imageButtonSuperscript.setBackgroundResource(R.drawable.superscript);
        imageButtonUnderline.setBackgroundResource(R.drawable.underline);
    }

    public void findView(View view) {
        resetFlagClick();
        // Used to hide the soft keyboard when the toolbar closes, when the text limit is hit and
        // when a photo result returns.
        imm =
                (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        map = new HashMap<>();
        viewMap = new HashMap<>();
        buffer = new StringBuffer();
        Context context = getContext().getApplicationContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int deviceWidthPixels = dm.widthPixels;
        int dip2px = AppUtils.dip2px(getContext(), 30);
        int dip2dp = deviceWidthPixels - dip2px;
        // For example, on a screen 1080px wide with density 3, 30dp is 90px, which leaves 990px,
        // or 330dp, for widthDex.
        widthDex = AppUtils.px2dip(getContext(), dip2dp);
        dao = new SubjectService();
        Bundle arguments = getArguments();
        testId = arguments.getString("examId");
        questionId = arguments.getString("question_id");
        questionNum = arguments.getInt("questionNum");

        // Reads back the Subject that newInstance stored under the same testId and questionNum.
        item = HawkUtil.getInstance().getHomeWorkViewPageItemExamData(testId, questionNum);
        String name = item.name;
        // The name may be 3DES-encrypted; if decrypting throws, the stored name is shown as is.
        try {
            name = ThreeDESUtil.decrypt3DES(item.name);
        } catch (Exception e) {
            name = item.name;
        }
        title = item.questionNum + "." + name;
        imageButtonBold = view.findViewById(R.id.action_bold);
        imageButtonItalic = view.findViewById(R.id.action_italic);
        imageButtonSubscript = view.findViewById(R.id.action_subscript);
        imageButtonSuperscript = view.findViewById(R.id.action_superscript);
        imageButtonUnderline = view.findViewById(R.id.action_underline);
        linearLayout = view.findViewById(R.id.fill_linear);
        examTitle = view.findViewById(R.id.item_flowLayout);
        bottom = view.findViewById(R.id.bottombar);
        // Blank markers take one of two forms: !@#n#@! when the stem contains !@#, and otherwise
        // digits inside full-width brackets. Each marker becomes a run of underscores in the
        // displayed title, so "2.Water boils at !@#1#@! degrees" shows as "2.Water boils at _____
        // degrees".
        String originalTitle = title;
        if (originalTitle.contains("!@#")) {
            title = title.replaceAll("!@#(\\d*?)#@!", "_____");
        } else {
            title = title.replaceAll("\\［(\\d*?)\\］", "_____");
        }

        title = title + getQuestionScore(item);
        HtmlTextUtil.setHtmlText(title, examTitle, this, getContext(), widthDex);
        //按替换前的题干统计空位数量
        Pattern pattern = null;
        if (originalTitle.contains("!@#")) {
            pattern = Pattern.compile("!@#(\\d*?)#@!");
        } else {
            pattern = Pattern.compile("\\［(\\d*?)\\］");
        }
        // Counting must use originalTitle, because title no longer holds any markers after the
        // replacement. A stem with two markers gives index 2, and so two editor rows.
        Matcher matcher = pattern.matcher(originalTitle);
        int index = 0;
        while (matcher.find()) {
            index += 1;
        }

        // Reset and rebuilt with one true entry per blank, so a repeated findView does not keep
        // flags from earlier blanks.
        if (canInsertImage != null) {
            canInsertImage.clear();
        } else {
            canInsertImage = new HashMap<>();
        }
        for (int i = 0; i < index; i++) {
            // One empty answer per blank, so the initial record written below has as many entries
            // as there are editors.
            list.add("");
            final int temp2 = i;///在内部类中使用的临时变量
            canInsertImage.put(temp2, true);

            // Each row is a RelativeLayout that holds the numbered editor line plus an overlay
            // pinned over it by ALIGN rules.
            RelativeLayout.LayoutParams layoutParamsLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout linearLayout1 = new RelativeLayout(getContext());
            linearLayout1.setLayoutParams(layoutParamsLayout);

            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearParams.setMargins(0, 0, 0, AppUtils.dip2px(getContext(), 10));
            linearParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            linearParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Gives the inner layout a nonzero id that the overlay's ALIGN_TOP, BOTTOM, LEFT and
            // RIGHT rules refer to within the same RelativeLayout.
            linearLayout.setId(i + 10086);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setLayoutParams(linearParams);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            TextView textView = new TextView(getContext());
            textView.setText((i + 1) + ".");
            linearLayout.addView(textView);
            RichEditor richEditor = new RichEditor(getContext());
            // Each editor starts at 60dp tall; onGetWebContentHeight raises it when its content
            // measures taller.
            LinearLayout.LayoutParams editParm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dip2px(getContext(), 60));
            richEditor.setBackgroundColor(Color.parseColor("#F7F7F7"));
            richEditor.setLayoutParams(editParm);
            richEditor.setPlaceholder("请输入答案");
            richEditor.setLongClickable(false);
            // Returning true consumes the long press, so no selection or context menu starts.
            richEditor.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            richEditor.setEditorFontSize(AppUtils.dip2px(getContext(), 6));
            // Gaining focus makes this blank the target of the toolbar and image insert, and
            // clears the button images left from another blank.
            richEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        temp = temp2;
                        reset();
                    }
                }
            });

            richEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
                @Override
                public void onTextChange(final String text) {
                    // The callable only returns the text; the io and main-thread hop makes the
                    // handler below run later on the main thread, where it is allowed to touch
                    // views.
                    Observable.fromCallable(new Callable<String>() {
                        @Override
                        public String call() throws Exception {
                            return text;
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    temp = temp2;
                                    // Each src attribute in the HTML counts as one image, so a
                                    // blank with 10 or more images loses the right to insert
                                    // another one.
                                    int i = RexUtil.appearNumber(text, "src\\s*=\\s*'?(.*?)('|>|\\s+)");

                                    if (i >= 10) {
                                        canInsertImage.put(temp2, false);
                                    } else {
                                        canInsertImage.put(temp2, true);
                                    }

                                    // Above 1000 characters shown (markup not counted), the
                                    // text past the 1000th is cut off, input is locked, and the
                                    // overlay is shown so that a tap re-enables editing. The
                                    // toolbar and keyboard are also hidden.
                                    int cut = visibleTextEnd(text, 1000);
                                    if (cut >= 0) {
                                        Toast.makeText(getContext(), "输入文字最大上限1000", Toast.LENGTH_SHORT).show();
                                        if (map.get(temp) != null) {
                                            map.get(temp).setHtml(text.substring(0, cut));
                                            map.get(temp).clearFocusEditor();
                                            map.get(temp).setInputEnabled(false);
                                            if (viewMap != null) {
                                                viewMap.get(temp).setVisibility(View.VISIBLE);
                                            }
                                            if (bottom != null && bottom.getVisibility() == View.VISIBLE) {
                                                bottom.setVisibility(View.GONE);
                                            }
                                            if (imm != null && imm.isActive()) {
                                                imm.hideSoftInputFromWindow(
                                                        examTitle.getWindowToken(),
                                                        InputMethodManager.HIDE_NOT_ALWAYS);
                                            }
                                        }
                                    } else {

                                        // Below the limit, list is emptied (save rebuilds it
                                        // anyway), and startTimer may grow the editor to fit its
                                        // content.
                                        if (list != null) {
                                            list.clear();
                                        } else {
                                            list = new ArrayList<>();
                                        }
                                        startTimer();
                                    }
                                }
                            });

                }
            });
            //监听html里的样式变化
            //Listen to the style changes in HTML
            richEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
                @Override
                public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                    // All flags and images are cleared first, and then only the styles in types
                    // are marked, so the toolbar reflects the style at the cursor; an empty list
                    // leaves every button off.
                    resetRichTextClickStatus();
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

            // The key is the blank index, which also serves as the answer's position when saved
            // answers are restored.
            map.put(temp2, richEditor);
            linearLayout.addView(richEditor);
            linearLayout1.addView(linearLayout);

            // The overlay is hidden until the text limit locks this editor. A tap hides it,
            // re-enables input and focuses the editor again, with temp set to this blank first so
            // that the lookups below hit the same row.
            View etaddPic = new View(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, linearLayout.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, linearLayout.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, linearLayout.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, linearLayout.getId());
            etaddPic.setVisibility(View.GONE);
            etaddPic.setBackgroundResource(R.color.transparent);
            etaddPic.setLayoutParams(layoutParams);
            etaddPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reset();
                    temp = temp2;
                    etaddPic.setVisibility(View.GONE);
                    if (viewMap != null)
                        viewMap.get(temp).setVisibility(View.GONE);
                    if (map != null) {
                        map.get(temp).setInputEnabled(true);
                        map.get(temp).focusEditor();
                    }
                }
            });
            viewMap.put(temp2, etaddPic);
            linearLayout1.addView(etaddPic);

            this.linearLayout.addView(linearLayout1);
        }
        // When nothing is stored yet for this question, writes a record with one empty string per
        // blank, so later reads always find an entry.
        if (TextUtils.isEmpty(dao.findTestById(testId, item.id))) {
            StuAnswers stuAnswers = new StuAnswers();
            stuAnswers.questionId = item.id;
            stuAnswers.answerList = list == null ? new ArrayList<>() : list;
            stuAnswers.questionType = item.type;
            dao.updateById(testId, item.id, GsonUtil.ser(stuAnswers), item.type);
        }
        areToolbar_image = view.findViewById(R.id.areToolbar_image);
        // Closes the formatting toolbar and the soft keyboard on request.
        areToolbar_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottom != null && bottom.getVisibility() == View.VISIBLE) {
                    bottom.setVisibility(View.GONE);
                }
                if (imm != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(
                            examTitle.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        // When the keyboard shows, the toolbar's bottom margin is set to the keyboard height so it
        // sits above the keyboard, and the host is told to hide its own bottom bar. When the
        // keyboard hides, the toolbar and formatting state are cleared, the host bar comes back
        // and the answers are saved.
        onGlobalLayoutListener = SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

                EventBus.getDefault().post(EventBusUtils.HIDE_EXAM_RESPOND_BOTTOM);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottom.getLayoutParams();
                params.setMargins(0, 0, 0, height);
                bottom.setLayoutParams(params);
                bottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                bottom.setVisibility(View.GONE);
                resetRichTextClickStatus();
                EventBus.getDefault().post(EventBusUtils.SHOW_EXAM_RESPOND_BOTTOM);
                save();
            }
        });
        // Flips flag 0 and its image, then applies bold to the editor at temp.
        imageButtonBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagClick != null) {
                    if (flagClick.get(0)) {
                        flagClick.put(0, false);
                        imageButtonBold.setBackgroundResource(R.drawable.bold);
                    } else {
                        flagClick.put(0, true);
                        imageButtonBold.setBackgroundResource(R.drawable.bold_click);
                    }
                    if (map != null) {
                        map.get(temp).setBold();
                    }
                }
            }
        });
        imageButtonItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagClick != null) {
                    if (flagClick.get(1)) {
                        flagClick.put(1, false);
                        imageButtonItalic.setBackgroundResource(R.drawable.italic);
                    } else {
                        flagClick.put(1, true);
                        imageButtonItalic.setBackgroundResource(R.drawable.italic_click);
                    }
                    if (map != null) {
                        map.get(temp).setItalic();
                    }
                }
            }
        });
        // Turning subscript on also clears the superscript flag and image, so the two show as
        // exclusive; the superscript handler below does the reverse.
        imageButtonSubscript.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagClick != null) {
                    if (flagClick.get(2)) {
                        flagClick.put(2, false);
                        imageButtonSubscript.setBackgroundResource(R.drawable.subscript);
                    } else {
                        flagClick.put(2, true);
                        imageButtonSubscript.setBackgroundResource(R.drawable.subscript_click);
                        flagClick.put(3, false);
                        imageButtonSuperscript.setBackgroundResource(R.drawable.superscript);
                    }
                    if (map != null) {
                        map.get(temp).setSubscript();
                    }
                }
            }
        });
        imageButtonSuperscript.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagClick != null) {
                    if (flagClick.get(3)) {
                        flagClick.put(3, false);
                        imageButtonSuperscript.setBackgroundResource(R.drawable.superscript);
                    } else {
                        flagClick.put(3, true);
                        imageButtonSuperscript.setBackgroundResource(R.drawable.superscript_click);
                        flagClick.put(2, false);
                        imageButtonSubscript.setBackgroundResource(R.drawable.subscript);
                    }
                    if (map != null) {
                        map.get(temp).setSuperscript();
                    }
                }
            }
        });

        imageButtonUnderline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagClick != null) {
                    if (flagClick.get(4)) {
                        flagClick.put(4, false);
                        imageButtonUnderline.setBackgroundResource(R.drawable.underline);
                    } else {
                        flagClick.put(4, true);
                        imageButtonUnderline.setBackgroundResource(R.drawable.underline_click);
                    }
                    if (map != null) {
                        map.get(temp).setUnderline();
                    }
                }
            }
        });
        // A missing entry counts as allowed. The capture screen is started from this fragment, so
        // its result arrives in onActivityResult.
        view.findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map != null) {
                    if (canInsertImage.get(temp) == null || canInsertImage.get(temp)) {
                        TakePhotoActivity.Companion.launch(ExamRespondFillFragment.this);
                    } else {
                        Toast.makeText(getContext(), "当前添加图片上限为10张", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Saved HTML is put back into the editors by position; entries past the number of blanks
        // are skipped, because map holds no editor for them.
        if (!TextUtils.isEmpty(dao.findTestById(testId, item.id))) {
            StuAnswers stuAnswers = GsonUtil.deser(dao.findTestById(testId, item.id), StuAnswers.class);
            if (stuAnswers.answerList != null) {
                for (int i = 0; i < stuAnswers.answerList.size(); i++) {
                    if (map != null && map.get(i) != null) {
                        String text = "";
                        if (stuAnswers != null &&
                                stuAnswers.answerList != null &&
                                stuAnswers.answerList.size() > 0 &&
                                stuAnswers.answerList.size() > i &&
                                stuAnswers.answerList.get(i) != null) {
                            text = stuAnswers.answerList.get(i);
                        }
                        // Single quotes are written as the HTML entity &#39;, which renders the
                        // same, before being passed to setHtml.
                        if (text.indexOf("'") != -1) {
                            // For example, the answer it's is passed to setHtml as it&#39;s.
                            text = text.replaceAll("'", "&#39;");
                        }
                        map.get(i).setHtml(text);
                    }
                }
            }
        }
    }

    /**
     * Sets all five flags to false and turns off every button image; it is used when the style at
     * the cursor changes and when the keyboard hides.
     */
    private void resetRichTextClickStatus() {
        if (flagClick != null) {
            flagClick.clear();
        } else {
            flagClick = new HashMap<>();
        }
        for (int i = 0; i < 5; i++) {
            flagClick.put(i, false);
        }

        imageButtonBold.setBackgroundResource(R.drawable.bold);
        imageButtonItalic.setBackgroundResource(R.drawable.italic);
        imageButtonSubscript.setBackgroundResource(R.drawable.subscript);
        imageButtonSuperscript.setBackgroundResource(R.drawable.superscript);
        imageButtonUnderline.setBackgroundResource(R.drawable.underline);
    }

    /**
     * On becoming visible, each non-empty editor is measured again after 100ms so that restored
     * content fits. isInit tracks per-question timing: it starts on the first visibility and ends
     * when the page is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (map != null) {
                for (final RichEditor value : map.values()) {
                    if (value != null && value.getHtml() != null && !"".equals(value.getHtml())) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onGetWebContentHeight(value);
                            }
                        }, 100);
                    }
                }
            }
        }
        if(!isInit && isVisibleToUser){
            TKSensorsDataEvent.questionDurationStart();
            isInit = true;
        }else if(isInit && !isVisibleToUser){
            Constants.questionDurationEnd(getActivity(), testId, item.id);
            isInit = false;
        }
    }

    /**
     * Index of the current blank; it starts at 0, so the toolbar acts on the first editor before
     * any editor gets focus.
     */
    int temp = 0;

    /**
     * Resizes the current editor only when more than 1000ms have passed since localTime was last
     * set by a height increase. For example, with a resize at t=0 and edits at t=400 and t=1200,
     * only the edit at t=1200 measures again.
     */
    private void startTimer() {
        long millis = System.currentTimeMillis() - localTime;
        if (millis > 1000) {
            if (map.get(temp) != null) {
                onGetWebContentHeight(map.get(temp));
            }
        }
    }

    boolean timerIsRun = false;

    /**
     * Cancels the timer only while timerIsRun is set, and then clears that flag.
     */
    private void stopTimer() {
        if (timer != null) {
            if (timerIsRun) {
                timer.cancel();
                timerIsRun = false;
            }
        }
    }

    /**
     * Time of the last height increase; startTimer compares the clock against it.
     */
    long localTime = 0L;
    int editorMeasuredHeight = 0;
    /**
     * Message 1 resizes the current editor on the main thread; timerTask sends that message from
     * the Timer's own thread.
     */
    final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    if (map.get(temp) != null) {
                        onGetWebContentHeight(map.get(temp));
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    Timer timer = new Timer();
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    /**
     * Runs on the editor's UI queue: it measures with no constraint and, if the height exceeds
     * 60dp, sets the layout height to the measured value and stamps localTime. For example, at
     * density 3, 60dp is 180px, so a measured 420px sets the height to 420, while a measured 150px
     * leaves the layout as it is.
     */
    @JavascriptInterface
    public void onGetWebContentHeight(final RichEditor editor) {
        if (editor == null) {
            return;
        }
        editor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A MeasureSpec of 0 is UNSPECIFIED, so the editor reports the full height its
                    // content needs.
                    editor.measure(0, 0);
                    editorMeasuredHeight = editor.getMeasuredHeight();
                    if (editorMeasuredHeight > AppUtils.dip2px(getContext(), 60)) {
                        ViewGroup.LayoutParams layoutParams = editor.getLayoutParams();
                        layoutParams.height = editorMeasuredHeight;
                        editor.setLayoutParams(layoutParams);
                        localTime = System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The toolbar and keyboard are hidden for every result. For request 1010 with an OK result, it
     * reads the photo path, corrects the EXIF rotation in place and uploads the file; any
     * exception is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bottom != null && bottom.getVisibility() == View.VISIBLE) {
            bottom.setVisibility(View.GONE);
        }
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(
                    examTitle.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        //TakePhotoActivity发起请求后的接收处理
        //Receiving and processing of requests from takephotoactivity
        if (requestCode == 1010) {
            try {
                if (!Codes.ExamAttachedFunction.isResultOk(resultCode)) {
                    return;
                }
                String filePath = data.getStringExtra("TakePhotoActivity.Result");
                //当照片带有旋转信息时，修正照片方向
                //Correct the picture orientation when it carries rotation info
                if (ImageUtil.getExifOrientation(filePath) != 0) {
                    ImageUtil.resetImageOrientation(filePath);
                }
                uploadDile(new File(filePath));
            } catch (Exception e) {
                Log.e("TakePhoto", "Take photo error: " + e);
            }
        }
    }

    /**
     * Sends the file as a multipart field named file while a loading popup blocks input. On result
     * 1 with a non-empty path, the returned path is joined to a fixed host and inserted into the
     * editor at temp, and the height is checked 500ms later so the image can load first.
     */
    private void uploadDile(final File file) {
        showLoading();
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        NetworkService.getInstance().getAPI().uploadFile(body).enqueue(new Callback<UploadPictureResult>() {
            @Override
            public void onResponse(Call<UploadPictureResult> call, Response<UploadPictureResult> response) {
                hideLoading();
                UploadPictureResult uploadPictureResult = response.body();
                // Retrofit gives a null body for unsuccessful responses, in which case only the
                // loader is closed.
                if (uploadPictureResult == null) {
                    return;
                }
                if (uploadPictureResult.result == 1 && uploadPictureResult.headerPicture != null && !"".equals(uploadPictureResult.headerPicture)) {
                    if (map != null && map.get(temp) != null) {
                        map.get(temp).insertImageWithUrl("http://exam.example" + uploadPictureResult.headerPicture, "");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onGetWebContentHeight(map.get(temp));
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void onFailure(Call<UploadPictureResult> call, Throwable t) {
                hideLoading();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                }
                t.printStackTrace();
                call.cancel();
            }
        });
    }

    /**
     * Saves the answers whenever the fragment pauses and pauses duration tracking if it is
     * running.
     */
    @Override
    public void onPause() {
        super.onPause();
        save();
        if (isInit) {
            TKSensorsDataEvent.questionDurationPause();
        }
    }

    /**
     * Unregisters from EventBus, cancels the Timer, removes the keyboard listener and ends
     * duration tracking if it is still running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        timer.cancel();
        SoftKeyBoardListener.removeSoftKeyboardObserver(getActivity(), onGlobalLayoutListener);

        if(isInit){
            Constants.questionDurationEnd(getActivity(), testId, item.id);
            isInit = false;
        }
    }

    /**
     * SAVE_QUESTION stores the answers; HIDE_SOFT_KEYBOARD closes the toolbar and keyboard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusUtils store) {
        if (store == EventBusUtils.SAVE_QUESTION) {
            save();
        }
        if (store == EventBusUtils.HIDE_SOFT_KEYBOARD) {
            if (bottom != null && bottom.getVisibility() == View.VISIBLE) {
                bottom.setVisibility(View.GONE);
            }
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(
                        examTitle.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Rebuilds list from every editor's HTML, using an empty string for null or empty editors,
     * then writes the record and posts the question id on EventBus. With no blanks, list stays
     * empty and nothing is written.
     */
    private void save() {
        if (map != null) {
            if (list != null) {
                list.clear();
            } else {
                list = new ArrayList<>();
            }
            for (RichEditor value : map.values()) {
                if (value == null || value.getHtml() == null || "".equals(value.getHtml())) {
                    list.add("");
                } else {
                    list.add(value.getHtml());
                }
            }
            if (list != null && list.size() > 0) {
                StuAnswers stuAnswers = new StuAnswers();
                stuAnswers.questionId = item.id;
                stuAnswers.answerList = list;
                stuAnswers.questionType = item.type;
                dao.updateById(testId, item.id, GsonUtil.ser(stuAnswers), item.type);
                EventBus.getDefault().post(item.id);
            }
        }
    }

    /**
     * 上传进度框
     */
    BasePopupView loadingPopup;

    /**
     * The loading popup cannot be dismissed by back or by touching outside; only hideLoading
     * closes it.
     */
    private void showLoading() {
        loadingPopup = new XPopup.Builder(getContext())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asLoading("正在上传中...").show();
    }

    private void hideLoading() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }

    /**
     * True while per-question duration tracking runs; set when the page first becomes visible and
     * cleared when it is hidden or destroyed.
     */
    private boolean isInit = false;

    /**
     * Resumes duration tracking only when it was started earlier by setUserVisibleHint.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isInit){
            TKSensorsDataEvent.questionDurationResume();
        }
    }

}
