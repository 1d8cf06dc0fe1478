/*
 * Checks AESUtil.encrypt against a separate AES-GCM decryption written here with the JDK Cipher
 * API, and checks how it handles empty and null input.
 */
package com.tortetec.exam_android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The answers sent with saveAnswerFlow/submitExamFromApp are AES-GCM: IV first, then cipher text. */
@RunWith(RobolectricTestRunner.class)
public class AESUtilTest {

    private static String decrypt(String text) throws Exception {
        // The Base64 text splits into a 12-byte IV followed by the cipher text with its tag.
        byte[] all = java.util.Base64.getDecoder().decode(text);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        // The key is the UTF-8 bytes of the literal here, which must match the key AESUtil
        // encrypts with; the tag is 128 bits.
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("REPLACE_WITH_KEY".getBytes(StandardCharsets.UTF_8), "AES"),
                new GCMParameterSpec(128, Arrays.copyOf(all, 12)));
        // Decrypts only the bytes after the IV; doFinal also checks the tag, so any changed byte
        // makes it throw.
        return new String(c.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
    }

    @Test
    public void answersDecryptWithTheKeyAndNeverRepeat() throws Exception {
        String json = "{\"examStudentId\":\"7\",\"answer\":[\"A\"]}";
        String first = AESUtil.encrypt(json);
        assertEquals(json, decrypt(first));
        // A second encryption of the same text differs from the first, so each call must use a new
        // IV.
        assertNotEquals(first, AESUtil.encrypt(json));
    }

    @Test
    public void emptyInputGivesEmptyText() {
        // Both empty and null input give an empty string, not an encrypted empty payload.
        assertEquals("", AESUtil.encrypt(""));
        assertEquals("", AESUtil.encrypt(null));
    }
}
