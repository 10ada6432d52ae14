/* Stand-in for the credit SDK's app settings (vendor SDK, not served): the vendor's app id, gateway urls and
 * keys are not served, so every value is empty; the coders then fail to sign (logged and left out) and requests
 * to the empty base url fail as I/O errors, as the callers expect for an unreachable service. */
package com.android.moblie.zmxy.antgroup.creditsdk.util;

public class AppUtil {

    private static String appId = "";
    private static String baseUrl = "";
    private static String serviceUrl = "";
    private static String signKey = "";
    private static String encryptKey = "";

    public static String getAppId() {
        return appId;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getServiceUrl() {
        return serviceUrl;
    }

    /** Base64 PKCS#8 RSA private key that signs the request params. */
    public static String getSignKey() {
        return signKey;
    }

    /** Base64 X.509 RSA public key that encrypts the AES key. */
    public static String getEncryptKey() {
        return encryptKey;
    }
}
