/*
 * Builds the POST request that fetches a course's classes for a user. User name, course ID and
 * device info go into one JSON object, sent as the json parameter, and the reply is parsed into a
 * BaseResult holding a list of ClassBean.
 */
package com.obnerio.course.classes.mvp.classmanage;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.index.bean.ClassBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class ClassModel implements ClassContract.Model{

    @Override
    public Observable<BaseResult<ArrayList<ClassBean>>> getClassList(String courseID, String userName) {
        try {
            RequestParam params = new RequestParam();
            JSONObject jo = new JSONObject();
            jo.put("UserName",userName);
            jo.put("CourseID",courseID);
            jo.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json",jo);

            // The TypeToken keeps the list's element type so the proxy can parse the data field
            // into an ArrayList of ClassBean.
            Type type = new TypeToken<ArrayList<ClassBean>>(){}.getType();;
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=courseClassList","http://jxpt.publisher.example/",params,
                    new CallClazzProxy<BaseResult<ArrayList<ClassBean>>,BaseResult<ArrayList<ClassBean>>>(type){});
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returned only if building the JSON or the request throws.
        return null;
    }
}
