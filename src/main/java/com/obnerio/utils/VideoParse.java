/*
 * Turns a book's video XML into a flat list of VideoBean nodes that also form a tree of catalogs
 * with their videos. readFromXml reads the book name and ISBN from the root, walks the front, body
 * and back sections, and passes each first- and second-level catalog to parseCatalog, which calls
 * parseVideo for each video child. Book fields, the result list and the current beans live in
 * fields of the shared singleton, so parses must not overlap.
 */
package com.obnerio.utils;

import com.obnerio.database.entities.VideoBean;
import com.obnerio.database.service.UserService;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class VideoParse {
	private static VideoParse instance;
	private String bookId,bookName,isbn;
	private String[] articleTypeArr={"front_of_book","body_of_book","back_of_book"};
	private VideoBean vcBean,vbBean;//目录和视频对象
	private List<VideoBean> vcBeanList;
	/**
	 * Creates the single shared instance lazily on the first call.
	 */
	public static VideoParse getInstance(){
		if(instance==null)
			instance=new VideoParse();
		return instance;
	}
	public List<VideoBean> readFromXml(InputStream is,String bookId){
		try{
			SAXReader sax = new SAXReader();
			// 不解析外部实体
			sax.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document document = sax.read(is);
			Element root=document.getRootElement();
			// name and isbn must exist under the root; if either is absent the call throws, and
			// the method returns null.
			bookName=root.element("name").getText();
			isbn=root.element("isbn").getText();
			this.bookId=bookId;
			vcBeanList=new ArrayList<VideoBean>();
			// k becomes each video's articleType: 0 for front, 1 for body, 2 for back.
			for(int k=0;k<articleTypeArr.length;k++){
				List<Element> atList=root.elements(articleTypeArr[k]);
				if(atList!=null&&atList.size()>0){	
					for(Element atEle:atList){
						List<Element> vclist=atEle.elements("catalog");
						if(vclist!=null&&vclist.size()>0){
							Iterator<Element> iter= vclist.iterator();
							// Numbering restarts at 1 in each section element.
							int firstIndex=1;
							while(iter.hasNext()){//一级目录
								Element vcel=iter.next();
								VideoBean firstv=parseCatalog(vcel, firstIndex,k,null);
								List<Element> pList=vcel.elements("catalog");//孩子目录
								if(pList!=null&&pList.size()>0){
									Iterator<Element> iter2= pList.iterator();
									int secIndex=1;
									while(iter2.hasNext()){//二级目录
										Element vcel2=iter2.next();
										// The returned bean is not needed here because
										// parseCatalog already adds it to the list and to firstv's
										// children.
										parseCatalog(vcel2, secIndex,k,firstv);
										secIndex++;
									}
								}
								
								firstIndex++;
							}
						}
					}
				}
			}
			return vcBeanList;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
	private VideoBean parseCatalog(Element vcel,int index,int articleType,VideoBean parent)throws Exception{	
		vcBean=new VideoBean();
		vcBean.name=vcel.element("name").getText();
		if(parent!=null){			
			// For example, the second child of catalog "3" gets "3_2", and that child's first
			// video gets "3_2_1".
			vcBean._id=parent._id+"_"+index;
			vcBean.parentId=parent._id;
			vcBean.parent=parent;			
		}
		else vcBean._id=String.valueOf(index);
		// 1 marks a catalog and 2 marks a video.
		vcBean.catalogType=1;
		// The catalog is added before its videos, so the list is in pre-order.
		vcBeanList.add(vcBean);
		if(parent!=null)parent.childrenNodes.add(vcBean);
		List<Element> vlist=vcel.elements("video");
		if(vlist!=null&&vlist.size()>0){
			int videoIndex=1;
			for(Element videoEle:vlist){
				VideoBean v1=parseVideo(videoEle,videoIndex,articleType,vcBean.name,vcBean);
				vcBeanList.add(v1);
				vcBean.childrenNodes.add(v1);
				videoIndex++;
			}
		}
		return vcBean;
	}	
	private VideoBean parseVideo(Element videoEle,int index,int articleType,String catalogName,VideoBean parent)throws Exception{	
		VideoBean cbean=new VideoBean();
		vbBean=cbean;
		vbBean.id=videoEle.element("id")==null?null:videoEle.element("id").getText();			
		// A missing or empty name falls back to the default label.
		vbBean.name=!(videoEle.element("name")==null||"".equals(videoEle.element("name").getText()))?
				videoEle.element("name").getText():"视频";
		vbBean.sn=videoEle.element("sn")==null?null:videoEle.element("sn").getText();				
		vbBean.path=videoEle.element("path")==null?null:videoEle.element("path").getText();				
		vbBean.poster=videoEle.element("poster")==null?null:videoEle.element("poster").getText();				
		vbBean.videoType=videoEle.attribute("type")==null?null:videoEle.attribute("type").getText();				
		vbBean.catalogType=2;
		vbBean._id=parent._id+"_"+index;
		vbBean.isbn=isbn;
		vbBean.bookName=bookName;
		vbBean.parentId=parent._id;
		vbBean.articleType=articleType;
		vbBean.serviceBookId=bookId;
		vbBean.catalogName=catalogName;
		vbBean.parent=parent;
		// A user must be logged in when parsing, since each video stores that user's UID.
		vbBean.userId = UserService.getInstance().getLoginUser().getUID();	
		return vbBean;
	}
	
	
}
