/*
 * Runs the picture upload for the view and builds the local file path for a captured image.
 * uploadFile rejects an empty file name and adds the logged-in user's name. It runs the model's
 * request on an IO thread and handles results on the main thread. A loading dialog shows from
 * subscribe to finish, and the subscription is tied to the view's lifecycle. The server's result
 * is turned into toasts plus either uploadSuccess or getDataError.
 */
package com.obnerio.course.courseware.addpicture.mvp;

import android.text.TextUtils;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

public class AddPicturePresenter extends BasePresenter<AddPictureContract.Model, AddPictureContract.View> implements AddPictureContract.Presenter {

    @Override
    protected AddPictureContract.Model createModule() {
        return new AddPictureModel();
    }

    @Override
    public void start() {
    }

    @Override
    public void uploadFile(String courseId, String coursItemId, String fileName, String fileBytes) {
        try {
            // An empty or null file name shows a toast and calls getDataError without sending any
            // request.
            if (TextUtils.isEmpty(fileName)) {
                getView().showToast(R.string.title_not_empty);
                getView().getDataError();
                return;
            }

            getModule().uploadPicture(courseId, coursItemId, fileName, fileBytes, UserService.getInstance().getLoginUser().getUserName())//创建Observable
                    .subscribeOn(Schedulers.io())                //在IO线程进行网络请求
                    .observeOn(AndroidSchedulers.mainThread())    //回到主线程去处理请求结果
                    .doOnSubscribe(disposable -> showLoading())//显示Dialog
                    .doFinally(() -> dismissLoading())//隐藏Dialog
                    .as(bindLifecycle()) //感知生命周期
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 gets the timeout message and every other code the
                            // generic one; both cases then call getDataError.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().getDataError();
                        }

                        @Override
                        public void onNext(BaseResult<String> baseResult) {
                            super.onNext(baseResult);
                            // Any non-empty server message is shown, whether or not the upload
                            // succeeded.
                            if (!StringUtils.isEmpty(baseResult.getMessage())) {
                                getView().showToast(baseResult.getMessage());
                            }
                            // Only result 1 counts as success. Any other result shows at most the
                            // message and calls neither uploadSuccess nor getDataError.
                            if (baseResult.getResult() == 1) {
                                getView().dismissLoading();
                                getView().uploadSuccess(baseResult);
                            }
                        }
                    });

        } catch (Exception e) {
            // Exceptions thrown while building the chain are only printed, so the view gets no
            // callback in that case.
            e.printStackTrace();
        }
    }

    @Override
    public String createImagePath(String fileName) {
        // Files go in the app's private files directory.
        String dirPath = getContext().getFilesDir().getAbsolutePath();
        File fileDir = new File(dirPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File file = null;
        if (!TextUtils.isEmpty(fileName)) {
            // For example, "photo1" becomes "<filesDir>/photo1.jpeg". An existing file of that
            // name is kept as it is, and an empty file is created only if none exists.
            fileName = fileName + ".jpeg";
            file = new File(dirPath, fileName);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns null when fileName is empty; when createNewFile fails, the path is still
        // returned.
        return file == null ? null : file.getAbsolutePath();
    }
}
