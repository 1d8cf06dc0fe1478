/*
 * Loads one page of the logged-in user's courses through the model. It subscribes on an IO thread,
 * observes on the Android main thread and binds the subscription to the presenter's lifecycle. No
 * loading indicator is shown here. Every response or error ends with finishRefresh, so the view's
 * refresh state is cleared.
 */
package com.obnerio.course.index.mvp.student;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.index.bean.CourseBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class StudentCoursePresenter extends BasePresenter<StudentCourseContract.Model, StudentCourseContract.View> implements StudentCourseContract.Presenter {
    @Override
    protected StudentCourseContract.Model createModule() {
        return new StudentCouseModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void loadData(int getDataType, String search) {
        try {
            // getDataType is passed as the page index, after the user name, to match the model's
            // parameter order.
            getModule().getCourseList(UserService.getInstance().getLoginUser().getUserName(), getDataType, search)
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
                            // On error finishRefresh runs before showDataError, whereas onNext
                            // calls it last.
                            getView().finishRefresh();
                            getView().showDataError();
                        }

                        @Override
                        public void onNext(BaseResult<ArrayList<CourseBean>> baseResult) {
                            super.onNext(baseResult);
                            // Only result code 1 counts as success; an empty count string becomes
                            // 0, and "30" gives showData(list, 30).
                            if(baseResult.getResult() == 1){
                                String countStr = baseResult.getCount();
                                getView().showData(baseResult.getData(), StringUtils.isEmpty(countStr) ? 0 : Integer.parseInt(countStr));
                            }else {
                                // A server message, when present, is shown as a toast before
                                // showDataError.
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
}
