/*
 * Declares the View, Presenter and Model roles for the screen that renames a study unit, moves it
 * to a group, relinks its catalog, or adds one resource as a new unit. The Presenter takes plain
 * strings from the screen. The Model answers each request with an RxJava Observable of a
 * BaseResult. The View gets the unit's catalog back as three strings and hears of a finished save
 * through success().
 */
package com.obnerio.course.courseware.study.mvp.edit;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.SelfCreateCatalogBean;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Contract for editing a study unit (name, group, catalog) or adding one resource as a unit.
 */
public interface CoursewareEditContract {
    interface View extends IBaseView {
        /**
         * The catalog comes back as three strings, in the same form that editStudyItem takes them,
         * rather than as the Model's SelfCreateCatalogBean list.
         */
        void showData(String catalogIds, String catalogNames, String catalogSource);

        void success();
    }

    interface Presenter {
        void getItemRelaCatalogList(String courseItemId);

        /**
         * The Model's version of this call takes one JSONArray catalogInfo plus a userName instead
         * of catalogIds and catalogNames, so a Presenter has to build both before it calls the
         * Model.
         */
        void editStudyItem(String courseItemId, String newName, String groupId, String catalogSource, String catalogIds, String catalogNames);

        void addStudyItem(String courseId, String udiresourceId, String resourceType, String examCount, String examScore, String resourceName,
                          String subject, String resoureceIcon, String resourceUrl, String isbn, String sourceId, String groupId,
                          String catalogSource, String catalogIds, String catalogNames);
    }

    interface Model extends IBaseModel {
        Observable<BaseResult<ArrayList<SelfCreateCatalogBean>>> getItemRelaCatalogList(String courseItemId, String userName);

        Observable<BaseResult<String>> editStudyItem(String courseItemId, String newName, String groupId, String catalogSource,
                                                     JSONArray catalogInfo, String userName);

        /**
         * Each argument stays a String, counts and scores included, so any parsing or checking of
         * numbers falls to the caller or the server.
         */
        Observable<BaseResult<String>> addStudyItem(String courseId, String udiresourceId, String resourceType, String examCount,
                                                    String examScore, String resourceName, String subject, String resoureceIcon,
                                                    String resourceUrl, String isbn, String sourceId, String groupId, String catalogSource,
                                                    JSONArray catalogInfo, String userName);
    }
}
