/* Stand-in for the MD5 helper of the plug-in tool library (tv.douyu.plugintool, not in the tree): getMD5 as
   Utils.signedMd5/concatMd5 call it, the MD5 of the string's UTF-8 bytes as 32 lower-case hex digits. */
package tv.douyu.plugintool;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A null text is hashed as if it were empty, never rejected.
 */
public class MD5 {

    public static String getMD5(String text) {
        if (text == null) {
            text = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
