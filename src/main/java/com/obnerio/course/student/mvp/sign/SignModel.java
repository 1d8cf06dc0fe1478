/*
 * Builds the JSON bodies for the two sign-related POST calls and returns them as unsubscribed
 * Observables for the presenter to schedule. Each body carries the account, the course ID and a
 * device-info string, all wrapped under one "json" parameter. Any exception while building returns
 * null instead of an Observable.
 */
package com.obnerio.course.student.mvp.sign;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.activities.discuss.bean.PostListBean;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import org.json.JSONObject;

public class SignModel implements SignContract.Model {

    @Override
    public Observable<PostListBean> getSigns(String cid, int page, String account) {
        try {
            RequestParam param = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", account);// 用户名
            json.put("CoursePrivID", cid);// 课程号
            // Page size is fixed at 15; the caller only chooses the page index.
            json.put("PageSize", 15);
            json.put("PageIndex", page);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", json);//post请求参数需要以json格式封装，json为接口规定的字段
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=activityList", "http://course-api.example/", param
                    , new CallClazzProxy<PostListBean, PostListBean>(PostListBean.class) {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<BaseResult<String>> studentSign(String code, String cid, String acId, String account) {
        try {
            RequestParam param = new RequestParam();
            JSONObject json = new JSONObject();
            json.put("UserName", account);// 用户名
            json.put("CoursePrivID", cid);// 课程号
            if (!StringUtils.isEmpty(code)) {
                // The keyword is sent only when a code is given, so a null or empty code leaves
                // the field out of the body entirely.
                json.put("KeyWord", code);
            }
            json.put("ActivityID", acId);
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", json);//post请求参数需要以json格式封装，json为接口规定的字段

            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=studentSign", "http://course-api.example/", param
                    , new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception above; the caller receives null rather than an
        // Observable.
        return null;
    }
}
