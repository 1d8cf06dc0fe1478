/*
 * Builds the two POST requests behind class applications: one fetches the application list for a
 * class, and the other confirms one application. Each request packs its fields plus device info
 * into a single JSON object, sent as the parameter named json. A response type is handed to the
 * shared HTTP client so the body is parsed into a BaseResult.
 */
package com.obnerio.course.classes.mvp.apply;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.classes.bean.ClassApplyBean;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class ClassApplyModel implements ClassApplyContract.Model{
    @Override
    public Observable<BaseResult<ArrayList<ClassApplyBean>>> getStudents(String classID) {
        try {
            RequestParam params = new RequestParam();
            JSONObject jo = new JSONObject();
            jo.put("ClassID",classID);
            jo.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json",jo);

            // The TypeToken keeps the generic ArrayList<ClassApplyBean> type, which a plain Class
            // object cannot express, so the proxy can parse the data field into that list.
            Type type = new TypeToken<ArrayList<ClassApplyBean>>(){}.getType();;
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=classApplyUserList","http://jxpt.publisher.example/",params,
                    new CallClazzProxy<BaseResult<ArrayList<ClassApplyBean>>,BaseResult<ArrayList<ClassApplyBean>>>(type){});
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when building the JSON or the request throws; callers then get null instead
        // of an Observable.
        return null;
    }

    @Override
    public Observable<BaseResult<String>> applyStudent(String classID,String applyID, String operation, String userID, String userName) {
        try {
            RequestParam params = new RequestParam();
            JSONObject jo = new JSONObject();
            jo.put("UserName",userName);
            jo.put("UserID",userID);
            // Operation is forwarded as given; this class does not check its value.
            jo.put("Operation",operation);
            jo.put("ApplyID",applyID);
            jo.put("ClassID",classID);
            jo.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json",jo);

            // The data payload here is a plain string, so String.class serves as the parse type
            // and no TypeToken is needed.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=classApplyConfirm","http://jxpt.publisher.example/",params,
                    new CallClazzProxy<BaseResult<String>,BaseResult<String>>(String.class){});
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when building the request throws; the presenter's catch block then handles
        // the null.
        return null;
    }
}
