package com.rw.learning.zengzhi.online.reader;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD卡文件操作工具
 */
public class FileUtils {
	private String SDPATH;

	public FileUtils() {
		// The trailing "/" lets isFileExist append a relative name directly.
		SDPATH = Environment.getExternalStorageDirectory() + "/";
	}

	public String getSDPATH() {
		return SDPATH;
	}

	/**
	 * 创建文件，已存在时先删除
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 新建的文件
	 */
	public File creatSDFile(String filePath) throws IOException {
		// An existing file is deleted and recreated, so writing always starts from an empty file.
		File file = new File(filePath);
		if (file.exists())
			file.delete();
		creatSDDir(file);
		file.createNewFile();
		return file;
	}

	/**
	 * 创建文件所需的上级目录
	 */
	public void creatSDDir(File file) {
		// Creates every missing ancestor before the file itself is created.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
			creatSDDir(file.getParentFile());
		}
		if (file.isDirectory() && !file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * 判断SD卡根目录下的文件是否存在
	 * 
	 * @param fileName
	 *            相对于SD卡根目录的路径
	 * @return 是否存在
	 */
	public boolean isFileExist(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	/**
	 * 将输入流写入文件
	 * 
	 * @param path
	 *            目录
	 * @param fileName
	 *            文件名
	 * @param input
	 *            输入流
	 * @return File
	 */
	public File write2SDFromInput(String path, String fileName, InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			// path and fileName are joined without a separator, so path must end with one, e.g.
			// "books/" + "a.txt".
			file = creatSDFile(path + fileName);
			output = new FileOutputStream(file);
			// Copies in 4 KB chunks until read returns -1.
			byte[] buffer = new byte[4 * 1024];
			int temp;
			while ((temp = input.read(buffer)) != -1) {
				output.write(buffer, 0, temp);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		} finally {
			try {
				output.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		// Null if the file could not be created or the copy failed partway.
		return file;
	}

}
