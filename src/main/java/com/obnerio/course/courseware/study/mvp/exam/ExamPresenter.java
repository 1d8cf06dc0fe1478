/*
 * Drives the exam screen. It fetches one page of papers for the logged-in user, and it sends a
 * batch of chosen exams to be linked to a course. Both calls follow the same path: they read the
 * login user from UserService, run the model's Observable on the IO scheduler, deliver on the
 * Android main thread, show loading on subscribe, hide it in doFinally, and bind to the lifecycle
 * before subscribing. A result of 1 counts as success; anything else surfaces the server message
 * as a toast when one is present.
 */
package com.obnerio.course.courseware.study.mvp.exam;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.ExamBean;
import com.obnerio.course.courseware.study.bean.PaperBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamPresenter extends BasePresenter<ExamContract.Model, ExamContract.View>
        implements ExamContract.Presenter {
    @Override
    protected ExamContract.Model createModule() {
        return new ExamModel();
    }

    @Override
    public void getExamList(String paperName, int pageNum, boolean isShowLoading) {
        try {
            // Any exception while starting this chain is caught below and only printed, so in that
            // case the View gets neither data nor finishRefresh.
            getModule().getExamList(paperName, UserService.getInstance().getLoginUser().getUserID(), pageNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe((disposable) -> {
                        if (isShowLoading)
                            showLoading();
                    })
                    .doFinally(this::dismissLoading)
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<PaperBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 shows the get_online_resourse_timeout string; every
                            // other code shows the generic request_error string.
                            if (e.getCode() == 1005)
                                getView().showToast(R.string.get_online_resourse_timeout);
                            else
                                getView().showToast(R.string.request_error);
                            // finishRefresh is also called on error, so the refresh control ends
                            // whether the request fails or succeeds.
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<List<PaperBean>> data) {
                            super.onNext(data);
                            // Only result 1 hands the list and count to showData. For any other
                            // result the current list is left as it is, and a toast appears only
                            // if the message is non-empty.
                            if (data.getResult() == 1) {
                                getView().showData(data.getData(), data.getCount());
                            } else {
                                if (!StringUtils.isEmpty(data.getMessage()))
                                    getView().showToast(data.getMessage());
                            }
                            // This runs after either branch, so every delivered result ends the
                            // refresh.
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void courseReleBatchResource(String courseId, String groupId, List<ExamBean> data) {
        try {
            JSONArray resourcesArray = new JSONArray();
            if (data != null && data.size() > 0) {
                for (ExamBean bean : data) {
                    JSONObject resourceObj = new JSONObject();
                    // The mapping is paperName to ResourceName, id to UploadResourceID,
                    // questionTypeName to Subject, questionTotal to ExamCount and scoreTotal to
                    // ExamScore. For example, two beans produce a two-element array, each element
                    // with six keys.
                    resourceObj.put("ResourceName", bean.getPaperName());
                    // ResourceType is the fixed string "1" for every entry.
                    resourceObj.put("ResourceType", "1");
                    resourceObj.put("UploadResourceID", bean.getId());
                    resourceObj.put("Subject", bean.getQuestionTypeName());
                    resourceObj.put("ExamCount", bean.getQuestionTotal());
                    resourceObj.put("ExamScore", bean.getScoreTotal());
                    resourcesArray.put(resourceObj);
                }
            }

            getModule().courseReleBatchResource(UserService.getInstance().getLoginUser().getUserName(), courseId, groupId, resourcesArray)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe((disposable) -> {
                        // Unlike getExamList, this call always shows the loading indicator.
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
                            getView().relateFailure();
                        }

                        @Override
                        public void onNext(BaseResult<String> data) {
                            super.onNext(data);
                            // The server message is toasted before the result is checked, so it
                            // appears on success as well as on failure.
                            if (!StringUtils.isEmpty(data.getMessage()))
                                getView().showToast(data.getMessage());
                            // Exactly one of relateSuccess or relateFailure follows each delivered
                            // result.
                            if (data.getResult() == 1)
                                getView().relateSuccess();
                            else
                                getView().relateFailure();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike getExamList's catch, this one reports relateFailure. The View therefore still
            // gets an outcome when building the array or starting the chain throws.
            getView().relateFailure();
        }
    }

    @Override
    public void start() {

    }
}
