/*
 * Backs the batch-release screen: it loads one page of courseware and reshapes it for display,
 * withdraws a single item, extends an exam task, publishes a set of selected items in one request,
 * and reads the server clock. Every request goes through getModule, runs on the io scheduler, is
 * delivered on the Android main thread and is tied to the view's lifecycle through bindLifecycle.
 * Apart from loadData, each request shows loading on subscribe and dismisses it in doFinally, and
 * turns error code 1005 into a timeout toast and any other error into a generic request-error
 * toast. The withdraw, delay and release handlers toast a non-empty server message whatever the
 * result code.
 */
package com.obnerio.course.releasecourse.mvp.batchrelease;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.releasecourse.model.CoursePublishSelectBean;
import com.obnerio.course.releasecourse.model.ReleaseHomeworkBean;
import com.obnerio.course.releasecourse.model.ServerTimeBean;
import com.obnerio.database.service.UserService;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchReleasePresenter extends BasePresenter<BatchReleaseContract.Model, BatchReleaseContract.View> implements BatchReleaseContract.Presenter {
    @Override
    protected BatchReleaseContract.Model createModule() {
        return new BatchReleaseModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void loadData(String coreid, String CloudClassID, String classid, int pageIndex) {
        try {
            // The request is scoped by the logged-in user's name and ID. Any exception thrown
            // while building it is only printed by the catch below, so in that case the view's
            // refresh is not finished.
            Observable<BaseResult<ArrayList<CoursewareBean>>> observable1 = getModule().getCourseManageList(CloudClassID, classid, UserService.getInstance().getLoginUser().getUserName(), UserService.getInstance().getLoginUser().getUserID(), pageIndex);
            // A page whose result is not 1 ends the stream with an error, so onError finishes
            // the refresh for it.
            Observable<ArrayList<CoursewareBean>> result = observable1.flatMap((baseResult -> {
                if (baseResult.getResult() != 1) {
                    throw new Exception(baseResult.getMessage());
                }
                // The result list keeps the server order, with at most one label item inserted and
                // one footer item appended.
                ArrayList<CoursewareBean> coursewareBeans = new ArrayList<>();
                if (baseResult.getData() != null) {
                    // hasGroup is set after a group with details and cleared by the first plain
                    // item after it, which gets the first-label flag and whose index goes into
                    // classifyPos. Example: data [G, X, Y], where G has details, sets hasGroup at
                    // G. X at index 1 then gets showFirstLable and classifyPos 1, and a label item
                    // is later inserted at 1, giving [G, label, X, Y].
                    boolean hasGroup = false, hasClassify = false;
                    int classifyPos = -1, currentPos = 0;
                    for (CoursewareBean bean : baseResult.getData()) {
                        // resource type -1 marks a group
                        if (bean.getResourcetype() == -1) {
                            // A group with no details is kept as it is: no counts or publish flag
                            // are set and hasGroup is left unchanged.
                            if (bean.getGroupDetail() != null && bean.getGroupDetail().size() != 0) {
                                boolean isAllPublish = true;
                                int pptCount = 0, examCount = 0, activeCount = 0, videoCount = 0, pdfCount = 0, modelCount = 0;
                                for (CoursewareBean group : bean.getGroupDetail()) {
                                    // One member with pubstatus "0" is enough to mark the whole
                                    // group as not all-published.
                                    if ("0".equals(group.getPubstatus()) && isAllPublish) {
                                        isAllPublish = false;
                                    }
                                    // Member types are tallied into six buckets. Types 2, 7 and 9
                                    // count as active, 3 and 4 as video, and 5 and 8 as pdf. Any
                                    // type not listed is not counted anywhere.
                                    if (group.getResourcetype() == 0) {
                                        pptCount++;
                                    } else if (group.getResourcetype() == 1) {
                                        examCount++;
                                    } else if (group.getResourcetype() == 2 || group.getResourcetype() == 7 || group.getResourcetype() == 9) {
                                        activeCount++;
                                    } else if (group.getResourcetype() == 3 || group.getResourcetype() == 4) {
                                        videoCount++;
                                    } else if (group.getResourcetype() == 5 || group.getResourcetype() == 8) {
                                        pdfCount++;
                                    } else if (group.getResourcetype() == 6) {
                                        modelCount++;
                                    }

                                }
                                bean.setAllPublish(isAllPublish);
                                bean.setPptCount(pptCount);
                                bean.setExamCount(examCount);
                                bean.setActiveCount(activeCount);
                                bean.setVideoCount(videoCount);
                                bean.setPdfCount(pdfCount);
                                bean.setModelCount(modelCount);
                                hasGroup = true;
                            }
                        } else if (hasGroup) {
                            hasGroup = false;
                            bean.setShowFirstLable(true);
                            // A later group overwrites classifyPos, so only the last plain item
                            // that follows a group gets the inserted label, though every such item
                            // keeps its own flag.
                            classifyPos = currentPos;
                        }
                        coursewareBeans.add(bean);
                        // currentPos counts source positions before any insertion, so classifyPos
                        // indexes the list as it stands before the label is added.
                        currentPos++;

                    }
                    if (classifyPos != -1) {
                        CoursewareBean coursewareBean = new CoursewareBean();
                        coursewareBean.setNotHasGroupLabel(true);
                        // Inserting shifts the flagged item and everything after it one place to
                        // the right.
                        coursewareBeans.add(classifyPos, coursewareBean);
                    }
                    // A page with fewer than 50 source items gets the footer. A page of 50 or more
                    // gets none.
                    if (baseResult.getData() == null || baseResult.getData().size() < 50) {
                        // An empty page gets no footer, so the view receives an empty list.
                        if (coursewareBeans.size() > 0) {
                            // footer item shown at the end of the last page
                            CoursewareBean coursewareBean = new CoursewareBean();
                            coursewareBean.setResourcetype(999);
                            coursewareBeans.add(coursewareBean);
                        }
                    }
                }
                // Emits the whole reshaped page as a single list.
                return Observable.just(coursewareBeans);
            }));
            result.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(bindLifecycle()).subscribe(new BaseSubscriber<ArrayList<CoursewareBean>>() {
                @Override
                public void onError(ApiException e) {
                    // Errors, including the one thrown for a result other than 1, only end the
                    // refresh. No toast and no data are shown.
                    getView().finishRefresh();
                }

                @Override
                public void onNext(ArrayList<CoursewareBean> coursewareBeans) {
                    super.onNext(coursewareBeans);
                    // The count passed is the size after the label and footer items were added,
                    // not the server's item count.
                    getView().showData(coursewareBeans, coursewareBeans.size());
                    getView().finishRefresh();
                }


            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void withdrawCourseware(int pos, String cloudId, CoursewareBean bean) {
        try {
            // Sends the item's identifiers with the logged-in user's ID. pos is only carried
            // through to withdrawSuccess.
            getModule().withdraw(cloudId, bean.getCourseprivid(), bean.getCourseitemid(), bean.getCourseid(), bean.getCourseitemprivid(), bean.getExamtaskid(), UserService.getInstance().getLoginUser().getUserID()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        showLoading();
                    })
                    .doFinally(() -> {
                        dismissLoading();
                    })
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Code 1005 is mapped to the online-resource timeout message; every
                            // other failure gets the generic request-error message.
                            if (e.getCode() == 1005) {
                                getView().showToast(com.obnerio.course.R.string.get_online_resourse_timeout);

                            } else {
                                getView().showToast(com.obnerio.course.R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> bean) {
                            super.onNext(bean);
                            // Success is reported only for result 1. A non-empty server message is
                            // toasted for any result, so a refusal that carries a message still
                            // reaches the user.
                            if (bean.getResult() == 1) {
                                getView().withdrawSuccess(pos);
                            }
                            if (!StringUtils.isEmpty(bean.getMessage())) {
                                getView().showToast(bean.getMessage());
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delayExamTask(String examTaskId, int type) {
        try {
            // type is passed to the model unchanged.
            getModule().delayExamTask(examTaskId, type).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        showLoading();
                    })
                    .doFinally(() -> {
                        dismissLoading();
                    })
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(com.obnerio.course.R.string.get_online_resourse_timeout);

                            } else {
                                getView().showToast(com.obnerio.course.R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> bean) {
                            super.onNext(bean);
                            if (bean.getResult() == 1) {
                                getView().delayExamTaskSuccess();
                            }
                            // getMessage takes priority over getMsg. When both are empty, nothing
                            // is toasted.
                            if (!StringUtils.isEmpty(bean.getMessage())) {
                                getView().showToast(bean.getMessage());
                            } else if (!StringUtils.isEmpty(bean.getMsg())) {
                                getView().showToast(bean.getMsg());
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void batchReleaseCourseware(String classId, String branchid, String coursePrivID, List<CoursePublishSelectBean> circulaCouresBeans, String startTime, String endTime, String examTakeTime, String questionSort, String showAnswerPaper, String showAnswerPaperTime, boolean isYujiao) {
        try {
            // The settings bean is filled only when isYujiao is true; otherwise it goes to the
            // model with none of its fields set here.
            ReleaseHomeworkBean bean = new ReleaseHomeworkBean();
            if (isYujiao) {
                // Validation failures toast and return before any request is made.
                if (StringUtils.isEmpty(endTime)) {
                    getView().showToast("结束时间不能为空");
                    return;
                }
                // The custom answer-view option needs a chosen time. The time is trimmed only for
                // this check and is stored untrimmed below.
                if ("自定义时间".equals(showAnswerPaper) && StringUtils.isEmpty(showAnswerPaperTime.trim())) {
                    getView().showToast("请选择查看答案时间");
                    return;
                }
                // The start set here can be replaced later: by the server time when the
                // current-time option is chosen, or set again to the same value in the else
                // branch.
                bean.setStartTime(startTime);
                bean.setEndTime(endTime);
                //限制考试时间
                if ("不限制".equals(examTakeTime)) {
                    bean.setIsSetAnswerTime("0");
                } else {
                    bean.setIsSetAnswerTime("1");
                    bean.setLimitAnswerTime(examTakeTime.trim().replace("分钟", ""));
                }
                //题目顺序
                if ("固定排序".equals(questionSort)) {
                    bean.setAnswerOrder("0");
                } else if ("试题随机".equals(questionSort)) {
                    bean.setAnswerOrder("1");
                } else if ("选项随机".equals(questionSort)) {
                    bean.setAnswerOrder("2");
                } else if ("试题与选项随机".equals(questionSort)) {
                    bean.setAnswerOrder("3");
                }
                //查看答案
                if ("交卷后显示".equals(showAnswerPaper)) {
                    bean.setIsViewAnswer("0");
                } else if ("作业结束后显示".equals(showAnswerPaper)) {
                    bean.setIsViewAnswer("1");
                } else if ("自定义时间".equals(showAnswerPaper)) {
                    bean.setIsViewAnswer("2");
                    bean.setAllowViewPaperTime(showAnswerPaperTime);
                }
            }
            // With a null or empty selection, nothing happens at all, not even a toast.
            if (circulaCouresBeans != null && circulaCouresBeans.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (CoursePublishSelectBean itemBean : circulaCouresBeans) {
                    // Items of resource type 1 are left out unless isYujiao is true. If every item
                    // is left out, an empty array is still sent.
                    if (!isYujiao && itemBean.getResourcetype() == 1) {
                        continue;
                    }
                    JSONObject jsonObject = new JSONObject();
                    // Each item becomes an object with three keys. JSONObject.put declares
                    // JSONException, which the outer catch would take.
                    jsonObject.put("CourseItemID", itemBean.getCourseitemid());
                    jsonObject.put("ResourceType", itemBean.getResourcetype());
                    jsonObject.put("CourseItemPrivID", itemBean.getCourseitemprivid());
                    jsonArray.put(jsonObject);
                }
                // When the start is the current-time label, the real start comes from the server
                // clock. The date checks then run inside the stream, so their failures arrive as
                // results instead of early returns.
                if (isYujiao && "当前时间".equals(startTime)) {
                    // takeWhile completes the stream without emitting when the server time or its
                    // data is missing. In that case no release is sent and nothing is toasted.
                    getModule().getServerTime().takeWhile(new Predicate<ServerTimeBean>() {
                        @Override
                        public boolean test(ServerTimeBean serverTimeBean) throws Exception {
                            return serverTimeBean != null && serverTimeBean.getData() != null;
                        }
                    }).flatMap(new Function<ServerTimeBean, ObservableSource<BaseResult<String>>>() {
                        @Override
                        public ObservableSource<BaseResult<String>> apply(ServerTimeBean serverTimeBean) throws Exception {
                            // The server time is read as epoch milliseconds and formatted to
                            // minute precision as yyyy-MM-dd HH:mm before it is compared with
                            // endTime.
                            String realDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(serverTimeBean.getData().getServerDate()));
                            // A start equal to or after the end is rejected by emitting a
                            // synthetic result 0 with a message. onNext toasts that message
                            // without reporting success.
                            if (DateUtils.compareDate(realDate, endTime) >= 0) {
                                BaseResult<String> baseResult = new BaseResult<String>();
                                baseResult.setResult(0);
                                baseResult.setMessage("开始时间必须小于结束时间");
                                return Observable.just(baseResult);
                            }
                            // Example: a take time of 30分钟 gives 30 × 60 × 1000 = 1,800,000 ms. If
                            // the span that reduceDate returns for start to end is smaller than
                            // that, the release is refused.
                            if (!"不限制".equals(examTakeTime)) {
                                String timeValue = examTakeTime.replace("分钟", "");
                                long pastTime = DateUtils.reduceDate(realDate, endTime);
                                // A take time that does not parse as a number makes parseLong
                                // throw inside flatMap, so the error reaches onError instead of
                                // the outer catch.
                                if (pastTime < Long.parseLong(timeValue) * 60 * 1000) {
                                    BaseResult<String> baseResult = new BaseResult<String>();
                                    baseResult.setResult(0);
                                    baseResult.setMessage("答题时长不能超过设定的开始时间和结束时间之差");
                                    return Observable.just(baseResult);
                                }
                            }
                            // Only after both checks pass does the bean take the server-based
                            // start time.
                            bean.setStartTime(realDate);
                            // The release request is chained after validation, so one loading
                            // indicator covers both the server-time call and the release.
                            return getModule().batchRelease(classId, branchid, coursePrivID, jsonArray, bean);
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> {
                                showLoading();
                            })
                            .doFinally(() -> {
                                dismissLoading();
                            })
                            .as(bindLifecycle())
                            .subscribe(new BaseSubscriber<BaseResult<String>>() {
                                @Override
                                public void onError(ApiException e) {
                                    if (e.getCode() == 1005) {
                                        getView().showToast(com.obnerio.course.R.string.get_online_resourse_timeout);

                                    } else {
                                        getView().showToast(com.obnerio.course.R.string.request_error);
                                    }
                                }

                                @Override
                                public void onNext(BaseResult<String> bean) {
                                    super.onNext(bean);
                                    if (bean.getResult() == 1) {
                                        getView().batchReleaseSuccess();
                                    }
                                    if (!StringUtils.isEmpty(bean.getMessage())) {
                                        getView().showToast(bean.getMessage());
                                    }
                                }

                            });
                } else {
                    // Without the current-time option, the checks run synchronously and fail with
                    // a direct toast and return. When isYujiao is false, they are skipped
                    // entirely.
                    if (isYujiao) {
                        if (DateUtils.compareDate(startTime, endTime) >= 0) {
                            getView().showToast("开始时间必须小于结束时间");
                            return;
                        }
                        String timeValue = examTakeTime.replace("分钟", "");
                        if (!"不限制".equals(timeValue)) {
                            long pastTime = DateUtils.reduceDate(startTime, endTime);
                            // Here a non-numeric take time makes parseLong throw outside any
                            // stream, so only the outer catch sees it and no toast appears.
                            if (pastTime < Long.parseLong(timeValue) * 60 * 1000) {
                                getView().showToast("答题时长不能超过设定的开始时间和结束时间之差");
                                return;
                            }
                        }
                        bean.setStartTime(startTime);
                    }
                    // The request and result handling match the server-time path, without the
                    // validation stream in front.
                    getModule().batchRelease(classId, branchid, coursePrivID, jsonArray, bean).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> {
                                showLoading();
                            })
                            .doFinally(() -> {
                                dismissLoading();
                            })
                            .as(bindLifecycle())
                            .subscribe(new BaseSubscriber<BaseResult<String>>() {
                                @Override
                                public void onError(ApiException e) {
                                    if (e.getCode() == 1005) {
                                        getView().showToast(com.obnerio.course.R.string.get_online_resourse_timeout);

                                    } else {
                                        getView().showToast(com.obnerio.course.R.string.request_error);
                                    }
                                }

                                @Override
                                public void onNext(BaseResult<String> bean) {
                                    super.onNext(bean);
                                    if (bean.getResult() == 1) {
                                        getView().batchReleaseSuccess();
                                    }
                                    if (!StringUtils.isEmpty(bean.getMessage())) {
                                        getView().showToast(bean.getMessage());
                                    }
                                }

                            });
                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void getServerTime(int type) {
        try {
            // Reads the server clock for the view; type is handed back unchanged with the date.
            getModule().getServerTime().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        showLoading();
                    })
                    .doFinally(() -> {
                        dismissLoading();
                    })
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<ServerTimeBean>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(com.obnerio.course.R.string.get_online_resourse_timeout);

                            } else {
                                getView().showToast(com.obnerio.course.R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(ServerTimeBean bean) {
                            super.onNext(bean);
                            // A missing body or missing data is ignored without any message.
                            // Otherwise the server date is formatted with the yyyy-MM-dd HH:mm
                            // pattern.
                            if (bean != null && bean.getData() != null) {
                                String date = DateUtils.getFormatDate(bean.getData().getServerDate(), "yyyy-MM-dd HH:mm");
                                getView().getServerTimeSuccess(type, date);
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
