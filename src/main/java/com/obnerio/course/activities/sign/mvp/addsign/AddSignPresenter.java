/*
 * Turns the form input for a new sign-in into a create request. It checks the keyword and maps the
 * time label to seconds, then runs the model call on an IO thread and handles the reply on the
 * main thread. A loading indicator is shown while subscribed and removed when the stream ends, and
 * bindLifecycle ties the subscription to the lifecycle. createRandomKeyword supplies a six-digit
 * numeric keyword.
 */
package com.obnerio.course.activities.sign.mvp.addsign;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.security.SecureRandom;
import java.util.Random;

public class AddSignPresenter extends BasePresenter<AddSignContract.Model, AddSignContract.View>
        implements AddSignContract.Presenter {

    @Override
    protected AddSignContract.Model createModule() {
        return new AddSignModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void addSign(String keyword, String timeLimit, String CoursePrivID) {
        // An empty or blank keyword passes; only a non-blank one with fewer than 6 characters
        // after trimming is rejected, so "12345" is stopped while longer keywords are not.
        if (!StringUtils.isEmpty(keyword) && !StringUtils.isBlank(keyword)
                && keyword.trim().length() < 6) {
            getView().showToast("请输入6位口令");
            return;
        }
        if (StringUtils.isEmpty(timeLimit)) {
            getView().showToast("请选择限时");
            return;
        }
        // Each label maps to seconds, e.g. "2小时" gives 60*60*2 = 7200; any label not listed falls
        // through to 12 hours, 43200.
        int timeLimit1;
        if ("5分钟".equals(timeLimit)) {
            timeLimit1 = 60 * 5;
        } else if ("10分钟".equals(timeLimit)) {
            timeLimit1 = 60 * 10;
        } else if ("15分钟".equals(timeLimit)) {
            timeLimit1 = 60 * 15;
        } else if ("30分钟".equals(timeLimit)) {
            timeLimit1 = 60 * 30;
        } else if ("1小时".equals(timeLimit)) {
            timeLimit1 = 60 * 60;
        } else if ("2小时".equals(timeLimit)) {
            timeLimit1 = 60 * 60 * 2;
        } else if ("4小时".equals(timeLimit)) {
            timeLimit1 = 60 * 60 * 4;
        } else if ("6小时".equals(timeLimit)) {
            timeLimit1 = 60 * 60 * 6;
        } else if ("8小时".equals(timeLimit)) {
            timeLimit1 = 60 * 60 * 8;
        } else if ("10小时".equals(timeLimit)) {
            timeLimit1 = 60 * 60 * 10;
        } else {
            timeLimit1 = 60 * 60 * 12;
        }

        ((AddSignContract.Model) getModule()).addSign(keyword, timeLimit1, CoursePrivID, UserService.getInstance().getLoginUser().getUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading()).doFinally(() -> dismissLoading())
                .as(bindLifecycle())
                .subscribe(new BaseSubscriber<BaseResult<String>>() {
                    @Override
                    public void onError(ApiException e) {
                        // Code 1005 gets the timeout message; every other error code gets the
                        // generic request error.
                        if (e.getCode() == 1005) {
                            getView().showToast(R.string.get_online_resourse_timeout);
                        } else {
                            getView().showToast(R.string.request_error);
                        }
                    }


                    @Override
                    public void onNext(BaseResult<String> o) {
                        super.onNext(o);
                        // A non-empty server message is shown whether or not the request
                        // succeeded; only result 1 reports the new activity ID to the view.
                        if (!StringUtils.isEmpty(o.getMessage())) {
                            getView().showToast(o.getMessage());
                        }
                        if (o.getResult() == 1) {
                            getView().addSuccess(o.getActivityID());
                        }
                    }
                });
    }

    @Override
    public String createRandomKeyword() {
        // Each of the six digits is drawn from SecureRandom, so leading zeros stay and there are
        // 10^6 possible keywords.
        Random random = new SecureRandom();
        StringBuilder stringBuilder = new StringBuilder();
        String str = "0123456789";
        for (int i = 0; i < 6; i++) {
            stringBuilder.append(str.charAt(random.nextInt(10)));
        }

        return stringBuilder.toString();
    }
}
