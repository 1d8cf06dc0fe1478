package com.rw.learning.zengzhi.online.reader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Every call overwrites the url field, so one instance should not be shared across threads.
 */
public class HttpDownloader {
	private URL url = null;

	/**
	 * 下载URL对应的文本内容
	 * 
	 * @param urlStr
	 * @return 文本内容，各行直接拼接
	 */
	public String download(String urlStr) {
		// readLine drops line terminators, so lines are joined with no newline between them.
		StringBuffer sb = new StringBuffer();

		BufferedReader buff = null;
		try {
			url = new URL(urlStr);

			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();

			// InputStreamReader uses the platform default charset.
			buff = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));

			String line = null;
			while ((line = buff.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				buff.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}
		// On failure this returns an empty string, never the part read before it.
		return sb.toString();
	}

	/**
	 * 下载文件
	 * 
	 * @param urlStr
	 *            下载地址
	 * @param path
	 *            保存目录
	 * @param fileName
	 *            文件名
	 * @return 0 成功，-1 失败
	 */
	public int downFile(String urlStr, String path, String fileName) {
		InputStream inputStream = null;
		File resultFile = null;
		try {
			FileUtils fileUtils = new FileUtils();

			if (fileUtils.isFileExist(path + fileName)) {
				File fild = new File(path + fileName);
				fild.delete();
			}
			inputStream = getInputStreamFromUrl(urlStr);
			resultFile = fileUtils.write2SDFromInput(path, fileName,
					inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		// -1 when the file was never created or the transfer broke midway.
		if (resultFile == null) {
			return -1;
		}
		return 0;
	}

	/**
	 * The caller owns the returned stream and must close it.
	 */
	public InputStream getInputStreamFromUrl(String urlStr)
			throws MalformedURLException, IOException {
		url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		InputStream inputStream = urlConn.getInputStream();
		return inputStream;
	}

}
