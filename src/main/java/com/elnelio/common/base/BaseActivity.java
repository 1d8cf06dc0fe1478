package com.elnelio.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elnelio.common.base.mvp.IBaseView;
import com.elnelio.common.bean.Event;
import com.elnelio.common.widget.dialog.LoadingDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.subjects.CompletableSubject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base of program 1's screens. onCreate sets getLayoutId() as the content, binds the
 * butterknife fields, sets up the status bar, registers the screen with the application (and with
 * EventBus when regEvent() is true) and then calls initView(). onDestroy undoes each step and ends
 * the requests bound with bindLifecycle().
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseView {
    protected Activity mContext;
    protected LoadingDialog loadingDialog;
    protected ImmersionBar mImmersionBar;
    private Unbinder unbinder;
    private final CompletableSubject destroyed = CompletableSubject.create();

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        initImmersionBar();
        BaseApplication.getApplication().getActivityManage().addActivity(this);
        if (regEvent() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    /**
     * The status bar (dark text) and navigation bar of the screen; screens may override it.
     */
    protected void initImmersionBar() {
        initImmersionDarkFontBar(true);
    }

    protected void initImmersionDarkFontBar(boolean darkFont) {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.navigationBarEnable(true)
                .navigationBarAlpha(1f)
                .keyboardEnable(keyboardEnable())
                .statusBarDarkFont(darkFont, 0.2f);
        mImmersionBar.init();
    }

    /**
     * Screens with input at the bottom return true, so that the keyboard pushes the content up.
     */
    protected boolean keyboardEnable() {
        return false;
    }

    /**
     * Screens that receive Event posts return true and override onEventBus.
     */
    protected boolean regEvent() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Event event) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        showLoading("等待中...");
    }

    public void showLoading(String msg) {
        if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.setTitleText(msg);
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public <T> AutoDisposeConverter<T> bindLifecycle() {
        return AutoDispose.autoDisposable(destroyed);
    }

    @Override
    protected void onDestroy() {
        destroyed.onComplete();
        dismissLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        BaseApplication.getApplication().getActivityManage().removeActivity(this);
        super.onDestroy();
    }
}
