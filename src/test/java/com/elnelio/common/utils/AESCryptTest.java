package com.elnelio.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.obnerio.elearning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AESCryptTest {

    @Test
    public void encryptedTextDecryptsBackWithTheSameKey() throws Exception {
        AESCrypt crypt = AESCrypt.getInstance(AESCrypt.password);
        String secret = crypt.encrypt("{\"UserName\":\"student\"}");
        assertNotEquals("{\"UserName\":\"student\"}", secret);
        assertEquals("{\"UserName\":\"student\"}", crypt.decrypt(secret, true));
    }

    @Test
    public void compiledResourcesKeepTheFirstCommitsIds() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0x7f11006e, R.string.app_name);
        assertEquals("E-Learning", context.getString(R.string.app_name));
    }
}
