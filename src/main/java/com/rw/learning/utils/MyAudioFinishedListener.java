/*
 * Passed to MyAudioManager.pageAudioSeekPlayPause and called from the MediaPlayer completion
 * callback.
 */
package com.rw.learning.utils;

/**
 * 课本封面audio播放结束
 */
public interface MyAudioFinishedListener {

    void finished();
}
