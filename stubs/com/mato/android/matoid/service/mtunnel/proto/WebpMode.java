/* Stand-in for the tunnel engine of the carrier SDK (com.mato.android.matoid, not served; the real one is a
 * native proxy): whether images are turned into WebP. */
package com.mato.android.matoid.service.mtunnel.proto;

public enum WebpMode {
    NONE,
    AUTO
}
