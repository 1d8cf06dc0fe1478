/*
 * Sends the two detail-screen requests: fetching the class sign list and changing students' sign
 * status. Each request is one JSON object posted through HttpUtils. Both add the user name and
 * device info to the course and activity IDs.
 */
package com.obnerio.course.activities.sign.mvp.detail;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.activities.sign.bean.ActivitySign;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignDetailModel implements SignDetailContract.Model {
    @Override
    public Observable<ActivitySign> getClassSigns(String CoursePrivID,String ActivityID,String userName) {
        try {
            RequestParam mRequestParam = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", userName);
            object.put("CoursePrivID", CoursePrivID);
            object.put("ActivityID", ActivityID);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            mRequestParam.addParameter("json", object);

            // The reply is parsed straight into ActivitySign rather than a BaseResult wrapper, so
            // its result code and summary fields sit at the top level.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=classSignList", "http://course.publisher.example/", mRequestParam,
                    new CallClazzProxy<ActivitySign, ActivitySign>(ActivitySign.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while building the request is printed and null is returned.
        return null;
    }

    @Override
    public Observable<BaseResult<String>> editSignCondition(String CoursePrivID, String ActivityID,JSONArray StatusArr, String UserName) {
        try {
            RequestParam mRequestParam = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", UserName);
            object.put("CoursePrivID", CoursePrivID);
            object.put("ActivityID", ActivityID);
            // The status array is stored as a nested JSON array value, not as a string.
            object.put("StatusArr", StatusArr);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            mRequestParam.addParameter("json", object);

            // The reply for editSignCondition is read as BaseResult<String>, the same shape as the
            // create request.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=editSignCondition", "http://course.publisher.example/", mRequestParam,
                    new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
