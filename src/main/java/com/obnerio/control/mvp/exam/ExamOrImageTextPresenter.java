/*
 * Drives the exam and image-text screen. Each network call runs on the IO scheduler, is observed
 * on the main thread, and is tied to the view lifecycle through bindLifecycle. startExam fetches
 * server time, shows loading while the request runs, and hands the time, submit count and the
 * original Bundle to the view. examDownloadRecord reports a download for the logged-in user and
 * echoes the bean back on success. saveCoursewareInfo writes a local courseware row only when the
 * course item has no row for the current user.
 */
package com.obnerio.control.mvp.exam;

import android.os.Bundle;

import com.elnelio.common.base.mvp.BasePresenter;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.releasecourse.model.ServerTimeBean;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.entities.CoursewareInfo;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ExamOrImageTextPresenter extends BasePresenter<ExamOrImageTextContract.Model, ExamOrImageTextContract.View> implements ExamOrImageTextContract.Presenter {

    @Override
    public void start() {
    }

    @Override
    protected ExamOrImageTextContract.Model createModule() {
        // Each call to createModule returns a fresh model, and the base presenter supplies that
        // model through getModule.
        return new ExamOrImageTextModel();
    }

    @Override
    public void startExam(Bundle bundle) {
        try {
            // If getServerTime returned null, this call throws and the catch below swallows it, so
            // no request or loading indicator occurs.
            getModule().getServerTime()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<ServerTimeBean>() {
                        @Override
                        public void onError(ApiException e) {
                            // 1005: connection timed out
                            if (e.getCode() == 1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(ServerTimeBean bean) {
                            // Calls the BaseSubscriber default first, then applies screen-specific
                            // handling.
                            super.onNext(bean);
                            // The view is notified only when the result code is 1. Any other code
                            // ends with no callback.
                            if (bean.getResult() == 1) {
                                if (bean != null && bean.getData() != null) {
                                    long timetamp = bean.getData().getServerDate();
                                    // The Bundle captured from startExam is passed through
                                    // unchanged, so the view can act on what the caller originally
                                    // asked for.
                                    getView().getServerTimeSuccess(timetamp, bean.getData().getSubmitNum(), bundle);
                                } else {
                                    // A successful result with no data reaches the view as an
                                    // error with null arguments.
                                    getView().onError(null, null);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void examDownloadRecord(CoursewareBean bean) {

        try {
            // The user name comes from the currently logged-in user, so this requires an active
            // login.
            getModule().examDownloadRecord(bean.getCourseitemprivid(), bean.getName(), UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        // Failures are ignored, and the view receives no callback.
                        @Override
                        public void onError(ApiException e) {
                        }

                        @Override
                        public void onNext(BaseResult<String> stringBaseResult) {
                            super.onNext(stringBaseResult);
                            if (stringBaseResult.getResult() == 1) {
                                // Returns the same bean the caller passed in, not data from the
                                // response.
                                getView().examDownloadRecordSuccess(bean);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveCoursewareInfo(CoursewareBean bean) {

        try {
            // Existing rows are keyed by the course item id and the logged-in user's UID.
            CoursewareInfo record = CourseDatabaseHelper.getInstance().coursewareDao().getCourseware(bean.getCourseitemid(), UserService.getInstance().getLoginUser().getUID());
            // A row that already exists is left untouched, so repeated calls do not overwrite
            // stored state.
            if (record == null) {
                CoursewareInfo coursewareInfo = new CoursewareInfo();
                coursewareInfo.setUid(UserService.getInstance().getLoginUser().getUID());
                coursewareInfo.setPptState(bean.getPptState());
                coursewareInfo.setDownloadState(bean.getDownloadState());
                // Maps the numeric resource type to a label: 0 becomes PPT, 1 EXAM, 2 ACTIVITY,
                // and 3 or 4 VIDEO. Any other value leaves the type unset.
                if (bean.getResourcetype() == 0) {
                    coursewareInfo.setResourceType("PPT");
                } else if (2 == bean.getResourcetype()) {
                    coursewareInfo.setResourceType("ACTIVITY");
                } else if (1 == bean.getResourcetype()) {
                    coursewareInfo.setResourceType("EXAM");
                } else if (bean.getResourcetype() == 3 || 4 == bean.getResourcetype()) {
                    coursewareInfo.setResourceType("VIDEO");
                }
                // The course item id is stored as the PPT id, which is also the key used in the
                // lookup above.
                coursewareInfo.setPptId(bean.getCourseitemid());
                coursewareInfo.setCourseId(bean.getCourseid());
                coursewareInfo.setPassword(bean.getPassword());
                coursewareInfo.setCourseprivid(bean.getCourseprivid());
                coursewareInfo.setTotalCount(bean.getTotalCount());
                coursewareInfo.setLastUpdateTime(bean.getLastUpdateTime());
                coursewareInfo.setErrorCount(bean.getErrorCount());
                coursewareInfo.setDownloaded(bean.getDownloaded());
                CourseDatabaseHelper.getInstance().coursewareDao().insert(coursewareInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
