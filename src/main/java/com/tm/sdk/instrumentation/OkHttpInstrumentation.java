package com.tm.sdk.instrumentation;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;
import com.squareup.okhttp.Request;
import com.tm.sdk.utils.ProxyHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.UnknownHostException;

public class OkHttpInstrumentation {

	private final static String TAG = "OkHttpInstrumentation";

	/**
	 * Applies the current proxy, if any, to the client.
	 *
	 * @param okHttpClient the okHttpClient to apply the new proxy on.
	 */
	private static void applyProxy(OkHttpClient okHttpClient) {
		if (okHttpClient != null) {
			// The returned proxy is not used.
			okHttpClient.getProxy();
			java.net.Proxy proxy = ProxyHelper.getProxy();

			// An existing client proxy is left unchanged when no proxy is current.
			if (proxy != null) {
				okHttpClient.setProxy(proxy);
			}
		}
	}

	/**
	 * Creates a new client using the current proxy, if any.
	 */
	public static OkHttpClient newOkHttpClient()
			throws IOException, UnknownHostException {
		OkHttpClient okHttpClient = new OkHttpClient();
		java.net.Proxy proxy = ProxyHelper.getProxy();

		if (proxy != null) {
			okHttpClient.setProxy(proxy);
		}

		return okHttpClient;
	}

	/**
	 * A null client is skipped by applyProxy but then fails at newCall.
	 */
	public static Call newCall(OkHttpClient okHttpClient, Request request) {
		applyProxy(okHttpClient);

		return okHttpClient.newCall(request);
	}

	public static HttpURLConnection open(OkUrlFactory okUrlFactory, URL url) {
		if (okUrlFactory != null) {
			applyProxy(okUrlFactory.client());
		}

		// A null factory skips the proxy step but then fails here.
		return okUrlFactory.open(url);
	}

}
