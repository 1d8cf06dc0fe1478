/*
 * Builds the JSON body for one page of branch courses and wraps it in a request parameter named
 * json. It then passes that to the shared HTTP helper, which returns an Observable parsed into a
 * BaseResult that holds BranchCourseBean items.
 */
package com.obnerio.course.index.mvp.page;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.index.bean.BranchCourseBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BranchCoursePageModel implements BranchCoursePageContract.Model {

    @Override
    public Observable<BaseResult<ArrayList<BranchCourseBean>>> branchCourseList(int pageIndex, String userName, String bookId, String search) {
        try {
            RequestParam param = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            // Page size is fixed at 15, so callers choose only which page to fetch.
            json.put("pageSize", 15);
            json.put("pageIndex", pageIndex);
            // The bookId argument is sent under the innerCode key.
            json.put("innerCode", bookId);
            json.put("search", search);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            param.addParameter("json", json);
            Type type = new TypeToken<List<BranchCourseBean>>() {}.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=branchCourseList", "https://course-api.example/", param, new CallClazzProxy<BaseResult<ArrayList<BranchCourseBean>>, BaseResult<ArrayList<BranchCourseBean>>>(type) {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the request throws; the exception is printed and null comes
        // back instead of an Observable.
        return null;
    }
}
