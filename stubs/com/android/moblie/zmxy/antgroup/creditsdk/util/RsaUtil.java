/* Stand-in for the credit SDK's RSA helper (vendor SDK, not served): sign() is SHA1withRSA with a Base64
 * PKCS#8 private key, encrypt() is RSA/ECB/PKCS1Padding with a Base64 X.509 public key; results are Base64. */
package com.android.moblie.zmxy.antgroup.creditsdk.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String sign(String content, String privateKey) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key);
        signature.update(content.getBytes(UTF8));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    public static String encrypt(String content, String publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(content.getBytes(UTF8)), Base64.NO_WRAP);
    }
}
