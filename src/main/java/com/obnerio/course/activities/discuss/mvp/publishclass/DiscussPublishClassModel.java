/*
 * Builds the request for a course's class list, filtered by class id and search text, and returns
 * an Observable whose body is parsed into a BaseResult holding a list of classes.
 */
package com.obnerio.course.activities.discuss.mvp.publishclass;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.activities.discuss.bean.DiscussPublishClassBean;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class DiscussPublishClassModel implements DiscussPublishClassContract.Model {
    @Override
    public Observable<BaseResult<List<DiscussPublishClassBean>>> getClassList(String courseId,String classId,String search,String username) {
        try {
            RequestParam param = new RequestParam();
            JSONObject nameValuePairs = new JSONObject();
            nameValuePairs.put("UserName", username);
            nameValuePairs.put("CourseID", courseId);
            // ClassID and Search are put as given. org.json's put removes the key when the value
            // is null, so a missing filter is left out of the request.
            nameValuePairs.put("ClassID",classId);
            nameValuePairs.put("Search",search);
            // Page index 0 with a page size of 10000 requests the whole list in one call, which is
            // why the presenter takes no page argument.
            nameValuePairs.put("PageIndex",0);
            nameValuePairs.put("PageSize",10000);
            nameValuePairs.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", nameValuePairs);
            // The TypeToken keeps the generic list type at runtime, so the parser builds
            // DiscussPublishClassBean items rather than untyped maps.
            Type type = new TypeToken<List<DiscussPublishClassBean>>() {
            }.getType();
            String api_url = "books/mobile.zaction?command=getInstructorClassList";
            String domain = "http://api.example/";

            return HttpUtils.getInstance().customPostRequest(api_url, domain, param, new CallClazzProxy<BaseResult<List<DiscussPublishClassBean>>,
                                    BaseResult<List<DiscussPublishClassBean>>>(type) {
                            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception while building the request, so callers then receive
        // null.
        return null;
    }
}
