/*
 * Checks that ZipUtils.unzip stores a downloaded bank in the local paper database even when the
 * zip lists its images folder after paper.json. The zip is built in a temporary folder and named
 * after a fresh bank id. The result is checked through SubjectService.findPaperById.
 */
package com.tortetec.exam_android.utils;

import static org.junit.Assert.assertTrue;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.baseadapter.SubjectService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The unzip of a downloaded question bank into the local paper database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ZipUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipStoresABankWhoseImagesFolderComesAfterItsJson() throws Exception {
        // The nanoTime suffix gives a bank id that no earlier run has stored.
        String bank = "b" + System.nanoTime(); // the local paper database outlives a test
        // The zip's name without .zip is the bank id that the lookup below asks for.
        File zip = new File(tmp.getRoot(), bank + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // paper.json holds a data array with one Choice question.
            out.putNextEntry(new ZipEntry("paper.json"));
            out.write("{\"data\":[{\"id\":\"q1\",\"name\":\"1+1=?\",\"type\":\"Choice\"}]}".getBytes(StandardCharsets.UTF_8));
            // The image entry comes after the JSON entry, which is the order under test.
            out.putNextEntry(new ZipEntry("images/q1.png"));
            out.write(new byte[]{1, 2, 3});
        }
        // Unzips into an out folder under the temporary root.
        ZipUtils.unzip(zip, new File(tmp.getRoot(), "out").getPath());
        // findPaperById answers true once the bank's paper is stored.
        assertTrue(new SubjectService().findPaperById(bank));
    }
}
