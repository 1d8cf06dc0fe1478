/*
 * Login screen contract: supplies the entered user name and password, and switches the UI.
 */
package com.tortetec.exam_android.view;

public interface ILoginView extends ILoadingView {
    String getLoginuserName();

    String getLoginPwd();

    void transUI();

    @Override
    void showLoading();

    @Override
    void hideLoading();

}
