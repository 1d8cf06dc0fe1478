/*
 * Turns each QuestionBean into one list row: the numbered question text, a right/wrong mark and
 * one option view per QuestionItemBean. Rows of type 0 use text options and rows of type 1 use
 * picture options. Option clicks write the user's choice straight into the shared beans, either
 * selectAnswer or the answers list plus the isSelect flags, and the activity later reads these to
 * count and log answers. The isCommit flag divides its life into two phases: before commit, clicks
 * change answers and the mark is hidden; after commit, clicks are ignored and the correct answer
 * is shown with the mark.
 */
package com.elnelio.reader.question;

import com.rw.learning.zengzhi.reader.question.QuestionItemBean;
import com.rw.learning.zengzhi.reader.question.QuestionBean;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class QuestionAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<QuestionBean> mData = new ArrayList<>();
    /**
     * True only between commit() and the next refreshAnswer(). It decides whether the marks and
     * correct answers are visible and whether option clicks have any effect.
     */
    private boolean isCommit;
    /**
     * Only valid right after checkAllQuestionAnswered has run; it is not updated as the user
     * clicks.
     */
    private int answerCount = 0;
    private String mBookId;
    public QuestionAdapter(Context context, String bookId) {
        mContext = context;
        mBookId = bookId;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ArrayList<QuestionBean> getmData() {
        return mData;
    }
    public int getAnswerCount(){
        return answerCount;
    }
    public void setmData(ArrayList<QuestionBean> data) {
        // Keeps the caller's list itself, so the choices written into the beans are visible to the
        // activity. The caller still has to call notifyDataSetChanged.
        this.mData = data;
    }

    public void commit() {
        isCommit = true;
        // Redraws all rows so each one picks up the committed state.
        notifyDataSetChanged();
    }

    public void refreshAnswer() {
        isCommit = false;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old views, so everything below is reset from the bean on each
        // call.
        final QuestionBean item = mData.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_question, null);
        }
        final LinearLayout container = convertView.findViewById(R.id.container);
        final ImageView imResult = convertView.findViewById(R.id.im_result);
        // Removes the options of whatever question this recycled row showed before, so they do not
        // pile up.
        container.removeAllViews();
        TextView tvQuestion = convertView.findViewById(R.id.tv_question);
        if (isCommit) {
            // After commit the question reads, for example, "3: question text (" followed by the
            // correct-answer label and the rightAnswerId value.
            tvQuestion.setText((position + 1) + ": " + item.question + " (" +
                    mContext.getString(R.string.correct_answer) + item.rightAnswerId + ")");
        } else {
            tvQuestion.setText((position + 1) + ": " + item.question);
        }
        imResult.setVisibility(isCommit ? View.VISIBLE : View.GONE);
        // The mark image is chosen even while it is hidden, so it is already correct when commit
        // makes it visible. This uses the same rule the activity uses for logging.
        if(!item.isMultiple){
            if (item.selectAnswer.equals(item.rightAnswerId)) {
                imResult.setImageResource(R.drawable.right_mark);
            } else {
                imResult.setImageResource(R.drawable.wrong_mark);
            }
        }else {
            String[] split = item.rightAnswerId.split(",");
            if(split.length == item.answers.size()){
                boolean isRight = true;
                for (int j = 0; j < split.length;j++ ){
                    if(!item.answers.contains(split[j])){
                        isRight = false;
                    }
                }
                if(isRight){
                    imResult.setImageResource(R.drawable.right_mark);
                }else {
                    imResult.setImageResource(R.drawable.wrong_mark);
                }
            }else {
                imResult.setImageResource(R.drawable.wrong_mark);
            }
        }

        // Any type other than 0 or 1 leaves the container empty, so the question has no options to
        // choose.
        switch (item.type) {
            case 0:
                for (QuestionItemBean bean : item.items) {
                    final ViewTextItem viewTextItem = new ViewTextItem(mContext, bean, item.isMultiple);
                    viewTextItem.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup
                            .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Restores the selection from the bean, so a redrawn row shows the choices
                    // made earlier.
                    viewTextItem.setSelectAndReturnAnswer(bean.isSelect);
                    container.addView(viewTextItem, item.items.indexOf(bean));
                    viewTextItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (isCommit) {
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // Single choice: every other option in this row is cleared and the
                            // clicked option's id becomes selectAnswer, which replaces any earlier
                            // choice.
                            if(!item.isMultiple){
                                for (int i = 0; i < container.getChildCount(); i++) {
                                    ViewTextItem tempItem = (ViewTextItem) container
                                            .getChildAt(i);
                                    if (tempItem != viewTextItem) {
                                        tempItem.setSelectAndReturnAnswer(false);
                                    } else {
                                        String key = viewTextItem.setSelectAndReturnAnswer(true);
                                        item.selectAnswer = key;
                                        if (item.selectAnswer.equals(item.rightAnswerId)) {
                                            imResult.setImageResource(R.drawable.right_mark);
                                        } else {
                                            imResult.setImageResource(R.drawable.wrong_mark);
                                        }
                                    }
                                }
                                item.isSelect = true;
                            }else {
                                // Multiple choice: each click toggles one option and adds its id
                                // to answers or removes it. For example, clicking A, then C, then
                                // A again leaves answers as [C].
                                if(viewTextItem.getItemBean().isSelect){
                                    viewTextItem.getItemBean().isSelect = false;
                                    item.answers.remove(viewTextItem.setSelectAndReturnAnswer(false));
                                }else {
                                    viewTextItem.getItemBean().isSelect = true;
                                    item.answers.add(viewTextItem.setSelectAndReturnAnswer(true));
                                }
                                // When the last choice is removed, the question counts as
                                // unanswered again. The mark is left as it was, but it stays
                                // hidden until commit.
                                if(item.answers.size() == 0){
                                    item.isSelect = false;
                                    NBSActionInstrumentation.onClickEventExit();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                item.isSelect = true;
                                String[] split = item.rightAnswerId.split(",");
                                if(split.length == item.answers.size()){
                                    boolean isRight = true;
                                    for (int j = 0; j < split.length;j++ ){
                                        if(!item.answers.contains(split[j])){
                                            isRight = false;
                                        }
                                    }
                                    if(isRight){
                                        imResult.setImageResource(R.drawable.right_mark);
                                    }else {
                                        imResult.setImageResource(R.drawable.wrong_mark);
                                    }
                                }else {
                                    imResult.setImageResource(R.drawable.wrong_mark);
                                }
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                break;
            case 1:
                for (QuestionItemBean bean : item.items) {
                    final ViewPicItem viewPicItem = new ViewPicItem(mContext, bean, mBookId);
                    viewPicItem.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup
                            .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    viewPicItem.setSelectAndReturnAnswer(bean.isSelect);
                    container.addView(viewPicItem, item.items.indexOf(bean));
                    viewPicItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (isCommit) {
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // The picture options follow the same single-choice and
                            // multiple-choice rules as the text options above.
                            if(!item.isMultiple){
                                for (int i = 0; i < container.getChildCount(); i++) {
                                    final ViewPicItem tempItem = (ViewPicItem) container
                                            .getChildAt(i);
                                    if (tempItem != viewPicItem) {
                                        tempItem.setSelectAndReturnAnswer(false);
                                    } else {
                                        String key = viewPicItem.setSelectAndReturnAnswer(true);
                                        item.selectAnswer = key;
                                        if (item.selectAnswer.equals(item.rightAnswerId)) {
                                            imResult.setImageResource(R.drawable.right_mark);
                                        } else {
                                            imResult.setImageResource(R.drawable.wrong_mark);
                                        }
                                    }
                                    item.isSelect = true;
                                }
                        }else {
                                if(viewPicItem.getItemBean().isSelect){
                                    viewPicItem.getItemBean().isSelect = false;
                                    item.answers.remove(viewPicItem.setSelectAndReturnAnswer(false));
                                }else {
                                    viewPicItem.getItemBean().isSelect = true;
                                    item.answers.add(viewPicItem.setSelectAndReturnAnswer(true));
                                }
                                if(item.answers.size() == 0){
                                    item.isSelect = false;
                                    NBSActionInstrumentation.onClickEventExit();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                item.isSelect = true;
                                String[] split = item.rightAnswerId.split(",");
                                if(split.length == item.answers.size()){
                                    boolean isRight = true;
                                    for (int j = 0; j < split.length;j++ ){
                                        if(!item.answers.contains(split[j])){
                                            isRight = false;
                                        }
                                    }
                                    if(isRight){
                                        imResult.setImageResource(R.drawable.right_mark);
                                    }else {
                                        imResult.setImageResource(R.drawable.wrong_mark);
                                    }
                                }else {
                                    imResult.setImageResource(R.drawable.wrong_mark);
                                }

                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                break;
        }
        return convertView;
    }

    /**
     * Counts the questions whose isSelect flag is set and stores that count in answerCount. It
     * returns true only when every question is answered, so an empty list gives true with a count
     * of 0.
     */
    public boolean checkAllQuestionAnswered() {
        answerCount = 0;
        boolean isAllSelect = true;
        for (int i = 0; i < mData.size(); i++) {
            if (!mData.get(i).isSelect) {
                isAllSelect = false;
            }else {
                answerCount ++;
            }
        }
        return isAllSelect;
    }
}
