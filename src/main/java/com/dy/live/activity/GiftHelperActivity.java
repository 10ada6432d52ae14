/*
 * Shows the streamer's gift ranking and gift record as server pages inside a WebView, switching
 * between them with two tab buttons. gotoRank and goToDetail restyle the tabs, stop any current
 * load and POST the URL-encoded login token to an endpoint under LiveTooParameters.apiBaseUrl,
 * then queue a 20-second MSG_TIMEOUT message. The WebViewClient shows a loading dialog when a page
 * starts and clears the timeout when a page finishes or fails; if the timeout fires first,
 * onHandleMessage stops the load. Page scripts can call back through the bridge registered as
 * LiveTool_android, which hands out the token only to pages on the API origin.
 */
package com.dy.live.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.bean.RoomBean;
import com.dy.live.common.DYActivityManager;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.utils.LiveTooParameters;
import com.dy.live.widgets.dialog.IDismissListener;
import com.orhanobut.logger.MasterLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.UserInfoManger;

@SuppressLint("SetJavaScriptEnabled")
public class GiftHelperActivity extends BaseActivity {

    private static final String LOG_TAG = "ZC_GiftHelperActivity";
    private static final String JS_INTERFACE_NAME = "LiveTool_android";
    /**
     * 1000 * 20 = 20000 ms, so a page has 20 seconds to finish before the timeout message stops
     * it.
     */
    private static final long TIMEOUT_MS = 1000 * 20;
    /**
     * Marks the load timeout in onHandleMessage; it is removed whenever a load finishes, fails or
     * is cancelled.
     */
    private static final int MSG_TIMEOUT = -1;

    private TextView titleText;
    private TextView rankButton;
    private TextView detailButton;
    private WebView webView;

    private LinearLayout contentLayout;
    private RoomBean roomBean;

    private long pageStartTime;

    /**
     * Written on the UI thread in onPageStarted but read by the JavaScript bridge, whose methods
     * the WebView calls on a separate thread, hence volatile.
     */
    private volatile String currentPageUrl;

    private long createTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift_list;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The room is fetched in initData; without it the screen closes with a toast instead of
        // loading pages.
        if (roomBean == null) {
            showToast(getString(R.string.toast_mRoomBean_null));
            finish();
        }
    }

    /**
     * 页面每次进入resume状态时都会调用这个方法，重新加载排行榜
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume sends the user back to the rank tab, even if the record tab
        // was showing before.
        gotoRank(rankButton);
    }

    @Override
    protected void afterViews() {

    }

    @Override
    protected void initData() {
        roomBean = UserRoomInfoManager.getInstance().getRoomBean();
        createTime = System.currentTimeMillis();
    }

    @Override
    protected void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.content);

        titleText = (TextView) findViewById(R.id.actionbar_title);
        titleText.setText("我的礼物");

        rankButton = (TextView) findViewById(R.id.btn_rank);
        rankButton.setOnClickListener(this);

        detailButton = (TextView) findViewById(R.id.btn_detail);
        detailButton.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.gift_helper_webview);

        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // No cache, so each tab switch fetches fresh data from the server.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow links itself, keeping navigation inside
                // this screen.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded first so that getToken checks the origin of the page now loading.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
                showLoadingDialog(GiftHelperActivity.this, getResources().getString(R.string.dialog_loading), true, new IDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Cancelling the dialog abandons the whole screen: the load is stopped,
                        // the WebView torn down and the pending timeout dropped before finishing.
                        webView.stopLoading();
                        destroyWebView();
                        showLongToast("取消了加载...");
                        handler.removeMessages(MSG_TIMEOUT);
                        finish();
                    }
                });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissDialog();
                // The page arrived in time, so the pending timeout must not fire and stop a later
                // load.
                handler.removeMessages(MSG_TIMEOUT);
            }

            /** 当WebView遇见错误时调用 */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showToast(getString(R.string.toast_webview_error));
                handler.removeMessages(MSG_TIMEOUT);
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
        // Exposes getToken, getRoomId and relogin to page scripts under the global name
        // LiveTool_android.
        webView.addJavascriptInterface(new JavaScriptInterface(this), JS_INTERFACE_NAME);
    }

    /**
     * Compares scheme and host case-insensitively and the port exactly; Uri.getPort returns -1
     * when no port is written, so a URL naming the default port explicitly does not match one that
     * leaves it out. Either argument being null gives false.
     */
    private static boolean isSameOrigin(String url, String baseUrl) {
        if (url == null || baseUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(baseUrl);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getPort() == base.getPort();
    }


    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case MSG_TIMEOUT:
                // Runs when 20 seconds pass without onPageFinished or onReceivedError removing the
                // message.
                webView.stopLoading();
                showLongToast(getString(R.string.toast_timeout));
                dismissDialog();
                break;
        }
    }

    private class JavaScriptInterface {
        protected Activity activity;

        protected JavaScriptInterface(Activity activity) {
            this.activity = activity;
        }

        /**
         * 给JavaScript回传token
         */
        @JavascriptInterface
        public String getToken() {
            String token;
            // "-1" answers every refusal: a page outside the API origin, no logged-in uid, or an
            // empty token string. Only when all three checks pass is the real token returned.
            if (!isSameOrigin(currentPageUrl, LiveTooParameters.apiBaseUrl)) {
                token = "-1";
            } else if (TextUtils.isEmpty(UserInfoManger.getInstance().getUid())) {
                token = "-1";
            } else if (TextUtils.isEmpty(UserInfoManger.getInstance().buildTokenString())) {
                token = "-1";
            } else {
                token = UserInfoManger.getInstance().buildTokenString();
            }
            return token;
        }

        /**
         * 返回当前房间ID
         */
        @JavascriptInterface
        public String getRoomId() {
            String roomId;
            // Read fresh from UserRoomInfoManager rather than from the activity field, answering
            // "-1" when there is no room or its id is empty.
            RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();
            if (roomBean == null) {
                roomId = "-1";
            } else {
                roomId = roomBean.getId();
                if (TextUtils.isEmpty(roomId)) {
                    roomId = "-1";
                }
            }
            return roomId;
        }

        /**
         * 由JavaScript回调，提示Android重新登录
         */
        @JavascriptInterface
        public void relogin() {
            // Lets a page script hand control to DYActivityManager to start a new login.
            DYActivityManager.getInstance().relogin();
        }
    }

    /** 跳转到排行榜 */
    public void gotoRank(View view) {
        MasterLog.c("gotoRank");
        detailButton.setBackgroundResource(R.drawable.helper_gift_tab_s);
        detailButton.setTextColor(Color.parseColor("#333333"));
        rankButton.setBackgroundResource(R.drawable.helper_gift_tab);
        rankButton.setTextColor(Color.parseColor("#FFFFFF"));

        // Any load still running for the other tab is stopped and cached data dropped before the
        // new POST.
        webView.stopLoading();
        webView.clearCache(true);
        try {
            // The token is URL-encoded because it travels as a form body; after encoding it is
            // plain ASCII, so getBytes with the platform charset yields the same bytes.
            String postData = "token=" + URLEncoder.encode(UserInfoManger.getInstance().buildTokenString(), "UTF-8");
            webView.postUrl(LiveTooParameters.apiBaseUrl + "/api/applivecompanion/getRankView", postData.getBytes());
            // The timeout is queued only after postUrl is called; an encoding failure skips both
            // the request and the timeout.
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            showToast(getString(R.string.toast_mRoomBean_null));
        }
    }

    @Override
    public void onBackPressed() {
        dismissDialog();
        super.onBackPressed();
    }

    /** 跳转到记录 */
    public void goToDetail(View view) {
        MasterLog.c("goto detail");
        rankButton.setBackgroundResource(R.drawable.helper_gift_tab_s);
        rankButton.setTextColor(Color.parseColor("#333333"));
        detailButton.setBackgroundResource(R.drawable.helper_gift_tab);
        detailButton.setTextColor(Color.parseColor("#FFFFFF"));

        webView.stopLoading();
        webView.clearCache(true);
        try {
            String token = UserInfoManger.getInstance().buildTokenString();
            // Logs only whether the token is empty and the body length, never the token itself.
            MasterLog.c("token empty = " + TextUtils.isEmpty(token));
            String postData = "token=" + URLEncoder.encode(token, "UTF-8");
            MasterLog.c("post Data length = " + postData.length());
            webView.postUrl(LiveTooParameters.apiBaseUrl + "/api/applivecompanion/getDetailView", postData.getBytes());
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            showToast(getString(R.string.toast_mRoomBean_null));

        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_rank) {
            // Each tab click is recorded through PointManager before the page switch.
            PointManager.getInstance().dot("click_pclive_gift_jour|page_my");
            gotoRank(v);
        } else if (id == R.id.btn_detail) {
            PointManager.getInstance().dot("click_pclive_gift_rank|page_my");
            goToDetail(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            destroyWebView();
        }
    }

    private void destroyWebView() {
        // Empties the window's decor view, then hides and detaches the WebView before destroying
        // it.
        if (webView != null) {
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            webView.setVisibility(View.GONE);
            webView.clearCache(true);
            // Clients are detached before destroy so no further page callbacks reach this
            // activity.
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.removeAllViews();
            contentLayout.removeView(webView);
            webView.destroy();
        }
    }
}
