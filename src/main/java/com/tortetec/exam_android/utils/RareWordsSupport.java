/*
 * Measures the pixel height of one CJK character at 16sp once, stores it in SharedPreferences, and
 * passes it to HtmlTextUtil.setCharSize. init does nothing once HtmlTextUtil.charHeight is
 * positive, and reuses a saved height if there is one. Otherwise it adds an invisible anchor
 * TextView to the activity's content view. A runnable posted on that view measures the glyph,
 * removes the view, then sets and saves the height.
 */
package com.tortetec.exam_android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.TextView;

public class RareWordsSupport {

    private static final String FILE_RARE_WORDS_SUPPORT = "file_rare_words_support";
    private static final String KEY_LINE_HEIGHT = "key_line_height";


    public static void init(Activity activity) {
        if (HtmlTextUtil.charHeight > 0) {
            return;
        }

        // load returns 0 when nothing has been saved, and that falls through to a fresh
        // measurement.
        int height = load(activity);
        if (height > 0) {
            //load from local
            System.out.println("===> RareWordsSupport.init() load height from local > " + height);
            HtmlTextUtil.setCharSize(height);
            return;
        }


        View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // If the content view is not a ViewGroup, no anchor is added, so nothing is measured or
        // saved.
        if (view instanceof ViewGroup) {
            TextView textView = generateAnchor(activity);

            ((ViewGroup) view).addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }

    private static TextView generateAnchor(final Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        final TextView textView = new TextView(context);
        textView.setTextSize(16);
        textView.setLineSpacing((int) (6 * metrics.density + 0.5f), 1);
        textView.setText("我");
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setVisibility(View.INVISIBLE);
        // Posted so the bounds are read later, after init has attached the view; removing the view
        // inside the runnable keeps the anchor from staying in the layout.
        textView.post(new Runnable() {
            @Override
            public void run() {
                TextPaint paint = textView.getPaint();
                Rect rect = new Rect();
                // getTextBounds takes the glyph's tight bounds from the paint's text size and
                // typeface alone.
                paint.getTextBounds("我", 0, 1, rect);

                System.out.println("===> RareWordsSupport.init() > " + rect.toString() + " # " + rect.width() + " : " + rect.height());

                //load from view
                ViewParent parent = textView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(textView);
                }

                HtmlTextUtil.setCharSize(rect.height());
                //save the height
                save(context, rect.height());
            }
        });
        return textView;
    }

    private static void save(Context context, int height) {
        context.getSharedPreferences(FILE_RARE_WORDS_SUPPORT, Context.MODE_PRIVATE).edit().putInt(KEY_LINE_HEIGHT, height).apply();
    }

    private static int load(Context context) {
        return context.getSharedPreferences(FILE_RARE_WORDS_SUPPORT, Context.MODE_PRIVATE).getInt(KEY_LINE_HEIGHT, 0);
    }

}
