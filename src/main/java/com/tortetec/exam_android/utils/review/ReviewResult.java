/*
 * Fixed set of review outcomes shared by every policy, each a static instance holding an allow
 * flag, a numeric code and the message shown to the candidate. Constructors are private, so no
 * other outcomes exist and callers tell them apart by code, as ReviewResultHandler does. Note that
 * 1001 and 1002 share one message, examCompleted carries isAllow false with an empty message, and
 * typeChangeWarning is the only allowed result with a non-zero code.
 */
package com.tortetec.exam_android.utils.review;

/**
 * 回看校验结果
 */
public class ReviewResult {
    /**
     * 普通允许
     */
    public static ReviewResult normalAllow = new ReviewResult(true);
    /**
     * 完成考试
     */
    public static ReviewResult examCompleted = new ReviewResult(false, 20000, "");
    /**
     * 参数异常
     */
    public static ReviewResult illegalParams = new ReviewResult(false, 1, "参数异常");
    /**
     * 1001,  不允许回看
     */
    public static ReviewResult viewPreviousQuestionNotAllowed = new ReviewResult(
            false, 1001,
            "该考试设置为不可回看试题模式，请按照题序逐题作答！");

    /**
     * 1002,不允许跳答
     */
    public static ReviewResult mustAnswerInOrder = new ReviewResult(
            false, 1002,
            "该考试设置为不可回看试题模式，请按照题序逐题作答！");

    /**
     * 同题型允许回看 通用--目标
     * 本题目未作答完成
     */
    public static ReviewResult typeChangeNotAllowed_NotCompleted = new ReviewResult(
            false, 2001,
            "该考试设置同题型允许回看，请完成当前题型下全部试题！");
    /**
     * 同题型允许回看 通用--目标
     * 目标题型题目已做完
     */
    public static ReviewResult typeChangeNotAllowed_TargetTypeCompleted = new ReviewResult(
            false, 2002,
            "您要查看的题型组已经作答完毕，请继续作答其他试题！");
    /**
     * 同题型允许回看 通用--目标类型
     * 题型切换警告
     */
    public static ReviewResult typeChangeWarning = new ReviewResult(
            true, 10000,
            "进入下一部分试题后，您不能再返回本部分对试题及试题标记进行查看、修改。本部分试题及试题标记在答题过程中可以回退查看和修改！是否确认进入？");

    /**
     * Used only by normalAllow; code 0 with an empty message is what the handler reads as a plain
     * go-ahead.
     */
    private ReviewResult(boolean isAllow) {
        this(isAllow, 0, "");
    }

    private ReviewResult(final boolean isAllow, final int code,final String msg) {
        this.isAllow = isAllow;
        this.code = code;
        this.msg = msg;
    }

    /**
     * Final, so the shared instances cannot be changed by any caller.
     */
    private final boolean isAllow;
    private final int code;
    private final String msg;

    public boolean isAllow() {
        return isAllow;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "ReviewResult{" +
                "isAllow=" + isAllow +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
