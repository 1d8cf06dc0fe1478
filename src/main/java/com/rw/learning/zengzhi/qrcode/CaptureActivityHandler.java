/*
 * Decodes camera preview frames with ZXing, one frame at a time. The constructor sets the reader's
 * hints and asks CameraManager for a first frame. onPreviewFrame tries the whole frame; when no
 * code is read it asks for the next frame, so a new frame is requested only after the last one
 * failed. A read result is posted to the main looper and handed to the scan screen, unless
 * quitSynchronously has set quit first. quitSynchronously also drops any posted result that has
 * not run yet.
 */
package com.rw.learning.zengzhi.qrcode;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Decodes the camera's preview frames one by one until a code is read, then hands the text to the
 * scan screen.
 */
public final class CaptureActivityHandler extends Handler implements Camera.PreviewCallback {
    private final QRcodeCaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean quit;

    public CaptureActivityHandler(QRcodeCaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Bound to the main looper, so posted results run on the UI thread, where the activity is
        // updated.
        super(Looper.getMainLooper());
        this.activity = activity;
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        // A null or empty format list and a null character set are left out of the hints, so the
        // reader uses its own defaults for them.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        CameraManager.get().requestPreviewFrame(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // A frame that arrives after quit, or has no data, is dropped without asking for another,
        // and that ends the decoding loop.
        if (quit || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // The crop is the full frame, from (0,0) with the preview's width and height, and
            // false means the image is not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
            final Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            post(new Runnable() {
                @Override
                public void run() {
                    // quit is checked again here because quitSynchronously may run between posting
                    // and running.
                    if (!quit) activity.handleResultFromScan(result, null);
                }
            });
        } catch (ReaderException | IllegalArgumentException e) {
            // No code found, or a frame the source rejects, leads to a request for the next frame,
            // and this is what keeps the scan going.
            CameraManager.get().requestPreviewFrame(this);
        } finally {
            // reset clears the state that decodeWithState keeps between calls, so each frame
            // starts fresh whether it was read or not.
            reader.reset();
        }
    }

    public void quitSynchronously() {
        quit = true;
        removeCallbacksAndMessages(null);
    }
}
