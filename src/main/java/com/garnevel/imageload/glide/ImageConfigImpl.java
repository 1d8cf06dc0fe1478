/*
 * Immutable description of one image load, filled by the nested Builder and read by ImageLoader.
 * Fields left unset stay at null, 0 or false, which ImageLoader reads as not used.
 */
package com.garnevel.imageload.glide;

import android.widget.ImageView;

/**
 * What ImageLoader is to show and how: the picture's URL or path, the view, the placeholder and
 * error pictures, and a circle, rounded-corner or center-crop shape. Made with builder().
 */
public class ImageConfigImpl {

    private final String url;
    private final ImageView imageView;
    private final int placeholder;
    private final int errorPic;
    private final boolean circle;
    /**
     * Only takes effect together with a positive radius; see isImageRadius.
     */
    private final boolean imageRadius;
    private final int radius;
    private final boolean centerCrop;

    /**
     * Copies the builder's values, so later changes to the builder do not alter a config that has
     * already been built.
     */
    private ImageConfigImpl(Builder b) {
        url = b.url;
        imageView = b.imageView;
        placeholder = b.placeholder;
        errorPic = b.errorPic;
        circle = b.circle;
        imageRadius = b.imageRadius;
        radius = b.radius;
        centerCrop = b.centerCrop;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getErrorPic() {
        return errorPic;
    }

    public boolean isCircle() {
        return circle;
    }

    /** Rounded corners are drawn only when isImageRadius is set and the radius is above 0. */
    public boolean isImageRadius() {
        return imageRadius && radius > 0;
    }

    public int getImageRadius() {
        return radius;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    /**
     * Chained setters that each return the builder; the private constructor means it is only
     * reached through builder().
     */
    public static final class Builder {
        private String url;
        private ImageView imageView;
        /**
         * 0 means no placeholder; ImageLoader skips it.
         */
        private int placeholder;
        private int errorPic;
        private boolean circle;
        private boolean imageRadius;
        private int radius;
        private boolean centerCrop;

        private Builder() {
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder errorPic(int errorPic) {
            this.errorPic = errorPic;
            return this;
        }

        public Builder isCircle(boolean circle) {
            this.circle = circle;
            return this;
        }

        /**
         * The flag alone does nothing: with imageRadius(0) isImageRadius reports false, and centre
         * crop alone decides the shape.
         */
        public Builder isImageRadius(boolean imageRadius) {
            this.imageRadius = imageRadius;
            return this;
        }

        /**
         * Corner radius passed to RoundedCorners; it is only used when the flag above is also set
         * and the value is above 0.
         */
        public Builder imageRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder isCenterCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public ImageConfigImpl build() {
            return new ImageConfigImpl(this);
        }
    }
}
