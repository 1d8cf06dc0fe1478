/*
 * Drives the add-class screen: it loads the course's class list, creates a new named class, or
 * adds a chosen set of existing classes. Each call reads the logged-in user from UserService and
 * asks the model for an Observable. The request runs on the io scheduler, and its results arrive
 * on the main thread. Dismissal of the loading indicator always sits in doFinally, so it is hidden
 * on success and on error alike. A result code of 1 counts as success, while other results and an
 * ApiException turn into toasts.
 */
package com.obnerio.course.classes.mvp.addclass;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.classes.bean.ClassInfo;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.index.bean.ClassBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddClassPresenter extends BasePresenter<AddClassContract.Model,AddClassContract.View> implements AddClassContract.Presenter {
    @Override
    protected AddClassContract.Model createModule() {
        return new AddClassModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void getClassList(String bookId,String bookType,String className, boolean isLoad){
        try {
            getModule().getClassList(bookId, UserService.getInstance().getLoginUser().getUserName(),bookType,className)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        if (isLoad) {
                            showLoading();
                        }
                    })
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult< ArrayList<ClassInfo>>>(){
                        @Override
                        public void onError(ApiException e) {
                            // Code 1005 gets the timeout string, and any other code gets the
                            // generic request_error string.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            // finishRefresh is called here, after each result and in the catch
                            // block below, so each of these exits ends a pending refresh.
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<ArrayList<ClassInfo>> result) {
                            super.onNext(result);
                            if (result.getResult() == 1) {

                                getView().showData(result.getData());
                            } else {
                                // On a non-success result, the server's message is preferred,
                                // falling back to request_error when it is empty.
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                } else {
                                    getView().showToast(R.string.request_error);
                                }
                            }
                            getView().finishRefresh();
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
            // Reached if building or subscribing throws, for instance when the model returned
            // null; the refresh is still ended.
            getView().finishRefresh();
        }
    }

    @Override
    public void createNewClass(String className, String bookId, boolean isVerify,String bookType) {
        try {
            // Blank names are rejected before any request, with a toast asking for a class name.
            if (StringUtils.isBlank(className)){
                getView().showToast("请输入班级名称");
                return;
            }
            // Passes an empty class-id string, so the request names a new class instead of listing
            // existing ones.
            getModule().createNewClass(UserService.getInstance().getLoginUser().getUserID(),className,bookId,
                    UserService.getInstance().getLoginUser().getUserName(),"",isVerify,bookType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ClassBean>>(){
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<ClassBean> result) {
                            super.onNext(result);
                            if (result.getResult() == 1) {
                                // True with the returned bean marks a newly created class.
                                getView().createClassSuccess(true,result.getData());
                            }
                            // The server message is toasted whenever it is non-empty, on success
                            // as well as failure; a failure without a message shows nothing.
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                getView().showToast(result.getMessage());
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void addSelectedClass(String bookId, List<ClassInfo> classes,String bookType) {
        try {
            // A null or empty list shows the select-a-class prompt and sends nothing.
            if (classes==null||classes.size()==0){
                getView().showToast("请选择班级");
                return;
            }
            StringBuffer stringBuffer=new StringBuffer();
            for (ClassInfo classInfo:classes){
                // Only checked classes whose flag is "0" are taken; all other entries, including
                // null ones, are skipped.
                if (classInfo!=null&&classInfo.isChecked()&&"0".equals(classInfo.getFlag())){
                    stringBuffer.append(classInfo.getClassid());
                    stringBuffer.append(",");
                }
            }
            // If nothing qualified, the same prompt shows, so an all-unchecked list behaves like
            // an empty one.
            if (StringUtils.isEmpty(stringBuffer.toString())){
                getView().showToast("请选择班级");
                return;
            }
            // Drops the trailing comma: ids 12 and 15 build "12,15," and become "12,15". The
            // buffer is non-empty here, so length minus one is never negative.
            String classIds=stringBuffer.substring(0,stringBuffer.length()-1);
            // Reuses the create call with an empty name and verification off, sending the joined
            // ids instead.
            getModule().createNewClass(UserService.getInstance().getLoginUser().getUserID(),"",bookId,
                    UserService.getInstance().getLoginUser().getUserName(),classIds,false,bookType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ClassBean>>(){
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<ClassBean> result) {
                            super.onNext(result);
                            if (result.getResult() == 1) {
                                // False with null tells the view that existing classes were added
                                // and there is no new bean.
                                getView().createClassSuccess(false,null);
                            }
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                getView().showToast(result.getMessage());
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
