/*
 * Builds one JSON log record per user action (bookmark, reading session, search, question answers,
 * picture or video click, client use), tags it in a LogBean with a numeric type and the login
 * user's UID, and hands it to sendLog. sendLog picks the upload command from the type and posts
 * the JSON as a single "json" parameter. It keeps a database copy through clientLogDao when the
 * post raises an ApiException or the server result is not 1, and deletes a matching cached row
 * once a send succeeds. Every create method wraps its record the same way, as {"deviceinfo": ...,
 * "infos": [record]}, and cached rows are matched on user id, JSON text and type together.
 */
package com.elnelio.reader.log;

import com.rw.learning.zengzhi.reader.log.QuestionLog;
import android.content.Context;

import com.elnelio.BaseApplication;
import com.elnelio.common.net.BaseResult;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.unity.Utils2_1;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.LogBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataSendUtil {

    /**
     * Reassigned to a newly created object by every getInstance call.
     */
    static DataSendUtil instance;

    /**
     * 书签上传
     */
    public static final int SEND_LOG_BOOKMARK = 1;

    /**
     * 阅读记录上传
     */
    public static final int SEND_LOG_READER = 2;

    /**
     * 搜索记录上传
     */
    public static final int SEND_LOG_SEARCH = 3;

    /**
     * 问答日志上传
     */
    public static final int SEND_LOG_QUESTION = 4;

    /**
     * 图片点击日志上传
     */
    public static final int SEND_LOG_PIC_CLICK = 5;

    /**
     * 视频点击日志上传
     */
    public static final int SEND_LOG_VIDEO = 6;

    /**
     * Type code for client-use logs built by createClientLogAndSend; like the other codes it is
     * stored in the LogBean, selects the upload command in sendLog and is part of the cache lookup
     * key.
     */
    public static final int SEND_LOG_CLIENT = 7;


    /**
     * Creates a new DataSendUtil on each call, stores it in instance and returns it; the objects
     * carry no per-instance data, so any of them behaves the same.
     */
    public static synchronized DataSendUtil getInstance(Context context) {
        instance = new DataSendUtil();
        return instance;
    }


    /**
     * 发送LogBean实体bean，用于在没网或其他原因时缓存日志
     */
    public void sendLog(final LogBean logBean) {
        try {
            String requestUrl = "";
            // Maps the bean's type code to a relative upload path; a code outside 1 to 7 matches
            // no case and requestUrl keeps its initial value.
            switch (logBean.getType()) {
                case SEND_LOG_BOOKMARK:
                    requestUrl = "books/zzfw_mobile.zaction?command=uploadBookMark";
                    break;
                case SEND_LOG_READER:
                    requestUrl = "books/zzfw_mobile.zaction?command=uploadBrosweInfo";
                    break;
                case SEND_LOG_SEARCH:
                    requestUrl = "books/zzfw_mobile.zaction?command=uploadBookSearchInfo";
                    break;
                case SEND_LOG_QUESTION:
                    requestUrl = "books/zzfw_mobile.zaction?command=uploadAnswerInfo";
                    break;
                case SEND_LOG_PIC_CLICK:
                    requestUrl = "books/zzfw_mobile.zaction?command=uploadClickPicInfo";
                    break;
                case SEND_LOG_VIDEO:
                    requestUrl = "books/zzfw_mobile.zaction?command=uploadClickVideoInfo";
                    break;
                case SEND_LOG_CLIENT:
                    requestUrl = "books/zzfw_mobile.zaction?command=uploadClientUseInfo";
                    break;
            }

            RequestParam params = new RequestParam(true);
            // The whole serialised record travels as one form parameter named json, the same
            // string the callbacks use to find a cached copy.
            params.addParameter("json", logBean.getJson());

            // The outcome is handled only in these callbacks: an ApiException goes to onError, and
            // a parsed response goes to onSuccess, where result 1 counts as delivered.
            HttpUtils.getInstance().postRequest(requestUrl, params, new SimpleCallBack<BaseResult<String>>() {
                @Override
                public void onError(ApiException e) {
                    //本地缓存
                    String userId = logBean.getUserId();
                    // Looks for a row with the same user id, JSON and type first, so a log that is
                    // already cached and fails again is not stored a second time.
                    LogBean local = DatabaseHelper.getInstance().clientLogDao().getLog(userId, logBean.getJson(), logBean.getType());
                    if (local == null) {
                        DatabaseHelper.getInstance().clientLogDao().insert(logBean);
                    }
                }

                @Override
                public void onSuccess(BaseResult<String> t) {
                    // A null response changes nothing: the log is neither cached nor removed from
                    // the cache.
                    if (t != null) {
                        String userId = logBean.getUserId();
                        // One lookup serves both branches: on success it finds the row to delete,
                        // on failure it prevents a duplicate insert.
                        LogBean local = DatabaseHelper.getInstance().clientLogDao().getLog(userId, logBean.getJson(), logBean.getType());
                        // Example: a cached bookmark log resent with result 1 has its row removed;
                        // the same log answered with result 0 stays as its single cached row.
                        if (t.getResult() == 1) {//发送成功
                            //若本地有缓存，则删除本地缓存
                            if (local != null) {
                                DatabaseHelper.getInstance().clientLogDao().deleteLog(local);
                            }
                        } else {//发送失败，则存入本地缓存等下次发送
                            if (local == null) {
                                DatabaseHelper.getInstance().clientLogDao().insert(logBean);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown while choosing the URL, building params or starting the request
            // is only printed, and that log is neither sent nor cached.
            e.printStackTrace();
        }
    }


    /**
     * 创建书签上传的日志
     */
    public void createBookMarkLogAndSend(String eisbn, String bookTitle, String belongTitle, String identifier) {
        try {
            // Record fields are UserName, AddTime (current system date), EISBN, Belong_Title,
            // Title and Identifier; if getLoginUser returns null or a put throws, the catch below
            // ends the call and nothing is sent or cached.
            LogBean logBean = new LogBean();
            JSONArray infoArray = new JSONArray();
            JSONObject infoObject = new JSONObject();
            infoObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            infoObject.put("AddTime", Utils2_1.getSystemDate());
            infoObject.put("EISBN", eisbn);
            infoObject.put("Belong_Title", belongTitle);
            infoObject.put("Title", bookTitle);
            infoObject.put("Identifier", identifier);
            // infos holds exactly this one record, the same array shape every create method uses.
            infoArray.put(infoObject);
            JSONObject object2 = new JSONObject();
            object2.put("deviceinfo", DeviceUtil.getDeviceInfo());
            object2.put("infos", infoArray);

            logBean.setType(SEND_LOG_BOOKMARK);
            // The string form of object2 becomes the bean's JSON; because AddTime is inside it,
            // two bookmark logs of the same item made at different times are separate cache rows.
            logBean.setJson(NBSJSONObjectInstrumentation.toString(object2));
            // The bean stores this UID, and sendLog looks up cached rows with this same UID.
            logBean.setUserId(UserService.getInstance().getLoginUser().getUID());

            sendLog(logBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 创建阅读上传的日志
     */
    public void createReaderLogAndSend(String eisbn, String beginTime, String endTime) {
        try {
            LogBean logBean = new LogBean();
            JSONArray infoArray = new JSONArray();
            JSONObject infoObject = new JSONObject();
            infoObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            // BeginTime and EndTime are passed through as the caller gives them, and no creation
            // timestamp is added to a reading record.
            infoObject.put("BeginTime", beginTime);
            infoObject.put("EISBN", eisbn);
            infoObject.put("EndTime", endTime);
            infoArray.put(infoObject);
            JSONObject object2 = new JSONObject();
            object2.put("deviceinfo", DeviceUtil.getDeviceInfo());
            object2.put("infos", infoArray);

            logBean.setType(SEND_LOG_READER);
            logBean.setJson(NBSJSONObjectInstrumentation.toString(object2));
            logBean.setUserId(UserService.getInstance().getLoginUser().getUID());
            sendLog(logBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 创建搜索的日志
     */
    public void createSearchLogAndSend(String eisbn, String keyWord) {
        try {
            LogBean logBean = new LogBean();
            JSONArray infoArray = new JSONArray();
            JSONObject infoObject = new JSONObject();
            infoObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            infoObject.put("EISBN", eisbn);
            // SearchTime is stamped at creation and frozen into the JSON string, so a log that is
            // cached and resent later keeps its original time.
            infoObject.put("SearchTime", Utils2_1.getSystemDate());
            infoObject.put("KeyWord", keyWord);
            infoArray.put(infoObject);
            JSONObject object2 = new JSONObject();
            object2.put("deviceinfo", DeviceUtil.getDeviceInfo());
            object2.put("infos", infoArray);

            logBean.setType(SEND_LOG_SEARCH);
            logBean.setJson(NBSJSONObjectInstrumentation.toString(object2));
            logBean.setUserId(UserService.getInstance().getLoginUser().getUID());
            sendLog(logBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 创建图片点击的日志
     */
    public void createPicClickLogAndSend(String eisbn, String bookTitle, String belongTitle, String identifier, String name, String desc, String type, String filePath) {
        try {
            LogBean logBean = new LogBean();
            JSONArray infoArray = new JSONArray();
            JSONObject infoObject = new JSONObject();
            infoObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            infoObject.put("EISBN", eisbn);
            infoObject.put("Title", bookTitle);
            infoObject.put("Belong_Title", belongTitle);
            infoObject.put("Identifier", identifier);
            // The caller's image file path goes under PicInfo, while Name, Desc and Type describe
            // the picture and AddTime stamps the click.
            infoObject.put("PicInfo", filePath);
            infoObject.put("Name", name);
            infoObject.put("Desc", desc);
            infoObject.put("Type", type);
            infoObject.put("AddTime", Utils2_1.getSystemDate());
            infoArray.put(infoObject);
            JSONObject object2 = new JSONObject();
            object2.put("deviceinfo", DeviceUtil.getDeviceInfo());
            object2.put("infos", infoArray);

            logBean.setType(SEND_LOG_PIC_CLICK);
            logBean.setJson(NBSJSONObjectInstrumentation.toString(object2));
            logBean.setUserId(UserService.getInstance().getLoginUser().getUID());
            sendLog(logBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 创建视频播放的日志
     */
    public void createVideoClickLogAndSend(String eisbn, String bookTitle, String belongTitle, String identifier, String type, String name,
                                           String desc, String videoPath, String beginTime, String endTime) {
        try {
            LogBean logBean = new LogBean();
            JSONArray infoArray = new JSONArray();
            JSONObject infoObject = new JSONObject();
            infoObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            infoObject.put("EISBN", eisbn);
            infoObject.put("Title", bookTitle);
            infoObject.put("Belong_Title", belongTitle);
            infoObject.put("Identifier", identifier);
            infoObject.put("Type", type);
            // The video path goes under VideoInfo and the play span comes from the caller's
            // BeginTime and EndTime; unlike the picture record, no AddTime is added.
            infoObject.put("VideoInfo", videoPath);
            infoObject.put("BeginTime", beginTime);
            infoObject.put("EndTime", endTime);
            infoObject.put("Name", name);
            infoObject.put("Desc", desc);
            infoArray.put(infoObject);
            JSONObject object2 = new JSONObject();
            object2.put("deviceinfo", DeviceUtil.getDeviceInfo());
            object2.put("infos", infoArray);

            logBean.setType(SEND_LOG_VIDEO);
            logBean.setJson(NBSJSONObjectInstrumentation.toString(object2));
            logBean.setUserId(UserService.getInstance().getLoginUser().getUID());
            sendLog(logBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 创建问答的日志
     */
    public void createQuestionLogAndSend(String eisbn, String bookTitle, String belongTitle, String identifier, String name, String desc, String title, List<QuestionLog> logList) {
        try {
            LogBean logBean = new LogBean();
            JSONArray infoArray = new JSONArray();
            JSONObject infoObject = new JSONObject();
            infoObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            infoObject.put("EISBN", eisbn);
            infoObject.put("Title", bookTitle);
            infoObject.put("Belong_Title", belongTitle);
            infoObject.put("Identifier", identifier);
            // Location carries the title argument, while Title carries bookTitle.
            infoObject.put("Location", title);

            JSONArray questionArray = new JSONArray();
            // A null or empty logList still produces a QuestionInfo key, holding an empty array.
            if (logList != null && !logList.isEmpty()) {
                for (int i = 0; i < logList.size(); i++) {
                    QuestionLog log = logList.get(i);
                    JSONObject object = new JSONObject();
                    object.put("QuestionID", log.questionId);
                    object.put("Title", log.title);
                    object.put("IsRight", log.isRight);
                    object.put("Answer", log.answer);
                    // name and desc are copied into every answer entry rather than the outer
                    // record, so three answers give three entries that each repeat them.
                    object.put("Name", name);
                    object.put("Desc", desc);
                    questionArray.put(object);
                }
            }
            infoObject.put("QuestionInfo", questionArray);
            infoArray.put(infoObject);
            JSONObject object2 = new JSONObject();
            object2.put("deviceinfo", DeviceUtil.getDeviceInfo());
            object2.put("infos", infoArray);

            logBean.setType(SEND_LOG_QUESTION);
            logBean.setJson(NBSJSONObjectInstrumentation.toString(object2));
            logBean.setUserId(UserService.getInstance().getLoginUser().getUID());
            sendLog(logBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 创建客户端登陆的日志
     */
    public void createClientLogAndSend(String firstTime,String beginTime, String endTime) {
        try {
            LogBean logBean = new LogBean();
            JSONArray infoArray = new JSONArray();
            JSONObject infoObject = new JSONObject();
            infoObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            // AppVersion is read from BaseApplication.VERSION_NAME when the record is built; the
            // three time strings pass through unchanged.
            infoObject.put("AppVersion", BaseApplication.VERSION_NAME);
            infoObject.put("FirstTime", firstTime);
            infoObject.put("BeginTime",beginTime);
            infoObject.put("EndTime",endTime);
            infoArray.put(infoObject);
            JSONObject object2 = new JSONObject();
            object2.put("deviceinfo", DeviceUtil.getDeviceInfo());
            object2.put("infos", infoArray);

            // This log is sent with type SEND_LOG_CLIENT, so it goes to the uploadClientUseInfo
            // command and is cached under that type.
            logBean.setType(SEND_LOG_CLIENT);
            logBean.setJson(NBSJSONObjectInstrumentation.toString(object2));
            logBean.setUserId(UserService.getInstance().getLoginUser().getUID());
            sendLog(logBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }






}
