/*
 * Builds the two server requests of the activity upload: registering a resource and sending one
 * block of it. Each method puts fixed-key values plus a device info string into a JSONObject,
 * passes it as the single parameter json, and posts it to a command path on a fixed base address.
 * If building the request throws, the exception is printed and null is returned instead of an
 * Observable.
 */
package com.obnerio.course.courseware.study.mvp.active;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import org.json.JSONObject;

public class AddActiveModel implements AddActiveContract.Model {
    @Override
    public Observable<BaseResult<String>> addActive(String lessonCode, String title, int chuncks,String username) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject params = new JSONObject();
            params.put("UserName",username);
            // FileName is the code with .zip appended, so code abc gives abc.zip. ResourceType,
            // Status and NativePath are the same constants in every registration.
            params.put("FileName",lessonCode + ".zip");
            params.put("FileCode",lessonCode);
            params.put("ResourceName",title);
            params.put("ResourceType",2);
            params.put("BlockCount",chuncks);
            params.put("Status","0");
            params.put("NativePath","123");
            params.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json",params);
            return HttpUtils.getInstance()
                    .customSyncPostRequest("books/mobile.zaction?command=activitycreateResource","http://courseware.example/",requestParam, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Observable<BaseResult<String>> uploadFile(String lessonCode, String base64Str, int chunck,int chuncks, String uid,String username){
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject params = new JSONObject();
            params.put("UserName",username);
            params.put("FileCode",lessonCode);
            // CurrentBlock is the 1-based block number from the presenter and BlockCount the
            // total, so the last request carries equal values, for example 3 and 3.
            params.put("CurrentBlock",chunck);
            params.put("BlockData",base64Str);
            params.put("BlockCount",chuncks);
            params.put("CourseID", uid);
            params.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json",params);
            return HttpUtils.getInstance()
                    .customSyncPostRequest("books/mobile.zaction?command=activityuploadResource","http://courseware.example/",requestParam, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
