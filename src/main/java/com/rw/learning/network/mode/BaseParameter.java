/*
 * Collects request parameters in an ArrayMap, storing each value either as given or as its
 * AESCrypt-encrypted string. A null value is stored as null without encryption, and a repeated key
 * replaces the earlier value.
 */
package com.rw.learning.network.mode;

import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.rw.learning.utils.AESCrypt;

public class BaseParameter {

	private ArrayMap<String, Object> parameter = new ArrayMap<String, Object>();

	public ArrayMap<String, Object> getParameter() {
		return parameter;
	}

	public void addParameter(String key, Object value) {
		parameter.put(key, value);
	}
	/**
	 * 加密参数
	 * @param key 参数键
	 * @param value 参数值
	 */
	public void addEncryptParameter(String key,String value){
		try {
			if (value!=null){
				// If encryption throws, the stack trace is printed and the key is not added, since
				// put comes after encrypt.
				String s= AESCrypt.getInstance("AES_KEY_PLACEHOLDER").encrypt(value.toString());
				parameter.put(key,s);
				Log.d("encrypted",s);
			}else{
				parameter.put(key,null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 加密参数
	 * @param key 参数键
	 * @param value 参数值
	 */
	public void addEncryptParameterObj(String key,Object value){
		try {
			if (value!=null){
				String s= AESCrypt.getInstance("AES_KEY_PLACEHOLDER").encrypt(value.toString());
				parameter.put(key,s);
			}else{
				parameter.put(key,null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 加密参数
	 * @param key 参数键
	 * @param value 参数值
	 * @param isEnCrypt 是否加密
	 */
	public void addEncryptParameter(String key,String value,boolean isEnCrypt){
		try {
			if (value!=null){
				if (isEnCrypt){
					String s= AESCrypt.getInstance("AES_KEY_PLACEHOLDER").encrypt(value.toString());
					parameter.put(key,s);
				}else{
					// With isEnCrypt false, the plain text is stored.
					parameter.put(key,value.toString());
				}

			}else{
				parameter.put(key,null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
