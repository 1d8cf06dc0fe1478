/*
 * Reads a quiz XML stream with a pull parser and turns each question element into a QuestionBean
 * that carries its answer options. A single pass walks the events. The questions element supplies
 * an id shared by every question, and a question start tag opens a bean and a fresh option list.
 * Each answer start tag appends an option, and the question end tag attaches the list and files
 * the bean. Tag and attribute names are matched without regard to case, while attribute values are
 * compared exactly.
 */
package com.rw.learning.zengzhi.parse;

import android.util.Xml;

import com.rw.learning.zengzhi.reader.question.QuestionBean;
import com.rw.learning.zengzhi.reader.question.QuestionItemBean;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QuestionParse {
    public static QuestionParse instance;

    /**
     * Lazily creates the shared parser on first call; readFromXml keeps all of its parse state in
     * locals, so one instance serves every call.
     */
    public static QuestionParse getInstance() {
        if (instance == null) {
            instance = new QuestionParse();
        }
        return instance;
    }

    public ArrayList<QuestionBean> readFromXml(InputStream inStream) {
        QuestionBean questionBean = null;
        ArrayList<QuestionBean> questionBeanList = null;
        ArrayList<QuestionItemBean> questionItemBeanList = null;
        XmlPullParser pullParser = Xml.newPullParser();
        // Stays "-1" for every question when the questions element has no id attribute; otherwise
        // the id read there is stamped on each question that closes afterwards.
        String answeridstr = "-1";
        try {
            pullParser.setInput(inStream, "UTF-8");
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        // The result list exists only once START_DOCUMENT is seen, so if setInput
                        // fails the method returns null rather than an empty list.
                        questionBeanList = new ArrayList<QuestionBean>();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        if (name.equalsIgnoreCase("questions")) {
                            int n = pullParser.getAttributeCount();
                            for (int i = 0; i < n; i++) {
                                String attrName = pullParser.getAttributeName(i);
                                String attrValue = pullParser.getAttributeValue(i);
                                if (attrName.toLowerCase().equals("id")) {
                                    answeridstr = attrValue;
                                }
                            }
                        } else if (name.equalsIgnoreCase("question")) {
                            questionBean = new QuestionBean();

                            int n = pullParser.getAttributeCount();
                            for (int i = 0; i < n; i++) {
                                String attrName = pullParser.getAttributeName(i);
                                String attrValue = pullParser.getAttributeValue(i);
                                if (attrName.toLowerCase().equals("desc")) {
                                    questionBean.question = attrValue;
                                }
                                if (attrName.toLowerCase().equals("rightanswerid")) {
                                    questionBean.rightAnswerId = attrValue;
                                }
                                //题目类型：图片、音频、文本
                                if (attrName.toLowerCase().equals("type")) {
                                    // Maps the type value: "image" gives 1, "audio" gives 2, and
                                    // any other value gives 0.
                                    if (attrValue.equals("image")) {
                                        questionBean.type = 1;
                                    } else if (attrValue.equals("audio")) {
                                        questionBean.type = 2;
                                    } else {
                                        questionBean.type = 0;
                                    }
                                }
                                //多选/单选
                                if (attrName.toLowerCase().equals("class") && attrValue.equals("multi_choice")) {
                                    questionBean.isMultiple = true;
                                }


                            }
                            // A new option list for each question keeps answers from carrying over
                            // between questions; answer tags read later are added to it.
                            questionItemBeanList = new ArrayList<QuestionItemBean>();
                        } else if (name.equalsIgnoreCase("answer")) {
                            QuestionItemBean questionItemBean = new QuestionItemBean();
                            int n = pullParser.getAttributeCount();
                            for (int i = 0; i < n; i++) {
                                String attrName = pullParser.getAttributeName(i);
                                String attrValue = pullParser.getAttributeValue(i);
                                if (attrName.toLowerCase().equals("id")) {
                                    questionItemBean.id = attrValue;
                                }
                                if (attrName.toLowerCase().equals("desc")) {
                                    questionItemBean.desc = attrValue;
                                }
                                if (attrName.toLowerCase().equals("file")) {
                                    questionItemBean.file = attrValue;
                                }

                            }
                            questionItemBeanList.add(questionItemBean);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // On the closing question tag the bean is completed and filed; for example
                        // <questions id="7"><question type="audio"><answer
                        // id="a"/></question></questions> yields one bean with type 2, questionId
                        // "7" and a single item with id "a".
                        if (pullParser.getName().equalsIgnoreCase("question")) {
                            if (questionBean != null) {
                                questionBean.items = questionItemBeanList;
                                questionBean.questionId = answeridstr;
                                questionBeanList.add(questionBean);
                                // Clearing both references means a closing question tag with no
                                // open bean adds nothing.
                                questionBean = null;
                                questionItemBeanList = null;
                            }

                        }
                        break;
                }
                event = pullParser.next();
            }
        } catch (Exception e) {
            // Any error ends the loop; questions already closed stay in the returned list, and the
            // one in progress is dropped.
            e.printStackTrace();
        }
        return questionBeanList;
    }
}
