/*
 * Writes an input stream into a file on the device, recreating the file and any missing parent
 * directories first. write2SDFromInput calls creatSDFile, which deletes an existing file, has
 * creatSDDir build the parent chain and creates an empty file, then copies in 4 KB blocks. SDPATH,
 * the external storage root, is prefixed only by isFileExist; creatSDFile uses its name as given.
 */
package com.elnelio.online.reader;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	private String SDPATH;

	public FileUtils(){
		this.SDPATH = Environment.getExternalStorageDirectory() + "/";
	}
	
	public String getSDPATH() {
		return this.SDPATH;
	}

	public File creatSDFile(String fileName) throws IOException {
        File file = new File(fileName);
        // An existing file is removed so that createNewFile below makes a fresh, empty one.
        if(file.exists()) file.delete();
        
        creatSDDir(file);
        file.createNewFile();
        return file;
	}

	public void creatSDDir(File file) {
		// mkdirs creates every missing ancestor, so the recursive call then finds its parent
		// present and stops.
		if (!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
			creatSDDir(file.getParentFile());
		}
		if(file.isDirectory()){
			if(!file.exists()) file.mkdirs();
		}
	}

	public boolean isFileExist(String fileName){
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	/**
	 * path and fileName are joined with no separator, so path must end with "/". Returns null
	 * when the file could not be created or written.
	 */
	public File write2SDFromInput(String path, String fileName, InputStream input){
		File file = null;
		OutputStream output = null;
		try{
			file = creatSDFile(path+fileName);
			output = new FileOutputStream(file);
			// read returns -1 at end of stream, and only the count actually read is written.
			byte[] buffer = new byte[1024*4];
			int temp;
			while ((temp = input.read(buffer)) != -1){
				output.write(buffer,0,temp);
			}
			output.flush();
		}catch (Exception e) {
			e.printStackTrace();
			// A null result is how downFile and downPPTTemplateFile detect failure.
			file = null;
		}finally{
			try{
				output.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return file;
	}
}
