/*
 * Builds the request URLs from AdSdk's server choice. The choice is read once, when the class
 * loads, so AdSdk.getInstance(Context) and setFinalServer must come first. Each URL is SERVER_IP,
 * "/", FINAL_COMMAND, the action path, and then a command name.
 */
package com.garnevel.ad.constants;

import com.garnevel.ad.AdSdk;

public class Constants {
    //命令
    public final static String FINAL_COMMAND = (AdSdk.getInstance().isFinalServer()) ? "books" : "zzfw";

    //线上服务器地址
    public final static String FINAL_SERVER_IP = "http://app.example";
    //测试服务器地址
    public final static String TEST_SERVER_IP = "http://203.0.113.10";

    /**
     * Uses the same check as FINAL_COMMAND, so the host and the path command always point to the
     * same server.
     */
    public final static String SERVER_IP = (AdSdk.getInstance().isFinalServer()) ? FINAL_SERVER_IP : TEST_SERVER_IP;
    //基路径
    public final static String BASE_URL = SERVER_IP + "/" +
            FINAL_COMMAND + "/zzfw_mobile.zaction?command=";

    //获取广告
    public final static String GET_AD = BASE_URL + "getAd";

    //点击广告
    public final static String CLICK_AD = BASE_URL + "clickAd";

}
