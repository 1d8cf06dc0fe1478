package com.rw.learning.zengzhi.main;

import com.rw.learning.base.BaseApplication;
import com.rw.learning.utils.AESCrypt;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.download.DownloadInfo;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;

import java.io.File;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 书籍信息
 */
public class BookBean implements Serializable, Comparable<BookBean> {
	
	/** 停止下载状态 */
	public static final int STOP_STATUS = 0;
	/** 下载中状态 */
	public static final int DOWNING_STATUS = 1;
	/** 处理数据状态 */
	public static final int UNZIP_STATUS = 2;
	/** 打开状态 */
	public static final int OPEN_STATUS = 3;
	/** 未下载状态 */
	public static final int NOTDOWN_STATUS = 4;
	/** 等待下载状态 */
	public static final int WAITING_STATUS = 5;
	/** WIFI网络暂停下载 */
	public static final int WIFI_PASUE_STATUS = 6;
	public String	author	= "";// 作者
	public String	cover	= "";// 封面
	public String	bookId	= "";// 书籍编号
	public String	Type	= "xml";// 类型
	public String	Description ="";//描述
	public String   bookName = "";// 书名
	public long totalSize =0;//总大小
	public long completeSize =0;//已经完成大小
	public int downstatus = NOTDOWN_STATUS;//下载状态
	public String ticket = "";//ticket
	public String eisbn="test";//eisbn
	public String circleId;//圈子ID
	public int fileType = 0;//文件类型
	public boolean isLocal = false;//是否是本地书籍
	public String fileVersion = "";//version
	public String isResource = "";//是否有资源
	public ArrayList<BookResourceBean> resourceList = new ArrayList<BookResourceBean>();//资源列表
	public int readHistory = 0;//书籍学习数目
	public String bookSize = "";//电子书大小
	public String sourceFrom;//电子书来源
	public String chooseId = "";//词库分类
	public boolean hasEfferive = false;//是否有有效期属性
	public String catalogname ;//分类
	public String appintro;//模块信息
	
	private DownloadInfo downloadInfo;
	public boolean unReadIsEmpty = false;
	
	/**
	 * Builds the download info on the first call and caches it. Later changes to bookId or eisbn
	 * do not reach the cached object, so set those fields before the first call.
	 */
	public DownloadInfo getDownloadinfo() {
		if(downloadInfo != null) {
			return downloadInfo;
		}
		downloadInfo = new DownloadInfo();
		downloadInfo.setBookId(bookId);
		// The zip name is rootPath/<bookId>.zip. BookManger sizes and deletes the book by this
		// same path.
		downloadInfo.setFileSavePath(ReaderUtil.rootPath+File.separator + bookId + ".zip");
		StringBuffer sb = new StringBuffer();
		try {
			JSONObject json = new JSONObject();
			json.put("UserName", DBAdapter.getInstance(BaseApplication.getInstance().getApplicationContext()).getUserInfoData().getUserName());
			json.put("EISBN", this.eisbn);
			json.put("deviceinfo", Utils2_1.getDeviceInfo());
			// If encryption throws, the buffer already holds the base address and "&json=". If a
			// put throws, the buffer stays empty. Either way the info is returned without being
			// cached, so the next call builds it again.
			sb.append("http://app.example/books/zzfw_BookDownload.zaction?")
			  .append("&json=")
			  .append(URLEncoder.encode(AESCrypt.getInstance("AES_KEY_PLACEHOLDER").encrypt(json.toString()))); 
		} catch (Exception e) {
			e.printStackTrace();
			DownloadInfo failed = downloadInfo;
			downloadInfo = null;
			failed.setUrl(sb.toString());
			return failed;
		}
		downloadInfo.setUrl(sb.toString());
		return downloadInfo;
	}
	
	@Override
	public int compareTo(BookBean another) {
		// Orders books ascending by readHistory, for example 3 against 5 gives -2.
		return this.readHistory-another.readHistory;
	}
}
