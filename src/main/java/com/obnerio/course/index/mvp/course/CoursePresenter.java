/*
 * Drives three server actions for the logged-in user: joining a course or teacher by code,
 * fetching push info for a course, and activating a card code. Each action asks CouseModel for an
 * Observable, runs it on an IO thread, observes it on the main thread and binds it to the view
 * lifecycle. Join and activation show loading when they subscribe and dismiss it when the stream
 * ends. Push info shows no loading itself but dismisses it on failure. A result code of 1 counts
 * as success.
 */
package com.obnerio.course.index.mvp.course;

import android.text.TextUtils;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.index.bean.CourseActiveResult;
import com.obnerio.course.student.bean.PushInfo;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CoursePresenter extends BasePresenter<CourseContract.Model, CourseContract.View> implements CourseContract.Presenter {

    @Override
    protected CourseContract.Model createModule() {
        return new CouseModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void addCouseByCode(String code, boolean showProgress) {
        try {

            // An empty or null code stops here. The "please enter course code" toast appears only
            // when showProgress is true, so a silent call with an empty code gives no feedback.
            if(TextUtils.isEmpty(code )){
                if(showProgress)
                    getView().showToast("请输入课程编码");
                return;
            }

            // The prefix test ignores case: for example, "sk1024" upper-cases to "SK1024" and goes
            // to enterTeacher, while "AB12" goes to addCouseByCode with the user id and name.
            Observable<BaseResult<String>>observable ;

            // codes starting with GJ or SK are teacher codes
            if(code.toUpperCase().startsWith("GJ") || code.toUpperCase().startsWith("SK")){
                observable = getModule().enterTeacher(code,UserService.getInstance().getLoginUser().getUserName());
            }else {
                observable = getModule().addCouseByCode(code, UserService.getInstance().getLoginUser().getUserID(),UserService.getInstance().getLoginUser().getUserName());
            }
            // A null logged-in user or a null Observable from the model throws before
            // subscription, so no loading is shown and the catch only prints the stack trace.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe((Disposable disposable) -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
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
                        public void onNext(BaseResult<String> result) {
                            super.onNext(result);
                            if (result.getResult() == 1) {
                                getView().addCourseSuccess(result.getMessage());
                            } else {
                                // A result other than 1 with an empty message ends silently:
                                // neither addCourseError nor a toast is shown.
                                if (!StringUtils.isEmpty(result.getMessage()))
                                    getView().addCourseError(result.getMessage(),result.getActivaTion(),result.getType(),result.getGoodId());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getPushInfo(String coursePrivId, String action) {
        try {
            // This chain shows no loading itself, while both failure paths below dismiss it.
            getModule().getPushInfo(coursePrivId,  action, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(this.bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<PushInfo>>>() {
                        @Override
                        public void onError(ApiException e) {
                            getView().dismissLoading();
                            getView().showToast("获取数据失败");
                        }

                        @Override
                        public void onNext(BaseResult<List<PushInfo>> result) {
                            super.onNext(result);
                            // Success needs result 1 and a non-empty list. Only the first PushInfo
                            // is passed on, along with the coursePrivId from the call, and loading
                            // is not dismissed on this path.
                            if (result.getResult() == 1 && result.getData() != null && result.getData().size() > 0) {
                                getView().getPushInfo(result.getData().get(0), coursePrivId);
                            } else {
                                // onError dismisses loading through the view, and this branch
                                // through the presenter's own dismissLoading. A missing message
                                // falls back to the "failed to get data" toast.
                                dismissLoading();
                                if (StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast("获取数据失败");
                                }else {
                                    getView().showToast(result.getMessage());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void courseActive(String cardNo) {
        try {
            // Unlike the other actions, a missing logged-in user returns quietly here, before any
            // request is sent or loading is shown.
            if(UserService.getInstance().getLoginUser() == null){
                return;
            }
            getModule().courseActive(cardNo,UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe((Disposable disposable) -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<CourseActiveResult>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(CourseActiveResult result) {
                            super.onNext(result);
                            // Result 1 alone is not enough: activeSuccess fires only when both
                            // isSupport and isIsonebookonecode are true, and otherwise the
                            // "activation code not supported" toast is shown. For example,
                            // isSupport true with isIsonebookonecode false gives the toast.
                            if(result.getResult() == 1){
                                if(result.isSupport() && result.isIsonebookonecode()){
                                    if(result.isIsonebookonecode()){
                                        getView().activeSuccess(result.getBookname());
                                    }
                                }else {
                                    getView().showToast("不支持该激活码");
                                }
                            }else {
                                // A failed result with an empty message shows nothing.
                                if(!StringUtils.isEmpty(result.getMessage()))
                                    getView().showToast(result.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
