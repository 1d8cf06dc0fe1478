/*
 * Shows one open-answer exam question with a rich-text answer editor, and keeps the typed HTML
 * saved in the local answer store. The question is handed over through a shared cache and read
 * back by index when the view is built. Edits flow from the editor's change callback into an
 * image-count check, a length cap and an editor resize. The answer is saved when the keyboard
 * hides, on pause or when a save event arrives, but no longer once a submit event has been
 * received. Photos come back through the activity result, are uploaded, and are inserted as image
 * URLs.
 */
package com.tortetec.exam_android.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Extends QuestionFragment, which supplies getQuestionScore used for the title. The editor,
 * toolbar buttons and answer list are all set up in findView, called from onCreateView, so these
 * fields are null until the view exists.
 */
public class InterlocutionFragment extends QuestionFragment {

    public NBSTraceUnit _nbs_trace;

    StringBuffer buffer;
    /**
     * Holds the answer as stored: save() puts the editor's whole HTML in as its one entry, and an
     * empty record holds a single empty string.
     */
    List<String> list;
    /**
     * Maps the toolbar buttons by index to whether their style is on: 0 bold, 1 italic, 2
     * subscript, 3 superscript, 4 underline. Both reset methods refill all five keys with false,
     * so the click handlers can unbox flagClick.get(i) without finding a missing key.
     */
    Map<Integer, Boolean> flagClick;
    TextView textViewTitle;

    ImageButton imageButtonBold;     //粗体
    ImageButton imageButtonItalic; //斜体
    ImageButton imageButtonSubscript; //下标
    ImageButton imageButtonSuperscript; //上标
    ImageButton imageButtonUnderline; //下划线
    ImageButton imageButtonImage; //图片
    ImageView areToolbar_image;  //收回键盘

    /** 编辑器 */
    private RichEditor mEditor;
    private LinearLayout linearLayout;

    InputMethodManager imm;


    private Dao dao;
    /**
     * 题目Id
     */
    private String questionId;
    /**
     * 试卷Id
     */
    private String testId;
    /**
     * 题目
     */
    private Subject item ;
    /** 题号 */
    int questionNum;

    private String cameraPath;
    private View editView;
    int imageViewWidth, imageViewHeight;
    /**
     * Width in dp handed to the title HTML layout, so images in the question text fit the screen
     * less a 30dp margin.
     */
    int widthDex = 0;
    /**
     * Set by the SUBMIT_PAGE event and never cleared here. Once it is true, keyboard hide, onPause
     * and SAVE_QUESTION all stop writing the answer.
     */
    boolean comifirmPage = false;
    /**
     * Kept so the keyboard observer can be removed in onDestroy, and so a rebuilt view replaces it
     * instead of adding a second one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    /** 是否能插入图片 */
    boolean  canInsertImage;
    /**
     * Time of the last height change made by onGetWebContentHeight. startTimer reads it to skip
     * resizes that come within 1000 ms of it.
     */
    long localTime = 0L;



    /**
     * Only the ids and the question number go into the arguments. The full Subject is put in the
     * shared cache under testId and questionNum, and findView reads it back with the same two
     * keys. That cache write must happen before the fragment's view is built.
     */
    public static InterlocutionFragment newInstance(Subject subject, String testId) {
        InterlocutionFragment fragment = new InterlocutionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("testId", testId);
        bundle.putString("question_id", subject.id);
        bundle.putInt("questionNum", subject.questionNum);
        HawkUtil.getInstance().setHomeWorkViewPageItemExamData(testId, subject.questionNum, subject);
        fragment.setArguments(bundle);
        return fragment;
    }





    /**
     * Registration is guarded because the view can be created again for the same instance.
     * Registering twice would raise an error. onDestroy undoes it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortetec.exam_android.fragment.InterlocutionFragment", container);
        View view = inflater.inflate(R.layout.fragment_interloction, container, false);
        findView(view);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortetec.exam_android.fragment.InterlocutionFragment");
        return view;
    }


    private void findView(View view) {
        // Image insertion starts out allowed. The text-change callback turns it off once the HTML
        // holds 10 or more image sources.
        canInsertImage = true;
        // Creates or clears the answer list, and sets all five format flags to false before any
        // button or callback reads them.
        resetFlagClick();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        buffer = new StringBuffer();
        DisplayMetrics dm = getContext().getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        widthDex = AppUtils.px2dip(getContext(), screenWidth - AppUtils.dip2px(getContext(), 30));
        dao = new SubjectService();
        Bundle bundle = getArguments();
        testId = bundle.getString("testId");
        questionNum=bundle.getInt("questionNum");
        questionId = bundle.getString("question_id");
        // The question comes from the cache that newInstance filled. All later uses of item.id and
        // item.type depend on this lookup finding it.
        item =HawkUtil.getInstance().getHomeWorkViewPageItemExamData(testId,questionNum);

        editView = view.findViewById(R.id.editorview);
        textViewTitle = (TextView) view.findViewById(R.id.title);
        imageButtonBold = (ImageButton) view.findViewById(R.id.action_bold);
        imageButtonItalic = (ImageButton) view.findViewById(R.id.action_italic);
        imageButtonSubscript = (ImageButton) view.findViewById(R.id.action_subscript);
        imageButtonSuperscript = (ImageButton) view.findViewById(R.id.action_superscript);
        imageButtonUnderline = (ImageButton) view.findViewById(R.id.action_underline);

        String questionName = item.name;
        // Tries to decrypt the stored name. If decryption throws, the raw name is kept, so plain
        // names still show.
        try {
            questionName = ThreeDESUtil.decrypt3DES(item.name);
        }catch (Exception e){

        }

        // The title is the question number, a dot and the name, with the score text added. For
        // example, question 3 shows as "3." and then its name.
        String name = item.questionNum + "." + questionName ;

        HtmlTextUtil.setHtmlText(name + getQuestionScore(item),
                textViewTitle, this, getContext(), widthDex);
        linearLayout = (LinearLayout) view.findViewById(R.id.bottombar);
        mEditor = (RichEditor) view.findViewById(R.id.editor);
        mEditor.setEditorBackgroundColor(Color.parseColor("#f5f5f5"));
        mEditor.setPlaceholder("请在此输入答案");
        mEditor.setLongClickable(false);
        // Consumes every long press by returning true, together with setLongClickable(false), so
        // holding down on the editor does not start the WebView's own long-press handling.
        mEditor.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });
        mEditor.setPadding(0,0,0,20);
        // The overlay covers the editor while input is disabled. Tapping it removes the overlay,
        // turns input on and focuses the editor. The 1000-character cap shows it again.
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if(mEditor!=null){
                    editView.setVisibility(View.GONE);
                    mEditor.setInputEnabled(true);
                    mEditor.focusEditor();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The list was just emptied, so it now holds one empty string. If nothing is stored for
        // this question yet, that single-entry list is saved as the starting answer, with the
        // question's id and type.
        list.add("");
        if (TextUtils.isEmpty(dao.findTestById(testId, item.id))) {

            StuAnswers queryTestModel = new StuAnswers();

            queryTestModel.questionId = item.id;
            if (list == null) {
                queryTestModel.answerList = new ArrayList<>();
            } else {
                queryTestModel.answerList = list;
            }
            queryTestModel.questionType = item.type;
            dao.updateById(testId, item.id, GsonUtil.ser(queryTestModel), item.type);

        }

        // Each change runs through an Observable that only passes the text through on an io
        // thread. The checks below then run on the main thread, where the toast, editor and views
        // may be used.
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(final String text) {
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
                                // Counts src attributes in the HTML as the number of images. At 10
                                // or more, the insert-image button only shows its limit toast.
                                // Removing an image so the count drops to 9 allows it again.
                                if (RexUtil.appearNumber(text, "src\\s*=\\s*'?(.*?)('|>|\\s+)") >= 10) {
                                    canInsertImage = false;
                                } else {
                                    canInsertImage = true;
                                }
                                // The 1000 limit counts the characters shown, not the markup.
                                // Text past the 1000th is cut off, never inside a tag or an
                                // entity. Input is then disabled and the tap overlay is shown
                                // again, so typing resumes only after the user taps it.
                                int cut = visibleTextEnd(text, 1000);
                                if (cut >= 0) {
                                    Toast.makeText(getContext(), "输入文字最大上限1000", Toast.LENGTH_SHORT).show();
                                    mEditor.setHtml(text.substring(0, cut));
                                    mEditor.clearFocusEditor();
                                    mEditor.setInputEnabled(false);
                                    editView.setVisibility(View.VISIBLE);
                                    if (linearLayout != null && linearLayout.getVisibility() == View.VISIBLE) {
                                        linearLayout.setVisibility(View.GONE);
                                    }
                                    if (imm != null) {
                                        if (imm.isActive()) {
                                            imm.hideSoftInputFromWindow(textViewTitle.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                        }
                                    }
                                } else {
                                    startTimer();
                                }
                            }
                        });
            }
        });

        // Called when the caret's styles change. All five buttons are reset to off first, then
        // each reported type turns its own flag and icon on, so the toolbar matches the text at
        // the caret.
        mEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {

            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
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

        mEditor.setEditorFontSize(AppUtils.dip2px(getContext(),6));

        // 软件盘 显示/隐藏 回调
        if (onGlobalLayoutListener != null) {
            SoftKeyBoardListener.removeSoftKeyboardObserver(getActivity(), onGlobalLayoutListener);
        }
        // Keyboard shown: the format toolbar appears and the page is told to hide its bottom bar.
        // Keyboard hidden: the toolbar goes away, formatting flags reset, the bottom bar comes
        // back, and the answer is saved unless the paper was already submitted.
        onGlobalLayoutListener = SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int height) {
                linearLayout.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(EventBusUtils.HIDE_HOME_WORK_BOTTOM);
            }

            @Override
            public void keyBoardHide(int height) {
                linearLayout.setVisibility(View.GONE);
                resetRichTextClickStatus();
                EventBus.getDefault().post(EventBusUtils.SHOW_HOME_WORK_BOTTOM);


                if (!comifirmPage) {
                    save();
                }
            }
        });

        areToolbar_image = (ImageView) view.findViewById(R.id.areToolbar_image);
        areToolbar_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Closes the toolbar and hides the keyboard. The keyboard-hide callback then saves
                // the answer.
                if (linearLayout != null && linearLayout.getVisibility() == View.VISIBLE) {
                    linearLayout.setVisibility(View.GONE);
                }
                if (imm != null) {
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(textViewTitle.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Each format button flips its flag and icon first, then calls the editor's matching
        // toggle. The icon shows what the tap requested, and the next decoration callback sets it
        // to the editor's real state.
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

        // Turning subscript on also shows superscript as off, since the editor will not keep both.
        // The superscript button does the same in reverse.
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

                        flagClick.put(3, false);
                        imageButtonSuperscript.setBackgroundResource(R.drawable.superscript);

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

                        flagClick.put(2, false);
                        imageButtonSubscript.setBackgroundResource(R.drawable.subscript);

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

        // Opens the photo screen only while fewer than 10 images are in the answer. The photo
        // comes back in onActivityResult.
        view.findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(!canInsertImage){
                    Toast.makeText(getContext(), "当前添加图片上限为10张", Toast.LENGTH_SHORT).show();
                }else {
                    TakePhotoActivity.Companion.launch(InterlocutionFragment.this);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Loads a stored answer by joining every entry of its answer list in order. save() writes
        // a single entry holding the whole HTML, so the join gives that HTML back.
        if (!TextUtils.isEmpty(dao.findTestById(testId, item.id))) {
            StuAnswers stuAnswers = GsonUtil.deser(dao.findTestById(testId, item.id), StuAnswers.class);
            if (stuAnswers.answerList != null) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < stuAnswers.answerList.size(); i++) {
                    stringBuilder.append(stuAnswers.answerList.get(i));
                }

                // Every single quote becomes the entity &#39; before loading, for example it's
                // becomes it&#39;s.
                final String htmlText =stringBuilder.toString().indexOf("'")!=-1 ? stringBuilder.toString().replaceAll("'","&#39;") : stringBuilder.toString();
                mEditor.setHtml(htmlText);
            }
        }

        // The editor lays out its loaded HTML after a delay. Measuring 500 ms later gives the
        // content height a chance to settle before onGetWebContentHeight reads it.
        if(mEditor!=null&&mEditor.getHtml()!=null&&!"".equals(mEditor.getHtml())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onGetWebContentHeight(mEditor);
                }
            }, 500L);
        }
    }

    /**
     * Same flag reset as resetFlagClick, without touching the answer list. It also puts all five
     * toolbar icons back to their off images.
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
     * Visible pages get a delayed resize, as a page shown again may need its height measured
     * again. isInit makes timing start only on a hidden-to-visible change and end only on a
     * visible-to-hidden change, so repeated hints with the same value do nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if(mEditor!=null&&mEditor.getHtml()!=null&&!"".equals(mEditor.getHtml())) {
               new Handler().postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       onGetWebContentHeight(mEditor);
                   }
               }, 500L);
            }
        }
        //可见时开始答题计时，不可见时结束计时
        if (!isInit&&isVisibleToUser) {
            // Starts the answer-time measure. The matching end call gets testId and the question
            // id so the time is recorded for this question.
            TKSensorsDataEvent.questionDurationStart();
            isInit=true;
        }else if(isInit&&!isVisibleToUser){
            Constants.questionDurationEnd(getActivity(),testId,item.id);
            isInit=false;
        }
    }
    /**
     * Keeps resizes from running on every keystroke. A resize runs only when more than 1000 ms
     * have passed since the editor last grew. Because localTime stays 0 until the first growth,
     * the first check always passes.
     */
    private void startTimer() {
        long CurrentTime = System.currentTimeMillis();
        if (CurrentTime - localTime > 1000) {
            onGetWebContentHeight(mEditor);
        }
    }

    private void stopTimer() {
        if (timer != null && timerIsRun) {
            timer.cancel();
            timerIsRun = false;
        }
    }

    /**
     * The annotation lets a WebView bridge call this method. The work is posted to the editor's
     * own thread queue, so it runs on the UI thread whatever thread calls it.
     */
    @JavascriptInterface
    public void onGetWebContentHeight(final RichEditor editor){
        if (editor == null) return;
        editor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Measuring with 0, 0 gives both sides an unspecified size, so the measured
                    // height is the full content height. The editor only grows to it past 300 dp.
                    // At or below 300 dp its layout height stays unchanged.
                    editor.measure(0, 0);
                    editorMeasuredHeight = editor.getMeasuredHeight();
                    if( editorMeasuredHeight > AppUtils.dip2px(getContext(),300)) {
                        ViewGroup.LayoutParams params = editor.getLayoutParams();
                        params.height = editorMeasuredHeight;
                        editor.setLayoutParams(params);
                        localTime=System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    int editorMeasuredHeight = 0;
    /**
     * Message 1 triggers a resize on the main thread. The timer task below sends it from the
     * timer's background thread.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                   onGetWebContentHeight(mEditor);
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
    boolean timerIsRun = false;
    public String DATE = "";

    /**
     * Whatever the result, the toolbar is hidden and the keyboard closed first, so the editor is
     * not left in edit mode behind the photo flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (linearLayout != null && linearLayout.getVisibility() == View.VISIBLE) {
            linearLayout.setVisibility(View.GONE);
        }
        if (imm != null) {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(textViewTitle.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        // 拍照返回
        if (requestCode == 1010) {
            try {
                // A cancelled or failed capture returns early, before the data intent is read.
                if (Codes.ExamAttachedFunction.isResultOk(resultCode) == false) {
                    return;
                }
                String filepath = data.getStringExtra("TakePhotoActivity.Result");
                // A photo whose EXIF orientation is not zero is turned upright on disk before
                // upload, so the stored image shows the right way up.
                int rotate = ImageUtil.getExifOrientation(filepath);
                if (rotate != 0) {
                    ImageUtil.resetImageOrientation(filepath);
                }
                File file = new File(filepath);
                uploadDile(file);
            } catch (Exception e) {
                Log.e("TakePhoto", "Take photo error: " + e);
            }
        }
    }

    /**
     * Turns a file or content URI into a File. Any other scheme, a null URI or a content query
     * that finds no path all give null.
     */
    public static File getFileByUri(Uri uri, Context context) {
        String path = null;
        if (uri == null) {
            return null;
        }
        // For a file URI, the decoded path is looked up in the media store by its data column.
        // Each matching row replaces the path and id, so the last row wins. If no row matches, the
        // decoded path itself is used.
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=").append("?").append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.ImageColumns._ID,
                                MediaStore.Images.ImageColumns.DATA },
                        buff.toString(), new String[] { path }, null);
                int index = 0;
                int dataIdx = 0;
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cur.getString(dataIdx);
                }
                cur.close();
                // An id of 0 means no media row matched. The content URI built from a real id is
                // only printed, never returned.
                if (index != 0) {
                    Uri u = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {
            // For a content URI, only the first row's data column is read, and the cursor is
            // closed before returning.
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
            cursor.close();
            return path != null ? new File(path) : null;
        }
        return null;
    }

    /** 上传图片并插入编辑器 */
    private void uploadDile(File file) {
        // The loading popup blocks back presses and outside taps until the upload's success or
        // failure callback hides it.
        showLoading();
        File httpFile = file;

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), httpFile);

        // The image is sent as a multipart form part named "file", carrying the file's own name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", httpFile.getName(), requestFile);

        NetworkService.getInstance().getAPI().uploadFile(body).enqueue(new retrofit2.Callback<UploadPictureResult>() {
            @Override
            public void onResponse(Call<UploadPictureResult> call, Response<UploadPictureResult> response) {
                hideLoading();
                UploadPictureResult uploadPictureResult = response.body();
                // The popup was hidden above, so an empty body leaves nothing to undo and the
                // editor stays unchanged.
                if (uploadPictureResult == null) {
                    return;
                }
                // Only result 1 with a non-empty path inserts an image. The path has every
                // "_small" removed before it is joined to the server address, so for example
                // /p/a_small.jpg becomes /p/a.jpg, and the image gets an empty alt text.
                if (uploadPictureResult.result == 1 && uploadPictureResult.headerPicture != null
                        && !"".equals(uploadPictureResult.headerPicture)) {
                    mEditor.insertImageWithUrl("http://exam.example" + uploadPictureResult.headerPicture.replaceAll("_small",""), "");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onGetWebContentHeight(mEditor);
                        }
                    }, 500L);
                }
            }

            @Override
            public void onFailure(Call<UploadPictureResult> call, Throwable throwable) {
                hideLoading();
                // The upload can finish after the fragment has left its host, in which case
                // getContext() is null and the toast is skipped.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                }
                throwable.printStackTrace();
                call .cancel();
            }
        });
    }

    /**
     * Used once at view setup. It readies the answer list, then the five formatting flags, all
     * off.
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
     * Saves on pause so leaving the page keeps the typed answer, unless the paper was submitted.
     * Answer timing is paused only if it was started.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        if (!comifirmPage) {
            save();
        }
        if (isInit) {
            TKSensorsDataEvent.questionDurationPause();
        }
    }

    /**
     * Blank or missing editor content returns before writing, so clearing the editor leaves the
     * last stored answer in place.
     */
    private void save() {
        if (mEditor == null) return;
        if (mEditor.getHtml() == null) return;
        if ("".equals(mEditor.getHtml())) return;
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }
        // The whole HTML is stored as one list entry, in the same shape that findView joins when
        // it loads.
        list.add(mEditor.getHtml() != null ? mEditor.getHtml() : "");
        StuAnswers queryTestModel = new StuAnswers();

        queryTestModel.questionId = item.id;
        queryTestModel.answerList = list;

        queryTestModel.questionType = item.type;
        dao.updateById(testId, item.id, GsonUtil.ser(queryTestModel), item.type);
        // Posts the question id as a plain String event after each save, for any subscriber that
        // tracks which questions hold answers.
        EventBus.getDefault().post(item.id);

    }

    /**
     * Runs on the main thread because two of the three events touch views. Other EventBusUtils
     * values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusUtils state) {

        if (state == EventBusUtils.SAVE_QUESTION) {
            if (!comifirmPage) {
                save();
            }
        } else if (state == EventBusUtils.SUBMIT_PAGE) {
            // From here on this page never saves again, so the answers stored at submit time are
            // not overwritten.
            comifirmPage = true;
        } else if (state == EventBusUtils.HIDE_SOFT_KEYBOARD) {
            if (linearLayout != null && linearLayout.getVisibility() == View.VISIBLE) {
                linearLayout.setVisibility(View.GONE);
            }
            if (imm != null) {
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(textViewTitle.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * Undoes what onCreateView and findView set up: the event subscription, the keyboard observer
     * and the timer. Answer timing is ended if it is still running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SoftKeyBoardListener.removeSoftKeyboardObserver(getActivity(),onGlobalLayoutListener);
        timer.cancel();
        if (isInit) {
            Constants.questionDurationEnd(getActivity(), testId, item.id);
            isInit = false;
        }
    }

    BasePopupView loadingPopup;
    /**
     * Each call makes a new popup and keeps only the latest. hideLoading dismisses that one, and
     * does nothing before the first upload.
     */
    private void showLoading() {
        loadingPopup =new XPopup.Builder(getContext())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asLoading("正在上传中...")
                .show();
    }
    private void hideLoading() {
        if(loadingPopup!=null){
            loadingPopup.dismiss();
        }
    }

    /**
     * True while answer timing is running for this page. setUserVisibleHint and onDestroy set and
     * clear it, and onPause and onResume use it to pause or resume timing.
     */
    private boolean isInit=false;
    /**
     * Resumes answer timing only when it was running when the page paused.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortetec.exam_android.fragment.InterlocutionFragment");
        super.onResume();
        if (isInit) {
            TKSensorsDataEvent.questionDurationResume();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortetec.exam_android.fragment.InterlocutionFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortetec.exam_android.fragment"
                + ".InterlocutionFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortetec.exam_android.fragment.InterlocutionFragment");
    }
}
