/*
 * Fetches one ad in the background and, when the server returns a usable one, may start
 * downloading its image. doInBackground encrypts the ad-position code and device info, sends them
 * as a GET query, parses the JSON reply and hands an AdBean to onSuccess. onSuccess compares the
 * new image path and link with what AdSdk already holds. It starts a download thread only when
 * they differ or no local copy is marked cached, and HttpDownloader then records the new values.
 * The task always returns null.
 */
package com.garnevel.ad.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garnevel.ad.AdSdk;
import com.garnevel.ad.constants.AdBean;
import com.garnevel.ad.constants.Constants;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.json.JSONObject;

public class GetAdTask extends AsyncTask {

    private static final String TAG = "GetAdTask";
    private Context mContext;

    public GetAdTask(Context context) {
        mContext = context;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        try {
            JSONObject object = new JSONObject();
            object.put("AdPosCode", AdSdk.getInstance(mContext).getAdPosCode());
            object.put("deviceinfo", DeviceUtil.getDeviceInfo());
            // The JSON is AES-encrypted, Base64-encoded, then URL-encoded into the json parameter.
            // Base64.DEFAULT output contains line breaks, which URL encoding escapes along with +
            // and /.
            URL url = new URL(Constants.GET_AD + "&json=" + URLEncoder.encode(AESCrypt.
                    getInstance(AESCrypt.password).encrypt(NBSJSONObjectInstrumentation.toString(object))));
            HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            // Both timeouts are 30 seconds, given in milliseconds.
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            conn.setRequestMethod("GET");
            try {
            // Any status other than 200 is skipped without calling onFailure, though the
            // connection is still disconnected.
            if (conn.getResponseCode() == 200) {


                InputStream is = conn.getInputStream();
                try {
                byte[] buffer = new byte[1024];

                StringBuffer sb = new StringBuffer();

                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    sb.append(new String(buffer, 0, len, Charset.forName("utf-8")));
                }
                String resultBytes = sb.toString().trim();

                // The expected reply holds a result field read as a string, so numeric 1 and text
                // "1" both match. A result of 0 calls onFailure, and 1 with a data object builds
                // the AdBean. Any other reply, or a missing data object, does nothing.
                if (!TextUtils.isEmpty(resultBytes)) {
                    JSONObject result = new JSONObject(resultBytes);
                    //result：1正常返回，0失败
                    if (result.has("result")) {
                        String back = result.optString("result");
                        if ("0".equals(back)) {
                            onFailure();
                        } else if ("1".equals(back)) {

                            JSONObject data = result.optJSONObject("data");
                            if (data != null) {
                                String imgAdLinkUrl = data.optString("imgAdLinkUrl");
                                String imgPath = data.optString("imgPath");
                                String adName = data.optString("adName");
                                // The opt getters turn missing numeric fields into 0 and missing
                                // text fields into empty strings.
                                int adId = data.optInt("adId");
                                int adPid = data.optInt("adPid");
                                String isouturl = data.optString("isOutUrl");
                                AdBean bean = new AdBean();
                                bean.setAdId(adId);
                                bean.setAdName(adName);
                                bean.setAdPid(adPid);
                                bean.setImgAdLinkUrl(imgAdLinkUrl);
                                bean.setImgPath(imgPath);
                                bean.setIsouturl(isouturl);
                                // onSuccess runs on this background thread, not the UI thread.
                                onSuccess(bean);
                            }
                        }
                    }
                }

                } finally {
                    is.close();
                }
            }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void onSuccess(final AdBean adBean) {
        if (adBean != null) {
            // The previous image path and link are read before any change, so the comparison below
            // sees the old state.
            final String oldPath = AdSdk.getInstance(mContext).getImgPath();
            final String oldUrl = AdSdk.getInstance().getAdUrl();
            final String imgPath = adBean.getImgPath();
            // An empty image path clears the stored path, clears the cached flag and nulls the
            // stored link, and no download starts.
            if (TextUtils.isEmpty(imgPath)) {
                AdSdk.getInstance(mContext).setImgPath(imgPath);
                AdSdk.getInstance(mContext).isLocalCachedAd(false);
                AdSdk.getInstance(mContext).setAdUrl(null);
            } else {

                AdSdk.getInstance(mContext).isOuturl(adBean.getIsouturl());
                // The local name keeps the path's extension: /img/banner.png gives ad.png. A path
                // with no dot, or whose only dot is its first character, gives ad.jpg.
                int index = imgPath.lastIndexOf(".");
                String fileName = "ad";
                if (index > 0 && imgPath.length() > index) {
                    fileName += imgPath.substring(index);
                } else {
                    fileName += ".jpg";
                }
                // If the expected file is missing, the cached flag is cleared, which forces the
                // download below.
                if (!new File(mContext.getFilesDir().getAbsolutePath(), fileName).exists()) {
                    AdSdk.getInstance(mContext).isLocalCachedAd(false);
                }
                //如果服务器图片地址与本地图片地址不一致 就需要重新下载图片
                if (!imgPath.equals(oldPath) ||
                        !AdSdk.getInstance(mContext).getLocalCachedAd() ||
                        (oldUrl != null && !oldUrl.equals(adBean.getImgAdLinkUrl()))) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(imgPath)) {
                                return;
                            }
                            // Absolute http or https URLs are used as they are. Other paths are
                            // resolved against SERVER_IP, adding a slash only when the path lacks
                            // one, so img/a.png and /img/a.png both become SERVER_IP plus
                            // /img/a.png.
                            if (imgPath.toLowerCase()
                                    .startsWith("http://") || imgPath.toLowerCase()
                                    .startsWith("https://")) {
                                HttpDownloader.downloadFile(mContext, imgPath, mContext.getFilesDir().getAbsolutePath(), adBean);
                            } else {
                                if (imgPath.startsWith("/")) {
                                    HttpDownloader.downloadFile(mContext, Constants.SERVER_IP + imgPath, mContext.getFilesDir().getAbsolutePath(), adBean);
                                } else {
                                    HttpDownloader.downloadFile(mContext, Constants.SERVER_IP + "/" + imgPath, mContext.getFilesDir().getAbsolutePath(), adBean);
                                }
                            }
                        }
                    }).start();
                }
            }

        }
    }


    public void onFailure() {
    }
}
