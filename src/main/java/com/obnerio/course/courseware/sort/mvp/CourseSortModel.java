/*
 * Builds the sort screen's three network requests: reorder, paged list and delete. Each method
 * puts its arguments and the device info into one JSON object, sends it as the "json" parameter of
 * a POST through the shared HttpUtils instance, and returns the response as an Observable. If
 * building or issuing the request throws, the method prints the stack trace and returns null.
 * Callers must check for null before they subscribe.
 */
package com.obnerio.course.courseware.sort.mvp;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.CoursewareBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseSortModel implements CourseSortContract.Model {

    @Override
    public Observable<BaseResult<String>> resourceOrder(String courseId, JSONArray courseItemID, String userName) {
        try {
            RequestParam param = new RequestParam();
            JSONObject obj = new JSONObject();
            obj.put("UserName", userName);
            obj.put("CourseID", courseId);
            // The JSONArray is nested as it is, so the server gets the IDs in the array's element
            // order.
            obj.put("ResourceOrder", courseItemID);
            obj.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", obj);

            // The anonymous CallClazzProxy subclass is given String.class as the type of the
            // result's data.
            return HttpUtils.getInstance().
                    customPostRequest("books/mobile.zaction?command=resourceOrder", "http://api.example/",
                            param, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                            }
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception above; the exception is swallowed, not rethrown.
        return null;
    }

    @Override
    public Observable<BaseResult<List<CoursewareBean>>> getCoursewareList(String courseId, String userName, int pageIndex) {
        try {
            RequestParam param = new RequestParam();
            JSONObject obj = new JSONObject();
            obj.put("UserName", userName);
            obj.put("CourseID", courseId);
            // The page size is fixed at 50, so callers choose only pageIndex.
            obj.put("PageSize", 50);
            obj.put("PageIndex",pageIndex);
            obj.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", obj);
            // A TypeToken is needed because List<CoursewareBean> loses its element type at
            // runtime, and a plain Class object could not describe it.
            Type type = new TypeToken<List<CoursewareBean>>() {
            }.getType();
            // The proxy gets the full generic Type instead of a Class, unlike the other two
            // requests.
            return HttpUtils.getInstance().
                    customPostRequest("books/mobile.zaction?command=courseItemListV2", "http://api.example/", param,
                            new CallClazzProxy<BaseResult<List<CoursewareBean>>, BaseResult<List<CoursewareBean>>>(type) {
                            }
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> removeCourseware(String courseItemID, String userName) {
        try {
            RequestParam param = new RequestParam();
            JSONObject obj = new JSONObject();
            obj.put("UserName", userName);
            // Only the single item's ID and the user name are sent; no course ID goes with a
            // delete.
            obj.put("CourseItemID", courseItemID);
            obj.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", obj);

            return HttpUtils.getInstance().
                    customPostRequest("books/mobile.zaction?command=delCourseItem", "http://api.example/",
                            param, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                            }
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As in the other methods, null here means the request was never made.
        return null;
    }
}
