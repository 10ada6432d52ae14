/*
 * Hashes the text with MD5 and writes each of the 16 digest bytes as two hex characters.
 */
package tv.douyu.misc.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string (UTF-8), as 32 lower-case hex digits.
 */
public class MD5 {

    public static String encode(String text) {
        // A null text is hashed as the empty string instead of failing.
        if (text == null) {
            text = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // The mask after the shift drops the sign bits, so a byte of -1 (0xFF) gives 15,
                // the digit 'f', for each half.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must supply both MD5 and UTF-8, so this wrap is not expected to
            // be reached.
            throw new IllegalStateException(e);
        }
    }
}
