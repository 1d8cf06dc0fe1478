/*
 * Shows a pushed notification as a confirm-or-dismiss prompt while the app is in the foreground,
 * then navigates according to the payload's Action. initView reads the JPush extras once and
 * stores the raw JSON and the parsed Action in fields. For signOut it switches to a single-button
 * form that cannot be dismissed. onClick parses the stored JSON again to build the same kind of
 * activity stack the receiver builds on notification taps, and the lifecycle overrides only wrap
 * the base calls with tracing hooks.
 */
package com.common.push;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.common.base.MainActivity;
import com.common.base.R;
import com.elnelio.common.base.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.student.StudentCourseActivity;
import com.obnerio.database.service.UserService;
import com.obnerio.mine.TeacherAuthenticationActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

/**
 * <p>新消息类</p>
 *
 */

public class NewMessageActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    @BindView(com.obnerio.login.R.id.tv_title)
    TextView tvTitle;
    @BindView(com.obnerio.login.R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.btn_check_now)
    Button btnCheckNow;
    @BindView(R.id.btn_check_later)
    Button btnCheckLater;
    @BindView(com.obnerio.main.R.id.line2)
    View line2;

    /**
     * Raw JSON from JPushInterface.EXTRA_EXTRA, kept so onClick can parse it again; stays null if
     * the intent lacks it.
     */
    private String extras = null;
    /**
     * Set from info.Action in initView and read by onBackPressed; if parsing fails it stays null,
     * which leaves the normal two-button prompt.
     */
    private String action = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_message;
    }

    @Override
    protected void initView() {
        extras = getIntent().getExtras().getString(JPushInterface.EXTRA_EXTRA);
        try {
            JSONObject json = new JSONObject(extras);
            String info = json.optString("info");
            JSONObject object = new JSONObject(info);
            action = object.optString("Action");

            // signOut hides the later button and its divider and relabels the remaining one, so
            // the user can only confirm.
            if ("signOut".equals(action)) {
                btnCheckLater.setVisibility(View.GONE);
                btnCheckNow.setText(R.string.certain);
                line2.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Touching outside the window no longer finishes the activity; with the back override
        // below, a signOut prompt can only close through its button.
        setFinishOnTouchOutside(false);
        // The title is always this fixed text; only the body comes from the notification's alert
        // extra.
        String title = "通知";
        String content = getIntent().getExtras().getString(JPushInterface.EXTRA_ALERT);
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    @OnClick({R.id.btn_check_now, R.id.btn_check_later})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.btn_check_now) {
            try {
                JSONObject jsonObject = new JSONObject(extras);
                String info = jsonObject.optString("info");
                JSONObject json = new JSONObject(info);
                String courseprivid = json.optString("CoursePrivID");
                // This local reads Action again from the stored JSON and shadows the field of the
                // same name.
                String action = json.optString("Action");
                Intent[] intents = null;
                Intent i;
                i = new Intent(this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // discuss is routed like replyPost here, a case the receiver's tap handler does
                // not have.
                if (!TextUtils.isEmpty(action) && ("replyPost".equals(action) || "discuss".equals(action))) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("From", MyReceiver.class.getSimpleName());
                    intent.putExtra("courseprivid", courseprivid);
                    intent.putExtra("Action", action);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intents = new Intent[]{intent};
                } else if (!TextUtils.isEmpty(action) && "pubItem".equals(action)) {
                    Intent classIntent = new Intent(this, StudentCourseActivity.class);
                    classIntent.putExtra("courseprivid", courseprivid);
                    classIntent.putExtra("Action", action);
                    classIntent.putExtra("From", MyReceiver.class.getSimpleName());
                    classIntent.putExtra("fragment", 1);
                    // MainActivity comes first and the course screen sits on top, so back from the
                    // course returns to the main screen.
                    intents = new Intent[]{i, classIntent};
                } else if (!TextUtils.isEmpty(action) && ("saveClass".equals(action) || "endCourse".equals(action))) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("From", MyReceiver.class.getSimpleName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intents = new Intent[]{intent};
                } else if (!TextUtils.isEmpty(action) && "teacherVerify".equals(action)) {
                    //教师身份认证结果
                    Intent teacherAuthenticationIntent = new Intent(this, TeacherAuthenticationActivity.class);
                    teacherAuthenticationIntent.putExtra("From", MyReceiver.class.getSimpleName());
                    intents = new Intent[]{i, teacherAuthenticationIntent};
                } else if ("signOut".equals(action)) {
                    // signOut clears the session and closes the prompt without starting any
                    // activity, so intents stays null and notifications are not cleared.
                    UserService.getInstance().logout();
                    finish();
                }
                // Only a navigation case clears all of the app's notifications before closing; the
                // later button just closes.
                if (intents != null) {
                    startActivities(intents);
                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else if (id == R.id.btn_check_later) {
            finish();
        }
        // These tracking calls run after every branch, including the ones that already called
        // finish.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed for signOut prompts, so the forced logout must be confirmed with the
        // button.
        if(!"signOut".equals(action))
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end marker follows it, so the trace covers
        // the whole base creation.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
