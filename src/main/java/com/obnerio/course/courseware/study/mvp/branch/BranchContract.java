/*
 * Defines the contract for a screen that lists resource tags, searches library resources and links
 * chosen resources to a course. The Presenter takes view-level arguments and asks the Model for an
 * RxJava Observable that wraps each server reply in BaseResult. It then reports the outcome back
 * through the View callbacks.
 */
package com.obnerio.course.courseware.study.mvp.branch;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.study.bean.LibResourceBean;
import com.obnerio.course.courseware.study.bean.TagBean;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONArray;

public interface BranchContract {

    /**
     * Each method returns an Observable for one server call. The username is an explicit argument,
     * which the Presenter fills in from the logged-in user.
     */
    interface Model extends IBaseModel {

        Observable<BaseResult<List<TagBean>>> getTagList(String privateTag, String resourceType, int pageIndex, String username);

        Observable<BaseResult<List<LibResourceBean>>> getResourceList(String tagname, String privateRes, String resteName, String restype, int pageIndex, String username);

        Observable<BaseResult<List<ResourceBean>>> addToRelation(String uploadIds, String courseItemID, String courseID, String username);

        Observable<BaseResult<String>> courseReleBatchResource(String username, String courseID, String groupID, JSONArray resourceinfos);
    }

    interface View extends IBaseView {
        /**
         * Both list callbacks receive the total count as a String. They also get back the resource
         * type that the request was made with.
         */
        void showTags(List<TagBean> resourceBeans, String allCount, String resourceType);

        void showSearchData(List<LibResourceBean> resourceBeans, String allCount, String resourceType);

        void finishRefresh();

        void getDataError();

        void relationSuccess(List<ResourceBean> resourceBeans);

        void relateFailure();

        void relateSuccess();
    }

    interface Presenter {

        void getTagList(String privateTag, String resourceType, int pageIndex, boolean showdialog);

        void getSearchData(String tagname, String privateRes, String resteName, String restype, int pageIndex, boolean showdialog);

        void addToRelation(List<LibResourceBean> resourceBeans, String courseID, String courseItemID);

        void courseReleBatchResource(String courseID, String groupID, List<LibResourceBean> resourceBeans, String resourceType);
    }

}
