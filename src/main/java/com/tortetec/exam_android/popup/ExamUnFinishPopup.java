/*
 * Centered popup that tells the user how many questions are still unanswered and offers to check
 * them or cancel. Before the check button is tapped, the host must set the activity, the
 * unanswered list and the listener through the setters. That handler reads all three to fill and
 * show an ExamNoAnswerQuestionPopup. setTextViewTitle writes into a view looked up in onCreate, so
 * it works only after the popup has been created.
 */
package com.tortetec.exam_android.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.patch.popup.PatchedCenterPopupView;
import com.lxj.xpopup.XPopup;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 考试未完成/未提交
 */
public class ExamUnFinishPopup extends PatchedCenterPopupView {

    TextView textView;

    TextView textViewCheck,textViewCancel;
    Activity activity;
    List<Subject> NoAnswerList;
    ExamNoAnswerQuestionPopup.ExamNoAnswerQuestionPopupListener listener;
    /**
     * Created on the first check tap and reused afterwards; each reuse is refreshed with the
     * current list and listener before it is shown.
     */
    ExamNoAnswerQuestionPopup noAnswerQuestionPopup;

    public ExamUnFinishPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_exam_unfinish_layout;
    }

    @Override
    protected void onCreate() {
        textView = (TextView)findViewById(R.id.popup_exam_unfinish_text);
        textViewCheck = (TextView)findViewById(R.id.popup_exam_unfinish_check);
        textViewCancel = (TextView)findViewById(R.id.popup_exam_unfinish_cancel);
        textViewCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Closes this popup first, so it and the follow-up popup are not on screen
                // together.
                dismiss();
                if(noAnswerQuestionPopup == null){
                    noAnswerQuestionPopup = new ExamNoAnswerQuestionPopup(getActivity());
                }
                noAnswerQuestionPopup.setList(getNoAnswerList());
                noAnswerQuestionPopup.setListener(getListener());
                // A fresh builder is made on each tap, bound to the stored activity rather than to
                // this view's own context.
                new XPopup.Builder(getActivity()).
                        asCustom(noAnswerQuestionPopup)
                        .show();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Cancel only closes the popup; no listener is told.
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * size goes into the message as is; for example, 3 gives "您尚有3道题未答".
     */
    public void setTextViewTitle(int size){
        textView.setText("您尚有"+size+"道题未答");
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public List<Subject> getNoAnswerList() {
        return NoAnswerList;
    }

    public void setNoAnswerList(List<Subject> noAnswerList) {
        NoAnswerList = noAnswerList;
    }

    public ExamNoAnswerQuestionPopup.ExamNoAnswerQuestionPopupListener getListener() {
        return listener;
    }

    public void setListener(ExamNoAnswerQuestionPopup.ExamNoAnswerQuestionPopupListener listener) {
        this.listener = listener;
    }
}
