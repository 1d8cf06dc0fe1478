/*
 * Declares the view, model and presenter roles for publishing study items to classes: the
 * presenter takes course and item IDs, asks the model (which also needs the user name) for an
 * Observable, and reports back through the view's list, refresh and success callbacks.
 */
package com.obnerio.course.coursemanage.mvp.publish;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.PublishClassBean;

import io.reactivex.Observable;

import java.util.List;

public interface PublishStudyItemContract {
    interface View extends IBaseView {
        /**
         * total carries the server's count as a string, passed alongside the class list.
         */
        void showData(List<PublishClassBean> data,String total);

        void finishRefresh();

        void publishSuccess();
    }

    interface Model extends IBaseModel {
        Observable<BaseResult<List<PublishClassBean>>> getPublishClassList(String courseID, String sItemIDs,String userName);

        Observable<BaseResult<String>> publishUnitToClass(String courseID,
           String sItemIDs,String sClassIDs,int resourceType,String sPublishDate,String sEndDate,String userName);
    }

    interface Presenter {
        void getPublishClassList(String courseID, String sItemIDs);

        void publishUnitToClass(String courseID,
                                        String sItemIDs,String sClassIDs,
                                        int resourceType,String sPublishDate,String sEndDate);
    }
}
