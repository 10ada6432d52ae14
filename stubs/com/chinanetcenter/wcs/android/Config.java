/* Stand-in for the Wangsu cloud storage upload SDK (com.chinanetcenter.wcs.android, not served): its settings. */
package com.chinanetcenter.wcs.android;

public class Config {

    /** When true, the uploader logs each task change. */
    public static boolean LOG_ENABLED = false;
}
