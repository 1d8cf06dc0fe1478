/*
 * Parses a book's article XML into ArticleBean objects with a pull parser. Each article element
 * gives one bean, and text of its child tags fills content, title, a CHP-prefixed id and further
 * fields. The one-argument overload takes each bean's section from the enclosing front_of_book,
 * body_of_book or back_of_book element. The two-argument overload stamps every bean with the
 * caller's typeId. A bean joins the list only when its article end tag is reached. The current
 * section lives in the type field of the shared singleton instance and is rewritten during every
 * parse.
 */
package com.rw.learning.zengzhi.parse;

import android.util.Xml;

import com.rw.learning.zengzhi.reader.ArticleBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

/**
 * 正文解析文件
 */
public class ArticleParse {
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	public static ArticleParse instance;
	/**
	 * 0, 1 or 2 while inside a front, body or back section element, and -1 outside any of them.
	 */
	private int type=-1;

	public static ArticleParse getInstance() {
		if (instance == null) {
			instance = new ArticleParse();
		}
		return instance;
	}
	
	public ArrayList<ArticleBean> readFromXml(InputStream inStream){
		// The list is only created at START_DOCUMENT. If setInput fails, null is returned; any
		// later exception returns the beans completed before it.
		ArrayList<ArticleBean> list=null;
		ArticleBean currentBean=null;
		XmlPullParser parser=Xml.newPullParser();
		try {
			parser.setInput(inStream, "UTF-8");
			int eventType=parser.getEventType();
			while(eventType!=XmlPullParser.END_DOCUMENT){
				switch(eventType){
					case XmlPullParser.START_DOCUMENT:
						list=new ArrayList<ArticleBean>();
						break;
					case XmlPullParser.START_TAG:
						String name=parser.getName();
						// 0: 前言部分, 1: 正文部分, 2: 后记部分
						if(name.equalsIgnoreCase("front_of_book")){
							type=0;
						}else if(name.equals("body_of_book")){
							type=1;
						}else if(name.equals("back_of_book")){
							type=2;
						}
						// Front and back articles also read belong_titles; body articles skip that
						// tag.
						if(type==0||type==2){
							if(name.equalsIgnoreCase("article")){
								currentBean=new ArticleBean();
								currentBean.type=type;	
							}else if (name.equalsIgnoreCase("unit_content")) {
								// next() moves onto the tag's text so getText returns it. An empty
								// element lands on the END_TAG, where getText returns null. Only
								// the text before any child tag is read.
								eventType = parser.next();
								String content=parser.getText();
								currentBean.content = content;
							}else if (name.equalsIgnoreCase("title")) {
								eventType = parser.next();
								String title = parser.getText();
								currentBean.title = title;
							}else if (name.equalsIgnoreCase("belong_titles")) {
								eventType = parser.next();
								String belongTitles=parser.getText();
								currentBean.belongTitle = belongTitles;
							} else if(name.equalsIgnoreCase("Sequence_Number")){
								eventType = parser.next();
								String sequence_Number = parser.getText();
								// Sequence_Number text 12 gives the id CHP12.
								currentBean.id="CHP"+sequence_Number;
							}
						}
						
						if(type==1){
							if(name.equalsIgnoreCase("article")){
								currentBean=new ArticleBean();
								currentBean.type=type;	
							}else if (name.equalsIgnoreCase("unit_content")) {
								eventType = parser.next();
								String content=parser.getText();
								currentBean.content = content;
							}else if (name.equalsIgnoreCase("title")) {
								eventType = parser.next();
								String title = parser.getText();
								currentBean.title = title;
							} else if(name.equalsIgnoreCase("Sequence_Number")){
								eventType = parser.next();
								String sequence_Number = parser.getText();
								currentBean.id="CHP"+sequence_Number;
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if(parser.getName().equalsIgnoreCase("front_of_book")||parser.getName().equalsIgnoreCase("body_of_book")
								||parser.getName().equals("back_of_book")){
							// Leaving a section resets type, so an article outside every section
							// starts no bean in this overload.
							type=-1;
						}
						// Only an article end tag adds the bean, and only if one was started.
						if(parser.getName().equalsIgnoreCase("article")){
							if(currentBean!=null){
								list.add(currentBean);
								currentBean=null;
							}
						}
						break;
				}
				eventType=parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	/**
	 * Ignores the section wrappers and gives every bean typeId. It also reads Identifier and
	 * Page_Number2, but not belong_titles.
	 */
	public ArrayList<ArticleBean> readFromXml(InputStream inStream,int typeId){
		ArrayList<ArticleBean> list=null;
		ArticleBean currentBean=null;
		XmlPullParser parser=Xml.newPullParser();
		try {
			parser.setInput(inStream, "UTF-8");
			int eventType=parser.getEventType();
			while(eventType!=XmlPullParser.END_DOCUMENT){
				switch(eventType){
					case XmlPullParser.START_DOCUMENT:
						list=new ArrayList<ArticleBean>();
						break;
					case XmlPullParser.START_TAG:
						String name=parser.getName();
						// Set again on every start tag because the END_TAG branch can reset it to
						// -1 when a section element closes.
						type=typeId;
						if(name.equalsIgnoreCase("article")){
							currentBean=new ArticleBean();
							currentBean.type=type;	
						}else if (name.equalsIgnoreCase("unit_content")) {
							eventType = parser.next();
							String content=parser.getText();
							currentBean.content = content;
						}else if (name.equalsIgnoreCase("title")) {
							eventType = parser.next();
							String title = parser.getText();
							currentBean.title = title;
						} else if(name.equalsIgnoreCase("Sequence_Number")){
							eventType = parser.next();
							String sequence_Number = parser.getText();
							// Any underscore causes only the first character to be dropped: "_5"
							// gives CHP5, while "1_2" becomes "_2" and gives CHP_2.
							if(sequence_Number != null && sequence_Number.contains("_")){
								sequence_Number=sequence_Number.substring(1, sequence_Number.length());
							}
							currentBean.id="CHP"+sequence_Number;
						}else if(name.equalsIgnoreCase("Identifier")){
							eventType = parser.next();
							String identifier = parser.getText();
							currentBean.identifier=identifier;
						}else if(name.equalsIgnoreCase("Page_Number2")){
							eventType = parser.next();
							String pageNum2 = parser.getText();
							currentBean.pageNum2=pageNum2;
						}
						break;
					case XmlPullParser.END_TAG:
						if(parser.getName().equalsIgnoreCase("front_of_book")||parser.getName().equalsIgnoreCase("body_of_book")
								||parser.getName().equals("back_of_book")){
							type=-1;
						}
						if(parser.getName().equalsIgnoreCase("article")){
							if(currentBean!=null){
								list.add(currentBean);
								currentBean=null;
							}
						}
						break;
				}
				eventType=parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	
	private String getId(String content) {
		String id = null;
		// Returns the last whole match, including the tag text, or null when nothing matches. For
		// example, `<h2 id="a1">` returns `<h2 id="a1">`.
		Pattern p = Pattern.compile("(<h[0-9]\\s)id=\"(.*)\">");
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			id = matcher.group();
		}
		return id;
	}
}
