package com.obnerio.mine.mvp.authentication;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.mine.bean.AuthenticationCheck;
import com.obnerio.mine.bean.TeacherAuthentication;

import io.reactivex.Observable;

/**
 * 功能介绍：老师身份认证
 */
public interface AuthenticationContract {

    interface Presenter{

        /**
         * 发送验证
         * @param name 姓名
         * @param school 学校
         * @param subject 学科
         * @param phone 电话
         * @param code 代码
         * @param photoPath 证件图片路径
         */
        void submitAuthentication(String name, String school, String subject, String phone, String code, String photoPath);

        /**
         * 获取认证模式
         */
        void getAuthenticationType(boolean isCheck);

        String createImagePath(String imageName);
    }

    interface View extends IBaseView{
        /**
         * 展示认证模式
         */
        void showAuthenCheck(AuthenticationCheck<String> authentication);

        void submitSuccess();
    }

    interface Model extends IBaseModel{

        /**
         * 获取认证模式
         * @param userName 用户名
         * @return 认证模式
         */
        Observable<AuthenticationCheck<String>> getAuthenticationType(String userName);

        /**
         * 提交认证
         * @param userName 用户名
         */
        Observable<TeacherAuthentication<String>> submitAuthentication(String name, String school, String subject, String phone, String code, String photoPath, String userName);
    }
}
