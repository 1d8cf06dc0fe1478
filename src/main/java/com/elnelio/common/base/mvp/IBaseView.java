package com.elnelio.common.base.mvp;

import android.content.Context;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * What every screen offers its presenter: messages, the loading dialog and a lifecycle that ends
 * the presenter's requests when the screen is destroyed.
 */
public interface IBaseView {
    Context getContext();

    void showToast(String msg);

    void showToast(int resId);

    void showLoading();

    void dismissLoading();

    <T> AutoDisposeConverter<T> bindLifecycle();
}
