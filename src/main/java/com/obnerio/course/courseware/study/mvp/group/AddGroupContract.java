/*
 * Declares the contract for managing a course's resource groups. It covers listing the groups,
 * changing groups through an operation string, applying an operation to course items within a
 * group, and sending several course items to a group in one batch. Presenter methods take UI
 * inputs, including a list position. Model methods additionally take the user name, which the
 * presenter supplies.
 */
package com.obnerio.course.courseware.study.mvp.group;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.GroupInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public interface AddGroupContract {
    interface View extends IBaseView {
        void showData(List<GroupInfo> courseList);

        /**
         * Receives back the operation, position and groupName that the presenter was called with.
         * None of these come from the server response.
         */
        void operationSucccess(String operation, int position, String groupName);

        void resourceOperationSuccess();

        void batchGroupSuccess();
    }

    interface Presenter {
        /**
         * Only the course id is needed here. The presenter adds the login user's name.
         */
        void getGroupList(String courseId);

        /**
         * The parameter named type here is what the presenter passes to the model as the
         * operation.
         */
        void groupOperation(String courseId, String groupName, String groupid, String type, int position);

        /**
         * resourceIds is a single string and is sent unchanged as the course item ids.
         */
        void groupResourceOperation(String resourceIds, String groupId, String operation);

        /**
         * Unlike groupResourceOperation, this call carries courseId and no operation.
         */
        void batchGroupCourseItem(String resourceIds, String groupId, String courseId);
    }

    interface Model extends IBaseModel {
        Observable<BaseResult<ArrayList<GroupInfo>>> getGroupList(String courseId, String userName);

        Observable<BaseResult<String>> groupOperation(String courseId, String groupName, String groupIds, String operation, String userName);

        Observable<BaseResult<String>> groupResourceOperation(String resourceIds, String groupId, String operation, String userName);

        Observable<BaseResult<String>> batchGroupCourseItem(String resourceIds, String groupId, String courseId, String userName);
    }
}
