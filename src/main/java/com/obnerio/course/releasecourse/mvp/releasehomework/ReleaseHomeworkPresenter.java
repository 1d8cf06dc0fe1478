/*
 * Validates the homework-publishing form and sends it to the model, as two near-identical flows:
 * releaseCourseware for a courseware item and publishUnitToClass for a unit. Each flow turns the
 * picker's Chinese labels into numeric codes on one ReleaseHomeworkBean, then checks the start and
 * end times. When the start is "当前时间", the start comes from getServerTime and the release request
 * is chained after it with flatMap. Otherwise the request goes out at once. Results come back on
 * the main thread and show as toasts or view callbacks. getTimesByStartAndEndTime builds the
 * answer-time labels that the two flows later parse back into minutes.
 */
package com.obnerio.course.releasecourse.mvp.releasehomework;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.releasecourse.model.ReleaseHomeworkBean;
import com.obnerio.course.releasecourse.model.ServerTimeBean;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Presenter for the release-homework screen; requests go through the model from getModule() and
 * results go to the view from getView(), both supplied by BasePresenter.
 */
public class ReleaseHomeworkPresenter extends BasePresenter<ReleaseHomeworkContract.Model, ReleaseHomeworkContract.View> implements ReleaseHomeworkContract.Presenter {

    @Override
    protected ReleaseHomeworkContract.Model createModule() {
        // The model returned here is what every getModule() call in this presenter talks to.
        return new ReleaseHomeworkModel();
    }

    /**
     * Builds the bean, validates the times, then calls the model's releaseCourseware; on success
     * the view gets the exam task id from the server result.
     */
    @Override
    public void releaseCourseware(String classId, String coursePrivId, String courseItemPrivId, String courseItemId,
                                  String branchId, String startTime, String endTime, String limitAnswerTime,
                                  String answerOrder, String viewAnswerType, String allowViewPaperTime) {
        // The end time is required before anything is built, because both time checks below
        // compare against it.
        if (StringUtils.isEmpty(endTime)) {
            getView().showToast("结束时间不能为空");
            return;
        }
        // allowViewPaperTime is only trimmed when the custom-time option is chosen, so it must be
        // non-null in that case.
        if ("自定义时间".equals(viewAnswerType) && StringUtils.isEmpty(allowViewPaperTime.trim())) {
            getView().showToast("请选择查看答案时间");
            return;
        }
        // The bean is filled before the start-time branch so both paths share it; the start time
        // is set last, only after validation passes.
        ReleaseHomeworkBean reBean = new ReleaseHomeworkBean();
        reBean.setClassId(classId);
        reBean.setCoursePrivId(coursePrivId);
        reBean.setCourseItemID(courseItemId);
        reBean.setCourseItemPrivID(courseItemPrivId);
        reBean.setEndTime(endTime);
        reBean.setBranchId(branchId);
        // "不限制" sends flag 0 and no limit value; any other label sends flag 1 plus the number with
        // the minute suffix removed, e.g. "30分钟" becomes "30".
        if ("不限制".equals(limitAnswerTime)) {
            reBean.setIsSetAnswerTime("0");
        } else {
            reBean.setIsSetAnswerTime("1");
            reBean.setLimitAnswerTime(limitAnswerTime.trim().replace("分钟", ""));
        }
        // The four order labels map to codes 0 to 3; an unmatched label leaves answerOrder unset
        // on the bean.
        if ("固定排序".equals(answerOrder)) {
            reBean.setAnswerOrder("0");
        } else if ("试题随机".equals(answerOrder)) {
            reBean.setAnswerOrder("1");
        } else if ("选项随机".equals(answerOrder)) {
            reBean.setAnswerOrder("2");
        } else if ("试题与选项随机".equals(answerOrder)) {
            reBean.setAnswerOrder("3");
        }
        // View-answer labels map to codes 0 to 2; only code 2 also carries allowViewPaperTime.
        if ("交卷后显示".equals(viewAnswerType)) {
            reBean.setIsViewAnswer("0");
        } else if ("作业结束后显示".equals(viewAnswerType)) {
            reBean.setIsViewAnswer("1");
        } else if ("自定义时间".equals(viewAnswerType)) {
            reBean.setIsViewAnswer("2");
            reBean.setAllowViewPaperTime(allowViewPaperTime);
        }
        // "当前时间" means the start is taken from the server clock, not the device, so the time
        // checks run inside the stream once the server time arrives.
        if ("当前时间".equals(startTime)) {
            getModule().getServerTime()
                    .takeWhile(new Predicate<ServerTimeBean>() {
                        @Override
                        public boolean test(ServerTimeBean serverTimeBean) throws Exception {
                            return serverTimeBean != null && serverTimeBean.getData() != null;
                        }
                    })
                    .flatMap(new Function<ServerTimeBean, ObservableSource<BaseResult<String>>>() {
                        @Override
                        public ObservableSource<BaseResult<String>> apply(ServerTimeBean serverTimeBean) throws Exception {
                            // The pattern matches the one getServerTime uses for the view, so
                            // compareDate and reduceDate get the same minute-precision strings as
                            // for a picked start time.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                            String nowDate = dateFormat.format(new Date(serverTimeBean.getData().getServerDate()));
                            // Validation failures are not thrown; they become a result of 0 with a
                            // message, so onNext shows the message as a toast and skips
                            // releaseSuccess.
                            if (DateUtils.compareDate(nowDate, endTime) >= 0) {
                                BaseResult<String> result = new BaseResult<>();
                                result.setResult(0);
                                result.setMessage("开始时间必须小于结束时间");
                                return Observable.just(result);
                            }
                            if (!"不限制".equals(limitAnswerTime)) {
                                String limitTime = limitAnswerTime.replace("分钟", "");
                                // The limit is turned into milliseconds, e.g. "45分钟" gives 45 * 60
                                // * 1000 = 2,700,000, and compared with what reduceDate returns
                                // for the start and end times.
                                if (DateUtils.reduceDate(nowDate, endTime) < Long.parseLong(limitTime) * 60 * 1000) {
                                    BaseResult<String> result = new BaseResult<>();
                                    result.setResult(0);
                                    result.setMessage("答题时长不能超过设定的开始时间和结束时间之差");
                                    return Observable.just(result);
                                }
                            }
                            // The start is set to the server time only after both checks pass,
                            // then the release request replaces the server-time item in the
                            // stream.
                            reBean.setStartTime(nowDate);
                            return getModule().releaseCourseware(reBean);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Code 1005 shows the get_online_resourse_timeout string; every other
                            // error code shows the generic request_error string.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> result) {
                            super.onNext(result);
                            // Result 1 reports the exam task id; the server message is toasted
                            // whatever the result, so a success message shows too.
                            if (result.getResult() == 1) {
                                getView().releaseSuccess(result.getExamTaskId());
                            }
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                getView().showToast(result.getMessage());
                            }
                        }
                    });
        } else {
            //判断开始时间必须小于结束时间
            if (DateUtils.compareDate(startTime, endTime) >= 0) {
                getView().showToast("开始时间必须小于结束时间");
                return;
            }
            // limitAnswerTime must be "不限制" or a number followed by "分钟", as produced by
            // getTimesByStartAndEndTime, so that the stripped text parses as a long.
            String limitTime = limitAnswerTime.replace("分钟", "");
            if (!"不限制".equals(limitTime)) {
                // The window must be at least the answer limit: a 30-minute limit needs reduceDate
                // to return at least 1,800,000.
                if (DateUtils.reduceDate(startTime, endTime) < Long.parseLong(limitTime) * 60 * 1000) {
                    getView().showToast("答题时长不能超过设定的开始时间和结束时间之差");
                    return;
                }
            }
            // No server round trip here; the picked string is sent as the start time unchanged.
            reBean.setStartTime(startTime);
            getModule().releaseCourseware(reBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        // Error handling matches the current-time path, so both paths give the
                        // same toasts.
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> result) {
                            super.onNext(result);
                            if (result.getResult() == 1) {
                                getView().releaseSuccess(result.getExamTaskId());
                            }
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                getView().showToast(result.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the server clock for the view; type is passed through unchanged so the caller can
     * tell which request the time belongs to.
     */
    @Override
    public void getServerTime(int type) {
        try {
            getModule().getServerTime()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<ServerTimeBean>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(ServerTimeBean serverTimeBean) {
                            super.onNext(serverTimeBean);
                            // A response with no data is ignored, and the view gets no callback.
                            if (serverTimeBean != null && serverTimeBean.getData() != null) {
                                // Formatted to minute precision, the same pattern the release
                                // flows use when comparing times.
                                String nowTime = DateUtils.getFormatDate(serverTimeBean.getData().getServerDate(), "yyyy-MM-dd HH:mm");
                                getView().getServerTimeSuccess(type, nowTime);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as releaseCourseware, but the bean gets only class, item and end-time ids;
     * courseId and resourceType go to the model beside it, and success calls publishSuccess with
     * no id.
     */
    @Override
    public void publishUnitToClass(String classId, String courseId, int resourceType, String courseItemId, String startTime, String endTime, String limitAnswerTime, String answerOrder, String viewAnswerType, String allowViewPaperTime) {
        // Unlike releaseCourseware, a synchronous exception here, such as a failed parseLong, is
        // printed and swallowed, and the view is told nothing.
        try {
            if (StringUtils.isEmpty(endTime)) {
                getView().showToast("结束时间不能为空");
                return;
            }
            if ("自定义时间".equals(viewAnswerType) && StringUtils.isEmpty(allowViewPaperTime.trim())) {
                getView().showToast("请选择查看答案时间");
                return;
            }
            // coursePrivId, courseItemPrivId and branchId are not set on this bean.
            ReleaseHomeworkBean reBean = new ReleaseHomeworkBean();
            reBean.setClassId(classId);
            reBean.setCourseItemID(courseItemId);
            reBean.setEndTime(endTime);
            if ("不限制".equals(limitAnswerTime)) {
                reBean.setIsSetAnswerTime("0");
            } else {
                reBean.setIsSetAnswerTime("1");
                reBean.setLimitAnswerTime(limitAnswerTime.trim().replace("分钟", ""));
            }
            if ("固定排序".equals(answerOrder)) {
                reBean.setAnswerOrder("0");
            } else if ("试题随机".equals(answerOrder)) {
                reBean.setAnswerOrder("1");
            } else if ("选项随机".equals(answerOrder)) {
                reBean.setAnswerOrder("2");
            } else if ("试题与选项随机".equals(answerOrder)) {
                reBean.setAnswerOrder("3");
            }
            if ("交卷后显示".equals(viewAnswerType)) {
                reBean.setIsViewAnswer("0");
            } else if ("作业结束后显示".equals(viewAnswerType)) {
                reBean.setIsViewAnswer("1");
            } else if ("自定义时间".equals(viewAnswerType)) {
                reBean.setIsViewAnswer("2");
                reBean.setAllowViewPaperTime(allowViewPaperTime);
            }
            // Same server-time chain as in releaseCourseware, ending in publishUnitToClass
            // instead.
            if ("当前时间".equals(startTime)) {
                getModule().getServerTime()
                        .takeWhile(new Predicate<ServerTimeBean>() {
                            @Override
                            public boolean test(ServerTimeBean serverTimeBean) throws Exception {
                                return serverTimeBean != null && serverTimeBean.getData() != null;
                            }
                        })
                        .flatMap(new Function<ServerTimeBean, ObservableSource<BaseResult<String>>>() {
                            @Override
                            public ObservableSource<BaseResult<String>> apply(ServerTimeBean serverTimeBean) throws Exception {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                                String nowDate = dateFormat.format(new Date(serverTimeBean.getData().getServerDate()));
                                if (DateUtils.compareDate(nowDate, endTime) >= 0) {
                                    BaseResult<String> result = new BaseResult<>();
                                    result.setResult(0);
                                    result.setMessage("开始时间必须小于结束时间");
                                    return Observable.just(result);
                                }
                                if (!"不限制".equals(limitAnswerTime)) {
                                    String limitTime = limitAnswerTime.replace("分钟", "");
                                    if (DateUtils.reduceDate(nowDate, endTime) < Long.parseLong(limitTime) * 60 * 1000) {
                                        BaseResult<String> result = new BaseResult<>();
                                        result.setResult(0);
                                        result.setMessage("答题时长不能超过设定的开始时间和结束时间之差");
                                        return Observable.just(result);
                                    }
                                }
                                reBean.setStartTime(nowDate);
                                // The unit is only published once the server-derived start time
                                // has passed both checks.
                                return getModule().publishUnitToClass(reBean, courseId, resourceType);
                            }
                        })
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
                            public void onNext(BaseResult<String> result) {
                                super.onNext(result);
                                if (result.getResult() == 1) {
                                    // Success carries no task id here; the view is only told that
                                    // publishing finished.
                                    getView().publishSuccess();
                                }
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                }
                            }
                        });
            } else {
                //判断开始时间必须小于结束时间
                if (DateUtils.compareDate(startTime, endTime) >= 0) {
                    getView().showToast("开始时间必须小于结束时间");
                    return;
                }
                // Stripping "分钟" leaves "不限制" unchanged, so the no-limit test still matches after
                // the replace.
                String limitTime = limitAnswerTime.replace("分钟", "");
                if (!"不限制".equals(limitTime)) {
                    if (DateUtils.reduceDate(startTime, endTime) < Long.parseLong(limitTime) * 60 * 1000) {
                        getView().showToast("答题时长不能超过设定的开始时间和结束时间之差");
                        return;
                    }
                }
                reBean.setStartTime(startTime);
                // Sent at once with the picked start time; the callbacks match the current-time
                // path.
                getModule().publishUnitToClass(reBean, courseId, resourceType)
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
                            public void onNext(BaseResult<String> result) {
                                super.onNext(result);
                                if (result.getResult() == 1) {
                                    getView().publishSuccess();
                                }
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the answer-time picker labels, always led by "不限制", from the gap between the two
     * millisecond timestamps.
     */
    @Override
    public List<String> getTimesByStartAndEndTime(long startDate, long endDate) {
        List<String> answerTimes = new ArrayList<>();
        // The first entry is the label both publish flows treat as no limit.
        answerTimes.add("不限制");
        //分钟
        long between_minute = (startDate - endDate) / 60 / 1000;
        int interval = 5;
        // Gaps under 5 minutes step by one minute: a 3-minute gap gives "1分钟", "2分钟", "3分钟".
        if (between_minute < 5) {
            for (int i = 0; i < between_minute; ) {
                answerTimes.add((++i) + "分钟");
            }
        } else if (between_minute > 120) {
            for (int i = interval; i <= 120; ) {
                answerTimes.add(i + "分钟");
                i += interval;
            }
        } else {
            // From 5 to 120 minutes inclusive, steps of 5 up to the gap: 47 gives 5 through 45,
            // nine entries.
            for (int i = interval; i <= between_minute; ) {
                answerTimes.add(i + "分钟");
                i += interval;
            }
        }
        return answerTimes;
    }

    /**
     * Nothing runs on start; every request begins from a view call.
     */
    @Override
    public void start() {

    }
}
