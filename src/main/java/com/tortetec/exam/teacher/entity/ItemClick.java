/*
 * A callback that receives the position of a clicked item.
 */
package com.tortetec.exam.teacher.entity;

/**
 * Description: Item点击事件接口
 */
public interface ItemClick {

    void itemClick(int position);

}
