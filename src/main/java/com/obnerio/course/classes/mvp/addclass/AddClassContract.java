/*
 * Defines the three roles for adding classes to a course. The model issues the network calls, and
 * the view shows the results. The presenter validates input and fills in the logged-in user's name
 * and id before it calls the model.
 */
package com.obnerio.course.classes.mvp.addclass;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.classes.bean.ClassInfo;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.index.bean.ClassBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public interface AddClassContract {
    interface  Model extends IBaseModel{
        Observable<BaseResult<ArrayList<ClassInfo>>>getClassList(String bookId,String userName,String bookType,String className);
        Observable<BaseResult<ClassBean>>createNewClass(String userId,String className,String bookId,String userName,String classIds,boolean isVerify,String bookType);
    }

    interface View extends IBaseView{
        void showData(ArrayList<ClassInfo> entities);
        /**
         * The flag is true with the new bean when a class was created, and false with null after
         * existing classes were added.
         */
        void createClassSuccess(boolean isReturnClassId,ClassBean classBean);
        void finishRefresh();
    }

    interface Presenter{
        void getClassList(String bookId,String bookType,String className,boolean isLoad);
        //创建新班级
        void createNewClass(String className,String bookId,boolean isVerify,String bookType);
        void addSelectedClass(String bookId,List<ClassInfo> classes,String bookType);
    }
}
