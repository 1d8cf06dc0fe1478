/*
 * Holds one reader note or highlight: the selected text, its position, color, sync status and
 * annotation times, and ties it to a user, book and chapter. Notes sort by createdAt, read as
 * "yyyy-MM-dd HH:mm:ss": notes without a readable time come first, then the rest from oldest to
 * newest. toString lists most fields one per line.
 */
package com.rw.learning.zengzhi.reader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NoteBean implements Comparable<NoteBean>{
	public String selectedText;
	// pageIndex
	public String pageIndex;
	public int articleType;
	public String userId;
	// 来自BaseArticle中的noteId
	public String noteId = "-1";
	public String createdAt;
	public String noteContent;
	public boolean isHighLight;
	public String serializeSelection;
	// 当前阅读页的的标题
	public String belongTitle = "";
	// 章节的标识
	public String identifier = "";
	public String currentScreenY;
	// 笔记的状态, 0代表创建笔记失败，1代表创建后未同步，2代表创建笔记成功
	public int status = 2;
	public static String JY_COLOR_BLUE = "blue";
	public static String JY_COLOR_ORANGE = "orange";
	public static String JY_COLOR_GREEN = "green";
	public static String JY_COLOR_PURPLE = "purple";
	public static String JY_COLOR_UNDERLINE = "underline";
	/**
	 * New notes default to green; the color constants are public static but not final.
	 */
	public String color = JY_COLOR_GREEN;
	
	public static String JY_NOTE_TYPE_HIGHLITE = "highlight";
	public static String JY_NOTE_TYPE_NOTE = "note";
	//音频 批注时间
	public String audioTime ="";
	//图片 批注时间
	public String picTime ="";
	
	public String uuid;
	
	public String mBookId;
	public String eisbn;
	public String title;
	
	
	//用于比较的时间样式
	public DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer( );
		buffer.append("selectedText").append(":").append(selectedText).append("\n");
		// pageIndex is printed under the label "articleId".
		buffer.append("articleId").append(":").append(pageIndex).append("\n");	
		buffer.append("articleType").append(":").append(articleType).append("\n");
		buffer.append("userId").append(":").append(userId).append("\n");
		buffer.append("noteId").append(":").append(noteId).append("\n");
		buffer.append("createdAt").append(":").append(createdAt).append("\n");
		buffer.append("noteContent").append(":").append(noteContent).append("\n");
		buffer.append("isHighLight").append(":").append(isHighLight).append("\n");
		buffer.append("serializeSelection").append(":").append(serializeSelection).append("\n");
		buffer.append("status").append(":").append(status).append("\n");
		buffer.append("currentScreenY").append(":").append(currentScreenY).append("\n");
		buffer.append("color").append(":").append(color).append("\n");
		buffer.append("audioTime").append(":").append(audioTime).append("\n");
		buffer.append("picTime").append(":").append(picTime).append("\n");
		buffer.append("uuid").append(":").append(uuid).append("\n");
		return buffer.toString();
	}

	@Override
	public int compareTo(NoteBean o) {
		Calendar thatBean = Calendar.getInstance();
		Calendar thisBean = Calendar.getInstance();
		// A null createdAt or one not in "yyyy-MM-dd HH:mm:ss" sorts before every dated note.
		boolean hasThat = parseInto(thatBean, o.createdAt);
		boolean hasThis = parseInto(thisBean, this.createdAt);
		// Boolean.compare gives -1 when only the other note has a time, 1 when only this one does,
		// and 0 when neither does, which keeps undated notes first.
		if (!hasThat || !hasThis) {
			return Boolean.compare(hasThis, hasThat);
		}
		// When both times parse, notes are ordered by instant to the second, so equal timestamps
		// compare as 0.
		return thisBean.compareTo(thatBean);
	}

	/**
	 * Any failure, a null text or a ParseException alike, returns false and leaves the calendar at
	 * its current time; text that starts with a valid timestamp still parses even with extra
	 * characters after it.
	 */
	private boolean parseInto(Calendar cal, String text) {
		try {
			cal.setTime(df.parse(text));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	
}
