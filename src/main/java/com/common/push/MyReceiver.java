/*
 * Routes JPush broadcasts by action. Custom messages become PushEvent posts on EventBus. Tapped
 * notifications launch a screen chosen by the payload's Action. Notifications that arrive while
 * the app is in the foreground open NewMessageActivity as an in-app prompt. Each payload carries a
 * JSON string under the extra key, and its "info" field holds a second JSON document that is
 * parsed again.
 */
package com.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.common.base.MainActivity;
import com.common.events.PushEvent;
import com.common.events.PushExtra;
import com.google.gson.Gson;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.obnerio.course.student.StudentCourseActivity;
import com.obnerio.database.service.UserService;
import com.obnerio.login.LoginActivity;
import com.obnerio.mine.TeacherAuthenticationActivity;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 *
 */
public class MyReceiver extends BroadcastReceiver {

    private final Gson gson = new Gson();

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // Broadcasts without an action are ignored, so the equality checks below never see null.
        if (null == intent || StringUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            // Posted as a sticky event before parsing, so subscribers registered later still
            // receive the refresh signal even when the payload is empty or malformed.
            EventBus.getDefault().postSticky("refresh");

            //处理接收到的 msg
            messageReceived(intent.getStringExtra(JPushInterface.EXTRA_EXTRA),
                    intent.getStringExtra(JPushInterface.EXTRA_TITLE),
                    intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //处理点击 notification
            openNotification(context, intent.getExtras());
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            //处理接收到的 notification
            if (DeviceUtil.isAppForeground(context)) showDialog(context, intent.getExtras());
        }
    }

    /**
     * Starts NewMessageActivity carrying all the notification extras; NEW_TASK is needed because a
     * receiver context is not an activity.
     */
    private void showDialog(Context context, Bundle extras) {
        Intent intent = new Intent(context, NewMessageActivity.class);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Unwraps extra, then info, then PushExtra, and lets PushExtra.dispatch decide from the title
     * and message whether an event is posted; a null result posts nothing.
     */
    private void messageReceived(String extra, String title, String message) {
        if (extra == null || extra.isEmpty())
            return;
        // Any exception, such as a missing or non-JSON info field, is swallowed, so a bad payload
        // simply produces no event.
        try {
            JSONObject rootObject = new JSONObject(extra);
            String infoStr = rootObject.optString("info");
            PushExtra pushExtra = NBSGsonInstrumentation.fromJson(gson, infoStr, PushExtra.class);
            PushEvent pushEvent = pushExtra.dispatch(title, message);
            if (pushEvent != null) {
                EventBus.getDefault().post(pushEvent);
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    private void openNotification(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (TextUtils.isEmpty(extras))
            return;
        try {
            JSONObject jsonObject = new JSONObject(extras);
            String info = jsonObject.optString("info");
            // A missing info field yields an empty string here, which JSONObject rejects with a
            // JSONException; that is caught below and nothing is launched.
            JSONObject json = new JSONObject(info);
            String courseprivid = json.optString("CoursePrivID");
            String action = json.optString("Action");
            String coursetype = json.optString("coursetype");
            Intent[] intents = null;
            Intent i;
            // This plain MainActivity intent sits under the detail screen in the two-element
            // stacks (pubItem, teacherVerify), so going back from the detail lands on the main
            // screen; as first in the array it carries NEW_TASK for the receiver context.
            i = new Intent(context, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Here only replyPost opens MainActivity with the course id and action; the in-app
            // prompt also routes discuss this way.
            if (!TextUtils.isEmpty(action) && "replyPost".equals(action)) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("From", MyReceiver.class.getSimpleName());
                intent.putExtra("courseprivid", courseprivid);
                intent.putExtra("Action", action);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intents = new Intent[]{intent};
            } else if (!TextUtils.isEmpty(action) && "pubItem".equals(action)) {
                Intent classIntent = new Intent(context, StudentCourseActivity.class);
                classIntent.putExtra("courseprivid", courseprivid);
                classIntent.putExtra("Action", action);
                // Only this path forwards the coursetype value, under the key Coursetype.
                classIntent.putExtra("Coursetype", coursetype);
                classIntent.putExtra("From", MyReceiver.class.getSimpleName());
                classIntent.putExtra("fragment", 1);
                intents = new Intent[]{i, classIntent};
            } else if (!TextUtils.isEmpty(action) && ("saveClass".equals(action) || "endCourse".equals(action))) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("From", MyReceiver.class.getSimpleName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intents = new Intent[]{intent};
            } else if (!TextUtils.isEmpty(action) && "teacherVerify".equals(action)) {
                //教师身份认证结果
                Intent teacherAuthenticationIntent = new Intent(context, TeacherAuthenticationActivity.class);
                teacherAuthenticationIntent.putExtra("From", MyReceiver.class.getSimpleName());
                intents = new Intent[]{i, teacherAuthenticationIntent};
            } else if ("signOut".equals(action)) {
                //强制退出
                UserService.getInstance().logout();
                Intent loginIntent = new Intent(context, LoginActivity.class);
                // CLEAR_TASK with NEW_TASK drops the existing task, so after the session is
                // cleared the login screen becomes the only activity.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intents = new Intent[]{loginIntent};
            }
            // Unknown or empty actions leave intents null, and the tap opens nothing.
            if (intents == null)
                return;

            context.startActivities(intents);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
