/*
 * Holds one model or catalog node as public fields, each mirrored by a getter and a setter. An
 * in-memory tree is built with addChild and setParent; isLeaf and isRoot are read from those
 * links. equals and hashCode compare by path and book, so a stored model and a freshly parsed one
 * can be matched in lists and hash sets.
 */
package com.obnerio.database.entities;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3D model or a catalog of a book's model tree (table model). The tree links (parent, children)
 * and the check flags of the download screens are not stored.
 */
public class CatalogModelInfo {

    public long priId;
    public String serviceBookId;
    public String userId;
    public String isbn;
    public String bookName;
    public String parentId;
    public String id;
    public String catalogName;
    public String name;
    public String path;
    public String type;
    public String src;
    public String sn;
    public String isAr;
    public String targetImage;
    public String bookImagePath;
    public long size;
    public long completeSize;
    /**
     * A new node starts with -1, not 0, until a status is set.
     */
    public int downLoadStatus = -1;
    public int catalogType;
    public int articleType;
    public String _id;

    /** Children of this node. */
    public transient List<CatalogModelInfo> childrenNodes = new ArrayList<CatalogModelInfo>();
    /** The parent catalog; null at the root. */
    public transient CatalogModelInfo parent;
    public boolean isCheck;
    /**
     * Defaults to true, unlike isCheck and isDelete, which start false.
     */
    public boolean isClickalbe = true;
    public boolean isDelete;

    public long getPriId() {
        return priId;
    }

    public void setPriId(long priId) {
        this.priId = priId;
    }

    public String getServiceBookId() {
        return serviceBookId;
    }

    public void setServiceBookId(String serviceBookId) {
        this.serviceBookId = serviceBookId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getIsAr() {
        return isAr;
    }

    public void setIsAr(String isAr) {
        this.isAr = isAr;
    }

    public String getTargetImage() {
        return targetImage;
    }

    public void setTargetImage(String targetImage) {
        this.targetImage = targetImage;
    }

    public String getBookImagePath() {
        return bookImagePath;
    }

    public void setBookImagePath(String bookImagePath) {
        this.bookImagePath = bookImagePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public int getDownLoadStatus() {
        return downLoadStatus;
    }

    public void setDownLoadStatus(int downLoadStatus) {
        this.downLoadStatus = downLoadStatus;
    }

    public int getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through it changes this node.
     */
    public List<CatalogModelInfo> getChildren() {
        return childrenNodes;
    }

    /**
     * Does not set the child's parent. Call setParent on the child as well, or the child's isRoot
     * stays true.
     */
    public void addChild(CatalogModelInfo child) {
        childrenNodes.add(child);
    }

    public CatalogModelInfo getParent() {
        return parent;
    }

    public void setParent(CatalogModelInfo parent) {
        this.parent = parent;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isClickalbe() {
        return isClickalbe;
    }

    public void setClickalbe(boolean clickalbe) {
        isClickalbe = clickalbe;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    /**
     * True for a new node and again once every child has been removed from the list.
     */
    public boolean isLeaf() {
        return childrenNodes.size() == 0;
    }

    /**
     * True until setParent gets a non-null node. It does not look at parentId, which is a separate
     * stored string.
     */
    public boolean isRoot() {
        return parent == null;
    }

    /**
     * A stored model and a parsed one are the same model when they have the same path in the same
     * book.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof lets a subclass instance equal a plain CatalogModelInfo with the same path
        // and book.
        if (!(o instanceof CatalogModelInfo)) {
            return false;
        }
        CatalogModelInfo that = (CatalogModelInfo) o;
        // TextUtils.equals counts two nulls as equal. Path "a/b" in book "1" equals any other node
        // with "a/b" in book "1", whatever its id, name or status.
        return TextUtils.equals(path, that.path) && TextUtils.equals(serviceBookId, that.serviceBookId);
    }

    @Override
    public int hashCode() {
        // Uses path alone, so objects that equals accepts always share a hash. Models of different
        // books with the same path only share a bucket. path must not change while the object is
        // in a hash-based collection.
        return path == null ? 0 : path.hashCode();
    }
}
