/* Stand-in for the async HTTP client bundled (obfuscated) with the carrier SDK (com.loopj.a.a.a, from
 * android-async-http; not served): the client object the SDK's HTTP helper is set up with. It keeps the
 * connect/read timeout it is given. */
package com.loopj.a.a;

public class a {

    public static final int DEFAULT_TIMEOUT_MS = 10000;

    private int timeout = DEFAULT_TIMEOUT_MS;

    /** Connect and read timeout in milliseconds. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }
}
