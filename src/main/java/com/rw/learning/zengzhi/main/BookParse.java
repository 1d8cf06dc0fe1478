/*
 * Turns JSON text from the server into lists of BookBean objects, with one parser for each
 * response shape. The shapes are a plain book array, a cloud reply wrapped with a result code, and
 * a home-page array whose entries carry validity and resource data. Each parser copies only the
 * keys that are present and leaves BookBean defaults for the rest. A parse error stops the loop
 * and returns the books read before it. Resource counts in appintro become BookResourceBean
 * entries through parseResourceString and parseResource, and are then ordered by count.
 */
package com.rw.learning.zengzhi.main;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.wlx.common.http.ParseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍解析
 */
public class BookParse implements ParseInfo {
	public static String TAG_TITLE = "bookName";
	public static String TAG_AUTHOR = "author";
	public static String TAG_DES = "description";
	public static String TAG_IMG = "cover";
	public static String TAG_BOOKID = "bookId";
	public static String TAG_TYPE = "type";// 类型
	private static BookParse instance;

	/**
	 * Synchronized so that concurrent first calls create only one parser. The parser has no
	 * instance fields, so one object can serve all callers.
	 */
	public static synchronized BookParse getInstance() {
		if (instance == null)
			instance = new BookParse();
		return instance;

	}

	/**
	 * Expects ob to be the JSON array text. Each element's bookId, author, bookName, description,
	 * cover and type keys fill the matching fields. A JSONException ends the loop, so an error at
	 * element 3 returns elements 0 to 2.
	 */
	public ArrayList<BookBean> parseBookBean(Object ob) {
		BookBean mbean;
		ArrayList<BookBean> listData = new ArrayList<BookBean>();
		try {
			JSONArray jsonsArray = new JSONArray((String) ob);
			for (int i = 0; i < jsonsArray.length(); i++) {
				// opt returns the element as Object, and the cast assumes every element is a JSON
				// object.
				JSONObject jObject = (JSONObject) jsonsArray.opt(i);
				mbean = new BookBean();
				if (jObject.has(TAG_BOOKID)) {
					mbean.bookId = jObject.getString(TAG_BOOKID);
				}

				if (jObject.has(TAG_AUTHOR)) {
					mbean.author = jObject.getString(TAG_AUTHOR);
				}
				if (jObject.has(TAG_TITLE)) {
					mbean.bookName = jObject.getString(TAG_TITLE);
				}
				if (jObject.has(TAG_DES)) {
					mbean.Description = jObject.getString(TAG_DES);
				}
				if (jObject.has(TAG_IMG)) {
					mbean.cover = jObject.getString(TAG_IMG);
				}
				if (jObject.has(TAG_TYPE)) {
					mbean.Type = jObject.getString(TAG_TYPE);
				}
				listData.add(mbean);
				Log.d("BookParse", mbean.bookName);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return listData;
	}
	
	
	/**
	 * Reads a wrapper object. When result is not 1, its message is shown as a toast and an empty
	 * list comes back. Otherwise the notejson value is parsed as a book array with server_book_id,
	 * author_name, book_name, cover_path and book_type keys.
	 */
	public ArrayList<BookBean> parseCloudBookBean(Object ob){
		BookBean mbean;
		ArrayList<BookBean> listData = new ArrayList<BookBean>();
		try {
			JSONObject jo = new JSONObject((String) ob);
			int result = jo.getInt("result");
			if(result != 1){
				Toast.makeText(BaseApplication.getInstance(), jo.getString("message"), Toast.LENGTH_SHORT).show();
			}else {
				String noteJson = jo.getString("notejson");
				
				JSONArray jsonsArray = new JSONArray(noteJson);
				for (int i = 0; i < jsonsArray.length(); i++) {
					JSONObject jObject = (JSONObject) jsonsArray.opt(i);
					mbean = new BookBean();
					if (jObject.has("server_book_id")) {
						mbean.bookId = jObject.getString("server_book_id");
					}

					if (jObject.has("author_name")) {
						mbean.author = jObject.getString("author_name");
					}
					if (jObject.has("book_name")) {
						mbean.bookName = jObject.getString("book_name");
					}
					if (jObject.has(TAG_DES)) {
						mbean.Description = jObject.getString(TAG_DES);
					}
					if (jObject.has("cover_path")) {
						mbean.cover = jObject.getString("cover_path");
					}
					if (jObject.has("book_type")) {
						mbean.Type = jObject.getString("book_type");
					}
					// Only this parser and parseCloudBookBean1 set circleId and catalogname; the
					// plain parser leaves them null.
					if(jObject.has("circleid")) {
						mbean.circleId = jObject.optString("circleid");
					}
					if(jObject.has("catalogname")) {
						mbean.catalogname = jObject.optString("catalogname");
					}
					listData.add(mbean);
					Log.d("BookParse", mbean.bookName);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listData;
	}
	
	/**
	 * 首页获取的带有有效期的数据解析
	 */
	public ArrayList<BookBean> parseCloudBookBean1(Object ob){
		// Parses the home-page array. Unlike the other two parsers it catches any exception, so a
		// failure in one entry ends the loop and keeps the earlier books. One such failure is a
		// count that is not a number during sorting.
		BookBean mbean;
		ArrayList<BookBean> listData = new ArrayList<BookBean>();
		try {
			JSONArray jsonsArray = new JSONArray((String) ob);
			for (int i = 0; i < jsonsArray.length(); i++) {
				JSONObject jObject = (JSONObject) jsonsArray.opt(i);
				mbean = new BookBean();
				if (jObject.has("id")) {
					mbean.bookId = jObject.getString("id");
				}
				if (jObject.has("authorname")) {
					mbean.author = jObject.getString("authorname");
				}
				if (jObject.has("name")) {
					mbean.bookName = jObject.getString("name");
				}
				if (jObject.has("logofile")) {
					// logofile is stored as a relative path, so the fixed server base is put in
					// front of it to give a full cover address.
					mbean.cover = "http://app.example/"+jObject.getString("logofile");
				}
				if (jObject.has("eisbn")) {
					mbean.eisbn = jObject.getString("eisbn");
				}
				if (jObject.has("introduction")) {
					// introduction arrives as HTML, and Html.fromHtml strips the markup so the
					// description shows as plain text.
					mbean.Description = Html.fromHtml(jObject.getString("introduction")).toString();
				}
				if (jObject.has("ebooksize")) {
					mbean.bookSize = jObject.getString("ebooksize");
				}
				if (jObject.has("filetype")) {
					// getInt throws if filetype cannot be read as a number, which ends parsing
					// through the outer catch.
					mbean.fileType = jObject.getInt("filetype");
				}
				if (jObject.has("fileversion")) {
					mbean.fileVersion = jObject.optString("fileversion");
				}
				if(jObject.has("topicno")) {
					mbean.chooseId = jObject.optString("topicno");
				}
				if(jObject.has("source")) {
					mbean.sourceFrom = jObject.optString("source");
				}
				if(jObject.has("circleid")) {
					mbean.circleId = jObject.optString("circleid");
				}
				if(jObject.has("catalogname")) {
					mbean.catalogname = jObject.optString("catalogname");
				}
				if(jObject.has("isresource")) {
					mbean.isResource = jObject.optString("isresource");
				}
				//默认有有效期
				mbean.hasEfferive = true;
				//判断有没有资源属性
				if (jObject.has("appintro")) {
					// Every entry from this parser is marked as having a validity period. When
					// appintro is non-empty, it is a JSON object of resource counts that becomes
					// the resource list.
					mbean.appintro = jObject.getString("appintro");
					if(!TextUtils.isEmpty(mbean.appintro)) {
						mbean.resourceList.addAll(parseResourceString(mbean.appintro, mbean));
						// Sorts resources by count, largest first, reading each count string as an
						// int. For example, counts 3, 12 and 5 give the order 12, 5, 3. A count
						// that is not a number throws NumberFormatException.
						Collections.sort(mbean.resourceList, new Comparator<BookResourceBean>() {
							@Override
							public int compare(BookResourceBean lhs, BookResourceBean rhs) {
								int a = Integer.valueOf(lhs.resourceCount);
								int b = Integer.valueOf(rhs.resourceCount);
								if(a > b) {
									return -1;
								} else if(a == b){
									return 0;
								} else if(a < b) {
									return 1;
								}
								return 0;
							}
						});
					}
				}
				listData.add(mbean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listData;
	}
	
	@Override
	public Object parseInBackgroud(Object ob) {
		return parseBookBean(ob);
	}

	/**
	 * 解析资源属性
	 */
	public ArrayList<BookResourceBean> parseResourceString(String jsonArray,BookBean bean) throws Exception {
		// Each known key adds one entry, in the fixed order below, and keeps the key's value as
		// the count string. Unknown keys are ignored, and an empty object gives an empty list. For
		// example, {"pdf":"1","video":"4"} gives a video entry and then a pdf entry.
		JSONObject resourceObj = new JSONObject(jsonArray);
		ArrayList<BookResourceBean> list = new ArrayList<>();
		if(resourceObj.has("slider")) {
			list.add(parseResource(resourceObj.getString("slider"),BookResourceBean.TYPE_SLIDER,
					BookResourceBean.RESOURCE_SLIDER,BookResourceBean.NAME_RES_ID_SLIDER));
		}
		if(resourceObj.has("gallery")) {
			list.add(parseResource(resourceObj.getString("gallery"),BookResourceBean.TYPE_GALLERY,
					BookResourceBean.RESOURCE_GALLERY,BookResourceBean.NAME_RES_ID_GALLERY));
		}
		if(resourceObj.has("imageslider")) {
			// imageslider gets its own type and name but is given the gallery icon.
			list.add(parseResource(resourceObj.getString("imageslider"),BookResourceBean.TYPE_IMAGE_SLIDER,
					BookResourceBean.RESOURCE_GALLERY,BookResourceBean.NAME_RES_ID_IMAGE_SLIDER));
		}
		if(resourceObj.has("reel360")) {
			list.add(parseResource(resourceObj.getString("reel360"),BookResourceBean.TYPE_REEL,
					BookResourceBean.RESOURCE_REEL,BookResourceBean.NAME_RES_ID_REEL));
		}
		if(resourceObj.has("panorama")) {
			list.add(parseResource(resourceObj.getString("panorama"),BookResourceBean.TYPE_PANORAMA,
					BookResourceBean.RESOURCE_PANORAMA,BookResourceBean.NAME_RES_ID_PANORAMA));
		}
		if(resourceObj.has("hotimage")) {
			list.add(parseResource(resourceObj.getString("hotimage"),BookResourceBean.TYPE_HOT_IMAGE,
					BookResourceBean.RESOURCE_HOT_IMAGE,BookResourceBean.NAME_RES_ID_HOT_IMAGE));
		}
		if(resourceObj.has("video")) {
			list.add(parseResource(resourceObj.getString("video"),BookResourceBean.TYPE_VIDEO,
					BookResourceBean.RESOURCE_VIDEO,BookResourceBean.NAME_RES_ID_VIDEO));
		}
		if(resourceObj.has("audio")) {
			list.add(parseResource(resourceObj.getString("audio"),BookResourceBean.TYPE_AUDIO,
					BookResourceBean.RESOURCE_AUDIO,BookResourceBean.NAME_RES_ID_AUDIO));
		}
		if(resourceObj.has("word")) {
			list.add(parseResource(resourceObj.getString("word"),BookResourceBean.TYPE_WORD,
					BookResourceBean.RESOURCE_WORD,BookResourceBean.NAME_RES_ID_WORD));
		}
		if(resourceObj.has("excel")) {
			list.add(parseResource(resourceObj.getString("excel"),BookResourceBean.TYPE_EXCEL,
					BookResourceBean.RESOURCE_EXCEL,BookResourceBean.NAME_RES_ID_EXCEL));
		}
		if(resourceObj.has("ppt")) {
			list.add(parseResource(resourceObj.getString("ppt"),BookResourceBean.TYPE_PPT,
					BookResourceBean.RESOURCE_PPT,BookResourceBean.NAME_RES_ID_PPT));
		}
		if(resourceObj.has("pdf")) {
			list.add(parseResource(resourceObj.getString("pdf"),BookResourceBean.TYPE_PDF,
					BookResourceBean.RESOURCE_PDF,BookResourceBean.NAME_RES_ID_PDF));
		}
		if(resourceObj.has("webpage")) {
			list.add(parseResource(resourceObj.getString("webpage"),BookResourceBean.TYPE_WEB_PAGE,
					BookResourceBean.RESOURCE_WEB_PAGE,BookResourceBean.NAME_RES_ID_WEB_PAGE));
		}
		if(resourceObj.has("questions")) {
			list.add(parseResource(resourceObj.getString("questions"),BookResourceBean.TYPE_QUESTIONS,
					BookResourceBean.RESOURCE_QUESTIONS,BookResourceBean.NAME_RES_ID_QUESTIONS));
		}
		return list;
	}

	/**
	 * Bundles the count string with the type code, the icon id and the name string id; the count
	 * is not checked here.
	 */
	private BookResourceBean parseResource(String count,int resourceType,int resourceId,int nameId) {
		BookResourceBean bean = new BookResourceBean();
		bean.nameId = nameId;
		bean.resourceCount = count;
		bean.resourceType = resourceType;
		bean.resourceId = resourceId;
		return bean;
	}
}
