package com.obnerio.control.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.dolit.media.player.widget.VideoView;

/** The video view of the PPT reader's floating window: the player's view, controlled by a FloatVideoController. */
public class FloatVideoView extends VideoView {

    public FloatVideoView(Context context) {
        super(context);
    }

    public FloatVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
