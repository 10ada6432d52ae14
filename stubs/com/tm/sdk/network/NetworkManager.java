/* Stand-in for the carrier-flow proxy SDK's network settings store (vendor SDK, not served): five slots of
 * per-network settings (0 unknown, 1 wifi, 2 2G, 3 3G, 4 LTE) and the settings common to all, at the SDK's
 * defaults. The extra header is the one last set on the slots. */
package com.tm.sdk.network;

public class NetworkManager {

    private static final int SLOTS = 5;

    private final NetworkSettings[] settings = new NetworkSettings[SLOTS];

    public NetworkManager() {
        for (int i = 0; i < SLOTS; i++) {
            settings[i] = new NetworkSettings();
        }
    }

    /** The settings of a slot, or null for an unknown slot. */
    public NetworkSettings getSettings(int type) {
        return type >= 0 && type < SLOTS ? settings[type] : null;
    }

    public int getLogLevel() {
        return 0;
    }

    public String getDnsServer() {
        return "";
    }

    public String getDnsBackup() {
        return "";
    }

    public int getConnectTimeout() {
        return 10000;
    }

    public int getReadTimeout() {
        return 30000;
    }

    public int getImageQuality() {
        return 0;
    }

    public int getImageMaxSize() {
        return 0;
    }

    public int getCacheSize() {
        return 0;
    }

    public String getUserAgent() {
        return System.getProperty("http.agent", "");
    }

    public int getVideoQuality() {
        return 0;
    }

    public int getVersionCode() {
        return 1;
    }

    public boolean isExifRemoved() {
        return false;
    }

    public boolean isPrefetchEnabled() {
        return false;
    }

    public String getExtraHeader() {
        return settings[0].getExtraHeader();
    }
}
