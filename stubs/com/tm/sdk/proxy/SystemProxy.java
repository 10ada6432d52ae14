/* Stand-in for the carrier-flow proxy SDK's system proxy switch (vendor SDK, not served): apply() sets the JVM's
 * http/https proxy properties (which the platform's network stack and WebView read), keeping the earlier values
 * for restore(). */
package com.tm.sdk.proxy;

public class SystemProxy {

    private static final String[] KEYS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
    private static String[] saved;

    public static synchronized void apply(String host, int port) {
        if (saved == null) {
            saved = new String[KEYS.length];
            for (int i = 0; i < KEYS.length; i++) {
                saved[i] = System.getProperty(KEYS[i]);
            }
        }
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", String.valueOf(port));
    }

    public static synchronized void restore() {
        if (saved == null) {
            return;
        }
        for (int i = 0; i < KEYS.length; i++) {
            if (saved[i] == null) {
                System.clearProperty(KEYS[i]);
            } else {
                System.setProperty(KEYS[i], saved[i]);
            }
        }
        saved = null;
    }
}
