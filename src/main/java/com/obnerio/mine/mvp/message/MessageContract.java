/*
 * Declares the MVP roles for the push-message list. The presenter loads a page by type and marks
 * messages read, and the model issues both requests with the user name. The view gets the list
 * with a count, a failure signal, a read-success callback and a refresh-finished call.
 */
package com.obnerio.mine.mvp.message;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.mine.bean.PushLogList;

import io.reactivex.Observable;

import java.util.List;

public interface MessageContract {

    interface View extends IBaseView {

        void getDataError();

        void showData(List<PushLogList> pushLogLists, String count);

        void updateAllReaderSuccess(String logId);

        void finishRefresh();

    }

    interface Presenter {

        void getData(String type, int pageIndex);

        void updatePushFlag(String type, String logId);
    }

    interface Model extends IBaseModel {

        Observable<BaseResult<List<PushLogList>>> getPushLogList(String type, int pageIndex, String userName);

        Observable<BaseResult<String>> updatePushFlag(String loginType, String logID, String userName);

    }

}
