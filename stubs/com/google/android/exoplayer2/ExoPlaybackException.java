// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), a library no registry serves here: a player that decodes nothing
// and plays no sound, but keeps time and reports its state like a player.
package com.google.android.exoplayer2;

/** A failure of playback, such as a media file that is not there. */
public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
