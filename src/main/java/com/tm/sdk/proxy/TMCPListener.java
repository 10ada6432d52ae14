package com.tm.sdk.proxy;

/**
 * Callback interface for proxy detection and WSPX events.
 */
public interface TMCPListener {
    /**
     * Called with the result of a proxy detection.
     *
     * @param detected true if a proxy was found
     */
    void onProxyDetected(boolean detected);

    /**
     * Called with a WSPX event string.
     *
     * @param state the event
     */
    void onWspxEventCallback(String state);
}
