/*
 * Builds the two network requests behind the exam screen and returns each as an Observable,
 * leaving scheduling and subscribing to the presenter. The paper list goes to the exam service as
 * flat form parameters. The course link is wrapped as one JSON object under a single json
 * parameter for the teaching service. Any exception while building a request is printed and the
 * method returns null instead of an Observable.
 */
package com.obnerio.course.courseware.study.mvp.exam;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.PaperBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamModel implements ExamContract.Model {
    @Override
    public Observable<BaseResult<List<PaperBean>>> getExamList(String paperName, String userID, int pageNum) {
        try {
            RequestParam param = new RequestParam();
            param.addParameter("userId", userID, false);
            param.addParameter("pageNo", pageNum, false);
            // The page size is fixed at 15, so callers control only which page is requested.
            param.addParameter("pageSize", 15, false);
            // paperName is sent only when non-empty, so a blank search leaves the paperName key
            // out of the request entirely.
            if (!StringUtils.isEmpty(paperName))
                param.addParameter("paperName", paperName, false);
            // The anonymous TypeToken keeps the generic List<PaperBean> type that erasure would
            // otherwise lose, so the proxy can deserialize the data field into a typed list.
            Type type = new TypeToken<List<PaperBean>>() {
            }.getType();

            return HttpUtils.getInstance().customPostRequest(
                    "paper/list",
                    "http://exam.example/exam/a/7.1/api/js/",
                    param,
                    new CallClazzProxy<BaseResult<List<PaperBean>>, BaseResult<List<PaperBean>>>(type) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception above, so callers get null rather than an Observable.
        return null;
    }

    @Override
    public Observable<BaseResult<String>> courseReleBatchResource(String userName, String courseId, String groupId, JSONArray resourcesArray) {
        try {
            RequestParam param = new RequestParam();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("CourseID", courseId);
            // GroupID is added only for a non-empty groupId. Otherwise the key is absent from the
            // JSON.
            if (groupId != null && !TextUtils.isEmpty(groupId))
                jsonObject.put("GroupID", groupId);

            // The array is sent as built by the presenter and may be empty.
            jsonObject.put("ResourcesInfos", resourcesArray);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", jsonObject);

            // A TypeToken is used here for plain String. The group model passes String.class
            // directly, which describes the same type.
            Type type = new TypeToken<String>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest(
                    "books/mobile.zaction?command=courseReleBatchResource",
                    "http://teaching.example/",
                    param,
                    new CallClazzProxy<BaseResult<String>, BaseResult<String>>(type) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
