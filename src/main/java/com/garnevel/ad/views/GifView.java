/*
 * View that plays a decoded Movie (an animated GIF) in a loop. Each onDraw picks the frame for the
 * time elapsed since the first draw, scales it to fit the view while keeping its aspect ratio,
 * centres it, and calls invalidate to schedule the next frame.
 */
package com.garnevel.ad.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays the ad when it is an animated GIF: the movie is scaled to fit the view and redrawn at the
 * running time, looping.
 */
public class GifView extends View {

    private Movie movie;
    private long start;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifResource(InputStream in) {
        movie = Movie.decodeStream(in);
        start = 0;
        // Movie drawing is done on a software layer, as Movie does not draw on a
        // hardware-accelerated canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // A start of 0 marks that nothing has been drawn yet, so playback begins at the first
        // drawn frame.
        if (start == 0) {
            start = now;
        }
        // A duration of 0 (a single-frame image) would make the modulo below divide by zero, so
        // 1000 ms is used instead.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - start) % duration));
        // Fits the whole frame; for example, a 200x100 frame in a 400x400 view gets min(2, 4) = 2.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.scale(scale, scale);
        // The offsets are in scaled units, which centres the frame; with the example above the
        // frame is drawn at (0, 50).
        movie.draw(canvas, (getWidth() / scale - movie.width()) / 2f, (getHeight() / scale - movie.height()) / 2f);
        canvas.restore();
        // Requesting a redraw from onDraw keeps the animation running for as long as the view is
        // drawn.
        invalidate();
    }
}
