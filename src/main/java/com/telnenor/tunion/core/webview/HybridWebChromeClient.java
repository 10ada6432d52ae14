/*
 * Intercepts JavaScript prompt dialogs whose default value is one of two fixed markers, answering
 * them with an empty string instead of showing a dialog.
 */
package com.telnenor.tunion.core.webview;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class HybridWebChromeClient extends WebChromeClient {
    private static final String TAG = HybridWebChromeClient.class.getSimpleName();
    
    public WebChromeClient delegate = null;

	private static boolean sAtLeastKitKat = Build.VERSION.SDK_INT >= 19;

	@Override
	public final boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		boolean ret = false;

		// Matching is exact, not by prefix. A default of "wv_hybrid:" returns true, while
		// "wv_hybrid:x" returns false and leaves the prompt to the WebView's own handling.
		if (defaultValue != null) {
			if (defaultValue.equals("wv_hybrid:")) {
				result.confirm("");
				ret = true;
			}
			else if (TextUtils.equals(defaultValue, "hv_hybrid:")) {
				result.confirm("");
				ret = true;
			}
		}
		return ret;
	}

	 
}
