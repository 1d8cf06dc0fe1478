/*
 * Question cell contract: wrapped data, number text, background, tint resource, text color and
 * mark flag.
 */
package com.tortetec.exam_android.adapter.answersheet;

public interface IItem<T> {
    T data();

    String questionNumber();
    int backgroundResource();
    int backgroundTintColorResource();
    int textColor();
    boolean isMarked();
}
