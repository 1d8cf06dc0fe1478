/*
 * Contract for a screen that shows and hides a loading indicator.
 */
package com.tortetec.exam_android.view;

public interface ILoadingView {

    void showLoading();

    void hideLoading();
}
