/*
 * Measures the pixel height of one Chinese character once and hands it to
 * HtmlTextUtil.setCharSize, caching it in private shared preferences so later starts skip the
 * measurement. init returns at once when HtmlTextUtil already holds a height. It uses a stored
 * value when that value is above zero. Otherwise it adds an invisible anchor TextView to the
 * activity's content view, whose posted runnable reads the glyph bounds, removes the anchor, then
 * sets and saves the height.
 */
package com.tortetec.exam.teacher.utis;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 这个类用于支持生僻字单汉字的显示支持，
 */

public class RareWordsSupport {
    private static final String FILE_RARE_WORDS_SUPPORT = "file_rare_words_support";
    private static final String KEY_LINE_HEIGHT = "key_line_height";

    public static void init(Activity activity) {
        // Skip when a height is already held in memory, so repeated calls from several activities
        // do nothing.
        if (HtmlTextUtil.charHeight > 0) return;
        // 0 is the default from load, meaning nothing has been saved yet.
        int dopHeight = load(activity);
        if (dopHeight > 0) {
            System.out.println("===> RareWordsSupport.init() load height from local > " + dopHeight);
            HtmlTextUtil.setCharSize(dopHeight);
            return;
        }
        /* 计算出单个汉字的高度 */
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // If the content view is not a ViewGroup no anchor is added, so no height is measured or
        // saved on this call.
        if (content instanceof ViewGroup) {
            TextView textView = generateAnchor(activity);
            ((ViewGroup) content).addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private static TextView generateAnchor(final Context context) {
        final DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        final TextView textView = new TextView(context);
        textView.setTextSize(16);
        // 6 dp converted to pixels and rounded; at a density of 2.0 this gives (int)(12 + 0.5) =
        // 12.
        textView.setLineSpacing((int) ((6) * dm.density + 0.5f), 1);
        textView.setText("我");
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setVisibility(View.INVISIBLE);
        // Runs later on the UI thread's queue, after the anchor has been added, so its parent can
        // be found and it can remove itself.
        textView.post(new Runnable() {
            @Override
            public void run() {
                TextPaint paint = textView.getPaint();
                Rect bounds = new Rect();
                // Bounds come from the paint at 16sp, so the height is the ink height of the
                // glyph, not the line height.
                paint.getTextBounds("我", 0, 1, bounds);
                System.out.println("===> RareWordsSupport.init() > " + bounds.toString() + " # " + bounds.width() + " : " + bounds.height());
        /* 删除自己 */
                ViewParent parent = textView.getParent();
                if (parent instanceof ViewGroup)
                    ((ViewGroup) parent).removeView(textView);
                HtmlTextUtil.setCharSize(bounds.height());
                save(context, bounds.height());
            }
        });
        return textView;
    }

    private static void save(Context context, int height) {
        SharedPreferences fileRareWordsSupport = context.getSharedPreferences(FILE_RARE_WORDS_SUPPORT, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = fileRareWordsSupport.edit();
        edit.putInt(KEY_LINE_HEIGHT, height);
        // apply writes to disk in the background, but the in-memory value is updated at once, so a
        // following load in the same process sees it.
        edit.apply();
    }

    private static int load(Context context) {
        SharedPreferences fileRareWordsSupport = context.getSharedPreferences(FILE_RARE_WORDS_SUPPORT, Context.MODE_PRIVATE);
        // Returns 0 when the key has never been written.
        return fileRareWordsSupport.getInt(KEY_LINE_HEIGHT, 0);
    }

}
