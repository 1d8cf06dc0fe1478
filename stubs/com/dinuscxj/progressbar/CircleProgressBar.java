// Stand-in for dinuscxj's CircleProgressBar (library not served): progress drawn as an arc round a grey ring,
// with the formatter's text (by default the percentage) in the middle; a null formatter shows no text.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG), arc = new Paint(Paint.ANTI_ALIAS_FLAG), text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100, progress;
    private ProgressFormatter formatter = (p, m) -> (m == 0 ? 0 : p * 100 / m) + "%";

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    /**
     * The layout's attributes are not read in this stub: the ring is always 3dp light grey, with a
     * blue arc and 11dp text. The library instead takes the stroke width, colours and style from
     * its XML attributes.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(3 * density);
        ring.setColor(Color.LTGRAY);
        arc.set(ring);
        arc.setColor(0xFF1E88E5);
        text.setColor(0xFF1E88E5);
        text.setTextSize(11 * density);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgressFormatter(ProgressFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ring.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        bounds.set(inset, inset, size - inset, size - inset);
        canvas.drawOval(bounds, ring);
        canvas.drawArc(bounds, -90, max <= 0 ? 0 : 360f * Math.min(progress, max) / max, false, arc);
        if (formatter != null) {
            CharSequence s = formatter.format(progress, max);
            canvas.drawText(s, 0, s.length(), size / 2, size / 2 - (text.descent() + text.ascent()) / 2, text);
        }
    }
}
