/*
 * Two network types, Wi-Fi and mobile, with no extra data.
 */
package com.dy.live.common;

/**
 * The kind of network a live setting is meant for.
 */
public enum NetworkStatus {
    NETWORK_TYPE_WIFI, NETWORK_TYPE_MOBILE
}
