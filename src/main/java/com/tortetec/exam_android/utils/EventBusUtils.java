package com.tortetec.exam_android.utils;

/**
 * des:EventBus常量枚举类
 */
public enum EventBusUtils {
    RED,
    BLUE,
    UPDATE_CLASS_LIST,
    FINISH_WORK,
    UNFINISH_WORK,
    SHOWCHONGZU,
    HIDECHONGZU,
    REFRESH_COLLECT, //刷新收藏
    REFRESH_ERROR_WORK,//刷新错题集
    CLOSE_EXAM_NOTICE,//关闭考试须知
    SAVE_QUESTION,//保存用户答案
    EXAM_TIMES_UP,//答题结束
    HOMEWORK_TIMES_UP,//作业结束
    SHOW_EXAM_RESPOND_BOTTOM,//显示答题选择答案区
    HIDE_EXAM_RESPOND_BOTTOM,//隐藏答题选择答案区
    SHOW_HOME_WORK_BOTTOM,//显示家庭作业选择答案区
    HIDE_HOME_WORK_BOTTOM,//隐藏家庭作业选择答案区
    SUBMIT_PAGE, //交卷
    HIDE_SOFT_KEYBOARD,
    REFRESH_SIGN_UP_LIST, //刷新报名列表
    /**
     * This is the last constant with no trailing comma, so add a comma here before appending
     * another.
     */
    CLOSE_EXAM_RESPONSE


}
