/*
 * Subclasses UnityPlayer so that kill() only writes a debug log line; this override never calls
 * the superclass kill().
 */
package com.obnerio.elearning;

import android.content.ContextWrapper;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/*
    复写UnityPlayer的kill()，这样在触发到kill()的时候控制权就移交给了此类，只记录日志
 */
public class MyUnityPlayer extends UnityPlayer {
    public MyUnityPlayer(ContextWrapper contextWrapper) {
        super(contextWrapper);
    }
    @Override
    protected void kill() {
        Log.d("kill","kill the unity");
        // 当unity销毁时触发
    }

}
