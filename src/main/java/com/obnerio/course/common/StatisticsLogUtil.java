/*
 * Records usage statistics as JSON rows in the local database and uploads them in batches.
 * saveStatisticsLog builds one JSON object per event and inserts it through statisticsDao.
 * sendStatisticsLog reads all stored rows and posts them with device info. It deletes exactly
 * those rows only when the server answers result 1, so rows that are not confirmed stay for a
 * later call.
 */
package com.obnerio.course.common;

import android.text.TextUtils;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.entities.StatisticsBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 统计
 */

public class StatisticsLogUtil {

    /**
     * 保存记录
     * @param CoursePrivID	课程Id
     * @param CourseItemID	
     * @param ResourceType	资源类型，-1时不写入
     * @param type	
     * @param Pages	
     * @param startTime	
     * @param endTime
     * @param recordId	记录Id，-1时不指定
     * @return
     */
    public static long saveStatisticsLog(String CoursePrivID,String CourseItemID,int ResourceType,
                                         String type,String Pages,String startTime,String endTime, long recordId){
        // A missing course id, like any exception below, makes the method return 0 instead of an
        // insert result.
        if(CoursePrivID==null||CoursePrivID.isEmpty()) return 0;
        long nRet = 0;
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            jObj.put("CoursePrivID", CoursePrivID);
            // For type "relResource" the item id is sent as CourseResID; every other type sends it
            // as CourseItemID.
            if (TextUtils.equals(type,"relResource")){//拓展资源的，id放到资源id里面去
                jObj.put("CourseResID", CourseItemID);
            }else {
                jObj.put("CourseItemID", CourseItemID);
            }
            if (ResourceType != -1) {
                jObj.put("ResourceType", ResourceType);
            }
            jObj.put("type", type);
            jObj.put("startTime", startTime);
            // endTime and Pages are left out of the JSON when empty, while startTime is always
            // written, even as null.
            if (!TextUtils.isEmpty(endTime)) {
                jObj.put("endTime", endTime);
            }
            if (!TextUtils.isEmpty(Pages)) {
                jObj.put("Pages", Pages);
            }

            StatisticsBean bean = new StatisticsBean();
            // With -1 the bean id is left unset; any other value is passed to the DAO insert as
            // the row id.
            if(recordId != -1){
                bean.setId(recordId);
            }
            bean.setContent(jObj.toString());
            nRet = CourseDatabaseHelper.getInstance().statisticsDao().insert(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nRet;
    }
    /**
     * 上传数据库中的记录到服务端
     */
    public static void sendStatisticsLog(){
        try{
            final List<StatisticsBean> statisticsBeans = CourseDatabaseHelper.getInstance().statisticsDao().getList();
            if (statisticsBeans == null || statisticsBeans.size() <= 0) {
                //无数据
                return;
            }
            JSONArray jInfo = new JSONArray();
            for (StatisticsBean bean:statisticsBeans){
                // Each row is parsed back from its stored text. A malformed row throws, and
                // nothing is sent in that call.
                jInfo.put(new JSONObject(bean.getContent()));
            }

            RequestParam requestParam = new RequestParam();
            JSONObject obj = new JSONObject();
            obj.put("infoArr", jInfo);
            // The posted "json" parameter has the shape {"infoArr": [rows...], "deviceinfo": ...}.
            obj.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            requestParam.addParameter("json", obj);
            // The request runs on the io scheduler, and the callbacks, including the delete, run
            // on the main thread.
            HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=resourceStatistic","http://teaching.example/",requestParam,new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {})
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseResult<String>>(){
                        // Errors are ignored on purpose, so the rows stay in the database for the
                        // next call.
                        @Override
                        public void onError(ApiException e) {

                        }

                        @Override
                        public void onNext(BaseResult<String> baseInfoBaseResult) {
                            super.onNext(baseInfoBaseResult);
                            if (baseInfoBaseResult.getResult() == 1){
                                // The list captured before the request is deleted, so rows
                                // inserted while the request was running survive.
                                StatisticsBean[] array = new StatisticsBean[statisticsBeans.size()];
                                statisticsBeans.toArray(array);
                                CourseDatabaseHelper.getInstance().statisticsDao().delete(array);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
