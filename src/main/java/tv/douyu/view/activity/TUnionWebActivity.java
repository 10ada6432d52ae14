/*
 * Hosts a WebView in which the TUnion SDK's jump service shows trade pages. onCreate reads the
 * intent extras, builds the views and the WebView, then starts the flow. Type 1 opens an item
 * detail page with a reload button. Type 2 logs in through the SDK if needed, then opens an order
 * list with a logout button. Static web clients forward page events and JavaScript prompts to the
 * SDK login service, which also receives the activity results. Logout goes through a confirm
 * dialog and then closes the screen; onDestroy detaches and destroys the WebView.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenor.tunion.sdk.ITUnionJumpService;
import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.TUnionLoginCallback;
import com.telnenor.tunion.sdk.TUnionLogoutCallback;
import com.telnenor.tunion.sdk.TUnionSDK;
import com.telnenor.tunion.sdk.TUnionTradeShowParams;
import com.telnenor.tunion.sdk.pages.TUnionJumpURLPage;
import com.telnenor.tunion.sdk.pages.TUnionTradeBasePage;
import com.telnenor.tunion.sdk.pages.TUnionTradeDetailPage;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.Field;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraActivity;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.dialog.MyAlertDialog;

public class TUnionWebActivity extends SoraActivity implements View.OnClickListener, MyAlertDialog.EventCallBack {

    /**
     * Values of the type extra that startTradeFlow acts on; any other value, including the -1
     * default, opens nothing.
     */
    public static final int TYPE_ORDER_DETAIL = 1;
    public static final int TYPE_LOGIN_JUMP = 2;

    /**
     * Passed as the app id argument of the jump service's show call in showTradePage.
     */
    private static final String JUMP_APP_ID = "air.tv.douyu";
    /**
     * Page that jumpToOrderList opens once a login exists.
     */
    private static final String ORDER_LIST_URL = "https://h5.m.taobao.com/mlapp/olist.html?";
    private WebView webView;
    private String itemId;
    private String adZoneId;
    private String title;
    private LinearLayout rootLayout;
    private int openType;
    private TextView logoutButton;
    private ImageView reloadButton;
    private MyAlertDialog accountDialog;
    /**
     * Login nick, read in showAccountAndJump and shown in the account change dialog.
     */
    private String accountNick;
    /**
     * Kept in a field so onDestroy can clear the client's activity reference.
     */
    private ExampleWebViewClient webViewClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        readIntentExtras();
        initContentViews();
        startTradeFlow();
    }

    @Override
    public void setupActionBar(Toolbar toolbar) {
        toolbar.showOverflowMenu();
        getLayoutInflater().inflate(R.layout.view_goods_detail_action_bar, toolbar);
        toolbar.setContentInsetsRelative(0, 0);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent, the strings stay null and openType stays 0, which matches neither flow
        // type.
        if (intent != null) {
            title = intent.getStringExtra("title");
            itemId = intent.getStringExtra("item_id");
            adZoneId = intent.getStringExtra("adZone_id");
            // The default of -1 applies when the type extra is missing.
            openType = intent.getIntExtra("type", -1);
        }
    }

    private void initContentViews() {
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        // btn_back and back_label both lead to the same back handling in onClick.
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.back_label).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        logoutButton = (TextView) findViewById(R.id.btn_log_out);
        logoutButton.setOnClickListener(this);

        reloadButton = (ImageView) findViewById(R.id.image_right);
        reloadButton.setOnClickListener(this);

        // Only a non-empty title replaces the toolbar text at this point.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        // The WebView must exist before startTradeFlow passes it to the jump service.
        setupWebView();
    }

    /**
     * This call needs webView and reloadButton, so onCreate runs it after initContentViews.
     */
    private void startTradeFlow() {
        // When the SDK returns no jump service, nothing is loaded into the WebView.
        final ITUnionJumpService unionJumpService = TUnionSDK.getService(ITUnionJumpService.class);
        if (unionJumpService != null) {
            final TUnionTradeShowParams tradePageParam = new TUnionTradeShowParams();
            tradePageParam.adzoneid = adZoneId;
            // subpid and unid are sent as empty strings; only adzoneid comes from the intent.
            tradePageParam.subpid = "";
            tradePageParam.unid = "";

            if (openType == TYPE_ORDER_DETAIL) {
                reloadButton.setVisibility(View.VISIBLE);
                titleText.setText(title);
                TUnionTradeDetailPage tradeDetailPage = new TUnionTradeDetailPage();
                tradeDetailPage.itemId = itemId;
                showTradePage(unionJumpService, tradePageParam, tradeDetailPage);
                MasterLog.g("TUnion order itemID:" + itemId + "  adzoneId:" + adZoneId);
            } else if (openType == TYPE_LOGIN_JUMP) {
                final ITUnionLoginService unionLoginService = TUnionSDK.getService(ITUnionLoginService.class);
                if (unionLoginService != null) {
                    // If already logged in, the flow goes straight to the order list. Otherwise
                    // the SDK login is shown first, and its success callback continues the same
                    // way.
                    if (unionLoginService.isLogin()) {
                        showAccountAndJump(unionLoginService, unionJumpService, tradePageParam);
                    } else {
                        unionLoginService.showLogin(this, null, new TUnionLoginCallback() {
                            @Override
                            public void onSuccess() {
                                showAccountAndJump(unionLoginService, unionJumpService, tradePageParam);
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                // A failed login shows a toast and closes the screen.
                                ToastUtils.showToast(getString(R.string.tb_login_fail));
                                finish();
                            }

                        });
                    }
                }
            }
        }
    }

    private void showAccountAndJump(ITUnionLoginService unionLoginService, ITUnionJumpService unionJumpService,
                                       TUnionTradeShowParams tradePageParam) {
        // The nick is read here so changeAccount can show it, in the same step that makes the
        // logout button visible.
        accountNick = unionLoginService.getNick();
        logoutButton.setVisibility(View.VISIBLE);
        jumpToOrderList(unionJumpService, tradePageParam);
    }

    private void jumpToOrderList(ITUnionJumpService unionJumpService, TUnionTradeShowParams tradePageParam) {
        TUnionJumpURLPage jumpURLPage = new TUnionJumpURLPage();
        jumpURLPage.setPageUrl(ORDER_LIST_URL);
        showTradePage(unionJumpService, tradePageParam, jumpURLPage);
    }

    private void showTradePage(ITUnionJumpService unionJumpService, TUnionTradeShowParams tradePageParam, TUnionTradeBasePage tradeBasePage) {
        // The page is rendered into this activity's WebView. Return codes -1 and -10 produce a
        // failure toast; any other code gives no feedback here.
        int res = unionJumpService.show(this, false, webView, tradeBasePage, tradePageParam, JUMP_APP_ID);
        if (res == -1 || res == -10) {
            ToastUtils.showToast(getString(R.string.tunion_jump_fail));
        }
    }

    private void setupWebView() {
        //创建webview
        webView = new WebView(getFragmentActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Added to rootLayout, so onDestroy removes it from there before destroying it.
        rootLayout.addView(webView, params);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        // onJsPrompt in the chrome client only receives prompts while JavaScript is enabled.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // This replaces the whole default user agent string rather than appending to it.
        settings.setUserAgentString("Douyu_Android");
        // setMediaPlaybackRequiresUserGesture exists only from API 17, which is why the call is
        // guarded.
        if (Build.VERSION.SDK_INT >= 17) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes each load go to the network instead of using cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webViewClient = new ExampleWebViewClient(getFragmentActivity());
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new ExampleWebChromeClient());
    }

    private void logoutAccount() {
        final ITUnionLoginService unionLoginService = TUnionSDK.getService(ITUnionLoginService.class);
        if (unionLoginService != null) {
            MasterLog.g("TUnion", "当前登录状态:" + unionLoginService.isLogin());
            unionLoginService.logout(this, new TUnionLogoutCallback() {
                public void onSuccess() {
                    ToastUtils.showToast("退出登录成功");
                }

                public void onFailure(int code, String message) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is a static class that holds the activity; clearing its reference stops a
        // WebView that lives on from keeping this activity.
        if (webViewClient != null) {
            webViewClient.setActivity(null);
            webViewClient = null;
        }
        clearWebViewCache();
        // The client is detached and the view removed from its parent before destroy is called.
        if (webView != null) {
            webView.clearCache(true);
            webView.setWebViewClient(null);
            rootLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    public void clearWebViewCache() {
        // clears the static BrowserFrame.sConfigCallback so it no longer holds on to the activity
        if (Build.VERSION.SDK_INT < 16) {
            // Below API 16 the field is reached by walking WebView's field types. Where a class or
            // field along that path is absent, the reflection throws and the exception is only
            // logged.
            try {
                // WebView.mWebViewCore -> WebViewCore.mBrowserFrame -> BrowserFrame.sConfigCallback
                Field sConfigCallBackF = WebView.class.getDeclaredField("mWebViewCore").getType()
                        .getDeclaredField("mBrowserFrame").getType().getDeclaredField("sConfigCallback");
                sConfigCallBackF.setAccessible(true);
                sConfigCallBackF.set(null, null);
            } catch (Exception e) {
                MasterLog.g("TUnion Exception:", e.getMessage());
            }
        } else {
            // From API 16 the class is loaded by name. If it is not present, Class.forName throws
            // and the exception is only logged.
            try {
                Field sConfigCallBackF = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
                if (sConfigCallBackF != null) {
                    sConfigCallBackF.setAccessible(true);
                    sConfigCallBackF.set(null, null);
                }
            } catch (Exception e) {
                MasterLog.g("TUnion Exception:", e.getMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to the SDK login service, including the result of a
        // login that showLogin started.
        ITUnionLoginService unionLoginService = TUnionSDK.getService(ITUnionLoginService.class);
        unionLoginService.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history, and leaves the activity only when there
        // is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
            case R.id.back_label:
                onBackPressed();
                break;
            // Close finishes the activity immediately, skipping the web history.
            case R.id.btn_close:
                finish();
                break;
            case R.id.image_right:
                reload();
                break;
            case R.id.btn_log_out:
                changeAccount();
                break;
        }
    }

    private void reload(){
        if (webView != null){
            webView.reload();
        }
    }

    private void changeAccount(){
        ITUnionLoginService authService = TUnionSDK.getService(ITUnionLoginService.class);
        if (authService != null) {
            // A new dialog is built only when none is showing, so repeated taps do not stack
            // dialogs.
            if (accountDialog == null || !accountDialog.isShowing()) {
                accountDialog = new MyAlertDialog(this);
                // accountNick is set in showAccountAndJump, the same step that makes the logout
                // button visible.
                accountDialog.setMessage(String.format(getString(R.string.change_tb_account), accountNick));
                accountDialog.showPositiveButton("确认");
                // Confirming the dialog calls onPositiveClick on this activity.
                accountDialog.setCallback(this);
                accountDialog.setCancelable(false);
                accountDialog.show();
            }
        }
    }

    @Override
    public void onPositiveClick() {
        // Logs out through the SDK. On success a toast is shown and finish runs 500 ms later
        // through a posted Runnable. On failure the screen stays open with an error toast.
        final ITUnionLoginService unionLoginService = TUnionSDK.getService(ITUnionLoginService.class);
        if (unionLoginService != null) {
            unionLoginService.logout(this, new TUnionLogoutCallback() {
                @Override
                public void onSuccess() {
                    ToastUtils.showToast(getString(R.string.tb_logout_succ));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                }

                @Override
                public void onFailure(int i, String s) {
                    ToastUtils.showToast(getString(R.string.tb_logout_fail));
                }

            });
        }
    }

    @Override
    public void onNegativeClick() {

    }

    /**
     * Static, so it holds no reference to the activity. Each prompt is offered to the SDK login
     * service, and true is returned whatever the service answers, so the WebView does not show its
     * own prompt dialog.
     */
    static class ExampleWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            MasterLog.g("Tunion", "onJsPrompt");
            ITUnionLoginService loginService = TUnionSDK.getService(ITUnionLoginService.class);
            if (loginService != null && loginService.onJsPrompt(view, url, message, defaultValue, result)){
            }
            return true;
        }
    }


    //WebViewClient
    static class ExampleWebViewClient extends WebViewClient {

        /**
         * Checked by shouldOverrideUrlLoading and onPageFinished, which skip the SDK while it is
         * null; onDestroy sets it to null.
         */
        private android.app.Activity activity;


        public ExampleWebViewClient(Activity activity) {
            this.activity = activity;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // onPageStarted forwards to the SDK even after the activity reference has been
            // cleared.
            ITUnionLoginService loginService = TUnionSDK.getService(ITUnionLoginService.class);
            if (loginService != null) {
                loginService.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ITUnionLoginService loginService = TUnionSDK.getService(ITUnionLoginService.class);
            // Without a login service or an activity, returning false lets the WebView load the
            // URL itself.
            if (loginService != null & activity != null) {
                return loginService.shouldOverrideUrlLoading(activity, view, url);
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ITUnionLoginService loginService = TUnionSDK.getService(ITUnionLoginService.class);
            if (loginService != null & activity != null) {
                loginService.onPageFinished(view, url);
            }
        }
    }
}
