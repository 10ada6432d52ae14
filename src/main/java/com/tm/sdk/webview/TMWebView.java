/*
 * Hosts a single WebView that loads an order page and turns the page's custom-scheme navigations
 * into SDK calls. buildOrderUrl picks the start URL from the preferences returned by
 * Proxy.getGeneralState() and, as a side effect, sets xiaowoMode. The WebViewClient reads that
 * flag to decide which callback prefixes it accepts. Each handler strips its prefix, decodes the
 * rest through Proxy and then stores an order status, queues a flow report, forwards an event to
 * the listener or opens the SMS composer. The public navigation methods delegate to the WebView
 * until onDestroy releases it.
 */
package com.tm.sdk.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.report.FlowRequestQueue;
import com.tm.sdk.report.GeneralPrefs;

import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订购界面
 */
public class TMWebView extends ViewGroup {

    /**
     * The only child view, created once in initWebView; after onDestroy it is null, which turns
     * every navigation method into a no-op.
     */
    private WebView webView;

    /**
     * Written only by buildOrderUrl and read by the URL interceptor; when true, the xiaowo
     * callback prefixes are tried before the wspx ones.
     */
    private boolean xiaowoMode = false;

    public TMWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public TMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public TMWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView(context);
    }

    /**
     * Fallback start URL used when no cp order URL is stored: the PMS host plus
     * "/pms/is/cporder?clientInfo=" and the UTF-8 encoded wspx client info; if encoding throws,
     * the URL ends at "clientInfo=".
     */
    private static String buildCpOrderUrl() {
        StringBuilder URL = new StringBuilder(Proxy.getWspxPMSHost());
        URL.append("/pms/is/cporder?clientInfo=");
        try {
            URL.append(URLEncoder.encode(Proxy.getWspxClientInfo(), "UTF-8"));
        } catch (Exception e) {
        }
        return URL.toString();
    }

    /**
     * Runs from every constructor; it builds the order URL, which also sets xiaowoMode, before the
     * interceptor that reads that flag is installed.
     */
    private void initWebView(Context context) {
        if (webView == null) {
            webView = new WebView(context);
            this.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);

        // Mixed-content mode exists only from API 21; it blocks http subresources on https pages.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.loadUrl(buildOrderUrl());

        final Context ctx = context;
        final TMWebView tmWebView = this;
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                String lowerUrl = url.toLowerCase(Locale.ENGLISH);
                boolean isHandled = false;
                if (tmWebView.xiaowoMode) {
                    if (lowerUrl.startsWith("xiaowoordercheckcallback")) {
                        isHandled = handleXiaowoOrderCheck(ctx, url);
                    } else if (lowerUrl.startsWith("xiaowoeventcallback")) {
                        isHandled = handleXiaowoEventCallback(url);
                    }
                }
                if (isHandled) {
                    return true;
                }
                if (lowerUrl.startsWith("wspxnetordercallback")) {
                    // 网络订购结果
                    isHandled = handleWspxNetOrderCallback(url);
                } else if (lowerUrl.startsWith("wspxsmsordercallback")) {
                    // 发送短信
                    isHandled = handleWspxSmsOrderCallback(ctx, url);
                } else if (lowerUrl.startsWith("wspxordercheckcallback")) {
                    // 订购结果
                    isHandled = handleWspxOrderCheckCallback(url);
                } else if (lowerUrl.startsWith("wspxeventcallback")) {
                    // 事件回调
                    isHandled = handleWspxEventCallback(url);
                }

                return isHandled;
            }
        });
    }

    /**
     * Takes the text after the last "xiaowocall/", decodes it and, when the result is non-empty,
     * queues a flow report of type 2 from its JSON fields and stores it as the order status. A
     * JSON error skips only the report, and the callback is always consumed.
     */
    private static boolean handleXiaowoOrderCheck(Context ctx, String url) {
        int index = url.lastIndexOf("xiaowocall/") + "xiaowocall/".length();
        String content = "";
        if (index < url.length()) {
            content = url.substring(index);
        }

        content = Proxy.decodeWspxXiaowoContent(content);
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject obj = new JSONObject(content);
                FlowRequestQueue.enqueue(ctx, 2, obj.getInt("woType"), obj.getInt("woStatus"), obj.getString("phoneNumber"), obj.getString("woIdkey"), null);
            } catch (JSONException e) {
                // do nothing
            }

            Proxy.setWspxOrderStatus(content);
        }
        return true;
    }

    /**
     * Same extraction as the order check; the decoded text goes to the listener even when it is
     * empty, and nothing happens if no listener is set.
     */
    private static boolean handleXiaowoEventCallback(String url) {
        int index = url.lastIndexOf("xiaowocall/") + "xiaowocall/".length();
        String content = "";
        if (index < url.length()) {
            content = url.substring(index);
        }

        content = Proxy.decodeWspxXiaowoContent(content);

        if (Proxy.getTMCPListener() != null) {
            Proxy.getTMCPListener().onWspxEventCallback(content);
        }
        return true;
    }

    /**
     * In xiaowo state 1 the stored URL comes from the flow keys when the order status is 1 and
     * from the order keys otherwise, each falling back to its default key. Other states use
     * generalCpOrderUrl or buildCpOrderUrl. An empty xiaowo URL yields an empty string.
     */
    private String buildOrderUrl() {
        StringBuilder URL = new StringBuilder();
        int xs = Proxy.getGeneralState().getXiaowoState();
        if (xs == 1) { // 小沃支付
            xiaowoMode = true;
            String dirPrefix = "";
            if (Proxy.getWspxOrderStatus() == 1) {
                GeneralPrefs gs = Proxy.getGeneralState();
                String cachePath = gs.getString("generalXiaowoFlowUrl", "");
                if (TextUtils.isEmpty(cachePath)) {
                    cachePath = gs.getString("generalDefaultXiaowoFlowUrl", "");
                }

                URL.append(cachePath);
                dirPrefix = cachePath;
            } else {
                GeneralPrefs gs = Proxy.getGeneralState();
                String cachePath = gs.getString("generalXiaowoOrderUrl", "");
                if (TextUtils.isEmpty(cachePath)) {
                    cachePath = gs.getString("generalDefaultXiaowoOrderUrl", "");
                }

                URL.append(cachePath);
                dirPrefix = cachePath;
            }
            if (!(TextUtils.isEmpty(dirPrefix))) {
                try {
                    if (dirPrefix.indexOf('?') != -1) {
                        URL.append("&");
                    } else {
                        URL.append("?");
                    }
                    URL.append("clientInfo=");
                    URL.append(URLEncoder.encode(Proxy.getXiaowoClientInfo(), "UTF-8"));
                    URL.append("&serviceStatus=");
                    URL.append(Proxy.getGeneralState().getInt("generalServicStatus", 0));
                } catch (Exception e) {
                }
            }
        } else {
            xiaowoMode = false;
            String dirPrefix = Proxy.getGeneralState().getString("generalCpOrderUrl", "");
            URL.append(dirPrefix);
            if (!(TextUtils.isEmpty(dirPrefix))) {
                try {
                    if (dirPrefix.indexOf('?') != -1) {
                        URL.append("&");
                    } else {
                        URL.append("?");
                    }
                    URL.append("clientInfo=");
                    URL.append(URLEncoder.encode(Proxy.getWspxClientInfo(), "UTF-8"));
                } catch (Exception e) {
                }
            }

            // Only the non-xiaowo branch has this fallback, so a blank cp URL still produces a
            // loadable page.
            if (URL.length() == 0) {
                URL.append(buildCpOrderUrl());
            }
        }
        return URL.toString();
    }

    /**
     * return true, 表示已消费掉回调
     */
    private static boolean handleWspxSmsOrderCallback(Context ctx, String url) {
        String presentContent = url.substring(23);
        presentContent = Proxy.decodeWspxContent(presentContent);
        try {
            JSONObject o = new JSONObject(presentContent);
            String desterContent = o.optString("smsText");

            // ACTION_SENDTO with an smsto: URI opens a messaging app with the number and body
            // filled in. A JSON error or a missing activity is swallowed and the callback still
            // counts as consumed.
            Uri uri = Uri.parse("smsto:" + o.optString("destNum"));
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            it.putExtra("sms_body", desterContent);
            ctx.startActivity(it);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * return true, 表示已消费掉回调
     */
    private static boolean handleWspxNetOrderCallback(String url) {
        String presentContent = url.substring(23);
        presentContent = Proxy.decodeWspxContent(presentContent);
        Proxy.setWspxOrderStatus(presentContent);
        return true;
    }

    /**
     * return true, 表示已消费掉回调
     */
    private static boolean handleWspxOrderCheckCallback(String url) {
        String presentContent = url.substring(25);
        presentContent = Proxy.decodeWspxContent(presentContent);
        Proxy.setWspxOrderStatus(presentContent);
        return true;
    }

    /**
     * return true, 表示已消费掉回调
     */
    private static boolean handleWspxEventCallback(String url) {
        String presentContent = url.substring(20);
        presentContent = Proxy.decodeWspxContent(presentContent);
        if (Proxy.getTMCPListener() != null) {
            Proxy.getTMCPListener().onWspxEventCallback(presentContent);
        }
        return true;
    }

    /**
     * Like the other navigation helpers, this returns false or does nothing once onDestroy has
     * cleared webView.
     */
    public boolean canGoBackOrForward(int steps) {
        if (webView != null) {
            return webView.canGoBackOrForward(steps);
        }
        return false;
    }

    public boolean canGoForward() {
        if (webView != null) {
            return webView.canGoForward();
        }
        return false;
    }

    public boolean canGoback() {
        if (webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every visible child fills this view's whole area; coordinates are relative to this view,
        // so the size is r - l by b - t.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(0, 0, r - l, b - t);
            }
        }
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    public void goBackOrForward(int steps) {
        if (webView != null) {
            webView.goBackOrForward(steps);
        }
    }

    public void goForward() {
        if (webView != null) {
            webView.goForward();
        }
    }

    /**
     * Detaches the WebView first, then stops and clears it. The finally block destroys it and
     * clears the field even if a cleanup step throws, so later calls are safe no-ops; the view
     * cannot be reused after this.
     */
    public void onDestroy() {
        removeAllViews();
        if (webView != null) {
            try {
                webView.stopLoading();
                webView.onPause();
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroyDrawingCache();
            } catch (Exception e) {
            } finally {
                webView.destroy();
                webView = null;
            }
        }
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

}
