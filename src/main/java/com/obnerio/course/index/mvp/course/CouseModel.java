/*
 * Builds the HTTP requests behind the course presenter's actions and returns each parsed response
 * as an Observable. Every method wraps its fields in a JSON object, sends it as the single form
 * parameter json, posts it through HttpUtils and lets a CallClazzProxy parse the reply. Three
 * calls share one base URL and reply with BaseResult. Activation posts to a different base URL,
 * uses a different device-info call and parses a bare CourseActiveResult. On any exception a
 * method prints it and returns null.
 */
package com.obnerio.course.index.mvp.course;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.index.bean.CourseActiveResult;
import com.obnerio.course.student.bean.PushInfo;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class CouseModel implements CourseContract.Model {

    /**
     * Joins a course by class code, sending both the user id and the user name. The reply is
     * parsed as a BaseResult whose data is a String.
     */
    @Override
    public Observable<BaseResult<String>> addCouseByCode(String classCode, String userId,String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("UserID", userId);
            jsonObject.put("ClassCode", classCode);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=enterCourse", "https://course.example/", requestParam,
                    new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts to the enterTeacher command with only the code and user name, and no user id. The
     * reply has the same BaseResult<String> shape as a course join, so the presenter handles both
     * with one subscriber.
     */
    @Override
    public Observable<BaseResult<String>> enterTeacher(String code, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("Code", code);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=enterTeacher", "https://course.example/", requestParam,
                    new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<List<PushInfo>>> getPushInfo(String coursePrivId, String action, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("CoursePrivID", coursePrivId);
            jsonObject.put("Action", action);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            // The TypeToken keeps the generic List<PushInfo> type, whereas addCouseByCode and
            // enterTeacher can pass String.class directly.
            Type type = new TypeToken<List<PushInfo>>(){}.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=getPushInfo", "https://course.example/", requestParam,
                    new CallClazzProxy<BaseResult<List<PushInfo>>, BaseResult<List<PushInfo>>>(type) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the card number and user name with DeviceUtil.getDeviceInfo() rather than
     * getDeviceInfo36(). The proxy is given CourseActiveResult.class because this reply is not
     * wrapped in BaseResult.
     */
    @Override
    public Observable<CourseActiveResult> courseActive(String cardNo, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("CardNO", cardNo);
            jsonObject.put("IP", "");
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo());
            requestParam.addParameter("json", jsonObject);
            return HttpUtils.getInstance().customPostRequest("books/zzfw_mobile.zaction?command=oneBookOneCode", "https://activation.example/", requestParam,
                    new CallClazzProxy<CourseActiveResult, CourseActiveResult>(CourseActiveResult.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
