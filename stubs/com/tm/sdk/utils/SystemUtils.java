/* Stand-in for the carrier-flow proxy SDK's system helper (vendor SDK, not served): the time in seconds as text,
 * the number of CPU cores, and the total memory in MB (from /proc/meminfo, else the VM's limit). */
package com.tm.sdk.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class SystemUtils {

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static int getCpu() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static int getMemory() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    String kb = line.substring("MemTotal:".length()).replace("kB", "").trim();
                    return (int) (Long.parseLong(kb) / 1024);
                }
            }
        } catch (IOException | NumberFormatException e) {
            // fall through to the VM's limit
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
    }
}
