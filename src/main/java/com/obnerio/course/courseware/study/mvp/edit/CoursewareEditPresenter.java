/*
 * Presents the course-item edit screen: it loads the catalogs linked to an item, and either
 * renames an existing study item or adds a new one with its catalog links. Each save checks its
 * input first and turns the comma-separated catalog ids and names from the view into the JSON
 * array the model expects. Every action takes the logged-in user's name from UserService and runs
 * the model's Observable on the io scheduler, with results on the main thread and the stream
 * passed through bindLifecycle(). Loading shows on subscribe and is hidden in doFinally. A
 * successful save ends in View.success(), while failures only show toasts.
 */
package com.obnerio.course.courseware.study.mvp.edit;

import android.text.TextUtils;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.SelfCreateCatalogBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoursewareEditPresenter extends BasePresenter<CoursewareEditContract.Model, CoursewareEditContract.View> implements CoursewareEditContract.Presenter {
    @Override
    protected CoursewareEditContract.Model createModule() {
        return new CoursewareEditModel();
    }

    @Override
    public void getItemRelaCatalogList(String courseItemId) {
        try {
            getModule().getItemRelaCatalogList(courseItemId, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        showLoading();
                    })
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ArrayList<SelfCreateCatalogBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 gets its own timeout text and any other code gets
                            // request_error; no other view method is called.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<ArrayList<SelfCreateCatalogBean>> result) {
                            super.onNext(result);
                            if (result.getResult() == 1) {
                                // Ids and names are gathered in the same order, so position i in
                                // both joined strings belongs to the same catalog. catalogSource
                                // ends up as the source of the last item.
                                String catalogSource = null;
                                ArrayList<String> nameArray = new ArrayList<>();
                                ArrayList<String> idArray = new ArrayList<>();
                                if(result.getData()!=null&&result.getData().size()>0){
                                    for(SelfCreateCatalogBean selfCreateCatalogBean:result.getData()){
                                        nameArray.add(selfCreateCatalogBean.getCatalogname());
                                        idArray.add(selfCreateCatalogBean.getCatalogid());
                                        catalogSource = selfCreateCatalogBean.getSource();
                                    }
                                    // For items (3, A) and (7, B), the view receives "3,7", "A,B"
                                    // and the source of item B. An empty or null list, or a result
                                    // other than 1, means showData is not called at all.
                                    String catalogId = StringUtils.join(idArray,",");
                                    String catalogNames = StringUtils.join(nameArray,",");
                                    getView().showData(catalogId,catalogNames,catalogSource);
                                }

                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building the chain are only printed here; this method shows
            // no toast for them.
            e.printStackTrace();
        }
    }

    @Override
    public void editStudyItem(String courseItemId, String newName, String groupId,String catalogSource, String catalogIds, String catalogNames) {
        try {
            // A name that is empty or only whitespace is rejected with a toast before any request
            // is built.
            if(TextUtils.isEmpty(newName)||TextUtils.isEmpty(newName.trim())){
                getView().showToast(R.string.please_input_study_unit_name);
                return;
            }
            JSONArray jsonArray = new JSONArray();
            // Catalog links are sent only when both ids and names are non-empty. Otherwise the
            // array stays empty, and the model leaves CatalogInfo out.
            if(!TextUtils.isEmpty(catalogIds)&& !TextUtils.isEmpty(catalogNames)){
                String[] idSourse = catalogIds.split(",");
                String[] nameSourse = catalogNames.split(",");
                // Names are read at the id's position, so there must be at least as many names as
                // ids. For example "3,7" with "A,B" gives {3,A} and {7,B}. A shorter name list
                // throws, which the outer catch reports with a toast, and no request is sent.
                for(int i=0;i<idSourse.length;i++){
                    JSONObject json = new JSONObject();
                    json.put("CatalogID",idSourse[i]);
                    json.put("CatalogName",nameSourse[i]);
                    jsonArray.put(json);
                }
            }
            getModule().editStudyItem(courseItemId, newName, groupId,catalogSource,jsonArray, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        showLoading();
                    })
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Network errors only show a toast, and success() is not called.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> result) {
                            super.onNext(result);
                            // The server message is toasted for any result. Only result 1 goes on
                            // to success(); other results end with the message alone.
                            if(!StringUtils.isEmpty(result.getMessage())){
                                getView().showToast(result.getMessage());
                            }
                            if (result.getResult() == 1) {
                                // Loading is hidden before success() runs, and doFinally calls
                                // dismissLoading again once the stream ends.
                                CoursewareEditPresenter.this.dismissLoading();
                                getView().success();
                            }
                        }
                    });
        } catch (Exception e) {
            // Unlike getItemRelaCatalogList, this catch also tells the user, with the
            // request_error toast.
            e.printStackTrace();
            getView().showToast(R.string.request_error);
        }
    }

    @Override
    public void addStudyItem(String courseId, String udiresourceId, String resourceType, String examCount, String examScore, String resourceName, String subject, String resoureceIcon, String resourceUrl, String isbn, String sourceId, String groupId, String catalogSource,String catalogIds, String catalogNames) {
        try {
            // Only a null or empty name is rejected here; unlike in editStudyItem, a name of
            // spaces alone passes.
            if(TextUtils.isEmpty(resourceName)){
                getView().showToast(R.string.please_input_study_unit_name);
                return;
            }
            JSONArray jsonArray = new JSONArray();
            // Pairing works as in editStudyItem: names are read at each id's index, so a shorter
            // name list throws and the catch shows request_error.
            if(!TextUtils.isEmpty(catalogIds)&& !TextUtils.isEmpty(catalogNames)){
                String[] idSourse = catalogIds.split(",");
                String[] nameSourse = catalogNames.split(",");
                for(int i=0;i<idSourse.length;i++){
                    JSONObject json = new JSONObject();
                    json.put("CatalogID",idSourse[i]);
                    json.put("CatalogName",nameSourse[i]);
                    jsonArray.put(json);
                }
            }
            // All resource fields go to the model unchanged; only the catalog links are converted
            // here.
            getModule().addStudyItem(courseId, udiresourceId, resourceType, examCount, examScore, resourceName, subject, resoureceIcon, resourceUrl, isbn, sourceId,groupId,catalogSource, jsonArray, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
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
                        }

                        @Override
                        public void onNext(BaseResult<String> result) {
                            super.onNext(result);
                            if(!StringUtils.isEmpty(result.getMessage())){
                                getView().showToast(result.getMessage());
                            }
                            // As in editStudyItem, only result 1 reaches success(), after the
                            // loading indicator is hidden.
                            if (result.getResult() == 1) {
                                CoursewareEditPresenter.this.dismissLoading();
                                getView().success();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            getView().showToast(R.string.request_error);
        }
    }

    /**
     * Nothing runs on start; the view triggers each request itself.
     */
    @Override
    public void start() {

    }
}
