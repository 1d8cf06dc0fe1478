/*
 * Presents group management for a course. It loads the groups, applies group operations, applies
 * resource operations within a group and batch-assigns course items to a group, then reports
 * success to the View. All four methods follow one pattern: the login user's name from
 * UserService, IO scheduling with main-thread delivery, loading shown on subscribe and hidden in
 * doFinally, and lifecycle binding. The View has no failure callbacks, so errors and non-1 results
 * surface only as toasts.
 */
package com.obnerio.course.courseware.study.mvp.group;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.GroupInfo;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AddGroupPresenter extends BasePresenter<AddGroupContract.Model, AddGroupContract.View>
        implements AddGroupContract.Presenter {
    @Override
    protected AddGroupContract.Model createModule() {
        return new AddGroupModel();
    }

    @Override
    public void getGroupList(String courseId) {
        try {
            // An exception while starting the chain is caught below and only printed, with no
            // toast.
            getModule().getGroupList(courseId, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe((disposable) -> {
                        showLoading();
                    })
                    .doFinally(this::dismissLoading)
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ArrayList<GroupInfo>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 shows the get_online_resourse_timeout string; any
                            // other code shows request_error. No view callback follows an error.
                            if (e.getCode() == 1005)
                                getView().showToast(R.string.get_online_resourse_timeout);
                            else
                                getView().showToast(R.string.request_error);
                        }

                        @Override
                        public void onNext(BaseResult<ArrayList<GroupInfo>> data) {
                            super.onNext(data);
                            // Only result 1 reaches showData. Otherwise the view keeps its current
                            // list, and a toast appears only for a non-empty message.
                            if (data.getResult() == 1) {
                                getView().showData(data.getData());
                            } else {
                                if (!StringUtils.isEmpty(data.getMessage()))
                                    getView().showToast(data.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void groupOperation(String courseId, String groupName, String groupId, String operation, int position) {
        try {
            getModule().groupOperation(courseId, groupName, groupId, operation, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe((disposable) -> {
                        showLoading();
                    })
                    .doFinally(this::dismissLoading)
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005)
                                getView().showToast(R.string.get_online_resourse_timeout);
                            else
                                getView().showToast(R.string.request_error);
                        }

                        @Override
                        public void onNext(BaseResult<String> data) {
                            super.onNext(data);
                            if (data.getResult() == 1) {
                                // Hiding the indicator here means it is gone before the view
                                // reacts to the success. doFinally calls dismissLoading again when
                                // the stream ends.
                                dismissLoading();
                                getView().operationSucccess(operation, position, groupName);
                            } else {
                                // On a non-1 result the view gets no callback, only the optional
                                // message toast.
                                if (!StringUtils.isEmpty(data.getMessage()))
                                    getView().showToast(data.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void groupResourceOperation(String resourceIds, String groupId, String operation) {
        try {
            getModule().groupResourceOperation(resourceIds, groupId, operation, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe((disposable) -> {
                        showLoading();
                    })
                    .doFinally(this::dismissLoading)
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005)
                                getView().showToast(R.string.get_online_resourse_timeout);
                            else
                                getView().showToast(R.string.request_error);
                        }

                        @Override
                        public void onNext(BaseResult<String> data) {
                            super.onNext(data);
                            // The message is toasted before the result check, so it also shows on
                            // success.
                            if (!StringUtils.isEmpty(data.getMessage()))
                                getView().showToast(data.getMessage());
                            if (data.getResult() == 1) {
                                // As in groupOperation, the indicator is hidden before the view's
                                // success callback runs.
                                dismissLoading();
                                getView().resourceOperationSuccess();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void batchGroupCourseItem(String resourceIds, String groupId, String courseId) {
        try {
            getModule().batchGroupCourseItem(resourceIds, groupId, courseId, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe((disposable) -> {
                        showLoading();
                    })
                    .doFinally(this::dismissLoading)
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005)
                                getView().showToast(R.string.get_online_resourse_timeout);
                            else
                                getView().showToast(R.string.request_error);
                        }

                        @Override
                        public void onNext(BaseResult<String> data) {
                            super.onNext(data);
                            // The message is toasted whatever the result, before
                            // batchGroupSuccess.
                            if (!StringUtils.isEmpty(data.getMessage()))
                                getView().showToast(data.getMessage());
                            // No early dismissLoading here, so the indicator stays until
                            // doFinally.
                            if (data.getResult() == 1) {
                                getView().batchGroupSuccess();
                            }
                        }
                    });
        } catch (Exception e) {
            // Only printed. The View gets no toast or callback when starting the chain throws.
            e.printStackTrace();
        }
    }

    @Override
    public void start() {

    }
}
