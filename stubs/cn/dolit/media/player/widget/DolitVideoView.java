// Stand-in for the Dolit video player (cn.dolit.media.player), a library no registry serves here: a plain view that decodes
// and shows no video, but keeps time and reports prepared, completion and errors like a player.
package cn.dolit.media.player.widget;

import android.content.Context;
import android.util.AttributeSet;

public class DolitVideoView extends VideoView {

    public DolitVideoView(Context context) {
        super(context);
    }

    public DolitVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
