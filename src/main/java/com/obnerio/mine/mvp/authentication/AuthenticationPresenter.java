/*
 * Presenter for teacher verification that checks the form on the calling thread, then runs
 * AuthenticationModel requests on an io thread and reports back to the view on the main thread.
 * Submission validates the fields in order and stops at the first failure with a toast. It then
 * turns the photo into a Base64 thumbnail and flatMaps that into the submit request for the
 * logged-in user. Both requests show loading on subscribe, hide it when they end, are tied to the
 * lifecycle through bindLifecycle and count as success only when getResult is 1.
 */
package com.obnerio.mine.mvp.authentication;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.DirectoryUtil;
import com.elnelio.common.utils.ImageUtils;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.database.service.UserService;
import com.obnerio.mine.bean.AuthenticationCheck;
import com.obnerio.mine.bean.TeacherAuthentication;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthenticationPresenter extends BasePresenter<AuthenticationContract.Model, AuthenticationContract.View> implements AuthenticationContract.Presenter {
    @Override
    protected AuthenticationContract.Model createModule() {
        return new AuthenticationModel();
    }

    @Override
    public void start() {

    }


    /**
     * The code argument is passed on as given; each of the other fields that is empty or malformed
     * shows its toast and returns before any request is made.
     */
    @Override
    public void submitAuthentication(String name, String school, String subject, String phone, String code, String photoPath) {
        try {
            if (StringUtils.isEmpty(name)) {
                getView().showToast(R.string.not_empty_name);
                return;
            }
            if (StringUtils.isEmpty(school)) {
                getView().showToast(R.string.not_empty_school);
                return;
            }
            if (StringUtils.isEmpty(subject)) {
                getView().showToast(R.string.not_empty_subject);
                return;
            }
            if (StringUtils.isEmpty(phone)) {
                getView().showToast(R.string.not_empty_phone);
                return;
            }
            // See isMobileNO: accepts 7 to 11 digits, or a number with a leading 0 and an area
            // code.
            if (!isMobileNO(phone)) {
                getView().showToast(R.string.not_number_phone);
                return;
            }
            if (StringUtils.isEmpty(photoPath)) {
                getView().showToast(R.string.not_empty_photo);
                return;
            }
            File photoFile = new File(photoPath);
            // A missing path, or a path that is not a regular file, ends here without a toast.
            if (!photoFile.exists() || !photoFile.isFile()) {
                return;
            }
            Observable.<String>create(emitter -> {
                // Runs on the io scheduler: the image is scaled with the limits 800 and 480, then
                // encoded to Base64.
                Bitmap fileBytes = ImageUtils.getImageThumbnail(photoPath, 800, 480);
                String imgBase64 = ImageUtils.getBase64PicString(fileBytes);
                emitter.onNext(imgBase64);
                emitter.onComplete();
            }).flatMap(new Function<String, ObservableSource<TeacherAuthentication<String>>>() {
                @Override
                public ObservableSource<TeacherAuthentication<String>> apply(String fileBytes) throws Exception {
                    // The login user's name is read only when the request is built, after
                    // encoding, so getLoginUser must return a user at that point.
                    return getModule().submitAuthentication(name, school, subject, phone, code, fileBytes, UserService.getInstance().getLoginUser().getUserName());
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<TeacherAuthentication<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 gets the timeout message; every other ApiException
                            // gets the generic request error.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(TeacherAuthentication<String> regResultBean) {
                            super.onNext(regResultBean);
                            // Only a result of 1 counts as success; otherwise the server message
                            // is shown if present, and nothing is shown if it is empty.
                            if (regResultBean.getResult() == 1) {
                                getView().submitSuccess();
                            } else {
                                if (!StringUtils.isEmpty(regResultBean.getMessage())) {
                                    getView().showToast(regResultBean.getMessage());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getAuthenticationType(boolean isCheck) {
        try {
            getModule().getAuthenticationType(UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<AuthenticationCheck<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(AuthenticationCheck<String> regResultBean) {
                            super.onNext(regResultBean);
                            if (regResultBean.getResult() == 1) {
                                getView().showAuthenCheck(regResultBean);
                            } else {
                                if (!StringUtils.isEmpty(regResultBean.getMessage())) {
                                    getView().showToast(regResultBean.getMessage());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证手机号码是否正确
     */
    public static boolean isMobileNO(String mobiles) {
        // matches() needs the whole string to fit, so this form accepts 7 to 11 digits only, e.g.
        // "12345678".
        Pattern p = Pattern.compile("\\d{7,11}$");
        Matcher m = p.matcher(mobiles);
        // Second form: a leading 0, then 10, a 2 plus one digit other than 6, or two or three
        // digits and a hyphen, then 7 or 8 digits; "010-12345678" matches through the hyphen
        // branch.
        Pattern regex = Pattern.compile("^0(10|2[0-5789]|\\d{2,3}-)\\d{7,8}$");
        Matcher regexMatcher = regex.matcher(mobiles);
        return (m.matches() || regexMatcher.matches());
    }

    /**
     * Returns the absolute path of <fileName>.jpeg in the app's pictures directory, creating the
     * directory and an empty file when absent; an empty or null fileName returns null.
     */
    @Override
    public String createImagePath(String fileName) {
        File pictureFile = null;
        String appPicture = DirectoryUtil.getInstance().getCustomDirectory("pictures").getAbsolutePath();
        File pictureDir = new File(appPicture);
        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }

        if (!TextUtils.isEmpty(fileName)) {
            fileName += ".jpeg";
            pictureFile = new File(appPicture, fileName);
            if (!pictureFile.exists()) {
                try {
                    // If creating the file fails, the exception is printed and the path is still
                    // returned.
                    pictureFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return pictureFile == null ? null : pictureFile.getAbsolutePath();
    }
}
