/*
 * Facade that the host app calls: a lazily created singleton that owns one OrderManager and
 * forwards debug-mode, init and status-refresh calls to it. Each public method only logs and
 * delegates, so all state and callbacks live in OrderManager.
 */
package com.unicom.xiaowo;

import android.content.Context;
import android.util.Log;

import com.unicom.xiaowo.inner.order.OrderManager;
import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;

public class IpFlow {

	public static final int DEBUG_MODE_TEST = 1;
	public static final int DEBUG_MODE_RELEASE = 0;
	public static final int DEBUG_MODE_VERBOSE = 1;
	public static final int DEBUG_MODE_OFFLINE = 2;

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static IpFlow instance;
	public OrderManager impl;

	private IpFlow() {
		Log.d("IPflow", "IcSys construct");
		impl = new OrderManager();
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two instances, each with its own
	 * OrderManager and handler.
	 */
	public static synchronized IpFlow getInstance() {
		if (null == instance) {
			instance = new IpFlow();
		}
		return instance;
	}

	private void refreshStatusInternal(Context context, boolean isWoplus) {
		if (impl != null) {
			Log.d("IPflow", "IcSys refreshStatus");
		}
	}

	/**
	 * Returns 0 (release mode) when impl is null, otherwise the mode that OrderManager reads from
	 * its settings.
	 */
	public int getDebugMode(Context context) {
		int result = 0;
		if (impl != null) {
			Log.d("IPflow", "IcSys getDebugMode");
			result = impl.getDebugMode(context);
		}
		return result;
	}

	public void setDebugMode(Context context, int debugMode) {
		if (impl != null) {
			Log.d("IPflow", "IcSys setDebugMode");
			impl.setDebugMode(context, debugMode);
		}
	}

	public void refreshStatus(Context context, int type, int resultCode, String phoneNumber, String idKey) {
		if (impl != null) {
			Log.d("IPflow", "IcSys refreshStatus");
			impl.refreshStatus(context, type, resultCode, phoneNumber, idKey);
		}
	}

	/**
	 * The SdkResult passed here is kept by OrderManager and receives every final result code of
	 * the check, including those from later refreshStatus calls.
	 */
	public void init(Context context, String spid, String appid, String key, final SdkResult result) {
		if (impl != null) {
			Log.d("IPflow", "IcSys init");
			impl.initSdk(context, spid, appid, key, result);
		}
	}

}
