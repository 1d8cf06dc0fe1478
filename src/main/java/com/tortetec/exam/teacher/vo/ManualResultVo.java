/*
 * Paged result that also carries the manual-marking question count as text.
 */
package com.tortetec.exam.teacher.vo;

public class ManualResultVo<T> extends ResultVo<T> {
    public String questionCount;//手动阅卷试题总数
}
