// Stand-in for Matisse's SelectionCreator (library not served): the picker's options, then forResult starts it.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    private final Activity activity;
    public final Set<MimeType> mimeTypes;
    public boolean countable, capture;
    public CaptureStrategy captureStrategy;
    public int maxSelectable = 1, gridExpectedSize, themeId;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public float thumbnailScale = 0.5f;
    public final List<Filter> filters = new ArrayList<>();
    public ImageEngine imageEngine;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        this.mimeTypes = mimeTypes;
    }

    /** Images and videos are listed together; with one kind chosen only that kind is there anyway. */
    public SelectionCreator showSingleMediaType(boolean single) { return this; }

    public SelectionCreator countable(boolean countable) { this.countable = countable; return this; }

    public SelectionCreator capture(boolean enable) { capture = enable; return this; }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) { captureStrategy = strategy; return this; }

    /**
     * Any value is kept here, unlike Matisse, which throws IllegalArgumentException for a value
     * below one.
     */
    public SelectionCreator maxSelectable(int max) { maxSelectable = max; return this; }

    public SelectionCreator addFilter(Filter filter) { filters.add(filter); return this; }

    public SelectionCreator gridExpectedSize(int size) { gridExpectedSize = size; return this; }

    public SelectionCreator restrictOrientation(int orientation) { this.orientation = orientation; return this; }

    /**
     * Any scale is kept here, unlike Matisse, which throws IllegalArgumentException unless the
     * scale is above zero and at most one.
     */
    public SelectionCreator thumbnailScale(float scale) { thumbnailScale = scale; return this; }

    public SelectionCreator theme(int themeId) { this.themeId = themeId; return this; }

    public SelectionCreator imageEngine(ImageEngine engine) { imageEngine = engine; return this; }

    public void forResult(int requestCode) {
        MatisseActivity.spec = this;
        activity.startActivityForResult(new Intent(activity, MatisseActivity.class), requestCode);
    }
}
