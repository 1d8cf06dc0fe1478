/*
 * Builds the subject catalog request as a POST Observable whose JSON body, sent under the "json"
 * parameter, carries the given user name and device info.
 */
package com.obnerio.mine.mvp.subject;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.mine.bean.SubjectCatalog;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectSubjectModel implements SelectSubjectContract.Model {
    @Override
    public Observable<BaseResult<List<SubjectCatalog>>> getSubjectData(String userName) {
        try {
            RequestParam param = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            // The key is UserName with a capital U, unlike the userName keys used in the order
            // requests.
            jsonObject.put("UserName", userName);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", jsonObject);
            // A TypeToken captures the full generic type ArrayList<SubjectCatalog>, which a Class
            // object cannot express because of erasure, so the proxy can parse the list payload.
            Type type = new TypeToken<ArrayList<SubjectCatalog>>() {}.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=subjectCatalogList",
                    "http://api.example/", param, new CallClazzProxy<BaseResult<List<SubjectCatalog>>,
                            BaseResult<List<SubjectCatalog>>>(type){});
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
