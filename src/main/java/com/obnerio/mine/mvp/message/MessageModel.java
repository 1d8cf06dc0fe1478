/*
 * Builds the two push-log requests, each posted as one JSON object under the "json" parameter with
 * the user name and device info. The list request asks for one page of a given type. The flag
 * request marks either one log or, with no log ID, the logs of that type as read.
 */
package com.obnerio.mine.mvp.message;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.mine.bean.PushLogList;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageModel implements MessageContract.Model {

    @Override
    public Observable<BaseResult<List<PushLogList>>> getPushLogList(String loginType, int pageIndex, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject userJson = new JSONObject();
            userJson.put("UserName", userName);
            userJson.put("Type", loginType);
            userJson.put("PageIndex", pageIndex);
            // Page size is fixed here at 15 and the caller only picks pageIndex, so consecutive
            // indexes step through the list 15 entries at a time.
            userJson.put("PageSize", 15);
            userJson.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", userJson);

            // A TypeToken captures the generic ArrayList<PushLogList> type, which a plain class
            // literal cannot express, so the proxy can parse the data field as a list.
            Type type = new TypeToken<ArrayList<PushLogList>>() {}.getType();

            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=getPushLogList",
                    "http://api.example/",
                    requestParam, new CallClazzProxy<BaseResult<List<PushLogList>>, BaseResult<List<PushLogList>>>(type) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> updatePushFlag(String loginType, String logID, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject userJson = new JSONObject();
            userJson.put("UserName", userName);
            if (StringUtils.isEmpty(logID)) {// 不传logID表示全部已读
                // With a null or empty logID, AllRead is sent as the string "1" and no LogID key
                // is added. A non-empty logID sends LogID and leaves out AllRead, and Type is sent
                // in both cases.
                userJson.put("AllRead", "1");
                userJson.put("Type", loginType);
            } else {
                userJson.put("Type", loginType);
                userJson.put("LogID", logID);
            }
            userJson.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", userJson);

            // As in getPushLogList, an exception while building the JSON is printed and null is
            // returned.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=updatePushFlag",
                    "http://api.example/",
                    requestParam, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
