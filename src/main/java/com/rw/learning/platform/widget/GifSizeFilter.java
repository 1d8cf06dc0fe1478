/*
 * In the Matisse picker, rejects GIFs that are smaller than the given width and height or larger
 * than the byte limit, returning an IncapableCause shown as a dialog. Every other item passes with
 * null.
 */
package com.rw.learning.platform.widget;

import android.content.Context;
import android.graphics.Point;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The picture picker's rule for GIFs: at least minWidth x minHeight and at most maxSize bytes.
 */
public class GifSizeFilter extends Filter {

    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    public Set<MimeType> constraintTypes() {
        Set<MimeType> types = new HashSet<>();
        types.add(MimeType.GIF);
        return types;
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // needFiltering checks the item against constraintTypes, so a non-GIF item returns null
        // here without being measured.
        if (!needFiltering(context, item)) {
            return null;
        }
        Point size = PhotoMetadataUtils.getBitmapBound(context.getContentResolver(), item.getContentUri());
        if (size.x < mMinWidth || size.y < mMinHeight || item.size > mMaxSize) {
            // Dividing by Filter.K twice turns the byte limit into the MB figure in the message;
            // integer division rounds it down.
            return new IncapableCause(IncapableCause.DIALOG, "GIF: at least " + mMinWidth + "x" + mMinHeight
                    + ", at most " + mMaxSize / Filter.K / Filter.K + " MB");
        }
        return null;
    }
}
