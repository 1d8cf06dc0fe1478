// Stand-in for the Dolit video player (cn.dolit.media.player), a library no registry serves here: a plain view that decodes
// and shows no video, but keeps time and reports prepared, completion and errors like a player.
package cn.dolit.media.player.widget;

/** The player's listeners; the sender is the video view. */
public class DolitBaseMediaPlayer {

    /** The "what" and "extra" of an error: an unknown failure, reading the media failed. */
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_IO = -1004;

    public interface OnErrorListener {
        boolean onError(Object sender, int what, int extra, long currentPosition);
    }

    public interface OnPreparedListener {
        void onPrepared(Object sender, int width, int height);
    }

    public interface OnCompletionListener {
        void onCompletion(Object sender);
    }
}
