/*
 * Runs the class-management actions for the view. Each Presenter method asks the
 * ReleaseCourseModel from createModule for an Observable, runs it on the IO scheduler and delivers
 * results on the Android main thread. It routes the stream through bindLifecycle() and turns the
 * BaseResult into view calls. endClass and removeClass show a loading indicator while the request
 * runs and toast error or server messages. classApplyCheck shows nothing and only reports the
 * apply state. In all three, a result code of 1 counts as success.
 */
package com.obnerio.course.releasecourse.mvp.course;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ReleaseCoursePresenter extends BasePresenter<ReleaseCourseContract.Model, ReleaseCourseContract.View>
        implements ReleaseCourseContract.Presenter {

    @Override
    public void start() {

    }

    @Override
    protected ReleaseCourseContract.Model createModule() {
        return new ReleaseCourseModel();
    }

    @Override
    public void classApplyCheck(String classId) {
        try{
            // If the model returned null after a request-building error, this chain throws. The
            // outer catch only prints it, so no callback reaches the view.
            getModule().classApplyCheck(classId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>(){
                        // A failed apply check gives the view no message or callback.
                        @Override
                        public void onError(ApiException e) {

                        }

                        @Override
                        public void onNext(BaseResult<String> baseResult) {
                            super.onNext(baseResult);
                            // Only result 1 forwards the server's hasApply value to the view; any
                            // other result is dropped.
                            if(baseResult.getResult()==1){
                                getView().hasApplyClass(baseResult.getHasApply());
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void endClass(String coursePrivId) {
        try{
            getModule().endClass(coursePrivId, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading()).doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>(){
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 shows the get_online_resourse_timeout string; every
                            // other code shows the generic request_error string.
                            if(e.getCode() == 1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else{
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> baseResult) {
                            super.onNext(baseResult);
                            // The server message is toasted whatever the result, so a failed end
                            // still shows its text. endClassSuccess follows only for result 1.
                            if(!StringUtils.isEmpty(baseResult.getMessage())){
                                getView().showToast(baseResult.getMessage());
                            }
                            if(baseResult.getResult()==1){
                                getView().endClassSuccess();
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void removeClass(String coursePrivId) {
        try{
            getModule().delClass(coursePrivId, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading()).doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>(){
                        @Override
                        public void onError(ApiException e) {
                            if(e.getCode() == 1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else{
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> baseResult) {
                            super.onNext(baseResult);
                            // Unlike endClass, both success and failure always get a toast: the
                            // server message if present, otherwise a fixed fallback text.
                            if(baseResult.getResult() == 1){
                                // Hides the indicator before the toast and removeClassSuccess.
                                // doFinally calls dismissLoading again when the stream ends.
                                dismissLoading();
                                if(!StringUtils.isEmpty(baseResult.getMessage())){
                                    getView().showToast(baseResult.getMessage());
                                }else{
                                    getView().showToast("删除班级成功");
                                }
                                getView().removeClassSuccess();
                            }else{
                                if(!StringUtils.isEmpty(baseResult.getMessage())) {
                                    getView().showToast(baseResult.getMessage());
                                }else{
                                    getView().showToast("删除班级失败，请重试");
                                }
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
