package com.rw.learning.platform.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The progress ring of a page's sound recording: the course module's SoundRecordProgressView.
 */
public class SoundRecordProgressView extends com.obnerio.course.widget.SoundRecordProgressView {

    public SoundRecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
