/*
 * Turns one QuestionList into an answer sheet cell whose colors show whether the question was left
 * blank, answered but not graded, graded right or graded wrong. The state is worked out on first
 * use and cached, and each style getter reads from it.
 */
package com.tortetec.exam_android.adapter.answersheet.analyze;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.answersheet.IItem;
import com.tortetec.exam_android.entity.QuestionList;

public class AnalyzeItem implements IItem<QuestionList> {

    private final QuestionList data;
    /**
     * Null until the first checkAnswer call; once set, later changes to the question's answers are
     * not reflected.
     */
    private CheckResult checkResult;

    public AnalyzeItem(QuestionList data) {
        this.data = data;
    }

    @Override
    public QuestionList data() {
        return data;
    }

    @Override
    public String questionNumber() {
        // A null question shows an empty number.
        if (data == null) return "";
        return String.valueOf(data.questionNum);
    }

    @Override
    public int backgroundResource() {
        return checkAnswer(data).backgroundResource;
    }

    @Override
    public int backgroundTintColorResource() {
        return checkAnswer(data).backgroundTintColor;
    }

    @Override
    public int textColor() {
        return checkAnswer(data).textColor;
    }

    @Override
    public boolean isMarked() {
        // Every analysis cell hides the mark icon.
        return false;
    }

    /**
     * A null question returns NotAnswered without caching, so it is rechecked on each call.
     * Otherwise NotAnswered is cached first, so any branch that sets nothing leaves that state.
     */
    private CheckResult checkAnswer(QuestionList question) {
        if (this.checkResult != null) {
            return this.checkResult;
        }

        if (question == null) {
            return CheckResult.NotAnswered;
        }

        this.checkResult = CheckResult.NotAnswered;

        // Fill and Essay answers are not graded here: any entry that is not null, empty or the
        // "未作答" placeholder makes the state NotChecked. ["", "x"] gives NotChecked, while ["未作答"]
        // stays NotAnswered. Exceptions in the scan are swallowed and leave NotAnswered.
        if ("Fill".equals(question.type) || "Essay".equals(question.type)) {
            // 填空题、解答题
            try {
                if (question.myAnswer != null && question.myAnswer.size() > 0) {
                    boolean hasAnyAnswer = false;

                    for (String q : question.myAnswer) {
                        if (q != null && !"".equals(q) && !"未作答".equals(q)) {
                            hasAnyAnswer = true;
                            break;
                        }
                    }
                    if (hasAnyAnswer) {
                        this.checkResult = CheckResult.NotChecked;
                    }
                }
            }
            catch (Exception e) {}
        }
        else {
            // Judge compares first entries only: answer ["A"] with myAnswer ["A"] is CheckedRight,
            // with ["B"] CheckedWrong, and with ["未作答"] stays NotAnswered; an empty or null list
            // on either side also stays NotAnswered.
            if ("Judge".equals(question.type)) {
                // 判断题
                if (question.answer != null && question.answer.size() > 0 && question.myAnswer != null && question.myAnswer.size() > 0) {
                    if (question.answer.get(0).equals(question.myAnswer.get(0))) {
                        this.checkResult = CheckResult.CheckedRight;
                    }
                    else {
                        if (!"未作答".equals(question.myAnswer.get(0))) {
                            this.checkResult = CheckResult.CheckedWrong;
                        }
                    }
                }
            }
            else {
                // 选择题
                if (question.myAnswer != null && question.myAnswer.size() > 0 && !question.myAnswer.contains("未作答")) {
                    // Reached for choice questions whose answer list is non-null, non-empty and free of the
                    // placeholder. Correctness comes from isRight, not from comparing answers.
                    if (question.isRight) {
                        this.checkResult = CheckResult.CheckedRight;
                    }
                    else {
                        this.checkResult = CheckResult.CheckedWrong;
                    }
                }
            }
        }

        return this.checkResult;
    }

    /**
     * All four states share the same rounded background and text color -1, which as an ARGB int is
     * 0xFFFFFFFF, opaque white; only the tint color resource differs, and the adapter applies it
     * when the id is above zero.
     */
    enum CheckResult {
        // 未做答
        NotAnswered(R.drawable.shape_round_corner_5dp_without_boarder, R.color.color_answer_sheet_analyze_bg_no_answer, -1),
        // 批改正确
        CheckedRight(R.drawable.shape_round_corner_5dp_without_boarder, R.color.color_answer_sheet_analyze_bg_correct_answer, -1),
        // 批改错误（已做答）CheckedWrong
        CheckedWrong(R.drawable.shape_round_corner_5dp_without_boarder, R.color.color_answer_sheet_analyze_bg_wrong_answer, -1),
        // 未批改（已做答）
        NotChecked(R.drawable.shape_round_corner_5dp_without_boarder, R.color.color_answer_sheet_analyze_bg_has_answer, -1);

        int backgroundResource;
        int backgroundTintColor;
        int textColor;

        CheckResult(int bgResource, int bgTint, int textColor) {
            this.backgroundResource = bgResource;
            this.backgroundTintColor = bgTint;
            this.textColor = textColor;
        }
    }

}
