/*
 * Two independent static helpers with no shared state: a connectivity check and an address
 * normaliser for image loading.
 */
package com.evmeto.dputils.NetUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state and image address helpers.
 */
public class NetUtil {

    /** True when a network is connected (or connecting). */
    public static boolean isNetworkAvailable(Context context) {
        // A missing context or connectivity service is treated as offline instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * An address as an image loader takes it: null becomes "", a scheme-relative "//host/..."
     * gets "http:" and a bare "host/..." gets "http://".
     */
    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        String trimmed = url.trim();
        if (trimmed.length() == 0 || trimmed.contains("://")) {
            return trimmed;
        }
        if (trimmed.startsWith("//")) {
            return "http:" + trimmed;
        }
        if (trimmed.startsWith("/")) {
            return trimmed;
        }
        return "http://" + trimmed;
    }
}
