/*
 * Reacts to connectivity broadcasts: it first posts a "networkChange" event saying whether the
 * device is connected, then pauses or resumes the four download managers according to Wi-Fi state
 * and the is_wifi_download preference. With Wi-Fi down and the preference on, which is its
 * default, every manager pauses. With Wi-Fi up, downloads paused for Wi-Fi restart and
 * OffLineAysncAllChoiceUtil uploads to the server. With mobile data up and the preference off, the
 * same restarts and upload run.
 */
package com.common.util;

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
import com.tortetec.exam_android.increment.util.OffLineAysncAllChoiceUtil;
import com.obnerio.download.DownloadPptManage;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 网络发生变化
 * 广播接受者
 */

public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connMgr
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connMgr
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Sent on every broadcast, before any download is paused or restarted, so subscribers see
        // the new connectivity first.
        if (NetWorkUtils.isConnected(context)) {
            EventBusUtils.sendEvent(new Event<>("networkChange", true));
        } else {
            EventBusUtils.sendEvent(new Event<>("networkChange", false));
        }
        //wifi 网络断开 自动停止ppt 视频下载
        if (wifiNetInfo == null || !wifiNetInfo.isConnected()) {//没有连接wifi
            // The preference defaults to true when never set; while it is on, losing Wi-Fi pauses
            // all four managers even if mobile data is still up.
            boolean b = PreferenceUtil.getInstance(BaseApplication.getApplication())
                    .getBoolean("is_wifi_download", true);
            if (b) {
                DownloadPptManage.getInstance().allWifiPause();
                DownloadManager.getInstance().allWifiPause();
                DownloadVideoManager.getInstance().allWifiPause();
                DownloadModelManager.getInstance().allWifiPause();
            }
        } else {
            // Wi-Fi is up, so downloads the managers marked as paused for Wi-Fi restart here
            // regardless of the preference.
            DownloadPptManage.getInstance().restartAllWifiPause();
            DownloadVideoManager.getInstance().restartAllWifiPause();
            DownloadModelManager.getInstance().restartAllWifiPause();
            DownloadManager.getInstance().restartAllWifiPause();
            //wifi链接成功，试卷答题上传到服务器
            OffLineAysncAllChoiceUtil.getInstance().updateToServer();
        }
        // Runs after the Wi-Fi branch, so on one broadcast both branches can run. A null mobile
        // NetworkInfo, as on a device without mobile networking, counts as not connected.
        if (mobNetInfo != null && mobNetInfo.isConnected()) {
            // With the preference off, mobile data may carry downloads, so the same restarts and
            // upload run as on Wi-Fi.
            boolean b = PreferenceUtil.getInstance(BaseApplication.getApplication())
                    .getBoolean("is_wifi_download", true);
            if (!b) {
                DownloadPptManage.getInstance().restartAllWifiPause();
                DownloadManager.getInstance().restartAllWifiPause();
                DownloadVideoManager.getInstance().restartAllWifiPause();
                DownloadModelManager.getInstance().restartAllWifiPause();
                OffLineAysncAllChoiceUtil.getInstance().updateToServer();
            }
        }
    }
}
