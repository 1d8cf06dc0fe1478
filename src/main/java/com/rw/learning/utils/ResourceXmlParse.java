/*
 * Parses a resource XML string into one download entry per RES element of the root, and gives each
 * entry a save path under a per-course, per-PPT temp directory. The path's extension comes from
 * the TYPE and EXTERN children. Entries whose path would leave that directory are dropped. When a
 * list of entries already downloading is passed, each matching entry takes over its saved states
 * and is removed from that list, so the caller's list is changed in place.
 */
package com.rw.learning.utils;

import android.text.TextUtils;

import com.rw.learning.platform.download.DownloadPptInfo;
import com.rw.learning.zengzhi.reader.ReaderUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ResourceXmlParse {
    /**
     * 解析资源xml字符串
     */
    public static List<DownloadPptInfo> parseXmlContent(String xml, String courseId, String pptId, List<DownloadPptInfo> downloadingPptList) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        ByteArrayInputStream bis = null;
        List<DownloadPptInfo> mPptResourceBeenList = null;
        try {
            SAXReader saxReader = new SAXReader();
            //不加载外部实体和DTD
            saxReader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // Every external entity or DTD the parser asks for is answered with an empty
                    // stream, so parsing never reads anything outside the given string.
                    return new InputSource(new StringReader(""));
                }
            });
            // ISO-8859-1 turns each char up to U+00FF into exactly one byte. The parser then
            // decodes these bytes as the XML's own declaration or its default says.
            bis = new ByteArrayInputStream(xml.getBytes("ISO-8859-1"));
            //从流中读入XML
            Document readDocument = saxReader.read(bis);
            //获取根节点
            Element e = readDocument.getRootElement();
            //获取子节点RES
            List<?> resList = e.elements("RES");
            if (null == resList || resList.size() <= 0) {
                return null;
            }
            mPptResourceBeenList = new ArrayList<>();
            // The counter goes up for every RES, including ones skipped later by the directory
            // check. So if the second RES is skipped, the third still gets index 3.
            int order = 1;
            for (Iterator<?> it = resList.iterator(); it.hasNext(); ) {
                Element resNote = (Element) it.next();
                //读取属性值通过ele.attributeValue
                DownloadPptInfo pptResourceBean = new DownloadPptInfo();
                pptResourceBean.setName(resNote.attributeValue("Name"));
                pptResourceBean.setCourseId(courseId);
                pptResourceBean.setPptId(pptId);
                pptResourceBean.setDownloadType("RES");
                //获取子节点的值通过ele.elementText
                pptResourceBean.setEisbn(resNote.elementText("ISBN"));
                pptResourceBean.setSrcid(resNote.elementText("SRCID"));
                pptResourceBean.setType(resNote.elementTextTrim("TYPE").toLowerCase());
                pptResourceBean.setIndex(order++);
                pptResourceBean.setExtern(resNote.elementTextTrim("EXTERN"));
                // keepPath is rebuilt for each entry with a trailing separator, and both the save
                // path and the containment check are built from it.
                String keepPath = ReaderUtil.pptTempPath + File.separator + courseId + File.separator + pptId + File.separator + "temp" + File.separator;
                String fileSavePath;
                if ("img".equals(pptResourceBean.getType())) {
                    String imgType;
                    if (TextUtils.isEmpty(pptResourceBean.getExtern())) {
                        //默认值为jpg
                        imgType = ".jpg";
                    } else {
                        imgType = "." + pptResourceBean.getExtern();
                    }
                    // Image files get an extra ".i" after the extension. For example, Name "p1"
                    // with no EXTERN gives temp/p1.jpg.i, and with EXTERN "png" it gives
                    // temp/p1.png.i.
                    fileSavePath = keepPath + pptResourceBean.getName() + imgType + ".i";
                } else if ("audio".equals(pptResourceBean.getType())) {
                    String imgType;
                    if (TextUtils.isEmpty(pptResourceBean.getExtern())) {
                        //默认值为mp3
                        imgType = ".mp3";
                    } else {
                        imgType = "." + pptResourceBean.getExtern();
                    }
                    fileSavePath = keepPath + pptResourceBean.getName() + imgType;
                } else {
                    String imgType;
                    if (TextUtils.isEmpty(pptResourceBean.getExtern())) {
                        //默认值为mp4
                        imgType = ".mp4";
                    } else {
                        imgType = "." + pptResourceBean.getExtern();
                    }
                    fileSavePath = keepPath + pptResourceBean.getName() + imgType;
                }
                // Canonicalising resolves "..", so a Name such as "../x" points above temp and the
                // entry is left out of the result. No URL is read for a skipped entry.
                if (!isInsideDirectory(keepPath, fileSavePath)) {
                    continue;
                }
                pptResourceBean.setFileSavePath(fileSavePath);
                pptResourceBean.setUrl(resNote.elementTextTrim("URL"));
                if (null != downloadingPptList) {
                    // Matching uses indexOf, so it depends on DownloadPptInfo.equals. Only the
                    // first match is copied and removed.
                    int index = downloadingPptList.indexOf(pptResourceBean);
                    if (-1 != index) {
                        //设置文件下载状态
                        pptResourceBean.setFileDownloadState(downloadingPptList.get(index).getFileDownloadState());
                        //设置下载状态
                        pptResourceBean.setState(downloadingPptList.get(index).getState());
                        //从下载列表中移除
                        downloadingPptList.remove(index);
                    }
                }
                mPptResourceBeenList.add(pptResourceBean);
            }
            return mPptResourceBeenList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != bis) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mPptResourceBeenList;
    }

    /**
     * Both paths are made canonical, and a separator is added to the base. This way a sibling such
     * as "temp2/x" does not pass the prefix test for "temp". A getCanonicalPath failure throws,
     * and the caller's catch ends the parse.
     */
    private static boolean isInsideDirectory(String baseDir, String path) throws IOException {
        String basePath = new File(baseDir).getCanonicalPath() + File.separator;
        return new File(path).getCanonicalPath().startsWith(basePath);
    }
}
