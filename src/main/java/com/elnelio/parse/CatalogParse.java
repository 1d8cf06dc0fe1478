/*
 * Reads a catalog XML stream into CatalogBean entries, one per item element, using a pull-parser
 * loop. An item start tag opens a bean, known child tags fill it from their text, and the item end
 * tag adds it to the list. Each item takes the type of the last catalog section start tag seen.
 */
package com.elnelio.parse;

import android.util.Xml;

import com.elnelio.reader.catalog.CatalogBean;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class CatalogParse {
    public static CatalogParse instance = null;

    public static CatalogParse getInstance() {
        if (instance == null) {
            instance = new CatalogParse();
        }
        return instance;
    }

    public ArrayList<CatalogBean> readFromXml(InputStream is) {
        // XML pull解析器 ，在Android SDK中已经集成相关代码
        XmlPullParser parser = Xml.newPullParser();
        ArrayList<CatalogBean> list = null;
        CatalogBean articleBean = null;
        // This is a local variable, so nothing carries over between calls. It is never reset at a
        // section end: an item after a closed section keeps that section's type, and items before
        // any section get -1.
        int type = -1;
        try {
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        list = new ArrayList<CatalogBean>();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // Only the front section name ignores case here.
                        if (name.equalsIgnoreCase("front_of_catalog")) {
                            type = 0;
                        } else if (name.equals("body_of_catalog")) {
                            type = 1;
                        } else if (name.equals("back_of_catalog")) {
                            type = 2;
                        }

                        if (name.equalsIgnoreCase("item")) {
                            articleBean = new CatalogBean();
                            articleBean.type = type;
                        } else if (name.equalsIgnoreCase("id")) {
                            parser.next();
                            // The raw id is kept in _id and a prefixed copy in id, so the text 7
                            // gives _id 7 and id CHP7.
                            articleBean._id = parser.getText();
                            articleBean.id = "CHP" + parser.getText();
                        }
                        else if (name.equalsIgnoreCase("str")) {
                            parser.next();
                            articleBean.content = parser.getText();
                        } else if (name.equalsIgnoreCase("layer")) {
                            parser.next();
                            // Non-numeric text makes Integer.valueOf throw NumberFormatException,
                            // which jumps to the catch below and ends parsing with the items
                            // finished so far.
                            articleBean.layer = Integer.valueOf(parser.getText());
                        }
                        //is_preview:是否对游客可见字段
                        else if (name.equals("is_preview")) {
                            parser.next();
                            articleBean.isPreview = Integer.valueOf(parser.getText());
                        }
                        //file_name:文件名
                        else if (name.equals("file_name")) {
                            parser.next();
                            articleBean.fileName = parser.getText();
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equalsIgnoreCase("item")) {
                            if (articleBean != null) {
                                list.add(articleBean);
                                articleBean = null;
                            }
                        }
                        break;
                }
                // 如果xml没有结束，则导航到下一个节点
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
