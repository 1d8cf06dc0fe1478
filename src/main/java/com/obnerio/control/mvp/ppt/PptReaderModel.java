/*
 * Builds the PPT reader's network requests as RxJava Observables, all posted to command endpoints
 * on the teaching host through the HttpUtils singleton. Each method packs its arguments and the
 * device info into one JSON object, sends it as the "json" form parameter, and returns the
 * Observable without subscribing. The list-returning calls pass a Gson TypeToken so the reply's
 * generic list type survives parsing. Any exception while building a request leaves the method
 * returning null.
 */
package com.obnerio.control.mvp.ppt;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.control.bean.GetQuestionInfoByPageBean;
import com.obnerio.control.bean.GetSoundRecordByPageBean;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class PptReaderModel implements PptReaderContract.Model {


    @Override
    public Observable<BaseResult<List<GetQuestionInfoByPageBean>>> getQuestionInfoByPage(String CoursePrivID, String CourseItemID, String Page, String Role, String UserName) {
        // Stays null if building the JSON or the request throws.
        Observable<BaseResult<List<GetQuestionInfoByPageBean>>> observable = null;
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", UserName);
            jsonObject.put("Role", Role);
            jsonObject.put("CoursePrivID", CoursePrivID);
            jsonObject.put("CourseItemID", CourseItemID);
            // The page is sent as a string, the same as in every method here.
            jsonObject.put("Page", Page);
            // Device info is added to every request in this model.
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            // An anonymous TypeToken subclass keeps the List element type that erasure would
            // otherwise lose. Without it, the parser could not build GetQuestionInfoByPageBean
            // items.
            Type type = new TypeToken<List<GetQuestionInfoByPageBean>>() {
            }.getType();
            // Uses the "questionInfo" command and parses the reply as a BaseResult holding a
            // question list.
            observable = HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=questionInfo",
                    "http://teaching.example/", requestParam, new CallClazzProxy<BaseResult<List<GetQuestionInfoByPageBean>>, BaseResult<List<GetQuestionInfoByPageBean>>>(type) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return observable;
    }

    @Override
    public Observable<BaseResult<List<GetSoundRecordByPageBean>>> getSoundRecordByPage(String CourseID, String CourseItemID, String Page) {
        Observable<BaseResult<List<GetSoundRecordByPageBean>>> observable = null;
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            // This call keys on the course id, not the course private id that the question calls
            // use.
            jsonObject.put("CourseID", CourseID);
            jsonObject.put("CourseItemID", CourseItemID);
            jsonObject.put("Page", Page);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            // Same TypeToken approach as above, so each item parses into GetSoundRecordByPageBean.
            Type type = new TypeToken<List<GetSoundRecordByPageBean>>() {
            }.getType();
            observable = HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=getSoundRecordByPage",
                    "http://teaching.example/", requestParam, new CallClazzProxy<BaseResult<List<GetSoundRecordByPageBean>>, BaseResult<List<GetSoundRecordByPageBean>>>(type) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null if building the request failed.
        return observable;
    }

    @Override
    public Observable<BaseResult<List<GetQuestionInfoByPageBean>>> commitQuestion(String CoursePrivID, String CourseItemID, String Content, String Page, String UserName) {
        Observable<BaseResult<List<GetQuestionInfoByPageBean>>> observable = null;
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", UserName);
            jsonObject.put("CoursePrivID", CoursePrivID);
            jsonObject.put("CourseItemID", CourseItemID);
            // Content is the question text entered by the user.
            jsonObject.put("Content", Content);
            jsonObject.put("Page", Page);
            // A fixed "type" field with the value "relaResource" is sent only by this request.
            jsonObject.put("type", "relaResource");
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            // The submit reply is parsed as a question list, the same shape as
            // getQuestionInfoByPage.
            Type type = new TypeToken<List<GetQuestionInfoByPageBean>>() {
            }.getType();
            // Uses the "questionIntroduce" command to create a question on the given page.
            observable = HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=questionIntroduce",
                    "http://teaching.example/", requestParam, new CallClazzProxy<BaseResult<List<GetQuestionInfoByPageBean>>, BaseResult<List<GetQuestionInfoByPageBean>>>(type) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return observable;
    }

    @Override
    public Observable<BaseResult<String>> cancelQuestion(String CoursePrivID, String CourseItemID, String Page, String UserName) {
        Observable<BaseResult<String>> observable = null;
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", UserName);
            jsonObject.put("CoursePrivID", CoursePrivID);
            jsonObject.put("CourseItemID", CourseItemID);
            jsonObject.put("Page", Page);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            // Uses the "questionCancel" command, and the reply body is parsed as a plain String
            // inside BaseResult.
            observable = HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=questionCancel",
                    "http://teaching.example/", requestParam, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null if the JSON could not be built.
        return observable;
    }

}
