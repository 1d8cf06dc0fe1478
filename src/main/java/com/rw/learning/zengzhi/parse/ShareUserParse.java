/*
 * Decodes a JSON array of users into ShareUser objects holding username and realname, and returns
 * a fixed error string instead of a list if anything fails.
 */
package com.rw.learning.zengzhi.parse;

import com.rw.learning.zengzhi.reader.sharenote.ShareUser;
import com.wlx.common.http.ParseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareUserParse implements ParseInfo {

    @Override
    public Object parseInBackgroud(Object content) {
        ArrayList<ShareUser> datas = null;
        String jstr;
        try {
            jstr = (String) content;
            // The list is made before parsing, so an empty array yields an empty list, not null.
            datas = new ArrayList<ShareUser>();
            JSONArray array = new JSONArray(jstr);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    ShareUser smb = new ShareUser();
                    if (obj.has("username")) {
                        smb.userName = obj.getString("username");
                    }

                    if (obj.has("realname")) {
                        smb.realName = obj.getString("realname");
                    }
                    datas.add(smb);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning a String rather than a partial list lets callers tell failure apart by the
            // type of the result.
            return "获取用户列表失败";
        }

        return datas;
    }

}
