/*
 * Runs the account actions for the user-info screen. Each action reads the logged-in user name
 * from UserService and calls a UserInfoModel request on the io scheduler. It delivers results on
 * the Android main thread, shows a loading indicator for the request's life, and reports to the
 * View. A server result of 1 counts as success; otherwise the server message is shown when
 * present. Errors reaching onError show a toast chosen by error code. Logo upload first scales and
 * Base64-encodes the picture off the main thread, then chains into the upload request.
 */
package com.obnerio.mine.mvp.userinfo;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.ImageUtils;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.service.UserService;
import com.obnerio.login.model.SmsVerifyCode;
import com.obnerio.mine.bean.LogoInfo;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class UserInfoPresenter extends BasePresenter<UserInfoContract.Model, UserInfoContract.View> implements UserInfoContract.Presenter {
    /**
     * Nothing to do at start; every request begins from a View action.
     */
    @Override
    public void start() {

    }

    @Override
    protected UserInfoContract.Model createModule() {
        return new UserInfoModel();
    }

    @Override
    public void signout() {
        try {
            // The user name is read at call time, and the chain is built inside try, so an
            // exception while building it is only printed.
            getModule().signout(UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(this.bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Code 1005 shows the get_online_resourse_timeout string; every other
                            // code shows request_error.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> baseResult) {
                            super.onNext(baseResult);
                            // Only result 1 reaches the view; any other result ends without a
                            // toast or callback.
                            if (baseResult.getResult() == 1){
                                getView().signOutSuccess();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void changeRealName(String name) {
        try {
            // An empty name stops here with a prompt, before any request or loading indicator.
            if (StringUtils.isEmpty(name)){
                getView().showToast(R.string.input_real_name);
                return;
            }
            getModule().changeRealName(name, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(this.bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> baseResult) {
                            super.onNext(baseResult);
                            if (baseResult.getResult() == 1){
                                // The view gets the name the user entered, not a value read back
                                // from the server.
                                getView().updateRealName(name);
                            } else {
                                if (!StringUtils.isEmpty(baseResult.getMessage())) {
                                    getView().showToast(baseResult.getMessage());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uploadUseLogo(String logoPath) {
        try {
            // An empty path, a missing file or a directory all return silently with no feedback.
            if (StringUtils.isEmpty(logoPath)){
                return;
            }
            File f = new File(logoPath);
            if (!(f.exists() && f.isFile())){
                return;
            }
            // subscribeOn below covers this source too, so decoding and encoding the picture run
            // on the io scheduler, not the main thread.
            Observable.create((ObservableOnSubscribe<String>) emitter -> {
                // The 500 by 500 bounds go to ImageUtils, which makes the bitmap before
                // compression.
                Bitmap bitmap = ImageUtils.getImageThumbnail(logoPath, 500, 500);
                String base64Pic = getBase64PicString(bitmap);
                emitter.onNext(base64Pic);
                emitter.onComplete();
            })
                    .flatMap((Function<String, ObservableSource<LogoInfo<String>>>) base64Pic -> getModule().uploadUselogo(base64Pic, UserService.getInstance().getLoginUser().getUserName()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(this.bindLifecycle())
                    .subscribe(new BaseSubscriber<LogoInfo<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(LogoInfo<String> logoInfo) {
                            super.onNext(logoInfo);
                            if (logoInfo.getResult() == 1){
                                // The view gets the logo path returned by the server, not the
                                // local file it started from.
                                getView().updateLogo(logoInfo.getLogoPath());
                            } else {
                                if (!StringUtils.isEmpty(logoInfo.getMessage())) {
                                    getView().showToast(logoInfo.getMessage());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把图片转换成base64字符
     * @param bitmap
     * 图片
     */
    private String getBase64PicString(Bitmap bitmap) {
        // Stays empty only if toByteArray returned null.
        String stringUrl = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, so scaling is the main size reduction.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        if (byteArray != null) {
            // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so the string
            // sent contains line breaks.
            stringUrl = Base64.encodeToString(byteArray, Base64.DEFAULT);
        }
        return stringUrl;
    }

    @Override
    public String createImagePath(String content) {
        // Files go in a fixed folder under the app's cache directory; for example, content
        // "avatar" gives cacheDir/pmphElearning/avatar.jpeg.
        String appName = "pmphElearning";
        String folderPath = getContext().getCacheDir().getAbsolutePath()
                + File.separator
                + appName;

        File fileDir = new File(folderPath);
        if (!fileDir.exists()) {

            fileDir.mkdirs();
        }

        File file = null;
        // Null or empty content returns null and creates no file, although the folder may already
        // have been made.
        if (!TextUtils.isEmpty(content)) {
            String imageName = content + ".jpeg";

            file = new File(folderPath, imageName);

            // An existing file with that name is reused as is, not truncated or replaced.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The path is returned even when createNewFile threw, so the file may not exist.
        return file == null ? null : file.getAbsolutePath();
    }

    @Override
    public void changeMobile(String mobileNumber, String smsVerifyCode, String salt, String md5, String accessToken, boolean isBind) {
        try {
            Observable<BaseResult<String>> observable;
            // Both branches send the same arguments; only the endpoint differs.
            if (isBind) {
                observable = getModule().bindMobile(mobileNumber, smsVerifyCode, salt, md5, accessToken, UserService.getInstance().getLoginUser().getUserName());
            } else {
                observable = getModule().changeMobile(mobileNumber, smsVerifyCode, salt, md5, accessToken, UserService.getInstance().getLoginUser().getUserName());
            }
            // A null Observable means the model could not build the request; nothing is shown and
            // no loading indicator starts.
            if (observable == null) return;
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(this.bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> baseResult) {
                            super.onNext(baseResult);
                            // bindMobileSuccess is called for both bind and change, and control
                            // then falls through, so a server message can still be shown as well.
                            if (baseResult.getResult() == 1){
                                getView().bindMobileSuccess(mobileNumber);
                            } else if (baseResult.getResult() == 811 || baseResult.getResult() == 812) {
                                getView().showToast(R.string.need_relogin);
                                getView().signOutSuccess();
                                return;
                            }
                            if (!StringUtils.isEmpty(baseResult.getMessage())) {
                                getView().showToast(baseResult.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendSmsCode(String mobileNumber) {
        try {
            Observable<BaseResult<SmsVerifyCode>> observable = getModule().sendSmsCode(mobileNumber);
            // Stops before subscribing when the model returned null, so no callback reaches the
            // view in that case.
            if (observable == null) return;
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<SmsVerifyCode>>() {

                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            // Unlike the other actions, errors here also call sendSmsCodeFailure,
                            // so the view is told on both the error path and a non-success result.
                            getView().sendSmsCodeFailure();
                        }

                        @Override
                        public void onNext(BaseResult<SmsVerifyCode> baseResult) {
                            super.onNext(baseResult);
                            // Guards against a null result before reading its code or data.
                            if (baseResult!=null && 1 == baseResult.getResult()) {
                                getView().sendSmsCodeSuccess(baseResult.getData());
                            } else {
                                if (baseResult != null && !TextUtils.isEmpty(baseResult.getMessage())) {
                                    getView().showToast(baseResult.getMessage());
                                } else {
                                    // With no server message, the generic request_error toast is
                                    // shown.
                                    getView().showToast(R.string.request_error);
                                }
                                getView().sendSmsCodeFailure();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
