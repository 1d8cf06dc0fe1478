/*
 * Builds the POST request for the question-bank subject tree and returns it unsubscribed, parsed
 * as a BaseResult holding an ArrayList<TKSubjectTreeData>.
 */
package com.obnerio.course.courseware.study.mvp.category.subject;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.TKSubjectTreeData;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 类描述：题库习题
 */
public class SubjectModel implements SubjectContract.Model {

    @Override
    public Observable<BaseResult<ArrayList<TKSubjectTreeData>>> getTkSubjectTreeData(String item_catalogid,String user_id) {
        try {
            RequestParam requestParam = new RequestParam();
            // The parameters go as separate form fields, not inside one JSON object as in the
            // self-created requests. typeId is added only when the id is non-empty.
            requestParam.addParameter("userId", user_id,false);
            if (!StringUtils.isEmpty(item_catalogid)) {
                requestParam.addParameter("typeId", item_catalogid,false);
            }
            // The TypeToken subclass keeps the list's element type past erasure so the reply's
            // data field parses into TKSubjectTreeData objects.
            Type type = new TypeToken<ArrayList<TKSubjectTreeData>>() {
            }.getType();
            Observable<BaseResult<ArrayList<TKSubjectTreeData>>> observable = HttpUtils.getInstance().customPostRequest("paper/jxptTreeData", "http://questionbank.example/exam/a/7.1/api/js/", requestParam, new CallClazzProxy<BaseResult<ArrayList<TKSubjectTreeData>>, BaseResult<ArrayList<TKSubjectTreeData>>>(type) {
            });
            return observable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the request threw; the caller then gets null and not an
        // Observable.
        return null;
    }
}
