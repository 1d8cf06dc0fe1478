/*
 * Gives each fragment two lifetimes. The bound views and the loading dialog live from onCreateView
 * to onDestroyView and are made again for each new view. The EventBus registration and the signal
 * behind bindLifecycle live from onCreate to onDestroy. The fragment is itself the IBaseView its
 * presenter talks to.
 */
package com.elnelio.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elnelio.common.base.mvp.IBaseView;
import com.elnelio.common.bean.Event;
import com.elnelio.common.widget.dialog.LoadingDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.subjects.CompletableSubject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base of program 1's fragments. onCreateView inflates getLayoutId() and binds the butterknife
 * fields; onViewCreated calls initView(); the fragment is registered with EventBus from onCreate to onDestroy
 * when regEvent() is true. mContext is the activity the fragment is attached to.
 */
public abstract class BaseFragment extends Fragment implements IBaseView {
    protected Activity mContext;
    protected LoadingDialog loadingDialog;
    private Unbinder unbinder;
    private final CompletableSubject destroyed = CompletableSubject.create();

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, since the cast throws otherwise; both toasts use this
        // field, so they need the fragment attached.
        mContext = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a second register call for the same fragment from reaching
        // EventBus.
        if (regEvent() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so that onDestroyView can clear the fields bound to this view.
        unbinder = ButterKnife.bind(this, view);
        // A new dialog is made with each new view and tied to the host activity.
        loadingDialog = new LoadingDialog(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView has bound the fields, and BaseMvpFragment starts its
        // presenter only after it returns.
        initView();
    }

    protected boolean regEvent() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Event event) {
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        showLoading("等待中...");
    }

    public void showLoading(String msg) {
        // isAdded keeps the dialog from showing once the fragment is off its activity.
        if (loadingDialog != null && !loadingDialog.isShowing() && isAdded()) {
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
        // Requests end at onDestroy, not onDestroyView, so they can outlive a torn-down view, and
        // results that arrive then must not touch bound views.
        return AutoDispose.autoDisposable(destroyed);
    }

    @Override
    public void onDestroyView() {
        dismissLoading();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so that a later onDestroyView, before a new view is bound, does not unbind
            // again.
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Completing first disposes the bound requests before EventBus and the superclass are torn
        // down.
        destroyed.onComplete();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
