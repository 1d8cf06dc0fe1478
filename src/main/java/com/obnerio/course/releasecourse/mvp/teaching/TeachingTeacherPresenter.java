/*
 * Connects the teacher list view to TeachingTeacherModel. Each request runs on the io scheduler,
 * delivers on the Android main thread and is bound to the view's lifecycle through bindLifecycle.
 * Each BaseResult is then mapped to view calls: a result of 1 means success, and anything else
 * falls back to the server message. The logged-in user's name is read from UserService on every
 * call and sent with the request.
 */
package com.obnerio.course.releasecourse.mvp.teaching;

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

public class TeachingTeacherPresenter extends BasePresenter<TeachingTeacherContract.Model, TeachingTeacherContract.View> implements TeachingTeacherContract.Presenter {
    @Override
    protected TeachingTeacherContract.Model createModule() {
        return new TeachingTeacherModel();
    }

    @Override
    public void loadData(String coursePrivId) {
        try {
            // Any exception while building this chain is caught below and only printed. That
            // includes a null observable from the model. In that case the view gets neither data
            // nor a finishRefresh call.
            getModule().getTeachingTeachers(coursePrivId, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<TogetherBuildTeacherBean>>>(){
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 gets the timeout string and every other ApiException
                            // gets the generic request error. finishRefresh is still called
                            // afterwards.
                            if (e.getCode() == 1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<List<TogetherBuildTeacherBean>> listBaseResult) {
                            super.onNext(listBaseResult);
                            // Only a result of 1 counts as success. On failure an empty message
                            // shows no toast, but finishRefresh runs in every branch.
                            if (listBaseResult.getResult() == 1){
                                getView().showData(listBaseResult.getData(), listBaseResult.getTeacherCode());
                            } else if (!StringUtils.isEmpty(listBaseResult.getMessage())){
                                getView().showToast(listBaseResult.getMessage());
                            }
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void deleteTeacher(int position, String coursePrivId, String teachers) {
        try {
            getModule().deleteTeachingTeacher(coursePrivId, teachers, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>(){
                        @Override
                        public void onError(ApiException e) {
                            // Same error mapping as in loadData, but this screen has no refresh to
                            // stop here.
                            if (e.getCode() == 1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> listBaseResult) {
                            super.onNext(listBaseResult);
                            if (listBaseResult.getResult() == 1){
                                // Hands back the caller's position so the view knows which row was
                                // deleted.
                                getView().deleteSuccess(position);
                            }
                            // Unlike loadData, any server message is toasted after success as well
                            // as after failure.
                            if (!StringUtils.isEmpty(listBaseResult.getMessage())){
                                getView().showToast(listBaseResult.getMessage());
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Overridden with no body; data only loads when loadData is called.
     */
    @Override
    public void start() {

    }
}
