package com.rw.learning.platform.event;

/**
 * 修改下载路径事件
 * 
 */
public class ChangeDownloadPathEvent {

}
