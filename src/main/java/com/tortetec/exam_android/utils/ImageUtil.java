package com.tortetec.exam_android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns an answer photo upright before it is uploaded.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /** The clockwise turn (0, 90, 180 or 270) that the photo's EXIF data asks for; 0 if none. */
    public static int getExifOrientation(String filepath) {
        try {
            int o = new ExifInterface(filepath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** Rewrites the photo (as JPEG) turned by its EXIF orientation, so that it shows upright everywhere. */
    public static void resetImageOrientation(String filepath) {
        int degree = getExifOrientation(filepath);
        Bitmap bitmap = BitmapFactory.decodeFile(filepath);
        if (degree == 0 || bitmap == null) {
            return;
        }
        Matrix m = new Matrix();
        m.postRotate(degree);
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        try (FileOutputStream out = new FileOutputStream(filepath)) {
            upright.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtil.e("resetImageOrientation: " + e);
        }
    }
}
