/*
 * Builds JSON request bodies for two POST commands on the course service and returns each as an
 * Observable of a BaseResult. One lists the classes that a course's study items can be sent to,
 * and the other publishes those items to chosen classes. Both wrap the JSON under the single form
 * parameter "json" and attach device info. Both return null when building the request throws.
 */
package com.obnerio.course.coursemanage.mvp.publish;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.PublishClassBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class PublishStudyItemModel implements PublishStudyItemContract.Model {
    @Override
    public Observable<BaseResult<List<PublishClassBean>>> getPublishClassList(String courseID, String sItemIDs, String userName) {
        try {
            RequestParam param = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("CourseID", courseID);

            json.put("CourseItemID", sItemIDs);
            // PageIndex 0 with PageSize 10000 requests the first page at a size large enough that
            // the presenter makes one call for the list rather than paging.
            json.put("PageIndex", 0);
            json.put("PageSize", 10000);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", json);
            // Gson's TypeToken captures the full generic type List<PublishClassBean>, which a
            // class literal cannot express because of erasure, so the proxy can parse the data
            // field as a typed list.
            Type type = new TypeToken<List<PublishClassBean>>() {
            }.getType();
            Observable<BaseResult<List<PublishClassBean>>> observable = HttpUtils.getInstance().
                    customPostRequest("books/mobile.zaction?command=getClassList",
                            "http://api.example/", param,
                            new CallClazzProxy<BaseResult<List<PublishClassBean>>,
                                    BaseResult<List<PublishClassBean>>>(type) {
                            });
            return observable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON or the request throws, so callers receive null
        // instead of an Observable.
        return null;
    }

    @Override
    public Observable<BaseResult<String>> publishUnitToClass(String courseID, String sItemIDs,
                                                             String sClassIDs, int resourceType,
                                                             String sPublishDate, String sEndDate,
                                                             String userName) {
        try {
            RequestParam param = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("CourseID", courseID);

            json.put("CourseItemID", sItemIDs);
            json.put("ClassIDs", sClassIDs);
            json.put("ResourceType", resourceType);
            json.put("PublishType", sPublishDate);
            json.put("PublishBeginDate", sEndDate);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", json);

            Observable<BaseResult<String>> observable = HttpUtils.getInstance().
                    customPostRequest("books/mobile.zaction?command=publishUnitToClass",
                            "http://api.example/", param,
                            new CallClazzProxy<BaseResult<String>,
                                    BaseResult<String>>(String.class) {
                            });
            return observable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
