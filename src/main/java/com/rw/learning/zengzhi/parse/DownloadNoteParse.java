/*
 * Converts a note download reply into NoteBean objects. The reply's json key holds a JSON array
 * string with one object per note, and each note is mapped field by field. A reply without json
 * but with a message key returns that message String instead, so callers get either a list or a
 * String.
 */
package com.rw.learning.zengzhi.parse;

import com.rw.learning.zengzhi.reader.NoteBean;
import com.wlx.common.http.ParseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下载笔记解析
 */
public class DownloadNoteParse implements ParseInfo {

	@Override
	public Object parseInBackgroud(Object obj) {
		ArrayList<NoteBean> noteList=null;
		try {
			JSONArray ja = null;
			String json = (String) obj;
			JSONObject jobj=new JSONObject(json);
			if(jobj.has("json")){
				noteList=new ArrayList<NoteBean>();
				String noteJson=jobj.getString("json");
				ja = new JSONArray(noteJson);
			}
			else if(jobj.has("message")){
				return jobj.getString("message");
			}
			if(ja.length()>0){
				for(int i=0;i<ja.length();i++){
					JSONObject jo = ja.getJSONObject(i);
					NoteBean item = new NoteBean();
					item.uuid = jo.optString("uuid");
					item.mBookId=jo.optString("server_book_id");
					item.noteId=jo.optString("server_note_id");
					item.selectedText = jo.optString("selected_text");
					// page_index 12 becomes CHP12, the id form the XML parsers use for chapters.
					item.pageIndex =	"CHP"+jo.optString("page_index");
					item.userId = jo.optString("user_id");
					item.noteContent = jo.optString("note_content");
	                // Only the value 1 counts as a highlight; a missing value reads as 0 and gives
	                // false.
	                item.isHighLight=jo.optInt("is_highlight")==1;
					item.serializeSelection=jo.optString("serializeselection");
					// type_front gives 0 and type_body gives 1; any other or missing value gives
					// 2.
					if(jo.optString("article_type").equals("type_front")){
						item.articleType=0;
					}else if(jo.optString("article_type").equals("type_body")){
						item.articleType = 1;
					}else{
						item.articleType = 2;
					}
					if(jo.has("title")){
						item.title=jo.getString("title");
					}
					if(jo.has("belong_title")){
						item.belongTitle=jo.getString("belong_title");
					}
					if(jo.has("chapteridentifier")){
						item.identifier=jo.getString("chapteridentifier");
					}
					if(jo.has("server_book_eisbn")){
						item.eisbn=jo.getString("server_book_eisbn");
					}
					if(jo.has("color")){
						item.color=jo.optString("color");
					}
					if(jo.has("create_at")){
						item.createdAt=jo.optString("create_at"); 
					}
					// Every note built here gets status 3.
					item.status = 3;
					noteList.add(item);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} 
		// A failure partway through the array returns the notes mapped before it.
		return noteList;
	
	}

}
