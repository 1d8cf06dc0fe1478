/*
 * Builds the four group-management requests for the teaching service. Each method puts the user
 * name, the needed ids and the device info into one JSONObject, then sends it as the single json
 * parameter to a mobile.zaction command. It returns the Observable that the proxy parses into a
 * BaseResult. Subscribing is left to the presenter. An exception while building a request is
 * printed and null is returned.
 */
package com.obnerio.course.courseware.study.mvp.group;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.GroupInfo;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class AddGroupModel implements AddGroupContract.Model {
    @Override
    public Observable<BaseResult<ArrayList<GroupInfo>>> getGroupList(String courseId, String userName) {
        try {
            RequestParam param = new RequestParam();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("CourseID", courseId);
            // The device info is added last in each request of this class, after the call-specific
            // keys.
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", jsonObject);

            // The TypeToken keeps the generic ArrayList<GroupInfo> so the data field deserializes
            // into typed GroupInfo items.
            Type type = new TypeToken<ArrayList<GroupInfo>>() {
            }.getType();
            return HttpUtils.getInstance().customPostRequest(
                    "books/mobile.zaction?command=groupList",
                    "http://teaching.example/",
                    param,
                    new CallClazzProxy<BaseResult<ArrayList<GroupInfo>>, BaseResult<ArrayList<GroupInfo>>>(type) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so the presenter receives null instead of an
        // Observable.
        return null;
    }

    @Override
    public Observable<BaseResult<String>> groupOperation(String courseId, String groupName, String groupIds, String operation, String userName) {
        try {
            RequestParam param = new RequestParam();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("CourseID", courseId);
            // Operation is always sent. Which of GroupName and GroupIDs also appear depends on its
            // value.
            jsonObject.put("Operation", operation);
            // "add" sends only GroupName; "edit" sends both GroupName and GroupIDs; any other
            // value sends only GroupIDs. For example, operation "edit" with groupName "Unit 1" and
            // groupIds "12" yields UserName, CourseID, Operation, GroupName, GroupIDs and
            // deviceinfo.
            if (StringUtils.equals(operation, "add"))
                jsonObject.put("GroupName", groupName);
            else if (StringUtils.equals(operation, "edit")) {
                jsonObject.put("GroupName", groupName);
                jsonObject.put("GroupIDs", groupIds);
            } else {
                jsonObject.put("GroupIDs", groupIds);
            }
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", jsonObject);

            return HttpUtils.getInstance().customPostRequest(
                    "books/mobile.zaction?command=groupOperation",
                    "http://teaching.example/",
                    param,
                    new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception above.
        return null;
    }

    @Override
    public Observable<BaseResult<String>> groupResourceOperation(String resourceIds, String groupId, String operation, String userName) {
        try {
            RequestParam param = new RequestParam();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            // No CourseID is sent for this command; the group id and item ids identify the target.
            jsonObject.put("GroupID", groupId);
            jsonObject.put("Operation", operation);
            // resourceIds goes under CourseItemIDs unchanged, so the caller must already have
            // formed the id string the server expects.
            jsonObject.put("CourseItemIDs", resourceIds);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", jsonObject);

            return HttpUtils.getInstance().customPostRequest(
                    "books/mobile.zaction?command=groupResourceOperation",
                    "http://teaching.example/",
                    param,
                    new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> batchGroupCourseItem(String resourceIds, String groupId, String courseId, String userName) {
        try {
            RequestParam param = new RequestParam();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("GroupID", groupId);
            jsonObject.put("CourseID", courseId);
            // The same CourseItemIDs format applies here as in groupResourceOperation, with
            // CourseID added and no Operation key.
            jsonObject.put("CourseItemIDs", resourceIds);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", jsonObject);

            return HttpUtils.getInstance().customPostRequest(
                    "books/mobile.zaction?command=batchGroupCourseItem",
                    "http://teaching.example/",
                    param,
                    new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception above.
        return null;
    }
}
