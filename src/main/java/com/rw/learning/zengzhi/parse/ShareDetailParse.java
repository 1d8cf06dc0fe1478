/*
 * Parses a shared-notes reply into NoteBean objects. The result flag is checked first. The json
 * field holds a second, string-encoded array, which is decoded and walked, and each known key is
 * copied into a new bean. Callers get the error message when result is 0 and the list otherwise.
 * The return is null if parsing fails before the list is made.
 */
package com.rw.learning.zengzhi.parse;

import com.rw.learning.zengzhi.reader.NoteBean;
import com.wlx.common.http.ParseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareDetailParse implements ParseInfo {

    @Override
    public Object parseInBackgroud(Object content) {
        ArrayList<NoteBean> datas = null;
        String jstr, jsonString;
        try {
            jstr = (String) content;
            JSONObject jobj = new JSONObject(jstr);

            int state = jobj.getInt("result");
            if (state == 0) {
                String errInfo = jobj.optString("message");
                return errInfo;
            }
            // The json value is itself JSON text, so it is parsed a second time into an array
            // rather than read as a nested array.
            jsonString = new JSONObject(jstr).getString("json");

            JSONArray array = new JSONArray(jsonString);

            datas = new ArrayList<NoteBean>();

            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    NoteBean smb = new NoteBean();
                    if (obj.has("username")) {
                        smb.userId = obj.optString("username");
                    }

                    // Both this key and title write smb.title; title is checked later, so when
                    // both are present title wins.
                    if (obj.has("server_book_eisbn")) {
                        smb.title = obj.getString("server_book_eisbn");
                    }

                    if (obj.has("server_note_id")) {
                        smb.noteId = obj.optString("server_note_id");
                    }

                    if (obj.has("title")) {
                        smb.title = obj.getString("title");
                    }

                    if (obj.has("belong_title")) {
                        smb.belongTitle = obj.getString("belong_title");
                    }

                    if (obj.has("chapteridentifier")) {
                        smb.identifier = obj.getString("chapteridentifier");
                    }

                    if (obj.has("selected_text")) {
                        smb.selectedText = obj.optString("selected_text");
                    }
                    if (obj.has("page_index")) {
                        // Prefixes page_index with "CHP", so a value of 12 is stored as "CHP12".
                        smb.pageIndex = "CHP" + obj.optString("page_index");
                    }
                    if (obj.has("note_content")) {
                        smb.noteContent = obj.optString("note_content");
                    }
                    if (obj.has("is_highlight")) {
                        // Only an is_highlight of exactly 1 counts as highlighted; 0, other
                        // numbers or non-numeric text give false.
                        smb.isHighLight = obj.optInt("is_highlight") == 1;
                    }
                    if (obj.has("color")) {
                        smb.color = obj.optString("color");
                    }

                    if (obj.has("create_at")) {
                        smb.createdAt = obj.optString("create_at");
                    }

                    if (obj.has("serializeselection")) {
                        smb.serializeSelection = obj.optString("serializeselection");
                    }

                    if (obj.has("uuid")) {
                        smb.uuid = obj.optString("uuid");
                    }

                    datas.add(smb);
                }
            }
        } catch (Exception e) {
            // An error partway through the array returns the beans collected so far, since datas
            // already exists by then.
            e.printStackTrace();
        }

        return datas;
    }

}
