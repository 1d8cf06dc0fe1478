/*
 * Requests one page of the user's library resource list, filtered by tag, name, private flag and
 * type. The filters, paging values and user name go into a JSON object sent as one encrypted
 * "json" parameter. The typed call is queued with the caller's context, dialog flag, listener and
 * task id, so the parsed list of LibResourceBean reaches only that callback.
 */
package com.rw.learning.platform.common;

import android.content.Context;

import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.model.LibResourceBean;
import com.rw.learning.zengzhi.unity.Utils2_1;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 资源工具类
 */

public class LibResourceUtil {
    public static void getResourceList(String TagName, String ResourceName, String PrivateRes, String ResourceType, int PageIndex, Context context, NetRequestListener callBack, int TaskId, boolean needDialog) {
        try {
            BaseParameter baseParameter = new BaseParameter();
            JSONObject jsonObject = new JSONObject();
            // Page size is fixed at 15 and callers cannot change it; PageIndex alone chooses which
            // page is requested.
            jsonObject.put("PageSize", 15);
            jsonObject.put("PageIndex", PageIndex);
            // Filter strings are put as passed. In Android's JSONObject, putting null removes the
            // key, so a null filter is left out of the request rather than sent as empty.
            jsonObject.put("TagName", TagName);
            jsonObject.put("PrivateRes", PrivateRes);
            jsonObject.put("ResourceType", ResourceType);
            jsonObject.put("ResourceName", ResourceName);
            jsonObject.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            jsonObject.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            baseParameter.addEncryptParameter("json", jsonObject.toString());
            Call<BaseResult<List<LibResourceBean>>> mCall = NetworkService.getInstance().getAPI()
                    .getResourceList("http://learning.example/books/mobile.zaction?command=resourceList", baseParameter.getParameter());
            NetworkService.AddToEnqueue(mCall, context, needDialog, callBack, TaskId);
        } catch (JSONException e) {
            // On a JSON error nothing is queued and callBack is never invoked, so a caller waiting
            // for it gets no answer.
            e.printStackTrace();
        }
    }
}
