/*
 * Stateless static helpers; only getVideoUrl uses the two constants. Glide loads are tied to a
 * view's context, or to the application context when the target is not a view. A thumbnail is
 * decoded in three steps: the bounds are read first, then the file is decoded at a power-of-two
 * sample, then the result is scaled down to an exact fit. The keyboard, storage and pop-up helpers
 * read Android system services and display metrics.
 */
package com.rw.learning.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.zengzhi.login.UserBean;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * The platform's helpers for images, the keyboard, video addresses and pop-up positions.
 */
public class Utils {

    /**
     * getVideoUrl appends the encoded parameter straight after this prefix, so the prefix must end
     * with the parameter name and "=".
     */
    private static final String VIDEO_URL = "http://course.example/medical/pmph/pptVideo?json=";
    /**
     * The key handed to AESCrypt for the json parameter; changing it changes every video address
     * built here.
     */
    private static final String AES_KEY = "AES_KEY_PLACEHOLDER";

    public static void showImage(String url, int placeholder, int error, ImageView view) {
        Glide.with(view.getContext()).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(error)).into(view);
    }

    /** Loads the picture into a target of the caller (which does its own work with the bitmap). */
    public static void showImage(String url, int placeholder, int error, SimpleTarget<Bitmap> target) {
        // A SimpleTarget has no view to take a context from, so the load is bound to the
        // application's lifecycle rather than to a screen's.
        Glide.with(BaseApplication.getAppContext()).asBitmap().load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(error)).into(target);
    }

    /**
     * centerInside only shrinks a picture to fit inside the view, never crops it and never
     * enlarges it.
     */
    public static void showImageCenterInside(String url, int placeholder, int error, ImageView view) {
        Glide.with(view.getContext()).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(error).centerInside()).into(view);
    }

    /**
     * circleCrop cuts the picture to a circle; the options add no border.
     */
    public static void showCircleImageWidthBorder(String url, int placeholder, int error, ImageView view) {
        Glide.with(view.getContext()).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(error).circleCrop()).into(view);
    }

    public static void hideKeyBord(View view) {
        hideKeyBord(view.getContext(), view);
    }

    public static void hideKeyBord(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token of any view in the window is enough; the view does not need to have
            // focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getVideoUrl(String base64Json) {
        // With no isbn, no "isbn" key is added to the JSON.
        return getVideoUrl(base64Json, null);
    }

    /**
     * The address of a course video: the resource's Base64 JSON with the user name, the book's isbn
     * (when given) and a fresh token, encrypted into the json parameter.
     */
    public static String getVideoUrl(String base64Json, String isbn) {
        try {
            // The input is Base64 of a JSON object; the keys added below overwrite any keys of the
            // same name that it already holds.
            JSONObject json = new JSONObject(new String(Base64.decode(base64Json, Base64.DEFAULT)));
            UserBean user = BaseApplication.getInstance().getLoginUserData();
            // With nobody logged in, the name is sent as an empty string rather than left out.
            json.put("username", user == null ? "" : user.getUserName());
            if (!TextUtils.isEmpty(isbn)) {
                json.put("isbn", isbn);
            }
            // A fresh random UUID makes each address different, even for the same resource.
            json.put("token", UUID.randomUUID().toString());
            // The encrypted text is URL-encoded as UTF-8 so that it can stand as a query value.
            return VIDEO_URL + URLEncoder.encode(AESCrypt.getInstance(AES_KEY).encrypt(json.toString()), "UTF-8");
        } catch (Exception e) {
            // Any failure (input that is not Base64 or not JSON, or an encryption error) returns
            // the input unchanged instead of an address.
            e.printStackTrace();
            return base64Json;
        }
    }

    public static boolean isSdCardExist() {
        // Only a mounted, writable volume counts; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The picture at path, decoded at most width x height (keeping its proportions). */
    public static Bitmap scaleImageThumbnail(String path, int width, int height) {
        return getImageThumbnail(path, width, height);
    }

    public static Bitmap getImageThumbnail(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this pass returns no bitmap and only fills in outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while halving again would still leave both sides at least the
        // requested size. For a 4000x3000 file and a 500x500 box: 2 gives 2000x1500, 4 gives
        // 1000x750, and 8 would give 375 for the height, so the loop stops at 4.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A null (unreadable file) is returned as is, and a bitmap that already fits is not
        // scaled. Continuing the example, the 1000x750 bitmap is scaled by min(0.5, 0.667) = 0.5,
        // giving 500x375.
        if (bitmap == null || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Math.max keeps a very thin picture from being scaled to a side of 0.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    /** The bitmap as a JPEG of at most maxKb kilobytes (lowering the quality step by step). */
    public static Bitmap compressImageWithQuality(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Integer division counts 1023 bytes as 0 KB. The quality falls from 100 in steps of 10
        // and stops at 10, so after at most nine recompressions the result may still be above
        // maxKb.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // The decoded result keeps the input's pixel size; only the JPEG quality has changed.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String getBase64PicString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // NO_WRAP yields a single line without line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Where a pop-up window shows by its anchor: {x, y}, right-aligned to the screen, below the
     * anchor, or above it when there is no room below.
     */
    public static int[] calculatePopWindowPos(View anchorView, View contentView) {
        int[] anchor = new int[2];
        anchorView.getLocationOnScreen(anchor);
        int screenHeight = anchorView.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = anchorView.getResources().getDisplayMetrics().widthPixels;
        // Measured without limits, so the content's wanted size is known before the window is
        // shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = contentView.getMeasuredHeight();
        // Above the anchor when the room below it is too small. For a 1920-pixel screen, an anchor
        // at y 1700 that is 100 high and content 300 high: 120 < 300, so y = 1700 - 300 = 1400.
        boolean up = screenHeight - anchor[1] - anchorView.getHeight() < height;
        // The x puts the content's right edge at the screen's right edge.
        return new int[]{screenWidth - contentView.getMeasuredWidth(),
                up ? anchor[1] - height : anchor[1] + anchorView.getHeight()};
    }
}
