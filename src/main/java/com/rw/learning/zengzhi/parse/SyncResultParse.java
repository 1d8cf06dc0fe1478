/*
 * Turns a JSON sync reply into the value callers test: Boolean true when result equals 1,
 * otherwise the message string (empty if missing), and false when the text is not JSON or lacks an
 * integer result.
 */
package com.rw.learning.zengzhi.parse;

import com.wlx.common.http.ParseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncResultParse implements ParseInfo {

    @Override
    public Object parseInBackgroud(Object content) {
        boolean result = true;
        String jstr;
        try {
            jstr = (String) content;
            JSONObject jobj = new JSONObject(jstr);
            int state = jobj.getInt("result");
            if (state == 1) {
                return true;
            } else {
                return jobj.optString("message");
            }
        } catch (JSONException e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }

}
