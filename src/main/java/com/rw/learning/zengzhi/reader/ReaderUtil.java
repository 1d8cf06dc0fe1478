/*
 * Helpers that turn a book's packaged XML and custom component tags into HTML for the WebView
 * reader, and that find, decrypt and re-encrypt the book's files on disk. initRootPath has to run
 * first, because it fills the static rootPath, onlineTempPath, pptTempPath and activeTempPath that
 * most other methods join into file paths. Article text comes from getArticleListById or
 * getGroupArticleList, which AES-decrypt each file with a key built from its name. It then passes
 * through the change* and parse* rewriters, each of which finds one tag type by regex and replaces
 * it with an HTML block whose onClick handlers call JavaScript functions in the page. Offline,
 * images become inline base64 data URIs and media files are decrypted in place, and the mediaFlush
 * variants encrypt the files recorded in decryptMediaMap again. Online, URLs point at the server,
 * and most carry an AES-encrypted JSON query; qrcodeParse routes scanned codes to a Handler.
 */
package com.rw.learning.zengzhi.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.platform.common.AddToCourse;
import com.rw.learning.utils.AESCrypt;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.downloadvideo.DownloadVideoManager;
import com.rw.learning.zengzhi.downloadvideo.VideoBean;
import com.rw.learning.zengzhi.downloadvideo.VideoUtil;
import com.rw.learning.zengzhi.login.UserBean;
import com.rw.learning.zengzhi.main.MainActivity;
import com.rw.learning.zengzhi.online.reader.HttpDownloader;
import com.rw.learning.zengzhi.parse.ArticleParse;
import com.rw.learning.zengzhi.parse.CatalogParse;
import com.rw.learning.zengzhi.reader.catalog.CatalogBean;
import com.rw.learning.zengzhi.reader.catalog.CatalogFragment;
import com.rw.learning.zengzhi.reader.pic.HotImageBean;
import com.rw.learning.zengzhi.unity.AESCryptArticle;
import com.rw.learning.zengzhi.unity.FileAcessUtil;
import com.rw.learning.zengzhi.unity.ImageDecryptUtil;
import com.rw.learning.zengzhi.unity.MediaDecryptUtil;
import com.rw.learning.zengzhi.unity.PreferenceUtil;
import com.elnelio.unity.UnicodeInputStream;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.http.HttpUtil;
import com.wlx.common.http.TaskEntity;
import com.wlx.common.util.DeviceUtil;
import com.wlx.common.util.DirectoryUtil;
import com.wlx.common.util.ImageUtil;
import com.wlx.common.util.Logg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * <p>
 * ============================================================================
 * </p>
 * <p>
 * 类名: ReaderUtil.java
 * </p>
 * <p>
 * 类描述: 逻辑操作辅助类
 * </p>
 * <p>
 * ============================================================================
 * </p>
 */

public class ReaderUtil {
	public static final String BOOK = "book.xml";

	/**
	 * The front, body and back catalog files are read in this order by getCatalogListByBookId,
	 * which concatenates their entries into one list.
	 */
	public static final String FRONT_CATALOG = "front_catalog.xml";

	public static final String BODY_CATALOG = "body_catalog.xml";

	public static final String BACK_CATALOG = "back_catalog.xml";

	/**
	 * Single whole-book catalog, read by getCatalogListByBookId1 in place of the three-part
	 * layout.
	 */
	public static final String BOOK_CATALOG = "book_catalog.xml";

	// 文章root目录
	public static final String ARICLE_PATH = "xml";

	// 二维码扫描跳转
	public final static int SCAN_LOAD_ARTICLE = 2;

	/** 特殊二维码刷新章节 */
	public final static int SCAN_LOAD_ARTICLE_REFRESH = 4;

	/** 特殊二维码未授权 */
	public final static int SCAN_LOAD_NOT_GRANT = 6;

	/**
	 * 文件根路径
	 */
	public static String rootPath = null;

	/** 在线阅读临时文件目录 */
	public static String onlineTempPath = null;

	/** pptTemp路径 */
	public static String pptTempPath = null;

	/** 互动临时文件目录 */
	public static String activeTempPath = null;

	/** 编目名称对应资源目录名称 */
	private static HashMap<String, String> sourceTypeMap = new HashMap<String, String>();

	/** 已解密的媒体文件路径及其类型 */
	public static HashMap<String, Integer> decryptMediaMap = new HashMap<String, Integer>();

	/** 忽略加密的媒体文件路径 */
	public static HashMap<String, String> ingoreEncryptMediaMap = new HashMap<String, String>();

	static {
		// This is the only entry in sourceTypeMap. getOnlineComponentsUrl looks up the same key,
		// so without it every component URL would contain the text null for the directory.
		sourceTypeMap.put(BasicConfig.SOURCE_TYPE_SB, "servicesbook");
	}

	/**
	 * <p>
	 * 方法<: initRootPath>(初始化文件根路径)
	 * </p>
	 * 
	 */
	public static boolean initRootPath() {
		// Stays true unless the external-card option is selected and no card path is found. With
		// no stored user the paths are left untouched and true is still returned.
		boolean isExist = true;
		UserBean userBean = DBAdapter.getInstance(BaseApplication.getInstance()).getUserInfoData();

		if (userBean != null) {
			// A download_select value of 0, the default, keeps files in the app's custom
			// directories; any other value uses the first external SD card path.
			int downloadSelect = PreferenceUtil.getInstance(BaseApplication.getInstance()).getInt("download_select", 0);
			if (downloadSelect == 0) {
				// Each logged-in user gets a separate subtree under TEMP and ONLINETEMP, named
				// from a field of the stored user record. In this branch rootPath and
				// onlineTempPath end with a separator, but pptTempPath and activeTempPath do not.
				rootPath = DirectoryUtil.getInstance().getCustomDirectory("TEMP").getAbsolutePath() + File.separator + userBean.ticket + File.separator;
				onlineTempPath = DirectoryUtil.getInstance().getCustomDirectory("ONLINETEMP").getAbsolutePath() + File.separator + userBean.ticket + File.separator;
				pptTempPath = DirectoryUtil.getInstance().getCustomDirectory("TEMP").getAbsolutePath() + File.separator + userBean.ticket + File.separator + "PPT";
				activeTempPath = DirectoryUtil.getInstance().getCustomDirectory("TEMP").getAbsolutePath() + File.separator + userBean.ticket + File.separator + "active";

			} else {
				// An empty list means no card path is available. The static paths then keep their
				// previous values and false is returned.
				List<String> tfList = FileAcessUtil.getExtSDCardPaths();
				if (tfList.isEmpty()) {
					isExist = false;
				} else {
					// In this branch all four paths end with a separator, unlike the internal
					// branch above, where the PPT and active paths do not.
					rootPath = FileAcessUtil.getCustomDirectory(FileAcessUtil.getExtSDCardPaths().get(0), "TEMP" + File.separator + userBean.ticket + File.separator).getAbsolutePath() + File.separator;
					onlineTempPath = FileAcessUtil.getCustomDirectory(FileAcessUtil.getExtSDCardPaths().get(0), "ONLINETEMP" + File.separator + userBean.ticket + File.separator).getAbsolutePath() + File.separator;
					pptTempPath = FileAcessUtil.getCustomDirectory(FileAcessUtil.getExtSDCardPaths().get(0), "TEMP" + File.separator + userBean.ticket + File.separator + "PPT").getAbsolutePath() + File.separator;
					activeTempPath = FileAcessUtil.getCustomDirectory(FileAcessUtil.getExtSDCardPaths().get(0), "TEMP" + File.separator + userBean.ticket + File.separator + "active").getAbsolutePath() + File.separator;
				}
			}

		}

		return isExist;
	}

	/**
	 * <p>
	 * 方法<: getPageNumStr>(处理页码)
	 * </p>
	 * 
	 */
	public static String getPageNumStr(String pageNum) {
		// A page range such as 12-15 becomes "12\n |\n15", which stacks the two numbers with a bar
		// between them. Null or single page numbers pass through unchanged.
		String pageNumStr = pageNum;
		if (pageNum != null && pageNum.contains("-")) {
			pageNumStr = pageNum.replace("-", "\n |\n");
		}
		return pageNumStr;
	}

	/**
	 * 生成js调用方法命令.
	 * 
	 * @param methodName
	 *            方法名称
	 * @param paras
	 *            参数列表
	 * @return 调用方法命令
	 */
	public static String loadJSMethod(String methodName, String... paras) {
		// Each argument is wrapped in double quotes with no escaping, so loadJSMethod("go", "a",
		// "1") yields javascript:go("a","1"). Argument values must therefore not contain a double
		// quote.
		StringBuilder sb = new StringBuilder("javascript:").append(methodName);
		sb.append("(");
		for (int i = 0; i < paras.length; i++) {
			sb.append("\"");
			sb.append(paras[i]);
			sb.append("\"");
			// The comma goes only between arguments, so a call with no arguments gives just
			// javascript:name().
			if (i < paras.length - 1) {
				sb.append(",");
			}
		}
		sb.append(")");

		return sb.toString();
	}

	/**
	 * <p>
	 * 方法<: getDateFromat>(转换时间格式)
	 * </p>
	 * 
	 */
	public static String getDateFromat(long sysMills) {
		// Formats epoch milliseconds in the device's default time zone with a 24-hour clock. A new
		// formatter is built on each call, so no SimpleDateFormat state is shared across threads.
		Date d = new Date(sysMills);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = formatter.format(d);
		return time;
	}

	/**
	 * <p>
	 * 方法<: addTime>(添加5秒)
	 * </p>
	 * 
	 */
	public static String addTime(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String s = null;
		try {
			// Text that does not follow the yyyy-MM-dd HH:mm:ss pattern throws ParseException,
			// which is caught below, and the method then returns null.
			Date d = formatter.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(d);
			// Calendar carries the overflow across minutes, hours and days, so 23:59:58 becomes
			// 00:00:03 on the following day.
			calendar.add(Calendar.SECOND, 5);
			s = formatter.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * <p>
	 * 方法<: parseImageList>(自定义图片解析)
	 * </p>
	 * 
	 */
	public static ArrayList<ImageBean> parseImageList(InputStream inStream, String mBookId, String isbn, boolean isOnline) {
		// Builds one ImageBean for each <image> element. The attributes are read by position, so
		// the XML must list name, description and source in that order.
		ImageBean currentBean = null;
		ArrayList<ImageBean> list = null;
		XmlPullParser parser = Xml.newPullParser();// 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(inStream, "UTF-8");// 设置输入流，并指明编码方式

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created only on START_DOCUMENT. If setInput throws, the
					// exception is caught and null is returned instead of an empty list.
					list = new ArrayList<ImageBean>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("image")) {
						currentBean = new ImageBean();
						// Positional access: index 0 is the name, 1 the description and 2 the
						// relative source path. A tag with fewer attributes throws, and parsing
						// stops with the beans collected so far.
						currentBean.imgName = parser.getAttributeValue(0);
						currentBean.imgDesc = parser.getAttributeValue(1);
						String src = parser.getAttributeValue(2);
						// Online images get an encrypted getsource URL built from the ISBN.
						// Offline ones are resolved against rootPath/bookId, and a missing file
						// leaves imgPath null while the bean is still added.
						if (isOnline) {
							currentBean.imgPath = getSourceUrl(isbn, src);
						} else {
							File file = DirectoryUtil.getInstance().getFileByPath(rootPath, "/" + mBookId + "/" + src);
							if (file != null) {
								currentBean.imgPath = file.getAbsolutePath();
							}
						}

					}
					break;

				case XmlPullParser.END_TAG:
					// The bean is added on the closing event. A self-closing <image/> also
					// produces an END_TAG event, so it is collected too.
					if (parser.getName().equalsIgnoreCase("image")) {
						if (currentBean != null) {
							list.add(currentBean);
							currentBean = null;
						}
					}
					break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Description:热区解析
	 */
	public static HotImageBean parseHotImageList(InputStream inStream, String mBookId, String isbn, boolean isOnline) {
		// Reads a points file into one HotImageBean: the base image path from <points>, and one
		// HotTypeBean for each <point>. hotTypeList is assigned only when </points> closes, so a
		// file that ends early returns a bean without the list.
		HotImageBean hotBean = null;
		ArrayList<HotImageBean.HotTypeBean> list = null;
		HotImageBean.HotTypeBean currentBean = null;

		XmlPullParser parser = Xml.newPullParser();// 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(inStream, "UTF-8");// 设置输入流，并指明编码方式

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					hotBean = new HotImageBean();
					list = new ArrayList<HotImageBean.HotTypeBean>();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					// The first attribute of <points> is taken as the base image path, whatever it
					// is named.
					if (name.equalsIgnoreCase("points")) {
						String src = parser.getAttributeValue(0);
						if (isOnline) {
							hotBean.filePath = getSourceUrl(isbn, src);
						} else {
							// The offline lookup keeps filePath unset when the file is not found
							// under rootPath/bookId.
							File file = DirectoryUtil.getInstance().getFileByPath(rootPath, "/" + mBookId + "/" + src);
							if (file != null) {
								hotBean.filePath = file.getAbsolutePath();
							}
						}

					} else if (name.equalsIgnoreCase("point")) {
						String src = null;
						int attrCount = parser.getAttributeCount();
						currentBean = new HotImageBean.HotTypeBean();
						// Point attributes are matched by their lower-cased name, so unlike
						// parseImageList their order does not matter. x and y may be fractional
						// and are truncated, so 12.7 becomes 12.
						for (int i = 0; i < attrCount; i++) {
							String attrName = parser.getAttributeName(i);
							String attrValue = parser.getAttributeValue(i);

							if (attrName.toLowerCase().equals("x")) {
								float fx = Float.valueOf(attrValue);
								currentBean.x = (int) fx;

							}
							if (attrName.toLowerCase().equals("y")) {
								float fy = Float.valueOf(attrValue);
								currentBean.y = (int) fy;

							}
							if (attrName.toLowerCase().equals("type")) {
								currentBean.type = attrValue;
							}
							if (attrName.toLowerCase().equals("file")) {
								src = attrValue;

							}
							if (attrName.toLowerCase().equals("name")) {
								currentBean.name = attrValue == null ? "" : attrValue;
							}
							if (attrName.toLowerCase().equals("desc")) {
								currentBean.desc = attrValue == null ? "" : attrValue;
							}

						}

						// type is read without a null check, so every <point> needs a type
						// attribute; otherwise the exception ends parsing. web and link targets
						// keep the raw src as given.
						if (currentBean.type.equals("web") || currentBean.type.equals("link")) {
							currentBean.file = src;
						} else {
							if (currentBean.type.equals("video")) {
								// An online .mp4 is renamed to its -enc.flv counterpart and stays
								// relative, so a/b.mp4 becomes a/b-enc.flv. Every other video,
								// offline or online but not .mp4, gets rootPath/bookId prepended.
								if (isOnline && src.endsWith(".mp4")) {
									src = src.replace(".mp4", "-enc.flv");
								} else {
									src = rootPath + File.separator + mBookId + File.separator + src;
								}
								currentBean.file = src;
							} else {
								// Other types, such as image or audio, follow the usual rule: the
								// encrypted server URL online, the local path offline. The offline
								// path is joined by plain concatenation, and the file is not
								// checked.
								if (isOnline) {
									currentBean.file = getSourceUrl(isbn, src);
								} else {
									currentBean.file = rootPath + File.separator + mBookId + File.separator + src;
								}
							}

						}

					}
					break;

				case XmlPullParser.END_TAG:
					// A point is added when its end tag arrives. The closing </points> then
					// publishes the collected list on the bean.
					if (parser.getName().equalsIgnoreCase("point")) {
						if (currentBean != null) {
							list.add(currentBean);
							currentBean = null;
						}
					} else if (parser.getName().equalsIgnoreCase("points")) {
						hotBean.hotTypeList = list;
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hotBean;
	}

	/**
	 * <p>
	 * 方法<: getCatalogListByBookId>(获取编目信息)
	 * </p>
	 * 
	 */
	public static ArrayList<CatalogBean> getCatalogListByBookId(String bookId) {
		// Concatenates front, body and back catalog entries in that order. A missing file only
		// skips its section, so a book with just a body catalog still returns those entries, and
		// the result is never null.
		ArrayList<CatalogBean> catalogList = new ArrayList<CatalogBean>();
		// 前文编目
		try {
			// A null result from getFileByPath skips this section without error. A
			// FileNotFoundException is logged and the next section is tried.
			File frontCatalog = DirectoryUtil.getInstance().getFileByPath(rootPath, "/" + bookId + "/" + FRONT_CATALOG);
			if (frontCatalog != null) {
				InputStream in = new FileInputStream(frontCatalog);
				catalogList.addAll(CatalogParse.getInstance().readFromXml(in));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 正文编目
		try {
			File bodyCatalog = DirectoryUtil.getInstance().getFileByPath(rootPath, "/" + bookId + "/" + BODY_CATALOG);
			if (bodyCatalog != null) {
				InputStream in = new FileInputStream(bodyCatalog);
				catalogList.addAll(CatalogParse.getInstance().readFromXml(in));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 后文编目
		try {
			File backCatalog = DirectoryUtil.getInstance().getFileByPath(rootPath, "/" + bookId + "/" + BACK_CATALOG);
			if (backCatalog != null) {
				InputStream in = new FileInputStream(backCatalog);
				catalogList.addAll(CatalogParse.getInstance().readFromXml(in));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return catalogList;
	}

	/**
	 * Description:解一个编目
	 */
	public static ArrayList<CatalogBean> getCatalogListByBookId1(String bookId) {
		// Same pattern for the single book_catalog.xml. An absent file gives an empty list, not
		// null.
		ArrayList<CatalogBean> catalogList = new ArrayList<CatalogBean>();
		// 整书编目
		try {
			File frontCatalog = DirectoryUtil.getInstance().getFileByPath(rootPath, "/" + bookId + "/" + BOOK_CATALOG);
			if (frontCatalog != null) {
				InputStream in = new FileInputStream(frontCatalog);
				catalogList.addAll(CatalogParse.getInstance().readFromXml(in));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return catalogList;
	}

	/**
	 * <p>
	 * 方法<: getArticleListById>(获取文章列表)
	 * </p>
	 * 
	 */
	public static ArrayList<ArticleBean> getArticleListById(String bookId, Handler handler) {
		// Returns null, not an empty list, when the book's xml directory is missing, so callers
		// have to test for null.
		ArrayList<ArticleBean> articleList = null;
		File dir = DirectoryUtil.getInstance().getFileByPath(rootPath, "/" + bookId + "/" + ARICLE_PATH);
		if (dir != null && dir.exists()) {
			articleList = new ArrayList<ArticleBean>();
			File[] files = dir.listFiles();
			// 读取出来按固定顺序排序
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File lhs, File rhs) {
					// Orders files by the integer before the first underscore, so 2_1 comes before
					// 10_3, the reverse of plain name order. A name without a numeric prefix
					// throws NumberFormatException out of the sort and out of the method.
					int i = 0;
					int i1 = Integer.valueOf(lhs.getName().split("_")[0]);
					int j = Integer.valueOf(rhs.getName().split("_")[0]);
					if (i1 > j) {
						i = 1;
					} else if (i1 == j) {
						return 0;
					} else if (i1 < j) {
						return -1;
					}
					return i;
				}
			});

			for (int i = 0; i < files.length; i++) {
				// Progress is the percentage of files handled before this one, so four files give
				// messages with 0, 25, 50 and 75; a value of 100 is never sent.
				int progress = i * 100 / files.length;
				try {

					File bookFile = files[i];
					String key = bookFile.getName();
					// The file name becomes the 16-character AES key. Shorter names are padded on
					// the right with '0', so 3_2.xml becomes 3_2.xml000000000; longer names are
					// cut to their first 16 characters.
					while (key.length() < 16) {
						key += "0";
					}

					// Runs at most once, since the first cut already leaves 16 characters.
					while (key.length() > 16) {
						key = key.subSequence(0, 16).toString();
					}
					AESCryptArticle aeSCrypt = new AESCryptArticle(key);

					byte[] fileBytes = Utils2_1.getFileBytes(bookFile);
					// A decryption failure is caught below for this file only. The loop goes on,
					// and a progress message is still sent.
					String content = aeSCrypt.decrypt(fileBytes);

					// The number after the first underscore is the article type handed to
					// ArticleParse, so 3_2.xml gives type 2. A name without it throws, and that
					// file is skipped.
					int typeId = Integer.valueOf(bookFile.getName().split("_")[1]);

					// The decrypted text is encoded again with the platform default charset before
					// it is parsed.
					InputStream in = new ByteArrayInputStream(content.getBytes());
					articleList.addAll(ArticleParse.getInstance().readFromXml(in, typeId));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent after every file, whether it parsed or not, with what set to 1, the
				// percentage in arg1 and 0 in arg2, to the caller's Handler.
				handler.sendMessage(handler.obtainMessage(1, progress, 0));
			}
		}
		return articleList;
	}

	/**
	 * <p>
	 * 方法<: getGroupArticleList>(解组文章)
	 * </p>
	 * 
	 */
	public static String getGroupArticleList(String bookId, String path) {
		// Decrypts one group file with the same name-based 16-character key as getArticleListById
		// and returns its plaintext. It returns null when the file is not found or decryption
		// throws.
		String content = null;
		try {
			File groupFile = DirectoryUtil.getInstance().getFileByPath(rootPath, bookId + "/" + path);
			if (groupFile != null) {
				try {
					String key = groupFile.getName();
					while (key.length() < 16) {
						key += "0";
					}
					while (key.length() > 16) {
						key = key.subSequence(0, 16).toString();
					}
					AESCryptArticle aeSCrypt = new AESCryptArticle(key);
					byte[] fileBytes = Utils2_1.getFileBytes(groupFile);
					content = aeSCrypt.decrypt(fileBytes);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: getBookResourcePathById>(资源路径)
	 * </p>
	 * 
	 */
	public static String getBookResourcePathById(String bookId) {
		return "file://" + rootPath + "/" + bookId + "/";
	}

	/**
	 * 获取在线阅读的资源路径
	 * 
	 * @param bookId
	 * @return
	 */
	public static String getOnlineBookResourcePathById(String bookId) {
		// Same shape for online reading, rooted at onlineTempPath, which is where
		// downloadServerFile stores files.
		return "file://" + onlineTempPath + "/" + bookId + "/";
	}

	/**
	 * <p>
	 * 方法<: searchFile>(查找文件)
	 * </p>
	 * 
	 */
	public static String searchFile(String keyword, File filepath) {
		// Depth-first search that returns the bare name of the first file whose name before the
		// last dot equals keyword or keyword in upper case, in listFiles order. filepath must be a
		// readable directory, because otherwise listFiles yields null and reading files.length
		// throws.
		String fileName = null;
		File[] files = filepath.listFiles();
		if (files.length > 0) {
			for (File file : files) {
				if (file.isDirectory()) {
					if (file.canRead()) {
						// A match inside a subdirectory returns only the file name, without its
						// directory. findFilePathById is the variant that keeps the relative path.
						fileName = searchFile(keyword, file);
						if (fileName != null)
							break;
					}
				} else {
					try {
						// A name with no dot makes lastIndexOf return -1 and substring throw. The
						// catch skips that file and the search continues.
						if (file.getName().substring(0, file.getName().lastIndexOf(".")).equals(keyword) || file.getName().substring(0, file.getName().lastIndexOf(".")).equals(keyword.toUpperCase())) {
							fileName = file.getName();
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return fileName;
	}

	/**
	 * <p>
	 * 方法<: findFilePathById>(根据文件id查找文件名)
	 * </p>
	 * 
	 */
	public static String findFilePathById(String keyword, File filepath) {
		// Works like searchFile, but returns the path relative to filepath and accepts only
		// certain extensions. A match at pics/ch1/A01.png searched from pics gives ch1/A01.png.
		String fileName = null;
		File[] files = filepath.listFiles();
		if (files.length > 0) {
			for (File file : files) {
				if (file.isDirectory()) {
					if (file.canRead()) {
						String found = findFilePathById(keyword, file);
						if (found != null) {
							// Each level of recursion puts its directory name in front, so the
							// relative path is built from the bottom up.
							fileName = file.getName() + "/" + found;
							break;
						}
					}
				} else {
					try {
						if (file.getName().substring(0, file.getName().lastIndexOf(".")).equals(keyword) || file.getName().substring(0, file.getName().lastIndexOf(".")).equals(keyword.toUpperCase())) {
							// 过滤指定格式的文件
							if (file.getName().toLowerCase().endsWith("jpg") || file.getName().toLowerCase().endsWith("jpeg") || file.getName().toLowerCase().endsWith("png")
									|| file.getName().toLowerCase().endsWith("gif") || file.getName().toLowerCase().endsWith("mp4") || file.getName().toLowerCase().endsWith("mp3")
									|| file.getName().toLowerCase().endsWith("doc") || file.getName().toLowerCase().endsWith("docx") || file.getName().toLowerCase().endsWith("ppt")
									|| file.getName().toLowerCase().endsWith("pptx")) {
								// Reached only when the lower-cased name ends in jpg, jpeg, png,
								// gif, mp4, mp3, doc, docx, ppt or pptx. A matching id with any
								// other extension is passed over, and the search goes on.
								fileName = file.getName();
								break;
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Logs every lookup, including misses, where fileName is null.
		Logg.e("reader_debug", "寻找:" + keyword + ",找到:" + fileName);
		return fileName;
	}

	/**
	 * 验证好编目文件来读取文件内容
	 * 
	 * @param path
	 * @param bookId
	 * @return
	 */
	public static String getFileContentByPath(String path, String bookId) {
		// Reads a book file under rootPath/bookId as UTF-8 text. It returns null and logs the
		// relative path when the file is not found.
		String fileContent = null;
		try {
			File file = DirectoryUtil.getInstance().getFileByPath(rootPath, "/" + bookId + "/" + path);
			if (file == null) {
				Logg.e("reader_debug", "缺失文件：" + path);
			} else {
				InputStream is = new FileInputStream(file);

				// 先将路径转换为流，然后按UTF-8读取会自动去掉BOM
				fileContent = inputStream2String(new UnicodeInputStream(is, "utf-8"));
				is.close();

				// Second guard against a byte order mark. Note that replace removes every U+FEFF
				// in the text, not only a leading one.
				if (fileContent.startsWith("\uFEFF")) {
					System.out.println("has bom");
					fileContent = fileContent.replace("\uFEFF", "");
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileContent;
	}

	public static String getFileContentByPath(String path) {
		// Same read for an absolute file path, without the missing-file log or the extra BOM
		// strip. A missing file returns null through the FileNotFoundException catch.
		String fileContent = null;
		try {
			File file = new File(path);
			InputStream is = new FileInputStream(file);

			// 先将路径转换为流，然后按UTF-8读取会自动去掉BOM
			fileContent = inputStream2String(new UnicodeInputStream(is, "utf-8"));
			is.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileContent;
	}

	/**
	 * Copies the stream one byte at a time until -1 and decodes the result with the platform
	 * default charset through ByteArrayOutputStream.toString. The stream is left open for the
	 * caller to close.
	 */
	public static String inputStream2String(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i = -1;
		while ((i = is.read()) != -1) {
			baos.write(i);
		}
		return baos.toString();
	}

	/**
	 * <p>
	 * 方法<: getMatchesStr>(正则处理)
	 * </p>
	 * 
	 */
	public static String getMatchesStr(String content, String reg) {
		// Returns capture group 1 of the first match, or null when nothing matches. reg must
		// define at least one group, or group(1) throws.
		Pattern p = Pattern.compile(reg);
		Matcher matcher = p.matcher(content);
		String str = null;
		if (matcher.find()) {
			str = matcher.group(1);
		}
		return str;
	}

	/**
	 * Same, for any group index; group 0 is the whole match, which changeImageStyleHeight uses to
	 * take the first run of digits.
	 */
	public static String getMatchesStr(String content, String reg, int group) {
		Pattern p = Pattern.compile(reg);
		Matcher matcher = p.matcher(content);
		String str = null;
		if (matcher.find()) {
			str = matcher.group(group);
		}
		return str;
	}

	/**
	 * <p>
	 * 方法<: isMatcherStr>(是否包含正则)
	 * </p>
	 * 
	 */
	public static boolean isMatcherStr(String content, String reg) {
		// find() means the result is true when reg occurs anywhere in content, not only when it
		// matches all of it.
		Pattern p = Pattern.compile(reg);
		Matcher matcher = p.matcher(content);
		boolean b = matcher.find();
		return b;
	}

	/**
	 * 修改图片高
	 *
	 */
	public static String changeImageStyleHeight(String imgHtml) {
		// 按屏幕高度缩放style中的高度
		int screenHeight = (int) (DeviceUtil.SCREEN_HEIGHT / DeviceUtil.DENSITY);
		// Matches a CSS height declaration such as "height: 300px;": the word, a colon, everything
		// up to a semicolon, quote, > or /, and an optional semicolon. The (?is) flags make it
		// case-insensitive and let the dot match newlines.
		String regStyle = "(?is)\\s*(height)\\s*:[^;'\">/>]*;?";
		int height = -1;
		// 判断style是否存在
		if (isMatcherStr(imgHtml, regStyle)) {
			Pattern p = Pattern.compile(regStyle);
			Matcher matcher = p.matcher(imgHtml);
			String heightStr = null;
			if (matcher.find()) {
				// Only the first digits of the first declaration count, so height:300px gives 300
				// and height:12.5em gives 12.
				heightStr = ReaderUtil.getMatchesStr(matcher.group(), "\\d+", 0);
			}
			if (!TextUtils.isEmpty(heightStr)) {
				height = Integer.valueOf(heightStr);
			}
		}
		int newHeiht = -1;
		if (height > 0) {
			// Scales against a reference height of 1024 in density-independent screen units. A
			// screen 640 dp tall and a height of 300 give 640*300/1024 = 187 with integer
			// division.
			newHeiht = screenHeight * height / 1024;
			// Every matching declaration is replaced by the same value, with no unit and no
			// trailing semicolon, so "height: 300px;" becomes height:187.
			imgHtml = replaceStrByReg(regStyle, imgHtml, String.format("height:%s", newHeiht));
		}
		return imgHtml;
	}

	/**
	 * 用replaceStr替换content中所有匹配reg的内容
	 * 
	 * @param reg
	 * @param content
	 * @param replaceStr
	 * @return
	 */
	private static String replaceStrByReg(String reg, String content, String replaceStr) {
		// Each match is replaced with String.replace on the growing string, so identical matches
		// are all rewritten on the first pass. find() keeps scanning the original text.
		Pattern p = Pattern.compile(reg);
		Matcher match = p.matcher(content);
		while (match.find()) {
			content = content.replace(match.group(), replaceStr);
		}
		return content;
	}

	/**
	 * 修改图片宽高
	 *
	 * @param imgHtml
	 * @return
	 */
	public static String changeImageWidthHeight(String imgHtml) {
		// 按屏幕宽度缩放图片，宽度最大为屏幕宽度的80%
		int screenWidth = (int) (DeviceUtil.SCREEN_WIDTH / DeviceUtil.DENSITY);
		// These read attribute-style sizes such as width="600". Values with units or decimals fail
		// isNumeric and are ignored, leaving the size at -1.
		String regWidth = "(?is)width=\"(.*?)\"";
		String regHeight = "(?is)height=\"(.*?)\"";
		int width = -1;
		int height = -1;
		if (isMatcherStr(imgHtml, regWidth) && !TextUtils.isEmpty(getMatchesStr(imgHtml, regWidth)) && isNumeric(getMatchesStr(imgHtml, regWidth))) {
			width = Integer.valueOf(getMatchesStr(imgHtml, regWidth));
		}
		if (isMatcherStr(imgHtml, regHeight) && !TextUtils.isEmpty(getMatchesStr(imgHtml, regHeight)) && isNumeric(getMatchesStr(imgHtml, regHeight))) {
			height = Integer.valueOf(getMatchesStr(imgHtml, regHeight));
		}

		float newWidth = -1;
		float newHeight = -1;
		if (width > 0) {
			// The original attribute is removed and later added back as a style, so the tag does
			// not carry both the old and the scaled value.
			imgHtml = imgHtml.replace(String.format("width=\"%s\"", width), "");
			// Scales from a reference width of 768. A screen 360 dp wide and a width of 600 give
			// 360*600/768 = 281, using integer arithmetic before the float assignment.
			newWidth = screenWidth * width / 768;
		}
		if (height > 0) {
			imgHtml = imgHtml.replace(String.format("height=\"%s\"", height), "");
			// Height keeps the source aspect ratio. If only height is present, newWidth and width
			// are both -1, so height*-1/-1 leaves the height unchanged.
			newHeight = (int) (height * newWidth / width);
		}
		float w1 = newWidth;
		float h1 = newHeight;
		// Caps the width at 80% of the screen and rescales the height from the original ratio. On
		// a 360 dp screen, 1000x500 scales to 468 wide, is capped to 288, and h1 becomes
		// 500*288/1000 = 144.
		if (w1 > screenWidth * 0.8) {
			w1 = (float) (screenWidth * 0.8);
			h1 = height * w1 / width;
		}
		String style = null;
		if (width > 0 && height > 0) {
			// The style is added by replacing "/>", so the tag must be self-closing. Every "/>" in
			// imgHtml is replaced, and callers pass one matched tag at a time.
			style = String.format(" style=\"width:%s;height:%s;\" />", (int) w1, (int) h1);
		} else if (width > 0) {
			style = String.format(" style=\"width:%s;\"  />", (int) w1);
		} else if (height > 0) {
			style = String.format(" style=\"height:%s;\"  />", (int) h1);
		}
		if (style != null) {
			imgHtml = imgHtml.replace("/>", style);
		}
		return imgHtml;
	}

	/**
	 * <p>
	 * 方法<: changeImageIdToName>(修改图片)
	 * </p>
	 * 
	 */
	public static String changeImageIdToName(String content, String bookId, String mEisbn, boolean isOnline) {
		// Finds <IMG id="..."/> tags, case-insensitively, and swaps the id attribute for a real
		// src: the encrypted getimage URL online, or an inline base64 data URI of the decrypted
		// file offline.
		String regString = "(?is)<IMG\\s+id=\"(.*?)\".*?/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String targetHtml = matcher.group();
			String imageId = matcher.group(1);

			// Size attributes are turned into a scaled style before the id attribute is replaced.
			targetHtml = changeImageWidthHeight(targetHtml);
			if (isOnline) {
				String imagePath = getOnlineImagePath(mEisbn, imageId, BasicConfig.IMAGE_TYPE);
				// Ids containing pbz_ or PBZ_ also get the jr_pbz_image class. The generic replace
				// that follows then finds no id attribute left and changes nothing for them.
				if (imageId.contains("pbz_") || imageId.contains("PBZ_")) {
					targetHtml = targetHtml.replace(String.format("id=\"%s\"", imageId), String.format("src=\"%s\"  path=\"%s\"  class=\"jr_pbz_image\" ", imagePath, imageId));
				}
				targetHtml = targetHtml.replace(String.format("id=\"%s\"", imageId), String.format(" src=\"%s\" path=\"%s\"", imagePath, imagePath));
			} else {
				// Offline, rootPath/bookId/pics is searched recursively for an accepted file named
				// after the id, and its relative path is used both for decryption and for the path
				// attribute.
				File file = DirectoryUtil.getInstance().getFileByPath(rootPath, "/" + bookId + "/pics");
				if (file != null && file.isDirectory()) {
					String imagePath = findFilePathById(imageId, file);
					String imgBase64Content;
					try {
						imgBase64Content = ImageDecryptUtil.decryptImage(rootPath + "/" + bookId + "/pics/" + imagePath);
						if (imageId.contains("pbz_") || imageId.contains("PBZ_")) {
							targetHtml = targetHtml.replace(String.format("id=\"%s\"", imageId), String.format("src=\"data:img/png;base64,%s\" path=\"pics/%s\" class=\"jr_pbz_image\" ", imgBase64Content, imagePath));
						} else {
							targetHtml = targetHtml.replace(String.format("id=\"%s\"", imageId), String.format("src=\"data:img/png;base64,%s\" path=\"pics/%s\"", imgBase64Content, imagePath));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// Tags carrying jr_image_class_right or jr_image_class_left get a div with class clear
			// added right after them.
			if (targetHtml.contains("jr_image_class_right") || targetHtml.contains("jr_image_class_left")) {
				targetHtml = targetHtml.replace("/>", "/>" + "<div class='clear'></div>");
			}

			// The matcher keeps scanning the original string while content is rebuilt. Each
			// replace is keyed on the originally matched tag text, so identical tags are all
			// rewritten at their first occurrence.
			content = content.replace(matcher.group(0), targetHtml);
		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: changeTableToImage>(表格转换为图片)
	 * </p>
	 * 
	 */
	public static String changeTableToImage(String content, String bookId, String mEisbn, boolean isOnline) {
		// Offline, each <TABLE id="..."/> is replaced by an IMG showing the decrypted picture for
		// that id. The IMG carries qrcode-id, name, desc and a showBigImage handler with the
		// pics-relative path; a missing name or desc becomes an empty string.
		String regString = "(?is)<TABLE\\s+id=\"(.*?)\".*?/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String targetHtml = matcher.group();
			String tableId = matcher.group(1);

			String regName = "(?is)name=\"(.*?)\"";
			String name = getMatchesStr(targetHtml, regName);

			String regDesc = "(?is)desc=\"(.*?)\"";
			String regQrcodeId = "(?is)qrcode-id=\"(.*?)\"";
			String strQrcodeId = getMatchesStr(targetHtml, regQrcodeId);

			String desc = getMatchesStr(targetHtml, regDesc);
			String replaceStr = "";
			if (isOnline) {
				// 在线模式下表格标签保持不变
				String.format("<IMG src=\"%s\" qrcode-id='%s' path=\"%s\" name=\"%s\" desc=\"%s\" onClick=\"showBigImage(event, '%s')\"/>", getOnlineImagePath(mEisbn, tableId, BasicConfig.IMAGE_TYPE), strQrcodeId, tableId, name == null ? "" : name, desc == null ? "" : desc, tableId);
				// continue skips the replacement, so in online mode the TABLE tag stays in the
				// content as written.
				continue;
			} else {
				File file = DirectoryUtil.getInstance().getFileByPath(rootPath, "/" + bookId + "/pics");
				if (file.isDirectory()) {
					String imagePath = findFilePathById(tableId, file);
					String imgBase64Content;
					try {
						imgBase64Content = ImageDecryptUtil.decryptImage(rootPath + "/" + bookId + "/pics/" + imagePath);
						replaceStr = String.format("<IMG src=\"data:img/png;base64,%s\" qrcode-id='%s' path=\"pics/%s\" name=\"%s\" desc=\"%s\" onClick=\"showBigImage(event, 'pics/%s')\"/>", imgBase64Content, strQrcodeId, imagePath, name == null ? "" : name, desc == null ? "" : desc, imagePath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// If decryption threw, replaceStr is still empty and the tag is removed from the
			// content.
			content = content.replace(matcher.group(0), replaceStr);
		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: changeTableToFile>(表格文件内容)
	 * </p>
	 * 
	 */
	public static String changeTableToFile(String content, String mBookId) {
		// Inlines the raw text of the file named by each <table file="..."/>, read from
		// rootPath/bookId. An I/O failure is logged and that tag is left in place.
		String regString = "(?is)<table\\s+file=\"(.*?)\"\\s*/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String filePath = matcher.group(1);
			try {
				File file = DirectoryUtil.getInstance().getFileByPath(rootPath, "/" + mBookId + "/" + filePath);
				InputStream is = new FileInputStream(file);
				// Read without decryption and without the BOM handling that getFileContentByPath
				// applies.
				String fileContent = inputStream2String(is);
				is.close();
				content = content.replace(matcher.group(0), fileContent);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: changeAudioIdToName>(修改音频)
	 * </p>
	 * 
	 */
	public static String changeAudioIdToName(String content, String bookId, String mEisbn, boolean isOnline) {
		// Replaces each self-closing <audio .../> with a titled component block holding an HTML5
		// audio element. name and desc appear both as attributes and as visible text.
		Pattern p = Pattern.compile("(?is)<audio.*?/>");
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String targetHtml = matcher.group(0);
			String regName = "(?is)name=\"(.*?)\"";
			String name = getMatchesStr(targetHtml, regName);

			String regPath = "(?is)file=\"(.*?)\"";
			String path = getMatchesStr(targetHtml, regPath);

			String regDesc = "(?is)desc=\"(.*?)\"";
			String desc = getMatchesStr(targetHtml, regDesc);

			String regQrcodeId = "(?is)qrcode-id=\"(.*?)\"";
			String strQrcodeId = getMatchesStr(targetHtml, regQrcodeId);

			// 离线时先解密音频文件
			if (!isOnline) {
				try {
					// Offline, the audio file at rootPath/bookId/path is decrypted in place, so
					// the relative src can play it. A failure is logged and the markup is still
					// produced.
					MediaDecryptUtil.decryptMedia(rootPath + "/" + bookId + "/" + path, MediaDecryptUtil.TYPE_AUDIO);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Online, src becomes the encrypted getsource URL. The description block uses the
			// empty class when desc is null or empty, but a null desc is still formatted as the
			// text null.
			String replaceStr = String.format("<div class='jr_component_div jr_component_div_audio' qrcode-id='%s'><div class='jr_component_title_div'><img " + "src='jr_source/jr_audio.png'><span class='jy_noselect_span'>音频</span><p>%s</p><div class='clear'></div></div><div " + "class=\"jr_component_content_div\"><audio src=\"%s\" name=\"%s\" desc=\"%s\" controls=\"controls\"></audio></div><div class=\"%s\"><p>%s</p></div></div>", strQrcodeId,
					name, isOnline ? getSourceUrl(mEisbn, path) : path, name, desc, getDescClass(desc), desc);
			content = content.replace(matcher.group(0), replaceStr);

		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: changeVideoIdToName>(修改视频)
	 * </p>
	 * 
	 */
	public static String changeVideoIdToName(String content, String bookId, String mEisbn, boolean isOnline, String isResource) {
		// Online, each <video .../> becomes a poster image that opens the stream through
		// showEncVideo. Offline, the block holds a video element plus buttons chosen from the
		// download state.
		Pattern p = Pattern.compile("(?is)<video.*?/>");
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String targetHtml = matcher.group(0);
			String regName = "(?is)name=\"(.*?)\"";
			String name = getMatchesStr(targetHtml, regName);

			String regPath = "(?is)file=\"(.*?)\"";
			String path = getMatchesStr(targetHtml, regPath);

			String regDesc = "(?is)desc=\"(.*?)\"";
			String desc = getMatchesStr(targetHtml, regDesc);

			String regPoster = "(?is)poster=\"(.*?)\"";
			String poster = getMatchesStr(targetHtml, regPoster);

			String regQrcodeId = "(?is)qrcode-id=\"(.*?)\"";
			String strQrcodeId = getMatchesStr(targetHtml, regQrcodeId);

			if (isOnline) {
				// The component id is the raw relative path. Both the poster and the stream URLs
				// come from getOnlineComponentsUrl, not from the encrypted getsource URL.
				String replaceStr = String.format(
						"<div class='jr_component_div jr_component_div_video' qrcode-id='%s' id='%s'><div class='jr_component_title_div'><img " + "src='jr_source/jr_video.png'><span class='jy_noselect_span'></span><div class='clear'></div></div><div " + "class=\"jr_component_content_div\"><img src=\"%s\" onerror=\"this.src='file:///android_asset/video_default.png'\" name=\"%s\" onClick=\"showEncVideo(event, '%s')\" ></div><div class=\"%s\"><p>%s</p></div></div>",
						strQrcodeId, path, getOnlineComponentsUrl(mEisbn, poster), name, getOnlineComponentsUrl(mEisbn, path), getDescClass(""), " ");
				content = content.replace(matcher.group(0), replaceStr);
			} else {
				// There are three offline states. No download record and no non-empty file gives a
				// Download button. A record with downLoadStatus other than 4 gives a Downloading
				// button. Anything else counts as downloaded, is decrypted in place and gets a
				// Fullscreen button.
				VideoBean bean = DBAdapter.getInstance(BaseApplication.getInstance()).getVideoBeanData(bookId, path);
				File file = new File(ReaderUtil.rootPath, bookId + File.separator + path);
				String isplayFlaag = "none";
				String buttonStr;
				if (bean == null && (!file.exists() || file.length() == 0)) {// 未加入下载队列
					buttonStr = String.format("<button style='float:right;margin-top:12px;margin-left:5px' type=\"button\" videoPath=\"%s\" bookId=\"%s\" onClick=\"downloadVideo" + "(event);\">下载</button>", path, bookId);

					// When isResource is "1", the online view button is shown while the video is
					// not yet local and hidden once it is downloaded. For any other isResource
					// value it stays hidden in all three states.
					if (isResource != null && isResource.equals("1")) {
						isplayFlaag = "block";
					}

				} else if (bean != null && bean.downLoadStatus != 4) {// 已加入下载队列但还没下载完成
					// The bookId attribute here ends with a semicolon, and the button has no click
					// handler.
					buttonStr = String.format("<button style='float:right;margin-top:12px;margin-left:5px' type=\"button\" videoPath=\"%s\" bookId=\"%s;\" >下载中</button>", path, bookId);

					if (isResource != null && isResource.equals("1")) {
						isplayFlaag = "block";
					}
				} else {// 已下载完成
					// 解密已下载的视频文件
					try {
						MediaDecryptUtil.decryptMedia(rootPath + "/" + bookId + "/" + path, MediaDecryptUtil.TYPE_VIDEO);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Only the downloaded state passes name and desc to openVideo through the
					// button's attributes.
					buttonStr = String.format("<button style='float:right;margin-top:12px;margin-left:5px' type=\"button\"  videoPath=\"%s\" bookId=\"%s\" name=\"%s\" desc=\"%s\" " + "onClick=\"openVideo(event, '%s');\">全屏</button>", path, bookId, name, desc, path);

					if (isResource != null && isResource.equals("1")) {
						isplayFlaag = "none";
					}

				}

				// 忽略掉该视频控件的加密
				String ingorePath = String.format("%s%s%s%s%s", rootPath, File.separator, bookId, File.separator, path);
				// Registers this path so that mediaFlush() skips encrypting it again. The key is
				// rootPath, separator, bookId, separator, path; rootPath already ends with a
				// separator, so an entry in decryptMediaMap is skipped only if its key is this
				// exact string.
				ingoreEncryptMediaMap.put(ingorePath, ingorePath);

				// 在线浏览按钮
				String buttonOnline = String.format("<button style='float:right;margin-top:12px;display: %s' type=\"button\"  videoPath=\"%s\" bookId=\"%s\" name=\"%s\" desc=\"%s\" " + "onClick=\"showEncVideoOnline(event, '%s','%s');\">在线浏览</button>", isplayFlaag, path, bookId, name, desc, path, mEisbn);

				// The state button comes first and the online view button second, both floated
				// right inside the title row.
				String buttons = buttonStr + buttonOnline;

				// isOnline is always false in this branch, so the conditional choices give the
				// relative path and the poster as written.
				String replaceStr = String.format(
						"<div class='jr_component_div jr_component_div_video' qrcode-id='%s' id='%s'><div class='jr_component_title_div'><img " + "src='jr_source/jr_video.png'><span class='jy_noselect_span'></span><p>%s</p><div class='clear'></div></div><div " + "class=\"jr_component_content_div\"><video src=\"%s\" name=\"%s\" desc=\"%s\" controls=\"controls\" poster=\"%s\" webkit-playsinline></video></div><div class=\"%s\"><p>%s</p></div></div>",
						strQrcodeId, path, buttons, isOnline ? getOnlineComponentsUrl(mEisbn, path) : path, name, desc, isOnline ? getOnlineComponentsUrl(mEisbn, poster) : poster, getDescClass(""), " ");
				content = content.replace(matcher.group(0), replaceStr);
			}

		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: changePPTToImage>(修改PPT)
	 * </p>
	 * 
	 */
	public static String changePPTToImage(String content, String mBookId) {
		// Replaces each <ppt .../> with a titled list block whose single cell calls showPPT(event,
		// file, name) in the page script, with the name also shown as the cell text.
		String regString = "(?is)<ppt.*?/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String targetHtml = matcher.group(0);

			String regName = "(?is)name=\"(.*?)\"";
			String pptName = getMatchesStr(targetHtml, regName);

			String regPath = "(?is)file=\"(.*?)\"";
			String pptPath = getMatchesStr(targetHtml, regPath);

			String regDesc = "(?is)desc=\"(.*?)\"";
			getMatchesStr(targetHtml, regDesc);

			String regQrcodeId = "(?is)qrcode-id=\"(.*?)\"";
			String strQrcodeId = getMatchesStr(targetHtml, regQrcodeId);

			String replaceStr = String.format(
					" <div class='jr_component_div jr_component_div_ppt' qrcode-id='%s'> <div class='jr_component_title_div'> <img src='jr_source/jr_ppt.png'/>  <span class='jy_noselect_span'>PPT文档</span> <div class='clear'></div> </div> <div class='jr_component_list_div'>  <div class='jr_component_list_cell_div' onClick=\"showPPT(event, '%s', '%s')\">  <p>%s</p>  <img src='jr_source/jr_left_arrow.png'/>  <div class='clear'></div> </div> </div> </div>",
					strQrcodeId, pptPath, pptName, pptName);
			content = content.replace(matcher.group(0), replaceStr);
		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: changeHTMLToImage>(修改HTML)
	 * </p>
	 * 
	 */
	public static String changeHTMLToImage(String content, String mBookId) {
		// Same block shape for <webpage .../> tags, wired to showHTML with the file path and name.
		String regString = "(?is)<webpage.*?/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String targetHtml = matcher.group(0);

			String regName = "(?is)name=\"(.*?)\"";
			String pptName = getMatchesStr(targetHtml, regName);

			String regPath = "(?is)file=\"(.*?)\"";
			String pptPath = getMatchesStr(targetHtml, regPath);

			String regDesc = "(?is)desc=\"(.*?)\"";
			getMatchesStr(targetHtml, regDesc);

			String regQrcodeId = "(?is)qrcode-id=\"(.*?)\"";
			String strQrcodeId = getMatchesStr(targetHtml, regQrcodeId);

			String replaceStr = String.format(
					" <div class='jr_component_div jr_component_div_html' qrcode-id='%s'> <div class='jr_component_title_div'> <IMG src='jr_source/jr_html.png'/>  <span class='jy_noselect_span'>文本阅读</span> <div class='clear'></div> </div>  <div class='jr_component_list_div'>   <div class='jr_component_list_cell_div' onClick=\"showHTML(event, '%s', '%s')\">  <p>%s</p>  <img src='jr_source/jr_left_arrow.png'/>  <div class='clear'></div> </div> </div> </div>",
					strQrcodeId, pptPath, pptName, pptName);
			System.out.print("replaceStr=" + replaceStr + "\n");
			content = content.replace(matcher.group(0), replaceStr);
		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: changeDOCToImage>(修改文档)
	 * </p>
	 * 
	 */
	public static String changeDOCToImage(String content, String mBookId) {
		// Same pattern for <word .../> tags, wired to showDOC with the file path and name.
		String regString = "(?is)<word.*?/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String targetHtml = matcher.group(0);
			String regName = "(?is)name=\"(.*?)\"";
			String docName = getMatchesStr(targetHtml, regName);

			String regPath = "(?is)file=\"(.*?)\"";
			String docPath = getMatchesStr(targetHtml, regPath);

			String regDesc = "(?is)desc=\"(.*?)\"";
			getMatchesStr(targetHtml, regDesc);

			String regQrcodeId = "(?is)qrcode-id=\"(.*?)\"";
			String strQrcodeId = getMatchesStr(targetHtml, regQrcodeId);

			String replaceStr = String.format(
					" <div class='jr_component_div jr_component_div_word' qrcode-id='%s'> <div class='jr_component_title_div'> <IMG src='jr_source/jr_doc.png'/>  <span class='jy_noselect_span'>Word文档</span> <div class='clear'></div> </div>  <div class='jr_component_list_div'>   <div class='jr_component_list_cell_div' onClick=\"showDOC(event, '%s', '%s')\">  <p>%s</p>  <img src='jr_source/jr_left_arrow.png'/>  <div class='clear'></div> </div> </div> </div>",
					strQrcodeId, docPath, docName, docName);
			content = content.replace(matcher.group(0), replaceStr);

		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: changeXLSToImage>(修改EXCEL)
	 * </p>
	 * 
	 */
	public static String changeXLSToImage(String content, String mBookId) {
		// Same pattern for <excel .../> tags, wired to showXSL with the file path and name.
		String regString = "(?is)<excel.*?/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String targetHtml = matcher.group(0);
			String regName = "(?is)name=\"(.*?)\"";
			String excelName = getMatchesStr(targetHtml, regName);

			String regPath = "(?is)file=\"(.*?)\"";
			String excelPath = getMatchesStr(targetHtml, regPath);

			String regDesc = "(?is)desc=\"(.*?)\"";
			getMatchesStr(targetHtml, regDesc);

			String regQrcodeId = "(?is)qrcode-id=\"(.*?)\"";
			String strQrcodeId = getMatchesStr(targetHtml, regQrcodeId);

			String replaceStr = String.format(
					" <div class='jr_component_div jr_component_div_xsl' qrcode-id='%s'> <div class='jr_component_title_div'> <IMG src='jr_source/jr_xsl.png'/>  <span class='jy_noselect_span'>Excel文档</span> <div class='clear'></div> </div>  <div class='jr_component_list_div'>   <div class='jr_component_list_cell_div' onClick=\"showXSL(event, '%s', '%s')\">   <p >%s</p>  <img  src='jr_source/jr_left_arrow.png'/>  <div class='clear'></div> </div> </div> </div>",
					strQrcodeId, excelPath, excelName, excelName);
			content = content.replace(matcher.group(0), replaceStr);
		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: changePDFToImage>(PDF附件)
	 * </p>
	 * 
	 */
	public static String changePDFToImage(String content, String mBookId) {
		// Same pattern for <pdf .../> tags, wired to showPDF with the file path and name.
		String regString = "(?is)<pdf.*?/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String targetHtml = matcher.group(0);

			String regName = "(?is)name=\"(.*?)\"";
			String pptName = getMatchesStr(targetHtml, regName);

			String regPath = "(?is)file=\"(.*?)\"";
			String pptPath = getMatchesStr(targetHtml, regPath);

			String regDesc = "(?is)desc=\"(.*?)\"";
			getMatchesStr(targetHtml, regDesc);

			String regQrcodeId = "(?is)qrcode-id=\"(.*?)\"";
			String strQrcodeId = getMatchesStr(targetHtml, regQrcodeId);
			String replaceStr = String.format(
					" <div class='jr_component_div jr_component_div_pdf' qrcode-id='%s'> <div class='jr_component_title_div'> <IMG src='jr_source/jr_pdf.png'/>  <span class='jy_noselect_span'>PDF文档</span> <div class='clear'></div> </div>  <div class='jr_component_list_div'>   <div class='jr_component_list_cell_div' onClick=\"showPDF(event, '%s', '%s')\">  <p>%s</p>  <img src='jr_source/jr_left_arrow.png'/>  <div class='clear'></div> </div> </div> </div>",
					strQrcodeId, pptPath, pptName, pptName);
			content = content.replace(matcher.group(0), replaceStr);
		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: parseQuestions>(题目解析)
	 * </p>
	 * 
	 */
	public static String parseQuestions(String content, String mBookId) {
		// Turns each <questions .../> into an exercise block whose id is the file path. Its cell
		// passes path, name, an exam flag, name again, desc and location to showHomework.
		String regString = "(?is)<questions.*?/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String targetHtml = matcher.group(0);
			String regName = "(?is)name=\"(.*?)\"";
			String name = getMatchesStr(targetHtml, regName);

			String regPath = "(?is)file=\"(.*?)\"";
			String path = getMatchesStr(targetHtml, regPath);

			String regDesc = "(?is)desc=\"(.*?)\"";
			String desc = getMatchesStr(targetHtml, regDesc);

			String regLocation = "(?is)location=\"(.*?)\"";
			String location = getMatchesStr(targetHtml, regLocation);

			String regIsExam = "(?is)isExam=\"(.*?)\"";
			String strExam = getMatchesStr(targetHtml, regIsExam);

			String regQrcodeId = "(?is)qrcode-id=\"(.*?)\"";
			String strQrcodeId = getMatchesStr(targetHtml, regQrcodeId);

			int isExam = 0;
			// isExam is 1 only when the attribute parses to 1. A missing attribute or the literal
			// text null gives 0, and a non-numeric value throws NumberFormatException out of the
			// method.
			if (strExam != null && !strExam.equals("null")) {
				isExam = Integer.valueOf(getMatchesStr(targetHtml, regIsExam));
			}

			// The boolean is printed inside the quoted JavaScript argument, so isExam="1" yields
			// 'true' and anything else 'false'.
			String replaceStr = String.format(
					" <div id='%s' qrcode-id='%s' class='jr_component_div jr_component_div_question'> <div class='jr_component_title_div'> <img src='jr_source/jr_exec.png'> <span class='jy_noselect_span'>练习题</span> <div class='clear'></div> </div> <div class='jr_component_list_div'>  <div class='jr_component_list_cell_div' onClick=\"showHomework(event, '%s', '%s', '%s', '%s', '%s', '%s')\"> <p>%s</p> <img src='jr_source/jr_left_arrow.png'/> <div class='clear'></div> </div> </div> </div>",
					path, strQrcodeId, path, name, isExam == 1 ? true : false, name, desc, location, name);
			content = content.replace(matcher.group(0), replaceStr);

		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: addClassForBUZIImage>(补充图片属性)
	 * </p>
	 * 
	 */
	public static String addClassForBUZIImage(String content, String mBookId, String mEisbn, boolean isOnline) {
		// Matches <img src="bz_..."/>; with (?is), BZ_ also matches. Rebuilds the tag as an inline
		// image, keeping an existing class or defaulting to jr_bz_image, and drops the other
		// attributes.
		String regString = "(?is)<img\\s+src=\"(bz_.*?)\".*?/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String targetHtml = matcher.group(0);
			String imageName = matcher.group(1);
			String regClass = "(?is)class=\"(.*?)\"";
			String buziClass = getMatchesStr(targetHtml, regClass);
			String replaceStr = "";
			if (isOnline) {
				// Online, the image is loaded synchronously through ImageLoader from the encrypted
				// getimage URL, which blocks the calling thread until it finishes.
				Bitmap bm = ImageLoader.getInstance().loadImageSync(getOnlineImagePath(mEisbn, imageName, BasicConfig.IMAGE_TYPE));

				String imgBase64Content = new String(ImageUtil.bitmap2Bytes(bm));
				if (buziClass != null) {
					replaceStr = String.format("<IMG src=\"data:img/png;base64,%s\" path=\"pics/%s\" " + "class=\"%s\"/>", imgBase64Content, imageName, buziClass);
				} else {
					replaceStr = String.format("<IMG src=\"data:img/png;base64,%s\" path=\"pics/%s\" class=\"jr_bz_image\"/>", imgBase64Content, imageName);
				}

			} else {
				String imgBase64Content;
				try {
					imgBase64Content = ImageDecryptUtil.decryptImage(rootPath + "/" + mBookId + "/pics/" + imageName);
					if (buziClass != null) {
						replaceStr = String.format("<IMG src=\"data:img/png;base64,%s\" path=\"pics/%s\" " + "class=\"%s\"/>", imgBase64Content, imageName, buziClass);
					} else {
						replaceStr = String.format("<IMG src=\"data:img/png;base64,%s\" path=\"pics/%s\" class" + "=\"jr_bz_image\"/>", imgBase64Content, imageName);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// After a decryption failure replaceStr stays empty, and the tag is removed from the
			// content.
			content = content.replace(matcher.group(0), replaceStr);
		}
		return content;
	}

	/**
	 * Offline only: each <img src="PGS_..."/> becomes an inline decrypted image with class
	 * pgs_image. The original tag's other attributes are dropped, and a decryption failure removes
	 * the tag.
	 */
	public static String addClassForGONGSHIImage(String content, String mBookId) {
		String regString = "(?is)<img\\s+src=\"(PGS_.*?)\".*?/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String imageName = matcher.group(1);
			String replaceStr = "";
			String imgBase64Content;
			try {
				imgBase64Content = ImageDecryptUtil.decryptImage(rootPath + "/" + mBookId + "/pics/" + imageName);
				replaceStr = String.format("<IMG src=\"data:img/png;base64,%s\" path=\"pics/%s\" class=\"pgs_image\"/>", imgBase64Content, imageName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			content = content.replace(matcher.group(0), replaceStr);
		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: addClassForPBUZIImage>(添加大图片衍生图)
	 * </p>
	 * 
	 */
	public static String addClassForPBUZIImage(String content, String mBookId) {
		// Same rewrite for PBZ_ images with class jr_pbz_image. Like the PGS_ variant, it always
		// reads from local storage.
		String regString = "(?is)<img\\s+src=\"(PBZ_.*?)\".*?/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String imageName = matcher.group(1);
			String replaceStr = "";
			String imgBase64Content;
			try {
				imgBase64Content = ImageDecryptUtil.decryptImage(rootPath + "/" + mBookId + "/pics/" + imageName);
				replaceStr = String.format("<IMG src=\"data:img/png;base64,%s\" path=\"pics/%s\" class=\"jr_pbz_image\"/>", imgBase64Content, imageName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			content = content.replace(matcher.group(0), replaceStr);
		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: parse360Reel>(360度图片)
	 * </p>
	 * 
	 */

	public static String parse360Reel(String content, String mBookId, String mEisbn, boolean isOnline) {
		// Rewrites each <360reel .../> as an img inside the sequence-image block. width and height
		// are first turned into a scaled style, and online the data-images attribute is pointed at
		// the server.
		String regString = "(?is)<360reel.*?/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String targetHtml = changeImageWidthHeight(matcher.group(0));
			Logg.d("parse360Reel", "targetHtml:" + targetHtml);

			String regName = "(?is)name=\"(.*?)\"";
			String name = getMatchesStr(targetHtml, regName);

			String regDesc = "(?is)desc=\"(.*?)\"";
			String desc = getMatchesStr(targetHtml, regDesc);

			String regQrcodeId = "(?is)qrcode-id=\"(.*?)\"";
			String strQrcodeId = getMatchesStr(targetHtml, regQrcodeId);

			String regDataImage = "(?is)data-images=\"(.*?)\"";
			String strDataImage = getMatchesStr(targetHtml, regDataImage);

			if (isOnline) {
				// Only data-images changes online. If the tag lacks that attribute, strDataImage
				// is null, the replace looks for data-images="null", and nothing changes.
				targetHtml = targetHtml.replace(String.format("data-images=\"%s\"", strDataImage), String.format("data-images=\"%s\"", getOnlineComponentsUrl(mEisbn, strDataImage)));
			}
			// Only the tag name changes, so every other attribute, including data-images, stays on
			// the resulting img.
			targetHtml = targetHtml.replace("<360reel", "<img");

			targetHtml = "<div class=\"jr_component_content_div\">" + targetHtml + "</div>";
			String replaceStr = String
					.format("<div qrcode-id='%s'  class='jr_component_div jr_component_div_360reel'><div class='jr_component_title_div'><img " + "src='jr_source/jr_360.png'><span class='jy_noselect_span'>序列图</span><p>%s</p><div " + "class='clear'></div></div>%s<div class=\"%s\"><p>%s</p></div></div>", strQrcodeId,
							name, targetHtml, getDescClass(desc), desc);
			content = content.replace(matcher.group(0), replaceStr);

		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: parsePanorama>(全景图)
	 * </p>
	 * 
	 */
	public static String parsePanorama(String content, String mBookId, String mEisbn, boolean isOnline) {
		// Same approach for <panorama .../> with a single data-image attribute. Unlike
		// parse360Reel, the img is not wrapped in a jr_component_content_div.
		String regString = "(?is)<panorama.*?/>";

		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String targetHtml = changeImageWidthHeight(matcher.group(0));
			String regName = "(?is)name=\"(.*?)\"";
			String name = getMatchesStr(targetHtml, regName);

			String regDesc = "(?is)desc=\"(.*?)\"";
			String desc = getMatchesStr(targetHtml, regDesc);

			String regQrcodeId = "(?is)qrcode-id=\"(.*?)\"";
			String strQrcodeId = getMatchesStr(targetHtml, regQrcodeId);

			String regDataImage = "(?is)data-image=\"(.*?)\"";
			String strDataImage = getMatchesStr(targetHtml, regDataImage);

			if (isOnline) {
				targetHtml = targetHtml.replace(String.format("data-image=\"%s\"", strDataImage), String.format("data-image=\"%s\"", getOnlineComponentsUrl(mEisbn, strDataImage)));

			}

			targetHtml = targetHtml.replace("<panorama", "<img");

			String replaceStr = String
					.format("<div qrcode-id='%s' class='jr_component_div " + "jr_component_div_panorama'><div class='jr_component_title_div'><img " + "src='jr_source/jr_panorama.png'><span class='jy_noselect_span'>全景图</span><p>%s</p><div " + "class='clear'></div></div>%s<div class=\"%s\"><p>%s</p></div></div>", strQrcodeId,
							name, targetHtml, getDescClass(desc), desc);
			content = content.replace(matcher.group(0), replaceStr);

		}
		return content;

	}

	/**
	 * <p>
	 * 方法<: changeSlidersXML>(修改画廊)
	 * </p>
	 * 
	 */
	public static String changeSlidersXML(String content, String mBookId, String mEisbn, boolean isOnline) {
		// Expands each <slider .../> by loading the referenced HTML fragment and scaling its style
		// heights. It then rewrites every <img> and <image> src inside the fragment and wraps the
		// result in the gallery block.
		String regString = "(?is)<slider.*?/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String targetHtml = matcher.group(0);
			String regName = "(?is)name=\"(.*?)\"";
			String name = getMatchesStr(targetHtml, regName);
			String regDesc = "(?is)desc=\"(.*?)\"";
			String desc = getMatchesStr(targetHtml, regDesc);
			String regPath = "(?is)file=\"(.*?)\"";
			String path = getMatchesStr(targetHtml, regPath);
			String regQrcodeId = "(?is)qrcode-id=\"(.*?)\"";
			String strQrcodeId = getMatchesStr(targetHtml, regQrcodeId);
			String sliderContent;
			if (isOnline) {
				HttpDownloader httpDownloader = new HttpDownloader();
				// Online, the fragment text is fetched from the encrypted getsource URL for the
				// file attribute, then passed through changeImageStyleHeight.
				sliderContent = changeImageStyleHeight(httpDownloader.download(getSourceUrl(mEisbn, path)));

				String regImgTag = "(?is)<img.*?/>";
				Pattern p2 = Pattern.compile(regImgTag);
				Matcher matcher2 = p2.matcher(sliderContent);
				while (matcher2.find()) {
					String srcContent = matcher2.group();
					String regImagePath = "(?is)src=\"(.*?)\"";
					Pattern p1 = Pattern.compile(regImagePath);
					Matcher matcher1 = p1.matcher(srcContent);
					while (matcher1.find()) {
						String imagePath = matcher1.group(1);
						srcContent = changeImageWidthHeight(srcContent);
						// Sources of <img> tags use the encrypted getsource URL, while <image>
						// sources below use the plain component URL. Both gain name, desc and a
						// type attribute naming the gallery.
						srcContent = srcContent.replace(String.format("src=\"%s\"", imagePath), String.format("src=\"%s\" name=\"%s\" desc=\"%s\" " + "type=\"画廊\"", getSourceUrl(mEisbn, imagePath), name, desc));

					}
					// The rewritten tag replaces its original text, while matcher2 still walks the
					// fragment as it was before these replacements.
					sliderContent = sliderContent.replace(matcher2.group(), srcContent);
				}

				String regImageTag = "(?is)<image.*?/>";
				Pattern imagePattern = Pattern.compile(regImageTag);
				Matcher matcher3 = imagePattern.matcher(sliderContent);
				while (matcher3.find()) {
					String srcContent = matcher3.group();
					String regImagePath = "(?is)src=\"(.*?)\"";
					Pattern p1 = Pattern.compile(regImagePath);
					Matcher matcher1 = p1.matcher(srcContent);
					while (matcher1.find()) {
						String imagePath = matcher1.group(1);
						srcContent = changeImageWidthHeight(srcContent);
						srcContent = srcContent.replace(String.format("src=\"%s\"", imagePath), String.format("src=\"%s\" name=\"%s\" desc=\"%s\" " + "type=\"画廊\"", getOnlineComponentsUrl(mEisbn, imagePath), name, desc));

					}
					sliderContent = sliderContent.replace(matcher3.group(), srcContent);
				}
			} else {
				// Offline, a missing fragment becomes an empty string, so the block is still
				// produced, with no images.
				String sliderFile = getFileContentByPath(path, mBookId);
				sliderContent = sliderFile == null ? "" : changeImageStyleHeight(sliderFile);

				String imgBase64Content;
				try {

					String regImgTag = "(?is)<img.*?/>";
					Pattern p2 = Pattern.compile(regImgTag);
					Matcher matcher2 = p2.matcher(sliderContent);
					while (matcher2.find()) {
						String srcContent = matcher2.group();
						String regImagePath = "(?is)src=\"(.*?)\"";
						Pattern p1 = Pattern.compile(regImagePath);
						Matcher matcher1 = p1.matcher(srcContent);
						while (matcher1.find()) {
							String imagePath = matcher1.group(1);
							// Offline <img> files are decrypted to base64 from rootPath/bookId
							// plus src, so src must be relative to the book directory.
							imgBase64Content = ImageDecryptUtil.decryptImage(rootPath + "/" + mBookId + "/" + imagePath);
							srcContent = changeImageWidthHeight(srcContent);
							srcContent = srcContent.replace(String.format("src=\"%s\"", imagePath), String.format("src=\"data:img/png;base64,%s\" path" + "=\"pics/%s\" name=\"%s\" desc=\"%s\" type=\"画廊\"", imgBase64Content, imagePath, name, desc));

						}
						sliderContent = sliderContent.replace(matcher2.group(), srcContent);
					}

					String regImageTag = "(?is)<image.*?/>";
					Pattern imagePattern = Pattern.compile(regImageTag);
					Matcher matcher3 = imagePattern.matcher(sliderContent);
					while (matcher3.find()) {
						String srcContent = matcher3.group();
						String regImagePath = "(?is)src=\"(.*?)\"";
						Pattern p1 = Pattern.compile(regImagePath);
						Matcher matcher1 = p1.matcher(srcContent);
						while (matcher1.find()) {
							String imagePath = matcher1.group(1);
							srcContent = changeImageWidthHeight(srcContent);
							// Offline <image> tags keep their relative src without decryption;
							// only path, name, desc and type are added.
							srcContent = srcContent.replace(String.format("src=\"%s\"", imagePath), String.format("src=\"%s\" path" + "=\"pics/%s\" name=\"%s\" desc=\"%s\" type=\"画廊\"", imagePath, imagePath, name, desc));

						}
						sliderContent = sliderContent.replace(matcher3.group(), srcContent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			sliderContent = "<div class=\"jr_component_content_div\">" + sliderContent + "</div>";
			String replaceStr = String.format(
					"<div qrcode-id='%s' class='jr_component_div jr_component_div_slider'><div class='jr_component_title_div'><img "
							+ "src='jr_source/jr_slider.png'><span class='jy_noselect_span'>画廊</span><p>%s</p><div class='clear'></div></div>%s<div "
							+ "class=\"%s\"><p>%s</p></div></div>",
					strQrcodeId, name, sliderContent, getDescClass(desc), desc);
			if (replaceStr.startsWith("\uFEFF")) {
				System.out.println("has bom");
				replaceStr = replaceStr.replace("\uFEFF", "");
			}
			content = content.replace(matcher.group(0), replaceStr);
		}
		return content;

	}

	/**
	 * <p>
	 * 方法<: changeImageSlidersXML>(图片时间轴)
	 * </p>
	 * 
	 */
	public static String changeImageSlidersXML(String content, String mBookId, String mEisbn, boolean isOnline) {
		// Turns each <imageslider .../> into one clickable img that calls showImageSlider. Its src
		// becomes the server URL online or an inline decrypted image offline.
		String regString = "(?is)<imageslider.*?/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String targetHtml = matcher.group(0);

			String regName = "(?is)name=\"(.*?)\"";
			String name = getMatchesStr(targetHtml, regName);

			String regDesc = "(?is)desc=\"(.*?)\"";
			String desc = getMatchesStr(targetHtml, regDesc);

			String regImagePath = "(?is)src=\"(.*?)\"";
			String imagePath = getMatchesStr(targetHtml, regImagePath);

			String regQrcodeId = "(?is)qrcode-id=\"(.*?)\"";
			String strQrcodeId = getMatchesStr(targetHtml, regQrcodeId);

			String galleryContent = targetHtml.replace("<imageslider", "<img");
			// Every "/>" in the tag gets the click handler; for a self-closing tag that is the one
			// at its end.
			galleryContent = galleryContent.replace("/>", " onClick=\"showImageSlider(event)\"/>");
			if (isOnline) {
				galleryContent = galleryContent.replace(String.format("src=\"%s\"", imagePath), String.format("src=\"%s\" name=\"%s\" desc=\"%s\"", getSourceUrl(mEisbn, imagePath), name, desc));

			} else {
				String imgBase64Content;
				try {
					imgBase64Content = ImageDecryptUtil.decryptImage(rootPath + "/" + mBookId + "/" + imagePath);
					galleryContent = galleryContent.replace(String.format("src=\"%s\"", imagePath), String.format("src=\"data:img/png;base64,%s\" name" + "=\"%s\" desc=\"%s\"", imgBase64Content, name, desc));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			galleryContent = "<div class=\"jr_component_content_div\">" + galleryContent + "</div>";
			String replaceStr = String
					.format("<div qrcode-id='%s' class='jr_component_div " + "jr_component_div_imageslider'><div class='jr_component_title_div'><img " + "src='jr_source/jr_imageslider.png'><span class='jy_noselect_span'>图片时间轴" + "</span><p>%s</p><div class='clear'></div></div>%s<div " + "class=\"%s\"><p>%s</p></div></div>", strQrcodeId, name, galleryContent, getDescClass(desc),
							desc);

			content = content.replace(matcher.group(0), replaceStr);

		}
		return content;

	}

	/**
	 * <p>
	 * 方法<: changeGalleriesXML>(图集)
	 * </p>
	 * 
	 */
	public static String changeGalleriesXML(String content, String mBookId, String mEisbn, boolean isOnline) {

		// Same conversion for <gallery .../>, wired to showGroupPhotos and given a type attribute
		// naming the image set. Offline it also adds a path attribute with pics/ in front.
		String regString = "(?is)<gallery.*?/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String targetHtml = matcher.group(0);

			String regName = "(?is)name=\"(.*?)\"";
			String name = getMatchesStr(targetHtml, regName);

			String regDesc = "(?is)desc=\"(.*?)\"";
			String desc = getMatchesStr(targetHtml, regDesc);

			String regImagePath = "(?is)src=\"(.*?)\"";
			String imagePath = getMatchesStr(targetHtml, regImagePath);

			String regQrcodeId = "(?is)qrcode-id=\"(.*?)\"";
			String strQrcodeId = getMatchesStr(targetHtml, regQrcodeId);

			String galleryContent = targetHtml.replace("<gallery", "<img");
			galleryContent = galleryContent.replace("/>", " onClick=\"showGroupPhotos(event)\"/>");
			if (isOnline) {
				galleryContent = galleryContent.replace(String.format("src=\"%s\"", imagePath), String.format("src=\"%s\" name=\"%s\" desc=\"%s\" " + "type=\"图集\"", getSourceUrl(mEisbn, imagePath), name, desc));
			} else {
				String imgBase64Content;
				try {
					imgBase64Content = ImageDecryptUtil.decryptImage(rootPath + "/" + mBookId + "/" + imagePath);
					galleryContent = galleryContent.replace(String.format("src=\"%s\"", imagePath), String.format("src=\"data:img/png;" + "base64," + "%s\" path=\"pics/%s\" name=\"%s\" desc=\"%s\" type=\"图集\"", imgBase64Content, imagePath, name, desc));

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			String replaceStr = String.format(
					"<div qrcode-id='%s' class='jr_component_div " + "jr_component_div_gallery'><div class='jr_component_title_div'><img " + "src='jr_source/jr_gallery.png'><span class='jy_noselect_span'>图集</span><p>%s</p><div class='clear'></div></div>%s<div class=\"%s\"><p>%s</p></div></div>",
					strQrcodeId, name, galleryContent, getDescClass(desc), desc);
			content = content.replace(matcher.group(0), replaceStr);
		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: parseTabs>(选项卡)
	 * </p>
	 * 
	 */
	public static String parseTabs(String content, String mBookId, String mEisbn, boolean isOnline) {
		// Inlines the HTML of each <tabs file="..."/> from the server or the book directory. A
		// null or failed read leaves that tag in place, because the exception is caught before the
		// replace takes effect.
		String regString = "(?is)<tabs\\s+file=\"(.*?)\"\\s*/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String filePath = matcher.group(1);
			try {
				String fileContent;
				if (isOnline) {
					HttpDownloader httpDownloader = new HttpDownloader();
					fileContent = httpDownloader.download(getSourceUrl(mEisbn, filePath));
				} else {
					fileContent = getFileContentByPath(filePath, mBookId);
				}
				content = content.replace(matcher.group(0), fileContent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: parseMathML>(公式)
	 * </p>
	 * 
	 */
	public static String parseMathML(String content, String mBookId, String mEisbn, boolean isOnline) {
		// Same inlining for <mathml file="..."/> formula fragments, with the same fallback of
		// leaving the tag when the read fails.
		String regString = "(?is)<mathml\\s+file=\"(.*?)\"\\s*/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String filePath = matcher.group(1);
			try {
				String fileContent;
				if (isOnline) {
					HttpDownloader httpDownloader = new HttpDownloader();
					fileContent = httpDownloader.download(getSourceUrl(mEisbn, filePath));
				} else {
					fileContent = getFileContentByPath(filePath, mBookId);
				}
				content = content.replace(matcher.group(0), fileContent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: parsePicTextMixdArea>(图文混排)
	 * </p>
	 * 
	 */
	public static String parsePicTextMixdArea(String content, String mBookId, String mEisbn, boolean isOnline) {
		// Inlines each mixed picture-and-text fragment and rewrites the image sources in it: to
		// getsource URLs online, or to inline decrypted images offline. Both keep the original
		// relative path in a path attribute.
		String regString = "(?is)<picTextMixArea\\s+file=\"(.*?)\"\\s*/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String filePath = matcher.group(1);
			try {
				String fileContent;
				if (isOnline) {
					HttpDownloader httpDownloader = new HttpDownloader();
					fileContent = httpDownloader.download(getSourceUrl(mEisbn, filePath));

					String regImgTag = "(?is)<img.*?/>";
					Pattern p2 = Pattern.compile(regImgTag);
					Matcher matcher2 = p2.matcher(fileContent);
					while (matcher2.find()) {
						String srcContent = matcher2.group();
						String regImagePath = "(?is)src=\"(.*?)\"";
						Pattern p1 = Pattern.compile(regImagePath);
						Matcher matcher1 = p1.matcher(srcContent);
						while (matcher1.find()) {
							String imagePath = matcher1.group(1);
							// The replace runs over the whole fragment, so every img sharing this
							// src is rewritten at once.
							fileContent = fileContent.replace(String.format("src=\"%s\"", imagePath), String.format("src=\"%s\" path=\"%s\"", getSourceUrl(mEisbn, imagePath), imagePath));
						}
					}

				} else {
					fileContent = getFileContentByPath(filePath, mBookId);
					String imgBase64Content;
					try {
						String regImgTag = "(?is)<img.*?/>";
						Pattern p2 = Pattern.compile(regImgTag);
						Matcher matcher2 = p2.matcher(fileContent);
						while (matcher2.find()) {
							String srcContent = matcher2.group();
							String regImagePath = "(?is)src=\"(.*?)\"";
							Pattern p1 = Pattern.compile(regImagePath);
							Matcher matcher1 = p1.matcher(srcContent);
							while (matcher1.find()) {
								String imagePath = matcher1.group(1);
								// A decryption failure stops rewriting the rest of this fragment's
								// images, but the fragment is still inlined.
								imgBase64Content = ImageDecryptUtil.decryptImage(rootPath + "/" + mBookId + "/" + imagePath);
								fileContent = fileContent.replace(String.format("src=\"%s\"", imagePath), String.format("src=\"data:img/png;base64,%s\" path=\"%s\"", imgBase64Content, imagePath));

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				content = content.replace(matcher.group(0), fileContent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: parseLinks>(链接)
	 * </p>
	 * 
	 */
	public static String parseLinks(String content, String bookId, boolean isOnline) {
		// Replaces each <link .../> with an inline span whose click handler depends on type. An
		// unrecognized type leaves the tag unchanged, and a missing type attribute throws
		// NullPointerException out of the method.
		String regString = "(?is)<link.*?/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String targetHtml = matcher.group(0);
			// Carriage returns are removed from this copy before the attributes are read; the
			// original matched text is still what gets replaced.
			targetHtml = targetHtml.replace("\r", "");
			String regType = "(?is)type=\"(.*?)\"";
			String type = getMatchesStr(targetHtml, regType);
			String regSrc = "(?is)src=\"(.*?)\"";
			String src = getMatchesStr(targetHtml, regSrc);
			String regName = "(?is)name=\"(.*?)\"";
			String name = getMatchesStr(targetHtml, regName);
			String regDesc = "(?is)desc=\"(.*?)\"";
			String desc = getMatchesStr(targetHtml, regDesc);
			String regText = "(?is)text=\"(.*?)\"";
			String text = getMatchesStr(targetHtml, regText);
			String regShowPlayer = "(?is)showPlayer=\"(.*?)\"";
			String showPlayer = getMatchesStr(targetHtml, regShowPlayer);
			String path = null;
			if (isOnline) {
				path = src;
			} else {
				// Offline, local targets become absolute paths under rootPath. The web branch
				// always uses the raw src, in either mode.
				path = rootPath + "/" + bookId + "/" + src;
			}

			String replaceStr = null;
			if (type.toLowerCase().equals("web")) {
				replaceStr = String.format("<span class='jr_link_text_span' onClick=\"openLink" + "(event, 'web', '%s', null, null, null)\">%s<img class='jr_bz_image' src='jr_source/jr_link.png'/></span>", src, text);
			} else if (type.toLowerCase().equals("audio")) {
				// The path sits inside a single-quoted JavaScript argument, so any single quote in
				// an audio path is replaced with @.
				path = path.replace("'", "@");
				replaceStr = String.format("<span class='jr_link_text_span' onClick=\"openLink" + "(event, 'audio','%s', null, null, '%s')\">%s<img class='jr_bz_image' src=" + "\"jr_source/jr_audio.png\"/></span>", path, showPlayer, text);
			} else if (type.toLowerCase().equals("video")) {
				// The span id strips the rootPath/bookId prefix off the path again. rootPath ends
				// with a separator, so both the path and the prefix contain the same doubled
				// slash, and the result is the relative src. This handler gets four arguments, not
				// the six of the web and audio forms.
				replaceStr = String.format("<span class='jr_link_text_span' id='%s' onClick=\"openLink" + "(event, 'video','%s', '%s', '%s')\">%s<img class='jr_bz_image' src=" + "\"jr_source/jr_video.png\"/></span>", path.replace(rootPath + File.separator +
						bookId + File.separator,
						""), path, name, desc == null ? "" : desc, text);
			} else if (type.toLowerCase().equals("text")) {
				replaceStr = String.format("<span class='jr_link_text_span' onClick=\"openLink" + "(event, 'text','%s')\">%s<img class='jr_bz_image' src=\"jr_source/jr_info.png\"/></span>", path, text);
			} else if (type.toLowerCase().equals("image")) {
				replaceStr = String.format("<span class='jr_link_text_span' onClick=\"openLink" + "(event, 'image','%s', '%s', '%s')\">%s<img class='jr_bz_image' src=\"jr_source/jr_image.png\"/></span>", path, name, desc == null ? "" : desc, text);
			} else if (type.toLowerCase().equals("doc")) {
				replaceStr = String.format("<span class='jr_link_text_span' onClick=\"showDOC" + "(event, '%s', '%s')\">%s<img class='jr_bz_image' src=\"jr_source/jr_doc.png" + "\"/></span>", path, name, text);
			} else if (type.toLowerCase().equals("ppt")) {
				replaceStr = String.format("<span class='jr_link_text_span' onClick=\"showPPT" + "(event, '%s', '%s')\">%s<img class='jr_bz_image' src=\"jr_source/jr_ppt.png" + "\"/></span>", path, name, text);
			} else if (type.toLowerCase().equals("xls")) {
				replaceStr = String.format("<span class='jr_link_text_span' onClick=\"showXSL" + "(event, '%s', '%s')\">%s<img class='jr_bz_image' src=\"jr_source/jr_xsl.png" + "\"/></span>", path, name, text);
			} else if (type.toLowerCase().equals("pdf")) {
				replaceStr = String.format("<span class='jr_link_text_span' onClick=\"showPDF" + "(event, '%s', '%s')\">%s<img class='jr_bz_image' src=\"jr_source/jr_pdf.png" + "\"/></span>", path, name, text);
			} else if (type.toLowerCase().equals("gallery")) {
				replaceStr = String.format("<span class='jr_link_text_span' onClick=\"showGroup" + "Photos(event, '%s', '%s')\">%s<img class='jr_bz_image' src=\"jr_source/jr_gallery" + ".png\"/></span>", path, name, text);
			}

			if (replaceStr != null) {
				content = content.replace(matcher.group(0), replaceStr);
			}
		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: parseTable>(表格)
	 * </p>
	 * 
	 */
	public static String parseTable(String content, String mBookId, String mEisbn, boolean isOnline) {
		// Matches only tables whose name attribute comes before file, such as <table name="T1"
		// file="t/1.html"/>. Each match is replaced with a t_title caption followed by the
		// fragment; the file-only form is handled by changeTableToFile.
		String regString = "(?is)<table\\s+name=\"(.*?)\"\\s+file=\"(.*?)\"\\s*/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String name = matcher.group(1);
			String file = matcher.group(2);
			String tableContent;
			if (isOnline) {
				HttpDownloader httpDownloader = new HttpDownloader();
				tableContent = httpDownloader.download(getSourceUrl(mEisbn, file));
			} else {
				tableContent = getFileContentByPath(file, mBookId);
			}
			String replaceStr = String.format("<p class='t_title'>%s</p>%s", name, tableContent);
			content = content.replace(matcher.group(0), replaceStr);
		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: parseHotImageXML>(解析热点图)
	 * </p>
	 * 
	 */
	public static String parseHotImageXML(String content, String mBookId, String mEisbn, boolean isOnline) {
		// [^<>]*? keeps a match inside a single tag, so a <hotimage> without its own "/>" cannot
		// run on into the markup that follows.
		String regString = "(?is)<hotimage[^<>]*?/>";

		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);

		while (matcher.find()) {
			String targetHtml = changeImageWidthHeight(matcher.group(0));

			String regName = "(?is)name=\"(.*?)\"";
			String name = getMatchesStr(targetHtml, regName);

			String regDesc = "(?is)desc=\"(.*?)\"";
			String desc = getMatchesStr(targetHtml, regDesc);

			String regImagePath = "(?is)src=\"(.*?)\"";
			String imagePath = getMatchesStr(targetHtml, regImagePath);

			String regFilePath = "(?is)file=\"(.*?)\"";
			String filePath = getMatchesStr(targetHtml, regFilePath);

			String regQrcodeId = "(?is)qrcode-id=\"(.*?)\"";
			String strQrcodeId = getMatchesStr(targetHtml, regQrcodeId);
			String reaultHtml = targetHtml.replace("<hotimage", "<img");

			// onClick is inserted before the closing "/>", after the size style that
			// changeImageWidthHeight already put there.
			reaultHtml = reaultHtml.replace("/>", " onClick=\"showHotImage(event);\" />");

			if (isOnline) {
				reaultHtml = reaultHtml.replace(String.format("src=\"%s\"", imagePath),
						String.format("src=\"%s\" name=\"%s\" desc=\"%s\"", getSourceUrl(mEisbn, imagePath), name == null ? "" : name, desc == null ? "" : desc));
			} else {
				String imgBase64Content;
				try {
					imgBase64Content = ImageDecryptUtil.decryptImage(rootPath + "/" + mBookId + "/" + imagePath);
					reaultHtml = reaultHtml.replace(String.format("src=\"%s\"", imagePath), String.format("src=\"data:img/png;" + "base64,%s\" path=\"pics/%s\" name=\"%s\" desc=\"%s\"", imgBase64Content, imagePath, name == null ? "" : name, desc == null ? "" : desc));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			reaultHtml = "<div class=\"jr_component_content_div\">" + reaultHtml + "</div>";

			// The block's id is the tag's file attribute; a missing name or desc becomes an empty
			// string only on the img, not in the title and description text.
			String replaceStr = String.format(
					"<div qrcode-id='%s'  id='%s' class='jr_component_div jr_component_div_hotimage'> <div class='jr_component_title_div'> <img src='jr_source/jr_hotimage.png'> <span class='jy_noselect_span'>图片热区</span> <p>%s</p> <div class='clear'></div> </div> %s <div class=\"%s\"><p>%s</p></div></div>", strQrcodeId,
					filePath, name, reaultHtml, getDescClass(desc), desc);
			content = content.replace(matcher.group(0), replaceStr);
		}

		return content;
	}

	/**
	 * <p>
	 * 方法<: parse3dModelXML>(3D模型)
	 * </p>
	 * 
	 */
	public static String parse3dModelXML(String content, String mBookId) {
		// Turns each <3dModel .../> into a clickable img that calls show3DModel inside the 3D
		// block. Unlike the other image components, width and height are not turned into a scaled
		// style.
		String regString = "(?is)<3dModel.*?/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String targetHtml = matcher.group(0);
			String regName = "(?is)name=\"(.*?)\"";
			String name = getMatchesStr(targetHtml, regName);
			String regDesc = "(?is)desc=\"(.*?)\"";
			String desc = getMatchesStr(targetHtml, regDesc);

			String regWidth = "(?is)width=\"(.*?)\"";
			getMatchesStr(targetHtml, regWidth);

			String regHeight = "(?is)height=\"(.*?)\"";
			getMatchesStr(targetHtml, regHeight);

			String regQrcodeId = "(?is)qrcode-id=\"(.*?)\"";
			String strQrcodeId = getMatchesStr(targetHtml, regQrcodeId);

			String reaultHtml = targetHtml.replace("<3dModel", "<img");
			reaultHtml = reaultHtml.replace("/>", " onClick=\"show3DModel(event);\" />");
			reaultHtml = "<div class=\"jr_component_content_div\">" + reaultHtml + "</div>";

			String replaceStr = String
					.format("<div qrcode-id='%s' class='jr_component_div " + "jr_component_div_3dmodel'><div class='jr_component_title_div'><img " + "src='jr_source/jr_3dmodel.png'><span class='jy_noselect_span'>3D模型</span><p>%s</p><div" + " class='clear'></div></div>%s<div class=\"%s\"><p>%s</p></div></div>",
							strQrcodeId, name, reaultHtml, getDescClass(desc), desc);

			content = content.replace(matcher.group(0), replaceStr);

		}
		return content;
	}

	/**
	 * <p>
	 * 方法<: parseGroup>(组件组)
	 * </p>
	 * 
	 */
	public static String parseGroup(String content) {
		// Unlike the other rewriters, this pattern spans an opening <jy-group ...> tag, its body
		// and the lazily matched closing tag, so a nested group would end at the first closing
		// tag. The whole span, body included, is replaced.
		String regString = "(?is)<jy-group.*?>.*?</jy-group>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String targetHtml = matcher.group(0);

			String regName = "(?is)name=\"(.*?)\"";
			String groupName = getMatchesStr(targetHtml, regName);
			String regPath = "(?is)file=\"(.*?)\"";
			String groupPath = getMatchesStr(targetHtml, regPath);
			String regDesc = "(?is)desc=\"(.*?)\"";
			String groupDesc = getMatchesStr(targetHtml, regDesc);
			String regQrcodeId = "(?is)qrcode-id=\"(.*?)\"";
			String strQrcodeId = getMatchesStr(targetHtml, regQrcodeId);

			// The group path serves both as the element id and as the first showGroupWidget
			// argument, and the group name is shown as the cell text.
			String replaceStr = String
					.format(" <div class='jr_widget_div jr_widget_div_group' qrcode-id='%s' id='%s'> <div class='jr_widget_title_div'> <IMG src='jr_source/jr_sources.png'/>  <span class='jy_noselect_span'>资源组</span> <div class='clear'></div> </div> <div class='jr_widget_content_div' onClick=\"showGroupWidget(event, '%s', '%s')\">  <p>%s</p>  <img src='jr_source/jr_left_cirle_arrow.png'/>  <div class='clear'></div> </div> <div class=\"%s\">  <p>%s</p>  </div> </div>",
							strQrcodeId, groupPath, groupPath, groupName, groupName, getDescClass(groupDesc), groupDesc);
			content = content.replace(matcher.group(0), replaceStr);
		}
		return content;

	}

	/**
	 * <p>
	 * 方法<: stringByReplacingOccurrencesOfString>(处理关键字)
	 * </p>
	 * 
	 */
	public static String stringByReplacingOccurrencesOfString(String searchText, String content, String mBookId) {
		// Wraps every literal, case-sensitive occurrence of searchText in a highlight span,
		// including any occurrences inside tag attributes.
		return content.replace(searchText, String.format("<span class='cf_search_highlight'>%s</span>", searchText));
	}

	/**
	 * Encrypts every recorded media file again, without looking at ingoreEncryptMediaMap, then
	 * empties decryptMediaMap, whether or not each call succeeded.
	 */
	public static void mediaFlush(String bookId) {
		if (!decryptMediaMap.isEmpty()) {
			Iterator<Map.Entry<String, Integer>> iter = decryptMediaMap.entrySet().iterator();

			while (iter.hasNext()) {
				Map.Entry<String, Integer> entry = iter.next();
				String key = entry.getKey();
				int val = entry.getValue();
				try {
					MediaDecryptUtil.encryptMedia(key, val);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			decryptMediaMap.clear();
		}

	}

	/**
	 * Encrypts recorded files except those in ingoreEncryptMediaMap and removes only the entries
	 * it encrypted. Ignored paths and paths whose encryption threw stay in decryptMediaMap for a
	 * later flush.
	 */
	public static void mediaFlush() {
		if (!decryptMediaMap.isEmpty()) {
			Iterator<Map.Entry<String, Integer>> iter = decryptMediaMap.entrySet().iterator();
			List<String> removeKeys = new ArrayList<>();
			while (iter.hasNext()) {
				Map.Entry<String, Integer> entry = iter.next();
				String key = entry.getKey();
				int val = entry.getValue();
				try {
					if (ingoreEncryptMediaMap.get(key) == null) {// 忽略已下载控件的加密
						MediaDecryptUtil.encryptMedia(key, val);
						removeKeys.add(key);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Removal waits until the loop ends, because removing through the map during iteration
			// would cause ConcurrentModificationException on the next iterator step.
			if (removeKeys.size() > 0) {
				for (String key : removeKeys) {
					decryptMediaMap.remove(key);
				}
			}
		}
	}

	/**
	 * 解密所有已记录的媒体文件
	 */
	public static void decryptVideo() {
		// Decrypts in place every file still recorded in decryptMediaMap, using the stored media
		// type. The map is left as it is, so a later flush can encrypt the same files again.
		if (!decryptMediaMap.isEmpty()) {
			Iterator<Map.Entry<String, Integer>> iter = decryptMediaMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Integer> entry = iter.next();
				String key = entry.getKey();
				int val = entry.getValue();
				try {
					MediaDecryptUtil.decryptMedia(key, val);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * <p>
	 * 方法<: isVideoDownloaded>(判断视频是否已下载)
	 * </p>
	 * 
	 * @return boolean
	 */
	public static boolean isVideoDownloaded(String bookId, String videoPath, boolean isShowConfirm, Activity activity, Handler mHandler) {
		// Returns true when the file exists, or when a download record exists whose status is not
		// 1, 2 or 3. Those queued statuses show a toast and return false, and a null path also
		// returns false.
		if (videoPath != null) {
			// Turns the incoming path into book-relative form: doubled separators collapse, then
			// the rootPath + bookId + separator prefix is removed. With rootPath /r/ and book 7,
			// /r//7/v/a.mp4 becomes v/a.mp4.
			String tempPath = videoPath.replace(File.separator + File.separator, File.separator).replace(ReaderUtil.rootPath + bookId + File.separator, "");
			File file = new File(ReaderUtil.rootPath, bookId + File.separator + tempPath);
			VideoBean bean = DBAdapter.getInstance(BaseApplication.getInstance()).getVideoBeanData(bookId, tempPath);
			if (bean != null || file.exists()) { // 和数据库中比对，可能文件正在下载中
				// Existence alone counts here, whereas changeVideoIdToName also treats an empty
				// file as not downloaded.
				if (file.exists()) { // 已经下载好了
					return true;
				} else if (bean.downLoadStatus == 2 || bean.downLoadStatus == 3 || bean.downLoadStatus == 1) { // 在下载队列中
					// Statuses 1, 2 and 3 are treated as still in the download queue, so the user
					// is told and the method falls through to return false.
					Toast.makeText(activity, activity.getResources().getString(R.string.v_downloading_comfirm), Toast.LENGTH_LONG).show();
				} else { // 数据库中有数据，且不在下载队列中

					return true;
				}
			}
		}
		return false;
	}

	/**
	 * With isShowConfirm the item is queued only after the user confirms in a dialog, where the
	 * path is normalized first. Without it, the path is handed on as given and is compared
	 * directly with each VideoBean path.
	 */
	public static void addVideoToDownloadQueue(String bookId, String videoPath, boolean isShowConfirm, Activity activity) {
		// 如果确定，则加入下载队列
		if (isShowConfirm) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(R.string.v_download_comfirm);
			builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Same normalization as isVideoDownloaded, giving the book-relative path that
					// is compared with each VideoBean's path.
					String tempPath = videoPath.replace(File.separator + File.separator, File.separator).replace(ReaderUtil.rootPath + bookId + File.separator, "");
					addVideoToDownloadQueue(bookId, tempPath, activity);
				}
			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog builderDialog = builder.create();
			builderDialog.show();

		} else {
			addVideoToDownloadQueue(bookId, videoPath, activity);
		}

	}

	private static void addVideoToDownloadQueue(String bookId, String videoPath, Activity activity) {
		// Looks the video up in the list held by the static CatalogFragment.instante, which must
		// be set, matching book id and URL-decoded path; v/a%20b.mp4 matches a bean whose path is
		// v/a b.mp4. If nothing matches, nothing is queued and no message is shown.
		List<VideoBean> videoList = CatalogFragment.instante.getVideoList();
		String s = URLDecoder.decode(videoPath);
		if (videoList != null && videoList.size() > 0) {
			for (VideoBean bean : videoList) {
				if (bookId.equals(bean.serviceBookId) && s.equals(bean.path)) {

					// Status 3 is one of the values isVideoDownloaded treats as queued. The bean
					// is marked checked and not clickable, and its parent node is updated through
					// VideoUtil, before it goes to the download manager.
					bean.downLoadStatus = 3;
					bean.isCheck = true;
					bean.isClickalbe = false;
					VideoUtil.setParentNodeChecked(bean, false);
					DownloadVideoManager.getInstance().addDownLoadToQueue(bean, true);
					Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.v_added_to_queue), Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	}

	/**
	 * 二维码解析
	 * 
	 * @param resultString 扫描得到的原字符串
	 * @param mHandler 接收解析结果的Handler
	 * @param context 调用方的Context
	 */
	public static void qrcodeParse(String resultString, Handler mHandler, Context context) {
		// Decodes a scanned string and routes it. Class codes go to AddToCourse. Other codes
		// either open a book with a local id through mHandler as SCAN_LOAD_ARTICLE, or first ask
		// the server when no local id is found.
		boolean isUrlQrcode = false;
		boolean isAddCalss = false;

		if (!TextUtils.isEmpty(resultString)) {

			String s;
			if (resultString.contains("http://z.publisher.example/z.html?")) {
				s = resultString.replace("http://z.publisher.example/z.html?", "");
				isUrlQrcode = true;
			} else {
				s = resultString.split("#")[0];
			}
			String decryptStr = "";
			try {
				// Invalid Base64 is caught and leaves decryptStr empty, which then reports the
				// code as unsupported.
				decryptStr = new String(Base64.decode(s.getBytes(), Base64.DEFAULT));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(decryptStr)) {
				Toast.makeText(context, context.getString(R.string.scan_not_support), Toast.LENGTH_SHORT).show();
			} else if (decryptStr.startsWith("JY://") || isUrlQrcode) {
				if (decryptStr.startsWith("JY_CLASS_CODE://")) {

					decryptStr = decryptStr.replace("JY_CLASS_CODE://", "");
					isAddCalss = true;
				} else {
					decryptStr = decryptStr.replace("JY://", "");
				}
				if (isAddCalss) {
					// The cast requires context to be an Activity on this path.
					AddToCourse.addToCourse(decryptStr, true, true, (Activity) context);
				} else {
					String eisbn = "";
					String chooseId = "";
					String qrcodeId = "";
					String bookId = "";
					// Two #-separated parts are read as eisbn#qrcodeId. Three parts with "0" in
					// the middle are chooseId#0#qrcodeId, whose book id and eisbn come from
					// MainActivity. Anything else is reported as unsupported.
					String[] decryptArray = decryptStr.split("#");
					if (decryptArray != null && decryptArray.length == 2) {// 普通二维码
						eisbn = decryptArray[0];
						qrcodeId = decryptArray[1];
						bookId = MainActivity.instance.getBookId(eisbn);
					} else if (decryptArray != null && decryptArray.length == 3 && "0".equals(decryptArray[1])) {// 选择题二维码
						chooseId = decryptArray[0];
						qrcodeId = decryptArray[2];
						String[] bookInfos = MainActivity.instance.getBookIdByChooseId(chooseId);
						if (bookInfos == null || bookInfos.length != 2) {
							// An unknown choice id ends here without any message to the user.
							return;
						}
						bookId = bookInfos[0];
						eisbn = bookInfos[1];
					} else {
						Toast.makeText(context, context.getString(R.string.scan_not_support), Toast.LENGTH_SHORT).show();
						return;
					}
					// No local book id: a progress dialog that cannot be cancelled is shown and an
					// access request is queued. It is dismissed on a non-null result, on error, or
					// when building the request throws.
					if (TextUtils.isEmpty(bookId)) {
						final ProgressDialog progressDialog = new ProgressDialog(context);
						progressDialog.setMessage(context.getString(R.string.grant_open_book));
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.setCancelable(false);
						progressDialog.show();
						JSONObject grantOpenBookObj = new JSONObject();
						final List<NameValuePair> param = new ArrayList<NameValuePair>();
						try {
							grantOpenBookObj.put("UserName", DBAdapter.getInstance(context.getApplicationContext()).getUserInfoData().getUserName());
							grantOpenBookObj.put("EISBN", eisbn);
							grantOpenBookObj.put("TopicNo", chooseId);
							grantOpenBookObj.put("deviceinfo", Utils2_1.getDeviceInfo());
							Logg.d("param", "param:" + grantOpenBookObj.toString());
							// The JSON body is AES-encrypted and sent as the single form field
							// named json.
							NameValuePair para = new BasicNameValuePair("json", AESCrypt.getInstance("AES_KEY_16_CHARS").encrypt(grantOpenBookObj.toString()));
							param.add(para);
							// qrcodeId is passed as the last argument. onResult takes the
							// QrcodeBean id from entity.entityObject.
							HttpUtil.AddTaskToQueueHeadWithObject(
									"http://zzhapp.publisher.example/books/zzfw_mobile.zaction?command=grantOpenBook",
									param, BasicConfig.TASK_ID1, null, new TaskEntity.OnResultListener() {

										@Override
										public void onResult(Object result) {

											if (result != null) {
												TaskEntity entity = (TaskEntity) result;
												Logg.d("qrcodeParse", "result:" + entity.outObject);
												try {
													JSONObject obj = new JSONObject((String) entity.outObject);
													// A result of 1 sends the server's book id, eisbn
													// and isresource flag to mHandler as
													// SCAN_LOAD_ARTICLE_REFRESH. Any other value sends
													// SCAN_LOAD_NOT_GRANT with no payload.
													if (obj.getInt("result") == 1) {
														JSONObject dataObj = obj.getJSONObject("data");
														QrcodeBean qrcodeBean = new QrcodeBean();
														qrcodeBean.bookId = dataObj.getString("bookid");
														qrcodeBean.eisbn = dataObj.getString("eisbn");
														qrcodeBean.isResource = dataObj.getString("isresource");
														qrcodeBean.id = (String) entity.entityObject;
														Message msg = new Message();
														msg.what = SCAN_LOAD_ARTICLE_REFRESH;
														msg.obj = qrcodeBean;
														mHandler.sendMessage(msg);
													} else {
														Message msg = new Message();
														msg.what = SCAN_LOAD_NOT_GRANT;
														mHandler.sendMessage(msg);

													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
												// A JSON error skips both messages, but the dialog
												// is still dismissed here.
												progressDialog.dismiss();
											}
										}

										@Override
										public void onError(Object result) {
											Logg.d("qrcodeParse", "result:" + result);
											progressDialog.dismiss();
											Toast.makeText(context, R.string.scan_open_error, Toast.LENGTH_SHORT).show();
										}
									}, qrcodeId);
						} catch (Exception e) {
							e.printStackTrace();
							progressDialog.dismiss();
							Toast.makeText(context, R.string.scan_open_error, Toast.LENGTH_SHORT).show();
						}
					} else {
						// Book known locally: the scan data goes straight to mHandler as
						// SCAN_LOAD_ARTICLE, with no server call and no isResource value.
						QrcodeBean qrcodeBean = new QrcodeBean();
						qrcodeBean.bookId = bookId;
						qrcodeBean.eisbn = eisbn;
						qrcodeBean.id = qrcodeId;
						Message msg = new Message();
						msg.what = SCAN_LOAD_ARTICLE;
						msg.obj = qrcodeBean;
						mHandler.sendMessage(msg);
					}

				}

			} else {
				Toast.makeText(context, context.getString(R.string.scan_not_support), Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Chooses the CSS class of a component's description block. Null or empty text gets the empty
	 * variant, so callers passing "" always receive it.
	 */
	private static String getDescClass(String desc) {
		return TextUtils.isEmpty(desc) ? "jr_component_desc_div_empty" : "jr_component_desc_div";
	}

	/**
	 * 搜索内容字符串生成
	 * 
	 * <p>
	 * 方法<: createStringForSearch>(搜索匹配)
	 * </p>
	 * 
	 * @param content
	 * @param mBookId
	 * @return String
	 */
	public static String createStringForSearch(String content, String mBookId) {
		// Runs the offline rewriters that turn attachments, exercises, tabs, links, mixed areas
		// and tables into visible text for searching. None of these steps decrypts an image file.
		content = changePPTToImage(content, mBookId);
		content = changeDOCToImage(content, mBookId);
		content = changeXLSToImage(content, mBookId);
		content = changePDFToImage(content, mBookId);
		content = changeHTMLToImage(content, mBookId);
		content = parseQuestions(content, mBookId);
		// An empty eisbn with isOnline false keeps every step on local files.
		content = parseTabs(content, mBookId, "", false);
		content = parseLinks(content, mBookId, false);
		// parseTabs runs before parseLinks, so links inside inlined tab fragments are rewritten.
		// This step runs after parseLinks, so links inside mixed areas stay as raw tags.
		content = parsePicTextMixdAreaForSearch(content, mBookId);
		content = parseTable(content, mBookId, "", false);
		return content;
	}

	/**
	 * Inlines mixed-area fragments like the offline branch of parsePicTextMixdArea, but without
	 * reading any image file. Each src gets the same data-URI form, with the relative path where
	 * the image data would go.
	 */
	public static String parsePicTextMixdAreaForSearch(String content, String mBookId) {
		String regString = "(?is)<picTextMixArea\\s+file=\"(.*?)\"\\s*/>";
		Pattern p = Pattern.compile(regString);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			String filePath = matcher.group(1);
			try {
				String fileContent;
				fileContent = getFileContentByPath(filePath, mBookId);
				try {
					String regImgTag = "(?is)<img.*?/>";
					Pattern p2 = Pattern.compile(regImgTag);
					Matcher matcher2 = p2.matcher(fileContent);
					while (matcher2.find()) {
						String srcContent = matcher2.group();
						String regImagePath = "(?is)src=\"(.*?)\"";
						Pattern p1 = Pattern.compile(regImagePath);
						Matcher matcher1 = p1.matcher(srcContent);
						while (matcher1.find()) {
							String imagePath = matcher1.group(1);
							fileContent = fileContent.replace(String.format("src=\"%s\"", imagePath), String.format("src=\"data:img/png;base64,%s\" path=\"%s\"", imagePath, imagePath));

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				content = content.replace(matcher.group(0), fileContent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	/**
	 * 修改common.css中的屏幕宽度断点
	 * 
	 * <p>
	 * 方法<: resetCommonCSS>(重置common)
	 * </p>
	 * 
	 * @param bookId
	 */
	public static void resetCommonCSS(String bookId) {
		// Rewrites the book's jr_source/common.css in place, moving the device-width breakpoint
		// from 767/768 px to 1080/1081 px, so the max-device-width rules now cover devices up to
		// 1080 px wide. A second run changes nothing more, since the old values are gone after the
		// first.
		String cssPath = rootPath + "/" + bookId + "/" + "jr_source/common.css";
		try {
			File file = new File(cssPath);
			if (file != null && file.exists()) {
				String commonCssContent = Utils2_1.getFileContent(file);
				if (!TextUtils.isEmpty(commonCssContent)) {
					commonCssContent = commonCssContent.replace("max-device-width: 767px", "max-device-width: 1080px").replace("min-device-width: 768px", "min-device-width: 1081px");
				}
				// The whole file is written back whether or not the breakpoint text was found.
				FileWriter fw = new FileWriter(cssPath);
				fw.write(commonCssContent, 0, commonCssContent.length());
				fw.flush();
				fw.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * *获取在线阅读路径
	 * 
	 * <p>
	 * 方法<: getOnlineImagePath>(获取路径)
	 * </p>
	 * 
	 * @param isbn
	 * @param imageName
	 * @param imageType
	 * @return String
	 */
	public static String getOnlineImagePath(String isbn, String imageName, int imageType) {
		// Builds a getimage URL whose json parameter is the URL-encoded AES ciphertext of the
		// isbn, the current token, the default source type, the image name and the image type. Any
		// failure returns null.
		String imagePath = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("isbn", isbn);
			obj.put("token", Utils2_1.getToken());
			obj.put("sourcetype", BasicConfig.SOURCE_TYPE_SB);
			obj.put("imagename", imageName);
			obj.put("imagetype", imageType);
			// File.separator serves as the URL path slash here, which is "/" on Android.
			imagePath = "http://bzy.publisher.example/medical/press" + File.separator + "getimage?json=" + URLEncoder.encode(AESCrypt.getInstance("AES_KEY_16_CHARS").encrypt(obj.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imagePath;
	}

	/**
	 * 按指定资源类型获取在线图片路径
	 * 
	 * <p>
	 * 方法<: getOnlineImagePath>(获取路径)
	 * </p>
	 * 
	 * @param isbn
	 * @param imageName
	 * @param imageType
	 * @param sourceType
	 * @return String
	 */
	public static String getOnlineImagePath(String isbn, String imageName, int imageType, String sourceType) {
		// Same URL as the method above, but with the caller's source type in place of the default.
		String imagePath = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("isbn", isbn);
			obj.put("token", Utils2_1.getToken());
			obj.put("sourcetype", sourceType);
			obj.put("imagename", imageName);
			obj.put("imagetype", imageType);
			imagePath = "http://bzy.publisher.example/medical/press" + File.separator + "getimage?json=" + URLEncoder.encode(AESCrypt.getInstance("AES_KEY_16_CHARS").encrypt(obj.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imagePath;
	}

	/**
	 * *获取在线阅读路径
	 * 
	 * <p>
	 * 方法<: getOnlineComponentsUrl>(获取路径)
	 * </p>
	 * 
	 * @param isbn
	 * @param path
	 * @return String
	 */
	public static String getOnlineComponentsUrl(String isbn, String path) {

		// Plain, unencrypted component URL made of the base, the mapped directory for the default
		// source type, the isbn and the relative path. isbn 978X with path v/a.mp4 ends in
		// servicesbook/978X/v/a.mp4.
		return "http://bzy.publisher.example/booksource/" + sourceTypeMap.get(BasicConfig.SOURCE_TYPE_SB) + File.separator + isbn + File.separator + path;
	}

	/**
	 * *获取在线阅读路径
	 * 
	 * <p>
	 * 方法<: getSourceUrl>(地址)
	 * </p>
	 * 
	 * @param isbn
	 * @param path
	 * @return String
	 */
	public static String getSourceUrl(String isbn, String path) {
		// Like getOnlineImagePath, but for any book file and without the token; the path is sent
		// as filepath inside the encrypted JSON.
		String filePath = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("isbn", isbn);
			obj.put("sourcetype", BasicConfig.SOURCE_TYPE_SB);
			obj.put("filepath", path);
			filePath = "http://bzy.publisher.example/medical/press" + File.separator + "getsource?json=" + URLEncoder.encode(AESCrypt.getInstance("AES_KEY_16_CHARS").encrypt(obj.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filePath;
	}

	/**
	 * 下载在线资源
	 * 
	 * <p>
	 * 方法<: downloadServerFile>(下载)
	 * </p>
	 * 
	 * @param mEisbn
	 * @param path
	 * @param mBookId
	 * @param savePath
	 * @return int
	 */
	public static int downloadServerFile(String mEisbn, String path, String mBookId, String savePath) {

		// Saves the resource under onlineTempPath at bookId/savePath and returns the integer
		// result of HttpDownloader.downFile unchanged.
		HttpDownloader httpDownloader = new HttpDownloader();
		int i = httpDownloader.downFile(path, onlineTempPath, mBookId + File.separator + savePath);
		return i;

	}

	/**
	 * *过滤HTML标签
	 * 
	 * <p>
	 * 方法<: FilterSpace>(去除HTML标签)
	 * </p>
	 * 
	 * @param content
	 * @return String
	 */
	public static String FilterSpace(String content) {
		// Removes markup by parsing with Html.fromHtml and keeping its plain text, which also
		// decodes entities such as &amp;. Null becomes an empty string.
		String s;
		if (content == null) {
			s = "";
		} else {
			Spanned result = Html.fromHtml(content);
			s = result.toString();
		}
		return s;
	}

	/**
	 * 判断字符串是否全为数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		// [0-9]* also accepts the empty string, so callers check for emptiness first, as
		// changeImageWidthHeight does. 600 passes, while 600px, -5 and 1.5 do not.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * 暂停时
	 * 
	 * <p>
	 * 方法<: mediaFlushPause>(重新加密已解密的媒体文件)
	 * </p>
	 * 
	 * void
	 */
	public static void mediaFlushPause() {
		// Encrypts every recorded file again without checking ingoreEncryptMediaMap, but keeps the
		// entries in decryptMediaMap, so decryptVideo can decrypt the same files again later.
		if (!decryptMediaMap.isEmpty()) {
			Iterator<Map.Entry<String, Integer>> iter = decryptMediaMap.entrySet().iterator();

			while (iter.hasNext()) {
				Map.Entry<String, Integer> entry = iter.next();
				String key = entry.getKey();
				int val = entry.getValue();
				try {
					MediaDecryptUtil.encryptMedia(key, val);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
}
