/*
 * Shrinks images for display and storage. One method decodes bytes at a reduced sample size chosen
 * from the target size. The others re-encode a bitmap as JPEG at falling quality until it fits a
 * limit in kilobytes, then decode that JPEG back. The quality methods recycle the bitmap they are
 * given, so callers must not draw it afterwards.
 */
package com.elnelio.unity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elnelio.reader.ImageBean;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.commons.io.FileUtils;

public class BitmapUtils {

    //压缩通过加载本地或者网络图片
    //宽度 高度
    public static Bitmap getImageWithBounds(byte[] data,int reqWidth,int reqHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        //不加载bitmap到内存中
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeByteArray(data,0,data.length,options);
        //bitmap到内存
        options.inJustDecodeBounds = false;
        int outWidth=options.outWidth;
        int outHeight=options.outHeight;
        //默认缩放比例
        int inSampleSize=1;

        // Only the longer side is checked. A 4000x3000 image with a 1000-wide target gives
        // 4000/1000 = 4, and a 1000x3000 image with an 800-high target gives 3.75, truncated to 3.
        if (outWidth>outHeight&&outWidth>reqWidth){//图片宽度大于控件宽度 需要进行缩放,按照宽度比例去缩放
            inSampleSize=(int)(options.outWidth/(float)reqWidth);
        }else if (outWidth<=outHeight&&outHeight>reqHeight){//图片高度大于控件高度
            inSampleSize=(int)(options.outHeight/(float)reqHeight);
        }
        // Catches a non-positive ratio, such as one produced by a negative requested size.
        if (inSampleSize<=0){
            inSampleSize=1;
        }
        options.inSampleSize=inSampleSize;

        Bitmap compressBitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(data,0,data.length,options);

        return compressBitmap;
    }



    //质量压缩
    public static Bitmap compressImageWithQuality(Bitmap bitmap, int limit) {
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Size is measured in whole kilobytes by integer division, so 1500 bytes counts as 1
        // against limit.
        while (baos.toByteArray().length / 1024 > limit) {
            // Quality steps through 100, 90, ... 10, then 9 down to 5. At 5 the loop stops even if
            // the data is still over limit.
            if (options > 10) {
                options -= 10;
            } else {
                if (options > 5) {
                    options -= 1;
                } else {
                    break;
                }
            }
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            //如果压缩到该质量限制数量以下，跳出循环不再压缩
        }
        Bitmap postBitmap = NBSBitmapFactoryInstrumentation.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
        // The source bitmap is recycled only after its last compress call.
        bitmap.recycle();
        return postBitmap;
    }

    //质量压缩同时保存文件
    public static Bitmap compressImageWithQualityAndSave(Bitmap bitmap, int limit, ImageBean bean, File destFile) {
        Bitmap postBitmap = null;
        // Any failure is swallowed. The result stays null, or is the decoded bitmap if only the
        // file write failed, and in either case the source is left unrecycled.
        try {
            int options = 100;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
            // Same loop as in compressImageWithQuality, but the quality floor is 1 rather than 5.
            while (baos.toByteArray().length / 1024 > limit) {
                if (options > 10) {
                    options -= 10;
                } else {
                    if (options > 1) {
                        options -= 1;
                    } else {
                        break;
                    }
                }
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                //如果压缩到该质量限制数量以下，跳出循环不再压缩
            }
            postBitmap = NBSBitmapFactoryInstrumentation.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
            // The saved file holds the same JPEG bytes that were decoded into the returned bitmap.
            FileUtils.writeByteArrayToFile(destFile, baos.toByteArray());
            bitmap.recycle();
        } catch (Exception e) {
        }
        return postBitmap;
    }


    //质量压缩
    public static Bitmap compressImageWithQualitye(Bitmap bitmap, int limit, ImageBean bean) {
        Bitmap postBitmap = null;
        try {
            // Same steps and quality floor of 1 as compressImageWithQualityAndSave, but nothing is
            // written to disk.
            int options = 100;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
            while (baos.toByteArray().length / 1024 > limit) {
                if (options > 10) {
                    options -= 10;
                } else {
                    if (options > 1) {
                        options -= 1;
                    } else {
                        break;
                    }
                }
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                //如果压缩到该质量限制数量以下，跳出循环不再压缩
            }
            postBitmap = NBSBitmapFactoryInstrumentation.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
            bitmap.recycle();
        } catch (Exception e) {
        }
        return postBitmap;
    }


}
