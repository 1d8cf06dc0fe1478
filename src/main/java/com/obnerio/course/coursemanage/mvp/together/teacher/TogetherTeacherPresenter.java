/*
 * Drives the teacher screen by running the model's two requests. Each call reads the logged-in
 * user's name, subscribes on the IO scheduler, observes on the Android main thread and is bound
 * through bindLifecycle. A BaseResult whose result is 1 counts as success and goes to the view;
 * otherwise a non-empty server message is shown as a toast. Both error paths map code 1005 to a
 * timeout toast and any other code to a generic error toast. Loading always ends with
 * finishRefresh, while deletion shows a loading indicator from subscription until doFinally.
 */
package com.obnerio.course.coursemanage.mvp.together.teacher;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.releasecourse.model.TogetherBuildTeacherBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TogetherTeacherPresenter extends BasePresenter<TogetherTeacherContract.Model, TogetherTeacherContract.View> implements TogetherTeacherContract.Presenter {
    @Override
    protected TogetherTeacherContract.Model createModule() {
        return new TogetherTeacherModel();
    }

    /**
     * Does nothing, so nothing is fetched until the view calls loadData.
     */
    @Override
    public void start() {

    }

    @Override
    public void loadData(String courseId) {
        try {

            // If getLoginUser or the model returns null, the exception is caught below and only
            // printed, so finishRefresh is never called for this attempt.
            getModule().getTeachingTeachers(courseId, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<TogetherBuildTeacherBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // For example, an ApiException with code 1005 shows
                            // get_online_resourse_timeout, and one with code 500 shows
                            // request_error.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }  else {
                                getView().showToast(R.string.request_error);
                            }
                            // Called on errors too, so a pull-to-refresh indicator stops whatever
                            // the outcome.
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<List<TogetherBuildTeacherBean>> data) {
                            super.onNext(data);
                            // Any result other than 1 leaves the list as it was. A message shows
                            // only when it is non-empty, so a failure without a message gives no
                            // feedback beyond the refresh ending.
                            if (data.getResult() == 1) {
                                getView().showData(data.getData());
                            } else if (!StringUtils.isEmpty(data.getMessage())){
                                getView().showToast(data.getMessage());

                            }
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteTeacher(int position, String courseId, String teacherName) {

        try {

            getModule().deleteTeachingTeacher(courseId, teacherName, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Unlike loading, a failed delete does not call finishRefresh, because
                            // this request did not start a refresh.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }  else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> data) {
                            super.onNext(data);
                            if (data.getResult() == 1) {
                                getView().deleteSuccess(position);
                            }
                            // This check does not depend on the result, so a successful delete
                            // that carries a message both removes the row and shows the toast.
                            if (!StringUtils.isEmpty(data.getMessage())){
                                getView().showToast(data.getMessage());

                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
