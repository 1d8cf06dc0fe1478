/*
 * Builds the three class-management POST requests to the course server. Each method puts the
 * logged-in user's name, one ID and the device info into a JSONObject. It sends that object as the
 * single "json" form parameter to a mobile.zaction command. CallClazzProxy then parses the reply
 * as BaseResult<String>.
 */
package com.obnerio.course.releasecourse.mvp.course;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.service.UserService;

import io.reactivex.Observable;

import org.json.JSONObject;

public class ReleaseCourseModel implements ReleaseCourseContract.Model {

    @Override
    public Observable<BaseResult<String>> classApplyCheck(String classId) {
        // The try is needed because JSONObject.put declares JSONException. Any exception while
        // building the request is printed, and the caller gets null instead of an Observable.
        try{
            RequestParam param = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            // The user name is read from the login user held by UserService, not passed in.
            jsonObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            jsonObject.put("ClassID",classId);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json",jsonObject);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=classApplyCheck"
                    ,"http://course.example/",param,new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class){});
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<BaseResult<String>> endClass(String coursePrivId, String userName) {
        try{
            RequestParam param = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            jsonObject.put("CoursePrivID",coursePrivId);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json",jsonObject);
            // Same body as classApplyCheck, but the payload carries CoursePrivID instead of
            // ClassID and goes to the endCoursePriv command.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=endCoursePriv"
                    ,"http://course.example/",param,new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class){});
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<BaseResult<String>> delClass(String coursePrivId, String userName) {
        try{
            RequestParam param = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            jsonObject.put("CoursePrivID",coursePrivId);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json",jsonObject);
            // The payload is identical to endClass. Only the delClass command in the path differs,
            // so the URL alone chooses the server action.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=delClass"
                    ,"http://course.example/",param,new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class){});
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
