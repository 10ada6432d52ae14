/* Stand-in for the carrier-flow proxy SDK's traffic statistics store (vendor SDK, not served): the app only
 * hands the type around (ProxyBackend.getTrafficInfo), so it declares nothing. */
package com.tm.sdk.report;

public class StatsStore {
}
