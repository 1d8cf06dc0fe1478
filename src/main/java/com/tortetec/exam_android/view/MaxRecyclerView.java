/*
 * RecyclerView that is measured with a very large AT_MOST height instead of the parent's spec, so
 * it grows to fit its content, for example inside a scrolling parent.
 */
package com.tortetec.exam_android.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MaxRecyclerView extends RecyclerView {
    public MaxRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxRecyclerView(@NonNull Context context) {
        super(context);
    }

    /**
     * MAX_VALUE >> 2 keeps the size within the bits MeasureSpec leaves beside its mode.
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        //重新构造一个高度值not as MeasureSpec.UNSPECIFIED mode.
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
