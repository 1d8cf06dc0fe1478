package com.garnevel.ad;

/**
 * @Description 广告事件回调
 */

public interface AdListener {
    /**
     * Both callbacks receive AdSdk's current ad id; adshow fires in AdActivity.onCreate.
     */
    void adshow(int adId); //广告显示

    void adClick(int adId);//广告被点击

}
