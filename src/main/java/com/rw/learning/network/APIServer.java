/*
 * Declares the Retrofit endpoints the app calls on its backend, covering login and devices,
 * courses, classes, teachers, resources, papers, posts, comments, orders and payment. Every method
 * takes the full request address as its @Url argument, so the caller chooses the endpoint on each
 * call. All methods except getUnionId are form-encoded POSTs whose fields come from a single
 * ArrayMap. Each returns a Call that does nothing until executed, with the reply decoded into a
 * model type. Most replies are wrapped in BaseResult so they fit BaseCallback, while types such as
 * Call<String> cannot meet that bound and go with BaseCallbackCustom.
 */
package com.rw.learning.network;

import android.support.v4.util.ArrayMap;

import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.model.ActiveBook;
import com.rw.learning.platform.model.ActivityReply;
import com.rw.learning.platform.model.ActivitySign;
import com.rw.learning.platform.model.AddCourseVideoBean;
import com.rw.learning.platform.model.AddCoursewareBean;
import com.rw.learning.platform.model.AlipayOrder;
import com.rw.learning.platform.model.ArticleInfo;
import com.rw.learning.platform.model.AuthenticationCheck;
import com.rw.learning.platform.model.BranchTeacher;
import com.rw.learning.platform.model.BrowseResourceInfo;
import com.rw.learning.platform.model.ClassBean;
import com.rw.learning.platform.model.ClassInfo;
import com.rw.learning.platform.model.CommentResult;
import com.rw.learning.platform.model.CourseBean;
import com.rw.learning.platform.model.CourseInfo;
import com.rw.learning.platform.model.CoursewareBean;
import com.rw.learning.platform.model.DeviceInfo;
import com.rw.learning.platform.model.DocCatalogBean;
import com.rw.learning.platform.model.GetQuestionInfoByPageBean;
import com.rw.learning.platform.model.GetSoundRecordByPageBean;
import com.rw.learning.platform.model.GoodsDetailInfo;
import com.rw.learning.platform.model.GroupInfo;
import com.rw.learning.platform.model.LibResourceBean;
import com.rw.learning.platform.model.LogoInfo;
import com.rw.learning.platform.model.OneToBook;
import com.rw.learning.platform.model.OrderInfo;
import com.rw.learning.platform.model.PPTStatisticResultBean;
import com.rw.learning.platform.model.PaperBean;
import com.rw.learning.platform.model.PostListBean;
import com.rw.learning.platform.model.RelaResourceStatisticBean;
import com.rw.learning.platform.model.RelationItem;
import com.rw.learning.platform.model.RelationSearchItem;
import com.rw.learning.platform.model.RelationVideoBookBean;
import com.rw.learning.platform.model.ReplyDetailBean;
import com.rw.learning.platform.model.ResourceBean;
import com.rw.learning.platform.model.ResourceStatisticBean;
import com.rw.learning.platform.model.SellCatalogInfo;
import com.rw.learning.platform.model.ServerTimeBean;
import com.rw.learning.platform.model.SingleLoginCheckBean;
import com.rw.learning.platform.model.StudentBean;
import com.rw.learning.platform.model.SubjectCatalog;
import com.rw.learning.platform.model.TagBean;
import com.rw.learning.platform.model.TeacherAuthentication;
import com.rw.learning.platform.model.TogetherBuildTeacherBean;
import com.rw.learning.platform.model.UserBooksSubject;
import com.rw.learning.platform.ui.activities.CheckSignConditionBean;
import com.rw.learning.zengzhi.login.UserBean;
import com.rw.learning.zengzhi.thirdpart.login.ThirdpartBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface APIServer {

    /**
     * 一对多拉取返回二维码地址
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<ArrayList<ActiveBook>>> OneToMutile(@Url String url,
                                                      @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 书二维码登陆
     */

    @FormUrlEncoded
    @POST
    Call<OneToBook<String>> OneToBook(@Url String url,
                                          @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 一对多打开报名或者关闭报名
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<String>> OneToMutileActive(@Url String url,
                                        @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 查询签到是否开启
     */
    @FormUrlEncoded
    @POST
    Call<CheckSignConditionBean> checkSignConditionBean(@Url String url,
                                                        @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 新建课堂
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<String>> addActive(@Url String url,
                                     @FieldMap ArrayMap<String, Object> paramsMap);



    /**
     * 获取登录信息
     */
    @FormUrlEncoded
    @POST
    Call<UserBean<String>> login(@Url String url,
                                 @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 根据openID 获取是否建立了关联关系
     */
    @FormUrlEncoded
    @POST
    Call<ThirdpartBean> otherLogin(@Url String url,
                                   @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 更新密码接口
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<UserBean>> changePassword(@Url String url,
                                              @FieldMap ArrayMap<String, Object> paramsMap);

    @FormUrlEncoded
    @POST
    Call<AlipayOrder<String>> getZhiFu(@Url String url,
                                              @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 用户解绑设备
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<String>> unbindDevice(@Url String url,
                                              @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 删除订单
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<String>> deleteOrders(@Url String url,
                                              @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 教师认证
     */
    @FormUrlEncoded
    @POST
    Call<TeacherAuthentication<String>> teacherAuthentication(@Url String url,
                                          @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 认证审核状态
     */
    @FormUrlEncoded
    @POST
    Call<AuthenticationCheck<String>> teacherAuthenticationCheck(@Url String url,
                                                                @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 学生签到列表
     */
    @FormUrlEncoded
    @POST
    Call<ActivitySign> classSignList(@Url String url,
                                          @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 新建课堂
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<String>> creatNewClass(@Url String url,
                                          @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 帖子回复
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<ReplyDetailBean>> replyDetail(@Url String url,
                                          @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 帖子大于3个回复
     */
    @FormUrlEncoded
    @POST
    Call<ActivityReply> discussDetail(@Url String url,
                                          @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 获取设备列表
     */
    @FormUrlEncoded
    @POST
    Call<DeviceInfo<String>> getBindeDevice(@Url String url,
                                            @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 唯一登陆校验
     */
    @FormUrlEncoded
    @POST
    Call<SingleLoginCheckBean<String>> singleLoginCheck(@Url String url,
                                                        @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 资源库目录
     */
    @FormUrlEncoded
    @POST
    Call<String> getCloudBooks(@Url String url,
                                         @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 根据meetingId添加到资源关联会议
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<List<ResourceBean>>> addToRelation(@Url String url,
                                                       @FieldMap ArrayMap<String, Object> paramsMap);
    /**
     * 获取文献统计结果
     */
    @FormUrlEncoded
    @POST
    Call<PPTStatisticResultBean> getPPTStatisticResult(@Url String url,
                                               @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 文献目录
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<List<DocCatalogBean>>> getLiteratureContents(@Url String url,
                                                            @FieldMap ArrayMap<String, Object> paramsMap);
    /**
     *文献列表
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<List<ArticleInfo>>> getLiterature(@Url String url,
                                            @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * @param url
     * @param paramsMap
     * @return
     * 统计资源阅读情况 登录同行会议后，调用
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<ArrayList<ResourceStatisticBean>>>getResourceStatistic(@Url String url,
                                                                            @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * @param url
     * @param paramsMap
     * @return
     * 拉取资源文件列表数据
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<List<LibResourceBean>>> getResourceList(@Url String url,
                                                         @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 拉取课程信息接口
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<CourseInfo>> getCourseInfo(@Url String url,
                                                            @FieldMap ArrayMap<String, Object> paramsMap);


    /**
     * @param url
     * @return
     * 上传微信的unionID
     */
    @GET
    Call<String> getUnionId(@Url String url);

    /**
     * @param url
     * @param paramsMap
     * @return
     * 统计资源被阅读情况
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<ArrayList<RelaResourceStatisticBean>>>getRelaResourceStatistic(@Url String url,
                                                                                    @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * @param url
     * @param paramsMap
     * @return
     * 浏览资源
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<List<BrowseResourceInfo>>> browseResource(@Url String url,
                                                                     @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * The fields go out as a URL-encoded form, not as a multipart upload, so the server receives
     * only each value's text form; for example, an Integer 3 arrives as "3". The reply is read as
     * BaseResult<String>, so when it is handled through BaseCallback, success or failure is
     * decided by its result flag.
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<String>> formFile(@Url String url,
                                                @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 拉取课程班级数据
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<ArrayList<ClassInfo>>> getCourseClassList(@Url String url,
                                                              @FieldMap ArrayMap<String, Object> paramsMap);
    /**
     * 拍照考试或者用户考试文件下载记录
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<String>> examDownloadRecord(@Url String url,
                                                              @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 获取服务器时间
     */
    @FormUrlEncoded
    @POST
    Call<ServerTimeBean> getServerTime(@Url String url,
                                              @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 公用按钮接口
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<String>> commonRequest(@Url String url,
                                           @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 拉取课程列表数据
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<ArrayList<CourseBean>>> getCourseList(@Url String url,
                                                          @FieldMap ArrayMap<String, Object> paramsMap);
    /**
     * 查询多个班级的学生
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<ArrayList<StudentBean>>> getClassStudentsList(@Url String url,
                                                                  @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 拉取班级列表数据
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<ArrayList<ClassBean>>> getClassList(@Url String url,
                                                        @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 获取分支老师查询
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<ArrayList<BranchTeacher>>> branchTeacherList(@Url String url,
                                            @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 课程老师获取
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<ArrayList<TogetherBuildTeacherBean>>> courseTeacherList(@Url String url,
                                                                      @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 教师课程管理课程创建
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<String>> addCourse(@Url String url,
                                        @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 课程创建
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<String>> creatNewCourse(@Url String url,
                                       @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 添加常用老师
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<String>> addCommonTeacher(@Url String url,
                                               @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 课程教材获取
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<ArrayList<CourseBean>>> getCourseManageerList(@Url String url,
                                            @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 删除课程
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult> deleteCourse(@Url String url,
                                            @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 试卷创建
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<String>> addPaper(@Url String url,
                                      @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 编辑个人信息
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<String>> editMemberInfo(@Url String url,
                                      @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 常用老师编辑
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<String>> editCommonTeacher(@Url String url,
                                            @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * Returns the same AlipayOrder<String> reply as getZhiFu, and which order the server produces
     * depends only on the url and fields given. Like every method here, it sends nothing until the
     * caller invokes execute() or enqueue() on the returned Call. A Call can run only once, so a
     * retry needs call.clone().
     */
    @FormUrlEncoded
    @POST
    Call<AlipayOrder<String>> getAlipayOrder(@Url String url,
                                                        @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 我关注的人的新建的动态
     */
    @FormUrlEncoded
    @POST
    Call<PostListBean> postList(@Url String url,
                                @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 获取资源标签列表
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<List<TagBean>>> getResourceTagList(@Url String url,
                                                       @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 发布课件资源
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<String>> releaseCousewareResourse(@Url String url,
                                                          @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 我关注的人的新建的动态
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<ArrayList<RelationItem>>> getrelationList(@Url String url,
                                                              @FieldMap ArrayMap<String, Object> paramsMap);


    /**
     * 根据关键字搜索动态和头条
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<ArrayList<RelationSearchItem>>> getrelationSearchList(@Url String url,
                                                                           @FieldMap ArrayMap<String, Object> paramsMap);
    /**
     * 发布和批阅
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<String>> commitComments(@Url String url,
                                            @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 查看评论详情
     */
    @FormUrlEncoded
    @POST
    Call<CommentResult<String>> getComments(@Url String url,
                                            @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 获取用户已购图书及对应的专业名称及图标
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<List<UserBooksSubject>>> getUserBooksSubject(@Url String url,
                                                                 @FieldMap ArrayMap<String, Object> paramsMap);
    /**
     * 获取课程视频列表
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<List<AddCourseVideoBean>>> getCourseVideoList(@Url String url,
                                                                  @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 获取个人考试课件中笔记
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<ArrayList<CoursewareBean>>> getCourseWareList(@Url String url,
                                                                @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 获取教师课件列表
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<List<AddCoursewareBean>>> getTeacherCourseware(@Url String url,
                                                                @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 获取学科分类列表
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<List<SubjectCatalog>>> getSubjectCatalogList(@Url String url,
                                                                  @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 获取课件列表
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<List<CoursewareBean>>> getCoursewareList(@Url String url,
                                                                 @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 获取试卷
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<List<PaperBean>>> getExamList(@Url String url,
                                             @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 获取课程视频与教材
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<ArrayList<RelationVideoBookBean>>> getVideoBookList(@Url String url,
                                                                    @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 获取订单信息
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<ArrayList<OrderInfo>>> getOrdersList(@Url String url,
                                                         @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 上传头像
     */
    @FormUrlEncoded
    @POST
    Call<LogoInfo<String>> uploadUserLogo(@Url String url,
                                       @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 拉取分组信息
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<List<GroupInfo>>> getGroupList(@Url String url,
                                                @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 获取图书章节目录
     */
    @FormUrlEncoded
    @POST
    Call<SellCatalogInfo<String>> getCatalogInfo(
            @Url String url, @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 拉取书本基本信息
     */
    @FormUrlEncoded
    @POST
    Call<GoodsDetailInfo<String>> getBookBasicInfo(@Url String url,
                                                @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 拍照考试获取分页列表
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<List<GetSoundRecordByPageBean>>> getSoundRecordByPage(@Url String url,
                                                @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 拍照考试获取考题信息
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<List<GetQuestionInfoByPageBean>>> getQuestionInfoByPage(@Url String url,
                                                                  @FieldMap ArrayMap<String, Object> paramsMap);

    /**
     * 拉取图书信息
     */
    @FormUrlEncoded
    @POST
    Call<SellCatalogInfo<String>> getCatalogGoodsList(@Url String url,
                                                                  @FieldMap ArrayMap<String, Object> paramsMap);
}
