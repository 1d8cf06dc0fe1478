/*
 * Turns a resource-list XML string into DownloadPptInfo download records for one course and
 * courseware. Each RES element yields a record with a save path under a temp directory and a
 * download URL built from its Base64-encoded URL element. A record that matches an entry in the
 * passed list takes over that entry's id and download states, and the entry is removed from the
 * list. isInsideDir drops any record whose save path resolves outside the temp directory.
 */
package com.obnerio.course.common;

import android.text.TextUtils;
import android.util.Base64;

import com.elnelio.common.utils.AESCrypt;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.orhanobut.logger.Logger;
import com.obnerio.database.entities.DownloadPptInfo;
import com.obnerio.database.service.UserService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONObject;

/**
 * xml解析帮助类
 */
public class ResourceXmlParse {
	/**
	 * 解析资源返回内容
	 * @param xmlContent	需要解析的xml内容
	 * @param courseId	课程Id
	 * @param pptId	课件Id
	 * @param mList	已有的下载信息，匹配到的会被移除
	 * @return	解析出的下载信息列表，解析中途出错时返回已解析的部分
	 */
	public static List<DownloadPptInfo> parseXmlContent(String xmlContent,String courseId,String pptId,List<DownloadPptInfo> mList) {
		SAXReader reader = null;
		ByteArrayInputStream stream = null;
		List<DownloadPptInfo> lstLecture = null;
		try {
			if(!TextUtils.isEmpty(xmlContent)){
				//解析文件======================================
				reader = new SAXReader();
				// External entities are not resolved. A parser that rejects these features keeps its
				// defaults, and the read goes on.
				try {
					reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception ignored) {
				}
				// ISO-8859-1 maps each character to one byte; characters outside that charset
				// become '?' before the parser sees them.
				stream = new ByteArrayInputStream(xmlContent.getBytes("ISO-8859-1"));
				org.dom4j.Document document = reader.read(stream);
				//根节点文件
				Element rootElt = document.getRootElement();
				//获取所有RES节点
				List<Element> lstLectureElts = rootElt.elements("RES");
				// Both empty input and a document without RES elements end in null, not an empty
				// list.
				if(lstLectureElts == null || lstLectureElts.size() <= 0){
					//无数据
					return null;
				}
				lstLecture = new ArrayList<DownloadPptInfo>();
				// The index is 1-based and counts only kept records, so records skipped by the
				// path check leave no gaps.
				int i=1;
					for (Element res : lstLectureElts) {
						DownloadPptInfo lecture = new DownloadPptInfo();
						lecture.setName(res.attributeValue("Name"));
						lecture.setCourseId(courseId);
						lecture.setPptId(pptId);
						lecture.setDownloadType("RES");
						lecture.setEisbn(res.elementText("ISBN"));
						lecture.setSrcid(res.elementText("SRCID"));
						// elementTextTrim gives null when TYPE is absent; toLowerCase then throws,
						// and the outer catch returns the records collected so far.
						lecture.setType(res.elementTextTrim("TYPE").toLowerCase());
						lecture.setIndex(i);
						lecture.setExtern(res.elementTextTrim("EXTERN"));

						//临时文件目录
						String fileTempPath = UserService.getInstance().getPptTempPath()+File.separator+courseId+ File.separator+pptId+File.separator+"temp"+File.separator;
						// fileTempPath is kept separate because the 3dnewmodel branch later
						// rebuilds the save path from it. For courseId "c1" and pptId "p2" it is
						// <pptTempPath>/c1/p2/temp/.
						String filePath = fileTempPath;
						if("img".equals(lecture.getType())){
							if(TextUtils.isEmpty(lecture.getExtern())){
								filePath +=lecture.getName()+".jpg";
							}else{
								filePath +=lecture.getName()+"."+lecture.getExtern();
							}
							// Image files get an extra ".i" suffix: Name "cover" with empty EXTERN
							// gives .../temp/cover.jpg.i.
							lecture.setFileSavePath(filePath+".i");
						}else if("audio".equals(lecture.getType())){
							if(TextUtils.isEmpty(lecture.getExtern())){
								filePath +=lecture.getName()+".mp3";
							}else{
								filePath +=lecture.getName()+"."+lecture.getExtern();
							}
							lecture.setFileSavePath(filePath);
						}else {
							//其他任何情况均默认采用mp4
							if(TextUtils.isEmpty(lecture.getExtern())){
								// Video, 3dnewmodel and any unknown type default to ".mp4" here;
								// 3dnewmodel replaces this path further down.
								filePath +=lecture.getName()+".mp4";
							}else{
								filePath +=lecture.getName()+"."+lecture.getExtern();
							}
							lecture.setFileSavePath(filePath);
						}

						StringBuffer sb = new StringBuffer("http://resources.example/");
						try {
							String url = res.elementTextTrim("URL");
							if(!TextUtils.isEmpty(url)){
								//解码地址==================================
								String extern = new String(Base64.decode(url.getBytes(), Base64.DEFAULT));
								if("img".equals(lecture.getType())||"audio".equals(lecture.getType())){
									JSONObject json = new JSONObject(extern);
									sb.append("booksource");
									sb.append(File.separator);
									sb.append("servicesbook");
									sb.append(File.separator);
									sb.append(lecture.getEisbn());
									sb.append(File.separator);
									// Only spaces are escaped; other characters in the path are
									// appended as they are.
									sb.append(json.getString("path").replace(" ",  "%20"));
								}else if("video".equals(lecture.getType())){
									JSONObject json = new JSONObject(extern);
									// For video, the user name and token are added to the decoded
									// JSON, which is then AES-encrypted and URL-encoded into the
									// json query parameter.
									json.put("username", UserService.getInstance().getLoginUser().getUserName());
									json.put("token", Util.getToken());
									AESCrypt aesCrypt = AESCrypt.getInstance("AES_KEY_16_BYTES");	//获取操作key
                                    String s = aesCrypt.encrypt(NBSJSONObjectInstrumentation.toString(json));
                                    sb.append("medical");
                                    sb.append(File.separator);
									sb.append("pmph");
									sb.append(File.separator);
									sb.append("pptVideo");
									sb.append("?json=");
									sb.append(URLEncoder.encode(s));
								}else if("3dnewmodel".equals(lecture.getType())){
									Logger.d("3dnewmodel.downloadUrl = "+extern);
										JSONObject json = new JSONObject(extern);
										sb.append("booksource");
										sb.append(File.separator);
										sb.append("servicesbook");
										sb.append(File.separator);

										// Every ".zip" in the path is replaced. For example,
										// "m/heart part.zip" becomes "m/heart%20part_android.zip".
										String path = json.getString("path").replace(" ",  "%20").replace(".zip", "_android.zip");
										sb.append(lecture.getEisbn());
										sb.append(File.separator);
										sb.append(path);
										lecture.setFileSavePath(fileTempPath+lecture.getName()+".zip");
										Logger.d("3dnewmodel.  new   downloadUrl = "+sb.toString());

								}
								// For any other type, sb still holds only the base URL, so that
								// base becomes the record's URL.
								url = sb.toString();
							}
							lecture.setUrl(url);
						} catch (Exception e) {
							e.printStackTrace();
						}

						//保存路径必须位于临时文件目录内
						if(!isInsideDir(fileTempPath, lecture.getFileSavePath())){
							continue;
						}

						//判断是否已经下载
						if(mList != null){
							// Matching uses DownloadPptInfo.equals. Removing the match leaves
							// mList holding only entries that no XML resource matched.
							int index = mList.indexOf(lecture);
							if(index != -1){
								//保存下载状态
								lecture.setId(mList.get(index).getId());
								lecture.setFileDownloadState(mList.get(index).getFileDownloadState());
								lecture.setState(mList.get(index).getState());
								mList.remove(index);
							}
						}
						lstLecture.add(lecture);
						i++;
					}
					return lstLecture;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (null != stream) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return lstLecture;
	}

	/**
	 * Canonical paths resolve ".." and symlinks. The trailing separator stops "/a/temp2/x" from
	 * passing for base "/a/temp". The base itself, a null path and any IOException all give false.
	 */
	private static boolean isInsideDir(String baseDir, String path) {
		if (path == null) {
			return false;
		}
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
