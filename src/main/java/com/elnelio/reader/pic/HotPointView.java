package com.elnelio.reader.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.elnelio.common.utils.DeviceUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.obnerio.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pin bitmap i is drawn centred on source point i. The pins list always holds one more bitmap than
 * sPins: one comes from the constructor and one from each addPin.
 */
public class HotPointView extends SubsamplingScaleImageView {
    // Bitmap (preferably a pin image with a transparent background)
    private List<Bitmap> pins = new ArrayList<Bitmap>();
    // Coordinates of the pins for this view
    private List<PointF> sPins = new ArrayList<PointF>();
    // View paint in which to draw the pins
    private final Paint paint = new Paint();
    // Container for coordinates repeatedly used for various calculations. Do not actually reflect view state.
    private final PointF vPin = new PointF();

    public HotPointView(Context context) {
        this(context, null);
    }

    public HotPointView(Context context, AttributeSet attr) {
        super(context, attr);
        initialise();
    }

    /**
     * Coordinates are in source image pixels, not view pixels. They stay anchored to the image as
     * it zooms and pans.
     */
    public void addPin(PointF sCoord) {
        sPins.add(sCoord);
        initialise();
        invalidate();
    }

    /**
     * Loads the hot point icon scaled to 30dp and adds it to the pin bitmaps.
     */
    private void initialise() {
        // The icon is decoded and scaled again on every call, so each pin owns its own 30dp
        // bitmap.
        Bitmap baseBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.hot_icon);
        int width = (int) DeviceUtil.dip2px(30);
        int height = (int) DeviceUtil.dip2px(30);
        Bitmap bitmap = Bitmap.createScaledBitmap(baseBitmap, width, height, true);
        pins.add(bitmap);
    }

    /**
     * Draw pins if the view is ready and pins have been specified.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the image is ready, source-to-view mapping is not available, so only the base
        // image is drawn.
        if (!isReady()) {
            return;
        }
        paint.setAntiAlias(true);
        if ( sPins.size()>0) {
            for (int i = 0; i < sPins.size(); i++) {
                sourceToViewCoord(sPins.get(i), vPin);
                // Half the icon size is subtracted so the icon's centre sits on the point. For a
                // 60px icon at view point (200, 300), it is drawn at (170, 270).
                float vX = vPin.x - (pins.get(i).getWidth() / 2);
                float vY = vPin.y - (pins.get(i).getHeight() / 2);
                canvas.drawBitmap(pins.get(i), vX, vY, paint);
            }
        }
    }
}
