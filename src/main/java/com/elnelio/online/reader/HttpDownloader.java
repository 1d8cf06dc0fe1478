/*
 * Fetches URLs over HttpURLConnection, either as text or saved to a file. download joins all
 * response lines into one string and returns whatever was read before any error. downFile and
 * downPPTTemplateFile get their stream from getInputStreamFromUrl, hand it to
 * FileUtils.write2SDFromInput and return 0 or -1. The url field is overwritten by each call, so an
 * instance shared between threads holds whichever URL was set last.
 */
package com.elnelio.online.reader;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {
	private URL url = null;
	public String download(String urlStr){
		StringBuffer sb = new StringBuffer();
		BufferedReader buffer = null;
		try{
			url = new URL(urlStr);
			// The connection passes through the instrumentation wrapper before use; the body is
			// decoded with the platform default charset.
			HttpURLConnection urlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			buffer = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			String line;
			// readLine strips line terminators, so a body of "a\nb" comes back as "ab".
			while((line = buffer.readLine()) != null)
				sb.append(line);
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			try{
				buffer.close();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		// On failure the text read so far, possibly empty, is returned rather than null.
		return sb.toString();
	}

	/**
	 * Returns 0 on success and -1 when the stream cannot be opened or the file cannot be written.
	 */
	public int downFile(String urlStr,String path,String fileName){
		InputStream inputStream = null;
		try{
			FileUtils fileUtils = new FileUtils();
			if(fileUtils.isFileExist(path+fileName))
				new File(path+fileName).delete();
			inputStream = getInputStreamFromUrl(urlStr);
			File resultFile = fileUtils.write2SDFromInput(path,fileName,inputStream);
			// The finally block still closes the stream on this early return.
			if(resultFile == null){return -1;}
		}catch (Exception e){
			e.printStackTrace();
			return -1;
		}finally {
			try{
				inputStream.close();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Writes the download to fileName + ".tem" and replaces path + fileName only after the whole
	 * body was written, so a failed download leaves the old file in place. Example: fileName
	 * "a.ppt" is saved as "a.ppt.tem", then renamed to "a.ppt".
	 */
	public int downPPTTemplateFile(String urlStr, String path, String fileName) {
		InputStream inputStream = null;
		try{
			FileUtils fileUtils = new FileUtils();
			inputStream = getInputStreamFromUrl(urlStr);
			File resultFile = fileUtils.write2SDFromInput(path,fileName+".tem",inputStream);
			if(resultFile == null){return -1;}
			File resultFile2 = new File(path+fileName);
			if(fileUtils.isFileExist(path+fileName))
				resultFile2.delete();
			resultFile.renameTo(resultFile2);
		}catch (Exception e){
			e.printStackTrace();
			return -1;
		}finally {
			try{
				inputStream.close();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return 0;
	}
	/**
	 * The caller owns the returned stream and must close it; both download methods do so in their
	 * finally blocks.
	 */
	public InputStream getInputStreamFromUrl(String urlStr) throws MalformedURLException,IOException{
		url = new URL(urlStr);
		HttpURLConnection urlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
		return  urlConnection.getInputStream();
	}
}
