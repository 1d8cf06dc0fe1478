/*
 * Builds reader usage logs (bookmarks, reading sessions, word searches, question answers, picture
 * clicks, video viewing and client sessions) as JSON, encrypts them and posts them over HTTP,
 * keeping failed ones in the local database for a later retry. Each create method wraps one record
 * as {"deviceinfo": ..., "infos": [record]}, adds the current user's name and a SEND_LOG_ type,
 * and hands the resulting LogBean to sendLog. sendLog picks the upload command from the type and
 * queues the request with this object as listener, carrying the bean along. onResult and onError
 * save the bean through DBAdapter when delivery did not succeed, and sendLocalLog feeds the saved
 * beans for the current user back through sendLog.
 */
package com.rw.learning.zengzhi.reader.log;

import android.content.Context;

import com.rw.learning.base.BaseApplication;
import com.rw.learning.utils.AESCrypt;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.parse.SendLogResultParse;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.http.HttpUtil;
import com.wlx.common.http.TaskEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own HTTP result listener, so every request it queues reports back to onResult or
 * onError on the sending instance.
 */
public class DataSendUtil implements TaskEntity.OnResultListener {

    /**
     * Log type codes; sendLog's switch maps each value from 1 to 7 to an upload command, and the
     * value is kept in LogBean.type so a saved log is resent to the same command.
     */
    public static final int SEND_LOG_BOOKMARK = 1;
    public static final int SEND_LOG_READER = 2;
    public static final int SEND_LOG_SEARCH = 3;
    public static final int SEND_LOG_QUESTION =4;
    public static final int SEND_LOG_PIC_CLICK=5;
    public static final int SEND_LOG_VIDEO=6;
    public static final int SEND_LOG_CLIENT=7;

    static DataSendUtil instance;
    /**
     * Static, so each constructor call replaces the context used by every instance, including
     * instances created earlier.
     */
    static Context mContext;

    /**
     * Constructs a fresh instance on each call and overwrites both static fields, so callers never
     * share one object through this method.
     */
    public synchronized static DataSendUtil getInstance(Context context) {
        instance = new DataSendUtil(context);
        return instance;
    }

    public DataSendUtil(Context context) {
        mContext = context;
    }


    //重发失败的Log
    public void sendLocalLog(){
        // Nothing is resent when no user info is stored, because saved logs are looked up by the
        // current user's name.
        if (DBAdapter.getInstance(mContext).getUserInfoData()!=null) {
            ArrayList<LogBean> logList = DBAdapter.getInstance(mContext).getLogList(DBAdapter.getInstance(mContext).getUserInfoData().getUserName());
            if (logList != null && logList.size() > 0) {
                for (LogBean item : logList) {
                    // Each bean goes through the normal send path, so a resend that fails again is
                    // handed to saveLog once more by the callbacks.
                    sendLog(item);
                }
            }
        }
    }

    public void sendLog(LogBean logBean){
            try {

                String url = "";

                // The case labels are the SEND_LOG_ values; for example a bean with type 3
                // (SEND_LOG_SEARCH) is posted with the uploadBookSearchInfo command.
                switch (logBean.type) {
                    case 1:
                        url = "http://logs.example/books/zzfw_mobile.zaction?command=uploadBookMark";
                        break;
                    case 2:
                        url = "http://logs.example/books/zzfw_mobile.zaction?command=uploadBrosweInfo";
                        break;
                    case 3:
                        url = "http://logs.example/books/zzfw_mobile.zaction?command=uploadBookSearchInfo";
                        break;
                    case 4:
                        url = "http://logs.example/books/zzfw_mobile.zaction?command=uploadAnswerInfo";
                        break;
                    case 5:
                        url = "http://logs.example/books/zzfw_mobile.zaction?command=uploadClickPicInfo";
                        break;
                    case 6:
                        url = "http://logs.example/books/zzfw_mobile.zaction?command=uploadClickVideoInfo";
                        break;
                    case 7:
                        url = "http://logs.example/books/zzfw_mobile.zaction?command=uploadClientUseInfo";
                        break;
                }

                List<NameValuePair> param = new ArrayList<NameValuePair>();

                // The payload travels as a single form field named json, holding the AES-encrypted
                // JSON string built by a create method or loaded from the database.
                NameValuePair json = new BasicNameValuePair("json", AESCrypt
                        .getInstance("YOUR_AES_KEY_16B").encrypt(logBean.json));

                param.add(json);

                // The type, a result parser and this listener go with the request, and logBean is
                // attached so onResult and onError can read it back from entity.entityObject and
                // save it.
                HttpUtil.AddTaskToQueueHeadWithObject(url, param, logBean.type,
                        new SendLogResultParse(), this, logBean);

            } catch (Exception e) {
                // An exception while preparing the request is only printed; the bean is not saved,
                // so it is not retried later.
                e.printStackTrace();
            }


    }

    //书签
    public void createBookMarkLogAndSend(String eisbn, String title, String belongTitle, String identifer) {
        try {
            LogBean logBean = new LogBean();

            JSONArray jaInfo = new JSONArray();
            JSONObject jsonInfo = new JSONObject();

            // If no user info is stored, getUserName is called on a null result and throws, and
            // the catch below drops the log without sending or saving it; every create method
            // behaves this way.
            jsonInfo.put("UserName", DBAdapter.getInstance(mContext).getUserInfoData().getUserName());
            // AddTime is taken from the system clock when the log is built, unlike the begin and
            // end times that other methods receive from the caller.
            jsonInfo.put("AddTime", Utils2_1.getSystemDate());
            jsonInfo.put("EISBN", eisbn);
            jsonInfo.put("Belong_Title",belongTitle);
            jsonInfo.put("Title", title);
            jsonInfo.put("Identifier",identifer);

            jaInfo.put(jsonInfo);

            // The envelope holds the device description and an array with this single record;
            // every other create method uses the same shape.
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("deviceinfo", Utils2_1.getDeviceInfo());
            jsonObj.put("infos", jaInfo);

            logBean.type=SEND_LOG_BOOKMARK;
            logBean.json=jsonObj.toString();
            // userName is kept on the bean so a failed log can be stored and later found again by
            // sendLocalLog for the same user.
            logBean.userName = DBAdapter.getInstance(mContext).getUserInfoData().getUserName();

            sendLog(logBean);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //阅读
    public void createReaderLogAndSend(String eisbn,String beginTime,String endTime){
        try {
            LogBean logBean = new LogBean();

            JSONArray jaInfo = new JSONArray();
            JSONObject jsonInfo = new JSONObject();

            jsonInfo.put("UserName", DBAdapter.getInstance(mContext).getUserInfoData().getUserName());
            // BeginTime and EndTime are stored exactly as the caller formats them, with no parsing
            // or ordering check.
            jsonInfo.put("BeginTime", beginTime);
            jsonInfo.put("EISBN", eisbn);
            jsonInfo.put("EndTime",endTime);
            jaInfo.put(jsonInfo);

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("deviceinfo", Utils2_1.getDeviceInfo());
            jsonObj.put("infos", jaInfo);

            logBean.type=SEND_LOG_READER;
            logBean.json=jsonObj.toString();
            logBean.userName = DBAdapter.getInstance(mContext).getUserInfoData().getUserName();

            sendLog(logBean);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查词
    public void createSearchLogAndSend(String eisbn,String keyword){
        try {

            LogBean logBean = new LogBean();

            JSONArray jaInfo = new JSONArray();
            JSONObject jsonInfo = new JSONObject();


            jsonInfo.put("UserName", DBAdapter.getInstance(mContext).getUserInfoData().getUserName());
            jsonInfo.put("EISBN", eisbn);
            // SearchTime is stamped here, so it records when the log was built rather than a time
            // supplied by the caller.
            jsonInfo.put("SearchTime",Utils2_1.getSystemDate());
            jsonInfo.put("KeyWord", keyword);
            jaInfo.put(jsonInfo);

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("deviceinfo", Utils2_1.getDeviceInfo());
            jsonObj.put("infos", jaInfo);

            logBean.type=SEND_LOG_SEARCH;
            logBean.json=jsonObj.toString();
            logBean.userName = DBAdapter.getInstance(mContext).getUserInfoData().getUserName();
            sendLog(logBean);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //问答题
    public void createQuestionLogAndSend(String eisbn,String title,String belongTitle,String identifer,String name,String desc,String location,List<QuestionLog> questionLogList){
        try {

            LogBean logBean = new LogBean();

            JSONArray jaInfo = new JSONArray();
            JSONObject jsonInfo = new JSONObject();


            jsonInfo.put("UserName", DBAdapter.getInstance(mContext).getUserInfoData().getUserName());
            jsonInfo.put("EISBN", eisbn);
            jsonInfo.put("Title",title);
            jsonInfo.put("Belong_Title",belongTitle);
            jsonInfo.put("Identifier",identifer);
            jsonInfo.put("Location",location);

            // A null or empty list still produces an empty QuestionInfo array rather than leaving
            // the key out.
            JSONArray jaQuesiton=new JSONArray();
            if(questionLogList!=null&&!questionLogList.isEmpty()){
                for(int i=0;i<questionLogList.size();i++){
                    QuestionLog item = questionLogList.get(i);
                    JSONObject joQuesiton=new JSONObject();

                    joQuesiton.put("QuestionID",item.questionId);
                    joQuesiton.put("Title",item.title);
                    joQuesiton.put("IsRight",item.isRight);
                    joQuesiton.put("Answer",item.answer);
                    // name and desc are method arguments, so the same two values are copied into
                    // every question entry.
                    joQuesiton.put("Name",name);
                    joQuesiton.put("Desc",desc);
                    jaQuesiton.put(joQuesiton);

                }
            }
            jsonInfo.put("QuestionInfo",jaQuesiton);
            jaInfo.put(jsonInfo);

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("deviceinfo", Utils2_1.getDeviceInfo());
            jsonObj.put("infos", jaInfo);

            logBean.type=SEND_LOG_QUESTION;
            logBean.json=jsonObj.toString();
            logBean.userName = DBAdapter.getInstance(mContext).getUserInfoData().getUserName();
            sendLog(logBean);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //弹出页
    public void createPicClickLogAndSend(String eisbn,String title,String belongTitle,String identifer,String name,String desc,String type,String picInfo){
        try {

            LogBean logBean = new LogBean();

            JSONArray jaInfo = new JSONArray();
            JSONObject jsonInfo = new JSONObject();


            jsonInfo.put("UserName", DBAdapter.getInstance(mContext).getUserInfoData().getUserName());
            jsonInfo.put("EISBN", eisbn);
            jsonInfo.put("Title",title);
            jsonInfo.put("Belong_Title",belongTitle);
            jsonInfo.put("Identifier",identifer);
            jsonInfo.put("PicInfo",picInfo);
            jsonInfo.put("Name",name);
            jsonInfo.put("Desc",desc);
            jsonInfo.put("Type",type);
            jsonInfo.put("AddTime",Utils2_1.getSystemDate());

            jaInfo.put(jsonInfo);

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("deviceinfo", Utils2_1.getDeviceInfo());
            jsonObj.put("infos", jaInfo);

            logBean.type=SEND_LOG_PIC_CLICK;
            logBean.json=jsonObj.toString();
            logBean.userName = DBAdapter.getInstance(mContext).getUserInfoData().getUserName();

            sendLog(logBean);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //观看视频
    public void createVideoClickLogAndSend(String eisbn,String title,String belongTitle,String identifer,String type,String name,String desc,String videoInfo,String beginTime,String endTime){
        try {

            LogBean logBean = new LogBean();

            JSONArray jaInfo = new JSONArray();
            JSONObject jsonInfo = new JSONObject();


            jsonInfo.put("UserName", DBAdapter.getInstance(mContext).getUserInfoData().getUserName());
            jsonInfo.put("EISBN", eisbn);
            jsonInfo.put("Title",title);
            jsonInfo.put("Belong_Title",belongTitle);
            jsonInfo.put("Identifier",identifer);
            jsonInfo.put("Type",type);
            jsonInfo.put("VideoInfo",videoInfo);
            jsonInfo.put("BeginTime",beginTime);
            jsonInfo.put("EndTime",endTime);
            jsonInfo.put("Name",name);
            jsonInfo.put("Desc",desc);

            jaInfo.put(jsonInfo);

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("deviceinfo", Utils2_1.getDeviceInfo());
            jsonObj.put("infos", jaInfo);

            logBean.type=SEND_LOG_VIDEO;
            logBean.json=jsonObj.toString();
            logBean.userName = DBAdapter.getInstance(mContext).getUserInfoData().getUserName();

            sendLog(logBean);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //客户端
    public void createClientLogAndSend(String firstTime,String beginTime,String endTime){
        try {
            LogBean logBean = new LogBean();

            JSONArray jaInfo = new JSONArray();
            JSONObject jsonInfo = new JSONObject();

            jsonInfo.put("UserName", DBAdapter.getInstance(mContext).getUserInfoData().getUserName());
            // The app version comes from BaseApplication, and unlike the other logs no EISBN is
            // included.
            jsonInfo.put("AppVersion", BaseApplication.VERSION_NAME);
            jsonInfo.put("FirstTime",firstTime);
            jsonInfo.put("BeginTime",beginTime);
            jsonInfo.put("EndTime",endTime);
            jaInfo.put(jsonInfo);

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("deviceinfo", Utils2_1.getDeviceInfo());
            jsonObj.put("infos", jaInfo);

            logBean.type=SEND_LOG_CLIENT;
            logBean.json=jsonObj.toString();
            logBean.userName = DBAdapter.getInstance(mContext).getUserInfoData().getUserName();

            sendLog(logBean);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(Object result) {
        if (result != null) {
            TaskEntity entity = (TaskEntity) result;
            LogBean logBean = (LogBean) entity.entityObject;

            // Any Boolean outObject, true or false, counts as delivered; a null or non-Boolean
            // outObject gets the bean saved for sendLocalLog to retry.
            if (entity.outObject == null || !(entity.outObject instanceof Boolean)) {
                DBAdapter.getInstance(mContext).saveLog(logBean);
            }
        }
    }

    @Override
    public void onError(Object result) {
        if (result != null) {
            TaskEntity entity = (TaskEntity) result;
            LogBean logBean = (LogBean) entity.entityObject;

            // Any error that arrives with a non-null result saves the bean, whatever the request
            // type.
            DBAdapter.getInstance(mContext).saveLog(logBean);
        }
    }
}
