/*
 * Static helpers that work on files and streams: byte counts become display text, files are read
 * whole or in slices, folders are zipped entry by entry, asset trees are copied out, and file
 * trees are deleted bottom-up. changSizeDisplay also serves the KB and free-space variants. The
 * private copy loop serves both zipping and asset copying. deleteDirectory relies on
 * deleteAllFile.
 */
package com.elnelio.common.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers: sizes for display, reading, chunking, zipping, copying assets and deleting.
 */
public class FileUtils {

    /** The file the rich text editor's HTML is kept in, inside the item's folder. */
    private static final String EDITOR_FILE = "editor.html";

    protected FileUtils() {
    }

    /** A byte count as text in B/KB/MB/GB with one decimal, e.g. 1536 gives "1.5KB". */
    public static String changSizeDisplay(long value, boolean isDisplayUnit) {
        // Zero is handled first so it reads "0B"; the "#.0" pattern below would format it as ".0".
        if (value == 0) {
            return isDisplayUnit ? "0B" : "0";
        }
        String[] units = {"B", "KB", "MB", "GB"};
        double size = value;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB, so 5,242,880 bytes goes
        // to 5120 KB and then to "5.0MB", while 2 TB stays "2048.0GB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        String text = new DecimalFormat("#.0").format(size);
        return isDisplayUnit ? text + units[unit] : text;
    }

    /** As changSizeDisplay, but at least in KB: 512 bytes gives "0.5KB". */
    public static String changSizeDisplayWithKb(long value, boolean isDisplayUnit) {
        if (value >= 1024) {
            return changSizeDisplay(value, isDisplayUnit);
        }
        // The "0.0" pattern keeps the leading zero that "#.0" would drop, so 512 bytes reads
        // "0.5KB" rather than ".5KB".
        String text = new DecimalFormat("0.0").format(value / 1024.0);
        return isDisplayUnit ? text + "KB" : text;
    }

    /** The free space of the shared storage, for display. */
    public static String getSdcardUsableSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return changSizeDisplay(stat.getAvailableBytes(), true);
    }

    /** The app's cache folder on the shared storage, else its internal one. */
    public static String getDiskCachePath(Context context) {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : null;
        return (dir != null ? dir : context.getCacheDir()).getPath();
    }

    /** Up to length bytes of the file from offset; null when it cannot be read. */
    public static byte[] getBlock(long offset, File file, int length) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // An offset at or past the end gives null. The last block may be shorter than length:
            // a 10-byte file read at offset 8 with length 4 gives 2 bytes. Any IOException also
            // ends in null.
            if (offset >= in.length()) {
                return null;
            }
            byte[] block = new byte[(int) Math.min(length, in.length() - offset)];
            in.seek(offset);
            in.readFully(block);
            return block;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getFileContent(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return inputStream2String(in);
        }
    }

    public static String inputStream2String(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // All bytes are collected before one UTF-8 decode, so a character split across two
        // 8192-byte reads stays whole; the caller closes the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Saves the editor's HTML as editor.html in the folder. */
    public static void addContent2Editor(String html, String folder) throws IOException {
        File dir = new File(folder);
        dir.mkdirs();
        // Opening without append replaces any earlier editor.html in the folder.
        try (OutputStream out = new FileOutputStream(new File(dir, EDITOR_FILE))) {
            out.write(html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Zips the files (folders with their content) into zipPath. */
    public static void compress(File[] files, String zipPath) throws IOException {
        // Closing the ZipOutputStream at the end of this block writes the archive's directory. A
        // null array gives an empty archive, and each top-level entry is named after its file
        // only.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            if (files != null) {
                for (File f : files) {
                    compress(f, zip, f.getName());
                }
            }
        }
    }

    private static void compress(File file, ZipOutputStream zip, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // The trailing slash marks a folder entry, so even an empty folder is kept; folder "a"
            // holding "b.txt" gives entries "a/" and "a/b.txt".
            zip.putNextEntry(new ZipEntry(name + "/"));
            zip.closeEntry();
            if (children != null) {
                for (File child : children) {
                    compress(child, zip, name + "/" + child.getName());
                }
            }
            return;
        }
        zip.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            copy(in, zip);
        }
        zip.closeEntry();
    }

    /** Copies an asset file or folder (recursively) to savePath. */
    public static void copyFilesFromAssets(Context context, String assetsPath, String savePath) {
        try {
            // list gives the names inside an asset folder and an empty array for a single file,
            // which is how the two branches tell them apart.
            String[] names = context.getAssets().list(assetsPath);
            if (names != null && names.length > 0) {
                new File(savePath).mkdirs();
                for (String name : names) {
                    copyFilesFromAssets(context, assetsPath + "/" + name, savePath + "/" + name);
                }
            } else {
                File target = new File(savePath);
                if (target.getParentFile() != null) {
                    target.getParentFile().mkdirs();
                }
                try (InputStream in = context.getAssets().open(assetsPath);
                     OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
            }
        } catch (IOException e) {
            // An IOException ends only the copy of this path and is printed; a parent call goes on
            // with its remaining names.
            e.printStackTrace();
        }
    }

    /**
     * Neither stream is closed here, which lets compress keep adding entries to the same zip.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    /** Deletes the file or folder with everything in it. */
    public static void deleteAllFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete fails on a folder that still has content;
        // for a plain file, only its own delete is tried.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteAllFile(child);
            }
        }
        file.delete();
    }

    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        deleteAllFile(dir);
        // Reports whether the path is gone, so a path that never existed also gives true.
        return !dir.exists();
    }
}
