/*
 * Result of one module in a homework analysis; every figure, counts and rates included, arrives as
 * a string.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;

public class HomeWorkModelAnalysix  implements Serializable {
    public String name;//模块名称
    public String num;//占比
    public String rightNum;//正确题数
    public String rightScore;//得分
    public String rightRate;//正确率

}
