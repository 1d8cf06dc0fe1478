/*
 * Describes one numbered answer-sheet cell for a homework question. The label, background, text
 * color and mark flag work the same way as in ExamItem. Only the rule for an answered question
 * differs: Fill and Essay answers are parsed as JSON, and every other type counts as answered when
 * its userChoice is non-empty. The result is computed once per item and then cached.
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
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

public class HomeworkItem implements IItem<Subject>{

    private final Subject subject;
    private final HomeworkItem.StatusLogicDelegate statusLogicDelegate;
    private boolean hasAnswer = false;
    private boolean answerChecked = false;
    private Context context;

    public interface StatusLogicDelegate {
        boolean isMarked(Subject q);

        /**
         * 最后答到的位置，从0开始
         */
        int focusPosition();
    }

    public HomeworkItem(Context context, Subject question, HomeworkItem.StatusLogicDelegate statusLogicDelegate) {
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
        // Matches the cell whose 1-based location equals the 0-based focus position plus one.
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
        return 0;
    }

    @Override
    public int textColor() {
        if (this.hasAnswer()) {
            return Color.WHITE;
        }
        return context.getResources().getColor(R.color.text2);
    }

    @Override
    public boolean isMarked() {
        return statusLogicDelegate.isMarked(subject);
    }

    /**
     * Caches the first result, so later changes to userChoice do not change this item's look.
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
        // For Fill and Essay, the parsed list must be non-empty, and each entry must be non-null,
        // non-empty and not "null". A parse exception gives false.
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
        // All other types, including the group types, count as answered when userChoice is
        // non-null and non-empty; the content is not parsed.
        return !TextUtils.isEmpty(subject.userChoice);
    }
}
