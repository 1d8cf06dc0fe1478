/*
 * Checks RequestParam's encoding of parameters: a value added with two arguments is stored
 * encrypted and AESCryptStrategy decrypts it back, while a false third argument keeps the value as
 * given. A second test shows that AESCryptStrategy returns null for text encrypted under another
 * key.
 */
package com.elnelio.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.elnelio.common.utils.AESCrypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestParamTest {

    @Test
    public void parametersAreEncryptedUnlessTheCallerSaysNot() {
        RequestParam params = new RequestParam();
        params.addParameter("json", "{\"UserName\":\"student\"}");
        params.addParameter("command", "singleLogin", false);
        String sent = params.getParameter().get("json");
        assertNotEquals("{\"UserName\":\"student\"}", sent);
        assertEquals("{\"UserName\":\"student\"}", new AESCryptStrategy().decrypt(sent, true));
        assertEquals("singleLogin", params.getParameter().get("command"));
    }

    @Test
    public void textOfAnotherKeyDoesNotDecrypt() throws Exception {
        // Sixteen ASCII characters make a full 16-byte AES key, so no padding of the key comes
        // into play.
        String other = AESCrypt.getInstance("ANOTHER_KEY_16_B").encrypt("{\"UserName\":\"student\"}");
        assertNull(new AESCryptStrategy().decrypt(other, true));
    }
}
