package host;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

/**
 * The host's Paint measures a text in proportion to its size, as a device's fonts do: a wide (CJK, full-width)
 * character takes one em, any other about half of one, times the text size and scale. Robolectric's own Paint gives
 * one pixel a character whatever the size, so a view that grows or shrinks its text until it fills a width never
 * gets there. Text layout (StaticLayout's line breaks and ellipsizing) keeps Robolectric's measure.
 * Named in src/test/resources/robolectric.properties, so every runner (the start command, host.Device's) has it.
 */
@Implements(Paint.class)
public class ShadowTextPaint extends ShadowPaint {
    private static final float NARROW = 0.55f;

    @Override
    @Implementation
    protected float measureText(String text) {
        return measureText(text, 0, text.length());
    }

    @Override
    @Implementation
    protected float measureText(String text, int start, int end) {
        return measureText((CharSequence) text, start, end);
    }

    @Override
    @Implementation
    protected float measureText(char[] text, int index, int count) {
        return measureText(new String(text, index, count));
    }

    @Override
    @Implementation
    protected float measureText(CharSequence text, int start, int end) {
        float ems = 0;
        for (int i = start; i < end; i++) {
            ems += text.charAt(i) >= 0x2E80 ? 1 : NARROW;
        }
        // Robolectric's measure of one character is the text scale
        return ems * getTextSize() * super.measureText("x");
    }
}
