package com.common.download.unzip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * The archive helper of com.elnelio.common.utils.ZipUtils, with the unzip of a downloaded book
 * that its thread can stop. Archives made on Chinese Windows name their entries in GBK rather than
 * UTF-8, so GBK is tried when UTF-8 names do not decode.
 */
public class ZipUtils extends com.elnelio.common.utils.ZipUtils {

    private ZipUtils() {
    }

    /**
     * Unpacks zipFile into folderPath (created when missing). It stops early, leaving what is
     * written so far, once worker (may be null) is interrupted.
     */
    public static void upZipFile(File zipFile, String folderPath, Thread worker) throws IOException {
        ZipFile zf = null;
        try {
            zf = new ZipFile(zipFile);
            for (Enumeration<? extends ZipEntry> e = zf.entries(); e.hasMoreElements(); ) {
                e.nextElement();
            }
        } catch (IllegalArgumentException | ZipException badNames) {
            if (zf != null) {
                zf.close();
            }
            zf = new ZipFile(zipFile, Charset.forName("GBK"));
        }
        try {
            File root = new File(folderPath);
            root.mkdirs();
            byte[] buffer = new byte[8192];
            for (Enumeration<? extends ZipEntry> e = zf.entries(); e.hasMoreElements(); ) {
                if (worker != null && worker.isInterrupted()) {
                    return;
                }
                ZipEntry entry = e.nextElement();
                File out = new File(root, entry.getName());
                String rootPath = root.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                if (!outPath.equals(rootPath) && !outPath.startsWith(rootPath + File.separator)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zf.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
            }
        } finally {
            zf.close();
        }
    }
}
