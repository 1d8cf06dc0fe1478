// Stand-in for EasyPhotos' album activity (library not served): the same picture grid as the Matisse stand-in,
// loading through EasyPhotos' ImageEngine and answering the picked paths under "keyOfEasyPhotosResultPaths".
package com.huantansheng.easyphotos.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.huantansheng.easyphotos.AlbumBuilder;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;

public class EasyPhotosActivity extends MatisseActivity {
    public static final String RESULT_PATHS = "keyOfEasyPhotosResultPaths";
    public static AlbumBuilder builder;

    @Override
    protected void configure() {
        mimeTypes = MimeType.ofImage();
        if (builder == null) return;
        maxSelectable = builder.count;
        capture = builder.showCamera && builder.fileProviderAuthority != null;
        captureStrategy = new CaptureStrategy(true, builder.fileProviderAuthority);
    }

    @Override
    protected void loadThumbnail(ImageView view, Item item) {
        if (builder == null || builder.imageEngine == null || item.path == null) super.loadThumbnail(view, item);
        else if (item.isGif()) builder.imageEngine.loadGifAsBitmap(this, item.path, view);
        else builder.imageEngine.loadPhoto(this, item.path, view);
    }

    @Override
    protected Intent result(ArrayList<Uri> uris, ArrayList<String> paths) {
        // Only the path list is returned here, while EasyPhotos' own activity also puts the picked
        // photos and the original-size choice into the result.
        return new Intent().putStringArrayListExtra(RESULT_PATHS, paths);
    }
}
