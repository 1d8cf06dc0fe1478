/*
 * Declares the subject catalog screen: the model fetches a user's subject catalog list, the
 * presenter loads it, and the view shows the list and ends its refresh state.
 */
package com.obnerio.mine.mvp.subject;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.mine.bean.SubjectCatalog;

import io.reactivex.Observable;

import java.util.List;

public interface SelectSubjectContract {
    interface Presenter {
        void getSubjectData();
    }
    interface View extends IBaseView {
        void showData(List<SubjectCatalog> data);

        void finishRefresh();
    }
    interface Model extends IBaseModel {
        Observable<BaseResult<List<SubjectCatalog>>> getSubjectData(String userName);
    }
}
