package com.tortetec.exam_android.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Small views shared by the list screens.
 */
public class UIUtil {

    /** The footer that ends a list once every page has been loaded. */
    public static View getView(Context context, ViewGroup parent) {
        TextView end = new TextView(context);
        end.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        end.setGravity(Gravity.CENTER);
        end.setPadding(0, 24, 0, 24);
        end.setText("没有更多数据了");
        return end;
    }
}
