/*
 * Presents one essay question. The question text sits above a rich-text editor, and the editor's
 * HTML is the student's answer. The answer is stored as a one-element answer list under the exam
 * id and question id. newInstance parks the Subject in HawkUtil and passes only ids in the
 * arguments; findView reads the Subject back, seeds an empty record if none exists, wires the
 * formatting toolbar and restores saved HTML. Each text change applies a 10-image and a
 * 1000-character cap and may re-measure the editor height. save writes the HTML through the Dao
 * and posts it on EventBus on keyboard hide, pause or a SAVE_QUESTION event, while photos come
 * from TakePhotoActivity and are uploaded and inserted as image URLs.
 */
package com.tortetec.exam_android.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.tortetec.exam_android.popup.HtmlPopup;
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
 * 主观题fragment
 */
public class ExamRespondEssayFragment extends QuestionFragment {
  //相册取照片请求码
  private static final int CODE_GALLERY_REQUEST = 0xa0;
  public NBSTraceUnit _nbs_trace;
  ImageView areToolbar_image;
  HtmlPopup htmlPopup;
  /**
   * Usable width in dp for laying out the question text: screen width minus 30dp. For example,
   * 1080 px at density 3 gives 1080 - 90 = 990 px, which is 330 dp.
   */
  int widthDex = 0;
  boolean timerIsRun = false;
  /**
   * Last height measured by onGetWebContentHeight, in pixels, as returned by getMeasuredHeight.
   */
  int editorMeasuredHeight = 0;
  /**
   * Runs on the main thread; a message with what == 1 re-measures the editor. timerTask is the
   * code here that sends such a message.
   */
  final Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {//此方法在ui线程运行
      switch (msg.what) {
        case 1:
          onGetWebContentHeight(mEditor);
          break;
      }
      super.handleMessage(msg);
    }
  };
  /**
   * Cancelled in onDestroy.
   */
  Timer timer = new Timer();
  /**
   * Becomes false once the answer HTML holds 10 or more src attributes; the insert-image button
   * checks it before opening the camera.
   */
  boolean canInsertImage;
  TimerTask timerTask = new TimerTask() {
    @Override
    public void run() {
      Message message = new Message();
      message.what = 1;
      handler.sendMessage(message);
    }
  };
  /**
   * 样式按钮选中状态
   */
  Map<Integer, Boolean> flagClick;
  StringBuffer buffer;
  InputMethodManager imm;
  /**
   * Read from HawkUtil in findView, not from the Bundle.
   */
  private Subject data;
  private String examId;
  private String questionId;
  private RichEditor mEditor;
  private LinearLayout linearLayout;
  private View editView;
  /**
   * 答案集合
   */
  List<String> list;
  /**
   * 题干
   */
  TextView textViewTitle;
  /**
   * 加粗
   */
  ImageButton imageButtonBold;
  /**
   * 斜体
   */
  ImageButton imageButtonItalic;
  /**
   * 下标
   */
  ImageButton imageButtonSubscript;
  /**
   * 上标
   */
  ImageButton imageButtonSuperscript;
  /**
   * 下划线
   */
  ImageButton imageButtonUnderline;
  /**
   * 插入图片
   */
  ImageButton imageButtonImage;
  /**
   * Stores each answer as serialized StuAnswers JSON keyed by exam id and question id.
   */
  private Dao dao;
  int questionNum;
  /**
   * True from questionDurationStart until questionDurationEnd; it gates the pause, resume and end
   * calls of duration tracking.
   */
  private boolean isInit = false;
  /**
   * Time of the last editor enlargement; startTimer skips re-measuring within 1000 ms after it.
   */
  long localTime = 0L;
  /**
   * Returned by SoftKeyBoardListener.setListener in findView and handed back for removal in
   * onDestroyView.
   */
  private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

  /**
   * The Subject itself is not put into the Bundle. It is stored in HawkUtil under examId and
   * questionNum, and findView reads it back with the same pair, so both values must match.
   */
  public static ExamRespondEssayFragment newInstance(Subject data, String examId) {
    ExamRespondEssayFragment fragment = new ExamRespondEssayFragment();
    Bundle args = new Bundle();
    args.putString("examId", examId);
    args.putString("question_id", data.id);
    args.putInt("questionNum", data.questionNum);
    HawkUtil.getInstance().setHomeWorkViewPageItemExamData(examId, data.questionNum, data);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
            "com.tortetec.exam_android.fragment.ExamRespondEssayFragment", container);
    View view = inflater.inflate(R.layout.fragment_interloction, container, false);
    findView(view);
    // The fragment unregisters only in onDestroy, so the view can be recreated while it is still
    // registered. EventBus throws if the same subscriber registers twice, which this check
    // prevents.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
            "com.tortetec.exam_android.fragment.ExamRespondEssayFragment");
    return view;
  }

  /**
   * Does all view setup, not only lookups. It needs the arguments from newInstance and the Subject
   * stored in HawkUtil.
   */
  private void findView(View view) {
    // resetFlagClick must run first: it creates list and flagClick, which list.add("") below and
    // every toolbar handler use.
    canInsertImage = true;
    resetFlagClick();
    imm = (InputMethodManager) getActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE);
    buffer = new StringBuffer();
    widthDex = AppUtils.
            px2dip(getContext(), getContext().getApplicationContext().
                    getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 30));
    dao = new SubjectService();
    Bundle args = getArguments();
    examId = args.getString("examId");
    questionId = args.getString("question_id");
    questionNum = args.getInt("questionNum");
    data = HawkUtil.getInstance().getHomeWorkViewPageItemExamData(examId, questionNum);
    editView = view.findViewById(R.id.editorview);
    textViewTitle = view.findViewById(R.id.title);
    imageButtonBold = view.findViewById(R.id.action_bold);
    imageButtonItalic = view.findViewById(R.id.action_italic);
    imageButtonSubscript = view.findViewById(R.id.action_subscript);
    imageButtonSuperscript = view.findViewById(R.id.action_superscript);
    imageButtonUnderline = view.findViewById(R.id.action_underline);
    String testName = data.name;
    // The name may be 3DES-encrypted; if decryption throws, the raw name is shown unchanged.
    try {
      testName = ThreeDESUtil.decrypt3DES(data.name);
    } catch (Exception e) {
      testName = data.name;
    }
    // For example, question 3 named "Explain" becomes "3.Explain", followed by the score text from
    // getQuestionScore.
    String name = data.questionNum + "." + testName;
    HtmlTextUtil.setHtmlText(name + getQuestionScore(data), textViewTitle, this, getContext(), widthDex);
    linearLayout = view.findViewById(R.id.bottombar);
    mEditor = view.findViewById(R.id.editor);
    mEditor.setPlaceholder("请在此输入答案");
    mEditor.setLongClickable(false);
    // Returning true consumes long presses, so the editor's long-press handling never runs.
    mEditor.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        NBSActionInstrumentation.onLongClickEventEnter(v, this);
        NBSActionInstrumentation.onLongClickEventExit();
        return true;
      }
    });
    // editView is an overlay over the editor. Tapping it hides it, enables input and focuses the
    // editor. The 1000-character cap shows it again to block further typing.
    editView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (mEditor != null) {
          editView.setVisibility(View.GONE);
          mEditor.setInputEnabled(true);
          mEditor.focusEditor();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    // When no record is stored yet, one is seeded with answerList [""], so the lookup below and
    // later loads find a record for this question.
    list.add("");
    if (TextUtils.isEmpty(dao.findTestById(examId, data.id))) {
      StuAnswers answers = new StuAnswers();
      answers.questionId = data.id;
      answers.answerList = list != null ? list : new ArrayList<String>();
      answers.questionType = data.type;
      dao.updateById(examId, data.id, GsonUtil.ser(answers), data.type);
    }

    mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {

      @Override
      public void onTextChange(final String text) {
        // The text only passes through an io-thread callable and comes back to the main thread;
        // the work happens in the main-thread callback, using the captured text.
        Observable.fromCallable(new Callable<String>() {
          @Override
          public String call() throws Exception {
            return text;
          }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                  @Override
                  public void call(String s) {
                    // Counts src attribute matches in the HTML. With 10 or more images,
                    // canInsertImage turns false and the insert button only shows a toast;
                    // deleting images brings the count below 10 and allows inserts again.
                    int count = RexUtil.appearNumber(text, "src\\s*=\\s*'?(.*?)('|>|\\s+)");
                    if (count >= 10) {
                      canInsertImage = false;
                    } else {
                      canInsertImage = true;
                    }
                    //最大字数限制为1000
                    int cut = visibleTextEnd(text, 1000);
                    // A non-negative cut index means the limit was exceeded. The HTML is truncated
                    // at that index, input is disabled, the overlay returns, the toolbar and
                    // keyboard are hidden, and the resize step below is skipped.
                    if (cut >= 0) {
                      Toast.makeText(getContext(), "输入文字最大上限1000", Toast.LENGTH_SHORT).show();
                      mEditor.setHtml(text.substring(0, cut));
                      mEditor.clearFocusEditor();
                      mEditor.setInputEnabled(false);
                      editView.setVisibility(View.VISIBLE);
                      if (linearLayout != null && linearLayout.getVisibility() == View.VISIBLE) {
                        linearLayout.setVisibility(View.GONE);
                      }
                      if (imm != null && imm.isActive()) {
                        imm.hideSoftInputFromWindow(textViewTitle.getWindowToken(), 2); //强制隐藏键盘
                      }
                      return;
                    }
                    // Re-measures the editor height, throttled by startTimer.
                    startTimer();
                  }
                });
      }
    });
    mEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {

      @Override
      public void onStateChangeListener(String text, List<RichEditor.Type> types) {
        // All five states are cleared first, then only the reported types are lit, so formats that
        // no longer apply at the cursor lose their highlight.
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
    mEditor.setEditorBackgroundColor(Color.parseColor("#f5f5f5"));
    mEditor.setEditorFontSize(AppUtils.dip2px(getContext(), 6));
    mEditor.setPadding(0, 0, 0, 20);
    // The editor starts at window height; onGetWebContentHeight later raises the height only when
    // the content measures above 300dp.
    mEditor.setEditorHeight(AppUtils.getWinHeight(getContext()));
    onGlobalLayoutListener = SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
      @Override
      public void keyBoardShow(int height) {
        // Posts HIDE_EXAM_RESPOND_BOTTOM while the keyboard is up. The toolbar's bottom margin is
        // set to the keyboard height so the toolbar sits just above it; for example, an 800 px
        // keyboard gives an 800 px margin.
        EventBus.getDefault().post(EventBusUtils.HIDE_EXAM_RESPOND_BOTTOM);
        linearLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        params.setMargins(0, 0, 0, height);
        linearLayout.setLayoutParams(params);


      }

      @Override
      public void keyBoardHide(int height) {
        // On keyboard hide, the toolbar is hidden, its button states reset,
        // SHOW_EXAM_RESPOND_BOTTOM posted and the answer saved. This is one of the three save
        // triggers.
        linearLayout.setVisibility(View.GONE);
        resetRichTextClickStatus();
        EventBus.getDefault().post(EventBusUtils.SHOW_EXAM_RESPOND_BOTTOM);
        save();
      }
    });

    //隐藏toolbar和键盘
    areToolbar_image = view.findViewById(R.id.areToolbar_image);
    areToolbar_image.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (linearLayout != null && linearLayout.getVisibility() == View.VISIBLE) {
          linearLayout.setVisibility(View.GONE);

        }
        if (imm != null && imm.isActive()) {
          imm.hideSoftInputFromWindow(textViewTitle.getWindowToken(), 2); //强制隐藏键盘
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    // 加粗
    imageButtonBold.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (flagClick != null) {
          // The local flag and icon are toggled before setBold; the editor's decoration callback
          // may reset them to the actual state afterwards.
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
    // 斜体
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
    // 下标
    imageButtonSubscript.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (flagClick != null) {
          if (flagClick.get(2)) {
            flagClick.put(2, false);
            imageButtonSubscript.setBackgroundResource(R.drawable.subscript);
          } else {
            // Subscript and superscript are shown as mutually exclusive: turning subscript on
            // clears the superscript flag and icon. Only setSubscript is sent to the editor.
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
    // 上标
    imageButtonSuperscript.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (flagClick != null) {
          if (flagClick.get(3)) {
            flagClick.put(3, false);
            imageButtonSuperscript.setBackgroundResource(R.drawable.superscript);
          } else {
            // Mirrors the subscript handler: turning superscript on clears the subscript
            // highlight.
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
    // 下划线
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
    // 插入图片
    view.findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The same cap of 10 images is computed in the text-change callback.
        if (!canInsertImage) {
          Toast.makeText(getContext(), "当前添加图片上限为10张", Toast.LENGTH_SHORT).show();
        } else {
          TakePhotoActivity.Companion.launch(ExamRespondEssayFragment.this);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    // To restore a saved answer, all answerList entries are joined into one HTML string. Single
    // quotes become &#39; before setHtml, so the markup passed in carries no raw apostrophe.
    if (!TextUtils.isEmpty(dao.findTestById(examId, data.id))) {
      StuAnswers answers = GsonUtil.deser(dao.findTestById(examId, data.id), StuAnswers.class);
      if (answers.answerList != null) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < answers.answerList.size(); ++i) {
          builder.append(answers.answerList.get(i));
        }
        String html = builder.toString();
        if (html.indexOf("'") != -1) {
          html = html.replaceAll("'", "&#39;");
        }
        mEditor.setHtml(html);
      }
    }
    // After restoring HTML, the height is measured 500 ms later rather than at once, giving the
    // editor time to load the content.
    if (mEditor != null && mEditor.getHtml() != null && !"".equals(mEditor.getHtml())) {
      new Handler().postDelayed(new Runnable() {
        public void run() {
          onGetWebContentHeight(mEditor);
        }
      }, 500);
    }
  }

  // 恢复样式状态
  private void resetRichTextClickStatus() {
    if (flagClick != null) {
      flagClick.clear();
    } else {
      flagClick = new HashMap<Integer, Boolean>();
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

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
    super.setUserVisibleHint(isVisibleToUser);
    // On becoming visible with content, the editor height is re-measured 500 ms later.
    if (isVisibleToUser) {
      if (mEditor != null && mEditor.getHtml() != null && !"".equals(mEditor.getHtml())) {
        new Handler().postDelayed(new Runnable() {
          public void run() {
            onGetWebContentHeight(mEditor);
          }
        }, 500);
      }

    }
    // Duration tracking starts the first time the page becomes visible and ends when it is hidden.
    // isInit flips each time, so the next visible state starts a new measurement.
    if (!isInit && isVisibleToUser) {
      TKSensorsDataEvent.questionDurationStart();
      isInit = true;
    } else if (isInit && !isVisibleToUser) {
      Constants.questionDurationEnd(getActivity(), examId, data.id);
      isInit = false;
    }

  }

  /**
   * Re-measures only when more than 1000 ms have passed since the last enlargement. For example,
   * after an enlargement at t=5000, a change at 5600 is skipped and one at 6200 measures.
   * localTime moves only on enlargement, so while the content stays at or under 300dp, every
   * change measures.
   */
  private void startTimer() {
    if (System.currentTimeMillis() - localTime > 1000L) {
      onGetWebContentHeight(mEditor);
    }
  }

  /**
   * 测量编辑器内容高度，超过300dp时把编辑器拉高到内容高度
   *
   * @param content editor content
   */
  @JavascriptInterface
  public void onGetWebContentHeight(RichEditor content) {
    if (content == null)
      return;
    content.post(new Runnable() {
      @Override
      public void run() {
        try {
          content.measure(0, 0);
          editorMeasuredHeight = content.getMeasuredHeight();
          if (editorMeasuredHeight > AppUtils.dip2px(getContext(), 300)) {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            params.height = editorMeasuredHeight;
            content.setLayoutParams(params);
            localTime = System.currentTimeMillis();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);

    // The toolbar and keyboard are hidden for every result, whatever its request code.
    if (linearLayout != null && linearLayout.getVisibility() == View.VISIBLE) {
      linearLayout.setVisibility(View.GONE);

    }
    if (imm != null && imm.isActive()) {
      imm.hideSoftInputFromWindow(textViewTitle.getWindowToken(), 2); //强制隐藏键盘
    }
    // Only request code 1010 is handled. A non-OK result returns early. The photo path's EXIF
    // rotation is corrected on the file before upload, and any exception is only logged.
    if (requestCode == 1010) {
      try {
        if (!Codes.ExamAttachedFunction.isResultOk(resultCode)) {
          return;
        }
        String result = intent.getStringExtra("TakePhotoActivity.Result");
        int degree = ImageUtil.getExifOrientation(result);
        if (degree != 0) {
          ImageUtil.resetImageOrientation(result);
        }
        uploadDile(new File(result));
        return;

      } catch (Exception e) {
        Log.e("TakePhoto", "Take photo error: " + e);
      }
    }
  }

  /**
   * The loading popup opens before the request and closes in both callbacks. A null body returns
   * with nothing inserted. On result 1 with a non-empty path, "_small" is removed from the path,
   * the fixed host is prefixed, the image is inserted, and the height is re-measured 500 ms later.
   */
  private void uploadDile(File file) {
    showLoading();
    RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
    MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
    NetworkService.getInstance().getAPI().uploadFile(part).enqueue(new retrofit2.Callback<UploadPictureResult>() {
      @Override
      public void onResponse(Call<UploadPictureResult> call, Response<UploadPictureResult> response) {
        hideLoading();
        UploadPictureResult data = response.body();
        if (data == null) {
          return;
        }
        if (data.result == 1 && data.headerPicture != null && !"".equals(data.headerPicture)) {
          mEditor.insertImageWithUrl("http://files.example" + data.headerPicture.replaceAll("_small", ""), "");
          new Handler().postDelayed(new Runnable() {
            public void run() {
              onGetWebContentHeight(mEditor);
            }
          }, 500);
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
   * Empties or creates the answer list and sets all five style flags to false. Called at the start
   * of findView so these collections exist before any handler runs.
   */
  private void resetFlagClick() {
    if (list != null) {
      list.clear();
    } else {
      list = new ArrayList<String>();
    }
    if (flagClick != null) {
      flagClick.clear();
    } else {
      flagClick = new HashMap<Integer, Boolean>();
    }
    for (int i = 0; i < 5; i++) {
      flagClick.put(i, false);
    }
  }


  @Override
  public void onPause() {
    NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
    super.onPause();
    save();
    if (isInit) {
      TKSensorsDataEvent.questionDurationPause();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Duration tracking is ended here if the page is still marked active, matching the end call in
    // setUserVisibleHint.
    timer.cancel();
    EventBus.getDefault().unregister(this);
    if (isInit) {
      Constants.questionDurationEnd(getActivity(), examId, data.id);
      isInit = false;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Removes the global layout listener that findView registered, so keyboard callbacks stop
    // reaching the toolbar of a destroyed view.
    SoftKeyBoardListener.removeSoftKeyboardObserver(getActivity(), onGlobalLayoutListener);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(EventBusUtils eventUtils) {
    if (eventUtils == EventBusUtils.SAVE_QUESTION) {
      save();
    } else if (eventUtils == EventBusUtils.HIDE_SOFT_KEYBOARD) {
      if (linearLayout != null && linearLayout.getVisibility() == View.VISIBLE) {
        linearLayout.setVisibility(View.GONE);
      }
      if (imm != null && imm.isActive()) {
        imm.hideSoftInputFromWindow(textViewTitle.getWindowToken(), 2); //强制隐藏键盘
      }
    }
  }

  /**
   * Empty editor HTML writes nothing, so the stored record keeps its earlier content. Otherwise
   * the list is replaced by the single current HTML string and saved as StuAnswers.
   */
  private void save() {
    if (mEditor == null || mEditor.getHtml() == null) {
      return;
    }
    String html = mEditor.getHtml();
    if (!"".equals(html)) {
      if (list != null) {
        list.clear();
      } else {
        list = new ArrayList<String>();
      }
      String result = "";
      if (mEditor.getHtml() != null) {
        result = mEditor.getHtml();
      }
      list.add(result);
      StuAnswers answers = new StuAnswers();
      answers.questionId = data.id;
      answers.answerList = list;
      answers.questionType = data.type;
      dao.updateById(examId, data.id, GsonUtil.ser(answers), data.type);
      // Posts the question id string, then the StuAnswers object, so subscribers can react to the
      // saved answer.
      EventBus.getDefault().post(data.id);
      EventBus.getDefault().post(answers);
    }
  }

  BasePopupView loadingPopup;

  private void showLoading() {
    // Back press and outside touch are disabled, so the upload callbacks, through hideLoading, are
    // what close it.
    loadingPopup = new XPopup.Builder(getContext())
            .dismissOnBackPressed(false) //返回键不关闭弹窗
            .dismissOnTouchOutside(false)
            .asLoading("正在上传中...")
            .show();
  }

  private void hideLoading() {
    if (loadingPopup != null) {
      loadingPopup.dismiss();
      loadingPopup = null;
    }
  }

  @Override
  public void onResume() {
    NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
            "com.tortetec.exam_android.fragment.ExamRespondEssayFragment");
    super.onResume();
    // Resumes duration tracking only if it was started by setUserVisibleHint.
    if (isInit) {
      TKSensorsDataEvent.questionDurationResume();
    }
    NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
            "com.tortetec.exam_android.fragment.ExamRespondEssayFragment");
  }

  private void stopTimer() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracingInFragment(getClass().getName());
    super.onCreate(savedInstanceState);
    NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
  }

  @Override
  public void onStart() {
    NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
            "com.tortetec.exam_android.fragment.ExamRespondEssayFragment");
    super.onStart();
    NBSFragmentSession.fragmentStartEnd(getClass().getName(),
            "com.tortetec.exam_android.fragment.ExamRespondEssayFragment");
  }
}
