/*
 * Builds and queues two group requests: one acting on groups of a course, and one acting on course
 * items inside a group. Both put the operation type, user name and device info into a JSON object.
 * The object is sent as one encrypted "json" parameter through commonRequest, with the caller's
 * listener and task id passed straight through. Results reach only that listener; on a JSON error
 * the stack trace is printed and nothing is sent.
 */
package com.rw.learning.platform.common;

import android.content.Context;
import android.text.TextUtils;

import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.zengzhi.unity.Utils2_1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组相关接口
 */

public class GroupOperationUtil {
    /**
     * These are the values sent as "Operation". groupOperation treats only "add" and "edit"
     * specially; every other value, including strings not listed here, sends only GroupIDs.
     */
    public static final String OPERATION_TYPE_ADD = "add";
    public static final String OPERATION_TYPE_DELETE = "delete";
    public static final String OPERATION_TYPE_EDIT = "edit";
    public static final String OPERATION_TYPE_ORDER = "order";
    public static final String OPERATION_TYPE_REMOVE = "remove";

    /**
     * 组操作
     *
     * @param courseId
     * @param groupName
     * @param groupIds
     * @param type
     * @param mContext
     * @param mListener
     * @param taskId
     */
    public static void groupOperation(String courseId, String groupName, String groupIds, String type, Context mContext, NetRequestListener mListener, int taskId) {
        try {
            BaseParameter baseParameter = new BaseParameter();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Operation", type);
            jsonObject.put("CourseID", courseId);
            jsonObject.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            // type decides the keys. "add" sends GroupName only, "edit" sends GroupName and
            // GroupIDs, and anything else sends GroupIDs only. For example, type "delete" with
            // groupName "A" sends no GroupName at all.
            if (TextUtils.equals(type, OPERATION_TYPE_ADD)) {
                jsonObject.put("GroupName", groupName);
            } else if (TextUtils.equals(type, OPERATION_TYPE_EDIT)) {
                jsonObject.put("GroupName", groupName);
                jsonObject.put("GroupIDs", groupIds);
            } else {
                jsonObject.put("GroupIDs", groupIds);
            }
            jsonObject.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            baseParameter.addEncryptParameter("json", jsonObject.toString());
            // The dialog flag passed to AddToEnqueue is fixed at true in both methods, so callers
            // of this class cannot turn it off.
            NetworkService.AddToEnqueue(NetworkService.getInstance().getAPI().
                    commonRequest("http://learning.example/books/mobile.zaction?command=groupOperation", baseParameter.getParameter()),
                    mContext, true, mListener, taskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 组内资源操作
     *
     * @param courseItemIDs
     * @param groupId
     * @param type
     * @param mContext
     * @param mListener
     * @param taskId
     */
    public static void groupResourceOperation(String courseItemIDs, String groupId, String type, Context mContext, NetRequestListener mListener, int taskId) {
        try {
            BaseParameter baseParameter = new BaseParameter();
            JSONObject jsonObject = new JSONObject();
            // Unlike groupOperation, no key here depends on type; type is sent as given, and
            // GroupID and CourseItemIDs are always included.
            jsonObject.put("Operation", type);
            jsonObject.put("GroupID", groupId);
            jsonObject.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            // courseItemIDs is sent as one string exactly as passed, so any joining of several IDs
            // has to be done by the caller.
            jsonObject.put("CourseItemIDs", courseItemIDs);
            jsonObject.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            baseParameter.addEncryptParameter("json", jsonObject.toString());
            NetworkService.AddToEnqueue(NetworkService.getInstance().getAPI().
                    commonRequest("http://learning.example/books/mobile.zaction?command=groupResourceOperation", baseParameter.getParameter()),
                    mContext, true, mListener, taskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
