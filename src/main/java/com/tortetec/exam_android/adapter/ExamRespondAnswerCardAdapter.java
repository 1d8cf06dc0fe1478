/*
 * Fills answer-card cells, one per Subject, and marks each cell as done or not done. Each bind
 * first resets the cell to the normal look. It then reads the JSON answer (userChoice) for one of
 * three kinds: Fill and Essay, Group1 to Group3 (judged by their first sub-question), and all
 * other types. A cell counts as done only when the parsed answerList is non-empty and none of its
 * entries is null, empty or the text "null". Any parse error leaves it normal.
 */
package com.tortetec.exam_android.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.StuAnswers;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.utils.GsonUtil;

import java.util.List;

public class ExamRespondAnswerCardAdapter extends BaseQuickAdapter<Subject> {

    /**
     * Shared field reassigned on every bind, so it only holds the view of the row being bound.
     */
    private TextView textView;

    public ExamRespondAnswerCardAdapter(int layoutResId, List<Subject> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Subject item) {

        textView = (TextView) helper.getView(R.id.list_item_exam_respond_answer_card_item);
        // The cell shows the subject's location number.
        textView.setText("" + item.location);
        // The reset matters because cells are recycled; a Fill item that is not done never sets
        // the normal look again, so it depends on this reset.
        textView.setBackgroundResource(R.drawable.have_do_subject_normal);
        textView.setTextColor(mContext.getResources().getColor(R.color.text_color));
        // Example: answerList ["x", ""] stops at the empty entry and leaves the cell normal, while
        // ["x", "y"] turns it checked.
        if ("Fill".equals(item.type) || "Essay".equals(item.type)) {//填空与问答题答案
            try {
                boolean isFillFinish = true;
                Gson gson = new Gson();
                // A null userChoice gives null from Gson and lands in the else branch; malformed
                // JSON throws and lands in the catch.
                StuAnswers answers = gson.fromJson(item.userChoice, StuAnswers.class);
                if (answers != null && answers.answerList != null && answers.answerList.size() > 0) {
                    /**
                     * 完成标识
                     * false表示未完成，true表示完成
                     */
                    for (String s : answers.answerList) {
                        if (s == null || "".equals(s) || "null".equals(s)) {
                            isFillFinish = false;
                            break;
                        }
                    }
                    if (isFillFinish) {
                        //完成
                        textView.setBackgroundResource(R.drawable.have_do_subject_checked);
                        textView.setTextColor(mContext.getResources().getColor(R.color.white));
                    }
                } else {
                    textView.setBackgroundResource(R.drawable.have_do_subject_normal);
                    textView.setTextColor(mContext.getResources().getColor(R.color.text_color));
                }
            } catch (Exception e) {
                textView.setBackgroundResource(R.drawable.have_do_subject_normal);
                textView.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }


        } else if ("Group1".equals(item.type) || "Group2".equals(item.type) || "Group3".equals(item.type)) {//阅读与案例等题型
            //这些题型只看第一道小题的作答
            if (item.questionList != null && item.questionList.size() > 0 && !TextUtils.isEmpty(item.questionList.get(0).userChoice)) {
                //小题做了
                textView.setBackgroundResource(R.drawable.have_do_subject_checked);
                // Any non-empty first sub-answer turns the cell checked straight away; the check
                // below may turn it back.
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            // The first sub-answer's list decides the final look. ["a", "null"] turns the cell
            // back to normal, and an empty list does the same.
            try {
                boolean isFill11Finish = true;
                if (item.questionList != null && item.questionList.size() > 0 && !TextUtils.isEmpty(item.questionList.get(0).userChoice)) {
                    // Uses GsonUtil.deser here and below, where the Fill/Essay branch builds its
                    // own Gson.
                    StuAnswers answers = GsonUtil.deser(item.questionList.get(0).userChoice, StuAnswers.class);
                    if (answers != null && answers.answerList != null && answers.answerList.size() > 0) {
                        /**
                         * 完成标识
                         * false表示未完成，true表示完成
                         */
                        for (String s : answers.answerList) {

                            if (s == null || "".equals(s) || "null".equals(s)) {
                                isFill11Finish = false;
                                break;
                            }
                        }
                        if (isFill11Finish) {
                            //完成
                            textView.setBackgroundResource(R.drawable.have_do_subject_checked);
                            textView.setTextColor(mContext.getResources().getColor(R.color.white));
                        } else {
                            textView.setBackgroundResource(R.drawable.have_do_subject_normal);
                            textView.setTextColor(mContext.getResources().getColor(R.color.text_color));
                        }
                    } else {
                        textView.setBackgroundResource(R.drawable.have_do_subject_normal);
                        textView.setTextColor(mContext.getResources().getColor(R.color.text_color));
                    }
                } else {
                    textView.setBackgroundResource(R.drawable.have_do_subject_normal);
                    textView.setTextColor(mContext.getResources().getColor(R.color.text_color));
                }
            } catch (Exception e) {
                textView.setBackgroundResource(R.drawable.have_do_subject_normal);
                textView.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }
        } else {//选择、判断、多选答案,没有传递该答案，表示未做过，传递了答案的就是做过题目了
            try {
                boolean isFill1Finish = true;
                // Covers Choice, MultiChoice, Judge and any unknown type; a missing or unparseable
                // userChoice leaves the cell normal.
                StuAnswers answers = GsonUtil.deser(item.userChoice, StuAnswers.class);
                if (answers != null && answers.answerList != null && answers.answerList.size() > 0) {
                    /**
                     * 完成标识
                     * false表示未完成，true表示完成
                     */
                    for (String s : answers.answerList) {
                        if (s == null || "".equals(s) || "null".equals(s)) {
                            isFill1Finish = false;
                            break;
                        }
                    }
                    if (isFill1Finish) {
                        //完成
                        textView.setBackgroundResource(R.drawable.have_do_subject_checked);
                        textView.setTextColor(mContext.getResources().getColor(R.color.white));
                    } else {
                        textView.setBackgroundResource(R.drawable.have_do_subject_normal);
                        textView.setTextColor(mContext.getResources().getColor(R.color.text_color));
                    }
                } else {
                    textView.setBackgroundResource(R.drawable.have_do_subject_normal);
                    textView.setTextColor(mContext.getResources().getColor(R.color.text_color));
                }
            } catch (Exception e) {
                textView.setBackgroundResource(R.drawable.have_do_subject_normal);
                textView.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }
        }

    }

}
