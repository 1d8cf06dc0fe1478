/*
 * Builds the five batch-release requests. Four of them share one pattern: a JSONObject of fields
 * ending with a device info value is attached as the json parameter of a POST to a course-service
 * command, and the reply is parsed into a BaseResult. getServerTime instead posts to a separate
 * exam API and maps the reply straight onto ServerTimeBean. Every method catches any exception
 * while building, prints it and returns null, so a build failure reaches the caller as a null
 * return rather than an error observable.
 */
package com.obnerio.course.releasecourse.mvp.batchrelease;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.releasecourse.model.ReleaseHomeworkBean;
import com.obnerio.course.releasecourse.model.ServerTimeBean;
import com.obnerio.database.service.UserService;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchReleaseModel implements BatchReleaseContract.Model {
    @Override
    public Observable<BaseResult<ArrayList<CoursewareBean>>> getCourseManageList(String classId, String coursePrivId,
                                                                                 String userName,
                                                                                 String userId,
                                                                                 int pageIndex) {
        Observable<BaseResult<ArrayList<CoursewareBean>>> observable = null;
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject param = new JSONObject();
            // User name and ID come from the arguments here, unlike the other commands, which read
            // UserName from the logged-in user. A null argument is dropped, since org.json's put
            // removes the key for a null value.
            param.put("UserName", userName);
            param.put("UserID", userId);
            param.put("ClassID", classId);
            param.put("CoursePrivID", coursePrivId);
            // The page size is fixed at 50 for every call; only pageIndex varies, and it is sent
            // without any range check.
            param.put("PageSize", 50);
            param.put("PageIndex", pageIndex);
            param.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            requestParam.addParameter("json", param);
            // TypeToken keeps the list's element type at runtime, so the data can be parsed into
            // CoursewareBean objects.
            Type type = new TypeToken<ArrayList<CoursewareBean>>() {
            }.getType();

            observable = HttpUtils.getInstance()
                    .<BaseResult<ArrayList<CoursewareBean>>>customPostRequest(
                            "books/mobile.zaction?command=userCourseItemListV2",
                            "http://course.publisher.example/", requestParam, new CallClazzProxy
                                    <BaseResult<ArrayList<CoursewareBean>>, BaseResult<ArrayList<CoursewareBean>>>(type) {
                            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return observable;
    }

    @Override
    public Observable<BaseResult<String>> withdraw(String classId, String coursePrivId, String courseItemId, String courseId,
                                                   String courseItemPrivId, String examTaskId, String userId) {
        Observable<BaseResult<String>> observable = null;
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject param = new JSONObject();
            // UserName is read from the logged-in user, whereas UserID is taken from the userId
            // argument.
            param.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            param.put("ClassID", classId);
            param.put("CoursePrivID", coursePrivId);
            param.put("CourseItemPrivID", courseItemPrivId);
            param.put("CourseItemID", courseItemId);
            param.put("CourseID", courseId);
            param.put("UserID", userId);
            // The key is spelled ExamtaskID here but ExamTaskId in delayExamTask; JSON keys are
            // case-sensitive, so renaming either one changes what the server receives.
            param.put("ExamtaskID", examTaskId);
            param.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            requestParam.addParameter("json", param);

            // The three write commands all reply with BaseResult<String>, so String.class is
            // passed in place of a TypeToken.
            observable = HttpUtils.getInstance()
                    .<BaseResult<String>>customPostRequest(
                            "books/mobile.zaction?command=revocationResourcePriv",
                           "http://course.publisher.example/", requestParam, new CallClazzProxy
                                    <BaseResult<String>, BaseResult<String>>(String.class) {
                            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return observable;
    }

    @Override
    public Observable<BaseResult<String>> delayExamTask(String examTaskId, int delayTime) {
        Observable<BaseResult<String>> observable = null;
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject param = new JSONObject();
            param.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            // delayTime goes out as a JSON number with no unit conversion or bounds check, so zero
            // or a negative value is sent unchanged.
            param.put("ExamTaskId", examTaskId);
            param.put("DelayTime", delayTime);
            param.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            requestParam.addParameter("json", param);

            observable = HttpUtils.getInstance()
                    .<BaseResult<String>>customPostRequest(
                            "books/mobile.zaction?command=delayExamTask",
                            "http://course.publisher.example/", requestParam, new CallClazzProxy
                                    <BaseResult<String>, BaseResult<String>>(String.class) {
                            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return observable;
    }

    @Override
    public Observable<BaseResult<String>> batchRelease(String classId, String branchId,
                                                       String coursePrivId,
                                                       JSONArray resourceArray,
                                                       ReleaseHomeworkBean  releaseHomeworkBean) {
        Observable<BaseResult<String>> observable = null;
        // A null releaseHomeworkBean makes the getter calls below throw a NullPointerException,
        // which this catch turns into a null return.
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject param = new JSONObject();
            // Both user fields come from the logged-in user, which is why batchRelease takes no
            // user argument.
            param.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            param.put("UserID", UserService.getInstance().getLoginUser().getUserID());
            param.put("ClassID", classId);
            param.put("BranchID", branchId);
            param.put("CoursePrivID", coursePrivId);
            // The JSONArray is nested as an array value rather than turned into a string, so
            // CourseItemInfos reaches the server as a real JSON array.
            param.put("CourseItemInfos", resourceArray);
            //开始时间 YYYY-MM-DD hh:mm:ss
            param.put("BeginDate", releaseHomeworkBean.getStartTime());
            //结束时间 YYYY-MM-DD hh:mm:ss
            param.put("EndDate",releaseHomeworkBean.getEndTime());
            //限时答题yes/no  只针对测试（Exam）
            param.put("IsSetAnswerTime", releaseHomeworkBean.getIsSetAnswerTime());
            //答题时长（Int）(分钟) 只针对测试（Exam）
            param.put("AnswerTime", releaseHomeworkBean.getLimitAnswerTime());
            //答案顺序（Int）0 随机，1固定 只针对测试（Exam）
            param.put("AnswerOrder", releaseHomeworkBean.getAnswerOrder());
            //是否查看解析(Int） 只针对测试（Exam）
                /*
                    '1':"允许重做",
                    "2":"完成后可看参考答案",
                    "3":不允许查看参考答案",
                    "4":"做题中实时学生掌握情况",
                    "5":"完成后可看参考答案,做题中实时学生掌握情况",
                                            */
            param.put("IsViewAnswer", releaseHomeworkBean.getIsViewAnswer());
            //允许查看试卷时间 (分钟)只针对测试（Exam）
            param.put("AllowViewPaperTime", releaseHomeworkBean.getAllowViewPaperTime());
            param.put("deviceinfo", DeviceUtil.getDeviceInfo36());

            requestParam.addParameter("json", param);

            observable = HttpUtils.getInstance()
                    .<BaseResult<String>>customPostRequest(
                            "books/mobile.zaction?command=batchSaveResourcePriv",
                           "http://course.publisher.example/", requestParam, new CallClazzProxy
                                    <BaseResult<String>, BaseResult<String>>(String.class) {
                            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return observable;
    }

    @Override
    public Observable<ServerTimeBean> getServerTime() {
        Observable<ServerTimeBean> observable = null;
        try {
            RequestParam requestParam = new RequestParam();
            // No fields are sent; the json parameter is a plain empty string rather than a
            // JSONObject.
            String param = "";

            requestParam.addParameter("json", param);

            // Uses a different base and path from the course commands, and the response type is
            // ServerTimeBean itself rather than a BaseResult wrapper, so the whole reply is mapped
            // onto that class.
            observable = HttpUtils.getInstance()
                    .<ServerTimeBean>customPostRequest(
                            "question/serverDate",
                            "http://exam.publisher.example/exam/a/7.1/api/", requestParam, new CallClazzProxy
                                    <ServerTimeBean, ServerTimeBean>(ServerTimeBean.class) {
                            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return observable;
    }
}
