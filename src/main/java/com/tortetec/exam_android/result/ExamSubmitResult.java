/*
 * Wraps a submit result whose boolean data is returned by submitSuccess, false when unset.
 */
package com.tortetec.exam_android.result;

public class ExamSubmitResult extends BaseResult {

    public boolean data;

    public boolean submitSuccess() {
        return data;
    }
}
