/*
 * Plain data holder for one ad: its name, the numeric adId and adPid, the image path, the link URL
 * and the isouturl string. Each field has a getter and setter with no checks, so unset strings
 * stay null and unset ints stay 0. toString prints every field except isouturl.
 */
package com.garnevel.ad.constants;

public class AdBean {
    private String adName;
    private int adId;
    private int adPid;
    private String imgPath;
    private String imgAdLinkUrl;
    /**
     * Holds the same kind of value that AdSdk.isOuturl stores under the "isouturl" key.
     */
    private String isouturl;

    public String getImgAdLinkUrl() {
        return imgAdLinkUrl;
    }

    public void setImgAdLinkUrl(String imgAdLinkUrl) {
        this.imgAdLinkUrl = imgAdLinkUrl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getAdPid() {
        return adPid;
    }

    public void setAdPid(int adPid) {
        this.adPid = adPid;
    }

    public String getIsouturl() {
        return isouturl;
    }

    public void setIsouturl(String isouturl) {
        this.isouturl = isouturl;
    }

    @Override
    public String toString() {
        return "AdBean{" +
                "imgAdLinkUrl='" + imgAdLinkUrl + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", adName='" + adName + '\'' +
                ", adId=" + adId +
                ", adPid=" + adPid +
                '}';
    }
}
