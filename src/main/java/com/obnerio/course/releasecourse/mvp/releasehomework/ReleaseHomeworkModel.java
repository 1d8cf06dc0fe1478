/*
 * Builds the homework release requests and the server-time request. releaseCourseware and
 * publishUnitToClass copy the ReleaseHomeworkBean's fields, the logged-in user's name and ID, and
 * the device info into a JSONObject. That object is sent as the "json" form parameter to a
 * course-server command and the reply is parsed as BaseResult<String>. getServerTime posts to a
 * separate exam API base and parses the reply straight into ServerTimeBean. On any exception, each
 * method prints it and returns null.
 */
package com.obnerio.course.releasecourse.mvp.releasehomework;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.releasecourse.model.ReleaseHomeworkBean;
import com.obnerio.course.releasecourse.model.ServerTimeBean;
import com.obnerio.database.service.UserService;

import io.reactivex.Observable;

import org.json.JSONObject;

public class ReleaseHomeworkModel implements ReleaseHomeworkContract.Model {

    @Override
    public Observable<BaseResult<String>> releaseCourseware(ReleaseHomeworkBean bean) {
        // JSONObject.put declares JSONException, hence the try. The catch also covers any failure
        // reading the bean or the login user.
        try{
            RequestParam param=new RequestParam();
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            jsonObject.put("ClassID",bean.getClassId());
            jsonObject.put("CoursePrivID",bean.getCoursePrivId());
            jsonObject.put("CourseItemPrivID",bean.getCourseItemPrivID());
            jsonObject.put("CourseItemID",bean.getCourseItemID());
            jsonObject.put("BranchID",bean.getBranchId());
            jsonObject.put("BeginDate",bean.getStartTime());
            jsonObject.put("EndDate",bean.getEndTime());
            // ResourceType is fixed at 1 here, while publishUnitToClass sends the type its caller
            // passes.
            jsonObject.put("ResourceType",1);
            // UserID goes alongside UserName; both come from UserService's login user, not from
            // the bean.
            jsonObject.put("UserID", UserService.getInstance().getLoginUser().getUserID());
            jsonObject.put("IsSetAnswerTime",bean.getIsSetAnswerTime());
            // The bean's limit answer time is sent under the AnswerTime key.
            jsonObject.put("AnswerTime",bean.getLimitAnswerTime());
            jsonObject.put("AnswerOrder",bean.getAnswerOrder());
            jsonObject.put("IsViewAnswer",bean.getIsViewAnswer());
            jsonObject.put("AllowViewPaperTime",bean.getAllowViewPaperTime());
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json",jsonObject);
            // saveResourcePriv receives the single ClassID payload, and the reply data is typed as
            // String.
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=saveResourcePriv"
                    ,"http://course.example/",param,new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class){});
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<BaseResult<String>> publishUnitToClass(ReleaseHomeworkBean bean, String courseId, int resourceType) {
        try{
            RequestParam param=new RequestParam();
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            // CourseID is the course passed in rather than a bean field. No CoursePrivID,
            // CourseItemPrivID or BranchID is sent.
            jsonObject.put("CourseID", courseId);
            jsonObject.put("CourseItemID",bean.getCourseItemID());
            // The bean's class ID value goes out under the plural ClassIDs key.
            jsonObject.put("ClassIDs",bean.getClassId());
            jsonObject.put("ResourceType",resourceType);
            jsonObject.put("BeginDate",bean.getStartTime());
            jsonObject.put("EndDate",bean.getEndTime());
            jsonObject.put("UserID", UserService.getInstance().getLoginUser().getUserID());
            jsonObject.put("IsSetAnswerTime",bean.getIsSetAnswerTime());
            jsonObject.put("AnswerTime",bean.getLimitAnswerTime());
            jsonObject.put("AnswerOrder",bean.getAnswerOrder());
            jsonObject.put("IsViewAnswer",bean.getIsViewAnswer());
            jsonObject.put("AllowViewPaperTime",bean.getAllowViewPaperTime());
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json",jsonObject);
            return HttpUtils.getInstance().customPostRequest("books/mobile.zaction?command=publishUnitToClass"
                    ,"http://course.example/",param,new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class){});
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<ServerTimeBean> getServerTime() {
        try{
            RequestParam param=new RequestParam();
            // No fields are needed, so the json parameter is sent as an empty string.
            param.addParameter("json","");
            // Uses a different base URL and path from the course commands. The proxy maps the
            // reply directly to ServerTimeBean rather than to a BaseResult wrapper.
            return HttpUtils.getInstance().customPostRequest("question/serverDate"
                    ,"http://exam.example/exam/a/7.1/api/",param,new CallClazzProxy<ServerTimeBean, ServerTimeBean>(ServerTimeBean.class){});
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
