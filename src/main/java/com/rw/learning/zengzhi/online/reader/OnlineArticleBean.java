/*
 * Extends ArticleBean with three public string fields: bookId, lastId and nextId.
 */
package com.rw.learning.zengzhi.online.reader;

import com.rw.learning.zengzhi.reader.ArticleBean;

public class OnlineArticleBean extends ArticleBean {
	public String bookId;
	public String lastId;
	public String nextId;
}
