package com.elnelio.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.database.LocalStoreTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The reader's decrypted-video paths are kept per user until the file is encrypted again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class EncryptPathTest {

    @Test
    public void aPathIsKeptUntilDeleted() throws Exception {
        LocalStoreTest.resetSingletons();
        LocalStoreTest.login();
        Field f = DBAdapter.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        DBAdapter db = DBAdapter.getInstance(BaseApplication.getInstance());

        db.saveEncryptPath("/books/101/video/1.mp4", 1);
        assertEquals("/books/101/video/1.mp4", db.getEncryptVideoPaths().get(0).path);
        db.deleteEncryPath("/books/101/video/1.mp4");
        assertTrue(db.getEncryptVideoPaths().isEmpty());
    }
}
