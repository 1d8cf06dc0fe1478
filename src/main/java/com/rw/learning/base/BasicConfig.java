/*
 * Holds the app's shared settings as static fields: feature flags, server hosts, paging and image
 * limits, role and type codes, and the full address of each server endpoint. Most endpoint
 * addresses join one of two host fields, JXPT_SERVER or SERVER, with a path and a command query,
 * so changing a host moves every address built from it. Static final fields made only of literals
 * and other constants are compile-time constants that Java copies into each class that reads them,
 * so changing one needs a full rebuild. The other fields are computed once when the class
 * initializes, in textual order, and later writes to the non-final fields do not reach values
 * already derived from them.
 */
package com.rw.learning.base;

import android.os.Environment;

/**
 * 全局变量
 */
public class BasicConfig {
    /**
     * These switches are compile-time constant booleans, so a branch guarded by one can be dropped
     * at compile time when it is false, and classes that read them keep the old value until they
     * are recompiled.
     */
    public static final boolean IS_LOG_ON = false;        //日志开关
    public static final boolean IS_MAKE_BOOK_MODEL = false;    //制作书模式开关
    public static final boolean IS_ENCRYPTION = true;        //是否进行加固处理
    public static final String TOKEN = "YOUR_TOKEN";

    //服务器地址
    public static final boolean IS_DEBUG = false;              //测试环境切换

    public static final String FINAL_TEST_HOST = "http://192.168.33.161:7070/";

    public static final String FORMAL_HOST = "http://portal.example/";
    /**
     * Base of JXPT_SERVER. Like every host here it ends with a slash, because each path appended
     * below starts with "books/" and has no leading slash of its own.
     */
    public static final String JXPT_FINAL_HOST = "http://teaching.example/";
    /**
     * ONLINE_HOST and ONLINE_HOST_STATIC hold the same text but feed different fields:
     * GET_BOOK_CATALOG reads the first and GET_STATIC_SOURCE the second, so either can be changed
     * without moving the other.
     */
    public static final String ONLINE_HOST = "http://library.example/";
    public static final String ONLINE_HOST_STATIC = "http://library.example/";
    /**
     * Base of SERVER, the host for most zzfw_mobile commands such as registration, devices,
     * orders, notes and usage logs.
     */
    public static final String ZZ_FINAL_HOST = "http://service.example/";

    /**
     * Holds no leading dot, so a file name built from it needs the dot added by the caller.
     */
    public static final String FILE_TYPE = "jpg";
    /**
     * When this string is passed to FileProvider as its authority, it has to match the authority
     * declared for that provider, or no content URI can be produced for the file.
     */
    public static final String FILE_CONTENT_FILEPROVIDER = "com.rw.learning.fileprovider";
    /**
     * Both parts are constants, so this is fixed at compile time as ONLINE_HOST followed by
     * "medical/catalog".
     */
    public static final String GET_BOOK_CATALOG = ONLINE_HOST + "medical/catalog";
    /**
     * Ends with a slash, so a resource's relative path can be appended directly.
     */
    public static final String GET_STATIC_SOURCE = ONLINE_HOST_STATIC + "booksource/";
    /**
     * This value is not a compile-time constant because it calls the Android storage API. It is
     * evaluated once, when the class first initializes, and stays fixed for the rest of the
     * process.
     */
    public static final String ASSETS_PATH = Environment.getExternalStorageDirectory().getPath();
    /**
     * A bare folder name with no separator. Callers have to resolve it against a parent directory
     * themselves.
     */
    public static final String NETWORK_CACHE_DIR = "networkCache";

    //教学平台地址
    public static final String JXPT_SERVER = JXPT_FINAL_HOST;

    //调用Server地址
    public static final String SERVER =ZZ_FINAL_HOST;

    /**
     * This field is not final, so code may reassign it. API_DEV_URL, GET_EXAM_URL and
     * GET_SERVER_TIME copy its value at class initialization, though, so a later reassignment does
     * not change them.
     */
    public static String API_DATE_URL = "http://exam.example/exam/a/5.0/api/";
    /**
     * Must stay below API_DATE_URL, since initializers run in textual order and this one reads
     * that field's value. It yields the exam base followed by "js/".
     */
    public static String API_DEV_URL = API_DATE_URL + "js/";
    /**
     * This field is final but is not a compile-time constant, because API_DEV_URL is not final. It
     * is set once at initialization to the exam base, then "js/", then "paper/list".
     */
    public static final String GET_EXAM_URL = API_DEV_URL + "paper/list";
    /**
     * Unlike GET_EXAM_URL, this reads API_DATE_URL directly, so its path has no "js/" segment: the
     * exam base followed by "question/serverDate".
     */
    public static final String GET_SERVER_TIME = API_DATE_URL + "question/serverDate";
    /**
     * TASK_ID1 to TASK_ID9 start as the distinct values 1 to 9. They are not final, so they stay
     * distinct only as long as no code reassigns one of them.
     */
    public static int TASK_ID1 = 1;
    public static int TASK_ID2 = 2;
    public static int TASK_ID3 = 3;
    public static int TASK_ID4 = 4;
    public static int TASK_ID5 = 5;
    public static int TASK_ID6 = 6;
    public static int TASK_ID7 = 7;
    public static int TASK_ID8 = 8;
    public static int TASK_ID9 = 9;

    /**
     * Paging has two bases. General list requests count pages from 0, while exam requests
     * (EXAM_START_PAGE_INDEX) count from 1, so the first exam page is index 1, not 0.
     */
    public static final int START_PAGE_INDEX = 0;//网络请求开始页码
    public static final int EXAM_START_PAGE_INDEX = 1;//网络请求开始页码
    /**
     * The default batch is 15 items per request. MANAGER_PAGE_SIZE asks for 50 per request.
     */
    public static final int PAGE_SIZE = 15;//一组网络请求数量
    public static final int MANAGER_PAGE_SIZE = 50;//一组网络请求数量
    /**
     * Together with MAX_RESOURCE_HEIGHT this is a 16:9 box, since 480 / 270 = 16 / 9.
     */
    public static final int MAX_RESOURCE_WIDTH = 480;//最大资源图片宽度
    public static final int MAX_RESOURCE_HEIGHT = 270;//最大资源图片高度
    public static final int IMAGE_QUALITY = 280;//图片显示质量
    /**
     * The avatar limit is a square box, 500 by 500.
     */
    public static final int MAX_USER_LOGO_WIDTH = 500;//上传用户头像最大宽度
    public static final int MAX_USER_LOGO_HEIGHT = 500;//上传用户头像最大高度
    /**
     * The pad and phone app ids are separate, non-final strings, so code that picks one by device
     * type can also replace it at run time.
     */
    public static String APPID_PAD = "YOUR_PAD_APP_ID";
    public static String APPID_PHONE = "YOUR_PHONE_APP_ID";

    public static String APP_TYPE = "JXPT";//app号(教学平台)
    public static String SOURCE_TYPE_SB = "ServicesBook";
    public static int IMAGE_TYPE = 2;

    /**
     * Site ids are held as strings, not numbers, so they have to be compared with equals rather
     * than ==. "35" is the default, with "36" and "33" as alternatives.
     */
    public static String SITE_ID = "35";//站点
    public static String SITE_ID_36 = "36";//站点
    public static String SITE_ID_33 = "33";//站点

    //角色
    public static final String ROLE_ADMIN = "Admin";
    /**
     * The student role's text is "Common". Role checks compare against this exact, case-sensitive
     * string.
     */
    public static final String ROLE_STUDENT = "Common";
    public static final String ROLE_TEACHER = "Teacher";

    public static final String FLG_YES = "Y";
    /**
     * PUB_STATUS and IS_READED are both "1", and IS_NOT_READ is "0", so a raw "1" can only be read
     * correctly once you know which field it came from.
     */
    public static final String PUB_STATUS = "1";
    public static final String IS_NOT_READ = "0";
    public static final String IS_READED = "1";
    /**
     * OPEN_TYPE_* and STATICSTIC_TYPE_* are separate sets of string tags. The relation and
     * resource pair of one set should not be mixed with the other.
     */
    public static final String OPEN_TYPE_RELATION = "relation";
    public static final String OPEN_TYPE_STUDY = "study";
    public static final String STATICSTIC_TYPE_RELRESOURCE = "relResource";
    public static final String STATICSTIC_TYPE_RESOURCE = "resource";

    //资源类型
    public static final int RESOURCE_TYPE_PPT = 0;
    /**
     * TYPE_PPT has the same value, 0, as RESOURCE_TYPE_PPT. The int kinds 0 to 5 are all distinct,
     * so a switch on them has one case per kind.
     */
    public static final int TYPE_PPT = 0;
    public static final int TYPE_PAPER = 1;
    public static final int TYPE_ACTIVE = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_UPLOAD_VIDEO = 4;
    /**
     * The value 5 shares the numeric range of the resource kinds above. Any new kind needs a
     * number other than 0 to 5.
     */
    public static final int TYPE_ALREADY_LOAD_ALL_RESOURCE = 5;
    /**
     * String type tags are case-sensitive. "resourcelib_IMG", for example, mixes lower and upper
     * case and must be matched exactly.
     */
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_LITERATURE = "literature";
    public static final String TYPE_SOUNDRECODING = "soundRecording";
    public static final String TYPE_RESOURCE_AUDIO = "resourcelib_audio";
    public static final String TYPE_RESOURCE_IMG = "resourcelib_IMG";
    public static final String TYPE_RESOURCE_VIDEO = "resourcelib_video";
    /**
     * Upload tags ("sound", "img", "video") differ from the resource-library tags above, so
     * library items and uploads cannot be confused by tag.
     */
    public static final String TYPE_RESOURCE_UPLOAD_AUDIO = "sound";
    public static final String TYPE_RESOURCE_UPLOAD_IMG = "img";
    public static final String TYPE_RESOURCE_UPLOAD_VIDEO = "video";

    /**
     * Host and path are chosen independently. This login address joins the teaching-platform host
     * with the zzfw_mobile path, not SERVER.
     */
    public static final String LOGINUSER_URL = JXPT_SERVER + "books/zzfw_mobile.zaction?command=singleLogin";
    /**
     * Addresses ending in "?", like this one and the three below, expect their query parameters to
     * be appended directly, with no extra separator.
     */
    public static final String VIDEO_URL = SERVER + "books/zzfw_VideoDownload2.zaction?";
    public static final String BOOKDOWN_URL = SERVER + "books/zzfw_BookDownload.zaction?";
    public static final String PPT_DOWNLOAD_URL = JXPT_SERVER + "books/pptResDownLoad.zaction?";
    public static final String ACTIVITY_RES_DOWNLOAD = JXPT_SERVER + "books/activityResDownLoad.zaction?";
   //课程获取路径
    public static final String GET_COURSE_MANAGER_LIST_URL = JXPT_SERVER + "books/mobile.zaction?command=courseList";
    /**
     * Each mobile.zaction address already carries a command parameter, so any further parameters
     * must be added after an "&".
     */
    public static final String GET_TEACHER_COURSE_WARE_URL = JXPT_SERVER + "books/mobile.zaction?command=pptresourceList";
    public static final String GET_COURSE_INFO_URL = JXPT_SERVER + "books/mobile.zaction?command=getCourse";
    public static final String CLASS_SIGN_LIST = JXPT_SERVER + "books/mobile.zaction?command=classSignList";
    public static final String CLASS_TEACHER_LIST = JXPT_SERVER + "books/mobile.zaction?command=classTeacherList";
    /**
     * A class status value, not an address, even though it sits among the class endpoints.
     */
    public static final String ENDING_CLASS_STATUS = "2";
    public static final String CLASS_ENDING = JXPT_SERVER + "books/mobile.zaction?command=endCoursePriv";
    public static final String QUESTION_INTRODUCE = JXPT_SERVER + "books/mobile.zaction?command=questionIntroduce";
    public static final String BRANCH_TEACHER_LIST = JXPT_SERVER + "books/mobile.zaction?command=branchTeacherList";
    /**
     * EDIT_MEM_INFO and CHANGE_PASSWORD_URL are the same address, so both reach one server
     * command.
     */
    public static final String EDIT_MEM_INFO = JXPT_SERVER + "books/mobile.zaction?command=editMemberInfo";
    public static final String EXAM_DOWNLOAD_RECORD = JXPT_SERVER + "books/mobile.zaction?command=examDownloadRecord";
    /**
     * Registration goes to SERVER, unlike the teaching-platform commands around it.
     */
    public static final String REGISTER_URL = SERVER + "books/zzfw_mobile.zaction?command=register";
    public static final String CHANGE_PASSWORD_URL = JXPT_SERVER + "books/mobile.zaction?command=editMemberInfo";
    public static final String BROWSE_RESOURCE_URL = JXPT_SERVER + "books/mobile.zaction?command=browseResource";
    public static final String QUESTION_CANCEL = JXPT_SERVER + "books/mobile.zaction?command=questionCancel";
    public static final String EDIT_SIGN_CONDITION = JXPT_SERVER + "books/mobile.zaction?command=editSignCondition";
    public static final String ADD_RES_COURSE_LOG = JXPT_SERVER + "books/mobile.zaction?command=addResourceLog";
    public static final String CHECK_SIGN_CONDITION = JXPT_SERVER + "books/mobile.zaction?command=checkSignCondition";
    public static final String GET_LITERATURE_LIST_URL = JXPT_SERVER + "books/mobile.zaction?command=literatureList";
    public static final String STUDENT_SIGN = JXPT_SERVER + "books/mobile.zaction?command=studentSign";
    public static final String GET_LITERATURE_URL = JXPT_SERVER + "books/mobile.zaction?command=getLiterature";
    public static final String MOBILE_REGISTER_URL = SERVER + "books/zzfw_mobile.zaction?command=mobileRegist";
    /**
     * An absolute address, so changing JXPT_SERVER or SERVER leaves it where it is. The same holds
     * for QRCODE_URL and SEACHER_URL.
     */
    public static final String FORGET_PASSWORD_URL = "http://login.example/tofindbyemailpage";
    public static final String QRCODE_URL = "http://qr.example/z.html?";
    public static final String RELEASE_COURSEWARE_URL = JXPT_SERVER + "books/mobile.zaction?command=saveResourcePriv";
    public static final String GET_LITERATURE_CONTENTS_URL = JXPT_SERVER + "books/mobile.zaction?command=getLiteratureContents";
    public static final String RELATION_LITERATURE_LIST_URL = JXPT_SERVER + "books/mobile.zaction?command=addCourseItemRes";
    public static final String GET_ADD_COURSE_CLASS_LIST_URL = JXPT_SERVER + "books/mobile.zaction?command=classList";
    public static final String CREAT_NEW_CLASS_URL = JXPT_SERVER + "books/mobile.zaction?command=saveCourseClass";
    public static final String ACTIVITY_LIST = JXPT_SERVER + "books/mobile.zaction?command=activityList";
    public static final String CREATE_ACTIVITY = JXPT_SERVER + "books/mobile.zaction?command=createActivity";
    public static final String UPLOAD_ACTIVITY_IMAGE = JXPT_SERVER + "books/mobile.zaction?command=uploadActivityImg";
    public static final String GET_COURSE_CLASS_LIST_URL = JXPT_SERVER + "books/mobile.zaction?command=courseClassList";
    public static final String CREAT_NEW_COURSE_URL = JXPT_SERVER + "books/mobile.zaction?command=saveCourse";
    public static final String GET_COURSE_ITEM_LIST_URL = JXPT_SERVER + "books/mobile.zaction?command=courseItemListV2";
    public static final String EDIT_STUDY_UNITY = JXPT_SERVER + "books/mobile.zaction?command=editCourseItem";
    public static final String GET_CLASS_COURSEWARE_URL = JXPT_SERVER + "books/mobile.zaction?command=userCourseItemListV2";
    public static final String GET_CLASS_STUDENT_LIST_URL = JXPT_SERVER + "books/mobile.zaction?command=classUserList";
    public static final String RESOURCE_STATISTIC = JXPT_SERVER + "books/mobile.zaction?command=resourceStatistic";
    public static final String RESOURCE_STATISTIC_RESULT = JXPT_SERVER + "books/mobile.zaction?command=resourceStatisticResult";
    public static final String USER_PACKAGE_ISBNLIST = JXPT_SERVER + "books/mobile.zaction?command=userPackageISBNList";
    public static final String UPGRADE_URL = JXPT_SERVER + "books/mobile.zaction?command=appVersion";
    public static final String ADD_CLASS_TEACHER = JXPT_SERVER + "books/mobile.zaction?command=addClassTeacher";
    public static final String COURSE_TEACHER_LIST = JXPT_SERVER + "books/mobile.zaction?command=courseTeacherList";
    public static final String DELETE_CLASS_TEACHER = JXPT_SERVER + "books/mobile.zaction?command=deleteClassTeacher";
    public static final String DELETE_COURSE_URL = JXPT_SERVER + "books/mobile.zaction?command=delCourse";
    public static final String ADD_COURSE_URL = JXPT_SERVER + "books/mobile.zaction?command=enterCourse";
    public static final String GET_COURSE_LIST_URL = JXPT_SERVER + "books/mobile.zaction?command=userCourseList";//学生课程
    public static final String DEL_COURSE_ITEM_URL = JXPT_SERVER + "books/mobile.zaction?command=delCourseItem";
    public static final String DEL_COURSE_ITEM_RES_URL = JXPT_SERVER + "books/mobile.zaction?command=delCourseItemRes";
    public static final String REPLY_DETAIL = JXPT_SERVER + "books/mobile.zaction?command=replyDetail";
    public static final String DISCUSS_DETAIL = JXPT_SERVER + "books/mobile.zaction?command=discussDetail";
    public static final String SEND_REPLY_TEXT = JXPT_SERVER + "books/mobile.zaction?command=replyPost";
    public static final String EDIT_COMMON_TEACHER = JXPT_SERVER + "books/mobile.zaction?command=editCommonTeacher";
    public static final String ADD_COMMON_TEACHER = JXPT_SERVER + "books/mobile.zaction?command=addCommonTeacher";
    public static final String DELETE_COMMON_TEACHER = JXPT_SERVER + "books/mobile.zaction?command=deleteCommonTeacher";
    public static final String TEACHER_AUTHENTICATION = JXPT_SERVER + "books/mobile.zaction?command=teacherVerify";
    public static final String TEACHER_AUTHENTICATION_CHECK = JXPT_SERVER + "books/mobile.zaction?command=teacherVerifyCheck";
    public static final String SINGLE_LOGIN_CHECK = JXPT_SERVER + "books/mobile.zaction?command=singleLoginCheck";
    /**
     * This group of device and bookshelf commands uses SERVER with the zzfw_mobile path.
     */
    public static final String UPLOAD_USER_LOGO_URL = SERVER + "books/zzfw_mobile.zaction?command=editMemberLogo";
    public static final String UNBINDDEVICES_URL = SERVER + "books/zzfw_mobile.zaction?command=unbindDevice";
    public static final String GET_BINDE_DEVICE_URL = SERVER + "books/zzfw_mobile.zaction?command=getEquipmentList";
    public static final String UNBIND_DEVICE_URL = SERVER + "books/zzfw_mobile.zaction?command=unbindEquipment";
    public static final String SIMULTUSERRBOOKS_URL = SERVER + "books/zzfw_mobile.zaction?command=userBooks";
    public static final String PPT_USER_BOOKS = JXPT_SERVER + "books/mobile.zaction?command=pptuserBooks";
    public static final String PPT_USER_BOOKS_SUBJECT = SERVER + "books/zzfw_mobile.zaction?command=userBooksSubject";
    /**
     * Uses a "method" query key on a different page, not "command", so extra parameters follow its
     * own format.
     */
    public static final String DELETEUSERBOOKS_URL = SERVER + "clientServer.htm?method=deleteUserBooks";
    public static final String CANCEL_SOUND_RECORD_BY_PAGE = JXPT_SERVER + "books/mobile.zaction?command=cancelSoundRecordByPage";
    public static final String GET_SOUND_RECORD_BY_PAGE = JXPT_SERVER + "books/mobile.zaction?command=getSoundRecordByPage";
    public static final String GET_QUESTION_INFO_BY_PAGE = JXPT_SERVER + "books/mobile.zaction?command=questionInfo";
    public static final String SEARCH_LITERATURE_LIST_URL = JXPT_SERVER + "books/mobile.zaction?command=searchLiterature";
    public static final String COPY_COURSE = JXPT_SERVER + "books/mobile.zaction?command=copyCourse";
    public static final String CREATE_SOUND_RESOURCE = JXPT_SERVER + "books/mobile.zaction?command=createSoundResource";
    public static final String UPLOAD_SOUND_RESOURCE = JXPT_SERVER + "books/mobile.zaction?command=uploadSoundRecord";
    public static final String SEND_VIDEO_CLICK_LOG = SERVER + "books/zzfw_mobile.zaction?command=uploadClickVideoInfo";//点击视频统计
    public static final String SEND_PIC_CLICK_LOG = SERVER + "books/zzfw_mobile.zaction?command=uploadClickPicInfo";//点击图片统计
    public static final String FORM_FILE_TO_SERVER = JXPT_SERVER + "books/mobile.zaction?command=activityuploadResource";
    public static final String ADD_ACTIVE_URL = JXPT_SERVER + "books/mobile.zaction?command=activitycreateResource";
    public static final String ADD_COURSE_WARE_URL = JXPT_SERVER + "books/mobile.zaction?command=courseReleResource";
    /**
     * Social login also joins JXPT_SERVER with the zzfw_mobile path.
     */
    public static final String GET_OTHER_LOGIN = JXPT_SERVER + "books/zzfw_mobile.zaction?command=socialLogin";
    public static final String ADD_RESOURCE_LIBRES = JXPT_SERVER + "books/mobile.zaction?command=addResourcelibRes";
    public static final String ADD_USER_RESOURSE = JXPT_SERVER + "books/mobile.zaction?command=addUserResource";
    public static final String ADD_LOCAL_PICTURE_URL = JXPT_SERVER + "books/mobile.zaction?command=getLocalPicture";
    public static final String ONE_CODE_MUTILE_BOOKS = SERVER + "books/zzfw_mobile.zaction?command=allBookOneCode";// 一码多书接口
    public static final String ONE_CODE_MUTILE_BOOKS_LIST = SERVER + "books/zzfw_mobile.zaction?command=allBookOneCodeList";// 一码多书列表接口
    public static final String ONE_CODE_NOE_BOOK = SERVER + "books/zzfw_mobile.zaction?command=oneBookOneCode";// 一码单本接口
    /**
     * Ends with an empty "querys=" value, so appended search text becomes that parameter's value.
     * It has to be URL-encoded so that characters like "&" stay part of the query.
     */
    public static final String SEACHER_URL = "http://search.example/medical/books/resource/search.zhtml?AccureType=&SearchType=1&SType=WestMedBook&querys=";//搜索链接
    public static final String CATALOG_GOOD_LSIT_URL = SERVER + "books/zzfw_mobile.zaction?command=catalogGoodsList";  // 目录下商品列表接口
    public static final String COMMIT_COMMENT_URL = SERVER + "books/zzfw_mobile.zaction?command=addGoodsComment";  // 评论
    public static final String DOWNLOAD_NOTE_URL = SERVER + "books/zzfw_mobile.zaction?command=downloadNotes";  // 下载笔记接口
    public static final String SYNC_NOTE_URL = SERVER + "books/zzfw_mobile.zaction?command=uploadNotes";  // 同步笔记接口
    public static final String SEND_BOOKMARK_LOG = SERVER + "books/zzfw_mobile.zaction?command=uploadBookMark";  // 客户端书签统计
    public static final String GET_NOT_READ = SERVER + "books/zzfw_mobile.zaction?command=unreadCount";  // 获取未读消息数
    public static final String SELL_CATALOG_LIST_URL = SERVER + "books/zzfw_mobile.zaction?command=sellCatalogList";  // 站点目录列表
    public static final String BOOK_BASIC_INFO_URL = SERVER + "books/zzfw_mobile.zaction?command=bookBasicInfo";  // 站点图书基本信息
    public static final String CHAGEPASSWORD_URL = SERVER + "books/zzfw_mobile.zaction?command=changePassword";  // 修改密码
    public static final String BOOK_COMMENT_LIST_URL = SERVER + "books/zzfw_mobile.zaction?command=bookCommentList";  // 图书评论列表
    public static final String SHARE_DETAIL_LIST = SERVER + "books/zzfw_mobile.zaction?command=notesShareDetail";  // 笔记分享详细接口
    public static final String SHARE_USER_LIST = SERVER + "books/zzfw_mobile.zaction?command=notesShareUsers";  // 笔记分享人接口
    /**
     * The order commands on this line and the next three (create, list, continue payment, cancel)
     * all go to SERVER.
     */
    public static final String ALIPAY_ORDER_URL = SERVER + "books/zzfw_mobile.zaction?command=orderGenerate";  // 支付宝生成订单
    public static final String GET_ORDER_LSIT_URL = SERVER + "books/zzfw_mobile.zaction?command=userOrder";  // 我的订单
    public static final String CHANGE_ORDER_ZHIFU = SERVER + "books/zzfw_mobile.zaction?command=continuePayOrder";// 继续支付
    public static final String DELETE_ORDER_URL = SERVER + "books/zzfw_mobile.zaction?command=delOrder";  // 取消订单
    public static final String CHECK_EQUIPMENT_STATUS = SERVER + "books/zzfw_mobile.zaction?command=checkEquipmentStatus";  // 检查设备状态
    public static final String SEND_SMS_URL = SERVER + "books/zzfw_mobile.zaction?command=sMSSend";  // 发送手机验证码
    public static final String GRANT_OPENBOOK_URL = SERVER + "books/zzfw_mobile.zaction?command=grantOpenBook";  // 授权
    public static final String SEND_SEARCH_LOG = SERVER + "books/zzfw_mobile.zaction?command=uploadBookSearchInfo";  // 上传搜索统计日志
    public static final String SEND_QUESTION_LOG = SERVER + "books/zzfw_mobile.zaction?command=uploadAnswerInfo";  // 上传答题统计日志
    public static final String SEND_READER_LOG = SERVER + "books/zzfw_mobile.zaction?command=uploadBrosweInfo";  // 上传阅读统计日志
    public static final String SEND_CLIENT_LOG = SERVER + "books/zzfw_mobile.zaction?command=uploadClientUseInfo";  // 上传客户端使用情况
    /**
     * From here on the message box, resource library groups, tags and subject catalog all use
     * JXPT_SERVER.
     */
    public static final String RESOURCE_LIST = JXPT_SERVER + "books/mobile.zaction?command=resourceList";      //获取消息盒子的资源列表
    public static final String GROUP_RESOURCE_OPERATION = JXPT_SERVER + "books/mobile.zaction?command=groupResourceOperation";//用户资源库分组资源操作
    public static final String GROUP_LIST = JXPT_SERVER + "books/mobile.zaction?command=groupList"; //获取用户资源库分组信息
    public static final String GROUP_OPERATION = JXPT_SERVER + "books/mobile.zaction?command=groupOperation";//创建、编辑、删除用户资源库分组
    public static final String RESOURCE_TAG_LIST = JXPT_SERVER + "books/mobile.zaction?command=resourceTagList";//建议标签列表接口
    public static final String RESOURCE_ORDER = JXPT_SERVER + "books/mobile.zaction?command=resourceOrder";
    public static final String SUBJECT_CATALOG_LIST = JXPT_SERVER + "books/mobile.zaction?command=subjectCatalogList";//获取递归学科目录列表接口
    public static final String POST_LIST = JXPT_SERVER + "books/mobile.zaction?command=postList";
    /**
     * POST_DETAIL and GET_TOPIC_INFO hold the same address, as do POST_LIST and GET_BOOK_TOPICS.
     */
    public static final String POST_DETAIL = JXPT_SERVER + "books/mobile.zaction?command=postDetail";
    public static final String DELETE_REPLY = JXPT_SERVER + "books/mobile.zaction?command=delReply";//删除回复接口
    public static final String GET_TOPIC_INFO = JXPT_SERVER + "books/mobile.zaction?command=postDetail";
    public static final String DISCUSS_REPLY = JXPT_SERVER + "books/mobile.zaction?command=discussReply";//回复评论接口

    /**
     * Creating and deleting a topic are separate commands, addPost and delPost.
     */
    public static final String LAUNCH_TOPIC = JXPT_SERVER + "books/mobile.zaction?command=addPost";
    public static final String DEL_POST = JXPT_SERVER + "books/mobile.zaction?command=delPost";
    public static final String BOOK_RESOURCE_INFO = JXPT_SERVER + "books/mobile.zaction?command=bookResourceInfo";//获取目录对应资源
    /**
     * Course catalog contents pair with BOOK_RESOURCE_INFO above, which fetches the resources for
     * a catalog entry.
     */
    public static final String BOOK_CONTENTS = JXPT_SERVER + "books/mobile.zaction?command=bookContents"; // 获取课程目录信息接口
    public static final String GET_BOOK_TOPICS = JXPT_SERVER + "books/mobile.zaction?command=postList";

}
