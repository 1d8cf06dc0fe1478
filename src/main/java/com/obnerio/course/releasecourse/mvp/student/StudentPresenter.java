/*
 * Drives the class student screen. It asks StudentModel for data on an IO thread, switches back to
 * the Android main thread and reports to the View. Loading zips the student list and the applicant
 * list into one display list. Deleting a student and confirming an application each show a loading
 * state while the request runs. Failures become toasts: error code 1005 shows the
 * get_online_resourse_timeout string and any other code shows request_error.
 */
package com.obnerio.course.releasecourse.mvp.student;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.releasecourse.model.StudentBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StudentPresenter extends BasePresenter<StudentContract.Model, StudentContract.View> implements StudentContract.Presenter {

    /**
     * Supplies a StudentModel as this presenter's model.
     */
    @Override
    protected StudentContract.Model createModule() {
        return new StudentModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void loadData(String classId) {
        try {
            // A one-element array lets the zip lambda, which can only capture effectively final
            // locals, hand the regular student count to onNext.
            int[] studentSize = new int[1];
            // zip emits only after both requests reply, and an error from either one goes to
            // onError instead.
            Observable.zip(getModule().getStudents(classId, UserService.getInstance().getLoginUser().getUserName()),
                    getModule().getApplyStudents(classId),
                    (studentResult, applyResult) -> {
                        List<StudentBean> data = new ArrayList<>();
                        // Applicants come first. If any are returned, a header entry with type 2
                        // is added, then each applicant with type 1, and setLast is true only on
                        // the final applicant.
                        if (applyResult.getResult() == 1) {
                            if (null != applyResult.getData() && applyResult.getData().size() > 0) {
                                StudentBean student = new StudentBean();
                                student.setType(2);   //分组标签
                                data.add(student);

                                int applyStudentSize = applyResult.getData().size();
                                for (int i = 0; i < applyStudentSize; i++) {
                                    applyResult.getData().get(i).setType(1);
                                    applyResult.getData().get(i).setLast(i == applyStudentSize - 1);
                                    data.add(applyResult.getData().get(i));
                                }

                            }
                        }
                        // Stays 0 when the student result code is not 1 or the list is null or
                        // empty, so the View then sees no regular students.
                        studentSize[0] = 0;
                        if (studentResult.getResult() == 1) {
                            if (null != studentResult.getData() && studentResult.getData().size() > 0) {
                                studentSize[0] = studentResult.getData().size();
                                data.addAll(studentResult.getData());
                            }
                        }
                        // Example: 2 applicants and 3 students give six entries (header,
                        // applicant, applicant marked last, student, student, student), with
                        // studentSize[0] equal to 3.
                        return data;
                    }
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<List<StudentBean>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            // Called on failure as well as in onNext, so each load ends with
                            // exactly one finishRefresh.
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(List<StudentBean> value) {
                            super.onNext(value);
                            getView().finishRefresh();
                            // studentSize[0] was written inside the zip function before this
                            // emission, so it holds the count for this very result.
                            getView().showData(value, studentSize[0]);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteStudent(int position, String classId, String studentName) {
        try {
            getModule().deleteStudent(classId, studentName, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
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
                        public void onNext(BaseResult<String> value) {
                            super.onNext(value);
                            // Result code 1 means success. A non-empty message is toasted whatever
                            // the code, so a failure reason returned with the result is still
                            // shown.
                            if (value.getResult() == 1) {
                                getView().deleteSuccess(position);
                            }
                            if (!StringUtils.isEmpty(value.getMessage())) {
                                getView().showToast(value.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void applyStudent(String courseId, String applyId, String operation) {
        try {
            // The model's applyStudent takes applyId first and courseId third, so the arguments
            // are reordered here.
            getModule().applyStudent(applyId, operation, courseId, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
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
                        public void onNext(BaseResult<String> value) {
                            super.onNext(value);
                            // Only result code 1 triggers applyStudentSuccess; unlike loadData,
                            // neither error path here calls finishRefresh.
                            if (value.getResult() == 1) {
                                getView().applyStudentSuccess();
                            }
                            if (!StringUtils.isEmpty(value.getMessage())) {
                                getView().showToast(value.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
