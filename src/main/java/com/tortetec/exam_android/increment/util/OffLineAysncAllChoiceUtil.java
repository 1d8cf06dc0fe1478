/*
 * Collects every stored answer of the current user from the local increment table into a JSON
 * array and posts it with the user id to increment/saveAnswerAll. One shared instance holds a
 * sending flag, set just before the post and cleared in onFinished, so a call made while a post is
 * in flight returns at once.
 */
package com.tortetec.exam_android.increment.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tortetec.exam_android.baseadapter.DataHelper;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.utils.LogUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the answers given offline (the "increment" table of the signed-in user) to the server
 * when the device is online again; the server keeps the latest answer of each question.
 */
public class OffLineAysncAllChoiceUtil {
    private static OffLineAysncAllChoiceUtil instance;
    /**
     * True from the post until its onFinished callback runs.
     */
    private boolean sending;

    public static synchronized OffLineAysncAllChoiceUtil getInstance() {
        if (instance == null) {
            instance = new OffLineAysncAllChoiceUtil();
        }
        return instance;
    }

    public synchronized void updateToServer() {
        String user = Constants.getUserName();
        if (sending || TextUtils.isEmpty(user)) {
            return;
        }
        JsonArray answers = new JsonArray();
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        // Only rows that hold an answer are read; each becomes an object with testId, questionId
        // and answer from the testId, Id and userchoice columns.
        try (Cursor c = db.rawQuery("select testId, Id, userchoice from increment where userId=? and userchoice is not null",
                new String[]{user})) {
            while (c.moveToNext()) {
                JsonObject a = new JsonObject();
                a.addProperty("testId", c.getString(0));
                a.addProperty("questionId", c.getString(1));
                a.addProperty("answer", c.getString(2));
                answers.add(a);
            }
        } finally {
            // Closed in finally so the openDatabase above is balanced even when the query throws.
            DataHelper.getInstance().closeDatabase();
        }
        // With nothing answered no request is made and sending stays false.
        if (answers.size() == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", Constants.getUserId());
        params.put("json", answers.toString());
        // Set only once there is something to send, so an empty table never blocks later calls.
        sending = true;
        Http.post("increment/saveAnswerAll", params, new Callback.CommonCallback<ResultVo>() {
            @Override
            public void onSuccess(ResultVo result) {
                // Neither outcome changes the increment table, so each later call sends every
                // stored answer again.
                LogUtil.e("offline answers sent: " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("offline answers not sent: " + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                sending = false;
            }
        });
    }
}
