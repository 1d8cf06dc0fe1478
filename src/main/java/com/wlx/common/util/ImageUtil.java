package com.wlx.common.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * The picture helpers of com.elnelio.common.utils.ImageUtils (Bytes2Bimap, imageZoom), under the
 * name that the reader code imports, and bitmap2Bytes for the images the reader inlines in HTML.
 */
public class ImageUtil extends com.elnelio.common.utils.ImageUtils {

    private ImageUtil() {
    }

    /** The picture as PNG, base64-encoded: the text of a data: URL. */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encode(out.toByteArray(), Base64.NO_WRAP);
    }
}
