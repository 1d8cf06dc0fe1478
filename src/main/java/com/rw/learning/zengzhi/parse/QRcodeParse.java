/*
 * Reads a book's qrcodes.xml with dom4j and maps each code element under the root to a QrcodeBean.
 * isOnline chooses whether the file is looked up under ReaderUtil.onlineTempPath or
 * ReaderUtil.rootPath, in a folder named by bookId. A null file lookup gives an empty list. Any
 * exception is printed and returns the beans parsed so far, so the result is never null.
 */
package com.rw.learning.zengzhi.parse;

import android.text.TextUtils;

import com.rw.learning.zengzhi.reader.QrcodeBean;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.wlx.common.util.DirectoryUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 二维码解析
 */
public class QRcodeParse {

	private static QRcodeParse instance;

	public static QRcodeParse getInstance() {
		if (instance == null) {
			instance = new QRcodeParse();
		}
		return instance;
	}

	public List<QrcodeBean> readFromXML(String bookId, boolean isOnline) {
		List<QrcodeBean> qrList = new ArrayList<QrcodeBean>();
		try {
			File qrCodeFile;
			if(isOnline){
				qrCodeFile=DirectoryUtil.getInstance().getFileByPath(ReaderUtil.onlineTempPath,File.separator + bookId +File.separator+ "qrcodes.xml");
			}else{
				qrCodeFile = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.rootPath,File.separator + bookId +File.separator+ "qrcodes.xml");
			}
			if (qrCodeFile != null) {
				InputStream in = new FileInputStream(qrCodeFile);
				SAXReader reader = new SAXReader();
				// 不解析外部实体
				try {
					reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception ignored) {
				}
				Document document;
				try {
					document = reader.read(in);
				} finally {
					// The stream is closed even when read throws.
					in.close();
				}
				// 获取根节点下的code节点
				List qrcodeList = document.getRootElement().elements("code");
				if (qrcodeList != null && qrcodeList.size() > 0) {
					Iterator it = qrcodeList.iterator();
					while (it.hasNext()) {
						Element qrNote = (Element) it.next();
						qrList.add(parseQRcode(qrNote));
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return qrList;
	}

	private QrcodeBean parseQRcode(Element node) throws Exception {
		QrcodeBean bean = new QrcodeBean();
		bean.id = node.element("id").getText();
		// Empty ctype text gives -1 and anything else is parsed as an int. A non-number, or a
		// missing id, ctype, path, atype or sn child, throws and ends the list at this code.
		bean.cType = TextUtils.isEmpty(node.element("ctype").getText()) ? -1 : Integer.parseInt(node.element("ctype").getText());
		bean.path = node.element("path").getText();
		String aType = node.element("atype").getText();
		// front, body and back map to 0, 1 and 2; any other atype leaves type at the bean's
		// default.
		if ("front".equals(aType)) {
			bean.type = 0;
		} else if ("body".equals(aType)) {
			bean.type = 1;
		} else if ("back".equals(aType)) {
			bean.type = 2;
		}
		bean.sn = node.element("sn").getText();
		// Stays null when the code element has no isExam attribute.
		bean.isExam = node.attribute("isExam") == null ? null : node.attribute("isExam").getText();
		return bean;
	}
}
