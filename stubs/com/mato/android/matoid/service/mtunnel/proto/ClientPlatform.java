/* Stand-in for the tunnel engine of the carrier SDK (com.mato.android.matoid, not served; the real one is a
 * native proxy): the client platform in the settings. */
package com.mato.android.matoid.service.mtunnel.proto;

public enum ClientPlatform {
    ANDROID
}
