package com.tortetec.exam_android.increment.listener;

/**
 * Told when the questions of an offline paper are stored, or could not be.
 */
public interface IncrementInsertListener {
    void insertSuccess(String testId, String fileBasePath);

    void insertError();
}
