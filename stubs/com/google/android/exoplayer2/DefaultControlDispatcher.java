// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), a library no registry serves here: a player that decodes nothing
// and plays no sound, but keeps time and reports its state like a player.
package com.google.android.exoplayer2;

/** Hands a control's play/pause on to the player. */
public class DefaultControlDispatcher {
    public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
        return true;
    }
}
