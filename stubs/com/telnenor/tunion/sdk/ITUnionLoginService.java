/* Stand-in for the trade-union SDK's login service interface (vendor SDK, not served). */
package com.telnenor.tunion.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import java.util.Map;

public interface ITUnionLoginService extends BaseService {

    boolean isLogin();

    String getNick();

    void showLogin(Activity activity, Map<String, String> extParams, TUnionLoginCallback callback);

    void logout(Activity activity, TUnionLogoutCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    boolean shouldOverrideUrlLoading(Activity activity, WebView view, String url);

    void onPageFinished(WebView view, String url);
}
