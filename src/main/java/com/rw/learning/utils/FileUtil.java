package com.rw.learning.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The files of a rich-text document: its editor.html, the zip that is uploaded, clean-up.
 */
public class FileUtil {

    /** Writes the editor's HTML to dir/editor.html (a failure leaves no file, which the upload then lacks). */
    public static void addContent2Editor(String html, String dir) {
        File folder = new File(dir);
        folder.mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(folder, "editor.html")),
                StandardCharsets.UTF_8)) {
            out.write(html);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Zips basePath/fileName (a folder) into basePath/fileName.zip. */
    public static void zipFiles(String basePath, String fileName) throws IOException {
        File folder = new File(basePath, fileName);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(basePath, fileName + ".zip")))) {
            add(zip, folder, "");
        }
    }

    private static void add(ZipOutputStream zip, File file, String prefix) throws IOException {
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        byte[] buf = new byte[8192];
        for (File child : children) {
            if (child.isDirectory()) {
                add(zip, child, prefix + child.getName() + "/");
                continue;
            }
            zip.putNextEntry(new ZipEntry(prefix + child.getName()));
            try (InputStream in = new FileInputStream(child)) {
                for (int n; (n = in.read(buf)) > 0; ) {
                    zip.write(buf, 0, n);
                }
            }
            zip.closeEntry();
        }
    }

    /** Deletes a folder with everything in it; false if something stayed. */
    public static boolean deleteDirectory(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child.getPath());
            }
        }
        return file.delete() || !file.exists();
    }
}
