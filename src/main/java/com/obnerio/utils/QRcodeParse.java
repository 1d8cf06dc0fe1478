/*
 * Loads qrcodes.xml from a named subdirectory of either the online temp path or the root path, and
 * turns each code element into a QrcodeBean. readFromXML finds and parses the file, closes the
 * stream, then hands each code element to parseQRcode. Any failure is caught and the beans built
 * so far are returned, so the result is never null.
 */
package com.obnerio.utils;

import android.text.TextUtils;

import com.elnelio.common.utils.DirectoryUtil;
import com.obnerio.database.service.UserService;
import com.obnerio.main.bean.QrcodeBean;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class QRcodeParse {

    private static QRcodeParse instance;

    public static QRcodeParse getInstance() {
        if (null == instance) {
            instance = new QRcodeParse();
        }
        return instance;
    }

    /**
     * 解析qrcodes.xml
     *
     * @param qrcodePath qrcodes.xml所在的目录名
     * @return 解析出的二维码列表
     */
    @SuppressWarnings("unchecked")
    public List<QrcodeBean> readFromXML(String qrcodePath, boolean isOnlineRead) {
        List<QrcodeBean> qrcodeBeans = new ArrayList<>();
        QrcodeBean qrcodeBean;
        List<Element> code;
        try {
            File file;
            if (isOnlineRead) {
                // The relative part is /<qrcodePath>/qrcodes.xml; isOnlineRead picks the online
                // temp directory, otherwise the root directory is used.
                file = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getOnlineTempPath(),
                        File.separator + qrcodePath + File.separator + "qrcodes.xml");
            } else {
                file = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(),
                        File.separator + qrcodePath + File.separator + "qrcodes.xml");
            }
            // No file found gives an empty list.
            if (null == file) {
                return qrcodeBeans;
            }
            FileInputStream stream = new FileInputStream(file);
            Document doc;
            try {
                SAXReader reader = new SAXReader();
                doc = reader.read(stream);
            } finally {
                // Closed right after parsing, before the tree is walked, since the document is
                // already held in memory.
                stream.close();
            }
            Element root = doc.getRootElement();
            code = root.elements("code");
            if (code != null && code.size() > 0) {
                for (Element element : code) {
                    // If one code element throws, the loop stops, and the catch below returns only
                    // the beans added before it.
                    qrcodeBean = parseQRcode(element);
                    qrcodeBeans.add(qrcodeBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return qrcodeBeans;
    }


    /**
     * 解析code下的所有节点
     *
     * @param element code节点
     * @return 解析出的二维码
     * @throws Exception
     */
    private QrcodeBean parseQRcode(Element element) throws Exception {
        QrcodeBean qrcodeBean = new QrcodeBean();

        // id, ctype, is-ar, path, atype and sn must all be present; for a missing one element()
        // returns null and getText() throws.
        String id = element.element("id").getText();
        qrcodeBean.id = id;
        String ctypeStr = element.element("ctype").getText();
        // -1 stands for an empty ctype; a non-numeric value throws NumberFormatException.
        int cType = -1;
        if (!TextUtils.isEmpty(ctypeStr)) {
            cType = Integer.parseInt(element.element("ctype").getText());
        }
        qrcodeBean.cType = cType;
        qrcodeBean.isAr = element.element("is-ar").getText();
        // 路径
        String path = element.element("path").getText();
        qrcodeBean.path = path;
        //解析出文章的属性（前言、正文、附录）
        String article_type = element.element("atype").getText();
        // Only "front", "body" and "back" set type; any other value leaves the bean's default.
        if ("front".equals(article_type)) {
            qrcodeBean.type = 0;
        } else if ("body".equals(article_type)) {
            qrcodeBean.type = 1;
        } else if ("back".equals(article_type)) {
            qrcodeBean.type = 2;
        }

        qrcodeBean.sn = element.element("sn").getText();
        // isExam is an optional attribute and stays null when absent.
        String isExam = element.attribute("isExam") == null ? null : element.attribute("isExam").getText();
        qrcodeBean.isExam = isExam;

        return qrcodeBean;
    }
}
