/*
 * Turns a book's XML descriptor into one flat list of CatalogModelInfo entries that are also
 * linked as a tree: catalog elements become type 1 entries, and each catalog's model elements
 * become type 2 entries. readFromXml records the book name, ISBN and given book id, and starts a
 * new list. The two parseCatalog methods then walk nested catalog elements depth-first, adding
 * each catalog, then its models, then its sub-catalogs. The parse state sits in instance fields of
 * the shared singleton, and every readFromXml call resets it. isNeedDownload reads a single flag
 * from a separate XML stream.
 */
package com.obnerio.utils;

import android.text.TextUtils;

import com.common.model.download.DownloadModelState;
import com.obnerio.database.entities.CatalogModelInfo;
import com.obnerio.database.service.UserService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ModelParse {
    private static ModelParse instance;
    /**
     * Result of the current readFromXml call; each call replaces it with a new list, and this same
     * list object is what the caller receives.
     */
    private List<CatalogModelInfo> modelInfos;
    /**
     * Last catalog built by parseCatalog and last model built by parseModel; both are overwritten
     * for every element, so only the values the methods return matter.
     */
    private CatalogModelInfo modelInfo, childBean;
    /**
     * Book name, ISBN and server book id of the current parse, copied onto every model entry.
     */
    private String bookName;
    private String isbn;
    private String bookId;

    public static ModelParse getInstance() {
        if (null == instance) {
            synchronized (ModelParse.class) {
                // Checked again because another thread may have created the instance while this
                // one waited for the lock.
                if (null == instance) {
                    instance = new ModelParse();
                }
            }
        }
        return instance;
    }

    /**
     * 读取xml中的isNeedDownload标记，只有其值不为"1"时返回false
     *
     * @param content 输入流
     */
    public boolean isNeedDownload(InputStream content) {
        try {
            SAXReader reader = new SAXReader();
            Document doc = reader.read(content);
            Element root = doc.getRootElement();
            // A missing isNeedDownload element gives null, which counts as not needing a download.
            String isNeed = root.elementText("isNeedDownload");
            if (TextUtils.equals("1", isNeed)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A stream that can't be parsed is treated as needing a download.
            return true;
        } finally {
            // The stream is closed here whatever the outcome, so the caller must not read it
            // again.
            if (content != null) {
                try {
                    content.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * xml解析处理,并返回解析对象
     *
     * @param content 输入流
     * @return 解析出的目录及模型列表，解析失败时为null
     */
    public List<CatalogModelInfo> readFromXml(InputStream content, String serviceBookId) {
        try {
            SAXReader reader = new SAXReader();
            Document doc = reader.read(content);
            Element root = doc.getRootElement();
            // A missing name or isbn element throws here, and the catch turns that into a null
            // result.
            bookName = root.element("name").getText();
            isbn = root.element("isbn").getText();
            bookId = serviceBookId;
            modelInfos = new ArrayList<>();
            // A null parent marks the top level, so top-level catalogs get ids "1", "2" and so on.
            parseCatalog(root, null);
            return modelInfos;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (content != null) {
                try {
                    content.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解析catalog部分
     *
     * @param root   当前元素
     * @param parent 当root 为目录时，parent为当前目录；为其他类型时，parent为父目录
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    private void parseCatalog(Element root, CatalogModelInfo parent) throws Exception {
        // Recursion ends where an element has no catalog children.
        if (root == null) {
            return;
        }
        CatalogModelInfo current;
        List<Element> catalogs = root.elements("catalog");
        if (catalogs != null && catalogs.size() > 0) {
            // Positions count from 1 among this element's catalog children only.
            int count = 1;
            for (Element e : catalogs) {
                // Builds the catalog and its models first, then recurses with it as parent, so
                // sub-catalogs land in the list after the catalog's models.
                current = parseCatalog(e, count, parent);
                parseCatalog(e, current);
                count++;
            }
        }
    }

    /**
     * 返回目录
     *
     * @param root     当前root 必须为catalog节点名
     * @param position 当前位置
     * @param parent   父目录
     * @return 解析的目录
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    private CatalogModelInfo parseCatalog(Element root, int position, CatalogModelInfo parent) throws Exception {
        modelInfo = new CatalogModelInfo();
        modelInfo.setName(root.elementText("name"));
        if (parent != null) {
            // Child ids extend the parent's id, e.g. parent "2" and position 3 give "2_3";
            // parentId and the object link are set as well.
            modelInfo.set_id(parent.get_id() + "_" + position);
            modelInfo.setParentId(parent.get_id());
            modelInfo.setParent(parent);
        } else {
            modelInfo.set_id(String.valueOf(position));
        }
        // 1: 目录
        modelInfo.setCatalogType(1);
        // Added before its models, so each catalog comes before its own models in the flat list.
        modelInfos.add(modelInfo);
        if (parent != null) {
            parent.addChild(modelInfo);
        }

        List<Element> models = root.elements("model");
        if (models != null && models.size() > 0) {
            int count = 1;
            CatalogModelInfo temp;
            for (Element e : models) {
                // Models are numbered from 1 within this catalog, using a counter separate from
                // the one for sub-catalogs.
                temp = parseModel(e, count, modelInfo.getName(), modelInfo);
                modelInfos.add(temp);
                modelInfo.addChild(temp);
                count++;
            }
        }
        return modelInfo;
    }

    /**
     * 返回模型
     *
     * @param root     当前元素 必须为model
     * @param position 当前位置
     * @param catalog  目录名
     * @param parent   目录
     * @return 返回模型
     * @throws Exception
     */
    private CatalogModelInfo parseModel(Element root, int position, String catalog, CatalogModelInfo parent)
            throws Exception {
        childBean = new CatalogModelInfo();
        childBean.setId(root.elementText("id"));
        // A missing or empty name falls back to the fixed label "模型".
        childBean.setName(TextUtils.isEmpty(root.elementText("name")) ? "模型" : root.elementText("name"));
        childBean.setSn(root.elementText("sn"));
        childBean.setPath(root.elementText("path"));
        // type and is-ar come from attributes, unlike the other fields, which are read from child
        // elements.
        childBean.setType(root.attributeValue("type"));
        childBean.setIsAr(root.attributeValue("is-ar"));
        // 2: 模型
        childBean.setCatalogType(2);

        //解析出文章的属性（前言、正文、附录）
        String article_type = root.elementText("type");
        // "front" maps to 0, "body" to 1, and any other value, including a missing type element,
        // to 2.
        if (TextUtils.equals("front", article_type)) {
            childBean.setArticleType(0);

        } else if (TextUtils.equals("body", article_type)) {
            childBean.setArticleType(1);

        } else {
            childBean.setArticleType(2);
        }

        // Same id scheme as catalogs: catalog "1_2" and position 1 give "1_2_1".
        childBean.set_id(parent.get_id() + "_" + position);
        childBean.setIsbn(isbn);
        childBean.setBookName(bookName);
        childBean.setParentId(parent.get_id());
        childBean.setServiceBookId(bookId);
        childBean.setCatalogName(catalog);
        childBean.setParent(parent);
        // Every parsed model starts as not downloaded and is tagged with the logged-in user's id.
        childBean.setDownLoadStatus(DownloadModelState.UNDOWNLOAD.value());
        childBean.setUserId(UserService.getInstance().getLoginUser().getUID());

        //获取目标图片的路径（取第一个非空的image）
        Element targetImages = root.element("targetImages");
        if (targetImages != null) {
            List<Element> images = targetImages.elements("image");
            if (images != null && images.size() > 0) {
                for (Element e : images) {
                    if (e != null && !TextUtils.isEmpty(e.getText())) {
                        // The path is rootPath/bookId/imageText, e.g. bookId "12" and text "a.jpg"
                        // give <rootPath>/12/a.jpg; the break keeps only the first non-empty
                        // image.
                        childBean.setTargetImage(UserService.getInstance().getRootPath()
                                + File.separator + bookId + File.separator + e.getText());
                        break;
                    }
                }
            }
        }
        return childBean;
    }
}
