/*
 * A Matisse picker filter for GIFs only: it reads the picked item's pixel bounds and byte size,
 * then returns a dialog cause to refuse the item, or null to accept it.
 */
package com.obnerio.course.common;

import android.content.Context;
import android.graphics.Point;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import java.util.Set;

/** Refuses a GIF that is smaller than the given size or larger than the given number of bytes. */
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
        return MimeType.of(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // Items whose type is not in constraintTypes skip the check and pass.
        if (!needFiltering(context, item)) {
            return null;
        }
        Point size = PhotoMetadataUtils.getBitmapBound(context.getContentResolver(), item.getContentUri());
        // The limits include their edges. With a 320x320 minimum, 320x320 passes and 320x319 is
        // refused, and a size equal to mMaxSize passes.
        if (size.x < mMinWidth || size.y < mMinHeight || item.size > mMaxSize) {
            // mMaxSize / K / K uses integer division, so the limit shown in the message is rounded
            // down.
            return new IncapableCause(IncapableCause.DIALOG,
                    "GIF: at least " + mMinWidth + "x" + mMinHeight + ", at most " + mMaxSize / K / K + "M");
        }
        return null;
    }
}
