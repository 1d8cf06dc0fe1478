/*
 * Presents the add-courseware screen: it fetches one page of the teacher's courseware, optionally
 * filtered by a query, and links a chosen set of resources to a course. Both methods take the
 * logged-in user's name from UserService and call the model. They run the request on the io
 * scheduler, deliver results on the main thread and pass the stream through bindLifecycle().
 * dismissLoading runs in doFinally, so it follows success, error or disposal alike. Results reach
 * the view only through the Contract.View callbacks.
 */
package com.obnerio.course.courseware.study.mvp.courseware;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.AddCoursewareBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *add_courseware请求类
 */

public class AddCoursewarePresenter extends BasePresenter<AddCoursewareContract.Model, AddCoursewareContract.View> implements AddCoursewareContract.Presenter {

    @Override
    protected AddCoursewareContract.Model createModule() {
        return new AddCoursewareModel();
    }

    @Override
    public void getTeacherCourseware(String query, int pageIndex,boolean isLoadingShow) {
        try{
            // The loading indicator is shown only when isLoadingShow is true, but dismissLoading
            // runs either way.
            getModule().getTeacherCourseware(query,pageIndex, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        if(isLoadingShow){
                            showLoading();
                        }
                    })
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ArrayList<AddCoursewareBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 gets its own get_online_resourse_timeout text, and
                            // every other code gets request_error. finishRefresh is called here
                            // too, so the view leaves its refreshing state on failure as well.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<ArrayList<AddCoursewareBean>> result) {
                            super.onNext(result);
                            // A result of 1 sends the list and the total to showData, with an
                            // empty count string read as 0; a count of "42" gives 42. Any other
                            // result shows the server message, if there is one, and then calls
                            // showDataError.
                            if (result.getResult() == 1) {
                                getView().showData(result.getData(),StringUtils.isEmpty(result.getCount())?0:Integer.parseInt(result.getCount()));
                            }else{
                                if(!StringUtils.isEmpty(result.getMessage())){
                                    getView().showToast(result.getMessage());
                                }
                                getView().showDataError();
                            }
                            // finishRefresh runs after both branches, so every delivered result
                            // ends the refresh.
                            getView().finishRefresh();
                        }
                    });
        }catch (Exception e){
            // Exceptions thrown while building the chain are only printed, and the view receives
            // no callback for them.
            e.printStackTrace();
        }
    }
    @Override
    public void courseReleBatchResource(String courseId, String groupId, List<AddCoursewareBean> resourceInfos) {
        try{
            // Each chosen bean becomes one object with its title, a ResourceType fixed at "0" and
            // its upload resource id. A null or empty list leaves the array empty, and the request
            // is still sent.
            JSONArray jsonArray = new JSONArray();
            if(resourceInfos!=null&& resourceInfos.size()>0){
                for(AddCoursewareBean addCoursewareBean:resourceInfos){
                    JSONObject json = new JSONObject();
                    json.put("ResourceName",addCoursewareBean.getTitle());
                    json.put("ResourceType","0");
                    json.put("UploadResourceID",addCoursewareBean.getUploadresourceid());
                    jsonArray.put(json);
                }
            }

            getModule().courseReleBatchResource(
                    UserService.getInstance().getLoginUser().getUserName(),courseId,groupId,jsonArray)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        // Unlike the page fetch, linking always shows the loading indicator.
                        showLoading();
                    })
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
                            // After the toast, relateFailure tells the view that the link did not
                            // succeed.
                            getView().relateFailure();
                        }

                        @Override
                        public void onNext(BaseResult<String> result) {
                            super.onNext(result);
                            // The server message is shown whatever the result. Then result 1 maps
                            // to relateSuccess and anything else to relateFailure.
                            if(!StringUtils.isEmpty(result.getMessage())){
                                getView().showToast(result.getMessage());
                            }
                            if (result.getResult() == 1) {
                                getView().relateSuccess();
                            }else{
                                getView().relateFailure();
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Nothing is loaded on start; each request runs only when the view calls it.
     */
    @Override
    public void start() {

    }
}
