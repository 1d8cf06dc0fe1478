// Stand-in for EasyPhotos' AlbumBuilder (library not served): the album's options; start opens it for a result.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public final class AlbumBuilder {
    private final Activity activity;
    public final boolean showCamera;
    public final ImageEngine imageEngine;
    public String fileProviderAuthority;
    public int count = 1;

    AlbumBuilder(Activity activity, boolean showCamera, ImageEngine imageEngine) {
        this.activity = activity;
        this.showCamera = showCamera;
        this.imageEngine = imageEngine;
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        fileProviderAuthority = authority;
        return this;
    }

    public void start(int requestCode) {
        EasyPhotosActivity.builder = this;
        activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class), requestCode);
    }
}
