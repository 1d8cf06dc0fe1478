/*
 * Checks that ReaderUtil.findFilePathById looks below the pics folder. The id img_1, given without
 * its extension, must match chapter1/img_1.jpg. The result is the path relative to pics, with the
 * subfolder included.
 */
package com.elnelio.reader;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** How a page finds the files of its pictures in the book's pics folder. */
@RunWith(RobolectricTestRunner.class)
public class ReaderUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPictureInASubfolderOfPicsIsFoundWithItsFolder() throws Exception {
        File pics = folder.newFolder("pics");
        new File(pics, "chapter1").mkdirs();
        new File(pics, "chapter1/img_1.jpg").createNewFile();

        assertEquals("chapter1/img_1.jpg", ReaderUtil.findFilePathById("img_1", pics));
    }
}
