/*
 * Checks the AESCrypt helpers of two packages. The first test runs a round trip with the default
 * password. The second shows that a 12-character key is zero-padded to 16 bytes and used for
 * AES/ECB/PKCS5Padding with Base64 output, and that a null key gives no instance. A last test pins
 * the generated id and the text of the app_name string resource.
 */
package com.elnelio.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.Base64;

import com.obnerio.elearning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class AESCryptTest {

    @Test
    public void encryptedTextDecryptsBackWithTheSameKey() throws Exception {
        AESCrypt crypt = AESCrypt.getInstance(AESCrypt.password);
        String secret = crypt.encrypt("{\"UserName\":\"student\"}");
        assertNotEquals("{\"UserName\":\"student\"}", secret);
        assertEquals("{\"UserName\":\"student\"}", crypt.decrypt(secret, true));
    }

    /**
     * Both programs' AESCrypt: the code's own 12-character key ("YOUR_AES_KEY": course PPT and activity links, trial
     * video) is used as it is, the rest of the 16 bytes zero, not swapped for the key of an earlier call; a key that
     * cannot be made gives no instance.
     */
    @Test
    public void aShortKeyIsPaddedWithZerosAndNoEarlierKeyStandsIn() throws Exception {
        // The reference cipher is built with plain javax.crypto, apart from AESCrypt: the key's 12
        // UTF-8 bytes are copied into a 16-byte array, so bytes 12 to 15 are zero. If AESCrypt
        // built its key another way, doFinal would fail on padding or give other text.
        Cipher padded = Cipher.getInstance("AES/ECB/PKCS5Padding");
        padded.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf("YOUR_AES_KEY".getBytes(StandardCharsets.UTF_8), 16), "AES"));
        // An instance with the default password is made first, so the next getInstance call must
        // build a new cipher for its own key and not return the one already made.
        AESCrypt.getInstance(AESCrypt.password);
        String secret = AESCrypt.getInstance("YOUR_AES_KEY").encrypt("{\"ResourceID\":\"r1\"}");
        assertEquals("{\"ResourceID\":\"r1\"}", new String(padded.doFinal(Base64.decode(secret, Base64.DEFAULT)), StandardCharsets.UTF_8));
        com.rw.learning.utils.AESCrypt.getInstance(com.rw.learning.utils.AESCrypt.password);
        secret = com.rw.learning.utils.AESCrypt.getInstance("YOUR_AES_KEY").encrypt("{\"ResourceID\":\"r1\"}");
        assertEquals("{\"ResourceID\":\"r1\"}", new String(padded.doFinal(Base64.decode(secret, Base64.DEFAULT)), StandardCharsets.UTF_8));

        assertNull(AESCrypt.getInstance(null));
        assertNull(com.rw.learning.utils.AESCrypt.getInstance(null));
    }

    @Test
    public void compiledResourcesKeepTheFirstCommitsIds() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0x7f11006e, R.string.app_name);
        assertEquals("E-Learning", context.getString(R.string.app_name));
    }
}
