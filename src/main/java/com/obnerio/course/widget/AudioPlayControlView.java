package com.obnerio.course.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * A play/pause bar for an audio player. Its own button goes through the control dispatcher, so a
 * screen can stop its other sounds first; pause/rePlay/autoStop are the screen's own calls.
 */
public class AudioPlayControlView extends LinearLayout {

    private final TextView playButton;
    private SimpleExoPlayer player;
    private DefaultControlDispatcher dispatcher = new DefaultControlDispatcher();

    public AudioPlayControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        playButton = new TextView(context);
        playButton.setPadding(24, 12, 24, 12);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    boolean play = !isPlaying();
                    if (player.getPlaybackState() == Player.STATE_ENDED) {
                        player.seekTo(0);
                    }
                    dispatcher.dispatchSetPlayWhenReady(player, play);
                }
                showState();
            }
        });
        addView(playButton);
        showState();
    }

    public void setControlDispatcher(DefaultControlDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                showState();
            }
        });
        showState();
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady()
                && player.getPlaybackState() != Player.STATE_ENDED && player.getPlaybackState() != Player.STATE_IDLE;
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        showState();
    }

    /** Plays on from where it stopped, or from the start once it had ended. */
    public void rePlay() {
        if (player != null) {
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                player.seekTo(0);
            }
            player.setPlayWhenReady(true);
        }
        showState();
    }

    /** Stops the sound and lets the player go (when its page or dialog closes). */
    public void autoStop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        showState();
    }

    private void showState() {
        playButton.setText(isPlaying() ? "❚❚" : "▶");
    }
}
