package com.obnerio.elearning;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads and extracts downloaded zip packages (courseware, 3D models).
 */
public class MinizipWrapper {

    /**
     * The name of the first entry of the zip at zipPath, or "" when it cannot be read.
     */
    public String getFilenameInZip(String zipPath) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            return entries.hasMoreElements() ? entries.nextElement().getName() : "";
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Extracts every entry of zipPath under outDir. Returns 0 on success, -1 on failure. Only
     * unencrypted zips are read; password is not used.
     */
    public int extractZipNoPassword(String zipPath, String outDir, String password) {
        File root = new File(outDir);
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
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
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
