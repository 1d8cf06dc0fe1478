/*
 * Callback with no arguments, invoked to report that a homework was deleted.
 */
package com.tortetec.exam.teacher.listener;

public interface OnHomeworkDeletedListener {
    void onHomeworkDeleted();
}
