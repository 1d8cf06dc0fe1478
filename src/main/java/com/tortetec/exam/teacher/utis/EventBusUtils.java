package com.tortetec.exam.teacher.utis;

/**
 * eventbus 管理事件
 *
 */
public enum EventBusUtils {

    /**
     * Event tags sent over the event bus; senders and receivers must use the same constant.
     */
    RED,            //进入红色
    BLUE,           //进入蓝色
    UPDATE_CLASS_LIST,//更新班级列表
    FINISH_WORK,
    UNFINISH_WORK,
    REFRESH_MAIN_WORK,//主界面刷新作业
    REFRESH_MAIN_EXAM,//主界面刷新考试
    REFRESH_EXAM_LIST, //刷新考试列表
    VIS,               //显示
    INVIS,             //隐藏
    REFRESH_WORKANALYSE,//刷新作业分析
    REFRESH_QUESTIONANALYSE,//刷新试题分析
    ClOSE_WORKAYALIS,//关闭作业分析界面
}
