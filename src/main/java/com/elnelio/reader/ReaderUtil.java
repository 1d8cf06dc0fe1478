/*
 * Converts a book's stored XML and HTML fragments into the reader's page HTML, and supplies the
 * file, regex, URL and download helpers that this work needs. parseContent is the main path. It
 * fills a template with article markup and then runs a fixed chain of regex passes. Each pass
 * finds one custom tag, such as ppt, video, 3dModel or hotimage, and replaces it with a component
 * block, reading local files under the user's root path or building encrypted server URLs when the
 * book is read online. Other entry points decrypt article and catalog files, pull-parse image and
 * hot-spot XML, and queue video or model downloads. Shared state is the static sourceTypeMap,
 * filled by the static block, and two concurrent maps that mediaFlush walks to encrypt decrypted
 * media again.
 */
package com.elnelio.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.Toast;

import com.common.model.download.DownloadModelManager;
import com.common.model.download.DownloadModelState;
import com.common.video.download.DownloadVideoManager;
import com.common.video.download.DownloadVideoState;
import com.common.xapi.XApiUtil;
import com.common.xapi.bean.ResourceInfo;
import com.common.xapi.bean.XApiBean;
import com.elnelio.BasicConfig;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.DirectoryUtil;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.online.reader.HttpDownloader;
import com.elnelio.parse.ArticleParse;
import com.elnelio.parse.CatalogParse;
import com.elnelio.reader.catalog.CatalogBean;
import com.rw.learning.zengzhi.reader.pic.HotImageBean;
import com.elnelio.unity.AESCrypt;
import com.elnelio.unity.AESCryptArticle;
import com.elnelio.unity.ImageDecryptUtil;
import com.elnelio.unity.MediaDecryptUtil;
import com.elnelio.unity.UnicodeInputStream;
import com.elnelio.unity.Utils2_1;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.CatalogModelInfo;
import com.obnerio.database.entities.VideoBean;
import com.obnerio.database.service.UserService;
import com.obnerio.reader.R;
import com.obnerio.utils.CreateModelDownloadUtil;
import com.obnerio.utils.CreateVideoDownloadUtil;
import com.obnerio.utils.SharedPreferencesList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Every member is static, so the class is used without instances; the only state kept between
 * calls is in sourceTypeMap and the two media maps.
 */
public class ReaderUtil {
    /**
     * Catalog and article names are resolved under <root>/<bookId>/. getCatalogListByBookId reads
     * FRONT, BODY and BACK in that order, getCatalogListByBookId1 reads only BOOK_CATALOG, and
     * ARICLE_PATH is the sub-folder of encrypted article files that getArticleListById lists.
     */
    public final static String FRONT_CATALOG = "front_catalog.xml";
    public final static String BODY_CATALOG = "body_catalog.xml";
    public final static String BACK_CATALOG = "back_catalog.xml";
    public final static String BOOK = "book.xml";
    public final static String ARICLE_PATH = "xml";
    public final static String BOOK_CATALOG = "book_catalog.xml";

    /**
     * Calls getRootPath and discards the value. The result is true in every case, so it says
     * nothing about whether a root path exists.
     */
    public static boolean initRootPath() {
        UserService.getInstance().getRootPath();
        return true;
    }

    /**
     * Maps a source type constant to the folder segment used in component URLs. It is filled once
     * by the static block and read by getOnlineComponentsUrl and getOnlineComponentsCDNUrl; a type
     * with no entry puts the text "null" into those URLs.
     */
    private static HashMap<String, String> sourceTypeMap = new HashMap<>();

    /**
     * Every hyphen becomes a newline, a bar and another newline, so "12-13" becomes "12\n |\n13"
     * and "1-2-3" gets two such breaks. Labels without a hyphen come back unchanged, and null
     * comes back as null.
     */
    public static String getPageNumStr(String pageLabel) {
        String pageNumStr = pageLabel;
        if (pageLabel != null) {
            if (pageLabel.contains("-")) {
                pageNumStr = pageLabel.replace("-", "\n |\n");
            }
        }

        return pageNumStr;
    }

    /**
     * Builds a javascript: URL that calls method with each argument wrapped in double quotes.
     * loadJSMethod("go", "a", "b") yields javascript:go("a","b"), and a call with no arguments
     * yields javascript:go(). The arguments are appended exactly as given.
     */
    public static String loadJSMethod(String method, String... params) {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:").append(method).append("(");
        for (int i = 0; i < params.length; i++) {
            String param = params[i];
            sb.append("\"").append(param).append("\"");
            // A comma is written only between arguments, never after the last one.
            if (i < (params.length - 1)) {
                sb.append(",");
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Formats the timestamp as yyyy-MM-dd HH:mm:ss in the device's default time zone. A new
     * SimpleDateFormat is made on each call, so no formatter instance is shared between callers.
     */
    public static String getDateFromat(long millis) {
        Date date = new Date(millis);
        SimpleDateFormat m = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return m.format(date);
    }

    /**
     * Parses text in the same yyyy-MM-dd HH:mm:ss pattern, adds five seconds through Calendar and
     * formats the result back. Minutes, hours and days carry over, so 23:59:58 becomes 00:00:03 of
     * the next day. Text that does not parse returns null instead of throwing.
     */
    public static String addTime(String date) {
        SimpleDateFormat m = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dates;
        try {
            dates = m.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(dates);
            c.add(Calendar.SECOND, 5);
            return m.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads image-list XML into ImageBeans. The attributes of each image element are taken by
     * position, not by name: index 0 is the id, 1 the description and 2 the source file, so
     * reordering attributes in the XML changes their meaning. Online, the path is a getSourceUrl
     * link. Offline, it is the absolute path of <root>/<filePath>/<src>, left unset when
     * getFileByPath returns null.
     */
    public static ArrayList<ImageBean> parseImageList(InputStream in, String filePath,
                                                      String isbn, boolean isTBSource, String sourceType) {
        ArrayList<ImageBean> imageList = null;
        ImageBean imageBean = null;
        // 获取解析xml对象
        XmlPullParser parser = Xml.newPullParser();
        try {
            // 设置parser的输入流和编码方式
            parser.setInput(in, "UTF-8");
            // 获取第一个事件类型
            int type = parser.getEventType();
            // getEventType first reports START_DOCUMENT, which creates the list, so the list
            // exists before any image tag is handled.
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("image")) {
                            imageBean = new ImageBean();
                            String imageId = parser.getAttributeValue(0);
                            imageBean.imgName = imageId;
                            imageBean.imgDesc = parser.getAttributeValue(1);
                            String src = parser.getAttributeValue(2);
                            if (isTBSource) {
                                imageBean.imgPath = getSourceUrl(isbn, src, sourceType);
                            }else{
                                File imagePicDir = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(),
                                        "/" + filePath + "/" + src);
                                if (imagePicDir != null) {
                                    imageBean.imgPath = imagePicDir.getAbsolutePath();
                                }
                            }
                        }

                        break;
                    case XmlPullParser.START_DOCUMENT:
                        imageList = new ArrayList<ImageBean>();
                        break;
                    case XmlPullParser.END_TAG:
                        // A bean is added only when its closing image tag arrives, after the
                        // opening tag filled it. The field is then reset, so a stray closing tag
                        // adds nothing.
                        if (parser.getName().equalsIgnoreCase("image")) {
                            if (imageBean != null) {
                                imageList.add(imageBean);
                                imageBean = null;
                            }
                        }
                        break;
                }// end switch
                // 进入下一个元素并触发相应事件
                type = parser.next();
            }

        } catch (Exception e) {
            // A parse failure is printed and the list built so far is returned, so the result can
            // be partial. It is null only when the failure came before START_DOCUMENT was handled.
            e.printStackTrace();
        } finally {
            // 关闭流
            if (in != null) {
                // The input stream is closed here on every path, so callers must not read from it
                // afterwards.
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageList;
    }

    /**
     * Reads hot-spot XML into one HotImageBean. The points element supplies the background image,
     * and each point element becomes a HotTypeBean with position, type, target file, name and
     * description. Unlike parseImageList, this method leaves the input stream open, so the caller
     * must close it. Any exception is printed, and the bean is returned with whatever was set
     * before the failure.
     */
    public static HotImageBean parseHotImageList(InputStream in, String filePath,
                                                 String isbn, boolean isTBSource, String sourceType) {
        ArrayList<HotImageBean.HotTypeBean> hotTypeBeens = null;
        HotImageBean imageBeen = null;
        HotImageBean.HotTypeBean hotTypeBean = null;
        // 获取解析xml对象
        XmlPullParser parser = Xml.newPullParser();
        try {
            // 设置parser的输入流和编码方式
            parser.setInput(in, "UTF-8");
            // 获取第一个事件类型
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        // The background source is the first attribute of points, by position.
                        // Online it becomes a getSourceUrl link; offline it becomes the absolute
                        // path of <root>/<filePath>/<src> when getFileByPath finds the file.
                        if (tagName.equalsIgnoreCase("points")) {
                            String src = parser.getAttributeValue(0);
                            if (isTBSource) {
                                imageBeen.filePath = getSourceUrl(isbn, src, sourceType);
                            }else{
                                File hotImagePicDir = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(),
                                        "/" + filePath + "/" + src);
                                if (hotImagePicDir != null) {
                                    imageBeen.filePath = hotImagePicDir.getAbsolutePath();
                                }
                            }
                        } else if (tagName.equalsIgnoreCase("point")) {
                            // Point attributes are matched by their lower-cased name, so their
                            // order and letter case do not matter, and unknown attributes are
                            // ignored.
                            int count = parser.getAttributeCount();
                            hotTypeBean = new HotImageBean.HotTypeBean();
                            String fileName = null;
                            for (int i = 0; i < count; i++) {
                                String key = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);
                                if (key.toLowerCase().equals("x")) {
                                    // Coordinates may be fractional in the XML. They are parsed as
                                    // float and truncated toward zero, so x="12.7" gives 12 and
                                    // "-0.5" gives 0.
                                    hotTypeBean.x = (int) Float.valueOf(value).floatValue();
                                }
                                if (key.toLowerCase().equals("y")) {
                                    hotTypeBean.y = (int) Float.valueOf(value).floatValue();
                                }
                                if (key.toLowerCase().equals("type")) {
                                    hotTypeBean.type = value;
                                }
                                if (key.toLowerCase().equals("file")) {
                                    fileName = value;
                                }
                                if (key.toLowerCase().equals("name")) {
                                    hotTypeBean.name = value == null ? "" : value;
                                }
                                if (key.toLowerCase().equals("desc")) {
                                    hotTypeBean.desc = value == null ? "" : value;
                                }
                            }
                            if (hotTypeBean.type.equals("web") || hotTypeBean.type.equals("link")) {
                                hotTypeBean.file = fileName;
                            }else if(hotTypeBean.type.equals("video")){
                                if (isTBSource) {
                                    hotTypeBean.file = getOnlineComponentsCDNUrl(isbn, fileName, sourceType);
                                }else{
                                    hotTypeBean.file =   UserService.getInstance().getRootPath() + File.separator + filePath + File.separator + fileName;
                                }
                            }else{
                                if (isTBSource) {
                                    hotTypeBean.file = getSourceUrl(isbn, fileName, sourceType);
                                }else{
                                    hotTypeBean.file = UserService.getInstance().getRootPath() + File.separator + filePath + File.separator + fileName;
                                }
                            }

                        }

                        break;
                    // START_DOCUMENT is the first event, so the bean and the point list exist
                    // before any points or point tag refers to them.
                    case XmlPullParser.START_DOCUMENT:
                        imageBeen = new HotImageBean();
                        hotTypeBeens = new ArrayList<HotImageBean.HotTypeBean>();
                        break;
                    case XmlPullParser.END_TAG:
                        // Each completed point is appended to the list, and the list is attached
                        // to the bean only when the closing points tag arrives.
                        if (parser.getName().equalsIgnoreCase("point")) {
                            if (hotTypeBean != null) {
                                hotTypeBeens.add(hotTypeBean);
                                hotTypeBean = null;
                            }
                        }
                        if (parser.getName().equalsIgnoreCase("points")) {
                            imageBeen.hotTypeList = hotTypeBeens;
                        }
                        break;
                }// end switch
                // 进入下一个元素并触发相应事件
                type = parser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageBeen;
    }

    /**
     * Concatenates the entries of the front, body and back catalog files in that order, so the
     * list follows the book's reading order. Each file is optional: a null from getFileByPath or a
     * FileNotFoundException skips only that part. A book with none of the three files yields an
     * empty list, never null.
     */
    public static ArrayList<CatalogBean> getCatalogListByBookId(String bookId) {
        ArrayList<CatalogBean> catalogList = new ArrayList<CatalogBean>();
        try {
            File frontCatalogFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + bookId + "/" + FRONT_CATALOG);
            if (frontCatalogFile != null) {
                // The stream is handed to readFromXml and is not closed in this method.
                FileInputStream fin = new FileInputStream(frontCatalogFile);
                catalogList.addAll(CatalogParse.getInstance().readFromXml(fin));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            File catalogFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + bookId + "/" + BODY_CATALOG);
            if (catalogFile != null) {
                FileInputStream fin = new FileInputStream(catalogFile);
                catalogList.addAll(CatalogParse.getInstance().readFromXml(fin));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            File backCatalogFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + bookId + "/" + BACK_CATALOG);
            if (backCatalogFile != null) {
                FileInputStream fin = new FileInputStream(backCatalogFile);
                catalogList.addAll(CatalogParse.getInstance().readFromXml(fin));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return catalogList;
    }

    /**
     * Single-file variant that parses only book_catalog.xml. The result is an empty list, not
     * null, when the file is absent.
     */
    public static ArrayList<CatalogBean> getCatalogListByBookId1(String bookId) {
        ArrayList<CatalogBean> catalogList = new ArrayList<CatalogBean>();
        try {
            File bookCatalogFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + bookId + "/" + BOOK_CATALOG);
            if (bookCatalogFile != null) {
                FileInputStream fin = new FileInputStream(bookCatalogFile);
                catalogList.addAll(CatalogParse.getInstance().readFromXml(fin));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return catalogList;
    }

    /**
     * Decrypts and parses every article file in <root>/<bookId>/xml into ArticleBeans and reports
     * progress through handler after each file. Returns null when the folder is absent. Otherwise
     * it returns a possibly partial list, because a file that fails to decrypt or parse is
     * skipped. handler must be non-null whenever the folder holds files.
     */
    public static ArrayList<ArticleBean> getArticleListById(String bookId, final Handler handler) {
        ArrayList<ArticleBean> articleList = null;
        File xmlDir = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + bookId + "/" + ARICLE_PATH);
        if (xmlDir == null || !xmlDir.exists()) {
            return null;
        }
        articleList = new ArrayList<>();
        File[] files = xmlDir.listFiles();
        // files are named "<order>_<articleIndex>..."; sort by the order prefix
        Arrays.sort(files, new Comparator<File>() {
            // Compares the integer before the first underscore, so "10_2" sorts after "9_1" even
            // though it comes first as text. A prefix that is not an integer makes Integer.valueOf
            // throw, and because the sort runs outside the try block, that exception leaves this
            // method.
            public int compare(File f1, File f2) {
                int a = 0;
                int b = 0;
                a = Integer.valueOf(f1.getName().split("_")[0]);
                b = Integer.valueOf(f2.getName().split("_")[0]);
                if (a > b) {
                    return 1;
                } else if (a == b) {
                    return 0;
                } else if (a < b) {
                    return -1;
                }
                return 0;
            }
        });
        for (int i = 0; i < files.length; i++) {
            // Progress is the share of files already started, in whole percent. With 4 files the
            // messages carry 0, 25, 50 and 75, so this loop never reports 100 itself.
            int progress = i * 100 / (files.length);
            try {
                File file = files[i];
                // the file name, padded or cut to 16 characters, is the decryption key
                String fName = file.getName();
                // For a name such as "3_7_a" (5 characters), eleven zeros are appended, giving
                // "3_7_a00000000000". A 20-character name keeps only its first 16 characters.
                while (fName.length() < 16) {
                    fName = fName + "0";
                }
                while (fName.length() > 16) {
                    fName = fName.subSequence(0, 16).toString();
                }
                AESCryptArticle aesCryptArticle = new AESCryptArticle(fName);
                // Utils2_1.getFileBytes supplies the encrypted bytes of the whole file, and
                // decrypt returns them as text.
                String inputStr = aesCryptArticle.decrypt(Utils2_1.getFileBytes(file));
                // The second underscore-separated part of the name is the article index passed to
                // the parser; for "3_7_a" it is 7. A name with no second part, or one such as
                // "3_7.xml", makes Integer.valueOf throw, and the catch skips that file.
                int articleIndex = Integer.valueOf(file.getName().split("_")[1]);
                // The decrypted text is turned back into bytes because readFromXml takes a stream.
                InputStream stream = new ByteArrayInputStream(inputStr.getBytes());

                articleList.addAll(ArticleParse.getInstance().readFromXml(stream, articleIndex));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // One message with what 1 and the progress in arg1 is sent for every file, including
            // files that failed, so the receiver counts one message per file.
            handler.sendMessage(handler.obtainMessage(1, progress, 0));
        }
        return articleList;
    }

    /**
     * Decrypts one grouped article file at <root>/<bookId>/<pageName> and returns the plain text.
     * Returns null when getFileByPath finds nothing or decryption throws. Unlike most lookups in
     * this class, no leading slash is added before bookId.
     */
    public static String getGroupArticleList(String bookId, String pageName) {
        String inputStr = null;
        try {
            File file = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), bookId + "/" + pageName);
            if (file != null) {
                try {
                    // the file name, padded or cut to 16 characters, is the decryption key
                    String fName = file.getName();
                    while (fName.length() < 16) {
                        fName = fName + "0";
                    }
                    while (fName.length() > 16) {
                        fName = fName.subSequence(0, 16).toString();
                    }
                    AESCryptArticle aesCryptArticle = new AESCryptArticle(fName);
                    inputStr = aesCryptArticle.decrypt(Utils2_1.getFileBytes(file));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStr;
    }

    public static String getBookResourcePathById(String bookId) {
        return "file://" + UserService.getInstance().getRootPath() + bookId + "/";
    }

    /**
     * Same form as getBookResourcePathById, but based on getOnlineTempPath, the folder that
     * downloadServerFile also writes into.
     */
    public static String getOnlineBookResourcePathById(String bookId) {
        return "file://" + UserService.getInstance().getOnlineTempPath() + bookId + "/";
    }

    /**
     * Depth-first search below file for the first regular file whose name before the last dot
     * equals fileName or its upper-case form. It returns only that file's name, not its path. A
     * subfolder is searched completely before its later siblings, and unreadable folders are
     * skipped. A file name without a dot makes substring throw, and the catch skips that file.
     */
    public static String searchFile(String fileName, File file) {
        File[] childrenFiles = file.listFiles();
        if (childrenFiles.length > 0) {
            for (File childFile : childrenFiles) {
                if (childFile.isDirectory()) {
                    if (childFile.canRead()) {
                        String found = searchFile(fileName, childFile);
                        if (found != null) {
                            return found;
                        }
                    }
                } else {
                    try {
                        if (childFile.getName().substring(0, childFile.getName().lastIndexOf(".")).equals(fileName) || childFile.getName().substring(0, childFile.getName().lastIndexOf(".")).equals(fileName.toUpperCase())) {
                            return childFile.getName();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Like searchFile, but returns the path relative to the starting folder, and only for the
     * listed image, audio, video, Word and PowerPoint extensions. Each folder name is prefixed as
     * the recursion unwinds, so a hit in pics/a/b yields "a/b/ID.png" when the search starts at
     * pics.
     */
    public static String findFilePathById(String fileId, File file) {
        File[] childrenFiles = file.listFiles();
        if (childrenFiles.length > 0) {
            for (File childFile : childrenFiles) {
                if (childFile.isDirectory()) {
                    if (childFile.canRead()) {
                        String found = findFilePathById(fileId, childFile);
                        if (found != null) {
                            return childFile.getName() + "/" + found;
                        }
                    }
                } else {
                    try {
                        if (childFile.getName().substring(0, childFile.getName().lastIndexOf(".")).equals(fileId) || childFile.getName().substring(0, childFile.getName().lastIndexOf(".")).equals(fileId.toUpperCase())) {
                            // Extensions are tested with endsWith on the lower-cased whole name,
                            // without a dot, so "ID.PNG" passes through its lower-case form.
                            if (childFile.getName().toLowerCase().endsWith("jpg") || childFile.getName().toLowerCase().endsWith("jpeg") || childFile.getName().toLowerCase().endsWith("png") || childFile.getName().toLowerCase().endsWith("gif")
                                    || childFile.getName().toLowerCase().endsWith("mp4") || childFile.getName().toLowerCase().endsWith("mp3")
                                    || childFile.getName().toLowerCase().endsWith("doc") || childFile.getName().toLowerCase().endsWith("docx")
                                    || childFile.getName().toLowerCase().endsWith("ppt") || childFile.getName().toLowerCase().endsWith("pptx")) {
                                return childFile.getName();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return null;
    }

    /**
     * Reads a text file at <root>/<bookId>/<path> through UnicodeInputStream with utf-8 as the
     * encoding argument. If the text starts with U+FEFF, replace removes that character everywhere
     * in the text, not just at the start. Returns null when getFileByPath finds nothing or reading
     * throws.
     */
    public static String getFileContentByPath(String path, String bookId) {
        String content = null;
        try {
            File f = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(),
                    "/" + bookId + "/" + path);
            if (f == null) {
                return null;
            }
            FileInputStream fin = new FileInputStream(f);

            UnicodeInputStream us = new UnicodeInputStream(fin, "utf-8");
            content = inputStream2String(us);
            fin.close();
            if (content.startsWith("\uFEFF")) {
                System.out.println("has bom");
                content = content.replace("\uFEFF", "");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return content;
    }

    /**
     * Reads a file by absolute path the same way but leaves any U+FEFF in place. Returns null when
     * the file is missing or reading fails.
     */
    public static String getFileContentByPath(String path) {
        try {
            File f = new File(path);
            FileInputStream fin = new FileInputStream(f);

            UnicodeInputStream us = new UnicodeInputStream(fin, "utf-8");
            String text = inputStream2String(us);
            fin.close();
            return text;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return null;
    }


    /**
     * Copies the stream into memory one byte at a time and decodes the result with
     * ByteArrayOutputStream.toString, which uses the platform default charset. The input stream
     * stays open, and callers close it.
     */
    public static String inputStream2String(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = -1;
        while ((i = in.read()) != -1) {
            out.write(i);
        }
        String str = out.toString();
        out.flush();
        out.close();
        return str;
    }


    /**
     * Returns capture group 1 of the first match found anywhere in str, or null when nothing
     * matches. regexStr must define at least one group, otherwise group(1) throws. The attribute
     * readers in this class call it with patterns such as name="(.*?)", which yields the first
     * such value, or an empty string for name="".
     */
    public static String getMatchesStr(String str, String regexStr) {
        Pattern p = Pattern.compile(regexStr);
        Matcher m = p.matcher(str);
        if (m.find()) {
            return m.group(1);// 返回聚组一所匹配的子序列
        }
        return null;
    }

    /**
     * Same as the two-argument form, but returns the given group; group 0 is the whole first
     * match.
     */
    public static String getMatchesStr(String str, String regexStr, int group) {
        Pattern p = Pattern.compile(regexStr);
        Matcher m = p.matcher(str);
        if (m.find()) {
            return m.group(group);
        }
        return null;
    }

    /**
     * True when regexStr occurs anywhere in str, as Matcher.find reports; the whole string does
     * not have to match.
     */
    public static boolean isMatcherStr(String str, String regexStr) {
        boolean result = false;
        Pattern p = Pattern.compile(regexStr);
        Matcher m = p.matcher(str);
        if (m.find()) {
            result = true;
        }
        return result;
    }


    /**
     * Rescales the first CSS height declaration in content to the screen and writes that single
     * value over every height declaration. The screen height in density-independent units is
     * multiplied by height/1024. With SCREEN_HEIGHT 1920 and DENSITY 3 that unit is 640, so
     * height:512px becomes height:320, without a unit. Only the first run of digits counts, and a
     * missing or zero height returns content unchanged.
     */
    public static String changeImageStyleHeight(String content) {
        int scete_height = (int) (DeviceUtil.SCREEN_HEIGHT / DeviceUtil.DENSITY);
        int theight = -1;
        if (isMatcherStr(content, "(?is)\\s*(height)\\s*:[^;'\">/>]*;?")) {
            Pattern p = Pattern.compile("(?is)\\s*(height)\\s*:[^;'\">/>]*;?");
            Matcher m = p.matcher(content);
            String height = null;
            if (m.find()) {
                height = getMatchesStr(m.group(), "\\d+", 0);
            }
            if (!TextUtils.isEmpty(height)) {
                theight = Integer.valueOf(height);
            }
        }
        if (theight > 0) {
            // Integer arithmetic: 640 * 512 / 1024 = 320, and any fraction is dropped.
            int tmp_theight = scete_height * theight / 1024;

            String imageStyleHeight = replaceStrByReg("(?is)\\s*(height)\\s*:[^;'\">/>]*;?", content, String.format("height:%s", tmp_theight));
            return imageStyleHeight;
        }
        return content;
    }

    /**
     * The matcher walks the original content while String.replace swaps every copy of the matched
     * text. Repeated identical declarations are therefore all replaced on the first hit, and later
     * hits find nothing left to change.
     */
    private static String replaceStrByReg(String regStr, String content, String replaceStr) {
        Pattern p = Pattern.compile(regStr);
        Matcher m = p.matcher(content);
        while (m.find()) {
            String target = m.group();
            content = content.replace(target, replaceStr);
        }
        return content;
    }


    /**
     * Turns numeric width and height attributes into an inline style scaled to the screen width
     * and removes the original attributes. Width scales by the screen width in density-independent
     * units over 768, height keeps the tag's aspect ratio, and oversized widths are capped with
     * height following. The style replaces every "/>" in content, so callers pass one tag at a
     * time.
     */
    public static String changeImageWidthHeight(String content) {
        int scete_width = (int) (DeviceUtil.SCREEN_WIDTH / DeviceUtil.DENSITY);
        int twidth = -1;
        int theight = -1;
        // Each attribute is used only when it is present, non-empty and all digits. width="50%" or
        // width="12.5" therefore leaves twidth at -1, and that dimension is ignored.
        if (isMatcherStr(content, "(?is)width=\"(.*?)\"") && !TextUtils.isEmpty(getMatchesStr(content, "(?is)width=\"(.*?)\"")) && isNumeric(getMatchesStr(content, "(?is)width=\"(.*?)\"")))
            twidth = Integer.valueOf(getMatchesStr(content, "(?is)width=\"(.*?)\""));

        if (isMatcherStr(content, "(?is)height=\"(.*?)\"") && !TextUtils.isEmpty(getMatchesStr(content, "(?is)height=\"(.*?)\"")) && isNumeric(getMatchesStr(content, "(?is)height=\"(.*?)\"")))
            theight = Integer.valueOf(getMatchesStr(content, "(?is)height=\"(.*?)\""));

        float tmp_t_width = -1;
        float tmp_t_height = -1;
        // Example: SCREEN_WIDTH 1080 and DENSITY 2.75 give scete_width 392. width="600" then
        // becomes 392*600/768 = 306, computed in integer arithmetic before the float assignment.
        if (twidth > 0) {
            content = content.replace(String.format("width=\"%s\"", twidth), "");
            tmp_t_width = scete_width * twidth / 768;
        }

        // Height follows the scaled width, so height="400" gives (int)(306*400/600) = 204. With no
        // usable width, tmp_t_width and twidth are both -1, the signs cancel, and the raw height
        // comes back unscaled: 400 stays 400.
        if (theight > 0) {
            content = content.replace(String.format("height=\"%s\"", theight), "");
            tmp_t_height = (int) (tmp_t_width * theight / twidth);
        }
        // 下面代码限定显示宽度为屏幕内宽度0.8倍
        double limitWidth = scete_width * 0.8;
        // For 392 the cap is 313.6. A width of 306 is kept, but width="800" scales to 408 and is
        // cut to 313.6, and with height="400" the height is recomputed as 156.8, written as 156.
        if (tmp_t_width > limitWidth) {
            tmp_t_width = (float) limitWidth;
            tmp_t_height = (tmp_t_width * theight / twidth);
        }
        // Tags with the picture-with-title class keep only a width, because theight is zeroed
        // after the sizes are computed; their height attribute has already been removed by then.
        boolean isTitle = content.contains("cf_reader_picarea_img_with_title") ? true : false;

        if (isTitle) {
            theight = 0;
        }
        String imgInnerStyle = null;
        // There are three style forms: both sizes, width only, or height only. With neither,
        // content is returned without a style.
        if (twidth > 0 && theight > 0) {
            imgInnerStyle = String.format(" style=\"width:%s;height:%s;\" />", (int) tmp_t_width, (int) tmp_t_height);
        } else if (twidth > 0) {
            imgInnerStyle = String.format(" style=\"width:%s;\"  />", (int) tmp_t_width);
        } else if (theight > 0) {
            imgInnerStyle = String.format(" style=\"height:%s;\"  />", (int) tmp_t_height);
        }
        if (imgInnerStyle != null) {
            content = content.replace("/>", imgInnerStyle);
        }
        return content;
    }

    /**
     * Wraps the text of each h2 or h3 element in an em placed between two empty divs. The \1
     * back-reference makes the closing tag match the opening level. "<h2 class='t'>Intro</h2>"
     * becomes "<h2 class='t'><div></div><em>Intro</em><div></div></h2>". String.replace changes
     * every identical copy of a heading at once.
     */
    public static String changeHTitle(String content) {
        Pattern p = Pattern.compile("(?is)<h([2-3]).*?>(.*?)</h\\1>");
        Matcher m = p.matcher(content);
        while (m.find()) {

            String source = m.group();

            String target = source.replace(m.group(2), String.format("<div></div><em>%s</em><div></div>", m.group(2)));
            content = content.replace(m.group(), target);
        }
        return content;
    }

    /**
     * Rewrites each IMG tag whose first attribute is id into a displayable image. The tag is
     * resized first. Online, the id becomes a src from the image API. Offline, the file is looked
     * up under <root>/<bookId>/pics: GIFs are decrypted and inlined as base64, and other images
     * get a lazyload data-src on the garnevel scheme plus a book-relative path. Ids containing
     * pbz_ or PBZ_ also get the jr_pbz_image class.
     */
    public static String changeImageIdToName(String content, String bookId, String isbn, boolean isOnline, String sourceType) {
        Pattern p = Pattern.compile("(?is)<IMG\\s+id=\"(.*?)\".*?/>");
        Matcher m = p.matcher(content);
        while (m.find()) {

            String source = m.group();
            String fid = m.group(1);

            source = changeImageWidthHeight(source);

            if (isOnline) {

                String path = getOnlineImagePath(isbn, fid, BasicConfig.IMAGE_TYPE, sourceType);

                // For pbz ids the first replace removes the id attribute, so the general replace
                // that follows finds nothing and the pbz form stays. For other ids only the second
                // replace applies, and path is set to the same URL as src.
                if (fid.contains("pbz_") || fid.contains("PBZ_")) {
                    source = source.replace(String.format("id=\"%s\"", fid), String.format("src=\"%s\"  path=\"%s\"  class=\"jr_pbz_image\" ", path, fid));
                }

                source = source.replace(String.format("id=\"%s\"", fid), String.format(" src=\"%s\" path=\"%s\"", path, path));
            } else {
                File imagePicDir = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(),
                        "/" + bookId + "/pics");
                if (imagePicDir != null && imagePicDir.isDirectory()) {
                    // fName is null when no matching image exists. endsWith then throws, the catch
                    // prints it, and the tag keeps its id with only the resize applied.
                    String fName = findFilePathById(fid, imagePicDir);
                    try {
                        if (fName.endsWith(".gif")) {
                            // The GIF's decrypted content is embedded as a data URI, while path
                            // still records its place under pics for the click handlers.
                            String gifBase64 = ImageDecryptUtil.decryptImage(UserService.getInstance().getRootPath() + "/" + bookId + "/pics/" + fName);

                            if (fid.contains("pbz_") || fid.contains("PBZ_")) {
                                source = source.replace(String.format("id=\"%s\"", fid), String.format("src=\"data:img/png;base64,%s\" path=\"pics/%s\" class=\"jr_pbz_image\" ", gifBase64, fName));
                            }else{
                                source = source.replace(String.format("id=\"%s\"", fid), String.format("src=\"data:img/png;base64,%s\" path=\"pics/%s\"", gifBase64, fName));
                            }

                        } else {
                            String path = "garnevel:\\\\" + UserService.getInstance().getRootPath() + "/" + bookId + "/pics/" + fName;

                            if (fid.contains("pbz_") || fid.contains("PBZ_")) {
                                source = source.replace(String.format("id=\"%s\"", fid), String.format("data-src=\"%s\" class=\"lazyload jr_pbz_image\"  path=\"pics/%s\"", path, fName));
                            }else{
                                source = source.replace(String.format("id=\"%s\"", fid), String.format("data-src=\"%s\" class=\"lazyload\"  path=\"pics/%s\"", path, fName));
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Tags floated left or right are followed by a clearing div, so the next content
            // starts below the image.
            if (source.contains("jr_image_class_right") || source.contains("jr_image_class_left")) {
                source = source.replace("/>", "/><div class='clear'></div>");
            }
            // m.group(0) is the unmodified tag, so every identical copy in content is swapped at
            // once, while the matcher keeps scanning the text it started with.
            content = content.replace(m.group(0), source);
        }
        return content;
    }

    /**
     * Turns TABLE tags whose first attribute is id into clickable IMG tags that call showBigImage
     * with the image path, carrying name, desc and qrcode-id along. A missing name or desc becomes
     * an empty string, while a missing qrcode-id prints as null. Online the src comes from the
     * image API. Offline the image is found under pics and loaded lazily, and without a pics
     * folder the table is replaced by an empty string.
     */
    public static String changeTableToImage(String content, String bookId, String isbn, boolean isOnline, String sourceType) {
        Pattern p = Pattern.compile("(?is)<TABLE\\s+id=\"(.*?)\".*?/>");
        Matcher m = p.matcher(content);
        while (m.find()) {

            String source = m.group();
            String fid = m.group(1);
            String name = getMatchesStr(source, "(?is)name=\"(.*?)\"");
            String qid = getMatchesStr(source, "(?is)qrcode-id=\"(.*?)\"");
            String desc = getMatchesStr(source, "(?is)desc=\"(.*?)\"");

            if (isOnline) {

                String path = getOnlineImagePath(isbn, fid, BasicConfig.IMAGE_TYPE, sourceType);
                source = String.format("<IMG src=\"%s\" qrcode-id='%s' path=\"%s\" name=\"%s\" desc=\"%s\" onClick=\"showBigImage(event, '%s')\"/>", path, qid, fid, name == null ? "" : name, desc == null ? "" : desc, fid);
            } else {
                source = "";
                File imagePicDir = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(),
                        "/" + bookId + "/pics");
                if (imagePicDir != null && imagePicDir.isDirectory()) {
                    String fName = findFilePathById(fid, imagePicDir);
                    String path = "garnevel:\\\\" + UserService.getInstance().getRootPath() + "/" + bookId + "/pics/" + fName;
                    source = String.format("<IMG data-src=\"%s\"  qrcode-id='%s' path=\"pics/%s\" name=\"%s\" class=\"lazyload\" desc=\"%s\" onClick=\"showBigImage(event, 'pics/%s')\"/>", path, qid, fName, name == null ? "" : name, desc == null ? "" : desc, fName);
                }
            }

            content = content.replace(m.group(0), source);
        }
        return content;
    }

    /**
     * Replaces each <table file="..."/> tag with the raw contents of that file under
     * <root>/<bookId>, read through inputStream2String without BOM handling. A
     * FileNotFoundException or IOException is printed, and that tag is left in place.
     */
    public static String changeTableToFile(String content, String bookId) {
        Pattern p = Pattern.compile("(?is)<table\\s+file=\"(.*?)\"\\s*/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String fileName = m.group(1);
            try {
                File file = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + bookId + "/" + fileName);
                InputStream is = new FileInputStream(file);
                String caseTxt = inputStream2String(is);
                is.close();
                content = content.replace(m.group(0), caseTxt);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * Replaces each self-closing audio tag with an audio component: a title bar with the name, a
     * description block styled by getDescClass, and an audio element without a download control.
     * Online the src is a getSourceUrl link. Offline it is the file attribute as written, and the
     * file under <root>/<bookId> is decrypted before the markup is returned. Absent attributes
     * print as null.
     */
    public static String changeAudioIdToName(String content, String bookId, String isbn, boolean isOnline, String sourceType) {
        Pattern p = Pattern.compile("(?is)<audio.*?/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String source = m.group(0);
            String name = getMatchesStr(source, "(?is)name=\"(.*?)\"");
            String file = getMatchesStr(source, "(?is)file=\"(.*?)\"");
            String desc = getMatchesStr(source, "(?is)desc=\"(.*?)\"");
            String qid = getMatchesStr(source, "(?is)qrcode-id=\"(.*?)\"");

            if (!isOnline) {
                try {
                    MediaDecryptUtil.decryptMedia(UserService.getInstance().getRootPath() + "/" + bookId + "/" + file, MediaDecryptUtil.TYPE_AUDIO);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            source = String.format("<div class='jr_component_div jr_component_div_audio' qrcode-id='%s'><div class='jr_component_title_div'><img src='jr_source1/jr_audio.png'><span class='jy_noselect_span'>%s</span><div class='clear'></div></div><div class=\"%s\">%s</div><div class=\"jr_component_content_div\"><audio src=\"%s\" name=\"%s\" desc=\"%s\" controlsList=\"nodownload\" controls=\"controls\"></audio></div></div>", qid, name, getDescClass(desc), desc, isOnline ? getSourceUrl(isbn, file, sourceType) : file, name, desc);
            content = content.replace(m.group(0), source);
        }
        return content;
    }

    /**
     * Replaces each self-closing video tag with a video component. Online it shows a CDN poster
     * that calls showEncVideo with the video's CDN URL, and falls back to a bundled asset image
     * when the poster fails to load. Offline it consults the download record and the local file to
     * choose the title-bar button, and it always appends an online-view button whose visibility
     * depends on showVideoDownLoadBtn.
     */
    public static String changeVideoIdToName(String content, String bookId, String isbn, boolean isOnline, String showVideoDownLoadBtn, String sourceType) {
        Pattern p = Pattern.compile("(?is)<video.*?/>");
        Matcher m = p.matcher(content);
        while (m.find()) {


            String source = m.group(0);
            String name = getMatchesStr(source, "(?is)name=\"(.*?)\"");
            String file = getMatchesStr(source, "(?is)file=\"(.*?)\"");
            String desc = getMatchesStr(source, "(?is)desc=\"(.*?)\"");
            String poster = getMatchesStr(source, "(?is)poster=\"(.*?)\"");
            String qid = getMatchesStr(source, "(?is)qrcode-id=\"(.*?)\"");

            if (isOnline) {
                //在线浏览
                String poster_url = getOnlineComponentsCDNUrl(isbn, poster, sourceType);
                source = String.format("<div class='jr_component_div jr_component_div_video_online' qrcode-id='%s' id='%s'><div class='jr_component_title_div'><img src='jr_source1/jr_video.png'><span class='jy_noselect_span'>%s</span><div class='clear'></div></div><div class=\"%s\">%s</div><div class=\"jr_component_content_div\"><img src=\"%s\" onerror=\"this.src='file:///android_asset/video_default.png'\" name=\"%s\" onClick=\"showEncVideo(event, '%s')\" ></div></div>", qid, file, name, getDescClass(desc), desc, poster_url, name, getOnlineComponentsCDNUrl(isbn, file, sourceType));
                content = content.replace(m.group(0), source);
            } else {
                VideoBean videoBean = DatabaseHelper.getInstance().videoDao().getLocalVideoBean(bookId, file, UserService.getInstance().getLoginUser().getUID());
                File fileItem = new File(UserService.getInstance().getRootPath(), bookId + File.separator + file);

                String onLineBtnDisplay = "none";
                String downLoadBtn;
                // "Not downloaded" means no record and a missing or empty file. The download
                // button is then shown, and the online-view button becomes visible when
                // showVideoDownLoadBtn is "1".
                if (videoBean == null && (!fileItem.exists() || fileItem.length() == 0)) {
                    downLoadBtn = String.format("<button class='jy_noselect_span' style='float:right;margin-top:12px;margin-left:5px' type=\"button\" videoPath=\"%s\" bookId=\"%s\" onClick=\"downloadVideo(event);\">下载</button>", file, bookId);
                    if (showVideoDownLoadBtn != null && showVideoDownLoadBtn.equals("1")) {
                        onLineBtnDisplay = "block";
                    }
                } else if (videoBean == null || videoBean.downLoadStatus == DownloadVideoState.FINISHED.value()) {
                    try {
                        MediaDecryptUtil.decryptMedia(UserService.getInstance().getRootPath() + "/" + bookId + "/" + file, MediaDecryptUtil.TYPE_VIDEO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    downLoadBtn = String.format("<button class='jy_noselect_span' style='float:right;margin-top:12px;margin-left:5px' type=\"button\"  videoPath=\"%s\" bookId=\"%s\" name=\"%s\" desc=\"%s\" onClick=\"openVideo(event, '%s');\">全屏</button>", file, bookId, name, desc, file);
                } else {
                    downLoadBtn = String.format("<button class='jy_noselect_span' style='float:right;margin-top:12px;margin-left:5px' type=\"button\" videoPath=\"%s\" bookId=\"%s;\" >下载中</button>", file, bookId);
                    if (showVideoDownLoadBtn != null && showVideoDownLoadBtn.equals("1")) {
                        onLineBtnDisplay = "block";
                    }
                }

                // Every offline video path is added to ingoreEncryptMediaMap, whatever its state,
                // so mediaFlush() does not encrypt these files again while they stay listed.
                String mediaPath = String.format("%s%s%s%s%s", UserService.getInstance().getRootPath(), File.separator, bookId, File.separator, file);
                ingoreEncryptMediaMap.put(mediaPath, mediaPath);

                // The online-view button is appended in all three states. Its display is none
                // unless one of the branches above set it to block.
                downLoadBtn += String.format("<button class='jy_noselect_span' style='float:right;margin-top:12px;display: %s' type=\"button\"  videoPath=\"%s\" bookId=\"%s\" name=\"%s\" desc=\"%s\" onClick=\"showEncVideoOnline(event, '%s','%s');\">在线看</button>", onLineBtnDisplay, file, bookId, name, desc, file, isbn);
                source = String.format("<div class='jr_component_div jr_component_div_video jy_noselect_span' qrcode-id='%s' id='%s'><div class='jr_component_title_div'><img src='jr_source1/jr_video.png'>%s<span class='jy_noselect_span'>%s</span><div class='clear'></div></div><div class=\"%s\">%s</div><div class=\"jr_component_content_div\"><video src=\"%s\" name=\"%s\" desc=\"%s\" controlsList=\"nodownload\" controls=\"controls\" poster=\"%s\" webkit-playsinline></video></div></div>", qid, file, downLoadBtn, name, getDescClass(desc), desc, file, name, desc, poster);

                content = content.replace(m.group(0), source);


            }
        }
        return content;
    }

    /**
     * Replaces each self-closing ppt tag with a clickable card that calls showPPT with the file
     * and name and shows the name as the title.
     */
    public static String changePPTToImage(String content, String bookId) {
        Pattern p = Pattern.compile("(?is)<ppt.*?/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String source = m.group(0);
            String name = getMatchesStr(source, "(?is)name=\"(.*?)\"");
            String file = getMatchesStr(source, "(?is)file=\"(.*?)\"");
            String desc = getMatchesStr(source, "(?is)desc=\"(.*?)\"");
            String qid = getMatchesStr(source, "(?is)qrcode-id=\"(.*?)\"");

            source = String.format("<div qrcode-id='%s' class='jr_component_div jr_component_div_files jr_component_div_ppt' onClick=\"showPPT(event, '%s', '%s')\">" +
                    "      <div class='jr_component_title_div'>" +
                    "      <img src='jr_source1/jr_ppt.png'>" +
                    "      <span class='jy_noselect_span'>%s</span>" +
                    "      <div class='clear'></div>" +
                    "      </div>" +
                    "</div>", qid, file, name, name);
            content = content.replace(m.group(0), source);
        }
        return content;
    }

    /**
     * Replaces each self-closing webpage tag with a card that calls showHTML with the file and
     * name, using the ppt card class with the HTML icon.
     */
    public static String changeHTMLToImage(String content, String bookId) {
        Pattern p = Pattern.compile("(?is)<webpage.*?/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String source = m.group(0);
            String name = getMatchesStr(source, "(?is)name=\"(.*?)\"");
            String file = getMatchesStr(source, "(?is)file=\"(.*?)\"");
            String desc = getMatchesStr(source, "(?is)desc=\"(.*?)\"");
            String qid = getMatchesStr(source, "(?is)qrcode-id=\"(.*?)\"");

            source = String.format("<div qrcode-id='%s' class='jr_component_div jr_component_div_files jr_component_div_ppt' onClick=\"showHTML(event, '%s', '%s')\">" +
                    "      <div class='jr_component_title_div'>" +
                    "      <img src='jr_source1/jr_html.png'>" +
                    "      <span class='jy_noselect_span'>%s</span>" +
                    "      <div class='clear'></div>" +
                    "      </div>" +
                    "</div>", qid, file, name, name);
            content = content.replace(m.group(0), source);
        }
        return content;
    }

    /**
     * Replaces each self-closing word tag with a card that calls showDOC with the file and name.
     */
    public static String changeDOCToImage(String content, String bookId) {
        Pattern p = Pattern.compile("(?is)<word.*?/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String source = m.group(0);
            String name = getMatchesStr(source, "(?is)name=\"(.*?)\"");
            String file = getMatchesStr(source, "(?is)file=\"(.*?)\"");
            String desc = getMatchesStr(source, "(?is)desc=\"(.*?)\"");
            String qid = getMatchesStr(source, "(?is)qrcode-id=\"(.*?)\"");


            source = String.format("<div qrcode-id='%s' class='jr_component_div jr_component_div_files jr_component_div_word' onClick=\"showDOC(event, '%s', '%s')\">" +
                    "      <div class='jr_component_title_div'>" +
                    "      <img src='jr_source1/jr_doc.png'>" +
                    "      <span class='jy_noselect_span'>%s</span>" +
                    "      <div class='clear'></div>" +
                    "      </div>" +
                    "</div>", qid, file, name, name);
            content = content.replace(m.group(0), source);
        }
        return content;
    }

    /**
     * Replaces each self-closing excel tag with a card that calls showXSL with the file and name.
     */
    public static String changeXLSToImage(String content, String bookId) {
        Pattern p = Pattern.compile("(?is)<excel.*?/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String source = m.group(0);
            String name = getMatchesStr(source, "(?is)name=\"(.*?)\"");
            String file = getMatchesStr(source, "(?is)file=\"(.*?)\"");
            String desc = getMatchesStr(source, "(?is)desc=\"(.*?)\"");
            String qid = getMatchesStr(source, "(?is)qrcode-id=\"(.*?)\"");

            source = String.format("<div qrcode-id='%s' class='jr_component_div jr_component_div_files jr_component_div_xsl' onClick=\"showXSL(event, '%s', '%s')\">" +
                    "      <div class='jr_component_title_div'>" +
                    "      <img src='jr_source1/jr_xsl.png'>" +
                    "      <span class='jy_noselect_span'>%s</span>" +
                    "      <div class='clear'></div>" +
                    "      </div>" +
                    "</div>", qid, file, name, name);
            content = content.replace(m.group(0), source);
        }
        return content;
    }

    /**
     * Replaces each self-closing pdf tag with a card that calls showPDF with the file and name.
     */
    public static String changePDFToImage(String content, String bookId) {
        Pattern p = Pattern.compile("(?is)<pdf.*?/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String source = m.group(0);
            String name = getMatchesStr(source, "(?is)name=\"(.*?)\"");
            String file = getMatchesStr(source, "(?is)file=\"(.*?)\"");
            String desc = getMatchesStr(source, "(?is)desc=\"(.*?)\"");
            String qid = getMatchesStr(source, "(?is)qrcode-id=\"(.*?)\"");


            source = String.format("<div qrcode-id='%s' class='jr_component_div jr_component_div_files jr_component_div_pdf' onClick=\"showPDF(event, '%s', '%s')\">" +
                    "      <div class='jr_component_title_div'>" +
                    "      <img src='jr_source1/jr_pdf.png'>" +
                    "      <span class='jy_noselect_span'>%s</span>" +
                    "      <div class='clear'></div>" +
                    "      </div>" +
                    "</div>", qid, file, name, name);
            content = content.replace(m.group(0), source);
        }
        return content;
    }

    /**
     * Replaces each self-closing questions tag with a card whose id is the file. A click calls
     * showHomework with the file, name, exam flag, name again, desc and location. isExam is parsed
     * as an integer: absent or the text "null" gives 0, "1" gives 1, and a non-numeric value makes
     * Integer.valueOf throw out of this method.
     */
    public static String parseQuestions(String content, String bookId) {
        Pattern p = Pattern.compile("(?is)<questions.*?/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String source = m.group(0);
            String name = getMatchesStr(source, "(?is)name=\"(.*?)\"");
            String file = getMatchesStr(source, "(?is)file=\"(.*?)\"");
            String desc = getMatchesStr(source, "(?is)desc=\"(.*?)\"");
            String location = getMatchesStr(source, "(?is)location=\"(.*?)\"");
            String isExam = getMatchesStr(source, "(?is)isExam=\"(.*?)\"");
            String qid = getMatchesStr(source, "(?is)qrcode-id=\"(.*?)\"");

            source = String.format("<div id='%s' qrcode-id='%s' class='jr_component_div jr_component_div_files jr_component_div_question' onClick=\"showHomework(event, '%s', '%s', '%s', '%s', '%s', '%s')\">" +
                    "      <div class='jr_component_title_div'>" +
                    "      <img src='jr_source1/jr_exec.png'>" +
                    "      <span class='jy_noselect_span'>%s</span>" +
                    "      <div class='clear'></div>" +
                    "      </div>" +
                    "</div>", file, qid, file, name, isExam != null && !isExam.equals("null") ? Integer.valueOf(getMatchesStr(source, "(?is)isExam=\"(.*?)\"")) : 0, name, desc, location, name);
            content = content.replace(m.group(0), source);
        }
        return content;
    }

    /**
     * Rewrites img tags whose src starts with bz_, in any case given the i flag, into IMG tags
     * with a path under pics. Online the src comes from the image API, and an existing class is
     * kept or jr_bz_image is used. Offline the image loads lazily from <root>/<bookId>/pics, with
     * lazyload placed before the class. The output no longer has src="bz_ right after the tag
     * name, so the pattern cannot match it again.
     */
    public static String addClassForBUZIImage(String content, String bookId, String isbn, boolean isOnline, String sourceType) {
        Pattern p = Pattern.compile("(?is)<img\\s+src=\"(bz_.*?)\".*?/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String source = m.group(0);
            String name = m.group(1);
            String className = getMatchesStr(source, "(?is)class=\"(.*?)\"");


            if (isOnline) {
                if (className != null) {
                    source = String.format("<IMG src=\"%s\" path=\"pics/%s\" class=\"%s\"/>", getOnlineImagePath(isbn, name, BasicConfig.IMAGE_TYPE, sourceType), name, className);
                } else {
                    source = String.format("<IMG src=\"%s\" path=\"pics/%s\" class=\"jr_bz_image\"/>", getOnlineImagePath(isbn, name, BasicConfig.IMAGE_TYPE, sourceType), name);
                }
            } else {
                if (className == null) {
                    className = "jr_bz_image";
                }
                source = String.format("<IMG data-src=\"%s\" path=\"pics/%s\" class=\"lazyload %s\"/>", "garnevel:\\\\" + UserService.getInstance().getRootPath() + "/" + bookId + "/pics/" + name, name, className);
            }

            content = content.replace(m.group(0), source);
        }
        return content;
    }

    /**
     * Rewrites img tags whose src starts with PGS_, in any case, into lazily loaded IMG tags with
     * the pgs_image class. The replacement always points at the book's local pics folder, whatever
     * the reading mode.
     */
    public static String addClassForGONGSHIImage(String content, String bookId, String isbn, boolean isOnline, String sourceType) {
        Pattern p = Pattern.compile("(?is)<img\\s+src=\"(PGS_.*?)\".*?/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String name = m.group(1);

            String source = String.format("<IMG data-src=\"%s\" path=\"pics/%s\" class=\"lazyload pgs_image\"/>", "garnevel:\\\\" + UserService.getInstance().getRootPath() + "/" + bookId + "/pics/" + name, name);
            content = content.replace(m.group(0), source);
        }
        return content;
    }

    /**
     * Same as the PGS_ pass for src values starting with PBZ_, using the jr_pbz_image class.
     */
    public static String addClassForPBUZIImage(String content, String bookId, String isbn, boolean isOnline, String sourceType) {
        Pattern p = Pattern.compile("(?is)<img\\s+src=\"(PBZ_.*?)\".*?/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String name = m.group(1);

            String source = String.format("<IMG data-src=\"%s\" path=\"pics/%s\" class=\"lazyload jr_pbz_image\"/>", "garnevel:\\\\" + UserService.getInstance().getRootPath() + "/" + bookId + "/pics/" + name, name);
            content = content.replace(m.group(0), source);
        }
        return content;
    }


    /**
     * Converts each self-closing 360reel tag into an img inside a 360 component block. The tag is
     * resized first. For online books its data-images value is replaced with a component URL. The
     * tag name then becomes img, and all other attributes are kept.
     */
    public static String parse360Reel(String content, String bookId, String isbn, boolean isTBSource, String sourceType) {
        Pattern p = Pattern.compile("(?is)<360reel.*?/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String source = m.group(0);
            source = changeImageWidthHeight(source);
            String name = getMatchesStr(source, "(?is)name=\"(.*?)\"");
            String desc = getMatchesStr(source, "(?is)desc=\"(.*?)\"");
            String qid = getMatchesStr(source, "(?is)qrcode-id=\"(.*?)\"");
            String dataImages = getMatchesStr(source, "(?is)data-images=\"(.*?)\"");

            if (isTBSource) {
                source = source.replace(String.format("data-images=\"%s\"", dataImages), String.format("data-images=\"%s\"", getOnlineComponentsUrl(isbn, dataImages, sourceType)));
            }

            source = source.replace("<360reel", "<img");

            String newDesc = "<div class=\"jr_component_content_div\">" + source + "</div>";
            String newContent = String.format("<div qrcode-id='%s'  class='jr_component_div jr_component_div_360reel'><div class='jr_component_title_div'><img src='jr_source1/jr_360.png'><span class='jy_noselect_span'>%s</span><div class='clear'></div></div><div class=\"%s\">%s</div>%s</div>", qid, name, getDescClass(desc), desc, newDesc);
            content = content.replace(m.group(0), newContent);
        }

        return content;
    }

    /**
     * Same flow as parse360Reel for panorama tags, reading the singular data-image attribute. The
     * resulting img follows the description block directly, without a content wrapper div.
     */
    public static String parsePanorama(String content, String bookId, String isbn, boolean isTBSource, String sourceType) {
        Pattern p = Pattern.compile("(?is)<panorama.*?/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String source = m.group(0);
            source = changeImageWidthHeight(source);
            String name = getMatchesStr(source, "(?is)name=\"(.*?)\"");
            String desc = getMatchesStr(source, "(?is)desc=\"(.*?)\"");
            String qid = getMatchesStr(source, "(?is)qrcode-id=\"(.*?)\"");
            String dataImages = getMatchesStr(source, "(?is)data-image=\"(.*?)\"");


            if (isTBSource) {
                source = source.replace(String.format("data-image=\"%s\"", dataImages), String.format("data-image=\"%s\"", getOnlineComponentsUrl(isbn, dataImages, sourceType)));
            }

            source = source.replace("<panorama", "<img");
            String newContent = String.format("<div qrcode-id='%s' class='jr_component_div jr_component_div_panorama'><div class='jr_component_title_div'><img src='jr_source1/jr_panorama.png'><span class='jy_noselect_span'>%s</span><div class='clear'></div></div><div class=\"%s\">%s</div>%s</div>", qid, name, getDescClass(desc), desc, source);
            content = content.replace(m.group(0), newContent);
        }

        return content;
    }

    /**
     * Expands each slider tag into a gallery block built from the separate markup file named by
     * its file attribute. Online that file is downloaded from its getSourceUrl link. Offline it is
     * read from <root>/<bookId>, and a missing or empty file leaves the tag untouched. Style
     * heights in the fragment are rescaled first. Then every img and image tag inside it is
     * resized and given its image source plus the slider's name, desc and the type 画廊.
     */
    public static String changeSlidersXML(String content, String bookId, String isbn, boolean isTBSource, String sourceType) {
        Pattern p = Pattern.compile("(?is)<slider.*?/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String source = m.group(0);
            String name = getMatchesStr(source, "(?is)name=\"(.*?)\"");
            String desc = getMatchesStr(source, "(?is)desc=\"(.*?)\"");
            String src = getMatchesStr(source, "(?is)file=\"(.*?)\"");
            String qid = getMatchesStr(source, "(?is)qrcode-id=\"(.*?)\"");
            String sources = null;
            if (isTBSource) {
                HttpDownloader downloader = new HttpDownloader();
                String url = downloader.download(getSourceUrl(isbn, src, sourceType));

                sources = changeImageStyleHeight(url);
                // Online, img sources become getSourceUrl links while image tags use the plain
                // component URL.
                Pattern p1 = Pattern.compile("(?is)<img.*?/>");
                Matcher m1 = p1.matcher(sources);
                while (m1.find()) {
                    String source1 = m1.group();
                    Pattern p2 = Pattern.compile("(?is)src=\"(.*?)\"");
                    Matcher m2 = p2.matcher(source1);
                    // The matcher walks the tag as first found while source1 is rewritten. Each
                    // src value is resized and replaced with its full source and the slider's
                    // labels.
                    while (m2.find()) {
                        String image_id = m2.group(1);
                        source1 = changeImageWidthHeight(source1);
                        String path = getSourceUrl(isbn, image_id, sourceType);
                        source1 = source1.replace(String.format("src=\"%s\"", image_id), String.format("src=\"%s\" name=\"%s\" desc=\"%s\" type=\"画廊\"", path, name, desc));
                    }
                    sources = sources.replace(m1.group(), source1);
                }

                Pattern p3 = Pattern.compile("(?is)<image.*?/>");
                Matcher m3 = p3.matcher(sources);
                while (m3.find()) {
                    String source1 = m3.group();
                    Pattern p4 = Pattern.compile("(?is)src=\"(.*?)\"");
                    Matcher m4 = p4.matcher(source1);
                    while (m4.find()) {
                        String image_id = m4.group(1);
                        source1 = changeImageWidthHeight(source1);
                        String path = getOnlineComponentsUrl(isbn, image_id, sourceType);
                        source1 = source1.replace(String.format("src=\"%s\"", image_id), String.format("src=\"%s\" name=\"%s\" desc=\"%s\" type=\"画廊\"", path, name, desc));
                    }
                    sources = sources.replace(m3.group(), source1);
                }

            } else {
                String xml = getFileContentByPath(src, bookId);
                if (xml == null || "".equals(xml)) {
                    // continue skips the replacement, so the slider tag stays in content as
                    // written.
                    continue;
                }
                sources = changeImageStyleHeight(xml);
                try {
                    Pattern p1 = Pattern.compile("(?is)<img.*?/>");
                    Matcher m1 = p1.matcher(sources);
                    while (m1.find()) {
                        String source1 = m1.group();
                        Pattern p2 = Pattern.compile("(?is)src=\"(.*?)\"");
                        Matcher m2 = p2.matcher(source1);
                        while (m2.find()) {
                            String image_id = m2.group(1);
                            source1 = changeImageWidthHeight(source1);
                            // Offline img tags load lazily from <root>/<bookId>/<src>, with the
                            // src kept as a path under pics/. image tags keep their src and gain
                            // the same path and labels.
                            String path = "garnevel:\\\\" + UserService.getInstance().getRootPath() + "/" + bookId + "/" + image_id;
                            source1 = source1.replace(String.format("src=\"%s\"", image_id), String.format(" data-src=\"%s\"  path=\"pics/%s\" class=\"lazyload\" name=\"%s\" desc=\"%s\" type=\"画廊\"", path, image_id, name, desc));
                        }
                        sources = sources.replace(m1.group(), source1);
                    }

                    Pattern p3 = Pattern.compile("(?is)<image.*?/>");
                    Matcher m3 = p3.matcher(sources);
                    while (m3.find()) {
                        String source1 = m3.group();
                        Pattern p4 = Pattern.compile("(?is)src=\"(.*?)\"");
                        Matcher m4 = p4.matcher(source1);
                        while (m4.find()) {
                            String image_id = m4.group(1);
                            source1 = changeImageWidthHeight(source1);
                            source1 = source1.replace(String.format("src=\"%s\"", image_id), String.format("src=\"%s\" path=\"pics/%s\" name=\"%s\" desc=\"%s\" type=\"画廊\"", image_id, image_id, name, desc));
                        }
                        sources = sources.replace(m3.group(), source1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String newSource = "<div class=\"jr_component_content_div\">" + sources + "</div>";

            String newContent = String.format("<div qrcode-id='%s' class='jr_component_div jr_component_div_slider'><div class='jr_component_title_div'><img src='jr_source1/jr_slider.png'><span class='jy_noselect_span'>%s</span><div class='clear'></div></div><div class=\"%s\">%s</div>%s</div>", qid, name, getDescClass(desc), desc, newSource);

            if (newContent.startsWith("\uFEFF")) {
                System.out.println("has bom");
                newContent = newContent.replace("\uFEFF", "");
            }
            content = content.replace(m.group(0), newContent);
        }
        return content;
    }

    /**
     * Turns each imageslider tag into an img that calls showImageSlider on click, inside an
     * image-slider block. Online the src becomes a getSourceUrl link with name and desc added.
     * Offline it becomes a lazyload data-src at <root>/<bookId>/<src>. The onClick is inserted by
     * replacing "/>" in the single matched tag.
     */
    public static String changeImageSlidersXML(String content, String bookId, String isbn, boolean isTBSource, String sourceType) {
        Pattern p = Pattern.compile("(?is)<imageslider.*?/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String source = m.group(0);
            String name = getMatchesStr(source, "(?is)name=\"(.*?)\"");
            String desc = getMatchesStr(source, "(?is)desc=\"(.*?)\"");
            String src = getMatchesStr(source, "(?is)src=\"(.*?)\"");
            String qid = getMatchesStr(source, "(?is)qrcode-id=\"(.*?)\"");

            String sources = source.replace("<imageslider", "<img").replace("/>", " onClick=\"showImageSlider(event)\"/>");
            if (isTBSource) {
                sources = sources.replace(String.format("src=\"%s\"", src), String.format("src=\"%s\" name=\"%s\" desc=\"%s\"", getSourceUrl(isbn, src, sourceType), name, desc));
            } else {
                String path = "garnevel:\\\\" + UserService.getInstance().getRootPath() + "/" + bookId + "/" + src;
                sources = sources.replace(String.format("src=\"%s\"", src), String.format("data-src=\"%s\" name=\"%s\" desc=\"%s\" class=\"lazyload\" ", path, name, desc));
            }

            String newSource = "<div class=\"jr_component_content_div\">" + sources + "</div>";
            String newContent = String.format("<div qrcode-id='%s' class='jr_component_div jr_component_div_imageslider'><div class='jr_component_title_div'><img src='jr_source1/jr_imageslider.png'><span class='jy_noselect_span'>%s</span><div class='clear'></div></div><div class=\"%s\">%s</div>%s</div>", qid, name, getDescClass(desc), desc, newSource);
            content = content.replace(m.group(0), newContent);
        }
        return content;
    }

    /**
     * Same conversion as changeImageSlidersXML for gallery tags, with showGroupPhotos as the click
     * handler and the type 图集. Offline the original src is also kept as a path attribute.
     */
    public static String changeGalleriesXML(String content, String bookId, String isbn, boolean isTBSource, String sourceType) {
        Pattern p = Pattern.compile("(?is)<gallery.*?/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String source = m.group(0);
            String name = getMatchesStr(source, "(?is)name=\"(.*?)\"");
            String desc = getMatchesStr(source, "(?is)desc=\"(.*?)\"");
            String src = getMatchesStr(source, "(?is)src=\"(.*?)\"");
            String qid = getMatchesStr(source, "(?is)qrcode-id=\"(.*?)\"");


            String sources = source.replace("<gallery", "<img").replace("/>", " onClick=\"showGroupPhotos(event)\"/>");
            if (isTBSource) {
                sources = sources.replace(String.format("src=\"%s\"", src), String.format("src=\"%s\" name=\"%s\" desc=\"%s\" type=\"图集\"", getSourceUrl(isbn, src, sourceType), name, desc));
            } else {
                try {
                    String path = "garnevel:\\\\" + UserService.getInstance().getRootPath() + "/" + bookId + "/" + src;
                    sources = sources.replace(String.format("src=\"%s\"", src), String.format("data-src=\"%s\" path=\"%s\" name=\"%s\" desc=\"%s\" type=\"图集\" class=\"lazyload\" ", path, src, name, desc));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String newContent = String.format("<div qrcode-id='%s' class='jr_component_div jr_component_div_gallery'><div class='jr_component_title_div'><img src='jr_source1/jr_gallery.png'><span class='jy_noselect_span'>%s</span><div class='clear'></div></div><div class=\"%s\">%s</div>%s</div>", qid, name, getDescClass(desc), desc, sources);
            content = content.replace(m.group(0), newContent);
        }
        return content;
    }

    /**
     * Replaces each <tabs file="..."/> tag with the markup of that file: downloaded from its
     * getSourceUrl link online, or read from <root>/<bookId> offline. When the content comes back
     * null, String.replace throws NullPointerException, the catch prints it, and the tag stays in
     * place.
     */
    public static String parseTabs(String content, String bookId, String isbn, boolean isTBSource, String sourceType) {
        Pattern p = Pattern.compile("(?is)<tabs\\s+file=\"(.*?)\"\\s*/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String fileName = m.group(1);
            try {
                String filecontent = null;
                if (isTBSource) {
                    HttpDownloader downloader = new HttpDownloader();
                    String url = getSourceUrl(isbn, fileName, sourceType);
                    filecontent = downloader.download(url);
                } else {
                    filecontent = getFileContentByPath(fileName, bookId);
                }
                content = content.replace(m.group(0), filecontent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * Same inlining as parseTabs for mathml tags; the fragment is inserted as it was read.
     */
    public static String parseMathML(String content, String bookId, String isbn, boolean isTBSource, String sourceType) {
        Pattern p = Pattern.compile("(?is)<mathml\\s+file=\"(.*?)\"\\s*/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String fileName = m.group(1);
            try {
                String filecontent = null;
                if (isTBSource) {
                    HttpDownloader downloader = new HttpDownloader();
                    String url = getSourceUrl(isbn, fileName, sourceType);
                    filecontent = downloader.download(url);
                } else {
                    filecontent = getFileContentByPath(fileName, bookId);
                }
                content = content.replace(m.group(0), filecontent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * Inlines picTextMixArea fragments the way parseTabs does, then points every img src inside
     * them at its source. Online that is a getSourceUrl link with the original value kept as path.
     * Offline it is a lazyload data-src under <root>/<bookId>. The whole fragment is edited with
     * String.replace, so an image id used twice is rewritten everywhere on its first match.
     */
    public static String parsePicTextMixdArea(String content, String bookId, String isbn, boolean isTBSource, String sourceType) {
        Pattern p = Pattern.compile("(?is)<picTextMixArea\\s+file=\"(.*?)\"\\s*/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String fileName = m.group(1);
            try {
                String filecontent = null;
                if (isTBSource) {
                    HttpDownloader downloader = new HttpDownloader();
                    String url = getSourceUrl(isbn, fileName, sourceType);
                    filecontent = downloader.download(url);
                    Pattern p1 = Pattern.compile("(?is)<img.*?/>");
                    Matcher m1 = p1.matcher(filecontent);
                    while (m1.find()) {
                        String source1 = m1.group();
                        Pattern p2 = Pattern.compile("(?is)src=\"(.*?)\"");
                        Matcher m2 = p2.matcher(source1);
                        while (m2.find()) {
                            String image_id = m2.group(1);
                            filecontent = filecontent.replace(String.format("src=\"%s\"", image_id), String.format("src=\"%s\" path=\"%s\"", getSourceUrl(isbn, image_id, sourceType), image_id));
                        }
                    }
                } else {
                    filecontent = getFileContentByPath(fileName, bookId);
                    try {
                        Pattern p1 = Pattern.compile("(?is)<img.*?/>");
                        Matcher m1 = p1.matcher(filecontent);
                        while (m1.find()) {
                            String source1 = m1.group();
                            Pattern p2 = Pattern.compile("(?is)src=\"(.*?)\"");
                            Matcher m2 = p2.matcher(source1);
                            while (m2.find()) {
                                String image_id = m2.group(1);
                                String path = "garnevel:\\\\" + UserService.getInstance().getRootPath() + "/" + bookId + "/" + image_id;
                                filecontent = filecontent.replace(String.format("src=\"%s\"", image_id), String.format("data-src=\"%s\" path=\"%s\" class=\"lazyload\" ", path, image_id));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                content = content.replace(m.group(0), filecontent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * Replaces each self-closing link tag with an inline span whose click opens the target
     * according to type: web, audio, video, text, image, doc, ppt, xls, pdf or gallery, compared
     * case-insensitively. The target is the raw src for online books and <root>/<bookId>/<src>
     * offline; web links always use the raw src. A tag with no type, or an unknown type, is left
     * as written.
     */
    public static String parseLinks(String content, String bookId, boolean isTBSource) {
        Pattern p = Pattern.compile("(?is)<link.*?/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String link_source = m.group(0);
            // Carriage returns are removed only from the copy used to read attributes; the
            // replacement below still targets the original match.
            link_source = link_source.replace("\r", "");
            String type = getMatchesStr(link_source, "(?is)type=\"(.*?)\"");
            String path_str = getMatchesStr(link_source, "(?is)src=\"(.*?)\"");
            String name = getMatchesStr(link_source, "(?is)name=\"(.*?)\"");
            String desc = getMatchesStr(link_source, "(?is)desc=\"(.*?)\"");
            String text = getMatchesStr(link_source, "(?is)text=\"(.*?)\"");
            String test = getMatchesStr(link_source, "(?is)test=\"(.*?)\"");
            String showPlayer = getMatchesStr(link_source, "(?is)showPlayer=\"(.*?)\"");
            String urlPath = isTBSource ? path_str : UserService.getInstance().getRootPath() + "/" + bookId + "/" + path_str;
            if (StringUtils.isEmpty(type)) {
                continue;
            }

            String linkStr = null;
            if (type.toLowerCase().equals("web")) {
                linkStr = String.format("<span class='jr_link_text_span' onClick=\"openLink(event, 'web', '%s', null, null, null)\">%s<img class='jr_bz_image' src='jr_source1/jr_link.png'/></span>", path_str, text);
            } else if (type.toLowerCase().equals("audio")) {
                // Single quotes in the path become @ because the path sits inside a single-quoted
                // JavaScript argument. With test="1", a second icon follows that calls
                // showSpeechEva with the text and the raw src.
                urlPath = urlPath.replace("'", "@");
                if (!StringUtils.isEmpty(test) && "1".equals(test)) {
                    linkStr = String.format("<span class='jr_link_text_span' onClick=\"openLink(event, 'audio','%s', null, null, '%s')\">%s<img class='jr_bz_image' src=\"jr_source1/jr_audio.png\"/></span> <img class='jr_bz_image' src='jr_source1/jr_speech.png'  onerror=\"this.src='file:///android_asset/jr_source1/jr_speech.png'\" onClick=\"showSpeechEva(event,'%s', '%s')\"/>", urlPath, showPlayer, text, text, path_str);
                } else {
                    linkStr = String.format("<span class='jr_link_text_span' onClick=\"openLink(event, 'audio','%s', null, null, '%s')\">%s<img class='jr_bz_image' src=\"jr_source1/jr_audio.png\"/></span>", urlPath, showPlayer, text);
                }

            } else if (type.toLowerCase().equals("video")) {

                // The root and book prefix is stripped off again to form the span id. Offline,
                // with root "/r", "/r/42/v/a.mp4" gives "v/a.mp4". An online src carries no such
                // prefix and is used whole.
                String fileId = urlPath.replace(UserService.getInstance().getRootPath() + File.separator + bookId + File.separator, "");
                linkStr = String.format("<span class='jr_link_text_span' id='%s' onClick=\"openLink(event, 'video','%s', '%s', '%s')\">%s<img class='jr_bz_image' src=\"jr_source1/jr_video.png\"/></span>", fileId, urlPath, name, desc == null ? "" : desc, text);
            } else if (type.toLowerCase().equals("text")) {
                linkStr = String.format("<span class='jr_link_text_span' onClick=\"openLink(event, 'text','%s')\">%s<img class='jr_bz_image' src=\"jr_source1/jr_info.png\"/></span>", urlPath, text);
            } else if (type.toLowerCase().equals("image")) {
                linkStr = String.format("<span class='jr_link_text_span' onClick=\"openLink(event, 'image','%s', '%s', '%s')\">%s<img class='jr_bz_image' src=\"jr_source1/jr_image.png\"/></span>", urlPath, name, desc == null ? "" : desc, text);
            } else if (type.toLowerCase().equals("doc")) {
                linkStr = String.format("<span class='jr_link_text_span' onClick=\"showDOC(event, '%s', '%s')\">%s<img class='jr_bz_image' src=\"jr_source1/jr_doc.png\"/></span>", urlPath, name, text);
            } else if (type.toLowerCase().equals("ppt")) {
                linkStr = String.format("<span class='jr_link_text_span' onClick=\"showPPT(event, '%s', '%s')\">%s<img class='jr_bz_image' src=\"jr_source1/jr_ppt.png\"/></span>", urlPath, name, text);
            } else if (type.toLowerCase().equals("xls")) {
                linkStr = String.format("<span class='jr_link_text_span' onClick=\"showXSL(event, '%s', '%s')\">%s<img class='jr_bz_image' src=\"jr_source1/jr_xsl.png\"/></span>", urlPath, name, text);
            } else if (type.toLowerCase().equals("pdf")) {
                linkStr = String.format("<span class='jr_link_text_span' onClick=\"showPDF(event, '%s', '%s')\">%s<img class='jr_bz_image' src=\"jr_source1/jr_pdf.png\"/></span>", urlPath, name, text);
            } else if (type.toLowerCase().equals("gallery")) {
                linkStr = String.format("<span class='jr_link_text_span' onClick=\"showGroupPhotos(event, '%s', '%s')\">%s<img class='jr_bz_image' src=\"jr_source1/jr_gallery.png\"/></span>", urlPath, name, text);
            }

            // An unknown type leaves linkStr null, so the tag stays in content.
            if (linkStr != null) {
                content = content.replace(m.group(0), linkStr);
            }
        }
        return content;
    }

    /**
     * Replaces each table tag written with name first and then file by a title paragraph holding
     * the name, followed by the file's markup, downloaded online or read offline. Null content
     * appears as the text "null" after the title, because String.format prints null that way.
     */
    public static String parseTable(String content, String bookId, String isbn, boolean isTBSource, String sourceType) {
        Pattern p = Pattern.compile("(?is)<table\\s+name=\"(.*?)\"\\s+file=\"(.*?)\"\\s*/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String name = m.group(1);
            String fileName = m.group(2);

            String filecontent = "";
            if (isTBSource) {
                HttpDownloader downloader = new HttpDownloader();
                String url = getSourceUrl(isbn, fileName, sourceType);
                filecontent = downloader.download(url);
            } else {
                filecontent = getFileContentByPath(fileName, bookId);
            }
            filecontent = String.format("<p class='t_title'>%s</p>%s", name, filecontent);

            content = content.replace(m.group(0), filecontent);
        }
        return content;
    }

    /**
     * Converts each hotimage tag into an img that calls showHotImage, inside a hot-spot block
     * whose id is the file attribute. [^<>] keeps a match inside a single tag. Online the src
     * becomes a getSourceUrl link. Offline it loads lazily from <root>/<bookId>/<src>, with the
     * src kept as path. A missing name or desc becomes empty on the img, but the title and
     * description print them as read.
     */
    public static String parseHotImageXML(String content, String bookId, String isbn, boolean isTBSource, String sourceType) {
        Pattern p = Pattern.compile("(?is)<hotimage[^<>]*?/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String source = m.group(0);
            source = changeImageWidthHeight(source);
            String name = getMatchesStr(source, "(?is)name=\"(.*?)\"");
            String desc = getMatchesStr(source, "(?is)desc=\"(.*?)\"");
            String src = getMatchesStr(source, "(?is)src=\"(.*?)\"");
            String file = getMatchesStr(source, "(?is)file=\"(.*?)\"");
            String qid = getMatchesStr(source, "(?is)qrcode-id=\"(.*?)\"");
            String sources = source.replace("<hotimage", "<img").replace("/>", " onClick=\"showHotImage(event);\" />");
            if (isTBSource) {
                sources = sources.replace(String.format("src=\"%s\"", src), String.format("src=\"%s\" name=\"%s\" desc=\"%s\"", getSourceUrl(isbn, src, sourceType), name == null ? "" : name, desc == null ? "" : desc));
            } else {
                try {
                    String hotImagePath = "garnevel:\\\\" + UserService.getInstance().getRootPath() + "/" + bookId + "/" + src;
                    System.out.println("hotimage:" + hotImagePath);
                    sources = sources.replace(String.format("src=\"%s\"", src), String.format("data-src=\"%s\" class=\"lazyload\" path=\"%s\" name=\"%s\" desc=\"%s\"", hotImagePath, src, name == null ? "" : name, desc == null ? "" : desc));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String newSource = "<div class=\"jr_component_content_div\">" + sources + "</div>";
            String newContent = String.format("<div qrcode-id='%s'  id='%s' class='jr_component_div jr_component_div_hotimage'> <div class='jr_component_title_div'> <img src='jr_source1/jr_hotimage.png'> <span class='jy_noselect_span'>%s</span> <div class='clear'></div> </div><div class=\"%s\">%s</div> %s </div>", qid, file, name, getDescClass(desc), desc, newSource);
            content = content.replace(m.group(0), newContent);
        }
        return content;
    }

    /**
     * Replaces each 3dModel tag according to reading mode and the is-ar flag. AR models show their
     * preview image, which calls show3DModel. Other models become a card that calls showH5Model
     * with the H5-html path and the name. Offline, each branch looks up the model's download
     * record for the logged-in user and the unpacked path on disk to decide which download button
     * to add.
     */
    public static String parse3dModelXML(String content, String bookId, String isbn, boolean isTBSource, String showModelDownLoadBtn, String sourceType) {
        Pattern p = Pattern.compile("(?is)<3dModel.*?/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String source = m.group(0);
            String name = getMatchesStr(source, "(?is)name=\"(.*?)\"");
            String src = getMatchesStr(source, "(?is)src=\"(.*?)\"");
            String desc = getMatchesStr(source, "(?is)desc=\"(.*?)\"");
            String qid = getMatchesStr(source, "(?is)qrcode-id=\"(.*?)\"");
            String is_ar = getMatchesStr(source, "(?is)is-ar=\"(.*?)\"");
            String h5HtmlPath = getMatchesStr(source, "(?is)H5-html=\"(.*?)\"");
            String h5FilePath = getMatchesStr(source, "(?is)H5-file=\"(.*?)\"");
            String arFilePath = getMatchesStr(source, "(?is)AR-file=\"(.*?)\"");


            if (isTBSource) {
                // Online AR: the src becomes a getSourceUrl link and the block's id is the AR-file
                // value; no qrcode-id is written.
                if (TextUtils.equals("1", is_ar)) {
                    String sources = "<div class=\"jr_component_content_div\">" + source.replace("<3dModel", "<img").replace("/>", " onClick=\"show3DModel(event);\" />").replace(String.format("src=\"%s\"", src), String.format("src=\"%s\"", getSourceUrl(isbn, src, sourceType))) + "</div>";
                    String newContent = String.format("<div id='%s' class='jr_component_div jr_component_div_3dmodel_online'><div class='jr_component_title_div'><img src='jr_source1/jy_3dmodel.png'><span class='jy_noselect_span'>%s</span><div class='clear'></div></div><div class=\"%s\">%s</div>%s</div>", arFilePath, name, getDescClass(desc), desc, sources);
                    content = content.replace(m.group(0), newContent);

                } else {
                    // Online H5: the card's id is the H5-file value, and no download button is
                    // added.
                    content = content.replace(m.group(0), String.format("<div qrcode-id='%s'  id='%s' class='jr_component_div jr_component_div_files jr_component_div_3dmodel jy_noselect_span' onClick=\"showH5Model(event, '%s', '%s')\">      <div class='jr_component_title_div'>      <img src='jr_source1/jr_h53dmodel.png'>      <span class='jy_noselect_span'>%s</span>      <div class='clear'></div>      </div></div>", qid, h5FilePath, h5HtmlPath, name, name));

                }

            } else {
                if (TextUtils.equals("1", is_ar)) {
                    CatalogModelInfo localModelInfo = DatabaseHelper.getInstance().catalogModelDao().getLocalModel(bookId, arFilePath, UserService.getInstance().getLoginUser().getUID());
                    String realFilePath = null;
                    // A .zip download is checked through its unpacked path, so "models/car.zip"
                    // becomes <root>/<bookId>/models/car. Other paths are used as given.
                    if (arFilePath.lastIndexOf(".zip") != -1) {
                        realFilePath = UserService.getInstance().getRootPath() + File.separator + bookId + File.separator + arFilePath.substring(0, arFilePath.lastIndexOf(".zip"));
                    } else {
                        realFilePath = UserService.getInstance().getRootPath() + File.separator + bookId + File.separator + arFilePath;
                    }
                    File downloadFile = new File(realFilePath);

                    String downLoadBtn = "";
                    // No record and no non-empty file gives the download button. A record that is
                    // not FINISHED gives the in-progress label. Otherwise no button is added. The
                    // record and file checks are keyed by the AR-file path.
                    if (localModelInfo == null && (!downloadFile.exists() || downloadFile.length() == 0)) {
                        downLoadBtn = String.format("<button class='jy_noselect_span' style='float:right;margin-top:12px;margin-left:5px' type=\"button\" modelPath=\"%s\" bookId=\"%s\" onClick=\"downloadModel(event);\">下载</button>", arFilePath, bookId);
                    } else if (localModelInfo != null && localModelInfo.getDownLoadStatus() != DownloadModelState.FINISHED.value()) {
                        downLoadBtn = String.format("<button class='jy_noselect_span' style='float:right;margin-top:12px;margin-left:5px' type=\"button\" modelPath=\"%s\" bookId=\"%s;\" >下载中</button>", arFilePath, bookId);
                    }
                    String sources = "<div class=\"jr_component_content_div\">" + source.replace("<3dModel", "<img").replace("/>", " onClick=\"show3DModel(event);\" />") + "</div>";
                    String newContent = String.format("<div id='%s' class='jr_component_div jr_component_div_3dmodel jy_noselect_span'><div class='jr_component_title_div'><img src='jr_source1/jy_3dmodel.png'><span class='jy_noselect_span'>%s</span>%s<div class='clear'></div></div><div class=\"%s\">%s</div>%s</div>", arFilePath, name, downLoadBtn, getDescClass(desc), desc, sources);
                    content = content.replace(m.group(0), newContent);

                } else {
                    CatalogModelInfo localModelInfo = DatabaseHelper.getInstance().catalogModelDao().getLocalModel(bookId, h5FilePath, UserService.getInstance().getLoginUser().getUID());
                    int index = h5FilePath.lastIndexOf(".zip");
                    String realFilePath = null;
                    if (index != -1) {
                        realFilePath = UserService.getInstance().getRootPath() + File.separator + bookId + File.separator + h5FilePath.substring(0, index);
                    } else {
                        realFilePath = UserService.getInstance().getRootPath() + File.separator + bookId + File.separator + h5FilePath;
                    }
                    File downloadFile = new File(realFilePath);
                    String downLoadBtn = "";
                    String onLineBtnDisplay = "none";
                    // Same choice, keyed by the H5-file path. Here an online-view button is always
                    // appended, and it is visible only when the model is not downloaded and
                    // showModelDownLoadBtn is "1".
                    if (localModelInfo == null && (!downloadFile.exists() || downloadFile.length() == 0)) {
                        downLoadBtn = String.format("<button class='jy_noselect_span' style='float:right;margin-top:12px;margin-left:5px' type=\"button\" modelPath=\"%s\" bookId=\"%s\" onClick=\"downloadModel(event);\">下载</button>", h5FilePath, bookId);
                        if (showModelDownLoadBtn != null && showModelDownLoadBtn.equals("1")) {
                            onLineBtnDisplay = "block";
                        }
                    } else if (localModelInfo != null && localModelInfo.getDownLoadStatus() != DownloadModelState.FINISHED.value()) {
                        downLoadBtn = String.format("<button class='jy_noselect_span' style='float:right;margin-top:12px;margin-left:5px' type=\"button\" modelPath=\"%s\" bookId=\"%s;\" >下载中</button>", h5FilePath, bookId);
                    }
                    downLoadBtn += String.format("<button class='jy_noselect_span' style='float:right;margin-top:12px;display: %s' type=\"button\"  modelPath=\"%s\" bookId=\"%s\" name=\"%s\" desc=\"%s\" onClick=\"showEncModelOnline(event, '%s','%s');\">在线看</button>", onLineBtnDisplay, h5HtmlPath, bookId, name, desc, h5HtmlPath, isbn);
                    content = content.replace(m.group(0), String.format("<div qrcode-id='%s'  id='%s' class='jr_component_div jr_component_div_files jr_component_div_3dmodel jy_noselect_span' onClick=\"showH5Model(event, '%s', '%s')\">      <div class='jr_component_title_div'>      %s     <img src='jr_source1/jr_h53dmodel.png'>      <span class='jy_noselect_span'>%s</span>      <div class='clear'></div>      </div></div>", qid, h5FilePath, h5HtmlPath, name, downLoadBtn, name));
                }
            }

        }

        return content;
    }

    /**
     * Replaces each jy-group element, from its opening tag through the first closing tag, with a
     * card that calls showGroupWidget with the file and name. Everything between the two tags is
     * dropped.
     */
    public static String parseGroup(String content) {
        Pattern p = Pattern.compile("(?is)<jy-group.*?>.*?</jy-group>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String source = m.group(0);
            String name = getMatchesStr(source, "(?is)name=\"(.*?)\"");
            String file = getMatchesStr(source, "(?is)file=\"(.*?)\"");
            String desc = getMatchesStr(source, "(?is)desc=\"(.*?)\"");
            String qid = getMatchesStr(source, "(?is)qrcode-id=\"(.*?)\"");

            String newContent = String.format("<div qrcode-id='%s' id='%s' class='jr_component_div jr_component_div_files jr_component_div_group' onClick=\"showGroupWidget(event, '%s', '%s')\">" +
                    "      <div class='jr_component_title_div'>" +
                    "      <img src='jr_source1/jr_sources.png'>" +
                    "      <span class='jy_noselect_span'>%s</span>" +
                    "      <div class='clear'></div>" +
                    "      </div>" +
                    "</div>", qid, file, file, name, name);
            content = content.replace(m.group(0), newContent);
        }
        return content;
    }

    /**
     * Wraps each literal, case-sensitive occurrence of searchString in str in a highlight span.
     * Searching "cell" in "cell wall" gives "<span class='cf_search_highlight'>cell</span> wall".
     */
    public static String stringByReplacingOccurrencesOfString(String searchString, String str, String replace) {
        return str.replace(searchString, String.format("<span class='cf_search_highlight'>%s</span>", searchString));
    }

    /**
     * decryptMediaMap maps a media file path to the type that mediaFlush passes back to
     * MediaDecryptUtil.encryptMedia. ingoreEncryptMediaMap lists paths that mediaFlush() leaves
     * alone, and changeVideoIdToName adds every offline video it renders. Both are static
     * ConcurrentHashMaps, so they can be read and changed from different threads.
     */
    public static ConcurrentHashMap<String, Integer> decryptMediaMap = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, String> ingoreEncryptMediaMap = new ConcurrentHashMap<>();

    /**
     * Encrypts every listed file again with its stored type, without consulting
     * ingoreEncryptMediaMap, and then clears the whole map, including entries whose encryption
     * threw.
     */
    public static void mediaFlush(String filePath) {
        if (decryptMediaMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Integer> entry : decryptMediaMap.entrySet()) {
            String key = entry.getKey();
            int value = entry.getValue();
            try {
                MediaDecryptUtil.encryptMedia(key, value);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        decryptMediaMap.clear();
    }

    /**
     * Encrypts again only the listed files that are not in ingoreEncryptMediaMap, and removes only
     * those from the map. Files whose encryption throws, and every ignored file, stay listed for a
     * later flush. Removals are collected first and applied after the loop.
     */
    public static void mediaFlush() {
        if (decryptMediaMap.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, Integer>> iterator = decryptMediaMap.entrySet().iterator();
        List<String> allreadydelList = new ArrayList<String>();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            String key = entry.getKey();
            int value = entry.getValue();
            try {
                if (ingoreEncryptMediaMap.get(key) == null) {
                    MediaDecryptUtil.encryptMedia(key, value);
                    allreadydelList.add(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (allreadydelList.size() > 0) {
            for (String file : allreadydelList) {
                decryptMediaMap.remove(file);

            }

        }
    }

    /**
     * Reports whether a video can be played now. The path is made book-relative: doubled
     * separators collapse and the <root><bookId>/ prefix is cut, so with root "/r/" and book "42",
     * "/r/42/v/a.mp4" becomes "v/a.mp4". No record and no file gives false, and an existing file
     * gives true. A started, waiting, stopped, error or wifi-stop record shows a toast and gives
     * false; any other state gives true.
     */
    public static boolean isVideoDownloaded(String bookId, String filePath, boolean isShowConfirm, Activity activity, Handler handler) {
        if (filePath == null)
            return false;
        String fileId = filePath.replace(File.separator + File.separator, File.separator).replace(UserService.getInstance().getRootPath() + bookId + File.separator, "");
        File localFile = new File(UserService.getInstance().getRootPath(), bookId + File.separator + fileId);

        VideoBean bean = DatabaseHelper.getInstance().videoDao().getLocalVideoBean(bookId, fileId, UserService.getInstance().getLoginUser().getUID());
        if (bean == null && !localFile.exists()) {
            return false;
        }

        if (localFile.exists()) {
            return true;
        }

        // activity must be non-null on this branch, because the toast needs its resources.
        if (bean.downLoadStatus == DownloadVideoState.STARTED.value() || bean.downLoadStatus == DownloadVideoState.WAITING.value() || bean.downLoadStatus == DownloadVideoState.STOPPED.value()
                || bean.downLoadStatus == DownloadVideoState.ERROR.value() || bean.downLoadStatus == DownloadVideoState.WIFISTOP.value()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.v_downloading_comfirm), Toast.LENGTH_LONG).show();
            return false;

        }
        return true;
    }

    /**
     * Queues a video download, optionally behind a confirmation dialog. Both paths make videoPath
     * book-relative the same way as isVideoDownloaded before passing it on. Cancelling queues
     * nothing. Each listener dismisses the dialog and then records the click with the tracking
     * helper.
     */
    public static void addVideoToDownloadQueue(final String bookId, final String videoPath, final String bookImagePath, boolean isShowConfirm, final Activity activity) {
        if (isShowConfirm) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.v_download_comfirm);
            builder.setPositiveButton(R.string.certain,
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            String filePath = videoPath.replace(File.separator + File.separator, File.separator).replace(UserService.getInstance().getRootPath() + bookId + File.separator, "");
                            addVideoToDownloadQueue(bookId, filePath, bookImagePath, activity);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });

            builder.setNegativeButton(R.string.cancel,
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });

            AlertDialog xpDialog = builder.create();
            xpDialog.show();
        } else {
            String filePath = videoPath.replace(File.separator + File.separator, File.separator).replace(UserService.getInstance().getRootPath() + bookId + File.separator, "");
            addVideoToDownloadQueue(bookId, filePath, bookImagePath, activity);
        }


    }

    /**
     * Finds the video by book id and path in the list from SharedPreferencesList.getVideoList. It
     * marks the video waiting, checked and not clickable, stores the book image path, saves it and
     * starts its download, then shows a toast and posts a Downloaded statement. videoPath is
     * URL-decoded first, so "v/a%20b.mp4" matches a stored "v/a b.mp4". Only the first match is
     * queued; no match does nothing, and exceptions are printed.
     */
    private static void addVideoToDownloadQueue(String bookId, String videoPath, String bookImagePath, final Activity activity) {
        try {
            List<VideoBean> videoBeans = SharedPreferencesList.getVideoList(bookId);

            videoPath = URLDecoder.decode(videoPath);
            if (videoBeans != null && videoBeans.size() > 0) {
                for (VideoBean localBean : videoBeans) {
                    if (bookId.equals(localBean.serviceBookId) && videoPath.equals(localBean.path)) {
                        localBean.downLoadStatus = DownloadVideoState.WAITING.value();
                        localBean.isCheck = true;
                        localBean.isClickalbe = false;
                        localBean.bookImagePath = bookImagePath;
                        CreateVideoDownloadUtil.getInstance().saveVideoBean(localBean);
                        DownloadVideoManager.getInstance().startDownload(CreateVideoDownloadUtil.getInstance().getDownloadVideoInfo(localBean));
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.v_added_to_queue), Toast.LENGTH_SHORT).show();
                        ResourceInfo resourceInfo = new ResourceInfo();
                        resourceInfo.setBookName(localBean.getBookName());
                        resourceInfo.setIsbn(localBean.getIsbn());
                        resourceInfo.setResourceType("video");
                        resourceInfo.setName(localBean.name);
                        resourceInfo.setPath(localBean.path);
                        resourceInfo.setPosition("书内");
                        XApiUtil.postStatement(XApiBean.builder()
                                .action("Downloaded")
                                .actionName("下载视频")
                                .activityId(bookId)
                                .activityType("video")
                                .activityName(localBean.name)
                                .resourceInfo(resourceInfo)
                                .build());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Model counterpart of the public addVideoToDownloadQueue. After confirmation, the root and
     * book prefix is stripped from arFilePath. Without a dialog, the path is passed on exactly as
     * given.
     */
    public static void addModelToDownloadQueue(final String bookId, final String arFilePath, final String bookImagePath, boolean isShowConfirm, final Activity activity) {
        if (isShowConfirm) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.m_download_comfirm);
            builder.setPositiveButton(R.string.certain,
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            String filePath = arFilePath.replace(File.separator + File.separator, File.separator).replace(UserService.getInstance().getRootPath() + bookId + File.separator, "");
                            addModelToDownloadQueue(bookId, filePath, bookImagePath, activity);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });

            builder.setNegativeButton(R.string.cancel,
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });

            AlertDialog xpDialog = builder.create();
            xpDialog.show();
        } else {
            addModelToDownloadQueue(bookId, arFilePath, bookImagePath, activity);
        }
    }

    /**
     * Finds the model by book id and path in the list from SharedPreferencesList.getModelList,
     * skipping null entries. It stores the book image path, saves the model and starts its
     * download, then shows a toast and posts a Downloaded statement. An isAr of "1" gives the AR
     * type name, and anything else gives the H5 name. The path is URL-decoded before matching, and
     * only the first match is queued.
     */
    private static void addModelToDownloadQueue(String bookId, String arFilePath, String bookImagePath, final Activity activity) {
        try {
            List<CatalogModelInfo> catalogModelInfos = SharedPreferencesList.getModelList(bookId);

            arFilePath = URLDecoder.decode(arFilePath);
            if (catalogModelInfos != null && catalogModelInfos.size() > 0) {
                for (CatalogModelInfo localInfo : catalogModelInfos) {
                    if (localInfo == null) {
                        continue;
                    }
                    if (bookId.equals(localInfo.getServiceBookId()) && arFilePath.equals(localInfo.getPath())) {
                        localInfo.setBookImagePath(bookImagePath);
                        CreateModelDownloadUtil.getInstance().saveCatalogModelInfo(localInfo);
                        DownloadModelManager.getInstance().startDownload(CreateModelDownloadUtil.getInstance().getDownloadModelInfo(localInfo));
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.v_added_to_queue), Toast.LENGTH_SHORT).show();
                        ResourceInfo resourceInfo = new ResourceInfo();
                        resourceInfo.setBookName(localInfo.getBookName());
                        resourceInfo.setIsbn(localInfo.getIsbn());
                        resourceInfo.setResourceType("model");
                        resourceInfo.setName(localInfo.getName());
                        resourceInfo.setPath(localInfo.getPath());
                        resourceInfo.setIsAr(localInfo.getIsAr());
                        resourceInfo.setTypeName("1".equals(localInfo.getIsAr()) ? "AR模型" : "H5模型");
                        resourceInfo.setPosition("书内");
                        XApiUtil.postStatement(XApiBean.builder()
                                .action("Downloaded")
                                .actionName("下载模型")
                                .activityId(bookId)
                                .activityType("model")
                                .activityName(localInfo.getName())
                                .resourceInfo(resourceInfo)
                                .build());
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the empty-description class for null or "", and the normal description class
     * otherwise.
     */
    public static String getDescClass(String desc) {
        return TextUtils.isEmpty(desc) ? "jr_component_desc_div_empty" : "jr_component_desc_div";

    }

    /**
     * Builds the searchable text of an article. It expands file cards, questions, tabs, links,
     * picture-text areas and tables as parseContent does, always in local mode with an empty isbn
     * and source type. Headings, images, media and the final entity unescape are not applied, and
     * picture-text areas use the search variant, which reads no image files.
     */
    public static String createStringForSearch(String content, String bookId) {
        content = changePPTToImage(content, bookId);
        content = changeDOCToImage(content, bookId);
        content = changeXLSToImage(content, bookId);
        content = changePDFToImage(content, bookId);
        content = changeHTMLToImage(content, bookId);

        content = parseQuestions(content, bookId);
        content = parseTabs(content, bookId, "", false, "");
        content = parseLinks(content, bookId, false);
        content = parsePicTextMixdAreaForSearch(content, bookId);
        content = parseTable(content, bookId, "", false, "");
        return content;
    }

    /**
     * Inlines picTextMixArea fragments from local files like the offline branch of
     * parsePicTextMixdArea. Each img src becomes a data-URI prefix followed by the original value,
     * which is also kept as path: src="p1.png" becomes src="data:img/png;base64,p1.png"
     * path="p1.png".
     */
    public static String parsePicTextMixdAreaForSearch(String content, String bookId) {
        Pattern p = Pattern.compile("(?is)<picTextMixArea\\s+file=\"(.*?)\"\\s*/>");
        Matcher m = p.matcher(content);
        while (m.find()) {
            String fileName = m.group(1);
            try {
                String filecontent = null;
                filecontent = getFileContentByPath(fileName, bookId);
                try {
                    Pattern p1 = Pattern.compile("(?is)<img.*?/>");
                    Matcher m1 = p1.matcher(filecontent);
                    while (m1.find()) {
                        String source1 = m1.group();
                        Pattern p2 = Pattern.compile("(?is)src=\"(.*?)\"");
                        Matcher m2 = p2.matcher(source1);
                        while (m2.find()) {
                            String image_id = m2.group(1);
                            filecontent = filecontent.replace(String.format("src=\"%s\"", image_id), String.format("src=\"data:img/png;base64,%s\" path=\"%s\"", image_id, image_id));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                content = content.replace(m.group(0), filecontent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }


    /**
     * Rewrites the media-query limits in the book's common.css, changing max-device-width 767px to
     * 1080px and min-device-width 768px to 1081px, and writes the whole text back over the file.
     * Nothing happens when the file is missing, and errors are printed.
     */
    public static void resetCommonCSS(String bookId) {
        String commonCSSPath = UserService.getInstance().getRootPath() + "/" + bookId + "/jr_source1/common.css";
        try {
            File f = new File(commonCSSPath);
            if (f.exists()) {
                String str = Utils2_1.getFileContent(f);
                if (!TextUtils.isEmpty(str)) {
                    str = str.replace("max-device-width: 767px", "max-device-width: 1080px").replace("min-device-width: 768px", "min-device-width: 1081px");
                }
                FileWriter fileWriter = new FileWriter(commonCSSPath);
                fileWriter.write(str, 0, str.length());    // 将新的字符串以覆盖的方式写入文件
                fileWriter.flush();
                fileWriter.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the server URL for one image. The isbn, a token from Utils2_1, the source type, the
     * image name and the image type go into a JSON object, which is serialized, encrypted with
     * AESCrypt and URL-encoded as the json query value of getimage. Returns null when building or
     * encrypting throws.
     */
    public static String getOnlineImagePath(String isbn, String imageName, int imageType, String sourceType) {
        String result = null;
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("isbn", isbn);
            jsonParam.put("token", Utils2_1.getToken());
            jsonParam.put("sourcetype", sourceType);
            jsonParam.put("imagename", imageName);
            jsonParam.put("imagetype", imageType);

            // jsonParam is a non-null JSONObject, so the instanceof test is true and the
            // instrumentation helper's toString is the branch taken.
            String textContent = !(jsonParam instanceof JSONObject) ? jsonParam.toString()
                    : NBSJSONObjectInstrumentation.toString(jsonParam);
            String encrypt = AESCrypt.getInstance("AES_KEY_16_CHARS").encrypt(textContent);
            // URLEncoder.encode without a charset uses the platform default. File.separator is /
            // on Android, so it also works as the URL path separator.
            result = "http://api.example/medical/reader" + File.separator + "getimage?json=" + URLEncoder.encode(encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Plain component URL: the folder mapped from sourceType, then the isbn and the component
     * path, joined with File.separator. An unmapped type puts "null" into the path.
     */
    public static String getOnlineComponentsUrl(String isbn, String componentPath, String sourceType) {
        return "http://resource.example/booksource/" + sourceTypeMap.get(sourceType) + File.separator + isbn + File.separator + componentPath;
    }

    /**
     * Same layout as getOnlineComponentsUrl on the CDN host. In this class it supplies online
     * video files, posters and hot-spot videos.
     */
    public static String getOnlineComponentsCDNUrl(String isbn, String componentPath, String sourceType) {
        return "http://cdn.example/booksource/" + sourceTypeMap.get(sourceType) + File.separator + isbn + File.separator + componentPath;
    }


    /**
     * Builds the encrypted getsource URL in the same way as getOnlineImagePath, but from the isbn,
     * source type and file path only, with no token. Returns null when encryption throws.
     */
    public static String getSourceUrl(String isbn, String filePath, String sourceType) {
        String result = null;
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("isbn", isbn);
            jsonParam.put("sourcetype", sourceType);
            jsonParam.put("filepath", filePath);

            String textContent = !(jsonParam instanceof JSONObject) ? jsonParam.toString()
                    : NBSJSONObjectInstrumentation.toString(jsonParam);
            String encrypt = AESCrypt.getInstance("AES_KEY_16_CHARS").encrypt(textContent);
            result = "http://api.example/medical/reader" + File.separator + "getsource?json=" + URLEncoder.encode(encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Downloads urlPath to <online temp path>/<filePath>/<fileName> and returns the downloader's
     * result code unchanged.
     */
    public static int downloadServerFile(String isbn, String urlPath, String filePath, String fileName) {
        HttpDownloader downloader = new HttpDownloader();
        int ret = downloader.downFile(urlPath, UserService.getInstance().getOnlineTempPath(), filePath + File.separator + fileName);
        return ret;
    }

    /**
     * Html.fromHtml drops the tags and decodes entities, so "<b>a&amp;b</b>" gives "a&b". null
     * gives an empty string.
     */
    public static String FilterSpace(String content) {
        if (content == null) {
            return "";
        }
        return Html.fromHtml(content).toString();
    }

    /**
     * 利用正则表达式判断字符串是否是数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // The pattern must match the whole string, so "123" is numeric while "12a" and "-3" are
        // not, and "" also counts as numeric. That is why changeImageWidthHeight checks for
        // emptiness before calling it.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    static {
        // Runs at class load, before any URL builder can read the map. The SB type maps to
        // "servicesbook" and the TB type to "textbook".
        sourceTypeMap.put(BasicConfig.SOURCE_TYPE_SB, "servicesbook");
        sourceTypeMap.put(BasicConfig.SOURCE_TYPE_TB, "textbook");
    }

    /**
     * Builds the final page HTML. The template's {{ content }} placeholder receives the article
     * markup and {js_font_size} the font size, then the passes below run in a fixed order.
     * fontSizeLevel 1 to 7 maps to 85% through 115% in steps of 5, with 4 giving 100%. Any other
     * level leaves fontSize null, and the second replace throws NullPointerException.
     */
    public static String parseContent(String bookId, String paramContent, String showModelDownLoadBtn, boolean isTBSource,
                                      String isbn, String sourceType, String template, int fontSizeLevel) {
        String fontSize = null;
        if (fontSizeLevel == 1) {
            fontSize = "85%";
        } else if (fontSizeLevel == 2) {
            fontSize = "90%";
        } else if (fontSizeLevel == 3) {
            fontSize = "95%";
        } else if (fontSizeLevel == 4) {
            fontSize = "100%";
        } else if (fontSizeLevel == 5) {
            fontSize = "105%";
        } else if (fontSizeLevel == 6) {
            fontSize = "110%";
        } else if (fontSizeLevel == 7) {
            fontSize = "115%";
        }
        String content = template.replace("{{ content }}", paramContent).replace("{js_font_size}", fontSize);

        content = changeHTitle(content);
        content = changePPTToImage(content, bookId);
        content = changeDOCToImage(content, bookId);
        content = changeXLSToImage(content, bookId);
        content = changePDFToImage(content, bookId);
        //处理试题
        content = parseQuestions(content, bookId);

        // Fragment passes (tabs, picTextMixArea, mathml, table) put their file markup into content
        // before the link, hot image, 3D model, image, audio and video passes run, so tags inside
        // those fragments are converted too.
        content = parse360Reel(content, bookId, isbn, isTBSource, sourceType);
        content = parsePanorama(content, bookId, isbn, isTBSource, sourceType);
        content = changeSlidersXML(content, bookId, isbn, isTBSource, sourceType);
        content = changeImageSlidersXML(content, bookId, isbn, isTBSource, sourceType);
        content = changeGalleriesXML(content, bookId, isbn, isTBSource, sourceType);
        //处理tabs
        content = parseTabs(content, bookId,  isbn, isTBSource, sourceType);
        //处理picTextMixdArea
        content = parsePicTextMixdArea(content, bookId,  isbn, isTBSource, sourceType);
        //处理mathml
        content = parseMathML(content, bookId,  isbn, isTBSource, sourceType);
        //处理link
        content = parseLinks(content, bookId, isTBSource);
        content = parseTable(content, bookId,  isbn, isTBSource, sourceType);

        //处理热点图
        content = parseHotImageXML(content, bookId,  isbn, isTBSource, sourceType);
        //处理3Dmodel
        content = parse3dModelXML(content, bookId, isbn, isTBSource, showModelDownLoadBtn, sourceType);

        content = changeHTMLToImage(content, bookId);
        content = changeImageIdToName(content, bookId, isbn, isTBSource, sourceType);
        content = changeTableToImage(content, bookId, isbn, isTBSource, sourceType);
        content = changeAudioIdToName(content, bookId, isbn, isTBSource, sourceType);
        // showModelDownLoadBtn is also passed as the video flag, so one setting controls the
        // online-view buttons of both videos and models.
        content = changeVideoIdToName(content, bookId, isbn, isTBSource, showModelDownLoadBtn, sourceType);

        //添加class
        content = addClassForBUZIImage(content, bookId, isbn, isTBSource, sourceType);
        content = addClassForGONGSHIImage(content, bookId, isbn, isTBSource, sourceType);
        content = addClassForPBUZIImage(content, bookId, isbn, isTBSource, sourceType);

        // normalize typographic quotes and icon paths inside openArticle links
        Pattern p = Pattern.compile("(<img|<a).*?onClick=[\"|”]openArticle.*?(/>|</a>)");
        // Finds img or a tags whose onClick value starts with openArticle after a straight or
        // curly double quote; the character class also admits |. Link icons move from jr_source to
        // jr_source1, and curly quotes become straight ones, so the attributes are delimited by
        // plain quotes.
        Matcher m = p.matcher(content);
        while (m.find()) {
            String source = m.group(0);
            String target = source.replace("jr_source/cf_linkin_icon.png", "jr_source1/cf_linkin_icon.png").replaceAll("’", "'").replaceAll("‘", "'").replace("”", "\"").replace("“", "\"");
            target = target.replace("jr_source/cf_linkout_icon.png", "jr_source1/cf_linkout_icon.png").replaceAll("’", "'").replaceAll("‘", "'").replace("”", "\"").replace("“", "\"");
            // content.replace swaps every copy of the same tag, while the matcher keeps walking
            // the text it started with.
            content = content.replace(source, target);
        }

        //处理组件
        content = parseGroup(content);
        // Escaped angle brackets are restored only after every regex pass, so text written as
        // &lt;video/&gt; is never matched by the component passes above.
        content = content.replace("&lt;", "<").replace("&gt;", ">");

        return content;
    }

}
