/*
 * Wraps each course-related server command as a single POST that returns an RxJava Observable of a
 * parsed BaseResult. Every method follows the same path: it builds a JSONObject from its
 * arguments, adds the device info, and attaches the object as the one request parameter "json". It
 * then sends that parameter through the shared HttpUtils instance to a "command=" endpoint on one
 * base URL. The CallClazzProxy given with each call names the type that the result's payload is
 * read as. Any exception raised while building the request is printed and turned into a null
 * return, so callers must check for null before subscribing.
 */
package com.obnerio.course.createcourse.mvp;

import android.text.TextUtils;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.createcourse.bean.CourseInfo;

import io.reactivex.Observable;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Holds no fields, so each call stands alone and shares state only through the HttpUtils
 * singleton.
 */
public class CreateCouseModel implements CreateCourseContract.Model {
    @Override
    public Observable<BaseResult<String>> createCourse(String courseId, String picBase64, String courseName, String courseDesc, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("CourseID", courseId);
            jsonObject.put("FileBytes", picBase64);
            // TextUtils.isEmpty is true for both null and "", so a course saved without a picture
            // sends an empty FileName. A course with a picture gets a new random UUID, which gives
            // each upload a distinct name.
            jsonObject.put("FileName", TextUtils.isEmpty(picBase64) ? "" : UUID.randomUUID());
            // The new course's title goes under "Name" here, while copyCourse sends its title
            // under "CourseName", so the two keys must not be swapped when one method is edited.
            jsonObject.put("Name", courseName);
            jsonObject.put("Description", courseDesc);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            // Only the command query differs between methods; the base URL is repeated in each
            // call, so a change of host means editing every method.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=saveCourse", "http://course-api.example/",
                    requestParam, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null instead of an error Observable means a failed build never reaches the
            // subscriber's error path.
            return null;
        }
    }

    @Override
    public Observable<BaseResult<String>> copyCourse(String courseId, String picBase64, String newCourseName, String courseDesc, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("CourseID", courseId);
            jsonObject.put("FileBytes", picBase64);
            jsonObject.put("FileName", TextUtils.isEmpty(picBase64) ? "" : UUID.randomUUID());
            // The copy is identified by the source CourseID, and the new title is sent under
            // "CourseName".
            jsonObject.put("CourseName", newCourseName);
            jsonObject.put("Description", courseDesc);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=copyCourse", "http://course-api.example/",
                    requestParam, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<BaseResult<String>> deleteCourse(String courseId, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("CourseID", courseId);
            // IsTrue is always sent as the string "1"; the caller has no way to choose another
            // value.
            jsonObject.put("IsTrue", "1");
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=delCourse", "http://course-api.example/",
                    requestParam, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<BaseResult<CourseInfo>> getCourseInfo(String courseId, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("CourseID", courseId);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            // Unlike the other calls, this one hands CourseInfo.class to the proxy, so the
            // result's payload is read as a CourseInfo rather than a String.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=getCourse", "http://course-api.example/",
                    requestParam, new CallClazzProxy<BaseResult<CourseInfo>, BaseResult<CourseInfo>>(CourseInfo.class) {});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<BaseResult<String>> quitCourse(String classId, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            // Quitting is keyed by ClassID, not CourseID, so the id passed in must be a class id.
            jsonObject.put("ClassID", classId);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=quitCourse", "http://course-api.example/",
                    requestParam, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<BaseResult<String>> addSoundRecord(String fileCode, String soundName, int blockCount, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("FileCode", fileCode);
            jsonObject.put("ResourceName", soundName);
            // BlockCount is an int and is stored as a number, while Type is stored as the string
            // "1". For example, a recording split into 4 blocks sends BlockCount 4 here and the
            // same 4 on each later uploadSoundFile call for that FileCode.
            jsonObject.put("BlockCount", blockCount);
            jsonObject.put("Type", "1");
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            // Both sound commands go through customSyncPostRequest, while every other command uses
            // customPostRequest.
            return HttpUtils.getInstance().customSyncPostRequest("books/mobile.zaction?command=createSoundResource", "http://course-api.example/",
                    requestParam, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<BaseResult<String>> uploadSoundFile(String fileCode, String resourceName, String blockData, int currentBlock, int blockCount, String currentBlockTimeLength, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            jsonObject.put("FileCode", fileCode);
            jsonObject.put("CurrentBlock", currentBlock);
            jsonObject.put("Type", "1");
            jsonObject.put("BlockData", blockData);
            jsonObject.put("BlockCount", blockCount);
            // TimeLength is passed through as the caller's string, without any parsing or unit
            // change here.
            jsonObject.put("TimeLength", currentBlockTimeLength);
            jsonObject.put("ResourceName", resourceName);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            return HttpUtils.getInstance().customSyncPostRequest("books/mobile.zaction?command=uploadSoundRecord", "http://course-api.example/",
                    requestParam, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<BaseResult<String>> uploadImg(String picBase64, String userName) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", userName);
            // The file type is fixed as "jpg" whatever image data is passed, and unlike the course
            // calls no FileName is sent.
            jsonObject.put("FileType", "jpg");
            jsonObject.put("FileBytes", picBase64);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            requestParam.addParameter("json", jsonObject);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=uploadActivityImg", "http://course-api.example/",
                    requestParam, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });
        } catch (Exception e) {
            // Like every method here, a failure while building the request is only printed, and
            // null comes back in place of an Observable.
            e.printStackTrace();
            return null;
        }
    }

}
