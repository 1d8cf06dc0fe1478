// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), a library no registry serves here: a player that decodes nothing
// and plays no sound, but keeps time and reports its state like a player.
package com.google.android.exoplayer2;

/** Nothing is buffered here. */
public class DefaultLoadControl {
}
