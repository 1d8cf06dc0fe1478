// Stand-in for the Dolit video player (cn.dolit.media.player), a library no registry serves here: a plain view that decodes
// and shows no video, but keeps time and reports prepared, completion and errors like a player.
package cn.dolit.media.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;

/**
 * setVideoPath() reads the length and size (through MediaMetadataRetriever, for local media only) and then, on
 * the main looper, reports prepared, or an error when a local file is missing. While started, the position
 * follows the clock at the set speed; at the end (when the length is known) completion is reported. A tap
 * shows or hides the media controller.
 */
public class VideoView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            positionMs = durationMs;
            playingSince = -1;
            playing = false;
            if (completionListener != null) {
                completionListener.onCompletion(VideoView.this);
            }
        }
    };
    private DolitBaseMediaPlayer.OnErrorListener errorListener;
    private DolitBaseMediaPlayer.OnPreparedListener preparedListener;
    private DolitBaseMediaPlayer.OnCompletionListener completionListener;
    private MediaController controller;
    private View bufferingIndicator;
    private boolean prepared;
    private boolean playing;
    private long durationMs;
    private long positionMs;
    private long playingSince = -1;
    private float speed = 1f;
    private int generation;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null) {
                    controller.toggle();
                }
            }
        });
    }

    public void setOnErrorListener(DolitBaseMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnPreparedListener(DolitBaseMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(DolitBaseMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setMediaBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    /** Puts the controller over the bottom of the video unless the layout already holds it. */
    public void setMediaController(MediaController mediaController) {
        controller = mediaController;
        if (controller.getParent() == null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        controller.setMediaPlayer(this);
    }

    public void setVideoPath(final String path) {
        stopClock();
        final int opened = ++generation;
        prepared = false;
        positionMs = 0;
        durationMs = 0;
        showBuffering(true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (opened == generation) {
                    open(path);
                }
            }
        });
    }

    private void open(String path) {
        Uri uri = Uri.parse(path);
        boolean local = uri.getScheme() == null || "file".equals(uri.getScheme());
        showBuffering(false);
        if (local && !new File(uri.getPath()).exists()) {
            playing = false;
            if (errorListener != null) {
                errorListener.onError(this, DolitBaseMediaPlayer.MEDIA_ERROR_UNKNOWN, DolitBaseMediaPlayer.MEDIA_ERROR_IO, 0);
            }
            return;
        }
        int width = 0;
        int height = 0;
        if (local) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(uri.getPath());
                durationMs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (RuntimeException e) {
                durationMs = 0;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing to free
                }
            }
        }
        prepared = true;
        if (preparedListener != null) {
            preparedListener.onPrepared(this, width, height);
        }
        startClock();
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void startClock() {
        if (playing && prepared && playingSince < 0) {
            playingSince = SystemClock.elapsedRealtime();
            if (durationMs > 0) {
                handler.postDelayed(end, (long) (Math.max(0, durationMs - positionMs) / speed));
            }
        }
    }

    private void stopClock() {
        if (playingSince >= 0) {
            positionMs = getCurrentPosition();
            playingSince = -1;
        }
        handler.removeCallbacks(end);
    }

    public void start() {
        if (positionMs >= durationMs && durationMs > 0) {
            positionMs = 0;
        }
        playing = true;
        startClock();
    }

    public void pause() {
        stopClock();
        playing = false;
    }

    public boolean canPause() {
        return true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long ms) {
        stopClock();
        positionMs = Math.max(0, durationMs > 0 ? Math.min(ms, durationMs) : ms);
        startClock();
    }

    /** The position in ms. */
    public int getCurrentPosition() {
        long position = positionMs;
        if (playingSince >= 0) {
            position += (long) ((SystemClock.elapsedRealtime() - playingSince) * speed);
        }
        return (int) (durationMs > 0 ? Math.min(position, durationMs) : position);
    }

    /** The length in ms, 0 while unknown. */
    public int getDuration() {
        return (int) durationMs;
    }

    public void setSpeed(float speed) {
        stopClock();
        this.speed = speed > 0 ? speed : 1f;
        startClock();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopClock();
        generation++;
        super.onDetachedFromWindow();
    }
}
