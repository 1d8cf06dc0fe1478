/*
 * Loads the question-bank subject tree for the View. The Model's Observable runs on the IO
 * scheduler, a loading indicator covers its lifetime, and results arrive on the main thread. A
 * reply whose result is 1 goes to showData with the caller's data and position, and errors become
 * toasts.
 */
package com.obnerio.course.courseware.study.mvp.category.subject;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.TKSubjectTreeData;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 类描述：题库习题
 */
public class SubjectPresenter extends BasePresenter<SubjectContract.Model, SubjectContract.View> implements SubjectContract.Presenter {

    @Override
    protected SubjectContract.Model createModule() {
        return new SubjectModel();
    }

    @Override
    public void loadSubjectData(String item_catalogid, final TKSubjectTreeData data, final int position) {
        // An exception while the chain is being assembled is only printed, and the View gets no
        // toast.
        try {
            // The user id comes from UserService's logged-in user. showLoading runs on
            // subscribing, dismissLoading runs once after completion, error or disposal, and
            // bindLifecycle ties the subscription to the presenter's lifecycle.
            getModule().getTkSubjectTreeData(item_catalogid, UserService.getInstance().getLoginUser().getUserID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(()->dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ArrayList<TKSubjectTreeData>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Code 1005 shows the get_online_resourse_timeout string; every other
                            // error code shows request_error.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<ArrayList<TKSubjectTreeData>> result) {
                            super.onNext(result);
                            // Only result 1 reaches showData; a failed result shows the server's
                            // message, if there is one.
                            if (result.getResult() == 1) {
                                // data and position are returned as received, so the View can
                                // match the list to the call that requested it.
                                getView().showData(result.getData(), data, position);
                            } else if (!StringUtils.isEmpty(result.getMessage())) {
                                getView().showToast(result.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {

    }
}
