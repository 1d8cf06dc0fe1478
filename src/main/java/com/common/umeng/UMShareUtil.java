/*
 * Shares a web link through Umeng's ShareAction: the bean's URL becomes a UMWeb, optional bean
 * fields fill in its thumbnail, title and description, and the share goes to the given platform
 * with the bean's listener as callback.
 */
package com.common.umeng;

import android.app.Activity;

import com.common.umeng.model.UmengShareBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UMShareUtil {

    public static void startShare(Activity activity, SHARE_MEDIA media, UmengShareBean shareBean) {
        UMWeb web = new UMWeb(shareBean.getShareUrl());
        // Thumbnail, title and description are each set only when non-null and non-empty, so an
        // empty string leaves that field unset on the UMWeb.
        if (shareBean.getThumbImageUrl() != null && !"".equals(shareBean.getThumbImageUrl())) {
            web.setThumb(new UMImage(activity, shareBean.getThumbImageUrl()));
        }
        if (shareBean.getTitle() != null && !"".equals(shareBean.getTitle())) {
            web.setTitle(shareBean.getTitle());
        }
        if (shareBean.getDesc() != null && !"".equals(shareBean.getDesc())) {
            web.setDescription(shareBean.getDesc());
        }
        new ShareAction(activity)
                .withMedia(web)
                .setPlatform(media)
                .setCallback(shareBean.getUmShareListener())
                .share();
    }

}
