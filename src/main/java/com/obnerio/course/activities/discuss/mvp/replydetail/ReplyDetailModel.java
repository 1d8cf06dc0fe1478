/*
 * Builds the three POST requests behind the reply-detail screen. Each method puts its arguments,
 * the user name and DeviceUtil.getDeviceInfo36() into one JSONObject, sends it as the single
 * "json" parameter to a command on the course server through HttpUtils.customPostRequest, and
 * returns the parsed BaseResult as an Observable. If building the request throws, the exception is
 * printed and null is returned instead.
 */
package com.obnerio.course.activities.discuss.mvp.replydetail;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.activities.discuss.bean.ReplyDetailBean;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import org.json.JSONObject;

public class ReplyDetailModel implements ReplyDetailContract.Model {

    @Override
    public Observable<BaseResult<ReplyDetailBean>> replyDetail(String id, String replyId, String userName) {
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", userName);
            object.put("ID", id);
            object.put("ReplyID", replyId);
            // Device info goes with every call next to the user name, so all three commands
            // receive the same device field.
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            param.addParameter("json", object);

            // The empty anonymous CallClazzProxy subclass keeps its full generic type at runtime,
            // and ReplyDetailBean.class names the type that the data field is parsed into.
            return HttpUtils.getInstance()
                    .customPostRequest("books/mobile.zaction?command=replyDetail", "http://course-server.example/", param, new CallClazzProxy<BaseResult<ReplyDetailBean>, BaseResult<ReplyDetailBean>>(ReplyDetailBean.class) {});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only after an exception; the presenter then calls subscribeOn on null, which
        // throws into its own catch, so the view gets no callback.
        return null;
    }

    @Override
    public Observable<BaseResult<String>> delReply(String infoId, String userName) {
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", userName);
            // The reply to delete is sent under "ID"; the delLevel the presenter receives is not
            // part of this request.
            object.put("ID", infoId);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            param.addParameter("json", object);

            return HttpUtils.getInstance()
                    .customPostRequest("books/mobile.zaction?command=delReply", "http://course-server.example/", param, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> sendReply(String circleId, String infoId, String content, String replyId, String replyAdduser, String appId, String username) {
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", username);
            object.put("Content", content);
            object.put("CircleID", circleId);
            // Type is fixed to "1" for every reply this model posts, and appId is sent below as
            // CoursePrivID.
            object.put("Type", "1");
            object.put("InfoID", infoId);
            object.put("ReplyID", replyId);
            object.put("ReplyUserName", replyAdduser);
            object.put("CoursePrivID", appId);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            param.addParameter("json", object);

            return HttpUtils.getInstance()
                    .customPostRequest("books/mobile.zaction?command=replyPost", "http://course-server.example/", param, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
