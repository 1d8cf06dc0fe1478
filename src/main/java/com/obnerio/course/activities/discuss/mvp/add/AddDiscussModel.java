/*
 * Implements the Model by turning each call into one POST request: it fills an org.json JSONObject
 * with UserName, the call's fields and a deviceinfo value, puts that object under a single "json"
 * parameter, and hands it to HttpUtils with a command path and a CallClazzProxy that names the
 * expected data type. Each method returns the Observable from HttpUtils unchanged, and returns
 * null when building the request throws, so callers must check for null before subscribing. The
 * two sound methods use the sync request variant and getStudents passes an explicit timeout; the
 * rest use the plain variant.
 */
package com.obnerio.course.activities.discuss.mvp.add;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.releasecourse.model.StudentBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddDiscussModel implements AddDiscussContract.Model{

    @Override
    public Observable<BaseResult<String>> addPost(String circleId, String title, String content, String coursePrivId, boolean isHidden,
                                                  boolean isNeedCheck, String userName, String courseItemId, String coursePrivateId, String isAll, String noticeUserNames, String postId, String theme) {
        try {
            RequestParam params = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", postId);
            jsonObject.put("UserName", userName);
            jsonObject.put("Title", title);
            jsonObject.put("Content", content);
            jsonObject.put("CircleID", circleId);
            jsonObject.put("Type", "1");
            jsonObject.put("Source", "JXPT");
            jsonObject.put("Theme", theme);
            // Booleans go over the wire as strings: isHidden=true gives "1", and PermitReply
            // inverts isNeedCheck, so isNeedCheck=true gives "0".
            jsonObject.put("IsHidden", isHidden ? "1" : "0");
            // 需要审核时不直接允许回复
            jsonObject.put("PermitReply", !isNeedCheck ? "1" : "0");
            // TextUtils.isEmpty is true for both null and "", so either leaves these optional keys
            // out of the request entirely.
            if (!TextUtils.isEmpty(courseItemId)) {
                jsonObject.put("CourseItemID", courseItemId);
            }
            if(!TextUtils.isEmpty(coursePrivateId)){
                jsonObject.put("CourseItemPrivID", coursePrivateId);
            }
            // CoursePrivID, unlike the optional keys around it, is put without an emptiness check.
            jsonObject.put("CoursePrivID", coursePrivId);
            if(!TextUtils.isEmpty(isAll)){
                jsonObject.put("IsAll", isAll);
            }
            if(!TextUtils.isEmpty(noticeUserNames)){
                jsonObject.put("NoticeUserNames", noticeUserNames);
            }

            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", jsonObject);
            // String.class tells the proxy that BaseResult's data is a String, matching the
            // declared return type.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=addPost", "https://discuss.example/", params, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class){});
        } catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Observable<BaseResult<String>> sendReply(String circleId, String infoId, String content, String coursePrivId,String isAll, String noticeUserNames, String userName) {
        try {
            RequestParam params = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("Content", content);
            jsonObject.put("CircleID", circleId);
            jsonObject.put("Type", "1");
            jsonObject.put("InfoID", infoId);
            jsonObject.put("CoursePrivID", coursePrivId);
            // IsAll and NoticeUserNames are put unconditionally here, while addPost skips them
            // when empty.
            jsonObject.put("IsAll", isAll);
            jsonObject.put("NoticeUserNames", noticeUserNames);
            jsonObject.put("deviceinfo",DeviceUtil.getDeviceInfo36());
            params.addParameter("json", jsonObject);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=replyPost", "https://discuss.example/", params, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> uploadDiscussImg(String fileBytes, String userName) {
        try {
            RequestParam params = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            // FileType is always "jpg" whatever the image source; fileBytes is sent as text
            // exactly as passed in.
            jsonObject.put("FileType", "jpg");
            jsonObject.put("FileBytes", fileBytes);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", jsonObject);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=uploadActivityImg", "https://discuss.example/", params, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class){});
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Observable<BaseResult<List<StudentBean>>> getStudents(String classId, String userName) {
        try {
            RequestParam params = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("ClassID", classId);
            jsonObject.put("Type", "1");
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", jsonObject);

            // The TypeToken keeps the generic element type, so the list comes back typed as
            // StudentBean rather than as untyped maps, which a plain List.class could not express.
            Type type = new TypeToken<ArrayList<StudentBean>>(){}.getType();
            // Passes 90 as the timeout argument to the timeout variant, the only call in this
            // class that sets one.
            return HttpUtils.getInstance().customPostRequestWidthTimeout("books/mobile.zaction?command=classUserList", "https://discuss.example/", params, new CallClazzProxy<BaseResult<List<StudentBean>>, BaseResult<List<StudentBean>>>(type){},90);
        } catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Observable<BaseResult<String>> addSoundRecord(String fileCode, String resourceName, int blockCount, String userName) {
        try {
            RequestParam params = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("FileCode", fileCode);
            jsonObject.put("ResourceName", resourceName);
            jsonObject.put("BlockCount", blockCount);
            jsonObject.put("Type", "1");
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", jsonObject);
            // Uses customSyncPostRequest, as uploadSoundFile does, rather than the
            // customPostRequest used by addPost, sendReply and uploadDiscussImg.
            return HttpUtils.getInstance().customSyncPostRequest("books/mobile.zaction?command=createSoundResource", "https://discuss.example/", params, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class){});
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Observable<BaseResult<String>> uploadSoundFile(String fileCode, String resourceName, String blockData, int currentBlock, int blockCount, String timeLen, String userName) {
        try {
            RequestParam params = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("FileCode", fileCode);
            jsonObject.put("CurrentBlock", currentBlock);
            jsonObject.put("Type", "1");
            jsonObject.put("BlockData", blockData);
            jsonObject.put("BlockCount", blockCount);
            jsonObject.put("TimeLength", timeLen);
            jsonObject.put("ResourceName", resourceName);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", jsonObject);
            return HttpUtils.getInstance().customSyncPostRequest("books/mobile.zaction?command=uploadSoundRecord", "https://discuss.example/", params, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class){});
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }
}
