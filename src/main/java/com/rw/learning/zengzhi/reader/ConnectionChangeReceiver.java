/*
 * Responds to connectivity-change broadcasts by pausing or resuming the book, PPT and video
 * download managers. When Wi-Fi is absent or not connected and the "is_wifi_download" preference
 * (default true) is on, it pauses downloads; a connected Wi-Fi restarts them whatever the
 * preference says. A connected mobile network restarts them as well, but only when that preference
 * is off.
 */
package com.rw.learning.zengzhi.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.download.DownloadPptManager;
import com.rw.learning.utils.LogHelper;
import com.rw.learning.zengzhi.download.DownloadManager;
import com.rw.learning.zengzhi.downloadvideo.DownloadVideoManager;
import com.rw.learning.zengzhi.unity.PreferenceUtil;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null Wi-Fi info, as on a device without Wi-Fi, is handled the same as a disconnected
        // Wi-Fi network.
        if (wifiNetInfo == null || !wifiNetInfo.isConnected()) {
            LogHelper.d("ConnectionChangeReceiver", "wifi stop");
            if(PreferenceUtil.getInstance(BaseApplication.getInstance()).getBoolean("is_wifi_download", true)){
                DownloadManager.getInstance(context).allWifiPause();
                DownloadPptManager.getInstance().allWifiPause();
                // Video pausing only covers the bean currently downloading, found by its key
                // string; if none is downloading, no video is paused.
                if (DownloadVideoManager.getInstance().getDownloadingBean() != null) {
                    DownloadVideoManager.getInstance().setWifiPause(DownloadVideoManager.getInstance().getDownloadingBean().getKeyString());
                }
            }
        } else {
            LogHelper.d("ConnectionChangeReceiver", "wifi connected");
            // This runs on every broadcast received while Wi-Fi is connected, even when nothing
            // was paused beforehand.
            DownloadManager.getInstance(context).restartAllWifiPause();
            DownloadPptManager.getInstance().restartAllWifiPause();
            DownloadVideoManager.getInstance().restartDownloading();
        }
        // A null mobile info is handled like a disconnected mobile network. With Wi-Fi-only
        // downloads off, downloads resume on a connected mobile network too.
        if (mobNetInfo != null && mobNetInfo.isConnected()) {
            if (!PreferenceUtil.getInstance(BaseApplication.getInstance()).getBoolean("is_wifi_download", true)) {
                DownloadManager.getInstance(context).restartAllWifiPause();
                DownloadPptManager.getInstance().restartAllWifiPause();
                DownloadVideoManager.getInstance().restartDownloading();
            }
        }
    }
}
