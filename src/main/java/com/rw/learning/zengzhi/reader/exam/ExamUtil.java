/*
 * Loads exam XML and turns it into objects. Test exams are read as plain files from the online
 * temp directory; other exams are AES-decrypted from the book root. dom4j parses the XML into an
 * ExamEntity tree of QuestionsEntity groups, Question items that nest through children, and Option
 * entries. examToQuestion flattens that tree into one list. The change* methods and parseLinks
 * rewrite HTML in question text, replacing media and link tags with markup whose sources are
 * online URLs, local files or inline base64 data, depending on isNet.
 */
package com.rw.learning.zengzhi.reader.exam;

import com.rw.learning.base.BaseApplication;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.downloadvideo.VideoBean;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.unity.AESCryptArticle;
import com.rw.learning.zengzhi.unity.ImageDecryptUtil;
import com.rw.learning.zengzhi.unity.MediaDecryptUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.DirectoryUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Holds only static methods; the only outside state they read is ReaderUtil.rootPath and
 * ReaderUtil.onlineTempPath.
 */
public class ExamUtil {

    /**
     * Finds the file at path/id under the temp path (isFromTest) or the root path, gets its XML
     * text and hands it to parseExam; any exception is printed and null is returned.
     */
    public static ExamEntity getExam(String id, String path, boolean isFromTest) {
        ExamEntity exam = null;
        try {
            File file;
            if (isFromTest) {
                file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.onlineTempPath, "/" + path + "/" + id);
            } else {
                file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.rootPath, "/" + path + "/" + id);
            }

            InputStream inputStream = null;
            if (!isFromTest) {
                // the key is the file name padded with '0' or cut to 16 chars
                String key = file.getName();
                // Example: a file named "e12" gives the key "e120000000000000" (3 chars plus 13
                // zeros), while a 20-char name keeps its first 16 chars, so the second loop runs
                // at most once.
                while (key.length() < 16) {
                    key = key + "0";
                }
                while (key.length() > 16) {
                    key = key.subSequence(0, 16).toString();
                }

                AESCryptArticle aes = new AESCryptArticle(key);
                String decryptMsg = aes.decrypt(Utils2_1.getFileBytes(file));
                // The decrypted text is turned back into bytes with the platform default charset
                // before it reaches the XML parser.
                inputStream = new ByteArrayInputStream(decryptMsg.getBytes());
            } else {
                // Test files are stored as plain XML, so they are read without decryption.
                inputStream = new FileInputStream(file);
            }

            exam = parseExam(inputStream);
            // parseExam catches its own errors, so this close is reached whenever decryption or
            // opening succeeded.
            inputStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return exam;
    }

    /**
     * Parameterless variant that reads one fixed absolute file, derives its key from the file name
     * in the same way as the other getExam, and returns null if any step throws.
     */
    public static ExamEntity getExam() {
        ExamEntity exam = null;
        try {
            File file = new File("/Users/exampleuser/Downloads/questions.xml");

            InputStream inputStream = null;

            String key = file.getName();
            while (key.length() < 16) {
                key = key + "0";
            }
            while (key.length() > 16) {
                key = key.subSequence(0, 16).toString();
            }

            AESCryptArticle aes = new AESCryptArticle(key);
            String decryptMsg = aes.decrypt(Utils2_1.getFileBytes(file));
            inputStream = new ByteArrayInputStream(decryptMsg.getBytes());

            exam = parseExam(inputStream);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return exam;
    }

    /**
     * Builds an ExamEntity from the root element's id and one QuestionsEntity per "questions"
     * child, in document order; returns null if anything fails.
     */
    public static ExamEntity parseExam(InputStream inputStream) {
        ExamEntity exam = null;
        try {
            SAXReader reader = new SAXReader();
            // do not resolve external entities
            try {
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Document document = reader.read(inputStream);//读取该xml文件
            Element root = document.getRootElement();

            exam = new ExamEntity();

            // The root must contain an id element; without it getText is called on null, and the
            // exception makes the method return null.
            Element idNode = root.element("id");
            exam.id = idNode.getText();
            System.out.println("exam.id:" + exam.id);

            //parse questions
            List questionsNodeList = root.elements("questions");
            // With no questions elements, questionsList stays null rather than empty;
            // examToQuestion then returns null.
            if ((questionsNodeList != null) && (questionsNodeList.size() > 0)) {
                exam.questionsList = new ArrayList<QuestionsEntity>();

                for (Iterator it = questionsNodeList.iterator(); it.hasNext(); ) {
                    Element questionsNode = (Element) it.next();

                    QuestionsEntity questionsEntity = parseQuestions(questionsNode);
                    exam.questionsList.add(questionsEntity);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();

            // Any failure discards the partly built exam, so callers get either a complete tree or
            // null.
            exam = null;
        }

        return exam;
    }

    /**
     * Builds one group: optional instructions text plus a Question for each direct "question"
     * child; questionList stays null if there are none. Exceptions go up to parseExam.
     */
    public static QuestionsEntity parseQuestions(Element questionsNode) throws Exception {
        QuestionsEntity questionsEntity = new QuestionsEntity();

        //parse questions.instructions
        Element instructionsNode = questionsNode.element("instructions");
        if (isExistNode(instructionsNode)) {
            questionsEntity.instructions = instructionsNode.getText();
            System.out.println("questionsEntity.instructions:" + questionsEntity.instructions);
        }

        //parse questions.question
        List questionNodeList = questionsNode.elements("question");
        if ((questionNodeList != null) && (questionNodeList.size() > 0)) {
            questionsEntity.questionList = new ArrayList<Question>();

            for (Iterator it = questionNodeList.iterator(); it.hasNext(); ) {
                Element questionNode = (Element) it.next();

                Question question = parseQuestion(questionNode);
                questionsEntity.questionList.add(question);
            }
        }

        System.out.println("===================================================");

        return questionsEntity;
    }

    /**
     * Copies each optional child element's text into the matching field; a missing element leaves
     * that field at its default. Options and nested child questions are parsed into lists that are
     * created only when at least one entry exists.
     */
    public static Question parseQuestion(Element questionNode) throws Exception {
        Question question = new Question();

        //question.type
        String typeKey = "type";
        Element typeNode = questionNode.element(typeKey);
        if (isExistNode(typeNode)) {
            question.type = questionNode.element(typeKey).getText();
            System.out.println("question.type:" + question.type);
        }

        //question.desc
        String descKey = "desc";
        Element descNode = questionNode.element(descKey);
        if (isExistNode(descNode)) {
            question.desc = questionNode.element(descKey).getText();
            System.out.println("question.desc:" + question.desc);
        }

        //question.format
        String formatKey = "format";
        Element formatNode = questionNode.element(formatKey);
        if (isExistNode(formatNode)) {
            question.format = questionNode.element(formatKey).getText();
            System.out.println("question.format:" + question.format);
        }

        //question.answers
        String answersKey = "answers";
        Element answersNode = questionNode.element(answersKey);
        if (isExistNode(answersNode)) {
            question.answers = questionNode.element(answersKey).getText();
            System.out.println("question.answers:" + question.answers);
        }

        //question.keyPoint
        String keyPointsKey = "keypoints";
        Element keyPointsNode = questionNode.element(keyPointsKey);
        if (isExistNode(keyPointsNode)) {
            question.keyPoint = questionNode.element(keyPointsKey).getText();
            System.out.println("question.keypoints:" + question.keyPoint);
        }

        //question.optionList
        String optionsKey = "options";
        Element optionsNode = questionNode.element(optionsKey);
        if (isExistNode(optionsNode)) {
            String optionKey = "option";
            // Only option elements that sit directly under options are read.
            List optionNodeList = questionNode.element(optionsKey).elements(optionKey);
            if ((optionNodeList != null) && (optionNodeList.size() > 0)) {
                question.optionList = new ArrayList<Option>();

                for (Iterator it = optionNodeList.iterator(); it.hasNext(); ) {
                    Element optionNode = (Element) it.next();

                    Option option = parseOption(optionNode);
                    question.optionList.add(option);
                }
            }
        }

        //question.childrenList
        String compositeKey = "children";
        Element compositeNode = questionNode.element(compositeKey);
        // A composite question holds its sub-questions under children; each one is parsed by this
        // same method, so nesting goes as deep as the XML does.
        if (isExistNode(compositeNode)) {
            String questionKey = "question";
            List questionNodeList = questionNode.element(compositeKey).elements(questionKey);
            if ((questionNodeList != null) && (questionNodeList.size() > 0)) {
                question.childrenList = new ArrayList<Question>();

                for (Iterator it = questionNodeList.iterator(); it.hasNext(); ) {
                    Element qNode = (Element) it.next();

                    Question subQuestion = parseQuestion(qNode);
                    question.childrenList.add(subQuestion);
                }
            }
        }

        return question;
    }

    /**
     * Reads the optional id, type, desc and path children; when there is no type element, the
     * option keeps its default type "text".
     */
    public static Option parseOption(Element optionNode) throws Exception {
        Option option = new Option();

        String idKey = "id";
        Element idNode = optionNode.element(idKey);
        if (isExistNode(idNode)) {
            option.id = optionNode.element(idKey).getText();
            System.out.println("option.id:" + option.id);
        }

        String typeKey = "type";
        Element typeNode = optionNode.element(typeKey);
        if (isExistNode(typeNode)) {
            option.type = optionNode.element(typeKey).getText();
            System.out.println("option.type:" + option.type);
        }

        String descKey = "desc";
        Element descNode = optionNode.element(descKey);
        if (isExistNode(descNode)) {
            option.desc = optionNode.element(descKey).getText();
            System.out.println("option.desc:" + option.desc);
        }

        String pathKey = "path";
        Element pathNode = optionNode.element(pathKey);
        if (isExistNode(pathNode)) {
            option.path = optionNode.element(pathKey).getText();
            System.out.println("option.path:" + option.path);
        }

        return option;
    }

    /**
     * This is only a null test and never actually throws.
     */
    public static boolean isExistNode(Element element) throws Exception {
        if (element == null) {
            return false;
        }

        return true;
    }

    /**
     * Flattens all groups into one list in document order and copies each group's instructions
     * onto the first question of that group. Example: groups of 2 and 3 questions give a list of
     * 5, with instructions set on items 0 and 2. Groups whose questionList is null are skipped.
     */
    public static ArrayList<Question> examToQuestion(ExamEntity exam) {
        ArrayList<Question> list = null;

        if ((exam != null) && (exam.questionsList != null)) {
            list = new ArrayList<Question>();

            for (QuestionsEntity questionsEntity : exam.questionsList) {
                if (questionsEntity.questionList == null) continue;
                for (int i = 0; i < questionsEntity.questionList.size(); i++) {
                    Question question = questionsEntity.questionList.get(i);
                    if (i == 0) {
                        // This changes the shared Question objects inside the exam tree. Only the
                        // first question of each group receives the instructions, so the heading
                        // is shown once per group.
                        question.instructions = questionsEntity.instructions;
                    }

                    list.add(question);
                }
            }
        }

        // Returns null for a null exam or a null questionsList, and an empty list when groups
        // exist but none has questions.
        return list;
    }

    /*
     * example: var content = "<video id=\"158196711\" data-options=\"{}\" src=\"videos/158196711.mp4\" poster=\"images/158196711.png\" ></video><img
     * src=\"images/8645b472.jpg\"></img><audio id=\"158197181\" data-options=\"{}\" src=\"audios/158197181.mp3\"></audio>";
     */
    public static String changeVideoIdToName(String content, String bookId, String mEisbn, boolean isNet) {
        // (?is) makes the match case-insensitive and lets "." cross newlines; the lazy ".*?" stops
        // at the first "/>" after "<video".
        Pattern p = Pattern.compile("(?is)<video.*?/>");
        Matcher matcher = p.matcher(content);
        // The matcher keeps scanning the original content, so the markup inserted below is never
        // matched again.
        while (matcher.find()) {
            String str = matcher.group(0);
            String regPath = "(?is)src=\"(.*?)\"";
            String filePath = ReaderUtil.getMatchesStr(str, regPath);
            String regParam = "(?is)poster=\"(.*?)\"";
            String posterPath = ReaderUtil.getMatchesStr(str, regParam);
            if (isNet) {
                // The onerror handler falls back to a bundled default image when the poster does
                // not load, and a click passes the online video URL to showEncVideo.
                String imgStr = String.format(
                        "<img src=\"%s\" onerror=\"this.src='file:///android_asset/video_default.png'\" name=\"%s\" onClick=\"showEncVideo(event, '%s')\" >",
                        ReaderUtil.getOnlineComponentsUrl(mEisbn, posterPath), "",
                        ReaderUtil.getOnlineComponentsUrl(mEisbn, filePath));
                str = String.format("<div class=\"jy_question_video_div\" id='%s'>%s</div>", filePath, imgStr);
            } else {
                try {
                    // A decryption failure is only printed, and the tag is still rewritten.
                    MediaDecryptUtil.decryptMedia(ReaderUtil.rootPath + "/" + bookId + "/" + filePath, MediaDecryptUtil.TYPE_VIDEO);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                VideoBean videoBean = DBAdapter.getInstance(BaseApplication.getInstance()).getVideoBeanData(bookId, filePath);
                // With no download record, the tag is wrapped with a button that carries videoPath
                // and bookId for downloadVideo.
                if (videoBean == null) {
                    str = String.format(
                            "<div class=\"jy_question_video_div\" id='%s'><button  type=\"button\" style=\"position:absolute;z-index:2;\" videoPath=\"%s\" bookId=\"%s\" onClick=\"downloadVideo(event);\">\u4e0b\u8f7d</button>%s</div>",
                            filePath, filePath, bookId, str);
                } else {
                    // 4 means the download has finished
                    if (videoBean.downLoadStatus != 4) {
                        // Any status other than 4 gets a disabled button; status 4 leaves the
                        // original tag as it is.
                        str = String
                                .format("<div class=\"jy_question_video_div\" id='%s'><button type=\"button\" style=\"position:absolute;z-index:2;\" disabled=\"disabled\">\u4e0b\u8f7d\u4e2d</button>%s</div>",
                                        filePath, str);
                    }
                }
            }

            // String.replace rewrites every identical copy of this tag, so repeated identical tags
            // are all handled at their first match.
            content = content.replace(matcher.group(0), str);
        }
        return content;
    }

    // <img src="images/8645b472.jpg"></img>
    public static String changeImageIdToName(String content, String bookId, String mEisbn, boolean isNet) {
        // Matches only tags whose first attribute is src and that end in "/>".
        Pattern p = Pattern.compile("(?is)<img\\s+src=\"(.*?)\".*?/>");
        Matcher matcher = p.matcher(content);
        while (matcher.find()) {
            String str = matcher.group(0);
            String regPath = "(?is)src=\"(.*?)\"";
            String imagePath = ReaderUtil.getMatchesStr(str, regPath);
            if (isNet) {
                String source = ReaderUtil.getSourceUrl(mEisbn, imagePath);
                // Only the src attribute text is swapped; all other attributes are kept.
                str = str.replace(String.format("src=\"%s\"", imagePath), String.format("src=\"%s\"", source));
                content = content.replace(matcher.group(0), str);
            } else {
                File file = new File(ReaderUtil.rootPath + "/" + bookId + "/" + imagePath);
                // If the local file does not exist, the tag is left unchanged.
                if ((file != null) && file.exists()) {
                    try {
                        String imgBase64Content = ImageDecryptUtil.decryptImage(file.getAbsolutePath());
                        str = str.replace(String.format("src=\"%s\"", imagePath),
                                String.format("src=\"data:img/png;base64,%s\"", imgBase64Content));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    content = content.replace(matcher.group(0), str);
                }
            }

        }
        return content;
    }

    /**
     * Offline, passes each audio src as a local path to MediaDecryptUtil.decryptMedia and leaves
     * the tag text as it is; online, it points src at the source URL.
     */
    public static String changeAudioIdToName(String content, String bookId, String mEisbn, boolean isNet) {
        Pattern p = Pattern.compile("(?is)<audio.*?/>");
        Matcher matcher = p.matcher(content);
        while (matcher.find()) {
            String str = matcher.group(0);
            String regPath = "(?is)src=\"(.*?)\"";
            String videoPath = ReaderUtil.getMatchesStr(str, regPath);
            if (!isNet) {
                try {
                    MediaDecryptUtil.decryptMedia(ReaderUtil.rootPath + "/" + bookId + "/" + videoPath, MediaDecryptUtil.TYPE_AUDIO);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (isNet) {
                String source = ReaderUtil.getSourceUrl(mEisbn, videoPath);
                str = str.replace(String.format("src=\"%s\"", videoPath), String.format("src=\"%s\"", source));
                content = content.replace(matcher.group(0), str);
            }
        }
        return content;
    }

    /**
     * Replaces each link tag with a clickable span that calls openLink with the tag's type, its
     * path and its other attributes; link tags with an unrecognised type are left in place.
     */
    public static String parseLinks(String strContent, String bookId, boolean isNet) {
        String regOge = "(?is)<link.*?/>";
        Pattern p = Pattern.compile(regOge);
        Matcher matcher = p.matcher(strContent);
        while (matcher.find()) {
            String linkStr = matcher.group(0);
            // Carriage returns are stripped only from this copy used for attribute extraction; the
            // replacement below still uses the original match text.
            linkStr = linkStr.replace("\r", "");
            String regType = "(?is)type=\"(.*?)\"";
            String type = ReaderUtil.getMatchesStr(linkStr, regType);
            String regSrc = "(?is)src=\"(.*?)\"";
            String src = ReaderUtil.getMatchesStr(linkStr, regSrc);

            String regName = "(?is)name=\"(.*?)\"";
            String name = ReaderUtil.getMatchesStr(linkStr, regName);

            String regDesc = "(?is)desc=\"(.*?)\"";
            String desc = ReaderUtil.getMatchesStr(linkStr, regDesc);

            String regText = "(?is)text=\"(.*?)\"";
            String text = ReaderUtil.getMatchesStr(linkStr, regText);

            String regShowPlayer = "(?is)showPlayer=\"(.*?)\"";
            String showPlayer = ReaderUtil.getMatchesStr(linkStr, regShowPlayer);

            String path = "";

            // Online, the raw src is passed on; offline, it is prefixed with the book's local
            // directory. Web links always use the raw src.
            if (isNet) {
                path = src;
            } else {
                path = ReaderUtil.rootPath + "/" + bookId + "/" + src;
            }

            String replaceStr = null;
            if (type.toLowerCase().equals("web")) {
                replaceStr = String
                        .format("<span class='jr_link_text_span' onClick=\"openLink(event, 'web', '%s', null, null, null)\">%s<img class='jr_bz_image' src='jr_source/jr_link.png'/></span>",
                                src, text);
            } else if (type.toLowerCase().equals("audio")) {
                replaceStr = String
                        .format("<span class='jr_link_text_span' onClick=\"openLink(event, 'audio','%s', null, null, '%s')\">%s<img class='jr_bz_image' src=\"jr_source/jr_audio.png\"/></span>",
                                path, showPlayer, text);
            } else if (type.toLowerCase().equals("video")) {
                // A null desc becomes "" for video and image links, but a null name or showPlayer
                // is formatted as the text "null".
                replaceStr = String
                        .format("<span class='jr_link_text_span' onClick=\"openLink(event, 'video','%s', '%s', '%s')\">%s<img class='jr_bz_image' src=\"jr_source/jr_video.png\"/></span>",
                                path, name, desc == null ? "" : desc, text);
            } else if (type.toLowerCase().equals("text")) {
                replaceStr = String
                        .format("<span class='jr_link_text_span' onClick=\"openLink(event, 'text','%s')\">%s<img class='jr_bz_image' src=\"jr_source/jr_info.png\"/></span>",
                                path, text);
            } else if (type.toLowerCase().equals("image")) {
                replaceStr = String
                        .format("<span class='jr_link_text_span' onClick=\"openLink(event, 'image','%s', '%s', '%s')\">%s<img class='jr_bz_image' src=\"jr_source/jr_image.png\"/></span>",
                                path, name, desc == null ? "" : desc, text);
            }
            if (replaceStr != null) {
                // String.replace rewrites every identical copy of this link tag at once.
                strContent = strContent.replace(matcher.group(0), replaceStr);
            }
        }
        return strContent;
    }

}
