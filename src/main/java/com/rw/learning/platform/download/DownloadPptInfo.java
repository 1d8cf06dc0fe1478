/*
 * Holds the mutable description of one download task: where it comes from, where it is saved, what
 * kind it is and its current DownloadPPTState. DownloadCallback reads downloadType and type to
 * choose how a finished download is handled, and writes state at every lifecycle step. equals and
 * hashCode let a manager find a task in a list: equality starts from id and downloadType, then
 * compares further fields, and the hash uses id alone.
 */
package com.rw.learning.platform.download;

import android.text.TextUtils;

/**
 * 下载PPT的DownloadPptInfo
 */
public class DownloadPptInfo {
    /** 下载的类型 */
    public static final String TYPE_PPT = "PPT";
    /**
     * DownloadCallback unzips PPT and ACTIVITY downloads through UnZipPptTask and EXAM downloads
     * inline; other types only reach FINISHED.
     */
    public static final String TYPE_ACTIVITY = "ACTIVITY";
    public static final String TYPE_RES = "RES";
    public static final String TYPE_VIDEO = "VIDEO";
    public static final String TYPE_EXAM = "EXAM";

    /** 下载资源的类型：图片、音频、视频 */
    public static final String RES_TYPE_IMG = "img";
    public static final String RES_TYPE_AUDIO = "audio";
    public static final String RES_TYPE_VIDEO = "video";

    /** 音频文件后缀 */
    public static final String AUDIO_SUFFIX = ".mp3";
    /** 视频文件后缀 */
    public static final String VIDEO_SUFFIX = ".mp4";
    /** 图片文件后缀 */
    public static final String IMG_SUFFIX = ".jpg";

    /** PPT下载的courseId */
    private String courseId;
    /** PPT的课件id */
    private String pptId;
    /**
     * Only field the hash uses, and the first one equals checks.
     */
    private long id;
    /** PPT的下载资源 */
    private String url;
    /** PPT的文件于本地保存路径 */
    private String fileSavePath;
    /** PPT的name */
    private String name;
    /** 资源的类型，见 RES_TYPE_* */
    private String type;
    private String extern;
    /** 下载的eisbn */
    private String eisbn;
    /** 资源文件的srcid */
    private String srcid;
    /** 下载的类型，见 TYPE_* */
    private String downloadType;
    /** 资源文件的密码*/
    private String password;
    /** 资源文件对图片、声音和 视频文件的下载情况*/
    private int fileDownloadState = DownloadPPTState.NOTDOWNLOAD;
    /** 下载状态  详见<code>{@link DownloadPPTState}</code>*/
    private int state = DownloadPPTState.NOTDOWNLOAD;
    /** 是否自动断点续传 */
    private boolean autoResume = true;
    /** 自动根据头文件重命名*/
    private boolean autoRename = false;
    /** 下载任务的索引 */
    private int index;


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof DownloadPptInfo) {
            DownloadPptInfo that = (DownloadPptInfo) obj;
            if (this.id != that.id) return false;

            // TextUtils.equals treats two null types as equal, and such infos are compared by the
            // else branch below.
            if (!TextUtils.equals(downloadType,that.getDownloadType())) return false;
            /** 下载PPT/EXAM/ACTIVITY */
            if (TextUtils.equals(DownloadPptInfo.TYPE_PPT, downloadType)
                    || TextUtils.equals(DownloadPptInfo.TYPE_EXAM, downloadType)
                    || TextUtils.equals(DownloadPptInfo.TYPE_ACTIVITY, downloadType)) {
                if (!TextUtils.equals(pptId, that.pptId)) return false;
                if (!TextUtils.equals(courseId, that.courseId)) return false;
                if (!TextUtils.equals(url, that.url)) return false;
            } else {
                // Types other than PPT, EXAM and ACTIVITY also need the same name, so two RES
                // items sharing id, course, ppt and url but named differently are unequal.
                if (!TextUtils.equals(pptId, that.pptId)) return false;
                if (!TextUtils.equals(courseId, that.courseId)) return false;
                if (!TextUtils.equals(url, that.url)) return false;
                if (!TextUtils.equals(name, that.name)) return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones: id 0x100000002 gives 0x100000002 ^ 0x1 =
        // 0x100000003, whose int cast is 3. Equal infos share id, so they share this hash.
        return (int) (id ^ (id >>> 32));
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getPptId() {
        return pptId;
    }

    public void setPptId(String pptId) {
        this.pptId = pptId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtern() {
        return extern;
    }

    public void setExtern(String extern) {
        this.extern = extern;
    }

    public String getEisbn() {
        return eisbn;
    }

    public void setEisbn(String eisbn) {
        this.eisbn = eisbn;
    }

    public String getSrcid() {
        return srcid;
    }

    public void setSrcid(String srcid) {
        this.srcid = srcid;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    /**
     * Kept apart from state; DownloadCallback writes only state, never this value.
     */
    public int getFileDownloadState() {
        return fileDownloadState;
    }

    public void setFileDownloadState(int fileDownloadState) {
        this.fileDownloadState = fileDownloadState;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * No setter exists, so autoResume stays true and autoRename stays false for every instance.
     */
    public boolean isAutoResume() {
        return autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
