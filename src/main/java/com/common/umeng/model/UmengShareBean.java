/*
 * Holds the inputs for UMShareUtil.startShare: the link, an optional title, description and
 * thumbnail URL, and a share listener. Values go in only through Builder, whose fields are copied
 * into the bean by build(); the bean exposes getters only, so it keeps the values it was built
 * with. Any field never set on the builder stays null.
 */
package com.common.umeng.model;

import com.umeng.socialize.UMShareListener;

public class UmengShareBean {
    private String title;
    private String desc;
    private String shareUrl;
    private String thumbImageUrl;
    private UMShareListener umShareListener;

    /**
     * Private so a bean is made only by Builder.build(); copying the builder's current values
     * means later builder calls do not change this bean.
     */
    private UmengShareBean(Builder builder) {
        title = builder.title;
        desc = builder.desc;
        shareUrl = builder.shareUrl;
        thumbImageUrl = builder.thumbImageUrl;
        umShareListener = builder.umShareListener;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public UMShareListener getUmShareListener() {
        return umShareListener;
    }

    public static final class Builder {
        private String title;
        private String desc;
        private String shareUrl;
        private String thumbImageUrl;
        private UMShareListener umShareListener;

        private Builder() {
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder shareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        public Builder thumbImageUrl(String thumbImageUrl) {
            this.thumbImageUrl = thumbImageUrl;
            return this;
        }

        public Builder umShareListener(UMShareListener umShareListener) {
            this.umShareListener = umShareListener;
            return this;
        }

        /**
         * Each call returns a new bean from the builder's current values, so one builder can
         * produce several variants.
         */
        public UmengShareBean build() {
            return new UmengShareBean(this);
        }
    }
}
