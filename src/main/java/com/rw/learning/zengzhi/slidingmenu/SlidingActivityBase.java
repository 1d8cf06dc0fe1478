package com.rw.learning.zengzhi.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

	/**
	 * 设置菜单视图
	 * 
	 * @param id
	 *            the Resource ID of the View to set
	 */
	void setBehindContentView(int id);

	/**
	 * 设置菜单视图控件
	 * 
	 * @param view
	 *            The desired content to display.
	 */
	void setBehindContentView(View view);

	/**
	 * 使用指定的布局参数设置菜单视图
	 * 
	 * @param view
	 *            The desired content to display.
	 * @param layoutParams
	 *            Layout parameters for the view.
	 */
	void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	/**
	 * 获取 SlidingMenu
	 * 
	 * @return The SlidingMenu
	 */
	SlidingMenu getSlidingMenu();

	/**
	 * Closes the menu if opened, and opens it if closed.
	 */
	void toggle();

	/**
	 * 显示内容视图
	 */
	void showContent();

	/**
	 * 显示菜单
	 */
	void showMenu();

	/**
	 * 显示右侧菜单
	 */
	void showSecondaryMenu();

	/**
	 * Controls whether the ActionBar slides along with the Content view.
	 * 
	 * @param slidingActionBarEnabled
	 *            false disables sliding, true enables it.
	 */
	void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);

}
