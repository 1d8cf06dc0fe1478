/*
 * Callback interface that receives one boolean telling whether an exam insert transaction
 * succeeded.
 */
package com.tortetec.exam_android.listener;

public interface ExamInsertListener {
    void examInsertTransaction(boolean success);
}
