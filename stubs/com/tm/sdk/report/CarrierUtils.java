/* Stand-in for the carrier-flow proxy SDK's carrier helper (vendor SDK, not served): the Chinese carriers by
 * their MCC+MNC code (the start of an IMSI or SIM operator code). getCurrent() is the carrier of the SIM that the
 * proxy backend reports, UNKNOWN without one. */
package com.tm.sdk.report;

import com.tm.sdk.proxy.ProxyManager;

public enum CarrierUtils {
    CHINA_MOBILE("ChinaMobile", "中国移动"),
    CHINA_UNICOM("ChinaUnicom", "中国联通"),
    CHINA_TELECOM("ChinaTelecom", "中国电信"),
    UNKNOWN("Unknown", "未知");

    private final String name;
    private final String operatorName;

    CarrierUtils(String name, String operatorName) {
        this.name = name;
        this.operatorName = operatorName;
    }

    public String getName() {
        return name;
    }

    static CarrierUtils of(String code) {
        if (code == null) {
            return UNKNOWN;
        }
        if (code.startsWith("46000") || code.startsWith("46002") || code.startsWith("46007")
                || code.startsWith("46008")) {
            return CHINA_MOBILE;
        }
        if (code.startsWith("46001") || code.startsWith("46006") || code.startsWith("46009")) {
            return CHINA_UNICOM;
        }
        if (code.startsWith("46003") || code.startsWith("46005") || code.startsWith("46011")) {
            return CHINA_TELECOM;
        }
        return UNKNOWN;
    }

    /** The carrier's name for an IMSI. */
    public static String getCarrier(String imsi) {
        return of(imsi).getName();
    }

    /** The carrier's display name for an operator code. */
    public static String getOperatorName(String operatorCode) {
        return of(operatorCode).operatorName;
    }

    public static CarrierUtils getCurrent() {
        DeviceInfo sim = ProxyManager.getSimInfo();
        return sim == null ? UNKNOWN : of(sim.getOperator());
    }
}
