/*
 * Defines the three roles of the screen that loads, adds, renames and deletes a user's own catalog
 * entries. The Model returns RxJava Observables of server replies wrapped in BaseResult, the
 * Presenter turns user actions into those calls, and the View receives the outcomes.
 */
package com.obnerio.course.courseware.study.mvp.category.edit;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.TKSubjectTreeData;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface SelfCreateEditContract {

    interface View extends IBaseView {
        /**
         * The item and position are the ones given to loadSubjectData, handed back unchanged with
         * the loaded list.
         */
        void showData(ArrayList<TKSubjectTreeData> list, TKSubjectTreeData item, int position);
        /**
         * catalogId is the parent id the add was requested under, not an id taken from the server
         * reply.
         */
        void addSuccess(String catalogId, TKSubjectTreeData selectData);
        void editSuccess(String catalogName, int position, TKSubjectTreeData selectData);
        void deleteSuccess();
    }

    interface Model extends IBaseModel {
        /**
         * An empty catalogId is allowed; the implementation then leaves the catalog key out of the
         * request.
         */
        Observable<BaseResult<ArrayList<TKSubjectTreeData>>> getSelfCreateSubjectTreeData(String catalogId, String userName);
        Observable<BaseResult<TKSubjectTreeData>> addUserCategory(String catalogId, String catalogName, String userName);
        Observable<BaseResult<TKSubjectTreeData>> editUserCategory(String catalogId, String catalogName, String userName);
        Observable<BaseResult<String>> delUserCategory(String catalogIDs, String userName);
    }

    interface Presenter {
        void loadSubjectData(String catalogId, TKSubjectTreeData item, int position);
        void addCatalog(String catalogId, String catalogName, TKSubjectTreeData selectData);
        void editCatalog(String catalogId, String catalogName, int position, TKSubjectTreeData selectData);
        void deleteCatalog(String catalogIds);
    }
}
