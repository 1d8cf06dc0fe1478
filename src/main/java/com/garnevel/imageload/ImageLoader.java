/*
 * Singleton that turns an ImageConfigImpl into a Glide request and loads it into the config's
 * view. It adds placeholder and error pictures when set, then picks one shape: a circle, rounded
 * corners (optionally after a centre crop), or a plain centre crop.
 */
package com.garnevel.imageload;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.garnevel.imageload.glide.ImageConfigImpl;

/**
 * Shows pictures through Glide as an ImageConfigImpl describes them.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Loads config's URL into its view. Nothing happens for a finished or destroyed activity. */
    public void loadImage(Context context, ImageConfigImpl config) {
        // Glide.with throws for a destroyed activity, so such a request is dropped before it is
        // built.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // A resource id of 0 means none is set, so no placeholder or error picture is added.
        if (config.getPlaceholder() != 0) {
            options = options.placeholder(config.getPlaceholder());
        }
        if (config.getErrorPic() != 0) {
            options = options.error(config.getErrorPic());
        }
        // Circle wins over rounded corners, and rounded corners win over a plain centre crop; a
        // config with all three set is drawn as a circle.
        if (config.isCircle()) {
            options = options.circleCrop();
        } else if (config.isImageRadius()) {
            // transforms applies the crop first and rounds the corners of the cropped picture;
            // transform rounds the picture as it is.
            options = config.isCenterCrop()
                    ? options.transforms(new CenterCrop(), new RoundedCorners(config.getImageRadius()))
                    : options.transform(new RoundedCorners(config.getImageRadius()));
        } else if (config.isCenterCrop()) {
            options = options.centerCrop();
        }
        Glide.with(context).load(config.getUrl()).apply(options).into(config.getImageView());
    }
}
