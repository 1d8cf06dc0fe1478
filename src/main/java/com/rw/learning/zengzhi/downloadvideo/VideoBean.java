/*
 * Holds one node of a video download tree, which is either a catalog entry or a video according to
 * catalogType, together with its download status, sizes and local file names. Nodes are linked
 * through parent and childrenNodes, which is all isRoot and isLeaf check. setUrlString sets path,
 * builds the encrypted download URL from the user name, ISBN, path and device info, and seeds
 * completeSize from any partial .tmp file. Local paths all sit under ReaderUtil.rootPath and
 * serviceBookId, so that field must be set before setUrlString measures the temporary file.
 */
package com.rw.learning.zengzhi.downloadvideo;

import com.rw.learning.base.BaseApplication;
import com.rw.learning.utils.AESCrypt;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoBean implements Serializable {

    /**
     * Values for catalogType.
     */
    public static final int CATALOG_TYPE_CATALOG = 1;
    public static final int CATALOG_TYPE_VIDEO = 2;

    /**
     * Values for downLoadStatus.
     */
    public static final int STOP_STATUS = 1;
    public static final int DOWNING_STATUS = 2;
    public static final int WAITING_STATUS = 3;
    public static final int SUCCESS_STATUS = 4;
    public static final int WIFI_PAUSE_STATUS = 5;

    /**
     * Values for videoType.
     */
    public static final String VIDEO_TYPE_INPAGE = "inpage";
    public static final String VIDEO_TYPE_QUESTION = "question";
    public static final String VIDEO_TYPE_LINK = "link";
    public static final String VIDEO_TYPE_HOTIMG = "hotimage";

    public String id;
    public int articleType;//文章类型
    public String bookName;
    public String catalogName;
    public int catalogType;//下载类型（1:目录 2:视频）
    public String isbn;
    public String name;
    public String parentId;
    public String serviceBookId;
    public String sn;
    public String speed;//下载速度
    public String userId;
    public String path;//视频路径名称（本地名称）
    public String poster;//视频预览图片（本地名称）
    public int downLoadStatus;//下载状态
    public long videoSize;//视频大小
    public long completeSize;//已下载大小
    public String videoType;//视频类型
    public String _id;//数据库中存储Id
    public boolean isCheck;

    public String urlString;//下载地址


    public int groupPosition;
    public int childPosition;
    public VideoBean parent;
    /**
     * VideoAdapter copies this onto the row's check area, so false blocks taps on that row.
     */
    public boolean isClickalbe = true;
    /**
     * Chooses the red or grey delete mark in VideoAdapter.
     */
    public boolean isDelete = false;

    /**
     * isbn and serviceBookId should already be set, since the first goes into the JSON and the
     * second into the temporary file path.
     */
    public void setUrlString(String videoPath) {
        path = videoPath;
        StringBuffer url = new StringBuffer();
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("UserName", DBAdapter.getInstance(BaseApplication.getInstance()).getUserInfoData().getUserName());
            jsonObj.put("EISBN", isbn);
            jsonObj.put("videoPath", path);
            jsonObj.put("deviceinfo", Utils2_1.getDeviceInfo());
            // The base address is appended only after encryption succeeds. If anything throws,
            // urlString stays empty.
            String json = AESCrypt.getInstance("YOUR_AES_KEY_16B").encrypt(jsonObj.toString());
            // The encrypted JSON is sent as the json query parameter, preceded by "&" right after
            // the "?".
            url.append("http://video.example/books/zzfw_VideoDownload2.zaction?")
                    .append("&json=" + json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        urlString = url.toString();
        long length = getVideoLength();
        // A missing temporary file gives -1, which becomes 0; a 1048576-byte .tmp file gives
        // completeSize 1048576.
        if (length == -1) {
            length = 0;
        }
        completeSize = length;
    }

    /**
     * Joins book id and file name, for example "12" and "a.mp4" give "12_a.mp4".
     */
    public String getKeyString() {
        return serviceBookId + "_" + path;
    }

    public String getFilePath() {
        return ReaderUtil.rootPath + File.separator + serviceBookId + File.separator + this.path;
    }

    public String getFilePathTmp() {
        // Same location as getFilePath with ".tmp" appended; this partial file is what
        // getVideoLength measures.
        return ReaderUtil.rootPath + File.separator + serviceBookId + File.separator + this.path + ".tmp";
    }

    public String getVideoImagePath()
    {
        return ReaderUtil.rootPath + File.separator + serviceBookId + File.separator + this.poster;
    }

    /**
     * 获取已下载临时文件的长度
     *
     * @return 文件长度（字节），文件不存在时为-1
     */
    private long getVideoLength() {
        String videoPath = getFilePathTmp();
        File file = new File(videoPath);
        if (file.exists()) {
            return file.length();
        }

        return -1;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return childrenNodes.size() == 0;
    }

    /**
     * Starts empty, so a node counts as a leaf until children are added.
     */
    public List<VideoBean> childrenNodes = new ArrayList<VideoBean>();

}
