/*
 * Reacts to connectivity broadcasts. It posts a NetWorkEvent with the current connected state on
 * EventBus, then pauses or restarts the three download managers and runs the offline update,
 * depending on which network is up and on the is_wifi_download preference. Wi-Fi and mobile states
 * are checked independently, so both branches can run in one call.
 */
package com.elnelio.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.download.DownloadManager;
import com.common.model.download.DownloadModelManager;
import com.common.video.download.DownloadVideoManager;
import com.elnelio.BaseApplication;
import com.elnelio.event.NetWorkEvent;
import com.elnelio.unity.NetWorkUtils;
import com.elnelio.unity.PreferenceUtil;
import com.tortetec.exam_android.increment.util.OffLineAysncAllChoiceUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络改变
 */
public class ConnectionChangeReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

        // Either lookup can return null, and the later checks treat null as not connected.
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if(NetWorkUtils.isConnected(context)){
            EventBus.getDefault().post(new NetWorkEvent(true));
        }else {
            EventBus.getDefault().post(new NetWorkEvent(false));
        }

        // Without Wi-Fi, downloads are paused only if the preference restricts them to Wi-Fi, and
        // an unset preference counts as true.
        if(wifi == null || !wifi.isConnected()){
            boolean is_wifi_download = PreferenceUtil.getInstance(BaseApplication.getInstance()).getBoolean("is_wifi_download", true);
            //如果设置是仅WIFI下载，则自动暂停
            if(is_wifi_download){
                DownloadManager.getInstance().allWifiPause();
                DownloadVideoManager.getInstance().allWifiPause();
                DownloadModelManager.getInstance().allWifiPause();
            }
        }else {
            // With Wi-Fi up, downloads resume whatever the preference says, and
            // OffLineAysncAllChoiceUtil.updateToServer runs.
            DownloadVideoManager.getInstance().restartAllWifiPause();
            DownloadModelManager.getInstance().restartAllWifiPause();
            DownloadManager.getInstance().restartAllWifiPause();

            OffLineAysncAllChoiceUtil.getInstance().updateToServer();
        }
        //网络变成数据网络
        if(gprs!=null&&gprs.isConnected()){
            // On mobile data the same restart happens only when the preference is false; if Wi-Fi
            // is also connected, the downloads were already restarted above, so the restart and
            // update calls run twice.
            boolean is_wifi_download = PreferenceUtil.getInstance(BaseApplication.getInstance()).getBoolean("is_wifi_download", true);
            //如果设置不是仅WIFI下载，则自动下载
            if(!is_wifi_download){
                DownloadManager.getInstance().restartAllWifiPause();
                DownloadVideoManager.getInstance().restartAllWifiPause();
                DownloadModelManager.getInstance().restartAllWifiPause();
                OffLineAysncAllChoiceUtil.getInstance().updateToServer();
            }
        }
    }
}
