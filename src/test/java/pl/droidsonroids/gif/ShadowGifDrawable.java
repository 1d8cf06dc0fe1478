/*
 * Robolectric runs these methods in place of GifDrawable's own, so neither constructor decodes
 * anything, and bounds, drawing, invalidation, alpha and colour-filter calls do nothing.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A GifDrawable without its native decoder (see ShadowGifInfoHandle): a still, empty drawable. */
@Implements(GifDrawable.class)
public class ShadowGifDrawable {

    /**
     * The resource named by id is never read, so a test needs no GIF data and no decoder for it.
     */
    @Implementation
    protected void __constructor__(Resources res, int id) {
    }

    @Implementation
    protected void __constructor__(GifInfoHandle handle, GifDrawable old, ScheduledThreadPoolExecutor executor,
            boolean renderOnDraw) {
    }

    @Implementation
    protected int getIntrinsicWidth() {
        // The drawable reports one pixel each way, not zero, so a view sized to it still gets a
        // 1x1 content area.
        return 1;
    }

    @Implementation
    protected int getIntrinsicHeight() {
        return 1;
    }

    @Implementation
    protected void onBoundsChange(Rect bounds) {
    }

    @Implementation
    protected void draw(Canvas canvas) {
    }

    @Implementation
    protected void invalidateSelf() {
    }

    @Implementation
    protected boolean setVisible(boolean visible, boolean restart) {
        // Per Drawable's contract, false reports that the visibility did not change.
        return false;
    }

    @Implementation
    protected boolean isStateful() {
        return false;
    }

    @Implementation
    protected boolean onStateChange(int[] state) {
        return false;
    }

    @Implementation
    protected void setAlpha(int alpha) {
    }

    @Implementation
    protected void setColorFilter(ColorFilter filter) {
    }

    @Implementation
    protected int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
