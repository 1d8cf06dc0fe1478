/*
 * Drives the branch course detail screen. Each action reads the logged-in user from UserService,
 * calls the model, runs the request on the io scheduler and delivers the result on the Android
 * main thread, tied to the presenter lifecycle through bindLifecycle. Loading the detail reshapes
 * the server's course items into one flat list of group headers and item rows before the view sees
 * it. Copying and entering a course show a loading indicator while the request runs. They report
 * success only when both the result code and the status match, and they toast any server message
 * or error.
 */
package com.obnerio.course.index.mvp.detail;

import android.text.TextUtils;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.service.UserService;
import com.obnerio.shop.model.ShopDetail;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BranchCourseDetailPresenter extends BasePresenter<BranchCourseDetailContract.Model, BranchCourseDetailContract.View> implements BranchCourseDetailContract.Presenter {
    @Override
    protected BranchCourseDetailContract.Model createModule() {
        return new BranchCourseDetailModel();
    }

    /**
     * Nothing is loaded here; the detail is fetched only through an explicit loadData call.
     */
    @Override
    public void start() {
    }


    @Override
    public void loadData(int pageIndex, String goodsId) {
        // TextUtils.equals(null, name) is true only when the name is null, so a request goes out
        // only for a logged-in user with a non-null user name; otherwise the view gets a toast and
        // nothing is sent.
        if (UserService.getInstance().getLoginUser() != null && !TextUtils.equals(null, UserService.getInstance().getLoginUser().getUserName())) {
            Observable<BaseResult<ShopDetail>> observable = getModule().goodsDetail(pageIndex, goodsId, UserService.getInstance().getLoginUser().getUserName());
            // The model returns null when building the request throws, and then nothing is
            // subscribed: the view gets neither data nor an error.
            if (observable != null) {
                // Flattens grouped items into header and child rows, and inserts a header before ungrouped items that follow a group
                observable.map(new Function<BaseResult<ShopDetail>, BaseResult<ShopDetail>>() {
                    @Override
                    public BaseResult<ShopDetail> apply(BaseResult<ShopDetail> baseResult) throws Exception {
                        // A null result, null data or an empty item list passes through unchanged.
                        if (baseResult != null) {
                            ShopDetail detailInfo = baseResult.getData();
                            if (detailInfo != null) {
                                List<ShopDetail.CourseItemInfoBean> infoBeans = detailInfo.getCourseItemInfo();
                                if (infoBeans != null && infoBeans.size() > 0) {
                                    // bandTags collects the flattened rows in display order.
                                    List<ShopDetail.CourseItemInfoBean> bandTags = new ArrayList<>();
                                    // Position at which to insert the header for ungrouped items;
                                    // -1 means no header is inserted.
                                    int notGroupPosition = -1;
                                    // True while the last item processed was a group, so only the
                                    // first ungrouped item after a group records a position.
                                    boolean hasTitle = false;
                                    // Counts the rows added so far: one per header, one per child
                                    // and one per ungrouped item, so it equals the position the
                                    // next row takes.
                                    int index = 0;
                                    for (int dta = 0; dta < infoBeans.size(); dta++) {
                                        ShopDetail.CourseItemInfoBean bean = infoBeans.get(dta);
                                        // A positive group ID marks a group. It becomes one header
                                        // row, followed by one row for each entry of its
                                        // getCourseItems(), each tagged with the group's ID and
                                        // name.
                                        if (bean.getGroupID() > 0) {
                                            ShopDetail.CourseItemInfoBean parent = new ShopDetail.CourseItemInfoBean();
                                            parent.setParent(true);
                                            parent.setGroupName(bean.getGroupName());
                                            parent.setGroupID(bean.getGroupID());
                                            bandTags.add(parent);
                                            List<ShopDetail.CourseItemInfoBean> keys = bean.getCourseItems();
                                            // A group whose item list is null or empty still
                                            // produces its header row.
                                            if (keys != null && keys.size() > 0) {
                                                for (int i = 0; i < keys.size(); i++) {
                                                    ShopDetail.CourseItemInfoBean child = keys.get(i);
                                                    ShopDetail.CourseItemInfoBean child_ = new ShopDetail.CourseItemInfoBean();
                                                    child_.setParent(false);
                                                    child_.setChild(child);
                                                    child_.setGroupName(bean.getGroupName());
                                                    child_.setGroupID(bean.getGroupID());
                                                    bandTags.add(child_);
                                                    index++;
                                                }
                                            }
                                            hasTitle = true;
                                        } else {
                                            // Each ungrouped item that directly follows a group
                                            // overwrites notGroupPosition, so only the last such
                                            // spot gets a header; ungrouped items before any group
                                            // get none.
                                            if (hasTitle) {
                                                notGroupPosition = index;
                                                hasTitle = false;
                                            }
                                            ShopDetail.CourseItemInfoBean parent = new ShopDetail.CourseItemInfoBean();
                                            parent.setParent(false);
                                            parent.setChild(bean);
                                            parent.setGroupID(bean.getGroupID());
                                            parent.setGroupName(bean.getGroupName());
                                            bandTags.add(bean);
                                        }
                                        index++;
                                    }
                                    // Example: a group with two items, then one ungrouped item,
                                    // gives the rows header 0, item 1, item 2 and ungrouped 3.
                                    // notGroupPosition is 3, so the extra header goes in at 3 and
                                    // the ungrouped row moves to 4.
                                    if (notGroupPosition != -1) {
                                        ShopDetail.CourseItemInfoBean parent = new ShopDetail.CourseItemInfoBean();
                                        parent.setParent(true);
                                        // Group ID -1 tells this added header apart from real
                                        // groups, whose IDs are positive.
                                        parent.setGroupID(-1);
                                        parent.setGroupName("以下是未分组的教学单元：");
                                        bandTags.add(notGroupPosition, parent);
                                    }
                                    // The flattened rows replace the server's list on the same
                                    // ShopDetail, so the view gets header and item rows instead of
                                    // nested groups.
                                    detailInfo.setCourseItemInfo(bandTags);
                                    baseResult.setData(detailInfo);
                                }
                            }
                        }
                        return baseResult;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(bindLifecycle()).subscribe(new BaseSubscriber<BaseResult<ShopDetail>>() {

                    @Override
                    public void onError(ApiException e) {
                        getView().onError(null, null);
                    }

                    @Override
                    public void onNext(BaseResult<ShopDetail> goodsDetailModel) {
                        super.onNext(goodsDetailModel);
                        // A result code of 1 means success; any other code becomes a view error
                        // with no code or message passed on.
                        if (goodsDetailModel.getResult() == 1) {
                            getView().showData(goodsDetailModel.getData());
                        } else {
                            getView().onError(null, null);
                        }
                    }
                });

            }

        } else {
            getView().showToast("用户未登录");
        }

    }


    @Override
    public void copyBracnCourse(String BranchCourseId, String CourseName) {
        try {
            // With no logged-in user, or a null Observable from the model, the
            // NullPointerException is caught below and the view shows the request error toast.
            // Loading shows at subscribe, and doFinally hides it after success, error or disposal.
            getModule().copyBracnCourse(BranchCourseId,CourseName, UserService.getInstance().getLoginUser().getUserName()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {
                        showLoading();
                    }
            ).doFinally(() -> {
                dismissLoading();
            }).as(bindLifecycle()).subscribe((new BaseSubscriber<BaseResult<String>>() {
                @Override
                public void onError(ApiException e) {
                    // Error code 1005 gets the timeout message; every other ApiException gets the
                    // generic request error message.
                    if (e.getCode() == 1005) {
                        getView().showToast(R.string.get_online_resourse_timeout);
                    } else {
                        getView().showToast(R.string.request_error);
                    }
                }

                @Override
                public void onNext(BaseResult<String> response) {
                    super.onNext(response);
                    // Success needs a result of 1 and a status equal to the literal 成功; a result
                    // of 1 with any other status does not call copySuccess.
                    if (response.getResult() == 1 && TextUtils.equals("成功", response.getStatus())) {
                        getView().copySuccess();
                    }
                    // Any non-empty server message is toasted whether or not the copy succeeded,
                    // after copySuccess when both apply.
                    if (!StringUtils.isEmpty(response.getMessage())) {
                        getView().showToast(response.getMessage());
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
            getView().showToast(R.string.request_error);
        }
    }

    @Override
    public void enterBranchCourse(String BranchCourseId, String ClassId, String ClassCode) {
        try {
            // Follows the same flow as copyBracnCourse but also sends the user ID; a missing
            // logged-in user, or a null Observable from the model, throws a NullPointerException
            // here that the catch below turns into the request error toast.
            getModule().enterBranchCourse(BranchCourseId,ClassId,ClassCode, UserService.getInstance().getLoginUser().getUserName(),UserService.getInstance().getLoginUser().getUserID()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {
                        showLoading();
                    }
            ).doFinally(() -> {
                dismissLoading();
            }).as(bindLifecycle()).subscribe((new BaseSubscriber<BaseResult<String>>() {
                @Override
                public void onError(ApiException e) {
                    if (e.getCode() == 1005) {
                        getView().showToast(R.string.get_online_resourse_timeout);
                    } else {
                        getView().showToast(R.string.request_error);
                    }
                }

                @Override
                public void onNext(BaseResult<String> response) {
                    super.onNext(response);
                    // Requires both the result code 1 and the literal status; any other
                    // combination skips enterSuccess but can still toast the message.
                    if (response.getResult() == 1 && TextUtils.equals("成功", response.getStatus())) {
                        getView().enterSuccess();
                    }
                    if (!StringUtils.isEmpty(response.getMessage())) {
                        getView().showToast(response.getMessage());
                    }
                }
            }));
        } catch (Exception e) {
            // The loading indicator is shown only after subscription, so a failure here leaves no
            // indicator to dismiss.
            e.printStackTrace();
            getView().showToast(R.string.request_error);
        }
    }
}
