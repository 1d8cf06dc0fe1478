package com.elnelio.common.base.mvp;

import android.content.Context;

import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A presenter is attached to its view before the view's initView runs, started after it, and
 * detached when the view is destroyed; getView() is null after that. The model is created on
 * attach.
 */
public abstract class BasePresenter<M extends IBaseModel, V extends IBaseView> {
    private M module;
    private V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected abstract M createModule();

    /**
     * Called once the view has run its initView().
     */
    public abstract void start();

    public void attachView(V view) {
        this.view = view;
        this.module = createModule();
    }

    public void detachView() {
        disposables.clear();
        this.view = null;
        this.module = null;
    }

    public V getView() {
        return view;
    }

    public M getModule() {
        return module;
    }

    public Context getContext() {
        return view.getContext();
    }

    public void showLoading() {
        if (view != null) {
            view.showLoading();
        }
    }

    public void dismissLoading() {
        if (view != null) {
            view.dismissLoading();
        }
    }

    /**
     * Requests subscribed by hand are kept here and disposed when the view is detached.
     */
    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Requests made with .as(bindLifecycle()) are disposed when the view is destroyed.
     */
    public <T> AutoDisposeConverter<T> bindLifecycle() {
        return view.bindLifecycle();
    }
}
