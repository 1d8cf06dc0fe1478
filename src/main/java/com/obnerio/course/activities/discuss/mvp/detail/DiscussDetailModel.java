/*
 * Builds the network requests for the discussion detail screen. Each method packs its arguments,
 * the user name and the device info into one JSONObject, sent as the single "json" form parameter.
 * The request is posted to a different command on the same host. Each method returns an observable
 * that parses the response into a BaseResult. If anything throws while the request is being built,
 * the exception is only printed and the method returns null instead of an observable.
 */
package com.obnerio.course.activities.discuss.mvp.detail;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.activities.discuss.bean.DiscussBean;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import org.json.JSONObject;

public class DiscussDetailModel implements DiscussDetailContract.Model {
    @Override
    public Observable<BaseResult<DiscussBean>> getDiscussDetails(String infoId,String userName){
        try {
            RequestParam param = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("ID", infoId);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", json);
            // The trailing braces create an anonymous CallClazzProxy subclass, so its generic type
            // arguments can be read by reflection. DiscussBean.class names the type that the data
            // payload is parsed into.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=postDetail",
                    "http://course-host.example/",param,new CallClazzProxy<BaseResult<DiscussBean>, BaseResult<DiscussBean>>(
                            DiscussBean.class){});
        }catch (Exception e){
            e.printStackTrace();
        }
        // This is reached only when building the request threw. The caller then gets null, and
        // chaining on it in the presenter throws there.
        return null;
    }

    @Override
    public Observable<BaseResult<String>> delPost(String postId, String userName) {
        try {
            RequestParam param = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("ID", postId);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", json);
            // Same request shape as getDiscussDetails, but the data payload is parsed as a plain
            // String.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=delPost",
                    "http://course-host.example/",param,new CallClazzProxy<BaseResult<String>, BaseResult<String>>(
                            String.class){});
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> delReply(String replyId, String userName) {
        try {
            RequestParam param = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("ID", replyId);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", json);
            // The reply's ID goes under the same ID key that post deletion uses. Only the command
            // in the path differs.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=delReply",
                    "http://course-host.example/",param,new CallClazzProxy<BaseResult<String>, BaseResult<String>>(
                            String.class){});
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> sendReply(String circleID, String infoId,
                                                      String content,String replyId,
                                                      String replyUser, String privId,
                                                      String userName) {
        try {
            RequestParam param = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("Content", content);
            json.put("CircleID", circleID);
            // Type is the constant "1" for every reply sent from here.
            json.put("Type", "1");
            json.put("InfoID", infoId);
            // ReplyID and ReplyUserName are passed through as given. JSONObject.put removes the
            // key when the value is null, so a null reply target simply leaves these fields out of
            // the JSON.
            json.put("ReplyID", replyId);
            json.put("CoursePrivID", privId);
            json.put("ReplyUserName", replyUser);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", json);
            // The response data is read as a String, and the presenter only checks its result code
            // and message.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=replyPost",
                    "http://course-host.example/",param,new CallClazzProxy<BaseResult<String>, BaseResult<String>>(
                            String.class){});
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
