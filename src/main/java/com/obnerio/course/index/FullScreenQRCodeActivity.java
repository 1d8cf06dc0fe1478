/*
 * Shows a code as a screen-wide QR image along with the code as text, and closes when the layout
 * is tapped. The code, and whether it is a teacher code, come from the launching intent, or from
 * saved state after recreation. onSaveInstanceState writes them back under the same keys. The
 * lifecycle overrides only wrap the base calls with NBS tracing.
 */
package com.obnerio.course.index;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.utils.DeviceUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.common.ClassQrcodeUtil;
import com.obnerio.course.widget.AutoFitTextView;

public class FullScreenQRCodeActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv)
    AutoFitTextView tv;

    private String mFilePath;
    private String mCode;
    private boolean isTeacher = false;//是否教师二维码

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen_qr_code;
    }

    @Override
    protected void initView() {
        // The image is a square as wide as the screen, set 10 dp below the top of its parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.SCREEN_WIDTH, DeviceUtil.SCREEN_WIDTH);
        params.setMargins(0, DeviceUtil.dip2px(10.0F), 0, 0);
        iv.setLayoutParams(params);
        Bitmap bitmap;
        // isTeacher chooses which ClassQrcodeUtil builder draws mCode.
        if (isTeacher) {
            bitmap = ClassQrcodeUtil.createTeacherQrcode(mCode, this);
        } else {
            bitmap = ClassQrcodeUtil.createQrcode(mCode, this);
        }

        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
        } else {
            iv.setImageResource(R.mipmap.home_bg_default);
        }
        tv.setCode(mCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Saved state is preferred over the intent so that a recreated activity keeps its values.
        // isTeacher defaults to false when the extra is absent.
        if (savedInstanceState != null) {
            mFilePath = savedInstanceState.getString("FilePath");
            mCode = savedInstanceState.getString("Code");
            isTeacher = savedInstanceState.getBoolean("isTeacher");
        } else {
            mFilePath = getIntent().getStringExtra("FilePath");
            mCode = getIntent().getStringExtra("Code");
            isTeacher = getIntent().getBooleanExtra("isTeacher", false);
        }
        // The fields are set above so that they are ready for whatever the base onCreate runs,
        // which the note says includes getLayoutId.
        super.onCreate(savedInstanceState);// getLayoutId()执行在后
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @OnClick(R.id.layout)
    public void onClick() {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreate. Otherwise a recreated activity gets
        // null strings and a false flag.
        outState.putString("FilePath", mFilePath);
        outState.putString("Code", mCode);
        outState.putBoolean("isTeacher", isTeacher);
        super.onSaveInstanceState(outState);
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
