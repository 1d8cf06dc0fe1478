/*
 * Collects the paths of files whose names end with a given extension under a directory, optionally
 * descending into subdirectories, and appends them to the caller's list.
 */
package com.obnerio.utils;

import java.io.File;
import java.util.ArrayList;

public class Utils2_1 {


    //搜索扩展名是EXT的所有文件,可以递归搜索。
    public static ArrayList<String> searchFiles(String Path, String EXT, boolean recurse, ArrayList<String> pathArr) {
        // 搜索Path目录下的所有扩展名为EXT的文件，结果存储至pathArr中，recurse-是否递归搜索子目录
        File[] files = new File(Path).listFiles();
        // An unreadable or non-directory path returns null rather than the list.
        if (files == null)
            return null;

        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            // Matching is a case-insensitive suffix check, so EXT "xml" matches both a.XML and
            // dataxml.
            if (f.isFile()) {
                //这是一个文件。
                if ((EXT.toLowerCase())
                        .equals(f.getPath().substring(
                                f.getPath().length() - EXT.length())
                                .toLowerCase())) {
                    pathArr.add(f.getPath());
                }
            } else if (recurse && f.isDirectory())// 还有子目录f
            {
                // 结果直接追加到pathArr中；无法读取的子目录返回null，不能覆盖pathArr
                searchFiles(f.getPath(), EXT, recurse, pathArr);
            }
        }
        // Returns the same list object that was passed in.
        return pathArr;
    }
}
