/*
 * Loads one course for the detail screen: getCourseInfo adds the logged-in user's name, asks the
 * model for the course and hands the outcome to the view. Result 1 goes to showCourseInfo; a
 * failed request or any other result ends in a toast followed by showCourseInfoError.
 */
package com.obnerio.course.coursemanage.mvp.coursedetail;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.createcourse.bean.CourseInfo;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CourseDetailPresenter extends BasePresenter<CourseDetailContract.Model, CourseDetailContract.View> implements
        CourseDetailContract.Presenter {


    @Override
    protected CourseDetailContract.Model createModule() {
        return new CouseDetailModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void getCourseInfo(String courseId) {
        // Any exception thrown while building or subscribing the chain, for instance a
        // NullPointerException when the model returns null, is caught and only printed; the view
        // then gets neither callback.
        try {
            // subscribeOn runs the request on an IO thread and observeOn brings the callbacks back
            // to the main thread, where the view may be touched; doFinally runs dismissLoading
            // after completion, error or disposal.
            getModule().getCourseInfo(courseId, UserService.getInstance().getLoginUser().getUserName()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<CourseInfo>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 gets its own timeout message; every other code gets
                            // the generic request_error text.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().dismissLoading();
                            getView().showCourseInfoError();
                        }

                        @Override
                        public void onNext(BaseResult<CourseInfo> courseInfoBaseResultInfo) {
                            super.onNext(courseInfoBaseResultInfo);

                            // Only result 1 counts as success; any other value is handled like an
                            // error, preferring the server's message and falling back to
                            // request_error when that message is empty.
                            if(courseInfoBaseResultInfo.getResult()==1){
                                getView().showCourseInfo(courseInfoBaseResultInfo.getData());
                            }else{
                                if(!StringUtils.isEmpty(courseInfoBaseResultInfo.getMessage())){
                                    getView().showToast(courseInfoBaseResultInfo.getMessage());
                                }else{
                                    getView().showToast(R.string.request_error);
                                }

                                getView().dismissLoading();
                                getView().showCourseInfoError();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
