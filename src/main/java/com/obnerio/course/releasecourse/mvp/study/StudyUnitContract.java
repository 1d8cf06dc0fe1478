/*
 * Declares the contract for a screen of courseware in a class. The Model posts requests and
 * returns RxJava Observables of BaseResult. The Presenter takes the screen's actions, and the View
 * receives results through callbacks. Most Presenter methods return nothing and report back
 * through View methods, while isNumeral, hasAuthority and getAllEisbn answer directly.
 */
package com.obnerio.course.releasecourse.mvp.study;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.BrowseResourceInfo;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.database.entities.UserBooksPackageSubject;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public interface StudyUnitContract {

    interface View extends IBaseView {

        void showData(ArrayList<CoursewareBean> coursewares, int totalCount);

        /**
         * This position pairs with the one given to Presenter.releaseCourseware, just as
         * delCourseItemPostSuccess and examDownloadRecordSuccess pair with delCourseItemPost and
         * examDownloadRecord.
         */
        void releaseSuccess(int position);

        void startDownload(CoursewareBean coursewareBean, boolean isUpdate, int position);

        void finishRefresh();

        void showDataError();

        void browseResource(ResourceBean courseware, BrowseResourceInfo browseResourceInfo);

        void delCourseItemPostSuccess(int position);

        void examDownloadRecordSuccess(int position);

        void getGoodsIDSuccess(String goodsID);
    }

    public interface Presenter {

        /**
         * Takes a releaseType that Model.getCourseManageList has no parameter for, and no
         * CoursePrivID, which that Model method requires.
         */
        void loadData(String uerId, String classId, String Search, int pageIndex, String releaseType);

        void releaseCourseware(int position, String classid, CoursewareBean coursewareBean, String releaseType, String releaseTime);

        /**
         * enableOnlineDownload exists only on the Presenter side; the View's startDownload
         * callback receives just the courseware, isUpdate and position.
         */
        void startDownload(CoursewareBean coursewareBean, boolean isUpdate, boolean enableOnlineDownload, int position);

        boolean isNumeral(String str);

        boolean hasAuthority(String siteId, String accountType, String keyword);

        void delCourseItemPost(String id, int position);

        void examDownloadRecord(int position, CoursewareBean courseware, boolean isOnline);

        void openRelationResource(ResourceBean courseware);

        void getUserPackageSubject(String CourseID);

        List<String> getAllEisbn(String CourseID);

        void getGoodsCourseByISBN(String ISBN);
    }

    public interface Model extends IBaseModel {

        Observable<BaseResult<ArrayList<CoursewareBean>>> getCourseManageList(String ClassID, String CoursePrivID,
                                                                              String UserName, String UserId, int PageIndex, String Search);

        /**
         * releaseType and releaseTime are sent as PublishType and PublishBeginDate in
         * StudyUnitModel.
         */
        Observable<BaseResult<String>> releaseCourseware(String ClassID, CoursewareBean courseware, String releaseType, String releaseTime);

        Observable<BaseResult<List<BrowseResourceInfo>>>  browseResource(ResourceBean resourceBean, String userName);

        Observable<BaseResult<List<UserBooksPackageSubject>>> getUserPackageSubject(String CourseID, String userName);

        /**
         * Returns a raw BaseResult, unlike the other Model methods, whose BaseResult is typed by
         * its data.
         */
        Observable<BaseResult> delCourseItemPost(String ID,String userName);

        Observable<BaseResult<String>> examDownloadRecord(String courseItemPrivID, String courseItemID, String resourceName, String userName);

        Observable<BaseResult<String>> getGoodsCourseByISBN(String ISBN);
    }

}
