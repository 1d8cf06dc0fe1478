/*
 * Mutable holder for one article's HTML content, title, book and page identifiers, type and render
 * count.
 */
package com.rw.learning.zengzhi.reader;

public class ArticleBean {
	public String content;
	public String title;
	public String eisbn;
	public String identifier;
	// BaseId和pageId
	public String id;
	// pageId的另外一种格式
	public String pageNum2;
	public String belongTitle;
	// 这个章节的类型
	public int type;
	//第几次渲染页面
	public int count = 0;
}
