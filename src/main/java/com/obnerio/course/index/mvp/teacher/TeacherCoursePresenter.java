/*
 * Drives two flows for a teacher: loading one page of managed courses, and copying a course with
 * an optional cover image. Both subscribe on an IO thread, observe on the Android main thread and
 * are bound to the presenter's lifecycle. The copy flow encodes the Bitmap inside the stream and
 * sends it through the model. It keeps a loading indicator up for the whole request and reports
 * success through createCourseSuccess.
 */
package com.obnerio.course.index.mvp.teacher;

import android.graphics.Bitmap;
import android.util.Base64;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.index.bean.CourseBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class TeacherCoursePresenter extends BasePresenter<TeacherCourseContract.Model, TeacherCourseContract.View> implements TeacherCourseContract.Presenter {
    @Override
    protected TeacherCourseContract.Model createModule() {
        return new TeacherCouseModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void loadData(int getDataType, String search) {
        try {
            // getDataType becomes the page index; the user name is read from the logged-in user
            // when the call is made.
            getModule().getCourseManageList(UserService.getInstance().getLoginUser().getUserName(), getDataType, search)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ArrayList<CourseBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // 1005: server timeout
                            if(e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().finishRefresh();
                            getView().showDataError();
                        }

                        @Override
                        public void onNext(BaseResult<ArrayList<CourseBean>> baseResult) {
                            super.onNext(baseResult);
                            // Result 1 is success; an empty count string is shown as 0, and "12"
                            // gives showData(list, 12).
                            if(baseResult.getResult() == 1){
                                String countStr = baseResult.getCount();
                                getView().showData(baseResult.getData(), StringUtils.isEmpty(countStr) ? 0 : Integer.parseInt(countStr));
                            }else {
                                if(!StringUtils.isEmpty(baseResult.getMessage())) {
                                    getView().showToast(baseResult.getMessage());
                                }
                                getView().showDataError();
                            }
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void copyCourse(String courseId, Bitmap bitmap, String courseName, String description) {
        try {
           // Encoding runs inside Observable.create, so subscribeOn(Schedulers.io()) moves the
           // JPEG compression and Base64 work onto the IO thread instead of the caller's thread.
           Observable.create(emitter -> {
               emitter.onNext(getBase64PicString(bitmap));
               emitter.onComplete();

           }).flatMap(o -> {
              // flatMap swaps the encoded string for the model's copy request; the cast is needed
              // because create is untyped, so each item arrives as an Object.
              return getModule().copyCourse(courseId, (String)o, courseName, description, UserService.getInstance().getLoginUser().getUserName());
           }).subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .doOnSubscribe(disposable -> {
                       // Unlike loadData, the copy always shows the loader, and doFinally
                       // dismisses it after completion, error or disposal.
                       showLoading();
                   })
                   .doFinally(() -> {
                       dismissLoading();
                   })
                   .as(bindLifecycle())
                   .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        // A failed copy only shows a toast; the view gets no error or refresh
                        // callback.
                        @Override
                        public void onError(ApiException e) {
                            // 1005: server timeout
                            if(e.getCode() == 1005)
                                getView().showToast(R.string.get_online_resourse_timeout);
                            else
                                getView().showToast(R.string.request_error);
                        }

                        @Override
                        public void onNext(BaseResult<String> baseResult) {
                            super.onNext(baseResult);
                            // On success the server message is optional and createCourseSuccess is
                            // always called. On failure a generic request_error toast is used when
                            // the server sends no message.
                            if(baseResult.getResult() == 1){
                                if(!StringUtils.isEmpty(baseResult.getMessage()))
                                    getView().showToast(baseResult.getMessage());
                                getView().createCourseSuccess();
                            }else {
                                if(!StringUtils.isEmpty(baseResult.getMessage()))
                                    getView().showToast(baseResult.getMessage());
                                else
                                    getView().showToast(R.string.request_error);
                            }
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string for a null bitmap. Otherwise it returns the full-quality JPEG bytes
     * encoded with Base64.DEFAULT, which wraps long output with line breaks.
     */
    private String getBase64PicString(Bitmap bmp){
        if(bmp == null)
            return "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 gives the largest JPEG, and Base64 then adds about a third to its size.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String imageBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return imageBase64;
    }
}
