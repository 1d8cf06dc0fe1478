/*
 * Defines the three roles of the add-student screen. The view receives class lists, student lists
 * and a save-success signal. The model returns RxJava Observables wrapping BaseResult replies. The
 * presenter takes the screen's requests and forwards them to the model.
 */
package com.obnerio.course.student.mvp.addStudent;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.classes.bean.ClassInfo;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.student.bean.AddStudentBean;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * 描述: 添加学生 契约类
 */
public interface AddStudentContract {
    interface View extends IBaseView {
        //显示班级列表
        void showClassList(ArrayList<ClassInfo> list);
        //显示本班中的学生列表
        void showStudentList(ArrayList<AddStudentBean> list);
        //保存成功
        void saveBranchUserSuccess();
    }

    /**
     * Unlike the presenter's getClassList, the model's version takes the user name explicitly, so
     * the presenter has to supply it.
     */
    interface Model extends IBaseModel {
        //获取 指定班级列表
        Observable<BaseResult<ArrayList<ClassInfo>>> getClassList(String courseId,String userName, String className);
        //获取 指定班级中的学生列表
        Observable<BaseResult<ArrayList<AddStudentBean>>> branchClassUserList(String branchId,String classId, String serch);
        //保存所选学生到本班中
        Observable<BaseResult<String>> saveBranchUser(String courseId,String classId, String addUserNames);
    }

    /**
     * Presenter methods return nothing; results reach the screen only through the View callbacks.
     */
    interface Presenter {
        //获取 指定班级列表
        void getClassList(String courseId,String className);
        //获取 指定班级中的学生列表
        void branchClassUserList(String branchId,String classId, String serch);
        //保存所选学生到本班中
        void saveBranchUser(String courseId,String classId, String addUserNames);
    }

}
