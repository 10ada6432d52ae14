/* Stand-in for the carrier-flow proxy SDK's cipher helper (vendor SDK, not served): encrypt/decrypt are
 * AES/ECB/PKCS5Padding with a 128-bit key made from the MD5 of the key text, Base64 (no wrap) outside;
 * encode() is the Base64 of the UTF-8 text, "" for null. */
package com.tm.sdk.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static SecretKeySpec keyOf(String key) throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8)), "AES");
    }

    public static String encrypt(String key, String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
        return Base64.encodeToString(cipher.doFinal(content.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public static String decrypt(String key, String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
        return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), UTF8);
    }

    public static String encode(String content) {
        if (content == null) {
            return "";
        }
        return Base64.encodeToString(content.getBytes(UTF8), Base64.NO_WRAP);
    }
}
