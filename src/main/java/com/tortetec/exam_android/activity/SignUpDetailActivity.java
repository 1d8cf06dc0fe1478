/*
 * Shows one exam sign-up record as a form and saves the user's answers back to the server.
 * onCreate binds views, reads the two ids from the launching Intent and requests the detail. The
 * response fills parentList with one entry per extra field, prefilled from the user's stored
 * values, and addLinear builds one CustomSignUpView per entry. Each view writes its selection back
 * into parentList by index, and save checks that every entry has a value before posting them as a
 * JSON map of extendId to value. A successful save or a 4003 reply posts a refresh event for the
 * sign-up list and closes the screen.
 */
package com.tortetec.exam_android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.entity.SaveSignUpVo;
import com.tortetec.exam_android.entity.SignUpDetailVo;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.EventBusUtils;
import com.tortetec.exam_android.view.CustomSignUpView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpDetailActivity extends Activity {

    public NBSTraceUnit _nbs_trace;

    ImageView back;
    TextView textViewHeader;
    TextView textViewUserName;
    TextView textViewRealName;
    LinearLayout linearLayoutCon;
    TextView buttonSave;

    /**
     * Ids read from the launching Intent extras; either may be null when the extra is absent, and
     * both are passed unchanged to the detail and save requests.
     */
    String signupExamId;
    String signupExamMemberId;

    /**
     * One entry per extra field of the form, filled by getData. Each entry's selectChild holds the
     * current answer, set first from the stored values and then from view callbacks, and is what
     * save submits. Stays null until a successful response arrives.
     */
    List<SignUpDetailVo.Data.Extend> parentList;
    /**
     * Stored answers keyed by extendId from the detail response, also handed to every
     * CustomSignUpView; may be null.
     */
    Map<String,String> dataMap;
    SignUpDetailVo.Data.User user;
    SignUpDetailVo.Data.Exam exam;

    /**
     * Used by dispatchTouchEvent to hide the soft keyboard.
     */
    InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .navigationBarEnable(true)
                .navigationBarColor(R.color.black)
                .navigationBarAlpha(1.0f)
                .statusBarAlpha(0.4f)
                .fitsSystemWindows(false)
                .init();
        setContentView(R.layout.activity_sign_up_detail);
        imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Order matters: the views must exist before getData's callback writes to them, and
        // readParams must set the ids that the request sends.
        findView();
        readParams();
        getData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void save(){
        // Disabled while the request is pending so repeated taps do not send duplicate saves;
        // every exit path below turns it back on.
        buttonSave.setClickable(false);
        if(parentList != null && parentList.size() > 0){
            for(int j = 0;j < parentList.size();j++){
                // Null and empty both count as unanswered; the first such entry stops the save
                // with a toast asking for all fields.
                if(parentList.get(j).selectChild == null || "".equals(parentList.get(j).selectChild)){
                    Toast.makeText(this,"请填写全部字段",Toast.LENGTH_SHORT).show();
                    buttonSave.setClickable(true);
                    return;
                }
            }
        }
        // A repeated extendId keeps the last entry's value. With no fields loaded, parentList is
        // null or empty, validation above is skipped and an empty JSON object is sent.
        Map<String,String> map = new HashMap<>();
        for(int i = 0;parentList != null && i < parentList.size();i++){
            map.put(parentList.get(i).extendId,parentList.get(i).selectChild);
        }
        NetworkService.getInstance().getAPI().saveSignUp(Constants.getUserId(),signupExamId,signupExamMemberId,NBSGsonInstrumentation.toJson(new Gson(),map)).enqueue(new Callback<SaveSignUpVo>() {
            @Override
            public void onResponse(Call<SaveSignUpVo> call, Response<SaveSignUpVo> response) {
                SaveSignUpVo vo = response.body();
                // Only a body with code 200 counts as success; the toast shows the server's data
                // string.
                if(vo != null && vo.code == 200){
                    buttonSave.setClickable(true);
                    Toast.makeText(SignUpDetailActivity.this,vo.data,Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(EventBusUtils.REFRESH_SIGN_UP_LIST);
                    finish();
                }else{
                    buttonSave.setClickable(true);
                    // Falls back to the generic failure text when the body is null, as Retrofit
                    // gives for a non-2xx HTTP reply, or when it carries no message.
                    Toast.makeText(SignUpDetailActivity.this,vo != null && !TextUtils.isEmpty(vo.msg) ? vo.msg : "保存失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SaveSignUpVo> call, Throwable t) {
                Toast.makeText(SignUpDetailActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                buttonSave.setClickable(true);
            }
        });
    }

    private void addLinear(){
        if(parentList != null && parentList.size() > 0){
            for(int i = 0;i < parentList.size();i++){
                // The index i is passed in so the callback can address the same parentList entry
                // later.
                CustomSignUpView customSignUpView = new CustomSignUpView(this,i,parentList.get(i),exam, dataMap);
                customSignUpView.setListener(new CustomSignUpView.ViewListener() {
                    @Override
                    public void valueCall(int index, SignUpDetailVo.Data.Extend extend) {
                        // Only selectChild is copied, so the entry object in parentList stays the
                        // one save iterates over.
                        parentList.get(index).selectChild = extend.selectChild;
                    }
                });
                linearLayoutCon.addView(customSignUpView);
            }
        }
    }

    private void findView(){
        back = findViewById(R.id.image_activity_sign_up_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        textViewHeader = findViewById(R.id.text_activity_sign_up_header);
        textViewUserName = findViewById(R.id.text_activity_sign_up_username);
        textViewRealName = findViewById(R.id.text_activity_sign_up_realname);
        linearLayoutCon = findViewById(R.id.linear_activity_sign_up_content);
        buttonSave = findViewById(R.id.button_activity_sign_up_save);
        buttonSave.setClickable(true);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                save();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void readParams(){
        signupExamId = getIntent().getStringExtra("signupExamId");
        signupExamMemberId = getIntent().getStringExtra("signupExamMemberId");
    }

    private void getData(){
        // Runs asynchronously; every view update below happens in the Retrofit callback, which on
        // Android is delivered on the main thread.
        NetworkService.getInstance().getAPI().signUpDetail(Constants.getUserId(),signupExamId,signupExamMemberId).enqueue(new Callback<SignUpDetailVo>() {
            @Override
            public void onResponse(Call<SignUpDetailVo> call, Response<SignUpDetailVo> response) {
                SignUpDetailVo vo = response.body();
                if(vo != null && vo.code == 200 && vo.data != null){
                    exam = vo.data.signupExam;
                    // A missing extendList becomes an empty list, so the loop below and save both
                    // see a non-null list after a successful load.
                    parentList = vo.data.extendList != null ? vo.data.extendList : new ArrayList<>();
                    dataMap = vo.data.userExtendMap;
                    for(int i = 0;i < parentList.size();i++){
                        String extendId = parentList.get(i).extendId;
                        // An entry is prefilled only when the stored map has a non-null value for
                        // its extendId; otherwise the selectChild from the response is kept.
                        if(dataMap != null && dataMap.containsKey(extendId) && dataMap.get(extendId) != null){
                            parentList.get(i).selectChild = dataMap.get(extendId);
                        }
                    }
                    user = vo.data.user;
                    textViewHeader.setText(exam != null ? exam.name : "报名详情");
                    textViewUserName.setText(user != null ? user.loginName : "");
                    textViewRealName.setText(user != null ? user.name : "");
                    // Called after prefilling so each view starts from the stored answer.
                    addLinear();
                }else if(vo != null && vo.code == 4003){
                    Toast.makeText(SignUpDetailActivity.this,vo != null && vo.msg != null ? vo.msg : "",Toast.LENGTH_SHORT).show();
                    finish();
                    EventBus.getDefault().post(EventBusUtils.REFRESH_SIGN_UP_LIST);
                }
            }

            @Override
            public void onFailure(Call<SignUpDetailVo> call, Throwable t) {
                // A network or parsing failure closes the screen rather than leaving an empty
                // form.
                Toast.makeText(SignUpDetailActivity.this,"加载失败",Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each finger-down, hides the keyboard when the touch falls outside the focused
        // EditText, then dispatches normally so the touched view still receives the event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();//获取当前得到焦点的View
            Log.e("isClickEt", "" + isClickEt(v, event));
            if (!isClickEt(v, event)) {
                if (imm != null && imm.isActive() && v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // Other actions follow the platform's default order: the window's views first, then the
        // activity's own onTouchEvent if none consumed the event.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Returns true only when v is an EditText and the touch lies strictly inside its bounds; no
     * focus or a focused view of another type gives false. Both sides are in window coordinates,
     * since the activity sees the event before it is offset for any child view.
     */
    public boolean isClickEt(View v, MotionEvent event) {
        if (null != v && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            Log.e("top", "" + top);
            Log.e("bottom", "" + bottom);
            Log.e("left", "" + left);
            Log.e("right", "" + right);
            Log.e("event.getX()", "" + event.getX());
            Log.e("event.getY()", "" + event.getY());
            Log.e("event", (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) + "");
            // Example: an EditText at window position (40, 300) sized 200 by 60 spans left 40,
            // right 240, top 300, bottom 360; a touch at (100, 320) is inside, while (240, 320)
            // lies on the right edge and counts as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates, so back-key handling stays the default.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new Intent to the push tracking helper after the normal handling.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    /**
     * Each lifecycle override below wraps the super call with the monitoring library's begin and
     * end hooks, keyed by this class name.
     */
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
