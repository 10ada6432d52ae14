/*
 * Wrappers for four WebView load calls. Each calls ProxyHelper.prepareWebView and then passes its
 * arguments unchanged to the matching WebView method.
 */
package com.tm.sdk.instrumentation;

import android.webkit.WebView;

import com.tm.sdk.utils.ProxyHelper;

import java.util.Map;

public class WebviewInstrumentation {
	
	/**
	 * prepareWebView takes no arguments, so it acts on state shared across WebViews rather than on
	 * this instance. It runs again on every load.
	 */
	public static void loadData(WebView webView, String data, String mimeType, String encoding)
	{
		// With a null WebView the preparation is skipped, and the delegated call below then throws
		// NullPointerException.
		if (webView != null)
		{
			ProxyHelper.prepareWebView();
		}
		
		webView.loadData(data, mimeType, encoding);
	}
	
	public static void loadDataWithBaseURL(WebView webView, String baseUrl, String data, String mimeType, String encoding, String historyUrl)
	{
		if (webView != null)
		{
			ProxyHelper.prepareWebView();
		}
		
		webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}
	
	public static void loadUrl(WebView webView, String url)
	{
		if (webView != null)
		{
			ProxyHelper.prepareWebView();
		}
		
		webView.loadUrl(url);
	}
	
	/**
	 * The extra headers map is passed through unchanged; the proxy preparation does not touch it.
	 */
	public static void loadUrl(WebView webView, String url, Map<String, String> additionalHttpHeaders)
	{
		if (webView != null)
		{
			ProxyHelper.prepareWebView();
		}
		
		webView.loadUrl(url, additionalHttpHeaders);
	}
}
