/*
 * Static helpers for image files on disk. They decode files with subsampling above 1280 pixels a
 * side, build fixed-size thumbnails for an ImageView, and convert between Base64 text and files.
 * Others compress a Bitmap to PNG or JPEG, convert between dp and px, and read the EXIF rotation.
 * resetImageOrientation chains several of them: it reads the EXIF angle, decodes with getImage,
 * rotates, and saves the result over the same path. Most failures come back as null, "", -1, 0 or
 * false rather than as exceptions.
 */
package com.tortetec.exam.teacher.utis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.UUID;

/**
 * 加载图片缩放工具类
 */
public final class ImageUtil {

    public static String EXT_PNG = ".png";
    public static String EXT_JPG = ".jpg";

    private static final String TAG = "ImageUtil";
    /**
     * Largest side, in pixels, that getImage(path) decodes at full resolution; see
     * computeSampleSize.
     */
    private static int MAX_IMAGE_DIMENSION = 1280;

    /** 加载图片缩放 */
    public static int loadImage(ImageView view, String path, int width, int height) {
        // Returns 0 once a drawable is set, and -1 when getImage returns null or anything throws.
        // The view is left as it was on failure.
        try {
            Drawable img;
            if ((img = getImage(path, width, height, view.getContext())) != null) {
                view.setImageDrawable(img);
            } else {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
        return 0;
    }

    public static int loadImage(ImageView view, String path) {
        // Uses a default target of 1024x768.
        return loadImage(view, path, 1024, 768);
    }

    /** 获得所需大小的图片 */
    public static Bitmap getImage(String path) {
        Bitmap bitmap = null;
        FileInputStream fs = null;
        try {
            // The first decode, with inJustDecodeBounds, reads only the dimensions. The second
            // decodes pixels using the sample size computed from them.
            fs = new FileInputStream(path);
            FileDescriptor fd = fs.getFD();
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = 1;
            o.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeFileDescriptor(fd, null, o);
            // An outWidth or outHeight of -1 means the header could not be decoded, so no pixels
            // are read.
            if (o.mCancel || o.outWidth == -1 || o.outHeight == -1) {
                return null;
            }
            // A 4000x3000 file gives max(3.125, 2.34), which truncates to 3. BitmapFactory rounds
            // inSampleSize down to a power of two, so 2 in effect.
            o.inSampleSize = computeSampleSize(o.outWidth, o.outHeight);
            o.inJustDecodeBounds = false;
            o.inDither = false;
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;
            o.inPurgeable = true;
            o.inInputShareable = true;

            try {
                // 设置不让系统为Bitmap分配内存
                Field filed = BitmapFactory.Options.class.getField("inNativeAlloc");
                filed.setBoolean(o, true);
            } catch (IllegalArgumentException e) {
                // ignore
                e.printStackTrace();
            } catch (SecurityException e) {
                // ignore
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                // ignore
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                // ignore
                e.printStackTrace();
            }
            bitmap = NBSBitmapFactoryInstrumentation.decodeStream(fs, null, o);
        } catch (IOException e) {
            Log.e(TAG, "", e);
        } catch (OutOfMemoryError er) {
            Log.e(TAG, "Unable to decode file " + path + ". OutOfMemoryError.", er);
        } finally {
            if (null != fs) {
                try {
                    fs.close();
                } catch (IOException e) {
                    Log.e(TAG, "", e);
                }
            }
        }

        return bitmap;
    }

    public static int computeSampleSize(int width, int height) {
        // Both bounds are inclusive, so 1280x1280 gives 1. 2560x1000 gives max(2.0, 0.78) = 2, and
        // 1281x10 truncates 1.0008 to 1.
        if (width <= MAX_IMAGE_DIMENSION && height <= MAX_IMAGE_DIMENSION) {
            return 1;
        } else {
            return (int) Math.max((float) width / MAX_IMAGE_DIMENSION, (float) height / MAX_IMAGE_DIMENSION);
        }
    }

    /** 获取特定大小的图片 */
    public static Drawable getImage(String path, int width, int height, Context context) {
        Drawable image = null;
        try {
            // ThumbnailUtil gets the larger requested side and the limit 1024*1024*3/2 = 1572864.
            // extractThumbnail then takes the intermediate bitmap to width x height.
            Bitmap bitmap = ThumbnailUtil.createImageThumbnail(path, Math.max(width, height), 1024 * 1024 * 3 / 2);
            if (bitmap != null) {
                bitmap = ThumbnailUtil.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
            // A BitmapDrawable is built even when bitmap is null, so null comes back only after an
            // exception.
            image = new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return image;
    }

    // base64字符串转化成图片
    public static String Base64ToPicture(String imgStr, String extName, String imgFilePath) {
        // 对字节数组字符串进行Base64解码并生成图片
        if (imgStr == null || imgStr.equals("") || imgStr.equalsIgnoreCase("null")) // 图像数据为空
            return "";
        // A random 32-hex-digit name and its own dot are appended to imgFilePath. The path should
        // therefore end with a separator, and extName should be passed without a dot. The method
        // returns "" for empty, null or "null" data, null on any decode or write error, and
        // otherwise the new path.
        imgFilePath = imgFilePath + UUID.randomUUID().toString().replaceAll("-", "") + "." + extName;

        FileOutputStream out = null;
        try {
            byte[] b = Base64.decode(imgStr, Base64.DEFAULT);
            out = new FileOutputStream(new File(imgFilePath));
            out.write(b);
            out.flush();
            out.close();
            // out is nulled after a successful close so the finally block does not close it again.
            out = null;
            return imgFilePath;
        } catch (Exception e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "", e);
                }
            }
        }
    }

    /** 在线图片发表图片 */
    public static String pictureToBase64(String img) {
        // Reads the whole file into memory in 8 KB chunks. Base64.DEFAULT inserts line breaks in
        // the output, and "" comes back when the file is missing or reading fails.
        File file = new File(img);
        String base64Code = "";
        if (!file.exists()) {
            return "";
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buff = new byte[8192];
            int n;
            while ((n = in.read(buff)) >= 0) {
                out.write(buff, 0, n);
            }
            byte[] data = out.toByteArray();
            base64Code = new String(Base64.encode(data, Base64.DEFAULT));
            in.close();
            in = null;
            return base64Code;
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "", e);
                }
            }
        }

    }

    /** 压缩图片,并保存 */
    public static boolean saveBitmapFile(Bitmap bitmap, String filename, String exName) {
        // The file is created before the null-bitmap check, so a null bitmap can leave an empty
        // file behind while the method returns false.
        if (null == filename || filename.equals("")) {
            return false;
        }
        File file = new File(filename);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            return false;
        }
        FileOutputStream fs = null;
        BufferedOutputStream os = null;
        try {
            fs = new FileOutputStream(file);
            os = new BufferedOutputStream(fs);
            // Only the exact string "png" selects PNG; anything else, null included, writes JPEG
            // at quality 80.
            if (exName != null && exName.equals("png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, os);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "压缩图片时出错:" + e.getMessage());
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The bitmap is recycled on every path after the null check, success or failure, so
            // callers must not use it afterwards.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return true;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 is 27.5, which
        // becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    // 获取图片旋转信息
    public static int getExifOrientation(String filepath) {
        // Returns 0 when the file cannot be read or has no orientation tag. It also returns 0 for
        // any value other than the three plain rotations, flipped orientations included.
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
            Log.e("test", "cannot read exif", ex);
        }
        if (null != exif) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                }
            }
        }
        return degree;
    }

    public static void resetImageOrientation(String path) {
        int orientation = getExifOrientation(path);
        // Unrotated images are not decoded or rewritten.
        if (0 == orientation) {
            return;
        }
        Matrix m = new Matrix();
        m.postRotate(orientation);
        Bitmap bitmap = getImage(path);
        if (bitmap == null) {
            return;
        }
        // The rotation matrix makes createBitmap swap width and height for 90 and 270 degrees. The
        // rotated copy overwrites the file at path and is recycled by saveBitmapFile.
        saveBitmapFile(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true), path, ImageUtil.EXT_PNG);
    }
}
