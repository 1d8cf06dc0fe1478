/*
 * Static helpers that turn score strings into display text, blanking empty values and adding a
 * percent sign to numeric rates.
 */
package com.tortetec.exam_android.module.analysis.examination;

import java.math.BigDecimal;

/**
 * 成绩检测
 */
public class ScoreCheck {

    /**
     * 检查成绩
     *
     * @param score 成绩数值
     * @return 检查后的成绩
     */
    public static String check(String score) {
        // Whitespace-only input such as "  " also gives an empty string.
        if (score == null || score.trim().isEmpty()) {
            return "";
        } else {
            return score;
        }
    }

    /**
     * 检查成绩百分比
     *
     * @param percentage 百分比
     * @return 检查后的百分比
     */
    public static String checkRatio(String percentage) {
        if (percentage == null) {
            return "";
        } else {
            // There is no trimming: BigDecimal rejects " 85" with its space, so that input comes
            // back unchanged and without a percent sign.
            if (numberCheck(percentage)) {
                return percentage + "%";
            }
            return percentage;
        }
    }

    /**
     * 检查是否为数字
     *
     * @param number 数字
     * @return 如果是数字，返回true，否则返回false
     */
    private static boolean numberCheck(String number) {
        try {
            new BigDecimal(number);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
