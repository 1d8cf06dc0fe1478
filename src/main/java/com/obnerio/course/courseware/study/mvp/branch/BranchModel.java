/*
 * Builds the POST requests for the resource screen. Each method packs its arguments into one
 * JSONObject, adds the device info string, and stores that object under the single form parameter
 * "json". It then asks the shared HttpUtils instance for an Observable typed by a CallClazzProxy
 * built from a Gson TypeToken of the expected payload. The class keeps no fields, so the calls do
 * not depend on each other or on call order.
 */
package com.obnerio.course.courseware.study.mvp.branch;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.study.bean.LibResourceBean;
import com.obnerio.course.courseware.study.bean.TagBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BranchModel implements BranchContract.Model {


    @Override
    public Observable<BaseResult<List<TagBean>>> getTagList(String privateTag, String resourceType, int pageIndex, String username) {
        // Any exception while building the JSON or the request makes the method return null
        // instead of an Observable. A caller that chains operators on the result must be ready for
        // that.
        try {
            RequestParam paramMap = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", username);
            json.put("PrivateTag", privateTag);
            json.put("ResourceType", resourceType);
            // The page size is fixed at 15. pageIndex is sent exactly as given, with no range
            // check.
            json.put("PageSize", 15);
            json.put("PageIndex", pageIndex);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            paramMap.addParameter("json", json);
            // The anonymous subclass keeps the generic argument List<TagBean> available at
            // runtime, which a plain class literal could not carry.
            Type type = new TypeToken<List<TagBean>>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=resourceTagList", "http://portal.example/", paramMap, new CallClazzProxy<BaseResult<List<TagBean>>, BaseResult<List<TagBean>>>(type) {
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<BaseResult<List<LibResourceBean>>> getResourceList(String tagname, String privateRes, String resteName, String restype, int pageIndex, String username) {
        try {
            RequestParam paramMap = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", username);
            // These four values go in exactly as given. On Android, putting a null value removes
            // the key, so a null argument is left out of the body rather than sent as null.
            json.put("PrivateRes", privateRes);
            json.put("TagName", tagname);
            json.put("ResourceType", restype);
            json.put("ResourceName", resteName);
            json.put("PageSize", 15);
            json.put("PageIndex", pageIndex);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            paramMap.addParameter("json", json);
            Type type = new TypeToken<List<LibResourceBean>>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=resourceList", "http://portal.example/", paramMap, new CallClazzProxy<BaseResult<List<LibResourceBean>>, BaseResult<List<LibResourceBean>>>(type) {
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<BaseResult<List<ResourceBean>>> addToRelation(String uploadIds, String courseItemID, String courseID, String username) {
        try {
            RequestParam paramMap = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("CourseID", courseID);
            json.put("CourseItemID", courseItemID);
            json.put("UserName", username);
            // UploadResourceIDs carries the comma-joined id string built by the presenter, not a
            // JSON array.
            json.put("UploadResourceIDs", uploadIds);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            paramMap.addParameter("json", json);
            Type type = new TypeToken<List<ResourceBean>>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=addUserResource", "http://portal.example/", paramMap, new CallClazzProxy<BaseResult<List<ResourceBean>>, BaseResult<List<ResourceBean>>>(type) {
            });

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<BaseResult<String>> courseReleBatchResource(String username, String courseID, String groupID, JSONArray resourceinfos) {
        try {
            RequestParam paramMap = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", username);
            json.put("CourseID", courseID);
            // GroupID is left out of the body when it is null or empty, rather than sent as an
            // empty string.
            if (groupID != null && !TextUtils.isEmpty(groupID)) {
                json.put("GroupID", groupID);
            }
            json.put("ResourcesInfos", resourceinfos);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            paramMap.addParameter("json", json);
            // Unlike the list calls, the expected data here is a single String.
            Type type = new TypeToken<String>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=courseReleBatchResource", "http://portal.example/", paramMap, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(type) {
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
