/*
 * Holds the app's shared constants: server base addresses, request paths, event names, type codes,
 * date patterns and paging and image limits. Most request paths are built as JXPT_FINAL_COMMAND
 * plus "/mobile.zaction?command=" plus a command name. That gives host-less relative paths such as
 * books/mobile.zaction?command=classList, while a few full addresses are kept apart. Exam-service
 * paths are instead relative to API_DATE_URL. There are no methods and no mutable state, and every
 * value is a compile-time constant.
 */
package com.obnerio.course.config;

/**
 * Fields declared in an interface are implicitly public, static and final, so they are read
 * through the interface name, a static import or an implementing class. Because each is a
 * compile-time constant, Java copies its value into every class that reads it. Changing a value
 * therefore needs those classes recompiled too.
 */
public interface CourseConfig {

    /**
     * Only a bare file name with no directory part, so whatever opens it must supply the folder.
     */
    String MODEL_PROJECT_CONFIG_NAME = "projectConfig.txt";
    //编辑器 字体
    String EDITOR_FONT_COLOR_BLACK = "black";
    /**
     * Editor colours are plain lowercase colour words, not hex codes; together with black above
     * there are six choices, ending with red.
     */
    String EDITOR_FONT_COLOR_GREY = "grey";
    String EDITOR_FONT_COLOR_ORANGE = "orange";
    String EDITOR_FONT_COLOR_GREEN = "green";
    String EDITOR_FONT_COLOR_PURPLE = "purple";
    String EDITOR_FONT_COLOR_RED = "red";

    String TOKEN = "YOUR_TOKEN";
    String APP_TYPE = "JXPT";


    /**
     * Shared first segment of almost every request path below, joined without a leading slash.
     * GET_COURSE_LIST_URL, for example, becomes books/mobile.zaction?command=userCourseList.
     * Editing this one value moves all of those paths at once, but not ACTIVITY_RES_DOWNLOAD or
     * PPT_DOWNLOAD_URL, which spell books/ literally. CHANGE_PASSWORD_URL and EDIT_MEM_INFO
     * resolve to the identical path, both using the editMemberInfo command.
     */
    String JXPT_FINAL_COMMAND = "books";

    /**
     * Ends in a slash, so a relative path from this interface can follow it with no separator
     * added. ONLINE_HOST_FINAL holds the same string.
     */
    String ONLINE_HOST = "http://service.example/";
    String ONLINE_HOST_TEST = "http://203.0.113.25/";
    String ONLINE_HOST_FINAL = "http://service.example/";
    /**
     * A complete address rather than a relative path, with no trailing slash.
     */
    String GET_BOOK_CATALOG = "http://service.example/medical/press";

    /**
     * Format template with four %s slots filled in order: user name, course ID, class ID, then
     * course privilege ID. String.format with fewer than four arguments throws
     * MissingFormatArgumentException.
     */
    String STUDENT_STATISTICS_URL = "http://teach.example/studenth5/#/studentStatistics?UserName=%s&CourseID=%s&ClassID=%s&CoursePrivID=%s";
    String GO_TO_ACTIVE = "http://activate.example/ysym/code/index.zhtml";
    /**
     * Ends with code= so the class code is appended directly; the constant itself does no URL
     * encoding of that value.
     */
    String CLASS_CODE_URL = "http://edu.example/uploadAPP/html/jxzs.html?code=";


    /**
     * Title: PPT学习系统<br>
     * Description:账号修改个人密码<br>
     */
    String CHANGE_PASSWORD_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=editMemberInfo";

    /**
     * Title: PPT学习系统<br>
     * Description:获取课程列表URL<br>
     */
    String GET_COURSE_LIST_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=userCourseList";

    /**
     * Title: PPT学习系统<br>
     * Description:获取课程班级列表URL<br>
     */
    String GET_ADD_COURSE_CLASS_LIST_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=classList";

    /**
     * Title: PPT学习系统<br>
     * Description:添加用户资源<br>
     */
    String ADD_USER_RESOURSE = JXPT_FINAL_COMMAND + "/mobile.zaction?command=addUserResource";

    /**
     * Title: PPT学习系统<br>
     * Description:用户目录列表<br>
     */
    String USER_CATALOG_LIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=userCatalogList";

    /**
     * Title: PPT学习系统<br>
     * Description:获取课件列表URL<br>
     */
    String GET_COURSE_ITEM_LIST_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=courseItemListV2";

    /**
     * Title: PPT学习系统<br>
     * Description:保存创建的课程URL<br>
     */
    String CREAT_NEW_COURSE_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=saveCourse";

    /**
     * Title: PPT学习系统<br>
     * Description:保存创建的课程班级URL<br>
     */
    String CREAT_NEW_CLASS_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=saveCourseClass";

    /**
     * Title: PPT学习系统<br>
     * Description:添加课程URL<br>
     */
    String ADD_COURSE_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=enterCourse";


    /**
     * Title: PPT学习系统<br>
     * Description:添加课件界面<br>
     */
    String ADD_COURSE_WARE_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=courseReleResource";

    /**
     * Title: PPT学习系统<br>
     * Description:发布课件<br>
     */
    String RELEASE_COURSEWARE_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=saveResourcePriv";

    /**
     * Title: PPT学习系统<br>
     * Description:课程成员<br>
     */
    String GET_CLASS_STUDENT_LIST_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=classUserList";

    /**
     * Title:
     * Description:获取班级所属课程最新的ppt<br>
     */
    String GET_CLASS_COURSEWARE_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=userCourseItemListV2";

    /**
     * Title:
     * Description:获取课程班级列表<br>
     */
    String GET_COURSE_CLASS_LIST_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=courseClassList";

    /**
     * Title:  PPT学习系统<br>
     * Description: 获取已经发布的科目列表<br>
     */
    String SUBJECT_CATALOG_LIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=subjectCatalogList";

    /**
     * 新版查看课件URL
     */
    String PPT_TEMPLATE_URL = "http://teach.example//pptPlayer/slideshow.html";

    /**
     * 发布的课程统计
     */
    String PUBLISH_UNIT_TO_CLASS = JXPT_FINAL_COMMAND + "/mobile.zaction?command=publishUnitToClass";

    /**
     * Compared as exact, case-sensitive strings, so TextBook and textbook would not match.
     */
    String SOURCE_TYPE_TB = "TextBook"; //教材
    String SOURCE_TYPE_SB = "ServicesBook"; //服务


    /**
     * Title: PPT学习系统<br>
     * Description:添加用户目录<br>
     */
    String ADD_USER_CATALOG = JXPT_FINAL_COMMAND + "/mobile.zaction?command=addUserCatalog";

    /**
     * Title: PPT学习系统<br>
     * Description:修改用户目录<br>
     */
    String UPDATE_USER_CATALOG = JXPT_FINAL_COMMAND + "/mobile.zaction?command=updateUserCatalog";


    /**
     * Title: PPT学习系统<br>
     * Description:删除目录<br>
     */
    String DEL_USER_CATALOG = JXPT_FINAL_COMMAND + "/mobile.zaction?command=delUserCatalog";


    /**
     * Title: PPT学习系统<br>
     * Description:目录类型  题库<br>
     */
    String CATALOG_TYPE_TIKU = "tiku";

    /**
     * Title: PPT学习系统<br>
     * Description:目录类型  教学平台<br>
     */
    String CATALOG_TYPE_JXPT = "jxpt";

    /**
     * Title: PPT学习系统<br>
     * Description:获取本地图库图片<br>
     */
    String ADD_LOCAL_PICTURE_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=getLocalPicture";

    /**
     * Title: PPT学习系统<br>
     * Description:获取文字教材部分内容<br>
     */
    String GET_LITERATURE_CONTENTS_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=getLiteratureContents";


    /**
     * 事件类型  打开其他应用
     */
    String EVENT_COURSE_OPEN_OTHER = "courseOpenOther";
    /**
     * Event names, like the others in this interface, are compared by their string value, so two
     * constants with the same text would be indistinguishable.
     */
    String EVENT_LITERATURE_OPEN_OTHER = "literatureOpenOther";
    String EVENT_DISCUSS_OPEN_OTHER = "discussOpenOther";
    String EVENT_OPEN_CAMERA = "openCamera";
    /**
     * Starts with a digit; this is fine inside a string, and only the field name must follow Java
     * identifier rules.
     */
    String EVENT_3D_UNZIP_SUCCESS = "3DUnzipSuccess";
    String EVENT_PPT_UNZIP_SUCCESS = "pptUnzipSuccess";


    /**
     * 发出修改结束课程广播
     */
    String EVENT_QUIT_COURSE_SUCCESS = "quitCourseSuccess";

    /**
     * 教材章节
     */
    String EVENT_LOAD_TEXTBOOK_ARTICLE_SUCCESS = "loadTextBookArticleSuccess";
    String EVENT_LOAD_TEXTBOOK_ARTICLE_CATALOG_NAME = "loadTextBookArticleCatalogName";

    /**
     * 删除课程
     */
    String EVENT_DELETE_COURSE = "actionDeleteCourse";

    /**
     * 结束班级
     */
    String EVENT_END_CLASS_SUCCESS = "endClassSuccess";

    /**
     * * Title:  PPT学习系统<br>
     * * Description: 目录树、文献、已转成功的ppt、已经导入的文献 词云<br>
     */

    String BOOK_LITERATURE_LIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=bookLiteratureList";
    /**
     * Shares the books command prefix with the list path above and differs only in the command
     * name.
     */
    String SEARCH_BOOK_LITERATURE = JXPT_FINAL_COMMAND + "/mobile.zaction?command=searchBookLiterature";

    /**
     * * Title:  PPT学习系统<br>
     * * Description: 单点登录校验 <br>
     */

    String SINGLE_LOGIN_CHECK = JXPT_FINAL_COMMAND + "/mobile.zaction?command=singleLoginCheck";


    /**
     * * Title:  PPT学习系统<br>
     * * Description: 编辑课程CourseInfo  编辑课件CourseItem<br>
     */

    String EDIT_STUDY_UNITY = JXPT_FINAL_COMMAND + "/mobile.zaction?command=editCourseItem";


    /**
     * * Title:  PPT学习系统<br>
     * * Description: 批量加入班级 <br>
     */

    String COURSE_RELE_BATCH_RESOURCE = JXPT_FINAL_COMMAND + "/mobile.zaction?command=courseReleBatchResource";

    /**
     * * Title:  PPT学习系统<br>
     * * Description: 删除课程<br>
     */

    String DELETE_COURSE_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=delCourse";


    /**
     * * Title:  PPT学习系统<br>
     * * Description: 删除当前班级<br>
     */

    String DEL_CLASS = JXPT_FINAL_COMMAND + "/mobile.zaction?command=delClass";


    /**
     * * Title:  PPT学习系统<br>
     * * Description: 删除当前班级成员<br>
     */

    String DEL_CLASS_USER = JXPT_FINAL_COMMAND + "/mobile.zaction?command=delClassUser";

    /**
     * * Title:  PPT学习系统<br>
     * * Description: 删除当前课程内容<br>
     */

    String DEL_COURSE_ITEM_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=delCourseItem";

    /**
     * * Title:  PPT学习系统<br>
     * * Description: 删除课程内容资源<br>
     */

    String DEL_COURSE_ITEM_RES_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=delCourseItemRes";

    /**
     * * Title:  PPT学习系统<br>
     * * Description: 已经添加的目录、和资源<br>
     */
    String ITEM_RELA_CATALOG_LIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=itemRelaCatalogList";

    /**
     * * Title:  PPT学习系统<br>
     * * Description: 取消加入班级<br>
     */
    String COURSE_REVOCATION_RESOURCEPRIV = JXPT_FINAL_COMMAND + "/mobile.zaction?command=revocationResourcePriv";


    /**
     * * Title:  PPT学习系统<br>
     * * Description: 批量添加到云图书馆<br>
     */
    String COURSE_BATCH_SAVE_RESOURCEPRIV = JXPT_FINAL_COMMAND + "/mobile.zaction?command=batchSaveResourcePriv";


    /**
     * * Title:  PPT学习系统<br>
     * * Description: 添加课件资源（资源共享）<br>
     */
    String ADD_RESOURCE_LIBRES = JXPT_FINAL_COMMAND + "/mobile.zaction?command=addResourcelibRes";

    /**
     * * Title:  PPT学习系统<br>
     * * Description: 批量编辑班级<br>
     */
    String BATCH_GROUP_COURSE_ITEM = JXPT_FINAL_COMMAND + "/mobile.zaction?command=batchGroupCourseItem";

    /**
     * * Title:  PPT学习系统<br>
     * * Description: PPT模板上传<br>
     */
    String FORM_FILE_TO_SERVER = JXPT_FINAL_COMMAND + "/mobile.zaction?command=activityuploadResource";


    /**
     * * Title:  PPT学习系统<br>
     * * Description: 发布课程和章节信息数据<br>
     */
    String ACTIVITY_LIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=activityList";

    /**
     * * Title:  云图书馆<br>
     * * Description: 获取推送信息<br>
     */
    String GET_PUSH_INFO = JXPT_FINAL_COMMAND + "/mobile.zaction?command=getPushInfo";
    /**
     * Push commands come as a group: one to fetch push info, this one to update its flag, and the
     * next to list past pushes.
     */
    String UPDATE_PUSH_FLAG = JXPT_FINAL_COMMAND + "/mobile.zaction?command=updatePushFlag";
    String GET_PUSH_LOG_LIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=getPushLogList";

    /**
     * * Title:  PPT学习系统<br>
     * * Description: 动态形式创建课程URL<br>
     */

    String ADD_ACTIVE_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=activitycreateResource";
    /**
     * Sends to a different command from ADD_ACTIVE_URL, whose command name is
     * activitycreateResource, even though both sit under the same heading.
     */
    String UPLOAD_ACTIVITY_IMAGE = JXPT_FINAL_COMMAND + "/mobile.zaction?command=uploadActivityImg";

    /**
     * * Title:  PPT学习系统<br>
     * * Description: 课程班级导出<br>
     */

    String ACTIVITY_RES_DOWNLOAD = "books/activityResDownLoad.zaction?";


    /**
     * * Title:  PPT学习系统<br>
     * * Description:教师审核接口<br>
     */
    String TEACHER_AUTHENTICATION = JXPT_FINAL_COMMAND + "/mobile.zaction?command=teacherVerify";

    /**
     * * Title:  PPT学习系统<br>
     * * Description:教师审核接口<br>
     */
    String TEACHER_AUTHENTICATION_CHECK = JXPT_FINAL_COMMAND + "/mobile.zaction?command=teacherVerifyCheck";


    /**
     * * Title:  PPT学习系统<br>
     * * Description: 获取上传的课件列表<br>
     */

    String GET_TEACHER_COURSE_WARE_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=pptresourceList";
    /**
     * Also derived from JXPT_FINAL_COMMAND, so it follows any change to that prefix.
     */
    String PPT_USER_BOOKS = JXPT_FINAL_COMMAND + "/mobile.zaction?command=pptuserBooks";


    /**
     * * Title:  PPT学习系统<br>
     * * Description: 录音<br>
     */

    String UPLOAD_SOUND_RESOURCE = JXPT_FINAL_COMMAND + "/mobile.zaction?command=uploadSoundRecord";
    /**
     * Sound-record commands cover upload, creation, linking to an existing PPT page, lookup by
     * page, and cancelling by page.
     */
    String CREATE_SOUND_RESOURCE = JXPT_FINAL_COMMAND + "/mobile.zaction?command=createSoundResource";
    String RELA_EXISTPPTPAGESOUND = JXPT_FINAL_COMMAND + "/mobile.zaction?command=relaExistPPTPageSound";
    String GET_SOUND_RECORD_BY_PAGE = JXPT_FINAL_COMMAND + "/mobile.zaction?command=getSoundRecordByPage";
    String CANCEL_SOUND_RECORD_BY_PAGE = JXPT_FINAL_COMMAND + "/mobile.zaction?command=cancelSoundRecordByPage";


    /**
     * * Title:  PPT学习系统<br>
     * * Description: 向服务器发送评论<br>
     */

    String SEND_REPLY_TEXT = JXPT_FINAL_COMMAND + "/mobile.zaction?command=replyPost";


    /**
     * * Title:  PPT学习系统<br>
     * * Description: 增加话题<br>
     */

    String ADD_POST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=addPost";
    /**
     * Post commands: detail and delete here, with reply detail, reply delete, course-item post
     * delete and post list following.
     */
    String POST_DETAIL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=postDetail";
    String DEL_POST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=delPost";


    String REPLY_DETAIL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=replyDetail";

    String DELETE_REPLY = JXPT_FINAL_COMMAND + "/mobile.zaction?command=delReply";

    String DEL_COURSE_ITEM_POST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=delCourseItemPost";

    /**
     * Paged lists elsewhere use PAGE_SIZE or MANAGER_PAGE_SIZE; these constants alone do not fix
     * which one this command takes.
     */
    String POST_LIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=postList";

    /**
     * * Title:  PPT学习系统<br>
     * * Description: 获取班级和授权码<br>
     */
    String GET_PUBLISH_CLASS_LIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=getClassList";


    /**
     * * Title:  PPT学习系统<br>
     * * Description: pbl模块<br>
     */
    String DATE_FORMAT_YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";
    /**
     * A string flag, so it is compared with equals against "1", not numerically.
     */
    String IS_PBL = "1";
    String TYPE_SOUNDRECODING = "soundRecording";
    String TYPE_IMAGE = "image";
    String TYPE_LITERATURE = "literature";
    /**
     * The four upload type tags (pdf, img, sound, video) are short lowercase words. The
     * resourcelib_ tags further down are a separate set.
     */
    String TYPE_RESOURCE_UPLOAD_PDF = "pdf";
    String TYPE_RESOURCE_UPLOAD_IMG = "img";
    String TYPE_RESOURCE_UPLOAD_AUDIO = "sound";
    String TYPE_RESOURCE_UPLOAD_VIDEO = "video";
    /**
     * Two type names joined by a comma in one string; splitting on the comma gives 3dmodel and
     * 3dNewModel. The second equals TYPE_RESOURCE_3D.
     */
    String TYPE_COURSEWARE_RESOURCE_3D = "3dmodel,3dNewModel";

    //资源打开类型 1.关联目录  2.学习单元
    String OPEN_TYPE_RELATION = "relation";
    /**
     * Pairs with OPEN_TYPE_RELATION; the comment above maps relation to the related-catalog case
     * and study to the study-unit case.
     */
    String OPEN_TYPE_STUDY = "study";


    /**
     * Read state is the string "1" and unread is "0", so comparisons must use string equality, not
     * integer parsing.
     */
    String IS_READED = "1";
    String IS_NOT_READ = "0";


    /**
     * Each resource-library tag is resourcelib_ followed by a type word. Only IMG is upper case,
     * and since matching is case-sensitive, resourcelib_img would not equal this value.
     */
    String TYPE_RESOURCE_IMG = "resourcelib_IMG";
    String TYPE_RESOURCE_VIDEO = "resourcelib_video";
    String TYPE_RESOURCE_AUDIO = "resourcelib_audio";
    String TYPE_RESOURCE_RESOURCE_PDF = "resourcelib_pdf";
    /**
     * Its suffix 3dNewModel is exactly TYPE_RESOURCE_3D.
     */
    String TYPE_RESOURCE_3D_MODEL = "resourcelib_3dNewModel";


    String TYPE_RESOURCE_3D = "3dNewModel";

    int IMAGE_QUALITY = 280;
    int IMAGE_TYPE = 2;

    int TYPE_ACTIVE = 2;
    int TYPE_PBL = 9;

    /**
     * Integer content-type codes: 0, 1, 3, 4, 5, 6, 7 and 8 here, with 2 (TYPE_ACTIVE) and 9
     * (TYPE_PBL) just above. Each value from 0 to 9 is used exactly once across these constants,
     * so a new type needs an unused number.
     */
    int TYPE_PPT = 0;
    int TYPE_PAPER = 1;
    int TYPE_VIDEO = 3;
    int TYPE_UPLOAD_VIDEO = 4;
    int TYPE_UPLOAD_PDF = 5;
    int TYPE_RESOURCE_LIB_PDF = 8;
    int TYPE_UPLOAD_MODEL = 6;
    int TYPE_TEXT_BOOK = 7; //教材对应的pbl
    /**
     * Sits far outside the 0 to 9 range of the type codes, so it cannot collide with any of them.
     */
    int TYPE_ALREADY_LOAD_ALL_RESOURCE = 999;

    /**
     * String forms of six of the integer codes; parsing RESOURCE_TYPE_PDF gives 5, which equals
     * TYPE_UPLOAD_PDF. Codes 2, 4, 7 and 9 have no string twin here.
     */
    String RESOURCE_TYPE_PPT = "0";
    String RESOURCE_TYPE_PAPER = "1";
    String RESOURCE_TYPE_VIDEO = "3";
    String RESOURCE_TYPE_PDF = "5";
    String RESOURCE_TYPE_MODEL = "6";
    String RESOURCE_TYPE_RESOURCE_LIB_PDF = "8";
    /**
     * Equal in value to TYPE_RESOURCE_UPLOAD_VIDEO, and the next line likewise equals
     * TYPE_RESOURCE_UPLOAD_PDF, so a check against one also accepts the other.
     */
    String SEARCH_TYPE_VIDEO = "video";
    String SEARCH_TYPE_PDF = "pdf";


    /**
     * * Title:  PPT学习系统<br>
     * * Description: 获取班级下的所有课件<br>
     */
    String BOOK_CONTENTS = JXPT_FINAL_COMMAND + "/mobile.zaction?command=bookContents";

    /**
     * * Title:  PPT学习系统<br>
     * * Description: 获取文献<br>
     */
    String RELATION_LITERATURE_LIST_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=addCourseItemRes";
    /**
     * The name speaks of a literature list, but the command actually sent is addCourseItemRes.
     */
    String SEARCH_LITERATURE_LIST_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=searchLiterature";
    String GET_LITERATURE_LIST_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=literatureList";
    /**
     * The common-teacher commands cover add, edit and delete, each one a separate command name.
     */
    String ADD_COMMON_TEACHER = JXPT_FINAL_COMMAND + "/mobile.zaction?command=addCommonTeacher";
    String EDIT_COMMON_TEACHER = JXPT_FINAL_COMMAND + "/mobile.zaction?command=editCommonTeacher";
    String DELETE_COMMON_TEACHER = JXPT_FINAL_COMMAND + "/mobile.zaction?command=deleteCommonTeacher";
    String GET_LITERATURE_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=getLiterature";
    String GET_QUESTION_INFO_BY_PAGE = JXPT_FINAL_COMMAND + "/mobile.zaction?command=questionInfo";
    String QUESTION_CANCEL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=questionCancel";
    String QUESTION_INTRODUCE = JXPT_FINAL_COMMAND + "/mobile.zaction?command=questionIntroduce";


    /**
     * Another command under the same books prefix, needing no separate base address.
     */
    String RESOURCE_TAG_LIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=resourceTagList";

    /**
     * * Title:  PPT学习系统<br>
     * * Description: 下载课件地址<br>
     */
    String PPT_DOWNLOAD_URL = "books/pptResDownLoad.zaction?";


    /**
     * * Title:  PPT学习系统<br>
     * * Description: 课堂签到<br>
     */
    String CLASS_SIGN_LIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=classSignList";
    /**
     * Sign-in and class-application commands: edit the sign condition, check an application,
     * student sign-in, list applicants, and confirm one or a batch.
     */
    String EDIT_SIGN_CONDITION = JXPT_FINAL_COMMAND + "/mobile.zaction?command=editSignCondition";
    String CLASS_APPLY_CHECK = JXPT_FINAL_COMMAND + "/mobile.zaction?command=classApplyCheck";
    String STUDENT_SIGN = JXPT_FINAL_COMMAND + "/mobile.zaction?command=studentSign";
    String CLASS_APPLY_USER_LIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=classApplyUserList";
    String CLASS_APPLY_CONFIRM = JXPT_FINAL_COMMAND + "/mobile.zaction?command=classApplyConfirm";
    String CLASS_APPLY_CONFIRM_BATCH = JXPT_FINAL_COMMAND + "/mobile.zaction?command=classApplyConfirmBatch";

    /**
     * * Title:  PPT学习系统<br>
     * * Description: 课堂组织<br>
     */
    String GROUP_LIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=groupList";
    /**
     * Group commands: one for the group itself and one for resources inside a group.
     */
    String GROUP_OPERATION = JXPT_FINAL_COMMAND + "/mobile.zaction?command=groupOperation";
    String GROUP_RESOURCE_OPERATION = JXPT_FINAL_COMMAND + "/mobile.zaction?command=groupResourceOperation";

    /**
     * * Title:  PPT学习系统<br>
     * * Description: 图片教材,图片教材下载<br>
     */
    String USER_PACKAGE_ISBNLIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=userPackageISBNList";
    /**
     * Also follows the JXPT_FINAL_COMMAND prefix.
     */
    String BROWSE_RESOURCE_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=browseResource";
    String BOOK_RESOURCE_INFO = JXPT_FINAL_COMMAND + "/mobile.zaction?command=bookResourceInfo";
    String RESOURCE_ORDER = JXPT_FINAL_COMMAND + "/mobile.zaction?command=resourceOrder";

    /**
     * * Title:  PPT学习系统<br>
     * * Description: 单向二维码扫描<br>
     */
    String SCAN_QRCODE_AFFIRM = JXPT_FINAL_COMMAND + "/mobile.zaction?command=scanQRCodeAffirm";
    /**
     * * Title:  PPT学习系统<br>
     * * Description: 双向二维码扫描<br>
     */
    String SCAN_QR_CODE = JXPT_FINAL_COMMAND + "/mobile.zaction?command=scanQRCode";

    /**
     * * Title:  PPT学习系统<br>
     * * Description: payment<br>
     */
    String GENERATE_ORDER = JXPT_FINAL_COMMAND + "/mobile.zaction?command=androidGenerateOrder";
    /**
     * Order flow commands: pay, list, detail and delete, plus an exam download record.
     */
    String ANDROID_PAY = JXPT_FINAL_COMMAND + "/mobile.zaction?command=androidPay";
    String GET_ORDER_LSIT_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=orderList";
    String ORDER_DETAIL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=orderDetail";
    String ORDER_DEL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=orderDel";
    String EXAM_DOWNLOAD_RECORD = JXPT_FINAL_COMMAND + "/mobile.zaction?command=examDownloadRecord";


    /**
     * Uses zzfw_mobile.zaction rather than mobile.zaction, so it reaches a different action under
     * the same books prefix.
     */
    String ONE_CODE_NOE_BOOK = JXPT_FINAL_COMMAND + "/zzfw_mobile.zaction?command=oneBookOneCode";

    /**
     * Account commands for binding or changing a mobile number, refreshing the access token, and
     * logging out.
     */
    String BIND_MOBILE = JXPT_FINAL_COMMAND + "/mobile.zaction?command=bindMobile";
    String CHANGE_MOBILE = JXPT_FINAL_COMMAND + "/mobile.zaction?command=changeMobile";
    String REFRESH_ACCESSTOKEN = JXPT_FINAL_COMMAND + "/mobile.zaction?command=refreshAccessToken";
    String USER_LOGOUT= JXPT_FINAL_COMMAND + "/mobile.zaction?command=userLogout";

    /**
     * * Title:  PPT学习系统<br>
     * * Description: 创建活动、资源统计<br>
     */
    String CREATE_ACTIVITY = JXPT_FINAL_COMMAND + "/mobile.zaction?command=createActivity";
    /**
     * The statistic path and its result path are separate commands.
     */
    String RESOURCE_STATISTIC = JXPT_FINAL_COMMAND + "/mobile.zaction?command=resourceStatistic";
    String RESOURCE_STATISTIC_RESULT = JXPT_FINAL_COMMAND + "/mobile.zaction?command=resourceStatisticResult";


    /**
     * * Title:  PPT学习系统<br>
     * * Description: 题库接口<br>
     */
    String API_DATE_URL_TEST = "http://203.0.113.28/test_exam_app/a/6.0/api/";
    String API_DATE_URL_FINAL = "http://exam.example/exam/a/7.1/api/";
    /**
     * Set to the final exam base, so switching exam servers means changing only this alias. The
     * base ends in api/, so appending GET_EXAM_URL gives a path ending api/paper/list.
     */
    String API_DATE_URL = API_DATE_URL_FINAL;
    /**
     * The final exam base with js/ appended.
     */
    String API_DEV_URL = "http://exam.example/exam/a/7.1/api/js/";

    /**
     * Exam-service paths have no leading slash and carry no books prefix; they are meant to follow
     * API_DATE_URL, not the books host.
     */
    String GET_JXPT_TREE_DATA = "paper/jxptTreeData";
    String GET_EXAM_URL = "paper/list";
    String GET_SERVER_TIME = "question/serverDate";
    /**
     * Back to the books prefix, unlike the exam-service paths directly above.
     */
    String GET_COURSE_INFO_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=getCourse";
    String COPY_COURSE = JXPT_FINAL_COMMAND + "/mobile.zaction?command=copyCourse";
    /**
     * Class status held as the string "2", compared as text.
     */
    String ENDING_CLASS_STATUS = "2";
    String CLASS_ENDING = JXPT_FINAL_COMMAND + "/mobile.zaction?command=endCoursePriv";


    /**
     * Branch-course commands: class user list, save user, enter course, copy course and enter
     * teacher.
     */
    String BRANCH_CLASS_USER_LIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=branchClassUserList";


    String SAVE_BRANCH_USER =JXPT_FINAL_COMMAND + "/mobile.zaction?command=saveBranchUser";
    String ENTER_BRANCH_COURSE =JXPT_FINAL_COMMAND + "/mobile.zaction?command=enterBranchCourse";
    String COPY_BRANCH_COURSE =JXPT_FINAL_COMMAND + "/mobile.zaction?command=copyBracnCourse";
    String ENTER_TEACHER_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=enterTeacher";
    /**
     * * Title:  PPT学习系统<br>
     * * Description: 编辑个人信息<br>
     */
    String EDIT_MEM_INFO = JXPT_FINAL_COMMAND + "/mobile.zaction?command=editMemberInfo";

    /**
     * * Title:  PPT学习系统<br>
     * * Description: 品牌机构接口<br>
     */
    String GET_GOODS_COURSE_BY_ISBN = JXPT_FINAL_COMMAND + "/mobile.zaction?command=getGoodsCourseByISBN";
    /**
     * Brand institution commands: course classify, list and detail; goods list, classify and
     * detail; and a teacher list.
     */
    String BRANCH_COURSE_CLASSIFY_LIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=branchCourseClassifyList";
    String BRANCH_COURSE_LIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=branchCourseList";
    String GOODS_LIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=goodsList";
    String BRANCH_COURSE_DETAIL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=branchCourseDetail";
    String GOODS_CLASSIFY_LIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=goodsClassifyList";
    String GOODS_DETAIL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=goodsDetail";
    String BRANCH_TEACHER_LIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=branchTeacherList";

    /**
     * Exam paging starts at 1, while START_PAGE_INDEX starts at 0. Mixing the two shifts every
     * page by one.
     */
    int EXAM_START_PAGE_INDEX = 1;
    /**
     * Same pattern as DATE_FORMAT_YYYYMMDDHHMMSS without seconds. In these patterns MM means
     * month, mm minutes and HH the 24-hour clock.
     */
    String TK_DATE_FORMAT_YYYYMMDDHHMM = "yyyy-MM-dd HH:mm";
    String DELAY_EXAM_TASK = JXPT_FINAL_COMMAND + "/mobile.zaction?command=delayExamTask";
    /**
     * Statistic types are resource and relResource, compared as case-sensitive strings.
     */
    String STATICSTIC_TYPE_RESOURCE = "resource";
    String STATICSTIC_TYPE_RELRESOURCE = "relResource";
    /**
     * Default page length of 15 items; the manager lists use MANAGER_PAGE_SIZE of 50 instead.
     */
    int PAGE_SIZE = 15;
    /**
     * 480 by 270 is a 16:9 ratio, since 480 / 270 = 16 / 9.
     */
    int MAX_RESOURCE_WIDTH = 480;
    int MAX_RESOURCE_HEIGHT = 270;
    /**
     * The user logo limit is a 500 by 500 square.
     */
    int MAX_USER_LOGO_WIDTH = 500;
    int MAX_USER_LOGO_HEIGHT = 500;
    int MANAGER_PAGE_SIZE = 50;
    int START_PAGE_INDEX = 0;
    String RESOURCE_LIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=resourceList";
    /**
     * A course-type string matched exactly.
     */
    String COURSE_TYPE_RETAIL = "retail";
    /**
     * Class-teacher commands: course teacher list, add, delete and class teacher list.
     */
    String COURSE_TEACHER_LIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=courseTeacherList";
    String ADD_CLASS_TEACHER = JXPT_FINAL_COMMAND + "/mobile.zaction?command=addClassTeacher";
    String DELETE_CLASS_TEACHER = JXPT_FINAL_COMMAND + "/mobile.zaction?command=deleteClassTeacher";
    String CLASS_TEACHER_LIST = JXPT_FINAL_COMMAND + "/mobile.zaction?command=classTeacherList";

    /**
     * Despite the manager in its name, the command sent is courseList.
     */
    String GET_COURSE_MANAGER_LIST_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=courseList";
    String GET_INSTRUCTOR_CLASS_LIST_URL = JXPT_FINAL_COMMAND + "/mobile.zaction?command=getInstructorClassList";


    /**
     * Event names are matched by value, not by constant name. EVENT_REFRESH_IMAGE_TEXT, for
     * instance, carries eventRefreshGroup, and EVENT_REFRESH_BRANCH_ID carries
     * eventRefreshBranshId.
     */
    String EVENT_CHANGE_BUTTON_STYLE = "changeUploadButtonStyle";
    String EVENT_UPDATE_MODIFY_ADD = "updateModifyAdd";
    String EVENT_OPEN_ADD_CLASS_DIALOG = "openAddClassDialog";
    String EVENT_CREATE_CLASS_SUCCESS = "createClassSuccess";
    String EVENT_CHANGE_MESSAGE_TAB = "changeMessageTab";
    String EVENT_REFRESH_IMAGE_TEXT = "eventRefreshGroup";
    String EVENT_REFRESH_BRANCH_ID = "eventRefreshBranshId";
    /**
     * The value is openVideoCatalog even though the name omits video.
     */
    String EVENT_OPEN_CATALOG = "openVideoCatalog";

    String EVENT_ADD_COURSE_SUCCESS = "addCourseSuccess";
    String EVENT_BATCH_RELEASE_SUCCESS = "batchReleaseSuccess";
    String EVENT_RELATION_SUCCESS = "relationSuccess";
    String EVENT_ACTIVITE_OPEN_IMAGE = "eventActiveOpenImage";
    String EVENT_CREATE_COURSE = "createCourse";
    /**
     * A payload key, not an event name, though it lives among the event strings.
     */
    String RECYCLER_PAYLOAD_REFRESHSECONDREPLY = "refreshSecondReply";
    String EVENT_REFRESH_GROUP_NOT_READER_COUNT = "eventRefreshGroupNotReaderCount";
    String EVENT_REFRESH_NOT_READER_COUNT = "eventRefreshNotReaderCount";
    /**
     * Four distinct operation strings; delete and remove are different values and do not match
     * each other.
     */
    String OPERATION_TYPE_ADD = "add";
    String OPERATION_TYPE_EDIT = "edit";
    String OPERATION_TYPE_DELETE = "delete";
    String OPERATION_TYPE_REMOVE = "remove";
    /**
     * Leaving a course is also a books-prefixed command.
     */
    String QUIT_COURSE = JXPT_FINAL_COMMAND + "/mobile.zaction?command=quitCourse";
}
