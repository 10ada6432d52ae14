/* Stand-in for the tunnel engine of the carrier SDK (com.mato.android.matoid, not served; the real one is a
 * native local proxy): the engine is never available here (isAvailable() is false), so the proxy service does
 * not start it. The handler keeps what it is told (settings per slot, headers, modes, the original destination
 * of each local port) and, as a thread, ends when shut down. */
package com.mato.android.matoid.service.mtunnel;

import java.util.HashMap;
import java.util.Map;

public class HttpHandler extends Thread {

    private static final Map<Integer, String> originalDestinations = new HashMap<>();
    private static volatile int handlerFlag;
    private static volatile int cacheLimit;

    private final Map<Integer, byte[]> settings = new HashMap<>();
    private String[] headers = new String[0];
    private volatile boolean shutdown;
    private boolean videoViaProxy;
    private boolean generalMode;
    private int hookLogState;
    private int connectionLimit;

    public HttpHandler() {
        super("HttpHandler");
    }

    /** The native tunnel engine cannot be loaded here. */
    public static boolean isAvailable() {
        return false;
    }

    public static void setHandlerFlag(int flag) {
        handlerFlag = flag;
    }

    public static void setCacheLimit(int limit) {
        cacheLimit = limit;
    }

    /** No connection is ever proxied. */
    public static int getActiveConnections() {
        return 0;
    }

    /** 0: not running. */
    public static int getStatus() {
        return 0;
    }

    public static int getHandlerState() {
        return handlerFlag;
    }

    public static void addOriginalDestAddr(String host, int port, int localPort) {
        synchronized (originalDestinations) {
            originalDestinations.put(localPort, host + ":" + port);
        }
    }

    public static void removeOriginalDestAddr(int localPort) {
        synchronized (originalDestinations) {
            originalDestinations.remove(localPort);
        }
    }

    public synchronized void setSettings(byte[] packed, int slot, boolean reset) {
        if (reset) {
            settings.clear();
        }
        settings.put(slot, packed);
    }

    public synchronized void setHeaders(String[] headers, int count) {
        String[] copy = new String[Math.max(0, Math.min(count, headers.length))];
        System.arraycopy(headers, 0, copy, 0, copy.length);
        this.headers = copy;
    }

    /** Nothing is fetched through a proxy that is not running. */
    public String fetch(String url, String headers, int timeout) {
        return null;
    }

    /** Without the engine an url resolves to itself. */
    public String resolveUrl(String url) {
        return url;
    }

    public synchronized void setVideoViaProxy(boolean viaProxy) {
        this.videoViaProxy = viaProxy;
    }

    public synchronized void setGeneralMode(boolean generalMode) {
        this.generalMode = generalMode;
    }

    public synchronized void setHookLogState(int state) {
        this.hookLogState = state;
    }

    public synchronized void setConnectionLimit(int limit) {
        this.connectionLimit = limit;
    }

    public void refresh(boolean reset) {
        if (reset) {
            synchronized (originalDestinations) {
                originalDestinations.clear();
            }
        }
    }

    public void shutdown() {
        shutdown = true;
        interrupt();
    }

    @Override
    public void run() {
        while (!shutdown) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
