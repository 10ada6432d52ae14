/*
 * Classifies the device's active network into a name string. No connected network gives "Unknown",
 * Wi-Fi gives "WIFI", and mobile data is named from the TelephonyManager network type. getTypeCode
 * turns the name into 0 to 4, and getReportName merges the 2G names into "2G". Any exception
 * during detection also yields "Unknown".
 */
package com.tm.sdk.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tm.sdk.utils.DeviceInfo;

public final class NetworkType {
	private static int TYPE_UNKNOWN = 0;
	private static int TYPE_WIFI = 1;
	private static int TYPE_2G = 2;
	private static int TYPE_3G = 3;
	private static int TYPE_LTE = 4;

	private String networkType = "Unknown";
	
	private NetworkType(String type){
		this.networkType = type;
	}
	
	public final static NetworkType detect(Context context){
		try {
			final ConnectivityManager connMgr = DeviceInfo.getConnectivityManager(context);
			final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo == null || !networkInfo.isConnected()) {
				return new NetworkType("Unknown");
			}
			final int networkInfoType = networkInfo.getType();
			// 1 and 0 are ConnectivityManager.TYPE_WIFI and TYPE_MOBILE. Any other type, such as
			// Ethernet, leaves the switch and ends at the final "Unknown".
			switch (networkInfoType) {
			case 1:
				return new NetworkType("WIFI");
			case 0:
				String t = "Unknown";
				int netType = DeviceInfo.getTelephonyManager(context).getNetworkType();
				// Codes follow the TelephonyManager NETWORK_TYPE values. Codes not listed, such as
				// 11 or 14, keep "Unknown".
				switch (netType) {
					case 1: t = "GPRS"; break;
					case 2: t = "EDGE"; break;
					case 3: t = "3G"; break;
					case 4: t = "CDMA"; break;
					case 5: t = "3G"; break; // EVDO_0
					case 6: t = "3G"; break; // EVDO_A
					case 7: t = "CDMA"; break; // 1XRTT
					case 8: t = "3G"; break; // HSDPA
					case 9: t = "3G"; break; // HSUPA
					case 10: t = "3G"; break; // HSPA
					case 12: t = "3G"; break; // EvDo Rev. B
					case 15: t = "3G"; break; // HSPA+
					case 13: t = "LTE"; break; // 4g
				}
				return new NetworkType(t);			
			}
		} catch (Exception e) {}
		return new NetworkType("Unknown");
	}

	private static String typeToName(int type){
		switch (type) {
			case 0: return "UNKNOWN";
			case 1: return "WIFI";
			case 2: return "2G";
			case 3: return "3G";
			case 4: return "LTE";
			default:
				return "UNKNOWN";
		}
	}
	
	private static boolean isCellularType(int type){
		switch (type) {
			case 2:
			case 3:
			case 4:
				return true;
			default:
				return false;		
		}
	}

	public final String getType() {
		return this.networkType;
	}

	public final boolean isSameType(NetworkType type) {
		// Compares names, so two 2G technologies such as "EDGE" and "GPRS" count as different. A
		// null argument throws NullPointerException.
		return this.networkType.equals(type.networkType);
	}

	/**
	 * For example, "EDGE", "GPRS" and "CDMA" all give 2, "3G" gives 3, and "Unknown" falls through
	 * to 0.
	 */
	public final int getTypeCode() {
		if (this.networkType.equals("WIFI"))
			return 1;
		if (this.networkType.equals("EDGE")) {
			return 2;
		}
		if (this.networkType.equals("GPRS")) {
			return 2;
		}
		if (this.networkType.equals("CDMA")) {
			return 2;
		}
		if (this.networkType.equals("3G")) {
			return 3;
		}

		if (this.networkType.equals("LTE")) {
			return 4;
		}
		
		return 0;
	}

	public final String getReportName() {
		if ((this.networkType.equals("EDGE")) || (this.networkType.equals("GPRS")) || (this.networkType.equals("CDMA")))
			return "2G";
		return this.networkType;
	}
}
