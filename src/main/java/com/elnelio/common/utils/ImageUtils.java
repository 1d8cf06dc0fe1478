package com.elnelio.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import com.elnelio.unity.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Picture helpers: scaled decoding, turning by the photo's orientation, quality compression (done
 * by com.elnelio.unity.BitmapUtils) and base64 text for uploads.
 */
public class ImageUtils {

    protected ImageUtils() {
    }

    /** The picture decoded at most about width x height (it keeps its proportions). */
    public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    public static Bitmap getImageWithBounds(byte[] data, int reqWidth, int reqHeight) {
        return BitmapUtils.getImageWithBounds(data, reqWidth, reqHeight);
    }

    /** The picture re-encoded as JPEG until it is at most limit KB. */
    public static Bitmap compressImageWithQuality(Bitmap bitmap, int limit) {
        return BitmapUtils.compressImageWithQuality(bitmap, limit);
    }

    /** As compressImageWithQuality, and the JPEG is saved to destFile. */
    public static Bitmap compressImageWithQualityAndSave(Bitmap bitmap, int limit, File destFile) {
        return BitmapUtils.compressImageWithQualityAndSave(bitmap, limit, null, destFile);
    }

    public static Bitmap Bytes2Bimap(byte[] data) {
        return data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap imageZoom(Bitmap bitmap, double newWidth, double newHeight) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The photo at this path, turned upright by its EXIF orientation. */
    public static Bitmap orientation(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The picture as base64 JPEG text. */
    public static String getBase64PicString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
