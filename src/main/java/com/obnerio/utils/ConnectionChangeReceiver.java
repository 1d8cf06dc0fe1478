/*
 * Reacts to connectivity broadcasts by posting a networkChange event with the current connected
 * state and then pausing or resuming the file, video and model download managers. Downloads are
 * paused when Wi-Fi is down and the is_wifi_download preference (default true) is on. They are
 * resumed whenever Wi-Fi is connected, and also when mobile data is connected and that preference
 * is off.
 */
package com.obnerio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.download.DownloadManager;
import com.common.model.download.DownloadModelManager;
import com.common.video.download.DownloadVideoManager;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.unity.NetWorkUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 网络状态监听
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Analytics hook, called first for each received broadcast.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // 获得网络连接服务
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobNetInfo = connManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        //发送网络状态变化通知
        if(NetWorkUtils.isConnected(context)){
            EventBusUtils.sendEvent(new Event<>("networkChange", true));
        } else {
            EventBusUtils.sendEvent(new Event<>("networkChange", false));
        }
        // 如果wifi变成了不是Connected 也就是wifi网络变成不可用的话
        if(wifiNetInfo == null || !wifiNetInfo.isConnected()) {
            // With the preference off, losing Wi-Fi pauses nothing.
            if (PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("is_wifi_download", true)){
                DownloadManager.getInstance().allWifiPause();
                DownloadVideoManager.getInstance().allWifiPause();
                DownloadModelManager.getInstance().allWifiPause();
            }
        }else{
            // Resumes the same three managers as the mobile branch below, in a different order.
            DownloadVideoManager.getInstance().restartAllWifiPause();
            DownloadModelManager.getInstance().restartAllWifiPause();
            DownloadManager.getInstance().restartAllWifiPause();
        }
        // 移动网络可用且允许非wifi下载时恢复下载
        if((mobNetInfo != null && mobNetInfo.isConnected()) &&
                !PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("is_wifi_download", true)){
            DownloadManager.getInstance().restartAllWifiPause();
            DownloadVideoManager.getInstance().restartAllWifiPause();
            DownloadModelManager.getInstance().restartAllWifiPause();
        }
    }
}
