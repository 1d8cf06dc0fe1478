/*
 * Builds the picture upload request and returns the Observable from the shared HTTP client. All
 * fields go into one JSON object, together with the caller's user, course and file data, a fixed
 * file type and the device info.
 */
package com.obnerio.course.courseware.addpicture.mvp;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import org.json.JSONObject;

public class AddPictureModel implements AddPictureContract.Model {
    @Override
    public Observable<BaseResult<String>> uploadPicture(String courseId, String coursItemId, String fileName, String fileBytes, String userName) {
        try {
            RequestParam requestParam = new RequestParam();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("CourseID", courseId);
            jsonObject.put("CourseItemID", coursItemId);
            jsonObject.put("FileName", fileName);
            // The file type is always "jpg", whatever fileName contains.
            jsonObject.put("FileType", "jpg");
            jsonObject.put("FileBytes", fileBytes);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            // The whole JSON object travels as a single request parameter named "json".
            requestParam.addParameter("json", jsonObject);
            return HttpUtils.getInstance().customPostRequest(
                    "books/mobile.zaction?command=getLocalPicture",
                    "http://course.example/",
                    requestParam,
                    new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If building the request throws, the method returns null instead of an Observable;
            // the presenter's try block surrounds its use of the result.
            return null;
        }
    }

}
