/*
 * Builds and sends the dubbing requests to the course server. Each method packs its arguments into
 * a JSONObject under fixed keys, adds a deviceinfo string from DeviceUtil, attaches the object as
 * the single json parameter and posts it to a mobile.zaction command through the shared HttpUtils
 * instance. The reply is parsed into BaseResult by a CallClazzProxy carrying the expected data
 * type: a String for write operations and a Gson TypeToken list type for the two page queries.
 * Creating and uploading sound use the synchronous post variant, and the rest use
 * customPostRequest. Any exception while building a request is printed and yields null instead of
 * an Observable.
 */
package com.obnerio.control.mvp.dubbing;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.control.bean.GetQuestionInfoByPageBean;
import com.obnerio.control.bean.GetSoundRecordByPageBean;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class PptDubbingModel implements PptDubbingContract.Model {

    /**
     * Role is filled from the type argument and UserName from cCode; the Type local is named type1
     * because type is already taken by that parameter. The TypeToken needs its empty anonymous
     * body so Gson can read the generic List type.
     */
    @Override
    public Observable<BaseResult<List<GetQuestionInfoByPageBean>>> getQuestionInfoByPage(String codeSiteId, String eisbn, String index, String type,String cCode) {
        try {
            RequestParam params = new RequestParam();
            JSONObject json = new JSONObject();

            json.put("UserName", cCode);
            json.put("Role", type);
            json.put("CoursePrivID", codeSiteId);
            json.put("CourseItemID", eisbn);
            json.put("Page", index);

            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", json);
            Type type1 = new TypeToken<List<GetQuestionInfoByPageBean>>() {
            }.getType();
            String basePoUrl = "http://courses.example/";
            // The command travels in the path's query string, while the base URL is passed as a
            // separate argument.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=questionInfo", basePoUrl, params, new CallClazzProxy<BaseResult<List<GetQuestionInfoByPageBean>>, BaseResult<List<GetQuestionInfoByPageBean>>>(type1) {
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null rather than an Observable when building the request fails, so they
            // must check before subscribing.
            return null;
        }
    }

    /**
     * 获取配音列表
     */
    @Override
    public Observable<BaseResult<List<GetSoundRecordByPageBean>>> getSoundRecordByPage(String codeSiteId, String eisbn, String index) {
        try {
            RequestParam params = new RequestParam();
            JSONObject json = new JSONObject();

            // Unlike the question query, no user name is sent here. For example, arguments 12, A1
            // and 3 give CourseID 12, CourseItemID A1 and Page 3, plus deviceinfo.
            json.put("CourseID", codeSiteId);
            json.put("CourseItemID", eisbn);
            json.put("Page", index);

            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", json);
            Type type1 = new TypeToken<List<GetSoundRecordByPageBean>>() {
            }.getType();
            String basePoUrl = "http://courses.example/";
            // The result wraps the list of GetSoundRecordByPageBean parsed from the reply through
            // type1.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=getSoundRecordByPage", basePoUrl, params, new CallClazzProxy<BaseResult<List<GetSoundRecordByPageBean>>, BaseResult<List<GetSoundRecordByPageBean>>>(type1) {
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 添加配音
     */
    @Override
    public Observable<BaseResult<String>> addSoundRecord(String fileCode, String resourceName,
                                              String codeSiteId, String eisbn, String index, int blockCount, String cCode) {
        try {
            RequestParam params = new RequestParam();
            JSONObject json = new JSONObject();

            json.put("UserName", cCode);
            json.put("FileCode", fileCode);
            json.put("ResourceName", resourceName);
            json.put("CourseItemID", eisbn);
            json.put("Page", index);
            json.put("CourseID", codeSiteId);
            // The int overload of put stores BlockCount as a JSON number, not a string.
            json.put("BlockCount",blockCount);

            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", json);
            String basePoUrl = "http://courses.example/";
            // Uses customSyncPostRequest, the same variant as uploadFile, rather than the
            // customPostRequest used by the queries.
            return HttpUtils.getInstance().customSyncPostRequest("books/mobile.zaction?command=createSoundResource", basePoUrl, params, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 上传文件
     */
    @Override
    public Observable<BaseResult<String>> uploadFile(String fileCode, String resourceName, String date,
                                                 int index, int blockCount, String codeSiteId, String eisbn,
                                                 String num, String cpIndexString, String cCode) {
        try {
            RequestParam params = new RequestParam();
            JSONObject json = new JSONObject();

            json.put("UserName", cCode);
            json.put("FileCode", fileCode);
            // CurrentBlock and BlockCount go as JSON numbers and name which block, out of how
            // many, this call carries; BlockData takes the date argument, TimeLength takes num and
            // Page takes cpIndexString.
            json.put("CurrentBlock",index);
            json.put("BlockData", date);
            json.put("BlockCount",blockCount);
            json.put("CourseID",codeSiteId);
            json.put("Page", cpIndexString);
            json.put("TimeLength", num);
            json.put("ResourceName",resourceName);
            json.put("CourseItemID", eisbn);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());


            params.addParameter("json", json);
            String basePoUrl = "http://courses.example/";
            return HttpUtils.getInstance().customSyncPostRequest("books/mobile.zaction?command=uploadSoundRecord", basePoUrl, params, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 取消配音
     */
    @Override
    public Observable<BaseResult<String>> cancelSoundRecordByPage(String codeSiteId, String eisbn, String num) {
        try {
            RequestParam params = new RequestParam();
            JSONObject json = new JSONObject();

            json.put("CourseID", codeSiteId);
            json.put("CourseItemID", eisbn);
            // The page to cancel comes from num; like getSoundRecordByPage, this request carries
            // no user name.
            json.put("Page", num);

            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", json);
            String basePoUrl = "http://courses.example/";
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=cancelSoundRecordByPage" , basePoUrl, params, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 关联配音
     */
    @Override
    public Observable<BaseResult<String>> relaExistPPTSound(String soundId, String eisbn, String page, String cCode) {
        try {
            RequestParam params = new RequestParam();
            JSONObject json = new JSONObject();

            // This command's keys start lower-case (userName, soundID, courseItemID, page), unlike
            // the other requests, and they are sent exactly as written, so changing their case
            // changes the request.
            json.put("userName", cCode);
            json.put("soundID", soundId);
            json.put("courseItemID", eisbn);
            json.put("page", page);

            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            params.addParameter("json", json);
            String basePoUrl = "http://courses.example/";
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=relaExistPPTPageSound" , basePoUrl, params, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
