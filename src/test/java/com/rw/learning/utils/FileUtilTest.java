/*
 * Builds an editor folder with FileUtil.addContent2Editor, adds a picture under its img folder,
 * zips it with FileUtil.zipFiles and deletes it with deleteDirectory, all inside a JUnit temporary
 * folder. The zip must sit beside the folder as u1.zip. It must hold exactly editor.html and
 * img/a.jpg, and keep the HTML text intact as UTF-8.
 */
package com.rw.learning.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** The package that a rich-text activity uploads: its folder zipped beside it, then cleaned up. */
public class FileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void editorFolderIsZippedWithItsPicturesAndDeleted() throws Exception {
        String base = tmp.getRoot().getPath();
        FileUtil.addContent2Editor("<p>讨论</p>", base + File.separator + "u1");
        File pics = new File(base, "u1/img");
        // mkdirs returns true only if it creates img, so addContent2Editor is expected not to have
        // made that folder.
        assertTrue(pics.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(pics, "a.jpg"))) {
            out.write(new byte[]{1, 2, 3});
        }

        FileUtil.zipFiles(base, "u1");

        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(new File(base, "u1.zip"))) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                names.add(e.getName());
            }
            assertEquals("<p>讨论</p>", new String(zip.getInputStream(zip.getEntry("editor.html")).readAllBytes(),
                    StandardCharsets.UTF_8));
        }
        // Sorted so the check does not depend on the order in which zipFiles writes the entries.
        names.sort(null);
        assertEquals("[editor.html, img/a.jpg]", names.toString());
        // deleteDirectory must report true and leave no u1 folder; the zip beside it is not
        // checked.
        assertTrue(FileUtil.deleteDirectory(base + File.separator + "u1"));
        assertFalse(new File(base, "u1").exists());
    }
}
