/*
 * User info response extending BaseResult rather than ResultVo; its nested Data holds the user's
 * name, class, exam, student number, photo and showCut value.
 */
package com.tortetec.exam_android.entity;

import com.tortetec.exam_android.result.BaseResult;

/**
 * 功能描述:用户信息Model
 */

public class GetUserInfoVO extends BaseResult {
    public Data data;
    public static class Data{
        public String id;
        public String name;
        public String className;
        public String examName;
        public String stuNo;
        public String photo;
        public int showCut;
    }
}
