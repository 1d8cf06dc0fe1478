/*
 * A result type that carries the inherited ResultVo<T> fields plus a paperRule string. Its
 * toString prints only paperRule.
 */
package com.tortetec.exam.teacher.entity;

import com.tortetec.exam.teacher.vo.ResultVo;

import java.io.Serializable;

public class AutoExamPreview<T> extends ResultVo<T> implements Serializable {

    private String paperRule;

    public String getPaperRule() {
        return paperRule;
    }

    public void setPaperRule(String paperRule) {
        this.paperRule = paperRule;
    }

    @Override
    public String toString() {
        return "AutoExamPreview{" +
                "paperRule='" + paperRule + '\'' +
                '}';
    }
}
