/*
 * Turns teaching-platform activity into stored xAPI statements and later sends them in batches.
 * Every post* method and postXapi only go through save. save stamps the statement with the
 * logged-in user's id, user name and a timestamp, then inserts it as a JxptXapiLocalLog row.
 * Nothing is sent at that point. postLocalStatement queues sendWaiting on a single background
 * thread. sendWaiting reads that user's rows, posts them together as one form field, and deletes
 * exactly those rows only when the server's JSON has result 1. Because posting is split from
 * sending, statements made offline survive until a later run succeeds.
 */
package com.obnerio.jxpt.xapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.dao.JxptXapiDao;
import com.obnerio.database.entities.JxptXapiLocalLog;
import com.obnerio.database.entities.UserBean;
import com.obnerio.database.service.UserService;
import com.obnerio.jxpt.xapi.bean.OpenPmphResourceXApiBean;
import com.obnerio.jxpt.xapi.bean.PmphResourceXApiBean;
import com.obnerio.jxpt.xapi.bean.PptResourceXApiBean;
import com.obnerio.jxpt.xapi.bean.SpeechXapiBean;
import com.obnerio.jxpt.xapi.bean.XApiBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Records the teaching platform's xAPI statements (courses, PPTs, resources, speech). Each
 * statement is kept in table jxpt_xapi (JxptXapiLocalLog, per user) and sent when
 * postLocalStatement runs (the main screens' "xpaiPostTime" timer): one form POST,
 * json = {"UserID", "statements": [...]}. The rows are deleted once the server answers result 1
 * and stay for the next run otherwise.
 */
public class XApiUtil {

    static final String URL = "http://jxpt.example/books/mobile.zaction?command=xapiStatement";
    private static final Gson GSON = new Gson();
    /**
     * A single thread means runs never overlap, so two runs cannot send the same rows at once. A
     * later run reads the table only after the earlier one has deleted what it sent. Daemon
     * threads do not keep the process alive.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "jxpt-xapi");
        t.setDaemon(true);
        return t;
    });
    /**
     * Built lazily on the first send and reused afterwards, with 30-second connect and read
     * timeouts.
     */
    private static OkHttpClient client;

    private XApiUtil() {
    }

    /**
     * Like the other post* methods, this only stores the statement; sending waits for
     * postLocalStatement.
     */
    public static void postStatement(XApiBean bean) {
        save(bean);
    }

    public static void postResourceStatement(PptResourceXApiBean bean) {
        save(bean);
    }

    public static void postPmphResourceStatement(PmphResourceXApiBean bean) {
        save(bean);
    }

    public static void postOpenPmphResourceStatement(OpenPmphResourceXApiBean bean) {
        save(bean);
    }

    public static void postSpeechStatement(SpeechXapiBean bean) {
        save(bean);
    }

    /**
     * A course statement from its parts; courseItemId/courseItemName name the unit (PPT, activity)
     * of the course that the statement is about.
     */
    public static void postXapi(String action, String actionName, String activityType, String activityId,
                                String activityName, String activityDesc, String classId, String courseId,
                                String courseName, String className, String classStuNum, String courseUserName,
                                String groupId, String groupName, String courseItemId, String courseItemName,
                                String linkBranchId, String startTime, String endTime) {
        // The bean is turned into a JSON tree so that courseItemId and courseItemName can be added
        // as extra properties of the same stored statement.
        JsonObject statement = GSON.toJsonTree(XApiBean.builder().action(action).actionName(actionName)
                .activityType(activityType).activityId(activityId).activityName(activityName)
                .activityDesc(activityDesc).classId(classId).courseId(courseId).courseName(courseName)
                .className(className).classStuNum(classStuNum).courseUserName(courseUserName)
                .groupId(groupId).groupName(groupName).linkBranchId(linkBranchId)
                .startTime(startTime).endTime(endTime).build()).getAsJsonObject();
        statement.addProperty("courseItemId", courseItemId);
        statement.addProperty("courseItemName", courseItemName);
        save(statement);
    }

    private static void save(Object bean) {
        UserBean user = UserService.getInstance().getLoginUser();
        // With no logged-in user or a null UID, the row is stored under an empty uid and later
        // sent only by a run that also finds no user.
        String uid = user == null || user.getUID() == null ? "" : user.getUID();
        // postXapi passes a ready JsonObject, which is used as is. Any bean is serialized by Gson
        // field name, so the bean's field names become the keys the server receives.
        JsonObject statement = bean instanceof JsonObject ? (JsonObject) bean : GSON.toJsonTree(bean).getAsJsonObject();
        statement.addProperty("userId", uid);
        statement.addProperty("userName", user == null ? "" : user.getUserName());
        // A new SimpleDateFormat is made on each call, since the class is not thread-safe. The
        // time is local device time in the form 2024-01-31 08:05:09.
        statement.addProperty("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        JxptXapiLocalLog log = new JxptXapiLocalLog();
        log.setJson(statement.toString());
        log.setUserId(uid);
        DatabaseHelper.getInstance().jxptXapiDao().insert(log);
    }

    /** Sends the waiting statements of the current user on a background thread. */
    public static void postLocalStatement() {
        // Returns at once. The send happens on the SENDER thread, and any failure there is caught,
        // so the caller never sees an error.
        SENDER.execute(XApiUtil::sendWaiting);
    }

    static void sendWaiting() {
        try {
            UserBean user = UserService.getInstance().getLoginUser();
            String uid = user == null || user.getUID() == null ? "" : user.getUID();
            JxptXapiDao dao = DatabaseHelper.getInstance().jxptXapiDao();
            // Loads the whole waiting set for this uid, so one request carries every pending
            // statement. The list is empty or null when nothing is waiting.
            List<JxptXapiLocalLog> logs = dao.getLocalLogs(uid, 0);
            if (logs == null || logs.isEmpty()) {
                return;
            }
            JsonArray statements = new JsonArray();
            for (JxptXapiLocalLog log : logs) {
                // Each stored string is parsed back into JSON so the statements are nested as
                // objects, not quoted strings. A row that fails to parse throws, and the batch
                // stays for the next run.
                statements.add(JsonParser.parseString(log.getJson()));
            }
            JsonObject batch = new JsonObject();
            batch.addProperty("UserID", uid);
            batch.add("statements", statements);
            if (client == null) {
                client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
            }
            Request request = new Request.Builder().url(URL)
                    .post(new FormBody.Builder().add("json", batch.toString()).build()).build();
            // try-with-resources closes the response whether or not the body is read.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    if (answer.has("result") && answer.get("result").getAsInt() == 1) {
                        // Deletes the rows that were loaded, not everything under the uid.
                        // Statements saved while the request was in flight therefore stay for the
                        // next run. Any other status, answer or result leaves all rows in place.
                        dao.delete(logs.toArray(new JxptXapiLocalLog[0]));
                    }
                }
            }
        } catch (Exception e) {
            // kept for the next run
            e.printStackTrace();
        }
    }
}
