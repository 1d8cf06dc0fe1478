/*
 * postStatementList runs on the caller's thread: it stamps each statement with the login user and
 * one shared time, stores it, then counts the user's waiting rows. postLocalStatement only queues
 * sendWaiting on a single daemon thread, so batches go out one after another. The rows that are
 * read, sent and deleted are the same list, so statements stored while a batch is being sent wait
 * for the next one.
 */
package com.common.xapi;

import com.common.xapi.bean.XApiBean;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.dao.XapiDao;
import com.obnerio.database.entities.XApiLocalLog;
import com.obnerio.database.entities.UserBean;
import com.obnerio.database.service.UserService;

import java.text.SimpleDateFormat;
import java.util.Collections;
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
 * Records the reader's xAPI statements. Each statement is kept in table xapi (XApiLocalLog, per
 * user) and sent in batches: once "xpaiPostCount" statements (the version check sets it, 10 by
 * default) are waiting, and whenever postLocalStatement runs (MainActivity's "xpaiPostTime"
 * timer). A batch is one form POST, json = {"UserID", "statements": [...]}; the rows are deleted
 * once the server answers result 1, and stay for the next batch otherwise.
 */
public class XApiUtil {

    static final String URL = "http://app.example/books/zzfw_mobile.zaction?command=xapiStatement";
    private static final int DEFAULT_POST_COUNT = 10;
    private static final Gson GSON = new Gson();
    /**
     * With one thread, two triggers cannot send at the same moment. The thread is a daemon, so it
     * does not keep the process alive.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "xapi");
        t.setDaemon(true);
        return t;
    });
    /**
     * Created lazily and used only on the SENDER thread, so it needs no locking.
     */
    private static OkHttpClient client;

    private XApiUtil() {
    }

    public static void postStatement(XApiBean bean) {
        postStatementList(Collections.singletonList(bean));
    }

    public static void postStatementList(List<XApiBean> beans) {
        // A null or empty list stores nothing and sends nothing.
        if (beans == null || beans.isEmpty()) {
            return;
        }
        UserBean user = UserService.getInstance().getLoginUser();
        // With no login user or no UID, rows are stored and later read under the empty id.
        String uid = user == null || user.getUID() == null ? "" : user.getUID();
        // One time for the whole list, in the device's time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        XapiDao dao = DatabaseHelper.getInstance().xapiDao();
        for (XApiBean bean : beans) {
            // Gson writes the bean's fields by name. By default it leaves out those that are null.
            JsonObject statement = GSON.toJsonTree(bean).getAsJsonObject();
            statement.addProperty("userId", uid);
            statement.addProperty("userName", user == null ? "" : user.getUserName());
            statement.addProperty("timestamp", time);
            XApiLocalLog log = new XApiLocalLog();
            log.setJson(statement.toString());
            log.setUserId(uid);
            dao.insert(log);
        }
        int postCount = PreferenceUtil.getInstance(BaseApplication.getApplication()).getInt("xpaiPostCount", DEFAULT_POST_COUNT);
        // This counts all of the user's waiting rows, including rows from failed batches. With the
        // default of 10, the tenth stored row triggers a send. After a failure, each new statement
        // triggers another attempt.
        if (dao.getLocalLogs(uid).size() >= postCount) {
            postLocalStatement();
        }
    }

    /** Sends the waiting statements of the current user on a background thread. */
    public static void postLocalStatement() {
        // Returns at once; the send happens later on the xapi thread.
        SENDER.execute(XApiUtil::sendWaiting);
    }

    private static void sendWaiting() {
        try {
            UserBean user = UserService.getInstance().getLoginUser();
            // The user is read again at send time, so this sends the rows of whoever is logged in
            // now.
            String uid = user == null || user.getUID() == null ? "" : user.getUID();
            XapiDao dao = DatabaseHelper.getInstance().xapiDao();
            List<XApiLocalLog> logs = dao.getLocalLogs(uid);
            if (logs == null || logs.isEmpty()) {
                return;
            }
            JsonArray statements = new JsonArray();
            for (XApiLocalLog log : logs) {
                // Each stored string is parsed back into JSON, so the batch contains objects
                // rather than quoted strings.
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
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    // Only a result of 1 deletes the rows. A non-2xx status, a result of 0 or a
                    // body that is not an object keeps them.
                    if (answer.has("result") && answer.get("result").getAsInt() == 1) {
                        dao.delete(logs.toArray(new XApiLocalLog[0]));
                    }
                }
            }
        } catch (Exception e) {
            // kept for the next batch
            e.printStackTrace();
        }
    }
}
