/* Stand-in for the credit SDK's AES helper (vendor SDK, not served): AES/CBC/PKCS5Padding with a random
 * 128-bit key made once per process; text in and out is Base64 (the IV goes in front of the cipher text).
 * getKey() gives the key as Base64 for RsaUtil.encrypt. */
package com.android.moblie.zmxy.antgroup.creditsdk.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static byte[] key;

    private static synchronized byte[] key() {
        if (key == null) {
            key = new byte[16];
            RANDOM.nextBytes(key);
        }
        return key;
    }

    public static String getKey() {
        return Base64.encodeToString(key(), Base64.NO_WRAP);
    }

    public static String encrypt(String plain) throws Exception {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(UTF8));
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String encoded) throws Exception {
        byte[] in = Base64.decode(encoded, Base64.NO_WRAP);
        if (in.length < 16) {
            throw new IllegalArgumentException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), UTF8);
    }
}
