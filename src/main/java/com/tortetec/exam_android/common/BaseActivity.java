/*
 * Sets up each exam screen in a fixed order in onCreate: the layout from getLayoutId is shown,
 * ButterKnife binds its views, and a loading dialog holding a spinner is built. Only then does the
 * subclass's initViewsAndEvents run, so bound views and the dialog are ready there. It also offers
 * helpers for toasts, the top bar, starting other screens with optional extras and posting to the
 * default EventBus.
 */
package com.tortetec.exam_android.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.utils.EventBusUtils;
import com.tortetec.exam_android.utils.TopbarView;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * Base of the exam screens: shows getLayoutId(), binds its views and hands over to
 * initViewsAndEvents.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    private TopbarView topbarView;
    private Dialog progressDialog;
    private AVLoadingIndicatorView loadingIndicatorView;

    public abstract int getLayoutId();

    public abstract void initViewsAndEvents();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        // Binding must follow setContentView, or the annotated views would not be found.
        ButterKnife.bind(this);
        progressDialog = new Dialog(this, R.style.AlertDialogStyle);
        loadingIndicatorView = new AVLoadingIndicatorView(this);
        // The spinner is fixed at 150 by 150 pixels inside a dialog styled by AlertDialogStyle.
        progressDialog.setContentView(loadingIndicatorView, new ViewGroup.LayoutParams(150, 150));
        initViewsAndEvents();
    }

    /** Wraps R.id.titleView of the layout, or null if it has none. */
    public TopbarView getTopbar() {
        // The wrapper is built once and cached. While the layout has no titleView it stays null,
        // and the lookup is tried again on each call.
        if (topbarView == null && findViewById(R.id.titleView) != null) {
            topbarView = new TopbarView(findViewById(R.id.titleView));
        }
        return topbarView;
    }

    public void startAnim() {
        // Skipped while the activity is finishing, since the dialog's window is going away.
        if (progressDialog != null && !isFinishing()) {
            loadingIndicatorView.smoothToShow();
            progressDialog.show();
        }
    }

    public void hideAnim() {
        // Does nothing when the dialog is not showing, so it may be called any number of times.
        if (progressDialog != null && progressDialog.isShowing()) {
            loadingIndicatorView.smoothToHide();
            progressDialog.dismiss();
        }
    }

    protected void showToast(String message) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** The signed-in student's id (Constants.getUserId). */
    public String getUserId_2() {
        return Constants.getUserId();
    }

    /** The plain Activity dispatch, for pages that override dispatchTouchEvent. */
    public boolean superDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /** The text typed into the field, as typed (not trimmed). */
    public String getStringByUI(EditText view) {
        return view.getText().toString();
    }

    public void sendRXBus(EventBusUtils data) {
        // Posts on the default EventBus, so only subscribers registered there receive it.
        EventBus.getDefault().post(data);
    }

    public void skipActivity(Class<?> activity) {
        skipActivity(activity, null);
    }

    public void skipActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(this, activity);
        // A null bundle starts the screen without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void skipActForResult(Class<?> cls, int requestCode) {
        skipActForResult(cls, null, requestCode);
    }

    public void skipActForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing dialog before the activity's window is destroyed.
        hideAnim();
        super.onDestroy();
    }
}
