/*
 * Callback that hands back a stored download position and total read from the database.
 */
package com.tortetec.exam_android.downloadnew;

/**数据库查询下载进度回调
 */
public interface HistoryCallback {

    public void onReadHistory(int downloadPosition,int total);
}
