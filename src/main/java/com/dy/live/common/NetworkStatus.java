package com.dy.live.common;


public enum NetworkStatus {
    NETWORK_TYPE_WIFI, NETWORK_TYPE_MOBILE
}
