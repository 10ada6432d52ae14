/* Stand-in for the carrier-flow proxy SDK's event listener type (vendor SDK, not served): the app only keeps a
 * reference (Proxy.setTMEventListener), so it declares nothing. */
package com.tm.sdk.proxy;

public interface TMEventListener {
}
