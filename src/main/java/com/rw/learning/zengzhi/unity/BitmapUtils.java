package com.rw.learning.zengzhi.unity;

import android.graphics.Bitmap;

import com.rw.learning.zengzhi.reader.ImageBean;

import java.io.File;

/**
 * Shrinks the book's pictures for thumbnails, through the app's picture helper.
 */
public class BitmapUtils {

    /** Decodes data scaled down to about reqWidth x reqHeight. */
    public static Bitmap getImageWithBounds(byte[] data, int reqWidth, int reqHeight) {
        return com.elnelio.unity.BitmapUtils.getImageWithBounds(data, reqWidth, reqHeight);
    }

    /** Re-encodes bitmap as JPEG under limit KB, saves it to destFile and returns it decoded again. */
    public static Bitmap compressImageWithQualityAndSave(Bitmap bitmap, int limit, ImageBean bean, File destFile) {
        return com.elnelio.unity.BitmapUtils.compressImageWithQualityAndSave(bitmap, limit, null, destFile);
    }
}
