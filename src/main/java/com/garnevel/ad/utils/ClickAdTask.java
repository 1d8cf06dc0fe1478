package com.garnevel.ad.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.garnevel.ad.AdSdk;
import com.garnevel.ad.constants.Constants;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Tells the ad server that the shown ad was clicked (command clickAd, like GetAdTask's getAd: the
 * AES-encrypted json carries the ad id and the device information). The answer is not read.
 */
public class ClickAdTask extends AsyncTask {

    private final Context mContext;

    public ClickAdTask(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        try {
            JSONObject object = new JSONObject();
            object.put("AdId", AdSdk.getInstance(mContext).getAdId());
            object.put("AdPosCode", AdSdk.getInstance(mContext).getAdPosCode());
            object.put("deviceinfo", DeviceUtil.getDeviceInfo());
            URL url = new URL(Constants.CLICK_AD + "&json=" + URLEncoder.encode(
                    AESCrypt.getInstance(AESCrypt.password).encrypt(object.toString()), "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("GET");
            conn.getResponseCode();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
