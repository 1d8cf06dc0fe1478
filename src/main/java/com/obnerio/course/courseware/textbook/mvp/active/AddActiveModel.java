/*
 * Builds the JSON bodies for four upload requests and posts each one as a single "json" parameter
 * to a backend command, parsing the reply into a BaseResult holding a String. The two register
 * calls carry the total block count. The two block calls each carry one Base64 block and its
 * 1-based index. Every body also holds the user name and a deviceinfo value from DeviceUtil. If
 * building or sending a request throws, the method prints the trace and returns null, so the
 * caller gets null rather than an error.
 */
package com.obnerio.course.courseware.textbook.mvp.active;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import org.json.JSONObject;

public class AddActiveModel implements AddActiveContract.Model {
    /**
     * Registers a sound resource under fileId with its total block count; Type is sent as the
     * string "2", the same value the sound block call sends.
     */
    @Override
    public Observable<BaseResult<String>> addSoundRecord(String fileId, String soundName, int blockCount,
                                                          String userName) {
        try {
            RequestParam params = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("FileCode", fileId);
            json.put("ResourceName",soundName);
            json.put("BlockCount",blockCount);
            json.put("Type","2");
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", json);

            // The empty braces create an anonymous subclass of CallClazzProxy, which keeps its
            // generic type arguments readable through reflection at run time.
            return HttpUtils.getInstance().customSyncPostRequest("books/mobile.zaction?command=createSoundResource",
                    "http://api.example/", params, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String
                            .class) {
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Sends one block of a sound file: currentbolock is the 1-based index of data among blockCount
     * blocks, and timeLength and soundName go with every block.
     */
    @Override
    public Observable<BaseResult<String>> uploadSoundFile(String fileId, String soundName, String data,
                                                          int currentbolock, int blockCount, String timeLength,
                                                          String userName) {
        try {
            RequestParam params = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("FileCode", fileId);
            json.put("CurrentBlock", currentbolock);
            json.put("Type", "2");
            json.put("BlockData", data);
            json.put("BlockCount", blockCount);
            json.put("TimeLength", timeLength);
            json.put("ResourceName", soundName);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            params.addParameter("json", json);

            return HttpUtils.getInstance().customSyncPostRequest("books/mobile.zaction?command=uploadSoundRecord",
                            "http://api.example/", params, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(
                            String.class) {
                    });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Registers an activity package: FileName is the code with ".zip" added, so a fileId of "a1"
     * is sent as "a1.zip", and ResourceName carries the title.
     */
    @Override
    public Observable<BaseResult<String>> addActive(String fileId, String title, int blockCount,
                                                   String userName) {
        try {
            RequestParam params = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("FileName",String.format("%s.zip",fileId));
            json.put("FileCode", fileId);
            json.put("ResourceName", title);
            json.put("ResourceType",2);
            json.put("BlockCount", blockCount);
            json.put("Status","0");
            json.put("NativePath","123");
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            params.addParameter("json", json);

            return HttpUtils.getInstance().customSyncPostRequest("books/mobile.zaction?command=activitycreateResource",
                            "http://api.example/", params, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(
                            String.class) {
                    });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }

    /**
     * Sends one Base64 block of the activity zip together with course, group, image count and
     * character count, which the presenter sends as strings with every block.
     */
    @Override
    public Observable<BaseResult<String>> uploadFile(String fileid, String blockData, int currentblock,
                                                     int blockCount, String courseId, String groupId, String imageCount,
                                                     String charCount,String userName) {
        try {
            RequestParam params = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("FileCode", fileid);
            json.put("CurrentBlock", currentblock);
            json.put("BlockData", blockData);
            json.put("BlockCount", blockCount);
            json.put("CourseID", courseId);
            json.put("GroupID", groupId);
            json.put("PicCount",imageCount);
            json.put("CharCount",charCount);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            params.addParameter("json", json);

            return HttpUtils.getInstance().customSyncPostRequest("books/mobile.zaction?command=activityuploadResource",
                            "http://api.example/", params, new CallClazzProxy<BaseResult<String>, BaseResult<String>>
                            (String
                            .class) {
                    });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only after an exception above, so the caller holds null instead of an
        // Observable.
        return null;
    }
}
