package com.lanrenia.welfaresdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the request "data" parameter and the app/init reply, keyed with the appKey:
 * AES/ECB/PKCS5Padding, the key's UTF-8 bytes zero-padded or cut to 16 bytes, Base64 without
 * line breaks.
 */
public class CryptAES {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * The key's UTF-8 bytes are zero-padded or cut to 16, so any appKey gives an AES-128 key. For
     * example, a 20-byte key uses only its first 16 bytes.
     */
    private static SecretKeySpec key(String key) {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }

    /**
     * 加密，失败返回 null
     */
    public static String AES_Encrypt(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(key));
            // NO_WRAP keeps the output on one line, which lets it go straight into the request
            // parameter.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // A null key or text also ends here, because key() and getBytes run inside the try.
            return null;
        }
    }

    /**
     * 解密，失败返回 null
     */
    public static String AES_Decrypt(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(key));
            // Bad Base64, a wrong key or a padding mismatch all end in the catch and return null.
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
