/*
 * Reads a quiz XML stream into QuestionBean objects, each holding its answer options. Everything
 * is taken from attributes rather than element text. A questions element sets a group id, each
 * question element opens a bean and a fresh answer list, and each answer element adds an option to
 * that list. The question end tag then attaches the list and the group id and adds the bean to the
 * result.
 */
package com.elnelio.parse;

import android.util.Xml;

import com.rw.learning.zengzhi.reader.question.QuestionBean;
import com.rw.learning.zengzhi.reader.question.QuestionItemBean;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QuestionParse {
    public static QuestionParse instance = null;

    public static QuestionParse getInstance() {
        if (instance == null) {
            instance = new QuestionParse();
        }
        return instance;
    }

    public ArrayList<QuestionBean> readFromXml(InputStream is) {
        // XML pull解析器 ，在Android SDK中已经集成相关代码
        XmlPullParser parser = Xml.newPullParser();
        ArrayList<QuestionBean> list = null;
        ArrayList<QuestionItemBean> items = null;
        QuestionBean questionBean = null;
        // Stays -1 until a questions element with an id attribute is seen. After that it applies
        // to every later question until another questions element changes it.
        String questionId = "-1";
        try {
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        list = new ArrayList<QuestionBean>();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (name.equalsIgnoreCase("questions")) {
                            String attributeName;
                            String attrubuteValue;
                            // Attribute names are lowercased before comparison, so ID and id both
                            // match; values are taken as written.
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                attributeName = parser.getAttributeName(i);//获得属性
                                attrubuteValue = parser.getAttributeValue(i);// 获得属性值
                                if (attributeName.toLowerCase().equals("id")) {
                                    questionId = attrubuteValue;
                                }
                            }
                        } else if (name.equalsIgnoreCase("question")) {
                            questionBean = new QuestionBean();
                            String attributeName;
                            String attrubuteValue;
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                attributeName = parser.getAttributeName(i);//获得属性
                                attrubuteValue = parser.getAttributeValue(i);// 获得属性值
                                if (attributeName.toLowerCase().equals("desc")) {
                                    questionBean.question = attrubuteValue;
                                }
                                if (attributeName.toLowerCase().equals("rightanswerid")) {
                                    questionBean.rightAnswerId = attrubuteValue;
                                }
                                if (attributeName.toLowerCase().equals("type")) {
                                    // Values are case-sensitive: image gives type 1, audio gives
                                    // 2, and anything else, including Image, gives 0. A question
                                    // without a type attribute keeps the bean's default.
                                    if (attrubuteValue.equals("image")) {
                                        questionBean.type = 1;
                                    } else if (attrubuteValue.equals("audio")) {
                                        questionBean.type = 2;
                                    } else {
                                        questionBean.type = 0;
                                    }
                                }
                                if (attributeName.toLowerCase().equals("class")) {
                                    // Only multi_choice sets isMultiple; other class values leave
                                    // the bean's default.
                                    if (attrubuteValue.equals("multi_choice")) {
                                        questionBean.isMultiple = true;
                                    }
                                }
                            }
                            // A new list for each question keeps one question's answers out of the
                            // next.
                            items = new ArrayList<>();
                        } else if (name.equalsIgnoreCase("answer")) {
                            QuestionItemBean q = new QuestionItemBean();
                            String attributeName;
                            String attrubuteValue;
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                attributeName = parser.getAttributeName(i);//获得属性
                                attrubuteValue = parser.getAttributeValue(i);// 获得属性值
                                if (attributeName.toLowerCase().equals("id")) {
                                    q.id = attrubuteValue;
                                }
                                if (attributeName.toLowerCase().equals("desc")) {
                                    q.desc = attrubuteValue;
                                }
                                if (attributeName.toLowerCase().equals("file")) {
                                    q.file = attrubuteValue;
                                }
                            }

                            // The option is appended to the list of the question that is currently
                            // open, in document order.
                            items.add(q);
                        }


                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equalsIgnoreCase("question")) {

                            if (questionBean != null) {
                                // The group id is read at the end tag, so it is the id of the last
                                // questions element seen before this question closed.
                                questionBean.items = items;
                                questionBean.questionId = questionId;
                                list.add(questionBean);
                                questionBean = null;
                                // Clearing both means the next question starts with nothing
                                // carried over.
                                items = null;
                            }
                        }
                        break;
                }
                // 如果xml没有结束，则导航到下一个节点
                eventType = parser.next();
            }
        } catch (Exception e) {
            // A failure, such as a malformed tag, stops parsing. Questions already closed are
            // still returned, while one still open is dropped.
            e.printStackTrace();
        }
        return list;
    }
}
