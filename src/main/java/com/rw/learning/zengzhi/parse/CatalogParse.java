/*
 * Parses the catalog XML into CatalogBean entries, one per item element, with a pull parser. Each
 * entry gets the section of the most recent front_of_catalog, body_of_catalog or back_of_catalog
 * start tag (0, 1, 2), plus id, text, layer, preview flag and file name from its child tags. The
 * section is a local that is not reset when a wrapper closes, so it carries over until the next
 * wrapper starts.
 */
package com.rw.learning.zengzhi.parse;

import android.util.Xml;

import com.rw.learning.zengzhi.reader.catalog.CatalogBean;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 目录解析文件
 */
public class CatalogParse {
	public static CatalogParse instance;

	public static CatalogParse getInstance() {
		if (instance == null) {
			instance = new CatalogParse();
		}
		return instance;
	}

	public ArrayList<CatalogBean> readFromXml(InputStream inStream) {
		ArrayList<CatalogBean> list = null;
		CatalogBean currentBean = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			// Stays -1 for items that come before any section wrapper.
			int type = -1;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<CatalogBean>();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					// 0: 前言目录, 1: 正文目录, 2: 后记目录
					if (name.equalsIgnoreCase("front_of_catalog")) {
						type = 0;
					} else if (name.equals("body_of_catalog")) {
						type = 1;
					} else if (name.equals("back_of_catalog")) {
						type = 2;
					}
					if (name.equalsIgnoreCase("item")) {
						currentBean = new CatalogBean();
						currentBean.type = type;
					} else if (name.equalsIgnoreCase("id")) {
						// An id text of 7 stores _id as 7 and id as CHP7, the same CHP form the
						// other parsers build.
						eventType = parser.next();
						String id = parser.getText();
						currentBean._id = id;
						currentBean.id = "CHP" + id;
					} else if (name.equalsIgnoreCase("str")) {
						eventType = parser.next();
						String content = parser.getText();
						currentBean.content = content;
					} else if (name.equalsIgnoreCase("layer")) {
						eventType = parser.next();
						// Empty or non-numeric layer or is_preview text throws here; the outer
						// catch then stops parsing and returns the items added so far.
						Integer layer = Integer.valueOf(parser.getText());
						currentBean.layer = layer;
					} else if (name.equals("is_preview")) {
						eventType = parser.next();
						Integer is_preview = Integer.valueOf(parser.getText());
						currentBean.isPreview = is_preview;
					} else if (name.equals("file_name")) {
						eventType = parser.next();
						String fileName = parser.getText();
						currentBean.fileName = fileName;
					} 
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("item")) {
						if (currentBean != null) {
							list.add(currentBean);
							currentBean = null;
						}
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
}
