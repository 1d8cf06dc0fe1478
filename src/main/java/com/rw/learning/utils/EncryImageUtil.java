/*
 * Restores a stored file: decryptLocalFile copies it beside the original via copySdcardFile,
 * inverts the bits of its first 2048 bytes in place with encryptDown, then appends the zrid bytes
 * to its end. Each restored path goes into the shared static decryptResources list.
 */
package com.rw.learning.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class EncryImageUtil {
	public static List<String> decryptResources = new ArrayList<String>();
	public static String KEY = "_com_example_key";
	public static boolean decryptLocalFile(String zrid, String path) {
		boolean result = false;
		String decryFileName   = "";
		try {
			// The output path drops everything from the last ".i", so "x/page.png.i" becomes
			// "x/page.png"; a path without ".i" throws here and the method returns false.
			decryFileName = path.substring(0, path.lastIndexOf(".i") );
			// 如果还没有解密就解密，并且加入list
			RandomAccessFile raf = null;
			File decryFile = new File(decryFileName);
			// An existing output file is taken as already restored and is recorded again without
			// being checked, so the list can hold duplicates.
			if( decryFile.exists() ){
				decryptResources.add(decryFileName);
				return true;
			}
			//copy到本地
			if( !copySdcardFile(path, decryFileName) ) return false;
			raf = new RandomAccessFile(decryFileName, "rw");
			try {
			// 读取文件头
			raf.seek(0);
			byte[] headByte = new byte[2048];
			// headLen is the number of bytes actually read, under 2048 for short files and -1 for
			// an empty one; only that many inverted bytes are written back.
			int headLen = raf.read(headByte);
			byte[] newHeadByte = encryptDown(headByte );
			raf.seek(0);
			if(null != newHeadByte && headLen > 0){
				raf.write( newHeadByte, 0, headLen );
			}
			raf.seek( raf.length());
			raf.write(zrid.getBytes());
			} finally {
				raf.close();
			}
			decryptResources.add(decryFileName);
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception  e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解密
	 * @param bytes
	 * @return
	 */
	private static byte[] encryptDown( byte[] bytes ){
		try {
			for( int i = 0;i < bytes.length; i++ ){
				// XOR with all ones inverts every bit of the byte, e.g. 0x0F becomes 0xF0, and
				// applying it again restores the value.
				bytes[i] = (byte) (bytes[i] ^ 0xFFFFFFFF );
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return bytes;
	}

	private static boolean copySdcardFile(String fromFile, String toFile) {
		InputStream fosfrom = null;
		OutputStream fosto = null;
		try {
			fosfrom = new FileInputStream(fromFile);
			fosto = new FileOutputStream(toFile);
			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
			fosfrom.close();
			fosto.close();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			closeQuietly(fosfrom);
			closeQuietly(fosto);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
