/*
 * Article bean extended with its book id and the ids of the neighbouring chapters.
 */
package com.elnelio.online.reader;

import com.elnelio.reader.ArticleBean;

public class OnlineArticleBean extends ArticleBean{
	public String bookId;//书籍id
	public String lastId;//前一章id
	public String nextId;//后一章id
}
