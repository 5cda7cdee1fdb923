// Server side of the app's AESSafe.desDecrypt: DES/ECB/PKCS5Padding with the app's 8-byte key
// (res/values/strings.xml secretkey), Base64 text. Used by the video area for stream addresses.
package com.gallavik.stub;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {
    static final String KEY = "jnb2026k";

    private Crypto() {}

    public static String encrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DES"));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
