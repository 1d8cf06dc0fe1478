/*
 * Builds the request for one page of sign posts and returns the HTTP call as an Observable of
 * PostListBean, leaving subscription and threading to the caller.
 */
package com.obnerio.course.activities.sign.mvp.sign;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.activities.discuss.bean.PostListBean;

import io.reactivex.Observable;

import org.json.JSONObject;

public class SignModel implements SignContract.Model {
    @Override
    public Observable<PostListBean> getSigns(String coursePrivId, int pageIndex, String userName) {
        Observable<PostListBean> observable = null;
        try {
            RequestParam param = new RequestParam();

            // All fields go into one JSON object sent under the single form key "json". The page
            // size is fixed at 15, so with the 0-based cursor pageIndex 2 asks for items 30 to 44.
            JSONObject json = new JSONObject();

            json.put("UserName",userName);//用户名
            json.put("CoursePrivID",coursePrivId);//课程私有ID
            json.put("PageSize",15);//每页数据条数
            json.put("PageIndex",pageIndex);//游标(0，1，2......)
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());//设备信息

            param.addParameter("json",json);

            observable = HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=activityList",
                    "http://api.example/",
                    param,
                    new CallClazzProxy<PostListBean, PostListBean>(PostListBean.class) {

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return observable;
    }
}
