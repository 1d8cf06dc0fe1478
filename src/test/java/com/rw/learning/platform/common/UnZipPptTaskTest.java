/*
 * Runs UnZipPptTask synchronously through doInBackground on a zip that is cut short. It expects a
 * result other than success and the zip still in place. ReaderUtil's static pptTempPath is pointed
 * at a temporary folder and restored in finally.
 */
package com.rw.learning.platform.common;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.rw.learning.zengzhi.reader.ReaderUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** A downloaded PPT package without a password, extracted beside its zip. */
@RunWith(RobolectricTestRunner.class)
public class UnZipPptTaskTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aPackageThatCannotBeExtractedIsReportedAndKept() throws Exception {
        String saved = ReaderUtil.pptTempPath;
        ReaderUtil.pptTempPath = tmp.getRoot().getPath();
        try {
            File zip = new File(tmp.newFolder("c1"), "p1.zip");
            // Only the zip local-file signature followed by junk, so extraction fails partway.
            Files.write(zip.toPath(), "PK\3\4 cut short".getBytes());
            assertNotEquals("success", new UnZipPptTask("c1", "p1", null, "PPT", true).doInBackground());
            assertTrue(zip.exists());
        } finally {
            ReaderUtil.pptTempPath = saved;
        }
    }
}
