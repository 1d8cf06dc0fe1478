/*
 * Describes one numbered answer-sheet cell for an exam question: its label, background drawable,
 * text color and mark flag. The background depends on two things: whether the question sits at the
 * delegate's focus position, and whether it counts as answered. The answered check parses the
 * stored user answer according to the question type. It runs once per item and is cached, so a
 * changed answer shows only in a newly built item.
 */
package com.tortetec.exam_android.adapter.answersheet.exam;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.answersheet.IItem;
import com.tortetec.exam_android.entity.StuAnswers;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.utils.GsonUtil;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

public class ExamItem implements IItem<Subject> {

    private final Subject subject;
    private final StatusLogicDelegate statusLogicDelegate;
    /**
     * Holds the cached result of realHasAnswerCheck; it is meaningful only once answerChecked is
     * true.
     */
    private boolean hasAnswer = false;
    private boolean answerChecked = false;
    private Context context;

    /**
     * Supplies state shared by every item on the sheet: which questions are marked and where the
     * focus is.
     */
    public interface StatusLogicDelegate {
        boolean isMarked(Subject q);

        /**
         * 最后答到的位置，从0开始
         */
        int focusPosition();
    }

    public ExamItem(Context context, Subject question, StatusLogicDelegate statusLogicDelegate) {
        this.context = context;
        this.subject = question;
        this.statusLogicDelegate = statusLogicDelegate;
    }

    @Override
    public Subject data() {
        return subject;
    }

    @Override
    public String questionNumber() {
        return String.valueOf(subject.location);
    }

    @Override
    public int backgroundResource() {
        // Location counts from 1 and the focus position from 0, hence the +1. For example, a focus
        // of 0 highlights the cell whose location is 1. The focused cell uses a dashed border,
        // which is filled when the question is answered.
        if (subject.location == statusLogicDelegate.focusPosition() + 1) {
            if (this.hasAnswer()) {
                return R.drawable.shape_dashed_border_blue_content_corner;
            } else {
                return R.drawable.shape_dashed_border_corner;
            }
        } else {
            if (this.hasAnswer()) {
                return R.drawable.shape_sc_container_bg_blue;
            } else {
                return R.drawable.shape_sc_container_border;
            }
        }
    }

    @Override
    public int backgroundTintColorResource() {
        // Returns 0 for every item, whatever the question's state.
        return 0;
    }

    @Override
    public int textColor() {
        if (this.hasAnswer()) {
            return Color.WHITE;
        }
        // Answered cells use white text; all other cells use the text2 color resource.
        return context.getResources().getColor(R.color.text2);
    }

    @Override
    public boolean isMarked() {
        return statusLogicDelegate.isMarked(subject);
    }

    /**
     * Computes the answer check on the first call and reuses the result afterwards, even if the
     * subject's userChoice changes later.
     */
    private boolean hasAnswer() {
        if (!this.answerChecked) {
            this.hasAnswer = realHasAnswerCheck();
            this.answerChecked = true;
        }
        return this.hasAnswer;
    }

    //未作答对象判断
    protected boolean realHasAnswerCheck() {
        // Fill and Essay questions count as answered only when the parsed answer list is non-empty
        // and no entry is null or empty. Unlike the other branches, this one accepts the string
        // "null" as an answer. Any parse exception, or a null result, gives false.
        if ("Fill".equals(subject.type) || "Essay".equals(subject.type)) {
            //填空,简答
            try {
                Gson gson = new Gson();
                StuAnswers stuAnswers = gson instanceof Gson
                        ? NBSGsonInstrumentation.fromJson(gson, subject.userChoice, StuAnswers.class)
                        : gson.fromJson(subject.userChoice, StuAnswers.class);
                if (null != stuAnswers && null != stuAnswers.answerList
                        && stuAnswers.answerList.size() > 0) {
                    for (String str : stuAnswers.answerList) {
                        if (null == str || "".equals(str)) {
                            return false;
                        }
                    }
                    return true;
                }
            } catch (Exception e) {

            }
            return false;
        } else if ("Group1".equals(subject.type) || "Group2".equals(subject.type) || "Group3".equals(subject.type)) {
            try {
                //复合材料，只看第一道子题
                if (null == subject.questionList
                        || subject.questionList.size() <= 0
                        || TextUtils.isEmpty(subject.questionList.get(0).userChoice)) {
                    return false;
                }
                StuAnswers stuAns = GsonUtil.deser(subject.questionList.get(0).userChoice, StuAnswers.class);
                if (null != stuAns && null != stuAns.answerList && stuAns.answerList.size() > 0) {
                    for (String str : stuAns.answerList) {
                        if (null == str || "".equals(str) || "null".equals(str)) {
                            return false;
                        }
                    }
                    return true;
                }
            } catch (Exception e) {

            }
            return false;
        } else {
            // All other types parse userChoice directly and need every entry to be non-null,
            // non-empty and not "null". For example, ["B"] gives true, while [] gives false.
            try {
                //其他
                StuAnswers tmpArrString = GsonUtil.deser(subject.userChoice, StuAnswers.class);
                if (null != tmpArrString && null != tmpArrString.answerList && tmpArrString.answerList.size() > 0) {
                    for (String str : tmpArrString.answerList) {
                        if (null == str || "".equals(str) || "null".equals(str)) {
                            return false;
                        }
                    }
                    return true;
                }
            } catch (Exception e) {

            }
            return false;
        }
    }
}
