/* Stand-in for the tunnel engine of the carrier SDK (com.mato.android.matoid, not served; the real one is a
 * native proxy): whether the device decodes WebP, with its numeric value. */
package com.mato.android.matoid.service.mtunnel.proto;

public enum WebpSupportStatus {
    UNKNOWN(0),
    SUPPORTED(1),
    UNSUPPORTED(2);

    private final int value;

    WebpSupportStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
