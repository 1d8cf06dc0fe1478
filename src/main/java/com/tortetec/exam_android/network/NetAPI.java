/*
 * Declares the HTTP endpoints the app calls on its exam and homework server as a Retrofit
 * interface. Each method maps to one relative path, which Retrofit resolves against the base URL
 * of the instance that creates it. Each returns a Call that the caller executes or enqueues,
 * except one that returns an RxJava Observable. Most requests are form-encoded POSTs whose fields
 * come from named parameters or from a map the caller builds. A few are GETs with query or path
 * values, one is multipart and one sends a serialized object body, with responses decoded into the
 * listed entity, bean and result types.
 */
package com.tortetec.exam_android.network;

import com.tortetec.exam_android.bean.CutScreenInfoVo;
import com.tortetec.exam_android.bean.ExamExtInfoVo;
import com.tortetec.exam_android.bean.SaveCutScreenInfoRequestBody;
import com.tortetec.exam_android.entity.CancelSignUp;
import com.tortetec.exam_android.entity.ClassicErrorData;
import com.tortetec.exam_android.entity.CollectionDetailVo;
import com.tortetec.exam_android.entity.CollectionVo;
import com.tortetec.exam_android.entity.Exam;
import com.tortetec.exam_android.entity.ExamDetailVo;
import com.tortetec.exam_android.entity.ExamListEntity;
import com.tortetec.exam_android.entity.ExamNoticeEntity;
import com.tortetec.exam_android.entity.ExamTaskInfoResultVo;
import com.tortetec.exam_android.entity.GetUserInfoVO;
import com.tortetec.exam_android.entity.GetVideoUrlVo;
import com.tortetec.exam_android.entity.HomeVo;
import com.tortetec.exam_android.entity.HomeWorkAnalysisVo;
import com.tortetec.exam_android.entity.JobAnalysisVo;
import com.tortetec.exam_android.entity.KnowledgePointAnalyzeVo;
import com.tortetec.exam_android.entity.LoginVo;
import com.tortetec.exam_android.entity.NewTabBean;
import com.tortetec.exam_android.entity.ProResult;
import com.tortetec.exam_android.entity.QuestionTypeBean;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.entity.SaveAllAnswer;
import com.tortetec.exam_android.entity.SaveSignUpVo;
import com.tortetec.exam_android.entity.ServerDataVo;
import com.tortetec.exam_android.entity.SignUpDetailVo;
import com.tortetec.exam_android.entity.SignUpListVo;
import com.tortetec.exam_android.entity.SignUpVo;
import com.tortetec.exam_android.entity.TaskLeftTimeResultVO;
import com.tortetec.exam_android.entity.TimeVo;
import com.tortetec.exam_android.entity.UploadPictureResult;
import com.tortetec.exam_android.module.analysis.examination.bean.ExaminationAnalysisVo;
import com.tortetec.exam_android.result.BaseResult;
import com.tortetec.exam_android.result.CheckExamIsDelayResult;
import com.tortetec.exam_android.result.CheckExamPackageResult;
import com.tortetec.exam_android.result.ExamRespondInfoResult;
import com.tortetec.exam_android.result.ExamSubmitResult;
import com.tortetec.exam_android.result.SaveAnswerFlowResult;
import com.tortetec.exam_android.result.SubjectFilterResultForExam;
import com.tortetec.exam_android.result.SubjectFilterResultForHomework;
import com.tortetec.exam_android.result.SwitchScreenPassResult;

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

import rx.Observable;

public interface NetAPI {
    // 登录接口
    @FormUrlEncoded
    @POST("appLogin")
    Call<LoginVo> login(@FieldMap Map<String, String> params);

    // 获取服务端时间
    @GET("question/serverDate")
    Call<TimeVo> getSevereTime();

    // 自动登录接口
    @FormUrlEncoded
    @POST("loginapi/getToken")
    Call<ResultVo> autoLogin(@Field("code") String code);

    // 作业首页接口
    @FormUrlEncoded
    @POST("question/homePageData")
    Call<HomeVo> homeData(@FieldMap Map<String, String> params);

    // 待做作业列表
    @FormUrlEncoded
    @POST("examTask/list")
    Call<Exam> myHomeWorkList(@FieldMap Map<String, String> params);

    /**
     * Password change request; the map's keys become form field names exactly as given, so the
     * caller alone decides which fields are sent, and the response is the generic ResultVo.
     */
    @FormUrlEncoded
    @POST("appRepassword")
    Call<ResultVo> appRepassword(@FieldMap Map<String, String> params);

    //新待做作业列表
    @FormUrlEncoded
    @POST("examTask/list")
    Call<NewTabBean> myNewHomeWorkList(@FieldMap Map<String, String> params);

    /**
     * Same examTask/list request as myHomeWorkList and myNewHomeWorkList, which read the response
     * as Exam and NewTabBean. This variant wraps NewTabBean in an RxJava 1 Observable, which
     * Retrofit can return only if the building instance has a matching RxJava call adapter
     * factory; otherwise creating the call throws IllegalArgumentException. The adapter's
     * Observable is cold, so the request is sent on each subscription, not when this method is
     * called.
     */
    @FormUrlEncoded
    @POST("examTask/list")
    Observable<NewTabBean> myNewHomeWorkListTest(@FieldMap Map<String, String> params);

    //待考列表
    @FormUrlEncoded
    @POST("exam/list")
    Call<Exam> examList(@FieldMap Map<String, String> params);

    // 待做作业详情(我的作业)
    @FormUrlEncoded
    @POST("examTask/detail")
    Call<ExamDetailVo> myHomeWorkDetail(@FieldMap Map<String, String> params);

    // 待考详情
    @FormUrlEncoded
    @POST("exam/detail")
    Call<ExamDetailVo> examDetail(@FieldMap Map<String, String> params);

    // 开始考试
    @FormUrlEncoded
    @POST("question/examStart")
    Call<ServerDataVo> examStart(@FieldMap Map<String, String> params);

    // 作业信息
    @FormUrlEncoded
    @POST("examTask/examTaskInfo")
    Call<ExamTaskInfoResultVo> examTaskInfo(@FieldMap Map<String, String> params);

    // 错题列表
    @FormUrlEncoded
    @POST("questionWrong/wrongList")
    Call<Exam> wrongList(@FieldMap Map<String, String> params);

    // 错题练习详情
    @FormUrlEncoded
    @POST("questionWrong/wrongPaperDetail")
    Call<ExamDetailVo> wrongPaperDetail(@FieldMap Map<String, String> params);

    // 经典错题详情顶部
    @FormUrlEncoded
    @POST("questionWrong/typeListAsNum")
    Call<ClassicErrorData> typeListAsNum(@FieldMap Map<String, String> params);

    // 错题本获取练题方式内容
    @FormUrlEncoded
    @POST("questionWrong/questionModelList")
    Call<QuestionTypeBean> getQuestionType(@FieldMap Map<String, String> params);

    // 按题号保存答案
    @FormUrlEncoded
    @POST("exam/saveAnswerByNum")
    Call<ResultVo> saveAnswerPart(@FieldMap Map<String, String> params);

    // 错题最后的提交保存
    @FormUrlEncoded
    @POST("questionWrong/saveAnswerAll")
    Call<ResultVo> updataToServerWrong(@FieldMap Map<String, String> params);

    // 保存到错题本
    @FormUrlEncoded
    @POST("questionWrong/saveWrongPaper")
    Call<ResultVo> saveWrongPaper(@FieldMap Map<String, String> params);

    // 错题按题号保存答案
    @FormUrlEncoded
    @POST("questionWrong/saveAnswerByNum")
    Call<ResultVo> saveAnswerByNum(@FieldMap Map<String, String> params);

    // 上传本次考试信息
    @FormUrlEncoded
    @POST("uploadMachineInfo")
    Call<SaveSignUpVo> uploadMachineInfo(@Field("examId") String uploadExamId, @Field("examStudentId") String uploadStudentId,
                                         @Field("machineInfo") String uploadMachineInfo, @Field("examType") int uploadExamType);

    //保存作业信息
    @FormUrlEncoded
    @POST("examTask/saveFlow")
    Call<ResultVo> saveWorkFlow(@Field("result") String result);

    // 错题获取学科
    @FormUrlEncoded
    @POST("questionWrong/majorList")
    Call<ProResult> majorList(@FieldMap Map<String, String> params);

    // 保存作业答案
    @FormUrlEncoded
    @POST("examTask/saveAnswerAll")
    Call<SaveAllAnswer> saveAnswerAll(@FieldMap Map<String, String> params);

    //获取知识点分析列表
    @FormUrlEncoded
    @POST("exam/typeAnalysisList")
    Call<KnowledgePointAnalyzeVo> typeAnalysisList(@FieldMap Map<String, String> params);

    // 作业提交以后的结果页
    @FormUrlEncoded
    @POST("examTask/analysis")
    Call<HomeWorkAnalysisVo> analysis(@FieldMap Map<String, String> params);

    // 考试提交以后的分析
    @FormUrlEncoded
    @POST("exam/analysis")
    Call<HomeWorkAnalysisVo> eaxmanalysis(@FieldMap Map<String, String> params);

    // 题目分析接口
    @FormUrlEncoded
    @POST("examTask/analysisList")
    Call<JobAnalysisVo> analysisList(@FieldMap Map<String, String> params);

    // 报名列表接口
    @FormUrlEncoded
    @POST("signup/findStudentSignupPage")
    Call<SignUpListVo> signUpList(@Field("userId") String userId, @Field("pageNo") int mNextPage, @Field("pageSize") int mPageSize);

    // 考生管理的界面接口(是否显示部分功能)
    @FormUrlEncoded
    @POST("signup/checkSignPermission")
    Call<SignUpVo> showSignUpTab(@Field("userId") String userId);

    // 报名安排详情接口
    @FormUrlEncoded
    @POST("signup/signupExamInfo")
    Call<SignUpDetailVo> signUpDetail(@Field("userId") String userId, @Field("signupExamId") String signupExamId, @Field("signupExamMemberId") String signupExamMemberId);

    // 报名安排以后保存信息接口
    @FormUrlEncoded
    @POST("signup/commitSignup")
    Call<SaveSignUpVo> saveSignUp(@Field("userId") String userId, @Field("signupExamId") String signupExamId, @Field("signupExamMemberId") String signupExamMemberId, @Field("params") String params);

    // 取消报名
    @FormUrlEncoded
    @POST("signup/rollbackSignup")
    Call<CancelSignUp> cancelSignUp(@Field("userId") String userId, @Field("signupExamMemberId") String signupExamMemberId);

    // 收藏
    // 按类型查询题目数量
    @FormUrlEncoded
    @POST("questionCollect/typeListAsNum")
    Call<CollectionVo> collectionTypeList(@FieldMap Map<String, String> params);

    //查询考试是否延迟
    @FormUrlEncoded
    @POST("answer-api/checkExamIsDelay")
    Call<CheckExamIsDelayResult> checkExamIsDelay(@Field("examStudentId") String examStudentId, @Field("userId") String userId);

    // 按类型查询题目
    @FormUrlEncoded
    @POST("questionCollect/detailList")
    Call<CollectionDetailVo> detailList(@FieldMap Map<String, String> params);

    /**
     * Remaining-time check for a homework task under the examTask prefix; the caller's map
     * supplies every field, so a missing key is noticed only by the server.
     */
    @FormUrlEncoded
    @POST("examTask/checkTaskLeftTime")
    Call<TaskLeftTimeResultVO> checkTaskLeftTime(@FieldMap Map<String, String> params);

    //单题保存答案数据流
    @FormUrlEncoded
    @POST("answer-api/saveAnswerFlow")
    Call<SaveAnswerFlowResult> saveAnswerFlow(@Field("examStudentFlowJson") String examStudentFlowJson);

    //查询试卷包状态
    @FormUrlEncoded
    @POST("answer-api/checkExamPackage")
    Call<CheckExamPackageResult> checkExamPackage(@Field("examId") String examId, @Field("paperId")String paperId);

    /**
     * 上传图片
     */
    @Multipart
    @POST("photoUpload")
    Call<UploadPictureResult> uploadFile(@Part MultipartBody.Part file);


    /**
     * 考试公告
     */
    @FormUrlEncoded
    @POST("answer-api/toNotice")
    Call<ExamNoticeEntity> getExamNoticeData(@Field("examStudentId") String examStudentId, @Field("userId") String userId);


    /**
     * 查询学生该次考试对应的视频编号
     */
    @GET("video/{id}/flv")
    Call<GetVideoUrlVo> getVideoUrl(@Path("id") String examStudentId);


    /**
     * 考试列表
     */
    @FormUrlEncoded
    @POST("answer-api/list")
    Call<ExamListEntity> getExamListData(@Field("userId") String userId, @Field("pageNo") int currentPage, @Field("pageSize") int size, @Field("examName") String examName, @Field("questionTypeId") String questionTypeId);

    /**
     * 学生知识点分析接口
     */
    @FormUrlEncoded
    @POST("exam-api/report")
    Call<ExaminationAnalysisVo> examinationAnalysis(@Field("json") String uploadJson);

    /**
     * Each entry of the regIdParam map is sent as its own form field, with keys and values
     * URL-encoded by Retrofit because the annotation leaves encoded at its default of false.
     */
    @FormUrlEncoded
    @POST("cancelRequipment")
    Call<ResultVo> cancelRequipment(@FieldMap Map<String, String> regIdParam);

    @FormUrlEncoded
    @POST("answer-api/checkCutScreenPassword")
    Call<SwitchScreenPassResult> checkSwitchScreenPassword(@Field("password") String switchScreenPassWord, @Field("userId") String userId
            , @Field("examStudentId") String examStudentId, @Field("examId") String examId);

    //作业切屏密码校验
    @FormUrlEncoded
    @POST("examTask/checkCutScreenPassword")
    Call<SwitchScreenPassResult> homeworkCheckSwitchScreenPassword(@Field("password") String switchScreenPassWord, @Field("userId") String userId
            , @Field("examStudentId") String examStudentId, @Field("examId") String examId);

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("answer-api/getUserInfo")
    Call<GetUserInfoVO> getUserInfo(@Field("username") String username, @Field("examStudentId") String examStudentId);

    //考生学科分类列表
    @FormUrlEncoded
    @POST("answer-api/treeDataByUserId")
    Call<SubjectFilterResultForExam> getStudentExamSubjects(@FieldMap Map<String, String> params);

    //作业学科分类列表
    @FormUrlEncoded
    @POST("examTask/treeDataByUserId")
    Call<SubjectFilterResultForHomework> getStudentHomeworkSubjects(@FieldMap Map<String, String> params);

    /**
     * GET with examId in the query string under the examTask prefix;
     * getExamQuestionModelAndQuestionScore sends the identical query to the answer-api prefix, and
     * both return ExamExtInfoVo. A null examId makes Retrofit omit the parameter instead of
     * sending an empty value.
     */
    @GET("examTask/getQuestionModelAndQuestionScore")
    Call<ExamExtInfoVo> getHomeworkQuestionModelAndQuestionScore(@Query("examId") String examId);

    /**
     * Same query key and response type as the request above; only the path prefix differs.
     */
    @GET("answer-api/getQuestionModelAndQuestionScore")
    Call<ExamExtInfoVo> getExamQuestionModelAndQuestionScore(@Query("examId") String examId);

    /**
     * Takes no parameters, so it is a plain GET of the questionWrong path returning the same
     * ExamExtInfoVo shape as the two per-exam lookups above.
     */
    @GET("questionWrong/getAllQuestionModelInfo")
    Call<ExamExtInfoVo> getAllQuestionModelInfo();

    /**
     * Not form-encoded: the Retrofit instance's converter serializes the request object into the
     * whole request body, so field names on the wire follow that converter's mapping of
     * SaveCutScreenInfoRequestBody. A null argument makes Retrofit throw IllegalArgumentException.
     */
    @POST("answer-api/saveStudentCutScreenInfo")
    Call<BaseResult> saveStudentCutScreenInfo(@Body SaveCutScreenInfoRequestBody info);

    /**
     * Reads cut-screen status under the same answer-api prefix as the save call above, with
     * examStudentId carried in the query string.
     */
    @GET("answer-api/getExamStudentCutScreenStatus")
    Call<CutScreenInfoVo> getExamStudentCutScreenStatus(@Query("examStudentId") String examStudentId);

    /**
     * Although its name begins with get, this posts five form fields to a save endpoint and
     * returns ExamRespondInfoResult. Unlike uploadMachineInfo, which pairs machineInfo with an
     * exam type, it sends machineInfo and regId together with the user, exam and exam student
     * identifiers.
     */
    @FormUrlEncoded
    @POST("answer-api/saveAppExamStartInfo")
    Call<ExamRespondInfoResult> getAppExamStartInfo(@Field("userId") String userId
            , @Field("examId") String examId
            , @Field("examStudentId") String examStudentId
            , @Field("machineInfo") String machineInfo
            , @Field("regId") String regId);
    /**
     * The whole submission travels as one form field named json, so the caller must serialize the
     * answer payload to a string first; examinationAnalysis uses the same single json field.
     */
    @FormUrlEncoded
    @POST("answer-api/submitExamFromApp")
    Call<ExamSubmitResult> submitExamFromApp(@Field("json") String uploadJson);
}
