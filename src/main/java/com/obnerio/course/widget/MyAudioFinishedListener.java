/*
 * Callback run when a player started by MyAudioManager reaches its end.
 */
package com.obnerio.course.widget;

public interface MyAudioFinishedListener {

    void finished();
}
