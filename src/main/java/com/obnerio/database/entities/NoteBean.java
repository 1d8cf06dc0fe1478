/*
 * Holds one note or highlight as public fields and orders notes by their createdAt text. compareTo
 * parses both timestamps with the instance's df pattern and sorts earlier times first. Notes whose
 * time cannot be parsed go ahead of those that can. toString prints selected fields as label:value
 * lines.
 */
package com.obnerio.database.entities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NoteBean implements Comparable<NoteBean>{
	
    public static  String JY_COLOR_BLUE= "blue";

    public static  String JY_COLOR_GREEN="green";

    public static  String JY_COLOR_PURPLE= "purple";

    public static  String JY_COLOR_UNDERLINE="underline";

    public static  String JY_COLOR_ORANGE= "orange";

    public static  String JY_NOTE_TYPE_NOTE= "note";

    public static  String JY_NOTE_TYPE_HIGHLITE= "highlight";

    public static final int STATUS_DELETE=0;
    public static final int STATUS_MODIFY=1;
    public static final int STATUS_ADD=2;
    /**
     * A fourth status value, 3, which the comment on the status field does not list.
     */
    public static final int STATUS_HAS_SYNC=3;


    public long id;
    /** 笔记的id*/
    public String noteId="-1" ;
    /** 笔记的文章的id*/
    public String pageIndex;
    /** 文章所属的章节标题*/
    public String belongTitle="" ;
    /** 文章的类型*/
    public int articleType;
    /** 文章的标识符*/
    public String identifier="";
    /** 笔记的创建者的id*/
    public String userId;
    /** 笔记的创建者 name */
    public String  	userName;
    public String   eisbn;
    /** 笔记的创建时间*/
    public String createdAt;
    /** 笔记的文本消息*/
    public String noteContent;
    /** 笔记是否是高亮*/
    public boolean isHighLight;
    /** 从界面传过来的若干反序列化的数据，*/
    public String serializeSelection;
    /** 此为书名*/
    public String title;
    /** 笔记颜色，回显时使用*/
    public String color=JY_COLOR_GREEN;
    /**  高亮字符串*/
    public String selectedText;
    /***  音频时间*/
    public String audioTime="";
    public String picTime="";
    public String currentScreenY;
    /** 笔记的状态,0为删除, 1为修改, 2为新增*/
    public int status=STATUS_ADD;
    /**
     * compareTo reads createdAt through this pattern, so createdAt must be written as
     * year-month-day followed by 24-hour time with seconds to take part in date ordering.
     */
    public DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public String uuid;
    public String mBookId;
    @Override
    public String toString() {
        // pageIndex is printed under the label articleId. Each field goes on its own line, which
        // ends in a newline.
        return new StringBuffer()
                .append("selectedText")
                .append(":")
                .append(selectedText)
                .append("\n")
                .append("articleId")
                .append(":")
                .append(pageIndex)
                .append("\n")
                .append("articleType")
                .append(":")
                .append(articleType)
                .append("\n")
                .append("userId")
                .append(":")
                .append(userId)
                .append("\n")
                .append("noteId")
                .append(":")
                .append(noteId)
                .append("\n")
                .append("createdAt")
                .append(":")
                .append(createdAt)
                .append("\n")
                .append("noteContent")
                .append(":")
                .append(noteContent)
                .append("\n")
                .append("isHighLight")
                .append(":")
                .append(isHighLight)
                .append("\n")
                .append("serializeSelection")
                .append(":")
                .append(serializeSelection)
                .append("\n")
                .append("status")
                .append(":")
                .append(status)
                .append("\n")
                .append("currentScreenY")
                .append(":")
                .append(currentScreenY)
                .append("\n")
                .append("color")
                .append(":")
                .append(color)
                .append("\n")
                .append("audioTime")
                .append(":")
                .append(audioTime)
                .append("\n")
                .append("picTime")
                .append(":")
                .append(picTime).
                append("\n")
                .append("uuid")
                .append(":")
                .append(uuid).
                append("\n")
                .toString();
    }
    @Override
    public int compareTo(NoteBean other) {
    	Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		// The other note's time goes into startDate and this note's time into endDate. So
		// endDate.compareTo(startDate) is negative when this note is older, which gives
		// oldest-first order.
		boolean hasStart = parseInto(startDate, other.createdAt);
		boolean hasEnd = parseInto(endDate, this.createdAt);
		// If either time fails to parse, only which one parsed counts. Both failing gives 0; only
		// this note failing gives -1, so it sorts first; only the other failing gives 1.
		if (!hasStart || !hasEnd) {
			return Boolean.compare(hasEnd, hasStart);
		}
		return endDate.compareTo(startDate);
    }

    private boolean parseInto(Calendar cal, String text) {
		try {
			// A null or malformed createdAt makes parse throw, which is caught and reported as
			// false. cal then keeps the current time it was created with.
			cal.setTime(df.parse(text));
			return true;
		} catch (Exception e) {
			return false;
		}
    }
}
