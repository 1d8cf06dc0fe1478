/*
 * Builds a flat list of catalog and video entries from a book's video XML using dom4j. readFromXml
 * reads the book name and isbn, then visits the front, body and back containers in that order.
 * parseCatalog adds a catalog entry and its videos, and parseVideo fills a video entry with
 * book-wide data. The list and book fields are instance state set by readFromXml and read by the
 * helpers, so the helpers work only inside a readFromXml call.
 */
package com.rw.learning.zengzhi.parse;

import com.rw.learning.zengzhi.downloadvideo.VideoBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class VideoParse {
    private static VideoParse instance;

    public static VideoParse getInstance() {
        if (instance == null) {
            instance = new VideoParse();
        }
        return instance;
    }

    private List<VideoBean> vcBeanList;
    private String isbn;
    private String bookId;
    private String bookName;

    /**
     * The index in this array becomes articleType: 0 for front, 1 for body, 2 for back.
     */
    private String[] articleTypeArr = new String[]{"front_of_book", "body_of_book", "back_of_book"};

    public List<VideoBean> readFromXml(InputStream inStream, String bookId) {
        try {
            SAXReader reader = new SAXReader();
            try {
                // Disables external general and parameter entity resolution before read is called,
                // because reader features take effect only for parses started after they are set.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                // 解析器不支持这些特性时沿用默认设置
            }
            Document document = reader.read(inStream);
            Element root = document.getRootElement();
            // A missing name or isbn element throws here, and the outer catch turns that into a
            // null result.
            bookName = root.element("name").getText();
            isbn = root.element("isbn").getText();
            this.bookId = bookId;
            vcBeanList = new ArrayList<>();
            for (int i = 0; i < articleTypeArr.length; i++) {
                @SuppressWarnings("unchecked")
                List<Element> nodes = root.elements(articleTypeArr[i]);
                if (nodes != null && nodes.size() > 0) {
                    int articleType = i;
                    for (Element catalogsNode : nodes) {
                        @SuppressWarnings("unchecked")
                        List<Element> catalogNodes = catalogsNode.elements("catalog");
                        if (catalogNodes != null && catalogNodes.size() > 0) {
                            // Positions restart at 1 inside each container element and count
                            // catalogs in document order.
                            int catalogPosition = 1;
                            for (Element catalogNode : catalogNodes) {
                                VideoBean vcBean = parseCatalog(catalogNode, catalogPosition, articleType, null);
                                @SuppressWarnings("unchecked")
                                List<Element> videoChildCatalogNodes = catalogNode.elements("catalog");
                                if (videoChildCatalogNodes != null && videoChildCatalogNodes.size() > 0) {
                                    int videoChildCatalogPosition = 1;
                                    for (Element childCatalogNode : videoChildCatalogNodes) {
                                        parseCatalog(childCatalogNode, videoChildCatalogPosition, articleType, vcBean);
                                        videoChildCatalogPosition++;
                                    }
                                }
                                catalogPosition++;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return vcBeanList;
    }

    /**
     * Scratch fields that each helper call overwrites; readFromXml keeps the returned bean in a
     * local, so a nested call does not disturb the parent it was given.
     */
    private VideoBean vcBean, vbBean;

    private VideoBean parseCatalog(Element catalogNode, int catalogPosition, int articleType, VideoBean parent) throws Exception {
        vcBean = new VideoBean();
        vcBean.name = catalogNode.element("name").getText();
        if (parent != null) {
            // Ids are built from positions: the second child of top catalog 3 gets "3_2", and its
            // first video becomes "3_2_1".
            vcBean._id = parent._id + "_" + catalogPosition;
            vcBean.parentId = parent._id;
            vcBean.parent = parent;
        } else {
            vcBean._id = String.valueOf(catalogPosition);
        }
        vcBean.catalogType = 1;
        // Each catalog is added before its own videos, and its child catalogs are parsed only
        // after this returns, so they follow those videos in the list.
        vcBeanList.add(vcBean);
        if (parent != null) {
            parent.childrenNodes.add(vcBean);
        }

        @SuppressWarnings("unchecked")
        List<Element> videoNodes = catalogNode.elements("video");
        if (videoNodes != null && videoNodes.size() > 0) {
            int videoPosition = 1;
            for (Element videoNode : videoNodes) {
                VideoBean vbBean2 = parseVideo(videoNode, videoPosition, articleType, vcBean.name, vcBean);
                vcBeanList.add(vbBean2);
                vcBean.childrenNodes.add(vbBean2);
                videoPosition++;
            }
        }
        return vcBean;
    }

    private VideoBean parseVideo(Element videoNode, int videoPosition, int articleType, String catalogName, VideoBean parent) throws Exception {
        vbBean = new VideoBean();
        vbBean.id = videoNode.element("id") == null ? null : videoNode.element("id").getText();
        // An absent or empty name falls back to a fixed default label, while the other optional
        // elements become null when absent.
        vbBean.name = videoNode.element("name") != null && !"".equals(videoNode.element("name").getText()) ? videoNode
                .element("name").getText() : "视频";
        vbBean.sn = videoNode.element("sn") == null ? null : videoNode.element("sn").getText();
        vbBean.path = videoNode.element("path") == null ? null : videoNode.element("path").getText();
        vbBean.poster = videoNode.element("poster") == null ? null : videoNode.element("poster").getText();
        vbBean.videoType = videoNode.attribute("type") != null ? videoNode.attribute("type").getText() : null;
        vbBean.catalogType = 2;
        vbBean._id = parent._id + "_" + videoPosition;
        vbBean.isbn = isbn;
        // The book name is wrapped in 《》 brackets; articleType and the book fields are set only on
        // videos, not on catalog entries.
        vbBean.bookName = "《" + bookName + "》";
        vbBean.parentId = parent._id;
        vbBean.articleType = articleType;
        vbBean.serviceBookId = bookId;
        vbBean.catalogName = catalogName;
        vbBean.parent = parent;
        return vbBean;
    }
}
