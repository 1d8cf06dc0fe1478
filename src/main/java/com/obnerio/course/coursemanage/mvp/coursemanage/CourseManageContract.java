/*
 * Declares the course-management MVP contract for listing, deleting, grouping, browsing and
 * downloading courseware. The model side turns each server command into an Observable of
 * BaseResult; the presenter side offers the same operations without a user name, plus helpers over
 * ids, paths, privileges and PPT directories; the view side receives lists, success callbacks and
 * download starts. Results flow from model to presenter to view, and most single-item presenter
 * calls take an int position, as do the matching view callbacks.
 */
package com.obnerio.course.coursemanage.mvp.coursemanage;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.BrowseResourceInfo;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.database.entities.UserBooksPackageSubject;

import io.reactivex.Observable;

import java.util.List;

public interface CourseManageContract {
    /**
     * CourseManageModel sends each of these as one POST: the list methods fix the page size at 50
     * and pass pageIndex and search through unchanged, and groupResourceOperation forwards
     * operation exactly as given.
     */
    interface Model extends IBaseModel {

        /**
         * 获取用户课程包科目关系
         * @param courseId 课程ID
         * @param role 角色id
         * @param userName 用户名
         * @return BaseResult<List<UserBooksPackageSubject>>
         */
        Observable<BaseResult<List<UserBooksPackageSubject>>> getUserPackageSubject(String courseId, String role,String userName);
        /**
         * 根据课程获取课件组
         *
         * @param userName 用户名
         * @param courseId 课程ID
         * @return BaseResult<List<CoursewareBean>>
         */
        Observable<BaseResult<List<CoursewareBean>>> getCoursewareList(String courseId, String userName, int pageIndex, String search);


        /**
         * 根据找课程权限获课件组
         *
         * @param coursePrivId 找课程权限ID
         * @param userId       用户ID
         * @param userName     用户名
         * @return BaseResult<List<CoursewareBean>>
         */
        Observable<BaseResult<List<CoursewareBean>>> getStudentCoursewareList(String coursePrivId, String userId, String userName, int pageIndex, String search);

        /**
         * 删除课件
         *
         * @param courseItemId 课件ID
         * @param userName     用户名
         * @return BaseResult<String>
         */
        Observable<BaseResult<String>> removeCourseware(String courseItemId, String userName);

        /**
         * 删除课件资源
         *
         * @param courseResId 课件资源ID
         * @param userName    用户名
         * @return BaseResult<String>
         */
        Observable<BaseResult<String>> removeCourseItemRes(String courseResId, String userName);

        /**
         * 课件目录操作
         *
         * @param courseItemIds 课件ID
         * @param groupId       目录ID
         * @param userName      用户名
         * @return BaseResult<String>
         */
        Observable<BaseResult<String>> groupResourceOperation(String courseItemIds, String groupId, String operation, String userName);

        /**
         * 浏览附属资源
         *
         * @param resourceBean 资源Bean
         * @param courseItemId 课件ID
         * @param userName     用户名
         * @return BaseResult<List<BrowseResourceInfo>>
         */
        Observable<BaseResult<List<BrowseResourceInfo>>> browseResource(ResourceBean resourceBean, String courseItemId, String userName);


        /**
         * 考试课件/资源下载接口
         *
         * @param courseItemPrivId 课件权限ID
         * @param courseItemId     课件ID
         * @param resourceName     资源名称
         * @param userName         用户名
         * @return BaseResult<String>
         */
        Observable<BaseResult<String>> examDownloadRecord(String courseItemPrivId, String courseItemId, String resourceName, String userName);

        /**
         * @param ISBN 教材ISBN
         * @return BaseResult<String>
         */
        Observable<BaseResult<String>> getGoodsCourseByISBN(String ISBN);

    }

    interface View extends IBaseView {

        /**
         * Besides the list, the view receives a type and a search string with each batch of
         * courseware.
         */
        void showData(List<CoursewareBean> coursewareBeanList, String type, String search);

        void showDataError();

        void finishRefresh();

        /**
         * Success callbacks such as this one and removeCourseItemResSuccess take a position,
         * matching the position argument of the presenter call with the related name.
         */
        void removeCoursewareSuccess(int position);

        void removeCourseItemResSuccess(int position);

        /**
         * Receives the bean, isMoveAll flag and position that Presenter.deleteFile takes, without
         * its userName.
         */
        void deleteFileSuccess(CoursewareBean coursewareBean, boolean isMoveAll, int position);

        /**
         * Takes a single BrowseResourceInfo, while the model's browseResource returns a list of
         * them.
         */
        void browseResource(ResourceBean resourceBean, BrowseResourceInfo browseResourceInfo, int position);

        void examDownloadRecordSuccess(int position);

        void getGoodsIDSuccess(String isbn);

        /**
         * Unlike Presenter.startDownload, this callback has no isExam flag.
         */
        void startDownload(CoursewareBean coursewareBean, boolean isOnline, int position);

        void resourceOperationSuccess();
    }

    /**
     * The network operations here drop the userName that the Model methods need; the remaining
     * methods such as getAllEisbn, createImagePath, hasAuthority and isNumeral return plain values
     * instead of reporting through the view.
     */
    interface Presenter {
        void getUserPackageSubject(String courseId, String role);

        void getCousewareList(String courseId, int pageNum, String filterType);


        void getStudentCoursewareList(String coursePrivId, String userId, int pageNum, String fileType);

        void removeCouseware(String courseItemId, int position);


        void removeCourseItemRes(String courseResId, int position);

        void groupResourceOperation(String courseItemIds, String groupId, String operation);


        void openRelationResource(ResourceBean resourceBean,int position);


        /**
         * Takes a CoursewareBean and isOnline, while Model.examDownloadRecord needs a privilege
         * id, an item id and a resource name.
         */
        void examDownloadRecord(int position, CoursewareBean coursewareBean, boolean isOnline);

        void getGoodsCourseByISBN(String isbn);

        void startDownload(CoursewareBean coursewareBean, boolean isOnline, boolean isExam, int position);

        List<String> getAllEisbn(String id);

        String createImagePath(String iId);

        /**
         * Takes the fetched list together with filter, search and course context and returns a
         * list of CoursewareBean.
         */
        List<CoursewareBean> changeCoursewareBeans(List<CoursewareBean> coursewareBeanList,String userName,String devicePattern, String filterType,String search, String courseId, String role,boolean isGetDetail);

        boolean hasAuthority(String theId,String role,String privilegeName);

        void removePptDirById(String dirId, String courseId, int position);

        boolean isNumeral(String dirId);

        void updatePpt(CoursewareBean coursewareBean,String userName, int pos,boolean isGetDetail);

        void deleteFile(CoursewareBean coursewareBean,String userName, boolean isMoveAll,int position);
    }
}
