/*
 * Base for the teacher app's screens. onCreate fixes portrait orientation, sets the layout from
 * getLayout, binds views with ButterKnife, builds a dialog holding a loading indicator and calls
 * initData last, so bound views and the dialog are ready there. Screens that call initEventBus get
 * each EventBusUtils event on the main thread through onDataSynEvent, which forwards it to
 * getRXBusData. startAnim and hideAnim show and dismiss the loading dialog. onDestroy dismisses
 * the dialog and unregisters from the bus.
 */
package com.tortetec.exam.teacher.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.utis.EventBusUtils;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base activity of the teacher screens, the counterpart of BaseFragment: sets getLayout(), binds
 * views, builds a loading dialog and then calls initData(). Subclasses receive bus events through
 * getRXBusData().
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The result is unboxed when it goes to setContentView, so it must be a non-null layout id.
     */
    protected abstract Integer getLayout();

    protected abstract void initData();

    /**
     * Does nothing by default; subclasses override it to react to bus events.
     */
    protected void getRXBusData(EventBusUtils message) {

    }

    public Context mContext;
    private TopbarView topbarView;

    AVLoadingIndicatorView loadingIndicatorView;
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(getLayout());
        // Binding needs the layout to be set first, and it comes before initData so bound fields
        // are ready there.
        ButterKnife.bind(this);
        progressDialog = new Dialog(this, R.style.AlertDialogStyle);
        progressDialog.setCanceledOnTouchOutside(false);
        loadingIndicatorView = new AVLoadingIndicatorView(this);
        loadingIndicatorView.setIndicator("BallSpinFadeLoaderIndicator");
        // The indicator sits in a 150 by 150 pixel box inside the dialog.
        progressDialog.setContentView(loadingIndicatorView, new ViewGroup.LayoutParams(150, 150));
        // Called last, once the dialog exists, so initData may call startAnim.
        initData();
    }

    /** Registers at most once, because EventBus rejects a second registration. */
    public void initEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void sendRXBus(EventBusUtils message) {
        EventBus.getDefault().post(message);
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so getRXBusData may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBusUtils event) {
        getRXBusData(event);
    }

    public void startAnim() {
        // The dialog is not shown once the activity is finishing, since showing a dialog for a
        // closing window can fail.
        if (progressDialog != null && !isFinishing()) {
            loadingIndicatorView.smoothToShow();
            progressDialog.show();
        }
    }

    public void hideAnim() {
        // Only a showing dialog is dismissed, so repeated calls do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            loadingIndicatorView.smoothToHide();
            progressDialog.dismiss();
        }
    }

    /** The title bar (R.id.titleView) of the layout, or null when it has none. */
    public TopbarView getTopbar() {
        // Looked up once and cached. For a layout without titleView, the lookup runs again on
        // every call and returns null.
        if (topbarView == null) {
            View titleBar = findViewById(R.id.titleView);
            if (titleBar != null) {
                topbarView = new TopbarView(titleBar);
            }
        }
        return topbarView;
    }

    /** 页面跳转 */
    protected void transfer(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** 页面跳转，带参数并等待结果 */
    protected void transfer(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // requestCode comes back with the result in onActivityResult; a null bundle just sends no
        // extras.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // hideAnim runs first, so the dialog is dismissed before the activity's window goes away.
        hideAnim();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
