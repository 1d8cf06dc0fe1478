/*
 * A plain bookmark record whose status starts at 2 unless it is set.
 */
package com.rw.learning.zengzhi.reader.catalog;

public class BookMarkBean {

	public String bookId;

	public String articleId;

	public int articleType;

	public String title;

	public String createAt;

	public int status = 2;

}
