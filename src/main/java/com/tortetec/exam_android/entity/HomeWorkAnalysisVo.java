/*
 * Response wrapping a HomeWorkAnalysis with an isScore flag alongside; the XTJ constants are
 * static but not final.
 */
package com.tortetec.exam_android.entity;

public class HomeWorkAnalysisVo extends ResultVo {

    public static String XTJ_FLAG_FALSE = "0";
    public static String XTJ_FLAG_TRUE = "1";

    public String isScore;//显分享给同学设置（9：显示分数,非9隐藏分数）

    public HomeWorkAnalysis data;
}
