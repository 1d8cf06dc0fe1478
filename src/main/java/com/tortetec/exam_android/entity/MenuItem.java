/*
 * A title plus two resource ids, one for the normal state and one for the selected state.
 */
package com.tortetec.exam_android.entity;

/**
 * 功能描述:底部导航菜单Bean
 */

public class MenuItem {
    public String title;
    public int normalResId;
    public int selectedResId;
}
