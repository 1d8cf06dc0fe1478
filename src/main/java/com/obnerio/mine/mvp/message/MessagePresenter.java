/*
 * Loads pages of push messages and marks them read, reading the logged-in user's name from
 * UserService before each model call. Both requests run on an IO thread and report on the Android
 * main thread. On a result of 1, either request rewrites four static unread flags on
 * BaseApplication from the reply's string fields, so code that reads those flags sees what the
 * server last reported. The list call then passes the data and count to the view, and the flag
 * call passes the log ID back.
 */
package com.obnerio.mine.mvp.message;

import android.text.TextUtils;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.service.UserService;
import com.obnerio.mine.bean.PushLogList;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MessagePresenter extends BasePresenter<MessageContract.Model, MessageContract.View>
        implements MessageContract.Presenter {

    @Override
    protected MessageContract.Model createModule() {
        return new MessageModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void getData(String loginType, int pageIndex) {
        try {
            // The user name is read while the request is being built. If that or the chain setup
            // throws, the catch below prints the exception and the view gets no callback at all.
            getModule().getPushLogList(loginType, pageIndex, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<PushLogList>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Network errors toast either the 1005-specific string or the generic
                            // one. They then always signal failure and finish the refresh, so the
                            // view's refresh state also ends on this path.
                            if (1005 == e.getCode()) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().getDataError();
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<List<PushLogList>> baseResult) {
                            super.onNext(baseResult);
                            int result = baseResult.getResult();
                            if (result == 1) {
                                String hasUnread = baseResult.getHasUnread();
                                // Each flag is true only when the field equals "Y" exactly. Null,
                                // empty or any other text gives false, and "y" gives false too
                                // because equals is case-sensitive.
                                BaseApplication.mHasUnread = !TextUtils.isEmpty(hasUnread) && "Y".equals(hasUnread);
                                String hasUnreadCourse = baseResult.getHasUnreadCourse();
                                BaseApplication.mHasUnreadCourse = !TextUtils.isEmpty(hasUnreadCourse) && "Y".equals(hasUnreadCourse);
                                String hasUnreadDiscuss = baseResult.getHasUnreadDiscuss();
                                BaseApplication.mHasUnreadDisucuss = !TextUtils.isEmpty(hasUnreadDiscuss) && "Y".equals(hasUnreadDiscuss);
                                String hasUnreadSystem = baseResult.getHasUnreadSystem();
                                BaseApplication.mHasUnreadSystem = !TextUtils.isEmpty(hasUnreadSystem) && "Y".equals(hasUnreadSystem);
                                getView().showData(baseResult.getData(), baseResult.getCount());
                            } else {
                                // On a result other than 1, the server message is toasted only if
                                // it is non-empty, and the view is still told that loading failed.
                                if (!StringUtils.isEmpty(baseResult.getMessage())) {
                                    getView().showToast(baseResult.getMessage());
                                }
                                getView().getDataError();
                            }
                            // finishRefresh runs after both branches, so the refresh ends whether
                            // or not the result was 1.
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updatePushFlag(String loginType, String logID) {
        try {
            getModule().updatePushFlag(loginType, logID, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Unlike getData's error path, this one only shows a toast and does
                            // not tell the view that marking failed.
                            if (1005 == e.getCode()) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> baseResult) {
                            super.onNext(baseResult);
                            int result = baseResult.getResult();
                            // The same four shared flags are refreshed from this reply, so the
                            // unread state reflects the marks just made.
                            if (result == 1) {
                                String hasUnread = baseResult.getHasUnread();
                                BaseApplication.mHasUnread = !TextUtils.isEmpty(hasUnread) && "Y".equals(hasUnread);
                                String hasUnreadCourse = baseResult.getHasUnreadCourse();
                                BaseApplication.mHasUnreadCourse = !TextUtils.isEmpty(hasUnreadCourse) && "Y".equals(hasUnreadCourse);
                                String hasUnreadDiscuss = baseResult.getHasUnreadDiscuss();
                                BaseApplication.mHasUnreadDisucuss = !TextUtils.isEmpty(hasUnreadDiscuss) && "Y".equals(hasUnreadDiscuss);
                                String hasUnreadSystem = baseResult.getHasUnreadSystem();
                                BaseApplication.mHasUnreadSystem = !TextUtils.isEmpty(hasUnreadSystem) && "Y".equals(hasUnreadSystem);
                                // The logID passed in, which may be null or empty for mark-all, is
                                // handed back to the view unchanged. A result other than 1 calls
                                // nothing on the view.
                                getView().updateAllReaderSuccess(logID);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
