/*
 * Checks two storage helpers under BaseApplication. A value written through the common
 * PreferenceUtil is read by the unity package's PreferenceUtil, then removed. DirectoryUtil makes
 * a named folder inside a folder called elnelio, and resolves a relative path against a root only
 * once the file exists.
 */
package com.elnelio.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elnelio.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PreferenceDirectoryTest {

    @Test
    public void settingsAreSharedWithTheReaderAndCanBeRemoved() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtil preferences = PreferenceUtil.getInstance(app);
        preferences.putString("Token", "t-1");
        assertEquals("t-1", com.elnelio.unity.PreferenceUtil.getInstance(app).getString("Token", null));
        preferences.remove("Token");
        assertNull(preferences.getString("Token", null));
    }

    @Test
    public void downloadedFilesAreFoundInTheAppFolderOnly() throws Exception {
        File temp = DirectoryUtil.getInstance().getCustomDirectory("TEMP");
        assertTrue(temp.isDirectory());
        assertEquals("elnelio", temp.getParentFile().getName());
        String root = temp.getAbsolutePath();
        // Before the book folder exists, the lookup gives null, not a File for a path that is not
        // there.
        assertNull(DirectoryUtil.getInstance().getFileByPath(root, "/101/video.xml"));
        File book = new File(root, "101");
        book.mkdirs();
        new File(book, "video.xml").createNewFile();
        assertEquals(new File(book, "video.xml"), DirectoryUtil.getInstance().getFileByPath(root, "/101/video.xml"));
    }
}
