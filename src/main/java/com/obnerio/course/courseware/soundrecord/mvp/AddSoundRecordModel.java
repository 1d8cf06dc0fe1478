/*
 * Builds the two JSON requests for a chunked sound upload and posts them through the shared HTTP
 * helper; each answer is parsed into a BaseResult<String>. addSoundRecord creates the record with
 * its block count first. uploadFile is then called once per block, with that block's Base64 data
 * and its 1-based index. Both methods use the same request shape: a JSON object under the
 * parameter key "json", with device info added.
 */
package com.obnerio.course.courseware.soundrecord.mvp;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import org.json.JSONObject;

public class AddSoundRecordModel implements AddSoundRecordContract.Model {
    @Override
    public Observable<BaseResult<String>> addSoundRecord(String fileCode, String resourceName, String courseId, String courseItemId, int blockCount, String userName) {
        // If building the JSON or the request throws, the exception is printed and the method
        // returns null instead of an Observable.
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", userName);
            object.put("FileCode", fileCode);
            object.put("ResourceName", resourceName);
            object.put("CourseItemID", courseItemId);
            object.put("CourseID", courseId);
            // The same total is sent again with every block in uploadFile.
            object.put("BlockCount", blockCount);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", object);
            return HttpUtils.getInstance().customSyncPostRequest("books/mobile.zaction?command=createSoundResource", "http://courseware.example/"
                    , param, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> uploadFile(String fileCode, String resourceName, String blockData, int currentBlock, int blockCount, String courseId, String courseItemId, String timeLength, String userName) {
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", userName);
            object.put("FileCode", fileCode);
            // CurrentBlock is 1-based; the presenter sends 1 up to BlockCount in order.
            object.put("CurrentBlock", currentBlock);
            object.put("BlockData", blockData);
            object.put("BlockCount", blockCount);
            object.put("CourseID", courseId);
            object.put("TimeLength", timeLength);
            object.put("ResourceName", resourceName);
            object.put("CourseItemID", courseItemId);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", object);
            return HttpUtils.getInstance().customSyncPostRequest("books/mobile.zaction?command=uploadSoundRecord", "http://courseware.example/"
                    , param, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
            });
        } catch (Exception e) {
            // As in addSoundRecord, a failure here gives null rather than an error Observable.
            e.printStackTrace();
        }
        return null;
    }
}
