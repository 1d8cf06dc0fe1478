/*
 * Turns a JSON reply string into a ReturnBean with the required boolean result and an optional
 * message; on a JSON error the bean keeps the fields set before it.
 */
package com.rw.learning.zengzhi.parse;

import com.rw.learning.zengzhi.login.ReturnBean;
import com.wlx.common.http.ParseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码解析
 */
public class ChagePassWordParser implements ParseInfo {

	@Override
	public Object parseInBackgroud(Object obj) {
		ReturnBean bean = new ReturnBean();
		try {
			String json = (String) obj;
			JSONObject jo = new JSONObject(json);
			bean.result=jo.getBoolean("result");
			if(jo.has("message")){
				bean.message=jo.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

}
