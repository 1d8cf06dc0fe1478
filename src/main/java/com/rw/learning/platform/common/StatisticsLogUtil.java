/*
 * Stores resource-usage statistics locally and uploads them in batches. saveStatisticsLog turns
 * one event into a JSON string, stores it through DBAdapter and returns the row id.
 * sendStatisticsLog reads the stored records as a JSONArray and sends them in one encrypted
 * request. It clears them through deleteStatisticsBean only after the server returns result 1,
 * using DBAdapter's maxStatisticsId to mark which records that request covered. The two methods
 * share only the stored records and that field of the DBAdapter singleton.
 */
package com.rw.learning.platform.common;

import android.content.Context;
import android.text.TextUtils;

import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.model.ResourceStatisticBean;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.unity.Utils2_1;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 统计工具类
 */

public class StatisticsLogUtil {

    public static long saveStatisticsLog(String courseprivid, String id, int resourcetype, String type,
                                         String leavePage, String startTime, String endTime, long id2) {
        // 0 is returned both when courseprivid is missing and when building the JSON fails, so
        // callers cannot tell these cases apart from a database result of 0.
        long rowId = 0;
        // Records without a course ID are never stored.
        if (courseprivid == null || courseprivid.isEmpty()) return rowId;
        try {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            jsonobject.put("CoursePrivID", courseprivid); //课程ID
            // type chooses the key for id: "relResource" stores it as CourseResID, and any other
            // type stores it as CourseItemID. For example, type "relResource" with id "R9" gives
            // {"CourseResID":"R9"}.
            if (TextUtils.equals(type, "relResource")) {//type=relResource:表示统计关联资源
                jsonobject.put("CourseResID", id); //关联资源课程资源ID(CourseResID)
            } else {
                jsonobject.put("CourseItemID", id); //课程资源ID(CourseItemID)
            }
            // -1 means that no resource type is stored; any other value, including 0, is stored.
            if (resourcetype != -1) {
                jsonobject.put("ResourceType", resourcetype); //资源类型索引
            }
            jsonobject.put("type", type);
            jsonobject.put("startTime", startTime);
            //page statistics
            if (!TextUtils.isEmpty(endTime)) {
                // endTime and Pages are stored only when non-empty, while startTime is always put;
                // a null startTime removes that key.
                jsonobject.put("endTime", endTime);
            }

            if (!TextUtils.isEmpty(leavePage)) {
                jsonobject.put("Pages", leavePage);
            }
            // id2 is handed unchanged to saveStatisticsBean together with the JSON text, and the
            // value it returns becomes this method's result.
            rowId = DBAdapter.getInstance(BaseApplication.getAppContext()).saveStatisticsBean(id2, jsonobject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rowId;
    }

    //上传统计数据
    public static void sendStatisticsLog(Context context) {
        JSONArray array = DBAdapter.getInstance(BaseApplication.getAppContext()).getStatisticsList();
        // If there are no stored records, the method returns without building a request.
        if(array==null||array.length()<=0) return;
        // The last record this request carries: a later upload may read further before this one
        // is answered.
        final long sentMaxId = DBAdapter.getInstance(BaseApplication.getAppContext()).maxStatisticsId;
        try {
            BaseParameter baseParameter = new BaseParameter();
            JSONObject json2 = new JSONObject();
            json2.put("infoArr", array);
            json2.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            baseParameter.addEncryptParameter("json", json2.toString());
            Call<BaseResult<ArrayList<ResourceStatisticBean>>> mCall = NetworkService.getInstance().getAPI().
                    getResourceStatistic("http://learning.example/books/mobile.zaction?command=resourceStatistic", baseParameter.getParameter());
            // The dialog flag is false, so the upload is queued without a dialog.
            NetworkService.AddToEnqueue(mCall, context, false, new NetRequestListener() {
                @Override
                public void onRequestSuc(int RequestId, int TaskId, Response response) {
                    // If the response or its body is null, nothing is cleared and the records
                    // stay.
                    if (response == null || response.body() == null) return;
                    // Only getResult() is read from the body; the bean list named in the call type
                    // is not used.
                    BaseResult<String> resourceStatistic = (BaseResult<String>) response.body();
                    if (resourceStatistic != null) {
                        // The records this request carried are cleared only when the server
                        // returns result 1; any other result keeps them for the next upload.
                        if (1 == resourceStatistic.getResult()) {
                            //上传成功，清除本地数据
                            DBAdapter.getInstance(BaseApplication.getAppContext()).maxStatisticsId = sentMaxId;
                            // This runs after maxStatisticsId is set back to sentMaxId, so a value
                            // advanced by a later upload in the meantime is replaced before
                            // clearing.
                            DBAdapter.getInstance(BaseApplication.getAppContext()).deleteStatisticsBean();
                        }
                    }
                }

                // A failed request is ignored; because clearing happens only on the success path,
                // the records remain for the next upload.
                @Override
                public void onRequestFail(int RequestId, int TaskId, String strToShow) {
                }
            },BasicConfig.TASK_ID2);
        } catch (Exception e) {
            // Any exception, not only a JSON error, is caught here; it is printed and the stored
            // records are kept.
            e.printStackTrace();
        }
    }
}
