/*
 * Describes one node of a book's video catalog, either a catalog folder or a playable video, along
 * with download progress and list-display state. Nodes link into a tree through the in-memory
 * childrenNodes list and parent reference, which isLeaf and isRoot inspect, while parentId keeps
 * the link as a plain string. Equality and hashing depend only on path and serviceBookId. Two
 * beans with the same pair therefore count as one entry in sets and maps, whatever their other
 * fields hold.
 */
package com.obnerio.database.entities;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoBean {

    /*目录类型*/
    public static final int CATALOG_TYPE_CATALOG = 1;   //目录
    /**
     * Values expected in catalogType: 1 marks a folder node and 2 marks a video node; nothing in
     * this class checks catalogType against them.
     */
    public static final int CATALOG_TYPE_VIDEO = 2;     //视频


    /**
     * Possible videoType strings; compare them with equals, since videoType is a plain String
     * field that this class never validates.
     */
    public static final String VIDEO_TYPE_HOTIMG = "hotimage";   //互动式
    public static final String VIDEO_TYPE_LINK = "link";
    public static final String VIDEO_TYPE_INPAGE = "inpage";     //普通
    public static final String VIDEO_TYPE_QUESTION = "question"; //测试题


    /**
     * Numeric key reached through getPriId and setPriId, distinct from the string _id and id
     * fields.
     */
    private long priId;
    /** Where the video download list shows this row (set by VideoDownloadAdapter). */
    public int groupPosition;
    /**
     * Child index paired with groupPosition; both are public and default to 0.
     */
    public int childPosition;
    public String _id;
    /***
     * isbn号，专业等
     */
    public String isbn;

    /***
     * 视频id
     */
    public String id;
    /***
     * 书名
     */
    public String bookName;
    /***
     * 目录名称
     */
    public String catalogName;
    /***
     * 视频名称
     */
    public String name;
    /***
     * 地址
     */
    public String path;
    /***
     * sn号
     */
    public String sn;
    /***
     * 海报
     */
    public String poster;
    /***
     * 视频类型
     */
    public String videoType;

    /*下载状态*/
    public int downLoadStatus = -1;

    /*是否需要打钩状态*/
    public boolean isCheck;


    /**
     * Total bytes and bytes received so far; computing the ratio of completeSize to videoSize is
     * left to callers, and both stay 0 until set.
     */
    public long videoSize;
    public long completeSize;

    /**
     * Speed is kept as preformatted text rather than a number.
     */
    public String speed;

    /***
     * 父节点id
     */
    public String parentId;
    /***
     * 目录类型
     * 1：目录
     * 2：视频
     */
    public int catalogType;
    /**
     * 判断类型具体类型
     */
    public int articleType;

    /**
     * Together with path, one of the only two fields that equals and hashCode compare.
     */
    public String serviceBookId;

    public String userId;

    // 子节点
    public transient List<VideoBean> childrenNodes = new ArrayList<VideoBean>();


    // 父目录
    public transient VideoBean parent;

    public long getPriId() {
        return this.priId;
    }

    public void setPriId(long priId) {
        this.priId = priId;
    }

    public String get_id() {
        return this._id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsbn() {
        return this.isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getBookName() {
        return this.bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getCatalogName() {
        return this.catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPoster() {
        return this.poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getVideoType() {
        return this.videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public int getDownLoadStatus() {
        return this.downLoadStatus;
    }

    public void setDownLoadStatus(int downLoadStatus) {
        this.downLoadStatus = downLoadStatus;
    }

    public boolean isCheck() {
        return this.isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public long getVideoSize() {
        return this.videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public long getCompleteSize() {
        return this.completeSize;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public String getSpeed() {
        return this.speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getParentId() {
        return this.parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getCatalogType() {
        return this.catalogType;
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

    /**
     * Starts true for every new bean; a node becomes unclickable only when a caller sets this to
     * false.
     */
    public boolean isClickalbe = true;

    public VideoBean getParent() {
        return parent;
    }

    public void setParent(VideoBean parent) {
        this.parent = parent;
    }

    public String bookImagePath;

    public String getBookImagePath() {
        return bookImagePath;
    }

    public void setBookImagePath(String bookImagePath) {
        this.bookImagePath = bookImagePath;
    }

    public boolean isDelete;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Any object that is not a VideoBean, including null, is unequal; subclasses pass this
        // instanceof test.
        if (!(o instanceof VideoBean)) return false;
        VideoBean videoBean = (VideoBean) o;
        // TextUtils.equals treats two nulls as equal. For example, two beans with path null and
        // serviceBookId "7" are equal even if their ids and names differ.
        if (!TextUtils.equals(path, videoBean.path))return false;
        if (!TextUtils.equals(serviceBookId, videoBean.serviceBookId))return false;
        return true;
    }

    public  boolean isLeaf() {
        // True whenever no children have been added, so a folder whose children are not yet loaded
        // also reads as a leaf.
        return childrenNodes.size() == 0;
    }

    public  boolean isRoot() {
        // Depends on the parent reference, not parentId: a node that has a parentId string but no
        // parent set still counts as a root.
        return parent == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals uses, with 0 for null, so equal beans get equal
        // hash codes; for example, both fields null gives 31*0+0 = 0.
        int result = path != null ? path.hashCode() : 0;
        result = 31 * result + (serviceBookId != null ? serviceBookId.hashCode() : 0);
        return result;
    }

}
