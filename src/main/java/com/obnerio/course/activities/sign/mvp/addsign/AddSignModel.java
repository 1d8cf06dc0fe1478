/*
 * Builds the create-activity request for a sign-in and posts it through the shared HttpUtils
 * client, with the user, course, keyword, time length and device info packed into one JSON object.
 */
package com.obnerio.course.activities.sign.mvp.addsign;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import org.json.JSONObject;

public class AddSignModel implements AddSignContract.Model {
    @Override
    public Observable<BaseResult<String>> addSign(String KeyWord,int timeLimit,String CoursePrivID, String userName) {
        try {
            RequestParam mRequestParam = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", userName);
            object.put("Type", "sign");
            object.put("CoursePrivID", CoursePrivID);
            object.put("KeyWord", KeyWord);
            // When called from AddSignPresenter, this value is in seconds.
            object.put("TimeLength", timeLimit);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            mRequestParam.addParameter("json", object);

            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=createActivity", "http://course.publisher.example/", mRequestParam,
                    new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If building the JSON or the request throws, the exception is printed and null comes back
        // instead of an Observable.
        return null;
    }
}
