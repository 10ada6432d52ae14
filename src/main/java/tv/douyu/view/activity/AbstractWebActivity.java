/*
 * Base screen that hosts a WebView for a URL the subclass supplies. onCreate inflates the layout,
 * finds views, reads the title and registers for EventBus events, then configures the WebView and
 * loads getUrl(), which it keeps as homeUrl. Pages reach native code through a JavaScript object
 * named Command, which can return the login token, open the login dialog, close the screen or open
 * native pages. The token goes only to pages whose host matches homeUrl, judged by the last page
 * start. Load errors swap the WebView for an error layout whose button, like the refresh icon,
 * calls the subclass's reload.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DYMessageUtil;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.model.bean.PageInfo;
import tv.douyu.view.eventbus.BindMobileDialogEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;

public abstract class AbstractWebActivity extends BaseBackActivity {

    protected WebView webView;
    private String title;
    private View errorLayout;
    protected RelativeLayout rootLayout;
    private String homeUrl;
    /**
     * Written by the WebViewClient on the UI thread and read by getToken on the JavaScript bridge
     * thread, hence volatile.
     */
    private volatile String currentPageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // configWebView uses the webView that findViews sets, so subclasses overriding these steps
        // must keep this order.
        setContentView(getLayoutId());

        findViews();
        initData();
        configWebView();
    }

    /**
     * A subclass may return another layout, but findViews still expects it to hold main_layout,
     * webView, the error layout and buttonError.
     */
    protected int getLayoutId() {

        return R.layout.activity_web;
    }

    protected void findViews() {

        rootLayout = (RelativeLayout) findViewById(R.id.main_layout);
        webView = (WebView) findViewById(R.id.webView);
        errorLayout = findViewById(com.kanak.emptylayout.R.id.error_layout);
        errorLayout.setVisibility(View.GONE);
        findViewById(R.id.buttonError).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reload();
            }
        });
    }

    protected void initData() {

        // A missing or empty title extra leaves the header text as it is.
        this.title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }

        // Undone in onDestroy; the two onEventMainThread methods receive their events on the main
        // thread.
        EventBus.getDefault().register(this);
        playerDialogManager = new PlayerDialogManager(this);
    }

    @Override
    protected void initViews() {

        super.initViews();
        // The back icon becomes a close icon, and the right-hand image becomes a refresh button
        // that calls reload.
        backButton.setImageResource(R.drawable.icon_left_close_selector);
        imageRight.setVisibility(View.VISIBLE);
        imageRight.setImageResource(R.drawable.icon_refresh_pressed);
        imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reload();
            }
        });
    }

    protected void configWebView() {

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Replaces the default user agent entirely instead of appending to it.
        webSettings.setUserAgentString("Streamsite_Android");
        webSettings.setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= 17) {
            // This setter exists only from API 17, hence the check; it lets page media start
            // without a tap.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true);
        // Every load goes to the network, bypassing the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setDownloadListener(createDownloadListener());

        /*
         * 添加HTML和js通信支持
         */
        webSettings.setJavaScriptEnabled(true);
        // Pages call the returned object's @JavascriptInterface methods as window.Command.
        webView.addJavascriptInterface(createJavaScriptInterface()
                , "Command");
        webView.setWebViewClient(createWebViewClient());
        // homeUrl is fixed here from the first URL and is what getToken compares page hosts
        // against; later navigation never changes it.
        homeUrl = getUrl();
        webView.loadUrl(homeUrl);
        // Text is drawn at 100 percent whatever the system font-size setting.
        webSettings.setTextZoom(100);
    }

    /**
     * These create methods let a subclass substitute its own client, download listener or bridge
     * object before configWebView installs them.
     */
    protected WebViewClient createWebViewClient() {

        return new MyWebViewClient();
    }

    protected DownloadListener createDownloadListener() {

        return new MyWebViewDownLoadListener();
    }

    protected JavaScriptInterface createJavaScriptInterface() {

        return new JavaScriptInterface(this);
    }

    protected abstract String getUrl();

    protected abstract void reload();

    private void setErrorVisible(boolean isVisible) {

        // Shows exactly one of the WebView and the error layout.
        if (webView != null) {
            webView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result is passed to LoginDialogManager; this class handles none itself.
        LoginDialogManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 绑定手机相关
     */
    private PlayerDialogManager playerDialogManager;

    protected void clearHistoryDelayed() {

        // clearHistory runs 2000 ms later, so it happens after the reload has begun rather than
        // before it, and back navigation cannot return to pages loaded before the event.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {

                webView.clearHistory();
            }
        }, 2000);
    }

    public void onEventMainThread(BindMobileDialogEvent event) {

        // Only the screen whose concrete class name is in the event reacts, so when several web
        // screens are open just that one reloads and shows the mobile-binding dialog.
        if (TextUtils.equals(event.activityName, this.getClass().getName())) {
            reload();
            clearHistoryDelayed();
            LoginDialogManager.getInstance().dismissLoginDialog(this);
            playerDialogManager.showMobileBindDialog(true, null, null);
        }
    }

    public void onEventMainThread(LoginSuccesMsgEvent e) {

    	// Unlike the bind event, a login success makes every registered web screen reload.
    	reload();
        clearHistoryDelayed();
    }

    @Override
    protected void onStop() {

        super.onStop();
        if (!LoginDialogManager.getInstance().isDialogShowing()) {
            LoginDialogManager.getInstance().dismissLoginDialog(this);
        }
    }

    @Override
    protected void onDestroy() {

        // Unregistering first stops events from calling reload on a WebView that is about to be
        // destroyed.
        EventBus.getDefault().unregister(this);
        LoginDialogManager.getInstance().dismissLoginDialog(this);
        try {
            if (rootLayout != null) {
                // The WebView is detached from the hierarchy before destroy; failures here are
                // only logged, so super.onDestroy still runs.
                rootLayout.removeAllViews();
            }
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    protected class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            MasterLog.f("tag", "url:" + url);

            // Returning true for every URL means the WebView never navigates on its own: http and
            // https links are loaded again in this view, and any other scheme, such as mailto or
            // tel, is dropped without notice.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
            // The error layout replaces the page until the next onPageStarted hides it again.
            setErrorVisible(true);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // Recorded first, so getToken judges the page now loading and not the previous one.
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
            setErrorVisible(false);
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {

            // The load is cancelled on any certificate error; no path proceeds.
            handler.cancel();
        }
    }

    protected class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {

            // Nothing is saved here; the URL is handed to whichever app handles ACTION_VIEW for
            // it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        }
    }

    protected class JavaScriptInterface {

        /**
         * Kept so that login dialogs can be shown over the owning activity.
         */
        protected FragmentActivity activity;

        protected JavaScriptInterface(FragmentActivity activity) {

            this.activity = activity;
        }

        @android.webkit.JavascriptInterface
        public String getToken() {

            UserInfoManger infoManger = UserInfoManger.getInstance();
            boolean isLogin = infoManger.isLogin();
            // Only a page on the host this screen was opened with gets the token.
            String page = currentPageUrl;
            String host = page == null ? null : Uri.parse(page).getHost();
            // Returns -1 when logged out, before any page has started, when either URL has no
            // host, or when the hosts differ. The comparison ignores case, so a host that differs
            // only in letter case matches, while another subdomain of the same domain does not.
            if (!isLogin || host == null || homeUrl == null || !host.equalsIgnoreCase(Uri.parse(homeUrl).getHost())) {
                return "-1";
            }
            return infoManger.buildTokenString();
        }

        @android.webkit.JavascriptInterface
        public void relogin() {

            LoginDialogManager.getInstance().showLoginDialogWithFac(activity, "WebPage", "h5");
        }

        @android.webkit.JavascriptInterface
        public void finish() {

            // Qualified with the outer class so that it closes the activity instead of recursing
            // into this bridge method of the same name.
            AbstractWebActivity.this.finish();
        }

        @android.webkit.JavascriptInterface
        public void gotoPage(String params) {

            MasterLog.f("tag", "params: " + params);

            // params is a JSON object parsed into PageInfo, whose id picks the target page; an id
            // outside 101 to 106 does nothing.
            PageInfo pageInfo = PageInfo.parseJson(params);

            Bundle bundle = new Bundle();
            switch (pageInfo.id) {
                case "101":
                    // 101 opens AuthorWebActivity with the fixed title, mode 3, and the owner uid
                    // and tab taken from params.
                    AuthorWebActivity.startWithAnchor(AbstractWebActivity.this.getFragmentActivity(), "贡献榜",
                            3, pageInfo.getOwnerUid(), pageInfo.getTab());
                    break;
                case "102":
                    Intent intent = new Intent(AbstractWebActivity.this.getFragmentActivity(), MainRankActivity.class);
                    intent.putExtra("cate_name", pageInfo.getCurrentCateName());
                    intent.putExtra("tab", pageInfo.getTab());
                    AbstractWebActivity.this.getFragmentActivity().startActivity(intent);
                    break;
                case "103":
                    // The vertical player is used only when isVertical is exactly the string 1;
                    // any other value, including null, opens PlayerActivity with the roomId in a
                    // bundle.
                    if (TextUtils.equals("1", pageInfo.isVertical())) {
                        MobilePlayerActivity.start(AbstractWebActivity.this.getFragmentActivity(), pageInfo.getRoomId(), pageInfo.getVerticalSrc());
                    } else {
                        bundle.putString("roomId", pageInfo.getRoomId());
                        SwitchUtil.startActivity(activity, PlayerActivity.class, bundle);
                    }
                    break;
                case "104":
                    VideoPlayerActivity.start(AbstractWebActivity.this.getFragmentActivity(), pageInfo.getVid());
                    break;
                case "105":
                    VideoAuthorCenterActivity.start(AbstractWebActivity.this.getFragmentActivity(), pageInfo.getAuthorId(), pageInfo.getAuthorName());
                    break;
                case "106":
                    boolean isLogin = UserInfoManger.getInstance().isLogin();
                    // A logged-out user gets the login dialog instead of the chat, and this call
                    // does not open the chat after the login completes.
                    if (!isLogin) {
                        LoginDialogManager.getInstance().showLoginDialogWithFac(activity, "webLogin", "h5");
                    } else {
                        DYMessageUtil.openChat(AbstractWebActivity.this.getFragmentActivity(), pageInfo.getPeerUid());
                    }
                    break;
            }
        }
    }
}
