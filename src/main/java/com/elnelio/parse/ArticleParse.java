/*
 * Turns a book XML stream into a list of ArticleBean objects by pulling parser events one at a
 * time. An article start tag opens a new bean, the text of known child tags fills its fields, and
 * the article end tag appends it to the list. The one-argument reader takes each article's type
 * from the enclosing front, body or back section, while the two-argument reader stamps every
 * article with a type given by the caller. Both readers keep the current type in the type field of
 * the lazily created shared instance, so that value carries over from one call to the next.
 */
package com.elnelio.parse;

import android.util.Xml;

import com.elnelio.reader.ArticleBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class ArticleParse {
    /**
     * Shared instance handed out by getInstance; it is public, so callers can also read or replace
     * it directly.
     */
    public static ArticleParse instance = null;
    /**
     * Set by section start tags and by the second reader's argument, and reset to -1 only when a
     * section end tag is seen.
     */
    private int type = -1;//0是前言，1是正文，2是后记


    public static ArticleParse getInstance() {
        if (instance == null) {
            instance = new ArticleParse();
        }
        return instance;
    }

    /**
     * 解析xml
     */
    public ArrayList<ArticleBean> readFromXml(InputStream is) {
        // XML pull解析器 ，在Android SDK中已经集成相关代码
        XmlPullParser parser = Xml.newPullParser();
        // The list stays null until the START_DOCUMENT event, which the parser reports first after
        // setInput; if setInput itself throws, the method returns null.
        ArrayList<ArticleBean> list = null;
        ArticleBean articleBean = null;
        try {
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {


                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        list = new ArrayList<ArticleBean>();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // Only the front section name ignores case; body_of_book and back_of_book
                        // must match exactly. Other tags leave type unchanged, so an article and
                        // its children inherit the section opened before them.
                        if (name.equalsIgnoreCase("front_of_book")) {
                            type = 0;
                        } else if (name.equals("body_of_book")) {
                            type = 1;
                        } else if (name.equals("back_of_book")) {
                            type = 2;
                        }
                        // Front and back matter articles also record belong_titles, which body
                        // articles skip.
                        if (type == 0 || type == 2) {
                            if (name.equalsIgnoreCase("article")) {
                                articleBean = new ArticleBean();
                                articleBean.type = type;
                            } else if (name.equalsIgnoreCase("unit_content")) {
                                // Moving one event forward lands on the element's text, so getText
                                // returns the tag's content: for example, a title element
                                // containing Preface sets title to Preface. The main loop's own
                                // next call then moves on to the closing tag.
                                parser.next();
                                articleBean.content = parser.getText();
                            } else if (name.equalsIgnoreCase("title")) {
                                parser.next();
                                articleBean.title = parser.getText();
                            } else if (name.equalsIgnoreCase("belong_titles")) {
                                parser.next();
                                articleBean.belongTitle = parser.getText();
                            } else if (name.equalsIgnoreCase("Sequence_Number")) {
                                parser.next();
                                // The sequence number is prefixed, so the text 12 yields the id
                                // CHP12.
                                articleBean.id = "CHP" + parser.getText();
                            }
                        }

                        if (type == 1) {
                            if (name.equalsIgnoreCase("article")) {
                                articleBean = new ArticleBean();
                                articleBean.type = type;
                            } else if (name.equalsIgnoreCase("unit_content")) {
                                parser.next();
                                articleBean.content = parser.getText();
                            } else if (name.equalsIgnoreCase("title")) {
                                parser.next();
                                articleBean.title = parser.getText();
                            } else if (name.equalsIgnoreCase("Sequence_Number")) {
                                parser.next();
                                articleBean.id = "CHP" + parser.getText();
                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        // Closing any of the three sections returns type to -1, so article tags
                        // outside a section start no bean and their child tags are ignored.
                        if (parser.getName().equalsIgnoreCase("front_of_book") || parser.getName().equalsIgnoreCase("body_of_book") || parser.getName().equals("back_of_book")) {
                            type = -1;
                        }
                        if (parser.getName().equalsIgnoreCase("article")) {
                            if (articleBean != null) {
                                // An article is added only when its end tag arrives, so a stream
                                // that stops mid-article drops that article.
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
            // Any parse or read error ends the loop here; the articles completed before it are
            // still returned.
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 按指定类型解析xml
     */
    public ArrayList<ArticleBean> readFromXml(InputStream is, int type) {
        // XML pull解析器 ，在Android SDK中已经集成相关代码
        XmlPullParser parser = Xml.newPullParser();
        // Works like the one-argument reader, except that section tags do not choose the type; it
        // also reads Identifier and Page_Number2 and skips belong_titles.
        ArrayList<ArticleBean> list = null;
        ArticleBean articleBean = null;
        try {
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {


                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        list = new ArrayList<ArticleBean>();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // The argument is copied into the field on every start tag, so each
                        // article gets the caller's type, even after a section end tag has set the
                        // field to -1 in between.
                        this.type = type;
                        if (name.equalsIgnoreCase("article")) {
                            articleBean = new ArticleBean();
                            articleBean.type = this.type;
                        } else if (name.equalsIgnoreCase("unit_content")) {
                            parser.next();
                            articleBean.content = parser.getText();
                        } else if (name.equalsIgnoreCase("title")) {
                            parser.next();
                            articleBean.title = parser.getText();
                        } else if (name.equalsIgnoreCase("Sequence_Number")) {
                            parser.next();
                            String s = parser.getText();
                            // When the number contains an underscore, only the first character is
                            // removed: _12 becomes 12 and the id CHP12, while A_12 becomes _12 and
                            // the id CHP_12. Null text is concatenated as is, giving CHPnull.
                            if (s != null && s.contains("_")) {
                                s = s.substring(1, s.length());
                            }
                            articleBean.id = "CHP" + s;
                        }
                        // 自定义字段Identifier 与页码2类型 Page_Number2
                        else if (name.equalsIgnoreCase("Identifier")) {
                            parser.next();
                            articleBean.identifier = parser.getText();
                        }
                        else if (name.equalsIgnoreCase("Page_Number2")) {
                            parser.next();
                            articleBean.pageNum2 = parser.getText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equalsIgnoreCase("front_of_book") || parser.getName().equalsIgnoreCase("body_of_book") || parser.getName().equals("back_of_book")) {
                            this.type = -1;
                        }
                        if (parser.getName().equalsIgnoreCase("article")) {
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


    // 提取id内容
    private String getId(String s) {
        // Matches an h tag followed by whitespace and an id attribute; the greedy group runs to
        // the last quote-and-bracket pair on that line.
        String pattern = "(<h[0-9]\\s)id=\"(.*)\">";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(s);
        String id = null;
        // Each find overwrites id, so the result is the whole text of the last match rather than
        // the captured group: for <h2 id="a"> it returns <h2 id="a">. It returns null when nothing
        // matches.
        while (m.find()) {
            id = m.group();
        }
        return id;
    }

}
