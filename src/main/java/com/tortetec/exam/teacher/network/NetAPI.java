/*
 * Declares the HTTP endpoints of the teacher client as a Retrofit service interface. Retrofit
 * generates the implementation and resolves each relative path against the base URL of the
 * Retrofit instance that created it. Each method returns an unstarted Call, so nothing is sent
 * until the caller runs execute or enqueue, and a Call can run only once. Most endpoints post
 * form-encoded fields and parse a wrapper result type; the invigilation endpoints instead send a
 * request object as the body, or use GET with query parameters. Turning JSON into these result
 * types, and request objects into bodies, depends on the converter registered on that Retrofit
 * instance.
 */
package com.tortetec.exam.teacher.network;

import com.tortetec.exam.teacher.entity.AutoExam;
import com.tortetec.exam.teacher.entity.AutoExamPreview;
import com.tortetec.exam.teacher.entity.ChoiceQuestion;
import com.tortetec.exam.teacher.entity.ClassPeopleBean;
import com.tortetec.exam.teacher.entity.Classes;
import com.tortetec.exam.teacher.entity.ExamList;
import com.tortetec.exam.teacher.entity.ExamPublishSetting;
import com.tortetec.exam.teacher.entity.FinshWorkStudent;
import com.tortetec.exam.teacher.entity.GetVideoUrlVo;
import com.tortetec.exam.teacher.entity.HomeClassBean;
import com.tortetec.exam.teacher.entity.HomeWorkBean;
import com.tortetec.exam.teacher.entity.IsShowRadioButton;
import com.tortetec.exam.teacher.entity.ManualExam;
import com.tortetec.exam.teacher.entity.MarkingIndexBean;
import com.tortetec.exam.teacher.entity.MultipleChoice;
import com.tortetec.exam.teacher.entity.PractiseBean;
import com.tortetec.exam.teacher.entity.QuestionAnalyseBean;
import com.tortetec.exam.teacher.entity.QuestionBean;
import com.tortetec.exam.teacher.entity.SaveMarkingBean;
import com.tortetec.exam.teacher.entity.SaveWork;
import com.tortetec.exam.teacher.entity.ServerDate;
import com.tortetec.exam.teacher.entity.SmartRules;
import com.tortetec.exam.teacher.entity.Student;
import com.tortetec.exam.teacher.entity.StudentResponsInfo;
import com.tortetec.exam.teacher.entity.SuccessBean;
import com.tortetec.exam.teacher.entity.TaskStudent;
import com.tortetec.exam.teacher.entity.UploadPictureResult;
import com.tortetec.exam.teacher.entity.WorkAnalyseBean;
import com.tortetec.exam.teacher.module.invigilate.candidate.RemoteCandidate;
import com.tortetec.exam.teacher.module.invigilate.candidate.RequestBodyExamDelay;
import com.tortetec.exam.teacher.module.invigilate.candidate.RequestBodyUndoSubmit;
import com.tortetec.exam.teacher.module.invigilate.list.ExamInfo;
import com.tortetec.exam.teacher.module.invigilate.list.RequestBodyInvigilateList;
import com.tortetec.exam.teacher.module.invigilate.room.ExamRoomInfo;
import com.tortetec.exam.teacher.module.invigilate.room.RemoteClass;
import com.tortetec.exam.teacher.module.invigilate.room.RequestBodyCandidateList;
import com.tortetec.exam.teacher.vo.ManualResultVo;
import com.tortetec.exam.teacher.vo.ModuleConfig;
import com.tortetec.exam.teacher.vo.ResultCodeOnly;
import com.tortetec.exam.teacher.vo.ResultObjVo;
import com.tortetec.exam.teacher.vo.ResultVo;
import com.tortetec.exam.teacher.vo.ResultVo2;
import com.tortetec.exam.teacher.vo.ResultVo3;
import com.tortetec.exam.teacher.vo.ResultVoModle;
import com.tortetec.exam.teacher.vo.ResultWithList;
import com.tortetec.exam.teacher.vo.ResultWithListData;
import com.tortetec.exam.teacher.vo.ResultWithObject;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NetAPI {
    //登录
    @POST("js/loginapi/getToken")
    @FormUrlEncoded
    Call<ResultVo> autoLogin(@Field("code") String idCardNumber);

    /**
     * Shares its path and fields with getPractiseList. The two differ only in the type the
     * response is parsed into, so the same server reply must fit both ExamList and PractiseBean.
     */
    @POST("js/paper/list")
    @FormUrlEncoded
    Call<ResultVo<ExamList>> getExamList(@Field("userId") String userId, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("paperName") String paperName);

    @POST("js/paper/list")
    @FormUrlEncoded
    Call<ResultVo<PractiseBean>> getPractiseList(@Field("userId") String userId, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("paperName") String paperName);

    /**
     * pageNo and pageSize go out as decimal strings, for example pageNo 2 becomes the field value
     * "2"; a null className is simply not sent.
     */
    @POST("js/class/list")
    @FormUrlEncoded
    Call<ResultVo<HomeClassBean>> getHomeClassList(@Field("userId") String userId, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("className") String className);

    @POST("js/examTask/list")
    @FormUrlEncoded
    Call<ResultVo<HomeWorkBean>> getHomeWorkList(@Field("userId") String userId, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("name") String name);

    /**
     * Each map entry becomes one form field. Retrofit rejects a null map, key or value, so absent
     * options must be removed from the map rather than set to null.
     */
    @POST("js/paper/manualView")
    @FormUrlEncoded
    Call<ResultVo<ManualExam>> getYuLManualExamList(@FieldMap Map<String, String> map);

    /**
     * Takes the same map-style form as getYuLManualExamList but uses a different path and parses
     * into a ManualResultVo wrapper.
     */
    @POST("js/paper/form")
    @FormUrlEncoded
    Call<ManualResultVo<ManualExam>> getManualExamList(@FieldMap Map<String, String> map);

    /**
     * The paper password is sent as an ordinary form field alongside the user and paper ids.
     */
    @POST("js/paper/detail")
    @FormUrlEncoded
    Call<ResultVoModle<QuestionBean>> detailList(@Field("userId") String userId,
                                                 @Field("paperId") String paperId,
                                                 @Field("source") String source,
                                                 @Field("paperPassword") String paperPassword);

    /**
     * This path has no js/ prefix, unlike its neighbours, so it resolves to a different location
     * under the base URL. The reply's payload is parsed as a Boolean.
     */
    @POST("paperPassword/checkPaperPassword")
    @FormUrlEncoded
    Call<ResultObjVo<Boolean>> checkPaperPassword(@Field("userId") String userId,
                                                  @Field("paperId") String paperId,
                                                  @Field("paperPassword") String paperPassword);


    /**
     * ruleType travels as a plain string field next to paperId, and the reply is an untyped
     * ResultVo.
     */
    @POST("js/paper/delete")
    @FormUrlEncoded
    Call<ResultVo> deletePractiseList(@Field("paperId") String paperId,@Field("ruleType") String ruleType);

    /**
     * Uses the same three fields, questionId, examTaskId and location, as examTaskDetailList, but
     * a different path and result type.
     */
    @POST("js/examTask/markingIndex")
    @FormUrlEncoded
    Call<ResultVoModle<MarkingIndexBean>> examTaskMarkingIndex(@Field("questionId") String questionId,
                                                               @Field("examTaskId") String examTaskId,
                                                               @Field("location") String location
    );

    @POST("js/examTask/detail")
    @FormUrlEncoded
    Call<ResultVoModle<QuestionAnalyseBean>> examTaskDetailList(@Field("questionId") String questionId,
                                                                @Field("examTaskId") String examTaskId,
                                                                @Field("location") String location);

    /**
     * Same path as examTaskDetailList with one extra questionModel field. A null questionModel is
     * dropped from the form, which makes the request identical to examTaskDetailList.
     */
    @POST("js/examTask/detail")
    @FormUrlEncoded
    Call<ResultVoModle<QuestionAnalyseBean>> examTaskDetailListNew(@Field("questionId") String questionId,
                                                                   @Field("examTaskId") String examTaskId,
                                                                   @Field("location") String location,
                                                                   @Field("questionModel") String questionModel
    );

    /**
     * score is sent as a string, so the caller decides how the number is formatted before it is
     * posted.
     */
    @POST("js/examTask/saveMarking")
    @FormUrlEncoded
    Call<ResultVoModle<SaveMarkingBean>> examTaskSaveMarking(@Field("examStudentId") String examStudentId,
                                                             @Field("questionId") String questionId,
                                                             @Field("score") String score,
                                                             @Field("postil") String postil);

    /**
     * Same paging fields as the other list calls, with name left out of the form when it is null.
     */
    @POST("js/examTask/classList")
    @FormUrlEncoded
    Call<ResultVo<Classes>> getClassList(@Field("userId") String userId,
                                         @Field("pageNo") int pageNo,
                                         @Field("pageSize") int pageSize,
                                         @Field("name") String name);


    @POST("js/paper/treeDataType")
    @FormUrlEncoded
    Call<ResultVo<MultipleChoice>> getCategoryList(@FieldMap Map<String, String> map);

    /**
     * @param map paperId 试卷ID
     *            userId 用户ID
     *            ruleJson 规则json
     */
    @POST("js/paper/smartView")
    @FormUrlEncoded
    Call<AutoExamPreview<AutoExam>> getAutoExamList(@FieldMap Map<String, String> map);

    /**
     * Paired with deleteClassRelation: both send only userId and classId and return an untyped
     * ResultVo.
     */
    @POST("js/class/createClassRelation")
    @FormUrlEncoded
    Call<ResultVo> ClassRelation(@Field("userId") String userId, @Field("classId") String classId);


    @POST("js/class/deleteClassRelation")
    @FormUrlEncoded
    Call<ResultVo> deleteClassRelation(@Field("userId") String userId, @Field("classId") String classId);


    /**
     * @param userId     用户ID
     * @param classify   分类
     * @param classifyId 分类ID
     */
    @POST("js/paper/verifyMakeUpPaperNum")
    @FormUrlEncoded
    Call<ResultVoModle<Integer>> verifyMakeUpPaperNum(@Field("userId") String userId,
                                                      @Field("classify") String classify,
                                                      @Field("classifyId") String classifyId);


    /**
     * All task settings come from the map, so the same non-null rule for keys and values applies.
     * The reply uses the ResultVo2 wrapper.
     */
    @POST("js/examTask/save")
    @FormUrlEncoded
    Call<ResultVo2<SaveWork>> saveExam(@FieldMap Map<String, String> map);

    /**
     * @param studentId 班级ID
     * @param userId    当前登陆人的ID
     * @param pageNo    页码
     * @param pageSize  每页显示的条数
     * @param stuName   学生名
     */
    @POST("js/examTask/studentList")
    @FormUrlEncoded
    Call<ResultVo<Student>> getNewStudentList(@Field("classId") String studentId,
                                              @Field("userId") String userId,
                                              @Field("pageNo") int pageNo,
                                              @Field("pageSize") int pageSize,
                                              @Field("stuName") String stuName);

    /**
     * Same path as getNewStudentList but with no classId field in the form.
     */
    @POST("js/examTask/studentList")
    @FormUrlEncoded
    Call<ResultVo<Student>> getStudentList(@Field("userId") String userId,
                                           @Field("pageNo") int pageNo,
                                           @Field("pageSize") int pageSize,
                                           @Field("stuName") String stuName);


    /**
     * Map-style form; the reply is parsed into the ResultVo2 wrapper of TaskStudent.
     */
    @POST("js/examTask/taskStudentList")
    @FormUrlEncoded
    Call<ResultVo2<TaskStudent>> getTaskStudentList(@FieldMap Map<String, String> map);


    /**
     * Map-style form; the reply's single object is parsed as SmartRules.
     */
    @POST("js/paper/smartRule")
    @FormUrlEncoded
    Call<ResultObjVo<SmartRules>> getSmartRules(@FieldMap Map<String, String> map);

    /**
     * saveAutoExam and saveManualExam both post a map and read the same SuccessBean result,
     * differing only in path.
     */
    @POST("js/paper/saveSmartPaper")
    @FormUrlEncoded
    Call<ResultObjVo<SuccessBean>> saveAutoExam(@FieldMap Map<String, String> map);

    @POST("js/paper/saveManualPaper")
    @FormUrlEncoded
    Call<ResultObjVo<SuccessBean>> saveManualExam(@FieldMap Map<String, String> map);

    /**
     * Mirrors getCategoryList against its own path and parses into the same MultipleChoice list
     * type.
     */
    @POST("js/paper/treeDataTypeSmart")
    @FormUrlEncoded
    Call<ResultVo<MultipleChoice>> getSmartCategoryList(@FieldMap Map<String, String> map);

    @Multipart
    @POST("photoUpload")
    Call<UploadPictureResult> uploadFile(@Part MultipartBody.Part part);

    /**
     * Takes no parameters: a POST with neither form fields nor a body annotation.
     */
    @POST("question/serverDate")
    Call<ResultVoModle<ServerDate>> serverDate();

    /**
     * type 类型 1=直接发布 2=定时发布
     */
    @POST("js/examTask/getSaveExamTaskVOInfo")
    @FormUrlEncoded
    Call<ResultVo2<ExamPublishSetting>> getExamPublishSetting(@FieldMap Map<String, String> map);

    /**
     * Three string ids sent as form fields; any of them that is null is omitted.
     */
    @POST("js/examTask/replyCaseDetail")
    @FormUrlEncoded
    Call<ResultVoModle<StudentResponsInfo>> studentResponsInfo(@Field("studentId") String studentId, @Field("examTaskId") String examTaskId, @Field("examStudentId") String examStudentId);


    /**
     * status is an int and is posted as its decimal text.
     */
    @POST("js/examTask/replyCase")
    @FormUrlEncoded
    Call<ResultVo<FinshWorkStudent>> replyCase(@Field("examTaskId") String examTaskId, @Field("status") int status);


    /**
     * Sends only userId and reads a ResultVo3 wrapper around IsShowRadioButton.
     */
    @POST("js/paper/isOutlineExists")
    @FormUrlEncoded
    Call<ResultVo3<IsShowRadioButton>> isOutLineExistsDate(@Field("userId") String userId);

    /**
     * Sends only the task id; the analysis comes back as a single WorkAnalyseBean.
     */
    @POST("js/examTask/analysis")
    @FormUrlEncoded
    Call<ResultVoModle<WorkAnalyseBean>> workAnalyseBeanList(@Field("examTaskId") String examTaskId);


    /**
     * @param userId 用户ID
     */
    @POST("js/paper/choiceQuestion")
    @FormUrlEncoded
    Call<ResultVo3<ChoiceQuestion>> choiceQuestion(@Field("userId") String userId,
                                                   @Field("kgFlag") String kgFlag,
                                                   @Field("typeIds") String typeIds);

    /**
     * Sends both loginName and realName. Either one may be null, and is then left out of the form.
     */
    @POST("js/class/userList")
    @FormUrlEncoded
    Call<ResultVo<ClassPeopleBean>> selectClassUserList(@Field("classId") String classId, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("loginName") String loginName, @Field("realName") String realName);

    //本人班级列表
    @POST("js/class/selectClassRelation")
    @FormUrlEncoded
    Call<ResultVo<HomeClassBean>> selectClassRelation(@Field("userId") String userId, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("className") String className);


    /**
     * exam-api/js/invigilation/examStudentInfoList
     * userId 用户ID
     * examId 考试ID
     * classId 行政班ID
     * pageNo 页码
     * pageSize 页数
     * count 是否分页
     * name 学生姓名
     */
    @POST("exam-api/js/invigilation/examStudentInfoList")
    Call<ResultWithObject<ExamRoomInfo>> getInvigilateExamCandidateList(@Body RequestBodyCandidateList body);

    /***
     * exam-api/js/invigilation/getExamOfficeClassList
     * examId 考试id
     */
    @GET("exam-api/js/invigilation/getExamOfficeClassList")
    Call<ResultWithListData<RemoteClass>> getInvigilateExamClassList(@Query("examId") String examId);

    /***
     * exam-api/js/invigilation/examStudentInfo
     * @param examStudentId 考生ID
     */
    @GET("exam-api/js/invigilation/examStudentInfo")
    Call<ResultWithObject<RemoteCandidate>> getInvigilateExamCandidateDetail(@Query("examStudentId") String examStudentId);

    /**
     * exam-api/js/invigilation/revokeExamSubmit
     */
    @POST("exam-api/js/invigilation/revokeExamSubmit")
    Call<ResultCodeOnly> revokeExamSubmit(@Body RequestBodyUndoSubmit body);

    /**
     * 开源视频调取
     */
    @GET("video/{id}/flv")
    Call<GetVideoUrlVo> getVideoUrl(@Path("id") String id);


    /**
     * 解除切屏
     */
    @GET("exam-api/js/invigilation/removeStudentCutScreen")
    Call<ResultCodeOnly> removeStudentCutScreen(@Query("examStudentId") String examStudentId, @Query("userId") String userId);

    /**
     * 强制交卷
     */
    @GET("exam-api/js/invigilation/forceSubmitExam")
    Call<ResultCodeOnly> forceSubmitExam(@Query("examStudentId") String examStudentId, @Query("userId") String userId);

    /**
     * exam-api/js/invigilation/examDelayTime
     */
    @POST("exam-api/js/invigilation/examDelayTime")
    Call<ResultCodeOnly> examDelayTime(@Body RequestBodyExamDelay body);


    /**
     * exam-api/js/invigilation/examList
     */
    @POST("exam-api/js/invigilation/examList")
    Call<ResultWithList<ExamInfo>> getInvigilateExamList(@Body RequestBodyInvigilateList body);

    /**
     * A GET with userId as a query parameter. A null userId drops the parameter from the URL
     * entirely, and the path has no js/ prefix.
     */
    @GET("getModuleOpenSourceList")
    Call<ResultWithObject<ModuleConfig>> getModuleOpenSourceList(@Query("userId") String userId);

    /**
     * Map entries become form fields. The reply's payload is read as a string-to-string map rather
     * than as an entity type.
     */
    @POST("js/examTask/updateCutScreenPassword")
    @FormUrlEncoded
    Call<ResultVo2<Map<String, String>>> changeQiePingPassword(@FieldMap Map<String, String> params);

}
