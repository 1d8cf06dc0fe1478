// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), a library no registry serves here: a player that decodes nothing
// and plays no sound, but keeps time and reports its state like a player.
package com.google.android.exoplayer2;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * prepare() reads the media's length (through MediaMetadataRetriever, for local media only) and, on the main
 * looper, reports loading and then READY, or an error when a local file is missing. While playing, the position
 * follows the clock and the player turns ENDED at the end (at once when the length is unknown).
 */
public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            positionMs = durationMs;
            playingSince = -1;
            setState(STATE_ENDED);
        }
    };
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs;
    private long positionMs;
    private long playingSince = -1;
    private int generation;

    SimpleExoPlayer() {
    }

    public void prepare(final MediaSource source) {
        handler.removeCallbacks(end);
        final int prepared = ++generation;
        positionMs = 0;
        playingSince = -1;
        durationMs = 0;
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (prepared != generation) {
                    return;
                }
                for (EventListener l : listeners) {
                    l.onLoadingChanged(true);
                }
                Uri uri = source.getUri();
                boolean local = uri.getScheme() == null || "file".equals(uri.getScheme());
                if (local && !new File(uri.getPath()).exists()) {
                    ExoPlaybackException error = new ExoPlaybackException(new FileNotFoundException(uri.getPath()));
                    for (EventListener l : listeners) {
                        l.onLoadingChanged(false);
                        l.onPlayerError(error);
                    }
                    setState(STATE_IDLE);
                    return;
                }
                durationMs = readDuration(uri, local);
                for (EventListener l : listeners) {
                    l.onLoadingChanged(false);
                }
                setState(STATE_READY);
                startClock();
            }
        });
    }

    private static long readDuration(Uri uri, boolean local) {
        if (!local && !"content".equals(uri.getScheme())) {
            // Remote media gets length 0 in this stub, so it ends as soon as it plays. The library
            // reads the length from the stream and reports C.TIME_UNSET while it is unknown.
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri.getPath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    /** Starts the position moving and the end timer when the player plays. */
    private void startClock() {
        if (playWhenReady && state == STATE_READY && playingSince < 0) {
            playingSince = SystemClock.elapsedRealtime();
            handler.postDelayed(end, Math.max(0, durationMs - positionMs));
        }
    }

    private void stopClock() {
        if (playingSince >= 0) {
            positionMs = getCurrentPosition();
            playingSince = -1;
        }
        handler.removeCallbacks(end);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        if (play == playWhenReady) {
            return;
        }
        stopClock();
        playWhenReady = play;
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
        startClock();
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentPosition() {
        if (playingSince < 0) {
            return positionMs;
        }
        return Math.min(durationMs, positionMs + SystemClock.elapsedRealtime() - playingSince);
    }

    @Override
    public void seekTo(long positionMs) {
        stopClock();
        this.positionMs = Math.max(0, Math.min(durationMs, positionMs));
        if (state == STATE_ENDED) {
            // The state returns to READY without onPlayerStateChanged being called. The library
            // reports the change of state after a seek from the ended state.
            state = STATE_READY;
        }
        for (EventListener l : listeners) {
            l.onSeekProcessed();
        }
        startClock();
    }

    @Override
    public void stop() {
        stop(false);
    }

    @Override
    public void stop(boolean reset) {
        stopClock();
        generation++;
        if (reset) {
            positionMs = 0;
            durationMs = 0;
        }
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stopClock();
        generation++;
        listeners.clear();
        state = STATE_IDLE;
    }
}
